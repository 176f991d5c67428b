/*
 * Turns off file-URL access from file-scheme pages on the JS interface's web view, and is meant to
 * be posted as a Runnable.
 */
package com.ironsource.sdk.controller;

import android.os.Build;

class FileAccessDisableRunnable implements Runnable {
    final IronSourceWebView.JSInterface jsInterface;

    FileAccessDisableRunnable(IronSourceWebView.JSInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        // The setter exists from API 16 up, so older devices skip it, and any failure is only
        // printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                jsInterface.webView.getSettings().setAllowFileAccessFromFileURLs(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
