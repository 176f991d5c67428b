/*
 * Presents an invitations DataHolder as an InvitationBuffer; the constructor gives the holder to
 * the superclass and then builds the buffer over that same holder.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.Invitations.LoadInvitationsResult;

/**
 * Invitations result. getInvitations returns the same buffer on every call, over the DataHolder
 * given to the superclass.
 */
final class LoadInvitationsResultImpl extends GamesDataHolderResult implements LoadInvitationsResult {
   private final InvitationBuffer a;

   LoadInvitationsResultImpl(DataHolder dataHolder) {
      super(dataHolder);
      this.a = new InvitationBuffer(dataHolder);
   }

   @Override
   public InvitationBuffer getInvitations() {
      // The field is final and set only in the constructor, so this getter never returns null or a
      // different buffer.
      return this.a;
   }
}
