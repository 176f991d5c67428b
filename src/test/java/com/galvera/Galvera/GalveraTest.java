/*
 * Drives the public Galvera facade end to end against a local GalveraBackend, a plain Activity as
 * the game, and ShadowGalveraNativeBridge, which records native calls in order. Every test resets
 * the SDK, starts a fresh backend and game, and then usually calls init. Init must succeed and
 * yield exactly one "ready 1" event before anything else is asserted. Listener callbacks land in
 * host.events as short strings, so most assertions compare whole lists and catch any extra or
 * duplicate callback. GalveraHost.play advances game frames, which is how queued work, encoders
 * and timers make progress between calls.
 */
package com.galvera.Galvera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Bundle;

import com.galvera.Galvera.communication.GalveraActivityTracker;
import com.galvera.Galvera.communication.GalveraNativeBridge;
import com.galvera.Galvera.communication.ShadowGalveraNativeBridge;
import com.galvera.Galvera.core.session.ItemType;
import com.galvera.Galvera.core.session.SessionManager;
import com.galvera.Galvera.data.ThemeColors;
import com.galvera.Galvera.view.SharingModalActivity;
import com.galvera.Galvera.view.WebActivity;
import com.galvera.backend.GalveraBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/** The Unity game drives the static facade; the native library is its stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGalveraNativeBridge.class, instrumentedPackages = "com.galvera.Galvera.communication")
public class GalveraTest {
    /**
     * One host per test instance; its events list keeps every listener callback of the test in
     * arrival order, and deliveredFile reads its last element.
     */
    private final GalveraHost host = new GalveraHost();
    private GalveraBackend backend;
    private Activity game;

    @Before
    public void startGame() throws Exception {
        // The reset comes before the backend and the game start, so the exact event and native
        // call lists asserted later count only this test's work.
        GalveraHost.resetSdk();
        backend = GalveraBackend.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopBackend() {
        // Stopping the backend after each test lets the next @Before start a new one.
        backend.stop();
    }

    /**
     * Precondition for record and deliveredFile: deliveredFile reads the last event, and on an
     * empty list get(size - 1) would throw.
     */
    private void init() throws Exception {
        assertTrue(Galvera.initGalvera(host, game));
        host.await("ready 1", 10);
    }

    /**
     * Stops only after the given milliseconds of frames, then blocks until the "stopped" event so
     * the next step sees a finished item.
     */
    private void record(int millis) throws Exception {
        Galvera.startRecording();
        GalveraHost.play(millis);
        Galvera.stopRecording();
        host.await("stopped", 5);
    }

    private String deliveredFile() throws Exception {
        // Asking for the path starts delivery; the loop then plays 16 ms frames with a 20 ms sleep
        // until a "file " event is last, giving up after 300 rounds, about 300 × 36 ms ≈ 11 s of
        // wall time.
        Galvera.getFilePath();
        for (int i = 0; i < 300 && !host.events.get(host.events.size() - 1).startsWith("file "); i++) {
            GalveraHost.play(16);
            Thread.sleep(20);
        }
        String last = host.events.get(host.events.size() - 1);
        // The message is the whole event list, so a timeout shows what arrived instead.
        assertTrue(host.events.toString(), last.startsWith("file "));
        // substring(5) drops the five characters of "file ", so "file /x/a.mp4" gives "/x/a.mp4".
        return last.substring(5);
    }

    @Test
    public void initAttachesTheGameAsksTheServerAndReportsReadyOnce() throws Exception {
        // A null host is refused before anything is attached, so the init that follows is still
        // the first.
        assertFalse(Galvera.initGalvera(null, game));
        init();
        // Extra frames give any second ready event a chance to arrive; the list must still hold
        // just one.
        GalveraHost.play(200);
        assertEquals(List.of("ready 1"), host.events);
        assertEquals(game, GalveraActivityTracker.getCurrentActivity());
        assertEquals(1, backend.settingsRequests.size());
        assertTrue(backend.settingsRequests.get(0).has("device_model"));
        // The library loads and recording initializes once each, in this order.
        assertEquals(List.of("loadLibrary[galvera]", "initRecording[]"), ShadowGalveraNativeBridge.calls);
    }

    @Test
    public void callsBeforeInitDoNothingHarmful() throws Exception {
        // Every control and query runs before init; none may reach the native bridge or report
        // true.
        Galvera.startRecording();
        Galvera.pauseRecording();
        Galvera.resumeRecording();
        Galvera.stopRecording();
        Galvera.takeThumbnail();
        Galvera.getFilePath();
        Galvera.playLastRecording();
        assertFalse(Galvera.snapshotRenderbuffer());
        assertFalse(Galvera.isRecording() || Galvera.isPaused() || Galvera.isRecordingSupported());
        assertFalse(Galvera.canShowSharing() || Galvera.showGalveraSharingModal());
        // Frames let any deferred work run before the check that the native call list stayed
        // empty.
        GalveraHost.play(100);
        assertEquals(List.of(), ShadowGalveraNativeBridge.calls);

        init();
        Galvera.startRecording();
        host.await("started", 5);
        // The early startRecording left no trace: after init, only one start is reported.
        assertEquals(List.of("ready 1", "started"), host.events);
    }

    @Test
    public void queriesFollowTheDeviceAndTheRecording() throws Exception {
        init();
        assertTrue(Galvera.isSupported() && Galvera.isRecordingSupported() && Galvera.canBeShown());
        // Single-core is reported exactly when the JVM sees one processor.
        assertEquals(Runtime.getRuntime().availableProcessors() == 1, Galvera.isSingleCoreDevice());
        assertFalse("nothing recorded yet", Galvera.canShowSharing());

        // Start, pause, resume and stop flip isRecording and isPaused synchronously, with no
        // frames played between them.
        Galvera.startRecording();
        assertTrue(Galvera.isRecording() && !Galvera.isPaused());
        Galvera.pauseRecording();
        assertTrue(Galvera.isRecording() && Galvera.isPaused());
        Galvera.resumeRecording();
        assertFalse(Galvera.isPaused());
        Galvera.stopRecording();
        assertFalse(Galvera.isRecording() || Galvera.isPaused());
        // A finished recording is what makes sharing possible.
        assertTrue(Galvera.canShowSharing());
    }

    @Test
    public void recordingControlTakesFramesOnlyWhileRecordingAndNotPaused() throws Exception {
        // Encoders are added before init so the session has encoder tracks to inspect.
        GalveraHost.addEncoders();
        init();
        // Stop and pause with nothing recording must not change state or emit events.
        Galvera.stopRecording();
        Galvera.pauseRecording();
        assertFalse("stop or pause without a recording", Galvera.isPaused());
        GalveraHost.play(100);
        assertEquals(List.of("ready 1"), host.events);

        Galvera.startRecording();
        GalveraHost.play(100);
        host.await("started", 5);
        Galvera.pauseRecording();
        // Track 1's last timestamp is the probe: it must stay frozen through 200 ms of paused
        // frames and move after resuming.
        long audioTime = SessionManager.getActiveSession().encoder.tracks.get(1).lastTime;
        GalveraHost.play(200);
        assertEquals(audioTime, SessionManager.getActiveSession().encoder.tracks.get(1).lastTime);
        Galvera.resumeRecording();
        GalveraHost.play(200);
        assertTrue(SessionManager.getActiveSession().encoder.tracks.get(1).lastTime > audioTime);
        Galvera.stopRecording();
        // A second stop is a no-op; the final list shows one "stopped".
        Galvera.stopRecording();
        host.await("stopped", 5);
        GalveraHost.play(100);
        assertEquals(List.of("ready 1", "started", "stopped"), host.events);
    }

    @Test
    public void autoRecordStartsAfterTheDelayAndStopsAfterTheDuration() throws Exception {
        init();
        // A zero delay and a one-second length: the start event comes at once and the stop follows
        // on its own, with no stopRecording call.
        Galvera.autoRecordForSeconds(0, 1);
        host.await("started", 5);
        assertTrue(Galvera.isRecording());
        host.await("stopped", 5);
        assertFalse(Galvera.isRecording());
    }

    @Test
    public void tuningSettersReachTheKeyValueStoreAndTheTheme() throws Exception {
        // No init here: the setters reach the key-value store and the theme directly.
        Galvera.setTargetFPS(24);
        Galvera.setMotionFactor(3);
        Galvera.setMaxRecordingMinutesLength(2);
        Galvera.setLowMemoryDevice(1);
        Galvera.setAudioResamplerQuality(5);
        Galvera.setThumbnailTargetTextureWidth(128);
        Galvera.setThumbnailTargetTextureHeight(72);
        HashMap<String, String> theme = new HashMap<String, String>();
        theme.put("topbar-button-bgcolor", "#112233");
        Galvera.setTheme(theme);
        assertEquals(24, GalveraNativeBridge.getInt("target-fps", 0));
        assertEquals(3, GalveraNativeBridge.getInt("motion-factor", 0));
        // Minutes are stored as seconds: 2 × 60 = 120.
        assertEquals(120, GalveraNativeBridge.getInt("max-recording-seconds", 0));
        // An int flag of 1 reads back as boolean true.
        assertTrue(GalveraNativeBridge.getBoolean("low-memory-device", false));
        assertEquals(5, GalveraNativeBridge.getInt("audio-resampler-quality", 0));
        assertEquals(128, GalveraNativeBridge.getInt("thumbnail-texture-width", 0));
        assertEquals(72, GalveraNativeBridge.getInt("thumbnail-texture-height", 0));
        assertEquals("#112233", ThemeColors.getColor("topbar-button-bgcolor"));
        Galvera.setDisableSingleCoreDevices(1);
        // With single-core devices disabled, support is the negation of isSingleCoreDevice, so the
        // assertion holds on any machine.
        assertEquals(!Galvera.isSingleCoreDevice(), Galvera.isSupported());
    }

    @Test
    public void maxLengthEndsTheRecording() throws Exception {
        init();
        Galvera.setMaxRecordingSecondsLength(1);
        Galvera.startRecording();
        // 900 ms is under the one-second limit, so recording continues; 300 ms more brings it to
        // 1200 ms, past the limit, and the SDK stops on its own.
        GalveraHost.play(900);
        assertTrue(Galvera.isRecording());
        GalveraHost.play(300);
        host.await("stopped", 5);
        assertFalse(Galvera.isRecording());
    }

    @Test
    public void thumbnailsAnswerWithTheTargetTexture() throws Exception {
        init();
        Galvera.setThumbnailTargetTextureId(7);
        Galvera.takeThumbnail();
        // takeThumbnail and snapshotRenderbuffer each yield one thumbnail event carrying the
        // configured texture id 7.
        assertTrue(Galvera.snapshotRenderbuffer());
        GalveraHost.play(50);
        assertEquals(List.of("ready 1", "thumbnail 7", "thumbnail 7"), host.events);
    }

    @Test
    public void recordingIsDeliveredAsAFile() throws Exception {
        GalveraHost.addEncoders();
        init();
        // Before any recording, asking for the file yields no event at all.
        Galvera.getFilePath();
        GalveraHost.play(100);
        assertEquals("nothing recorded yet", List.of("ready 1"), host.events);

        record(500);
        File file = new File(deliveredFile());
        assertTrue(file.getPath(), file.length() > 0);
    }

    @Test
    public void recordedItemsOfTheSessionAreMergedIntoOneFile() throws Exception {
        GalveraHost.addEncoders();
        init();
        record(300);
        // Clearing between recordings means record's await and deliveredFile's last-event check
        // see only the second recording.
        host.events.clear();
        record(300);
        // awaitFile waits for the encoder so both parts exist on disk before they are read.
        SessionManager.getActiveSession().encoder.awaitFile();
        List<String> parts = SessionManager.getActiveSession().getFiles(ItemType.SCREEN);
        assertEquals(2, parts.size());
        ByteArrayOutputStream both = new ByteArrayOutputStream();
        for (String part : parts) {
            byte[] bytes = Files.readAllBytes(new File(part).toPath());
            both.write(bytes);
            // the device's extractor reads the part back as one track
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(part),
                    MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2), bytes);
        }
        // Delivering a session that holds two screen items produces the merged file.
        File merged = new File(deliveredFile());
        assertEquals("screen_merged.mp4", merged.getName());
        assertTrue(both.size() > 0);
        // each frame of both parts, once and in order
        assertArrayEquals(both.toByteArray(), Files.readAllBytes(merged.toPath()));
    }

    @Test
    public void recordingBlocksKeepTheNewestAsDistinctFiles() throws Exception {
        // Session limits come from the backend's settings answer, so they must be set before init
        // requests them.
        backend.settings.put("continuous-max-record-block-time", 400000).put("continuous-max-items-per-session", 2);
        GalveraHost.addEncoders();
        init();
        Galvera.startRecording();
        // two seconds, with time for the encoder to take the frames
        for (int i = 0; i < 125; i++) {
            GalveraHost.play(16);
            Thread.sleep(10);
        }
        Galvera.stopRecording();
        host.await("stopped", 5);
        SessionManager.getActiveSession().encoder.awaitFile();
        List<String> parts = SessionManager.getActiveSession().getFiles(ItemType.SCREEN);
        // Two distinct paths and two .mp4 files on disk: with at most two items per session,
        // blocks beyond the limit do not pile up and no path repeats.
        assertEquals(parts.toString(), 2, new HashSet<String>(parts).size());
        assertEquals(2, new File(parts.get(0)).getParentFile().list((dir, name) -> name.endsWith(".mp4")).length);
    }

    @Test
    public void screensOpenForTheLastRecordingAndHideStepByStep() throws Exception {
        init();
        record(100);
        // The sharing modal needs the finished recording from record(100).
        assertTrue(Galvera.showGalveraSharingModal());
        Galvera.playLastRecording();
        GalveraHost.play(50);
        // Intents are read in start order: the editor for the active session comes first, then the
        // sharing modal.
        Intent editor = shadowOf(game).getNextStartedActivity();
        assertEquals(SessionManager.getActiveSession().sessionId, editor.getStringExtra("sessionId"));
        assertEquals(SharingModalActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        WebActivity galvera = Robolectric.buildActivity(WebActivity.class).setup().get();
        // hideGalvera finishes the open WebActivity after a frame, with result code 50100.
        assertTrue(Galvera.hideGalvera());
        GalveraHost.play(50);
        assertTrue(galvera.isFinishing());
        assertEquals(50100, shadowOf(galvera).getResultCode());
    }

    @Test
    public void resultCodesOfGalveraScreensOpenTheNextOne() throws Exception {
        init();
        String[] screens = {"FullscreenActivity", "SharingModalActivity", "GalveraVideoPlayerActivity", "GalveraVideoEditorActivity"};
        // Each code from 50001 to 50004 opens one screen in table order; for example, 50003 gives
        // index 2, GalveraVideoPlayerActivity.
        for (int code = 50001; code <= 50004; code++) {
            GalveraHost.impl().recordingCallback.onActivityResult(code, null, new Bundle());
            GalveraHost.play(20);
            String started = shadowOf(game).getNextStartedActivity().getComponent().getClassName();
            assertTrue(started, started.endsWith("." + screens[code - 50001]));
        }
        // The next code past the table opens nothing.
        GalveraHost.impl().recordingCallback.onActivityResult(50005, null, new Bundle());
        GalveraHost.play(20);
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }
}
