package com.galvera.Galvera;

import com.galvera.Galvera.communication.GalveraActivityTracker;
import com.galvera.Galvera.communication.SettingsManager;
import com.galvera.Galvera.communication.SettingsCallback;
import com.galvera.Galvera.device.DeviceInfo;
import com.galvera.Galvera.device.DeviceSupportState;
import com.galvera.Galvera.encoding.EncodingManager;
import com.galvera.Galvera.device.DeviceLog;

/**
 * Applies server device settings to recording support. All three callbacks do nothing once
 * SettingsManager's cache is expired.
 */
final class RecordingSettingsCallback implements SettingsCallback {

    final GalveraImpl impl;

    RecordingSettingsCallback(final GalveraImpl galveraImpl) {
        this.impl = galveraImpl;
    }

    @Override
    public void onCancel() {
        // On cancel, only cached settings are used; support state is left unchanged.
        if (!SettingsManager.isExpired()) {
            EncodingManager.reset();
            if (SettingsManager.isRecordingSupported()) {
                GalveraImpl.initNativeRecording();
            } else {
                DeviceLog.info("Cached device settings disable recording support, checking current status from server");
            }
        }
    }

    @Override
    public void onFailed() {
        if (!SettingsManager.isExpired()) {
            EncodingManager.reset();
            // PENDING is lowered to UNSUPPORTED first, so the next check sends event 0 whether the
            // state was PENDING or already UNSUPPORTED.
            if (DeviceInfo.supportState == DeviceSupportState.PENDING) {
                DeviceInfo.supportState = DeviceSupportState.UNSUPPORTED;
            }
            if (DeviceInfo.supportState == DeviceSupportState.UNSUPPORTED) {
                GalveraActivityTracker.sendEventType(0);
            }
        }
    }

    @Override
    public void onResult(String[] changedKeys) {
        // Unchanged settings are ignored once recording is supported; otherwise the host still
        // waits for the answer.
        if (!SettingsManager.isExpired() && (changedKeys.length != 0 || DeviceInfo.supportState != DeviceSupportState.SUPPORTED)) {
            EncodingManager.reset();
            if (SettingsManager.isRecordingSupported()) {
                GalveraImpl.initNativeRecording();
            } else {
                DeviceLog.info("Device settings updated from server, recording support disabled.");
                // An active recording is stopped before its state is marked UNSUPPORTED.
                if (DeviceInfo.supportState == DeviceSupportState.SUPPORTED) {
                    impl.stopRecording();
                    DeviceInfo.supportState = DeviceSupportState.UNSUPPORTED;
                }
                if (DeviceInfo.supportState == DeviceSupportState.PENDING) {
                    DeviceInfo.supportState = DeviceSupportState.UNSUPPORTED;
                }
            }
            // Runs whether support was just switched on or off.
            if (DeviceInfo.supportState == DeviceSupportState.UNSUPPORTED) {
                GalveraActivityTracker.sendEventType(0);
            }
        }
    }
}
