// Stand-in for Google Play services' client runtime (com.google.android.gms.common.api): an API call's answer.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
