/*
 * Answers an accept-quest request. When the service calls zzQ, the DataHolder is wrapped in
 * AcceptQuestResultImpl and handed to the sq holder given at construction. All other callbacks
 * stay no-ops.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.internal.sq;

final class AcceptQuestCallback extends AbstractGamesCallbacks {
    private final sq<Quests.AcceptQuestResult> a;

    public AcceptQuestCallback(sq<Quests.AcceptQuestResult> listener) {
        this.a = zzac.zzb(listener, "Holder must not be null");
    }

    /**
     * Wraps the DataHolder in AcceptQuestResultImpl without closing it.
     */
    @Override
    public void zzQ(DataHolder dataHolder) {
        this.a.setResult(new AcceptQuestResultImpl(dataHolder));
    }
}
