/*
 * Runs an authorization-code flow in a web view. It loads the authorize page built from the
 * intent's client_id and redirect_uri. When the page is sent to redirect_uri, it trades the
 * returned code for a token with a form POST. The activity then finishes with result 2 and the
 * response JSON under "data", or with result 1 and an "error" string. The close button or an
 * unhandled back press finishes with RESULT_CANCELED. The web view client re-registers the "auth"
 * bridge and injects scripts on each page, and onDestroy removes the bridge and destroys the web
 * view.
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
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.galvera.Galvera.R;
import com.galvera.Galvera.communication.ActivityResultListener;
import com.galvera.Galvera.communication.BaseWebViewClient;
import com.galvera.Galvera.communication.GalveraWebViewInputExtensions;
import com.galvera.Galvera.communication.JsAuthBridge;
import com.galvera.Galvera.communication.PageListener;
import com.galvera.Galvera.communication.ScriptCallback;
import com.galvera.Galvera.communication.abtest.AbTests;
import com.galvera.Galvera.communication.api.ApiClient;
import com.galvera.Galvera.communication.api.HttpMethod;
import com.galvera.Galvera.communication.api.ResponseCallback;
import com.galvera.Galvera.communication.prefetch.Prefetcher;
import com.galvera.Galvera.communication.upload.UploadManager;
import com.galvera.Galvera.config.Config;
import com.galvera.Galvera.device.DeviceInfo;
import com.galvera.Galvera.model.TopBarConfig;
import com.galvera.Galvera.model.TopBarConfig.TopBarMode;
import com.galvera.Galvera.view.Mode;
import com.galvera.Galvera.view.JsInterfaceRegistry;
import com.galvera.Galvera.view.MainThreadLauncher;
import com.galvera.Galvera.view.MainThreadLauncher.OpenType;
import com.galvera.Galvera.view.ViewUtils;
import com.galvera.Galvera.view.WebActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AuthorizeActivity extends WebActivity implements JsAuthBridge.Listener,
		PageListener {
	private RelativeLayout	container			= null;
	AuthLayoutView			authView			= null;

	private TopBarConfig	topBarConfig		= null;

	JsAuthBridge			authBridge			= null;

	/**
	 * Writes the title into the shared config and re-applies the whole config, locking on it. It
	 * reads authView, which onCreate sets, so it must not run before onCreate. If no config exists
	 * yet, the title is dropped.
	 */
	@Override
	public final void setTitle(String title) {
		if (authView.topBar == null) {
			return;
		}
		if (topBarConfig != null) {
			topBarConfig.label = title;
			if (topBarConfig != null) {
				synchronized (topBarConfig) {
					authView.topBar.setData(topBarConfig);
				}
			}
		}
	}

	/**
	 * URL changes and page errors reported through PageListener are ignored; redirects are handled
	 * in shouldOverrideUrlLoading.
	 */
	@Override
	public final void onUrlChanged(final String url) {

	}

	@Override
	public final void onError(final String error) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Small screens get a no-title theme; others request the no-title window feature, which
		// has to happen before any content is added.
		if (DeviceInfo.isSmallScreen()) {
			setTheme(android.R.style.Theme_NoTitleBar);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		container = new RelativeLayout(this);
		ViewUtils.setBackground(container, new ColorDrawable(Color.TRANSPARENT));
		// Setting a listener makes the container clickable, so touches on it are consumed instead
		// of reaching views beneath.
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		addContentView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// authView starts null, so on a new instance this block builds the screen once.
		if (authView == null) {
			// The authorize URL gets response_type=code, the caller's client_id and redirect_uri,
			// and epkey=html, added by ApiClient.buildUrl to the configured auth URL.
			HashMap<String, String> props = new HashMap<String, String>();
			props.put("response_type", "code");
			props.put("client_id", this.getIntent().getStringExtra("client_id"));
			props.put("redirect_uri",
					this.getIntent().getStringExtra("redirect_uri"));
			props.put("epkey", "html");

			String fetchUrl = ApiClient.buildUrl(
					Config.get("kGalveraAuthURLKey"), props);

			// The config is kept in a field so setTitle and onKeyDown can read and change it
			// later.
			if (topBarConfig == null) {
				topBarConfig = new TopBarConfig(null);
			}

			topBarConfig.mode = TopBarMode.LABEL;
			topBarConfig.label = getResources().getString(
					R.string.galvera_app_name);
			topBarConfig.showLogo = true;
			topBarConfig.showClose = true;
			topBarConfig.showMenu = false;
			topBarConfig.closeAction = "close";
			topBarConfig.closeButtonText = getResources().getString(
					R.string.galvera_close);

			authView = new AuthLayoutView(this);

			authView.topBar.setData(topBarConfig);
			authView.topBar.hideMenu();

			// The bridge reports to this activity and is exposed to pages as "auth"; onDestroy
			// removes it under the same name.
			authBridge = new JsAuthBridge(authView.webView);
			authBridge.callback = this;

			JsInterfaceRegistry.addInterface(authView.webView, authBridge, "auth");

			authView.webView.setWebViewClient(new BaseWebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					// Interfaces are restored on both start and finish. On finish, scripts are
					// injected: the date picker shim only up to API 18, the bridge script on every
					// page, and native text inputs only on small screens with the "native_inputs"
					// variant "on".
					JsInterfaceRegistry.restoreInterfaces(view);
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
						authView.webView.runJavascript(GalveraWebViewInputExtensions.DATE_PICKER_JS_SNIPPET);
					}
					authView.webView.runJavascript(authBridge.script);
					if (DeviceInfo.isSmallScreen() && AbTests.getVariant("native_inputs").equalsIgnoreCase("on")) {
						authView.webView.runJavascript(GalveraWebViewInputExtensions.textInputJsSnippet(getResources().getString(R.string.galvera_done_text)));
					}
					super.onPageFinished(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					JsInterfaceRegistry.restoreInterfaces(view);
					// authView is checked because the callback may arrive after onDestroy has
					// cleared it.
					if (authView != null) {
						authView.hideProgress();
					}
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public WebResourceResponse shouldInterceptRequest(WebView view,
						String url) {
					// A cached prefetched response is served when there is one; a null result lets
					// the web view fetch the URL itself.
					return Prefetcher.getCachedResponse(url);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true keeps the web view from loading the URL. Only URLs that start
					// with redirect_uri, or with the privacy policy or terms URL, are taken over.
					boolean override = false;
					if (url != null) {
						Intent intent = getIntent();
						// indexOf == 0 is a prefix test. With redirect_uri R, a load of R followed
						// by ?code=abc matches and gives code abc. A URL that only contains R
						// further in does not match.
						if (intent != null
								&& intent.hasExtra("redirect_uri")
								&& intent.getStringExtra("redirect_uri") != null
								&& url.indexOf(intent
										.getStringExtra("redirect_uri")) == 0) {
							Uri uri = null;
							try {
								uri = Uri.parse(url);
							} catch (NullPointerException e) {
								return override;
							}
							String code = uri.getQueryParameter("code");
							// A redirect without a code parameter finishes at once with result 1.
							if (code == null) {
								Bundle returnBundle = new Bundle();
								returnBundle.putString("error",
										"no code returned");
								finishWithResult(1,
										returnBundle);
							} else {
								// The token form sends client_id, client_secret,
								// grant_type=authorization_code, redirect_uri and the code; all
								// but the code come from the launching intent.
								List<NameValuePair> params = new ArrayList<NameValuePair>();
								params.add(new BasicNameValuePair("client_id",
										getIntent().getStringExtra("client_id")));
								params.add(new BasicNameValuePair(
										"client_secret", getIntent()
												.getStringExtra(
														"client_secret")));
								params.add(new BasicNameValuePair(
										"grant_type", "authorization_code"));
								params.add(new BasicNameValuePair(
										"redirect_uri", getIntent()
												.getStringExtra("redirect_uri")));
								params.add(new BasicNameValuePair("code", code));

								UrlEncodedFormEntity data = null;
								try {
									data = new UrlEncodedFormEntity(params);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								// finishWithResult is called only from this callback, so the
								// screen stays open until the token request answers.
								ApiClient.request(HttpMethod.POST,
										Config.get("kGalveraAccessTokenURLKey"), data,
										new ResponseCallback() {
											@Override
											public void onSuccess(Object response) {
												// The response is cast to JSONObject, so the token
												// endpoint's answer is read as a JSON object and
												// passed back as its text.
												JSONObject result = (JSONObject) response;
												Bundle returnBundle = new Bundle();
												returnBundle.putString("data",
														result.toString());
												finishWithResult(
														2,
														returnBundle);
											}

											@Override
											public void onFailure(Exception e) {
												e.printStackTrace();
												Bundle returnBundle = new Bundle();
												returnBundle.putString(
														"error",
														e.getMessage());
												finishWithResult(
														1,
														returnBundle);
											}

											@Override
											public void onProgress(
													long bytesWritten) {

											}
										});
							}
							// The redirect page itself is never loaded, whether or not a code came
							// back.
							override = true;
						} else if (url.indexOf(Config
								.get("kGalveraPrivacyPolicyURLKey")) == 0
								|| url.indexOf(Config
										.get("kGalveraTosURLKey")) == 0) {
							// Policy and terms links open in a new browser activity; its result is
							// ignored, and the auth page stays where it was.
							MainThreadLauncher.openBrowserWithCancel(url,
									OpenType.NEW_ACTIVITY, true, false,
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

			// The close button and the bar's action button share this listener; both cancel with
			// an empty bundle.
			authView.topBar.closeListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					finishWithResult(RESULT_CANCELED, new Bundle());
				}
			};

			authView.topBar.actionListener = authView.topBar.closeListener;

			authView.webView.setListener(this);
			authView.webView.configure(Mode.AUTH);
			// The user agent loses "U; ", " wv" and a " Version/x.y" token. For example, "A/1
			// (Linux; U; Android 4.1) B/2 Version/4.0 C/3" becomes "A/1 (Linux; Android 4.1) B/2
			// C/3", while "Version/4" with no dot is kept. Settings change before loadUrl, so the
			// first request already uses them.
			authView.webView.getSettings().setUserAgentString(
					authView.webView.getSettings().getUserAgentString()
							.replace("U; ", "").replace(" wv", "")
							.replaceAll(" Version/(\\d+[.]\\d+)", ""));
			authView.webView.loadUrl(fetchUrl);

			LayoutParams webViewParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			authView.contentView.setLayoutParams(webViewParams);
			container.addView(authView.contentView);
			authView.contentView.bringToFront();
		}
	}

	@Override
	public void onDestroy() {
		// Teardown detaches the top bar from UploadManager, takes down the views and the "auth"
		// interface, then destroys the web view. Nulling authView makes pending back-key callbacks
		// skip their work.
		UploadManager.removeListener(authView.topBar);
		ViewUtils.removeFromParent(authView.contentView);
		ViewUtils.removeFromParent(container);
		if (authView != null && authView.webView != null) {
			JsInterfaceRegistry.removeInterface(authView.webView, "auth");
			authView.webView.destroy();
		}
		authView = null;
		container.setOnClickListener(null);
		container = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed; other keys return false as unhandled.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (authView != null && authView.webView != null) {
				String goback = "goBack";
				// With customGoBack set, the script calls customGoBack() instead of goBack(). It
				// still yields 'true' if that call is missing or throws; then the web view goes
				// back, or the screen closes as its close button does.
				if (topBarConfig != null && topBarConfig.customGoBack) {
					goback = "customGoBack";
				}

				// %s becomes goBack or customGoBack. A page function that returns a truthy value
				// also gives 'true'; a falsy one gives 'false', and the press is then left to the
				// page.
				String goBackFn = "(function () { try { return %s() || false; } catch(e) { return true;} })() ? 'true' : 'false'";

				authView.webView.sendCallback(
						String.format(goBackFn, goback),
						new ScriptCallback() {
					@Override
					public void onResult(String result) {
						// The result may arrive after onDestroy, so authView is checked again.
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
			return true;
		}

		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
