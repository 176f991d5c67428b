// Stand-in for Google Play services' GoogleApiClient: connects a GamesClientImpl to the in-process
// games service stand-in (GamesService) and runs each API call object on it.
package com.google.android.gms.common.api;

import android.os.RemoteException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.service.GamesService;

public class GoogleApiClient {
    /** CommonStatusCodes.SIGN_IN_REQUIRED: the answer to a call made while not connected. */
    public static final int SIGN_IN_REQUIRED = 4;

    private final GamesService service;
    private GamesClientImpl gamesClient;

    public GoogleApiClient(GamesService service) {
        this.service = service;
    }

    /** Signs the player in on the service; stays disconnected when the service has no account. */
    public void connect() {
        // Connects at once within this call, unlike Google Play services, where connect() returns
        // at once and reports the outcome later through connection callbacks.
        if (service.signIn()) {
            gamesClient = new GamesClientImpl(service);
            try {
                gamesClient.onConnected();
            } catch (RemoteException e) {
                gamesClient = null;
            }
        }
    }

    public boolean isConnected() {
        return gamesClient != null;
    }

    public GamesClientImpl getGamesClient() {
        if (gamesClient == null) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return gamesClient;
    }

    @SuppressWarnings("rawtypes")
    public <T extends Games.BaseGamesApiMethodImpl> T execute(T call) {
        if (gamesClient == null) {
            call.zzb(new Status(SIGN_IN_REQUIRED));
        } else {
            call.run(gamesClient);
        }
        return call;
    }
}
