/*
 * Turns each public games call into one call on IGamesService, adding the callbacks object that
 * the service later calls with its answer. Any RemoteException from the service reaches the caller
 * unchanged. Results therefore arrive asynchronously on the caller's sq holder, never as return
 * values; the one exception is the token from sendReliableMessage. Only the achievement updates
 * check the holder for null; every other method wraps whatever holder it is given. PopupManager is
 * shared by setGravityForPopups and by the PopupLocationClient whose binder onConnected hands to
 * the service, so the gravity set here is the value that client holds.
 */
package com.google.android.gms.games.internal;

import android.os.RemoteException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesMetadata;
import com.google.android.gms.games.Notifications;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.appcontent.AppContents;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomEntity;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.games.request.OnRequestReceivedListener;
import com.google.android.gms.games.request.Requests;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.games.social.Social;
import com.google.android.gms.games.stats.Stats;
import com.google.android.gms.games.video.Videos;
import com.google.android.gms.internal.bh;
import com.google.android.gms.internal.sq;

/**
 * The connected games client. Each call wraps the caller's result holder in the callbacks class
 * that reads the service's answer, and hands both to the service; a null holder (a
 * fire-and-forget call) goes without callbacks. Listeners are registered the same way, wrapped in
 * a listener holder. Event increments are batched in the client until flushed; the service asks
 * where to show popups through the client's IGamesClient binder.
 */
public final class GamesClientImpl {
    /**
     * Target of every call and never reassigned. No method checks it for null, so a null service
     * fails with NullPointerException on the first call.
     */
    private final IGamesService service;
    /**
     * Holds the popup gravity and is shared with the gamesClient field below, so both see the same
     * value.
     */
    private final PopupManager popupManager = new PopupManager();
    /**
     * This is the popup-location client whose binder onConnected passes to the service. It is
     * built over popupManager, not over this games client.
     */
    private final PopupLocationClient gamesClient = new PopupLocationClient(popupManager);
    /**
     * Field initializers run before the constructor body, so this manager is handed this while
     * service is still null. It must not send anything before construction ends.
     */
    private final GamesEventIncrementManager eventIncrements = new GamesEventIncrementManager(this);

    public GamesClientImpl(IGamesService service) {
        // Stored as given. Nothing is sent to the service here, so no popup binder is registered
        // until onConnected runs.
        this.service = service;
    }

    /** Once signed in: hands the service the binder through which it asks where to show popups. */
    public void onConnected() throws RemoteException {
        // A RemoteException here propagates, and the service is left without the binder. Calling
        // again sends the binder of the same gamesClient field.
        service.setGamesClient(gamesClient.asBinder());
    }

    public void setGravityForPopups(int gravity) {
        // Only updates local state with no service call, so it can run before or after
        // onConnected.
        popupManager.setGravity(gravity);
    }

    public void signOut(Games.BaseGamesApiMethodImpl<Status> call) throws RemoteException {
        // The API call object is itself the result holder; BaseStatusCallback sets the answer on
        // it.
        service.signOut(new BaseStatusCallback(call));
    }

    /** The room described by the first row of a room DataHolder. */
    static Room access$5500(DataHolder dataHolder) {
        // An empty holder gives null, so callers must check. Only row 0 is read and any further
        // rows are ignored; for example, a holder with 3 rows yields the room at row 0. The holder
        // is not closed here, so the caller keeps ownership of it.
        return dataHolder.getCount() > 0 ? new RoomEntity(dataHolder, 0) : null;
    }

    private static AbstractGamesCallbacks achievementCallbacks(sq<Achievements.UpdateAchievementResult> holder) {
        // A null holder becomes a null callbacks object, which the service takes as a request for
        // no answer. A non-null holder gets a new AchievementUpdateCallback on each call.
        return holder == null ? null : new AchievementUpdateCallback(holder);
    }

    // Achievements.

    public void zza(sq<Achievements.UpdateAchievementResult> holder, String achievementId) throws RemoteException {
        // Reveal. The holder may be null here, as it may with the other three achievement updates.
        service.revealAchievement(achievementCallbacks(holder), achievementId);
    }

    public void zzb(sq<Achievements.UpdateAchievementResult> holder, String achievementId) throws RemoteException {
        // Unlock shares the name zzb with the steps-setting overload; the parameter list decides
        // which one runs.
        service.unlockAchievement(achievementCallbacks(holder), achievementId);
    }

    public void zza(sq<Achievements.UpdateAchievementResult> holder, String achievementId, int numSteps) throws RemoteException {
        // This zza goes to incrementAchievement, while zzb with the same parameters goes to
        // setAchievementSteps; only the method name tells them apart.
        service.incrementAchievement(achievementCallbacks(holder), achievementId, numSteps);
    }

    public void zzb(sq<Achievements.UpdateAchievementResult> holder, String achievementId, int numSteps) throws RemoteException {
        service.setAchievementSteps(achievementCallbacks(holder), achievementId, numSteps);
    }

    public void loadAchievements(sq<Achievements.LoadAchievementsResult> holder, boolean forceReload) throws RemoteException {
        // Unlike the updates, there is no null check here: the holder goes into
        // AchievementLoadCallback as is.
        service.loadAchievements(new AchievementLoadCallback(holder), forceReload);
    }

    // Saved games.

    public void zzf(sq<Snapshots.LoadSnapshotsResult> holder, boolean forceReload) throws RemoteException {
        // forceReload is passed through untouched, and the list arrives through
        // LoadSnapshotsCallback.
        service.loadSnapshots(new LoadSnapshotsCallback(holder), forceReload);
    }

    public void zza(sq<Snapshots.OpenSnapshotResult> holder, String uniqueName, boolean createIfNotFound, int conflictPolicy) throws RemoteException {
        // Shares OpenSnapshotCallback with the conflict resolution below. conflictPolicy goes
        // through as an unchecked int.
        service.openSnapshot(new OpenSnapshotCallback(holder), uniqueName, createIfNotFound, conflictPolicy);
    }

    public void zza(sq<Snapshots.CommitSnapshotResult> holder, Snapshot snapshot, SnapshotMetadataChange change) throws RemoteException {
        // Reads the id and the last-modified timestamp from the snapshot's metadata; the service
        // receives that timestamp as openedTimestamp. A null snapshot or null metadata fails here
        // with NullPointerException before any service call is made.
        service.commitSnapshot(new CommitSnapshotCallback(holder), snapshot.getMetadata().getSnapshotId(),
                snapshot.getMetadata().getLastModifiedTimestamp(), change, snapshot.getSnapshotContents());
    }

    public void zzi(sq<Snapshots.DeleteSnapshotResult> holder, String snapshotId) throws RemoteException {
        // zzi with a String deletes a snapshot. The zzi that takes only a holder asks for capture
        // capabilities instead.
        service.deleteSnapshot(new DeleteSnapshotCallback(holder), snapshotId);
    }

    public void zza(sq<Snapshots.OpenSnapshotResult> holder, String conflictId, String snapshotId, SnapshotMetadataChange change, SnapshotContents contents) throws RemoteException {
        // Answered through the same callback class as openSnapshot, so the caller gets an
        // OpenSnapshotResult either way.
        service.resolveSnapshotConflict(new OpenSnapshotCallback(holder), conflictId, snapshotId, change, contents);
    }

    // Turn-based matches.

    public void zza(sq<TurnBasedMultiplayer.InitiateMatchResult> holder, TurnBasedMatchConfig config) throws RemoteException {
        // Create, rematch (zzc) and accept (zzd) all answer through InitiateMatchCallback, so each
        // one yields an InitiateMatchResult.
        service.createTurnBasedMatch(new InitiateMatchCallback(holder), config);
    }

    public void zzg(sq<TurnBasedMultiplayer.LoadMatchResult> holder, String matchId) throws RemoteException {
        service.loadTurnBasedMatch(new LoadMatchCallback(holder), matchId);
    }

    public void zzc(sq<TurnBasedMultiplayer.InitiateMatchResult> holder, String matchId) throws RemoteException {
        service.rematch(new InitiateMatchCallback(holder), matchId);
    }

    public void zzd(sq<TurnBasedMultiplayer.InitiateMatchResult> holder, String invitationId) throws RemoteException {
        service.acceptTurnBasedInvitation(new InitiateMatchCallback(holder), invitationId);
    }

    public void zza(sq<TurnBasedMultiplayer.UpdateMatchResult> holder, String matchId, byte[] data, String pendingParticipantId, ParticipantResult[] results) throws RemoteException {
        // With a pendingParticipantId this zza takes a turn; the overload without it finishes the
        // match. Both answer through UpdateMatchCallback.
        service.takeTurn(new UpdateMatchCallback(holder), matchId, data, pendingParticipantId, results);
    }

    public void zza(sq<TurnBasedMultiplayer.UpdateMatchResult> holder, String matchId, byte[] data, ParticipantResult[] results) throws RemoteException {
        service.finishTurnBasedMatch(new UpdateMatchCallback(holder), matchId, data, results);
    }

    public void zze(sq<TurnBasedMultiplayer.LeaveMatchResult> holder, String matchId) throws RemoteException {
        // Leaves with no pending participant. It makes the same service call as the three-argument
        // zza below, with null in place of the participant id.
        service.leaveTurnBasedMatch(new LeaveMatchCallback(holder), matchId, null);
    }

    public void zza(sq<TurnBasedMultiplayer.LeaveMatchResult> holder, String matchId, String pendingParticipantId) throws RemoteException {
        service.leaveTurnBasedMatch(new LeaveMatchCallback(holder), matchId, pendingParticipantId);
    }

    public void zzf(sq<TurnBasedMultiplayer.CancelMatchResult> holder, String matchId) throws RemoteException {
        // zzf with a String cancels a match, whereas zzf with a boolean loads snapshots.
        service.cancelTurnBasedMatch(new CancelMatchCallback(holder), matchId);
    }

    public void zza(sq<TurnBasedMultiplayer.LoadMatchesResult> holder, int invitationSortOrder, int[] matchTurnStatuses) throws RemoteException {
        // matchTurnStatuses goes through as given; a null or empty array is not checked here.
        service.loadTurnBasedMatchesByStatus(new LoadMatchesCallback(holder), invitationSortOrder, matchTurnStatuses);
    }

    public void registerMatchUpdateListener(OnTurnBasedMatchUpdateReceivedListener listener) throws RemoteException {
        // A fresh bh wraps the listener on every call, so registering the same listener twice
        // hands the service two separate callbacks objects.
        service.registerMatchUpdateListener(new TurnBasedMatchUpdateCallback(new bh<>(listener)));
    }

    // Quests.

    public void zzh(sq<Quests.AcceptQuestResult> holder, String questId) throws RemoteException {
        // zzh accepts a quest and is answered through AcceptQuestCallback.
        service.acceptQuest(new AcceptQuestCallback(holder), questId);
    }

    public void zzb(sq<Quests.ClaimMilestoneResult> holder, String questId, String milestoneId) throws RemoteException {
        // milestoneId goes both to the service and into the callback object itself.
        service.claimMilestone(new ClaimMilestoneCallback(holder, milestoneId), questId, milestoneId);
    }

    public void zza(sq<Quests.LoadQuestsResult> holder, int[] questStates, int sortOrder, boolean forceReload) throws RemoteException {
        service.loadQuests(new LoadQuestsCallback(holder), questStates, forceReload);
    }

    public void zzb(sq<Quests.LoadQuestsResult> holder, boolean forceReload, String[] questIds) throws RemoteException {
        // This zzb loads the named quests. forceReload comes before the ids here, unlike the
        // quest-state zza above where it comes last.
        service.loadQuestsByIds(new LoadQuestsCallback(holder), forceReload, questIds);
    }

    public void registerQuestUpdateListener(QuestUpdateListener listener) throws RemoteException {
        service.registerQuestUpdateListener(new QuestUpdateCallback(new bh<>(listener)));
    }

    // Requests.

    public void zzb(sq<Requests.UpdateRequestsResult> holder, String[] requestIds) throws RemoteException {
        // zzb passes true and zzc passes false as the third argument, which the service names
        // accept. Otherwise the two methods are identical.
        service.updateRequests(new UpdateRequestsCallback(holder), requestIds, true);
    }

    public void zzc(sq<Requests.UpdateRequestsResult> holder, String[] requestIds) throws RemoteException {
        service.updateRequests(new UpdateRequestsCallback(holder), requestIds, false);
    }

    public void zza(sq<Requests.LoadRequestsResult> holder, int requestDirection, int requestTypes, int sortOrder) throws RemoteException {
        // The three ints go through in this order: direction, types, sort order.
        service.loadRequests(new LoadRequestsCallback(holder), requestDirection, requestTypes, sortOrder);
    }

    public void sendRequest(sq<Requests.SendRequestResult> holder, int requestType, byte[] data, String[] recipientIds) throws RemoteException {
        // Answered through SendRequestCallback; the data array and recipient ids go through
        // unchecked.
        service.sendRequest(new SendRequestCallback(holder), requestType, data, recipientIds);
    }

    public void loadRequestSummaries(sq<Requests.LoadRequestSummariesResult> holder) throws RemoteException {
        service.loadRequestSummaries(new LoadRequestSummariesCallback(holder));
    }

    public void registerRequestListener(OnRequestReceivedListener listener) throws RemoteException {
        // As with the other listeners, each call wraps the listener in a new bh.
        service.registerRequestListener(new RequestReceivedCallback(new bh<>(listener)));
    }

    // Video capture.

    public void zzi(sq<Videos.CaptureCapabilitiesResult> holder) throws RemoteException {
        // This zzi takes only a holder, unlike the String-taking zzi that deletes a snapshot.
        service.getCaptureCapabilities(new CaptureCapabilitiesCallback(holder));
    }

    public void zzj(sq<Videos.CaptureStateResult> holder) throws RemoteException {
        // zzj likewise takes no other parameters and is answered through CaptureStateCallback.
        service.getCaptureState(new CaptureStateCallback(holder));
    }

    public void zzb(sq<Videos.CaptureAvailableResult> holder, int captureMode) throws RemoteException {
        // captureMode is passed through as an int with no range check here.
        service.isCaptureAvailable(new CaptureAvailableCallback(holder), captureMode);
    }

    public void listVideos(sq<Videos.ListVideosResult> holder) throws RemoteException {
        service.listVideos(new ListVideosCallback(holder));
    }

    public void stopCapture(sq<Videos.CaptureStoppedResult> holder) throws RemoteException {
        service.stopCapture(new CaptureStoppedCallback(holder));
    }

    public void getCaptureStreamingAvailability(sq<Videos.CaptureStreamingAvailabilityResult> holder) throws RemoteException {
        service.getCaptureStreamingAvailability(new CaptureStreamingAvailabilityCallback(holder));
    }

    public void getCaptureStreamingUrl(sq<Videos.CaptureStreamingUrlResult> holder) throws RemoteException {
        service.getCaptureStreamingUrl(new CaptureUrlCallback(holder));
    }

    public void getCaptureStreamingMetadata(sq<Videos.CaptureStreamingMetadataResult> holder) throws RemoteException {
        service.getCaptureStreamingMetadata(new CaptureMetadataCallback(holder));
    }

    public void registerCaptureRuntimeErrorCallback(sq<Status> holder, Videos.CaptureRuntimeErrorCallback callback) throws RemoteException {
        // One callbacks object carries both the holder, resolved once for the registration, and
        // the error callback, kept for errors that come later.
        service.registerCaptureRuntimeErrorCallback(new CaptureRuntimeErrorStatusCallback(holder, callback));
    }

    public void registerCaptureOverlayStateListener(Videos.CaptureOverlayStateListener listener) throws RemoteException {
        // Unlike the runtime-error registration, there is no result holder here, only the listener
        // wrapped in a new bh.
        service.registerCaptureOverlayStateListener(new CaptureOverlayStateCallback(new bh<>(listener)));
    }

    // Players and stats.

    public void zza(sq<Players.LoadPlayersResult> holder, String playerId, boolean forceReload) throws RemoteException {
        // Loads one player by id, answered through LoadPlayersCallback just like the collection
        // loads below.
        service.loadPlayer(new LoadPlayersCallback(holder), playerId, forceReload);
    }

    public void zza(sq<Players.LoadPlayersResult> holder, int pageSize, boolean nextPage, boolean forceReload) throws RemoteException {
        // Fixes the collection to the string invitable; otherwise it is identical to the
        // five-argument zza below.
        service.loadPlayers(new LoadPlayersCallback(holder), "invitable", pageSize, nextPage, forceReload);
    }

    public void zza(sq<Players.LoadPlayersResult> holder, String collection, int pageSize, boolean nextPage, boolean forceReload) throws RemoteException {
        // collection, pageSize and nextPage all go through unchecked.
        service.loadPlayers(new LoadPlayersCallback(holder), collection, pageSize, nextPage, forceReload);
    }

    public void zza(sq<Players.LoadPlayersResult> holder, boolean forceReload) throws RemoteException {
        // This zza, taking only a boolean, loads connected players. It uses its own
        // LoadConnectedPlayersCallback even though its result type matches the other player loads.
        service.loadConnectedPlayers(new LoadConnectedPlayersCallback(holder), forceReload);
    }

    public void zze(sq<Stats.LoadPlayerStatsResult> holder, boolean forceReload) throws RemoteException {
        // zze with a boolean loads stats, whereas zze with a String leaves a match.
        service.loadPlayerStats(new LoadPlayerStatsCallback(holder), forceReload);
    }

    public void loadXpForGameCategories(sq<Players.LoadXpForGameCategoriesResult> holder) throws RemoteException {
        service.loadXpForGameCategories(new LoadXpForGameCategoriesCallback(holder));
    }

    public void loadXpStream(sq<Players.LoadXpStreamResult> holder, int count) throws RemoteException {
        // count goes through as given.
        service.loadXpStream(new LoadXpStreamCallback(holder), count);
    }

    public void loadStockProfileImages(sq<Players.LoadStockProfileImagesResult> holder) throws RemoteException {
        service.loadStockProfileImages(new LoadStockProfileImagesCallback(holder));
    }

    public void searchPlayers(sq<Players.LoadPlayersResult> holder, String query) throws RemoteException {
        // Search results come back as a LoadPlayersResult, through SearchPlayersCallback.
        service.searchPlayers(new SearchPlayersCallback(holder), query);
    }

    public void loadProfileSettings(sq<Players.LoadProfileSettingsResult> holder) throws RemoteException {
        service.loadProfileSettings(new LoadProfileSettingsCallback(holder));
    }

    public void updateProfileSettings(sq<Status> holder, boolean profileVisible) throws RemoteException {
        // Answered with a bare Status through UpdateProfileSettingsCallback.
        service.updateProfileSettings(new UpdateProfileSettingsCallback(holder), profileVisible);
    }

    public void updateGamerProfile(sq<Players.UpdateGamerProfileResult> holder, String gamerTag) throws RemoteException {
        service.updateGamerProfile(new UpdateGamerProfileCallback(holder), gamerTag);
    }

    // Leaderboards.

    public void loadLeaderboardMetadata(sq<Leaderboards.LeaderboardMetadataResult> holder, boolean forceReload) throws RemoteException {
        // forceReload is passed through, and the metadata arrives through
        // LeaderboardMetadataCallback.
        service.loadLeaderboards(new LeaderboardMetadataCallback(holder), forceReload);
    }

    public void loadTopScores(sq<Leaderboards.LoadScoresResult> holder, String leaderboardId, int maxResults) throws RemoteException {
        service.loadScores(new LoadScoresCallback(holder), leaderboardId, maxResults);
    }

    public void loadCurrentPlayerLeaderboardScore(sq<Leaderboards.LoadPlayerScoreResult> holder, String leaderboardId) throws RemoteException {
        service.loadPlayerScore(new LoadPlayerScoreCallback(holder), leaderboardId);
    }

    public void submitScore(sq<Leaderboards.SubmitScoreResult> holder, String leaderboardId, long score) throws RemoteException {
        // score is a long and is passed through unchanged.
        service.submitScore(new SubmitScoreCallback(holder), leaderboardId, score);
    }

    public void resetLeaderboard(sq<Status> holder, String leaderboardId) throws RemoteException {
        // Answered with a bare Status through ResetLeaderboardCallback.
        service.resetLeaderboard(new ResetLeaderboardCallback(holder), leaderboardId);
    }

    // Real-time rooms. The room listener is required; status and message listeners may be null.

    private static <L> bh<L> listenerHolder(L listener) {
        // A null listener stays null instead of being wrapped, so absent status or message
        // listeners reach the callbacks object as null holders. The room listener goes through
        // this helper too, so a null room listener is not rejected at this point.
        return listener == null ? null : new bh<>(listener);
    }

    public void createRoom(RoomUpdateListener roomListener, RoomStatusUpdateListener statusListener,
            RealTimeMessageReceivedListener messageListener, String[] invitedPlayerIds, int autoMatchPlayers) throws RemoteException {
        // A single callbacks object holds all three listener holders; autoMatchPlayers goes
        // through unchecked.
        service.createRoom(new RealTimeRoomCallback(listenerHolder(roomListener), listenerHolder(statusListener), listenerHolder(messageListener)),
                invitedPlayerIds, autoMatchPlayers);
    }

    public void joinRoom(RoomUpdateListener roomListener, RoomStatusUpdateListener statusListener,
            RealTimeMessageReceivedListener messageListener, String invitationId) throws RemoteException {
        // Same callbacks shape as createRoom, with an invitation id in place of the invitees.
        service.joinRoom(new RealTimeRoomCallback(listenerHolder(roomListener), listenerHolder(statusListener), listenerHolder(messageListener)),
                invitationId);
    }

    public void leaveRoom(RoomUpdateListener roomListener, String roomId) throws RemoteException {
        // Uses the one-holder constructor, so only the room listener is attached for the leave.
        service.leaveRoom(new RealTimeRoomCallback(listenerHolder(roomListener)), roomId);
    }

    /** Returns the message's token id, which the callback gets back once the message is sent. */
    public int sendReliableMessage(RealTimeMultiplayer.ReliableMessageSentCallback callback, byte[] messageData,
            String roomId, String recipientParticipantId) throws RemoteException {
        // The id is returned synchronously by the service. A null callback becomes a null holder
        // inside SendReliableMessageCallback, not a null callbacks object.
        return service.sendReliableMessage(new SendReliableMessageCallback(listenerHolder(callback)), messageData, roomId, recipientParticipantId);
    }

    public void sendUnreliableMessage(sq<Status> holder, byte[] messageData, String roomId, String[] recipientParticipantIds) throws RemoteException {
        // There is no per-message token; the holder gets a Status through StatusOnlyCallback.
        service.sendUnreliableMessage(new StatusOnlyCallback(holder), messageData, roomId, recipientParticipantIds);
    }

    // Invitations, to rooms and to turn-based matches.

    public void loadInvitations(sq<Invitations.LoadInvitationsResult> holder) throws RemoteException {
        service.loadInvitations(new LoadInvitationsCallback(holder));
    }

    public void registerInvitationListener(OnInvitationReceivedListener listener) throws RemoteException {
        // A new bh is created per call, like the other listener registrations.
        service.registerInvitationListener(new InvitationCallback(new bh<>(listener)));
    }

    public void declineRoomInvitation(sq<Status> holder, String invitationId) throws RemoteException {
        // Room and turn-based invitations use the same service calls, told apart by the final
        // boolean: false for rooms, true for turn-based. Each of the four decline and dismiss
        // methods uses its own callback class.
        service.declineInvitation(new StatusDirectCallback(holder), invitationId, false);
    }

    public void dismissRoomInvitation(sq<Status> holder, String invitationId) throws RemoteException {
        service.dismissInvitation(new StatusHolderCallback(holder), invitationId, false);
    }

    public void declineTurnBasedInvitation(sq<Status> holder, String invitationId) throws RemoteException {
        // true marks the invitation as turn-based; answered through StatusCallback.
        service.declineInvitation(new StatusCallback(holder), invitationId, true);
    }

    public void dismissTurnBasedInvitation(sq<Status> holder, String invitationId) throws RemoteException {
        service.dismissInvitation(new DismissTurnBasedInvitationCallback(holder), invitationId, true);
    }

    public void dismissTurnBasedMatch(sq<Status> holder, String matchId) throws RemoteException {
        // Dismisses a match rather than an invitation, answered through DismissMatchCallback.
        service.dismissTurnBasedMatch(new DismissMatchCallback(holder), matchId);
    }

    // Events: increments are summed per event in the client and sent on flush.

    public void loadEvents(sq<Events.LoadEventsResult> holder, boolean forceReload) throws RemoteException {
        // Loading events goes to the service at once; only increments are held back.
        service.loadEvents(new LoadEventsCallback(holder), forceReload);
    }

    public void incrementEvent(String eventId, int numIncrements) {
        // Never reaches the service and declares no RemoteException. The increment stays in
        // eventIncrements until flushEventIncrements is called.
        eventIncrements.increment(eventId, numIncrements);
    }

    public void flushEventIncrements() {
        // Declares no RemoteException, so no checked failure from sending can reach this caller.
        eventIncrements.flush();
    }

    void sendEventIncrement(String eventId, int numIncrements) throws RemoteException {
        // Package-private and passes no callbacks, so the service sends no answer; a
        // RemoteException propagates to the caller.
        service.incrementEvent(eventId, numIncrements);
    }

    // Social invites.

    public void loadSocialInvites(sq<Social.LoadInvitesResult> holder) throws RemoteException {
        service.loadSocialInvites(new LoadSocialInvitesCallback(holder));
    }

    public void sendSocialInvite(sq<Social.InviteUpdateResult> holder, String playerId) throws RemoteException {
        // The four invite updates each use their own callback class, even though all of them
        // resolve an InviteUpdateResult.
        service.sendSocialInvite(new SendSocialInviteCallback(holder), playerId);
    }

    public void acceptSocialInvite(sq<Social.InviteUpdateResult> holder, String inviteId) throws RemoteException {
        service.acceptSocialInvite(new AcceptSocialInviteCallback(holder), inviteId);
    }

    public void ignoreSocialInvite(sq<Social.InviteUpdateResult> holder, String inviteId) throws RemoteException {
        service.ignoreSocialInvite(new InviteUpdateCallback(holder), inviteId);
    }

    public void cancelSocialInvite(sq<Social.InviteUpdateResult> holder, String inviteId) throws RemoteException {
        service.cancelSocialInvite(new SocialInviteUpdateCallback(holder), inviteId);
    }

    // Game metadata and app content.

    public void loadGame(sq<GamesMetadata.LoadGamesResult> holder, String gameId) throws RemoteException {
        service.loadGame(new LoadGamesCallback(holder), gameId);
    }

    public void loadGameInstances(sq<GamesMetadata.LoadGameInstancesResult> holder, String gameId) throws RemoteException {
        service.loadGameInstances(new LoadGameInstancesCallback(holder), gameId);
    }

    public void loadGameSearchSuggestions(sq<GamesMetadata.LoadGameSearchSuggestionsResult> holder, String query) throws RemoteException {
        service.loadGameSearchSuggestions(new LoadGameSearchSuggestionsCallback(holder), query);
    }

    public void loadAppContent(sq<AppContents.LoadAppContentResult> holder, String gameId) throws RemoteException {
        service.loadAppContent(new AppContentLoadCallback(holder), gameId);
    }

    // Notifications.

    public void loadInboxCount(sq<Notifications.InboxCountResult> holder) throws RemoteException {
        service.loadInboxCount(new InboxCountCallback(holder));
    }

    public void clearNotifications(sq<Status> holder, int notificationTypes) throws RemoteException {
        // notificationTypes goes through as given, and the holder is answered with a bare Status.
        service.clearNotifications(new ClearNotificationsCallback(holder), notificationTypes);
    }

    public void loadGameMuteStatus(sq<Notifications.GameMuteStatusLoadResult> holder, String gameId) throws RemoteException {
        service.loadGameMuteStatus(new GameMuteStatusLoadCallback(holder), gameId);
    }

    public void updateGameMuteStatus(sq<Notifications.GameMuteStatusChangeResult> holder, String gameId, boolean muted) throws RemoteException {
        // muted goes through as the requested state, answered through
        // GameMuteStatusChangeCallback.
        service.updateGameMuteStatus(new GameMuteStatusChangeCallback(holder), gameId, muted);
    }

    public void loadContactSettings(sq<Notifications.ContactSettingLoadResult> holder) throws RemoteException {
        service.loadContactSettings(new ContactSettingLoadCallback(holder));
    }

    public void updateContactSettings(sq<Status> holder, boolean enabled) throws RemoteException {
        // Answered with a bare Status through GamesStatusCallback.
        service.updateContactSettings(new GamesStatusCallback(holder), enabled);
    }

    // Tokens.

    public void getToken(sq<Games.GetTokenResult> holder) throws RemoteException {
        // Token and server auth code each answer through their own callback class.
        service.getToken(new GetTokenCallback(holder));
    }

    public void getServerAuthCode(sq<Games.GetServerAuthCodeResult> holder, String serverClientId) throws RemoteException {
        // serverClientId goes through unchecked.
        service.getServerAuthCode(new GetServerAuthCodeCallback(holder), serverClientId);
    }
}
