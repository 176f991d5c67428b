/*
 * Declares the full set of recording, thumbnail, display and tuning operations the static facade
 * forwards to. A subclass supplies all of the behavior, and the facade only decides whether an
 * instance exists. Boolean results go straight back to callers of the facade.
 */
package com.galvera.Galvera;

import android.app.Activity;

import java.util.HashMap;

/**
 * Operations behind the Galvera facade. The facade checks that an instance exists but not call
 * order, so each implementation must handle calls made before initGalvera.
 */
abstract public class GalveraApi {

    public abstract void setTargetFPS(int fps);

    public abstract void autoRecordForSeconds(int sleepTime, int durationTime);

    public abstract void setTheme(HashMap<String, String> theme);

    public abstract boolean isSupported();

    public abstract boolean initGalvera(IGalveraListener listener, Activity parent);

    public abstract void setMotionFactor(int motionFactor);

    public abstract boolean canBeShown();

    public abstract void setMaxRecordingMinutesLength(int minutes);

    public abstract boolean canShowSharing();

    public abstract void setMaxRecordingSecondsLength(int seconds);

    public abstract boolean showGalveraSharingModal();

    public abstract void setLowMemoryDevice(int state);

    public abstract boolean hideGalvera();

    public abstract void playLastRecording();

    public abstract void setDisableSingleCoreDevices(int disableSingleCoreDevices);

    /**
     * The thumbnail target is set through three separate setters for texture id, width and height,
     * and nothing here requires all three to be set.
     */
    public abstract void setThumbnailTargetTextureId(int textureId);

    public abstract boolean isRecordingSupported();

    public abstract void setThumbnailTargetTextureWidth(int textureWidth);

    public abstract boolean isRecording();

    public abstract void setThumbnailTargetTextureHeight(int textureHeight);

    public abstract boolean isPaused();

    public abstract void setAudioResamplerQuality(int quality);

    public abstract boolean snapshotRenderbuffer();

    public abstract void startRecording();

    public abstract void stopRecording();

    public abstract void pauseRecording();

    public abstract void resumeRecording();

    public abstract boolean isSingleCoreDevice();

    public abstract void takeThumbnail();

    /**
     * getFilePath returns void, so a caller cannot read a path from its result.
     */
    public abstract void getFilePath();
}
