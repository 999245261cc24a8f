package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Plain stand-in for the ad view's state in Play services ads, which cannot be had here: it holds
 * the listener, the sizes and the unit id that the base view b hands it.
 */
public class afx {
    private AdListener listener;
    private AdSize[] sizes;
    private String unitId;

    public AdListener b() {
        return listener;
    }

    /** The first ad size, or null. */
    public AdSize c() {
        return sizes == null ? null : sizes[0];
    }

    public String e() {
        return unitId;
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    public void a(AdSize[] sizes) {
        this.sizes = sizes;
    }

    public void a(String unitId) {
        this.unitId = unitId;
    }
}
