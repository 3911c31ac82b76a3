package com.zallalor.timber.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.afollestad.appthemeengine.a.a_2;
import com.bitbuild.musicplayer.R;

/**
 * An activity that implements a_2 gets the style its e_() names before its views are made.
 */
public class ThemedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (this instanceof a_2) {
            setTheme(((a_2) this).e_());
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Gives the view the theme's colorPrimary as its background.
     */
    public void applyTheme(ViewGroup view) {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        view.setBackgroundColor(value.data);
    }
}
