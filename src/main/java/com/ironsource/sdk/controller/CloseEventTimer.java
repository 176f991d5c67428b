/*
 * Counts down two seconds after a tap in the close area, logging every half second, then forces
 * the ad to end unless the close was handled in the meantime.
 */
package com.ironsource.sdk.controller;

import android.os.CountDownTimer;

import com.ironsource.sdk.utils.Logger;

class CloseEventTimer extends CountDownTimer {
    final CloseButtonTouchListener touchListener;

    CloseEventTimer(CloseButtonTouchListener closeButtonTouchListener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.touchListener = closeButtonTouchListener;
    }

    @Override
    public void onFinish() {
        Logger.i(this.touchListener.webView.tag, "Close Event Timer Finish");
        // A set flag means the close arrived in time, and clearing it readies the next tap.
        if (this.touchListener.webView.closeEventHandled) {
            this.touchListener.webView.closeEventHandled = false;
        } else {
            this.touchListener.webView.engageEnd("forceClose");
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Logger.i(this.touchListener.webView.tag, "Close Event Timer Tick " + millisUntilFinished);
    }
}
