/*
 * Starts a service connection. It POSTs the intent's service and redirect_uri to /me/connections,
 * then loads the returned authorize_url in the web view. A later navigation to an x-galvera URL
 * finishes the activity with result 2 or 1. A failed or unusable response finishes with result 1
 * and an "error" message. The close button or an unhandled back press gives RESULT_CANCELED. The
 * web view client is installed only once the response arrives, and the progress bar covers the
 * wait.
 */
package com.galvera.Galvera.view.auth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.galvera.Galvera.R;
import com.galvera.Galvera.communication.ActivityResultListener;
import com.galvera.Galvera.communication.GalveraWebViewInputExtensions;
import com.galvera.Galvera.communication.ScriptCallback;
import com.galvera.Galvera.communication.abtest.AbTests;
import com.galvera.Galvera.communication.api.ApiClient;
import com.galvera.Galvera.communication.api.HttpMethod;
import com.galvera.Galvera.communication.api.ResponseCallback;
import com.galvera.Galvera.communication.prefetch.Prefetcher;
import com.galvera.Galvera.config.Config;
import com.galvera.Galvera.device.DeviceInfo;
import com.galvera.Galvera.view.Mode;
import com.galvera.Galvera.view.JsInterfaceRegistry;
import com.galvera.Galvera.view.MainThreadLauncher;
import com.galvera.Galvera.view.MainThreadLauncher.OpenType;
import com.galvera.Galvera.view.ViewUtils;
import com.galvera.Galvera.view.WebActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectActivity extends WebActivity {
	private RelativeLayout	container			= null;
	AuthLayoutView			authView			= null;
	/**
	 * While this is false, each finished page hides the progress bar.
	 */
	boolean					pageLoaded			= false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title choice must come before any content is added, as in the authorize screen.
		if (DeviceInfo.isSmallScreen()) {
			setTheme(android.R.style.Theme_NoTitleBar);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		container = new RelativeLayout(this);
		ViewUtils.setBackground(container, new ColorDrawable(Color.TRANSPARENT));
		// The listener makes the container clickable, so touches on it stop here.
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		addContentView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// The screen is built before the request so the progress bar and close button work while
		// it runs. The web view gets its client and URL only in onSuccess.
		if (authView == null) {
			authView = new AuthLayoutView(this);
			authView.topBar.closeListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					finishWithResult(RESULT_CANCELED, new Bundle());
				}
			};
			LayoutParams webViewParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			authView.contentView.setLayoutParams(webViewParams);
			container.addView(authView.contentView);
			authView.contentView.bringToFront();
		}

		// JSONObject.put with a null value stores no key, so a missing intent extra is left out of
		// the body instead of being sent as null.
		JSONObject postData = new JSONObject();
		try {
			postData.put("service",
					this.getIntent().getStringExtra("service"));
			postData.put("redirect_uri",
					this.getIntent().getStringExtra("redirect_uri"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// show progress until the auth page has loaded
		authView.showProgress();

		// The response must be a JSON object with "authorize_url". Without it, the activity
		// finishes with result 1. An answer that comes after onDestroy is dropped.
		ApiClient.request(HttpMethod.POST, "/me/connections",
				postData, new ResponseCallback() {
					@Override
					public void onSuccess(Object response) {
						if (authView == null) {
							return;
						}
						JSONObject result = (JSONObject) response;

						if (result.has("authorize_url")) {
							try {
								// The client is set before configure and loadUrl, so the first
								// page already goes through it.
								authView.webView
										.setWebViewClient(new WebViewClient() {
											@Override
											public void onPageFinished(
													WebView view, String url) {
												// No auth bridge exists on this screen. Only the
												// date picker shim up to API 18, and on small
												// screens with "native_inputs" "on" the native text
												// input script, are injected.
												JsInterfaceRegistry
														.restoreInterfaces(view);
												if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
													authView.webView
															.runJavascript(GalveraWebViewInputExtensions.DATE_PICKER_JS_SNIPPET);
												}
												if (DeviceInfo.isSmallScreen() && AbTests.getVariant("native_inputs").equalsIgnoreCase("on")) {
													authView.webView.runJavascript(GalveraWebViewInputExtensions.textInputJsSnippet(getResources().getString(R.string.galvera_done_text)));
												}
												if (!pageLoaded) {
													authView.hideProgress();
												}
												super.onPageFinished(view, url);
											}

											@Override
											public void onPageStarted(
													WebView view, String url,
													Bitmap favicon) {
												JsInterfaceRegistry
														.restoreInterfaces(view);
												// Each page start shows the progress bar and the
												// finish hides it, so it covers every navigation in
												// the flow.
												authView.showProgress();
												super.onPageStarted(view, url,
														favicon);
											}

											@Override
											public WebResourceResponse shouldInterceptRequest(
													WebView view, String url) {
												// A cached prefetched response is served when there
												// is one; null lets the web view fetch the URL.
												return Prefetcher.getCachedResponse(url);
											}

											@Override
											public boolean shouldOverrideUrlLoading(
													WebView view, String url) {
												// Returning true stops the web view from loading the
												// URL. Only x-galvera URLs and privacy policy or
												// terms URLs, matched by prefix, are taken over.
												boolean override = false;
												if (url != null) {
													Uri uri = null;
													try {
														uri = Uri.parse(url);
													} catch (NullPointerException e) {

													}
													// An x-galvera URL ends the flow. A query of
													// success=1 gives result 2 with an empty bundle. Any
													// other value, or none, gives result 1.
													if (uri != null
															&& uri.getScheme() != null
															&& uri.getScheme()
																	.equalsIgnoreCase(
																			"x-galvera")) {
														Bundle returnBundle = new Bundle();
														String success = uri
																.getQueryParameter("success");
														if (success != null
																&& success
																		.equalsIgnoreCase("1")) {
															finishWithResult(
																	2,
																	returnBundle);
														} else {
															returnBundle
																	.putString(
																			"error",
																			"success != 0");
															finishWithResult(
																	1,
																	returnBundle);
														}
														override = true;
													} else if (url
															.indexOf(Config
																	.get("kGalveraPrivacyPolicyURLKey")) == 0
															|| url.indexOf(Config
																	.get("kGalveraTosURLKey")) == 0) {
														// Policy and terms links open in a new browser
														// activity, and its result is ignored; the connect
														// page stays as it was.
														MainThreadLauncher
																.openBrowserWithCancel(
																		url,
																		OpenType.NEW_ACTIVITY,
																		true,
																		false,
																		new ActivityResultListener() {
																			@Override
																			public void onActivityResult(
																					int resultCode,
																					Intent data,
																					Bundle resultData) {
																				// do
																				// nothing
																			}
																		});
														override = true;
													}
												}
												return override;
											}
										});

								// Auth mode is applied before loadUrl, so it covers the first
								// request.
								authView.webView.configure(Mode.AUTH);
								authView.webView.loadUrl(result
										.getString("authorize_url"));

							} catch (JSONException e) {
								// A JSON error while reading the URL also ends the flow with
								// result 1 and the exception's message.
								e.printStackTrace();
								Bundle returnBundle = new Bundle();
								returnBundle.putString("error", e.getMessage());
								finishWithResult(
										1,
										returnBundle);
							}
						} else {
							Bundle returnBundle = new Bundle();
							returnBundle.putString("error",
									"No authorize_url received");
							finishWithResult(
									1,
									returnBundle);
						}
					}

					@Override
					public void onFailure(Exception e) {
						// A network or server failure finishes with result 1 and the exception
						// message under "error".
						e.printStackTrace();
						Bundle returnBundle = new Bundle();
						returnBundle.putString("error", e.getMessage());
						finishWithResult(1,
								returnBundle);
					}

					@Override
					public void onProgress(long bytesWritten) {

					}
				});
	}

	@Override
	public void onDestroy() {
		// Teardown detaches the views and destroys the web view. Nulling authView lets late
		// network and back-key callbacks return early.
		ViewUtils.removeFromParent(authView.contentView);
		ViewUtils.removeFromParent(container);
		if (authView != null && authView.webView != null) {
			authView.webView.destroy();
		}
		authView = null;
		container.setOnClickListener(null);
		container = null;

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (authView != null && authView.webView != null) {
				// The result is 'true' when goBack() is missing, throws, or returns a truthy
				// value; otherwise it is 'false'.
				String goBackFn = "(function () { try { return goBack() || false; } catch(e) { return true;} })() ? 'true' : 'false'";

				authView.webView.sendCallback(goBackFn,
						new ScriptCallback() {
					@Override
					public void onResult(String result) {
						// The answer may come after onDestroy, so authView is checked again before
						// it is used.
						if ("true".equals(result) && authView != null) {
							if (authView.webView.canGoBack()) {
								authView.webView.goBack();
							} else {
								finishWithResult(RESULT_CANCELED, new Bundle());
							}
						}
					}
				});
			}
			// Back is always consumed here. On 'true' the web view goes back, or the screen
			// closes as its close button does; on 'false' the page has handled it.
			return true;
		}

		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
