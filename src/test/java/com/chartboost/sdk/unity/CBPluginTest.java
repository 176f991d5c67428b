/*
 * Drives the Unity-side plugin singleton against the SDK class and records what reaches Unity.
 * Every callback the plugin forwards shows up in UnityPlayer.messages as
 * GameObject.method(argument), and each test compares those lists after letting the main looper
 * run. Cache answers arrive only when the looper is idled, so a has-check made right after a cache
 * call sees nothing yet. The tests cover initialization, the display handshake in which Unity
 * approves a show, caching and showing for each ad kind, lifecycle forwarding, settings, analytics
 * tracking and bitmap encoding.
 */
package com.chartboost.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Tracking.CBAnalytics;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CBPluginTest {
    private CBPlugin plugin;

    @Before
    public void setUp() throws Exception {
        // The plugin keeps itself in a static field, and clearing it by reflection makes
        // instance() build a new plugin, so no cached ads, game object name or pending approvals
        // leak between tests. The SDK, analytics and Unity message records are static too and are
        // cleared for the same reason.
        Field instance = CBPlugin.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Chartboost.reset();
        CBAnalytics.events.clear();
        UnityPlayer.messages.clear();
        // init passes this activity to the SDK as its host, as the initialization test checks.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = (CBPlugin) CBPlugin.instance();
    }

    /** Lets the network's answers arrive, then returns what Unity received meanwhile. */
    private static List<String> received() {
        // Only idle() runs the callbacks the SDK posted, so anything still queued is included. The
        // list is then cleared, so each call returns only new messages.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> got = new ArrayList<>(UnityPlayer.messages);
        UnityPlayer.messages.clear();
        return got;
    }

    private void init() {
        plugin.setGameObjectName("CB");
        plugin.init("app", "sig", "2022.3");
        // Later tests start from this state: a named game object, a started SDK, and the
        // initialization report already consumed.
        assertEquals(List.of("CB.didInitializeEvent(true)"), received());
    }

    /** Caches and shows an interstitial at location, with Unity allowing the display. */
    private void showInterstitial(String location) {
        plugin.cacheInterstitial(location);
        assertEquals(List.of("CB.didCacheInterstitialEvent(" + location + ")"), received());
        // The first show only asks Unity, the approval is stored, and the second show uses it to
        // display; the list holds only the question because the approved show sends nothing.
        plugin.showInterstitial(location);
        plugin.chartBoostShouldDisplayInterstitialCallbackResult(true);
        plugin.showInterstitial(location);
        assertEquals(List.of("CB.shouldDisplayInterstitialEvent(" + location + ")"), received());
    }

    @Test
    public void instanceIsSharedAndSendsToTheGameObjectOnceNamed() {
        assertSame(plugin, CBPlugin.instance());
        plugin.init("app", "sig", "2022.3");
        // Before a name is set, the prefix is empty, so messages are still sent, just addressed to
        // no game object.
        assertEquals(List.of(".didInitializeEvent(true)"), received());
        plugin.setGameObjectName("CB");
        plugin.cacheInterstitial("L");
        assertEquals(List.of("CB.didCacheInterstitialEvent(L)"), received());
    }

    @Test
    public void initStartsTheSdkAndReportsItsInitialization() {
        plugin.setGameObjectName("CB");
        plugin.init("app", "sig", "2022.3");
        assertSame(UnityPlayer.currentActivity, Chartboost.host);
        assertEquals("app", Chartboost.appId);
        // The framework string is the fixed prefix followed by the Unity version given to init.
        assertEquals("CBFrameworkUnity 2022.3", Chartboost.framework);
        assertEquals("7.2.0", Chartboost.wrapperVersion);
        assertEquals(CBLogging.Level.ALL, Chartboost.loggingLevel);
        assertSame(plugin.delegate, Chartboost.delegate);
        // init also takes the SDK through create and start, so later pause and destroy calls
        // continue that sequence.
        assertEquals(List.of("onCreate", "onStart"), Chartboost.lifecycle);
        assertEquals(List.of("CB.didInitializeEvent(true)"), received());
    }

    @Test
    public void callsBeforeInitAreDropped() {
        plugin.setGameObjectName("CB");
        // None of these calls reaches the SDK or Unity without init, and queries answer as if
        // nothing were cached.
        plugin.cacheInterstitial("L");
        plugin.cacheRewardedVideo("R");
        plugin.cacheInPlay("P");
        plugin.showInterstitial("L");
        plugin.pause(true);
        plugin.destroy();
        assertEquals(List.of(), received());
        assertEquals(List.of(), Chartboost.lifecycle);
        assertFalse(plugin.hasInterstitial("L"));
        assertNull(plugin.getInPlay("P"));
    }

    @Test
    public void interstitialCachesShowsAndReportsTheSdkCallbacks() {
        init();
        Chartboost.noFill.add("Empty");
        plugin.cacheInterstitial("Empty");
        plugin.cacheInterstitial("L");
        // This is still false because the cache answer is posted, and only received() lets it
        // arrive.
        assertFalse(plugin.hasInterstitial("L"));
        // The no-fill location fails with error code 1, reported as JSON with location and
        // errorCode, and it is listed first.
        assertEquals(List.of("CB.didFailToLoadInterstitialEvent({\"location\":\"Empty\",\"errorCode\":1})",
                "CB.didCacheInterstitialEvent(L)"), received());
        assertTrue(plugin.hasInterstitial("L"));

        showInterstitial("L");
        Chartboost.userClosesAd();
        // Closing reports close, then dismiss; automatic caching, on by default, then requests the
        // location again, hence the third event.
        assertEquals(List.of("CB.didCloseInterstitialEvent(L)", "CB.didDismissInterstitialEvent(L)",
                "CB.didCacheInterstitialEvent(L)"), received());

        plugin.showInterstitial("L");
        plugin.chartBoostShouldDisplayInterstitialCallbackResult(true);
        plugin.showInterstitial("L");
        Chartboost.userClicksAd("market://details?id=game");
        // A click ends the ad. The click is reported, the click record fails with code 1 for the
        // clicked URL, whose slashes appear escaped in the JSON, and the ad is then dismissed and
        // cached again.
        assertEquals(List.of("CB.shouldDisplayInterstitialEvent(L)", "CB.didClickInterstitialEvent(L)",
                "CB.didFailToRecordClickEvent({\"location\":\"market:\\/\\/details?id=game\",\"errorCode\":1})",
                "CB.didDismissInterstitialEvent(L)", "CB.didCacheInterstitialEvent(L)"), received());
    }

    @Test
    public void displayHandshakeAsksUnityThenUsesItsAnswerOnce() {
        init();
        plugin.cacheInterstitial("L");
        plugin.cacheRewardedVideo("R");
        received();
        // First query: Unity is asked and nothing shows.
        plugin.showInterstitial("L");
        plugin.showRewardedVideo("R");
        assertEquals(List.of("CB.shouldDisplayInterstitialEvent(L)", "CB.shouldDisplayRewardedVideoEvent(R)"), received());
        assertFalse(plugin.isAnyViewVisible());
        // A denial ends the round: the next show asks again and still shows nothing.
        plugin.chartBoostShouldDisplayInterstitialCallbackResult(false);
        plugin.chartBoostShouldDisplayRewardedVideoCallbackResult(false);
        plugin.showInterstitial("L");
        plugin.showRewardedVideo("R");
        assertEquals(List.of("CB.shouldDisplayInterstitialEvent(L)", "CB.shouldDisplayRewardedVideoEvent(R)"), received());
        assertFalse(plugin.isAnyViewVisible());
        // An approval answers the next query without asking Unity.
        plugin.chartBoostShouldDisplayInterstitialCallbackResult(true);
        plugin.showInterstitial("L");
        assertEquals(List.of(), received());
        assertTrue(plugin.isAnyViewVisible());
        Chartboost.userClosesAd();
        plugin.chartBoostShouldDisplayRewardedVideoCallbackResult(true);
        plugin.showRewardedVideo("R");
        // Once the interstitial is closed, the approved rewarded video displays, and L's recache
        // is expected last, after the video's display event.
        assertEquals(List.of("CB.didCloseInterstitialEvent(L)", "CB.didDismissInterstitialEvent(L)",
                "CB.willDisplayVideoEvent(R)", "CB.didCacheInterstitialEvent(L)"), received());
        Chartboost.userClosesAd();
        received();
        // The approval was used up: the next display asks Unity again.
        plugin.showInterstitial("L");
        plugin.showRewardedVideo("R");
        assertEquals(List.of("CB.shouldDisplayInterstitialEvent(L)", "CB.shouldDisplayRewardedVideoEvent(R)"), received());
        assertFalse(plugin.isAnyViewVisible());
    }

    @Test
    public void rewardedVideoCachesShowsRewardsAndReportsTheSdkCallbacks() {
        init();
        // The completion event at R must carry this reward of 5.
        Chartboost.rewards.put("R", 5);
        Chartboost.noFill.add("Empty");
        plugin.cacheRewardedVideo("Empty");
        plugin.cacheRewardedVideo("R");
        assertEquals(List.of("CB.didFailToLoadRewardedVideoEvent({\"location\":\"Empty\",\"errorCode\":1})",
                "CB.didCacheRewardedVideoEvent(R)"), received());
        assertTrue(plugin.hasRewardedVideo("R"));

        plugin.showRewardedVideo("R");
        plugin.chartBoostShouldDisplayRewardedVideoCallbackResult(true);
        plugin.showRewardedVideo("R");
        // Showing uses up the cached video at once, before the video ends.
        assertFalse(plugin.hasRewardedVideo("R"));
        Chartboost.videoPlaysToEnd();
        Chartboost.userClosesAd();
        assertEquals(List.of("CB.shouldDisplayRewardedVideoEvent(R)", "CB.willDisplayVideoEvent(R)",
                "CB.didCompleteRewardedVideoEvent({\"location\":\"R\",\"reward\":5})",
                "CB.didCloseRewardedVideoEvent(R)", "CB.didDismissRewardedVideoEvent(R)",
                "CB.didCacheRewardedVideoEvent(R)"), received());

        plugin.showRewardedVideo("R");
        plugin.chartBoostShouldDisplayRewardedVideoCallbackResult(true);
        plugin.showRewardedVideo("R");
        Chartboost.userClicksAd("market://details?id=game");
        List<String> got = received();
        // Only positions 2 and 4 are fixed here: after the question and the display event comes
        // the click, then one more event, then the dismissal.
        assertEquals("CB.didClickRewardedVideoEvent(R)", got.get(2));
        assertEquals("CB.didDismissRewardedVideoEvent(R)", got.get(4));
    }

    @Test
    public void inPlayCachesAndIsHandedOutOnce() {
        init();
        Chartboost.noFill.add("Empty");
        plugin.cacheInPlay("Empty");
        plugin.cacheInPlay("P");
        // This stays false until the looper delivers the cache answer.
        assertFalse(plugin.hasCachedInPlay("P"));
        assertEquals(List.of("CB.didFailToLoadInPlayEvent({\"location\":\"Empty\",\"errorCode\":1})",
                "CB.didCacheInPlayEvent(P)"), received());
        assertTrue(plugin.hasCachedInPlay("P"));
        // getInPlay hands the cached ad out and forgets it, so the has-check turns false and a
        // second call yields null.
        assertNotNull(plugin.getInPlay("P"));
        assertFalse(plugin.hasCachedInPlay("P"));
        assertNull(plugin.getInPlay("P"));
    }

    @Test
    public void pauseResumeAndDestroyReachTheSdk() {
        init();
        plugin.pause(true);
        plugin.pause(false);
        plugin.destroy();
        // pause(true) maps to onPause, pause(false) to onResume, and destroy to onStop then
        // onDestroy, all after init's onCreate and onStart.
        assertEquals(List.of("onCreate", "onStart", "onPause", "onResume", "onStop", "onDestroy"), Chartboost.lifecycle);
        // The SDK's session has ended.
        plugin.cacheInterstitial("L");
        // After destroy, caching fails with error code 2 rather than being ignored.
        assertEquals(List.of("CB.didFailToLoadInterstitialEvent({\"location\":\"L\",\"errorCode\":2})"), received());
    }

    @Test
    public void settingsReachTheSdk() {
        plugin.restrictDataCollection(true);
        // Before init, the setting is not passed on.
        assertFalse(Chartboost.dataCollectionRestricted);
        init();
        plugin.restrictDataCollection(true);
        assertTrue(Chartboost.dataCollectionRestricted);
        plugin.setCustomId("player-7");
        assertEquals("player-7", plugin.getCustomId());
        plugin.setMediation("AdMob", "8.1");
        // Mediation is sent as the fixed prefix joined to the name, then a space and the version.
        assertEquals("CBMediationAdMob 8.1", Chartboost.mediation);
        plugin.setShouldPrefetchVideoContent(false);
        assertFalse(Chartboost.prefetchVideoContent);
        assertTrue(plugin.isWebViewEnabled());

        plugin.setAutoCacheAds(false);
        assertFalse(plugin.getAutoCacheAds());
        showInterstitial("L");
        assertTrue(plugin.isAnyViewVisible());
        Chartboost.userClosesAd();
        assertFalse(plugin.isAnyViewVisible());
        // With automatic caching off, close and dismiss are not followed by a recache event.
        assertEquals(List.of("CB.didCloseInterstitialEvent(L)", "CB.didDismissInterstitialEvent(L)"), received());

        plugin.setShouldRequestInterstitialsInFirstSession(false);
        plugin.cacheInterstitial("L");
        // Turning off first-session interstitial requests makes the next cache fail with code 3.
        assertEquals(List.of("CB.didFailToLoadInterstitialEvent({\"location\":\"L\",\"errorCode\":3})"), received());
    }

    @Test
    public void purchasesAndLevelsAreTracked() {
        // Tracking works without init, and each call leaves one record whose text lists its
        // arguments in order.
        plugin.trackInAppGooglePlayPurchaseEvent("Gems", "100 gems", "0.99", "USD", "gems100", "{token}", "sig");
        plugin.trackInAppAmazonStorePurchaseEvent("gems100", "CONSUMABLE", "0.99", "USD", "u1", "r1", "2026-12-15");
        // The int picks the level type: 1 gives CURRENT_AREA and 0 gives HIGHEST_LEVEL; the
        // shorter overload leaves out the numeric value before the description.
        plugin.trackLevelInfo("World", 1, 3, 900, "boss");
        plugin.trackLevelInfo("World", 0, 4, "");
        assertEquals(Arrays.asList("GooglePlayPurchase[Gems, 100 gems, 0.99, USD, gems100, {token}, sig]",
                "AmazonStorePurchase[gems100, CONSUMABLE, 0.99, USD, u1, r1, 2026-12-15]",
                "LevelInfo[World, CURRENT_AREA, 3, 900, boss]", "LevelInfo[World, HIGHEST_LEVEL, 4, ]"), CBAnalytics.events);
    }

    @Test
    public void missingErrorsAreReportedAsDefaults() {
        init();
        // Calling the delegate directly with null errors shows the defaults: code 1 for each load
        // failure and 0 for a failed click record.
        plugin.delegate.didFailToLoadInterstitial("L", null);
        plugin.delegate.didFailToLoadRewardedVideo("R", null);
        plugin.delegate.didFailToLoadInPlay("P", null);
        plugin.delegate.didFailToRecordClick("https://ad", null);
        assertEquals(List.of("CB.didFailToLoadInterstitialEvent({\"location\":\"L\",\"errorCode\":1})",
                "CB.didFailToLoadRewardedVideoEvent({\"location\":\"R\",\"errorCode\":1})",
                "CB.didFailToLoadInPlayEvent({\"location\":\"P\",\"errorCode\":1})",
                "CB.didFailToRecordClickEvent({\"location\":\"https:\\/\\/ad\",\"errorCode\":0})"), received());
    }

    @Test
    public void bitmapIsSentAsBase64Jpeg() {
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        String text = plugin.getBitmapAsString(image);
        byte[] jpeg = Base64.decode(text, Base64.DEFAULT);
        // The decoded bytes must begin with the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // Base64.DEFAULT wraps its output in lines, so the text contains line breaks.
        assertTrue(text.contains("\n"));
        // Decoding the bytes back must give the original width of 8.
        assertEquals(8, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
    }
}
