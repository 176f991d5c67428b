package com.google.android.gms.games.internal;

final class dk extends AbstractGamesClient {
    private final PopupManager a;
    public dk(PopupManager popupManager) {
        this.a = popupManager;
    }

    @Override
    public PopupLocationInfoParcelable zzDX() {
        return new PopupLocationInfoParcelable(a.zzEQ());
    }
}
