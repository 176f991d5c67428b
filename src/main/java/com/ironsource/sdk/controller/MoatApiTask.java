/*
 * Passes a tracking request to the web view's moatJsAdapter, together with a fresh
 * MoatResultCallback and the underlying web view, so results flow back through that callback.
 */
package com.ironsource.sdk.controller;

import com.ironsource.sdk.data.SSAObj;
import com.ironsource.sdk.utils.Logger;

class MoatApiTask implements Runnable {
    final String params;
    final IronSourceWebView.JSInterface jsInterface;

    MoatApiTask(IronSourceWebView.JSInterface jsInterface, String params) {
        this.jsInterface = jsInterface;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            Logger.i(this.jsInterface.webView.tag, "moatAPI(" + this.params + ")");
            // The params are parsed and then reserialized. Any exception here or in the adapter
            // call is logged, and the task sends no result of its own.
            SSAObj ssaObj = new SSAObj(this.params);
            this.jsInterface.webView.moatJsAdapter.call(ssaObj.toString(), new MoatResultCallback(this.jsInterface), this.jsInterface.webView.getWebview());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(this.jsInterface.webView.tag, "moatAPI failed with exception " + e.getMessage());
        }
    }
}
