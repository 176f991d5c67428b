/*
 * Caches an in-play ad for a location on the UI thread, skipping the request while the plugin is
 * not yet initialized or when the location is null.
 */
package com.chartboost.sdk.unity;

import com.chartboost.sdk.InPlay.CBInPlay;

class CacheInPlayRunnable implements Runnable {
    final CBPlugin plugin;
    final String location;

    CacheInPlayRunnable(CBPlugin plugin, String location) {
        this.plugin = plugin;
        this.location = location;
    }

    @Override
    public void run() {
        if (plugin.initialized && location != null && location.length() >= 0) {
            CBInPlay.cacheInPlay(location);
        }
    }
}
