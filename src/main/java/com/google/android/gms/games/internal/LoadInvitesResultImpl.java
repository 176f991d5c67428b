/*
 * Builds a social invites result from one DataHolder: the holder goes to the superclass, and a
 * SocialInviteBuffer over it is created in the constructor.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.social.Social;
import com.google.android.gms.games.social.SocialInviteBuffer;

/**
 * Social invites result that keeps a buffer over the DataHolder also given to the superclass.
 */
final class LoadInvitesResultImpl extends GamesDataHolderResult implements Social.LoadInvitesResult {
   private final SocialInviteBuffer a;

   LoadInvitesResultImpl(DataHolder dataHolder) {
      super(dataHolder);
      this.a = new SocialInviteBuffer(dataHolder);
   }
}
