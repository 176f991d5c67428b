// Stand-in for Google Play services' result holder (com.google.android.gms.internal): where a
// callback delivers an API call's result.
package com.google.android.gms.internal;

public interface sq<R> {
    void setResult(R result);
}
