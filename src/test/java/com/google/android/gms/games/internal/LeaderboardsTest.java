/*
 * Submits and loads leaderboard scores through GamesClientImpl, against a service that already
 * holds leaderboard lb1 with ann's score of 500. The tests check new-best detection and the ranked
 * top-score list with its limit. They check the current player's rank and the APP_MISCONFIGURED
 * answer for an unknown leaderboard id. They also check that a reset leaves the player with no
 * score.
 */
package com.google.android.gms.games.internal;

import static com.google.android.gms.games.internal.Calls.code;
import static com.google.android.gms.games.internal.Calls.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.service.GamesService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardsTest {
    private final GamesService service = new GamesService("me", "Me");
    private GamesClientImpl games;

    @Before
    public void connect() {
        // Ann's 500 is stored before connecting and sits above any score me submits, which fixes
        // the ranks checked below.
        service.defineLeaderboard("lb1", "High scores");
        service.postScore("ann", "lb1", 500);
        games = Calls.connect(service);
    }

    @Test
    public void submitThenLoadLeaderboardsScoresAndPlayerScore() throws Exception {
        // Me's first score is a new best; 200 afterwards is below 300, so it is not.
        Leaderboards.SubmitScoreResult first = result(h -> games.submitScore(h, "lb1", 300));
        assertEquals("lb1", first.getScoreData().getLeaderboardId());
        assertTrue(first.getScoreData().isNewBest());
        assertFalse(Calls.<Leaderboards.SubmitScoreResult>result(h -> games.submitScore(h, "lb1", 200)).getScoreData().isNewBest());

        LeaderboardBuffer leaderboards = Calls.<Leaderboards.LeaderboardMetadataResult>result(
                h -> games.loadLeaderboardMetadata(h, false)).getLeaderboards();
        assertEquals(1, leaderboards.getCount());
        assertEquals("High scores", leaderboards.get(0).getDisplayName());

        // Highest first: ann's 500, then me's 300, because the 200 did not replace the 300. A
        // limit of 1 leaves only ann's.
        Leaderboards.LoadScoresResult scores = result(h -> games.loadTopScores(h, "lb1", 10));
        assertEquals("lb1", scores.getLeaderboard().getLeaderboardId());
        assertEquals(2, scores.getScores().getCount());
        assertEquals("ann", scores.getScores().get(0).getScoreHolderId());
        assertEquals(300, scores.getScores().get(1).getRawScore());
        assertEquals(1, Calls.<Leaderboards.LoadScoresResult>result(h -> games.loadTopScores(h, "lb1", 1)).getScores().getCount());

        LeaderboardScore mine = Calls.<Leaderboards.LoadPlayerScoreResult>result(
                h -> games.loadCurrentPlayerLeaderboardScore(h, "lb1")).getScore();
        // Rank 2, because ann's 500 is above me's 300.
        assertEquals(2, mine.getRank());
        assertEquals(300, mine.getRawScore());
    }

    @Test
    public void unknownLeaderboardIsRefusedAndResetForgetsTheScore() throws Exception {
        int misconfigured = GamesStatusCodes.STATUS_APP_MISCONFIGURED;
        // Every call on the unknown id nope gives APP_MISCONFIGURED; the load returns a null
        // leaderboard and an empty score buffer that is not null.
        assertEquals(misconfigured, code(Calls.<Leaderboards.SubmitScoreResult>result(h -> games.submitScore(h, "nope", 1))));
        Leaderboards.LoadScoresResult scores = result(h -> games.loadTopScores(h, "nope", 10));
        assertEquals(misconfigured, code(scores));
        assertNull(scores.getLeaderboard());
        assertEquals(0, scores.getScores().getCount());
        assertEquals(misconfigured, code(Calls.<Leaderboards.LoadPlayerScoreResult>result(
                h -> games.loadCurrentPlayerLeaderboardScore(h, "nope"))));
        assertEquals(misconfigured, Calls.<Status>result(h -> games.resetLeaderboard(h, "nope")).getStatusCode());

        Calls.<Leaderboards.SubmitScoreResult>result(h -> games.submitScore(h, "lb1", 300));
        // The reset of lb1 succeeds, and the later load also succeeds, with a null score instead
        // of an error.
        assertEquals(0, Calls.<Status>result(h -> games.resetLeaderboard(h, "lb1")).getStatusCode());
        Leaderboards.LoadPlayerScoreResult none = result(h -> games.loadCurrentPlayerLeaderboardScore(h, "lb1"));
        assertEquals(0, code(none));
        assertNull(none.getScore());
    }
}
