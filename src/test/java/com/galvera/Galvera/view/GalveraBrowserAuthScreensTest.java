/*
 * Drives the in-app browser, authorize and connect screens under Robolectric against the loopback
 * backend. Each test triggers a launcher or AccountStore call, uses Screens.next to pick up the
 * screen it started from the hub, and drives that screen's web view through the shadow's
 * WebViewClient and JavaScript interfaces. Screens.giveBack then hands the finished screen to the
 * hub. The test reads the code and data from a Screens.Result, or the text the account listeners
 * left in the shared outcome slot. After every test the store is deauthorized and the backend
 * stopped, so each test starts without a login.
 */
package com.galvera.Galvera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.galvera.Galvera.R;
import com.galvera.Galvera.account.Account;
import com.galvera.Galvera.account.AccountListener;
import com.galvera.Galvera.account.AccountStore;
import com.galvera.Galvera.account.ComponentHost;
import com.galvera.backend.GalveraBackend;
import com.galvera.Galvera.config.Config;
import com.galvera.Galvera.communication.JsAuthBridge;
import com.galvera.Galvera.view.MainThreadLauncher.OpenType;
import com.galvera.Galvera.view.auth.AuthorizeActivity;
import com.galvera.Galvera.view.auth.ConnectActivity;
import com.galvera.Galvera.view.browser.BrowserActivity;
import com.galvera.Galvera.view.browser.GalveraBrowserCloseJavascriptInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The in-app browser, OAuth authorize and add-connection screens, opened from the social hub as
 * the web app opens them, against the loopback backend.
 */
@RunWith(RobolectricTestRunner.class)
public class GalveraBrowserAuthScreensTest {
    private GalveraBackend backend;
    private FullscreenActivity social;
    /**
     * Single slot written by both listeners below, so an assertion sees only the last outcome
     * reported. It is a one-element array because the anonymous classes need a final reference
     * they can still write through.
     */
    private final String[] outcome = {null};

    /**
     * Listener handed to AccountStore.authorize. The token it records is compared later with the
     * access_token in the authorize screen's result.
     */
    private final AccountListener login = new AccountListener() {
        @Override
        public boolean onLogin(Account account) {
            outcome[0] = "login " + account.accessToken;
            return true;
        }

        @Override
        public boolean onError(Exception error) {
            outcome[0] = "error " + error.getMessage();
            return true;
        }
    };

    /**
     * Host handed to AccountStore.addConnection. The loop over connect endings compares what it
     * records with "connected" or an error text.
     */
    private final ComponentHost connect = new ComponentHost() {
        @Override
        public boolean onSuccess() {
            outcome[0] = "connected";
            return true;
        }

        @Override
        public boolean onError(Exception error) {
            outcome[0] = "error " + error.getMessage();
            return true;
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = GalveraBackend.start();
        // The hub is the screen that the browser, authorize and connect screens are started from,
        // so Screens.next looks for them on it.
        social = Screens.open(FullscreenActivity.class, new Intent().putExtra("url", backend.base + "/web/app"));
    }

    @After
    public void tearDown() {
        // Clearing the stored login here is why the refusal case, in its own test, runs without a
        // token.
        AccountStore.deauthorize();
        backend.stop();
    }

    private static GalveraWebView web(Activity activity, int id) {
        return (GalveraWebView) activity.findViewById(id);
    }

    private BrowserActivity browser(String url, Screens.Result result) {
        // Passes id 7, which every end result must carry back, the Cancel label, and the end
        // prefix that shouldOverrideUrlLoading matches. The remaining flags are passed as they
        // stand.
        MainThreadLauncher.openBrowser(url, 7, "Cancel", OpenType.NEW_ACTIVITY, true, false, "x-galvera://end", result);
        return Screens.next(social, BrowserActivity.class);
    }

    private static String pageFinished(BrowserActivity browser, String url) {
        GalveraWebView page = web(browser, R.id.galveraBrowserWebView);
        // Robolectric loads nothing, so onPageFinished is fired by hand. Idling then lets the
        // script the browser injects on finish become the last evaluated one, which is returned.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        Screens.idle();
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    /** What the authorize page does: the server redirects to redirect_uri with a code. */
    private static String redirectOf(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the backend's Location header, the redirect_uri with a
        // code, is read. The test then feeds it to the authorize screen as if the page had
        // navigated there.
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        return location;
    }

    private AuthorizeActivity authorize() {
        // Starts the authorize screen from the hub. The login listener only hears the result after
        // the screen is given back.
        AccountStore.authorize(login);
        return Screens.next(social, AuthorizeActivity.class);
    }

    private ConnectActivity connect() {
        // Starts the connect screen for the twitch service. In the last test, which has no login,
        // this request is refused.
        AccountStore.addConnection("twitch", connect);
        return Screens.next(social, ConnectActivity.class);
    }

    @Test
    public void browserShowsThePageAndEndsAtTheEndPrefixOrThePagesWindowClose() throws Exception {
        Screens.Result result = new Screens.Result();
        BrowserActivity browser = browser(backend.base + "/web/help", result);
        GalveraWebView page = web(browser, R.id.galveraBrowserWebView);
        assertEquals(backend.base + "/web/help", shadowOf(page).getLastLoadedUrl());
        assertEquals("Galvera", ((TextView) browser.findViewById(R.id.socialTopBarCenterLabel)).getText().toString());
        // The user agent must not contain the " wv" token that Android WebView adds to its
        // default.
        assertFalse(page.getSettings().getUserAgentString().contains(" wv"));

        WebViewClient client = shadowOf(page).getWebViewClient();
        // Ordinary pages load in place. Only a URL starting with the end prefix is taken over,
        // ending the screen with 50005, the screen id and that URL.
        assertFalse(client.shouldOverrideUrlLoading(page, backend.base + "/web/next"));
        assertTrue(client.shouldOverrideUrlLoading(page, "x-galvera://end?ok=1"));
        Screens.giveBack(social, browser);
        assertEquals(50005, result.code);
        assertEquals(7, result.data.getInt("id"));
        assertEquals("x-galvera://end?ok=1", result.data.getString("end_url"));

        browser = browser(backend.base + "/web/form", result);
        // On finish the browser injects a script that sends the page's data through
        // ext_window.close. Calling that interface directly stands for the page doing so. The
        // screen then ends with 50006, the JSON string, and the current page as end_url.
        assertTrue(pageFinished(browser, backend.base + "/web/form").contains("ext_window.close(JSON.stringify(data))"));
        ((GalveraBrowserCloseJavascriptInterface) shadowOf(web(browser, R.id.galveraBrowserWebView))
                .getJavascriptInterface("ext_window")).close("{\"score\":3}");
        Screens.giveBack(social, browser);
        assertEquals(50006, result.code);
        assertEquals("{\"score\":3}", result.data.getString("data"));
        assertEquals(backend.base + "/web/form", result.data.getString("end_url"));

        // Closing from the top bar also ends with the current page.
        browser = browser(backend.base + "/web/more", result);
        browser.findViewById(R.id.socialTopBarCloseButton).performClick();
        Screens.giveBack(social, browser);
        assertEquals(50005, result.code);
        assertEquals(backend.base + "/web/more", result.data.getString("end_url"));

        // Back is the page's when its goBack() answers false; otherwise, with no history, it closes.
        browser = browser(backend.base + "/web/help", result);
        // The page's goBack answer comes back through the callback bridge, so the browser waits
        // for it before deciding whether to finish.
        back(browser, "false");
        assertFalse(browser.isFinishing());
        back(browser, "true");
        Screens.giveBack(social, browser);
        assertEquals(50005, result.code);
    }

    /** Presses Back and gives the page's answer to the script it was sent. */
    private static void back(Activity screen, String answer) throws Exception {
        // The browser and the auth screens use different web view ids, so the instanceof check
        // picks which one receives the script.
        GalveraWebView page = web(screen, screen instanceof BrowserActivity ? R.id.galveraBrowserWebView : R.id.galveraAuthWebView);
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Screens.idle();
        // Back sends the page a script calling everyplaycallback.callback with a numeric request
        // id. The id is read out so the answer reaches that request; a script with callback(3,
        // gives id 3.
        Matcher id = Pattern.compile("everyplaycallback\\.callback\\((\\d+),").matcher(shadowOf(page).getLastEvaluatedJavascript());
        assertTrue(id.find());
        Object bridge = shadowOf(page).getJavascriptInterface("everyplaycallback");
        // The bridge's class is not visible here, so callback(int, String) is looked up and
        // invoked by reflection, with setAccessible set before the call.
        Method callback = bridge.getClass().getMethod("callback", int.class, String.class);
        callback.setAccessible(true);
        callback.invoke(bridge, Integer.parseInt(id.group(1)), answer);
        // Idling again runs any work the answer posted before the caller checks isFinishing.
        Screens.idle();
    }

    @Test
    public void browserToolbarNavigatesAndSharesByCopyOrOpenInBrowser() {
        String url = backend.base + "/web/help";
        BrowserActivity browser = browser(url, new Screens.Result());
        GalveraWebView page = web(browser, R.id.galveraBrowserWebView);
        // Two history entries give the page something to go back and forward over. Each toolbar
        // button is checked by the shadow's invocation counters rather than by the page shown.
        shadowOf(page).pushEntryToHistory(url);
        shadowOf(page).pushEntryToHistory(backend.base + "/web/next");
        browser.findViewById(R.id.galveraBrowserButtonBack).performClick();
        browser.findViewById(R.id.galveraBrowserButtonForward).performClick();
        browser.findViewById(R.id.galveraBrowserButtonRefresh).performClick();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertEquals(1, shadowOf(page).getGoForwardInvocations());
        assertEquals(1, shadowOf(page).getReloadInvocations());

        // Back then forward leaves the browser on the next page, which is shared.
        url = backend.base + "/web/next";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Registers an activity that handles the view intent for the shared page, so the package
        // manager can resolve it.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new android.content.pm.ActivityInfo();
        viewer.activityInfo.packageName = "org.example.viewer";
        viewer.activityInfo.name = "Viewer";
        shadowOf(browser.getPackageManager()).addResolveInfoForIntent(view, viewer);
        // Option 0 copies the page address to the clipboard, and option 1, labelled Open in
        // browser, starts a view intent. Each share click opens a fresh action list dialog.
        for (int option = 0; option < 2; option++) {
            browser.findViewById(R.id.galveraBrowserButtonShare).performClick();
            ViewGroup buttons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.actionlistButtonContainer);
            assertEquals("Open in browser", ((Button) buttons.getChildAt(1)).getText().toString());
            buttons.getChildAt(option).performClick();
        }
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent opened = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
    }

    @Test
    public void authorizeExchangesTheCodeThenConnectAddsAServiceAndTheBrowserGetsTheToken() throws Exception {
        final AuthorizeActivity auth = authorize();
        GalveraWebView page = web(auth, R.id.galveraAuthWebView);
        String url = shadowOf(page).getLastLoadedUrl();
        // The authorize URL comes from the backend with the configured client id and
        // response_type=code, so the backend's redirect carries an authorization code.
        assertTrue(url, url.startsWith(backend.base + "/oauth/authorize?"));
        assertTrue(url, url.contains("client_id=" + Config.get("kGalveraClientIdKey")));
        assertTrue(url, url.contains("response_type=code"));
        assertEquals(auth.getString(R.string.galvera_app_name),
                ((TextView) auth.findViewById(R.id.socialTopBarCenterLabel)).getText().toString());
        // the page titles itself through window.auth
        JsAuthBridge bridge = (JsAuthBridge) shadowOf(page).getJavascriptInterface("auth");
        // The bridge's script defines window.auth.setTitle. Calling ai_setTitle directly stands
        // for the page, and the label changes only after idling.
        assertTrue(bridge.script.contains("window.auth.setTitle = "));
        bridge.ai_setTitle("Sign in");
        Screens.idle();
        assertEquals("Sign in", ((TextView) auth.findViewById(R.id.socialTopBarCenterLabel)).getText().toString());

        // The redirect target is handed to the screen as a navigation, which the screen takes
        // over. The code is then exchanged while Screens.until waits for the screen to finish with
        // code 2.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirectOf(url)));
        Screens.until(auth::isFinishing);
        assertEquals(2, shadowOf(auth).getResultCode());
        Screens.giveBack(social, auth);
        // The result bundle holds the token response as a JSON string. Its access_token must equal
        // the one the login listener recorded.
        String token = new JSONObject(shadowOf(auth).getResultIntent().getBundleExtra("data").getString("data")).getString("access_token");
        assertEquals("login " + token, outcome[0]);

        // The connect page ends at its x-galvera: redirect (success=1 or not), or is closed or left with Back.
        String[] ends = {"x-galvera://connect?success=0", "back", null, "x-galvera://connect?success=1"};
        // The three arrays line up by index. A failing redirect gives code 1 and an error, Back
        // and the close button cancel, and a succeeding redirect gives code 2 and connected.
        int[] codes = {1, Activity.RESULT_CANCELED, Activity.RESULT_CANCELED, 2};
        String[] outcomes = {"error success != 0", "error cancelled", "error cancelled", "connected"};
        for (int i = 0; i < ends.length; i++) {
            ConnectActivity connection = connect();
            final GalveraWebView connectPage = web(connection, R.id.galveraAuthWebView);
            // The connect page's URL is not loaded at once, so the test waits until one appears
            // before checking it.
            Screens.until(() -> shadowOf(connectPage).getLastLoadedUrl() != null);
            assertTrue(shadowOf(connectPage).getLastLoadedUrl().startsWith(backend.base + "/socnet/twitch?redirect_uri="));
            if ("back".equals(ends[i])) {
                back(connection, "true");
            } else if (ends[i] != null) {
                assertTrue(shadowOf(connectPage).getWebViewClient().shouldOverrideUrlLoading(connectPage, ends[i]));
            } else {
                connection.findViewById(R.id.socialTopBarCloseButton).performClick();
            }
            Screens.giveBack(social, connection);
            assertEquals(codes[i], shadowOf(connection).getResultCode());
            assertEquals(outcomes[i], outcome[0]);
        }

        // Closed and destroyed before the connections request answers, the screen drops the answer.
        AccountStore.addConnection("twitch", connect);
        // Idling lets the store start the connect screen, so its intent can be taken from the hub
        // and rebuilt as a separately controlled screen.
        Screens.idle();
        Intent started = shadowOf(social).getNextStartedActivityForResult().intent;
        // Closing and destroying happen inside a lock on backend.requests, before the request
        // threads are joined below.
        synchronized (backend.requests) {
            ActivityController<ConnectActivity> closed = Robolectric.buildActivity(ConnectActivity.class, started).setup();
            closed.get().findViewById(R.id.socialTopBarCloseButton).performClick();
            closed.destroy();
        }
        // Joins every thread named GalveraApiRequest, so the late answer has been delivered before
        // the final idle runs any work it posted.
        for (Thread request : Thread.getAllStackTraces().keySet()) {
            if (request.getName().equals("GalveraApiRequest")) {
                request.join();
            }
        }
        Screens.idle();

        // The token goes to the SDK's own host only.
        BrowserActivity browser = browser("https://galvera.com/help", new Screens.Result());
        // The injected getter returns the token on the SDK's host, here reached with a www prefix.
        // A look-alike host whose name only ends the same gets no token.
        assertTrue(pageFinished(browser, "https://www.galvera.com/help").contains("return \"" + token + "\""));
        assertFalse(pageFinished(browser, "https://notgalvera.com/help").contains(token));
    }

    @Test
    public void authorizeAndConnectFailOrCancelWithTheirCodes() throws Exception {
        AuthorizeActivity auth = authorize();
        GalveraWebView page = web(auth, R.id.galveraAuthWebView);
        // A privacy link opens the browser over the login page.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, Config.get("kGalveraPrivacyPolicyURLKey")));
        // The privacy link starts a BrowserActivity for result over the authorize screen, carrying
        // the link in its url extra.
        Screens.idle();
        Intent privacy = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals(BrowserActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(Config.get("kGalveraPrivacyPolicyURLKey"), privacy.getStringExtra("url"));

        // A redirect that carries an error instead of a code ends with code 1 and the error
        // message "no code returned".
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "x-galvera://authorize?error=denied"));
        Screens.giveBack(social, auth);
        assertEquals(1, shadowOf(auth).getResultCode());
        assertEquals("error no code returned", outcome[0]);

        final AuthorizeActivity badCode = authorize();
        page = web(badCode, R.id.galveraAuthWebView);
        // A forged code passes the redirect check, but the backend refuses the exchange with HTTP
        // 400. That error reaches the listener once the background request ends.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "x-galvera://authorize?code=forged"));
        Screens.until(badCode::isFinishing);
        Screens.giveBack(social, badCode);
        assertEquals(1, shadowOf(badCode).getResultCode());
        assertTrue(outcome[0], outcome[0].startsWith("error HTTP 400"));

        auth = authorize();
        // Closing from the top bar gives RESULT_CANCELED and the error text cancelled.
        auth.findViewById(R.id.socialTopBarCloseButton).performClick();
        Screens.giveBack(social, auth);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
        assertEquals("error cancelled", outcome[0]);

        // Without a login the API refuses the connection.
        final ConnectActivity refused = connect();
        // With no login in this test the connection request gets HTTP 401, and the screen finishes
        // on its own with code 1.
        Screens.until(refused::isFinishing);
        Screens.giveBack(social, refused);
        assertEquals(1, shadowOf(refused).getResultCode());
        assertTrue(outcome[0], outcome[0].startsWith("error HTTP 401"));
    }
}
