// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.internal.constants;

public final class RequestType {
    private RequestType() {
    }

    /** The key under which a load's requests of this type are kept. */
    public static String zziC(int requestType) {
        switch (requestType) {
            case 1:
                return "GIFT";
            case 2:
                return "WISH";
            default:
                throw new IllegalArgumentException("Unknown request type: " + requestType);
        }
    }
}
