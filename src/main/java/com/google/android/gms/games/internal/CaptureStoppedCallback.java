/*
 * Wraps a status code in a Status, pairs it with the received Uri in a CaptureStoppedResultImpl,
 * and sets that as the stored holder's result.
 */
package com.google.android.gms.games.internal;

import android.net.Uri;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.games.video.Videos.CaptureStoppedResult;
import com.google.android.gms.internal.sq;

final class CaptureStoppedCallback extends AbstractGamesCallbacks {
  private final sq<CaptureStoppedResult> holder;

  public CaptureStoppedCallback(sq<CaptureStoppedResult> resultHolder) {
    this.holder = zzac.zzb(resultHolder, "Holder must not be null");
  }

    /**
     * The Uri passes through as given; a null Uri is not checked here.
     */
    public void zza(int statusCode, Uri uri) {
        this.holder.setResult(new CaptureStoppedResultImpl(new Status(statusCode), uri));
    }
}
