/*
 * Plays the web app's part against the backend. The page authorizes, then one session is opened,
 * given a screen file and stopped, and the page asks for the session list and an upload of that
 * session. It waits on each event in turn and finally prints every event script the page received
 * and the byte count the backend stored.
 */
package com.galvera.Galvera;

import com.galvera.Galvera.communication.WebAppPage;
import com.galvera.Galvera.core.session.ItemType;
import com.galvera.Galvera.core.session.Session;
import com.galvera.Galvera.core.session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

/**
 * The web app's part against the backend stand-in: authorize, list sessions, upload one recorded
 * session; prints the events the page receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebAppPage.RecordingWebView.class)
public class GalveraWebAppExample {
    /**
     * Event scripts start with this prefix; the payload is everything after it except the closing
     * character.
     */
    static final String EVENT = "javascript:window.webview_events.process(";

    @Test
    public void webAppAuthorizesListsAndUploads() throws Exception {
        WebAppPage page = new WebAppPage();
        try {
            System.out.println("backend stand-in at " + page.backend.base);
            page.authorize();

            // Lets the authorization finish before a session is opened.
            page.idle();
            SessionManager.open();
            Session session = SessionManager.getActiveSession();
            // Writes 64 KiB of zero bytes as the session's screen item, so the upload has content
            // whose size the backend can report.
            try (FileOutputStream out = new FileOutputStream(session.getItemPath(ItemType.SCREEN))) {
                out.write(new byte[64 * 1024]);
            }
            session.stopRecording();

            // The empty JSON string "" is the payload of list_sessions.
            page.trigger("list_sessions", "\"\"");
            page.await("session_list");
            page.trigger("upload_session", "{\"id\":\"" + session.sessionId + "\"}");
            page.await("session_video_info:" + session.sessionId);
            // Each await returns the next update for the session, so the empty body only consumes
            // updates until the upload status reads COMPLETED.
            while (!page.await("session:" + session.sessionId).getJSONObject("upload").getString("status").equals("COMPLETED")) {
                // each update until the upload completes
            }
            for (String script : page.scripts()) {
                if (script.startsWith(EVENT)) {
                    // Removes the prefix and the final character and cuts anything longer than 200
                    // characters, adding "..." after it.
                    String event = script.substring(EVENT.length(), script.length() - 1);
                    System.out.println("page received: " + (event.length() > 200 ? event.substring(0, 200) + "..." : event));
                }
            }
            System.out.println("backend holds " + page.backend.file(session.sessionId, "screen").length
                    + " bytes of the screen recording of session " + session.sessionId);
        } finally {
            // Closed in finally so the page and its backend are released even when an await or
            // assertion fails.
            page.close();
        }
    }
}
