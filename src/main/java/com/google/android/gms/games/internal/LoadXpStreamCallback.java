/*
 * Delivers XP stream data: each zzU call wraps its DataHolder in a LoadXpStreamResultImpl and
 * passes it to setResult on the stored holder.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.Players;
import com.google.android.gms.internal.sq;

final class LoadXpStreamCallback extends AbstractGamesCallbacks {
    private final sq<Players.LoadXpStreamResult> a;

    LoadXpStreamCallback(sq<Players.LoadXpStreamResult> listener) {
        // zzac.zzb receives the listener with a not-null message, and its return value becomes the
        // final field.
        this.a = zzac.zzb(listener, "Holder must not be null");
    }

    /**
     * Wraps the DataHolder in LoadXpStreamResultImpl without closing it.
     */
    @Override
    public void zzU(DataHolder dataHolder) {
        this.a.setResult(new LoadXpStreamResultImpl(dataHolder));
    }
}
