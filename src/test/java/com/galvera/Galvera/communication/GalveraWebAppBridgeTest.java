package com.galvera.Galvera.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.galvera.Galvera.R;
import com.galvera.Galvera.view.FullscreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GalveraWebAppBridgeTest {
    @Test
    public void pageEventRunsItsHandlerAndIsAnsweredUnknownEventIsRefused() {
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1:1/app");
        Activity activity = Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
        ShadowWebView page = shadowOf((WebView) activity.findViewById(R.id.galveraNativeOverlayWebView));
        GalveraWebAppBridge bridge = (GalveraWebAppBridge) page.getJavascriptInterface("everyplaynative");

        assertTrue(bridge.trigger("get_supported_shares", "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.webview_events.process(\"get_supported_shares\", {\"mail\":true,\"sms\":true})",
                page.getLastEvaluatedJavascript());

        assertFalse(bridge.trigger("no_such_event", "{}"));
    }
}
