/*
 * Turns results from the upload service into UploadCallback calls on the Handler's thread: code 2
 * carries the status code and response text, 3 the bytes completed, and 4 an error message; other
 * codes are ignored.
 */
package com.galvera.Galvera.communication.upload;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

final class UploadResultReceiver extends ResultReceiver {
    private UploadCallback callback;
    private UploadItem item;

    public UploadResultReceiver(Handler handler, UploadItem item, UploadCallback callback) {
        super(handler);
        this.callback = callback;
        this.item = item;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {

        // Without a callback, every result is dropped.
        if (callback == null) return;

        switch (resultCode) {
            case 2:
                callback.onResponse(resultData.getInt("status_code"), resultData.getString("response"));
                break;

            case 4:
                callback.onError(new Exception(resultData.getString("error")));
                break;

            case 3:

                long uploadedBytes = resultData.getLong("bytes_completed");
                callback.onProgress(uploadedBytes);

                break;
            default:
                break;
        }

    }
}
