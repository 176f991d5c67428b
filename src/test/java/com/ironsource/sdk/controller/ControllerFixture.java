/*
 * Builds a live activity hosting an IronSourceWebView and takes the JavaScript interface the view
 * registers, so tests can call the app the way the loaded page would. Work the controller posts to
 * the main looper runs only when a test idles it, which is why pageLoaded and injected both idle
 * before returning. injected reads the last script the view evaluated, which is how tests see the
 * controller's answers to the page. Recorder serves as the listener for every product type and
 * turns each callback into a string, so a test can compare the whole ordered call history in one
 * assertion.
 */
package com.ironsource.sdk.controller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ironsource.sdk.data.AdUnitsReady;
import com.ironsource.sdk.data.SSAEnums;
import com.ironsource.sdk.listeners.OnGFListener;
import com.ironsource.sdk.listeners.OnOfferWallListener;
import com.ironsource.sdk.listeners.internals.DSInterstitialListener;
import com.ironsource.sdk.listeners.internals.DSRewardedVideoListener;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** A host activity with the controller; the test plays the page through the JS interface. */
class ControllerFixture {
    /**
     * setup() takes the activity through its create, start and resume steps, so it can host the
     * web view and answer system services.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final IronSourceWebView webView = new IronSourceWebView(activity, "appKey", "user1");
    /**
     * The cast depends on the controller registering its JSInterface under the name "Android";
     * calls on this object play the role of the page's JavaScript.
     */
    final IronSourceWebView.JSInterface page = (IronSourceWebView.JSInterface) shadowOf(webView).getJavascriptInterface("Android");
    final Recorder listener = new Recorder();

    void pageLoaded() {
        // Only this cache-directory index URL counts as the controller page; another URL leaves
        // controllerReady false, as the client test shows. Idling then runs the queued inits the
        // load releases.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file://" + webView.cacheDirectoryPath + "/index.html");
        idle();
    }

    static void idle() {
        // Runs every main-looper task due now; delayed tasks wait until a test advances the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String injected() {
        idle();
        // String.valueOf turns a missing script into "null", so contains checks fail instead of
        // throwing.
        return String.valueOf(shadowOf(webView).getLastEvaluatedJavascript());
    }

    /** Records every listener call as "method(args)". */
    static class Recorder implements DSRewardedVideoListener, DSInterstitialListener, OnOfferWallListener, OnGFListener {
        /**
         * Calls in arrival order, formatted by add.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Returned from onOWAdCredited; a test sets it false to refuse offerwall credits.
         */
        boolean acceptCredits = true;

        /**
         * Formats as name(arg1,arg2), e.g. "rvCredited(ds1,5)"; no arguments gives "owClosed()"
         * and a null argument prints as "null".
         */
        private void add(String method, Object... args) {
            StringBuilder sb = new StringBuilder(method).append('(');
            for (int i = 0; i < args.length; i++) sb.append(i > 0 ? "," : "").append(args[i]);
            calls.add(sb.append(')').toString());
        }

        /**
         * Records the ad-unit count or null when none is given, e.g.
         * "initSuccess(Interstitial,is1,null)".
         */
        public void onAdProductInitSuccess(SSAEnums.ProductType type, String ds, AdUnitsReady adUnitsReady) { add("initSuccess", type, ds, adUnitsReady == null ? null : adUnitsReady.getNumOfAdUnits()); }
        public void onAdProductInitFailed(SSAEnums.ProductType type, String ds, String message) { add("initFailed", type, ds, message); }
        public void onAdProductOpen(SSAEnums.ProductType type, String ds) { add("open", type, ds); }
        public void onAdProductClose(SSAEnums.ProductType type, String ds) { add("close", type, ds); }
        public void onAdProductClick(SSAEnums.ProductType type, String ds) { add("click", type, ds); }
        public void onAdProductEventNotificationReceived(SSAEnums.ProductType type, String ds, String eventName, JSONObject data) { add("event", type, ds, eventName, data); }
        public void onRVNoMoreOffers(String ds) { add("rvNoMoreOffers", ds); }
        public void onRVAdCredited(String ds, int credits) { add("rvCredited", ds, credits); }
        public void onRVShowFail(String ds, String message) { add("rvShowFail", ds, message); }
        public void onInterstitialLoadSuccess(String id) { add("isLoadSuccess", id); }
        public void onInterstitialLoadFailed(String id, String message) { add("isLoadFailed", id, message); }
        public void onInterstitialShowSuccess(String id) { add("isShowSuccess", id); }
        public void onInterstitialShowFailed(String id, String message) { add("isShowFailed", id, message); }
        public void onOfferwallInitSuccess() { add("owInitSuccess"); }
        public void onOfferwallInitFail(String message) { add("owInitFail", message); }
        public void onOWShowSuccess(String placementId) { add("owShowSuccess", placementId); }
        public void onOWShowFail(String message) { add("owShowFail", message); }
        /**
         * The returned flag decides whether the controller answers the page's success callback and
         * stores the completion time.
         */
        public boolean onOWAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) { add("owCredited", credits, totalCredits, totalCreditsFlag); return acceptCredits; }
        public void onGetOWCreditsFailed(String message) { add("owCreditsFailed", message); }
        public void onOWAdClosed() { add("owClosed"); }
        public void onOfferwallEventNotificationReceived(String eventName, JSONObject data) { add("owEvent", eventName, data); }
        public void onGFSuccess() { add("gfSuccess"); }
        public void onGFFail(String message) { add("gfFail", message); }
    }
}
