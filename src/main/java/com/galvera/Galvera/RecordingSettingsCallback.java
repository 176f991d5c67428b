package com.galvera.Galvera;

import com.galvera.Galvera.communication.GalveraActivityTracker;
import com.galvera.Galvera.communication.SettingsCache;
import com.galvera.Galvera.communication.SettingsCallback;
import com.galvera.Galvera.config.DeviceInfo;
import com.galvera.Galvera.config.DeviceSupportState;
import com.galvera.Galvera.encoding.EncodingManager;
import com.galvera.Galvera.log.DeviceLog;

/**
 * Applies server device settings to recording support. All three callbacks do nothing once
 * SettingsCache is expired.
 */
final class RecordingSettingsCallback implements SettingsCallback {

    final GalveraImpl impl;

    RecordingSettingsCallback(final GalveraImpl galveraImpl) {
        this.impl = galveraImpl;
    }

    @Override
    public void onCancel() {
        // On cancel, only cached settings are used; support state is left unchanged.
        if (!SettingsCache.isExpired()) {
            EncodingManager.reset();
            if (SettingsCache.isRecordingSupported()) {
                GalveraImpl.initNativeRecording();
            } else {
                DeviceLog.info("Cached device settings disable recording support, checking current status from server");
            }
        }
    }

    @Override
    public void onFailed() {
        if (!SettingsCache.isExpired()) {
            EncodingManager.reset();
            // ENABLED is lowered to DISABLED first, so the next check sends event 0 whether the
            // state was ENABLED or already DISABLED.
            if (DeviceInfo.supportState == DeviceSupportState.ENABLED) {
                DeviceInfo.supportState = DeviceSupportState.DISABLED;
            }
            if (DeviceInfo.supportState == DeviceSupportState.DISABLED) {
                GalveraActivityTracker.sendEventType(0);
            }
        }
    }

    @Override
    public void onResult(String[] flags) {
        // An empty flags array is treated like an expired cache and ignored.
        if (!SettingsCache.isExpired() && flags.length != 0) {
            EncodingManager.reset();
            if (SettingsCache.isRecordingSupported()) {
                GalveraImpl.initNativeRecording();
            } else {
                DeviceLog.info("Device settings updated from server, recording support disabled.");
                // An active recording is stopped before its state is marked DISABLED.
                if (DeviceInfo.supportState == DeviceSupportState.RECORDING) {
                    impl.stopRecording();
                    DeviceInfo.supportState = DeviceSupportState.DISABLED;
                }
                if (DeviceInfo.supportState == DeviceSupportState.ENABLED) {
                    DeviceInfo.supportState = DeviceSupportState.DISABLED;
                }
            }
            // Runs whether support was just switched on or off.
            if (DeviceInfo.supportState == DeviceSupportState.DISABLED) {
                GalveraActivityTracker.sendEventType(0);
            }
        }
    }
}
