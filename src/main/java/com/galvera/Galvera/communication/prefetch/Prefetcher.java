/*
 * Downloads the start page on a background thread and keeps its bytes, MIME type and charset in a
 * static map keyed by URL. getCachedResponse removes the entry and wraps it in a
 * WebResourceResponse, so each prefetch serves at most one load. The map is locked on itself
 * because the fetch thread writes while the caller reads. A request that arrives before the
 * download finishes gets null and loads normally, and the late entry waits for the next request of
 * that exact URL.
 */
package com.galvera.Galvera.communication.prefetch;

import android.webkit.WebResourceResponse;

import com.galvera.Galvera.config.Config;
import com.galvera.Galvera.device.DeviceLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Fetches the web app's start page ahead of time; the next web view request for that URL is
 * answered from memory once, then goes to the network again.
 */
public final class Prefetcher {
    /**
     * A hit needs the request URL to equal the key exactly, character for character.
     */
    private static final HashMap<String, Page> pages = new HashMap<String, Page>();

    static final class Page {
        final String mimeType;
        final String encoding;
        final byte[] body;

        Page(String mimeType, String encoding, byte[] body) {
            this.mimeType = mimeType;
            this.encoding = encoding;
            this.body = body;
        }
    }

    /**
     * The start page as NativeOverlayView.loadPage requests it: base web URL, default path and
     * epkey=html.
     */
    static String startPageUrl() {
        // Missing settings become the text "null" in this concatenation rather than throwing.
        String url = Config.get("kGalveraBaseWebUrlKey") + Config.get("kGalveraDefaultPathKey");
        // A default path that already has a query gets "&epkey=html", otherwise "?epkey=html".
        return url + (url.contains("?") ? "&" : "?") + "epkey=html";
    }

    public static void prefetch() {
        final String url = startPageUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        // Any status other than 200 stores nothing, so the web view fetches the
                        // page itself; the finally block still disconnects.
                        if (connection.getResponseCode() != 200) {
                            return;
                        }
                        String mimeType = "text/html";
                        String encoding = "UTF-8";
                        String contentType = connection.getContentType();
                        if (contentType != null) {
                            // "text/html; charset=ISO-8859-1" gives MIME type "text/html" and
                            // encoding "ISO-8859-1". Without a charset parameter, UTF-8 is kept.
                            String[] parts = contentType.split(";");
                            mimeType = parts[0].trim();
                            for (int i = 1; i < parts.length; i++) {
                                String part = parts[i].trim();
                                if (part.toLowerCase().startsWith("charset=")) {
                                    // substring(8) skips the eight characters of "charset=";
                                    // quotes around the value are kept as they are.
                                    encoding = part.substring(8);
                                }
                            }
                        }
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        InputStream in = connection.getInputStream();
                        byte[] buffer = new byte[8192];
                        // Reads until read returns -1 at the end of the stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                        in.close();
                        synchronized (pages) {
                            // A second prefetch of the same URL replaces an earlier page that was
                            // never claimed.
                            pages.put(url, new Page(mimeType, encoding, body.toByteArray()));
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // A failure is only logged and stores no entry, so the web view loads the page
                    // from the network.
                    DeviceLog.warn("Prefetch of " + url + " failed: " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * The prefetched page for url, or null to let the web view load it.
     */
    public static WebResourceResponse getCachedResponse(String url) {
        Page page;
        synchronized (pages) {
            // remove, not get, is what makes a cached page single-use.
            page = pages.remove(url);
        }
        if (page == null) {
            return null;
        }
        return new WebResourceResponse(page.mimeType, page.encoding, new ByteArrayInputStream(page.body));
    }
}
