/*
 * A compile-time flag that isAdsEnabled reports; it is always true.
 */
package com.zallalor.timber.utils;

/**
 * The app's switch for the ads banner.
 */
public class AdsConfig {

    private static final boolean ADS_ENABLED = true;

    public static boolean isAdsEnabled() {
        return ADS_ENABLED;
    }
}
