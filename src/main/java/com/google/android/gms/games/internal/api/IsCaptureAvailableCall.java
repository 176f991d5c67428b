/*
 * A capture-availability request keyed by a single int. The constructor stores the int in field a,
 * and the a method sends it, next to this call, to GamesClientImpl.zzb.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class IsCaptureAvailableCall extends CaptureAvailableBase {
  final int a;

  IsCaptureAvailableCall(VideosImpl videos, GoogleApiClient client, int value) {
    super(client);
    this.a = value;
  }

  @Override
  protected void a(GamesClientImpl gamesClient) throws RemoteException {
    // The int is forwarded unchanged. The answer is built by CaptureAvailableBase as a CaptureAvailableResult.
    gamesClient.zzb(this, this.a);
  }
}
