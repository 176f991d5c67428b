/*
 * On logout, fills a VideoComponent with the account's access token and a logout event type,
 * flushes SessionManager's pending events, then announces ACCOUNT_CHANGED through the activity
 * tracker and returns false.
 */
package com.galvera.Galvera;

import com.galvera.Galvera.account.Account;
import com.galvera.Galvera.account.StateListener;
import com.galvera.Galvera.communication.GalveraActivityTracker;
import com.galvera.Galvera.communication.SessionManager;
import com.galvera.Galvera.communication.TrackerEvent;
import com.galvera.Galvera.util.VideoComponent;

final class LogoutListener implements StateListener {

    final GalveraImpl impl;

    LogoutListener(final GalveraImpl galveraImpl) {
        this.impl = galveraImpl;
    }

    @Override
    public final boolean onLogout(final Account account) {
        VideoComponent event = new VideoComponent();
        // The key is spelled "accesToken" here, so any reader of this field must use that exact
        // spelling.
        event.put("accesToken", account.accessToken);
        event.put("eventType", "logout");

        SessionManager.flushEvents();

        GalveraActivityTracker.notifyListener(TrackerEvent.ACCOUNT_CHANGED);
        return false;
    }
}
