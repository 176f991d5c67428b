/*
 * Declares the single call the games service makes into the app, fetching the popup location over
 * the binder.
 */
package com.google.android.gms.games.internal;

import android.os.IInterface;
import android.os.RemoteException;

/** The service's channel back to the app: asks where the app wants games popups shown. */
public interface IGamesClient extends IInterface {
    PopupLocationInfoParcelable zzDX() throws RemoteException;
}
