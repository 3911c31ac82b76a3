/*
 * Stand-in for the theme library's activity-theme interface (the library is not served): an
 * activity that implements it names the style it wants.
 */
package com.afollestad.appthemeengine.customizers;

public interface ATEActivityThemeCustomizer {

    /** The style resource the activity wants. */
    int getActivityTheme();
}
