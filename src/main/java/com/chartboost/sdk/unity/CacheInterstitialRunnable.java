/*
 * When run on the UI thread, asks the SDK to cache an interstitial for a location; does nothing
 * until the plugin is initialized or when the location is null.
 */
package com.chartboost.sdk.unity;

import android.util.Log;

import com.chartboost.sdk.Chartboost;

class CacheInterstitialRunnable implements Runnable {
    final CBPlugin plugin;
    final String location;

    CacheInterstitialRunnable(CBPlugin plugin, String location) {
        this.plugin = plugin;
        this.location = location;
    }

    @Override
    public void run() {
        if (plugin.initialized && location != null && location.length() >= 0) {
            Log.d("CBPlugin", "cacheInterstitial");
            Chartboost.cacheInterstitial(location);
        }
    }
}
