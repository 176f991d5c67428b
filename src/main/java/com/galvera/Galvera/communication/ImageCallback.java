/*
 * Result of one image request: either the image bytes or a failure.
 */
package com.galvera.Galvera.communication;

/**
 * Result of an image pick or photo: the JPEG bytes, or a failure (cancelled or unreadable).
 */
public interface ImageCallback {
    void onImageReady(byte[] image);

    void onFailure();
}
