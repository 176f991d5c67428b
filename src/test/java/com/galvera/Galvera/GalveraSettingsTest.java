/*
 * Each test starts the SDK against a test backend with a given settings reply, then checks the
 * exact ready and recording events the game receives. Tests configured with the bridge shadow run
 * with the native bridge available; the others run as on a device without the native library,
 * where the game hears "ready 0".
 */
package com.galvera.Galvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galvera.Galvera.communication.ShadowGalveraNativeBridge;
import com.galvera.backend.GalveraBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * How the device settings from the server decide the one ready event the game hears. Tests
 * without the native library stand-in run on a device whose library is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class GalveraSettingsTest {
    private final GalveraHost host = new GalveraHost();
    private GalveraBackend backend;
    private Activity game;

    @Before
    public void startGame() throws Exception {
        // Static SDK state is reset before each game starts, so one test's settings, sessions or
        // listeners cannot reach the next.
        GalveraHost.resetSdk();
        backend = GalveraBackend.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The game waits a moment more, then has heard exactly these events. */
    private void assertHeard(String... events) throws Exception {
        // Waits up to 30 seconds for the last expected event, then plays about 300 ms more so that
        // any late extra event fails the exact comparison.
        host.await(events[events.length - 1], 30);
        GalveraHost.play(300);
        assertEquals(List.of(events), host.events);
    }

    @Test
    @Config(shadows = ShadowGalveraNativeBridge.class, instrumentedPackages = "com.galvera.Galvera.communication")
    public void failedSettingsRequestsAreRetried() throws Exception {
        // The first two settings requests get status 500 and the third succeeds, so three requests
        // reach the backend and the game hears a single ready 1.
        backend.failNext("/api/settings", 500, 2);
        Galvera.initGalvera(host, game);
        assertHeard("ready 1");
        assertEquals(3, backend.requests.size());
    }

    @Test
    public void sixFailedSettingsRequestsMeanUnsupported() throws Exception {
        // Status 0 is returned for six requests, and the test expects the SDK to stop after the
        // sixth and report ready 0.
        backend.failNext("/api/settings", 0, 6);
        Galvera.initGalvera(host, game);
        assertHeard("ready 0");
        assertEquals(6, backend.requests.size());
        assertFalse(Galvera.isRecordingSupported());
    }

    @Test
    public void serverDisablingRecordingMeansUnsupported() throws Exception {
        backend.settings = new JSONObject().put("recording-supported", false);
        Galvera.initGalvera(host, game);
        assertHeard("ready 0");
    }

    @Test
    public void missingNativeLibraryIsReportedOnce() throws Exception {
        Galvera.initGalvera(host, game);
        assertHeard("ready 0");
        Galvera.startRecording();
        assertFalse(Galvera.isRecording());
    }

    @Test
    public void unchangedCachedSettingsStillAnswerTheGame() throws Exception {
        backend.settings = new JSONObject().put("recording-supported", false);
        // With the cached settings equal to the server's reply, the game must still hear ready 0,
        // and only once.
        GalveraHost.storeSettings(game, backend.settings);
        Galvera.initGalvera(host, game);
        assertHeard("ready 0");
    }

    @Test
    @Config(shadows = ShadowGalveraNativeBridge.class, instrumentedPackages = "com.galvera.Galvera.communication")
    public void serverDisablingRecordingOnASupportedDeviceStopsIt() throws Exception {
        GalveraHost.storeSettings(game, new JSONObject().put("recording-supported", true));
        backend.settings = new JSONObject().put("recording-supported", false);
        // The cache says supported, so ready 1 comes at once; the failed first request delays the
        // server's disabling reply until the retry, which leaves time to start recording before
        // that reply arrives.
        backend.failNext("/api/settings", 500, 1);
        Galvera.initGalvera(host, game);
        host.await("ready 1", 5);
        Galvera.startRecording();
        assertTrue(Galvera.isRecording());
        // The later reply stops the running recording and then announces readiness again as
        // unsupported.
        assertHeard("ready 1", "started", "stopped", "ready 0");
        assertFalse(Galvera.isRecording() || Galvera.isRecordingSupported());
    }
}
