/*
 * Carries one invitation id and, when given a listener, casts it to OnInvitationReceivedListener
 * and calls onInvitationRemoved with that id; the no-argument a() does nothing.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.internal.bk;

final class InvitationRemovedNotice implements bk {
    private final String invitationId;

    InvitationRemovedNotice(String invitationId) {
        this.invitationId = invitationId;
    }

    @Override
    public void a() {
    }

    public void a(OnInvitationReceivedListener onInvitationReceivedListener) {
        onInvitationReceivedListener.onInvitationRemoved(this.invitationId);
    }

    @Override
    public void a(Object listener) {
        // Any other listener type fails the cast with a ClassCastException.
        a((OnInvitationReceivedListener) listener);
    }
}
