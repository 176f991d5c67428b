/*
 * Gives host code one static entry point for recording control, thumbnails and tuning. A static
 * initializer creates the single GalveraImpl only on Android 4.0 (API 14) and later, and every
 * method then forwards to that instance. No other state is kept here, and this class enforces no
 * order between calls.
 */
package com.galvera.Galvera;

import android.app.Activity;
import android.os.Build;

import java.util.HashMap;

/**
 * Static facade over GalveraApi. Every call forwards to impl; when impl is null, void calls do
 * nothing and boolean calls return false.
 */
public class Galvera {

    /**
     * Set only during class loading and never reassigned in this class, so the null checks below
     * give the same answer for the life of the process.
     */
    private static GalveraApi impl;

    static {
        // The version check runs when the class is first loaded, before any method below can be
        // called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new GalveraImpl();
        }
    }

    /**
     * Arguments are not checked here; any range checks belong to the implementation.
     */
    public static void autoRecordForSeconds(int sleepTime, int durationTime) {
        if (impl != null) {
            impl.autoRecordForSeconds(sleepTime, durationTime);
        }
    }

    public static boolean canBeShown() {
        if (impl != null) {
            return impl.canBeShown();
        } else {
            return false;
        }
    }

    public static boolean canShowSharing() {
        if (impl != null) {
            return impl.canShowSharing();
        } else {
            return false;
        }
    }

    public static void getFilePath() {
        if (impl != null) {
            impl.getFilePath();
        }
    }

    public static boolean hideGalvera() {
        if (impl != null) {
            return impl.hideGalvera();
        } else {
            return false;
        }
    }

    /**
     * initGalvera returns false both when the implementation returns false and when no
     * implementation exists, so callers cannot tell the two cases apart from the result.
     */
    public static boolean initGalvera(IGalveraListener listener, Activity parent) {
        if (impl != null) {
            return impl.initGalvera(listener, parent);
        } else {
            return false;
        }
    }

    public static boolean isPaused() {
        if (impl != null) {
            return impl.isPaused();
        } else {
            return false;
        }
    }

    public static boolean isRecording() {
        if (impl != null) {
            return impl.isRecording();
        } else {
            return false;
        }
    }

    public static boolean isRecordingSupported() {
        if (impl != null) {
            return impl.isRecordingSupported();
        } else {
            return false;
        }
    }

    public static boolean isSingleCoreDevice() {
        if (impl != null) {
            return impl.isSingleCoreDevice();
        } else {
            return false;
        }
    }

    /**
     * isSupported and isRecordingSupported give false on systems below API 14 without consulting
     * any device data.
     */
    public static boolean isSupported() {
        if (impl != null) {
            return impl.isSupported();
        } else {
            return false;
        }
    }

    public static void pauseRecording() {
        if (impl != null) {
            impl.pauseRecording();
        }
    }

    public static void playLastRecording() {
        if (impl != null) {
            impl.playLastRecording();
        }
    }

    public static void resumeRecording() {
        if (impl != null) {
            impl.resumeRecording();
        }
    }

    /**
     * Setters like this one take plain ints and forward them unchanged; with no implementation the
     * value is dropped, not stored for later.
     */
    public static void setAudioResamplerQuality(int quality) {
        if (impl != null) {
            impl.setAudioResamplerQuality(quality);
        }
    }

    public static void setDisableSingleCoreDevices(int disableSingleCoreDevices) {
        if (impl != null) {
            impl.setDisableSingleCoreDevices(disableSingleCoreDevices);
        }
    }

    public static void setLowMemoryDevice(int state) {
        if (impl != null) {
            impl.setLowMemoryDevice(state);
        }
    }

    public static void setMaxRecordingMinutesLength(int minutes) {
        if (impl != null) {
            impl.setMaxRecordingMinutesLength(minutes);
        }
    }

    public static void setMaxRecordingSecondsLength(int seconds) {
        if (impl != null) {
            impl.setMaxRecordingSecondsLength(seconds);
        }
    }

    public static void setMotionFactor(int motionFactor) {
        if (impl != null) {
            impl.setMotionFactor(motionFactor);
        }
    }

    public static void setTargetFPS(int fps) {
        if (impl != null) {
            impl.setTargetFPS(fps);
        }
    }

    /**
     * The theme map is forwarded as the same reference the caller passed.
     */
    public static void setTheme(HashMap<String, String> theme) {
        if (impl != null) {
            impl.setTheme(theme);
        }
    }

    public static void setThumbnailTargetTextureHeight(int textureHeight) {
        if (impl != null) {
            impl.setThumbnailTargetTextureHeight(textureHeight);
        }
    }

    public static void setThumbnailTargetTextureId(int textureId) {
        if (impl != null) {
            impl.setThumbnailTargetTextureId(textureId);
        }
    }

    public static void setThumbnailTargetTextureWidth(int textureWidth) {
        if (impl != null) {
            impl.setThumbnailTargetTextureWidth(textureWidth);
        }
    }

    public static boolean showGalveraSharingModal() {
        if (impl != null) {
            return impl.showGalveraSharingModal();
        } else {
            return false;
        }
    }

    public static boolean snapshotRenderbuffer() {
        if (impl != null) {
            return impl.snapshotRenderbuffer();
        } else {
            return false;
        }
    }

    /**
     * AutoRecordTask's timer also calls startRecording and stopRecording through this facade, so
     * those calls reach the same single instance.
     */
    public static void startRecording() {
        if (impl != null) {
            impl.startRecording();
        }
    }

    public static void stopRecording() {
        if (impl != null) {
            impl.stopRecording();
        }
    }

    /**
     * takeThumbnail returns void, so success cannot be read from its result.
     */
    public static void takeThumbnail() {
        if (impl != null) {
            impl.takeThumbnail();
        }
    }
}
