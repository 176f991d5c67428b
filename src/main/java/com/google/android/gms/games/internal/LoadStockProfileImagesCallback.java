/*
 * Delivers stock profile image data: each zzY call wraps its DataHolder in a
 * LoadStockProfileImagesResultImpl and passes it to setResult on the holder given at construction.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.Players;
import com.google.android.gms.internal.sq;

/**
 * An AbstractGamesCallbacks that resolves the provided holder with a
 * Players.LoadStockProfileImagesResult wrapping the received DataHolder.
 */
final class LoadStockProfileImagesCallback extends AbstractGamesCallbacks {
    /**
     * Whatever the constructor receives, null included, is what zzY calls setResult on, so the
     * caller must supply a usable holder.
     */
    private final sq<Players.LoadStockProfileImagesResult> a;

    /**
     * Create the callback.
     */
    LoadStockProfileImagesCallback(sq<Players.LoadStockProfileImagesResult> holder) {
        // The holder is stored exactly as passed; this constructor runs no zzac.zzb step.
        a = holder;
    }

    @Override
    public void zzY(DataHolder dataHolder) {
        // Every zzY call gives the holder a new LoadStockProfileImagesResultImpl built around the received DataHolder.
        a.setResult(new LoadStockProfileImagesResultImpl(dataHolder));
    }

}//end of class
