/*
 * Checks token, auth code, sign-out and profile calls on the GamesClientImpl taken from a
 * connected GoogleApiClient. The first test fetches a token and server auth codes while signed in.
 * It then signs out through a hand-built Games.BaseGamesApiMethodImpl run by client.execute and
 * shows that the same calls now answer SIGN_IN_REQUIRED. The second test covers profile
 * visibility, display name changes, player search, XP loads and stock profile images, seeding the
 * service first where a load needs data.
 */
package com.google.android.gms.games.internal;

import static com.google.android.gms.games.internal.Calls.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.RemoteException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.internal.player.ProfileSettingsEntity;
import com.google.android.gms.games.service.GamesService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokensProfileTest {
    private final GamesService service = new GamesService("me", "Me");
    /**
     * The client wraps the same service the assertions inspect, so sign-out can be seen through
     * service.isSignedIn.
     */
    private final GoogleApiClient client = new GoogleApiClient(service);
    private GamesClientImpl games;

    @Before
    public void connect() {
        // Connecting must come first, because games is taken from the connected client.
        client.connect();
        games = client.getGamesClient();
    }

    @Test
    public void tokensAreGivenUntilSignOut() throws Exception {
        assertEquals(0, code(Calls.<Games.GetTokenResult>result(h -> games.getToken(h))));
        Games.GetServerAuthCodeResult code = Calls.result(h -> games.getServerAuthCode(h, "server-1"));
        // Only the prefix is fixed: it includes the server client id "server-1" and the player id
        // "me", and the rest may vary.
        assertTrue(code.getCode().startsWith("auth-server-1-me-"));
        // An empty server client id is expected to be refused as misconfigured and to give no
        // code.
        Games.GetServerAuthCodeResult misconfigured = Calls.result(h -> games.getServerAuthCode(h, ""));
        assertEquals(GamesStatusCodes.STATUS_APP_MISCONFIGURED, code(misconfigured));
        assertNull(misconfigured.getCode());

        // Hand-built API call: a receives the client's GamesClientImpl and starts signOut with
        // this object as the result holder, and zzc returns the given Status unchanged.
        Games.BaseGamesApiMethodImpl<Status> signOut = new Games.BaseGamesApiMethodImpl<Status>(client) {
            @Override
            protected void a(GamesClientImpl gamesClient) throws RemoteException {
                gamesClient.signOut(this);
            }

            @Override
            public Status zzc(Status status) {
                return status;
            }
        };
        // await blocks until the sign-out completes; the service must then report the player as
        // signed out.
        assertEquals(0, client.execute(signOut).await().getStatusCode());
        assertFalse(service.isSignedIn());
        // The same token and auth-code calls that succeeded earlier are now refused with
        // SIGN_IN_REQUIRED.
        assertEquals(GoogleApiClient.SIGN_IN_REQUIRED, code(Calls.<Games.GetTokenResult>result(h -> games.getToken(h))));
        assertEquals(GoogleApiClient.SIGN_IN_REQUIRED,
                code(Calls.<Games.GetServerAuthCodeResult>result(h -> games.getServerAuthCode(h, "server-1"))));
    }

    @Test
    public void profileSettingsGamerProfileXpStockImagesAndSearch() throws Exception {
        // The result is cast to ProfileSettingsEntity to read visibility. It starts visible, and
        // after updateProfileSettings(false) it reads back hidden.
        assertTrue(((ProfileSettingsEntity) Calls.<Players.LoadProfileSettingsResult>result(h -> games.loadProfileSettings(h))).isProfileVisible());
        assertEquals(0, Calls.<Status>result(h -> games.updateProfileSettings(h, false)).getStatusCode());
        assertFalse(((ProfileSettingsEntity) Calls.<Players.LoadProfileSettingsResult>result(h -> games.loadProfileSettings(h))).isProfileVisible());

        assertEquals(0, code(Calls.<Players.UpdateGamerProfileResult>result(h -> games.updateGamerProfile(h, "Ace"))));
        // Reloading player "me" shows the display name set just above.
        assertEquals("Ace", Calls.<Players.LoadPlayersResult>result(h -> games.zza(h, "me", false)).getPlayers().get(0).getDisplayName());

        service.addPlayer("ann", "Ann");
        service.addPlayer("andy", "Andy");
        service.addPlayer("bob", "Bob");
        // "an" matches ann and andy but not bob, giving a count of 2 with andy in the second
        // position.
        Players.LoadPlayersResult found = Calls.result(h -> games.searchPlayers(h, "an"));
        assertEquals(2, found.getPlayers().getCount());
        assertEquals("andy", found.getPlayers().get(1).getPlayerId());

        // XP is earned in two categories so that the stream and per-category loads have data to
        // return.
        service.earnXp("racing", 100);
        service.earnXp("puzzle", 50);
        assertEquals(0, code(Calls.<Players.LoadXpStreamResult>result(h -> games.loadXpStream(h, 1))));
        assertEquals(0, code(Calls.<Players.LoadXpForGameCategoriesResult>result(h -> games.loadXpForGameCategories(h))));
        // The image is registered only so the load has an entry; just the status is asserted.
        service.addStockProfileImage("https://images.invalid/1.png");
        assertEquals(0, code(Calls.<Players.LoadStockProfileImagesResult>result(h -> games.loadStockProfileImages(h))));
    }
}
