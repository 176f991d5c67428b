/*
 * Wraps a Status as a Videos.CaptureAvailableResult for CaptureAvailableBase.a, reporting capture
 * as unavailable.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.video.Videos;

class FailedCaptureAvailableResult implements Videos.CaptureAvailableResult {
   /**
    * Set once and returned unchanged by getStatus.
    */
   final Status a;

   FailedCaptureAvailableResult(CaptureAvailableBase call, Status status) { this.a = status; }

   @Override
   public Status getStatus()
   {
     return a;
   }

   @Override
   public boolean isAvailable()
   {
    // Always false, whatever the status reports.
    return false;
   }
   }
