package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play services location, which cannot be had here: the fused provider is replaced by
 * android.location.LocationManager.
 */
public class FusedLocationProviderClient {
    private final Context context;
    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** As a phone's location manager does, refuses without a location permission. */
    private void checkPermission() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            throw new SecurityException("no location permission");
    }

    /**
     * The newest last-known fix among the manager's providers, or null. The task fails when the
     * manager refuses, for example without the location permission.
     */
    public Task<Location> getLastLocation() {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        try {
            checkPermission();
            Location newest = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime()))
                    newest = location;
            }
            source.setResult(newest);
        } catch (RuntimeException ex) {
            source.setException(ex);
        }
        return source.getTask();
    }

    /**
     * Each fix goes to the callback as a LocationResult on the looper (the calling thread's when
     * null), until the request's number of updates is reached.
     */
    public void requestLocationUpdates(final LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        try {
            checkPermission();
        } catch (SecurityException ex) {
            // Without the location permission no fix is delivered.
            Log.w("FusedLocation", "location updates refused", ex);
            return;
        }
        LocationListener listener = new LocationListener() {
            int updates = 0;

            @Override
            public void onLocationChanged(Location location) {
                if (++updates >= request.numUpdates)
                    removeLocationUpdates(callback);
                if (updates <= request.numUpdates)
                    callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        listeners.put(callback, listener);
        List<String> providers = manager.getProviders(true);
        if (request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY && providers.contains(LocationManager.GPS_PROVIDER))
            providers = Collections.singletonList(LocationManager.GPS_PROVIDER);
        for (String provider : providers)
            manager.requestLocationUpdates(provider, 0, 0, listener, looper != null ? looper : Looper.myLooper());
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null)
            manager.removeUpdates(listener);
    }
}
