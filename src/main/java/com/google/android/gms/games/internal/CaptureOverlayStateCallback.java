/*
 * Receives overlay state changes as an int and passes the holder, through its a method, a
 * CaptureOverlayStateNotifier carrying that value.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.video.Videos.CaptureOverlayStateListener;

final class CaptureOverlayStateCallback extends AbstractGamesCallbacks {
  private final com.google.android.gms.internal.bh<CaptureOverlayStateListener> holder;

  CaptureOverlayStateCallback(com.google.android.gms.internal.bh<CaptureOverlayStateListener> holder) {
    this.holder = zzac.zzb(holder, "Callback must not be null");
  }

    /**
     * Each call creates a fresh notifier, so each change keeps its own state value.
     */
    public void onCaptureOverlayStateChanged(int overlayState) {
        this.holder.a(new CaptureOverlayStateNotifier(overlayState));
    }
}
