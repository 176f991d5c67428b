/*
 * Reacts to account events. A login makes the activity tracker announce ACCOUNT_CHANGED, while an
 * error is ignored; both callbacks return false.
 */
package com.galvera.Galvera;

import com.galvera.Galvera.account.Account;
import com.galvera.Galvera.account.AccountListener;
import com.galvera.Galvera.communication.GalveraActivityTracker;
import com.galvera.Galvera.communication.TrackerEvent;

final class LoginListener implements AccountListener {

    final GalveraImpl impl;

    LoginListener(final GalveraImpl galveraImpl) {
        this.impl = galveraImpl;
    }

    @Override
    public final boolean onError(final Exception e) {
        return false;
    }

    @Override
    public final boolean onLogin(final Account account) {
        // The Account passed in is not read; only the event type is sent.
        GalveraActivityTracker.notifyListener(TrackerEvent.ACCOUNT_CHANGED);
        return false;
    }
}
