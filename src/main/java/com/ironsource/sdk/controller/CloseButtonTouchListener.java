/*
 * Watches touches on the web view and starts a CloseEventTimer when a finger lifts inside the
 * configured close corner. The listener and the timer share the web view's closeEventHandled flag
 * and closeEventTimer field. The touch clears the flag and replaces any running timer. The timer
 * later checks the flag to decide whether to force a close.
 */
package com.ironsource.sdk.controller;

import android.view.MotionEvent;
import android.view.View;

import com.ironsource.environment.DeviceStatus;
import com.ironsource.sdk.utils.Logger;
import com.ironsource.sdk.utils.SDKUtils;

class CloseButtonTouchListener implements View.OnTouchListener {
    final IronSourceWebView webView;

    CloseButtonTouchListener(IronSourceWebView ironSourceWebView) {
        this.webView = ironSourceWebView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int distanceY = 0;
        // Only the finger-lift counts, so one tap starts at most one timer.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            Logger.i(this.webView.tag, "X:" + ((int) x) + " Y:" + ((int) y));
            int deviceWidth = DeviceStatus.getDeviceWidth();
            int deviceHeight = DeviceStatus.getDeviceHeight();
            Logger.i(this.webView.tag, "Width:" + deviceWidth + " Height:" + deviceHeight);
            int closeAreaWidthPx = SDKUtils.dpToPx(this.webView.closeAreaWidth);
            int closeAreaHeightPx = SDKUtils.dpToPx(this.webView.closeAreaHeight);
            // distance of the touch from the configured corner of the close area
            if ("top-right".equalsIgnoreCase(this.webView.closeAreaPosition)) {
                // Here deviceWidth is reused as the horizontal distance from the chosen edge. For
                // top-right, a width of 1080 and a touch at x=1050, y=40 give distances of 30 and
                // 40, which start the timer when the close area is at least 30 by 40 px.
                deviceWidth -= (int) x;
                distanceY = (int) y;
            } else if ("top-left".equalsIgnoreCase(this.webView.closeAreaPosition)) {
                deviceWidth = (int) x;
                distanceY = (int) y;
            } else if ("bottom-right".equalsIgnoreCase(this.webView.closeAreaPosition)) {
                deviceWidth -= (int) x;
                distanceY = deviceHeight - ((int) y);
            } else if ("bottom-left".equalsIgnoreCase(this.webView.closeAreaPosition)) {
                deviceWidth = (int) x;
                distanceY = deviceHeight - ((int) y);
            } else {
                deviceWidth = 0;
            }
            if (deviceWidth <= closeAreaWidthPx && distanceY <= closeAreaHeightPx) {
                this.webView.closeEventHandled = false;
                if (this.webView.closeEventTimer != null) {
                    this.webView.closeEventTimer.cancel();
                }
                this.webView.closeEventTimer = new CloseEventTimer(this, 2000, 500);
                this.webView.closeEventTimer.start();
            }
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch.
        return false;
    }
}
