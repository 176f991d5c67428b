// Stand-in for Google Play services' client runtime: a result holding data that must be released.
package com.google.android.gms.common.api;

public interface Releasable {
    void release();
}
