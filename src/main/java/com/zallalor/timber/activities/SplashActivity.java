/*
 * Shows a full-screen splash with falling icons, the app name and the installed version, then
 * after a fixed delay opens MainActivity and closes itself. One Handler holds the delayed switch,
 * and onDestroy clears that handler so a splash closed early starts nothing.
 */
package com.zallalor.timber.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bitbuild.musicplayer.R;
import com.zallalor.timber.view.VusikView;

public class SplashActivity extends ThemedActivity implements com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer {

    /**
     * Delay in milliseconds before the switch to MainActivity; it is static, so every instance
     * shares it.
     */
    private static int splashDelay = 5000;
    private boolean useDarkTheme;
    String versionName;
    private Handler handler;

    @Override
    public int getActivityTheme() {
        // The theme engine reads this; while the flag is false, the light style is chosen.
        return useDarkTheme ? R.style.AppThemeNormalDark : R.style.AppThemeNormalLight;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the package lookup fails, versionName stays null and the label below reads
            // "Version:null".
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splalshscreen);

        VusikView vusikView = (VusikView) findViewById(R.id.vusik);
        vusikView.setImages(new int[]{R.drawable.library_music, R.drawable.library_music_white, R.drawable.music_note, R.drawable.music_note_white, R.drawable.playlist_play, R.drawable.playlist_play_white}).start();
        vusikView.startFalling();
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "Raleway-Bold.ttf");
        TextView appName = (TextView) findViewById(R.id.app_name);
        // Html.fromHtml colours only the second word, through the font tag.
        appName.setText(Html.fromHtml("Music " + "<font color='#525065'>Player</font>"));
        appName.setTypeface(typeFace);
        TextView versionTV = (TextView) findViewById(R.id.version);
        versionTV.setText("Version:" + versionName);
        handler = new Handler();
        // After 5 s the animation stops and MainActivity starts. finish() removes the splash so
        // Back does not return to it. A splash destroyed before then starts nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                vusikView.stopFalling();
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        }, splashDelay);

        applyTheme((ViewGroup) findViewById(android.R.id.content));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and runnable on this handler, including the
        // delayed switch.
        handler.removeCallbacksAndMessages(null);
    }


}
