/*
 * Entry screen after the splash: it inflates its layout and makes the Videos button start
 * VideoAlbumActivity. It also holds one ScreenHelper in a static field that lasts as long as the
 * class stays loaded.
 */
package com.zallalor.timber.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bitbuild.musicplayer.R;
import com.zallalor.timber.helpers.ScreenHelper;

/**
 * The screen the splash opens: its "Videos" button opens the video albums.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set when the class loads, so the video screens never find it null.
     */
    public static ScreenHelper screenHelper = new ScreenHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnVideos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity.this is needed because a plain this here would be the click
                // listener, not a Context.
                startActivity(new Intent(MainActivity.this, VideoAlbumActivity.class));
            }
        });
    }
}
