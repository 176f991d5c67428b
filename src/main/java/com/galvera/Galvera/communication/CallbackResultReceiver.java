/*
 * Adapts a ResultReceiver to an ActivityResultListener. Each received result is passed on with a
 * null Intent, so listeners read data only from the Bundle, and delivery runs on the thread of the
 * Handler given to the constructor. With a null listener, results are dropped.
 */
package com.galvera.Galvera.communication;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public final class CallbackResultReceiver extends ResultReceiver {
    private ActivityResultListener callback = null;
    
    public CallbackResultReceiver(Handler handler, ActivityResultListener callback) {
        super(handler);
        this.callback = callback;
    }
    
    @Override
    protected final void onReceiveResult(int resultCode, Bundle resultData) {
        if(this.callback != null) {
            this.callback.onActivityResult(resultCode, null, resultData);
        }
        
        super.onReceiveResult(resultCode, resultData);
    }
}
