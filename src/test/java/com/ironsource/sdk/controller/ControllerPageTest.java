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
    final ControllerFixture f = new ControllerFixture();

    static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void pageTogglesFileAccessAndMixedContent() {
        f.page.setAllowFileAccessFromFileURLs("{\"allowFileAccess\":true}");
        f.page.setMixedContentAlwaysAllow("{}");
        ControllerFixture.idle();
        assertTrue(f.webView.getSettings().getAllowFileAccessFromFileURLs());
        assertEquals(0, f.webView.getSettings().getMixedContentMode());
        f.page.disableFileAccessFromFileURLs("{}");
        ControllerFixture.idle();
        assertFalse(f.webView.getSettings().getAllowFileAccessFromFileURLs());
    }

    @Test
    public void pageAsksForLocation() {
        f.pageLoaded();
        f.page.getDeviceLocation("{\"success\":\"gotLocation\",\"fail\":\"noLocation\"}");
        assertTrue(f.injected().contains("noLocation({\"success\":\"gotLocation\",\"fail\":\"noLocation\",\"errMsg\":\"Location unavailable\"});"));

        shadowOf(f.activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) f.activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.5);
        location.setLongitude(2.25);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
        f.page.getDeviceLocation("{\"success\":\"gotLocation\",\"fail\":\"noLocation\"}");
        String js = f.injected();
        assertTrue(js, js.contains("gotLocation({\"success\":\"gotLocation\",\"latitude\":\"48.5\",\"longitude\":\"2.25\""));
    }

    @Test
    public void pageDrivesViewabilityTracking() {
        f.pageLoaded();
        f.page.moatAPI("{\"moatFunction\":\"createAdTracker\",\"moatParams\":{\"partnerCode\":\"pc1\"},\"success\":\"moatOk\",\"fail\":\"moatFail\"}");
        assertTrue(f.injected(), f.injected().contains("moatOk({\"success\":\"moatOk\",\"data\":\"pc1\"});"));
        f.page.moatAPI("{\"moatFunction\":\"startTracking\",\"success\":\"started\",\"fail\":\"moatFail\"}");
        assertTrue(f.injected().contains("started({\"success\":\"started\",\"data\":\"pc1\"});"));
        f.page.moatAPI("{\"moatFunction\":\"stopTracking\",\"success\":\"stopped\",\"fail\":\"moatFail\"}");
        assertTrue(f.injected().contains("stopped("));
        // an unknown function fails inside the task and answers nothing
        f.page.moatAPI("{\"moatFunction\":\"nope\",\"success\":\"x\",\"fail\":\"y\"}");
        assertTrue(f.injected().contains("stopped("));
    }

    @Test
    public void trackingWithoutWebViewFailsToStart() {
        f.pageLoaded();
        com.ironsource.sdk.analytics.moat.MOATManager.createAdTracker(null, "pc2");
        f.page.moatAPI("{\"moatFunction\":\"startTracking\",\"success\":\"started\",\"fail\":\"notStarted\"}");
        assertTrue(f.injected().contains("notStarted({\"fail\":\"notStarted\",\"data\":\"pc2\"});"));
    }

    @Test
    public void injectionProbesOnceAndReportsFailures() throws Exception {
        f.pageLoaded();
        f.webView.injectJavascript("a();");
        assertEquals("try{a();}catch(e){console.log(\"JS exception: \" + JSON.stringify(e));}", f.injected());
        assertEquals(Boolean.TRUE, f.webView.evaluateJavascriptSupported);
        f.webView.evaluateJavascriptSupported = false;
        f.webView.injectJavascript("b();");
        ControllerFixture.idle();
        assertTrue(shadowOf(f.webView).getLastLoadedUrl().startsWith("javascript:try{b();}"));

        LogServer server = new LogServer();
        System.setProperty("ironsource.logServer", server.url());
        try {
            f.webView.evaluateJavascriptSupported = true;
            new JavascriptInjectRunnable(f.webView, "javascript:c();", null).run();
            for (int i = 0; i < 100 && server.requests.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(List.of("/mobile/sdk5/log?method=injectJavaScript"), server.requests);
        } finally {
            System.clearProperty("ironsource.logServer");
            server.stop();
        }
    }

    @Test
    public void debugToastShowsPageCallsOnlyInMode3() {
        f.webView.setGFListener(f.listener);
        f.page.onGFSuccess("{}");
        ControllerFixture.idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        f.webView.setDebugMode(SSAEnums.DebugMode.MODE_3.getValue());
        f.page.onGFFail("{\"errMsg\":\"x\"}");
        ControllerFixture.idle();
        assertEquals("onGFFail : {\"errMsg\":\"x\"}", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void controllerLoadTimeoutRetriesThenFailsPendingInits() {
        f.webView.initRewardedVideo("ds1", f.listener);
        f.webView.initRewardedVideo("", f.listener); // no name: its failure is not reported
        f.webView.initInterstitial("is1", f.listener);
        f.page.onInitInterstitialSuccess("{\"demandSourceName\":\"is1\"}");
        f.webView.initOfferWall(f.listener);
        f.webView.getOfferWallCredits(f.listener);
        idleFor(11); // first attempt timed out: reloaded, nothing failed yet
        assertEquals(List.of("initSuccess(Interstitial,is1,null)"), f.listener.calls);
        assertFalse(f.webView.isGlobalTimerFinished);
        idleFor(5);
        assertTrue(f.webView.isGlobalTimerFinished);
        idleFor(5); // second attempt timed out: every pending init fails, the initialized one stays
        assertEquals(List.of("initSuccess(Interstitial,is1,null)", "initFailed(RewardedVideo,ds1,Controller failed to load)",
                "owInitFail(Controller failed to load)", "owCreditsFailed(Controller failed to load)"), f.listener.calls);
        // after the global timer an init fails at once
        f.webView.initRewardedVideo("ds2", f.listener);
        ControllerFixture.idle();
        assertEquals("initFailed(RewardedVideo,ds2,Controller failed to load)", f.listener.calls.get(4));
    }

    @Test
    public void pageLoadedInTimeStopsTheTimers() {
        f.webView.initRewardedVideo("ds1", f.listener);
        idleFor(5);
        f.pageLoaded();
        idleFor(30);
        assertTrue(f.listener.calls.isEmpty());
        assertFalse(f.webView.isGlobalTimerFinished);
    }

    private void touch(float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        shadowOf(f.webView).getOnTouchListener().onTouch(f.webView, event);
    }

    @Test
    public void touchInCloseCornerForcesCloseAfterTwoSeconds() {
        f.pageLoaded();
        f.page.setForceClose("{\"position\":\"top-right\",\"width\":\"50\",\"height\":\"50\"}");
        ControllerFixture.idle();
        touch(DeviceStatus.getDeviceWidth() - 10, 10);
        idleFor(1);
        assertFalse(f.injected().contains("engageEnd"));
        idleFor(2);
        assertTrue(f.injected().contains("engageEnd(\"forceClose\");"));
    }

    @Test
    public void noForcedCloseWhenPageClosesOrTouchIsOutsideCorner() {
        f.pageLoaded();
        f.page.setForceClose("{\"position\":\"bottom-left\",\"width\":\"50\",\"height\":\"50\"}");
        ControllerFixture.idle();
        touch(DeviceStatus.getDeviceWidth() - 10, 10);
        assertNull(f.webView.closeEventTimer);
        touch(10, DeviceStatus.getDeviceHeight() - 10);
        f.page.onAdWindowsClosed("{\"productType\":\"OfferWall\"}");
        f.webView.initOfferWall(f.listener);
        idleFor(3);
        assertFalse(f.injected().contains("engageEnd"));
        assertFalse(f.webView.closeEventHandled);
    }

    @Test
    public void webViewClientPageFinishedUrlInterceptionAndMraid() throws Exception {
        WebViewClient client = shadowOf(f.webView).getWebViewClient();
        f.webView.initOfferWall(f.listener);
        client.onPageFinished(f.webView, "https://host/other.html");
        assertFalse(f.webView.controllerReady);
        client.onPageFinished(f.webView, "file:///cache/index.html");
        assertTrue(f.injected().contains("initOfferWall("));

        assertFalse(client.shouldOverrideUrlLoading(f.webView, "https://host/page.html"));
        assertTrue(client.shouldOverrideUrlLoading(f.webView, "market://details?id=app"));
        Intent store = shadowOf(f.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=app", store.getDataString());
        assertTrue(f.injected().contains("interceptedUrlToStore();"));

        assertNull(client.shouldInterceptRequest(f.webView, "https://host/mraid.js"));
        try (FileWriter writer = new FileWriter(new File(f.webView.cacheDirectoryPath, "mraid.js"))) {
            writer.write("var mraid={};");
        }
        WebResourceResponse response = client.shouldInterceptRequest(f.webView, "https://host/mraid.js");
        assertEquals("text/javascript", response.getMimeType());
        assertEquals("var mraid={};", new String(response.getData().readAllBytes()));
        assertNull(client.shouldInterceptRequest(f.webView, "https://host/app.js"));
    }

    @Test
    public void chromeClientCustomViewAndNewWindow() {
        WebChromeClient chrome = shadowOf(f.webView).getWebChromeClient();
        View video = new View(f.activity);
        boolean[] hidden = new boolean[2];
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(View.GONE, f.webView.getVisibility());
        assertEquals(View.VISIBLE, f.webView.customViewContainer.getVisibility());
        assertSame(f.webView.customViewContainer, video.getParent());
        chrome.onShowCustomView(new View(f.activity), () -> hidden[1] = true); // one at a time
        assertTrue(hidden[1]);
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, f.webView.getVisibility());
        assertEquals(View.GONE, f.webView.customViewContainer.getVisibility());
        assertNull(video.getParent());

        WebView.WebViewTransport transport = f.webView.new WebViewTransport();
        WebView[] created = new WebView[1];
        Handler handler = new Handler(Looper.getMainLooper(), msg -> (created[0] = ((WebView.WebViewTransport) msg.obj).getWebView()) != null);
        assertTrue(chrome.onCreateWindow(f.webView, false, true, Message.obtain(handler, 0, transport)));
        ControllerFixture.idle();
        assertNotNull(created[0]);
        assertTrue(shadowOf(created[0]).getWebViewClient() instanceof IronSourceWebViewClient);
        assertSame(chrome, shadowOf(created[0]).getWebChromeClient());
    }
}
