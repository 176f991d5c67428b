/*
 * Covers the remaining web app bridge events through WebAppPage. Each test triggers an event with
 * a JSON argument, then awaits the page's reply, completes an activity the bridge started with
 * deliver, or inspects the shadowed package manager, clipboard, dialogs and log. Device answers
 * are steered by registering resolve infos and installed packages on the Robolectric package
 * manager before the query. Work posted to the main thread needs page.idle before its effect is
 * checked, and network work is polled with page.until. The last test calls the bridge directly to
 * check which arguments and event names it refuses.
 */
package com.galvera.Galvera.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.galvera.Galvera.R;
import com.galvera.Galvera.core.session.ItemType;
import com.galvera.Galvera.core.session.Session;
import com.galvera.Galvera.core.session.SessionManager;
import com.galvera.Galvera.util.FileUtils;
import com.galvera.Galvera.view.GalveraTextInputActivity;
import com.galvera.Galvera.view.browser.BrowserActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebAppPage.RecordingWebView.class)
public class WebAppJobsTest {
    WebAppPage page;

    @Before
    public void open() throws Exception {
        page = new WebAppPage();
    }

    @After
    public void close() {
        page.close();
    }

    /**
     * This is the page activity's package manager, which is where the bridge's device queries go.
     */
    ShadowPackageManager packages() {
        return shadowOf(page.activity.getPackageManager());
    }

    /**
     * Makes the intent resolve to one activity of the given package, named packageName + ".Main".
     */
    void handles(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        packages().addResolveInfoForIntent(intent, info);
    }

    @Test
    public void abTestsLoadFromTheBackendAndConversionsArePosted() throws Exception {
        page.backend.abTests.put("native_inputs", "on");
        page.trigger("ab_status", "{}");
        // Before the backend's tests arrive, the status is empty rather than an error.
        assertEquals(0, page.await("ab_status").getJSONObject("tests").length());
        // The configured test becomes visible only after this load event.
        page.await("ab_tests_loaded");
        page.trigger("ab_status", "{}");
        assertEquals("on", page.await("ab_status").getJSONObject("tests").getString("native_inputs"));
        page.trigger("ab_test", "{\"test\":\"native_inputs\"}");
        assertEquals("on", page.await("ab_test_native_inputs").getString("selection"));
        page.trigger("ab_convert", "{\"test\":\"native_inputs\"}");
        // The conversion is posted in the background with the current selection.
        page.until("conversion posted", () -> page.backend.conversions.size() == 1);
        assertEquals("on", page.backend.conversions.get(0).getString("selection"));
    }

    @Test
    public void socialLoginRunsTheBrowserFlowWithoutTheSdk() throws Exception {
        page.trigger("social_network_login", "{\"type\":\"facebook\"}");
        ShadowActivity.IntentForResult started = page.started();
        // The login opens the browser on the backend's /socnet/ path for the given type.
        assertEquals(page.backend.base + "/socnet/facebook", started.intent.getStringExtra("url"));
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, started.intent).setup().get();
        WebView web = WebAppPage.find(browser.getWindow().getDecorView(), WebView.class);
        Object windowInterface = shadowOf(web).getJavascriptInterface("ext_window");
        // The page inside the browser closes it through the ext_window interface, called here by
        // reflection with the token JSON.
        windowInterface.getClass().getMethod("close", String.class).invoke(windowInterface, "{\"access_token\":\"fb1\"}");
        page.until("browser closed", () -> browser.isFinishing());
        page.deliver(started, browser);
        // The reply event name carries the network type after a colon.
        assertEquals("fb1", page.await("social_network_login:facebook").getString("access_token"));

        page.trigger("social_network_ensure_permissions", "{\"type\":\"facebook\",\"access_token\":\"fb1\",\"permissions\":[\"email\"]}");
        // Permissions for this type are handled without an SDK; any other type answers under
        // ":other" with an error.
        assertFalse(page.await("social_network_ensure_permissions:facebook").getBoolean("sdk"));
        page.trigger("social_network_ensure_permissions", "{\"type\":\"twitter\",\"access_token\":\"t\",\"permissions\":[]}");
        assertTrue(page.await("social_network_ensure_permissions:other").getString("error").contains("not supported"));
    }

    @Test
    public void capabilityQueriesAskTheDevice() throws Exception {
        page.trigger("can_open_url", "{\"url\":\"https://example.org/\"}");
        // With no activity for the URL the answer is false; once handles registers one, it is
        // true.
        assertFalse(page.await("can_open_url").getBoolean("can_open"));
        handles(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/")), "org.example.browser");
        page.trigger("can_open_url", "{\"url\":\"https://example.org/\"}");
        assertTrue(page.await("can_open_url").getBoolean("can_open"));

        page.trigger("can_send_mail", null);
        // No mail handler is registered, so mail cannot be sent.
        assertFalse(page.await("can_send_mail").getBoolean("can_send_mail"));

        PackageInfo game = new PackageInfo();
        game.packageName = "org.example.game";
        packages().installPackage(game);
        page.trigger("is_bundle_installed", "{\"bundle\":\"org.example.game\"}");
        // Installing the package makes the lookup true; an unknown id stays false.
        assertTrue(page.await("is_bundle_installed").getBoolean("is_installed"));
        page.trigger("is_bundle_installed", "{\"bundle\":\"org.example.none\"}");
        assertFalse(page.await("is_bundle_installed").getBoolean("is_installed"));

        page.trigger("connection_status", "\"\"");
        assertNotNull(page.await("connection_status").getString("status"));
        page.trigger("wifi_status", "\"\"");
        // The test device reports no wifi, yet mail is still listed among the supported shares.
        assertFalse(page.await("wifi_status").getBoolean("status"));
        page.trigger("get_supported_shares", "\"\"");
        assertTrue(page.await("get_supported_shares").getBoolean("mail"));
        page.trigger("responds_to", "{\"selectors\":[\"upload_session\",\"no_such\"]}");
        JSONObject responds = page.await("responds_to");
        // Each selector gets its own boolean: a known event is true and an unknown one false.
        assertTrue(responds.getBoolean("upload_session"));
        assertFalse(responds.getBoolean("no_such"));
    }

    @Test
    public void navigationOpensScreensAndAppsAndAnswersThePage() throws Exception {
        page.trigger("open_browser", "{\"url\":\"https://example.org/\",\"id\":7}");
        ShadowActivity.IntentForResult browser = page.started();
        assertEquals(BrowserActivity.class.getName(), browser.intent.getComponent().getClassName());
        Bundle end = new Bundle();
        end.putString("end_url", "https://example.org/done");
        // The browser's result carries its end URL in a Bundle under "data"; the reply pairs it
        // with the id passed to open_browser, here 7.
        page.deliver(browser, 50005, new Intent().putExtra("data", end));
        JSONObject closed = page.await("browser_closed");
        assertEquals(7, closed.getInt("id"));
        assertEquals("https://example.org/done", closed.getString("end_url"));

        page.trigger("play_video", "{\"id\":3,\"url\":\"" + page.backend.base + "/web/videos/3.mp4\"}");
        ShadowActivity.IntentForResult player = page.started();
        Bundle changed = new Bundle();
        changed.putString("data", "{\"id\":3,\"views\":1}");
        // The player's result carries the updated video JSON as a string, which is forwarded as
        // video_updated.
        page.deliver(player, 1, new Intent().putExtra("data", changed));
        assertEquals(1, page.await("video_updated").getInt("views"));

        handles(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/")), "org.example.browser");
        page.trigger("open_url", "{\"url\":\"https://example.org/\"}");
        // open_url starts a VIEW intent synchronously for the registered handler.
        assertEquals("https://example.org/", shadowOf(page.activity).getNextStartedActivity().getDataString());

        // The store link is the market details URI for this app's own package.
        handles(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + page.activity.getPackageName())), "org.example.store");
        page.trigger("open_store", "{\"id\":1,\"profile_id\":2,\"user_id\":3,\"content_rating\":0,\"video_count\":4,"
                + "\"profile\":{\"id\":2,\"name\":\"p\"},\"owner\":{\"id\":3,\"name\":\"o\"}}");
        // The store launch is posted, so the looper must run before an intent appears.
        page.idle();
        assertTrue(shadowOf(page.activity).getNextStartedActivity().getDataString().startsWith("market://details"));

        PackageInfo game = new PackageInfo();
        game.packageName = "org.example.game";
        packages().installPackage(game);
        // Launching needs both an installed package and a launcher activity for it.
        handles(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("org.example.game"), "org.example.game");
        page.trigger("start_bundle", "{\"bundle\":\"org.example.game\"}");
        page.idle();
        assertEquals("org.example.game", shadowOf(page.activity).getNextStartedActivity().getComponent().getPackageName());

        page.trigger("open_editor_with_session", "{\"id\":\"s1\"}");
        // The editor opens with the session id from the argument.
        assertEquals("s1", page.started().intent.getStringExtra("sessionId"));
        page.trigger("open_galvera", "{\"path\":\"/videos\"}");
        page.idle();
        // The path is appended to the backend's /web base and loaded in the page's own web view.
        assertTrue(shadowOf(page.webView()).getLastLoadedUrl().startsWith(page.backend.base + "/web/videos"));

        page.trigger("show_action_list", "{\"title\":\"Share\",\"buttons\":[\"Mail\",\"Cancel\"],\"cancel_index\":1}");
        page.idle();
        // find returns the first Button in the dialog, the "Mail" one, so the reply carries index
        // 0.
        Button second = WebAppPage.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class);
        assertNotNull(second);
        second.performClick();
        assertEquals(0, page.await("action_list_button_clicked").getInt("index"));

        page.trigger("copy_to_clipboard", "{\"text\":\"copied\"}");
        ClipboardManager clipboard = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        page.trigger("prefetch", "\"\"");
        // Prefetching loads the web app's start path from the backend in the background.
        page.until("start page prefetched", () -> page.backend.requests.contains("GET /web/"));
        page.trigger("log", "{\"text\":\"hello\"}");
        // Page logs go to the "Galvera" tag, with a " :: JSLOG: " marker before the text.
        assertTrue(ShadowLog.getLogsForTag("Galvera").stream().anyMatch(log -> log.msg.endsWith(" :: JSLOG: hello")));
        page.trigger("pong", "{}");
        page.trigger("sidemenu_data", "[{\"title\":\"Home\",\"url\":\"/\"}]");
        View menuButton = page.activity.findViewById(R.id.galveraNativeOverlaySideMenu);
        page.trigger("show_native_overlay", "{\"visible\":false}");
        page.idle();
        // The overlay flag switches the side menu button between GONE and VISIBLE once the posted
        // change runs.
        assertEquals(View.GONE, menuButton.getVisibility());
        page.trigger("show_native_overlay", "{\"visible\":true}");
        page.idle();
        assertEquals(View.VISIBLE, menuButton.getVisibility());
        // The remaining events are only required to run without throwing.
        page.trigger("sidemenu_toggle", "{}");
        page.trigger("topbar_data", "{\"mode\":\"label\",\"label\":\"Galvera\"}");
        page.trigger("show_native_topbar", "{\"visible\":false}");
        page.trigger("set_fullscreen", "{\"fullscreen\":true}");
        page.trigger("close_webview", "{}");
        page.idle();
    }

    @Test
    public void sessionsAreListedLookedUpUpdatedAndThumbnailed() throws Exception {
        // The looper runs before the session opens, so the await below sees the event from opening
        // it.
        page.idle();
        SessionManager.open();
        Session session = SessionManager.getActiveSession();
        String thumbnail = session.getItemPath(ItemType.THUMBNAIL);
        try (OutputStream out = new FileOutputStream(thumbnail)) {
            // A real JPEG at the thumbnail path is what session_thumbnail_url encodes into the
            // data URL.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String id = session.sessionId;
        // Opening a session announces it to the page, together with its files.
        assertTrue(page.await("session:" + id).has("files"));
        page.idle();

        page.trigger("list_sessions", "\"\"");
        assertTrue(page.await("session_list").getJSONArray("sessions").toString().contains(id));
        page.trigger("lookup_session", "{\"id\":\"" + id + "\"}");
        assertEquals(id, page.await("session:" + id).getString("id"));
        page.trigger("update_session", "{\"id\":\"" + id + "\",\"persist\":true,\"data\":{\"client_metadata\":{\"title\":\"Run\"}}}");
        assertEquals("Run", page.await("session:" + id).getJSONObject("client_metadata").getString("title"));
        assertEquals("Run", session.clientMetadata.getString("title"));
        // With persist set, the client metadata is written to the session's session.json under the
        // data directory.
        assertTrue(new String(Files.readAllBytes(Paths.get(FileUtils.getDataDirectory(), "sessions", id, "session.json"))).contains("\"title\":\"Run\""));
        page.trigger("session_thumbnail_url", "{\"id\":\"" + id + "\"}");
        assertTrue(page.await("session_thumbnail:" + id).getString("thumbnail_url").startsWith("data:image/jpg;base64, "));

        page.trigger("lookup_session", "{\"id\":\"gone\"}");
        // Unknown ids answer with "not found", and the thumbnail answers under its own error
        // event.
        assertEquals("not found", page.await("session:gone").getString("error"));
        page.trigger("session_thumbnail_url", "{\"id\":\"gone\"}");
        assertEquals("not found", page.await("session_thumbnail_error:gone").getString("error"));
    }

    @Test
    public void mailIsSharedThroughTheChooser() throws Exception {
        page.trigger("send_mail", "{\"recipients\":\"a@b.c\",\"subject\":\"Look\",\"body\":\"My run\"}");
        ShadowActivity.IntentForResult chooser = page.started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The mail intent is wrapped in a chooser; the subject travels on the inner intent.
        Intent mail = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Look", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // RESULT_OK is reported as "sent".
        page.deliver(chooser, Activity.RESULT_OK, null);
        assertEquals("sent", page.await("send_mail").getString("result"));
    }

    @Test
    public void imagesFromGalleryAndCameraReachThePageAsDataUrls() throws Exception {
        page.trigger("select_image", "{\"scale\":0.5,\"quality\":80}");
        ShadowActivity.IntentForResult gallery = page.started();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/1");
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The picked URI serves a real JPEG so the bridge can decode, scale and recompress it.
        shadowOf(page.activity.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(jpeg.toByteArray()));
        page.deliver(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        JSONObject selected = page.await("image_selected");
        assertEquals("ok", selected.getString("status"));
        assertTrue(selected.getString("data").startsWith("data:image/jpg;base64, "));

        page.trigger("take_photo", "{}");
        ShadowActivity.IntentForResult camera = page.started();
        // The camera writes to the URI in the "output" extra; here the test writes the JPEG there
        // itself.
        Uri output = camera.intent.getParcelableExtra("output");
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            out.write(jpeg.toByteArray());
        }
        page.deliver(camera, Activity.RESULT_OK, null);
        assertEquals("ok", page.await("image_selected").getString("status"));
        // The photo file is removed once it has been sent to the page.
        assertFalse(FileUtils.exists(output.getPath()));

        page.trigger("take_photo", "{}");
        // A cancelled camera gives "cancelled" without any file.
        page.deliver(page.started(), Activity.RESULT_CANCELED, null);
        assertEquals("cancelled", page.await("image_selected").getString("status"));
    }

    @Test
    public void analyticsEventsAreSentToTheirPath() throws Exception {
        page.trigger("send_analytics_event", "{\"path\":\"/events\",\"events\":[{\"name\":\"open\"},{\"name\":\"share\"}]}");
        // Both events go in one request to the given path, tagged with the session id.
        page.until("events posted", () -> page.backend.events.size() == 1);
        JSONObject posted = page.backend.events.get(0);
        assertEquals(com.galvera.Galvera.communication.SessionManager.getSessionId(), posted.getString("session_id"));
        assertEquals("share", posted.getJSONArray("events").getJSONObject(1).getString("name"));
    }

    @Test
    public void nativeTextAndDateInputAnswerTheFocusedField() throws Exception {
        WebView web = page.webView();
        // The web view exposes the input extension under "everyplayinput".
        GalveraWebViewInputExtensions input = (GalveraWebViewInputExtensions) shadowOf(web).getJavascriptInterface("everyplayinput");
        input.textInput("4", "old", "text", "Name", "Done");
        ShadowActivity.IntentForResult started = page.started();
        assertEquals(GalveraTextInputActivity.class.getName(), started.intent.getComponent().getClassName());
        Bundle typed = new Bundle();
        typed.putString("input", "it's new");
        page.deliver(started, Activity.RESULT_OK, new Intent().putExtra("data", typed));
        // The typed text comes back through the field's callback, with the apostrophe escaped and
        // -1 as the second argument.
        page.until("text callback", () -> page.scripts().contains("javascript:window['textinput_cb_4']('it\\'s new', -1);"));

        input.datePicker("5", 2024, 2, 5);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The chosen year, month and day reach the callback exactly as the dialog holds them.
        picker.updateDate(2025, 0, 31);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        page.until("date callback", () -> page.scripts().contains("javascript:window['datepicker_cb_5'](2025,0,31);"));
    }

    @Test
    public void badJsonAndUnknownEventsAreRefused() throws Exception {
        // Malformed JSON, an unknown event, a name close to a known one, a null name and an array
        // where an object is expected all make trigger return false.
        assertFalse(page.bridge.trigger("log", "{not json"));
        assertFalse(page.bridge.trigger("no_such_event", "{}"));
        assertFalse(page.bridge.trigger("ap_convert", "{}"));
        assertFalse(page.bridge.trigger(null, "{}"));
        assertFalse(page.bridge.trigger("open_url", "[1]"));
        // A bridge built with null still handles events such as pong.
        GalveraWebAppBridge withoutMenu = new GalveraWebAppBridge(null);
        assertTrue(withoutMenu.trigger("pong", "{}"));
        withoutMenu.destroy();
    }
}
