// Stand-in for Google Play services' assertions (com.google.android.gms.common.internal).
package com.google.android.gms.common.internal;

public final class zzc {
    private zzc() {
    }

    public static void zzar(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }
}
