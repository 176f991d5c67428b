/*
 * Declares only the callback interface through which a new Location is delivered.
 */
package com.ironsource.environment;

import android.location.Location;

public class LocationService {
    public interface ISLocationListener {
        void onLocationChanged(Location location);
    }
}
