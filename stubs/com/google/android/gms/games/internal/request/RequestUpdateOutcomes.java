// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.internal.request;

import com.google.android.gms.common.data.DataHolder;
import java.util.HashMap;
import java.util.Set;

/** The outcome of each request of an accept or dismiss, read from "external_request_id"/"outcome" rows. */
public final class RequestUpdateOutcomes {
    private final HashMap<String, Integer> outcomes;

    private RequestUpdateOutcomes(HashMap<String, Integer> outcomes) {
        this.outcomes = outcomes;
    }

    public static RequestUpdateOutcomes zzal(DataHolder dataHolder) {
        HashMap<String, Integer> outcomes = new HashMap<>();
        for (int i = 0; i < dataHolder.getCount(); i++) {
            outcomes.put(dataHolder.getRow(i).getString("external_request_id"), dataHolder.getRow(i).getInt("outcome"));
        }
        return new RequestUpdateOutcomes(outcomes);
    }

    public Set<String> getRequestIds() {
        return outcomes.keySet();
    }

    public int getRequestOutcome(String requestId) {
        Integer outcome = outcomes.get(requestId);
        if (outcome == null) {
            throw new IllegalArgumentException("Unknown request ID " + requestId);
        }
        return outcome;
    }
}
