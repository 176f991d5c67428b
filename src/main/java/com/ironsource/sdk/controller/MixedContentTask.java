package com.ironsource.sdk.controller;

import android.os.Build;

class MixedContentTask implements Runnable {
    final IronSourceWebView.JSInterface jsInterface;

    MixedContentTask(IronSourceWebView.JSInterface jSInterface) {
        this.jsInterface = jSInterface;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= 21) {
            this.jsInterface.webView.getSettings().setMixedContentMode(0);
        }
    }
}
