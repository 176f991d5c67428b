// Stand-in for Google Play services' listener holder: hands each notifier to the registered
// listener, or lets the notifier release its data when the listener is gone.
package com.google.android.gms.internal;

public final class bh<L> {
    private volatile L listener;

    public bh(L listener) {
        this.listener = listener;
    }

    public void a(bk<? super L> notifier) {
        L current = listener;
        if (current == null) {
            notifier.a();
        } else {
            notifier.a(current);
        }
    }

    public void clear() {
        listener = null;
    }
}
