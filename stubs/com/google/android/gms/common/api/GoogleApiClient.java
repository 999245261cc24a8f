package com.google.android.gms.common.api;

/**
 * Plain stand-in for Play services' GoogleApiClient, which cannot be had here: the callback types
 * that LocationClientBuilder compiles against.
 */
public abstract class GoogleApiClient {
    public interface ConnectionCallbacks {
    }

    public interface OnConnectionFailedListener {
    }
}
