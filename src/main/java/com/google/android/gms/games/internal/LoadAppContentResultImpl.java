/*
 * Builds an app content result from an array of DataHolders. The first goes to the superclass, and
 * the whole array, that first one included, is copied into the list kept in a.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.appcontent.AppContents.LoadAppContentResult;

import java.util.ArrayList;
import java.util.Arrays;

final class LoadAppContentResultImpl extends GamesDataHolderResult implements LoadAppContentResult {
   private final ArrayList<DataHolder> a;

   LoadAppContentResultImpl(DataHolder[] dataHolders) {
      // dataHolders must hold at least one element, because index 0 goes to the superclass.
      super(dataHolders[0]);
      // The new ArrayList copies the Arrays.asList view, so later writes to the caller's array do
      // not reach a.
      this.a = new ArrayList<>(Arrays.asList(dataHolders));
   }
}
