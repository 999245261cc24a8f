package com.google.android.gms.internal;

/**
 * Plain stand-in for a Play services marker annotation, which cannot be had here.
 */
public @interface bk {
}
