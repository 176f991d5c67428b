/*
 * XP-by-category result built from a status and a Bundle: the category list is pulled out at
 * construction and the Bundle is kept beside it, while getStatus returns the status unchanged.
 */
package com.google.android.gms.games.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Players.LoadXpForGameCategoriesResult;

import java.util.List;

final class LoadXpForGameCategoriesResultImpl implements LoadXpForGameCategoriesResult {
   /**
    * Returned as is by getStatus, null included.
    */
   private final Status a;
   private final List<String> b;
   private final Bundle c;

   LoadXpForGameCategoriesResultImpl(Status status, Bundle bundle) {
      this.a = status;
      // Null when the Bundle has no game_category_list entry. The Bundle itself must be non-null.
      this.b = bundle.getStringArrayList("game_category_list");
      this.c = bundle;
   }

   @Override
   public Status getStatus() {
      return this.a;
   }
}
