package com.ironsource.sdk.controller;

class OwShowSuccessTask implements Runnable {
    final String placementId;
    final IronSourceWebView.JSInterface jsInterface;

    OwShowSuccessTask(IronSourceWebView.JSInterface jSInterface, String str) {
        this.jsInterface = jSInterface;
        this.placementId = str;
    }

    @Override
    public void run() {
        this.jsInterface.webView.offerwallListener.onOWShowSuccess(this.placementId);
    }
}
