/*
 * Single callback for ImageLoader, called once per load request.
 */
package com.galvera.Galvera.image;

import android.graphics.Bitmap;

/**
 * Receives an image loaded by ImageLoader; bitmap is null when loading failed.
 */
public interface ImageCallback {
    void onImageLoaded(String url, Bitmap bitmap);
}
