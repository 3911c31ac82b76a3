/*
 * Base activity that applies the style a subclass picks and can paint a view in the theme's
 * primary color; a subclass opts in to the style by implementing ATEActivityThemeCustomizer.
 */
package com.zallalor.timber.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;
import com.bitbuild.musicplayer.R;

/**
 * An activity that implements ATEActivityThemeCustomizer gets the style its getActivityTheme()
 * names before its views are made.
 */
public class ThemedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and before any layout is inflated, or the
        // views are built with the manifest's theme instead.
        if (this instanceof ATEActivityThemeCustomizer) {
            setTheme(((ATEActivityThemeCustomizer) this).getActivityTheme());
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Gives the view the theme's colorPrimary as its background.
     */
    public void applyTheme(ViewGroup view) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed, so value.data holds the final color even
        // when colorPrimary points at a color resource.
        getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        view.setBackgroundColor(value.data);
    }
}
