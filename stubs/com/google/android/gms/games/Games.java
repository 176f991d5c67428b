// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games;

import android.os.RemoteException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.internal.sq;

public final class Games {
    private Games() {
    }

    /** One API call: run on a connected GamesClientImpl, answered through setResult or zzb. */
    public abstract static class BaseGamesApiMethodImpl<R extends Result> implements sq<R>, PendingResult<R> {
        /** CommonStatusCodes.INTERNAL_ERROR: the answer when the service cannot be reached. */
        public static final int INTERNAL_ERROR = 8;

        private R result;

        protected BaseGamesApiMethodImpl(GoogleApiClient apiClient) {
        }

        protected abstract void a(GamesClientImpl client) throws RemoteException;

        public abstract R zzc(Status status);

        /** Runs the call on the client; a lost service answers with INTERNAL_ERROR. */
        public final void run(GamesClientImpl client) {
            try {
                a(client);
            } catch (RemoteException e) {
                zzb(new Status(INTERNAL_ERROR));
            }
        }

        /** Answers the call with a failure result built from the status. */
        public void zzb(Status status) {
            setResult(zzc(status));
        }

        @Override
        public void setResult(R result) {
            this.result = result;
        }

        @Override
        public R await() {
            // Returns at once, giving null when no result has been set yet, unlike
            // PendingResult.await in Play services, which blocks until the result is ready.
            return result;
        }

        @Override
        public boolean isReady() {
            return result != null;
        }
    }

    public interface GetTokenResult extends Result {
    }

    public interface GetServerAuthCodeResult extends Result {
        String getCode();
    }
}
