package com.google.android.gms.ads;

/**
 * Plain stand-in for Play services ads, which shows no ad: an ad request.
 */
public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
