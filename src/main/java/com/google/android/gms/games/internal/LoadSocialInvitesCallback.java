/*
 * Turns each DataHolder given to zzah into a LoadInvitesResultImpl and delivers it through
 * setResult on the holder that zzac.zzb returned at construction.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.social.Social;
import com.google.android.gms.internal.sq;

/**
 * Passes each invites DataHolder to the result holder, wrapped in LoadInvitesResultImpl. The holder must be non-null.
 */
final class LoadSocialInvitesCallback extends AbstractGamesCallbacks {
   private final sq<Social.LoadInvitesResult> a;

   LoadSocialInvitesCallback(sq<Social.LoadInvitesResult> resultHolder) {
      this.a = zzac.zzb(resultHolder, "Holder must not be null");
   }

   @Override
   public void zzah(DataHolder dataHolder) {
      // One result is built and delivered per zzah call; the DataHolder is not closed here.
      this.a.setResult(new LoadInvitesResultImpl(dataHolder));
   }
}
