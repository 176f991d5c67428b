/*
 * An InboxCountResult that keeps the Status and Bundle handed to its constructor and returns the
 * Status from getStatus.
 */
package com.google.android.gms.games.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Notifications.InboxCountResult;

final class InboxCountResultImpl implements InboxCountResult {
    private final Bundle bundle;
    private final Status status;

    InboxCountResultImpl(Status status, Bundle bundle) {
        this.status = status;
        this.bundle = bundle;
    }

    @Override
    public Status getStatus() {
        return this.status;
    }
}
