/*
 * Binder base for the app's end of IGamesClient. The constructor registers this object under
 * DESCRIPTOR, and onTransact serves only code 1001 by calling zzDX and writing its result back.
 * asInterface goes the other way and wraps a remote binder in GamesClientProxy.
 */
package com.google.android.gms.games.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** The app side of IGamesClient: answers transaction 1001 (GamesClientProxy.zzDX) over binder. */
public abstract class AbstractGamesClient extends Binder implements IGamesClient {
    private static final String DESCRIPTOR = "com.google.android.gms.games.internal.IGamesClient";

    AbstractGamesClient() {
        attachInterface(this, DESCRIPTOR);
    }

    /** The service's end of an app's IGamesClient binder: each call goes over transaction 1001. */
    public static IGamesClient asInterface(IBinder binder) {
        // A null binder gives null. Any other binder, including a local one, is wrapped in a new
        // proxy.
        return binder == null ? null : new GamesClientProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Every other code is left to Binder's own handling.
        if (code != 1001) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        PopupLocationInfoParcelable info = zzDX();
        reply.writeNoException();
        // The leading int marks presence: 0 means null with nothing after it, and 1 is followed by
        // the parcelled info.
        if (info == null) {
            reply.writeInt(0);
        } else {
            reply.writeInt(1);
            info.writeToParcel(reply, 0);
        }
        return true;
    }
}
