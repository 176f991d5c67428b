/*
 * Exposes a bridge to page scripts as "ext_window", whose close(data) finishes the BrowserActivity
 * with result 50006, the data, "id" and "end_url".
 */
package com.galvera.Galvera.view.browser;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

public class GalveraBrowserCloseJavascriptInterface {

    BrowserActivity activity = null;

    public GalveraBrowserCloseJavascriptInterface(BrowserActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void close(final String data) {
        // JavascriptInterface calls run on a WebView background thread, so the activity is used
        // only from the posted runnable.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Bundle bundle = new Bundle();
                bundle.putInt("id", activity.getIntent().getIntExtra("id", 0));
                bundle.putString("data", data);
                bundle.putString("end_url", activity.browserView.webView.getUrl());
                activity.finishWithResult(50006, bundle);
            }
        });
    }
}
