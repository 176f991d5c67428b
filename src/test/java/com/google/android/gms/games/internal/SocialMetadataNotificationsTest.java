/*
 * Checks the social invite, game metadata, app content and notification calls of a connected
 * GamesClientImpl against an in-memory GamesService, asserting status codes and a few counts. Each
 * call is wrapped in Calls.result, whose lambda forwards the handle h into the client method; the
 * result that call produces is then checked, mostly via Calls.code. Setup registers the player ann
 * and the game g1. Calls naming them are expected to succeed, while "nobody", "unknown" and g2 are
 * expected to come back as invalid-operation or game-not-found.
 */
package com.google.android.gms.games.internal;

import static com.google.android.gms.games.internal.Calls.code;
import static org.junit.Assert.assertEquals;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesMetadata;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Notifications;
import com.google.android.gms.games.appcontent.AppContents;
import com.google.android.gms.games.service.GamesService;
import com.google.android.gms.games.social.Social;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialMetadataNotificationsTest {
    private final GamesService service = new GamesService("me", "Me");
    private GamesClientImpl games;

    @Before
    public void connect() {
        service.addPlayer("ann", "Ann");
        // g1 is the only game known to the service, so g2 below is always an unknown id.
        service.addGame("g1", "Galaxy Run", "com.galaxy.run", "com.galaxy.run.hd");
        games = Calls.connect(service);
    }

    @Test
    public void socialInvitesAreSentAcceptedIgnoredCanceledAndLoaded() throws Exception {
        // Shared by every refused invite operation in this test.
        int invalid = GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_INVALID_OPERATION;
        // An invite to an unregistered player is refused, while one to ann succeeds.
        assertEquals(invalid, Calls.<Social.InviteUpdateResult>result(h -> games.sendSocialInvite(h, "nobody")).getStatus().getStatusCode());
        assertEquals(0, Calls.<Social.InviteUpdateResult>result(h -> games.sendSocialInvite(h, "ann")).getStatus().getStatusCode());
        // Two separate invites from ann, so that one can be accepted and the other ignored
        // independently.
        String received = service.receiveSocialInvite("ann");
        String ignored = service.receiveSocialInvite("ann");
        // Canceling this received invite is refused. Accepting it succeeds once, and a repeated
        // accept on the same id is refused, so it cannot be acted on twice.
        assertEquals(invalid, code(Calls.<Social.InviteUpdateResult>result(h -> games.cancelSocialInvite(h, received))));
        assertEquals(0, code(Calls.<Social.InviteUpdateResult>result(h -> games.acceptSocialInvite(h, received))));
        assertEquals(invalid, code(Calls.<Social.InviteUpdateResult>result(h -> games.acceptSocialInvite(h, received))));
        assertEquals(0, code(Calls.<Social.InviteUpdateResult>result(h -> games.ignoreSocialInvite(h, ignored))));
        // Ignoring an id the service never issued is refused with the same invalid-operation
        // status.
        assertEquals(invalid, code(Calls.<Social.InviteUpdateResult>result(h -> games.ignoreSocialInvite(h, "unknown"))));
        // Loading still succeeds after some invites have been accepted and ignored.
        assertEquals(0, code(Calls.<Social.LoadInvitesResult>result(h -> games.loadSocialInvites(h))));
    }

    @Test
    public void gameMetadataAndAppContentLoadKnownGamesOnly() throws Exception {
        // Exactly one entry comes back for a known id.
        GamesMetadata.LoadGamesResult game = Calls.result(h -> games.loadGame(h, "g1"));
        assertEquals(1, game.getGames().getCount());
        int notFound = GamesStatusCodes.STATUS_GAME_NOT_FOUND;
        assertEquals(notFound, code(Calls.<GamesMetadata.LoadGamesResult>result(h -> games.loadGame(h, "g2"))));
        assertEquals(0, code(Calls.<GamesMetadata.LoadGameInstancesResult>result(h -> games.loadGameInstances(h, "g1"))));
        assertEquals(notFound, code(Calls.<GamesMetadata.LoadGameInstancesResult>result(h -> games.loadGameInstances(h, "g2"))));
        // The search for the prefix "gal" is checked only for a zero status, not for its contents.
        assertEquals(0, code(Calls.<GamesMetadata.LoadGameSearchSuggestionsResult>result(h -> games.loadGameSearchSuggestions(h, "gal"))));
        assertEquals(0, code(Calls.<AppContents.LoadAppContentResult>result(h -> games.loadAppContent(h, "g1"))));
        assertEquals(notFound, code(Calls.<AppContents.LoadAppContentResult>result(h -> games.loadAppContent(h, "g2"))));
    }

    @Test
    public void notificationsInboxMuteAndContactSettings() throws Exception {
        // Puts a request from ann with an empty payload into the inbox, so there is something to
        // count and clear; the type argument is 1.
        service.receiveRequest("ann", 1, new byte[0]);
        assertEquals(0, code(Calls.<Notifications.InboxCountResult>result(h -> games.loadInboxCount(h))));
        assertEquals(0, Calls.<Status>result(h -> games.clearNotifications(h, Notifications.NOTIFICATION_TYPES_ALL)).getStatusCode());
        // Mute updates and mute lookups accept only known games; g2 gives game-not-found both
        // times.
        assertEquals(0, code(Calls.<Notifications.GameMuteStatusChangeResult>result(h -> games.updateGameMuteStatus(h, "g1", true))));
        assertEquals(GamesStatusCodes.STATUS_GAME_NOT_FOUND,
                code(Calls.<Notifications.GameMuteStatusChangeResult>result(h -> games.updateGameMuteStatus(h, "g2", true))));
        assertEquals(0, code(Calls.<Notifications.GameMuteStatusLoadResult>result(h -> games.loadGameMuteStatus(h, "g1"))));
        assertEquals(GamesStatusCodes.STATUS_GAME_NOT_FOUND,
                code(Calls.<Notifications.GameMuteStatusLoadResult>result(h -> games.loadGameMuteStatus(h, "g2"))));
        // The contact setting is switched off and then loaded, and only zero statuses are
        // asserted.
        assertEquals(0, Calls.<Status>result(h -> games.updateContactSettings(h, false)).getStatusCode());
        assertEquals(0, code(Calls.<Notifications.ContactSettingLoadResult>result(h -> games.loadContactSettings(h))));
    }
}
