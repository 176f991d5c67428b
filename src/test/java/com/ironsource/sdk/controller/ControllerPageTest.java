/*
 * Robolectric tests of what IronSourceWebView does for the page: settings the page switches
 * through the JavaScript interface, requests for location and viewability tracking answered by
 * injecting named callbacks, the injection path and its failure report, the debug toast, the
 * controller load timers, forced close after a corner touch, and the two web clients. Each test
 * gets a fresh fixture; answers are read back with fixture.injected() after the main looper has
 * run. Timer behaviour is checked by advancing the main looper's clock with idleFor, so every
 * delay runs in simulated time and needs no real waiting.
 */
package com.ironsource.sdk.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ironsource.environment.DeviceStatus;
import com.ironsource.logserver.LogServer;
import com.ironsource.sdk.data.SSAEnums;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.List;

/** What the page toggles and asks for, injection, timers, forced close, the two clients. */
@RunWith(RobolectricTestRunner.class)
public class ControllerPageTest {
    final ControllerFixture fixture = new ControllerFixture();

    /**
     * Moves the main looper's clock forward and runs each task that falls due on the way, which is
     * how the load, global and close timers are driven.
     */
    static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void pageTogglesFileAccessAndMixedContent() {
        // The settings change only after idling, so the interface posts them to the main thread
        // rather than applying them at once.
        fixture.page.setAllowFileAccessFromFileURLs("{\"allowFileAccess\":true}");
        fixture.page.setMixedContentAlwaysAllow("{}");
        ControllerFixture.idle();
        assertTrue(fixture.webView.getSettings().getAllowFileAccessFromFileURLs());
        // WebSettings.MIXED_CONTENT_ALWAYS_ALLOW is 0, so this checks the always-allow mode was
        // applied.
        assertEquals(0, fixture.webView.getSettings().getMixedContentMode());
        fixture.page.disableFileAccessFromFileURLs("{}");
        ControllerFixture.idle();
        assertFalse(fixture.webView.getSettings().getAllowFileAccessFromFileURLs());
    }

    @Test
    public void pageAsksForLocation() {
        fixture.pageLoaded();
        // The callback names come from the request's success and fail keys; without location
        // permission the fail callback gets the request JSON plus errMsg.
        fixture.page.getDeviceLocation("{\"success\":\"gotLocation\",\"fail\":\"noLocation\"}");
        assertTrue(fixture.injected().contains("noLocation({\"success\":\"gotLocation\",\"fail\":\"noLocation\",\"errMsg\":\"Location unavailable\"});"));

        // Granting fine location, enabling GPS and simulating a fix lets the same request answer
        // the success callback with latitude and longitude as strings.
        shadowOf(fixture.activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) fixture.activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.5);
        location.setLongitude(2.25);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
        fixture.page.getDeviceLocation("{\"success\":\"gotLocation\",\"fail\":\"noLocation\"}");
        String js = fixture.injected();
        assertTrue(js, js.contains("gotLocation({\"success\":\"gotLocation\",\"latitude\":\"48.5\",\"longitude\":\"2.25\""));
    }

    @Test
    public void pageDrivesViewabilityTracking() {
        fixture.pageLoaded();
        // createAdTracker answers with the partner code as data, and later startTracking answers
        // with the same pc1, so the tracker persists between calls.
        fixture.page.moatAPI("{\"moatFunction\":\"createAdTracker\",\"moatParams\":{\"partnerCode\":\"pc1\"},\"success\":\"moatOk\",\"fail\":\"moatFail\"}");
        assertTrue(fixture.injected(), fixture.injected().contains("moatOk({\"success\":\"moatOk\",\"data\":\"pc1\"});"));
        fixture.page.moatAPI("{\"moatFunction\":\"startTracking\",\"success\":\"started\",\"fail\":\"moatFail\"}");
        assertTrue(fixture.injected().contains("started({\"success\":\"started\",\"data\":\"pc1\"});"));
        fixture.page.moatAPI("{\"moatFunction\":\"stopTracking\",\"success\":\"stopped\",\"fail\":\"moatFail\"}");
        assertTrue(fixture.injected().contains("stopped("));
        // an unknown function fails inside the task and answers nothing
        fixture.page.moatAPI("{\"moatFunction\":\"nope\",\"success\":\"x\",\"fail\":\"y\"}");
        // The last script is still the stop answer, so the unknown function injected nothing.
        assertTrue(fixture.injected().contains("stopped("));
    }

    @Test
    public void trackingWithoutWebViewFailsToStart() {
        fixture.pageLoaded();
        // The static call creates a tracker for pc2 with no web view, so startTracking answers the
        // fail callback with pc2.
        com.ironsource.sdk.analytics.moat.MOATManager.createAdTracker(null, "pc2");
        fixture.page.moatAPI("{\"moatFunction\":\"startTracking\",\"success\":\"started\",\"fail\":\"notStarted\"}");
        assertTrue(fixture.injected().contains("notStarted({\"fail\":\"notStarted\",\"data\":\"pc2\"});"));
    }

    @Test
    public void injectionProbesOnceAndReportsFailures() throws Exception {
        fixture.pageLoaded();
        // Each script is wrapped in try/catch that logs any exception to the console; the first
        // injection also records that evaluateJavascript works.
        fixture.webView.injectJavascript("a();");
        assertEquals("try{a();}catch(e){console.log(\"JS exception: \" + JSON.stringify(e));}", fixture.injected());
        assertEquals(Boolean.TRUE, fixture.webView.evaluateJavascriptSupported);
        // With that flag false, injection falls back to loading a "javascript:" URL.
        fixture.webView.evaluateJavascriptSupported = false;
        fixture.webView.injectJavascript("b();");
        ControllerFixture.idle();
        assertTrue(shadowOf(fixture.webView).getLastLoadedUrl().startsWith("javascript:try{b();}"));

        // The log server address comes from a system property; running the runnable directly on
        // this input is expected to send one injectJavaScript report there.
        LogServer server = new LogServer();
        System.setProperty("ironsource.logServer", server.url());
        try {
            fixture.webView.evaluateJavascriptSupported = true;
            new JavascriptInjectRunnable(fixture.webView, "javascript:c();", null).run();
            // Polls up to 100 times at 50 ms, about 5 s, idling the main looper each round so
            // posted work can send the report.
            for (int i = 0; i < 100 && server.requests.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(List.of("/mobile/sdk5/log?method=injectJavaScript"), server.requests);
        } finally {
            // Clearing the property and stopping the server keeps later tests from reporting to
            // it.
            System.clearProperty("ironsource.logServer");
            server.stop();
        }
    }

    @Test
    public void debugToastShowsPageCallsOnlyInMode3() {
        // Outside debug mode a page call shows no toast; after switching to MODE_3 each call shows
        // "method : params".
        fixture.webView.setGFListener(fixture.listener);
        fixture.page.onGFSuccess("{}");
        ControllerFixture.idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        fixture.webView.setDebugMode(SSAEnums.DebugMode.MODE_3.getValue());
        fixture.page.onGFFail("{\"errMsg\":\"x\"}");
        ControllerFixture.idle();
        assertEquals("onGFFail : {\"errMsg\":\"x\"}", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void controllerLoadTimeoutRetriesThenFailsPendingInits() {
        // Inits queued before any page load; the empty-name one never appears in the expected
        // calls.
        fixture.webView.initRewardedVideo("ds1", fixture.listener);
        fixture.webView.initRewardedVideo("", fixture.listener); // no name: its failure is not reported
        fixture.webView.initInterstitial("is1", fixture.listener);
        fixture.page.onInitInterstitialSuccess("{\"demandSourceName\":\"is1\"}");
        fixture.webView.initOfferWall(fixture.listener);
        fixture.webView.getOfferWallCredits(fixture.listener);
        // Timeline in simulated seconds: by 11 the first load attempt has timed out and reloaded
        // with nothing failed; by 16 the global timer has finished; by 21 the second attempt has
        // timed out and every still-pending init fails.
        idleFor(11); // first attempt timed out: reloaded, nothing failed yet
        assertEquals(List.of("initSuccess(Interstitial,is1,null)"), fixture.listener.calls);
        assertFalse(fixture.webView.isGlobalTimerFinished);
        idleFor(5);
        assertTrue(fixture.webView.isGlobalTimerFinished);
        idleFor(5); // second attempt timed out: every pending init fails, the initialized one stays
        assertEquals(List.of("initSuccess(Interstitial,is1,null)", "initFailed(RewardedVideo,ds1,Controller failed to load)",
                "owInitFail(Controller failed to load)", "owCreditsFailed(Controller failed to load)"), fixture.listener.calls);
        // after the global timer an init fails at once
        fixture.webView.initRewardedVideo("ds2", fixture.listener);
        ControllerFixture.idle();
        // Index 4 is the first call after the four recorded above, so the failure arrives right
        // after the init with no load wait.
        assertEquals("initFailed(RewardedVideo,ds2,Controller failed to load)", fixture.listener.calls.get(4));
    }

    @Test
    public void pageLoadedInTimeStopsTheTimers() {
        // A page load arriving after 5 s cancels both timers: 30 s more pass with no failure and
        // the global timer unfinished.
        fixture.webView.initRewardedVideo("ds1", fixture.listener);
        idleFor(5);
        fixture.pageLoaded();
        idleFor(30);
        assertTrue(fixture.listener.calls.isEmpty());
        assertFalse(fixture.webView.isGlobalTimerFinished);
    }

    /**
     * Sends an ACTION_UP at the given point straight to the web view's touch listener, the event
     * the forced-close check reacts to.
     */
    private void touch(float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        shadowOf(fixture.webView).getOnTouchListener().onTouch(fixture.webView, event);
    }

    @Test
    public void touchInCloseCornerForcesCloseAfterTwoSeconds() {
        fixture.pageLoaded();
        // A 50 by 50 area in the top-right corner; a touch at width-10, 10 falls inside it. The
        // close is delayed: nothing is injected after 1 s, engageEnd("forceClose") is there after
        // 3 s.
        fixture.page.setForceClose("{\"position\":\"top-right\",\"width\":\"50\",\"height\":\"50\"}");
        ControllerFixture.idle();
        touch(DeviceStatus.getDeviceWidth() - 10, 10);
        idleFor(1);
        assertFalse(fixture.injected().contains("engageEnd"));
        idleFor(2);
        assertTrue(fixture.injected().contains("engageEnd(\"forceClose\");"));
    }

    @Test
    public void noForcedCloseWhenPageClosesOrTouchIsOutsideCorner() {
        fixture.pageLoaded();
        fixture.page.setForceClose("{\"position\":\"bottom-left\",\"width\":\"50\",\"height\":\"50\"}");
        ControllerFixture.idle();
        // A touch outside the bottom-left area starts no close timer.
        touch(DeviceStatus.getDeviceWidth() - 10, 10);
        assertNull(fixture.webView.closeEventTimer);
        // This touch is inside the area, but the page reports the window closed before the delay
        // ends, so engageEnd is never injected and closeEventHandled stays false.
        touch(10, DeviceStatus.getDeviceHeight() - 10);
        fixture.page.onAdWindowsClosed("{\"productType\":\"OfferWall\"}");
        fixture.webView.initOfferWall(fixture.listener);
        idleFor(3);
        assertFalse(fixture.injected().contains("engageEnd"));
        assertFalse(fixture.webView.closeEventHandled);
    }

    @Test
    public void webViewClientPageFinishedUrlInterceptionAndMraid() throws Exception {
        WebViewClient client = shadowOf(fixture.webView).getWebViewClient();
        fixture.webView.initOfferWall(fixture.listener);
        // A finished load of any URL other than the cache index does not mark the controller
        // ready; the index load does, and the queued offerwall init is then injected.
        client.onPageFinished(fixture.webView, "https://host/other.html");
        assertFalse(fixture.webView.controllerReady);
        client.onPageFinished(fixture.webView, "file:///cache/index.html");
        assertTrue(fixture.injected().contains("initOfferWall("));

        // Web links load normally; a market: link starts an ACTION_VIEW activity for it and tells
        // the page through interceptedUrlToStore().
        assertFalse(client.shouldOverrideUrlLoading(fixture.webView, "https://host/page.html"));
        assertTrue(client.shouldOverrideUrlLoading(fixture.webView, "market://details?id=app"));
        Intent store = shadowOf(fixture.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=app", store.getDataString());
        assertTrue(fixture.injected().contains("interceptedUrlToStore();"));

        // mraid.js is served as JavaScript from the cache directory only once the file exists
        // there; other scripts are never intercepted.
        assertNull(client.shouldInterceptRequest(fixture.webView, "https://host/mraid.js"));
        try (FileWriter writer = new FileWriter(new File(fixture.webView.cacheDirectoryPath, "mraid.js"))) {
            writer.write("var mraid={};");
        }
        WebResourceResponse response = client.shouldInterceptRequest(fixture.webView, "https://host/mraid.js");
        assertEquals("text/javascript", response.getMimeType());
        assertEquals("var mraid={};", new String(response.getData().readAllBytes()));
        assertNull(client.shouldInterceptRequest(fixture.webView, "https://host/app.js"));
    }

    @Test
    public void chromeClientCustomViewAndNewWindow() {
        WebChromeClient chrome = shadowOf(fixture.webView).getWebChromeClient();
        View video = new View(fixture.activity);
        boolean[] hidden = new boolean[2];
        // Showing a custom view hides the web view and puts the view into the container; a second
        // show while one is up is refused by calling its own hide callback at once.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(View.GONE, fixture.webView.getVisibility());
        assertEquals(View.VISIBLE, fixture.webView.customViewContainer.getVisibility());
        assertSame(fixture.webView.customViewContainer, video.getParent());
        chrome.onShowCustomView(new View(fixture.activity), () -> hidden[1] = true); // one at a time
        assertTrue(hidden[1]);
        // Hiding calls the first callback, restores the web view and empties the container.
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, fixture.webView.getVisibility());
        assertEquals(View.GONE, fixture.webView.customViewContainer.getVisibility());
        assertNull(video.getParent());

        WebView.WebViewTransport transport = fixture.webView.new WebViewTransport();
        WebView[] created = new WebView[1];
        Handler handler = new Handler(Looper.getMainLooper(), msg -> (created[0] = ((WebView.WebViewTransport) msg.obj).getWebView()) != null);
        // onCreateWindow returns true and sends the message with a new WebView set on the
        // transport; the handler captures it to check it got the controller's clients.
        assertTrue(chrome.onCreateWindow(fixture.webView, false, true, Message.obtain(handler, 0, transport)));
        ControllerFixture.idle();
        assertNotNull(created[0]);
        assertTrue(shadowOf(created[0]).getWebViewClient() instanceof IronSourceWebViewClient);
        assertSame(chrome, shadowOf(created[0]).getWebChromeClient());
    }
}
