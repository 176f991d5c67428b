// Stand-in for Google Play services' listener notifier: a(listener) delivers, a() releases what
// the notifier holds when no listener takes it.
package com.google.android.gms.internal;

public interface bk<L> {
    void a(L listener);

    void a();
}
