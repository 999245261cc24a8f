package com.google.android.gms.ads;

import android.content.Context;

/**
 * Plain stand-in for Play services ads, which shows no ad: initializing does nothing.
 */
public final class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
