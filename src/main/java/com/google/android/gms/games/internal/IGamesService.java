/*
 * Lists every operation the client can ask of the games service. Every call except setGamesClient
 * and incrementEvent takes one AbstractGamesCallbacks, built by GamesClientImpl for that call
 * around the caller's holder. The answer arrives later on that object rather than as a return
 * value; only sendReliableMessage also returns a value at once. Listener registrations and room
 * calls hand over an object that keeps receiving calls after the first answer. setGamesClient
 * alone takes a raw IBinder, which GamesClientImpl.onConnected takes from its popup-location
 * client.
 */
package com.google.android.gms.games.internal;

import android.os.IBinder;
import android.os.RemoteException;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

/**
 * The games service as GamesClientImpl calls it. Each call carries the callbacks object through
 * which the service answers; a null callbacks object asks for no answer.
 */
public interface IGamesService {
    // Achievements: each update answered through zzi(int, String), the load through zzh(DataHolder).
    void revealAchievement(AbstractGamesCallbacks callbacks, String achievementId) throws RemoteException;

    /**
     * GamesClientImpl may pass null callbacks to all four achievement updates.
     */
    void unlockAchievement(AbstractGamesCallbacks callbacks, String achievementId) throws RemoteException;

    /**
     * numSteps reaches this method through GamesClientImpl's zza, while the same parameters reach
     * setAchievementSteps through zzb.
     */
    void incrementAchievement(AbstractGamesCallbacks callbacks, String achievementId, int numSteps) throws RemoteException;

    void setAchievementSteps(AbstractGamesCallbacks callbacks, String achievementId, int numSteps) throws RemoteException;

    /**
     * GamesClientImpl always passes a non-null callbacks object here.
     */
    void loadAchievements(AbstractGamesCallbacks callbacks, boolean forceReload) throws RemoteException;

    // Saved games: load through zzN, open and resolve through either zza(DataHolder, ...), commit
    // through zzO, delete through zzk(int, String).
    void loadSnapshots(AbstractGamesCallbacks callbacks, boolean forceReload) throws RemoteException;

    /**
     * conflictPolicy is an int that the client passes through unchecked.
     */
    void openSnapshot(AbstractGamesCallbacks callbacks, String uniqueName, boolean createIfNotFound, int conflictPolicy) throws RemoteException;

    /**
     * GamesClientImpl fills openedTimestamp with the snapshot metadata's last-modified timestamp.
     */
    void commitSnapshot(AbstractGamesCallbacks callbacks, String snapshotId, long openedTimestamp, SnapshotMetadataChange change, SnapshotContents contents) throws RemoteException;

    void deleteSnapshot(AbstractGamesCallbacks callbacks, String snapshotId) throws RemoteException;

    /**
     * Answered through the same callback class in the client as openSnapshot.
     */
    void resolveSnapshotConflict(AbstractGamesCallbacks callbacks, String conflictId, String snapshotId, SnapshotMetadataChange change, SnapshotContents contents) throws RemoteException;

    // Turn-based matches: create, rematch and accept through zzv, load through zzu, take turn and
    // finish through zzw, leave through zzx, cancel through zzj(int, String), load by status
    // through zzc(int, Bundle); the listener gets zzy and onTurnBasedMatchRemoved.
    void createTurnBasedMatch(AbstractGamesCallbacks callbacks, TurnBasedMatchConfig config) throws RemoteException;

    void loadTurnBasedMatch(AbstractGamesCallbacks callbacks, String matchId) throws RemoteException;

    /**
     * Takes a match id, unlike acceptTurnBasedInvitation, which takes an invitation id.
     */
    void rematch(AbstractGamesCallbacks callbacks, String matchId) throws RemoteException;

    void acceptTurnBasedInvitation(AbstractGamesCallbacks callbacks, String invitationId) throws RemoteException;

    /**
     * pendingParticipantId is the only parameter that sets this apart from finishTurnBasedMatch.
     */
    void takeTurn(AbstractGamesCallbacks callbacks, String matchId, byte[] data, String pendingParticipantId, ParticipantResult[] results) throws RemoteException;

    void finishTurnBasedMatch(AbstractGamesCallbacks callbacks, String matchId, byte[] data, ParticipantResult[] results) throws RemoteException;

    /**
     * pendingParticipantId may be null, because GamesClientImpl.zze passes null.
     */
    void leaveTurnBasedMatch(AbstractGamesCallbacks callbacks, String matchId, String pendingParticipantId) throws RemoteException;

    void cancelTurnBasedMatch(AbstractGamesCallbacks callbacks, String matchId) throws RemoteException;

    /**
     * invitationSortOrder and the statuses array come through from the caller unchecked.
     */
    void loadTurnBasedMatchesByStatus(AbstractGamesCallbacks callbacks, int invitationSortOrder, int[] matchTurnStatuses) throws RemoteException;

    /**
     * The callbacks object is kept for later match updates rather than answered once.
     */
    void registerMatchUpdateListener(AbstractGamesCallbacks callbacks) throws RemoteException;

    // Quests: accept through zzQ, claim through zzP, loads through zzT; the listener gets zzR.
    void acceptQuest(AbstractGamesCallbacks callbacks, String questId) throws RemoteException;

    /**
     * The client puts milestoneId into the callbacks object as well as passing it here.
     */
    void claimMilestone(AbstractGamesCallbacks callbacks, String questId, String milestoneId) throws RemoteException;

    void loadQuests(AbstractGamesCallbacks callbacks, int[] questStates, boolean forceReload) throws RemoteException;

    /**
     * forceReload comes before the id array here, unlike loadQuests where it comes last.
     */
    void loadQuestsByIds(AbstractGamesCallbacks callbacks, boolean forceReload, String[] questIds) throws RemoteException;

    /**
     * The callbacks object is kept for later quest updates.
     */
    void registerQuestUpdateListener(AbstractGamesCallbacks callbacks) throws RemoteException;

    // Requests: accept or dismiss through zzK, load through zzd(int, Bundle), send through zzL,
    // summaries through zzM; the listener gets zzt and onRequestRemoved.
    void updateRequests(AbstractGamesCallbacks callbacks, String[] requestIds, boolean accept) throws RemoteException;

    /**
     * The three ints arrive in the order direction, types, sort order.
     */
    void loadRequests(AbstractGamesCallbacks callbacks, int requestDirection, int requestTypes, int sortOrder) throws RemoteException;

    void sendRequest(AbstractGamesCallbacks callbacks, int requestType, byte[] data, String[] recipientIds) throws RemoteException;

    void loadRequestSummaries(AbstractGamesCallbacks callbacks) throws RemoteException;

    /**
     * The callbacks object is kept for later request arrivals and removals.
     */
    void registerRequestListener(AbstractGamesCallbacks callbacks) throws RemoteException;

    // Video capture: zza(int, VideoCapabilities), zzi(int, Bundle), zzd(int, boolean); videos
    // through zzX, stop through zza(int, Uri), streaming availability through
    // zza(int, boolean, boolean), url through zzl(int, String), metadata through
    // zzd(int, String, String); the listener gets onCaptureOverlayStateChanged, a runtime error
    // callback zzao on registration and zziv on each error.
    void getCaptureCapabilities(AbstractGamesCallbacks callbacks) throws RemoteException;

    void getCaptureState(AbstractGamesCallbacks callbacks) throws RemoteException;

    /**
     * captureMode is an int that the client leaves unchecked.
     */
    void isCaptureAvailable(AbstractGamesCallbacks callbacks, int captureMode) throws RemoteException;

    void listVideos(AbstractGamesCallbacks callbacks) throws RemoteException;

    void stopCapture(AbstractGamesCallbacks callbacks) throws RemoteException;

    void getCaptureStreamingAvailability(AbstractGamesCallbacks callbacks) throws RemoteException;

    void getCaptureStreamingUrl(AbstractGamesCallbacks callbacks) throws RemoteException;

    void getCaptureStreamingMetadata(AbstractGamesCallbacks callbacks) throws RemoteException;

    /**
     * The callbacks object holds both a one-time holder and a callback kept for later errors.
     */
    void registerCaptureRuntimeErrorCallback(AbstractGamesCallbacks callbacks) throws RemoteException;

    /**
     * There is no result holder; the object carries only the overlay listener.
     */
    void registerCaptureOverlayStateListener(AbstractGamesCallbacks callbacks) throws RemoteException;

    // Players and stats: one player through zzl, a collection's page through zzm, connected players
    // through zzaf, stats through zzW.
    void loadPlayer(AbstractGamesCallbacks callbacks, String playerId, boolean forceReload) throws RemoteException;

    /**
     * collection is the caller's string, or invitable when GamesClientImpl's four-argument zza is
     * used.
     */
    void loadPlayers(AbstractGamesCallbacks callbacks, String collection, int pageSize, boolean nextPage, boolean forceReload) throws RemoteException;

    /**
     * Answered through its own callback class, even though the client's result type matches
     * loadPlayers.
     */
    void loadConnectedPlayers(AbstractGamesCallbacks callbacks, boolean forceReload) throws RemoteException;

    void loadPlayerStats(AbstractGamesCallbacks callbacks, boolean forceReload) throws RemoteException;

    // Players and profile: XP per game category through zzf(int, Bundle), the XP stream through
    // zzU, stock images through zzY, a player search through zzag, profile settings through zzV
    // and their update through zzip, a gamer profile update through zzh(int, Bundle).
    void loadXpForGameCategories(AbstractGamesCallbacks callbacks) throws RemoteException;

    void loadXpStream(AbstractGamesCallbacks callbacks, int count) throws RemoteException;

    void loadStockProfileImages(AbstractGamesCallbacks callbacks) throws RemoteException;

    void searchPlayers(AbstractGamesCallbacks callbacks, String query) throws RemoteException;

    void loadProfileSettings(AbstractGamesCallbacks callbacks) throws RemoteException;

    /**
     * Answered with a bare Status.
     */
    void updateProfileSettings(AbstractGamesCallbacks callbacks, boolean profileVisible) throws RemoteException;

    void updateGamerProfile(AbstractGamesCallbacks callbacks, String gamerTag) throws RemoteException;

    // Sign-in: the app's IGamesClient binder (asked where to show popups), sign out through zzal.
    void setGamesClient(IBinder gamesClient) throws RemoteException;

    /**
     * Answered through BaseStatusCallback, whose holder is the API call object itself.
     */
    void signOut(AbstractGamesCallbacks callbacks) throws RemoteException;

    // Leaderboards: metadata through zzj, scores through zza(DataHolder, DataHolder), the player's
    // score through zzJ, a submission through zzk(DataHolder), a reset through zziu.
    void loadLeaderboards(AbstractGamesCallbacks callbacks, boolean forceReload) throws RemoteException;

    void loadScores(AbstractGamesCallbacks callbacks, String leaderboardId, int maxResults) throws RemoteException;

    void loadPlayerScore(AbstractGamesCallbacks callbacks, String leaderboardId) throws RemoteException;

    /**
     * score travels as a long.
     */
    void submitScore(AbstractGamesCallbacks callbacks, String leaderboardId, long score) throws RemoteException;

    void resetLeaderboard(AbstractGamesCallbacks callbacks, String leaderboardId) throws RemoteException;

    // Real-time rooms: created through zzz, joined through zzA, connected through zzD, left through
    // onLeftRoom; the status events (zzB, zzC, zzE, zzF, zza..zzf(DataHolder, String[]), P2P) and
    // messages go to the same callbacks object for as long as the player is in the room. A
    // reliable message is answered through zzb(int, int, String), an unreliable one through zziw.
    void createRoom(AbstractGamesCallbacks callbacks, String[] invitedPlayerIds, int autoMatchPlayers) throws RemoteException;

    void joinRoom(AbstractGamesCallbacks callbacks, String invitationId) throws RemoteException;

    /**
     * The callbacks object carries only the room listener's holder.
     */
    void leaveRoom(AbstractGamesCallbacks callbacks, String roomId) throws RemoteException;

    /**
     * The int is returned at once, while delivery is answered later through the callbacks object.
     * That object may hold a null listener holder.
     */
    int sendReliableMessage(AbstractGamesCallbacks callbacks, byte[] messageData, String roomId, String recipientParticipantId) throws RemoteException;

    /**
     * Takes an array of recipients, unlike the reliable send's single recipient.
     */
    void sendUnreliableMessage(AbstractGamesCallbacks callbacks, byte[] messageData, String roomId, String[] recipientParticipantIds) throws RemoteException;

    // Invitations: load through zzr; the listener gets zzs and onInvitationRemoved. Declining
    // answers a room invitation through zzam and a turn-based one through zzis; dismissing through
    // zzir and zzit; dismissing a match through zzan.
    void loadInvitations(AbstractGamesCallbacks callbacks) throws RemoteException;

    void registerInvitationListener(AbstractGamesCallbacks callbacks) throws RemoteException;

    /**
     * GamesClientImpl sets turnBased to false for room invitations and true for turn-based ones,
     * and uses a different callback class in each case.
     */
    void declineInvitation(AbstractGamesCallbacks callbacks, String invitationId, boolean turnBased) throws RemoteException;

    /**
     * Same flag rule as declineInvitation.
     */
    void dismissInvitation(AbstractGamesCallbacks callbacks, String invitationId, boolean turnBased) throws RemoteException;

    /**
     * Takes a match id, not an invitation id.
     */
    void dismissTurnBasedMatch(AbstractGamesCallbacks callbacks, String matchId) throws RemoteException;

    // Events: load through zzi(DataHolder); increments ask for no answer.
    void loadEvents(AbstractGamesCallbacks callbacks, boolean forceReload) throws RemoteException;

    /**
     * Has no callbacks parameter at all. GamesClientImpl calls this only from sendEventIncrement.
     */
    void incrementEvent(String eventId, int numIncrements) throws RemoteException;

    // Social invites: load through zzah; send through zzZ, accept through zzaa, ignore through
    // zzad, cancel through zzae.
    void loadSocialInvites(AbstractGamesCallbacks callbacks) throws RemoteException;

    void sendSocialInvite(AbstractGamesCallbacks callbacks, String playerId) throws RemoteException;

    void acceptSocialInvite(AbstractGamesCallbacks callbacks, String inviteId) throws RemoteException;

    /**
     * Ignore and cancel each answer through a different callback class in the client.
     */
    void ignoreSocialInvite(AbstractGamesCallbacks callbacks, String inviteId) throws RemoteException;

    void cancelSocialInvite(AbstractGamesCallbacks callbacks, String inviteId) throws RemoteException;

    // Game metadata: a game through zzn, its instances through zzp, search suggestions through
    // zzq, app content through zza(DataHolder[]).
    void loadGame(AbstractGamesCallbacks callbacks, String gameId) throws RemoteException;

    void loadGameInstances(AbstractGamesCallbacks callbacks, String gameId) throws RemoteException;

    /**
     * query comes through from the caller unchecked.
     */
    void loadGameSearchSuggestions(AbstractGamesCallbacks callbacks, String query) throws RemoteException;

    void loadAppContent(AbstractGamesCallbacks callbacks, String gameId) throws RemoteException;

    // Notifications: inbox count through zzg(int, Bundle), clearing through zzDW, mute status load
    // through zzG and change through zza(int, String, boolean), contact settings load through zzI
    // and update through zzio.
    void loadInboxCount(AbstractGamesCallbacks callbacks) throws RemoteException;

    /**
     * notificationTypes is an int that the client leaves unchecked.
     */
    void clearNotifications(AbstractGamesCallbacks callbacks, int notificationTypes) throws RemoteException;

    void loadGameMuteStatus(AbstractGamesCallbacks callbacks, String gameId) throws RemoteException;

    void updateGameMuteStatus(AbstractGamesCallbacks callbacks, String gameId, boolean muted) throws RemoteException;

    void loadContactSettings(AbstractGamesCallbacks callbacks) throws RemoteException;

    /**
     * Answered with a bare Status.
     */
    void updateContactSettings(AbstractGamesCallbacks callbacks, boolean enabled) throws RemoteException;

    // Tokens: both through zzh(int, String).
    void getToken(AbstractGamesCallbacks callbacks) throws RemoteException;

    /**
     * Answered through the same method as getToken, with each answer read by a different callback
     * class in the client.
     */
    void getServerAuthCode(AbstractGamesCallbacks callbacks, String serverClientId) throws RemoteException;
}
