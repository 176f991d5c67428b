// Stand-in for the Chartboost SDK's in-play ads (com.chartboost.sdk.InPlay.CBInPlay): one cached
// in-play ad per location, answered by the network like the Chartboost stand-in's other ads.
package com.chartboost.sdk.InPlay;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Model.CBError;

public final class CBInPlay {
    private CBInPlay() {
    }

    public static void cacheInPlay(String location) {
        Chartboost.answer(() -> {
            CBError.CBImpressionError error = Chartboost.refusal(location);
            if (error != null) {
                Chartboost.delegate.didFailToLoadInPlay(location, error);
            } else {
                // The cached ad carries no data here, while the SDK's CBInPlay holds the
                // advertised app's name and icon.
                Chartboost.inPlayAds.put(location, new CBInPlay());
                Chartboost.delegate.didCacheInPlay(location);
            }
        });
    }

    public static boolean hasInPlay(String location) {
        return Chartboost.inPlayAds.containsKey(location);
    }

    /** Hands out the cached ad of this location once. */
    public static CBInPlay getInPlay(String location) {
        return Chartboost.inPlayAds.remove(location);
    }
}
