/*
 * Parcelable creator that rebuilds AdUnitsState objects from a Parcel and allocates arrays of
 * them; the two overridden callbacks just forward to the typed helpers.
 */
package com.ironsource.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AdUnitsStateCreator implements Parcelable.Creator
{
    public AdUnitsState createState(Parcel in)
    {
        return new AdUnitsState(in);
    }

    public AdUnitsState[] createStateArray(int size)
    {
        return new AdUnitsState[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createStateArray(size);
    }
}
