/*
 * Holds a status and a Bundle of per-type DataHolders. getRequests maps an int request type to a
 * Bundle key through RequestType.zziC and wraps that entry in a new GameRequestBuffer, while
 * release closes every DataHolder stored in the Bundle.
 */
package com.google.android.gms.games.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.internal.constants.RequestType;
import com.google.android.gms.games.request.GameRequestBuffer;
import com.google.android.gms.games.request.Requests.LoadRequestsResult;

import java.util.Iterator;

/**
 * Requests result keyed by request type. The Bundle maps the string key for each type to a
 * DataHolder.
 */
final class LoadRequestsResultImpl implements LoadRequestsResult {
   private final Status a;
   /**
    * Owned by this result; release closes the holders inside it.
    */
   private final Bundle b;

   LoadRequestsResultImpl(Status status, Bundle bundle) {
      this.a = status;
      this.b = bundle;
   }

   @Override
   public GameRequestBuffer getRequests(int requestType) {
      String key = RequestType.zziC(requestType);
      GameRequestBuffer buffer;
      // Returns null, not an empty buffer, when the Bundle has no entry for this type.
      if(!this.b.containsKey(key)) {
         buffer = null;
      } else {
         DataHolder dataHolder = (DataHolder) this.b.get(key);
         // Each call builds a fresh GameRequestBuffer, so two calls for one type give two buffers
         // over the same DataHolder.
         buffer = new GameRequestBuffer(dataHolder);
      }

      return buffer;
   }

   @Override
   public Status getStatus() {
      return this.a;
   }

   @Override
   public void release() {
      // Every key is visited, including types never asked for through getRequests, so holders are
      // closed even if they were never read.
      Iterator<String> iterator = this.b.keySet().iterator();

      while(iterator.hasNext()) {
         String key = iterator.next();
         DataHolder dataHolder = (DataHolder)this.b.getParcelable(key);
         // Keys whose value is null are skipped, so only present holders are closed.
         if(dataHolder != null) {
            dataHolder.close();
         }
      }

   }
}
