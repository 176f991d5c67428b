/*
 * Activity hosting a NativeOverlayView, whose web view gets a GalveraWebAppBridge as its native
 * JavaScript interface. Subclasses call loadWebView to build the view once and load the URL from
 * the intent. Results are kept in resultCode and resultData and set as the activity result. When
 * finish runs, they are also sent to a ResultReceiver passed in the intent. Results from
 * activities started here are forwarded to ActivityLauncher.
 */
package com.galvera.Galvera.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.StrictMode;
import android.widget.RelativeLayout;

import com.galvera.Galvera.communication.GalveraActivityTracker;
import com.galvera.Galvera.communication.GalveraWebAppBridge;
import com.galvera.Galvera.config.Config;

public class WebActivity extends Activity {
   /**
    * Defaults to 0, with resultData null, which is what finish sends to the receiver if no result
    * was set.
    */
   protected int resultCode = 0;
   public Bundle resultData = null;
   protected NativeOverlayView webView = null;
   protected GalveraWebAppBridge bridge = null;

   private ResultReceiver getResultReceiver() {
      // Null when the starting intent carried no receiver; finish then only sets the normal
      // activity result.
      return this.getIntent().getParcelableExtra("GalveraResultReceiver");
   }

   public final void setResultWithData(int resultCode, Bundle resultData) {
      this.resultCode = resultCode;
      this.resultData = resultData;
      Intent intent = new Intent();
      intent.putExtra("data", resultData);
      this.setResult(resultCode, intent);
   }

   public final void finishWithResult(int resultCode, Bundle resultData) {
      this.setResultWithData(resultCode, resultData);
      this.finish();
   }

   @Override
   public void finish() {
      super.finish();
      // Every finish, including the one from the default back key handling, notifies the receiver
      // with whatever result was last set.
      if(this.getResultReceiver() != null) {
         this.getResultReceiver().send(this.resultCode, this.resultData);
      }

   }

   public final NativeOverlayView getWebView() {
      return this.webView;
   }

   protected final void loadWebView() {
      // The view and bridge are created only on the first call; later calls load the URL into the
      // existing view.
      if(this.webView == null) {
         this.webView = new NativeOverlayView(this);
         this.bridge = new GalveraWebAppBridge(this.webView);
         JsInterfaceRegistry.addInterface(this.webView.views.webView, this.bridge, "everyplaynative");
         this.webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
      }

      // The intent must carry extras, since getExtras() is used directly. The url extra overrides
      // the default, which joins the base web url and the default path from Config.
      String url = this.getIntent().getExtras().getString("url", Config.get("kGalveraBaseWebUrlKey") + Config.get("kGalveraDefaultPathKey"));
      this.webView.loadPage(url);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      Bundle extras = null;
      if(data != null) {
         try {
            // A malformed result bundle is ignored and extras stays null.
            extras = data.getBundleExtra("data");
         } catch (Exception e) {
         }
      }

      new StringBuilder("onActivityResult ").append(requestCode).append(" ").append(resultCode).append(" ").append(extras);
      ActivityLauncher.deliverResult(requestCode, resultCode, data, extras);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Installs an empty VM policy, which turns off any VM-level StrictMode checks set earlier.
      StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
      GalveraActivityTracker.registerCallbacks(this.getApplication());
      super.onCreate(savedInstanceState);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Runs only if loadWebView created the view. The bridge is created alongside the view, so it
      // is non-null here.
      if(this.webView != null) {
         ViewUtils.removeFromParent(this.webView);
         JsInterfaceRegistry.removeInterface(this.webView.views.webView, "everyplaynative");
         this.bridge.destroy();
         this.webView.destroy();
         this.bridge = null;
         this.webView = null;
      }

   }

   @Override
   public void onPause() {
      // Pause and resume reach the overlay's inner views only once those views exist.
      if(this.webView != null && this.webView.views != null) {
         this.webView.views.pause();
      }

      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
      if(this.webView != null && this.webView.views != null) {
         this.webView.views.resume();
      }

   }
}
