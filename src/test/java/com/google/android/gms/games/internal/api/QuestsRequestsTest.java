/*
 * Runs QuestsImpl and RequestsImpl through a connected GoogleApiClient backed by an in-memory
 * GamesService. Listener callbacks are gathered in the shared events list, and results are awaited
 * and checked directly. Setup defines quests q1 and q2, each with one milestone. Quest tests
 * accept q1, let the service mark its milestone reached, then claim it and load by state or id.
 * Request tests receive a gift and a wish, load and accept the gift, then dismiss both to see
 * per-request outcomes.
 */
package com.google.android.gms.games.internal.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.games.request.OnRequestReceivedListener;
import com.google.android.gms.games.request.Requests;
import com.google.android.gms.games.service.GamesService;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestsRequestsTest {
    private final GamesService service = new GamesService("me", "Me");
    private final GoogleApiClient client = new GoogleApiClient(service);
    private final QuestsImpl quests = new QuestsImpl();
    private final RequestsImpl requests = new RequestsImpl();
    /**
     * Each test registers at most one listener, so the indexes into this list count only that
     * listener's events.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void connect() {
        service.defineQuest("q1", "m1");
        service.defineQuest("q2", "m2");
        client.connect();
    }

    @Test
    public void questIsAcceptedCompletedClaimedAndLoaded() throws Exception {
        // Registered before accepting so the completion caused by reachMilestone is recorded.
        quests.registerQuestUpdateListener(client, new QuestUpdateListener() {
            @Override
            public void onQuestCompleted(Quest quest) {
                events.add("completed " + quest.getQuestId());
            }
        });
        Quests.AcceptQuestResult accepted = quests.accept(client, "q1").await();
        assertEquals(Quest.STATE_ACCEPTED, accepted.getQuest().getState());
        // The listener has already fired when this call returns, because the assertion right after
        // it checks the event.
        service.reachMilestone("q1", "m1");
        assertEquals("[completed q1]", events.toString());

        Quests.ClaimMilestoneResult claimed = quests.claim(client, "q1", "m1").await();
        assertEquals(0, claimed.getStatus().getStatusCode());
        assertEquals("m1", claimed.getMilestone().getMilestoneId());
        assertEquals(Milestone.STATE_CLAIMED, claimed.getMilestone().getState());

        // Filtering on the completed state returns only q1.
        QuestBuffer completed = quests.load(client, new int[] {Quest.STATE_COMPLETED}, Quests.SORT_ORDER_ENDING_SOON_FIRST, false).await().getQuests();
        assertEquals(1, completed.getCount());
        assertEquals("q1", completed.get(0).getQuestId());
        // The unknown id is skipped, leaving only q2, which is still open because it was never
        // accepted.
        QuestBuffer byIds = quests.loadByIds(client, false, "q2", "unknown").await().getQuests();
        assertEquals(1, byIds.getCount());
        assertEquals(Quest.STATE_OPEN, byIds.get(0).getState());
    }

    @Test
    public void refusedQuestCallsAnswerWithTheirStatus() {
        // An unknown quest cannot be accepted and gives no quest object.
        Quests.AcceptQuestResult unknown = quests.accept(client, "nope").await();
        assertEquals(GamesStatusCodes.STATUS_QUEST_NO_LONGER_AVAILABLE, unknown.getStatus().getStatusCode());
        assertNull(unknown.getQuest());
        quests.accept(client, "q1").await();
        // Claiming before the service marks the milestone reached fails.
        assertEquals(GamesStatusCodes.STATUS_MILESTONE_CLAIM_FAILED, quests.claim(client, "q1", "m1").await().getStatus().getStatusCode());
        service.reachMilestone("q1", "m1");
        quests.claim(client, "q1", "m1").await();
        // A second claim of the same milestone is refused and gives no milestone.
        Quests.ClaimMilestoneResult again = quests.claim(client, "q1", "m1").await();
        assertEquals(GamesStatusCodes.STATUS_MILESTONE_CLAIMED_PREVIOUSLY, again.getStatus().getStatusCode());
        assertNull(again.getMilestone());
    }

    @Test
    public void requestsAreReceivedLoadedAcceptedAndDismissed() throws Exception {
        requests.registerRequestListener(client, new OnRequestReceivedListener() {
            @Override
            public void onRequestReceived(GameRequest request) {
                events.add("received " + request.getRequestId() + " from " + request.getSenderId());
            }

            @Override
            public void onRequestRemoved(String requestId) {
                events.add("removed " + requestId);
            }
        });
        String gift = service.receiveRequest("friend", GameRequest.TYPE_GIFT, new byte[] {5});
        // The wish has a null payload; its receipt is events[1], between the gift's receipt and
        // the removal checked later.
        String wish = service.receiveRequest("friend", GameRequest.TYPE_WISH, null);
        assertEquals("received " + gift + " from friend", events.get(0));

        // Only inbound gifts are requested, so the wish type has no list at all (null rather than
        // empty).
        Requests.LoadRequestsResult loaded = requests.loadRequests(client, Requests.REQUEST_DIRECTION_INBOUND,
                GameRequest.TYPE_GIFT, Requests.SORT_ORDER_EXPIRING_SOON_FIRST).await();
        assertEquals(gift, loaded.getRequests(GameRequest.TYPE_GIFT).get(0).getRequestId());
        assertNull(loaded.getRequests(GameRequest.TYPE_WISH));
        loaded.release();

        // Accepting the gift removes it, and the listener's removal entry is events[2].
        Requests.UpdateRequestsResult accepted = requests.acceptRequests(client, gift).await();
        assertEquals(0, accepted.getStatus().getStatusCode());
        assertEquals(Requests.REQUEST_UPDATE_OUTCOME_SUCCESS, accepted.getRequestOutcome(gift));
        assertEquals("removed " + gift, events.get(2));

        // The gift was already accepted, so it fails while the wish is dismissed, giving partial
        // success overall.
        Requests.UpdateRequestsResult dismissed = requests.dismissRequests(client, wish, gift).await();
        assertEquals(GamesStatusCodes.STATUS_REQUEST_UPDATE_PARTIAL_SUCCESS, dismissed.getStatus().getStatusCode());
        assertEquals(Requests.REQUEST_UPDATE_OUTCOME_FAIL, dismissed.getRequestOutcome(gift));
        // The wish, now dismissed, cannot be accepted, and with the only request failing the
        // status is total failure.
        assertEquals(GamesStatusCodes.STATUS_REQUEST_UPDATE_TOTAL_FAILURE,
                requests.acceptRequests(client, wish).await().getStatus().getStatusCode());
    }
}
