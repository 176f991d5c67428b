/*
 * Checks GalveraActivityTracker, which watches the activity lifecycle once a game activity is
 * attached and turns it into listener callbacks and native bridge calls. The listener below turns
 * each callback into a short string, so tests assert exact sequences. The tracker's fields are
 * static, which is why they are reset through reflection before each test.
 */
package com.galvera.Galvera.communication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galvera.Galvera.IGalveraListener;
import com.galvera.Galvera.device.DeviceInfo;
import com.galvera.Galvera.device.DeviceSupportState;
import com.galvera.Galvera.view.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalveraActivityTrackerTest {
    private final List<String> events = new ArrayList<String>();
    /**
     * Only the callbacks a test triggers are asserted; the thumbnail arguments are not recorded.
     */
    private final IGalveraListener listener = new IGalveraListener() {
        public void onGalveraHidden() { events.add("hidden"); }
        public void onGalveraReadyForRecording(int recordingSupported) { events.add("ready " + recordingSupported); }
        public void onGalveraRecordingStarted() { events.add("started"); }
        public void onGalveraRecordingStopped() { events.add("stopped"); }
        public void onGalveraShown() { events.add("shown"); }
        public void onGalveraThumbnailReadyAtTextureId(int textureId, int state) { events.add("thumbnail"); }
        public void onFileReady(String uri) { events.add("file " + uri); }
    };

    /** The tracker's state is static and outlives a test; each test starts from a fresh one. */
    @Before
    public void resetTracker() throws Exception {
        // The reference fields are nulled here, while pendingLaunch is cleared separately because
        // it is a primitive boolean; support goes back to PENDING for the first half of the
        // lifecycle test.
        for (String name : new String[] {"instance", "listener", "currentActivity"}) {
            Field field = GalveraActivityTracker.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field pending = GalveraActivityTracker.class.getDeclaredField("pendingLaunch");
        pending.setAccessible(true);
        pending.setBoolean(null, false);
        DeviceInfo.supportState = DeviceSupportState.PENDING;
    }

    private ActivityController<Activity> startGame() {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        // Attaching registers the listener that every event below is reported to.
        GalveraActivityTracker.attach(game.get(), listener);
        return game;
    }

    @Test
    public void galveraScreenOverTheGameIsReportedShownThenHidden() {
        ActivityController<Activity> game = startGame();

        ActivityController<WebActivity> galvera = Robolectric.buildActivity(WebActivity.class).create().start().resume();
        // Resuming a WebActivity over the attached game reports "shown" once.
        assertEquals(List.of("shown"), events);

        // "hidden" comes only after the game resumes and the Galvera screen is gone, and the whole
        // sequence must leave exactly one "hidden".
        galvera.pause();
        game.pause().resume();
        galvera.stop().destroy();
        assertEquals(List.of("shown", "hidden"), events);
    }

    @Test
    public void onlyGalveraScreensOpenedFromTheGameCount() {
        startGame();

        // A non-Galvera activity coming and going reports nothing.
        Robolectric.buildActivity(Activity.class).setup().destroy();
        assertEquals(List.of(), events);

        Robolectric.buildActivity(WebActivity.class).setup();
        // The second WebActivity is destroyed while the first stays, so no "hidden" is reported
        // either.
        Robolectric.buildActivity(WebActivity.class).setup().pause().stop().destroy();
        assertEquals("a screen stacked on a Galvera screen is not a new opening", List.of("shown"), events);
    }

    @Test
    public void readyEventSentBeforeAttachIsReplayedOnTheMainThread() {
        // Both are sent before any listener is attached; the state is kept rather than dropped.
        GalveraActivityTracker.sendEventType(1);
        GalveraActivityTracker.sendEventType(0);
        startGame();
        // Nothing is delivered synchronously on attach; the replay waits for the main looper.
        assertEquals(List.of(), events);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("only the latest state is kept", List.of("ready 0"), events);
    }

    @Test
    @Config(shadows = ShadowGalveraNativeBridge.class, instrumentedPackages = "com.galvera.Galvera.communication")
    public void lifecycleReachesTheNativeLibraryOnlyOnceRecordingIsSupported() {
        ShadowGalveraNativeBridge.calls.clear();
        startGame();
        // While support is PENDING, lifecycle events do not reach native code.
        Robolectric.buildActivity(Activity.class).create();
        assertEquals(List.of(), ShadowGalveraNativeBridge.calls);

        DeviceInfo.supportState = DeviceSupportState.SUPPORTED;
        Activity level = Robolectric.buildActivity(Activity.class).create().start().resume().pause().get();
        // Each callback passes the class name and the activity itself, in lifecycle order.
        assertEquals(List.of("onActivityCreated[android.app.Activity, " + level + "]",
                "onActivityStarted[android.app.Activity, " + level + "]",
                "onActivityResumed[android.app.Activity, " + level + "]",
                "onActivityPaused[android.app.Activity, " + level + "]"), ShadowGalveraNativeBridge.calls);
    }

    @Test
    public void eventsWithoutCallbackOrWithWrongArgumentsAreDropped() {
        startGame();
        // The listener has no method for this event and an int is not a path, so only the string
        // FILE_READY gets through.
        GalveraActivityTracker.notifyListener(TrackerEvent.ACCOUNT_CHANGED);
        GalveraActivityTracker.notifyListener(TrackerEvent.FILE_READY, 42);
        GalveraActivityTracker.notifyListener(TrackerEvent.FILE_READY, "/sdcard/video.mp4");
        assertEquals(List.of("file /sdcard/video.mp4"), events);
    }
}
