/*
 * Completes a send-request call: zzL builds a SendRequestResultImpl from the DataHolder, which
 * freezes the first sent request, and passes it to setResult. The holder goes through zzac.zzb
 * when the callback is created.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.request.Requests;
import com.google.android.gms.internal.sq;

final class SendRequestCallback extends AbstractGamesCallbacks {
    /**
     * Final and set once, so every zzL call reports to the same holder.
     */
    private final sq<Requests.SendRequestResult> a;

    /**
     * Callback for sending a request.
     *
     * @param listener Holder to pass the result to.
     */
    public SendRequestCallback(sq<Requests.SendRequestResult> listener) {
        this.a = zzac.zzb(listener, "Holder must not be null");
    }

    @Override
    public void zzL(DataHolder dataHolder) {
        // Wraps the DataHolder in SendRequestResultImpl without closing it. A null holder was rejected at
        // construction.
        a.setResult(new SendRequestResultImpl(dataHolder));
    }
}
