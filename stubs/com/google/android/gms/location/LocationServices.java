package com.google.android.gms.location;

import android.content.Context;

/**
 * Stand-in for Play services location, which cannot be had here: the fused provider is replaced by
 * android.location.LocationManager.
 */
public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
