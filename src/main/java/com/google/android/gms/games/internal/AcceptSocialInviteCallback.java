/*
 * Answers a social invite update. The service's zzaa call becomes an InviteUpdateResultImpl around
 * the DataHolder, which is set on the sq holder passed in at construction. Every other callback
 * stays a no-op.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.social.Social;
import com.google.android.gms.internal.sq;

final class AcceptSocialInviteCallback
        extends AbstractGamesCallbacks {
    private final sq<Social.InviteUpdateResult> a;

    AcceptSocialInviteCallback(sq<Social.InviteUpdateResult> listener) {
        this.a = zzac.zzb(listener, "Holder must not be null");
    }

    @Override
    public void zzaa(DataHolder dataHolder) {
        // Wraps the DataHolder in InviteUpdateResultImpl without closing it.
        this.a.setResult(new InviteUpdateResultImpl(dataHolder));
    }
}
