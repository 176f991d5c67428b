/*
 * Parcelable holder for the displayed product and demand source name. The Parcel constructor must
 * read the two strings in the same order writeToParcel writes them, or the fields swap. Either
 * field may be null, since writeString carries null through.
 */
package com.ironsource.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which ad the controller shows, kept across a recreation of the activity that hosts it.
 */
public class AdUnitsState implements Parcelable {
    public static final Parcelable.Creator CREATOR = new AdUnitsStateCreator();

    public String displayedProduct;
    public String displayedDemandSourceName;

    public AdUnitsState() {
    }

    AdUnitsState(Parcel in) {
        displayedProduct = in.readString();
        displayedDemandSourceName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayedProduct);
        dest.writeString(displayedDemandSourceName);
    }
}
