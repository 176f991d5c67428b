/*
 * Builds an invite-update result from a DataHolder. The superclass keeps the holder, while a
 * short-lived SocialInviteBuffer over it is used to copy row 0 into a SocialInviteEntity. The
 * buffer is released in a finally block even if reading or copying throws, so only the copy
 * outlives construction.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.social.Social;
import com.google.android.gms.games.social.SocialInvite;
import com.google.android.gms.games.social.SocialInviteBuffer;
import com.google.android.gms.games.social.SocialInviteEntity;

/**
 * Result of an invite update. It keeps a copy of the first invite, or null when the holder has no
 * rows.
 */
final class InviteUpdateResultImpl extends GamesDataHolderResult implements Social.InviteUpdateResult {
   /**
    * Assigned once in the constructor; stays null when getCount() returns 0.
    */
   private final SocialInvite a;

   InviteUpdateResultImpl(DataHolder dataHolder) {
      super(dataHolder);
      SocialInviteBuffer inviteBuffer = new SocialInviteBuffer(dataHolder);

      try {
         SocialInviteEntity inv = null;
         // With two or more rows only row 0 is copied; the rest are ignored.
         if(inviteBuffer.getCount() > 0) {
            // Copied before the finally block releases the buffer.
            inv = new SocialInviteEntity((SocialInvite) inviteBuffer.get(0));
         }

         this.a = inv;
      } finally {
         inviteBuffer.release();
      }
   }
}
