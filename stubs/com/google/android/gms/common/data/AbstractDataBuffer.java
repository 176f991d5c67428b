// Stand-in for Google Play services' data buffers: a view over a DataHolder; release closes it.
package com.google.android.gms.common.data;

import com.google.android.gms.common.api.Releasable;

public abstract class AbstractDataBuffer implements Releasable {
    protected final DataHolder mDataHolder;

    protected AbstractDataBuffer(DataHolder dataHolder) {
        this.mDataHolder = dataHolder;
    }

    public int getCount() {
        return mDataHolder == null ? 0 : mDataHolder.getCount();
    }

    @Override
    public void release() {
        if (mDataHolder != null) {
            mDataHolder.close();
        }
    }
}
