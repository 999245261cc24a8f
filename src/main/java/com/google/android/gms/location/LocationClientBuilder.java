/*
 * Supplies the factory that the location Api uses to create its client: each buildClient call
 * returns a new LocationClientImpl, built from the context, looper, client settings and both
 * connection listeners passed in.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.LocationClientImpl;

/**
 * Builds the Api client. apiOptions is ignored and every other argument goes straight to
 * LocationClientImpl.
 */
final class LocationClientBuilder extends Api.AbstractClientBuilder {
  @Override
  public final Api.Client buildClient(
      Context context, Looper looper, ClientSettings clientSettings, Object apiOptions,
          GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener
          onConnectionFailedListener) {
    return new LocationClientImpl(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener);
  }
}
