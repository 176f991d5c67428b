/*
 * Builds HTTP requests against the configured API base address and runs each one on its own new
 * background thread. createRequest resolves the URL and sets the Accept header, plus a bearer
 * Authorization header whenever AccessTokenStore holds a token. request can attach a body, wrapped
 * so that upload progress is reported. send executes the request and posts either the result or
 * the caught exception through Config's main-thread handler. The ResponseCallback overload only
 * renames the HttpCallback methods, and the buildUrl helpers join paths and append encoded query
 * parameters.
 */
package com.galvera.Galvera.communication.api;

import com.galvera.Galvera.account.AccessTokenStore;
import com.galvera.Galvera.config.Config;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Requests to the Galvera API (base address from Config). Each runs on its own thread; results
 * and failures are delivered on the main thread, upload progress on the sending thread.
 */
public final class ApiClient {

    /**
     * A path is appended to the API base address; a full URL is used as it is.
     */
    public static String getFullUrl(String pathOrUrl) {
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            return pathOrUrl;
        }
        // If the base URL setting is absent, Config.get returns null and buildUrl throws a
        // NullPointerException on base.endsWith.
        return buildUrl(Config.get("kGalveraApiBaseUrlKey"), pathOrUrl);
    }

    public static HttpUriRequest createRequest(HttpMethod method, String pathOrUrl) {
        String url = getFullUrl(pathOrUrl);
        HttpUriRequest request;
        // Every method other than POST and PUT falls through to GET, so a new HttpMethod constant
        // goes out as GET until a case is added.
        switch (method) {
            case POST:
                request = new HttpPost(url);
                break;
            case PUT:
                request = new HttpPut(url);
                break;
            default:
                request = new HttpGet(url);
                break;
        }
        request.setHeader("Accept", "application/json");
        // The token is read when the request is created, so a request built before login carries
        // no Authorization header even if it is executed later.
        if (AccessTokenStore.hasToken()) {
            request.setHeader("Authorization", "Bearer " + AccessTokenStore.getCredentials().accessToken);
        }
        return request;
    }

    public static void request(HttpMethod method, String pathOrUrl, Object body,
            final ResponseCallback callback) {
        // The three calls are forwarded one to one, so they keep the threads that send gives them.
        request(method, pathOrUrl, body, new HttpCallback() {
            @Override
            public void onRequestProgress(long bytes) {
                callback.onProgress(bytes);
            }

            @Override
            public void onRequestCompleted(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onRequestFailed(Exception exception) {
                callback.onFailure(exception);
            }
        });
    }

    /**
     * body is a JSONObject (sent as JSON), an HttpEntity, or null. The answer is parsed JSON; an
     * HTTP error status is a failure.
     */
    public static void request(HttpMethod method, String pathOrUrl, Object body, HttpCallback callback) {
        HttpUriRequest request = createRequest(method, pathOrUrl);
        // A body passed with GET is dropped, because HttpGet does not enclose an entity.
        if (body != null && request instanceof HttpEntityEnclosingRequest) {
            // Any body that is not an HttpEntity is sent as its toString text with the
            // application/json content type, so a JSONObject goes out as its JSON text.
            HttpEntity entity = body instanceof HttpEntity ? (HttpEntity) body
                    : new StringEntity(body.toString(), ContentType.APPLICATION_JSON);
            ((HttpEntityEnclosingRequest) request).setEntity(new ProgressRequestEntity(entity, callback));
        }
        send(request, callback, true);
    }

    /**
     * The answer is the raw HttpResponse, whatever its status.
     */
    public static void execute(HttpUriRequest request, HttpCallback callback) {
        send(request, callback, false);
    }

    private static void send(final HttpUriRequest request, final HttpCallback callback, final boolean parse) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    // A new client is made for each request. Connection errors, the HTTP error
                    // below and JSON parse errors all reach the catch and become the failure.
                    HttpResponse response = new DefaultHttpClient().execute(request);
                    result = response;
                    if (parse) {
                        int status = response.getStatusLine().getStatusCode();
                        // The body is read before the status check so the error can carry the
                        // server's text: status 404 with body "not found" fails with "HTTP 404:
                        // not found".
                        String text = entityToString(response).trim();
                        if (status >= 400) {
                            throw new IOException("HTTP " + status + ": " + text);
                        }
                        // An empty body counts as an empty JSONObject. Otherwise nextValue returns
                        // a JSONObject, a JSONArray or a scalar, depending on the first token.
                        result = text.isEmpty() ? new JSONObject() : new JSONTokener(text).nextValue();
                    }
                } catch (Exception e) {
                    result = e;
                }
                final Object answer = result;
                // Exactly one of onRequestFailed and onRequestCompleted runs for each request,
                // always on the main looper. The two cases are told apart only by instanceof
                // Exception.
                Config.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer instanceof Exception) {
                            callback.onRequestFailed((Exception) answer);
                        } else {
                            callback.onRequestCompleted(answer);
                        }
                    }
                });
            }
        }, "GalveraApiRequest").start();
    }

    public static String entityToString(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        // A response without an entity reads as "", and request turns that into {} on success.
        return entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
    }

    public static String buildUrl(String base, String path) {
        // The result always has exactly one slash at the join: "a/" + "/b" and "a" + "b" both give
        // "a/b", and when only one side has the slash the two are concatenated as they are.
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/")) {
            return base + "/" + path;
        }
        return base + path;
    }

    public static String buildUrl(String base, Map<String, String> query) {
        StringBuilder url = new StringBuilder(base);
        // An existing query string is continued with '&': base "x?a=1" with {b: "c d"} gives
        // "x?a=1&b=c+d", because URLEncoder encodes a space as '+'.
        char separator = base.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                url.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                separator = '&';
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Java requires every runtime to support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return url.toString();
    }
}
