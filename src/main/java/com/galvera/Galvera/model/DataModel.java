/*
 * Wraps a JSON record and keeps its change listeners; VideoData reads its fields from data, and a
 * VideoDataListener receives the model with the changed keys.
 */
package com.galvera.Galvera.model;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * A JSON record from the web app, with the listeners of its changes.
 */
public class DataModel {
    protected final JSONObject data;
    /**
     * A copy-on-write list, so the listeners can be walked while others are added or removed,
     * without locking.
     */
    protected final CopyOnWriteArrayList<VideoDataListener> listeners = new CopyOnWriteArrayList<VideoDataListener>();

    public DataModel(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public void addListener(VideoDataListener listener) {
        if (listener != null) {
            // A null listener is ignored, and a listener already present is not added a second
            // time.
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(VideoDataListener listener) {
        listeners.remove(listener);
    }

    /**
     * Makes listener the only one.
     */
    public void setListener(VideoDataListener listener) {
        // Because the list is cleared first, a null argument leaves no listeners at all.
        listeners.clear();
        addListener(listener);
    }
}
