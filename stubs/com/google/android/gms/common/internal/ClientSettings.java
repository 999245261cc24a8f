package com.google.android.gms.common.internal;

/**
 * Plain stand-in for Play services' client settings, which cannot be had here.
 */
public final class ClientSettings {
}
