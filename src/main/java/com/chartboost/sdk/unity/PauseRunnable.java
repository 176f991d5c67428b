/*
 * Forwards a Unity pause or resume to the SDK as onPause or onResume for the plugin's activity; it
 * is ignored until initialization completes.
 */
package com.chartboost.sdk.unity;

import com.chartboost.sdk.Chartboost;

class PauseRunnable implements Runnable {
    final CBPlugin plugin;
    final boolean paused;

    PauseRunnable(CBPlugin plugin, boolean paused) {
        this.plugin = plugin;
        this.paused = paused;
    }

    @Override
    public void run() {
        if (plugin.initialized)
        {
            if (paused)
                Chartboost.onPause(plugin.getActivity());
            else
                Chartboost.onResume(plugin.getActivity());
        }

    }
}
