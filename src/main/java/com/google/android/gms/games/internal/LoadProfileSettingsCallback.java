/*
 * Receives profile settings in zzV, builds a ProfileSettingsEntity from the DataHolder, and
 * delivers it to the holder. The entity itself goes to setResult, and this callback closes the
 * DataHolder instead of leaving that to a result object.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.internal.player.ProfileSettingsEntity;
import com.google.android.gms.internal.sq;

final class LoadProfileSettingsCallback extends AbstractGamesCallbacks {

    LoadProfileSettingsCallback(sq<Players.LoadProfileSettingsResult> listener) {
        this.a = listener;
    }

    /**
     * Declared after the constructor but final, and assigned there once; zzV uses it for
     * setResult.
     */
    private final sq<Players.LoadProfileSettingsResult> a;

    /**
     * The holder is closed only after the entity has been built from it. Reversing these two lines
     * would read from a closed holder.
     */
    @Override
    public void zzV(DataHolder dataHolder) {
        this.a.setResult(new ProfileSettingsEntity(dataHolder));
        dataHolder.close();
    }
}
