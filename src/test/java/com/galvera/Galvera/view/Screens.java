/*
 * Replays what the system does around a launch. open builds an activity and attaches it to the
 * tracker; next reads the intent the launching activity started for a result and opens that
 * screen; giveBack feeds the finished screen's code and data to the launcher. started is a single
 * static field, so calls must pair up in order: giveBack always answers the intent of the most
 * recent next call.
 */
package com.galvera.Galvera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.galvera.Galvera.communication.ActivityResultListener;
import com.galvera.Galvera.communication.GalveraActivityTracker;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Test helper: opens screens as the launchers start them and hands their results back to the
 * activity that started them, as the system does.
 */
final class Screens {
    /** The intent of the last screen opened by next(). */
    static Intent started;

    /** Builds an activity and makes it the current one, as the tracker does on resume. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        GalveraActivityTracker.attach(activity, null);
        return activity;
    }

    /** Runs the posted launch and opens the screen that from started for a result. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Launcher calls post their work, so the looper must run before the started intent exists.
        idle();
        started = shadowOf(from).getNextStartedActivityForResult().intent;
        // Fails at once if a different screen was started than the caller expected.
        assertEquals(type.getName(), started.getComponent().getClassName());
        return open(type, started);
    }

    /** The finished screen's result goes back to from, whose onActivityResult delivers it. */
    static void giveBack(Activity from, Activity screen) {
        // Idling first lets the screen finish and set its result; idling after receiveResult runs
        // whatever the delivered callback posted.
        idle();
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until a request thread's answer has made done true. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about 10 seconds, before the final assertion fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Records the result a launcher's callback gets. */
    static final class Result implements ActivityResultListener {
        /**
         * -100 marks that no result has arrived.
         */
        int code = -100;
        Bundle data;

        @Override
        public void onActivityResult(int resultCode, Intent intent, Bundle resultData) {
            code = resultCode;
            data = resultData;
        }
    }
}
