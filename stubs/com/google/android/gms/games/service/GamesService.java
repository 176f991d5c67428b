// Stand-in for the Play Games service (the sign-in service and game server inside Google Play
// services): a plain in-process service keeping its state in memory (the signed-in player, players,
// achievements, saved games, turn-based matches, quests, requests, stats and video capture) and
// answering each call through the client's callbacks with DataHolders and Bundles built from that
// state. The host-side methods at the end stand for what other players, the game server and the
// capture overlay do.
package com.google.android.gms.games.service;

import android.os.Bundle;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.zzc;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.internal.AbstractGamesCallbacks;
import com.google.android.gms.games.internal.IGamesService;
import com.google.android.gms.games.internal.constants.RequestType;
import com.google.android.gms.games.multiplayer.ParticipantResult;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    /** Answers unless the call asked for no answer. */
    private static void answerAchievement(AbstractGamesCallbacks callbacks, int statusCode, String achievementId) {
        if (callbacks != null) {
            callbacks.zzi(statusCode, achievementId);
        }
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
        for (AbstractGamesCallbacks listener : requestListeners) {
            listener.zzt(holder(GamesStatusCodes.STATUS_OK, request));
        }
        return requestId;
    }

    /** The player works the capture overlay: shown, capture started or stopped, dismissed. */
    public void changeCaptureOverlay(int overlayState) {
        captureState.putBoolean("IsOverlayVisible", overlayState != Videos.CAPTURE_OVERLAY_STATE_DISMISSED);
        if (overlayState == Videos.CAPTURE_OVERLAY_STATE_CAPTURE_STARTED || overlayState == Videos.CAPTURE_OVERLAY_STATE_CAPTURE_STOPPED) {
            captureState.putBoolean("IsCapturing", overlayState == Videos.CAPTURE_OVERLAY_STATE_CAPTURE_STARTED);
        }
        for (AbstractGamesCallbacks listener : overlayListeners) {
            listener.onCaptureOverlayStateChanged(overlayState);
        }
    }
}
