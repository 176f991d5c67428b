/*
 * Completes the holder with an InviteUpdateResultImpl built from the DataHolder passed to zzad,
 * after the holder passed through zzac.zzb at construction with the message 'Holder must not be
 * null'.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.social.Social.InviteUpdateResult;
import com.google.android.gms.internal.sq;

final class InviteUpdateCallback extends AbstractGamesCallbacks {
    private final sq<InviteUpdateResult> holder;

    InviteUpdateCallback(sq<InviteUpdateResult> holder) {
        this.holder = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzad(DataHolder dataHolder) {
        this.holder.setResult(new InviteUpdateResultImpl(dataHolder));
    }
}
