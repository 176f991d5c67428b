/*
 * A capture-state request with no inputs of its own. Its a method passes only this call object to
 * GamesClientImpl.zzj, and CaptureStateBase, its parent class, fixes what kind of result the call
 * produces.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesClientImpl;

class GetCaptureStateCall extends CaptureStateBase {
  GetCaptureStateCall(VideosImpl videos, GoogleApiClient client) {
    super(client);
  }

  @Override
  protected void a(GamesClientImpl gamesClient) throws RemoteException {
    // Only this call is passed. The answer is built by CaptureStateBase as a CaptureStateResult.
    gamesClient.zzj(this);
  }
}
