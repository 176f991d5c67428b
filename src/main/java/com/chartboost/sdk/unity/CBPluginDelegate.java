/*
 * Turns each Chartboost SDK callback into a UnitySendMessage call on the plugin's game object,
 * using a method named after the event. Simple events pass the location string as is, while
 * failures and reward completion send a JSON object built here. The two shouldDisplay callbacks
 * run a two-step handshake with Unity through the plugin's pending and allowed flags, which
 * CBPlugin's callback-result methods complete.
 */
package com.chartboost.sdk.unity;

import android.util.Log;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import org.json.JSONException;
import org.json.JSONObject;

class CBPluginDelegate extends ChartboostDelegate {
    final CBPlugin plugin;

    CBPluginDelegate(CBPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void didCacheInterstitial(String location) {
        Log.d("CBPlugin", "didCacheInterstitialEvent");
        plugin.sendUnityMessage(plugin.gameObjectName, "didCacheInterstitialEvent", location);
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        // A missing error is reported as NO_AD_FOUND, so ordinal() has a value to read.
        if (error == null) {
            error = CBError.CBImpressionError.NO_AD_FOUND;
        }

        // The payload is location plus errorCode, where the code is the enum ordinal, so Unity
        // must decode it with the same declaration order. If location is null, org.json's put
        // removes the key rather than storing null.
        JSONObject details = new JSONObject();
        try {
            details.put("location", location);
            details.put("errorCode", error.ordinal());
        } catch (JSONException e) {
            Log.d("CBPlugin", "didFailtoLoadInterestialEvent", e);
        }

        plugin.sendUnityMessage(plugin.gameObjectName, "didFailToLoadInterstitialEvent", details.toString());
    }

    @Override
    public void didDismissInterstitial(String location) {
        Log.d("CBPlugin", "didDismissInterstitialEvent");
        plugin.sendUnityMessage(plugin.gameObjectName, "didDismissInterstitialEvent", location);
    }

    @Override
    public void didCloseInterstitial(String location) {
        Log.d("CBPlugin", "didCloseInterstitialEvent");
        plugin.sendUnityMessage(plugin.gameObjectName, "didCloseInterstitialEvent", location);
    }

    @Override
    public void didClickInterstitial(String location) {
        Log.d("CBPlugin", "didClickInterstitialEvent");
        plugin.sendUnityMessage(plugin.gameObjectName, "didClickInterstitialEvent", location);
    }

    @Override
    public void didInitialize() {
        Log.d("CBPlugin", "didInitializeEvent");
        // The payload is the literal string true.
        plugin.sendUnityMessage(plugin.gameObjectName, "didInitializeEvent", "true");
    }

    /**
     * The first call for an ad sets pending, asks Unity through shouldDisplayInterstitialEvent and
     * blocks display by returning false. While pending is set, the next call clears it and returns
     * Unity's stored answer. Example: call 1 returns false and messages Unity; Unity replies true;
     * call 2 returns true and the cycle resets.
     */
    @Override
    public boolean shouldDisplayInterstitial(String location) {
        Log.d("CBPlugin", "shouldDisplayInterstitialEvent");
        if (plugin.interstitialPending) {
            plugin.interstitialPending = false;
            return plugin.interstitialAllowed;
        } else {
            plugin.interstitialPending = true;
            plugin.sendUnityMessage(plugin.gameObjectName, "shouldDisplayInterstitialEvent", location);
            return false;
        }
    }

    @Override
    public boolean shouldRequestInterstitial(String location) {
        Log.d("CBPlugin", "shouldRequestInterstitial");
        // Always allows the request; Unity is not consulted.
        return true;
    }

    @Override
    public void didCacheRewardedVideo(String location) {
        Log.d("CBPlugin", "didCacheRewardedVideoEvent");
        plugin.sendUnityMessage(plugin.gameObjectName, "didCacheRewardedVideoEvent", location);
    }

    @Override
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        if (error == null) {
            error = CBError.CBImpressionError.NO_AD_FOUND;
        }

        Log.d("CBPlugin", "didFailToLoadRewardedVideoEvent");

        JSONObject details = new JSONObject();
        try {
            details.put("location", location);
            details.put("errorCode", error.ordinal());
        } catch (JSONException e) {
            Log.d("CBPlugin", "didFailToLoadRewardedVideoEvent", e);
        }

        Log.d("CBPlugin", "didFailToLoadRewardedVideoEvent" + details);
        plugin.sendUnityMessage(plugin.gameObjectName, "didFailToLoadRewardedVideoEvent", details.toString());
    }

    @Override
    public void didDismissRewardedVideo(String location) {
        Log.d("CBPlugin", "didDismissRewardedVideoEvent");
        plugin.sendUnityMessage(plugin.gameObjectName, "didDismissRewardedVideoEvent", location);
    }

    @Override
    public void didCloseRewardedVideo(String location) {
        Log.d("CBPlugin", "didCloseRewardedVideoEvent");
        plugin.sendUnityMessage(plugin.gameObjectName, "didCloseRewardedVideoEvent", location);
    }

    @Override
    public void didClickRewardedVideo(String location) {
        Log.d("CBPlugin", "didClickRewardedVideoEvent");
        plugin.sendUnityMessage(plugin.gameObjectName, "didClickRewardedVideoEvent", location);
    }

    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        Log.d("CBPlugin", "didCompleteRewardedVideoEvent");

        // The payload is location plus reward, the amount passed in by the SDK.
        JSONObject details = new JSONObject();
        try {
            details.put("location", location);
            details.put("reward", reward);
        } catch (JSONException e) {
            Log.d("CBPlugin", "didCompleteRewardedVideo", e);
        }

        plugin.sendUnityMessage(plugin.gameObjectName, "didCompleteRewardedVideoEvent", details.toString());
    }

    /**
     * Same two-call handshake as shouldDisplayInterstitial, using the rewarded-video flags and
     * message.
     */
    @Override
    public boolean shouldDisplayRewardedVideo(String location) {
        Log.d("CBPlugin", "shouldDisplayRewardedVideoEvent");
        if (plugin.rewardedVideoPending) {
            plugin.rewardedVideoPending = false;
            return plugin.rewardedVideoAllowed;
        } else {
            plugin.rewardedVideoPending = true;
            plugin.sendUnityMessage(plugin.gameObjectName, "shouldDisplayRewardedVideoEvent", location);
            return false;
        }
    }

    @Override
    public void didCacheInPlay(String location) {
        Log.d("CBPlugin", "didCacheInPlayEvent");
        plugin.sendUnityMessage(plugin.gameObjectName, "didCacheInPlayEvent", location);
    }

    @Override
    public void didFailToLoadInPlay(String location, CBError.CBImpressionError error) {
        if (error == null) {
            error = CBError.CBImpressionError.NO_AD_FOUND;
        }

        Log.d("CBPlugin", "didFailToLoadInPlayEvent");

        JSONObject details = new JSONObject();
        try {
            details.put("location", location);
            details.put("errorCode", error.ordinal());
        } catch (JSONException e) {
            Log.d("CBPlugin", "didFailToLoadInPlayEvent", e);
        }

        plugin.sendUnityMessage(plugin.gameObjectName, "didFailToLoadInPlayEvent", details.toString());
    }

    @Override
    public void willDisplayVideo(String location) {
        Log.d("CBPlugin", "willDisplayVideoEvent");
        plugin.sendUnityMessage(plugin.gameObjectName, "willDisplayVideoEvent", location);
    }

    @Override
    public void didFailToRecordClick(String uri, CBError.CBClickError error) {
        // A missing click error is reported as INTERNAL.
        if(error == null) error = CBError.CBClickError.INTERNAL;

        Log.d("CBPlugin", "didFailToRecordClickEvent");

        // The failed URI is sent under the same location key as the ad failure payloads, together
        // with the click error's ordinal.
        JSONObject details = new JSONObject();
        try {
            details.put("location", uri);
            details.put("errorCode", error.ordinal());
        } catch (JSONException e) {
            Log.d("CBPlugin", "didFailToRecordClick", e);
        }

        plugin.sendUnityMessage(plugin.gameObjectName, "didFailToRecordClickEvent", details.toString());
    }
}
