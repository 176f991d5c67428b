/*
 * WebView subclass that the rest of the view package drives. configure must run once before use:
 * it picks a Mode, installs PageClient and ConsoleChromeClient, registers the input and callback
 * JavaScript interfaces, and sets cache and touch behaviour. Scripts go out through runJavascript,
 * which posts to the UI thread and uses a reflected WebViewCore sendMessage when configure found
 * one, and a JavaScriptRunnable otherwise. sendCallback pairs a script with a ScriptCallback by
 * id, and the page answers through the callback interface. PageClient updates pageFinished,
 * lastErrorUrl and pendingNavigation during load events and reads them to decide when a page
 * counts as loaded.
 */
package com.galvera.Galvera.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvera.Galvera.communication.BaseChromeClient;
import com.galvera.Galvera.communication.BaseWebViewClient;
import com.galvera.Galvera.communication.GalveraWebViewInputExtensions;
import com.galvera.Galvera.communication.PageListener;
import com.galvera.Galvera.communication.ScriptCallback;
import com.galvera.Galvera.device.DeviceLog;
import com.galvera.Galvera.data.ThemeColors;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

public class GalveraWebView extends WebView {
   /**
    * PageClient sets this false when a page starts and true when it finishes. Its SOCIAL setup
    * runs only on the first finish after a start.
    */
   boolean pageFinished = false;
   /**
    * Holds the failing URL that PageClient records on an error, so the following onPageFinished
    * for that same URL is not reported as loaded. loadUrl clears it on a normal navigation.
    */
   String lastErrorUrl = null;
   Mode mode = null;
   private WebChromeClient chromeClient = null;
   private WebViewClient webViewClient = null;
   /**
    * Turned on after a successful SOCIAL page load and off on a load error. While it is on,
    * loadUrl sends http URLs through the page's own navigate function instead of doing a full
    * load.
    */
   boolean pendingNavigation = false;
   PageListener listener = null;
   /**
    * Pending ScriptCallbacks keyed by id. An entry is removed only when the page answers with that
    * id.
    */
   private SparseArray<ScriptCallback> callbacks = new SparseArray<>();
   /**
    * Gives each sendCallback a unique id, starting at 0 and counting up.
    */
   private AtomicInteger callbackIds = new AtomicInteger();
   Method sendMessageMethod;
   Object webViewCore;

   public GalveraWebView(Context context) {
      super(context);
   }

   public GalveraWebView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public GalveraWebView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   public final void configure(Mode mode) {
      this.mode = mode;
      // mode must be non-null, because name() is called on it here.
      new StringBuilder("Mode: ").append(this.mode.name());

      // Looks up WebViewCore.sendMessage through reflection; runJavascript uses it when found
      Object provider;
      Class<?> providerClass;
      try {
         // If mProvider can't be read, the core field is looked up on WebView itself, with this
         // view as the instance.
         Field providerField = WebView.class.getDeclaredField("mProvider");
         providerField.setAccessible(true);
         provider = providerField.get(this);
         providerClass = provider != null ? provider.getClass() : WebView.class;
      } catch (Throwable e) {
         provider = this;
         providerClass = WebView.class;
      }

      // Any failure leaves sendMessageMethod null, which makes runJavascript fall back to
      // JavaScriptRunnable.
      try {
         Field coreField = providerClass.getDeclaredField("mWebViewCore");
         coreField.setAccessible(true);
         this.webViewCore = coreField.get(provider);
         if(this.webViewCore != null) {
            this.sendMessageMethod = this.webViewCore.getClass().getDeclaredMethod("sendMessage", Message.class);
            this.sendMessageMethod.setAccessible(true);
         }
      } catch (Throwable e) {
      }

      this.getSettings().setJavaScriptEnabled(true);
      this.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
      String cachePath = null;
      // Without a cache directory, cachePath stays null and the app cache and DOM storage settings
      // below are skipped.
      if(this.getContext() != null && this.getContext().getCacheDir() != null) {
         cachePath = this.getContext().getCacheDir().toString();
      }

      this.getSettings().setSupportZoom(false);
      this.getSettings().setBuiltInZoomControls(false);
      this.getSettings().setLightTouchEnabled(false);
      this.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
      this.getSettings().setSupportMultipleWindows(false);
      this.getSettings().setPluginState(WebSettings.PluginState.OFF);
      this.getSettings().setAllowFileAccess(false);
      this.getSettings().setSavePassword(false);
      this.setHorizontalScrollBarEnabled(false);
      this.setVerticalScrollBarEnabled(false);
      this.setClickable(true);
      this.setFocusable(true);
      this.setFocusableInTouchMode(true);
      this.setInitialScale(0);
      ViewUtils.setBackground(this, new ColorDrawable(Color.parseColor(ThemeColors.getColor("brand-core"))));
      this.setBackgroundColor(Color.parseColor(ThemeColors.getColor("brand-core")));
      // Clients are installed only if none was set yet, so a client set before configure is kept.
      if(this.webViewClient == null) {
         this.webViewClient = new PageClient(this);
         this.setWebViewClient(this.webViewClient);
      }

      if(this.chromeClient == null) {
         this.chromeClient = new ConsoleChromeClient(this);
         this.setWebChromeClient(this.chromeClient);
      }

      if(cachePath != null) {
         boolean appCacheEnabled;
         // App cache is switched on only above API 7.
         if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            appCacheEnabled = true;
         } else {
            appCacheEnabled = false;
         }

         this.getSettings().setAppCacheEnabled(appCacheEnabled);
         this.getSettings().setDomStorageEnabled(true);
         // 10485760 bytes is 10 MB. ConsoleChromeClient doubles the quota when this limit is
         // reached.
         this.getSettings().setAppCacheMaxSize(10485760L);
         this.getSettings().setAppCachePath(cachePath);
      }

      GalveraWebViewInputExtensions inputExtensions = new GalveraWebViewInputExtensions(this);
      // Object registered as the "everyplaycallback" JavaScript interface. The page answers a
      // sendCallback script here, and the stored callback gets the value on the main thread.
      Object callbackInterface = new Object() {
         @JavascriptInterface
         public void callback(final int id, final String result) {
            // JavaScript interface methods are called off the UI thread. Posting keeps the
            // SparseArray access and the result delivery on the main thread.
            GalveraWebView.this.post(new Runnable() {
               @Override
               public final void run() {
                  ScriptCallback callback = callbacks.get(id);
                  // Removing the entry before delivery makes each id single-use; a second answer
                  // with the same id finds nothing and is ignored.
                  callbacks.remove(id);
                  if(callback != null) {
                     callback.onResult(result);
                  }
               }
            });
         }
      };
      JsInterfaceRegistry.addInterface(this, inputExtensions, "everyplayinput");
      JsInterfaceRegistry.addInterface(this, callbackInterface, "everyplaycallback");
      // Above API 8, long presses are consumed and long clicking is disabled, so WebView's own
      // long-press handling doesn't run.
      if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
         this.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
               return true;
            }
         });
         this.setLongClickable(false);
      }

   }

   /**
    * Always posts rather than running inline, so the script runs later on the UI thread even when
    * this is called from that thread.
    */
   public final void runJavascript(final String script) {
      Runnable runner;
      if(this.sendMessageMethod != null) {
         runner = new Runnable() {
            @Override
            public final void run() {
               // Sends the script to WebViewCore as message 194
               Message message = Message.obtain(null, 194, script);

               try {
                  new StringBuilder("Running JS string using sendMessage method: ").append(script);
                  sendMessageMethod.invoke(webViewCore, message);
               } catch (Throwable e) {
                  DeviceLog.info("Failed to evaluate javascript using send message!");
               }
            }
         };
      } else {
         // The fallback adds a javascript: prefix so that old platforms can load the script as a
         // URL. JavaScriptRunnable passes this same string to evaluateJavascript on KitKat and
         // later.
         String javascriptUrl = "javascript:" + script;
         runner = new JavaScriptRunnable(this, javascriptUrl, this);
      }

      this.post(runner);
   }

   /**
    * arguments is inserted as raw JavaScript, so it must already be a valid expression such as a
    * JSON literal. For example, the first call with {"a":1} passes id 0 and that value back to the
    * callback interface, which delivers it to the callback stored under 0.
    */
   public final void sendCallback(String arguments, ScriptCallback callback) {
      int callbackId = this.callbackIds.getAndIncrement();
      this.callbacks.put(callbackId, callback);
      String script = String.format("everyplaycallback.callback(%d, %s)", callbackId, arguments);
      this.runJavascript(script);
   }

   /**
    * data.toString() must yield a JavaScript value. For example, event "login" with data printing
    * {"ok":true} runs window.webview_events.process("login", {"ok":true}). eventName goes inside
    * double quotes as is, so it must not contain a quote. Null data throws inside the try, which
    * logs a warning and sends nothing.
    */
   public final void sendEvent(String eventName, Object data) {
      String json;
      try {
         json = data.toString();
      } catch (Exception e) {
         DeviceLog.warn("Problems creating jsonString");
         return;
      }

      String script = String.format("window.webview_events.process(\"%s\", %s)", eventName, json);
      this.runJavascript(script);
   }

   @Override
   public void destroy() {
      // The native bridge interface is registered by WebActivity, but it is removed here too, so
      // all three names are released before the WebView is destroyed.
      JsInterfaceRegistry.removeInterface(this, "everyplaynative");
      JsInterfaceRegistry.removeInterface(this, "everyplayinput");
      JsInterfaceRegistry.removeInterface(this, "everyplaycallback");
      super.destroy();
      this.setWebChromeClient(null);
      this.setWebViewClient(null);
      // Clearing the listeners on the old client objects stops them from calling the page listener
      // after destroy.
      if(this.chromeClient != null && this.chromeClient instanceof BaseChromeClient) {
         ((BaseChromeClient)this.chromeClient).listener = null;
      }

      this.chromeClient = null;
      if(this.webViewClient != null && this.webViewClient instanceof BaseWebViewClient) {
         ((BaseWebViewClient)this.webViewClient).listener = null;
      }

      this.webViewClient = null;
      if(this.listener != null) {
         this.listener = null;
      }

   }

   @Override
   public void loadUrl(String url) {
      new StringBuilder().append(this.pendingNavigation).append(", ").append(url).append(", ").append(url != null && url.startsWith("http"));
      if(this.pendingNavigation && url != null && url.startsWith("http")) {
         String script = String.format("try { window.navigate('%s') } catch(e) { document.location = '%s' }", url, url);
         this.runJavascript(script);
      } else {
         this.lastErrorUrl = null;
         super.loadUrl(url);
      }
   }

   /**
    * The listener is copied onto the current clients here; clients set later get it in
    * setWebChromeClient or setWebViewClient, so the order of these calls doesn't matter.
    */
   public void setListener(PageListener listener) {
      this.listener = listener;
      if(this.webViewClient != null && this.webViewClient instanceof BaseWebViewClient) {
         ((BaseWebViewClient)this.webViewClient).listener = this.listener;
      }

      if(this.chromeClient != null && this.chromeClient instanceof BaseChromeClient) {
         ((BaseChromeClient)this.chromeClient).listener = this.listener;
      }

   }

   @Override
   public void setWebChromeClient(WebChromeClient client) {
      // A NullPointerException from the platform is swallowed. The client is still stored and
      // given the listener.
      try {
         super.setWebChromeClient(client);
      } catch (NullPointerException e) {
         new StringBuilder("Exception caught:").append(e);
      }

      this.chromeClient = client;
      if(this.chromeClient instanceof BaseChromeClient && this.listener != null) {
         ((BaseChromeClient)this.chromeClient).listener = this.listener;
      }

   }

   @Override
   public void setWebViewClient(WebViewClient client) {
      try {
         super.setWebViewClient(client);
      } catch (NullPointerException e) {
         new StringBuilder("Exception caught:").append(e);
      }

      this.webViewClient = client;
      if(this.webViewClient instanceof BaseWebViewClient && this.listener != null) {
         ((BaseWebViewClient)this.webViewClient).listener = this.listener;
      }

   }
}
