/*
 * Runnable that executes a javascript: URL string in a WebView, choosing between
 * evaluateJavascript and loadUrl by platform level.
 */
package com.galvera.Galvera.view;

import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.galvera.Galvera.device.DeviceLog;

final class JavaScriptRunnable implements Runnable {
   final GalveraWebView webView;
   private String script = null;
   private WebView target = null;

   public JavaScriptRunnable(GalveraWebView webView, String script, WebView target) {
      this.webView = webView;
      this.script = script;
      this.target = target;
   }

   @Override
   public final void run() {
      // A null script only logs a message.
      if(this.script != null) {
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            new StringBuilder("Using KitKat evaluateJavascript: ").append(this.script);

            try {
               // evaluateJavascript is found by reflection and called with no result callback; any
               // failure is ignored without logging.
               WebView.class.getMethod("evaluateJavascript", String.class, ValueCallback.class).invoke(this.target, this.script, null);
            } catch (Exception e) {
            }
         } else {
            try {
               // Below KitKat the string is loaded on webView rather than target, through
               // GalveraWebView.loadUrl. Because it doesn't start with http, it takes the plain
               // load path, which clears lastErrorUrl.
               this.webView.loadUrl(this.script);
               new StringBuilder("Runner loadURL ran: ").append(this.script);
            } catch (Exception e) {
               DeviceLog.info("Error while processing JavaScriptString!");
            }
         }
      } else {
         DeviceLog.info("Could not process JavaScript, the string is NULL");
      }
   }
}
