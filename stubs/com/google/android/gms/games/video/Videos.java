// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.video;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;

/**
 * In this stub Videos holds only constants and nested types, unlike Play Games, where Videos is an
 * interface that also declares the capture calls.
 */
public final class Videos {
    public static final int CAPTURE_MODE_FILE = 0;
    public static final int CAPTURE_MODE_STREAM = 1;
    public static final int CAPTURE_OVERLAY_STATE_SHOWN = 1;
    public static final int CAPTURE_OVERLAY_STATE_CAPTURE_STARTED = 2;
    public static final int CAPTURE_OVERLAY_STATE_CAPTURE_STOPPED = 3;
    public static final int CAPTURE_OVERLAY_STATE_DISMISSED = 4;

    private Videos() {
    }

    public interface CaptureAvailableResult extends Result {
        boolean isAvailable();
    }

    public interface CaptureCapabilitiesResult extends Result {
        VideoCapabilities getCapabilities();
    }

    public interface CaptureStateResult extends Result {
        CaptureState getCaptureState();
    }

    public interface CaptureStoppedResult extends Result {
    }

    public interface CaptureStreamingUrlResult extends Result {
        String getUrl();
    }

    public interface CaptureStreamingMetadataResult extends Result {
    }

    public interface CaptureStreamingAvailabilityResult extends Result {
    }

    public interface ListVideosResult extends Result, Releasable {
    }

    public interface CaptureOverlayStateListener {
        void onCaptureOverlayStateChanged(int overlayState);
    }

    public interface CaptureRuntimeErrorCallback {
    }
}
