/*
 * Builds the result objects for tracking calls and hands their string form to singleAdInfoCallback
 * with the success flag.
 */
package com.ironsource.sdk.controller;

import com.ironsource.sdk.data.SSAObj;

class MoatResultCallback {
    final IronSourceWebView.JSInterface jsInterface;

    MoatResultCallback(IronSourceWebView.JSInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    void sendResultObject(boolean success, String callbackName, SSAObj result) {
        // The caller's object gains the success or fail key, mapped to callbackName, before it is
        // sent.
        result.put(success ? IronSourceWebView.SUCCESS_KEY : IronSourceWebView.FAIL_KEY, callbackName);
        this.jsInterface.webView.singleAdInfoCallback(result.toString(), success, null, null);
    }

    void sendResult(boolean success, String callbackName, String data) {
        SSAObj result = new SSAObj();
        result.put(success ? IronSourceWebView.SUCCESS_KEY : IronSourceWebView.FAIL_KEY, callbackName);
        result.put("data", data);
        this.jsInterface.webView.singleAdInfoCallback(result.toString(), success, null, null);
    }
}
