/*
 * Starts a new thread for every call, reads the URL with HttpURLConnection and decodes the stream
 * with BitmapFactory, with no caching and no limit on concurrent loads. Every outcome ends in
 * exactly one callback on the main looper.
 */
package com.galvera.Galvera.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.galvera.Galvera.device.DeviceLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a remote image on a background thread and hands it to the callback on the main thread.
 */
public final class ImageLoader {
    public static void load(final String url, final ImageCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    try {
                        // decodeStream gives null for data that is not an image.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // Closed in finally, so a failed decode still frees the connection.
                        in.close();
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // Any failure, such as an HTTP error status or a malformed URL, is logged, and
                    // the callback still gets a null bitmap.
                    DeviceLog.info("Could not load image " + url + ": " + e.getMessage());
                }
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(url, result);
                    }
                });
            }
        }).start();
    }
}
