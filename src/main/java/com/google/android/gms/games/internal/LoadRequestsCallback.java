/*
 * Turns a status code and a Bundle into a requests result: zzd sets the bundle's class loader,
 * converts the code with GamesStatusCodes.zzib, and hands a LoadRequestsResultImpl holding both to
 * the stored holder.
 */
package com.google.android.gms.games.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.request.Requests;
import com.google.android.gms.internal.sq;

final class LoadRequestsCallback extends AbstractGamesCallbacks {
    private final sq<Requests.LoadRequestsResult> a;

    /**
     * Callback for loading requests.
     *
     * @param listener Holder to pass the result to.
     */
    public LoadRequestsCallback(sq<Requests.LoadRequestsResult> listener) {
        // Stored once, the holder receives exactly one setResult per zzd call.
        this.a = zzac.zzb(listener, "Holder must not be null");
    }

    /**
     * data must be non-null, because its setClassLoader call runs before anything else.
     */
    @Override
    public void zzd(int statusCode, Bundle data) {
        // Set before the bundle is read, so that its parcelable contents can be unmarshalled with
        // this package's classes.
        data.setClassLoader(getClass().getClassLoader());

        Status status = GamesStatusCodes.zzib(statusCode);

        // The result combines the converted status with the bundle.
        a.setResult(new LoadRequestsResultImpl(status, data));
    }
}
