package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Plain stand-in for the ad view's state in Play services ads, which cannot be had here: it holds
 * the listener, the sizes and the unit id that BaseAdView hands it.
 */
public class AdViewState {
    private AdListener listener;
    private AdSize[] sizes;
    private String unitId;

    public AdListener getAdListener() {
        return listener;
    }

    /** The first ad size, or null. */
    public AdSize getAdSize() {
        return sizes == null ? null : sizes[0];
    }

    public String getAdUnitId() {
        return unitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdSizes(AdSize[] sizes) {
        this.sizes = sizes;
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }
}
