/*
 * Turns commands from the embedded web app into native work and sends the results back as named
 * JSON events. Each public EXT_ method handles one command named by its suffix: it reads optional
 * keys from the JSON payload with defaults and calls into accounts, sessions, A/B tests, uploads,
 * sharing or screen launchers. It replies through sendEvent, which forwards to the overlay view
 * only while that view is still attached. The listener callbacks at the end push account, session,
 * test and upload changes out through the same event channel. The fields hold the view and the
 * latest action list, side menu and top bar config, which posted main-thread runnables read when
 * they run.
 */
package com.galvera.Galvera.communication;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.galvera.Galvera.Galvera;
import com.galvera.Galvera.GalveraUtils;
import com.galvera.Galvera.R;
import com.galvera.Galvera.account.Account;
import com.galvera.Galvera.account.AccountListener;
import com.galvera.Galvera.account.AccountStore;
import com.galvera.Galvera.account.ComponentHost;
import com.galvera.Galvera.account.ConnectionsRequestHandler;
import com.galvera.Galvera.account.StateListener;
import com.galvera.Galvera.communication.abtest.AbTestListener;
import com.galvera.Galvera.communication.abtest.AbTests;
import com.galvera.Galvera.communication.api.ApiClient;
import com.galvera.Galvera.communication.api.HttpCallback;
import com.galvera.Galvera.communication.api.HttpMethod;
import com.galvera.Galvera.communication.api.ResponseCallback;
import com.galvera.Galvera.communication.mail.MailChooserCallback;
import com.galvera.Galvera.communication.mail.MailChooserCallbackWrapper;
import com.galvera.Galvera.communication.mail.MailIntents;
import com.galvera.Galvera.communication.mail.MailSentListener;
import com.galvera.Galvera.communication.prefetch.Prefetcher;
import com.galvera.Galvera.communication.social.FacebookSdk;
import com.galvera.Galvera.communication.social.PermissionListener;
import com.galvera.Galvera.communication.social.SocialLoginListener;
import com.galvera.Galvera.communication.social.SocialLoginListener.SocialNetwork;
import com.galvera.Galvera.communication.upload.UploadItem;
import com.galvera.Galvera.communication.upload.UploadListener;
import com.galvera.Galvera.communication.upload.UploadSession;
import com.galvera.Galvera.communication.upload.UploadState;
import com.galvera.Galvera.config.Config;
import com.galvera.Galvera.core.session.ItemType;
import com.galvera.Galvera.core.session.Session;
import com.galvera.Galvera.core.session.SessionLifecycleListener;
import com.galvera.Galvera.core.session.SessionManager;
import com.galvera.Galvera.core.session.SessionState;
import com.galvera.Galvera.data.AnalyticsEvent;
import com.galvera.Galvera.data.GameData;
import com.galvera.Galvera.data.MailData;
import com.galvera.Galvera.data.UserInfo;
import com.galvera.Galvera.device.DeviceInfo;
import com.galvera.Galvera.device.DeviceLog;
import com.galvera.Galvera.model.ActionList;
import com.galvera.Galvera.model.SidemenuItem;
import com.galvera.Galvera.model.TopBarConfig;
import com.galvera.Galvera.util.FileUtils;
import com.galvera.Galvera.util.ImageRequest;
import com.galvera.Galvera.view.ActionListener;
import com.galvera.Galvera.view.ActivityLauncher;
import com.galvera.Galvera.view.FullscreenActivity;
import com.galvera.Galvera.view.GameDataRunnable;
import com.galvera.Galvera.view.MainThreadLauncher;
import com.galvera.Galvera.view.MainThreadLauncher.OpenType;
import com.galvera.Galvera.view.NativeOverlayView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves as the command target and as the listener for accounts, sessions, A/B tests
 * and uploads, so replies and unsolicited changes share one event stream. Several of the listener
 * methods are empty. The EXT_ prefix on public methods is part of the contract, because
 * EXT_responds_to finds supported commands by looking up that prefix through reflection.
 */
public class GalveraWebAppEventImplementation implements AccountListener, StateListener, SessionLifecycleListener, AbTestListener, UploadListener
{
   /**
    * The only outlet for events. destroy() sets it to null, after which sendEvent drops every
    * reply, including replies from callbacks that finish later.
    */
   NativeOverlayView view = null;
   /**
    * The latest side menu items, top bar config and action list received from the web app. Posted
    * runnables read these fields when they run, not when they are posted, so a newer call made in
    * between wins, and a destroy() made in between leaves them null.
    */
   ArrayList<SidemenuItem> sidemenuItems = null;
   TopBarConfig topbarData = null;
   ActionList actionList = null;

   public GalveraWebAppEventImplementation(NativeOverlayView view)
   {
      this.view = view;
   }

   /**
    * Detaches from the view and drops the cached UI state. After this, pending launcher and
    * network callbacks still run, but their sendEvent calls go nowhere.
    */
   public void destroy()
   {
      this.view = null;
      this.actionList = null;
      this.sidemenuItems = null;

      // The null check has to come first because synchronizing on a null reference throws
      // NullPointerException. The lock is taken on the current TopBarConfig object, so clearing
      // the field waits for any other holder of that object's monitor.
      if (this.topbarData != null)
         synchronized (this.topbarData)
         {
            this.topbarData = null;
         }
   }

   /**
    * The single exit for every reply and notification in this class. If the view has been
    * destroyed, the event is dropped without any log.
    */
   final void sendEvent(String eventType, JSONObject data)
   {
      if (this.view != null)
         this.view.sendEvent(eventType, data);
   }

   /**
    * Needs a "test" key in the payload. If it is missing, the stack trace is printed, no
    * conversion is recorded and nothing is sent back.
    */
   public void EXT_ab_convert(JSONObject data)
   {
      try
      {
         AbTests.convert(data.getString("test"));
      }
      catch (JSONException e)
      {
         e.printStackTrace();
      }
   }

   /**
    * The payload is ignored. The reply carries the current loading flag and all tests converted by
    * GalveraUtils.toJsonValue, so the page can tell whether the list is still incomplete.
    */
   public void EXT_ab_status(JSONObject data)
   {
      try
      {
         JSONObject response = new JSONObject();
         response.put("loading", AbTests.isLoading());
         response.put("tests", GalveraUtils.toJsonValue(AbTests.getTests()));
         sendEvent("ab_status", response);
      }
      catch (JSONException e)
      {
         e.printStackTrace();
      }
   }

   /**
    * The event name includes the test name. For example, {"test":"color"} produces the event
    * "ab_test_color" with {"selection":…, "test":"color"}, so the page can wait on each test
    * separately. With Android's JSONObject, a null selection removes the "selection" key instead
    * of storing null.
    */
   public void EXT_ab_test(JSONObject data)
   {
      try
      {
         String test = data.getString("test");
         String selection = AbTests.getSelection(test);
         JSONObject response = new JSONObject();
         response.put("selection", selection);
         response.put("test", test);
         sendEvent("ab_test_" + test, response);
      }
      catch (JSONException e)
      {
         e.printStackTrace();
      }
   }

   /**
    * A missing "service" key leaves service null, and the call still goes ahead with it. Both
    * outcomes are sent back as "add_connection" and echo the service name.
    */
   public void EXT_add_connection(JSONObject data)
   {
      String service = null;
      try
      {
         service = data.getString("service");
      }
      catch (JSONException e)
      {
         e.printStackTrace();
      }
      // Built once and captured by both callbacks. The callback that runs adds "success", and also
      // "error" in the failure case, to this same object before sending it.
      final JSONObject response = new JSONObject();
      try
      {
         response.put("service", service);
      }
      catch (JSONException e)
      {
         e.printStackTrace();
      }
      AccountStore.addConnection(service, new ComponentHost()
      {
         public final boolean onSuccess()
         {
            try
            {
               response.put("success", true);
            }
            catch (JSONException e)
            {
               e.printStackTrace();
            }
            GalveraWebAppEventImplementation.this.sendEvent("add_connection", response);
            return true;
         }

         public final boolean onError(Exception error)
         {
            try
            {
               response.put("error", error.getMessage());
               response.put("success", false);
            }
            catch (JSONException e)
            {
               e.printStackTrace();
            }
            GalveraWebAppEventImplementation.this.sendEvent("add_connection", response);
            return true;
         }
      });
   }

   /**
    * The payload is ignored. The reply is always "user_authorized": the account JSON on login, or
    * the error message repeated under both "err" and "error" on failure, so readers of either key
    * get it.
    */
   public void EXT_authorize_user(String data)
   {
      AccountStore.authorize(new AccountListener()
      {
         public final boolean onError(Exception error)
         {
            JSONObject response = new JSONObject();
            try
            {
               response.put("err", error.getMessage());
               response.put("error", error.getMessage());
            }
            catch (Exception e)
            {
               DeviceLog.warn("Could not create authorized user response!");
            }
            GalveraWebAppEventImplementation.this.sendEvent("user_authorized", response);
            return true;
         }

         public final boolean onLogin(Account account)
         {
            GalveraWebAppEventImplementation.this.sendEvent("user_authorized", account.toJson());
            return true;
         }
      });
   }

   /**
    * Forwards a null payload, so both create and fetch stay false. The reply is then either the
    * cached account or an empty object.
    */
   public void EXT_authorized_user(String data)
   {
      EXT_authorized_user((JSONObject) null);
   }

   /**
    * Three outcomes, all sent as "authorized_user". If logged in, the cached account is sent at
    * once and then refreshed. If logged out and "fetch" is true, the account is fetched, and
    * created as well when "create" is true. Otherwise an empty object is sent. For example,
    * {"fetch":true} while logged out calls fetchAccount(false, …).
    */
   public void EXT_authorized_user(JSONObject data)
   {
      boolean create = false;
      boolean fetch = false;
      if (data != null)
      {
         try
         {
            // The has() checks make missing keys read as false. A non-boolean "create" throws
            // before "fetch" is read, so fetch keeps its default of false.
            create = data.has("create") && data.getBoolean("create");
            fetch = data.has("fetch") && data.getBoolean("fetch");
         }
         catch (Exception e)
         {
         }
      }
      if (AccountStore.isLoggedIn())
      {
         // The cached account goes out before refreshAccount, so the page gets an answer at once
         // without waiting on the network.
         sendEvent("authorized_user", AccountStore.getAccount().toJson());
         AccountStore.refreshAccount();
      }
      else if (fetch)
      {
         AccountStore.fetchAccount(create, new AccountListener()
         {
            public final boolean onError(Exception error)
            {
               JSONObject response = new JSONObject();
               try
               {
                  response.put("err", error.getMessage());
                  response.put("error", error.getMessage());
               }
               catch (Exception e)
               {
               }
               GalveraWebAppEventImplementation.this.sendEvent("authorized_user", response);
               return true;
            }

            // A null account is reported as an empty object, the same shape the not-logged-in
            // branch sends. A non-null login replies with AccountStore's current account, not the
            // argument.
            public final boolean onLogin(Account account)
            {
               if (account == null)
               {
                  GalveraWebAppEventImplementation.this.sendEvent("authorized_user", new JSONObject());
                  return true;
               }
               GalveraWebAppEventImplementation.this.sendEvent("authorized_user", AccountStore.getAccount().toJson());
               return true;
            }
         });
      }
      else
      {
         sendEvent("authorized_user", new JSONObject());
      }
   }

   /**
    * Asks the package manager whether any activity handles ACTION_VIEW for the URL. For example,
    * {"url":"tel:123"} gets back {"url":"tel:123","can_open":…}. If the URL is missing or
    * unreadable, no reply is sent at all.
    */
   public void EXT_can_open_url(JSONObject data)
   {
      String url = null;
      boolean canOpen = false;
      if (data != null && data.has("url"))
      {
         try
         {
            url = data.getString("url");
         }
         catch (Exception e)
         {
            DeviceLog.warn("Could not fetch url");
         }
      }
      if (url != null)
      {
         List<ResolveInfo> activities = ActivityLauncher.queryActivities(new Intent("android.intent.action.VIEW", Uri.parse(url)));
         if (activities != null && activities.size() > 0)
            canOpen = true;
         JSONObject response = new JSONObject();
         try
         {
            response.put("url", url);
            response.put("can_open", canOpen);
         }
         catch (Exception e)
         {
            DeviceLog.warn("Could not create response data");
            return;
         }
         sendEvent("can_open_url", response);
      }
   }

   /**
    * Builds a throwaway mail intent only to see whether any app can handle it. If no current
    * activity or package manager is available, the reply is "can_send_mail": false without
    * querying.
    */
   public void EXT_can_send_mail()
   {
      MailData mailData = new MailData("foo@foo.com", "none", "none");
      Activity activity = GalveraActivityTracker.getCurrentActivity();
      Intent intent = MailIntents.createMailIntent(mailData);
      boolean canSendMail = false;
      if ((activity != null ? activity.getPackageManager() : null) != null)
      {
         List<ResolveInfo> activities = ActivityLauncher.queryActivities(intent);
         if (activities != null && activities.size() > 0)
            canSendMail = true;
      }
      JSONObject response = null;
      try
      {
         response = new JSONObject();
         response.put("can_send_mail", canSendMail);
      }
      catch (Exception e)
      {
         DeviceLog.warn("Could not create response data");
      }
      if (response != null)
         sendEvent("can_send_mail", response);
   }

   /**
    * Both overloads ignore their argument and give the same answer.
    */
   public void EXT_can_send_mail(String data)
   {
      EXT_can_send_mail();
   }

   public void EXT_can_send_mail(JSONObject data)
   {
      EXT_can_send_mail();
   }

   public void EXT_close_webview(JSONObject data)
   {
      Galvera.hideGalvera();
   }

   /**
    * Reports DeviceInfo.getNetworkType() as a plain string under "status". The payload is ignored.
    */
   public void EXT_connection_status(String data)
   {
      String status = DeviceInfo.getNetworkType();
      JSONObject response = null;
      try
      {
         response = new JSONObject();
         response.put("status", status);
      }
      catch (Exception e)
      {
         DeviceLog.warn("Error while creating response: " + e.getMessage());
      }
      if (response != null)
         sendEvent("connection_status", response);
   }

   /**
    * Copies only non-empty text. A missing "text" key leaves the empty default, so the clipboard
    * is left unchanged. Nothing happens when no view or context is attached.
    */
   public void EXT_copy_to_clipboard(JSONObject data)
   {
      if (this.view != null && this.view.getContext() != null)
      {
         ClipboardManager clipboard = (ClipboardManager) this.view.getContext().getSystemService("clipboard");
         String text = "";
         try
         {
            text = data.getString("text");
         }
         catch (JSONException e)
         {
         }
         if (text.length() != 0)
         {
            // Below API 11 the older setText call is used. Newer devices get a plain-text ClipData
            // labelled "text".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
               clipboard.setText(text);
            else
               clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
         }
      }
   }

   public void EXT_deauthorize_user(String data)
   {
      EXT_deauthorize_user((JSONObject) null);
   }

   /**
    * Clears the stored authorization. No reply is sent from here.
    */
   public void EXT_deauthorize_user(JSONObject data)
   {
      AccountStore.deauthorize();
   }

   public void EXT_get_supported_shares(String data)
   {
      EXT_get_supported_shares((JSONObject) null);
   }

   /**
    * The answer is fixed: mail and sms are always reported as supported, whatever apps the device
    * has.
    */
   public void EXT_get_supported_shares(JSONObject data)
   {
      JSONObject response = new JSONObject();
      try
      {
         response.put("mail", true);
         response.put("sms", true);
      }
      catch (Exception e)
      {
      }
      sendEvent("get_supported_shares", response);
   }

   /**
    * The reply uses the key "url" for the bundle name. Without a "bundle" key, the reply has
    * is_installed false and no "url" key, because putting null removes the key. If the bundle
    * value cannot be read, no reply is sent.
    */
   public void EXT_is_bundle_installed(JSONObject data)
   {
      String bundle = null;
      boolean installed = false;
      if (data != null && data.has("bundle"))
      {
         try
         {
            bundle = data.getString("bundle");
         }
         catch (Exception e)
         {
            DeviceLog.warn("Could not get bundle from data");
            return;
         }
      }
      if (bundle != null)
         installed = DeviceInfo.isPackageInstalled(bundle);
      JSONObject response = new JSONObject();
      try
      {
         response.put("url", bundle);
         response.put("is_installed", installed);
      }
      catch (Exception e)
      {
         DeviceLog.warn("Could not create response data");
         return;
      }
      sendEvent("is_bundle_installed", response);
   }

   /**
    * Forwards an empty object, so reload stays at its default of true and the list is always
    * fetched from the server.
    */
   public void EXT_list_connections(String data)
   {
      EXT_list_connections(new JSONObject());
   }

   /**
    * reload defaults to true. Only an explicit {"reload":false} together with already cached
    * connections on the account skips the GET /me/connections request. If nobody is logged in, the
    * reply is {"error":"not logged in"} under "connection_list".
    */
   public void EXT_list_connections(JSONObject data)
   {
      boolean reload = true;
      if (data.has("reload"))
      {
         try
         {
            reload = data.getBoolean("reload");
         }
         catch (JSONException e)
         {
         }
      }
      Account account = AccountStore.getAccount();
      if (account == null)
      {
         JSONObject response = new JSONObject();
         try
         {
            response.put("error", "not logged in");
         }
         catch (JSONException e)
         {
            e.printStackTrace();
         }
         sendEvent("connection_list", response);
      }
      else
      {
         // Shared by the cached path and the network path, so both reply in the same shape.
         // onSuccess casts the result to JSONArray, and the cached value goes through that same
         // cast.
         ResponseCallback callback = new ResponseCallback()
         {
            public final void onProgress(long progress)
            {
            }

            public final void onFailure(Exception error)
            {
               JSONObject response = new JSONObject();
               try
               {
                  response.put("error", error.getMessage());
               }
               catch (JSONException e)
               {
                  e.printStackTrace();
               }
               GalveraWebAppEventImplementation.this.sendEvent("connection_list", response);
            }

            public final void onSuccess(Object result)
            {
               JSONArray connections = (JSONArray) result;
               JSONObject response = new JSONObject();
               try
               {
                  response.put("connections", connections);
               }
               catch (JSONException e)
               {
                  e.printStackTrace();
               }
               GalveraWebAppEventImplementation.this.sendEvent("connection_list", response);
            }
         };
         // Cached connections are used unless a reload is requested
         if (!reload && account.connections != null)
            callback.onSuccess(account.connections);
         else
            ApiClient.request(HttpMethod.GET, "/me/connections", (HttpEntity) null,
                  (HttpCallback) new ConnectionsRequestHandler(account, callback));
      }
   }

   /**
    * This overload only stringifies its argument and sends no event. Only the String overload
    * below replies with the session list.
    */
   public void EXT_list_sessions(Object data)
   {
      if (data != null)
         data.toString();
   }

   /**
    * The argument is ignored. Every session known to SessionManager is serialized with toJson and
    * sent as one array under "sessions" in "session_list".
    */
   public void EXT_list_sessions(String data)
   {
      ArrayList<Session> sessions = SessionManager.getSessions();
      JSONArray sessionArray = new JSONArray();
      for (Session session : sessions)
         sessionArray.put(session.toJson());
      JSONObject response = new JSONObject();
      try
      {
         response.put("sessions", sessionArray);
      }
      catch (JSONException e)
      {
      }
      sendEvent("session_list", response);
   }

   /**
    * Writes page log lines to the device log with a "JSLOG: " prefix. A payload without "text"
    * logs a warning instead.
    */
   public void EXT_log(JSONObject data)
   {
      try
      {
         DeviceLog.info("JSLOG: " + data.getString("text"));
      }
      catch (JSONException e)
      {
         DeviceLog.warn("Invalid log event received!");
      }
   }

   /**
    * The reply event carries the id, e.g. "session:abc", so concurrent lookups do not mix. An
    * unknown id gets {"id":…, "error":"not found"} on the same event. A payload without "id" gets
    * no reply.
    */
   public void EXT_lookup_session(JSONObject data)
   {
      try
      {
         if (data != null && data.has("id"))
         {
            String sessionId = data.getString("id");
            Session session = SessionManager.getSession(sessionId);
            if (session != null)
            {
               sendEvent("session:" + sessionId, session.toJson());
            }
            else
            {
               JSONObject response = new JSONObject();
               response.put("id", sessionId);
               response.put("error", "not found");
               sendEvent("session:" + sessionId, response);
            }
         }
      }
      catch (JSONException e)
      {
      }
   }

   /**
    * The close label defaults to the localized cancel string, or to "Cancel" when no resources are
    * available, and "close_label" overrides it. If "url" is missing, the options are still parsed
    * but no browser is opened and no event is sent.
    */
   public void EXT_open_browser(JSONObject data)
   {
      String closeLabel;
      if ((this.view != null) && (this.view.getContext() != null) && (this.view.getContext().getResources() != null))
         closeLabel = this.view.getContext().getResources().getString(R.string.galvera_cancel_text);
      else
         closeLabel = "Cancel";
      String url;
      try
      {
         url = data.getString("url");
      }
      catch (Exception e)
      {
         DeviceLog.info("Url missing from data, not opening browser!");
         url = null;
      }
      boolean modal = false;
      boolean showToolbar = true;
      String endPrefix = null;
      try
      {
         // modal defaults to false and show_toolbar defaults to true. An unreadable value stops
         // parsing at that key, and end_prefix is reset to null.
         modal = data.has("modal") && data.getBoolean("modal");
         showToolbar = !data.has("show_toolbar") || data.getBoolean("show_toolbar");
         if (data.has("close_label"))
            closeLabel = data.getString("close_label");
         endPrefix = data.has("end_prefix") ? data.getString("end_prefix") : null;
      }
      catch (Exception e)
      {
         DeviceLog.warn("Problems reading data: " + e.getMessage());
         endPrefix = null;
      }
      if (url != null)
      {
         // "id" defaults to -1 and is echoed in "browser_closed", so the page can match each close
         // to the request that opened it.
         int id = -1;
         try
         {
            id = data.getInt("id");
         }
         catch (JSONException e)
         {
         }
         final JSONObject response = new JSONObject();
         try
         {
            response.put("id", id);
         }
         catch (JSONException e)
         {
            e.printStackTrace();
         }
         if (data.has("ensure_login"))
         {
            try
            {
               data.getBoolean("ensure_login");
            }
            catch (Exception e)
            {
               DeviceLog.info("Should have fetched ensure_login -value, but couldn't");
            }
         }
         MainThreadLauncher.openBrowser(url, id, closeLabel, OpenType.NEW_ACTIVITY, showToolbar, modal, endPrefix, new ActivityResultListener()
         {
            // "browser_closed" is sent for every result code. Code 50006 adds "data" parsed from
            // the extras, with an empty or missing string becoming {}. Code 50005 adds "end_url".
            // Other codes send just the id. If "data" is not valid JSON, the JSONException skips
            // the send, so no close event arrives.
            public final void onActivityResult(int resultCode, Intent intent, Bundle extras)
            {
               try
               {
                  if (resultCode == 50006)
                  {
                     String result = extras.getString("data");
                     JSONObject resultData = result != null && result.length() > 0 ? new JSONObject(result) : new JSONObject();
                     response.put("data", resultData);
                  }
                  else if (resultCode == 50005)
                  {
                     response.put("end_url", extras.getString("end_url"));
                  }
                  GalveraWebAppEventImplementation.this.sendEvent("browser_closed", response);
               }
               catch (JSONException e)
               {
                  e.printStackTrace();
               }
            }
         });
      }
   }

   /**
    * Opens the video editor only when an "id" can be read. No event is sent back to the page from
    * this command.
    */
   public void EXT_open_editor_with_session(JSONObject data)
   {
      if ((data != null) && (data.has("id")))
      {
         String sessionId = null;
         try
         {
            sessionId = data.getString("id");
         }
         catch (Exception e)
         {
            DeviceLog.warn("Could not fetch sessionId from data");
         }
         if (sessionId != null)
            MainThreadLauncher.openVideoEditor(sessionId, OpenType.NEW_ACTIVITY, new ActivityResultListener()
            {
               public final void onActivityResult(int resultCode, Intent intent, Bundle extras)
               {
                  // On 50001, social is opened at the "path" extra, or the configured default
                  // path. `this` is the listener itself, so results from that screen are handled
                  // by this same switch.
                  switch (resultCode)
                  {
                     case 50001:
                        MainThreadLauncher.openSocial(extras.getString("path", Config.get("kGalveraDefaultPathKey")), OpenType.OLD_OR_NEW_ACTIVITY, this);
                        break;
                     default:
                        DeviceLog.info("Unhandled resultCode: " + resultCode);
                        break;
                  }
               }
            });
      }
   }

   /**
    * The path comes from "path", or the configured default. If social is already open, it is
    * reused in place; otherwise an old or new activity is used. The listener passes itself to
    * every screen it opens next, so a whole chain of screens keeps routing results back here.
    */
   public void EXT_open_galvera(JSONObject data)
   {
      String path = Config.get("kGalveraDefaultPathKey");
      if ((data != null) && (data.has("path")))
      {
         try
         {
            path = data.getString("path");
         }
         catch (Exception e)
         {
            DeviceLog.warn("Path not found in open data");
         }
      }
      OpenType openType = OpenType.OLD_OR_NEW_ACTIVITY;
      MainThreadLauncher.openSocial(path, ActivityLauncher.isSocialOpen() ? OpenType.CURRENT_ACTIVITY : openType, new ActivityResultListener()
      {
         public final void onActivityResult(int resultCode, Intent intent, Bundle extras)
         {
            switch (resultCode)
            {
               // 50001 reloads social in the current activity at the returned path. 50002 opens
               // the sharing modal. 50003 opens the player with the "videoData" extra. 50100 hides
               // everything. Any other code is only logged.
               case 50001:
                  MainThreadLauncher.openSocial(extras.getString("path", Config.get("kGalveraDefaultPathKey")), OpenType.CURRENT_ACTIVITY, this);
                  break;
               case 50002:
                  MainThreadLauncher.showSharingModal(OpenType.NEW_ACTIVITY, this);
                  break;
               case 50003:
               {
                  JSONObject videoData;
                  try
                  {
                     // A missing "videoData" extra parses as {}. Invalid JSON hands null to
                     // openVideoPlayer instead of aborting.
                     videoData = new JSONObject(extras.getString("videoData", "{}"));
                  }
                  catch (Exception e)
                  {
                     DeviceLog.warn("Could not form JSONData");
                     videoData = null;
                  }
                  MainThreadLauncher.openVideoPlayer(videoData, OpenType.NEW_ACTIVITY, this);
                  break;
               }
               case 50100:
                  Galvera.hideGalvera();
                  break;
               default:
                  DeviceLog.info("Unhandled resultCode: " + resultCode);
                  break;
            }
         }
      });
   }

   /**
    * A negative number on any required GameData field marks it as missing, and each problem is
    * logged separately. The runnable is posted to the main looper only when every field is present
    * and both profile and owner are valid. For example, a payload without video_count logs one
    * warning and opens nothing.
    */
   public void EXT_open_store(JSONObject data)
   {
      if (data != null)
      {
         data.toString();
         GameData gameData = new GameData(data);
         if (gameData.id < 0)
            DeviceLog.warn("id IS MISSING FROM GAMEDATA, data won't evaluate as valid GameData!");
         if (gameData.profileId < 0)
            DeviceLog.warn("profile_id IS MISSING FROM GAMEDATA, data won't evaluate as valid GameData!");
         if (gameData.userId < 0)
            DeviceLog.warn("user_id IS MISSING FROM GAMEDATA, data won't evaluate as valid GameData!");
         if (gameData.contentRating < 0)
            DeviceLog.warn("content_rating IS MISSING FROM GAMEDATA, data won't evaluate as valid GameData!");
         if (gameData.videoCount < 0)
            DeviceLog.warn("video_count IS MISSING FROM GAMEDATA, data won't evaluate as valid GameData!");
         if ((gameData.profile == null) || (!gameData.profile.isValid()))
            DeviceLog.warn("profile IS NULL or IS NOT VALID, data won't evaluate as valid GameData!");
         if ((gameData.owner == null) || (!gameData.owner.isValid()))
            DeviceLog.warn("owner IS NULL or IS NOT VALID, data won't evaluate as valid GameData!");
         if ((gameData.id >= 0) && (gameData.profileId >= 0) && (gameData.userId >= 0) && (gameData.contentRating >= 0) && (gameData.videoCount >= 0) && (gameData.profile != null) && (gameData.profile.isValid()) && (gameData.owner != null) && (gameData.owner.isValid()))
         {
            GameDataRunnable gameDataRunnable = new GameDataRunnable(gameData);
            new Handler(Looper.getMainLooper()).post(gameDataRunnable);
         }
      }
   }

   /**
    * Starts the view intent only when some activity can handle it. Otherwise nothing happens and,
    * unlike EXT_can_open_url, no reply is sent either way.
    */
   public void EXT_open_url(JSONObject data)
   {
      String url = null;
      if ((data != null) && (data.has("url")))
      {
         try
         {
            url = data.getString("url");
         }
         catch (Exception e)
         {
            DeviceLog.warn("Could not get url from data");
            return;
         }
      }
      if (url != null)
      {
         Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
         List<ResolveInfo> activities = ActivityLauncher.queryActivities(intent);
         if (activities != null && activities.size() > 0)
            ActivityLauncher.startActivity(intent);
      }
   }

   /**
    * Whenever the player returns a "data" extra, it is forwarded as "video_updated" before the
    * result code is looked at. Code 50001 loads the configured base web URL plus the returned
    * path, or the default path, in the overlay view. Other codes are only logged.
    */
   public void EXT_play_video(JSONObject data)
   {
      MainThreadLauncher.openVideoPlayer(data, OpenType.NEW_ACTIVITY, new ActivityResultListener()
      {
         public final void onActivityResult(int resultCode, Intent intent, Bundle extras)
         {
            if ((extras != null) && (extras.containsKey("data")))
            {
               try
               {
                  JSONObject videoData = new JSONObject(extras.getString("data"));
                  GalveraWebAppEventImplementation.this.sendEvent("video_updated", videoData);
               }
               catch (JSONException e)
               {
                  e.printStackTrace();
               }
            }
            switch (resultCode)
            {
               case 50001:
               {
                  String path = extras.getString("path", Config.get("kGalveraDefaultPathKey"));
                  if (GalveraWebAppEventImplementation.this.view != null)
                     GalveraWebAppEventImplementation.this.view.loadPage(Config.get("kGalveraBaseWebUrlKey") + path);
                  break;
               }
               default:
                  DeviceLog.info("Unhandled result code: " + resultCode);
                  break;
            }
         }
      });
   }

   /**
    * A pong only hides the menu. Both overloads act the same and ignore their argument.
    */
   public void EXT_pong(String data)
   {
      if (this.view != null)
         this.view.hideMenu();
   }

   public void EXT_pong(JSONObject data)
   {
      EXT_pong((String) null);
   }

   public void EXT_prefetch(String data)
   {
      new Object()
      {
      };
      // Starts the prefetch. The argument is ignored and no reply is sent.
      Prefetcher.prefetch();
   }

   public void EXT_reset_identifier(String data)
   {
      EXT_reset_identifier((JSONObject) null);
   }

   /**
    * Resets the stored identifier. No reply is sent.
    */
   public void EXT_reset_identifier(JSONObject data)
   {
      AccountStore.resetIdentifier();
   }

   /**
    * Tells the page which commands exist. For example, {"selectors":["log","nope"]} replies
    * {"log":true,"nope":false}. getMethods() includes inherited public methods, and any overload
    * counts as a match. A missing, unreadable or empty array gets no reply.
    */
   public void EXT_responds_to(JSONObject data)
   {
      if ((data != null) && (data.has("selectors")))
      {
         JSONObject response = new JSONObject();
         JSONArray selectors;
         try
         {
            selectors = data.getJSONArray("selectors");
         }
         catch (Exception e)
         {
            DeviceLog.warn("Could not find required property in JSON");
            selectors = null;
         }
         if (selectors != null && selectors.length() > 0)
         {
            for (int i = 0; i < selectors.length(); i++)
            {
               String selector;
               try
               {
                  selector = selectors.getString(i);
               }
               catch (Exception e)
               {
                  DeviceLog.warn("Could not fetch selector name from array");
                  selector = null;
               }
               if (selector != null)
               {
                  // A selector is supported when a matching EXT_ method exists on this class
                  boolean responds = false;
                  for (Method method : getClass().getMethods())
                  {
                     if (method.getName().equals("EXT_" + selector))
                     {
                        responds = true;
                        break;
                     }
                  }
                  try
                  {
                     response.put(selector, responds);
                  }
                  catch (Exception e)
                  {
                     DeviceLog.warn("Problems adding selector to response");
                  }
               }
            }
            response.toString();
            sendEvent("responds_to", response);
         }
      }
   }

   /**
    * Defaults are scale 0.25 and quality 100. Here quality is an integer percentage, while
    * EXT_take_photo takes a fraction. Both outcomes reply as "image_selected": a failure sends
    * status "cancelled", and success sends a JPEG data URI with a space after the comma. If base64
    * encoding returns null, no event is sent.
    */
   public void EXT_select_image(JSONObject data)
   {
      double scale = 0.25D;
      int quality = 100;
      if (data.has("scale"))
      {
         try
         {
            scale = data.getDouble("scale");
         }
         catch (JSONException e)
         {
         }
      }
      if (data.has("quality"))
      {
         try
         {
            quality = data.getInt("quality");
         }
         catch (JSONException e)
         {
         }
      }
      ImageRequest imageRequest = new ImageRequest(scale, quality);
      ImageCallback listener = new ImageCallback()
      {
         public final void onFailure()
         {
            JSONObject response = new JSONObject();
            try
            {
               response.put("status", "cancelled");
               GalveraWebAppEventImplementation.this.sendEvent("image_selected", response);
            }
            catch (Exception e)
            {
               DeviceLog.info("Could not send image to webapp!");
            }
         }

         public final void onImageReady(byte[] image)
         {
            String encoded = GalveraUtils.base64Encode(image);
            if (encoded != null)
            {
               JSONObject response = new JSONObject();
               try
               {
                  response.put("status", "ok");
                  response.put("data", "data:image/jpg;base64, " + encoded);
                  GalveraWebAppEventImplementation.this.sendEvent("image_selected", response);
               }
               catch (Exception e)
               {
                  DeviceLog.info("Could not send image to webapp!");
               }
            }
         }
      };
      // A GET_CONTENT picker for any image type. GalleryImageResultHandler receives the scale and
      // quality request together with the callback that sends the reply.
      Intent intent = new Intent();
      intent.setType("image/*");
      intent.setAction("android.intent.action.GET_CONTENT");
      ActivityLauncher.launchWithCallback(intent, new GalleryImageResultHandler(imageRequest, listener));
   }

   /**
    * Needs both "path" and a non-empty "events" array. Each entry that is an object becomes an
    * AnalyticsEvent, and other entries are logged and skipped. For example, three entries with one
    * non-object send two events. Nothing is sent if none are left.
    */
   public void EXT_send_analytics_event(JSONObject data)
   {
      if (data != null)
      {
         data.toString();
         if ((data.has("path")) && (data.has("events")))
         {
            String path;
            JSONArray events;
            try
            {
               path = data.getString("path");
               events = data.getJSONArray("events");
            }
            catch (Exception e)
            {
               DeviceLog.warn("Error fetching basic data for event: " + e.getMessage());
               return;
            }
            if ((path != null) && (events != null) && (events.length() > 0))
            {
               ArrayList<AnalyticsEvent> eventList = new ArrayList<AnalyticsEvent>();
               for (int i = 0; i < events.length(); i++)
               {
                  JSONObject eventData = null;
                  try
                  {
                     eventData = events.getJSONObject(i);
                  }
                  catch (Exception e)
                  {
                     DeviceLog.warn("Error while getting event data: " + e.getMessage());
                  }
                  if (eventData != null)
                  {
                     eventList.add(new AnalyticsEvent(eventData));
                  }
                  else
                  {
                     DeviceLog.warn("Event data is NULL");
                  }
               }
               if ((path != null) && (eventList.size() > 0))
               {
                  AnalyticsManager.sendEvents(path, eventList);
               }
            }
         }
      }
   }

   /**
    * Every mail field is optional, and a missing key becomes null in MailData. Any exception in
    * the body is caught and logged as "Could not send email!" with no reply. The only reply is
    * "send_mail" with result "sent", and it comes from the listener.
    */
   public void EXT_send_mail(JSONObject data)
   {
      try
      {
         MailData mailData = new MailData(data.has("recipients") ? data.getString("recipients") : null,
               data.has("subject") ? data.getString("subject") : null,
               data.has("body") ? data.getString("body") : null,
               data.has("cc_recipients") ? data.getString("cc_recipients") : null,
               data.has("bcc_recipients") ? data.getString("bcc_recipients") : null);
         Context context;
         if (this.view != null)
            context = this.view.getContext();
         else
            context = null;
         MailSentListener listener = new MailSentListener()
         {
            public final void onMailSent()
            {
               JSONObject response = new JSONObject();
               try
               {
                  response.put("result", "sent");
               }
               catch (Exception e)
               {
               }
               GalveraWebAppEventImplementation.this.sendEvent("send_mail", response);
            }
         };
         // Without a view context, the package manager cannot be queried, so a plain mail chooser
         // is launched. With a context, the chooser also lists the extra share targets and uses
         // the wrapper callback.
         if (context == null)
         {
            ActivityLauncher.launchWithCallback(Intent.createChooser(MailIntents.createMailIntent(mailData), "Choose an Email client :"), new MailChooserCallback(listener));
         }
         else
         {
            Intent chooser = Intent.createChooser(MailIntents.createMailIntent(mailData), "Choose an Email client :");
            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.setType("text/plain");
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(sendIntent, 0);
            List<LabeledIntent> initialIntents = new ArrayList<LabeledIntent>();
            // Messaging apps are offered in the chooser alongside mail clients
            for (int i = 0; i < activities.size(); i++)
            {
               ResolveInfo info = activities.get(i);
               String packageName = info.activityInfo.packageName;
               // Matching packages get a direct SEND intent aimed at that exact activity. The
               // subject and body go in only when they are non-null, and the entry is labelled
               // with the app's own label and icon.
               if (packageName.contains("whatsapp") || packageName.contains("tencent.mm"))
               {
                  Intent shareIntent = new Intent("android.intent.action.SEND");
                  shareIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                  if (mailData.subject != null)
                     shareIntent.putExtra("android.intent.extra.SUBJECT", mailData.subject);
                  if (mailData.body != null)
                     shareIntent.putExtra("android.intent.extra.TEXT", mailData.body);
                  shareIntent.setType("text/plain");
                  initialIntents.add(new LabeledIntent(shareIntent, packageName, info.loadLabel(packageManager), info.icon));
               }
            }
            // Passing the labelled intents as EXTRA_INITIAL_INTENTS lists them in the chooser next
            // to the mail clients that match the mail intent.
            chooser.putExtra("android.intent.extra.INITIAL_INTENTS", initialIntents.toArray(new LabeledIntent[initialIntents.size()]));
            ActivityLauncher.launchWithCallback(chooser, new MailChooserCallbackWrapper(listener));
         }
      }
      catch (Exception e)
      {
         DeviceLog.warn("Could not send email!");
      }
   }

   /**
    * Replies with a session thumbnail as a JPEG data URI under "session_thumbnail:<id>". An
    * unknown id gets "session_thumbnail_error:<id>". A known session that has no thumbnail and
    * cannot get one gets no reply.
    */
   public void EXT_session_thumbnail_url(JSONObject data)
   {
      try
      {
         if (data != null && data.has("id"))
         {
            String sessionId = data.getString("id");
            Session session = SessionManager.getSession(sessionId);
            if (session != null)
            {
               String thumbnailPath;
               // thumbnailPath is assigned inside the condition. Short-circuiting makes get(0) run
               // only on a non-empty list, and the existence check only on a non-null path.
               if (session.getFiles(ItemType.THUMBNAIL).size() <= 0
                     || (thumbnailPath = session.getFiles(ItemType.THUMBNAIL).get(0)) == null
                     || !FileUtils.exists(thumbnailPath))
               {
                  // No usable thumbnail: try to create one from the first screen capture
                  if (session.getFiles(ItemType.SCREEN).size() > 0)
                  {
                     String screenPath = session.getFiles(ItemType.SCREEN).get(0);
                     if (screenPath != null && FileUtils.exists(screenPath))
                     {
                        // The new thumbnail is written to the session's THUMBNAIL item path from
                        // the first screen file. If saving fails or the file does not exist
                        // afterwards, the first THUMBNAIL entry is removed and the path is
                        // cleared, so nothing is sent.
                        thumbnailPath = session.getItemPath(ItemType.THUMBNAIL);
                        if (thumbnailPath != null)
                        {
                           if (!GalveraUtils.saveVideoThumbnail(screenPath, thumbnailPath) || !FileUtils.exists(thumbnailPath))
                           {
                              session.getFiles(ItemType.THUMBNAIL).remove(0);
                              thumbnailPath = null;
                           }
                        }
                        else
                        {
                           thumbnailPath = null;
                        }
                     }
                     else
                     {
                        thumbnailPath = null;
                     }
                  }
                  else
                  {
                     thumbnailPath = null;
                  }
               }
               if (thumbnailPath != null)
               {
                  String encoded = GalveraUtils.base64Encode(FileUtils.readBytes(thumbnailPath));
                  JSONObject response = new JSONObject();
                  response.put("id", sessionId);
                  response.put("thumbnail_url", "data:image/jpg;base64, " + encoded);
                  sendEvent("session_thumbnail:" + sessionId, response);
               }
            }
            else
            {
               JSONObject response = new JSONObject();
               response.put("id", sessionId);
               response.put("error", "not found");
               sendEvent("session_thumbnail_error:" + sessionId, response);
            }
         }
      }
      catch (JSONException e)
      {
      }
   }

   /**
    * fullscreen defaults to true, including when the value cannot be read. It takes effect only
    * while the current activity is a FullscreenActivity and a view is attached.
    */
   public void EXT_set_fullscreen(JSONObject data)
   {
      boolean fullscreen = true;
      if (data != null && data.has("fullscreen"))
      {
         try
         {
            fullscreen = data.getBoolean("fullscreen");
         }
         catch (Exception e)
         {
            DeviceLog.warn("Could not fetch fullscreen property from data");
         }
      }
      Activity activity = GalveraActivityTracker.getCurrentActivity();
      if ((activity != null) && ((activity instanceof FullscreenActivity)) && (this.view != null))
         this.view.setFullscreen(fullscreen);
   }

   /**
    * The parsed list is stored in the field. It is shown only when selectedIndex is at least 0 and
    * both title and items are present. Display is posted to the main looper, and the runnable
    * reads the field then, so a newer list sent meanwhile is the one shown.
    */
   public void EXT_show_action_list(JSONObject data)
   {
      if (data != null)
      {
         data.toString();
         this.actionList = new ActionList(data);
         if ((this.actionList.selectedIndex >= 0) && (this.actionList.title != null) && (this.actionList.items != null))
         {
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
               public final void run()
               {
                  if (GalveraWebAppEventImplementation.this.view != null)
                     GalveraWebAppEventImplementation.this.view.dispatchEvent(GalveraWebAppEventImplementation.this.actionList, new ActionListener()
                     {
                        // Both selection paths reply as "action_list_button_clicked" with an
                        // index. onIndexSelected drops negative indices, while onItemSelected
                        // sends the list's selectedIndex as it is.
                        public final void onIndexSelected(int index)
                        {
                           if (index >= 0)
                           {
                              JSONObject response = new JSONObject();
                              try
                              {
                                 response.put("index", index);
                              }
                              catch (Exception e)
                              {
                              }
                              GalveraWebAppEventImplementation.this.sendEvent("action_list_button_clicked", response);
                           }
                        }

                        public final void onItemSelected(ActionList list)
                        {
                           int index = list.selectedIndex;
                           JSONObject response = new JSONObject();
                           try
                           {
                              response.put("index", index);
                           }
                           catch (Exception e)
                           {
                           }
                           GalveraWebAppEventImplementation.this.sendEvent("action_list_button_clicked", response);
                        }
                     });
               }
            });
         }
      }
   }

   /**
    * "visible" is required, and an unreadable value is logged as an error with no change. Hiding
    * calls the view directly on the calling thread, while showing is posted to the main handler.
    */
   public void EXT_show_native_overlay(JSONObject data)
   {
      if (data != null && data.has("visible"))
      {
         boolean visible;
         try
         {
            visible = data.getBoolean("visible");
         }
         catch (Exception e)
         {
            DeviceLog.error("Native overlay data is broken");
            return;
         }
         if (!visible)
         {
            this.view.hideSideMenu();
         }
         else
         {
            // The view is captured in a final local, so the posted show still reaches the same
            // view even if destroy() clears the field before the runnable runs.
            final NativeOverlayView overlayView = this.view;
            Config.getMainHandler().post(new Runnable()
            {
               public final void run()
               {
                  overlayView.showSideMenu();
               }
            });
         }
      }
   }

   /**
    * "visible" is required, and "animation_duration" is optional with a default of 0. A positive
    * duration animates. For example, {"visible":true,"animation_duration":0.3} calls
    * showTopBarAnimated(0.3), and any value of 0 or less switches instantly.
    */
   public void EXT_show_native_topbar(JSONObject data)
   {
      if (data != null && data.has("visible"))
      {
         boolean visible;
         double animationDuration;
         try
         {
            visible = data.getBoolean("visible");
            animationDuration = 0.0D;
         }
         catch (Exception e)
         {
            return;
         }
         try
         {
            animationDuration = data.getDouble("animation_duration");
         }
         catch (Exception e)
         {
         }
         if (animationDuration > 0.0D)
         {
            if (!visible)
               this.view.hideTopBarAnimated(animationDuration);
            else
               this.view.showTopBarAnimated(animationDuration);
         }
         else if (!visible)
         {
            this.view.hideTopBar();
         }
         else
         {
            this.view.showTopBar();
         }
      }
   }

   /**
    * Replaces the whole menu. An entry that is not a JSONObject fails the cast, is logged and is
    * skipped. Items without a title or url are also dropped. The update is posted even when no
    * items remain, so an empty array clears the menu.
    */
   public void EXT_sidemenu_data(JSONArray data)
   {
      if (data != null)
      {
         data.toString();
         this.sidemenuItems = new ArrayList<SidemenuItem>();
         for (int i = 0; i < data.length(); i++)
         {
            JSONObject itemData;
            try
            {
               itemData = (JSONObject) data.get(i);
            }
            catch (Exception e)
            {
               DeviceLog.warn("Something went wrong while getting next index: " + e.getMessage());
               itemData = null;
            }
            if (itemData != null)
            {
               SidemenuItem sidemenuItem = new SidemenuItem(itemData);
               if ((sidemenuItem.title != null) && (sidemenuItem.url != null))
                  this.sidemenuItems.add(sidemenuItem);
            }
         }
         new Handler(Looper.getMainLooper()).post(new Runnable()
         {
            public final void run()
            {
               if (GalveraWebAppEventImplementation.this.view != null)
                  GalveraWebAppEventImplementation.this.view.updateSideMenu(GalveraWebAppEventImplementation.this.sidemenuItems);
            }
         });
      }
   }

   public void EXT_sidemenu_toggle(JSONObject data)
   {
      if (this.view != null)
         this.view.toggleMenu();
   }

   /**
    * If parsing fails partway through, the later values stay null. The reply event ends with the
    * lowercase network name, e.g. "social_network_ensure_permissions:facebook". Networks other
    * than FACEBOOK get an error. When the SDK is absent, the reply has "sdk": false.
    */
   public void EXT_social_network_ensure_permissions(final JSONObject data)
   {
      String[] permissions = null;
      String accessToken = null;
      String type = null;
      try
      {
         type = data.getString("type");
         accessToken = data.getString("access_token");
         JSONArray permissionArray = data.getJSONArray("permissions");
         permissions = new String[permissionArray.length()];
         for (int i = 0; i < permissionArray.length(); i++)
            permissions[i] = permissionArray.getString(i);
      }
      catch (JSONException e)
      {
         e.printStackTrace();
      }
      final SocialNetwork socialNetwork = SocialNetwork.fromString(type);
      if (socialNetwork != SocialNetwork.FACEBOOK)
      {
         JSONObject response = new JSONObject();
         try
         {
            response.put("error", "ensuring permissions not supported for " + socialNetwork.toString());
         }
         catch (JSONException e)
         {
         }
         sendEvent("social_network_ensure_permissions:" + socialNetwork.name().toLowerCase(), response);
      }
      else if (!FacebookSdk.isAvailable())
      {
         JSONObject response = new JSONObject();
         try
         {
            response.put("sdk", false);
            response.put("error", "Facebook sdk not installed");
         }
         catch (JSONException e)
         {
         }
         sendEvent("social_network_ensure_permissions:" + socialNetwork.name().toLowerCase(), response);
      }
      else
      {
         FacebookSdk.ensurePermissions(accessToken, permissions, new FacebookSdk.PermissionCallback()
         {
            public final void onError(Exception error)
            {
               JSONObject response = new JSONObject();
               try
               {
                  response.put("error", error.toString());
               }
               catch (JSONException e)
               {
               }
               GalveraWebAppEventImplementation.this.sendEvent("social_network_ensure_permissions:" + socialNetwork.name().toLowerCase(), response);
            }

            // On success the original request object is sent back with "permissions" replaced by
            // the granted list, so the type and token the page sent are echoed too.
            public final void onPermissionsGranted(List<String> grantedPermissions)
            {
               JSONArray permissionArray = new JSONArray();
               for (String permission : grantedPermissions)
                  permissionArray.put(permission);
               try
               {
                  data.put("permissions", permissionArray);
               }
               catch (JSONException e)
               {
               }
               GalveraWebAppEventImplementation.this.sendEvent("social_network_ensure_permissions:" + socialNetwork.name().toLowerCase(), data);
            }
         });
      }
   }

   /**
    * Needs "type", and without it nothing happens and no reply is sent. FACEBOOK with an available
    * SDK first checks for a session and logs in through the SDK, falling back to the browser OAuth
    * flow when no session is available. Every other network goes straight to the OAuth flow, which
    * sends its own replies.
    */
   public void EXT_social_network_login(JSONObject data)
   {
      String type = null;
      try
      {
         type = data.getString("type");
      }
      catch (JSONException e)
      {
      }
      if (type != null)
      {
         final SocialNetwork socialNetwork = SocialNetwork.fromString(type);
         // Starts with the type and is filled by whichever listener callback runs: token, scopes
         // and expiry on success, or the error text. It is sent under the lowercase network name
         // of the network that answered.
         final JSONObject response = new JSONObject();
         try
         {
            response.put("type", type);
            final SocialLoginListener loginListener = new SocialLoginListener()
            {
               public final void onLoginError(SocialNetwork network, Exception error)
               {
                  try
                  {
                     response.put("error", error.toString());
                  }
                  catch (JSONException e)
                  {
                  }
                  GalveraWebAppEventImplementation.this.sendEvent("social_network_login:" + network.name().toLowerCase(), response);
               }

               public final void onLoginSuccess(SocialNetwork network, String accessToken, long expiresAt, String scopes)
               {
                  try
                  {
                     response.put("access_token", accessToken);
                     response.put("scopes", scopes);
                     response.put("expires_at", expiresAt);
                  }
                  catch (JSONException e)
                  {
                  }
                  GalveraWebAppEventImplementation.this.sendEvent("social_network_login:" + network.name().toLowerCase(), response);
               }
            };
            if ((socialNetwork == SocialNetwork.FACEBOOK) && (FacebookSdk.isAvailable()))
            {
               FacebookSdk.checkSession(new PermissionListener()
               {
                  public final void onResult(boolean available)
                  {
                     if (available)
                        FacebookSdk.login(loginListener);
                     else
                        GalveraWebAppEventImplementation.this.openOauthFlow(socialNetwork);
                  }
               });
            }
            else
            {
               openOauthFlow(socialNetwork);
            }
         }
         catch (JSONException e)
         {
            e.printStackTrace();
         }
      }
   }

   /**
    * Opens the configured social URL for the lowercase network name in a browser with a cancel
    * option. 50005 replies {"error":"user cancelled"}. 50006 forwards the "data" extra parsed as
    * JSON, with an empty or missing string becoming {}. Other codes send nothing, and unparseable
    * data is dropped without a reply.
    */
   public void openOauthFlow(final SocialNetwork socialNetwork)
   {
      MainThreadLauncher.openBrowserWithCancel(ApiClient.buildUrl(Config.get("kGalveraSocnetURLKey"), socialNetwork.name().toLowerCase()), OpenType.NEW_ACTIVITY, false, true, new ActivityResultListener()
      {
         public final void onActivityResult(int resultCode, Intent intent, Bundle extras)
         {
            switch (resultCode)
            {
               case 50005:
               {
                  JSONObject response = new JSONObject();
                  try
                  {
                     response.put("error", "user cancelled");
                  }
                  catch (JSONException e)
                  {
                  }
                  GalveraWebAppEventImplementation.this.sendEvent("social_network_login:" + socialNetwork.name().toLowerCase(), response);
                  break;
               }
               case 50006:
               {
                  String result = extras.getString("data");
                  try
                  {
                     JSONObject response = result != null && result.length() > 0 ? new JSONObject(result) : new JSONObject();
                     GalveraWebAppEventImplementation.this.sendEvent("social_network_login:" + socialNetwork.name().toLowerCase(), response);
                  }
                  catch (JSONException e)
                  {
                  }
                  break;
               }
               default:
                  break;
            }
         }
      });
   }

   /**
    * Launches the package only if it is installed. No reply is sent in any case.
    */
   public void EXT_start_bundle(JSONObject data)
   {
      String bundle = null;
      if (data != null && data.has("bundle"))
      {
         try
         {
            bundle = data.getString("bundle");
         }
         catch (Exception e)
         {
            DeviceLog.warn("Could not get bundle from data");
            return;
         }
      }
      if (bundle != null && DeviceInfo.isPackageInstalled(bundle))
         ActivityLauncher.launchPackage(bundle);
   }

   /**
    * Here quality is a fraction: the default 0.5 becomes 50, and 0.8 becomes 80 after
    * (int)(quality * 100). Replies use the same "image_selected" event and shape as
    * EXT_select_image.
    */
   public void EXT_take_photo(JSONObject data)
   {
      double scale = 0.25D;
      double quality = 0.5D;
      if (data.has("scale"))
      {
         try
         {
            scale = data.getDouble("scale");
         }
         catch (JSONException e)
         {
         }
      }
      if (data.has("quality"))
      {
         try
         {
            quality = data.getDouble("quality");
         }
         catch (JSONException e)
         {
         }
      }
      ImageRequest imageRequest = new ImageRequest(scale, (int) (quality * 100.0D));
      ImageCallback listener = new ImageCallback()
      {
         public final void onFailure()
         {
            JSONObject response = new JSONObject();
            try
            {
               response.put("status", "cancelled");
               GalveraWebAppEventImplementation.this.sendEvent("image_selected", response);
            }
            catch (Exception e)
            {
               DeviceLog.info("Could not send image to webapp!");
            }
         }

         public final void onImageReady(byte[] image)
         {
            String encoded = GalveraUtils.base64Encode(image);
            if (encoded != null)
            {
               JSONObject response = new JSONObject();
               try
               {
                  response.put("status", "ok");
                  response.put("data", "data:image/jpg;base64, " + encoded);
                  GalveraWebAppEventImplementation.this.sendEvent("image_selected", response);
               }
               catch (Exception e)
               {
                  DeviceLog.info("Could not send image to webapp!");
               }
            }
         }
      };
      // The post-increment of the shared counter gives each capture its own file name, e.g.
      // tmp_pic_0.jpg and then tmp_pic_1.jpg. The camera writes to that file through the "output"
      // extra, and the handler gets the same file name to read it back.
      String fileName = "tmp_pic_" + ImageProcessor.photoCounter++ + ".jpg";
      Uri outputUri = Uri.fromFile(new File(FileUtils.getImageDirectory() + "/" + fileName));
      outputUri.toString();
      Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
      intent.putExtra("output", outputUri);
      ActivityLauncher.launchWithCallback(intent, new FileImageResultHandler(fileName, listener, imageRequest));
   }

   /**
    * Replaces the stored top bar config and posts an update. The runnable reads the field when it
    * runs, so a later config, or destroy() together with the view check, decides what is shown.
    */
   public void EXT_topbar_data(JSONObject data)
   {
      if (data != null)
      {
         data.toString();
         this.topbarData = new TopBarConfig(data);
         if (this.topbarData != null)
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
               public final void run()
               {
                  if (GalveraWebAppEventImplementation.this.view != null)
                     GalveraWebAppEventImplementation.this.view.updateTopBar(GalveraWebAppEventImplementation.this.topbarData);
               }
            });
      }
   }

   /**
    * Needs "id", "persist" and data.client_metadata. If any is missing, the JSONException is
    * swallowed and no reply is sent. The stored metadata and then the incoming metadata are
    * folded, in that order, into a new object through mergeJson. The session is then saved and
    * echoed under "session:<id>".
    */
   public void EXT_update_session(JSONObject data)
   {
      try
      {
         if (data != null && data.has("id"))
         {
            String sessionId = data.getString("id");
            boolean persist = data.getBoolean("persist");
            JSONObject clientMetadata = data.getJSONObject("data").getJSONObject("client_metadata");
            Session session = SessionManager.getSession(sessionId);
            if (session != null)
            {
               session.persist = persist;
               JSONObject[] metadataSources = { session.clientMetadata, clientMetadata };
               JSONObject mergedMetadata = new JSONObject();
               for (int i = 0; i < 2; i++)
                  mergedMetadata = GalveraUtils.mergeJson(false, metadataSources[i], mergedMetadata);
               session.clientMetadata = mergedMetadata;
               session.save();
               sendEvent("session:" + sessionId, session.toJson());
            }
            else
            {
               JSONObject response = new JSONObject();
               response.put("id", sessionId);
               response.put("error", "not found");
               sendEvent("session:" + sessionId, response);
            }
         }
      }
      catch (JSONException e)
      {
      }
   }

   /**
    * Replaces the user info wholesale with whatever the payload holds and saves it. The call is
    * ignored when nobody is logged in, and no reply is sent.
    */
   public void EXT_update_user_info(JSONObject data)
   {
      if (AccountStore.isLoggedIn())
      {
         AccountStore.getAccount().userInfo = new UserInfo(data);
         AccountStore.saveAccount();
      }
   }

   /**
    * Starts the upload only for a known session that is not already UPLOADING and whose upload
    * session is still in INTIAL status. Every other case does nothing and sends no reply.
    */
   public void EXT_upload_session(JSONObject data)
   {
      try
      {
         if (data != null && data.has("id"))
         {
            Session session = SessionManager.getSession(data.getString("id"));
            if (session != null && session.state != SessionState.UPLOADING)
            {
               UploadSession uploadSession = session.uploadSession;
               if (uploadSession.status == UploadState.INTIAL)
               {
                  uploadSession.start();
               }
            }
         }
      }
      catch (JSONException e)
      {
      }
   }

   /**
    * The payload is ignored. It replies with a boolean under "status", unlike
    * EXT_connection_status, which sends a network type string.
    */
   public void EXT_wifi_status(String data)
   {
      boolean wifiConnected = DeviceInfo.isWifiConnected();
      JSONObject response = null;
      try
      {
         response = new JSONObject();
         response.put("status", wifiConnected);
      }
      catch (Exception e)
      {
         DeviceLog.warn("Error while creating response: " + e.getMessage());
      }
      if (response != null)
         sendEvent("wifi_status", response);
   }

   @Override
   public void onClean(Session session)
   {
   }

   @Override
   public void onClose(Session session)
   {
   }

   /**
    * Errors reported to this listener are not handled and produce no event; false is returned.
    */
   @Override
   public boolean onError(Exception error)
   {
      return false;
   }

   @Override
   public void onItemUploadCompleted(UploadItem uploadItem)
   {
   }

   @Override
   public void onItemUploadFailed(UploadItem uploadItem, Exception error)
   {
   }

   @Override
   public void onItemUploadProgress(UploadItem uploadItem)
   {
   }

   public void onItemUploadStarted(UploadItem uploadItem)
   {
   }

   /**
    * Login and logout share the event name "account_store_did_change". Login carries the account
    * JSON, so the page can tell the two apart only by the payload.
    */
   @Override
   public boolean onLogin(Account account)
   {
      sendEvent("account_store_did_change", account.toJson());
      return false;
   }

   @Override
   public boolean onLogout(Account account)
   {
      // Logout is sent as an "error" of "not authorized", the same shape the page would see for an
      // unauthorized state.
      JSONObject response = new JSONObject();
      try
      {
         response.put("error", "not authorized");
      }
      catch (JSONException e)
      {
      }
      sendEvent("account_store_did_change", response);
      return false;
   }

   @Override
   public void onOpen(Session session)
   {
   }

   @Override
   public void onRecordingStarted(Session session)
   {
   }

   @Override
   public void onRecordingStopped(Session session)
   {
   }

   /**
    * Tells the page the test list is ready, so it can ask again through EXT_ab_status or
    * EXT_ab_test. The payload is empty.
    */
   public void onTestsLoaded()
   {
      sendEvent("ab_tests_loaded", new JSONObject());
   }

   /**
    * Uses the same "session:<id>" event as lookup and update, so one page listener per session
    * receives both replies and pushed changes.
    */
   @Override
   public void onUpdate(Session session)
   {
      sendEvent("session:" + session.sessionId, session.toJson());
   }

   @Override
   public void onUploadCompleted(UploadSession uploadSession)
   {
   }

   /**
    * Reported per session as "session_upload_error:<id>" with the failure message.
    */
   @Override
   public void onUploadFailed(UploadSession uploadSession, Exception error)
   {
      JSONObject response = new JSONObject();
      try
      {
         response.put("error", error.getMessage());
      }
      catch (JSONException e)
      {
      }
      sendEvent("session_upload_error:" + uploadSession.source.sessionId, response);
   }

   @Override
   public void onUploadProgress(UploadSession uploadSession)
   {
   }

   /**
    * Forwards only the "video" object of the received session data. If it is missing or fails to
    * serialize, the exception is swallowed and nothing is sent.
    */
   @Override
   public void onUploadSessionReceived(UploadSession uploadSession)
   {
      try
      {
         sendEvent("session_video_info:" + uploadSession.source.sessionId, uploadSession.sessionData.toJson().getJSONObject("video"));
      }
      catch (Exception e)
      {
      }
   }

   @Override
   public void onUploadStarted(UploadSession uploadSession)
   {
   }
}
