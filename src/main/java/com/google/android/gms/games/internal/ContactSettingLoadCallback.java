/*
 * Completes the holder with a ContactSettingLoadResultImpl wrapping the DataHolder delivered
 * through zzI; the holder passes through zzac.zzb at construction, and the DataHolder is passed on
 * without being read here.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.Notifications.ContactSettingLoadResult;
import com.google.android.gms.internal.sq;

final class ContactSettingLoadCallback extends AbstractGamesCallbacks {
    private final sq<ContactSettingLoadResult> holder;

    ContactSettingLoadCallback(sq<ContactSettingLoadResult> holder) {
        this.holder = zzac.zzb(holder, "Holder must not be null");
    }

    @Override
    public void zzI(DataHolder dataHolder) {
        this.holder.setResult(new ContactSettingLoadResultImpl(dataHolder));
    }
}
