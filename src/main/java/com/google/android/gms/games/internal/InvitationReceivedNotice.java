/*
 * Carries one Invitation and, when given a listener, casts it to OnInvitationReceivedListener and
 * calls onInvitationReceived with that invitation; the no-argument a() does nothing.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.internal.bk;

final class InvitationReceivedNotice implements bk {
    private final Invitation invitation;

    InvitationReceivedNotice(Invitation invitation) {
        this.invitation = invitation;
    }

    @Override
    public void a() {
    }

    public void a(OnInvitationReceivedListener onInvitationReceivedListener) {
        onInvitationReceivedListener.onInvitationReceived(this.invitation);
    }

    @Override
    public void a(Object listener) {
        // A listener of any other type causes a ClassCastException.
        a((OnInvitationReceivedListener) listener);
    }
}
