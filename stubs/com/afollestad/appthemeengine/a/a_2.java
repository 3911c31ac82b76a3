/*
 * Stand-in for the theme library's activity-theme interface, under the name the code uses (the
 * library is not served): an activity that implements it names the style it wants.
 */
package com.afollestad.appthemeengine.a;

public interface a_2 {

    /** The style resource the activity wants. */
    int e_();
}
