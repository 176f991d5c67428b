/*
 * Completes the holder with an InboxCountResultImpl built from the converted status code and the
 * Bundle passed to zzg.
 */
package com.google.android.gms.games.internal;

import android.os.Bundle;

import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Notifications.InboxCountResult;
import com.google.android.gms.internal.sq;

final class InboxCountCallback extends AbstractGamesCallbacks {
    private final sq<InboxCountResult> holder;

    InboxCountCallback(sq<InboxCountResult> holder) {
        this.holder = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzg(int statusCode, Bundle bundle) {
        // Sets this class's loader on the Bundle so that classes in it unparcel with that loader;
        // a null bundle throws here.
        bundle.setClassLoader(getClass().getClassLoader());
        this.holder.setResult(new InboxCountResultImpl(GamesStatusCodes.zzib(statusCode), bundle));
    }
}
