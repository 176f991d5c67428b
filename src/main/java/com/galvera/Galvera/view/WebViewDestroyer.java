package com.galvera.Galvera.view;

final class WebViewDestroyer implements Runnable {
	final NativeOverlayView nativeOverlay;
	private GalveraWebView webView = null;

	public WebViewDestroyer(NativeOverlayView nav, GalveraWebView view) {
		nativeOverlay = nav;
		webView = view;
	}

	@Override
	public final void run() {
		// Child views are removed before destroy, and the reference is dropped afterwards.
		webView.removeAllViews();
		webView.destroy();
		webView = null;
	}
}
