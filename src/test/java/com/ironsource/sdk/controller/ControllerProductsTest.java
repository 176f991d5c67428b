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
    static final String SORRY = "We're sorry, some error occurred. we will investigate it";
    final ControllerFixture f = new ControllerFixture();

    @Test
    public void rewardedVideoInitShowFailAndCredit() {
        f.webView.initRewardedVideo("ds1", f.listener);
        assertEquals(DemandSource.INIT_PENDING, f.webView.demandSourceManager.getDemandSourceByName(SSAEnums.ProductType.RewardedVideo, "ds1").getDemandSourceInitState());
        f.pageLoaded();
        assertTrue(f.injected(), f.injected().contains("initRewardedVideo({\"demandSourceName\":\"ds1\",\"applicationKey\":\"appKey\",\"applicationUserId\":\"user1\"});"));
        f.page.onInitRewardedVideoSuccess("{\"demandSourceName\":\"ds1\",\"numOfAdUnits\":\"2\"}");
        f.page.onInitRewardedVideoSuccess("{\"demandSourceName\":\"ds1\",\"numOfAdUnits\":\"0\"}");
        f.page.onInitRewardedVideoSuccess("{\"demandSourceName\":\"ds1\",\"numOfAdUnits\":\"3\",\"productType\":\"Interstitial\"}");
        f.page.onInitRewardedVideoFail("{\"demandSourceName\":\"ds1\"}");
        f.page.onShowRewardedVideoFail("{\"demandSourceName\":\"ds1\",\"errMsg\":\"no fill\"}");
        f.page.adCredited("{\"productType\":\"RewardedVideo\",\"demandSourceName\":\"ds1\",\"credits\":5}");
        ControllerFixture.idle();
        assertEquals(List.of("initSuccess(RewardedVideo,ds1,2)", "rvNoMoreOffers(ds1)", "initFailed(RewardedVideo,ds1," + SORRY + ")",
                "rvShowFail(ds1,no fill)", "rvCredited(ds1,5)"), f.listener.calls);
        assertEquals(DemandSource.INIT_FAILED, f.webView.demandSourceManager.getDemandSourceByName(SSAEnums.ProductType.RewardedVideo, "ds1").getDemandSourceInitState());
    }

    @Test
    public void interstitialInitLoadAndShow() {
        f.pageLoaded();
        f.webView.initInterstitial("is1", f.listener);
        assertTrue(f.injected().contains("initInterstitial({\"demandSourceName\":\"is1\""));
        f.page.onInitInterstitialSuccess("{\"demandSourceName\":\"is1\"}");
        f.page.onInitInterstitialFail("{\"demandSourceName\":\"is1\",\"errMsg\":\"bad key\"}");
        f.webView.loadInterstitial("is1");
        assertTrue(f.injected().contains("loadInterstitial({\"demandSourceName\":\"is1\""));
        f.page.onLoadInterstitialFail("{\"demandSourceName\":\"is1\"}");
        f.page.onLoadInterstitialSuccess("{\"demandSourceName\":\"is1\"}");
        ControllerFixture.idle();
        f.webView.showInterstitial("is1");
        assertTrue(f.injected().contains("showInterstitial({\"demandSourceName\":\"is1\""));
        // loaded and not shown yet: answered without asking the page
        f.webView.loadInterstitial("is1");
        assertTrue(f.injected().contains("showInterstitial("));
        f.page.onShowInterstitialFail("{\"demandSourceName\":\"is1\",\"errMsg\":\"expired\"}");
        f.page.onShowInterstitialSuccess("{\"demandSourceName\":\"is1\"}");
        ControllerFixture.idle();
        assertEquals(List.of("initSuccess(Interstitial,is1,null)", "initFailed(Interstitial,is1,bad key)", "isLoadFailed(is1," + SORRY + ")",
                "isLoadSuccess(is1)", "isLoadSuccess(is1)", "isShowFailed(is1,expired)", "open(Interstitial,is1)", "isShowSuccess(is1)"), f.listener.calls);
        // shown: the next load asks the page again
        f.webView.loadInterstitial("is1");
        assertTrue(f.injected().contains("loadInterstitial("));
    }

    @Test
    public void offerwallInitShowAndCredits() {
        f.webView.initOfferWall(f.listener);
        f.pageLoaded();
        assertTrue(f.injected().contains("initOfferWall({"));
        f.page.onInitOfferWallSuccess("{}");
        f.page.onInitOfferWallFail("{}");
        f.webView.showOfferWall("p1");
        assertTrue(f.injected().contains("showOfferWall({") && f.injected().contains("\"placementId\":\"p1\""));
        f.page.onShowOfferWallSuccess("{\"placementId\":\"p1\"}");
        f.page.onShowOfferWallFail("{\"errMsg\":\"none\"}");
        f.webView.getOfferWallCredits(f.listener);
        assertTrue(f.injected().contains("getUserCredits({"));
        f.page.onGetUserCreditsFail("{}");
        f.page.adCredited("{\"productType\":\"OfferWall\",\"credits\":\"4\",\"total\":\"10\",\"totalCreditsFlag\":true,"
                + "\"latestCompletionsTime\":\"1700000000\",\"success\":\"creditOk\",\"fail\":\"creditFail\"}");
        assertTrue(f.injected().contains("creditOk({"));
        assertEquals("1700000000", f.activity.getSharedPreferences("IronSourceSharedPrefHelper", Context.MODE_PRIVATE)
                .getString("latestCompletionsTime_appKey_user1", null));
        assertEquals(List.of("owInitSuccess()", "owInitFail(" + SORRY + ")", "owShowSuccess(p1)", "owShowFail(none)",
                "owCreditsFailed(" + SORRY + ")", "owCredited(4,10,true)"), f.listener.calls);
    }

    @Test
    public void offerwallCreditsNotTakenOrNotToCreditAreNotStored() {
        f.webView.initOfferWall(f.listener);
        f.pageLoaded();
        f.listener.acceptCredits = false;
        f.page.adCredited("{\"productType\":\"OfferWall\",\"credits\":\"4\",\"latestCompletionsTime\":\"1\",\"success\":\"creditOk\"}");
        f.page.adCredited("{\"productType\":\"OfferWall\",\"credits\":\"4\",\"shouldCredit\":false,\"latestCompletionsTime\":\"1\",\"success\":\"creditOk\"}");
        assertFalse(f.injected().contains("creditOk"));
        assertEquals(List.of("owCredited(4,0,false)"), f.listener.calls);
        assertNull(f.activity.getSharedPreferences("IronSourceSharedPrefHelper", Context.MODE_PRIVATE).getString("latestCompletionsTime_appKey_user1", null));
    }

    @Test
    public void closeClickEventAndGfCallbacks() {
        f.webView.initRewardedVideo("ds1", f.listener);
        f.webView.initOfferWall(f.listener);
        f.webView.setGFListener(f.listener);
        f.page.onAdWindowsClosed("{\"productType\":\"RewardedVideo\",\"demandSourceName\":\"ds1\"}");
        f.page.onAdWindowsClosed("{\"productType\":\"Interstitial\",\"demandSourceName\":\"is1\"}"); // no interstitial listener: skipped
        f.page.onAdWindowsClosed("{\"productType\":\"OfferWall\"}");
        f.page.onAdClicked("{\"productType\":\"RewardedVideo\",\"demandSourceName\":\"ds1\"}");
        f.page.onAdClicked("{\"productType\":\"OfferWall\"}"); // no product listener: nothing posted
        f.page.onAdEventNotification("{\"productType\":\"RewardedVideo\",\"demandSourceName\":\"ds1\",\"eventName\":\"videoStarted\",\"extData\":{\"a\":1}}");
        f.page.onAdEventNotification("{\"productType\":\"OfferWall\",\"eventName\":\"opened\"}");
        f.page.onGFSuccess("{}");
        f.page.onGFFail("{\"errMsg\":\"gf failed\"}");
        ControllerFixture.idle();
        assertEquals(List.of("close(RewardedVideo,ds1)", "owClosed()", "click(RewardedVideo,ds1)", "event(RewardedVideo,ds1,videoStarted,{\"a\":1})",
                "owEvent(opened,{})", "gfSuccess()", "gfFail(gf failed)"), f.listener.calls);
    }
}
