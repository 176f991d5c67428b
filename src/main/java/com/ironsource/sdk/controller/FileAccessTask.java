/*
 * Sets whether pages loaded from file URLs may read other file URLs in the web view.
 */
package com.ironsource.sdk.controller;

import android.os.Build;

class FileAccessTask implements Runnable {
    final boolean allow;
    final IronSourceWebView.JSInterface jsInterface;

    FileAccessTask(IronSourceWebView.JSInterface jsInterface, boolean allow) {
        this.jsInterface = jsInterface;
        this.allow = allow;
    }

    @Override
    public void run() {
        // That setting exists only from Jelly Bean on, so older devices skip it and any exception
        // is only printed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        try {
            this.jsInterface.webView.getSettings().setAllowFileAccessFromFileURLs(this.allow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
