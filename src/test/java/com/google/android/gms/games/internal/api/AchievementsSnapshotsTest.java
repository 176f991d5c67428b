/*
 * Exercises AchievementsImpl and SnapshotsImpl through a connected GoogleApiClient backed by an
 * in-memory GamesService. Each call returns a PendingResult; immediate and snapshot calls are
 * awaited, and service getters then confirm the stored state. Setup defines "secret" with 0 steps
 * and "collector" with 10. The tests show that "secret" cannot be incremented while "collector"
 * unlocks at 10 steps. The snapshot tests open, write, commit, list, reopen and delete one slot,
 * and they build a conflict by committing two snapshots opened on the same name.
 */
package com.google.android.gms.games.internal.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievements.UpdateAchievementResult;
import com.google.android.gms.games.service.GamesService;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.games.snapshot.Snapshots.OpenSnapshotResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AchievementsSnapshotsTest {
    private final GamesService service = new GamesService("me", "Me");
    private final GoogleApiClient client = new GoogleApiClient(service);
    private final AchievementsImpl achievements = new AchievementsImpl();
    private final SnapshotsImpl snapshots = new SnapshotsImpl();

    @Before
    public void connect() {
        // The arguments here decide which failures the later tests expect: incrementing "secret"
        // is refused, and "collector" needs 10 steps.
        service.defineAchievement("secret", 0, true);
        service.defineAchievement("collector", 10, false);
        client.connect();
    }

    @Test
    public void achievementsUnlockRevealIncrementAndSetSteps() {
        // reveal returns without awaiting, yet the service state is already checked on the next
        // line.
        achievements.reveal(client, "secret");
        assertEquals(GamesService.ACHIEVEMENT_STATE_REVEALED, service.getAchievementState("secret"));
        UpdateAchievementResult unlocked = achievements.unlockImmediate(client, "secret").await();
        assertEquals(0, unlocked.getStatus().getStatusCode());
        assertEquals("secret", unlocked.getAchievementId());
        assertEquals(GamesService.ACHIEVEMENT_STATE_UNLOCKED, service.getAchievementState("secret"));

        // 3 from the fire-and-forget increment plus 4 from the immediate one gives the 7 asserted
        // below.
        achievements.increment(client, "collector", 3);
        assertEquals(0, achievements.incrementImmediate(client, "collector", 4).await().getStatus().getStatusCode());
        assertEquals(7, service.getAchievementSteps("collector"));
        // Setting 5 steps when 7 are already recorded leaves the count at 7.
        achievements.setSteps(client, "collector", 5);
        assertEquals(7, service.getAchievementSteps("collector"));
        // Setting 10 reaches the step total given at definition, and the service reports the
        // achievement unlocked.
        achievements.setSteps(client, "collector", 10);
        assertEquals(GamesService.ACHIEVEMENT_STATE_UNLOCKED, service.getAchievementState("collector"));
    }

    @Test
    public void achievementFailuresAnswerWithTheirStatus() {
        // A call built directly with achievement id "x" and one step is executed, and its pending
        // result is asserted not ready straight after execute returns.
        PendingResult<UpdateAchievementResult> fireAndForget = client.execute(new IncrementAchievementCall(achievements, "x", client, "x", 1));
        assertFalse(fireAndForget.isReady());
        // An unknown id and an increment on the non-incremental "secret" each return their own
        // status code.
        assertEquals(GamesStatusCodes.STATUS_ACHIEVEMENT_UNKNOWN, achievements.revealImmediate(client, "nope").await().getStatus().getStatusCode());
        assertEquals(GamesStatusCodes.STATUS_ACHIEVEMENT_NOT_INCREMENTAL, achievements.incrementImmediate(client, "secret", 1).await().getStatus().getStatusCode());

        // This second client is never connected, so the unlock is refused with SIGN_IN_REQUIRED
        // but still names the achievement.
        GoogleApiClient signedOut = new GoogleApiClient(service);
        UpdateAchievementResult refused = achievements.unlockImmediate(signedOut, "secret").await();
        assertEquals(GoogleApiClient.SIGN_IN_REQUIRED, refused.getStatus().getStatusCode());
        assertEquals("secret", refused.getAchievementId());
    }

    @Test
    public void snapshotsOpenCommitLoadAndDelete() {
        // true lets open create the slot; later opens pass false and need the slot to exist.
        OpenSnapshotResult opened = snapshots.open(client, "slot1", true, Snapshots.RESOLUTION_POLICY_MANUAL).await();
        assertEquals(0, opened.getStatus().getStatusCode());
        // Bytes are written into the open snapshot's contents before commitAndClose stores them
        // with the new description.
        opened.getSnapshot().getSnapshotContents().writeBytes(new byte[] {1, 2});
        Snapshots.CommitSnapshotResult committed = snapshots.commitAndClose(client, opened.getSnapshot(), new SnapshotMetadataChange("level 2")).await();
        assertEquals(0, committed.getStatus().getStatusCode());
        assertEquals("level 2", committed.getSnapshotMetadata().getDescription());

        // Listing after the commit shows exactly the one slot.
        SnapshotMetadataBuffer listed = snapshots.load(client, false).await().getSnapshots();
        assertEquals(1, listed.getCount());
        assertEquals("slot1", listed.get(0).getUniqueName());
        // Reopening without create reads back the committed bytes.
        Snapshot reopened = snapshots.open(client, "slot1", false, Snapshots.RESOLUTION_POLICY_MANUAL).await().getSnapshot();
        assertArrayEquals(new byte[] {1, 2}, reopened.getSnapshotContents().readFully());

        // Deleting returns the deleted snapshot's id; deleting again and opening again both report
        // not found, and the failed open has no snapshot.
        Snapshots.DeleteSnapshotResult deleted = snapshots.delete(client, reopened.getMetadata()).await();
        assertEquals(0, deleted.getStatus().getStatusCode());
        assertEquals(reopened.getMetadata().getSnapshotId(), deleted.getSnapshotId());
        assertEquals(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, snapshots.delete(client, reopened.getMetadata()).await().getStatus().getStatusCode());
        OpenSnapshotResult missing = snapshots.open(client, "slot1", false, Snapshots.RESOLUTION_POLICY_MANUAL).await();
        assertEquals(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, missing.getStatus().getStatusCode());
        assertNull(missing.getSnapshot());
    }

    @Test
    public void snapshotConflictIsReportedAndResolved() {
        // Both snapshots are opened on the same name before either commit, which is what later
        // produces the conflict.
        Snapshot first = snapshots.open(client, "slot", true, Snapshots.RESOLUTION_POLICY_MANUAL).await().getSnapshot();
        Snapshot second = snapshots.open(client, "slot", true, Snapshots.RESOLUTION_POLICY_MANUAL).await().getSnapshot();
        first.getSnapshotContents().writeBytes(new byte[] {1});
        snapshots.commitAndClose(client, first, new SnapshotMetadataChange("device A")).await();
        second.getSnapshotContents().writeBytes(new byte[] {2});
        snapshots.commitAndClose(client, second, new SnapshotMetadataChange("device B")).await();

        // The next open reports the conflict: the first commit ({1}) is the snapshot and the
        // second ({2}) the conflicting one.
        OpenSnapshotResult conflict = snapshots.open(client, "slot", false, Snapshots.RESOLUTION_POLICY_MANUAL).await();
        assertEquals(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, conflict.getStatus().getStatusCode());
        assertArrayEquals(new byte[] {1}, conflict.getSnapshot().getSnapshotContents().readFully());
        assertArrayEquals(new byte[] {2}, conflict.getConflictingSnapshot().getSnapshotContents().readFully());
        String snapshotId = conflict.getSnapshot().getMetadata().getSnapshotId();
        // A conflict id that does not match is refused as missing, with nothing resolved.
        assertEquals(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT_MISSING, snapshots.resolveConflict(client, "other", snapshotId, null,
                conflict.getResolutionSnapshotContents()).await().getStatus().getStatusCode());

        // The resolution contents are written before resolving, and the next plain open must read
        // back {3}.
        conflict.getResolutionSnapshotContents().writeBytes(new byte[] {3});
        OpenSnapshotResult resolved = snapshots.resolveConflict(client, conflict.getConflictId(), snapshotId,
                new SnapshotMetadataChange("merged"), conflict.getResolutionSnapshotContents()).await();
        assertEquals(0, resolved.getStatus().getStatusCode());
        assertEquals("merged", resolved.getSnapshot().getMetadata().getDescription());
        assertArrayEquals(new byte[] {3}, snapshots.open(client, "slot", false, Snapshots.RESOLUTION_POLICY_MANUAL).await()
                .getSnapshot().getSnapshotContents().readFully());
    }
}
