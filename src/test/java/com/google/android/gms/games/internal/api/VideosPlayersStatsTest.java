/*
 * Robolectric tests that drive VideosImpl, PlayersImpl and StatsImpl against one in-memory
 * GamesService through a GoogleApiClient, reading each result from await(). The service is both
 * the backend and the test's control panel: tests add players, change the capture overlay and
 * switch the account off on it directly, then check that the API results follow. JUnit builds a
 * fresh instance per test, so every test starts from a new service and client, which @Before
 * connects before any call is made.
 */
package com.google.android.gms.games.internal.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.service.GamesService;
import com.google.android.gms.games.video.CaptureState;
import com.google.android.gms.games.video.VideoCapabilities;
import com.google.android.gms.games.video.Videos;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideosPlayersStatsTest {
    /**
     * The single backend shared by the client and by the tests' direct calls such as addPlayer,
     * changeCaptureOverlay and setAccountAvailable.
     */
    private final GamesService service = new GamesService("me", "Me");
    private final GoogleApiClient client = new GoogleApiClient(service);
    private final VideosImpl videos = new VideosImpl();
    private final PlayersImpl players = new PlayersImpl();

    @Before
    public void connect() {
        // Every API call below goes through this connected client; the signed-out test shows that
        // a client whose connect did not succeed gets SIGN_IN_REQUIRED instead of data.
        client.connect();
    }

    @Test
    public void captureCapabilitiesStateAvailabilityAndOverlay() throws Exception {
        // Collects each overlay state in the order the service reports it, so the later string
        // check pins both values and their order.
        final List<Integer> overlayStates = new ArrayList<>();
        videos.registerCaptureOverlayStateChangedListener(client, new Videos.CaptureOverlayStateListener() {
            @Override
            public void onCaptureOverlayStateChanged(int overlayState) {
                overlayStates.add(overlayState);
            }
        });
        // Before any overlay change the service supports file capture only, and file capture is
        // available.
        VideoCapabilities capabilities = videos.getCaptureCapabilities(client).await().getCapabilities();
        assertTrue(capabilities.supportsCaptureMode(Videos.CAPTURE_MODE_FILE));
        assertFalse(capabilities.supportsCaptureMode(Videos.CAPTURE_MODE_STREAM));
        assertTrue(videos.isCaptureAvailable(client, Videos.CAPTURE_MODE_FILE).await().isAvailable());

        // Both changes reach the listener before the next line runs, with no looper idling needed,
        // and move the service into capturing with the overlay shown.
        service.changeCaptureOverlay(Videos.CAPTURE_OVERLAY_STATE_SHOWN);
        service.changeCaptureOverlay(Videos.CAPTURE_OVERLAY_STATE_CAPTURE_STARTED);
        assertEquals("[1, 2]", overlayStates.toString());
        CaptureState state = videos.getCaptureState(client).await().getCaptureState();
        assertTrue(state.isCapturing());
        assertTrue(state.isOverlayVisible());
        // Once capture has started, file capture is no longer reported as available.
        assertFalse(videos.isCaptureAvailable(client, Videos.CAPTURE_MODE_FILE).await().isAvailable());

        // A mode the service does not support is answered with STATUS_VIDEO_UNSUPPORTED and
        // isAvailable false rather than an exception.
        Videos.CaptureAvailableResult unsupported = videos.isCaptureAvailable(client, 7).await();
        assertEquals(GamesStatusCodes.STATUS_VIDEO_UNSUPPORTED, unsupported.getStatus().getStatusCode());
        assertFalse(unsupported.isAvailable());
    }

    /**
     * Joins the player ids in buffer order with single spaces and trims the trailing one, so an
     * empty buffer gives "". The result is released after reading, so its buffer must not be used
     * afterwards.
     */
    private static String ids(Players.LoadPlayersResult result) {
        PlayerBuffer buffer = result.getPlayers();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < buffer.getCount(); i++) {
            ids.append(buffer.get(i).getPlayerId()).append(' ');
        }
        result.release();
        return ids.toString().trim();
    }

    @Test
    public void playersLoadByIdPagesAndConnected() {
        // Adding order sets paging order; a has every flag, b is only invitable, c is invitable
        // and played with.
        service.addPlayer("a", "Ann", "invitable", "played_with", "connected");
        service.addPlayer("b", "Bob", "invitable");
        service.addPlayer("c", "Cy", "invitable", "played_with");
        assertEquals("Bob", players.loadPlayer(client, "b", false).await().getPlayers().get(0).getDisplayName());
        // An unknown id gives an empty buffer, not a failed status.
        assertEquals("", ids(players.loadPlayer(client, "nobody", false).await()));

        // With a page size of 2 the first page holds a and b and the next call returns the rest,
        // c; with size 1, recently-played paging skips b, which lacks played_with.
        assertEquals("a b", ids(players.loadInvitablePlayers(client, 2, false).await()));
        assertEquals("c", ids(players.loadMoreInvitablePlayers(client, 2).await()));
        assertEquals("a", ids(players.loadRecentlyPlayedWithPlayers(client, 1, true).await()));
        assertEquals("c", ids(players.loadMoreRecentlyPlayedWithPlayers(client, 1).await()));
        assertEquals("a", ids(players.loadConnectedPlayers(client, false).await()));
    }

    @Test
    public void statsCountSessionsAndSignedOutCallsFail() {
        // Together with the connect in @Before this makes two connections on the service, which
        // the expected session count of 2 reflects.
        new GoogleApiClient(service).connect();
        assertEquals(2, new StatsImpl().loadPlayerStats(client, false).await().getPlayerStats().getNumberOfSessions());

        // With the account unavailable a new client fails to connect, and calls through it return
        // SIGN_IN_REQUIRED with an empty player buffer.
        service.setAccountAvailable(false);
        GoogleApiClient signedOut = new GoogleApiClient(service);
        signedOut.connect();
        assertFalse(signedOut.isConnected());
        Players.LoadPlayersResult refused = players.loadPlayer(signedOut, "me", false).await();
        assertEquals(GoogleApiClient.SIGN_IN_REQUIRED, refused.getStatus().getStatusCode());
        assertEquals(0, refused.getPlayers().getCount());
        assertEquals(GoogleApiClient.SIGN_IN_REQUIRED,
                new StatsImpl().loadPlayerStats(signedOut, false).await().getStatus().getStatusCode());
    }
}
