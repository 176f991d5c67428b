/*
 * Reports whether the file asked for by type was found or failed.
 */
package com.galvera.Galvera.core.session;

/**
 * Answer to Session.getFilePath, delivered on the main thread.
 */
public interface SessionListener {
    void onFileReady(ItemType type, String path);

    void onFileFailed(ItemType type, Exception e);
}
