/*
 * Wraps a Status as a Requests.UpdateRequestsResult for UpdateRequestsBase calls such as
 * AcceptRequestsCall and DismissRequestsCall. It knows no request IDs, so every outcome lookup
 * throws.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.request.Requests;

import java.util.Set;

class FailedUpdateRequestsResult implements Requests.UpdateRequestsResult {
    final Status a;

    FailedUpdateRequestsResult(UpdateRequestsBase requestsUpdateBase, Status status) {
        this.a = status;
    }

    @Override
    public Set<String> getRequestIds() {
        // Returns null, not an empty set.
        return null;
    }

    @Override
    public int getRequestOutcome(String requestId) {
        // Every ID is rejected; String.valueOf turns null into "null", so building the message
        // never fails on a null ID.
        String requestIdStr = String.valueOf(requestId);
        // For example, the ID "abc" gives the message "Unknown request ID abc"; only when the
        // converted ID is empty does the message become the bare prefix.
        throw new IllegalArgumentException(requestIdStr.length() != 0 ? "Unknown request ID ".concat(requestIdStr) : new String("Unknown request ID "));
    }

    @Override
    public Status getStatus() {
        return this.a;
    }

    @Override
    public void release() {
    }
}
