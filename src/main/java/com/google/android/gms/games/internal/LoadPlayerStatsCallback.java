/*
 * Receives player stats in zzW and delivers them as a LoadPlayerStatsResultImpl to the holder kept
 * at construction; that result keeps only a copy of the first row.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.stats.Stats;
import com.google.android.gms.internal.sq;

/**
 * Delivers player stats to the holder. A null holder is rejected when the object is built.
 */
final class LoadPlayerStatsCallback
        extends AbstractGamesCallbacks {
    private final sq<Stats.LoadPlayerStatsResult> a;

    public LoadPlayerStatsCallback(sq<Stats.LoadPlayerStatsResult> holder) {
        // Passed through zzac.zzb with the message shown before being kept in the final field.
        this.a = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzW(DataHolder dataHolder) {
        // Wraps the DataHolder in LoadPlayerStatsResultImpl without closing it.
        a.setResult(new LoadPlayerStatsResultImpl(dataHolder));
    }
}
