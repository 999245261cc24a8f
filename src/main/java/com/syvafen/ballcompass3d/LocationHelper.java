/*
 * Obtains one device location through the fused location provider. A request first asks for the
 * last known location and passes it on if one exists. A null result or a failed lookup falls back
 * to a single low-power update request. The callback field connects requestUpdates and
 * cancelRequest, so a pending update can be removed either by the caller or when a location
 * arrives.
 */
package com.syvafen.ballcompass3d;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocationHelper
{
    private FusedLocationProviderClient client;
    /**
     * Non-null only while an update request is pending.
     */
    private LocationCallback callback = null;

    public LocationHelper(Context context)
    {
        client = LocationServices.getFusedLocationProviderClient(context);
    }

    public void requestLocation(final Context activity, final OnLocationListener listener)
    {
        client.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>()
        {
            @Override
            public void onSuccess(Location location) {
                if (location != null)
                {
                    listener.onLocationReceived(location);
                }
                else
                {
                    // A null result means no location is cached, so a fresh one is requested.
                    requestUpdates(listener);
                }
            }
        }).addOnFailureListener(new OnFailureListener()
        {
            @Override
            public void onFailure(final Exception e) {
                requestUpdates(listener);
            }
        });
    }

    public void cancelRequest()
    {
        if (callback != null) {
            Log.d("DSLP", "cancelRequest " + callback);
            client.removeLocationUpdates(callback);
        }
        callback = null;
    }

    private void requestUpdates(final OnLocationListener listener)
    {
        callback = new LocationCallback()
        {

            @Override
            public void onLocationResult(LocationResult result)
            {
                // Empty results are ignored, and the request stays active.
                if (!result.getLocations().isEmpty())
                {
                    Location local = result.getLocations().get(0);
                    // Cancels before notifying, so a listener that calls cancelRequest itself
                    // finds the field already null.
                    cancelRequest();
                    listener.onLocationReceived(local);
                }
            }
        };
        // Asks for low-power accuracy and exactly one update.
        LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_LOW_POWER).setNumUpdates(1);
        client.requestLocationUpdates(request, callback, null);
    }

    public interface OnLocationListener
    {
        void onLocationReceived(Location location);
    }
}
