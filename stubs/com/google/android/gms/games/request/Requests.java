// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.request;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import java.util.Set;

/**
 * Constants and result types only; the library's Requests is an interface with the request calls.
 */
public final class Requests {
    public static final int REQUEST_DIRECTION_INBOUND = 0;
    public static final int REQUEST_UPDATE_OUTCOME_SUCCESS = 0;
    public static final int REQUEST_UPDATE_OUTCOME_FAIL = 1;
    public static final int SORT_ORDER_EXPIRING_SOON_FIRST = 0;

    private Requests() {
    }

    public interface LoadRequestsResult extends Result, Releasable {
        GameRequestBuffer getRequests(int requestType);
    }

    public interface UpdateRequestsResult extends Result, Releasable {
        Set<String> getRequestIds();

        int getRequestOutcome(String requestId);
    }

    public interface SendRequestResult extends Result {
    }

    public interface LoadRequestSummariesResult extends Result, Releasable {
    }
}
