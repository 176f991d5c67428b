/*
 * Serves every path through handle, which logs the request, applies any failure queued by
 * failNext, then lets route pick a branch by path and method. If a branch throws, the answer is
 * 500 with the exception text. Calls depend on order: /oauth/authorize issues a single-use code
 * tied to its redirect_uri, /oauth/token trades it for a bearer token, and only that token opens
 * /api/me. A connection POST must come before the /socnet page that completes it, and a session
 * must be POSTed before files can be PUT to it.
 */
package com.galvera.backend;

import com.galvera.Galvera.config.Config;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Galvera web backend (its API, OAuth server, social login pages and web app
 * pages): a loopback HTTP server on 127.0.0.1 with a free port. start() points Config's URLs at
 * it. It keeps its state in memory: settings, A/B tests, OAuth codes and tokens, the user and
 * connections (a connection is made when its social page is opened with a redirect_uri), created sessions with their uploaded files (ranged, resumable: 308 with Range),
 * and the posted conversions, analytics batches and video views.
 */
public final class GalveraBackend implements HttpHandler {
    public final HttpServer server;
    public final String base;
    public JSONObject settings = new JSONObject();
    public final Map<String, String> abTests = Collections.synchronizedMap(new HashMap<String, String>());
    public JSONObject user = new JSONObject();
    public final JSONArray connections = new JSONArray();
    private final List<String> pending = Collections.synchronizedList(new ArrayList<String>());
    public final Map<String, JSONObject> sessions = Collections.synchronizedMap(new HashMap<String, JSONObject>());
    /** Uploaded bytes by "sessionId/identifier". */
    public final Map<String, ByteArrayOutputStream> files = Collections.synchronizedMap(new HashMap<String, ByteArrayOutputStream>());
    /** Bodies posted to the settings endpoint, /ab_tests/convert and /view. */
    public final List<JSONObject> settingsRequests = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final List<JSONObject> conversions = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final List<JSONObject> views = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Analytics batches posted to /events. */
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** "METHOD path" of every request, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> codes = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Maps a path prefix to {status, remaining times}; handle decrements the count in place, so a
     * used-up entry stays in the map but no longer matches.
     */
    private final Map<String, int[]> failures = Collections.synchronizedMap(new HashMap<String, int[]>());
    /** When 0 or more, the next file PUT with a longer body keeps that many bytes, then drops the connection. */
    public volatile int acceptBytes = -1;

    private GalveraBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            settings.put("recording-supported", true).put("settings-max-age", 86400);
            user.put("id", "u1").put("name", "Local User").put("email", "user@localhost");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the stand-in and points Config's URLs at it. */
    public static GalveraBackend start() throws IOException {
        GalveraBackend backend = new GalveraBackend();
        Config.set("kGalveraApiBaseUrlKey", backend.base + "/api");
        Config.set("kGalveraBaseWebUrlKey", backend.base + "/web");
        Config.set("kGalveraSocnetURLKey", backend.base + "/socnet");
        Config.set("kGalveraAuthURLKey", backend.base + "/oauth/authorize");
        Config.set("kGalveraAccessTokenURLKey", backend.base + "/oauth/token");
        Config.set("kGalveraPrivacyPolicyURLKey", backend.base + "/web/privacy");
        Config.set("kGalveraTosURLKey", backend.base + "/web/tos");
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** The next times requests whose path starts with pathPrefix answer status (0: connection dropped). */
    public void failNext(String pathPrefix, int status, int times) {
        failures.put(pathPrefix, new int[] {status, times});
    }

    public byte[] file(String sessionId, String identifier) {
        ByteArrayOutputStream data = files.get(sessionId + "/" + identifier);
        return data == null ? null : data.toByteArray();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        requests.add(method + " " + path);
        try {
            // Iterating a synchronized map needs its lock held, and holding it also keeps two
            // concurrent requests from consuming the same remaining count.
            synchronized (failures) {
                for (Map.Entry<String, int[]> f : failures.entrySet()) {
                    if (path.startsWith(f.getKey()) && f.getValue()[1] > 0) {
                        f.getValue()[1]--;
                        if (f.getValue()[0] == 0) {
                            ex.close();
                        } else {
                            send(ex, f.getValue()[0], new JSONObject().put("error", "failure"));
                        }
                        return;
                    }
                }
            }
            route(ex, method, path);
        } catch (Exception e) {
            send(ex, 500, "{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
    }

    private void route(HttpExchange ex, String method, String path) throws Exception {
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String token = bearer(ex);
        if (path.equals("/oauth/authorize")) {
            if (!String.valueOf(Config.get("kGalveraClientIdKey")).equals(query.get("client_id"))) {
                send(ex, 400, new JSONObject().put("error", "invalid_client"));
                return;
            }
            String code = UUID.randomUUID().toString();
            codes.put(code, query.get("redirect_uri"));
            redirect(ex, query.get("redirect_uri") + "?code=" + code);
        } else if (path.equals("/oauth/token") && method.equals("POST")) {
            Map<String, String> f = form(new String(body(ex), "UTF-8"));
            String redirect = codes.remove(String.valueOf(f.get("code")));
            if (!"authorization_code".equals(f.get("grant_type")) || redirect == null
                    || !redirect.equals(f.get("redirect_uri"))
                    || !String.valueOf(Config.get("kGalveraClientSecretKey")).equals(f.get("client_secret"))) {
                send(ex, 400, new JSONObject().put("error", "invalid_grant"));
                return;
            }
            String accessToken = UUID.randomUUID().toString();
            tokens.put(accessToken, f.get("client_id"));
            send(ex, 200, new JSONObject().put("access_token", accessToken).put("token_type", "bearer"));
        } else if (path.equals("/api" + Config.get("kGalveraSettingsPathKey")) && method.equals("POST")) {
            settingsRequests.add(new JSONObject(new String(body(ex), "UTF-8")));
            send(ex, 200, settings);
        } else if (path.equals("/api/events") && method.equals("POST")) {
            events.add(new JSONObject(new String(body(ex), "UTF-8")));
            send(ex, 200, new JSONObject());
        } else if (path.equals("/api/ab_tests")) {
            send(ex, 200, new JSONObject(new HashMap<String, String>(abTests)));
        } else if (path.equals("/api/ab_tests/convert") && method.equals("POST")) {
            conversions.add(new JSONObject(new String(body(ex), "UTF-8")));
            send(ex, 200, new JSONObject());
        } else if (path.startsWith("/api/me")) {
            if (token == null || !tokens.containsKey(token)) {
                send(ex, 401, new JSONObject().put("error", "unauthorized"));
            } else if (path.equals("/api/me")) {
                send(ex, 200, user);
            } else if (path.equals("/api/me/connections") && method.equals("POST")) {
                JSONObject request = new JSONObject(new String(body(ex), "UTF-8"));
                String service = request.getString("service");
                pending.add(service);
                send(ex, 200, new JSONObject().put("authorize_url", base + "/socnet/" + service
                        + "?redirect_uri=" + java.net.URLEncoder.encode(request.optString("redirect_uri"), "UTF-8")));
            } else if (path.equals("/api/me/connections")) {
                send(ex, 200, connections);
            } else {
                send(ex, 404, new JSONObject().put("error", "not found"));
            }
        } else if (path.equals("/api/sessions") && method.equals("POST")) {
            JSONObject session = new JSONObject(new String(body(ex), "UTF-8"));
            String id = session.getString("id");
            session.put("video", new JSONObject().put("id", id).put("url", base + "/web/videos/" + id));
            sessions.put(id, session);
            send(ex, 201, session);
        } else if (path.matches("/api/sessions/[^/]+/files") && method.equals("PUT")) {
            putFile(ex, path.split("/")[3], query.get("identifier"));
        } else if (path.equals("/web/view") && method.equals("POST")) {
            views.add(new JSONObject(new String(body(ex), "UTF-8")));
            send(ex, 200, new JSONObject());
        } else if (path.startsWith("/socnet/") && query.containsKey("redirect_uri") && pending.remove(path.substring(8))) {
            connections.put(new JSONObject().put("service", path.substring(8)));
            redirect(ex, query.get("redirect_uri") + "?success=1");
        } else if ((path.startsWith("/web") || path.startsWith("/socnet")) && method.equals("GET")) {
            byte[] page = ("<html><head><title>Galvera</title></head><body>" + path + "</body></html>").getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        } else {
            send(ex, 404, new JSONObject().put("error", "not found"));
        }
    }

    /**
     * No Content-Range: the body is the whole file. "bytes a-b/total": the body continues the
     * stored bytes from a (bytes already held are skipped; a gap is refused). "bytes * /total": a status query. An incomplete file answers 308 with the
     * Range held, a complete one 200.
     */
    private void putFile(HttpExchange ex, String id, String identifier) throws Exception {
        if (!sessions.containsKey(id) || identifier == null) {
            send(ex, 404, new JSONObject().put("error", "no such session"));
            return;
        }
        String key = id + "/" + identifier;
        String range = ex.getRequestHeaders().getFirst("Content-Range");
        long total;
        long skip = 0;
        ByteArrayOutputStream stored;
        synchronized (files) {
            stored = files.get(key);
            if (stored == null) {
                files.put(key, stored = new ByteArrayOutputStream());
            }
        }
        if (range == null) {
            stored.reset();
            total = -1;
        } else {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("bytes (\\*|(\\d+)-(\\d+))/(\\d+)").matcher(range);
            if (!m.matches()) {
                send(ex, 400, new JSONObject().put("error", "bad Content-Range"));
                return;
            }
            total = Long.parseLong(m.group(4));
            if (m.group(2) == null) {
                body(ex);
                answerFile(ex, identifier, stored, total);
                return;
            }
            // With 100 bytes stored and "bytes 60-199/200", skip is 40, so the body's first 40
            // bytes, already held, are dropped and the rest appended. A start of 120 gives -20, a
            // gap, which is answered like a status query: 308 with bytes=0-99.
            skip = stored.size() - Long.parseLong(m.group(2));
            if (skip < 0) {
                body(ex);
                answerFile(ex, identifier, stored, total);
                return;
            }
        }
        InputStream in = ex.getRequestBody();
        while (skip > 0 && in.read() >= 0) {
            skip--;
        }
        byte[] buffer = new byte[8192];
        int limit = acceptBytes;
        int n;
        long kept = 0;
        while ((n = in.read(buffer)) > 0) {
            // With acceptBytes 10 and a first read of 8192 bytes, only 10 bytes are stored. The
            // hook then resets to -1, so only one PUT is cut short.
            if (limit >= 0 && kept + n > limit) {
                stored.write(buffer, 0, (int) (limit - kept));
                acceptBytes = -1;
                ex.close();
                return;
            }
            stored.write(buffer, 0, n);
            kept += n;
        }
        answerFile(ex, identifier, stored, total < 0 ? stored.size() : total);
    }

    private void answerFile(HttpExchange ex, String identifier, ByteArrayOutputStream stored, long total) throws Exception {
        // For a PUT without Content-Range, total is the stored size itself, so it always answers
        // 200. The Range header names the last byte held, for example bytes=0-99 for 100 stored
        // bytes, and is left out when nothing is stored.
        if (stored.size() >= total) {
            send(ex, 200, new JSONObject().put("identifier", identifier).put("size", stored.size()));
        } else {
            if (stored.size() > 0) {
                ex.getResponseHeaders().set("Range", "bytes=0-" + (stored.size() - 1));
            }
            ex.sendResponseHeaders(308, -1);
            ex.close();
        }
    }

    private static String bearer(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    private static void send(HttpExchange ex, int status, Object json) throws IOException {
        byte[] data = json.toString().getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }
}
