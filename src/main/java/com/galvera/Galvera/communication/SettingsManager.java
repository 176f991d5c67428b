/*
 * Runs device settings through a fixed sequence. A stored copy is read from settings.json unless
 * expired, its values are pushed into GalveraNativeBridge, and a request built from device traits
 * and the cached key names is prepared for the configured endpoint. State lives in static fields
 * shared by the init thread, the fetch task and native key-change callbacks. The one registered
 * SettingsCallback hears cancel, failure and changed keys, and cachedFlag marks that usable
 * settings have been applied.
 */
package com.galvera.Galvera.communication;

import com.galvera.Galvera.config.Config;
import com.galvera.Galvera.device.DeviceId;
import com.galvera.Galvera.device.DeviceInfo;
import com.galvera.Galvera.device.DeviceLog;
import com.galvera.Galvera.device.DeviceSupportState;
import com.galvera.Galvera.util.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;

/**
 * The device settings from the server: kept in settings.json under the data directory, copied
 * into the native key-value store, and reported to one SettingsCallback. A stored copy older than
 * its "settings-max-age" (seconds, default one day) is expired and not loaded; no copy at all is
 * not expired.
 */
public class SettingsManager implements GalveraNativeBridge.KeyChangeListener {
    /**
     * Starts empty, so every lookup has its default before anything is loaded.
     */
    static JSONObject settings = new JSONObject();
    /**
     * Set only by onSettingsUpdated; hasCachedSettings and initializeState read it.
     */
    static boolean cachedFlag;
    static int retryCount;
    /**
     * Milliseconds since the epoch at save time. A value of 0 means no stored copy, which
     * isExpired never treats as expired.
     */
    private static long savedAt;
    /**
     * Only one callback is held; a later setCallback replaces the earlier one.
     */
    private static SettingsCallback callback;

    public static void setCallback(SettingsCallback settingsCallback) {
        callback = settingsCallback;
    }

    /**
     * Loads and fetches the settings on a worker thread.
     */
    public static void initialize() {
        // Returns at once, and settings stay empty until the worker thread has loaded them.
        new Thread(new InitTask(), "GalveraSettings").start();
    }

    private static File settingsFile() {
        String dir = FileUtils.getDataDirectory();
        return dir == null ? null : new File(dir, "settings.json");
    }

    static void loadStoredSettings() {
        File file = settingsFile();
        if (file == null || !file.exists()) {
            return;
        }
        try {
            JSONObject stored = new JSONObject(new String(FileUtils.readBytes(file.getPath()), "UTF-8"));
            // Expiry is judged with the max-age found inside the loaded settings themselves.
            settings = stored.getJSONObject("settings");
            savedAt = stored.getLong("saved_at");
            // For example, a copy saved 25 hours ago with no "settings-max-age" is 90,000,000 ms
            // old, which exceeds 86,400,000 ms, so it is cleared and savedAt is reset.
            if (isExpired()) {
                settings = new JSONObject();
                savedAt = 0;
            }
        } catch (Exception e) {
            DeviceLog.warn("Stored device settings are unreadable");
        }
    }

    static boolean loadCachedFlag() {
        // True only for a stored copy that is unexpired and non-empty.
        return savedAt > 0 && settings.length() > 0;
    }

    /**
     * Copies every setting into the native key-value store.
     */
    static void prepareSettings() {
        Iterator<String> keys = settings.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = settings.opt(key);
            // Order matters. Boolean, Integer and Long are tested before the general Number case,
            // so whole numbers keep their type and only other numbers, such as 1.5, go in as
            // floats.
            if (value instanceof Boolean) {
                GalveraNativeBridge.setBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                GalveraNativeBridge.setInt(key, (Integer) value);
            } else if (value instanceof Long) {
                GalveraNativeBridge.setLong(key, (Long) value);
            } else if (value instanceof Number) {
                GalveraNativeBridge.setFloat(key, ((Number) value).floatValue());
            } else if (value instanceof String) {
                GalveraNativeBridge.setString(key, (String) value);
            } else if (value != null && value != JSONObject.NULL) {
                GalveraNativeBridge.setObject(key, value);
            }
        }
    }

    static boolean hasCachedSettings() {
        return cachedFlag;
    }

    /**
     * Waits for the server's answer; with usable cached settings recording may start at once.
     */
    static void initializeState() {
        DeviceInfo.supportState = DeviceSupportState.PENDING;
        // The retry count starts from zero on each initialization.
        retryCount = 0;
        // With usable cached settings, the callback's onCancel runs right away, before any server
        // answer.
        if (cachedFlag && callback != null) {
            callback.onCancel();
        }
    }

    static void fetchSettings() {
        // The fetch runs on the calling thread; no new thread is started.
        new SettingsFetchTask().run();
    }

    static void finishInitialization() {
        DeviceLog.info("Device settings " + (cachedFlag ? "loaded from cache" : "not cached") + ", requested from server");
    }

    static JSONObject buildRequest() {
        JSONObject request = new JSONObject();
        try {
            request.put("device_id", DeviceId.getHashedId());
            request.put("device_model", DeviceInfo.getDeviceModel());
            request.put("os_version", android.os.Build.VERSION.RELEASE);
            request.put("sdk_version", android.os.Build.VERSION.SDK_INT);
            request.put("rooted", DeviceInfo.isRooted());
            request.put("screen_layout", DeviceInfo.getScreenLayout());
            request.put("cores", Runtime.getRuntime().availableProcessors());
            // names() is null for an empty object, hence "[]". Parsing the text yields a new array
            // rather than the names list itself.
            request.put("cached_keys", new JSONArray(settings.names() == null ? "[]" : settings.names().toString()));
        } catch (JSONException e) {
            // plain values only
        }
        return request;
    }

    static String getSettingsEndpoint() {
        return Config.get("kGalveraSettingsPathKey");
    }

    static void onSettingsLoadFailed() {
        if (callback != null) {
            callback.onFailed();
        }
    }

    static void handleSettingsReceived() {
        retryCount = 0;
    }

    static void saveSettings(JSONObject received) {
        // The time is recorded even when there is no data directory, so isExpired measures from
        // now in memory.
        savedAt = System.currentTimeMillis();
        File file = settingsFile();
        if (file == null) {
            return;
        }
        try (FileWriter out = new FileWriter(file)) {
            // The received object is stored as given; the in-memory settings are not replaced
            // here.
            out.write(new JSONObject().put("saved_at", savedAt).put("settings", received).toString());
        } catch (Exception e) {
            DeviceLog.warn("Could not store device settings");
        }
    }

    static void onSettingsUpdated() {
        // Every current value is pushed to the native store again, not only the keys that changed.
        cachedFlag = true;
        prepareSettings();
    }

    static void notifyChangedKeys(String[] keys) {
        if (callback != null) {
            callback.onResult(keys);
        }
    }

    public static boolean isExpired() {
        // For example, a max-age of 3600 gives 3,600,000 ms, so a copy saved two hours ago is
        // expired. A missing or unparsable value falls back to one day.
        long maxAge = settings.optLong("settings-max-age", 86400L) * 1000L;
        return savedAt > 0 && System.currentTimeMillis() - savedAt > maxAge;
    }

    public static boolean isRecordingSupported() {
        // A missing key means recording is not supported.
        return settings.optBoolean("recording-supported", false);
    }

    public static JSONObject getSettingsJson() {
        // Returns the live shared object, so changes made by a caller are seen by every reader.
        return settings;
    }

    /**
     * A key changed by the native library is kept with the settings.
     */
    @Override
    public void onKeyChanged(String key, Object value) {
        try {
            // Writes into the static settings shared by all instances. Nothing is written to disk
            // here.
            settings.put(key, value);
        } catch (JSONException e) {
            // a non-finite number is not kept
        }
    }
}
