/*
 * Stand-in for the ads service's banner view (an ad service is not rebuilt here). An empty
 * container that layouts can declare; loadAd keeps the request and nothing is fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the request, whereas the real AdView loads and shows an ad.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
