package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.internal.api.AchievementsImpl;
import com.google.android.gms.games.internal.api.SnapshotsImpl;
import com.google.android.gms.games.service.GamesService;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's part: connect, unlock and increment an achievement, open and commit a saved game. */
@RunWith(RobolectricTestRunner.class)
public class GamesExample {
    @Test
    public void play() {
        GamesService service = new GamesService("player-1", "Ada");
        service.defineAchievement("first-win", 0, false);
        service.defineAchievement("ten-wins", 10, false);

        GoogleApiClient client = new GoogleApiClient(service);
        client.connect();
        System.out.println("connected: " + client.isConnected());

        AchievementsImpl achievements = new AchievementsImpl();
        Achievements.UpdateAchievementResult unlocked = achievements.unlockImmediate(client, "first-win").await();
        System.out.println("unlock " + unlocked.getAchievementId() + ": status " + unlocked.getStatus().getStatusCode());
        Achievements.UpdateAchievementResult incremented = achievements.incrementImmediate(client, "ten-wins", 3).await();
        System.out.println("increment " + incremented.getAchievementId() + ": status " + incremented.getStatus().getStatusCode()
                + ", steps now " + service.getAchievementSteps("ten-wins"));

        SnapshotsImpl snapshots = new SnapshotsImpl();
        Snapshots.OpenSnapshotResult opened = snapshots.open(client, "save-1", true, Snapshots.RESOLUTION_POLICY_MANUAL).await();
        Snapshot snapshot = opened.getSnapshot();
        System.out.println("open " + snapshot.getMetadata().getUniqueName() + ": status " + opened.getStatus().getStatusCode()
                + ", id " + snapshot.getMetadata().getSnapshotId());
        snapshot.getSnapshotContents().writeBytes("level=3;gold=120".getBytes(StandardCharsets.UTF_8));
        Snapshots.CommitSnapshotResult committed = snapshots.commitAndClose(client, snapshot, new SnapshotMetadataChange("Level 3")).await();
        System.out.println("commit: status " + committed.getStatus().getStatusCode() + ", description "
                + committed.getSnapshotMetadata().getDescription());

        byte[] saved = snapshots.open(client, "save-1", false, Snapshots.RESOLUTION_POLICY_MANUAL).await()
                .getSnapshot().getSnapshotContents().readFully();
        System.out.println("saved game reads back: " + new String(saved, StandardCharsets.UTF_8));
    }
}
