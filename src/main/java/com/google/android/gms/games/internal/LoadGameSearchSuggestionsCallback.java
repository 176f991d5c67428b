/*
 * Wraps the DataHolder passed to zzq in a LoadGameSearchSuggestionsResultImpl and sets it as the
 * holder's result; the DataHolder is handed over without being read or closed here.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.GamesMetadata.LoadGameSearchSuggestionsResult;
import com.google.android.gms.internal.sq;

final class LoadGameSearchSuggestionsCallback extends AbstractGamesCallbacks {
    private final sq<LoadGameSearchSuggestionsResult> holder;

    LoadGameSearchSuggestionsCallback(sq<LoadGameSearchSuggestionsResult> holder) {
        this.holder = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzq(DataHolder dataHolder) {
        this.holder.setResult(new LoadGameSearchSuggestionsResultImpl(dataHolder));
    }
}
