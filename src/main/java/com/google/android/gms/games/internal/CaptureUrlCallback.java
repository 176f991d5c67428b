/*
 * Receives a status code and a URL through zzl and completes the holder with a
 * CaptureStreamingUrlResultImpl built from them.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.video.Videos.CaptureStreamingUrlResult;
import com.google.android.gms.internal.sq;

final class CaptureUrlCallback extends AbstractGamesCallbacks {
    private final sq<CaptureStreamingUrlResult> holder;

    CaptureUrlCallback(sq<CaptureStreamingUrlResult> resultCallback) {
        // The holder goes through zzac.zzb with the message 'Holder must not be null' before it is
        // stored.
        this.holder = zzac.zzb(resultCallback, "Holder must not be null");
    }

    @Override
    public void zzl(int statusCode, String url) {
        this.holder.setResult(new CaptureStreamingUrlResultImpl(new Status(statusCode), url));
    }
}
