/*
 * Turns result codes from a finished activity into the next screen to open. onActivityResult posts
 * the work to the main looper, and the switch maps each known code to a MainThreadLauncher call
 * that opens a new activity and passes impl.recordingCallback along. Unknown codes are only
 * logged.
 */
package com.galvera.Galvera;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.galvera.Galvera.communication.ActivityResultListener;
import com.galvera.Galvera.config.Config;
import com.galvera.Galvera.device.DeviceLog;
import com.galvera.Galvera.view.MainThreadLauncher;
import com.galvera.Galvera.view.MainThreadLauncher.OpenType;

import org.json.JSONObject;

final class ActivityResultHandler implements ActivityResultListener {

    final GalveraImpl impl;

    ActivityResultHandler(final GalveraImpl galveraImpl) {
        impl = galveraImpl;
    }

    @Override
    public final void onActivityResult(final int resultCode,
            final Intent data, final Bundle extras) {

        // Handle the result on the main looper after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // resultCode and extras are final so the anonymous Runnable can capture them; the
                // switch reads them only after the 2 ms delay passes.
                switch (resultCode) {
                    case 50001:
                        // A missing "path" extra falls back to the value configured under
                        // kGalveraDefaultPathKey.
                        MainThreadLauncher.openSocial(
                                extras.getString("path", Config.get("kGalveraDefaultPathKey")),
                                OpenType.NEW_ACTIVITY, impl.recordingCallback);
                        break;
                    case 50002:
                        MainThreadLauncher.showSharingModal(OpenType.NEW_ACTIVITY, impl.recordingCallback);
                        break;
                    case 50003:
                        JSONObject videoData = null;
                        // An absent videoData extra yields an empty object from "{}". If parsing
                        // throws, a warning is logged and videoData stays null, and that null is
                        // still passed to the player.
                        try {
                            videoData = new JSONObject(extras.getString("videoData", "{}"));
                        } catch (Exception e) {
                            DeviceLog.warn("Could not form JSONData");
                        }
                        MainThreadLauncher.openVideoPlayer(videoData, OpenType.NEW_ACTIVITY,
                                impl.recordingCallback);
                        break;
                    case 50004:
                        // Without a "sessionId" extra, the editor receives null.
                        MainThreadLauncher.openVideoEditor(extras.getString("sessionId", null),
                                OpenType.NEW_ACTIVITY, impl.recordingCallback);
                        break;
                    default:
                        DeviceLog.info("Unhandled resultCode: " + resultCode);
                        break;
                }
            }
        }, 2);
    }
}
