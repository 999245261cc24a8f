package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

/**
 * Plain stand-in for Play services ads' banner view, which shows no ad: it keeps the banner's
 * place in the layout, and loading only logs the request.
 */
public class AdView extends BaseAdView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "stand-in: no ad is loaded");
    }
}
