/*
 * Turns a callback-style GamesClientImpl call into a plain return value for tests: the lambda
 * handed in as the holder stores whatever result it receives, and result returns it once run
 * returns. This only works when the client delivers before returning; a later delivery leaves the
 * returned value null. connect and code save the tests the client setup and the status lookup.
 */
package com.google.android.gms.games.internal;

import android.os.RemoteException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.service.GamesService;
import com.google.android.gms.internal.sq;

/** Test helper: runs one GamesClientImpl call with a result holder and returns what it got. */
final class Calls {
    interface Call<R> {
        void run(sq<R> holder) throws RemoteException;
    }

    private Calls() {
    }

    @SuppressWarnings("unchecked")
    static <R> R result(Call<R> call) throws RemoteException {
        // A one-element array, because the lambda may only capture an effectively final reference
        // and writes through it.
        Object[] delivered = new Object[1];
        call.run(result -> delivered[0] = result);
        // Unchecked cast: a caller whose R does not match the delivered result gets a
        // ClassCastException at the point of use.
        return (R) delivered[0];
    }

    /** Connects a client to the service stand-in, as the game does, and returns its GamesClientImpl. */
    static GamesClientImpl connect(GamesService service) {
        GoogleApiClient client = new GoogleApiClient(service);
        client.connect();
        return client.getGamesClient();
    }

    /**
     * Returns only the numeric code; these tests treat 0 as success.
     */
    static int code(Result result) {
        return result.getStatus().getStatusCode();
    }
}
