package com.google.android.gms.internal;

import android.util.Log;

/**
 * Plain stand-in for Play services ads' logger, which cannot be had here.
 */
public final class AdLogger {
    public static void error(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
