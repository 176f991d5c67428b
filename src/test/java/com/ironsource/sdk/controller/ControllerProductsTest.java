/*
 * Robolectric tests of each product's round trip: the app calls init, load or show on the web
 * view, the test answers as the page through the JavaScript interface with JSON strings, and the
 * Recorder captures what the app's listeners hear, in order. Calls made before the page loads are
 * queued and injected once it loads. Answers from the page are posted to the main looper, so each
 * test idles it before comparing the recorded call list.
 */
package com.ironsource.sdk.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ironsource.sdk.data.DemandSource;
import com.ironsource.sdk.data.SSAEnums;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The app starts each product, the page answers, the app's listeners hear it. */
@RunWith(RobolectricTestRunner.class)
public class ControllerProductsTest {
    /**
     * What listeners receive when a failure from the page has no errMsg, as the init, load and
     * credit failures below show.
     */
    static final String SORRY = "We're sorry, some error occurred. we will investigate it";
    final ControllerFixture fixture = new ControllerFixture();

    @Test
    public void rewardedVideoInitShowFailAndCredit() {
        // Before the page loads the demand source stays INIT_PENDING; the init is injected after
        // loading, carrying the fixture's app key and user id.
        fixture.webView.initRewardedVideo("ds1", fixture.listener);
        assertEquals(DemandSource.INIT_PENDING, fixture.webView.demandSourceManager.getDemandSourceByName(SSAEnums.ProductType.RewardedVideo, "ds1").getDemandSourceInitState());
        fixture.pageLoaded();
        assertTrue(fixture.injected(), fixture.injected().contains("initRewardedVideo({\"demandSourceName\":\"ds1\",\"applicationKey\":\"appKey\",\"applicationUserId\":\"user1\"});"));
        // A count of 2 reports initSuccess, a count of 0 reports rvNoMoreOffers, and an answer
        // marked Interstitial reaches no rewarded-video callback.
        fixture.page.onInitRewardedVideoSuccess("{\"demandSourceName\":\"ds1\",\"numOfAdUnits\":\"2\"}");
        fixture.page.onInitRewardedVideoSuccess("{\"demandSourceName\":\"ds1\",\"numOfAdUnits\":\"0\"}");
        fixture.page.onInitRewardedVideoSuccess("{\"demandSourceName\":\"ds1\",\"numOfAdUnits\":\"3\",\"productType\":\"Interstitial\"}");
        // A failure with no errMsg reports SORRY and leaves the demand source INIT_FAILED.
        fixture.page.onInitRewardedVideoFail("{\"demandSourceName\":\"ds1\"}");
        fixture.page.onShowRewardedVideoFail("{\"demandSourceName\":\"ds1\",\"errMsg\":\"no fill\"}");
        fixture.page.adCredited("{\"productType\":\"RewardedVideo\",\"demandSourceName\":\"ds1\",\"credits\":5}");
        ControllerFixture.idle();
        assertEquals(List.of("initSuccess(RewardedVideo,ds1,2)", "rvNoMoreOffers(ds1)", "initFailed(RewardedVideo,ds1," + SORRY + ")",
                "rvShowFail(ds1,no fill)", "rvCredited(ds1,5)"), fixture.listener.calls);
        assertEquals(DemandSource.INIT_FAILED, fixture.webView.demandSourceManager.getDemandSourceByName(SSAEnums.ProductType.RewardedVideo, "ds1").getDemandSourceInitState());
    }

    @Test
    public void interstitialInitLoadAndShow() {
        fixture.pageLoaded();
        fixture.webView.initInterstitial("is1", fixture.listener);
        assertTrue(fixture.injected().contains("initInterstitial({\"demandSourceName\":\"is1\""));
        fixture.page.onInitInterstitialSuccess("{\"demandSourceName\":\"is1\"}");
        // A failure after a success is still passed on with the page's message.
        fixture.page.onInitInterstitialFail("{\"demandSourceName\":\"is1\",\"errMsg\":\"bad key\"}");
        fixture.webView.loadInterstitial("is1");
        assertTrue(fixture.injected().contains("loadInterstitial({\"demandSourceName\":\"is1\""));
        // A load failure with no message reports SORRY; the success after it is still delivered.
        fixture.page.onLoadInterstitialFail("{\"demandSourceName\":\"is1\"}");
        fixture.page.onLoadInterstitialSuccess("{\"demandSourceName\":\"is1\"}");
        ControllerFixture.idle();
        fixture.webView.showInterstitial("is1");
        assertTrue(fixture.injected().contains("showInterstitial({\"demandSourceName\":\"is1\""));
        // loaded and not shown yet: answered without asking the page
        fixture.webView.loadInterstitial("is1");
        // The last script is still the show call and the listener gets a second isLoadSuccess, so
        // the page was not asked.
        assertTrue(fixture.injected().contains("showInterstitial("));
        // A show failure passes on its message; a show success reports open before isShowSuccess.
        fixture.page.onShowInterstitialFail("{\"demandSourceName\":\"is1\",\"errMsg\":\"expired\"}");
        fixture.page.onShowInterstitialSuccess("{\"demandSourceName\":\"is1\"}");
        ControllerFixture.idle();
        assertEquals(List.of("initSuccess(Interstitial,is1,null)", "initFailed(Interstitial,is1,bad key)", "isLoadFailed(is1," + SORRY + ")",
                "isLoadSuccess(is1)", "isLoadSuccess(is1)", "isShowFailed(is1,expired)", "open(Interstitial,is1)", "isShowSuccess(is1)"), fixture.listener.calls);
        // shown: the next load asks the page again
        fixture.webView.loadInterstitial("is1");
        assertTrue(fixture.injected().contains("loadInterstitial("));
    }

    @Test
    public void offerwallInitShowAndCredits() {
        fixture.webView.initOfferWall(fixture.listener);
        fixture.pageLoaded();
        assertTrue(fixture.injected().contains("initOfferWall({"));
        fixture.page.onInitOfferWallSuccess("{}");
        fixture.page.onInitOfferWallFail("{}");
        fixture.webView.showOfferWall("p1");
        // The placement id from showOfferWall is passed to the page.
        assertTrue(fixture.injected().contains("showOfferWall({") && fixture.injected().contains("\"placementId\":\"p1\""));
        fixture.page.onShowOfferWallSuccess("{\"placementId\":\"p1\"}");
        fixture.page.onShowOfferWallFail("{\"errMsg\":\"none\"}");
        fixture.webView.getOfferWallCredits(fixture.listener);
        assertTrue(fixture.injected().contains("getUserCredits({"));
        fixture.page.onGetUserCreditsFail("{}");
        // Credit values arrive as strings and reach the listener as 4, 10, true; since the
        // listener accepts, the success callback is injected and latestCompletionsTime is stored
        // under a key built from app key and user id.
        fixture.page.adCredited("{\"productType\":\"OfferWall\",\"credits\":\"4\",\"total\":\"10\",\"totalCreditsFlag\":true,"
                + "\"latestCompletionsTime\":\"1700000000\",\"success\":\"creditOk\",\"fail\":\"creditFail\"}");
        assertTrue(fixture.injected().contains("creditOk({"));
        assertEquals("1700000000", fixture.activity.getSharedPreferences("IronSourceSharedPrefHelper", Context.MODE_PRIVATE)
                .getString("latestCompletionsTime_appKey_user1", null));
        assertEquals(List.of("owInitSuccess()", "owInitFail(" + SORRY + ")", "owShowSuccess(p1)", "owShowFail(none)",
                "owCreditsFailed(" + SORRY + ")", "owCredited(4,10,true)"), fixture.listener.calls);
    }

    @Test
    public void offerwallCreditsNotTakenOrNotToCreditAreNotStored() {
        fixture.webView.initOfferWall(fixture.listener);
        fixture.pageLoaded();
        // Refusing credits: the first credit reaches the listener with total 0 and flag false when
        // those are absent, but no success callback runs and nothing is stored.
        fixture.listener.acceptCredits = false;
        fixture.page.adCredited("{\"productType\":\"OfferWall\",\"credits\":\"4\",\"latestCompletionsTime\":\"1\",\"success\":\"creditOk\"}");
        // With shouldCredit false the credit never reaches the listener at all.
        fixture.page.adCredited("{\"productType\":\"OfferWall\",\"credits\":\"4\",\"shouldCredit\":false,\"latestCompletionsTime\":\"1\",\"success\":\"creditOk\"}");
        assertFalse(fixture.injected().contains("creditOk"));
        assertEquals(List.of("owCredited(4,0,false)"), fixture.listener.calls);
        assertNull(fixture.activity.getSharedPreferences("IronSourceSharedPrefHelper", Context.MODE_PRIVATE).getString("latestCompletionsTime_appKey_user1", null));
    }

    @Test
    public void closeClickEventAndGfCallbacks() {
        fixture.webView.initRewardedVideo("ds1", fixture.listener);
        fixture.webView.initOfferWall(fixture.listener);
        fixture.webView.setGFListener(fixture.listener);
        // Close, click and event answers reach the matching listener; the offerwall event with no
        // extData arrives as an empty object.
        fixture.page.onAdWindowsClosed("{\"productType\":\"RewardedVideo\",\"demandSourceName\":\"ds1\"}");
        fixture.page.onAdWindowsClosed("{\"productType\":\"Interstitial\",\"demandSourceName\":\"is1\"}"); // no interstitial listener: skipped
        fixture.page.onAdWindowsClosed("{\"productType\":\"OfferWall\"}");
        fixture.page.onAdClicked("{\"productType\":\"RewardedVideo\",\"demandSourceName\":\"ds1\"}");
        fixture.page.onAdClicked("{\"productType\":\"OfferWall\"}"); // no product listener: nothing posted
        fixture.page.onAdEventNotification("{\"productType\":\"RewardedVideo\",\"demandSourceName\":\"ds1\",\"eventName\":\"videoStarted\",\"extData\":{\"a\":1}}");
        fixture.page.onAdEventNotification("{\"productType\":\"OfferWall\",\"eventName\":\"opened\"}");
        fixture.page.onGFSuccess("{}");
        fixture.page.onGFFail("{\"errMsg\":\"gf failed\"}");
        // The answers are posted to the main looper, so the calls appear only after idling.
        ControllerFixture.idle();
        assertEquals(List.of("close(RewardedVideo,ds1)", "owClosed()", "click(RewardedVideo,ds1)", "event(RewardedVideo,ds1,videoStarted,{\"a\":1})",
                "owEvent(opened,{})", "gfSuccess()", "gfFail(gf failed)"), fixture.listener.calls);
    }
}
