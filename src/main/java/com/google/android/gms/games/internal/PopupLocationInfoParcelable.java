/*
 * Wraps the popup location Bundle for a Parcel: writeToParcel writes the whole Bundle and CREATOR
 * reads it back with this class's loader, so getGravity reads the same key on both sides.
 */
package com.google.android.gms.games.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** Popup location info as it crosses the binder. */
public final class PopupLocationInfoParcelable implements Parcelable {
    private final Bundle locationInfo;

    PopupLocationInfoParcelable(Bundle locationInfo) {
        this.locationInfo = locationInfo;
    }

    /** The gravity the app asked for its popups. */
    public int getGravity() {
        // Bundle.getInt returns 0 if the gravity key is missing.
        return locationInfo.getInt(PopupManager.KEY_GRAVITY);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(locationInfo);
    }

    public static final Creator<PopupLocationInfoParcelable> CREATOR = new Creator<PopupLocationInfoParcelable>() {
        @Override
        public PopupLocationInfoParcelable createFromParcel(Parcel source) {
            // The Bundle is read with this class's loader, in the same format that writeBundle
            // wrote it.
            return new PopupLocationInfoParcelable(source.readBundle(PopupLocationInfoParcelable.class.getClassLoader()));
        }

        @Override
        public PopupLocationInfoParcelable[] newArray(int size) {
            return new PopupLocationInfoParcelable[size];
        }
    };
}
