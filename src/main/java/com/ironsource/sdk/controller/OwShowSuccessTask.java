package com.ironsource.sdk.controller;

class OwShowSuccessTask implements Runnable {
    final String placementId;
    final IronSourceWebView.JSInterface jsInterface;

    OwShowSuccessTask(IronSourceWebView.JSInterface jSInterface, String placementId) {
        this.jsInterface = jSInterface;
        this.placementId = placementId;
    }

    @Override
    public void run() {
        this.jsInterface.webView.offerwallListener.onOWShowSuccess(this.placementId);
    }
}
