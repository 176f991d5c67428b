package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.social.Social;
import com.google.android.gms.internal.sq;

final class SocialInviteUpdateCallback extends AbstractGamesCallbacks {
  private final sq<Social.InviteUpdateResult> holder;


  SocialInviteUpdateCallback(sq<Social.InviteUpdateResult> resultHolder) {
    this.holder = zzac.zzb(resultHolder, "Holder must not be null");
  }

    /**
     * Wraps the single DataHolder in InviteUpdateResultImpl and sets it as the result; nothing here closes it.
     */
    public void zzae(DataHolder dataHolder) {
        this.holder.setResult(new InviteUpdateResultImpl(dataHolder));
    }
}
