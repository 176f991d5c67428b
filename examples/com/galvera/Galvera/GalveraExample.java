/*
 * Runs the Galvera facade end to end under Robolectric with the native bridge shadowed. It starts
 * the backend, resets SDK state and adds encoders, then inits with a host listener, waits for
 * readiness, records for two seconds of played frames, stops, and polls for the file. The host
 * logs each callback to its events list, which await() searches. onFileReady stores the path in
 * the volatile file field, and the polling loop on the test thread reads that field.
 */
package com.galvera.Galvera;

import android.app.Activity;

import com.galvera.Galvera.communication.ShadowGalveraNativeBridge;
import com.galvera.backend.GalveraBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * Plays a Unity game that records itself with Galvera: it inits the SDK, waits until recording is
 * ready, records for a moment, stops and asks for the file. Every IGalveraListener callback the
 * game receives is printed as "Unity <- callback(args)". The backend, the native recording library
 * and the device's encoders are stand-ins (stubs/ and Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGalveraNativeBridge.class, instrumentedPackages = "com.galvera.Galvera.communication")
public class GalveraExample {
    /**
     * Volatile so a path written by the onFileReady callback is seen by the polling loop in run().
     */
    private volatile String file;

    /**
     * A GalveraHost that prints each callback and adds it to events, so await() can match the
     * exact text, such as "onGalveraRecordingStopped()".
     */
    private final GalveraHost host = new GalveraHost() {
        @Override
        public void onGalveraHidden() { print("onGalveraHidden()"); }
        @Override
        public void onGalveraReadyForRecording(int recordingSupported) { print("onGalveraReadyForRecording(" + recordingSupported + ")"); }
        @Override
        public void onGalveraRecordingStarted() { print("onGalveraRecordingStarted()"); }
        @Override
        public void onGalveraRecordingStopped() { print("onGalveraRecordingStopped()"); }
        @Override
        public void onGalveraShown() { print("onGalveraShown()"); }
        @Override
        public void onGalveraThumbnailReadyAtTextureId(int textureId, int state) { print("onGalveraThumbnailReadyAtTextureId(" + textureId + ", " + state + ")"); }
        @Override
        public void onFileReady(String uri) { file = uri; print("onFileReady(" + uri + ")"); }

        private void print(String callback) {
            System.out.println("Unity <- " + callback);
            events.add(callback);
        }
    };

    @Test
    public void run() throws Exception {
        GalveraBackend backend = GalveraBackend.start();
        // Done before initGalvera so the run starts from reset SDK state with encoders already
        // available.
        GalveraHost.resetSdk();
        GalveraHost.addEncoders();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        // Prints false only when the listener or the activity is null; otherwise true.
        System.out.println("Game calls Galvera.initGalvera: " + Galvera.initGalvera(host, game));
        // Waits for the ready callback with recordingSupported equal to 1; 10 is the limit passed
        // to await.
        host.await("onGalveraReadyForRecording(1)", 10);
        System.out.println("isRecordingSupported: " + Galvera.isRecordingSupported());

        System.out.println("Game starts recording and plays for two seconds");
        Galvera.startRecording();
        // play(2000) drives frames for the two seconds that the printed line announces.
        GalveraHost.play(2000);
        System.out.println("Game stops recording");
        Galvera.stopRecording();
        host.await("onGalveraRecordingStopped()", 5);

        System.out.println("Game asks for the file");
        Galvera.getFilePath();
        // Makes at most 300 rounds of one 16 ms frame plus a 20 ms sleep, which is several seconds
        // in all, and stops as soon as onFileReady has set file.
        for (int i = 0; i < 300 && file == null; i++) {
            GalveraHost.play(16);
            Thread.sleep(20);
        }
        // Prints the size of the file at the delivered path, or "no file" if no path arrived in
        // time.
        System.out.println("File size: " + (file == null ? "no file" : new File(file).length() + " bytes"));
        backend.stop();
    }
}
