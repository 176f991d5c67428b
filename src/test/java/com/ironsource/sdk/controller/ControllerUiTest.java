/*
 * Drives the controller's page calls through fixture.page and checks where the web view ends up. A
 * RewardedVideo display request starts ControllerActivity, an Interstitial one attaches an overlay
 * to the host activity's decor view, and openUrl starts OpenUrlActivity. Each test calls a page
 * method, then ControllerFixture.idle(), then reads the started intent from the host activity's
 * shadow and builds the target activity from it with Robolectric. The shared helper checks the
 * system-bar handling that both activities have.
 */
package com.ironsource.sdk.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.ironsource.sdk.utils.SDKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The page shows the controller in ControllerActivity or as an overlay, and opens links in OpenUrlActivity. */
@RunWith(RobolectricTestRunner.class)
public class ControllerUiTest {
    /**
     * JUnit makes a new instance for every test method, so each test gets its own fixture, with
     * the page, webView and host activity it drives and inspects.
     */
    final ControllerFixture fixture = new ControllerFixture();

    /** Bars that show again are hidden by the activity's runnable 500 ms later. */
    private static void assertBarsHiddenAgainAfterTheyShow(Activity activity, Handler handler, Runnable hideBars, boolean immersive) {
        View decor = activity.getWindow().getDecorView();
        View.OnSystemUiVisibilityChangeListener listener = shadowOf(decor).getOnSystemUiVisibilityChangeListener();
        // Any hide callback already queued, for example during setup, is removed first. That way
        // the hasCallbacks checks below see only what the listener posts.
        handler.removeCallbacks(hideBars);
        // A visibility value with the hide-navigation bit set means the bars are still hidden, so
        // the listener must post nothing.
        listener.onSystemUiVisibilityChange(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        assertFalse(handler.hasCallbacks(hideBars));
        // Zero means the bars came back, so the listener must now post hideBars to the handler.
        listener.onSystemUiVisibilityChange(0);
        assertTrue(handler.hasCallbacks(hideBars));
        // The runnable is run directly rather than by advancing the clock. Afterwards the decor
        // flags must equal what SDKUtils.getActivityUIFlags returns for the same immersive
        // setting.
        hideBars.run();
        assertEquals(SDKUtils.getActivityUIFlags(immersive), decor.getSystemUiVisibility());
    }

    @Test
    public void controllerActivityImmersiveKeepsScreenOnAndClosesOnRequest() {
        // The JSON asks for display with productType RewardedVideo and immersive true. This
        // product type opens ControllerActivity rather than an overlay.
        fixture.page.displayWebView("{\"display\":true,\"productType\":\"RewardedVideo\",\"immersive\":true}");
        ControllerFixture.idle();
        Intent intent = shadowOf(fixture.activity).getNextStartedActivity();
        assertEquals(ControllerActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so it has already
        // attached the web view before the checks below.
        ActivityController<ControllerActivity> controller = Robolectric.buildActivity(ControllerActivity.class, intent).setup();
        ControllerActivity activity = controller.get();
        assertTrue(activity.isImmersive);
        // While shown, the web view reports this activity as its context and is the first child of
        // controllerLayout, and that layout sits in the activity's content view.
        assertSame(activity, fixture.webView.getCurrentActivityContext());
        assertSame(fixture.webView, ((android.view.ViewGroup) fixture.webView.controllerLayout).getChildAt(0));
        assertSame(activity.findViewById(android.R.id.content), fixture.webView.controllerLayout.getParent());
        assertBarsHiddenAgainAfterTheyShow(activity, activity.uiHandler, activity.uiVisibilityRunnable, true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Keep-screen-on must be set while resumed and cleared by pause.
        controller.pause();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        controller.resume();

        // display false makes the activity finish. Once it is destroyed, the web view reports the
        // host activity as its context again and controllerLayout has no parent.
        fixture.page.displayWebView("{\"display\":false}");
        ControllerFixture.idle();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertSame(fixture.activity, fixture.webView.getCurrentActivityContext());
        assertNull(fixture.webView.controllerLayout.getParent());
    }

    @Test
    public void interstitialShowsAsOverlayOnTheHostActivity() {
        // The decor is read from the host activity before the display call, so the overlay can be
        // compared against the host's own window.
        View decor = fixture.activity.getWindow().getDecorView();
        fixture.page.displayWebView("{\"display\":true,\"productType\":\"Interstitial\"}");
        ControllerFixture.idle();
        // For Interstitial the web view creates controllerView, adds it to the host decor and puts
        // controllerLayout inside it. Hiding removes the view and sets the field back to null.
        ControllerView overlay = fixture.webView.controllerView;
        assertSame(decor, overlay.getParent());
        assertSame(overlay, fixture.webView.controllerLayout.getParent());
        fixture.page.displayWebView("{\"display\":false}");
        ControllerFixture.idle();
        assertNull(overlay.getParent());
        assertNull(fixture.webView.controllerView);
    }

    @Test
    public void pageOpensLinkInOpenUrlActivity() {
        // immersive is false here, so the helper below checks against the non-immersive flags.
        fixture.page.openUrl("{\"url\":\"https://host/terms.html\",\"immersive\":false}");
        ControllerFixture.idle();
        Intent intent = shadowOf(fixture.activity).getNextStartedActivity();
        OpenUrlActivity activity = Robolectric.buildActivity(OpenUrlActivity.class, intent).setup().get();
        // The shadow's last loaded URL shows that the url from the JSON was loaded into the
        // activity's own webView.
        assertEquals("https://host/terms.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertFalse(activity.isImmersive);
        assertBarsHiddenAgainAfterTheyShow(activity, activity.uiHandler, activity.uiVisibilityRunnable, false);
    }
}
