package com.google.android.gms.location;

/**
 * Stand-in for Play services location, which cannot be had here: the fused provider is replaced by
 * android.location.LocationManager.
 * The priority and the number of updates asked for.
 */
public class LocationRequest {
    /** Asks for the most accurate fix: GPS alone. Other priorities take every enabled provider. */
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_LOW_POWER = 104;

    int priority = PRIORITY_HIGH_ACCURACY;
    int numUpdates = Integer.MAX_VALUE;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** Sets the priority. */
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** Sets the number of updates, after which they stop. */
    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }
}
