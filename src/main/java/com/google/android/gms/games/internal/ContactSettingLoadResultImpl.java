/*
 * A ContactSettingLoadResult that adds nothing to GamesDataHolderResult; its status comes from the
 * DataHolder's status code.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.Notifications.ContactSettingLoadResult;

final class ContactSettingLoadResultImpl extends GamesDataHolderResult implements ContactSettingLoadResult {
    ContactSettingLoadResultImpl(DataHolder dataHolder) {
        super(dataHolder);
    }
}
