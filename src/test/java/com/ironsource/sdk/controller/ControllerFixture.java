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
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final IronSourceWebView webView = new IronSourceWebView(activity, "appKey", "user1");
    final IronSourceWebView.JSInterface page = (IronSourceWebView.JSInterface) shadowOf(webView).getJavascriptInterface("Android");
    final Recorder listener = new Recorder();

    void pageLoaded() {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file://" + webView.cacheDirectoryPath + "/index.html");
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String injected() {
        idle();
        return String.valueOf(shadowOf(webView).getLastEvaluatedJavascript());
    }

    /** Records every listener call as "method(args)". */
    static class Recorder implements DSRewardedVideoListener, DSInterstitialListener, OnOfferWallListener, OnGFListener {
        final List<String> calls = new ArrayList<>();
        boolean acceptCredits = true;

        private void add(String method, Object... args) {
            StringBuilder sb = new StringBuilder(method).append('(');
            for (int i = 0; i < args.length; i++) sb.append(i > 0 ? "," : "").append(args[i]);
            calls.add(sb.append(')').toString());
        }

        public void onAdProductInitSuccess(SSAEnums.ProductType t, String ds, AdUnitsReady a) { add("initSuccess", t, ds, a == null ? null : a.getNumOfAdUnits()); }
        public void onAdProductInitFailed(SSAEnums.ProductType t, String ds, String m) { add("initFailed", t, ds, m); }
        public void onAdProductOpen(SSAEnums.ProductType t, String ds) { add("open", t, ds); }
        public void onAdProductClose(SSAEnums.ProductType t, String ds) { add("close", t, ds); }
        public void onAdProductClick(SSAEnums.ProductType t, String ds) { add("click", t, ds); }
        public void onAdProductEventNotificationReceived(SSAEnums.ProductType t, String ds, String e, JSONObject d) { add("event", t, ds, e, d); }
        public void onRVNoMoreOffers(String ds) { add("rvNoMoreOffers", ds); }
        public void onRVAdCredited(String ds, int c) { add("rvCredited", ds, c); }
        public void onRVShowFail(String ds, String m) { add("rvShowFail", ds, m); }
        public void onInterstitialLoadSuccess(String id) { add("isLoadSuccess", id); }
        public void onInterstitialLoadFailed(String id, String m) { add("isLoadFailed", id, m); }
        public void onInterstitialShowSuccess(String id) { add("isShowSuccess", id); }
        public void onInterstitialShowFailed(String id, String m) { add("isShowFailed", id, m); }
        public void onOfferwallInitSuccess() { add("owInitSuccess"); }
        public void onOfferwallInitFail(String m) { add("owInitFail", m); }
        public void onOWShowSuccess(String p) { add("owShowSuccess", p); }
        public void onOWShowFail(String m) { add("owShowFail", m); }
        public boolean onOWAdCredited(int c, int t, boolean f) { add("owCredited", c, t, f); return acceptCredits; }
        public void onGetOWCreditsFailed(String m) { add("owCreditsFailed", m); }
        public void onOWAdClosed() { add("owClosed"); }
        public void onOfferwallEventNotificationReceived(String e, JSONObject d) { add("owEvent", e, d); }
        public void onGFSuccess() { add("gfSuccess"); }
        public void onGFFail(String m) { add("gfFail", m); }
    }
}
