/*
 * Times one controller loading attempt for the web view, logging each tick and acting on expiry
 * according to loadingType. With loadingType 3, expiry stops the global timer and fails every
 * product still waiting on init. With any other type, it calls load(2) instead.
 */
package com.ironsource.sdk.controller;

import android.os.CountDownTimer;

import com.ironsource.sdk.data.DemandSource;
import com.ironsource.sdk.data.SSAEnums;
import com.ironsource.sdk.utils.Logger;

class LoadingControllerTimer extends CountDownTimer {

    final IronSourceWebView webView;
    final int loadingType;

    LoadingControllerTimer(IronSourceWebView webView,
                           long millisInFuture,
                           long countDownInterval,
                           int loadingType) {

        super(millisInFuture, countDownInterval);
        this.webView = webView;
        this.loadingType = loadingType;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        Logger.i(webView.tag, "Loading Controller Timer Tick " + millisUntilFinished);
    }

    @Override
    public void onFinish() {

        Logger.i(webView.tag, "Loading Controller Timer Finish");
        if (loadingType == 3) {
            // Cancelling here stops the global timer's onFinish from running, so
            // isGlobalTimerFinished keeps whatever value it had.
            webView.globalTimer.cancel();
            for (DemandSource demandSource : webView.demandSourceManager.getDemandSources(SSAEnums.ProductType.RewardedVideo))
                if (demandSource.getDemandSourceInitState() == DemandSource.INIT_PENDING) {
                    webView.demandSourceInitFailed(SSAEnums.ProductType.RewardedVideo, demandSource.getDemandSourceName());
                }

            for (DemandSource demandSource : webView.demandSourceManager.getDemandSources(SSAEnums.ProductType.Interstitial))
                if (demandSource.getDemandSourceInitState() == DemandSource.INIT_PENDING) {
                    webView.demandSourceInitFailed(SSAEnums.ProductType.Interstitial, demandSource.getDemandSourceName());
                }

            // Offerwall products have no per-source list, so each is failed with a null name when
            // its availability flag is set.
            if (webView.isOfferWallAvailable)
                webView.demandSourceInitFailed(SSAEnums.ProductType.OfferWall, null);

            if (webView.isOfferWallCreditsAvailable)
                webView.demandSourceInitFailed(SSAEnums.ProductType.OfferWallCredits, null);
        } else
            webView.load(2);
    }
}
