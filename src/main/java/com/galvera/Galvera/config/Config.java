/*
 * Process-wide settings, loaded once when the class initialises from a properties resource found
 * beside this class, with runtime overrides through set. It also provides a lazily created
 * main-looper Handler, through which API and session results are posted, and a dp-to-pixel
 * conversion.
 */
package com.galvera.Galvera.config;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.Properties;

/**
 * Host addresses read from galvera.properties, shipped beside this class, and main-thread helpers.
 */
public final class Config {
    static final Properties values = new Properties();
    private static Handler mainHandler;

    static {
        // Any failure to open or load the resource is caught, so class initialisation never fails
        // and the Properties stay empty.
        try (InputStream in = Config.class.getResourceAsStream("galvera.properties")) {
            if (in != null) {
                values.load(in);
            }
        } catch (Exception e) {
            // no settings file: every key reads as null
        }
    }

    public static String get(String key) {
        return values.getProperty(key);
    }

    /**
     * Overrides one setting for this process, e.g. the host URLs of a local backend.
     */
    public static void set(String key, String value) {
        // Values are read again on every get, so an override affects only URLs and requests built
        // after it.
        values.setProperty(key, value);
    }

    public static synchronized Handler getMainHandler() {
        // The method is synchronized so that first calls from several background threads still
        // create only one Handler.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Density-independent pixels to pixels of this screen.
     */
    public static int dp(int dp) {
        // Uses the system resources, so the density is the device's: 10 dp at density 2.75 gives
        // 27.5, rounded to 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
