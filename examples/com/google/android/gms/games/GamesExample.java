/*
 * Plays one game session against an in-memory GamesService. The service is set up with player-1
 * "Ada", two achievements, a leaderboard holding player-2's 900 and player-2 "Grace". A
 * GoogleApiClient connected to that service then drives AchievementsImpl, SnapshotsImpl and the
 * client's GamesClientImpl. Results come back either from .await() on pending results or through
 * the callback passed as the first argument of the GamesClientImpl calls. The room id reaches
 * later steps through a one-element array, because the anonymous listener can only capture
 * effectively final locals. The service also plays player-2 in the room and records the popups it
 * shows.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.internal.api.AchievementsImpl;
import com.google.android.gms.games.internal.api.SnapshotsImpl;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.service.GamesService;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's part: connect, unlock and increment an achievement, open and commit a saved game,
 * submit a score and read its rank, play in a real-time room with another player.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesExample {
    @Test
    public void play() throws Exception {
        GamesService service = new GamesService("player-1", "Ada");
        service.defineAchievement("first-win", 0, false);
        // ten-wins gets 10 where first-win gets 0, and it is the achievement incremented below.
        service.defineAchievement("ten-wins", 10, false);
        service.defineLeaderboard("high-scores", "High scores");
        // The leaderboard already holds 900 from player-2, above the 750 submitted later, so the
        // rank read back has another score to compare against.
        service.postScore("player-2", "high-scores", 900);
        service.addPlayer("player-2", "Grace");

        GoogleApiClient client = new GoogleApiClient(service);
        // Connects before any API call; every later call goes through this client.
        client.connect();
        System.out.println("connected: " + client.isConnected());

        AchievementsImpl achievements = new AchievementsImpl();
        // await() blocks until the unlock result is ready; its status code is printed.
        Achievements.UpdateAchievementResult unlocked = achievements.unlockImmediate(client, "first-win").await();
        System.out.println("unlock " + unlocked.getAchievementId() + ": status " + unlocked.getStatus().getStatusCode());
        // Adds 3 steps, then reads the stored step count straight from the service to show the
        // effect.
        Achievements.UpdateAchievementResult incremented = achievements.incrementImmediate(client, "ten-wins", 3).await();
        System.out.println("increment " + incremented.getAchievementId() + ": status " + incremented.getStatus().getStatusCode()
                + ", steps now " + service.getAchievementSteps("ten-wins"));

        SnapshotsImpl snapshots = new SnapshotsImpl();
        // Passing true lets this first open create "save-1"; the second open below passes false
        // and so reads the committed save.
        Snapshots.OpenSnapshotResult opened = snapshots.open(client, "save-1", true, Snapshots.RESOLUTION_POLICY_MANUAL).await();
        Snapshot snapshot = opened.getSnapshot();
        System.out.println("open " + snapshot.getMetadata().getUniqueName() + ": status " + opened.getStatus().getStatusCode()
                + ", id " + snapshot.getMetadata().getSnapshotId());
        snapshot.getSnapshotContents().writeBytes("level=3;gold=120".getBytes(StandardCharsets.UTF_8));
        // Commits the written bytes with the description "Level 3" and closes the snapshot; the
        // commit result carries the updated metadata.
        Snapshots.CommitSnapshotResult committed = snapshots.commitAndClose(client, snapshot, new SnapshotMetadataChange("Level 3")).await();
        System.out.println("commit: status " + committed.getStatus().getStatusCode() + ", description "
                + committed.getSnapshotMetadata().getDescription());

        // Reopens the save and reads its contents in full, which shows that the commit stored
        // "level=3;gold=120".
        byte[] saved = snapshots.open(client, "save-1", false, Snapshots.RESOLUTION_POLICY_MANUAL).await()
                .getSnapshot().getSnapshotContents().readFully();
        System.out.println("saved game reads back: " + new String(saved, StandardCharsets.UTF_8));

        GamesClientImpl games = client.getGamesClient();
        // The result callback comes first, then the leaderboard id and the score of 750.
        games.submitScore(result -> System.out.println("submit 750 to " + result.getScoreData().getLeaderboardId()
                + ": status " + result.getStatus().getStatusCode() + ", new best " + result.getScoreData().isNewBest()), "high-scores", 750);
        games.loadCurrentPlayerLeaderboardScore(result -> {
            LeaderboardScore score = result.getScore();
            System.out.println("my score " + score.getRawScore() + ", rank " + score.getRank());
        }, "high-scores");

        // One-element array so onRoomCreated can hand the room id to the code that follows.
        final String[] roomId = new String[1];
        RoomUpdateListener roomListener = new RoomUpdateListener() {
            @Override
            public void onRoomCreated(int statusCode, Room room) {
                roomId[0] = room.getRoomId();
                System.out.println("room created: status " + statusCode + ", " + room.getRoomId());
            }

            @Override
            public void onJoinedRoom(int statusCode, Room room) {
            }

            @Override
            public void onLeftRoom(int statusCode, String id) {
                System.out.println("left room " + id + ": status " + statusCode);
            }

            @Override
            public void onRoomConnected(int statusCode, Room room) {
                System.out.println("room connected: status " + statusCode + ", room status " + room.getStatus());
            }
        };
        // The message listener prints the sender's participant id and the message decoded as
        // UTF-8; player-2 is the only invitee.
        games.createRoom(roomListener, null, message -> System.out.println("message from " + message.getSenderParticipantId() + ": "
                + new String(message.getMessageData(), StandardCharsets.UTF_8)), new String[] {"player-2"}, 0);
        // roomId[0] is read here, so onRoomCreated must already have run inside createRoom.
        service.joinRoomAs(roomId[0], "player-2");
        service.sendRoomMessage(roomId[0], "player-2", "ready".getBytes(StandardCharsets.UTF_8));
        // The callback receives the status code, token id and recipient of the reliable "go"
        // message sent to player-2.
        games.sendReliableMessage((statusCode, tokenId, recipient) -> System.out.println("message #" + tokenId + " to "
                + recipient + ": status " + statusCode), "go".getBytes(StandardCharsets.UTF_8), roomId[0], "player-2");
        // Leaving reports back through onLeftRoom on the same listener.
        games.leaveRoom(roomListener, roomId[0]);
        System.out.println("popups shown: " + service.getShownPopups());
    }
}
