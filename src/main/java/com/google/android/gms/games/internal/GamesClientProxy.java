/*
 * Wraps a remote IBinder and implements zzDX as one Binder transaction whose reply may carry a
 * PopupLocationInfoParcelable.
 */
package com.google.android.gms.games.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class GamesClientProxy implements IGamesClient {

  private IBinder remote;

  GamesClientProxy(IBinder remote) {
    this.remote = remote;
  }

  public IBinder asBinder() {
    return this.remote;
  }

  public PopupLocationInfoParcelable zzDX() throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();

    try {
      data.writeInterfaceToken("com.google.android.gms.games.internal.IGamesClient");
      remote.transact(1001, data, reply, 0);
      // Rethrows any exception the remote side wrote, before the reply body is read.
      reply.readException();
      // A leading int of 0 means nothing followed, so null is returned; any other value means a
      // parcelable follows.
      return 0 != reply.readInt() ?
          PopupLocationInfoParcelable.CREATOR.createFromParcel(reply)
          : null;
    } finally {
      // Runs even when transact or reading throws, so both obtained parcels are always recycled.
      reply.recycle();
      data.recycle();
    }
  }
}
