/*
 * Forwards each location update back to the web view. The web view builds an object from the
 * callback id and the location, and its string form is sent as a successful singleAdInfoCallback.
 */
package com.ironsource.sdk.controller;

import android.location.Location;

import com.ironsource.environment.LocationService;
import com.ironsource.sdk.data.SSAObj;

class LocationUpdateListener implements LocationService.ISLocationListener {
    final IronSourceWebView.JSInterface jsInterface;

    LocationUpdateListener(IronSourceWebView.JSInterface jsInterface, String callbackId) {
        this.jsInterface = jsInterface;
        this.callbackId = callbackId;
    }
    /**
     * The callback id is kept for every update, so repeated fixes all report under the same id.
     */
    final String callbackId;

    @Override
    public void onLocationChanged(Location location) {
        SSAObj locationObject = this.jsInterface.webView.createLocationObject(this.callbackId, location);
        this.jsInterface.webView.singleAdInfoCallback(locationObject.toString(), true, null, null);
    }
}
