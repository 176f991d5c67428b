/*
 * Runs the account events of the web app bridge through WebAppPage, which opens the bridge's page
 * against a local backend. Events are sent with trigger, and the page's replies are awaited with
 * await. The flow covers authorizing, reading and renaming the user, adding a connection through a
 * ConnectActivity, listing connections and deauthorizing, then the refusal paths. The
 * RecordingWebView shadow keeps every script the page receives, which is how the auth page's
 * injection is observed.
 */
package com.galvera.Galvera.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.galvera.Galvera.account.AccessTokenStore;
import com.galvera.Galvera.account.AccountStore;
import com.galvera.Galvera.view.auth.AuthorizeActivity;
import com.galvera.Galvera.view.auth.ConnectActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebAppPage.RecordingWebView.class)
public class WebAppAccountTest {
    WebAppPage page;

    @Before
    public void open() throws Exception {
        // A fresh page per test; close in @After releases it even when a test fails.
        page = new WebAppPage();
    }

    @After
    public void close() {
        page.close();
    }

    @Test
    public void authorizeReadUserConnectListAndDeauthorize() throws Exception {
        String token = page.authorize();
        // The stored token is announced to the page right after authorizing.
        assertEquals(token, page.await("account_store_did_change").getString("access_token"));
        assertTrue(AccessTokenStore.hasToken());

        page.trigger("authorized_user", "{}");
        assertEquals(token, page.await("authorized_user").getString("access_token"));
        // The user info comes from the backend's /me asynchronously, so the test polls for it.
        page.until("user info read from /me", () -> AccountStore.getAccount().userInfo != null);
        assertEquals("Local User", AccountStore.getAccount().userInfo.data.getString("name"));

        page.trigger("update_user_info", "{\"name\":\"Renamed\"}");
        // The update applies synchronously to the stored account.
        assertEquals("Renamed", AccountStore.getAccount().userInfo.data.getString("name"));

        page.trigger("add_connection", "{\"service\":\"twitter\"}");
        ShadowActivity.IntentForResult started = page.started();
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class, started.intent).setup().get();
        WebView web = WebAppPage.find(connect.getWindow().getDecorView(), WebView.class);
        page.until("connect page loaded", () -> shadowOf(web).getLastLoadedUrl() != null);
        // The connect page's URL answers with a redirect; redirects are turned off so the Location
        // header can be handed to the page's client, which must claim it.
        HttpURLConnection social = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        social.setInstanceFollowRedirects(false);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, social.getHeaderField("Location")));
        // Delivering the ConnectActivity's result is what completes the add_connection reply.
        page.deliver(started, connect);
        JSONObject added = page.await("add_connection");
        assertTrue(added.getBoolean("success"));

        page.trigger("list_connections", "{\"reload\":true}");
        assertEquals("twitter", page.await("connection_list").getJSONArray("connections").getJSONObject(0).getString("service"));

        page.trigger("deauthorize_user", "\"\"");
        // After deauthorizing, the change is announced with an error, and connection listing
        // refuses without a token.
        assertEquals("not authorized", page.await("account_store_did_change").getString("error"));
        assertFalse(AccessTokenStore.hasToken());
        page.trigger("list_connections", "\"\"");
        assertEquals("not logged in", page.await("connection_list").getString("error"));
    }

    @Test
    public void refusedCodeAndUnknownTokenReachThePageAsErrors() throws Exception {
        page.trigger("authorize_user", "\"\"");
        ShadowActivity.IntentForResult started = page.started();
        AuthorizeActivity auth = Robolectric.buildActivity(AuthorizeActivity.class, started.intent).setup().get();
        WebView web = WebAppPage.find(auth.getWindow().getDecorView(), WebView.class);
        JsAuthBridge authInterface = (JsAuthBridge) shadowOf(web).getJavascriptInterface("auth");
        // The client injects the auth interface's script when the page finishes loading.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        page.until("auth page gets window.auth", () -> ((WebAppPage.RecordingWebView) Shadow.extract(web)).scripts
                .contains("javascript:" + authInterface.script));
        // A custom-scheme redirect carries a code the backend never issued, so the token exchange
        // fails and the activity finishes.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "x-galvera://authorize?code=forged");
        page.until("token refused", () -> auth.isFinishing());
        page.deliver(started, auth);
        // The backend's refusal reaches the page inside the error text.
        assertTrue(page.await("user_authorized").getString("error").contains("invalid_grant"));
        assertFalse(AccessTokenStore.hasToken());

        String token = page.authorize();
        // Only the next request to the connections path fails, with 401, and that status appears
        // in the page's error.
        page.backend.failNext("/api/me/connections", 401, 1);
        page.trigger("list_connections", "{}");
        assertTrue(page.await("connection_list").getString("error").contains("401"));

        page.trigger("authorized_user", "\"\"");
        assertEquals(token, page.await("authorized_user").getString("access_token"));
        // This SessionManager is the communication package's; its id must change when the
        // identifier is reset.
        String analyticsId = SessionManager.getSessionId();
        page.trigger("reset_identifier", "\"\"");
        assertFalse(AccessTokenStore.hasToken());
        assertFalse(analyticsId.equals(SessionManager.getSessionId()));
        page.trigger("authorized_user", "\"\"");
        // After the reset, authorized_user answers with an empty object.
        assertEquals(0, page.await("authorized_user").length());
    }
}
