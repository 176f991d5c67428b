/*
 * Sends stop and then destroy to the SDK for the plugin's activity, but only once initialization
 * has completed.
 */
package com.chartboost.sdk.unity;

import com.chartboost.sdk.Chartboost;

class DestroyRunnable implements Runnable {
    final CBPlugin plugin;

    DestroyRunnable(CBPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        if (plugin.initialized) {
            Chartboost.onStop(plugin.getActivity());
            Chartboost.onDestroy(plugin.getActivity());
        }
    }
}
