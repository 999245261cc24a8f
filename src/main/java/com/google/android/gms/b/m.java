package com.google.android.gms.b;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.wz;

/**
 * Builds the Api client. apiOptions is ignored and every other argument goes straight to wz.
 */
final class m extends Api.AbstractClientBuilder {
  @Override
  public final Api.Client buildClient(
      Context context, Looper looper, ClientSettings clientSettings, Object apiOptions,
          GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener
          onConnectionFailedListener) {
    return new wz(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener);
  }
}
