/*
 * Groups the upload items of one recorded Session and reports their combined progress and outcome.
 * start() builds the items if there are none, posts the session id, the metadata and the file
 * identifiers to /sessions, and, when the server answers, stores the returned UploadSessionData
 * and resumes every item. Each item reports to one shared listener, which forwards events to the
 * session's listeners and marks the session COMPLETED once all items are. toJson and fromJson save
 * and restore the status, the items and the session data, and restored items get the same shared
 * listener.
 */
package com.galvera.Galvera.communication.upload;

import com.galvera.Galvera.core.session.ItemType;
import com.galvera.Galvera.core.session.Session;
import com.galvera.Galvera.core.session.SessionManager;
import com.galvera.Galvera.core.UploadSessionData;
import com.galvera.Galvera.communication.api.ApiClient;
import com.galvera.Galvera.communication.api.HttpMethod;
import com.galvera.Galvera.communication.api.HttpCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UploadSession {
    public Session source;
    public UploadSessionData sessionData;
    public UploadState status;
    public ArrayList<UploadItem> items = new ArrayList<UploadItem>();
    /**
     * The list is package-visible, so UploadManager can remove listeners from it directly.
     */
    ArrayList<UploadListener> listeners = new ArrayList<UploadListener>();
    private UploadListener itemListener = null;

    protected UploadSession(Session source) {
        this.source = source;
        status = UploadState.INTIAL;
    }

    /**
     * The listener is built once, and every item gets the same instance; it only handles item
     * events and leaves the session-level ones empty.
     */
    private UploadListener createItemListener() {
        if (itemListener == null) itemListener = new UploadListener() {
            @Override
            public void onUploadStarted(UploadSession session) {
            }

            @Override
            public void onUploadProgress(UploadSession session) {

            }

            @Override
            public void onItemUploadProgress(UploadItem item) {
                // Item progress goes to all listeners first, then a session progress event follows
                // for each of them.
                for (UploadListener listener : listeners) {
                    listener.onItemUploadProgress(item);
                }
                for (UploadListener listener : listeners) {
                    listener.onUploadProgress(UploadSession.this);
                }
            }

            @Override
            public void onUploadFailed(UploadSession session, Exception e) {

            }

            @Override
            public void onUploadCompleted(UploadSession session) {

            }

            @Override
            public void onUploadSessionReceived(UploadSession session) {

            }

            @Override
            public void onItemUploadCompleted(UploadItem item) {

                for (UploadListener listener : listeners) {
                    listener.onItemUploadCompleted(item);
                }

                // completes ends true only when every item is COMPLETED; one unfinished or failed
                // item keeps the session open.
                boolean completes = true;
                for (UploadItem uploadItem : items)
                    completes = uploadItem.status == UploadState.COMPLETED ? completes : false;

                if (completes) {
                    status = UploadState.COMPLETED;
                    for (UploadListener listener : listeners) {
                        listener.onUploadCompleted(UploadSession.this);
                    }
                    // the page hears of it as a session update
                    SessionManager.notifyListeners(SessionManager.UPDATED, source);
                }

            }

            @Override
            public void onItemUploadFailed(UploadItem item, Exception e) {
                for (UploadListener listener : listeners) {
                    listener.onItemUploadFailed(item, e);
                }
            }
        };
        return itemListener;
    }

    /**
     * For items of 300 and 700 bytes with 500 bytes completed, this returns 0.5; with no known
     * sizes, it returns 0 instead of dividing by zero.
     */
    public double getProgress() {
        long total = this.getBytesTotal();

        if (total == 0) return 0;
        return ((double) this.getBytesCompleted()) / total;
    }

    public void addListener(UploadListener listener) {
        listeners.add(listener);
    }

    /**
     * Restored items are appended to the existing list; a JSON error stops the reading, and items
     * already added are kept.
     */
    public void fromJson(JSONObject values) {
        try {
            status = UploadState.valueOf(values.getString("status"));
            JSONObject itemJson;

            JSONArray itemIds = values.getJSONArray("upload_items");

            for (int i = 0; i < itemIds.length(); i++) {
                itemJson = itemIds.getJSONObject(i);
                UploadItem item = new UploadItem(this, itemJson);
                item.listener = this.createItemListener();
                items.add(item);
            }

            if (values.has("upload_session_data"))
                this.sessionData = new UploadSessionData(values.getJSONObject("upload_session_data"));

        } catch (JSONException e) {

        }
    }

    public long getBytesCompleted() {
        long total = 0;
        for (UploadItem item : items) {
            total += item.bytesCompleted;
        }

        return total;
    }

    public long getBytesTotal() {
        long total = 0;
        for (UploadItem item : items) {
            total += item.bytesTotal;
        }
        return total;
    }

    /**
     * Items lose their link to the shared listener, so they stop reporting to the session at all.
     */
    public void clearListeners() {
        listeners.clear();
        for (UploadItem item : this.items) {
            item.listener = null;
        }
    }

    public void start() {
        status = UploadState.STARTED;
        for (UploadListener listener : listeners) {
            listener.onUploadStarted(this);
        }
        JSONObject data = new JSONObject();


        // Items are built only on the first start; a restored or restarted session reuses its
        // items.
        if (items.size() == 0) {
            // Audio comes from the camera file if it has any files, otherwise from the microphone
            // file, with the trimmed variants used when the video is the trimmed screen recording.
            ItemType jobAudio = null, jobVideo = this.source.getVideoType();

            if (jobVideo == ItemType.SCREEN_TRIMMED) {
                // Trimmed screen recording
                if (this.source.fileMap.containsKey(ItemType.CAMERA_TRIMMED) && this.source.getFiles(ItemType.CAMERA_TRIMMED).size() > 0) {
                    jobAudio = ItemType.CAMERA_TRIMMED;
                } else if (this.source.fileMap.containsKey(ItemType.MICROPHONE_TRIMMED) && this.source.getFiles(ItemType.MICROPHONE_TRIMMED).size() > 0) {
                    jobAudio = ItemType.MICROPHONE_TRIMMED;
                }
            } else {
                // Untrimmed recording
                if (this.source.fileMap.containsKey(ItemType.CAMERA) && this.source.getFiles(ItemType.CAMERA).size() > 0) {
                    jobAudio = ItemType.CAMERA;
                } else if (this.source.fileMap.containsKey(ItemType.MICROPHONE) && this.source.getFiles(ItemType.MICROPHONE).size() > 0) {
                    jobAudio = ItemType.MICROPHONE;
                }
            }

            if (jobVideo != null) {
                UploadItem item = new UploadItem(this, jobVideo);
                item.listener = this.createItemListener();
                items.add(item);

                // A thumbnail is added only together with a video item, so the order is video,
                // thumbnail, audio.
                if (this.source.getFiles(ItemType.THUMBNAIL).size() > 0) {
                    UploadItem thumb = new UploadItem(this, ItemType.THUMBNAIL);
                    thumb.listener = this.createItemListener();
                    items.add(thumb);
                }
            }

            if (jobAudio != null) {
                UploadItem item = new UploadItem(this, jobAudio);
                item.listener = this.createItemListener();
                items.add(item);
            }
        }

        // A JSON error leaves data partly filled, and the request is still sent.
        try {
            data.put("id", this.source.sessionId);
            data.put("client_metadata", this.source.clientMetadata);
            data.put("developer_metadata", this.source.developerMetadata);

            JSONArray identifiers = new JSONArray();
            for (UploadItem item : this.items) {
                identifiers.put(item.itemType.identifier);
            }
            data.put("files", identifiers);

        } catch (JSONException e) {

        }


        ApiClient.request(HttpMethod.POST, "/sessions", data, new HttpCallback() {
            @Override
            public void onRequestCompleted(Object result) {


                // The response must be a JSONObject, or the cast throws.
                JSONObject response = (JSONObject) result;
                sessionData = new UploadSessionData(response);


                for (UploadListener listener : listeners) {
                    listener.onUploadSessionReceived(UploadSession.this);
                }

                // Items start only after the session data arrives.
                for (UploadItem item : items) {
                    item.resume();
                }

            }

            @Override
            public void onRequestProgress(long contentLength) {

            }

            // A failed session request is reported, but status stays STARTED and no item is
            // started.
            @Override
            public void onRequestFailed(Exception exception) {
                for (UploadListener listener : listeners) {
                    listener.onUploadFailed(UploadSession.this, exception);
                }
            }
        });


    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {

            switch (this.status) {
                case UPLOADING:
                    // This matches UploadItem.toJson, so a restored session comes back as RESUMED.
                    obj.put("status", UploadState.RESUMED.name());
                    break;

                default:
                    obj.put("status", status.name());
                    break;
            }
            JSONArray itemsJson = new JSONArray();
            for (UploadItem item : this.items) {
                itemsJson.put(item.toJson());
            }

            obj.put("upload_items", itemsJson);

            if (this.sessionData != null) {
                obj.put("upload_session_data", this.sessionData.toJson());
            }

        } catch (JSONException e) {

        }
        return obj;

    }
}
