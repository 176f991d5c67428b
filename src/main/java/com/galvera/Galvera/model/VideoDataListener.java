package com.galvera.Galvera.model;

/**
 * Told which keys of a model's data changed.
 */
public interface VideoDataListener {
    void onDataChanged(DataModel model, String[] changes);
}
