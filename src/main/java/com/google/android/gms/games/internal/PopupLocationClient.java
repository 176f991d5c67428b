/*
 * Answers each zzDX call with a PopupLocationInfoParcelable over a new copy of the PopupManager's
 * Bundle, so later setGravity calls leave parcels already returned unchanged.
 */
package com.google.android.gms.games.internal;

final class PopupLocationClient extends AbstractGamesClient {
    private final PopupManager a;
    public PopupLocationClient(PopupManager popupManager) {
        this.a = popupManager;
    }

    @Override
    public PopupLocationInfoParcelable zzDX() {
        return new PopupLocationInfoParcelable(a.zzEQ());
    }
}
