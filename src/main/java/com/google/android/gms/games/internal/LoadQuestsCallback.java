/*
 * Hands quest data to a waiting result holder: when zzT receives a DataHolder, it wraps it in a
 * LoadQuestsResultImpl and passes that to setResult on the stored holder.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.internal.sq;

final class LoadQuestsCallback extends AbstractGamesCallbacks {
    /**
     * Set once in the constructor from zzac.zzb and used by every zzT call.
     */
    private final sq<Quests.LoadQuestsResult> a;

    /**
     * Callback for loading quests.
     *
     * @param listener Holder to pass the result to.
     */
    public LoadQuestsCallback(sq<Quests.LoadQuestsResult> listener) {
        this.a = zzac.zzb(listener, "Holder must not be null");
    }

    @Override
    public void zzT(DataHolder dataHolder) {
        // Wraps the DataHolder in LoadQuestsResultImpl without closing it.
        a.setResult(new LoadQuestsResultImpl(dataHolder));
    }
}
