package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.appcontent.AppContents;
import com.google.android.gms.internal.sq;

final class AppContentLoadCallback extends AbstractGamesCallbacks {
  private final sq<AppContents.LoadAppContentResult> holder;

  public AppContentLoadCallback(sq<AppContents.LoadAppContentResult> resultHolder) {
    this.holder = zzac.zzb(resultHolder, "Holder must not be null");
  }

    /**
     * The whole DataHolder array goes to LoadAppContentResultImpl as received; a null or empty array is not checked
     * here.
     */
    public void zza(DataHolder[] dataHolders) {
        this.holder.setResult(new LoadAppContentResultImpl(dataHolders));
    }
}
