package com.google.android.gms.games.internal;

import android.os.RemoteException;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomEntity;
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
import com.google.android.gms.games.stats.Stats;
import com.google.android.gms.games.video.Videos;
import com.google.android.gms.internal.bh;
import com.google.android.gms.internal.sq;

/**
 * The connected games client. Each call wraps the caller's result holder in the callbacks class
 * that reads the service's answer, and hands both to the service; a null holder (a
 * fire-and-forget call) goes without callbacks. Listeners are registered the same way, wrapped in
 * a listener holder.
 */
public final class GamesClientImpl {
    private final IGamesService service;

    public GamesClientImpl(IGamesService service) {
        this.service = service;
    }

    /** The room described by the first row of a room DataHolder. */
    static Room access$5500(DataHolder dataHolder) {
        return dataHolder.getCount() > 0 ? new RoomEntity(dataHolder, 0) : null;
    }

    private static AbstractGamesCallbacks achievementCallbacks(sq<Achievements.UpdateAchievementResult> holder) {
        return holder == null ? null : new AchievementUpdateCallback(holder);
    }

    // Achievements.

    public void zza(sq<Achievements.UpdateAchievementResult> holder, String achievementId) throws RemoteException {
        service.revealAchievement(achievementCallbacks(holder), achievementId);
    }

    public void zzb(sq<Achievements.UpdateAchievementResult> holder, String achievementId) throws RemoteException {
        service.unlockAchievement(achievementCallbacks(holder), achievementId);
    }

    public void zza(sq<Achievements.UpdateAchievementResult> holder, String achievementId, int numSteps) throws RemoteException {
        service.incrementAchievement(achievementCallbacks(holder), achievementId, numSteps);
    }

    public void zzb(sq<Achievements.UpdateAchievementResult> holder, String achievementId, int numSteps) throws RemoteException {
        service.setAchievementSteps(achievementCallbacks(holder), achievementId, numSteps);
    }

    // Saved games.

    public void zzf(sq<Snapshots.LoadSnapshotsResult> holder, boolean forceReload) throws RemoteException {
        service.loadSnapshots(new en(holder), forceReload);
    }

    public void zza(sq<Snapshots.OpenSnapshotResult> holder, String uniqueName, boolean createIfNotFound, int conflictPolicy) throws RemoteException {
        service.openSnapshot(new em(holder), uniqueName, createIfNotFound, conflictPolicy);
    }

    public void zza(sq<Snapshots.CommitSnapshotResult> holder, Snapshot snapshot, SnapshotMetadataChange change) throws RemoteException {
        service.commitSnapshot(new ek(holder), snapshot.getMetadata().getSnapshotId(),
                snapshot.getMetadata().getLastModifiedTimestamp(), change, snapshot.getSnapshotContents());
    }

    public void zzi(sq<Snapshots.DeleteSnapshotResult> holder, String snapshotId) throws RemoteException {
        service.deleteSnapshot(new el(holder), snapshotId);
    }

    public void zza(sq<Snapshots.OpenSnapshotResult> holder, String conflictId, String snapshotId, SnapshotMetadataChange change, SnapshotContents contents) throws RemoteException {
        service.resolveSnapshotConflict(new em(holder), conflictId, snapshotId, change, contents);
    }

    // Turn-based matches.

    public void zza(sq<TurnBasedMultiplayer.InitiateMatchResult> holder, TurnBasedMatchConfig config) throws RemoteException {
        service.createTurnBasedMatch(new es(holder), config);
    }

    public void zzg(sq<TurnBasedMultiplayer.LoadMatchResult> holder, String matchId) throws RemoteException {
        service.loadTurnBasedMatch(new eu(holder), matchId);
    }

    public void zzc(sq<TurnBasedMultiplayer.InitiateMatchResult> holder, String matchId) throws RemoteException {
        service.rematch(new es(holder), matchId);
    }

    public void zzd(sq<TurnBasedMultiplayer.InitiateMatchResult> holder, String invitationId) throws RemoteException {
        service.acceptTurnBasedInvitation(new es(holder), invitationId);
    }

    public void zza(sq<TurnBasedMultiplayer.UpdateMatchResult> holder, String matchId, byte[] data, String pendingParticipantId, ParticipantResult[] results) throws RemoteException {
        service.takeTurn(new ew(holder), matchId, data, pendingParticipantId, results);
    }

    public void zza(sq<TurnBasedMultiplayer.UpdateMatchResult> holder, String matchId, byte[] data, ParticipantResult[] results) throws RemoteException {
        service.finishTurnBasedMatch(new ew(holder), matchId, data, results);
    }

    public void zze(sq<TurnBasedMultiplayer.LeaveMatchResult> holder, String matchId) throws RemoteException {
        service.leaveTurnBasedMatch(new et(holder), matchId, null);
    }

    public void zza(sq<TurnBasedMultiplayer.LeaveMatchResult> holder, String matchId, String pendingParticipantId) throws RemoteException {
        service.leaveTurnBasedMatch(new et(holder), matchId, pendingParticipantId);
    }

    public void zzf(sq<TurnBasedMultiplayer.CancelMatchResult> holder, String matchId) throws RemoteException {
        service.cancelTurnBasedMatch(new er(holder), matchId);
    }

    public void zza(sq<TurnBasedMultiplayer.LoadMatchesResult> holder, int invitationSortOrder, int[] matchTurnStatuses) throws RemoteException {
        service.loadTurnBasedMatchesByStatus(new ex(holder), invitationSortOrder, matchTurnStatuses);
    }

    public void registerMatchUpdateListener(OnTurnBasedMatchUpdateReceivedListener listener) throws RemoteException {
        service.registerMatchUpdateListener(new cs(new bh<>(listener)));
    }

    // Quests.

    public void zzh(sq<Quests.AcceptQuestResult> holder, String questId) throws RemoteException {
        service.acceptQuest(new dn(holder), questId);
    }

    public void zzb(sq<Quests.ClaimMilestoneResult> holder, String questId, String milestoneId) throws RemoteException {
        service.claimMilestone(new dp(holder, milestoneId), questId, milestoneId);
    }

    public void zza(sq<Quests.LoadQuestsResult> holder, int[] questStates, int sortOrder, boolean forceReload) throws RemoteException {
        service.loadQuests(new dr(holder), questStates, forceReload);
    }

    public void zzb(sq<Quests.LoadQuestsResult> holder, boolean forceReload, String[] questIds) throws RemoteException {
        service.loadQuestsByIds(new dr(holder), forceReload, questIds);
    }

    public void registerQuestUpdateListener(QuestUpdateListener listener) throws RemoteException {
        service.registerQuestUpdateListener(new dq(new bh<>(listener)));
    }

    // Requests.

    public void zzb(sq<Requests.UpdateRequestsResult> holder, String[] requestIds) throws RemoteException {
        service.updateRequests(new ea(holder), requestIds, true);
    }

    public void zzc(sq<Requests.UpdateRequestsResult> holder, String[] requestIds) throws RemoteException {
        service.updateRequests(new ea(holder), requestIds, false);
    }

    public void zza(sq<Requests.LoadRequestsResult> holder, int requestDirection, int requestTypes, int sortOrder) throws RemoteException {
        service.loadRequests(new dz(holder), requestDirection, requestTypes, sortOrder);
    }

    public void registerRequestListener(OnRequestReceivedListener listener) throws RemoteException {
        service.registerRequestListener(new du(new bh<>(listener)));
    }

    // Video capture.

    public void zzi(sq<Videos.CaptureCapabilitiesResult> holder) throws RemoteException {
        service.getCaptureCapabilities(new CaptureCapabilitiesCallback(holder));
    }

    public void zzj(sq<Videos.CaptureStateResult> holder) throws RemoteException {
        service.getCaptureState(new CaptureStateCallback(holder));
    }

    public void zzb(sq<Videos.CaptureAvailableResult> holder, int captureMode) throws RemoteException {
        service.isCaptureAvailable(new CaptureAvailableCallback(holder), captureMode);
    }

    public void registerCaptureOverlayStateListener(Videos.CaptureOverlayStateListener listener) throws RemoteException {
        service.registerCaptureOverlayStateListener(new CaptureOverlayStateCallback(new bh<>(listener)));
    }

    // Players and stats.

    public void zza(sq<Players.LoadPlayersResult> holder, String playerId, boolean forceReload) throws RemoteException {
        service.loadPlayer(new dj(holder), playerId, forceReload);
    }

    public void zza(sq<Players.LoadPlayersResult> holder, int pageSize, boolean nextPage, boolean forceReload) throws RemoteException {
        service.loadPlayers(new dj(holder), "invitable", pageSize, nextPage, forceReload);
    }

    public void zza(sq<Players.LoadPlayersResult> holder, String collection, int pageSize, boolean nextPage, boolean forceReload) throws RemoteException {
        service.loadPlayers(new dj(holder), collection, pageSize, nextPage, forceReload);
    }

    public void zza(sq<Players.LoadPlayersResult> holder, boolean forceReload) throws RemoteException {
        service.loadConnectedPlayers(new dg(holder), forceReload);
    }

    public void zze(sq<Stats.LoadPlayerStatsResult> holder, boolean forceReload) throws RemoteException {
        service.loadPlayerStats(new df(holder), forceReload);
    }
}
