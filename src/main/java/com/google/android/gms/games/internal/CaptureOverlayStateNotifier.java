/*
 * Carries one overlay state int and, when given a listener, calls its onCaptureOverlayStateChanged
 * with that value; the no-argument a does nothing.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.games.video.Videos.CaptureOverlayStateListener;

final class CaptureOverlayStateNotifier implements com.google.android.gms.internal.bk {
  private final int state;

  CaptureOverlayStateNotifier(int state) {
    this.state = state;
  }

    public void a() {
    }

    public void notifyListener(CaptureOverlayStateListener listener) {
        listener.onCaptureOverlayStateChanged(this.state);
    }

    /**
     * The untyped a casts its argument to CaptureOverlayStateListener, so an object of any other
     * type throws ClassCastException.
     */
    public void a(Object listener) {
        this.notifyListener((CaptureOverlayStateListener) listener);
    }
}
