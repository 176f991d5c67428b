/*
 * Fills this frame with the web view's controller layout, taken first from any earlier parent;
 * getWindowDecorViewGroup gives the decor the frame is added to.
 */
package com.ironsource.sdk.controller;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows the controller over an activity's content by adding itself to that activity's window decor.
 */
class ControllerView extends FrameLayout {

    ControllerView(Context context, IronSourceWebView webView) {
        super(context);
        addView(webView.detachLayout(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    ViewGroup getWindowDecorViewGroup() {
        // Returns null when the context is not an Activity, such as an application context, since
        // only an Activity has a window here.
        if (getContext() instanceof Activity) {
            return (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        }
        return null;
    }
}
