/*
 * Tracks one file of an upload session through its states and byte counts, and drives its upload.
 * resume() either hands an INTIAL item to UploadService through startUpload() or sends a PUT whose
 * Content-Range depends on status. Results come back through onResponse, onProgress, onError,
 * onRequestCompleted and onRequestFailed. Failures are retried after growing delays until the item
 * turns FAILED, and results go to the listener that the session sets. toJson and the JSONObject
 * constructor save and restore only status and item type.
 */
package com.galvera.Galvera.communication.upload;

import com.galvera.Galvera.util.FileUtils;
import com.galvera.Galvera.core.session.ItemType;
import com.galvera.Galvera.core.session.SessionListener;
import com.galvera.Galvera.communication.api.ApiClient;
import com.galvera.Galvera.communication.api.HttpMethod;
import com.galvera.Galvera.communication.api.HttpCallback;
import com.galvera.Galvera.device.DeviceLog;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;
import org.json.JSONObject;

public final class UploadItem implements HttpCallback, UploadCallback {
    public JSONObject response;
    public UploadState status;
    public ItemType itemType;
    public long bytesTotal;
    public long bytesCompleted;
    UploadSession session;
    UploadListener listener;
    private int retryCount;
    private final int maxRetries = 5;

    protected UploadItem(UploadSession session, ItemType itemType) {
        this.session = session;
        this.itemType = itemType;
        status = UploadState.INTIAL;
        bytesCompleted = 0;
        bytesTotal = 0;

        // The path arrives asynchronously, so bytesTotal stays 0 until onFileReady runs and stays
        // 0 if the fetch fails.
        this.fetchFile(new SessionListener() {
            @Override
            public void onFileFailed(ItemType type, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onFileReady(ItemType type, String file) {
                bytesTotal = FileUtils.getFileSize(file);
            }
        });
    }

    /**
     * Restores an item from toJson output. Byte counters start at 0, and a missing key leaves
     * status or itemType unset.
     */
    protected UploadItem(UploadSession session, JSONObject dict) {
        this.session = session;
        try {
            status = UploadState.valueOf(dict.getString("status"));
            itemType = ItemType.valueOf(dict.getString("item_identifier"));
        } catch (JSONException e) {

        }

    }

    private void startUpload() {
        status = UploadState.UPLOADING;
        // The item serves as both the result target and the UploadCallback for the service run.
        UploadService.startItemUpload(this, this);
    }

    protected String getUrl() {
        // For sessionId "abc" and identifier "video", this gives
        // /sessions/abc/files?identifier=video.
        return String.format("/sessions/%s/files?%s=%s", session.source.sessionId, "identifier", itemType.identifier);
    }

    @Override
    public
    void onResponse(int code, String response) {

        // Only 200 completes the item. Any other code marks it STARTED and counts as a failed
        // request, so it is retried after a delay and, after the last retry, marked FAILED.
        switch (code) {
            case 200:
                status = UploadState.COMPLETED;
                try {
                    // A reply that cannot be parsed leaves response unchanged, but the item still
                    // completes.
                    this.response = new JSONObject(response);
                } catch (JSONException e) {

                }

                if (listener != null) listener.onItemUploadCompleted(this);
                break;

            default:
                status = UploadState.STARTED;
                onRequestFailed(new Exception("Upload answered " + code));
                break;
        }
    }


    @Override
    public void onRequestProgress(long contentLength) {

    }

    protected void fetchFile(SessionListener listener) {
        session.source.getFilePath(itemType, listener);
    }

    @Override
    public void onRequestFailed(Exception exception) {


        // retryCount is compared before it is incremented, so the first five failures retry after
        // 2, 4, 8, 16 and 32 seconds, and the sixth marks the item FAILED. The counter is never
        // reset.
        if (retryCount++ < maxRetries) {
            final int retryin = (int) Math.round(Math.pow(2, retryCount));
            DeviceLog.error("Upload failed " + exception.toString() + "! Retrying in " + retryin + " seconds");
            // Each retry gets its own Timer, and resume() runs on that timer's thread, which then ends.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    resume();
                    timer.cancel();
                }
            }, 1000 * retryin);
        } else {
            status = UploadState.FAILED;
            if (listener != null) listener.onItemUploadFailed(this, exception);
        }

    }

    @Override
    public void onRequestCompleted(Object result) {
        HttpResponse response = (HttpResponse) result;
        switch (response.getStatusLine().getStatusCode()) {
            case 308:
                Header rangeHeader = response.getLastHeader("Range");
                if (rangeHeader != null) {
                    // For a Range of "bytes=0-999", the part after "-" is 999, and the increment
                    // makes 1000, the next byte to send; an end of 0 stays 0.
                    this.bytesCompleted = Long.parseLong(rangeHeader.getValue().split("-")[1]);
                    if (this.bytesCompleted > 0) this.bytesCompleted++;
                }
                startUpload();
                break;
        }


    }

    /**
     * INTIAL hands off to the service. Other states send a PUT directly, and the state chooses the
     * Content-Range form; an item that failed while UPLOADING asks for the range the server holds.
     */
    public void resume() {
        if (status == UploadState.INTIAL) {
            startUpload();
        } else {

            HttpUriRequest request = ApiClient.createRequest(HttpMethod.PUT, getUrl());

            // With bytesTotal 5000 and bytesCompleted 1000, the range is 1000 to 4999.
            long startByte = bytesCompleted;
            long endByte = (bytesTotal - 1);

            request.setHeader("ETag", this.session.source.sessionId);
            request.setHeader("Content-Disposition", String.format("name=\"%s\"; filename=\"%s\"", "asset_data", itemType.identifier));

            switch (status) {
                case INTIAL:
                    request.setHeader("Content-Type", "application/octet-stream");
                    break;
                case STARTED:
                case UPLOADING:
                    request.setHeader("Content-Range", String.format("bytes */%d", bytesTotal));
                    break;
                case RESUMED:
                    // For example, the header is "bytes 1000-4999/5000".
                    request.setHeader("Content-Range", String.format("bytes %d-%d/%d", startByte, endByte, bytesTotal));
                    break;
                default:
                    break;
            }

            ApiClient.execute(request, this);
        }
    }

    /**
     * Each JSON error is swallowed, so a key can be missing from the result.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            switch (this.status) {
                case UPLOADING:
                    // A saved UPLOADING item is restored as RESUMED, so resume() then sends an
                    // explicit range.
                    obj.put("status", UploadState.RESUMED.name());
                    break;

                default:
                    obj.put("status", status.name());
                    break;
            }
            obj.put("item_identifier", itemType.name());

        } catch (JSONException e) {

        }
        return obj;
    }


    @Override
    public void onProgress(long uploadedBytes) {
        // The service reports a running total, so the count is replaced rather than added to.
        bytesCompleted = uploadedBytes;
        if (listener != null) listener.onItemUploadProgress(this);
    }

    @Override
    public
    void onError(final Exception e) {
        // Service errors go through the same retry path as failed requests.
        onRequestFailed(e);
    }

}
