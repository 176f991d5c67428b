/*
 * Completes a request update: the result holder passes through zzac.zzb at construction, and zzK
 * wraps each returned DataHolder in an UpdateRequestsResultImpl for setResult.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.request.Requests;
import com.google.android.gms.internal.sq;

/**
 * An AbstractGamesCallbacks that resolves the provided holder with a
 * Requests.UpdateRequestsResult wrapping the received DataHolder.
 */
final class UpdateRequestsCallback extends AbstractGamesCallbacks {

    /**
     * Final, so all zzK calls report to this one holder; nothing in this class reads the
     * DataHolder itself.
     */
    private final sq<Requests.UpdateRequestsResult> a;

    public UpdateRequestsCallback(sq<Requests.UpdateRequestsResult> holder) {
        a = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzK(DataHolder dataHolder) {
        // Every zzK call gives the holder a new UpdateRequestsResultImpl built around the received DataHolder; UpdateRequestsResultImpl reads
        // the per-request outcomes from it.
        a.setResult(new UpdateRequestsResultImpl(dataHolder));
    }
}
