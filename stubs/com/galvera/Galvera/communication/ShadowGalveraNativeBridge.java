package com.galvera.Galvera.communication;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native recording library (a renderer capture; no .so exists here): a
 * Robolectric shadow of GalveraNativeBridge's natives. It records each call by name with its
 * arguments and dispatches the named calls as the engine would: "initRecording" reports ready,
 * start/stop/pause/resume drive the Java recording hooks, on each frame tick while recording it
 * hands a plain generated frame to every track through nextFrame/markFrame and stops once
 * "max-recording-seconds" have passed, and a thumbnail request answers with the texture id set in
 * the key-value store. Use with {@code @Config(shadows = ShadowGalveraNativeBridge.class,
 * instrumentedPackages = "com.galvera.Galvera.communication")}.
 */
@Implements(GalveraNativeBridge.class)
public class ShadowGalveraNativeBridge {
    public static final List<String> calls = new ArrayList<String>();
    private static boolean recording;
    private static boolean paused;
    private static long startNanos = -1;
    private static int frames;

    /** The library as loaded in a new process. */
    public static void reset() {
        calls.clear();
        recording = false;
        paused = false;
        startNanos = -1;
        frames = 0;
    }

    /** The library is built into this stand-in. */
    @Implementation
    protected static void loadLibrary(String name) {
        calls.add("loadLibrary[" + name + "]");
    }

    @Implementation
    protected static void callStaticVoidMethodNative(String methodName, Object... methodArgs) {
        calls.add(methodName + Arrays.asList(methodArgs));
        switch (methodName) {
            case "initRecording":
                GalveraNativeBridge.onGalveraReadyForRecording(1);
                break;
            case "startRecording":
                if (!recording) {
                    recording = true;
                    paused = false;
                    startNanos = -1;
                    GalveraNativeBridge.createLink();
                    GalveraNativeBridge.onGalveraRecordingStarted();
                }
                break;
            case "stopRecording":
                if (recording) {
                    recording = false;
                    GalveraNativeBridge.releaseLink();
                    GalveraNativeBridge.onGalveraRecordingStopped();
                }
                break;
            case "pauseRecording":
                paused = recording;
                break;
            case "resumeRecording":
                paused = false;
                break;
            case "takeThumbnail":
                thumbnail();
                break;
            default:
                break;
        }
    }

    @Implementation
    protected static boolean callStaticBooleanMethodNative(String methodName, Object... methodArgs) {
        calls.add(methodName + Arrays.asList(methodArgs));
        if ("snapshotRenderbuffer".equals(methodName)) {
            thumbnail();
            return true;
        }
        return false;
    }

    @Implementation
    protected static float callStaticFloatMethodNative(String methodName, Object... methodArgs) {
        calls.add(methodName + Arrays.asList(methodArgs));
        return 0f;
    }

    @Implementation
    protected static int callStaticIntMethodNative(String methodName, Object... methodArgs) {
        calls.add(methodName + Arrays.asList(methodArgs));
        return 0;
    }

    @Implementation
    protected static long callStaticLongMethodNative(String methodName, Object... methodArgs) {
        calls.add(methodName + Arrays.asList(methodArgs));
        return 0L;
    }

    @Implementation
    protected static Object callStaticObjectMethodNative(String methodName, Object... methodArgs) {
        calls.add(methodName + Arrays.asList(methodArgs));
        return null;
    }

    @Implementation
    protected static String callStaticStringMethodNative(String methodName, Object... methodArgs) {
        calls.add(methodName + Arrays.asList(methodArgs));
        return null;
    }

    /**
     * A frame tick: the render capture's frame (a solid grey level that changes each frame) and a
     * block of audio samples go to the encoder tracks, timed from the first tick.
     */
    @Implementation
    protected static void markFrameNative(long nanoseconds) {
        if (!recording || paused) {
            return;
        }
        if (startNanos < 0) {
            startNanos = nanoseconds;
        }
        int maxSeconds = GalveraNativeBridge.getInt("max-recording-seconds", 0);
        if (maxSeconds > 0 && nanoseconds - startNanos >= maxSeconds * 1000000000L) {
            callStaticVoidMethodNative("stopRecording");
            return;
        }
        frames++;
        for (int track = 0; track < 2; track++) {
            ByteBuffer buffer = GalveraNativeBridge.nextFrame(track);
            if (buffer != null) {
                int size = Math.min(buffer.remaining(), track == 0 ? 4096 : 1024);
                for (int i = 0; i < size; i++) {
                    buffer.put((byte) (track == 0 ? frames : i));
                }
                GalveraNativeBridge.markFrame(track, (nanoseconds - startNanos) / 1000, size);
            }
        }
    }

    /** The engine keeps its keys in the shared key-value store. */
    @Implementation
    protected static void storeKeyChangedEventNative(String key, Object value) {
        calls.add("keyChanged[" + key + ", " + value + "]");
        if (value == null) {
            GalveraNativeBridge.removeKey(key);
        } else {
            GalveraNativeBridge.setObject(key, value);
        }
    }

    private static void thumbnail() {
        GalveraNativeBridge.onGalveraThumbnailReadyAtTextureId(
                GalveraNativeBridge.getInt("thumbnail-texture-id", 0), 0);
    }
}
