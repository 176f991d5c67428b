/*
 * Hosts the shared IronSourceWebView while it is in front: onCreate links itself as the web view's
 * controllerActivity and takes its layout, onResume and onPause run and undo the visibility and
 * keep-screen-on tasks, and onDestroy unlinks and detaches only if it is still the linked
 * activity.
 */
package com.ironsource.sdk.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows the controller web view full screen while an ad plays: bars hidden (sticky when immersive)
 * and the screen kept on while it is in front.
 */
public class ControllerActivity extends Activity {
    /**
     * Set by IronSourceWebView.displayController before this activity starts; static, so every
     * instance sees the same web view.
     */
    static IronSourceWebView webView;

    boolean isImmersive;
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    final Runnable uiVisibilityRunnable = new ControllerActivityUiTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isImmersive = getIntent().getBooleanExtra("immersive", false);
        // With no web view there is nothing to show, so the activity closes itself at once.
        if (webView == null) {
            finish();
            return;
        }
        webView.controllerActivity = this;
        setContentView(webView.detachLayout());
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new ControllerUiVisibilityListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiVisibilityRunnable.run();
        // Both screen tasks run at once rather than being posted, so the keep-on flag follows
        // resume and pause directly.
        new KeepScreenOnTask(this).run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the queued runnable stops a pending bar-hiding pass from running while the
        // activity is paused.
        uiHandler.removeCallbacks(uiVisibilityRunnable);
        new ClearKeepScreenOnTask(this).run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance, destroyed late, from unlinking a newer
        // activity that now owns the web view.
        if (webView != null && webView.controllerActivity == this) {
            webView.controllerActivity = null;
            webView.detachLayout();
        }
    }
}
