/*
 * Turns the app's ad calls into JavaScript for a cached controller page, and the page's replies
 * into listener callbacks. App methods record demand sources in a DemandSourceManager and go
 * through callController, which injects a script once pageFinished has run and queues it before
 * that; two CountDownTimers from load decide whether the page came up in time, and
 * controllerFailed then makes new inits fail at once. JSInterface methods, called by WebView off
 * the UI thread, update init states and loadedInterstitials and post their tasks to uiHandler.
 */
package com.ironsource.sdk.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ironsource.sdk.data.AdUnitsReady;
import com.ironsource.sdk.data.DemandSource;
import com.ironsource.sdk.data.SSAEnums;
import com.ironsource.sdk.data.SSAObj;
import com.ironsource.sdk.listeners.OnGFListener;
import com.ironsource.sdk.listeners.OnOfferWallListener;
import com.ironsource.sdk.listeners.internals.DSAdProductListener;
import com.ironsource.sdk.listeners.internals.DSInterstitialListener;
import com.ironsource.sdk.listeners.internals.DSRewardedVideoListener;
import com.ironsource.sdk.utils.IronSourceSharedPrefHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The controller web view. It loads the controller page (index.html in cacheDirectoryPath) and
 * gives it the JS interface "Android". Native calls the page's global functions by name with one
 * JSON argument, e.g. initRewardedVideo({"demandSourceName":..}); calls made before the page has
 * loaded wait for it. The page answers through the JS interface with one JSON string per call; its
 * own callbacks are named in that JSON under SUCCESS_KEY and FAIL_KEY.
 */
public class IronSourceWebView extends WebView {
    public static final String SUCCESS_KEY = "success";
    public static final String FAIL_KEY = "fail";
    static final String JS_INTERFACE_NAME = "Android";
    /**
     * Milliseconds one load attempt gets; load passes it, with a 1000 ms tick, to a
     * LoadingControllerTimer that is told the next attempt number.
     */
    static final long LOADING_TIMEOUT = 10000;
    /**
     * Milliseconds for the GlobalControllerTimer that only load(1) starts; pageFinished cancels
     * it, and once isGlobalTimerFinished is set with the page not ready, controllerFailed is true.
     */
    static final long GLOBAL_TIMEOUT = 15000;
    /**
     * Plain substrings for handleSearchKeysURLs: a URL containing either one anywhere is handed to
     * an outside activity instead of the web view.
     */
    static final String[] STORE_URL_KEYS = {"market://", "play.google.com/store"};

    final String tag = "IronSourceWebView";
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    final String applicationKey;
    final String userId;
    final String cacheDirectoryPath;
    final DemandSourceManager demandSourceManager = new DemandSourceManager();
    final MOATJSAdapter moatJsAdapter = new MOATJSAdapter();
    /**
     * Holds this web view and customViewContainer; it is the one view moved between
     * ControllerActivity and ControllerView.
     */
    final FrameLayout controllerLayout;
    final FrameLayout customViewContainer;
    View customView;
    WebChromeClient.CustomViewCallback customViewCallback;

    DSRewardedVideoListener rewardedVideoListener;
    DSInterstitialListener interstitialListener;
    OnOfferWallListener offerwallListener;
    OnGFListener gfListener;

    /**
     * Set true when initOfferWall reaches the page or queues for it, never when the controller has
     * already failed; nothing in this class resets it.
     */
    boolean isOfferWallAvailable;
    boolean isOfferWallCreditsAvailable;
    CountDownTimer globalTimer;
    CountDownTimer loadingTimer;
    boolean isGlobalTimerFinished;
    boolean controllerReady;
    /**
     * Scripts made before the page finished loading, in call order; pageFinished injects and
     * clears them, and nothing is added once controllerReady is set.
     */
    final List<String> pendingCalls = new ArrayList<>();
    Boolean evaluateJavascriptSupported;
    int debugMode = SSAEnums.DebugMode.MODE_0.getValue();

    /**
     * The forced-close area from setForceClose: the position text plus width and height in dp,
     * both 0 until the page sets them.
     */
    String closeAreaPosition;
    int closeAreaWidth;
    int closeAreaHeight;
    boolean closeEventHandled;
    CountDownTimer closeEventTimer;

    /**
     * Instance ids the page reported loaded and not yet shown: added by onLoadInterstitialSuccess,
     * removed by onShowInterstitialSuccess and read by loadInterstitial.
     */
    final Set<String> loadedInterstitials = new HashSet<>();
    /**
     * Set by ControllerActivity.onCreate and cleared by its onDestroy; while set, it is the
     * context used for starting activities.
     */
    ControllerActivity controllerActivity;
    /**
     * The overlay shown for an interstitial, or null; hideController clears it.
     */
    ControllerView controllerView;

    /**
     * Builds the view tree and starts the first load before returning, so scripts from app calls
     * made right after construction wait until the page finishes.
     */
    public IronSourceWebView(Context context, String applicationKey, String userId) {
        super(context);
        this.applicationKey = applicationKey;
        this.userId = userId;
        // index.html is read from this app's cache directory, so the page has to be there when
        // load runs.
        cacheDirectoryPath = context.getCacheDir().getAbsolutePath();
        IronSourceSharedPrefHelper.getSupersonicPrefHelper(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        // The page reaches JSInterface as window.Android; only its @JavascriptInterface methods
        // can be called from JavaScript.
        addJavascriptInterface(new JSInterface(), JS_INTERFACE_NAME);
        setWebViewClient(new IronSourceWebViewClient(this));
        setWebChromeClient(new CustomWebChromeClient(this));
        setOnTouchListener(new CloseButtonTouchListener(this));
        customViewContainer = new FrameLayout(context);
        customViewContainer.setVisibility(View.GONE);
        controllerLayout = new FrameLayout(context);
        controllerLayout.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Added after the web view, so the custom-view container draws above it in the FrameLayout
        // when made visible.
        controllerLayout.addView(customViewContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        load(1);
    }

    // ---- the app's calls ----

    public void initRewardedVideo(String demandSourceName, DSRewardedVideoListener listener) {
        // One listener serves all rewarded-video sources; a second init replaces it for every
        // earlier source too.
        rewardedVideoListener = listener;
        initDemandSource(SSAEnums.ProductType.RewardedVideo, demandSourceName, "initRewardedVideo");
    }

    public void showRewardedVideo(String demandSourceName) {
        // There is no controllerFailed check: before the page is ready the call waits in
        // pendingCalls, and after a failed load it stays there unless the page still finishes.
        callController("showRewardedVideo", params(demandSourceName));
    }

    public void initInterstitial(String instanceId, DSInterstitialListener listener) {
        interstitialListener = listener;
        initDemandSource(SSAEnums.ProductType.Interstitial, instanceId, "initInterstitial");
    }

    /** An interstitial the page has loaded and that was not shown yet is reported at once. */
    public void loadInterstitial(String instanceId) {
        // Example: after onLoadInterstitialSuccess for "i1", loadInterstitial("i1") reports
        // success from here without asking the page, until onShowInterstitialSuccess removes "i1".
        if (loadedInterstitials.contains(instanceId)) {
            uiHandler.post(new InterstitialLoadSuccessRunnable(this, instanceId));
        } else {
            callController("loadInterstitial", params(instanceId));
        }
    }

    public void showInterstitial(String instanceId) {
        callController("showInterstitial", params(instanceId));
    }

    public void initOfferWall(OnOfferWallListener listener) {
        offerwallListener = listener;
        // The offerwall has no named source, so a failure goes out with a null name and
        // setInitState finds nothing to mark.
        if (controllerFailed()) {
            demandSourceInitFailed(SSAEnums.ProductType.OfferWall, null);
        } else {
            isOfferWallAvailable = true;
            callController("initOfferWall", params(null));
        }
    }

    public void showOfferWall(String placementId) {
        // params(null) still adds the application key and user id; placementId is added on top of
        // them.
        SSAObj params = params(null);
        params.put("placementId", placementId);
        callController("showOfferWall", params);
    }

    public void getOfferWallCredits(OnOfferWallListener listener) {
        offerwallListener = listener;
        if (controllerFailed()) {
            demandSourceInitFailed(SSAEnums.ProductType.OfferWallCredits, null);
        } else {
            isOfferWallCreditsAvailable = true;
            // The page function is named getUserCredits; its failure comes back through
            // onGetUserCreditsFail.
            callController("getUserCredits", params(null));
        }
    }

    public void setGFListener(OnGFListener listener) {
        gfListener = listener;
    }

    public void setDebugMode(int debugMode) {
        this.debugMode = debugMode;
    }

    // ---- controller page loading ----

    /** Loads the page; attempt 1 also starts the global timer. A timed-out attempt 1 retries as 2, and 2 fails the pending inits. */
    void load(int attempt) {
        // Only the first attempt starts the global timer, so a retry does not extend the overall
        // limit.
        if (attempt == 1) {
            globalTimer = new GlobalControllerTimer(this, GLOBAL_TIMEOUT, 1000).start();
        }
        // Cancelling first leaves at most one loading timer, so an older one cannot fire a second
        // retry.
        if (loadingTimer != null) {
            loadingTimer.cancel();
        }
        // Example: load(1) arms a timer carrying 2, and load(2) arms one carrying 3.
        loadingTimer = new LoadingControllerTimer(this, LOADING_TIMEOUT, 1000, attempt + 1).start();
        loadUrl("file://" + cacheDirectoryPath + "/index.html");
    }

    void pageFinished() {
        // The page can finish more than once, for example after a retry reloads it; the flag lets
        // only the first finish flush the queue.
        if (controllerReady) {
            return;
        }
        controllerReady = true;
        // Both timers exist, since the constructor's load(1) started them; cancelling them stops a
        // retry or failure once the page is ready.
        loadingTimer.cancel();
        globalTimer.cancel();
        // Queued scripts go out in the order the app made the calls.
        for (String call : pendingCalls) {
            injectJavascript(call);
        }
        pendingCalls.clear();
    }

    private boolean controllerFailed() {
        // False while the page is still loading, so early calls queue instead of failing; true
        // only after the global timer has finished with no page.
        return isGlobalTimerFinished && !controllerReady;
    }

    private void initDemandSource(SSAEnums.ProductType productType, String demandSourceName, String function) {
        // The source is created and marked pending before the check, so on failure setInitState
        // has a source to mark failed. A repeated init reuses the source and resets it to pending.
        demandSourceManager.createDemandSource(productType, demandSourceName).setDemandSourceInitState(DemandSource.INIT_PENDING);
        if (controllerFailed()) {
            demandSourceInitFailed(productType, demandSourceName);
        } else {
            callController(function, params(demandSourceName));
        }
    }

    void demandSourceInitFailed(SSAEnums.ProductType productType, String demandSourceName) {
        // The state is set first; the listener is then told on the UI thread through
        // ProductInitFailedRunnable.
        setInitState(productType, demandSourceName, DemandSource.INIT_FAILED);
        uiHandler.post(new ProductInitFailedRunnable(this, productType, demandSourceName, "Controller failed to load"));
    }

    void setInitState(SSAEnums.ProductType productType, String demandSourceName, int state) {
        // Unknown products or names, such as the offerwall's null name, find no source and change
        // nothing.
        DemandSource demandSource = demandSourceManager.getDemandSourceByName(productType, demandSourceName);
        if (demandSource != null) {
            demandSource.setDemandSourceInitState(state);
        }
    }

    DSAdProductListener getAdProductListener(SSAEnums.ProductType productType) {
        if (productType == SSAEnums.ProductType.RewardedVideo) {
            return rewardedVideoListener;
        }
        // Offerwall and unknown products get null, which onAdClicked uses to skip the click.
        return productType == SSAEnums.ProductType.Interstitial ? interstitialListener : null;
    }

    // ---- native to page ----

    private SSAObj params(String demandSourceName) {
        SSAObj params = new SSAObj();
        // Every call carries the app key and user id; demandSourceName is put even when it is
        // null.
        params.put("demandSourceName", demandSourceName);
        params.put("applicationKey", applicationKey);
        params.put("applicationUserId", userId);
        return params;
    }

    private void callController(String function, SSAObj params) {
        // Example: showRewardedVideo with params p becomes the text showRewardedVideo(p);, with p
        // in SSAObj's string form as the single argument.
        String call = function + "(" + params + ");";
        // controllerReady is set only by pageFinished, which also flushes the queue, so no script
        // is left behind once it is true.
        if (controllerReady) {
            injectJavascript(call);
        } else {
            pendingCalls.add(call);
        }
    }

    void injectJavascript(String script) {
        // The try/catch keeps a page-side error inside the injected script and logs it to the page
        // console.
        String guarded = "try{" + script + "}catch(e){console.log(\"JS exception: \" + JSON.stringify(e));}";
        // Posted to uiHandler because WebView has to be called on the UI thread; the runnable gets
        // both the javascript: URL and the bare script.
        uiHandler.post(new JavascriptInjectRunnable(this, "javascript:" + guarded, new StringBuilder(guarded)));
    }

    void evaluateJavascriptCompat(String script) {
        // No result callback is used; evaluateJavascript needs API level 19 or later.
        evaluateJavascript(script, null);
    }

    /** Calls the page callback that params names under SUCCESS_KEY or FAIL_KEY with params, plus the error if any. */
    void singleAdInfoCallback(String params, boolean success, String errMsg, String errCode) {
        SSAObj ssaObj = new SSAObj(params);
        // Example: params with success "cbA" and fail "cbB", and success false, inject cbB(params)
        // with errMsg and errCode added.
        String function = ssaObj.getString(success ? SUCCESS_KEY : FAIL_KEY);
        // If the page named no callback for this outcome, nothing is sent.
        if (function == null || function.isEmpty()) {
            return;
        }
        ssaObj.put("errMsg", errMsg);
        ssaObj.put("errCode", errCode);
        injectJavascript(function + "(" + ssaObj + ");");
    }

    SSAObj createLocationObject(String callbackId, Location location) {
        SSAObj ssaObj = new SSAObj();
        // The page's callback id goes under SUCCESS_KEY; every value is sent as a string, and time
        // is the fix time in milliseconds since the epoch.
        ssaObj.put(SUCCESS_KEY, callbackId);
        ssaObj.put("latitude", String.valueOf(location.getLatitude()));
        ssaObj.put("longitude", String.valueOf(location.getLongitude()));
        ssaObj.put("accuracy", String.valueOf(location.getAccuracy()));
        ssaObj.put("time", String.valueOf(location.getTime()));
        return ssaObj;
    }

    /** Closes the shown controller and tells the page why. */
    void engageEnd(String action) {
        // The view or activity is closed before the page hears why; JSONObject.quote turns action
        // into a JS string literal, escaping any quotes.
        hideController();
        injectJavascript("engageEnd(" + JSONObject.quote(action) + ");");
    }

    /** Store links leave the controller for the store app; the page is told. */
    boolean handleSearchKeysURLs(String url) {
        for (String key : STORE_URL_KEYS) {
            // A plain substring test: a key anywhere in the URL counts, and the first match opens
            // the URL with ACTION_VIEW.
            if (url.contains(key)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        }
        return false;
    }

    void interceptedUrlToStore() {
        injectJavascript("interceptedUrlToStore();");
    }

    // ---- showing the controller ----

    Context getCurrentActivityContext() {
        // While ControllerActivity shows the controller, activities are started from it rather
        // than from the web view's own context.
        return controllerActivity != null ? controllerActivity : getContext();
    }

    int getDebugMode() {
        return debugMode;
    }

    WebView getWebview() {
        return this;
    }

    private void startActivity(Intent intent) {
        Context context = getCurrentActivityContext();
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, or Android
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    FrameLayout detachLayout() {
        // A View can have only one parent, so the layout is taken from the activity or overlay
        // holding it before it can be added elsewhere.
        ViewGroup parent = (ViewGroup) controllerLayout.getParent();
        if (parent != null) {
            parent.removeView(controllerLayout);
        }
        return controllerLayout;
    }

    /** Interstitials show over the app's activity; the other products in ControllerActivity. */
    void displayController(SSAObj params) {
        // Compared case-insensitively with the page's productType text; anything else, including a
        // missing type, goes to ControllerActivity.
        if (SSAEnums.ProductType.Interstitial.toString().equalsIgnoreCase(params.getString("productType"))) {
            controllerView = new ControllerView(getCurrentActivityContext(), this);
            // The view is made now; adding it to the window is posted through uiHandler as an
            // AddViewTask.
            uiHandler.post(new AddViewTask(controllerView));
        } else {
            // Set before the intent so that ControllerActivity.onCreate finds this web view
            // instead of finishing at once.
            ControllerActivity.webView = this;
            startActivity(new Intent(getContext(), ControllerActivity.class).putExtra("immersive", params.getBoolean("immersive")));
        }
    }

    void hideController() {
        if (controllerView != null) {
            uiHandler.post(new RemoveViewTask(controllerView));
            // Cleared at once, so a second hide posts no second removal.
            controllerView = null;
        }
        // Both ways of showing are cleared in one call, since hideController does not know which
        // one is in use.
        if (controllerActivity != null) {
            controllerActivity.finish();
        }
    }

    /** What the controller page calls; each call runs its task on the UI thread. */
    public class JSInterface {
        final IronSourceWebView webView = IronSourceWebView.this;

        private void post(String method, String value, Runnable task) {
            // The debug task is posted first, so it runs before the call's work; both run in post
            // order on the main looper.
            uiHandler.post(new ToastDebugRunnable(webView, method, value));
            uiHandler.post(task);
        }

        private SSAEnums.ProductType productType(SSAObj ssaObj) {
            // Matches by name, ignoring case; a missing or unknown productType gives null to the
            // posted tasks.
            for (SSAEnums.ProductType productType : SSAEnums.ProductType.values()) {
                if (productType.toString().equalsIgnoreCase(ssaObj.getString("productType"))) {
                    return productType;
                }
            }
            return null;
        }

        @JavascriptInterface
        public void onInitRewardedVideoSuccess(String value) {
            SSAObj ssaObj = new SSAObj(value);
            String name = ssaObj.getString("demandSourceName");
            setInitState(SSAEnums.ProductType.RewardedVideo, name, DemandSource.INITIALIZED);
            // productType falls back to RewardedVideo's name when the page sends none.
            post("onInitRewardedVideoSuccess", value, new RvInitSuccessTask(this, new AdUnitsReady(value),
                    ssaObj.getString("productType", SSAEnums.ProductType.RewardedVideo.toString()), name));
        }

        @JavascriptInterface
        public void onInitRewardedVideoFail(String value) {
            SSAObj ssaObj = new SSAObj(value);
            String name = ssaObj.getString("demandSourceName");
            setInitState(SSAEnums.ProductType.RewardedVideo, name, DemandSource.INIT_FAILED);
            post("onInitRewardedVideoFail", value, new RvInitFailTask(this, ssaObj.getString("errMsg"), name));
        }

        @JavascriptInterface
        public void onShowRewardedVideoFail(String value) {
            SSAObj ssaObj = new SSAObj(value);
            post("onShowRewardedVideoFail", value, new RvShowFailTask(this, ssaObj.getString("errMsg"), ssaObj.getString("demandSourceName")));
        }

        /** Rewarded video or offerwall credits; for the offerwall the page is answered through its callbacks in value. */
        @JavascriptInterface
        public void adCredited(String value) {
            SSAObj ssaObj = new SSAObj(value);
            // Credit unless the page sends shouldCredit as false; with the key missing,
            // shouldCredit is true.
            boolean shouldCredit = !ssaObj.containsKey("shouldCredit") || ssaObj.getBoolean("shouldCredit");
            // credits and total default to "0"; a non-numeric value makes Integer.parseInt throw
            // here, before anything is posted.
            post("adCredited", value, new CreditTask(this, ssaObj.getString("productType"), ssaObj.getString("demandSourceName"),
                    Integer.parseInt(ssaObj.getString("credits", "0")), shouldCredit, Integer.parseInt(ssaObj.getString("total", "0")),
                    ssaObj.getBoolean("totalCreditsFlag"), ssaObj.getString("latestCompletionsTime"), applicationKey, userId, value));
        }

        @JavascriptInterface
        public void onInitInterstitialSuccess(String value) {
            String name = new SSAObj(value).getString("demandSourceName");
            setInitState(SSAEnums.ProductType.Interstitial, name, DemandSource.INITIALIZED);
            post("onInitInterstitialSuccess", value, new InterstitialInitSuccessRunnable(this, name));
        }

        @JavascriptInterface
        public void onInitInterstitialFail(String value) {
            SSAObj ssaObj = new SSAObj(value);
            String name = ssaObj.getString("demandSourceName");
            setInitState(SSAEnums.ProductType.Interstitial, name, DemandSource.INIT_FAILED);
            post("onInitInterstitialFail", value, new InterstitialInitFailRunnable(this, ssaObj.getString("errMsg"), name));
        }

        @JavascriptInterface
        public void onLoadInterstitialSuccess(String value) {
            String name = new SSAObj(value).getString("demandSourceName");
            // Recorded before the task is posted, so loadInterstitial can answer from the set even
            // before the listener hears of the load.
            loadedInterstitials.add(name);
            post("onLoadInterstitialSuccess", value, new JsInterstitialLoadSuccessRunnable(this, name));
        }

        @JavascriptInterface
        public void onLoadInterstitialFail(String value) {
            SSAObj ssaObj = new SSAObj(value);
            post("onLoadInterstitialFail", value, new InterstitialLoadFailRunnable(this, ssaObj.getString("errMsg"), ssaObj.getString("demandSourceName")));
        }

        @JavascriptInterface
        public void onShowInterstitialSuccess(String value) {
            String name = new SSAObj(value).getString("demandSourceName");
            // Removed on show, so the next loadInterstitial for this id asks the page again.
            loadedInterstitials.remove(name);
            post("onShowInterstitialSuccess", value, new InterstitialShowSuccessRunnable(this, name));
        }

        @JavascriptInterface
        public void onShowInterstitialFail(String value) {
            SSAObj ssaObj = new SSAObj(value);
            post("onShowInterstitialFail", value, new InterstitialShowFailRunnable(this, ssaObj.getString("errMsg"), ssaObj.getString("demandSourceName")));
        }

        @JavascriptInterface
        public void onInitOfferWallSuccess(String value) {
            post("onInitOfferWallSuccess", value, new OfferWallInitSuccessRunnable(this));
        }

        @JavascriptInterface
        public void onInitOfferWallFail(String value) {
            post("onInitOfferWallFail", value, new OfferWallInitFailRunnable(this, new SSAObj(value).getString("errMsg")));
        }

        @JavascriptInterface
        public void onShowOfferWallSuccess(String value) {
            post("onShowOfferWallSuccess", value, new OwShowSuccessTask(this, new SSAObj(value).getString("placementId")));
        }

        @JavascriptInterface
        public void onShowOfferWallFail(String value) {
            post("onShowOfferWallFail", value, new OwShowFailTask(this, new SSAObj(value).getString("errMsg")));
        }

        @JavascriptInterface
        public void onGetUserCreditsFail(String value) {
            post("onGetUserCreditsFail", value, new OwCreditsFailTask(this, new SSAObj(value).getString("errMsg")));
        }

        /** The page closed the ad itself, so a pending forced close is not needed. */
        @JavascriptInterface
        public void onAdWindowsClosed(String value) {
            SSAObj ssaObj = new SSAObj(value);
            closeEventHandled = true;
            post("onAdWindowsClosed", value, new ProductCloseTask(this, productType(ssaObj), ssaObj.getString("demandSourceName")));
        }

        @JavascriptInterface
        public void onAdClicked(String value) {
            SSAObj ssaObj = new SSAObj(value);
            SSAEnums.ProductType productType = productType(ssaObj);
            DSAdProductListener listener = getAdProductListener(productType);
            // Clicks for products without an ad listener, such as the offerwall, are dropped, and
            // no debug task is posted for them.
            if (listener != null) {
                post("onAdClicked", value, new AdProductClickRunnable(this, listener, productType, ssaObj.getString("demandSourceName")));
            }
        }

        @JavascriptInterface
        public void onAdEventNotification(String value) {
            SSAObj ssaObj = new SSAObj(value);
            // optJSONObject gives null for a missing or non-object extData, so an empty object is
            // passed in its place.
            JSONObject extData = ssaObj.getJsonObject().optJSONObject("extData");
            post("onAdEventNotification", value, new ProductEventTask(this, productType(ssaObj), ssaObj.getString("demandSourceName"),
                    ssaObj.getString("eventName"), extData != null ? extData : new JSONObject()));
        }

        @JavascriptInterface
        public void onGFSuccess(String value) {
            post("onGFSuccess", value, new JsGfSuccessTask(this));
        }

        @JavascriptInterface
        public void onGFFail(String value) {
            post("onGFFail", value, new JsGfFailTask(this, new SSAObj(value).getString("errMsg")));
        }

        @JavascriptInterface
        public void setAllowFileAccessFromFileURLs(String value) {
            post("setAllowFileAccessFromFileURLs", value, new FileAccessTask(this, new SSAObj(value).getBoolean("allowFileAccess")));
        }

        @JavascriptInterface
        public void disableFileAccessFromFileURLs(String value) {
            post("disableFileAccessFromFileURLs", value, new FileAccessDisableRunnable(this));
        }

        @JavascriptInterface
        public void setMixedContentAlwaysAllow(String value) {
            post("setMixedContentAlwaysAllow", value, new MixedContentTask(this));
        }

        /** Answers with the newest last known location, or the fail callback when there is none. */
        @JavascriptInterface
        public void getDeviceLocation(String value) {
            // The listener is tied to the page's success callback id; a failure instead reads the
            // fail callback from value.
            LocationUpdateListener listener = new LocationUpdateListener(this, new SSAObj(value).getString(SUCCESS_KEY));
            post("getDeviceLocation", value, () -> {
                Location location = null;
                try {
                    LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                    // Only enabled providers are asked, and the fix with the largest time wins;
                    // for example, times 1000 and 2000 give the 2000 fix.
                    for (String provider : locationManager.getProviders(true)) {
                        Location last = locationManager.getLastKnownLocation(provider);
                        if (last != null && (location == null || last.getTime() > location.getTime())) {
                            location = last;
                        }
                    }
                } catch (SecurityException e) {
                    location = null;
                }
                if (location != null) {
                    // The fix found is handed to the listener directly; no location updates are
                    // requested.
                    listener.onLocationChanged(location);
                } else {
                    singleAdInfoCallback(value, false, "Location unavailable", null);
                }
            });
        }

        @JavascriptInterface
        public void moatAPI(String value) {
            post("moatAPI", value, new MoatApiTask(this, value));
        }

        /** The corner, in dp, where a touch not answered by the page within 2 s closes the ad. */
        @JavascriptInterface
        public void setForceClose(String value) {
            SSAObj ssaObj = new SSAObj(value);
            post("setForceClose", value, () -> {
                // Set on the UI thread; width and height default to 0 when absent, and a
                // non-numeric value makes parseInt throw inside the task.
                closeAreaPosition = ssaObj.getString("position");
                closeAreaWidth = Integer.parseInt(ssaObj.getString("width", "0"));
                closeAreaHeight = Integer.parseInt(ssaObj.getString("height", "0"));
            });
        }

        @JavascriptInterface
        public void displayWebView(String value) {
            SSAObj ssaObj = new SSAObj(value);
            post("displayWebView", value, () -> {
                if (ssaObj.getBoolean("display")) {
                    displayController(ssaObj);
                } else {
                    hideController();
                }
            });
        }

        @JavascriptInterface
        public void openUrl(String value) {
            SSAObj ssaObj = new SSAObj(value);
            // url and immersive go to OpenUrlActivity as extras; this class's startActivity adds
            // FLAG_ACTIVITY_NEW_TASK when no Activity is current.
            post("openUrl", value, () -> startActivity(new Intent(getContext(), OpenUrlActivity.class)
                    .putExtra("external_url", ssaObj.getString("url")).putExtra("immersive", ssaObj.getBoolean("immersive"))));
        }
    }
}
