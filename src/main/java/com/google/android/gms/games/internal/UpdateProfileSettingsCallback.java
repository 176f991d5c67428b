/*
 * Completes a profile-settings update: the Status holder passes through zzac.zzb at construction,
 * and zzip maps the code with GamesStatusCodes.zzib and delivers that Status.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.internal.sq;

final class UpdateProfileSettingsCallback extends AbstractGamesCallbacks {
    private final sq<Status> a;

    UpdateProfileSettingsCallback(sq<Status> listener) {
        this.a = zzac.zzb(listener, "Holder must not be null");
    }

    /**
     * Only the status code arrives here. It is converted and delivered as the whole result.
     */
    @Override
    public void zzip(int statusCode) {
        // Maps through GamesStatusCodes, unlike ResetLeaderboardCallback, which wraps the code in
        // a new Status directly.
        this.a.setResult(GamesStatusCodes.zzib(statusCode));
    }
}
