/*
 * Holds a counter that onScreenOpened raises by one per call.
 */
package com.zallalor.timber.helpers;

/**
 * Counts the screens opened.
 */
public class ScreenHelper {

    private int screensOpened;

    public void onScreenOpened() {
        screensOpened++;
    }
}
