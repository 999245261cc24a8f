package com.google.android.gms.ads;

/**
 * Plain stand-in for Play services ads, which shows no ad: the ad listener.
 */
public abstract class AdListener {
}
