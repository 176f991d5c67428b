// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.internal.player;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Players;

public final class ProfileSettingsEntity implements Players.LoadProfileSettingsResult {
    private final Status status;
    private final boolean profileVisible;

    public ProfileSettingsEntity(DataHolder dataHolder) {
        this.status = GamesStatusCodes.zzib(dataHolder.getStatusCode());
        this.profileVisible = dataHolder.getCount() > 0 && dataHolder.zze("profile_visible", 0, 0);
    }

    public boolean isProfileVisible() {
        return profileVisible;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
