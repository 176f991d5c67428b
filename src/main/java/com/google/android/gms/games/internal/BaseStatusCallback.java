/*
 * Forwards a Games call outcome to a BaseGamesApiMethodImpl through its zzb method: zzal passes a
 * Status on as received, while zziq first wraps a bare status code in a new Status.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.Games.BaseGamesApiMethodImpl;

final class BaseStatusCallback extends AbstractGamesCallbacks {
  private final BaseGamesApiMethodImpl<Status> holder;

  BaseStatusCallback(BaseGamesApiMethodImpl<Status> methodImpl) {
    this.holder = zzac.zzb(methodImpl, "Holder must not be null");
  }

    public void zzal(Status status) {
        this.holder.zzb(status);
    }

    public void zziq(int statusCode) {
        this.holder.zzb(new Status(statusCode));
    }
}
