/*
 * Bridges Unity scripts to the Chartboost SDK through one shared instance. Cache, show, init,
 * pause and destroy calls are wrapped in runnables and queued with runOnUiThread on the current
 * activity. Those runnables check the initialized flag when they run, so none of them reaches the
 * SDK until InitRunnable finishes. Query methods call the SDK directly on the caller's thread.
 * Results flow back through CBPluginDelegate, which messages the named game object and uses the
 * volatile pending and allowed flags for a two-step display handshake.
 */
package com.chartboost.sdk.unity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.InPlay.CBInPlay;
import com.chartboost.sdk.Tracking.CBAnalytics;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;

public class CBPlugin {

    /**
     * Set by init(); until then getActivity() falls back to Unity's current activity.
     */
    public Activity _activity;

    /**
     * Receives every Unity message; it stays empty until setGameObjectName() is called.
     */
    String gameObjectName = "";
    CBPluginDelegate delegate;

    /**
     * Volatile because these flags are written and read on different threads: the runnables set
     * them on the UI thread, while the query methods and handshake results run on the caller's
     * thread.
     */
    volatile boolean initialized = false;
    volatile boolean interstitialPending;
    volatile boolean interstitialAllowed;
    volatile boolean rewardedVideoPending;
    volatile boolean rewardedVideoAllowed;

    private static CBPlugin instance;

    /**
     * Lazily creates the shared instance on the first call and returns it typed as Object.
     */
    public static Object instance() {
        if (instance == null) {
            instance = new CBPlugin();
        }

        return instance;
    }

    public CBPlugin() {
        super();

        delegate = new CBPluginDelegate(this);
    }

    final Activity getActivity() {
        return _activity != null ? _activity : UnityPlayer.currentActivity;
    }

    /**
     * Exceptions from delivery are caught and logged with the target, method and payload, so they
     * do not propagate to the caller.
     */
    final void sendUnityMessage(String name, String method, String data) {
        try
        {
            UnityPlayer.UnitySendMessage(name, method, data);
        }
        catch (Exception e)
        {
            Log.i("Chartboost", "UnitySendMessage error: " + e.getMessage());
            Log.i("Chartboost", "UnitySendMessage: " + name + ", " + method + ", " + data);
        }
    }

    public void setGameObjectName(String gameObjectName) {
        this.gameObjectName = gameObjectName;
    }

    /**
     * Returns false until initialization completes or when location is null; otherwise it asks the
     * SDK directly on the calling thread.
     */
    public boolean hasInterstitial(String location) {
        return initialized && location != null && location.length() >= 0 && Chartboost.hasInterstitial(location);
    }

    public boolean hasRewardedVideo(String location) {
        return initialized && location != null && location.length() >= 0 && Chartboost.hasRewardedVideo(location);
    }

    public CBInPlay getInPlay(String location) {
        return initialized && location != null && location.length() >= 0 ? CBInPlay.getInPlay(location) : null;
    }

    public boolean hasCachedInPlay(String location) {
        return initialized && location != null && location.length() >= 0 && CBInPlay.hasInPlay(location);
    }

    /**
     * Queued on the UI thread. If init has not finished when the runnable runs, the request is
     * dropped silently.
     */
    public void cacheInterstitial(String location) {
        getActivity().runOnUiThread(new CacheInterstitialRunnable(this, location));
    }

    public void showInterstitial(String location) {
        getActivity().runOnUiThread(new ShowInterstitialRunnable(this, location));
    }

    public void cacheRewardedVideo(String location) {
        getActivity().runOnUiThread(new CacheRewardedVideoRunnable(this, location));
    }

    public void showRewardedVideo(String location) {
        getActivity().runOnUiThread(new ShowRewardedVideoRunnable(this, location));
    }

    public void cacheInPlay(String location) {
        getActivity().runOnUiThread(new CacheInPlayRunnable(this, location));
    }

    /**
     * Captures Unity's current activity before queuing, so the SDK start and later lifecycle calls
     * use this activity. Calls made before this one still queue on the fallback activity, but
     * their runnables do nothing while initialized is false.
     */
    public void init(String appId, String appSignature, String version) {
        _activity = UnityPlayer.currentActivity;
        getActivity().runOnUiThread(new InitRunnable(this, appId, appSignature, version));
    }


    public void pause(boolean pause) {
        getActivity().runOnUiThread(new PauseRunnable(this, pause));
    }

    public void destroy() {
        getActivity().runOnUiThread(new DestroyRunnable(this));
    }

    // public APIs
    public boolean getAutoCacheAds() {
        return Chartboost.getAutoCacheAds();
    }

    public boolean isWebViewEnabled() {

        return Chartboost.isWebViewEnabled();
    }

    public void setAutoCacheAds(boolean enabled) {
        Chartboost.setAutoCacheAds(enabled);
    }

    /**
     * Unlike the SDK getters above it, this one reports false before initialization instead of
     * asking the SDK.
     */
    public boolean isAnyViewVisible() {
        return initialized && Chartboost.isAnyViewVisible();
    }

    public void setMediation(String chartboostMediation, String mediationVersion) {
        // Builds an enum constant name by adding the prefix CBMediation: an argument X looks up
        // CBMediationX. valueOf throws IllegalArgumentException when no such constant exists.
        Chartboost.setMediation(Chartboost.CBMediation.valueOf("CBMediation" + chartboostMediation), mediationVersion);
    }

    public void setCustomId(String customId) {
        Chartboost.setCustomId(customId);
    }

    public void setShouldRequestInterstitialsInFirstSession(boolean allow) {
        Chartboost.setShouldRequestInterstitialsInFirstSession(allow);
    }

    public String getCustomId() {

        return Chartboost.getCustomId();
    }

    public void restrictDataCollection(boolean restricted) {
        // Reads _activity directly, without the Unity fallback that getActivity() applies.
        Chartboost.restrictDataCollection(_activity, restricted);
    }

    public void setShouldPrefetchVideoContent(boolean shouldPrefetchContent) {
        Chartboost.setShouldPrefetchVideoContent(shouldPrefetchContent);
    }

    // Analytics

    // InApp Purchases
    public void trackInAppGooglePlayPurchaseEvent(String localizedTitle,
                                                  String localizedDescription,
                                                  String price,
                                                  String currency,
                                                  String title,
                                                  String description,
                                                  String signature) {

        CBAnalytics.trackInAppGooglePlayPurchaseEvent(localizedTitle, localizedDescription, price, currency, title, description, signature);

    }

    public void trackInAppAmazonStorePurchaseEvent(String itemId,
                                                   String itemType,
                                                   String itemPrice,
                                                   String currency,
                                                   String userId,
                                                   String receiptId,
                                                   String purchaseDate) {

        CBAnalytics.trackInAppAmazonStorePurchaseEvent(itemId, itemType, itemPrice, currency, userId, receiptId, purchaseDate);
    }

    // Levels
    public void trackLevelInfo(String levelName,
                               int levelType,
                               int levelNumber,
                               int score,
                               String customData) {

        // levelType is an index into the enum's declaration order; a value outside 0 to length
        // minus 1 throws ArrayIndexOutOfBoundsException.
        CBAnalytics.trackLevelInfo(levelName, CBAnalytics.CBLevelType.values()[levelType], levelNumber, score, customData);
    }

    public void trackLevelInfo(String levelName,
                               int levelType,
                               int levelNumber,
                               String customData) {

        CBAnalytics.trackLevelInfo(levelName, CBAnalytics.CBLevelType.values()[levelType], levelNumber, customData);
    }

    public String getBitmapAsString(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encoded as JPEG at quality 100, a format that carries no transparency.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // Base64.DEFAULT inserts line breaks into the output.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Unity's answer to a shouldDisplayInterstitialEvent message. The next
     * shouldDisplayInterstitial call returns the stored answer while pending is still set. A
     * denial also clears pending, so that next call starts a fresh round and asks Unity again
     * instead of returning the stored false.
     */
    public void chartBoostShouldDisplayInterstitialCallbackResult (boolean allow) {
        interstitialAllowed = allow;
        if (!allow) {
            interstitialPending = false;
        }
    }

    /**
     * Same handshake as the interstitial variant, using the rewarded-video flags.
     */
    public void chartBoostShouldDisplayRewardedVideoCallbackResult (boolean allow) {
        rewardedVideoAllowed = allow;
        if (!allow) {
            rewardedVideoPending = false;
        }
    }
}
