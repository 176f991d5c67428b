/*
 * Entry points for video capture queries: three methods queue a call object with
 * GoogleApiClient.execute and return its PendingResult, while the listener method registers
 * straight on the games client and can throw RemoteException.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.video.Videos;

/** Video capture calls. */
public final class VideosImpl {
    public PendingResult<Videos.CaptureCapabilitiesResult> getCaptureCapabilities(GoogleApiClient apiClient) {
        return apiClient.execute(new GetCaptureCapabilitiesCall(this, apiClient));
    }

    public PendingResult<Videos.CaptureStateResult> getCaptureState(GoogleApiClient apiClient) {
        return apiClient.execute(new GetCaptureStateCall(this, apiClient));
    }

    /**
     * captureMode is passed to IsCaptureAvailableCall unchanged, with no range check here.
     */
    public PendingResult<Videos.CaptureAvailableResult> isCaptureAvailable(GoogleApiClient apiClient, int captureMode) {
        return apiClient.execute(new IsCaptureAvailableCall(this, apiClient, captureMode));
    }

    /**
     * Takes effect during this call, with no PendingResult to wait on.
     */
    public void registerCaptureOverlayStateChangedListener(GoogleApiClient apiClient, Videos.CaptureOverlayStateListener listener) throws RemoteException {
        apiClient.getGamesClient().registerCaptureOverlayStateListener(listener);
    }
}
