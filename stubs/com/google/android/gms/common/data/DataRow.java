// Stand-in helper for the games entities: one row of a DataHolder, copied out so that it stays
// readable (frozen) after the holder is closed.
package com.google.android.gms.common.data;

import android.os.Bundle;

public abstract class DataRow {
    protected final Bundle values;

    protected DataRow(DataHolder dataHolder, int row) {
        this.values = dataHolder.getRow(row);
    }

    protected DataRow(Object other) {
        this.values = new Bundle(((DataRow) other).values);
    }
}
