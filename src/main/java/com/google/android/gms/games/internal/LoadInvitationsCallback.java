/*
 * Wraps the DataHolder passed to zzr in a LoadInvitationsResultImpl and completes the holder with
 * it; the holder is run through zzac.zzb with 'Holder must not be null' when built.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.multiplayer.Invitations.LoadInvitationsResult;
import com.google.android.gms.internal.sq;

final class LoadInvitationsCallback extends AbstractGamesCallbacks {
    private final sq<LoadInvitationsResult> holder;

    LoadInvitationsCallback(sq<LoadInvitationsResult> holder) {
        this.holder = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzr(DataHolder dataHolder) {
        this.holder.setResult(new LoadInvitationsResultImpl(dataHolder));
    }
}
