// Stand-in for Google Play services' data-holder result: a status and the DataHolder it came with.
package com.google.android.gms.internal;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public abstract class n implements Result, Releasable {
    protected final Status b;
    protected final DataHolder c;

    protected n(DataHolder dataHolder, Status status) {
        this.b = status;
        this.c = dataHolder;
    }

    @Override
    public Status getStatus() {
        return b;
    }

    @Override
    public void release() {
        if (c != null) {
            c.close();
        }
    }
}
