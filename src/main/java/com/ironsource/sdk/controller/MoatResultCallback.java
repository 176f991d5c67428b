package com.ironsource.sdk.controller;

import com.ironsource.sdk.data.SSAObj;

class MoatResultCallback {
    final IronSourceWebView.JSInterface jsInterface;

    MoatResultCallback(IronSourceWebView.JSInterface jSInterface) {
        this.jsInterface = jSInterface;
    }

    void sendResultObject(boolean success, String sendError, SSAObj sendResult) {
        sendResult.put(success ? IronSourceWebView.SUCCESS_KEY : IronSourceWebView.FAIL_KEY, sendError);
        this.jsInterface.webView.singleAdInfoCallback(sendResult.toString(), success, null, null);
    }

    void sendResult(boolean success, String error, String data) {
        SSAObj sSAObj = new SSAObj();
        sSAObj.put(success ? IronSourceWebView.SUCCESS_KEY : IronSourceWebView.FAIL_KEY, error);
        sSAObj.put("data", data);
        this.jsInterface.webView.singleAdInfoCallback(sSAObj.toString(), success, null, null);
    }
}
