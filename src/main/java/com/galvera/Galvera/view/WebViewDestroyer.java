/*
 * Posted by destroy() to clear and destroy a detached web view on the main looper, then drop its
 * reference to it.
 */
package com.galvera.Galvera.view;

final class WebViewDestroyer implements Runnable {
	final NativeOverlayView nativeOverlay;
	private GalveraWebView webView = null;

	public WebViewDestroyer(NativeOverlayView nativeOverlay, GalveraWebView webView) {
		this.nativeOverlay = nativeOverlay;
		this.webView = webView;
	}

	@Override
	public final void run() {
		webView.removeAllViews();
		webView.destroy();
		webView = null;
	}
}
