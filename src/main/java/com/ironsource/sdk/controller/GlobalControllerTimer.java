/*
 * Counts down a fixed window for the owning web view, logging each tick and setting its
 * isGlobalTimerFinished flag to true once the time runs out.
 */
package com.ironsource.sdk.controller;

import android.os.CountDownTimer;

import com.ironsource.sdk.utils.Logger;

class GlobalControllerTimer extends CountDownTimer {

    final IronSourceWebView webView;

    GlobalControllerTimer(IronSourceWebView webView,
                          long millisInFuture,
                          long countDownInterval) {

        super(millisInFuture, countDownInterval);
        this.webView = webView;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        Logger.i(webView.tag, "Global Controller Timer Tick " + millisUntilFinished);
    }

    @Override
    public void onFinish() {

        Logger.i(webView.tag, "Global Controller Timer Finish");
        // This is reached only if the timer expires; cancel(), as LoadingControllerTimer calls it,
        // never runs onFinish and leaves the flag untouched.
        webView.isGlobalTimerFinished = true;
    }
}
