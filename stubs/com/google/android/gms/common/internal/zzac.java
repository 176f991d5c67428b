// Stand-in for Google Play services' precondition checks (com.google.android.gms.common.internal).
package com.google.android.gms.common.internal;

public final class zzac {
    private zzac() {
    }

    public static <T> T zzb(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
