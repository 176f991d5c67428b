// Stand-in for Google Play services' client runtime: the pending answer of an API call. Calls run
// in-process, so await() returns at once with the result, or null when none has been set.
package com.google.android.gms.common.api;

public interface PendingResult<R extends Result> {
    R await();

    boolean isReady();
}
