// Stand-in for Google Play services' DataHolder: a small in-memory table (a status code and rows of
// named values, one Bundle per row) that the games service answers with. Parcelable.
package com.google.android.gms.common.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

public final class DataHolder implements Parcelable {
    private final int statusCode;
    private final ArrayList<Bundle> rows;

    public DataHolder(int statusCode) {
        this(statusCode, new ArrayList<Bundle>());
    }

    private DataHolder(int statusCode, ArrayList<Bundle> rows) {
        this.statusCode = statusCode;
        this.rows = rows;
    }

    /** An empty table carrying only a status code. */
    public static DataHolder zzcD(int statusCode) {
        return new DataHolder(statusCode);
    }

    /** Appends a copy of the row; used by the service building its answer. */
    public DataHolder addRow(Bundle row) {
        rows.add(new Bundle(row));
        return this;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getCount() {
        return rows.size();
    }

    /** A copy of one row's values. */
    public Bundle getRow(int row) {
        return new Bundle(rows.get(row));
    }

    public String zzd(String column, int row, int windowIndex) {
        // windowIndex is ignored because all rows sit in one list, while the library's DataHolder
        // keeps its rows in CursorWindows picked by that index.
        return rows.get(row).getString(column);
    }

    public boolean zze(String column, int row, int windowIndex) {
        return rows.get(row).getBoolean(column);
    }

    /** Nothing to free in memory; kept for the callers that close their holder. */
    public void close() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
        dest.writeTypedList(rows);
    }

    public static final Creator<DataHolder> CREATOR = new Creator<DataHolder>() {
        @Override
        public DataHolder createFromParcel(Parcel source) {
            int statusCode = source.readInt();
            return new DataHolder(statusCode, source.createTypedArrayList(Bundle.CREATOR));
        }

        @Override
        public DataHolder[] newArray(int size) {
            return new DataHolder[size];
        }
    };
}
