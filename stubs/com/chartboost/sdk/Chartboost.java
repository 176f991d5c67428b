// Stand-in for the Chartboost ad-network SDK's static API (com.chartboost.sdk.Chartboost), which the
// Unity bridge drives. No server: it keeps the delegate and answers per location as the network
// would. Network answers (initialization, cache) arrive later on the main looper; a test or example
// plays the network's fill (noFill, rewards) and the player's taps (userClosesAd, userClicksAd,
// videoPlaysToEnd).
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.InPlay.CBInPlay;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError.CBClickError;
import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Chartboost {

    public enum CBFramework { CBFrameworkUnity }

    public enum CBMediation { CBMediationAdMob, CBMediationOther }

    // The network's side: locations it has no ad for, and the reward set for each location.
    public static final Set<String> noFill = new HashSet<>();
    public static final Map<String, Integer> rewards = new HashMap<>();

    // What the SDK was told and what it holds.
    public static ChartboostDelegate delegate;
    public static Activity host;
    public static String appId, framework, wrapperVersion, customId, mediation;
    public static CBLogging.Level loggingLevel;
    public static boolean sessionStarted, autoCacheAds = true, requestInterstitialsInFirstSession = true;
    public static boolean prefetchVideoContent = true, dataCollectionRestricted;
    public static final List<String> lifecycle = new ArrayList<>();
    static final Set<String> interstitials = new HashSet<>(), rewardedVideos = new HashSet<>();
    public static final Map<String, CBInPlay> inPlayAds = new HashMap<>();
    static String visibleLocation;
    static boolean visibleIsRewarded;

    private Chartboost() {
    }

    /** Forgets everything, as a fresh process would. */
    public static void reset() {
        noFill.clear(); rewards.clear(); lifecycle.clear(); interstitials.clear(); rewardedVideos.clear(); inPlayAds.clear();
        delegate = null; host = null; appId = framework = wrapperVersion = customId = mediation = visibleLocation = null;
        loggingLevel = null;
        sessionStarted = dataCollectionRestricted = false;
        autoCacheAds = requestInterstitialsInFirstSession = prefetchVideoContent = true;
    }

    /** A network round trip: the answer comes later on the main thread. */
    public static void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * The signature is only accepted here; the real SDK uses it together with the app id to
     * identify the app to the network.
     */
    public static void startWithAppId(Activity activity, String id, String signature) {
        host = activity;
        appId = id;
        answer(() -> {
            sessionStarted = true;
            if (delegate != null) delegate.didInitialize();
        });
    }

    public static void setFramework(CBFramework f, String version) { framework = f + " " + version; }

    public static void setChartboostWrapperVersion(String version) { wrapperVersion = version; }

    public static void setLoggingLevel(CBLogging.Level level) { loggingLevel = level; }

    public static void setDelegate(ChartboostDelegate d) { delegate = d; }

    public static void onCreate(Activity a) { host = a; lifecycle.add("onCreate"); }

    public static void onStart(Activity a) { lifecycle.add("onStart"); }

    public static void onPause(Activity a) { lifecycle.add("onPause"); }

    public static void onResume(Activity a) { lifecycle.add("onResume"); }

    public static void onStop(Activity a) { lifecycle.add("onStop"); }

    /** Ends the session: cached ads are dropped and requests fail until the next start. */
    public static void onDestroy(Activity a) {
        lifecycle.add("onDestroy");
        sessionStarted = false;
        host = null;
        interstitials.clear();
        rewardedVideos.clear();
        inPlayAds.clear();
    }

    /** Why the network would refuse an ad for this location now, or null if it has one. */
    public static CBImpressionError refusal(String location) {
        if (!sessionStarted) return CBImpressionError.SESSION_NOT_STARTED;
        return noFill.contains(location) ? CBImpressionError.NO_AD_FOUND : null;
    }

    public static void cacheInterstitial(String location) {
        if (!delegate.shouldRequestInterstitial(location)) return;
        answer(() -> {
            CBImpressionError error = requestInterstitialsInFirstSession ? refusal(location)
                    : CBImpressionError.FIRST_SESSION_INTERSTITIALS_DISABLED;
            if (error != null) {
                delegate.didFailToLoadInterstitial(location, error);
            } else {
                interstitials.add(location);
                delegate.didCacheInterstitial(location);
            }
        });
    }

    public static void cacheRewardedVideo(String location) {
        answer(() -> {
            CBImpressionError error = refusal(location);
            if (error != null) {
                delegate.didFailToLoadRewardedVideo(location, error);
            } else {
                rewardedVideos.add(location);
                delegate.didCacheRewardedVideo(location);
            }
        });
    }

    public static boolean hasInterstitial(String location) { return interstitials.contains(location); }

    public static boolean hasRewardedVideo(String location) { return rewardedVideos.contains(location); }

    /** Shows a cached ad if the delegate allows it; an uncached location fails as a load would. */
    public static void showInterstitial(String location) {
        if (!interstitials.contains(location)) {
            CBImpressionError error = refusal(location);
            delegate.didFailToLoadInterstitial(location, error != null ? error : CBImpressionError.NO_AD_FOUND);
        } else if (visibleLocation == null && delegate.shouldDisplayInterstitial(location)) {
            interstitials.remove(location);
            // This only records which ad is visible. The real SDK puts the ad on screen, but here
            // nothing is drawn, so the player's close and click come only from userClosesAd and
            // userClicksAd.
            visibleLocation = location;
            visibleIsRewarded = false;
        }
    }

    public static void showRewardedVideo(String location) {
        if (!rewardedVideos.contains(location)) {
            CBImpressionError error = refusal(location);
            delegate.didFailToLoadRewardedVideo(location, error != null ? error : CBImpressionError.NO_AD_FOUND);
        } else if (visibleLocation == null && delegate.shouldDisplayRewardedVideo(location)) {
            rewardedVideos.remove(location);
            visibleLocation = location;
            visibleIsRewarded = true;
            delegate.willDisplayVideo(location);
        }
    }

    /** The player watched the visible rewarded video to its end. */
    public static void videoPlaysToEnd() {
        if (visibleLocation != null && visibleIsRewarded) {
            Integer reward = rewards.get(visibleLocation);
            delegate.didCompleteRewardedVideo(visibleLocation, reward != null ? reward : 0);
        }
    }

    /** The player tapped the visible ad's close button. */
    public static void userClosesAd() {
        if (visibleLocation == null) return;
        if (visibleIsRewarded) delegate.didCloseRewardedVideo(visibleLocation);
        else delegate.didCloseInterstitial(visibleLocation);
        dismiss();
    }

    /** The player tapped the visible ad, which opens targetUri; an app that can open it must exist. */
    public static void userClicksAd(String targetUri) {
        if (visibleLocation == null) return;
        if (visibleIsRewarded) delegate.didClickRewardedVideo(visibleLocation);
        else delegate.didClickInterstitial(visibleLocation);
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUri));
        if (host != null && open.resolveActivity(host.getPackageManager()) != null) {
            host.startActivity(open);
        } else {
            delegate.didFailToRecordClick(targetUri, CBClickError.URI_UNRECOGNIZED);
        }
        dismiss();
    }

    private static void dismiss() {
        String location = visibleLocation;
        visibleLocation = null;
        if (visibleIsRewarded) {
            delegate.didDismissRewardedVideo(location);
            if (autoCacheAds) cacheRewardedVideo(location);
        } else {
            delegate.didDismissInterstitial(location);
            if (autoCacheAds) cacheInterstitial(location);
        }
    }

    public static boolean isAnyViewVisible() { return visibleLocation != null; }

    public static boolean isWebViewEnabled() { return true; }

    public static boolean getAutoCacheAds() { return autoCacheAds; }

    public static void setAutoCacheAds(boolean enabled) { autoCacheAds = enabled; }

    public static void setMediation(CBMediation m, String version) { mediation = m + " " + version; }

    public static void setCustomId(String id) { customId = id; }

    public static String getCustomId() { return customId; }

    public static void setShouldRequestInterstitialsInFirstSession(boolean allow) {
        requestInterstitialsInFirstSession = allow;
    }

    /** Needs a context to keep the choice; without one the call is ignored. */
    public static void restrictDataCollection(Context context, boolean restricted) {
        if (context != null) dataCollectionRestricted = restricted;
    }

    public static void setShouldPrefetchVideoContent(boolean prefetch) { prefetchVideoContent = prefetch; }
}
