/*
 * Hosts an in-app browser that loads the "url" intent extra into a BrowserView's web view and
 * reports back to the caller through finishWithResult or setResultWithData. onCreate builds the
 * view and wires a WebViewClient, the "ext_window" script bridge, the top-bar close listener and
 * the bottom toolbar, then loads the page. The browser ends with result 50005 (close button, an
 * "end_prefix" URL match, or finish with no result yet, as when Back passes the first page) or
 * 50006 (page script calling window.close). Each result bundle carries the caller's "id" extra and
 * the web view's URL as "end_url". onDestroy dismisses the dialog, detaches the views, removes the
 * bridge and then destroys the web view.
 */
package com.galvera.Galvera.view.browser;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.galvera.Galvera.R;
import com.galvera.Galvera.account.AccessTokenStore;
import com.galvera.Galvera.model.ActionList;
import com.galvera.Galvera.model.TopBarConfig;
import com.galvera.Galvera.communication.GalveraWebViewInputExtensions;
import com.galvera.Galvera.communication.PageListener;
import com.galvera.Galvera.communication.ScriptCallback;
import com.galvera.Galvera.communication.abtest.AbTests;
import com.galvera.Galvera.communication.upload.UploadManager;
import com.galvera.Galvera.device.DeviceInfo;
import com.galvera.Galvera.view.ActionListDialog;
import com.galvera.Galvera.view.ActionListener;
import com.galvera.Galvera.view.ActivityLauncher;
import com.galvera.Galvera.view.GalveraWebView;
import com.galvera.Galvera.view.JsInterfaceRegistry;
import com.galvera.Galvera.view.Mode;
import com.galvera.Galvera.view.ViewUtils;
import com.galvera.Galvera.view.WebActivity;

import java.util.List;

public class BrowserActivity extends WebActivity implements PageListener, ToolbarListener {

    /**
     * Root container added through addContentView; the browser's content view fills it, and
     * onDestroy nulls it.
     */
    private RelativeLayout rootLayout = null;

    /**
     * Built in onCreate and set to null in onDestroy, which is why the Back callback checks it
     * before use.
     */
    protected BrowserView browserView = null;
    /**
     * Read from the "show_toolbar" extra, defaulting to true; false hides the bottom bar.
     */
    private boolean showToolbar = true;

    /**
     * Holds only the most recent share dialog; one still showing is cancelled before a new one
     * replaces it, and onDestroy dismisses it.
     */
    ActionListDialog shareDialog = null;

    /**
     * Shared with onTitleReceived, which rewrites its label with each page title and pushes it to
     * the top bar again.
     */
    private TopBarConfig topBarConfig = null;

    public BrowserActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.rootLayout = new RelativeLayout(this);
        ViewUtils.setBackground(this.rootLayout, new ColorDrawable(Color.TRANSPARENT));

        // Bit 0x20 of the "flags" extra (default 0, so unset) asks for the dialog theme, which is
        // skipped on small screens.
        int flags = this.getIntent().getIntExtra("flags", 0);
        if ((flags & 0x20) == 0x20 && !DeviceInfo.isSmallScreen()) {
            this.setTheme(android.R.style.Theme_Dialog);
            // Must run before addContentView below, since the platform rejects window features
            // requested after content is added.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        this.addContentView(this.rootLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        if (this.browserView == null) {
            // A config left from earlier setup is reused, otherwise a fresh one is made; either
            // way the fields below overwrite it, and "Galvera" stays as the label only until
            // onTitleReceived supplies the page title.
            TopBarConfig config = this.topBarConfig;
            if (config == null) {
                config = new TopBarConfig(null);
            }

            config.mode = TopBarConfig.TopBarMode.LABEL;
            config.label = "Galvera";
            config.showCloseIcon = true;
            config.showMenu = false;
            config.closeAction = "close";
            // Null when the caller passes no "closeButtonText" extra.
            config.closeButtonText = this.getIntent().getStringExtra("closeButtonText");
            config.closeEnabled = true;
            this.topBarConfig = config;

            this.browserView = new BrowserView(this);
            this.browserView.topBar.setData(config);
            this.browserView.topBar.hideMenu();

            this.showToolbar = this.getIntent().getBooleanExtra("show_toolbar", true);
            // The hide is posted to the content view's queue, so it runs on the UI thread after
            // onCreate returns rather than during setup.
            if (!this.showToolbar) {
                final BrowserView view = this.browserView;
                view.contentView.post(new Runnable() {
                    @Override
                    public final void run() {
                        view.bottomBar.contentView.setVisibility(View.GONE);
                    }
                });
            }

            this.rootLayout.addView(this.browserView.contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // Keeps the browser above anything else placed in the root layout.
            this.browserView.contentView.bringToFront();

            this.browserView.webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean handled = false;
                    if (url != null) {
                        Intent intent = BrowserActivity.this.getIntent();

                        if (intent != null && intent.hasExtra("end_prefix") && url.indexOf(intent.getStringExtra("end_prefix")) == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", intent.getIntExtra("id", 0));
                            bundle.putString("end_url", url);
                            BrowserActivity.this.finishWithResult(50005, bundle);
                            handled = true;
                        }
                    }

                    // False lets the web view load every URL that did not match itself.
                    return handled;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    JsInterfaceRegistry.restoreInterfaces(view);
                    final BrowserView browserView = BrowserActivity.this.browserView;
                    // Progress-bar changes are posted to the content view so they run on the UI
                    // thread; onPageStarted shows the bar and this hides it.
                    browserView.contentView.post(new Runnable() {
                        @Override
                        public final void run() {
                            browserView.progressBar.setVisibility(View.GONE);
                        }
                    });

                    // The date-picker snippet is injected only on API 18 and below.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        BrowserActivity.this.browserView.webView.runJavascript(GalveraWebViewInputExtensions.DATE_PICKER_JS_SNIPPET);
                    }

                    if (DeviceInfo.isSmallScreen()) {
                        // The text-input snippet runs only on small screens and only when the
                        // "native_inputs" variant equals "on", ignoring case; its done label comes
                        // from galvera_done_text.
                        if (AbTests.getVariant("native_inputs").equalsIgnoreCase("on")) {
                            Resources resources = BrowserActivity.this.getResources();
                            String jsCode = GalveraWebViewInputExtensions.textInputJsSnippet(resources.getString(R.string.galvera_done_text));
                            BrowserActivity.this.browserView.webView.runJavascript(jsCode);
                        }
                    }

                    // Replaces the page's window.close with a shim that JSON-encodes its argument,
                    // or {} when none is given, and hands the string to the "ext_window" bridge
                    // registered below, whose close finishes with result 50006. For example,
                    // window.close({a:1}) sends {"a":1}, and window.close() sends {}.
                    BrowserActivity.this.browserView.webView.runJavascript("window.close = function (data) { data = data || {}; ext_window.close(JSON.stringify(data)); };");

                    Uri uri = Uri.parse(url);
                    String host = uri.getHost();
                    // The token is injected only when one is stored and the host is exactly
                    // galvera.com (any case) or ends with ".galvera.com". "m.galvera.com" passes,
                    // while "evilgalvera.com" fails because the suffix includes the dot. A URL
                    // with no host, such as "about:blank", yields null and also fails.
                    if (AccessTokenStore.hasToken() && host != null && (host.equalsIgnoreCase("galvera.com") || host.endsWith(".galvera.com"))) {
                        // Page scripts get the stored access token string by calling
                        // window.accessToken().
                        String script = "window.accessToken = function () { return \"" + AccessTokenStore.getCredentials().accessToken + "\"; };";
                        BrowserActivity.this.browserView.webView.runJavascript(script);
                    }

                    if (BrowserActivity.this.browserView.bottomBar != null) {
                        // Each button is fully opaque when the web view can move in that direction
                        // and half opaque otherwise; onPageStarted repeats this so the buttons
                        // follow every navigation.
                        BrowserActivity.this.browserView.bottomBar.setBackAlpha(view.canGoBack() ? 1.0f : 0.5f);
                        BrowserActivity.this.browserView.bottomBar.setForwardAlpha(view.canGoForward() ? 1.0f : 0.5f);
                    }

                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    JsInterfaceRegistry.restoreInterfaces(view);
                    final BrowserView browserView = BrowserActivity.this.browserView;
                    browserView.contentView.post(new Runnable() {
                        @Override
                        public final void run() {
                            browserView.progressBar.setVisibility(View.VISIBLE);
                        }
                    });

                    if (BrowserActivity.this.browserView.bottomBar != null) {
                        BrowserActivity.this.browserView.bottomBar.setBackAlpha(view.canGoBack() ? 1.0f : 0.5f);
                        BrowserActivity.this.browserView.bottomBar.setForwardAlpha(view.canGoForward() ? 1.0f : 0.5f);
                    }

                    super.onPageStarted(view, url, favicon);
                }
            });

            // Registered under "ext_window", the name the window.close shim injected in
            // onPageFinished calls.
            GalveraBrowserCloseJavascriptInterface closeInterface = new GalveraBrowserCloseJavascriptInterface(this);
            JsInterfaceRegistry.addInterface(this.browserView.webView, closeInterface, "ext_window");

            // Closing finishes with result 50005, the caller's "id" and the URL currently shown.
            this.browserView.topBar.closeListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", BrowserActivity.this.getIntent().getIntExtra("id", 0));
                    bundle.putString("end_url", BrowserActivity.this.browserView.webView.getUrl());
                    BrowserActivity.this.finishWithResult(50005, bundle);
                }
            };

            // The top bar's action button shares this listener, so it closes the browser too.
            this.browserView.topBar.actionListener = this.browserView.topBar.closeListener;

            if (this.browserView.bottomBar != null) {
                // Routes toolbar button clicks to onToolbarAction.
                this.browserView.bottomBar.toolbarListener = this;
            }

            // Registers this activity as the web view's listener; the PageListener methods below
            // are this activity's side of it.
            this.browserView.webView.setListener(this);
            this.browserView.webView.configure(Mode.BROWSER);
            // Strips three markers from the default user agent, so "(Linux; U; Android; wv) X
            // Version/1.0 Y" becomes "(Linux; Android;) X Y".
            this.browserView.webView.getSettings().setUserAgentString(
                    this.browserView.webView.getSettings().getUserAgentString()
                            .replace("U; ", "").replace(" wv", "").replaceAll(" Version/(\\d+[.]\\d+)", ""));
            // Loaded last, after the client, bridge and settings are in place, so the first page
            // already goes through all of them.
            this.browserView.webView.loadUrl(this.getIntent().getStringExtra("url"));
        }
    }

    @Override
    public final void onToolbarAction(final int action) {
        // Toolbar actions are ignored once onDestroy has cleared the browser view.
        if (this.browserView != null && this.browserView.webView != null) {

            // The switch runs on the UI thread, where the web view and dialog must be touched;
            // runOnUiThread runs it at once when already on that thread.
            this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {

                    switch (action) {
                        case ToolbarAction.REFRESH:
                            BrowserActivity.this.browserView.webView.reload();
                            break;
                        case ToolbarAction.SHARE:
                            // Cancels a dialog still on screen so that only one share dialog shows
                            // at a time.
                            if (BrowserActivity.this.shareDialog != null && BrowserActivity.this.shareDialog.isShowing()) {
                                BrowserActivity.this.shareDialog.cancel();
                            }

                            BrowserActivity.this.shareDialog = new ActionListDialog(BrowserActivity.this);
                            BrowserActivity.this.shareDialog.setTitleText("Share");
                            // These indexes (0, 1, 2) are the values onIndexSelected switches on;
                            // Cancel (2) falls to the default case and does nothing there.
                            BrowserActivity.this.shareDialog.addButton(0, "Copy to clipboard", false, false);
                            BrowserActivity.this.shareDialog.addButton(1, "Open in browser", false, false);
                            BrowserActivity.this.shareDialog.addButton(2, "Cancel", true, false);
                            BrowserActivity.this.shareDialog.listener = new ActionListener() {
                                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                @Override
                                public final void onIndexSelected(int index) {
                                    switch (index) {
                                        case 0:
                                            ClipboardManager clipboardManager = (ClipboardManager) BrowserActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                                            String url = BrowserActivity.this.browserView.webView.getUrl();
                                            // Before API 11 only the older setText call exists;
                                            // later versions store a plain-text ClipData.
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                                clipboardManager.setText(url);
                                            } else {
                                                ClipData clip = ClipData.newPlainText("text", url);
                                                clipboardManager.setPrimaryClip(clip);
                                            }

                                            break;

                                        case 1:
                                            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(BrowserActivity.this.browserView.webView.getUrl()));
                                            // The view intent starts only when the query returns
                                            // at least one matching activity, so a URL that no app
                                            // can open does nothing.
                                            List<ResolveInfo> list = ActivityLauncher.queryActivities(viewIntent);

                                            if (list != null && list.size() > 0) {
                                                if (BrowserActivity.this != null) {
                                                    BrowserActivity.this.startActivity(viewIntent);
                                                }
                                            }
                                            break;

                                        default:
                                            break;
                                    }
                                }

                                @Override
                                public final void onItemSelected(ActionList itemData) {

                                }
                            };

                            BrowserActivity.this.shareDialog.show();
                            break;

                        case ToolbarAction.FORWARD:
                            BrowserActivity.this.browserView.webView.goForward();
                            break;

                        case ToolbarAction.BACK:
                            BrowserActivity.this.browserView.webView.goBack();
                            break;

                        default:
                            break;
                    }

                }
            });
        }
    }

    @Override
    public final void onTitleReceived(String title) {
        // Replaces the top-bar label with the page title and resends the whole config, holding the
        // config's lock while the top bar takes it.
        if (this.browserView.topBar != null && this.topBarConfig != null) {
            this.topBarConfig.label = title;
            if (this.topBarConfig != null) {
                synchronized (this.topBarConfig) {
                    this.browserView.topBar.setData(this.topBarConfig);
                }
            }
        }
    }

    @Override
    public final void onMessageReceived(String message) {
    }

    @Override
    public final void onErrorReceived(String message) {
    }

    @Override
    public void finish() {
        // When no result has been set yet, as after finish() from the Back handler, a default
        // result 50005 with "id" and the current URL is set before finishing; an existing result
        // is left as is.
        if (this.resultData == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", this.getIntent().getIntExtra("id", 0));
            bundle.putString("end_url", this.browserView.webView.getUrl());
            this.setResultWithData(50005, bundle);
        }

        super.finish();
    }

    @Override
    public void onDestroy() {
        // A share dialog still showing is dismissed with its window. Views are detached, and
        // "ext_window" is removed, before the web view is destroyed.
        if (this.shareDialog != null && this.shareDialog.isShowing()) {
            this.shareDialog.dismiss();
        }
        // Removes the top bar from UploadManager's listeners before its views are detached.
        UploadManager.removeListener(this.browserView.topBar);
        ViewUtils.removeFromParent(this.browserView.contentView);
        ViewUtils.removeFromParent(this.rootLayout);

        if (this.browserView != null && this.browserView.webView != null) {
            JsInterfaceRegistry.removeInterface(this.browserView.webView, "ext_window");
            this.browserView.webView.destroy();
        }

        // Clearing these lets the Back callback and toolbar actions see that no web view remains.
        this.browserView = null;
        this.rootLayout.setOnClickListener(null);
        this.rootLayout = null;

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While the web view exists, Back is always consumed and passed to the page's
                // goBack(). If that function is missing or throws, the script yields 'true', and
                // so does a true result: then the web view goes back, or the browser closes.
                if (this.browserView != null && this.browserView.webView != null) {
                    handled = true;
                    // A falsy goBack() result gives 'false', and the callback then does nothing,
                    // leaving Back entirely to the page.
                    this.browserView.webView.sendCallback("(function () { try { return goBack() || false; } catch(e) { return true;} })() ? 'true' : 'false'", new ScriptCallback() {
                        @Override
                        public void onResult(String result) {
                            // The browserView field is read when the result arrives, so a result
                            // that comes after onDestroy is ignored.
                            if ("true".equals(result) && browserView != null) {
                                if (browserView.webView.canGoBack()) {
                                    browserView.webView.goBack();
                                } else {
                                    finish();
                                }
                            }
                        }
                    });
                }

                break;
            default:
                break;
        }

        // Keys other than Back return false without calling super.
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
