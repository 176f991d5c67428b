/*
 * Shows an interstitial for a location on the UI thread, skipping the call until the plugin is
 * initialized or when the location is null.
 */
package com.chartboost.sdk.unity;

import android.util.Log;

import com.chartboost.sdk.Chartboost;

class ShowInterstitialRunnable implements Runnable {
    final CBPlugin plugin;
    final String location;

    ShowInterstitialRunnable(CBPlugin plugin, String location) {
        this.plugin = plugin;
        this.location = location;
    }

    @Override
    public void run() {
        if (plugin.initialized && location != null && location.length() >= 0) {
            Log.d("CBPlugin", "showInterstitial");
            Chartboost.showInterstitial(location);
        }
    }
}
