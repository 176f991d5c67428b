/*
 * Entry points for quest calls. Accept, claim and the two loads each build one call object and
 * pass it to GoogleApiClient.execute, returning its PendingResult, and QuestsImpl itself holds no
 * state. Listener registration is handled separately, straight through the client.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.quest.Quests;

/** Quest calls. */
public final class QuestsImpl {
    public PendingResult<Quests.AcceptQuestResult> accept(GoogleApiClient apiClient, String questId) {
        return apiClient.execute(new AcceptQuestCall(this, apiClient, questId));
    }

    public PendingResult<Quests.ClaimMilestoneResult> claim(GoogleApiClient apiClient, String questId, String milestoneId) {
        return apiClient.execute(new ClaimMilestoneCall(this, apiClient, questId, milestoneId));
    }

    public PendingResult<Quests.LoadQuestsResult> load(GoogleApiClient apiClient, int[] questSelectors, int sortOrder, boolean forceReload) {
        return apiClient.execute(new LoadQuestsCall(this, apiClient, questSelectors, sortOrder, forceReload));
    }

    /**
     * Varargs come last, so the flag must precede the ids, and passing no ids gives the call an
     * empty array.
     */
    public PendingResult<Quests.LoadQuestsResult> loadByIds(GoogleApiClient apiClient, boolean forceReload, String... questIds) {
        return apiClient.execute(new LoadQuestsByIdsCall(this, apiClient, forceReload, questIds));
    }

    /**
     * Registers at once, with no call object or PendingResult; a RemoteException from it reaches
     * the caller.
     */
    public void registerQuestUpdateListener(GoogleApiClient apiClient, QuestUpdateListener listener) throws RemoteException {
        apiClient.getGamesClient().registerQuestUpdateListener(listener);
    }
}
