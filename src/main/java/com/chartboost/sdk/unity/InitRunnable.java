/*
 * Starts the SDK on the UI thread with the app credentials and the plugin's activity. It then sets
 * the framework, logging level and delegate, and runs the create and start lifecycle calls.
 */
package com.chartboost.sdk.unity;

import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;

class InitRunnable implements Runnable {
    final CBPlugin plugin;
    final String appId;
    final String appSignature;
    final String frameworkVersion;

    InitRunnable(CBPlugin plugin, String appId, String appSignature, String version) {
        this.plugin = plugin;
        this.appId = appId;
        this.appSignature = appSignature;
        this.frameworkVersion = version;
    }

    @Override
    public void run() {
        Chartboost.startWithAppId(plugin.getActivity(), appId, appSignature);
        Chartboost.setFramework(Chartboost.CBFramework.CBFrameworkUnity, frameworkVersion);
        Chartboost.setChartboostWrapperVersion("7.2.0");
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.setDelegate(plugin.delegate);
        Chartboost.onCreate(plugin.getActivity());
        Chartboost.onStart(plugin.getActivity());
        Log.d("Unity", "CBPlugin: Plugin Initialized");
        // Flags are reset only after the SDK is set up, and initialized is written last, so gated
        // calls start passing only once everything above has run. Display starts out allowed, with
        // no handshake pending.
        plugin.interstitialPending = false;
        plugin.rewardedVideoPending = false;
        plugin.interstitialAllowed = true;
        plugin.rewardedVideoAllowed = true;
        plugin.initialized = true;
    }
}
