/*
 * Singleton wrapper around one private preferences file. The context overload always builds a
 * fresh instance on the application context and stores it. The no-argument accessor returns
 * whatever was stored last, or null if nothing has bound it yet.
 */
package com.ironsource.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's shared preferences. Each web view binds it to its application's context; later calls
 * use the no-argument accessor.
 */
public class IronSourceSharedPrefHelper {
    private static IronSourceSharedPrefHelper instance;

    private final SharedPreferences preferences;

    private IronSourceSharedPrefHelper(Context context) {
        preferences = context.getSharedPreferences("IronSourceSharedPrefHelper", Context.MODE_PRIVATE);
    }

    public static synchronized IronSourceSharedPrefHelper getSupersonicPrefHelper(Context context) {
        // Binding to the application context keeps the stored static helper from holding on to an
        // activity.
        instance = new IronSourceSharedPrefHelper(context.getApplicationContext());
        return instance;
    }

    public static synchronized IronSourceSharedPrefHelper getSupersonicPrefHelper() {
        return instance;
    }

    /** The latest offerwall completion time per app key and user; true once it is written. */
    public boolean setLatestCompeltionsTime(String time, String appKey, String userId) {
        // The key joins the app key and user id with underscores; appKey "a1" and userId "u7" give
        // latestCompletionsTime_a1_u7. commit writes synchronously and returns whether the write
        // succeeded.
        return preferences.edit().putString("latestCompletionsTime_" + appKey + "_" + userId, time).commit();
    }
}
