/*
 * An activity hosts an IronSourceWebView controller and starts rewarded video on it in onCreate.
 * The test then finishes the page load so that the queued init call is injected, and acts as the
 * page by calling its "Android" JS interface with JSON answers. Those answers reach the activity's
 * DSRewardedVideoListener methods, which print them. The main looper is idled after the page load
 * and after the answers, so that work posted to the UI thread runs before its result is read or
 * the test ends.
 */
package com.ironsource.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.ironsource.sdk.controller.IronSourceWebView;
import com.ironsource.sdk.data.AdUnitsReady;
import com.ironsource.sdk.data.SSAEnums;
import com.ironsource.sdk.listeners.internals.DSRewardedVideoListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An app hosts the controller and inits rewarded video; the controller page (played here by calls
 * on its JS interface, since no JavaScript runs under Robolectric) answers, and the app's listener
 * prints what it hears.
 */
@RunWith(RobolectricTestRunner.class)
public class IronSourceExample {

    /** The app's activity: it owns the controller and starts rewarded video. */
    public static class HostActivity extends Activity implements DSRewardedVideoListener {
        /**
         * Set in onCreate and read by the test once the activity is set up.
         */
        IronSourceWebView controller;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The controller gets the app key and user id; the activity is its context.
            controller = new IronSourceWebView(this, "exampleAppKey", "player42");
            // Registers this activity as the listener for demand source "mainRV"; the init call
            // waits until the page has loaded.
            controller.initRewardedVideo("mainRV", this);
        }

        /**
         * Prints the number of ad units the page reported, 3 in the test.
         */
        public void onAdProductInitSuccess(SSAEnums.ProductType type, String ds, AdUnitsReady ready) { System.out.println("app: " + type + " " + ds + " ready, ad units: " + ready.getNumOfAdUnits()); }
        public void onAdProductInitFailed(SSAEnums.ProductType type, String ds, String message) { System.out.println("app: " + type + " " + ds + " init failed: " + message); }
        public void onAdProductOpen(SSAEnums.ProductType type, String ds) { System.out.println("app: " + ds + " opened"); }
        public void onAdProductClose(SSAEnums.ProductType type, String ds) { System.out.println("app: " + ds + " closed"); }
        public void onAdProductClick(SSAEnums.ProductType type, String ds) { System.out.println("app: " + ds + " clicked"); }
        public void onAdProductEventNotificationReceived(SSAEnums.ProductType type, String ds, String event, JSONObject data) { System.out.println("app: " + ds + " event " + event); }
        public void onRVNoMoreOffers(String ds) { System.out.println("app: " + ds + " has no more offers"); }
        /**
         * Prints the credits the page granted, 10 in the test.
         */
        public void onRVAdCredited(String ds, int credits) { System.out.println("app: " + ds + " credited " + credits); }
        public void onRVShowFail(String ds, String message) { System.out.println("app: " + ds + " show failed: " + message); }
    }

    @Test
    public void hostInitsRewardedVideoAndThePageAnswers() {
        // setup() runs onCreate, so the controller exists and init has been requested before the
        // test reads it.
        HostActivity app = Robolectric.buildActivity(HostActivity.class).setup().get();
        IronSourceWebView controller = app.controller;
        // The URL the controller loaded into the WebView.
        System.out.println("controller page: " + shadowOf(controller).getLastLoadedUrl());

        // the page has loaded: the waiting init call is injected into it
        shadowOf(controller).getWebViewClient().onPageFinished(controller, shadowOf(controller).getLastLoadedUrl());
        // Runs the injection posted to the main thread, so the last evaluated JavaScript is the
        // init call.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("injected into the page: " + shadowOf(controller).getLastEvaluatedJavascript());

        // the page answers through its JS interface "Android"
        IronSourceWebView.JSInterface page = (IronSourceWebView.JSInterface) shadowOf(controller).getJavascriptInterface("Android");
        // Counts arrive as JSON strings, here "3"; the listener should print mainRV as ready with
        // 3 ad units.
        page.onInitRewardedVideoSuccess("{\"demandSourceName\":\"mainRV\",\"numOfAdUnits\":\"3\"}");
        // Credits 10 to the "mainRV" rewarded video.
        page.adCredited("{\"productType\":\"RewardedVideo\",\"demandSourceName\":\"mainRV\",\"credits\":\"10\"}");
        page.onAdWindowsClosed("{\"productType\":\"RewardedVideo\",\"demandSourceName\":\"mainRV\"}");
        // Runs the listener callbacks posted to the main thread so they print before the test
        // ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
