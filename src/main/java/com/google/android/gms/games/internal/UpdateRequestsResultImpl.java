/*
 * Exposes the per-request update outcomes read from a DataHolder as a
 * Requests.UpdateRequestsResult. The constructor hands the holder to GamesDataHolderResult and
 * parses the outcomes into a RequestUpdateOutcomes. The two getters then delegate to that parsed
 * object.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.internal.request.RequestUpdateOutcomes;
import com.google.android.gms.games.request.Requests;

import java.util.Set;

/**
 * Wrapper result holding information about the update status of multiple requests.
 */
final class UpdateRequestsResultImpl extends GamesDataHolderResult
        implements Requests.UpdateRequestsResult {

    /**
     * Final and set only in the constructor, so every getter sees the same parsed outcomes for the
     * whole life of the result.
     */
    private final RequestUpdateOutcomes a;

    /**
     * Initialize the result. This constructor takes a DataHolder argument
     * and reads the update outcome of each request from it.
     */
    UpdateRequestsResultImpl(DataHolder dataHolder) {
        super(dataHolder);
        // The outcomes are read once here; both getters answer from a, not from the DataHolder.
        a = RequestUpdateOutcomes.zzal(dataHolder);
    }

    @Override
    public Set<String> getRequestIds() {
        return a.getRequestIds();
    }

    @Override
    public int getRequestOutcome(String requestId) {
        // Lookups go through a; this class adds no handling of its own for an unknown requestId.
        return a.getRequestOutcome(requestId);
    }

}
