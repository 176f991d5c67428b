/*
 * Chrome client that reduces console source ids to a file name and grants application-cache quota
 * requests when the cache is full.
 */
package com.galvera.Galvera.view;

import android.webkit.WebStorage;

import com.galvera.Galvera.communication.BaseChromeClient;

import java.io.File;

public final class ConsoleChromeClient extends BaseChromeClient {
   final GalveraWebView webView;

   public ConsoleChromeClient(GalveraWebView webView) {
      this.webView = webView;
   }

   @Override
   public final void onConsoleMessage(String message, int lineNumber, String sourceId) {
      File sourceFile = null;

      // If sourceId can't be turned into a File, the raw sourceId is used as the name.
      try {
         sourceFile = new File(sourceId);
      } catch (Exception e) {
      }

      String sourceName = sourceFile != null && sourceFile.getName() != null ? sourceFile.getName() : sourceId;
      new StringBuilder("JavaScript (sourceId=").append(sourceName).append(", line=").append(lineNumber).append("): ").append(message);
   }

   @Override
   public final void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
      // Grants twice the space requested, so a 5 MB request yields a 10 MB quota and leaves
      // headroom beyond the current need.
      quotaUpdater.updateQuota(2L * requiredStorage);
   }
}
