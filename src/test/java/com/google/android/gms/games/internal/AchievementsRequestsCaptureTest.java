/*
 * Runs GamesClientImpl's achievement, game request and video capture calls against a GamesService
 * whose signed-in player is me. Each call is run through Calls, and the tests check the status
 * code it returns. Every test gets a fresh service and a client connected in connect. A second
 * client built directly on another service shows the signed-out answer. Capture calls report
 * VIDEO_NOT_ACTIVE until the service's overlay state says capture started, and again after a stop.
 */
package com.google.android.gms.games.internal;

import static com.google.android.gms.games.internal.Calls.code;
import static com.google.android.gms.games.internal.Calls.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.games.request.Requests;
import com.google.android.gms.games.service.GamesService;
import com.google.android.gms.games.video.Videos;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AchievementsRequestsCaptureTest {
    /**
     * JUnit creates a new instance for each test, so every test starts from an empty service.
     */
    private final GamesService service = new GamesService("me", "Me");
    private GamesClientImpl games;

    @Before
    public void connect() {
        games = Calls.connect(service);
    }

    @Test
    public void achievementsLoadForTheSignedInPlayerOnly() throws Exception {
        // Two achievements with different numeric and boolean arguments; the load counts both.
        service.defineAchievement("first-win", 0, false);
        service.defineAchievement("secret", 5, true);
        Achievements.LoadAchievementsResult loaded = result(h -> games.loadAchievements(h, false));
        assertEquals(0, code(loaded));
        assertEquals(2, loaded.getAchievements().getCount());

        // Built directly instead of through Calls.connect, so it is not signed in: it gets
        // SIGN_IN_REQUIRED and an empty buffer rather than null.
        GamesClientImpl signedOut = new GamesClientImpl(new GamesService("you", "You"));
        Achievements.LoadAchievementsResult refused = result(h -> signedOut.loadAchievements(h, false));
        assertEquals(GoogleApiClient.SIGN_IN_REQUIRED, code(refused));
        assertEquals(0, refused.getAchievements().getCount());
    }

    @Test
    public void requestsAreSentToKnownPlayersAndSummarised() throws Exception {
        service.addPlayer("ann", "Ann");
        // A gift with one byte of data to the known player ann succeeds.
        assertEquals(0, code(Calls.<Requests.SendRequestResult>result(
                h -> games.sendRequest(h, GameRequest.TYPE_GIFT, new byte[] {1}, new String[] {"ann"}))));
        // One unknown recipient makes the send return INVALID_OPERATION, even though ann is known.
        assertEquals(GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_INVALID_OPERATION, code(Calls.<Requests.SendRequestResult>result(
                h -> games.sendRequest(h, GameRequest.TYPE_WISH, null, new String[] {"ann", "nobody"}))));

        // A received request gives loadRequestSummaries something to summarise; only the status of
        // that call is checked.
        service.receiveRequest("ann", GameRequest.TYPE_GIFT, null);
        assertEquals(0, code(Calls.<Requests.LoadRequestSummariesResult>result(h -> games.loadRequestSummaries(h))));
    }

    @Test
    public void captureStreamsStopsAndListsItsVideo() throws Exception {
        // The callback implements nothing; this only shows that registering it succeeds.
        assertEquals(0, Calls.<Status>result(h -> games.registerCaptureRuntimeErrorCallback(h, new Videos.CaptureRuntimeErrorCallback() {
        })).getStatusCode());
        // Before capture starts, stopping and asking for the URL both report VIDEO_NOT_ACTIVE, and
        // the URL is null.
        assertEquals(GamesStatusCodes.STATUS_VIDEO_NOT_ACTIVE, code(Calls.<Videos.CaptureStoppedResult>result(h -> games.stopCapture(h))));
        Videos.CaptureStreamingUrlResult noUrl = result(h -> games.getCaptureStreamingUrl(h));
        assertEquals(GamesStatusCodes.STATUS_VIDEO_NOT_ACTIVE, code(noUrl));
        assertNull(noUrl.getUrl());

        // Switching the overlay to CAPTURE_STARTED makes capture active for the calls that follow.
        service.changeCaptureOverlay(Videos.CAPTURE_OVERLAY_STATE_CAPTURE_STARTED);
        assertEquals(0, code(Calls.<Videos.CaptureStreamingAvailabilityResult>result(h -> games.getCaptureStreamingAvailability(h))));
        String url = Calls.<Videos.CaptureStreamingUrlResult>result(h -> games.getCaptureStreamingUrl(h)).getUrl();
        assertEquals("https://stream.invalid/capture-1", url);
        assertEquals(0, code(Calls.<Videos.CaptureStreamingMetadataResult>result(h -> games.getCaptureStreamingMetadata(h))));
        assertEquals(0, code(Calls.<Videos.CaptureStoppedResult>result(h -> games.stopCapture(h))));
        assertEquals(0, code(Calls.<Videos.ListVideosResult>result(h -> games.listVideos(h))));
        // The stop above ended capture, so a second stop is VIDEO_NOT_ACTIVE again.
        assertEquals(GamesStatusCodes.STATUS_VIDEO_NOT_ACTIVE, code(Calls.<Videos.CaptureStoppedResult>result(h -> games.stopCapture(h))));
    }
}
