/*
 * Plays the game's side in the Galvera tests, acting as its listener and writing each callback
 * into events as short text such as "ready 1" or "file " plus the URI. It also puts the SDK's
 * static fields back to a fresh-process state by reflection. Its time helpers advance the paused
 * main looper in 16 ms frame steps, and await mixes those steps with real sleeps so work outside
 * the looper can finish.
 */
package com.galvera.Galvera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaFormat;
import android.os.Looper;

import com.galvera.Galvera.communication.GalveraActivityTracker;
import com.galvera.Galvera.communication.GalveraNativeBridge;
import com.galvera.Galvera.communication.SettingsManager;
import com.galvera.Galvera.communication.ShadowGalveraNativeBridge;
import com.galvera.Galvera.core.session.SessionManager;
import com.galvera.Galvera.device.DeviceInfo;
import com.galvera.Galvera.device.DeviceSupportState;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Unity game's side in tests: an IGalveraListener that keeps every callback as text, and the
 * SDK's static state set back to that of a fresh process.
 */
class GalveraHost implements IGalveraListener {
    /**
     * Each add and contains call locks the list, so await's checks stay consistent with adds made
     * from any thread.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public void onGalveraHidden() { events.add("hidden"); }
    public void onGalveraReadyForRecording(int recordingSupported) { events.add("ready " + recordingSupported); }
    public void onGalveraRecordingStarted() { events.add("started"); }
    public void onGalveraRecordingStopped() { events.add("stopped"); }
    public void onGalveraShown() { events.add("shown"); }
    /**
     * Only the texture id is recorded, and the state argument is dropped.
     */
    public void onGalveraThumbnailReadyAtTextureId(int textureId, int state) { events.add("thumbnail " + textureId); }
    public void onFileReady(String uri) { events.add("file " + uri); }

    /** A fresh process: one facade implementation, no listeners, sessions, settings or keys. */
    static void resetSdk() throws Exception {
        set(Galvera.class, "impl", new GalveraImpl());
        // The tracker's singleton, listener and current activity are all cleared, and any pending
        // launch is forgotten.
        for (String name : new String[] {"instance", "listener", "currentActivity"}) {
            set(GalveraActivityTracker.class, name, null);
        }
        set(GalveraActivityTracker.class, "pendingLaunch", false);
        set(SettingsManager.class, "settings", new JSONObject());
        set(SettingsManager.class, "cachedFlag", false);
        set(SettingsManager.class, "savedAt", 0L);
        set(SettingsManager.class, "callback", null);
        set(GalveraNativeBridge.class, "readyState", 0);
        set(GalveraNativeBridge.class, "choreographer", null);
        // The bridge's map and the session lists are cleared in place, so the classes keep holding
        // the same objects.
        GalveraNativeBridge.getMap().clear();
        ((List<?>) get(SessionManager.class, "listeners")).clear();
        ((List<?>) get(SessionManager.class, "sessions")).clear();
        set(SessionManager.class, "activeSession", null);
        set(SessionManager.class, "restored", false);
        DeviceInfo.supportState = DeviceSupportState.PENDING;
        ShadowGalveraNativeBridge.reset();
        // frames tick only as the game's time passes (play)
        ShadowChoreographer.setPaused(true);
        // A 16 ms frame delay matches play's step size, so each step lets one frame fire.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    static GalveraImpl impl() throws Exception {
        return (GalveraImpl) get(Galvera.class, "impl");
    }

    /** Device settings an earlier run kept, as SettingsManager stores them. */
    static void storeSettings(Activity game, JSONObject settings) throws Exception {
        // Writes galvera/settings.json under the app's files directory, with the current time as
        // saved_at and the given object under settings.
        File dir = new File(game.getFilesDir(), "galvera");
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "settings.json"))) {
            out.write(new JSONObject().put("saved_at", System.currentTimeMillis()).put("settings", settings).toString());
        }
    }

    /** The device's H.264 and AAC encoders, played by Robolectric's codec: output = input. */
    static void addEncoders() {
        // Both the input and output buffers hold 8192 bytes, and the callback copies each input
        // buffer to the output unchanged.
        ShadowMediaCodec.CodecConfig copy = new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, copy);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, copy);
    }

    /** Runs the main looper until the event has arrived, at most the given seconds. */
    void await(String event, int seconds) throws InterruptedException {
        // seconds * 1000L is computed as a long, so long waits do not overflow an int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            // Each round advances the looper by one 16 ms step and then sleeps 20 ms of real time;
            // the deadline is measured in wall-clock time, not looper time.
            play(16);
            Thread.sleep(20);
        }
        // When the deadline passes, this fails and lists the events heard so far.
        assertTrue(event + " in " + events, events.contains(event));
    }

    /** Lets the game run for a while: frame ticks (60 a second) and posted work on the main looper. */
    static void play(int millis) {
        // Steps are whole 16 ms frames, rounding up: play(300) runs 19 steps, or 304 ms, and
        // play(0) runs none.
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Object get(Class<?> type, String name) throws Exception {
        return field(type, name).get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }
}
