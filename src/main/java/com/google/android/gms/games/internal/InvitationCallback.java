/*
 * Turns invitation events into notices for the OnInvitationReceivedListener held in a bh: a
 * removal forwards the id, and a received DataHolder yields its first invitation, frozen, inside
 * an InvitationReceivedNotice.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.internal.bh;

final class InvitationCallback extends AbstractGamesCallbacks {
    private final bh<OnInvitationReceivedListener> listenerHolder;

    InvitationCallback(bh<OnInvitationReceivedListener> listenerHolder) {
        this.listenerHolder = listenerHolder;
    }

    @Override
    public void onInvitationRemoved(String invitationId) {
        this.listenerHolder.a(new InvitationRemovedNotice(invitationId));
    }

    @Override
    public void zzs(DataHolder dataHolder) {
        InvitationBuffer invitationBuffer = new InvitationBuffer(dataHolder);
        // Stays null when the buffer is empty, and in that case no notice is sent.
        Invitation invitation = null;
        try {
            if (invitationBuffer.getCount() > 0) {
                // freeze() gives an invitation that stays usable after the buffer is released
                // below; rows after the first are ignored.
                invitation = ((Invitation) invitationBuffer.get(0)).freeze();
            }
        } finally {
            invitationBuffer.release();
        }
        if (invitation != null) {
            this.listenerHolder.a(new InvitationReceivedNotice(invitation));
        }
    }
}
