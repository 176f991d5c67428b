/*
 * Web view client that ties page events to GalveraWebView's shared state. Page start and finish
 * both re-register the JavaScript interfaces and track pageFinished. The first finish in SOCIAL
 * mode injects input helpers and settings, then reports the page as loaded and turns on
 * pendingNavigation, unless that same URL just failed. Errors record the failing URL and turn
 * pendingNavigation off. Outside BROWSER mode, requests can be served from the Prefetcher cache;
 * in SOCIAL and AUTH modes, links to another host open in a new activity.
 */
package com.galvera.Galvera.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.galvera.Galvera.R;
import com.galvera.Galvera.communication.ActivityResultListener;
import com.galvera.Galvera.communication.BaseWebViewClient;
import com.galvera.Galvera.communication.GalveraWebViewInputExtensions;
import com.galvera.Galvera.communication.SettingsManager;
import com.galvera.Galvera.communication.abtest.AbTests;
import com.galvera.Galvera.communication.prefetch.Prefetcher;
import com.galvera.Galvera.config.Config;
import com.galvera.Galvera.device.DeviceInfo;
import com.galvera.Galvera.device.DeviceLog;

import java.net.URL;

import org.json.JSONObject;

public final class PageClient extends BaseWebViewClient {
   final GalveraWebView webView;

   public PageClient(GalveraWebView webView) {
      this.webView = webView;
   }

   @Override
   public final void onLoadResource(WebView view, String url) {
      super.onLoadResource(view, url);
   }

   @Override
   public final void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      JsInterfaceRegistry.restoreInterfaces(view);
      // The pageFinished check makes this block run once per load, even if finish fires more than
      // once.
      if(this.webView.mode == Mode.SOCIAL && !this.webView.pageFinished) {
         JSONObject settings = SettingsManager.getSettingsJson();
         // The date picker snippet is injected only up to API 18.
         if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.webView.runJavascript(GalveraWebViewInputExtensions.DATE_PICKER_JS_SNIPPET);
         }

         if(DeviceInfo.isSmallScreen()) {
            String nativeInputs = AbTests.getVariant("native_inputs");
            // Native text inputs are added only on small screens, and only when the variant is
            // "on" in any letter case.
            if(nativeInputs.equalsIgnoreCase("on")) {
               this.webView.runJavascript(GalveraWebViewInputExtensions.textInputJsSnippet(this.webView.getResources().getString(R.string.galvera_done_text)));
            }
         }

         // Settings are injected as a JSON object literal assigned to window.settings.
         this.webView.runJavascript("window.settings = " + settings.toString());
         if(this.webView.listener != null && (this.webView.lastErrorUrl == null || !this.webView.lastErrorUrl.equals(url))) {
            this.webView.pendingNavigation = true;
            this.webView.listener.onPageLoaded(url);
            this.webView.lastErrorUrl = null;
         }
      }

      if(!this.webView.pageFinished) {
         this.webView.pageFinished = true;
      }

   }

   @Override
   public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      JsInterfaceRegistry.restoreInterfaces(view);
      super.onPageStarted(view, url, favicon);
      this.webView.pageFinished = false;
   }

   @Override
   public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      new StringBuilder().append(errorCode).append(" (").append(failingUrl).append(") ").append(description);
      // This is the listener on the client, copied from GalveraWebView.setListener; without it the
      // failing URL is not recorded.
      if(this.listener != null) {
         this.webView.lastErrorUrl = failingUrl;
         this.listener.onPageLoadFailed(failingUrl);
      }

      // Clearing the flag means the next http loadUrl does a full load instead of calling
      // window.navigate.
      if(this.webView.pendingNavigation) {
         this.webView.pendingNavigation = false;
      }

      super.onReceivedError(view, errorCode, description, failingUrl);
   }

   @Override
   public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      WebResourceResponse response;
      // A null response lets WebView fetch the URL itself, which always happens in BROWSER mode.
      if(this.webView.mode != Mode.BROWSER) {
         response = Prefetcher.getCachedResponse(url);
      } else {
         response = null;
      }

      return response;
   }

   @Override
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      URL pageUrl = null;
      boolean handled = false;
      if(url != null) {
         // In BROWSER mode, or with no mode set, nothing is overridden and WebView loads every
         // link itself.
         if(this.webView.mode != Mode.SOCIAL && this.webView.mode != Mode.AUTH) {
            if(this.webView.mode == Mode.BROWSER) {
            }
         } else {
            URL baseUrl = null;

            try {
               baseUrl = new URL(Config.get("kGalveraBaseWebUrlKey"));
               pageUrl = new URL(url);
            } catch (Exception e) {
               DeviceLog.info("Couldn't create reference url");
            }

            // Links to a host other than the base web url open in a new activity
            if(baseUrl != null && pageUrl != null && !baseUrl.getHost().equalsIgnoreCase(pageUrl.getHost())) {
               // The result listener does nothing, so the outcome of the opened activity is
               // ignored.
               MainThreadLauncher.openBrowserWithCancel(url, MainThreadLauncher.OpenType.NEW_ACTIVITY, true, false, new ActivityResultListener() {
                  @Override
                  public final void onActivityResult(int resultCode, Intent data, Bundle extras) {
                  }
               });
               handled = true;
            }
         }
      }

      return handled;
   }
}
