// Stand-in for the Play Games service (the sign-in service and game server inside Google Play
// services): a plain in-process service keeping its state in memory (the signed-in player, players,
// achievements, saved games, turn-based matches, quests, requests, stats, video capture,
// leaderboards, real-time rooms, invitations, events, social invites, games, notifications and
// profile) and answering each call through the client's callbacks with DataHolders and Bundles
// built from that state. It asks the app where to show its popups over the app's IGamesClient
// binder. The host-side methods stand for what other players, the game server and the capture
// overlay do.
package com.google.android.gms.games.service;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Gravity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.zzc;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Notifications;
import com.google.android.gms.games.internal.AbstractGamesCallbacks;
import com.google.android.gms.games.internal.AbstractGamesClient;
import com.google.android.gms.games.internal.IGamesClient;
import com.google.android.gms.games.internal.IGamesService;
import com.google.android.gms.games.internal.PopupLocationInfoParcelable;
import com.google.android.gms.games.internal.constants.RequestType;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.games.request.Requests;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.games.video.VideoCapabilities;
import com.google.android.gms.games.video.Videos;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GamesService implements IGamesService {
    public static final int ACHIEVEMENT_STATE_UNLOCKED = 0;
    public static final int ACHIEVEMENT_STATE_REVEALED = 1;
    public static final int ACHIEVEMENT_STATE_HIDDEN = 2;

    private final String playerId;
    private boolean accountAvailable = true;
    private int sessions;
    private int counter;

    private final Map<String, String> playerNames = new LinkedHashMap<>();
    private final Map<String, List<String>> collections = new LinkedHashMap<>();
    private final Map<String, Integer> pageCursors = new LinkedHashMap<>();
    private final Map<String, int[]> achievements = new LinkedHashMap<>(); // {state, steps, totalSteps}
    private final Map<String, SavedGame> snapshots = new LinkedHashMap<>();
    private final Map<String, Match> matches = new LinkedHashMap<>();
    private final Map<String, String> matchInvitations = new LinkedHashMap<>();
    private final Map<String, QuestState> quests = new LinkedHashMap<>();
    private final Map<String, Bundle> requests = new LinkedHashMap<>();
    private final List<AbstractGamesCallbacks> matchListeners = new ArrayList<>();
    private final List<AbstractGamesCallbacks> questListeners = new ArrayList<>();
    private final List<AbstractGamesCallbacks> requestListeners = new ArrayList<>();
    private final List<AbstractGamesCallbacks> overlayListeners = new ArrayList<>();
    private final boolean[] captureModes = {true, false};
    private final Bundle captureState = new Bundle();
    private boolean signedIn;
    private IGamesClient gamesClient;
    private final List<String> shownPopups = new ArrayList<>();
    private final Set<String> announcedAchievements = new HashSet<>();

    public GamesService(String playerId, String displayName) {
        this.playerId = playerId;
        playerNames.put(playerId, displayName);
    }

    /** Signs the player in for a new session; false when the device has no account. */
    public boolean signIn() {
        if (!accountAvailable) {
            return false;
        }
        sessions++;
        signedIn = true;
        return true;
    }

    private String newId(String prefix) {
        return prefix + (++counter);
    }

    private static DataHolder holder(int statusCode, List<Bundle> rows) {
        DataHolder dataHolder = new DataHolder(statusCode);
        for (Bundle row : rows) {
            dataHolder.addRow(row);
        }
        return dataHolder;
    }

    private static DataHolder holder(int statusCode, Bundle row) {
        return new DataHolder(statusCode).addRow(row);
    }

    // Achievements.

    @Override
    public void revealAchievement(AbstractGamesCallbacks callbacks, String achievementId) {
        int[] achievement = achievements.get(achievementId);
        if (achievement != null && achievement[0] == ACHIEVEMENT_STATE_HIDDEN) {
            achievement[0] = ACHIEVEMENT_STATE_REVEALED;
        }
        answerAchievement(callbacks, achievement == null ? GamesStatusCodes.STATUS_ACHIEVEMENT_UNKNOWN : GamesStatusCodes.STATUS_OK, achievementId);
    }

    @Override
    public void unlockAchievement(AbstractGamesCallbacks callbacks, String achievementId) {
        int[] achievement = achievements.get(achievementId);
        if (achievement != null) {
            achievement[0] = ACHIEVEMENT_STATE_UNLOCKED;
            achievement[1] = achievement[2];
        }
        answerAchievement(callbacks, achievement == null ? GamesStatusCodes.STATUS_ACHIEVEMENT_UNKNOWN : GamesStatusCodes.STATUS_OK, achievementId);
    }

    @Override
    public void incrementAchievement(AbstractGamesCallbacks callbacks, String achievementId, int numSteps) {
        int[] achievement = achievements.get(achievementId);
        int statusCode = stepsRefusal(achievement);
        if (statusCode == GamesStatusCodes.STATUS_OK) {
            setSteps(achievement, achievement[1] + numSteps);
        }
        answerAchievement(callbacks, statusCode, achievementId);
    }

    @Override
    public void setAchievementSteps(AbstractGamesCallbacks callbacks, String achievementId, int numSteps) {
        int[] achievement = achievements.get(achievementId);
        int statusCode = stepsRefusal(achievement);
        if (statusCode == GamesStatusCodes.STATUS_OK) {
            setSteps(achievement, Math.max(achievement[1], numSteps));
        }
        answerAchievement(callbacks, statusCode, achievementId);
    }

    private static int stepsRefusal(int[] achievement) {
        return achievement == null ? GamesStatusCodes.STATUS_ACHIEVEMENT_UNKNOWN
                : achievement[2] == 0 ? GamesStatusCodes.STATUS_ACHIEVEMENT_NOT_INCREMENTAL : GamesStatusCodes.STATUS_OK;
    }

    private static void setSteps(int[] achievement, int steps) {
        achievement[1] = Math.min(steps, achievement[2]);
        if (achievement[1] == achievement[2]) {
            achievement[0] = ACHIEVEMENT_STATE_UNLOCKED;
        }
    }

    /** Shows the popup of a newly unlocked achievement; answers unless the call asked for no answer. */
    private void answerAchievement(AbstractGamesCallbacks callbacks, int statusCode, String achievementId) {
        if (statusCode == GamesStatusCodes.STATUS_OK && achievements.get(achievementId)[0] == ACHIEVEMENT_STATE_UNLOCKED
                && announcedAchievements.add(achievementId)) {
            showPopup("Achievement unlocked: " + achievementId);
        }
        if (callbacks != null) {
            callbacks.zzi(statusCode, achievementId);
        }
    }

    /** All the game's achievements, hidden ones included; only for a signed-in player. */
    @Override
    public void loadAchievements(AbstractGamesCallbacks callbacks, boolean forceReload) {
        if (!signedIn) {
            callbacks.zzh(DataHolder.zzcD(GoogleApiClient.SIGN_IN_REQUIRED));
            return;
        }
        List<Bundle> rows = new ArrayList<>();
        for (Map.Entry<String, int[]> achievement : achievements.entrySet()) {
            Bundle row = new Bundle();
            row.putString("external_achievement_id", achievement.getKey());
            row.putInt("state", achievement.getValue()[0]);
            row.putInt("current_steps", achievement.getValue()[1]);
            row.putInt("total_steps", achievement.getValue()[2]);
            rows.add(row);
        }
        callbacks.zzh(holder(GamesStatusCodes.STATUS_OK, rows));
    }

    // Saved games.

    private static final class SavedGame {
        String snapshotId;
        String uniqueName;
        String description;
        long lastModified;
        byte[] bytes = new byte[0];
        SavedGame conflict;
        String conflictId;
    }

    private static Bundle snapshotRow(SavedGame game) {
        Bundle row = new Bundle();
        row.putString("external_snapshot_id", game.snapshotId);
        row.putString("unique_name", game.uniqueName);
        row.putString("description", game.description);
        row.putLong("last_modified_timestamp", game.lastModified);
        return row;
    }

    private SavedGame snapshotById(String snapshotId) {
        for (SavedGame game : snapshots.values()) {
            if (game.snapshotId.equals(snapshotId)) {
                return game;
            }
        }
        return null;
    }

    @Override
    public void loadSnapshots(AbstractGamesCallbacks callbacks, boolean forceReload) {
        // Like most calls here, this answers without checking signedIn; only loadAchievements,
        // getToken and getServerAuthCode check it. The Play Games service answers only a signed-in
        // player.
        List<Bundle> rows = new ArrayList<>();
        for (SavedGame game : snapshots.values()) {
            rows.add(snapshotRow(game));
        }
        callbacks.zzN(holder(GamesStatusCodes.STATUS_OK, rows));
    }

    @Override
    public void openSnapshot(AbstractGamesCallbacks callbacks, String uniqueName, boolean createIfNotFound, int conflictPolicy) {
        SavedGame game = snapshots.get(uniqueName);
        if (game == null && !createIfNotFound) {
            callbacks.zza(DataHolder.zzcD(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND), (zzc) null);
            return;
        }
        if (game == null) {
            game = new SavedGame();
            game.snapshotId = newId("snapshot-");
            game.uniqueName = uniqueName;
            game.lastModified = ++counter;
            snapshots.put(uniqueName, game);
        }
        if (game.conflict != null && conflictPolicy == Snapshots.RESOLUTION_POLICY_MANUAL) {
            DataHolder both = holder(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT,
                    Arrays.asList(snapshotRow(game), snapshotRow(game.conflict)));
            callbacks.zza(both, game.conflictId, new zzc(game.bytes), new zzc(game.conflict.bytes), new zzc(game.bytes));
            return;
        }
        if (game.conflict != null) {
            // Any automatic policy but "last known good" (2) keeps the version written last.
            if (conflictPolicy != 2) {
                game.bytes = game.conflict.bytes;
                game.description = game.conflict.description;
                game.lastModified = game.conflict.lastModified;
            }
            game.conflict = null;
            game.conflictId = null;
        }
        callbacks.zza(holder(GamesStatusCodes.STATUS_OK, snapshotRow(game)), new zzc(game.bytes));
    }

    @Override
    public void commitSnapshot(AbstractGamesCallbacks callbacks, String snapshotId, long openedTimestamp, SnapshotMetadataChange change, SnapshotContents contents) {
        SavedGame game = snapshotById(snapshotId);
        if (game == null) {
            callbacks.zzO(DataHolder.zzcD(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND));
            return;
        }
        SavedGame target = game;
        if (openedTimestamp < game.lastModified) {
            // Written since this copy was opened: kept aside as a conflict for the next open.
            target = new SavedGame();
            target.snapshotId = game.snapshotId;
            target.uniqueName = game.uniqueName;
            target.description = game.description;
            game.conflict = target;
            game.conflictId = newId("conflict-");
        }
        target.bytes = contents.readFully();
        // Only the change's description is applied; its played time, progress value and cover
        // image are dropped. The real service stores them with the snapshot.
        if (change != null && change.getDescription() != null) {
            target.description = change.getDescription();
        }
        target.lastModified = ++counter;
        callbacks.zzO(holder(GamesStatusCodes.STATUS_OK, snapshotRow(target)));
    }

    @Override
    public void deleteSnapshot(AbstractGamesCallbacks callbacks, String snapshotId) {
        SavedGame game = snapshotById(snapshotId);
        if (game == null) {
            callbacks.zzk(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, snapshotId);
            return;
        }
        snapshots.remove(game.uniqueName);
        callbacks.zzk(GamesStatusCodes.STATUS_OK, snapshotId);
    }

    @Override
    public void resolveSnapshotConflict(AbstractGamesCallbacks callbacks, String conflictId, String snapshotId, SnapshotMetadataChange change, SnapshotContents contents) {
        SavedGame game = snapshotById(snapshotId);
        if (game == null) {
            callbacks.zza(DataHolder.zzcD(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND), (zzc) null);
            return;
        }
        if (game.conflictId == null || !game.conflictId.equals(conflictId)) {
            callbacks.zza(DataHolder.zzcD(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT_MISSING), (zzc) null);
            return;
        }
        game.bytes = contents.readFully();
        if (change != null && change.getDescription() != null) {
            game.description = change.getDescription();
        }
        game.lastModified = ++counter;
        game.conflict = null;
        game.conflictId = null;
        callbacks.zza(holder(GamesStatusCodes.STATUS_OK, snapshotRow(game)), new zzc(game.bytes));
    }

    // Turn-based matches.

    private static final class Match {
        String matchId;
        int status = TurnBasedMatch.MATCH_STATUS_ACTIVE;
        int turnStatus;
        byte[] data;
        String pendingParticipantId;
        String rematchId;
        List<String> participantIds = new ArrayList<>();
    }

    private static Bundle matchRow(Match match) {
        Bundle row = new Bundle();
        row.putString("external_match_id", match.matchId);
        row.putInt("status", match.status);
        row.putInt("user_match_status", match.turnStatus);
        row.putByteArray("data", match.data);
        row.putString("pending_participant_external_id", match.pendingParticipantId);
        row.putString("rematch_id", match.rematchId);
        return row;
    }

    private Match newMatch(List<String> participantIds, String pendingParticipantId) {
        Match match = new Match();
        match.matchId = newId("match-");
        match.participantIds.addAll(participantIds);
        match.pendingParticipantId = pendingParticipantId;
        match.turnStatus = playerId.equals(pendingParticipantId)
                ? TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN : TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN;
        matches.put(match.matchId, match);
        return match;
    }

    /** The status that refuses a turn on this match, or STATUS_OK. */
    private int turnRefusal(Match match, boolean myTurnNeeded) {
        if (match == null) {
            return GamesStatusCodes.STATUS_MATCH_NOT_FOUND;
        }
        boolean myTurn = match.status == TurnBasedMatch.MATCH_STATUS_ACTIVE && playerId.equals(match.pendingParticipantId);
        if (match.status != TurnBasedMatch.MATCH_STATUS_ACTIVE || myTurn != myTurnNeeded) {
            return GamesStatusCodes.STATUS_MATCH_ERROR_INVALID_MATCH_STATE;
        }
        return GamesStatusCodes.STATUS_OK;
    }

    @Override
    public void createTurnBasedMatch(AbstractGamesCallbacks callbacks, TurnBasedMatchConfig config) {
        List<String> participants = new ArrayList<>();
        participants.add(playerId);
        participants.addAll(Arrays.asList(config.getInvitedPlayerIds()));
        callbacks.zzv(holder(GamesStatusCodes.STATUS_OK, matchRow(newMatch(participants, playerId))));
    }

    @Override
    public void loadTurnBasedMatch(AbstractGamesCallbacks callbacks, String matchId) {
        Match match = matches.get(matchId);
        callbacks.zzu(match == null ? DataHolder.zzcD(GamesStatusCodes.STATUS_MATCH_NOT_FOUND)
                : holder(GamesStatusCodes.STATUS_OK, matchRow(match)));
    }

    @Override
    public void rematch(AbstractGamesCallbacks callbacks, String matchId) {
        Match match = matches.get(matchId);
        if (match == null) {
            callbacks.zzv(DataHolder.zzcD(GamesStatusCodes.STATUS_MATCH_NOT_FOUND));
        } else if (match.status != TurnBasedMatch.MATCH_STATUS_COMPLETE) {
            callbacks.zzv(DataHolder.zzcD(GamesStatusCodes.STATUS_MATCH_ERROR_INVALID_MATCH_STATE));
        } else if (match.rematchId != null) {
            callbacks.zzv(DataHolder.zzcD(GamesStatusCodes.STATUS_MATCH_ERROR_ALREADY_REMATCHED));
        } else {
            Match next = newMatch(match.participantIds, playerId);
            match.rematchId = next.matchId;
            callbacks.zzv(holder(GamesStatusCodes.STATUS_OK, matchRow(next)));
        }
    }

    @Override
    public void acceptTurnBasedInvitation(AbstractGamesCallbacks callbacks, String invitationId) {
        Match match = matches.get(matchInvitations.remove(invitationId));
        removeInvitation(invitationId);
        if (match == null) {
            callbacks.zzv(DataHolder.zzcD(GamesStatusCodes.STATUS_MATCH_NOT_FOUND));
            return;
        }
        match.turnStatus = TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN;
        callbacks.zzv(holder(GamesStatusCodes.STATUS_OK, matchRow(match)));
    }

    @Override
    public void takeTurn(AbstractGamesCallbacks callbacks, String matchId, byte[] data, String pendingParticipantId, ParticipantResult[] results) {
        Match match = matches.get(matchId);
        int refusal = turnRefusal(match, true);
        if (refusal == GamesStatusCodes.STATUS_OK && !match.participantIds.contains(pendingParticipantId)) {
            refusal = GamesStatusCodes.STATUS_MATCH_ERROR_INVALID_PARTICIPANT_STATE;
        }
        if (refusal != GamesStatusCodes.STATUS_OK) {
            callbacks.zzw(DataHolder.zzcD(refusal));
            return;
        }
        // The participant results passed in are ignored here, while the real service records them
        // with the match.
        match.data = data;
        match.pendingParticipantId = pendingParticipantId;
        match.turnStatus = playerId.equals(pendingParticipantId)
                ? TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN : TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN;
        callbacks.zzw(holder(GamesStatusCodes.STATUS_OK, matchRow(match)));
    }

    @Override
    public void finishTurnBasedMatch(AbstractGamesCallbacks callbacks, String matchId, byte[] data, ParticipantResult[] results) {
        Match match = matches.get(matchId);
        int refusal = turnRefusal(match, true);
        if (refusal != GamesStatusCodes.STATUS_OK) {
            callbacks.zzw(DataHolder.zzcD(refusal));
            return;
        }
        // As in takeTurn, the results are ignored, so a finished match carries no per-participant
        // outcome, unlike in the real service.
        match.data = data;
        endMatch(match, TurnBasedMatch.MATCH_STATUS_COMPLETE);
        callbacks.zzw(holder(GamesStatusCodes.STATUS_OK, matchRow(match)));
    }

    private static void endMatch(Match match, int status) {
        match.status = status;
        match.turnStatus = TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE;
        match.pendingParticipantId = null;
    }

    @Override
    public void leaveTurnBasedMatch(AbstractGamesCallbacks callbacks, String matchId, String pendingParticipantId) {
        Match match = matches.get(matchId);
        boolean duringTurn = pendingParticipantId != null;
        int refusal = turnRefusal(match, duringTurn);
        if (refusal == GamesStatusCodes.STATUS_OK && duringTurn
                && (playerId.equals(pendingParticipantId) || !match.participantIds.contains(pendingParticipantId))) {
            refusal = GamesStatusCodes.STATUS_MATCH_ERROR_INVALID_PARTICIPANT_STATE;
        }
        if (refusal != GamesStatusCodes.STATUS_OK) {
            callbacks.zzx(DataHolder.zzcD(refusal));
            return;
        }
        match.participantIds.remove(playerId);
        if (duringTurn) {
            match.pendingParticipantId = pendingParticipantId;
        }
        match.turnStatus = TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE;
        callbacks.zzx(holder(GamesStatusCodes.STATUS_OK, matchRow(match)));
    }

    @Override
    public void cancelTurnBasedMatch(AbstractGamesCallbacks callbacks, String matchId) {
        Match match = matches.get(matchId);
        if (match == null) {
            callbacks.zzj(GamesStatusCodes.STATUS_MATCH_NOT_FOUND, matchId);
            return;
        }
        endMatch(match, TurnBasedMatch.MATCH_STATUS_CANCELED);
        callbacks.zzj(GamesStatusCodes.STATUS_OK, matchId);
        for (AbstractGamesCallbacks listener : matchListeners) {
            listener.onTurnBasedMatchRemoved(matchId);
        }
    }

    @Override
    public void loadTurnBasedMatchesByStatus(AbstractGamesCallbacks callbacks, int invitationSortOrder, int[] matchTurnStatuses) {
        // invitationSortOrder is ignored and no invitations section is filled, though the
        // library's LoadMatchesResponse also carries pending invitations. Matches whose turn
        // status is INVITED appear under none of the keys.
        Bundle response = new Bundle();
        for (int turnStatus : matchTurnStatuses) {
            String key = turnStatus == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN ? LoadMatchesResponse.KEY_MY_TURN
                    : turnStatus == TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN ? LoadMatchesResponse.KEY_THEIR_TURN
                    : turnStatus == TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE ? LoadMatchesResponse.KEY_COMPLETE : null;
            if (key == null) {
                continue;
            }
            List<Bundle> rows = new ArrayList<>();
            for (Match match : matches.values()) {
                if (match.turnStatus == turnStatus) {
                    rows.add(matchRow(match));
                }
            }
            response.putParcelable(key, holder(GamesStatusCodes.STATUS_OK, rows));
        }
        callbacks.zzc(GamesStatusCodes.STATUS_OK, response);
    }

    @Override
    public void registerMatchUpdateListener(AbstractGamesCallbacks callbacks) {
        matchListeners.add(callbacks);
    }

    // Quests.

    private static final class QuestState {
        String questId;
        int state = Quest.STATE_OPEN;
        String[] milestoneIds;
        int[] milestoneStates;
    }

    private static Bundle questRow(QuestState quest) {
        Bundle row = new Bundle();
        row.putString("external_quest_id", quest.questId);
        row.putInt("quest_state", quest.state);
        row.putStringArray("milestone_ids", quest.milestoneIds);
        row.putIntArray("milestone_states", quest.milestoneStates);
        return row;
    }

    @Override
    public void acceptQuest(AbstractGamesCallbacks callbacks, String questId) {
        QuestState quest = quests.get(questId);
        if (quest == null || quest.state != Quest.STATE_OPEN) {
            callbacks.zzQ(DataHolder.zzcD(GamesStatusCodes.STATUS_QUEST_NO_LONGER_AVAILABLE));
            return;
        }
        quest.state = Quest.STATE_ACCEPTED;
        Arrays.fill(quest.milestoneStates, Milestone.STATE_NOT_COMPLETED);
        callbacks.zzQ(holder(GamesStatusCodes.STATUS_OK, questRow(quest)));
    }

    @Override
    public void claimMilestone(AbstractGamesCallbacks callbacks, String questId, String milestoneId) {
        QuestState quest = quests.get(questId);
        int index = quest == null ? -1 : Arrays.asList(quest.milestoneIds).indexOf(milestoneId);
        int statusCode = GamesStatusCodes.STATUS_OK;
        if (index < 0 || quest.milestoneStates[index] == Milestone.STATE_CLAIMED) {
            statusCode = index < 0 ? GamesStatusCodes.STATUS_MILESTONE_CLAIM_FAILED : GamesStatusCodes.STATUS_MILESTONE_CLAIMED_PREVIOUSLY;
        } else if (quest.milestoneStates[index] != Milestone.STATE_COMPLETED_NOT_CLAIMED) {
            statusCode = GamesStatusCodes.STATUS_MILESTONE_CLAIM_FAILED;
        }
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            callbacks.zzP(DataHolder.zzcD(statusCode));
            return;
        }
        quest.milestoneStates[index] = Milestone.STATE_CLAIMED;
        callbacks.zzP(holder(GamesStatusCodes.STATUS_OK, questRow(quest)));
    }

    @Override
    public void loadQuests(AbstractGamesCallbacks callbacks, int[] questStates, boolean forceReload) {
        List<Bundle> rows = new ArrayList<>();
        for (QuestState quest : quests.values()) {
            for (int state : questStates) {
                if (quest.state == state) {
                    rows.add(questRow(quest));
                }
            }
        }
        callbacks.zzT(holder(GamesStatusCodes.STATUS_OK, rows));
    }

    @Override
    public void loadQuestsByIds(AbstractGamesCallbacks callbacks, boolean forceReload, String[] questIds) {
        List<Bundle> rows = new ArrayList<>();
        for (String questId : questIds) {
            if (quests.containsKey(questId)) {
                rows.add(questRow(quests.get(questId)));
            }
        }
        callbacks.zzT(holder(GamesStatusCodes.STATUS_OK, rows));
    }

    @Override
    public void registerQuestUpdateListener(AbstractGamesCallbacks callbacks) {
        questListeners.add(callbacks);
    }

    // Requests.

    @Override
    public void updateRequests(AbstractGamesCallbacks callbacks, String[] requestIds, boolean accept) {
        List<Bundle> rows = new ArrayList<>();
        int succeeded = 0;
        for (String requestId : requestIds) {
            boolean found = requests.remove(requestId) != null;
            Bundle row = new Bundle();
            row.putString("external_request_id", requestId);
            row.putInt("outcome", found ? Requests.REQUEST_UPDATE_OUTCOME_SUCCESS : Requests.REQUEST_UPDATE_OUTCOME_FAIL);
            rows.add(row);
            if (found) {
                succeeded++;
                for (AbstractGamesCallbacks listener : requestListeners) {
                    listener.onRequestRemoved(requestId);
                }
            }
        }
        int statusCode = succeeded == requestIds.length ? GamesStatusCodes.STATUS_OK
                : succeeded == 0 ? GamesStatusCodes.STATUS_REQUEST_UPDATE_TOTAL_FAILURE
                : GamesStatusCodes.STATUS_REQUEST_UPDATE_PARTIAL_SUCCESS;
        callbacks.zzK(holder(statusCode, rows));
    }

    @Override
    public void loadRequests(AbstractGamesCallbacks callbacks, int requestDirection, int requestTypes, int sortOrder) {
        // sortOrder is ignored here, so rows come in the order requests were received. The real
        // service sorts by the order asked for.
        Bundle response = new Bundle();
        for (int type : new int[] {GameRequest.TYPE_GIFT, GameRequest.TYPE_WISH}) {
            if ((requestTypes & type) == 0) {
                continue;
            }
            List<Bundle> rows = new ArrayList<>();
            for (Bundle request : requests.values()) {
                // Only requests received are kept here; sent ones leave with the game server.
                if (requestDirection == Requests.REQUEST_DIRECTION_INBOUND && request.getInt("type") == type) {
                    rows.add(request);
                }
            }
            response.putParcelable(RequestType.zziC(type), holder(GamesStatusCodes.STATUS_OK, rows));
        }
        callbacks.zzd(GamesStatusCodes.STATUS_OK, response);
    }

    /** A gift or wish to known players; like the game server, the service keeps no copy of it. */
    @Override
    public void sendRequest(AbstractGamesCallbacks callbacks, int requestType, byte[] data, String[] recipientIds) {
        for (String recipientId : recipientIds) {
            if (!playerNames.containsKey(recipientId) || recipientId.equals(playerId)) {
                callbacks.zzL(DataHolder.zzcD(GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_INVALID_OPERATION));
                return;
            }
        }
        Bundle request = new Bundle();
        request.putString("external_request_id", newId("request-"));
        request.putInt("type", requestType);
        request.putString("sender_external_player_id", playerId);
        request.putStringArray("recipient_ids", recipientIds.clone());
        request.putByteArray("data", data);
        callbacks.zzL(holder(GamesStatusCodes.STATUS_OK, request));
    }

    /** One row per request type with the number of requests received. */
    @Override
    public void loadRequestSummaries(AbstractGamesCallbacks callbacks) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (Bundle request : requests.values()) {
            Integer count = counts.get(request.getInt("type"));
            counts.put(request.getInt("type"), count == null ? 1 : count + 1);
        }
        List<Bundle> rows = new ArrayList<>();
        for (Map.Entry<Integer, Integer> count : counts.entrySet()) {
            Bundle row = new Bundle();
            row.putInt("type", count.getKey());
            row.putInt("count", count.getValue());
            rows.add(row);
        }
        callbacks.zzM(holder(GamesStatusCodes.STATUS_OK, rows));
    }

    @Override
    public void registerRequestListener(AbstractGamesCallbacks callbacks) {
        requestListeners.add(callbacks);
    }

    // Video capture.

    @Override
    public void getCaptureCapabilities(AbstractGamesCallbacks callbacks) {
        callbacks.zza(GamesStatusCodes.STATUS_OK, new VideoCapabilities(captureModes));
    }

    @Override
    public void getCaptureState(AbstractGamesCallbacks callbacks) {
        callbacks.zzi(GamesStatusCodes.STATUS_OK, new Bundle(captureState));
    }

    @Override
    public void isCaptureAvailable(AbstractGamesCallbacks callbacks, int captureMode) {
        if (captureMode < 0 || captureMode >= captureModes.length) {
            callbacks.zzd(GamesStatusCodes.STATUS_VIDEO_UNSUPPORTED, false);
            return;
        }
        callbacks.zzd(GamesStatusCodes.STATUS_OK, captureModes[captureMode] && !captureState.getBoolean("IsCapturing"));
    }

    @Override
    public void registerCaptureOverlayStateListener(AbstractGamesCallbacks callbacks) {
        overlayListeners.add(callbacks);
    }

    // The capture in progress (or the last one) and the videos of the captures that were stopped.
    private String captureId;
    private final List<String> videoIds = new ArrayList<>();

    private static Uri videoUri(String videoId) {
        return Uri.parse("content://videos.invalid/" + videoId);
    }

    @Override
    public void listVideos(AbstractGamesCallbacks callbacks) {
        List<Bundle> rows = new ArrayList<>();
        for (String videoId : videoIds) {
            Bundle row = new Bundle();
            row.putString("external_video_id", videoId);
            row.putString("uri", videoUri(videoId).toString());
            rows.add(row);
        }
        callbacks.zzX(holder(GamesStatusCodes.STATUS_OK, rows));
    }

    @Override
    public void stopCapture(AbstractGamesCallbacks callbacks) {
        if (!captureState.getBoolean("IsCapturing")) {
            callbacks.zza(GamesStatusCodes.STATUS_VIDEO_NOT_ACTIVE, (Uri) null);
            return;
        }
        changeCaptureOverlay(Videos.CAPTURE_OVERLAY_STATE_CAPTURE_STOPPED);
        callbacks.zza(GamesStatusCodes.STATUS_OK, videoUri(captureId));
    }

    /** Whether a capture runs; the overlay here has no pause, so a capture is never paused. */
    @Override
    public void getCaptureStreamingAvailability(AbstractGamesCallbacks callbacks) {
        callbacks.zza(GamesStatusCodes.STATUS_OK, captureState.getBoolean("IsCapturing"), false);
    }

    @Override
    public void getCaptureStreamingUrl(AbstractGamesCallbacks callbacks) {
        boolean capturing = captureState.getBoolean("IsCapturing");
        callbacks.zzl(capturing ? GamesStatusCodes.STATUS_OK : GamesStatusCodes.STATUS_VIDEO_NOT_ACTIVE,
                capturing ? "https://stream.invalid/" + captureId : null);
    }

    /** The stream's metadata: who streams, and which capture. */
    @Override
    public void getCaptureStreamingMetadata(AbstractGamesCallbacks callbacks) {
        boolean capturing = captureState.getBoolean("IsCapturing");
        callbacks.zzd(capturing ? GamesStatusCodes.STATUS_OK : GamesStatusCodes.STATUS_VIDEO_NOT_ACTIVE,
                capturing ? playerNames.get(playerId) : null, capturing ? captureId : null);
    }

    @Override
    public void registerCaptureRuntimeErrorCallback(AbstractGamesCallbacks callbacks) {
        // The callback is answered once with success and not kept, so no capture runtime error
        // ever reaches it. The real service keeps the callback to report later errors.
        callbacks.zzao(new Status(GamesStatusCodes.STATUS_OK));
    }

    // Players and stats.

    private Bundle playerRow(String id) {
        Bundle row = new Bundle();
        row.putString("player_id", id);
        row.putString("display_name", playerNames.get(id));
        return row;
    }

    @Override
    public void loadPlayer(AbstractGamesCallbacks callbacks, String id, boolean forceReload) {
        List<Bundle> rows = new ArrayList<>();
        if (playerNames.containsKey(id)) {
            rows.add(playerRow(id));
        }
        callbacks.zzl(holder(GamesStatusCodes.STATUS_OK, rows));
    }

    @Override
    public void loadPlayers(AbstractGamesCallbacks callbacks, String collection, int pageSize, boolean nextPage, boolean forceReload) {
        List<String> ids = collections.containsKey(collection) ? collections.get(collection) : new ArrayList<String>();
        int from = nextPage && pageCursors.containsKey(collection) ? pageCursors.get(collection) : 0;
        int to = Math.min(ids.size(), from + pageSize);
        pageCursors.put(collection, to);
        List<Bundle> rows = new ArrayList<>();
        for (String id : ids.subList(from, to)) {
            rows.add(playerRow(id));
        }
        callbacks.zzm(holder(GamesStatusCodes.STATUS_OK, rows));
    }

    @Override
    public void loadConnectedPlayers(AbstractGamesCallbacks callbacks, boolean forceReload) {
        List<Bundle> rows = new ArrayList<>();
        List<String> ids = collections.get("connected");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            rows.add(playerRow(ids.get(i)));
        }
        callbacks.zzaf(holder(GamesStatusCodes.STATUS_OK, rows));
    }

    @Override
    public void loadPlayerStats(AbstractGamesCallbacks callbacks, boolean forceReload) {
        Bundle row = new Bundle();
        row.putInt("num_sessions", sessions);
        callbacks.zzW(holder(GamesStatusCodes.STATUS_OK, row));
    }

    // Host side: the device, the game server, other players and the capture overlay.

    public void setAccountAvailable(boolean available) {
        accountAvailable = available;
    }

    /** Adds a player to the named collections ("invitable", "played_with", "connected"). */
    public void addPlayer(String id, String displayName, String... collectionNames) {
        playerNames.put(id, displayName);
        for (String name : collectionNames) {
            if (!collections.containsKey(name)) {
                collections.put(name, new ArrayList<String>());
            }
            collections.get(name).add(id);
        }
    }

    /** Defines an achievement of the game; totalSteps 0 makes a standard (not incremental) one. */
    public void defineAchievement(String achievementId, int totalSteps, boolean hidden) {
        achievements.put(achievementId, new int[] {hidden ? ACHIEVEMENT_STATE_HIDDEN : ACHIEVEMENT_STATE_REVEALED, 0, totalSteps});
    }

    public int getAchievementState(String achievementId) {
        return achievements.get(achievementId)[0];
    }

    public int getAchievementSteps(String achievementId) {
        return achievements.get(achievementId)[1];
    }

    /** Another player invites this one to a turn-based match, having played the first turn. */
    public String receiveMatchInvitation(String inviterId, byte[] data) {
        Match match = newMatch(Arrays.asList(inviterId, playerId), playerId);
        match.turnStatus = TurnBasedMatch.MATCH_TURN_STATUS_INVITED;
        match.data = data;
        String invitationId = newId("invitation-");
        matchInvitations.put(invitationId, match.matchId);
        addInvitation(invitationId, Invitation.INVITATION_TYPE_TURN_BASED, inviterId, match.matchId);
        return invitationId;
    }

    /** The player whose turn it is plays it and hands the turn back to this player. */
    public void playOpponentTurn(String matchId, byte[] data) {
        Match match = matches.get(matchId);
        match.data = data;
        match.pendingParticipantId = playerId;
        match.turnStatus = TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN;
        for (AbstractGamesCallbacks listener : matchListeners) {
            listener.zzy(holder(GamesStatusCodes.STATUS_OK, matchRow(match)));
        }
    }

    /** Defines an open quest of the game with its milestones. */
    public void defineQuest(String questId, String... milestoneIds) {
        QuestState quest = new QuestState();
        quest.questId = questId;
        quest.milestoneIds = milestoneIds.clone();
        quest.milestoneStates = new int[milestoneIds.length];
        Arrays.fill(quest.milestoneStates, Milestone.STATE_NOT_STARTED);
        quests.put(questId, quest);
    }

    /** The player reaches a milestone of an accepted quest: the quest is completed. */
    public void reachMilestone(String questId, String milestoneId) {
        QuestState quest = quests.get(questId);
        if (quest.state != Quest.STATE_ACCEPTED) {
            return;
        }
        quest.milestoneStates[Arrays.asList(quest.milestoneIds).indexOf(milestoneId)] = Milestone.STATE_COMPLETED_NOT_CLAIMED;
        quest.state = Quest.STATE_COMPLETED;
        for (AbstractGamesCallbacks listener : questListeners) {
            listener.zzR(holder(GamesStatusCodes.STATUS_OK, questRow(quest)));
        }
    }

    /** Another player sends this one a gift or wish; returns the request id. */
    public String receiveRequest(String senderId, int type, byte[] data) {
        Bundle request = new Bundle();
        String requestId = newId("request-");
        request.putString("external_request_id", requestId);
        request.putInt("type", type);
        request.putString("sender_external_player_id", senderId);
        request.putByteArray("data", data);
        requests.put(requestId, request);
        addNotification(Notifications.NOTIFICATION_TYPE_REQUEST);
        for (AbstractGamesCallbacks listener : requestListeners) {
            listener.zzt(holder(GamesStatusCodes.STATUS_OK, request));
        }
        return requestId;
    }

    /** The player works the capture overlay: shown, capture started or stopped, dismissed. */
    public void changeCaptureOverlay(int overlayState) {
        boolean wasCapturing = captureState.getBoolean("IsCapturing");
        if (!wasCapturing && overlayState == Videos.CAPTURE_OVERLAY_STATE_CAPTURE_STARTED) {
            captureId = newId("capture-");
        } else if (wasCapturing && overlayState == Videos.CAPTURE_OVERLAY_STATE_CAPTURE_STOPPED) {
            videoIds.add(captureId);
        }
        captureState.putBoolean("IsOverlayVisible", overlayState != Videos.CAPTURE_OVERLAY_STATE_DISMISSED);
        if (overlayState == Videos.CAPTURE_OVERLAY_STATE_CAPTURE_STARTED || overlayState == Videos.CAPTURE_OVERLAY_STATE_CAPTURE_STOPPED) {
            captureState.putBoolean("IsCapturing", overlayState == Videos.CAPTURE_OVERLAY_STATE_CAPTURE_STARTED);
        }
        for (AbstractGamesCallbacks listener : overlayListeners) {
            listener.onCaptureOverlayStateChanged(overlayState);
        }
    }

    // Popups: the service asks the app where to show each one.

    private static final int DEFAULT_POPUP_GRAVITY = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

    @Override
    public void setGamesClient(IBinder binder) {
        gamesClient = AbstractGamesClient.asInterface(binder);
    }

    private void showPopup(String text) {
        PopupLocationInfoParcelable location = null;
        try {
            location = gamesClient == null ? null : gamesClient.zzDX();
        } catch (RemoteException e) {
            // The app is gone: the popup goes to the default place.
        }
        shownPopups.add(text + " @" + (location == null ? DEFAULT_POPUP_GRAVITY : location.getGravity()));
    }

    // Sign-in and tokens.

    @Override
    public void signOut(AbstractGamesCallbacks callbacks) {
        signedIn = false;
        gamesClient = null;
        callbacks.zzal(new Status(GamesStatusCodes.STATUS_OK));
    }

    @Override
    public void getToken(AbstractGamesCallbacks callbacks) {
        if (!signedIn) {
            callbacks.zzh(GoogleApiClient.SIGN_IN_REQUIRED, (String) null);
            return;
        }
        // The token is built only from the player id and the session count, for example
        // "token-p1-2" on the second sign-in. It is no OAuth token such as the real service
        // returns.
        callbacks.zzh(GamesStatusCodes.STATUS_OK, "token-" + playerId + "-" + sessions);
    }

    @Override
    public void getServerAuthCode(AbstractGamesCallbacks callbacks, String serverClientId) {
        int statusCode = !signedIn ? GoogleApiClient.SIGN_IN_REQUIRED
                : serverClientId == null || serverClientId.isEmpty() ? GamesStatusCodes.STATUS_APP_MISCONFIGURED : GamesStatusCodes.STATUS_OK;
        callbacks.zzh(statusCode, statusCode == GamesStatusCodes.STATUS_OK ? newId("auth-" + serverClientId + "-" + playerId + "-") : null);
    }

    // Profile, XP and player search.

    private boolean profileVisible = true;
    private final List<Bundle> xpEvents = new ArrayList<>();
    private final List<String> stockImages = new ArrayList<>();

    @Override
    public void loadProfileSettings(AbstractGamesCallbacks callbacks) {
        Bundle row = new Bundle();
        row.putBoolean("profile_visible", profileVisible);
        row.putString("gamer_tag", playerNames.get(playerId));
        callbacks.zzV(holder(GamesStatusCodes.STATUS_OK, row));
    }

    @Override
    public void updateProfileSettings(AbstractGamesCallbacks callbacks, boolean visible) {
        profileVisible = visible;
        callbacks.zzip(GamesStatusCodes.STATUS_OK);
    }

    @Override
    public void updateGamerProfile(AbstractGamesCallbacks callbacks, String gamerTag) {
        playerNames.put(playerId, gamerTag);
        Bundle profile = new Bundle();
        profile.putString("gamer_tag", gamerTag);
        callbacks.zzh(GamesStatusCodes.STATUS_OK, profile);
    }

    @Override
    public void loadXpStream(AbstractGamesCallbacks callbacks, int count) {
        List<Bundle> newestFirst = new ArrayList<>(xpEvents);
        Collections.reverse(newestFirst);
        callbacks.zzU(holder(GamesStatusCodes.STATUS_OK, newestFirst.subList(0, Math.min(count, newestFirst.size()))));
    }

    @Override
    public void loadXpForGameCategories(AbstractGamesCallbacks callbacks) {
        Bundle xp = new Bundle();
        ArrayList<String> categories = new ArrayList<>();
        for (Bundle event : xpEvents) {
            String category = event.getString("game_category");
            if (!categories.contains(category)) {
                categories.add(category);
            }
            xp.putLong(category, xp.getLong(category) + event.getLong("xp"));
        }
        xp.putStringArrayList("game_category_list", categories);
        callbacks.zzf(GamesStatusCodes.STATUS_OK, xp);
    }

    @Override
    public void loadStockProfileImages(AbstractGamesCallbacks callbacks) {
        List<Bundle> rows = new ArrayList<>();
        for (String url : stockImages) {
            Bundle row = new Bundle();
            row.putString("image_url", url);
            rows.add(row);
        }
        callbacks.zzY(holder(GamesStatusCodes.STATUS_OK, rows));
    }

    @Override
    public void searchPlayers(AbstractGamesCallbacks callbacks, String query) {
        List<Bundle> rows = new ArrayList<>();
        for (String id : playerNames.keySet()) {
            if (!id.equals(playerId) && playerNames.get(id).toLowerCase().startsWith(query.toLowerCase())) {
                rows.add(playerRow(id));
            }
        }
        callbacks.zzag(holder(GamesStatusCodes.STATUS_OK, rows));
    }

    // Leaderboards: each keeps every player's best score.

    private final Map<String, String> leaderboardNames = new LinkedHashMap<>();
    private final Map<String, Map<String, Long>> leaderboardScores = new LinkedHashMap<>();

    private static Bundle leaderboardRow(String leaderboardId, String name) {
        Bundle row = new Bundle();
        row.putString("external_leaderboard_id", leaderboardId);
        row.putString("name", name);
        return row;
    }

    /** The leaderboard's scores, best first, each row with its rank. */
    private List<Bundle> rankedScores(String leaderboardId) {
        List<Map.Entry<String, Long>> scores = new ArrayList<>(leaderboardScores.get(leaderboardId).entrySet());
        Collections.sort(scores, (a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Bundle> rows = new ArrayList<>();
        for (Map.Entry<String, Long> score : scores) {
            Bundle row = new Bundle();
            row.putString("external_leaderboard_id", leaderboardId);
            row.putString("player_id", score.getKey());
            row.putLong("raw_score", score.getValue());
            row.putLong("rank", rows.size() + 1);
            rows.add(row);
        }
        return rows;
    }

    @Override
    public void loadLeaderboards(AbstractGamesCallbacks callbacks, boolean forceReload) {
        List<Bundle> rows = new ArrayList<>();
        for (Map.Entry<String, String> leaderboard : leaderboardNames.entrySet()) {
            rows.add(leaderboardRow(leaderboard.getKey(), leaderboard.getValue()));
        }
        callbacks.zzj(holder(GamesStatusCodes.STATUS_OK, rows));
    }

    @Override
    public void loadScores(AbstractGamesCallbacks callbacks, String leaderboardId, int maxResults) {
        if (!leaderboardNames.containsKey(leaderboardId)) {
            callbacks.zza(DataHolder.zzcD(GamesStatusCodes.STATUS_APP_MISCONFIGURED), DataHolder.zzcD(GamesStatusCodes.STATUS_APP_MISCONFIGURED));
            return;
        }
        List<Bundle> rows = rankedScores(leaderboardId);
        callbacks.zza(holder(GamesStatusCodes.STATUS_OK, leaderboardRow(leaderboardId, leaderboardNames.get(leaderboardId))),
                holder(GamesStatusCodes.STATUS_OK, rows.subList(0, Math.min(maxResults, rows.size()))));
    }

    @Override
    public void loadPlayerScore(AbstractGamesCallbacks callbacks, String leaderboardId) {
        if (!leaderboardNames.containsKey(leaderboardId)) {
            callbacks.zzJ(DataHolder.zzcD(GamesStatusCodes.STATUS_APP_MISCONFIGURED));
            return;
        }
        List<Bundle> rows = new ArrayList<>();
        for (Bundle row : rankedScores(leaderboardId)) {
            if (playerId.equals(row.getString("player_id"))) {
                rows.add(row);
            }
        }
        callbacks.zzJ(holder(GamesStatusCodes.STATUS_OK, rows));
    }

    @Override
    public void submitScore(AbstractGamesCallbacks callbacks, String leaderboardId, long score) {
        if (!leaderboardNames.containsKey(leaderboardId)) {
            callbacks.zzk(DataHolder.zzcD(GamesStatusCodes.STATUS_APP_MISCONFIGURED));
            return;
        }
        // One best score per player is kept, with no daily or weekly spans and no public or social
        // collections. Play Games leaderboards keep bests per span and per collection.
        Long best = leaderboardScores.get(leaderboardId).get(playerId);
        boolean newBest = best == null || score > best;
        if (newBest) {
            leaderboardScores.get(leaderboardId).put(playerId, score);
        }
        Bundle row = new Bundle();
        row.putString("external_leaderboard_id", leaderboardId);
        row.putString("player_id", playerId);
        row.putLong("raw_score", score);
        row.putBoolean("new_best", newBest);
        callbacks.zzk(holder(GamesStatusCodes.STATUS_OK, row));
    }

    @Override
    public void resetLeaderboard(AbstractGamesCallbacks callbacks, String leaderboardId) {
        if (!leaderboardNames.containsKey(leaderboardId)) {
            callbacks.zziu(GamesStatusCodes.STATUS_APP_MISCONFIGURED);
            return;
        }
        leaderboardScores.get(leaderboardId).remove(playerId);
        callbacks.zziu(GamesStatusCodes.STATUS_OK);
    }

    // Real-time rooms: the room's participants, who is still invited, the open auto-match slots,
    // and this player's callbacks while in the room.

    private static final class RoomState {
        String roomId;
        int status;
        int autoMatchSlots;
        final List<String> joined = new ArrayList<>();
        final List<String> invited = new ArrayList<>();
        AbstractGamesCallbacks callbacks;
    }

    private final Map<String, RoomState> rooms = new LinkedHashMap<>();
    private final Map<String, List<byte[]>> messagesTo = new LinkedHashMap<>();
    private int messageTokens;

    private static DataHolder roomHolder(RoomState room) {
        Bundle row = new Bundle();
        row.putString("external_room_id", room.roomId);
        row.putInt("status", room.status);
        return holder(GamesStatusCodes.STATUS_OK, row);
    }

    @Override
    public void createRoom(AbstractGamesCallbacks callbacks, String[] invitedPlayerIds, int autoMatchPlayers) {
        boolean known = invitedPlayerIds.length > 0 || autoMatchPlayers > 0;
        for (String id : invitedPlayerIds) {
            known &= playerNames.containsKey(id) && !id.equals(playerId);
        }
        if (!known) {
            callbacks.zzz(DataHolder.zzcD(GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_INVALID_OPERATION));
            return;
        }
        RoomState room = new RoomState();
        room.roomId = newId("room-");
        room.joined.add(playerId);
        room.invited.addAll(Arrays.asList(invitedPlayerIds));
        room.autoMatchSlots = autoMatchPlayers;
        room.status = room.invited.isEmpty() ? Room.ROOM_STATUS_AUTO_MATCHING : Room.ROOM_STATUS_INVITING;
        room.callbacks = callbacks;
        rooms.put(room.roomId, room);
        callbacks.zzz(roomHolder(room));
        if (room.invited.isEmpty()) {
            callbacks.zzC(roomHolder(room));
        } else {
            callbacks.zza(roomHolder(room), invitedPlayerIds.clone());
        }
    }

    @Override
    public void joinRoom(AbstractGamesCallbacks callbacks, String invitationId) {
        Bundle invitation = invitations.get(invitationId);
        if (invitation == null || invitation.getInt("type") != Invitation.INVITATION_TYPE_REAL_TIME) {
            callbacks.zzA(DataHolder.zzcD(GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_INVALID_OPERATION));
            return;
        }
        removeInvitation(invitationId);
        RoomState room = rooms.get(invitation.getString("external_room_id"));
        room.invited.remove(playerId);
        room.joined.add(playerId);
        room.callbacks = callbacks;
        callbacks.zzA(roomHolder(room));
        connectIfComplete(room);
    }

    /** Once nobody is awaited, the room connects: its peers, then the room itself. */
    private void connectIfComplete(RoomState room) {
        if (!room.invited.isEmpty() || room.autoMatchSlots > 0 || room.status == Room.ROOM_STATUS_ACTIVE) {
            return;
        }
        AbstractGamesCallbacks callbacks = room.callbacks;
        room.status = Room.ROOM_STATUS_CONNECTING;
        callbacks.zzB(roomHolder(room));
        List<String> peers = new ArrayList<>(room.joined);
        peers.remove(playerId);
        callbacks.zze(roomHolder(room), peers.toArray(new String[0]));
        for (String peer : peers) {
            callbacks.onP2PConnected(peer);
        }
        room.status = Room.ROOM_STATUS_ACTIVE;
        callbacks.zzE(roomHolder(room));
        callbacks.zzD(roomHolder(room));
    }

    @Override
    public void leaveRoom(AbstractGamesCallbacks callbacks, String roomId) {
        RoomState room = rooms.get(roomId);
        if (room == null || !room.joined.contains(playerId)) {
            callbacks.onLeftRoom(GamesStatusCodes.STATUS_REAL_TIME_ROOM_NOT_JOINED, roomId);
            return;
        }
        rooms.remove(roomId);
        callbacks.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
    }

    private int deliver(String roomId, String recipientId, byte[] messageData) {
        RoomState room = rooms.get(roomId);
        if (room == null || !room.joined.contains(playerId)) {
            return GamesStatusCodes.STATUS_REAL_TIME_ROOM_NOT_JOINED;
        }
        // No message length limit is checked here, though the library caps both reliable and
        // unreliable real-time messages.
        if (room.status != Room.ROOM_STATUS_ACTIVE || recipientId.equals(playerId) || !room.joined.contains(recipientId)) {
            return GamesStatusCodes.STATUS_REAL_TIME_MESSAGE_SEND_FAILED;
        }
        if (!messagesTo.containsKey(recipientId)) {
            messagesTo.put(recipientId, new ArrayList<byte[]>());
        }
        messagesTo.get(recipientId).add(messageData.clone());
        return GamesStatusCodes.STATUS_OK;
    }

    @Override
    public int sendReliableMessage(AbstractGamesCallbacks callbacks, byte[] messageData, String roomId, String recipientParticipantId) {
        int tokenId = ++messageTokens;
        callbacks.zzb(deliver(roomId, recipientParticipantId, messageData), tokenId, recipientParticipantId);
        return tokenId;
    }

    @Override
    public void sendUnreliableMessage(AbstractGamesCallbacks callbacks, byte[] messageData, String roomId, String[] recipientParticipantIds) {
        int statusCode = GamesStatusCodes.STATUS_OK;
        for (String recipientId : recipientParticipantIds) {
            int delivered = deliver(roomId, recipientId, messageData);
            statusCode = statusCode == GamesStatusCodes.STATUS_OK ? delivered : statusCode;
        }
        callbacks.zziw(statusCode);
    }

    // Invitations, to rooms and to turn-based matches.

    private final Map<String, Bundle> invitations = new LinkedHashMap<>();
    private final List<AbstractGamesCallbacks> invitationListeners = new ArrayList<>();

    private void addInvitation(String invitationId, int type, String inviterId, String gameId) {
        Bundle row = new Bundle();
        row.putString("external_invitation_id", invitationId);
        row.putInt("type", type);
        row.putString("inviter_id", inviterId);
        row.putString(type == Invitation.INVITATION_TYPE_REAL_TIME ? "external_room_id" : "external_match_id", gameId);
        invitations.put(invitationId, row);
        addNotification(Notifications.NOTIFICATION_TYPE_MULTIPLAYER);
        for (AbstractGamesCallbacks listener : invitationListeners) {
            listener.zzs(holder(GamesStatusCodes.STATUS_OK, row));
        }
    }

    private void removeInvitation(String invitationId) {
        matchInvitations.remove(invitationId);
        if (invitations.remove(invitationId) != null) {
            for (AbstractGamesCallbacks listener : invitationListeners) {
                listener.onInvitationRemoved(invitationId);
            }
        }
    }

    @Override
    public void loadInvitations(AbstractGamesCallbacks callbacks) {
        callbacks.zzr(holder(GamesStatusCodes.STATUS_OK, new ArrayList<>(invitations.values())));
    }

    @Override
    public void registerInvitationListener(AbstractGamesCallbacks callbacks) {
        invitationListeners.add(callbacks);
    }

    /** The invitation of that kind, or null. */
    private Bundle invitation(String invitationId, boolean turnBased) {
        Bundle row = invitations.get(invitationId);
        int type = turnBased ? Invitation.INVITATION_TYPE_TURN_BASED : Invitation.INVITATION_TYPE_REAL_TIME;
        return row != null && row.getInt("type") == type ? row : null;
    }

    @Override
    public void declineInvitation(AbstractGamesCallbacks callbacks, String invitationId, boolean turnBased) {
        Bundle row = invitation(invitationId, turnBased);
        int statusCode = row == null ? GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_INVALID_OPERATION : GamesStatusCodes.STATUS_OK;
        if (row != null) {
            removeInvitation(invitationId);
            if (turnBased) {
                endMatch(matches.get(row.getString("external_match_id")), TurnBasedMatch.MATCH_STATUS_CANCELED);
            } else {
                rooms.get(row.getString("external_room_id")).invited.remove(playerId);
            }
        }
        if (turnBased) {
            callbacks.zzis(statusCode);
        } else {
            callbacks.zzam(new Status(statusCode));
        }
    }

    @Override
    public void dismissInvitation(AbstractGamesCallbacks callbacks, String invitationId, boolean turnBased) {
        int statusCode = invitation(invitationId, turnBased) == null
                ? GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_INVALID_OPERATION : GamesStatusCodes.STATUS_OK;
        if (statusCode == GamesStatusCodes.STATUS_OK) {
            removeInvitation(invitationId);
        }
        if (turnBased) {
            callbacks.zzit(statusCode);
        } else {
            callbacks.zzir(statusCode);
        }
    }

    @Override
    public void dismissTurnBasedMatch(AbstractGamesCallbacks callbacks, String matchId) {
        if (matches.remove(matchId) == null) {
            callbacks.zzan(new Status(GamesStatusCodes.STATUS_MATCH_NOT_FOUND));
            return;
        }
        callbacks.zzan(new Status(GamesStatusCodes.STATUS_OK));
        for (AbstractGamesCallbacks listener : matchListeners) {
            listener.onTurnBasedMatchRemoved(matchId);
        }
    }

    // Events: the game's events and their totals; increments of unknown events are dropped.

    private final Map<String, Long> events = new LinkedHashMap<>();

    @Override
    public void loadEvents(AbstractGamesCallbacks callbacks, boolean forceReload) {
        List<Bundle> rows = new ArrayList<>();
        for (Map.Entry<String, Long> event : events.entrySet()) {
            Bundle row = new Bundle();
            row.putString("external_event_id", event.getKey());
            row.putLong("value", event.getValue());
            rows.add(row);
        }
        callbacks.zzi(holder(GamesStatusCodes.STATUS_OK, rows));
    }

    @Override
    public void incrementEvent(String eventId, int numIncrements) {
        if (events.containsKey(eventId)) {
            events.put(eventId, events.get(eventId) + numIncrements);
        }
    }

    // Social invites between this player and others: pending until accepted, ignored or canceled.

    private static final int SOCIAL_INVITE_PENDING = 0;
    private static final int SOCIAL_INVITE_ACCEPTED = 1;
    private static final int SOCIAL_INVITE_IGNORED = 2;
    private static final int SOCIAL_INVITE_CANCELED = 3;

    private final Map<String, Bundle> socialInvites = new LinkedHashMap<>();

    private Bundle newSocialInvite(String senderId, String recipientId) {
        Bundle invite = new Bundle();
        invite.putString("external_invite_id", newId("social-invite-"));
        invite.putString("sender_id", senderId);
        invite.putString("recipient_id", recipientId);
        invite.putInt("status", SOCIAL_INVITE_PENDING);
        socialInvites.put(invite.getString("external_invite_id"), invite);
        return invite;
    }

    /** Moves a pending invite that this player sent (or received) to the new status. */
    private DataHolder updateSocialInvite(String inviteId, boolean sentByMe, int newStatus) {
        Bundle invite = socialInvites.get(inviteId);
        if (invite == null || invite.getInt("status") != SOCIAL_INVITE_PENDING
                || !playerId.equals(invite.getString(sentByMe ? "sender_id" : "recipient_id"))) {
            return DataHolder.zzcD(GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_INVALID_OPERATION);
        }
        invite.putInt("status", newStatus);
        return holder(GamesStatusCodes.STATUS_OK, invite);
    }

    @Override
    public void loadSocialInvites(AbstractGamesCallbacks callbacks) {
        List<Bundle> rows = new ArrayList<>();
        for (Bundle invite : socialInvites.values()) {
            if (invite.getInt("status") == SOCIAL_INVITE_PENDING) {
                rows.add(invite);
            }
        }
        callbacks.zzah(holder(GamesStatusCodes.STATUS_OK, rows));
    }

    @Override
    public void sendSocialInvite(AbstractGamesCallbacks callbacks, String recipientId) {
        if (!playerNames.containsKey(recipientId) || recipientId.equals(playerId)) {
            callbacks.zzZ(DataHolder.zzcD(GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_INVALID_OPERATION));
            return;
        }
        callbacks.zzZ(holder(GamesStatusCodes.STATUS_OK, newSocialInvite(playerId, recipientId)));
    }

    @Override
    public void acceptSocialInvite(AbstractGamesCallbacks callbacks, String inviteId) {
        callbacks.zzaa(updateSocialInvite(inviteId, false, SOCIAL_INVITE_ACCEPTED));
    }

    @Override
    public void ignoreSocialInvite(AbstractGamesCallbacks callbacks, String inviteId) {
        callbacks.zzad(updateSocialInvite(inviteId, false, SOCIAL_INVITE_IGNORED));
    }

    @Override
    public void cancelSocialInvite(AbstractGamesCallbacks callbacks, String inviteId) {
        callbacks.zzae(updateSocialInvite(inviteId, true, SOCIAL_INVITE_CANCELED));
    }

    // Games: the catalogue, each game's platform instances, and the player's mute settings.

    private final Map<String, String> gameNames = new LinkedHashMap<>();
    private final Map<String, String[]> gameInstances = new LinkedHashMap<>();
    private final Set<String> mutedGames = new HashSet<>();

    private static Bundle gameRow(String gameId, String displayName) {
        Bundle row = new Bundle();
        row.putString("external_game_id", gameId);
        row.putString("display_name", displayName);
        return row;
    }

    @Override
    public void loadGame(AbstractGamesCallbacks callbacks, String gameId) {
        callbacks.zzn(gameNames.containsKey(gameId) ? holder(GamesStatusCodes.STATUS_OK, gameRow(gameId, gameNames.get(gameId)))
                : DataHolder.zzcD(GamesStatusCodes.STATUS_GAME_NOT_FOUND));
    }

    @Override
    public void loadGameInstances(AbstractGamesCallbacks callbacks, String gameId) {
        if (!gameNames.containsKey(gameId)) {
            callbacks.zzp(DataHolder.zzcD(GamesStatusCodes.STATUS_GAME_NOT_FOUND));
            return;
        }
        List<Bundle> rows = new ArrayList<>();
        for (String packageName : gameInstances.get(gameId)) {
            Bundle row = gameRow(gameId, gameNames.get(gameId));
            row.putString("package_name", packageName);
            rows.add(row);
        }
        callbacks.zzp(holder(GamesStatusCodes.STATUS_OK, rows));
    }

    @Override
    public void loadGameSearchSuggestions(AbstractGamesCallbacks callbacks, String query) {
        List<Bundle> rows = new ArrayList<>();
        for (Map.Entry<String, String> game : gameNames.entrySet()) {
            if (game.getValue().toLowerCase().startsWith(query.toLowerCase())) {
                rows.add(gameRow(game.getKey(), game.getValue()));
            }
        }
        callbacks.zzq(holder(GamesStatusCodes.STATUS_OK, rows));
    }

    /** A game's app content: one section per kind of content the game has. */
    @Override
    public void loadAppContent(AbstractGamesCallbacks callbacks, String gameId) {
        if (!gameNames.containsKey(gameId)) {
            callbacks.zza(new DataHolder[] {DataHolder.zzcD(GamesStatusCodes.STATUS_GAME_NOT_FOUND)});
            return;
        }
        List<Bundle> sections = new ArrayList<>();
        for (Object[] kind : new Object[][] {{"achievements", achievements.size()}, {"leaderboards", leaderboardNames.size()},
                {"events", events.size()}}) {
            Bundle section = new Bundle();
            section.putString("section_type", (String) kind[0]);
            section.putInt("card_count", (Integer) kind[1]);
            sections.add(section);
        }
        callbacks.zza(new DataHolder[] {holder(GamesStatusCodes.STATUS_OK, sections)});
    }

    @Override
    public void loadGameMuteStatus(AbstractGamesCallbacks callbacks, String gameId) {
        if (!gameNames.containsKey(gameId)) {
            callbacks.zzG(DataHolder.zzcD(GamesStatusCodes.STATUS_GAME_NOT_FOUND));
            return;
        }
        Bundle row = new Bundle();
        row.putString("external_game_id", gameId);
        row.putBoolean("muted", mutedGames.contains(gameId));
        callbacks.zzG(holder(GamesStatusCodes.STATUS_OK, row));
    }

    @Override
    public void updateGameMuteStatus(AbstractGamesCallbacks callbacks, String gameId, boolean muted) {
        if (!gameNames.containsKey(gameId)) {
            callbacks.zza(GamesStatusCodes.STATUS_GAME_NOT_FOUND, gameId, muted);
            return;
        }
        if (muted) {
            mutedGames.add(gameId);
        } else {
            mutedGames.remove(gameId);
        }
        callbacks.zza(GamesStatusCodes.STATUS_OK, gameId, muted);
    }

    // Notifications: unseen counts per notification type, and the contact setting.

    private final Bundle notifications = new Bundle();
    private boolean contactEnabled = true;

    private void addNotification(int type) {
        String key = String.valueOf(type);
        notifications.putInt(key, notifications.getInt(key) + 1);
    }

    @Override
    public void loadInboxCount(AbstractGamesCallbacks callbacks) {
        callbacks.zzg(GamesStatusCodes.STATUS_OK, new Bundle(notifications));
    }

    @Override
    public void clearNotifications(AbstractGamesCallbacks callbacks, int notificationTypes) {
        for (String key : new ArrayList<>(notifications.keySet())) {
            if ((Integer.parseInt(key) & notificationTypes) != 0) {
                notifications.remove(key);
            }
        }
        callbacks.zzDW();
    }

    @Override
    public void loadContactSettings(AbstractGamesCallbacks callbacks) {
        Bundle row = new Bundle();
        row.putBoolean("mobile_notifications_enabled", contactEnabled);
        callbacks.zzI(holder(GamesStatusCodes.STATUS_OK, row));
    }

    @Override
    public void updateContactSettings(AbstractGamesCallbacks callbacks, boolean enabled) {
        contactEnabled = enabled;
        callbacks.zzio(GamesStatusCodes.STATUS_OK);
    }

    // Host side, part 2: where popups went, other players in leaderboards, rooms and social invites,
    // the game's catalogue, events and XP.

    public List<String> getShownPopups() {
        return shownPopups;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void defineLeaderboard(String leaderboardId, String name) {
        leaderboardNames.put(leaderboardId, name);
        leaderboardScores.put(leaderboardId, new LinkedHashMap<String, Long>());
    }

    /** Another player's best score on a leaderboard. */
    public void postScore(String otherPlayerId, String leaderboardId, long score) {
        leaderboardScores.get(leaderboardId).put(otherPlayerId, score);
    }

    /** Another player invites this one to a real-time room that the inviter has already joined. */
    public String receiveRoomInvitation(String inviterId) {
        RoomState room = new RoomState();
        room.roomId = newId("room-");
        room.joined.add(inviterId);
        room.invited.add(playerId);
        room.status = Room.ROOM_STATUS_INVITING;
        rooms.put(room.roomId, room);
        String invitationId = newId("invitation-");
        addInvitation(invitationId, Invitation.INVITATION_TYPE_REAL_TIME, inviterId, room.roomId);
        return invitationId;
    }

    /** Another player joins the room, invited or auto-matched. */
    public void joinRoomAs(String roomId, String participantId) {
        RoomState room = rooms.get(roomId);
        if (!room.invited.remove(participantId)) {
            if (room.autoMatchSlots == 0) {
                return;
            }
            room.autoMatchSlots--;
        }
        room.joined.add(participantId);
        room.callbacks.zzb(roomHolder(room), new String[] {participantId});
        connectIfComplete(room);
    }

    public void declineRoomAs(String roomId, String participantId) {
        RoomState room = rooms.get(roomId);
        if (room.invited.remove(participantId)) {
            room.callbacks.zzd(roomHolder(room), new String[] {participantId});
            connectIfComplete(room);
        }
    }

    /** Another player leaves the room; the room is disconnected once this player is alone in it. */
    public void leaveRoomAs(String roomId, String participantId) {
        RoomState room = rooms.get(roomId);
        if (!room.joined.remove(participantId)) {
            return;
        }
        room.callbacks.zzc(roomHolder(room), new String[] {participantId});
        room.callbacks.onP2PDisconnected(participantId);
        room.callbacks.zzf(roomHolder(room), new String[] {participantId});
        if (room.joined.size() == 1) {
            room.callbacks.zzF(roomHolder(room));
        }
    }

    /** Another player in the room sends this player a message. */
    public void sendRoomMessage(String roomId, String senderId, byte[] messageData) {
        RoomState room = rooms.get(roomId);
        if (room.joined.contains(senderId) && room.joined.contains(playerId)) {
            room.callbacks.onRealTimeMessageReceived(new RealTimeMessage(senderId, messageData.clone()));
        }
    }

    /** The messages this player sent to another participant. */
    public List<byte[]> getMessagesTo(String participantId) {
        return messagesTo.containsKey(participantId) ? messagesTo.get(participantId) : new ArrayList<byte[]>();
    }

    /** Another player sends this one a social invite; returns its id. */
    public String receiveSocialInvite(String senderId) {
        return newSocialInvite(senderId, playerId).getString("external_invite_id");
    }

    public void addGame(String gameId, String displayName, String... instancePackages) {
        gameNames.put(gameId, displayName);
        gameInstances.put(gameId, instancePackages.clone());
    }

    public void addStockProfileImage(String imageUrl) {
        stockImages.add(imageUrl);
    }

    public void defineEvent(String eventId) {
        events.put(eventId, 0L);
    }

    /** The player earns XP in a game of that category. */
    public void earnXp(String gameCategory, long xp) {
        Bundle event = new Bundle();
        event.putString("game_category", gameCategory);
        event.putLong("xp", xp);
        xpEvents.add(event);
    }
}
