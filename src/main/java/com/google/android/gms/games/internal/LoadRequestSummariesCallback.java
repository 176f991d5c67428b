/*
 * Delivers request summaries: each zzM call wraps the received DataHolder in a
 * LoadRequestSummariesResultImpl and passes it to setResult on the holder stored at construction,
 * one result per call.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.request.Requests;
import com.google.android.gms.internal.sq;

final class LoadRequestSummariesCallback extends AbstractGamesCallbacks {
    private final sq<Requests.LoadRequestSummariesResult> a;

    /**
     * Callback for loading request summaries.
     *
     * @param listener Holder to pass the result to.
     */
    public LoadRequestSummariesCallback(
            sq<Requests.LoadRequestSummariesResult> listener) {
        // The holder goes through zzac.zzb with a not-null message before it is stored in the
        // final field.
        this.a = zzac.zzb(listener, "Holder must not be null");
    }

    @Override
    public void zzM(DataHolder dataHolder) {
        // Wraps the DataHolder in LoadRequestSummariesResultImpl without closing it. A null holder was rejected at
        // construction.
        a.setResult(new LoadRequestSummariesResultImpl(dataHolder));
    }
}
