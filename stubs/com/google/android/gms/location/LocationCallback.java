package com.google.android.gms.location;

/**
 * Stand-in for Play services location, which cannot be had here: the fused provider is replaced by
 * android.location.LocationManager.
 */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
