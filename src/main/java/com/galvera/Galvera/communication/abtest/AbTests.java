/*
 * Caches a map of test name to selection, fetched lazily by the first getTests or getSelection
 * call. tests and loading are guarded by the class lock, while the listener list is copy-on-write.
 * Until the answer arrives, readers see empty results, and listeners are told once it does,
 * outside the lock. A failed fetch leaves the map null, so the next read starts a new request.
 */
package com.galvera.Galvera.communication.abtest;

import com.galvera.Galvera.communication.api.ApiClient;
import com.galvera.Galvera.communication.api.HttpMethod;
import com.galvera.Galvera.communication.api.ResponseCallback;
import com.galvera.Galvera.device.DeviceLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This user's A/B test selections, a JSON object of test name to selection from GET /ab_tests,
 * loaded on first use; listeners are told once they arrive. A conversion is posted to
 * /ab_tests/convert.
 */
public final class AbTests {
    private static final CopyOnWriteArrayList<AbTestListener> listeners = new CopyOnWriteArrayList<AbTestListener>();
    /**
     * Null until a fetch succeeds. An empty map means the answer held no tests or was not a JSON
     * object.
     */
    private static Map<String, String> tests;
    /**
     * True while a request is in flight, so concurrent readers start only one request.
     */
    private static boolean loading;

    public static void addListener(AbTestListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public static void removeListener(AbTestListener listener) {
        listeners.remove(listener);
    }

    public static synchronized boolean isLoading() {
        return loading;
    }

    /**
     * The selections known so far (empty while loading).
     */
    public static synchronized Map<String, String> getTests() {
        load();
        // Returns a copy, so callers may change it without touching the cache.
        return tests != null ? new HashMap<String, String>(tests) : new HashMap<String, String>();
    }

    /**
     * The selection for test, or null when it is unknown.
     */
    public static synchronized String getSelection(String test) {
        load();
        return tests != null ? tests.get(test) : null;
    }

    /**
     * The selection for test, or "" when it is unknown.
     */
    public static String getVariant(String test) {
        String selection = getSelection(test);
        // An unknown test and a still-loading cache both give "", which cannot be told apart from
        // an empty selection sent by the server.
        return selection != null ? selection : "";
    }

    public static void convert(String test) {
        JSONObject body = new JSONObject();
        try {
            body.put("test", test);
            // A null selection makes put remove the key, so a conversion for an unknown test is
            // posted without "selection". This call also starts loading if needed.
            body.put("selection", getSelection(test));
        } catch (JSONException e) {
            return;
        }
        ApiClient.request(HttpMethod.POST, "/ab_tests/convert", body, new ResponseCallback() {
            @Override
            public void onSuccess(Object json) {
            }

            @Override
            public void onFailure(Exception error) {
                DeviceLog.warn("A/B conversion not sent: " + error.getMessage());
            }

            @Override
            public void onProgress(long bytes) {
            }
        });
    }

    /**
     * Called only from synchronized methods, so checking and setting loading happen under the
     * class lock.
     */
    private static void load() {
        if (tests != null || loading) {
            return;
        }
        loading = true;
        ApiClient.request(HttpMethod.GET, "/ab_tests", null, new ResponseCallback() {
            @Override
            public void onSuccess(Object json) {
                Map<String, String> loaded = new HashMap<String, String>();
                if (json instanceof JSONObject) {
                    JSONObject object = (JSONObject) json;
                    for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Each value is stored as its string form, so a numeric selection 2
                        // becomes "2".
                        loaded.put(key, object.optString(key));
                    }
                }
                // Publishing under the lock matches the readers, and clearing loading in the same
                // step stops a second request from starting.
                synchronized (AbTests.class) {
                    tests = loaded;
                    loading = false;
                }
                // Listeners run after the lock is released, so listener work does not hold up
                // readers on other threads.
                for (AbTestListener listener : listeners) {
                    listener.onTestsLoaded();
                }
            }

            @Override
            public void onFailure(Exception error) {
                DeviceLog.warn("A/B tests not loaded: " + error.getMessage());
                synchronized (AbTests.class) {
                    // tests stays null, so the next read retries the request.
                    loading = false;
                }
            }

            @Override
            public void onProgress(long bytes) {
            }
        });
    }
}
