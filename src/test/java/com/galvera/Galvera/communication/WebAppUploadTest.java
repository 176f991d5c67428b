/*
 * Tests the upload path from page request to backend storage: the page asks to upload a recorded
 * session, and the backend must end with the same bytes. Before each test a session is opened with
 * a 300000-byte screen file and a 3-byte thumbnail, then stopped. Tests inject partial acceptance
 * or server errors through the backend and check the retries, the request count and the events the
 * page sees.
 */
package com.galvera.Galvera.communication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galvera.Galvera.R;
import com.galvera.Galvera.core.session.ItemType;
import com.galvera.Galvera.core.session.Session;
import com.galvera.Galvera.core.session.SessionManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebAppPage.RecordingWebView.class)
public class WebAppUploadTest {
    WebAppPage page;
    Session session;
    /**
     * Filled from Random(1), so the content is the same on every run and any truncated or
     * reordered upload fails the byte comparison.
     */
    byte[] screen = new byte[300000];

    @Before
    public void open() throws Exception {
        page = new WebAppPage();
        // Lets the activity's startup work on the main looper finish before a session is opened.
        page.idle();
        SessionManager.open();
        session = SessionManager.getActiveSession();
        new Random(1).nextBytes(screen);
        try (FileOutputStream out = new FileOutputStream(session.getItemPath(ItemType.SCREEN))) {
            out.write(screen);
        }
        try (FileOutputStream out = new FileOutputStream(session.getItemPath(ItemType.THUMBNAIL))) {
            out.write(new byte[] {1, 2, 3});
        }
        // The session is stopped only after both files are written, so the upload sees them
        // complete.
        session.stopRecording();
    }

    @After
    public void close() {
        page.close();
    }

    JSONObject uploadedSession() throws Exception {
        String id = session.sessionId;
        // Each session:<id> event is a progress update. The loop skips them until status is
        // COMPLETED, and stops with await's failure if none completes within 15 s.
        for (JSONObject update = page.await("session:" + id); ; update = page.await("session:" + id)) {
            if (update.getJSONObject("upload").getString("status").equals("COMPLETED")) {
                return update;
            }
        }
    }

    int filePuts() {
        int puts = 0;
        for (String request : page.backend.requests) {
            // Counts every request to a files endpoint, including range queries, which is why the
            // retry tests expect 4 for two files.
            puts += request.endsWith("/files") ? 1 : 0;
        }
        return puts;
    }

    @Test
    public void recordedSessionIsCreatedAndEachFileUploaded() throws Exception {
        page.trigger("upload_session", "{\"id\":\"" + session.sessionId + "\"}");
        JSONObject video = page.await("session_video_info:" + session.sessionId);
        assertEquals(page.backend.base + "/web/videos/" + session.sessionId, video.getString("url"));
        // Both files must be declared when the session is created, in this order, before any file
        // upload.
        assertEquals("[\"screen\",\"thumbnail\"]", page.backend.sessions.get(session.sessionId).getJSONArray("files").toString());
        uploadedSession();
        assertArrayEquals(screen, page.backend.file(session.sessionId, "screen"));
        assertArrayEquals(new byte[] {1, 2, 3}, page.backend.file(session.sessionId, "thumbnail"));
    }

    @Test
    public void brokenUploadIsRetriedAndResumedFromTheRangeTheServerHolds() throws Exception {
        // The backend keeps only the first 100000 of the 300000 screen bytes on the first attempt.
        // The upload then has to ask which range arrived and send the remaining 200000.
        page.backend.acceptBytes = 100000;
        page.trigger("upload_session", "{\"id\":\"" + session.sessionId + "\"}");
        uploadedSession();
        assertArrayEquals(screen, page.backend.file(session.sessionId, "screen"));
        assertEquals("thumbnail, broken screen, range query, rest of screen", 4, filePuts());
    }

    @Test
    public void fileAnsweredWithAServerErrorIsRetriedFromTheRangeTheServerHolds() throws Exception {
        // Fails one request to the files path with 500. The client must then ask for the held
        // range and resend, which adds two requests to the usual two.
        page.backend.failNext("/api/sessions/" + session.sessionId + "/files", 500, 1);
        page.trigger("upload_session", "{\"id\":\"" + session.sessionId + "\"}");
        uploadedSession();
        assertArrayEquals(screen, page.backend.file(session.sessionId, "screen"));
        assertEquals("refused file, range query, file, other file", 4, filePuts());
    }

    @Test
    public void failedSessionCreationReachesThePage() throws Exception {
        // A single 503 on session creation. The error text reaching the page must include the
        // status.
        page.backend.failNext("/api/sessions", 503, 1);
        page.trigger("upload_session", "{\"id\":\"" + session.sessionId + "\"}");
        assertTrue(page.await("session_upload_error:" + session.sessionId).getString("error").contains("503"));
        // The label update is posted to the main looper, so it is run before the view is read.
        page.idle();
        assertEquals("Upload failed", ((TextView) page.activity.findViewById(R.id.socialTopBarCenterLabel)).getText().toString());
    }
}
