package com.google.android.gms.games.internal;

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
    // Achievements: each answered through zzi(int, String).
    void revealAchievement(AbstractGamesCallbacks callbacks, String achievementId) throws RemoteException;

    void unlockAchievement(AbstractGamesCallbacks callbacks, String achievementId) throws RemoteException;

    void incrementAchievement(AbstractGamesCallbacks callbacks, String achievementId, int numSteps) throws RemoteException;

    void setAchievementSteps(AbstractGamesCallbacks callbacks, String achievementId, int numSteps) throws RemoteException;

    // Saved games: load through zzN, open and resolve through either zza(DataHolder, ...), commit
    // through zzO, delete through zzk(int, String).
    void loadSnapshots(AbstractGamesCallbacks callbacks, boolean forceReload) throws RemoteException;

    void openSnapshot(AbstractGamesCallbacks callbacks, String uniqueName, boolean createIfNotFound, int conflictPolicy) throws RemoteException;

    void commitSnapshot(AbstractGamesCallbacks callbacks, String snapshotId, long openedTimestamp, SnapshotMetadataChange change, SnapshotContents contents) throws RemoteException;

    void deleteSnapshot(AbstractGamesCallbacks callbacks, String snapshotId) throws RemoteException;

    void resolveSnapshotConflict(AbstractGamesCallbacks callbacks, String conflictId, String snapshotId, SnapshotMetadataChange change, SnapshotContents contents) throws RemoteException;

    // Turn-based matches: create, rematch and accept through zzv, load through zzu, take turn and
    // finish through zzw, leave through zzx, cancel through zzj(int, String), load by status
    // through zzc(int, Bundle); the listener gets zzy and onTurnBasedMatchRemoved.
    void createTurnBasedMatch(AbstractGamesCallbacks callbacks, TurnBasedMatchConfig config) throws RemoteException;

    void loadTurnBasedMatch(AbstractGamesCallbacks callbacks, String matchId) throws RemoteException;

    void rematch(AbstractGamesCallbacks callbacks, String matchId) throws RemoteException;

    void acceptTurnBasedInvitation(AbstractGamesCallbacks callbacks, String invitationId) throws RemoteException;

    void takeTurn(AbstractGamesCallbacks callbacks, String matchId, byte[] data, String pendingParticipantId, ParticipantResult[] results) throws RemoteException;

    void finishTurnBasedMatch(AbstractGamesCallbacks callbacks, String matchId, byte[] data, ParticipantResult[] results) throws RemoteException;

    void leaveTurnBasedMatch(AbstractGamesCallbacks callbacks, String matchId, String pendingParticipantId) throws RemoteException;

    void cancelTurnBasedMatch(AbstractGamesCallbacks callbacks, String matchId) throws RemoteException;

    void loadTurnBasedMatchesByStatus(AbstractGamesCallbacks callbacks, int invitationSortOrder, int[] matchTurnStatuses) throws RemoteException;

    void registerMatchUpdateListener(AbstractGamesCallbacks callbacks) throws RemoteException;

    // Quests: accept through zzQ, claim through zzP, loads through zzT; the listener gets zzR.
    void acceptQuest(AbstractGamesCallbacks callbacks, String questId) throws RemoteException;

    void claimMilestone(AbstractGamesCallbacks callbacks, String questId, String milestoneId) throws RemoteException;

    void loadQuests(AbstractGamesCallbacks callbacks, int[] questStates, boolean forceReload) throws RemoteException;

    void loadQuestsByIds(AbstractGamesCallbacks callbacks, boolean forceReload, String[] questIds) throws RemoteException;

    void registerQuestUpdateListener(AbstractGamesCallbacks callbacks) throws RemoteException;

    // Requests: accept or dismiss through zzK, load through zzd(int, Bundle); the listener gets
    // zzt and onRequestRemoved.
    void updateRequests(AbstractGamesCallbacks callbacks, String[] requestIds, boolean accept) throws RemoteException;

    void loadRequests(AbstractGamesCallbacks callbacks, int requestDirection, int requestTypes, int sortOrder) throws RemoteException;

    void registerRequestListener(AbstractGamesCallbacks callbacks) throws RemoteException;

    // Video capture: zza(int, VideoCapabilities), zzi(int, Bundle), zzd(int, boolean); the listener
    // gets onCaptureOverlayStateChanged.
    void getCaptureCapabilities(AbstractGamesCallbacks callbacks) throws RemoteException;

    void getCaptureState(AbstractGamesCallbacks callbacks) throws RemoteException;

    void isCaptureAvailable(AbstractGamesCallbacks callbacks, int captureMode) throws RemoteException;

    void registerCaptureOverlayStateListener(AbstractGamesCallbacks callbacks) throws RemoteException;

    // Players and stats: one player through zzl, a collection's page through zzm, connected players
    // through zzaf, stats through zzW.
    void loadPlayer(AbstractGamesCallbacks callbacks, String playerId, boolean forceReload) throws RemoteException;

    void loadPlayers(AbstractGamesCallbacks callbacks, String collection, int pageSize, boolean nextPage, boolean forceReload) throws RemoteException;

    void loadConnectedPlayers(AbstractGamesCallbacks callbacks, boolean forceReload) throws RemoteException;

    void loadPlayerStats(AbstractGamesCallbacks callbacks, boolean forceReload) throws RemoteException;
}
