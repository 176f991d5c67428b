/*
 * Completes a social invite send: the result holder passes through zzac.zzb at construction, and
 * zzZ wraps each returned DataHolder in an InviteUpdateResultImpl for setResult. Nothing here
 * reads or closes the holder.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.social.Social;
import com.google.android.gms.internal.sq;

/**
 * An AbstractGamesCallbacks that resolves the provided holder with a
 * Social.InviteUpdateResult wrapping the received DataHolder.
 */
final class SendSocialInviteCallback extends AbstractGamesCallbacks {

    /**
     * Final, so all zzZ calls report to this one holder.
     */
    private final sq<Social.InviteUpdateResult> a;

    SendSocialInviteCallback(sq<Social.InviteUpdateResult> holder) {
        a = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzZ(DataHolder dataHolder) {
        // Every zzZ call gives the holder a new InviteUpdateResultImpl built around the received DataHolder.
        a.setResult(new InviteUpdateResultImpl(dataHolder));
    }
}
