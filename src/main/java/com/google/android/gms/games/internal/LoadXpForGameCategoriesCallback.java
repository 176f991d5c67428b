/*
 * Turns a status code and Bundle from zzf into a LoadXpForGameCategoriesResultImpl and delivers it
 * via setResult on the holder kept from construction, after setting the bundle's class loader and
 * converting the code with GamesStatusCodes.zzib.
 */
package com.google.android.gms.games.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Players;
import com.google.android.gms.internal.sq;

final class LoadXpForGameCategoriesCallback extends AbstractGamesCallbacks {
    private final sq<Players.LoadXpForGameCategoriesResult> a;

    LoadXpForGameCategoriesCallback(
            sq<Players.LoadXpForGameCategoriesResult> listener) {
        this.a = zzac.zzb(listener, "Holder must not be null");
    }

    /**
     * bundle must be non-null, since setClassLoader is called on it before anything else.
     */
    @Override
    public void zzf(int statusCode, Bundle bundle) {
        // The class loader must be set before the bundle is read, so that parcelable values in it
        // can be unmarshalled.
        bundle.setClassLoader(getClass().getClassLoader());
        // The raw status code is converted to a Status for the result.
        Status status = GamesStatusCodes.zzib(statusCode);
        this.a.setResult(new LoadXpForGameCategoriesResultImpl(status, bundle));
    }
}
