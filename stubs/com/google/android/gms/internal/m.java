// Stand-in for Google Play services' data-holder notifier: delivers its DataHolder to the
// listener, then closes it.
package com.google.android.gms.internal;

import com.google.android.gms.common.data.DataHolder;

public abstract class m<L> implements bk<L> {
    private final DataHolder dataHolder;

    protected m(DataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }

    @Override
    public final void a(L listener) {
        try {
            a(listener, dataHolder);
        } finally {
            a();
        }
    }

    @Override
    public void a() {
        if (dataHolder != null) {
            dataHolder.close();
        }
    }

    protected abstract void a(L listener, DataHolder dataHolder);
}
