/*
 * Drives a FullscreenActivity under Robolectric against a local GalveraBackend, playing both the
 * page and the Android host. The constructor starts the backend, clears static singletons and
 * fetches the bridge the page talks through. Tests call trigger for each page call and await for
 * each reply, and idle pumps the main looper and any started upload service in between.
 * RecordingWebView supplies the script log that await scans. The seen set ties trigger and await
 * together, so each event is handed out once and only events after the latest trigger count. close
 * must run after every test to release the activity, the executor and the backend.
 */
package com.galvera.Galvera.communication;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.galvera.Galvera.R;
import com.galvera.Galvera.account.AccountStore;
import com.galvera.Galvera.communication.abtest.AbTests;
import com.galvera.Galvera.communication.upload.UploadService;
import com.galvera.backend.GalveraBackend;
import com.galvera.Galvera.view.FullscreenActivity;
import com.galvera.Galvera.view.auth.AuthorizeActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The web app's side of a Galvera page under Robolectric: a FullscreenActivity against the backend
 * stand-in, its native bridge, the events the page receives, and the host's part (delivering
 * activity results, running the upload service Android would start).
 */
public final class WebAppPage {
    /** Records the scripts run in each web view. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Copy-on-write because upload handlers on the executor thread can make the page evaluate
         * scripts while await and trigger walk this list by index; a plain list could throw
         * ConcurrentModificationException.
         */
        final List<String> scripts = new CopyOnWriteArrayList<String>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Recorded before delegating, so a script still counts when the shadow's own handling
            // does nothing with it.
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * Events reach the page as this call with the event name, a quote, a comma and space, and then
     * the JSON payload. await relies on exactly this prefix.
     */
    private static final String PROCESS = "javascript:window.webview_events.process(\"";
    public final GalveraBackend backend;
    public final FullscreenActivity activity;
    final ActivityController<FullscreenActivity> controller;
    public final GalveraWebAppBridge bridge;
    /** Like an IntentService: one intent at a time, off the main thread. */
    private final ExecutorService services = Executors.newSingleThreadExecutor();
    /**
     * Indexes into scripts() that are already consumed or that predate the last trigger. Set.add
     * returning false is how await skips them.
     */
    private final java.util.Set<Integer> seen = new java.util.HashSet<Integer>();

    public WebAppPage() throws Exception {
        backend = GalveraBackend.start();
        // Clears the static tests field so that state from an earlier test does not reach this
        // activity.
        Field tests = AbTests.class.getDeclaredField("tests");
        tests.setAccessible(true);
        tests.set(null, null);
        // one Application per process on a device: the tracker registers with this test's
        Field tracker = GalveraActivityTracker.class.getDeclaredField("instance");
        tracker.setAccessible(true);
        tracker.set(null, null);
        // setup() takes the activity through create, start and resume, so the web view and bridge
        // exist when the next lines read them.
        controller = Robolectric.buildActivity(FullscreenActivity.class,
                new Intent().putExtra("url", backend.base + "/web/")).setup();
        activity = controller.get();
        // The bridge is the object registered on the web view under the name everyplaynative. A
        // different name gives null here, and trigger then throws.
        bridge = (GalveraWebAppBridge) shadowOf(webView()).getJavascriptInterface("everyplaynative");
    }

    public WebView webView() {
        return activity.findViewById(R.id.galveraNativeOverlayWebView);
    }

    /** The page calls trigger(name, data); the bridge must take it. Later awaits see its answers. */
    public void trigger(String name, String data) {
        // Marks every script so far as seen, so an await after this call cannot return an older
        // event with the same name.
        for (int i = 0; i < scripts().size(); i++) {
            seen.add(i);
        }
        // bridge.trigger returning false means the bridge refused the call, and the assertion
        // reports it under the event name.
        assertTrue(name, bridge.trigger(name, data));
    }

    /** Runs the main looper and the upload service intents Android would run. */
    public void idle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Takes one started service per call. Further intents wait for the next idle, which await
        // and until call every 10 ms.
        final Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        if (started != null) {
            // create() alone is enough because only onHandleIntent is run, reached through
            // reflection since it is protected.
            final UploadService service = Robolectric.buildService(UploadService.class, started).create().get();
            final Method handle = UploadService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            // The single-thread executor keeps upload intents in order and off the main thread.
            // idle returns without waiting for them.
            services.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        handle.invoke(service, started);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
    }

    /** The next event of that name the page receives, waiting up to 15 s. */
    public JSONObject await(String name) throws Exception {
        // For name "x" the prefix ends in x", so a script for "x2" cannot match it.
        String prefix = PROCESS + name + "\", ";
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
            for (int i = 0; i < scripts().size(); i++) {
                String script = scripts().get(i);
                // seen.add both tests and claims the index, so two awaits for the same name return
                // successive events.
                if (script.startsWith(prefix) && seen.add(i)) {
                    // Drops the final character after the payload, the closing of the process
                    // call. Anything else trailing would make the JSON parse fail.
                    return new JSONObject(script.substring(prefix.length(), script.length() - 1));
                }
            }
        }
        // fail throws AssertionError, so the null return is never reached. The message lists every
        // script to show what arrived instead.
        fail("page got no " + name + " event; it got " + scripts());
        return null;
    }

    /** The scripts run in the page so far. */
    public List<String> scripts() {
        return ((RecordingWebView) Shadow.extract(webView())).scripts;
    }

    /** Waits until the condition holds, running the looper. */
    public void until(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Same 15 s polling as await. Each round runs idle first, so the condition sees the
        // results of main-thread and service work.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
            if (condition.call()) {
                return;
            }
        }
        fail(what);
    }

    /** The activity the page's call started for a result. */
    public ShadowActivity.IntentForResult started() throws Exception {
        // Idles first so a request the page made is processed and its startActivityForResult
        // recorded. getNextStartedActivityForResult also removes the request it returns.
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue("an activity was started", started != null);
        return started;
    }

    /** Android hands the child's result back to the page's activity. */
    public void deliver(ShadowActivity.IntentForResult started, Activity child) {
        // Reads the code and intent the child set through setResult.
        deliver(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Android hands an outside app's result back to the page's activity, which resumes. */
    public void deliver(ShadowActivity.IntentForResult started, int resultCode, Intent data) {
        // Pausing before and resuming after follows the device's order, where onActivityResult
        // arrives while the activity is paused and onResume follows.
        controller.pause();
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        controller.resume();
    }

    /**
     * Depth-first search in pre-order that returns root itself when it matches, else the first
     * match among descendants, else null. Leaves that are not ViewGroups end the loop at once.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The page asks to authorize; the user logs in on the OAuth page, whose redirect code the
     * AuthorizeActivity exchanges for a token. Returns the token the page receives.
     */
    public String authorize() throws Exception {
        // The payload is the JSON empty string, not an empty argument.
        trigger("authorize_user", "\"\"");
        ShadowActivity.IntentForResult started = started();
        final AuthorizeActivity auth = Robolectric.buildActivity(AuthorizeActivity.class, started.intent).setup().get();
        WebView web = find(auth.getWindow().getDecorView(), WebView.class);
        // Requests the login page directly with redirects off, so the backend's redirect carrying
        // the code stays in the Location header instead of being followed.
        HttpURLConnection login = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        login.setInstanceFollowRedirects(false);
        // The web view client must claim the redirect by returning true. That is where
        // AuthorizeActivity picks up the code and starts the exchange.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, login.getHeaderField("Location")));
        // The token exchange finishes asynchronously. Only after the activity finishes are its
        // result code and intent final for deliver.
        until("token exchanged", () -> auth.isFinishing());
        deliver(started, auth);
        return await("user_authorized").getString("access_token");
    }

    public void close() {
        // Ends the stored authorization so it cannot leak into the next test.
        AccountStore.deauthorize();
        controller.pause().stop().destroy();
        // shutdownNow interrupts a running upload handler. The backend stops last, after nothing
        // in this process should still call it.
        services.shutdownNow();
        backend.stop();
    }
}
