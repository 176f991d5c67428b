/*
 * Receives an upload's server reply, its error, or its uploaded byte count.
 */
package com.galvera.Galvera.communication.upload;

public interface UploadCallback {
    public void onResponse(int code, String response);
    public void onError(final Exception e);
    public void onProgress(long uploadedBytes);
}
