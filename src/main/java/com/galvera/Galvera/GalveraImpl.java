/*
 * Implements GalveraApi by sending recording controls and settings to GalveraNativeBridge, and by
 * answering session questions from SessionManager. initGalvera attaches the listener and activity
 * on every call, but registers the session, account, A/B test and settings listeners only once per
 * instance. After that it either starts the settings manager or marks the device unsupported.
 * DeviceInfo.supportState, which is written in initGalvera and in initNativeRecording, is one of
 * the two checks in isRecordingSupported. The int setters store named native values; the int flags
 * treat 0 as false and any other value as true.
 */
package com.galvera.Galvera;

import android.app.Activity;
import android.os.Build;

import com.galvera.Galvera.account.AccessTokenStore;
import com.galvera.Galvera.communication.ActivityResultListener;
import com.galvera.Galvera.communication.GalveraActivityTracker;
import com.galvera.Galvera.communication.GalveraNativeBridge;
import com.galvera.Galvera.communication.SettingsManager;
import com.galvera.Galvera.communication.abtest.AbTests;
import com.galvera.Galvera.config.Config;
import com.galvera.Galvera.core.session.Session;
import com.galvera.Galvera.core.session.SessionManager;
import com.galvera.Galvera.core.session.SessionState;
import com.galvera.Galvera.data.ThemeColors;
import com.galvera.Galvera.device.DeviceInfo;
import com.galvera.Galvera.device.DeviceLog;
import com.galvera.Galvera.device.DeviceSupportState;
import com.galvera.Galvera.view.ActivityLauncher;
import com.galvera.Galvera.view.MainThreadLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * The Galvera facade's implementation: recording runs in the native library (its calls wait for
 * the device settings), sessions and screens in Java.
 */
final class GalveraImpl extends GalveraApi {
    /** The native recording library, loaded once the device settings allow recording. */
    static final String NATIVE_LIBRARY = "galvera";

    /**
     * Passed to the sharing modal and to the video editor when either is opened.
     */
    ActivityResultListener recordingCallback = new ActivityResultHandler(this);
    /**
     * Guards the one-time registration in initGalvera, so a repeat call does not add the listeners
     * twice.
     */
    private boolean initialized;
    /**
     * Read only by isSupported, so it affects support only when set before the first initGalvera.
     */
    private boolean disableSingleCoreDevices;

    /**
     * Loads the native library and lets its calls through; the library then reports ready. Without
     * it the device is unsupported, which the settings callbacks report to the host.
     */
    static void initNativeRecording() {
        // The state becomes SUPPORTED only after the library loads; if loadLibrary or
        // initRecording throws UnsatisfiedLinkError, the catch sets it to UNSUPPORTED.
        try {
            GalveraNativeBridge.loadLibrary(NATIVE_LIBRARY);
            DeviceInfo.supportState = DeviceSupportState.SUPPORTED;
            GalveraNativeBridge.callStaticVoidMethod(false, true, "initRecording");
        } catch (UnsatisfiedLinkError e) {
            DeviceLog.warn("Native recording library not available: " + e.getMessage());
            DeviceInfo.supportState = DeviceSupportState.UNSUPPORTED;
        }
    }

    @Override
    public boolean initGalvera(IGalveraListener listener, Activity parent) {
        // Returns false without attaching or registering anything when either argument is null.
        if (listener == null || parent == null) {
            return false;
        }
        // Runs on every successful call, including repeat calls after the first.
        GalveraActivityTracker.attach(parent, listener);
        if (!initialized) {
            initialized = true;
            SessionManager.addListener(new SessionEventListener(this));
            AccessTokenStore.addAccountListener(new LoginListener(this));
            AccessTokenStore.addStateListener(new LogoutListener(this));
            AbTests.addListener(new AbTestHandler(this));
            SettingsManager.setCallback(new RecordingSettingsCallback(this));
            // On an unsupported device the settings manager is never initialized; the state is set
            // to UNSUPPORTED and event type 0 is sent through the activity tracker.
            if (isSupported()) {
                SettingsManager.initialize();
            } else {
                DeviceInfo.supportState = DeviceSupportState.UNSUPPORTED;
                GalveraActivityTracker.sendEventType(0);
            }
        }
        return true;
    }

    @Override
    public boolean isSupported() {
        // Needs API level 18 (JELLY_BEAN_MR2) or higher; single-core devices are excluded only
        // while disableSingleCoreDevices is set.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && !(disableSingleCoreDevices && isSingleCoreDevice());
    }

    @Override
    public boolean isSingleCoreDevice() {
        // Single core means exactly one available processor.
        return Runtime.getRuntime().availableProcessors() == 1;
    }

    @Override
    public boolean isRecordingSupported() {
        // Both must hold: the device is marked SUPPORTED and the native bridge reports that it is
        // ready for recording.
        return DeviceInfo.supportState == DeviceSupportState.SUPPORTED && GalveraNativeBridge.isReadyForRecording();
    }

    @Override
    public boolean isRecording() {
        Session session = SessionManager.getActiveSession();
        return session != null && session.state == SessionState.RECORDING;
    }

    @Override
    public boolean isPaused() {
        Session session = SessionManager.getActiveSession();
        // isRecording() is checked first, so the active session is known to be non-null before its
        // encoder is read.
        return isRecording() && session.encoder != null && session.encoder.paused;
    }

    @Override
    public boolean canBeShown() {
        return GalveraActivityTracker.getCurrentActivity() != null && !DeviceInfo.isDoNotKeepActivitiesEnabled();
    }

    @Override
    public boolean canShowSharing() {
        // Needs a session with a video, no sharing modal already open, and an activity that can
        // show it.
        return lastRecording() != null && !ActivityLauncher.isSharingModalOpen() && canBeShown();
    }

    /**
     * The latest session that holds a video.
     */
    private static Session lastRecording() {
        ArrayList<Session> sessions = SessionManager.getSessions();
        // Scans from the end of the list and returns the last session that has a video type;
        // returns null for an empty list or when no session has a video.
        for (int i = sessions.size() - 1; i >= 0; i--) {
            if (sessions.get(i).getVideoType() != null) {
                return sessions.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean showGalveraSharingModal() {
        // Returns false and opens nothing when no activity can show the modal.
        if (!canBeShown()) {
            return false;
        }
        MainThreadLauncher.showSharingModal(MainThreadLauncher.OpenType.NEW_ACTIVITY, recordingCallback);
        return true;
    }

    @Override
    public boolean hideGalvera() {
        // The finish task is posted to the main handler, and the method returns true without
        // waiting for it.
        Config.getMainHandler().post(new FinishWebActivityTask(this));
        return true;
    }

    @Override
    public void playLastRecording() {
        Session session = lastRecording();
        // Does nothing when there is no recorded session or no activity can show the editor.
        if (session != null && canBeShown()) {
            MainThreadLauncher.openVideoEditor(session.sessionId, MainThreadLauncher.OpenType.NEW_ACTIVITY, recordingCallback);
        }
    }

    @Override
    public void getFilePath() {
        Session session = lastRecording();
        if (session != null) {
            // The path for the session's video type is delivered later through
            // NotifySessionListener.
            session.getFilePath(session.getVideoType(), new NotifySessionListener(this));
        } else {
            // With no recording only a log line is written; the host gets no callback from this
            // method.
            DeviceLog.info("No recording to deliver");
        }
    }

    @Override
    public void autoRecordForSeconds(int sleepTime, int durationTime) {
        // sleepTime is in seconds and is converted with 1000L, so the product is a long: 5 gives
        // 5000 ms. Each call creates its own Timer.
        new Timer().schedule(new AutoRecordTask(this, durationTime), sleepTime * 1000L);
    }

    @Override
    public void startRecording() {
        GalveraNativeBridge.callStaticVoidMethod(true, true, "startRecording");
    }

    @Override
    public void stopRecording() {
        GalveraNativeBridge.callStaticVoidMethod(true, true, "stopRecording");
    }

    @Override
    public void pauseRecording() {
        // The Java encoder flag is set before the native call; setPaused does nothing when no
        // session is recording or it has no encoder.
        setPaused(true);
        GalveraNativeBridge.callStaticVoidMethod(true, true, "pauseRecording");
    }

    @Override
    public void resumeRecording() {
        setPaused(false);
        GalveraNativeBridge.callStaticVoidMethod(true, true, "resumeRecording");
    }

    private void setPaused(boolean paused) {
        if (isRecording() && SessionManager.getActiveSession().encoder != null) {
            SessionManager.getActiveSession().encoder.paused = paused;
        }
    }

    @Override
    public void takeThumbnail() {
        GalveraNativeBridge.callStaticVoidMethod(true, true, "takeThumbnail");
    }

    @Override
    public boolean snapshotRenderbuffer() {
        // Returns the native method's boolean result directly.
        return GalveraNativeBridge.callStaticBooleanMethod(true, "snapshotRenderbuffer");
    }

    @Override
    public void setTargetFPS(int fps) {
        GalveraNativeBridge.setInt("target-fps", fps);
    }

    @Override
    public void setMotionFactor(int motionFactor) {
        GalveraNativeBridge.setInt("motion-factor", motionFactor);
    }

    @Override
    public void setMaxRecordingMinutesLength(int minutes) {
        // Minutes become seconds under the same key used by setMaxRecordingSecondsLength, so 3
        // stores 180, and whichever setter is called last wins.
        GalveraNativeBridge.setInt("max-recording-seconds", minutes * 60);
    }

    @Override
    public void setMaxRecordingSecondsLength(int seconds) {
        GalveraNativeBridge.setInt("max-recording-seconds", seconds);
    }

    @Override
    public void setLowMemoryDevice(int state) {
        // 0 means false; any other value means true.
        GalveraNativeBridge.setBoolean("low-memory-device", state != 0);
    }

    @Override
    public void setDisableSingleCoreDevices(int disableSingleCoreDevices) {
        // Same 0 or non-zero convention; it changes only what isSupported returns.
        this.disableSingleCoreDevices = disableSingleCoreDevices != 0;
    }

    @Override
    public void setAudioResamplerQuality(int quality) {
        GalveraNativeBridge.setInt("audio-resampler-quality", quality);
    }

    @Override
    public void setThumbnailTargetTextureId(int textureId) {
        GalveraNativeBridge.setInt("thumbnail-texture-id", textureId);
    }

    @Override
    public void setThumbnailTargetTextureWidth(int textureWidth) {
        GalveraNativeBridge.setInt("thumbnail-texture-width", textureWidth);
    }

    @Override
    public void setThumbnailTargetTextureHeight(int textureHeight) {
        GalveraNativeBridge.setInt("thumbnail-texture-height", textureHeight);
    }

    @Override
    public void setTheme(HashMap<String, String> theme) {
        // The theme map goes to ThemeColors unchanged.
        ThemeColors.setColors(theme);
    }
}
