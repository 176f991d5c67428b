// Stand-in for the Chartboost SDK's analytics (com.chartboost.sdk.Tracking.CBAnalytics): instead of
// sending purchase and level events to the network it keeps them in `events`, oldest first.
package com.chartboost.sdk.Tracking;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CBAnalytics {
    public enum CBLevelType { HIGHEST_LEVEL, CURRENT_AREA, CHARACTER_LEVEL, OTHER }

    public static final List<String> events = new ArrayList<>();

    private static void send(String kind, Object... fields) {
        // For example, trackLevelInfo("world", HIGHEST_LEVEL, 3, 10, "x") records
        // "LevelInfo[world, HIGHEST_LEVEL, 3, 10, x]", and a null field shows as null.
        events.add(kind + Arrays.toString(fields));
    }

    public static void trackInAppGooglePlayPurchaseEvent(String title, String description, String price,
            String currency, String productId, String purchaseData, String signature) {
        send("GooglePlayPurchase", title, description, price, currency, productId, purchaseData, signature);
    }

    public static void trackInAppAmazonStorePurchaseEvent(String itemId, String itemType, String price,
            String currency, String userId, String receiptId, String purchaseDate) {
        send("AmazonStorePurchase", itemId, itemType, price, currency, userId, receiptId, purchaseDate);
    }

    public static void trackLevelInfo(String name, CBLevelType type, int level, int score, String data) {
        send("LevelInfo", name, type, level, score, data);
    }

    public static void trackLevelInfo(String name, CBLevelType type, int level, String data) {
        send("LevelInfo", name, type, level, data);
    }
}
