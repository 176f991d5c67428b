/*
 * Copies upload progress into a shared Bundle: each progress report overwrites its
 * "bytes_completed" long, and completion and failure reports are ignored.
 */
package com.galvera.Galvera.communication.upload;

import android.os.Bundle;

import com.galvera.Galvera.communication.api.HttpCallback;

final class BundleProgressListener implements HttpCallback {
    final UploadService service;
    final Bundle bundle;

    BundleProgressListener(UploadService service, Bundle bundle) {
        this.service = service;
        this.bundle = bundle;
    }

    @Override
    public void onRequestProgress(long progress) {
        // UploadResultReceiver reads this key for result code 3.
        bundle.putLong("bytes_completed", progress);

    }

    @Override
    public void onRequestCompleted(Object result) {

    }

    @Override
    public void onRequestFailed(Exception exception) {

    }
}
