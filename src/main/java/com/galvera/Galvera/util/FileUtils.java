/*
 * Resolves the app's directories through the activity that GalveraActivityTracker reports,
 * creating them when needed. It also wraps java.io calls for exists, delete, size and whole-file
 * reads. The exists, delete and size helpers accept a null path and return false or 0 for it;
 * readBytes needs a non-null path.
 */
package com.galvera.Galvera.util;

import android.app.Activity;
import android.os.Environment;

import com.galvera.Galvera.communication.GalveraActivityTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * File helpers. The directories belong to the app of the tracked activity; null without one.
 */
public final class FileUtils {

    public static String getDataDirectory() {
        Activity activity = GalveraActivityTracker.getCurrentActivity();
        if (activity == null) {
            return null;
        }
        File dir = new File(activity.getFilesDir(), "galvera");
        // The result of mkdirs is ignored, since it is also false when the directory already
        // exists; the path is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Where photos are taken to and read back from; shared storage of the app, so a camera app
     * can write there.
     */
    public static String getImageDirectory() {
        Activity activity = GalveraActivityTracker.getCurrentActivity();
        if (activity == null) {
            return null;
        }
        // getExternalFilesDir returns null when shared storage is not available; the private
        // "images" folder is used instead.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), "images");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }

    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    /**
     * The whole file, or null when it cannot be read.
     */
    public static byte[] readBytes(String path) {
        File file = new File(path);
        // The array is sized once from the length at this moment.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            // One read may return fewer bytes than asked for, so the loop keeps going. At end of
            // stream it stops early and leaves the rest of the array zero.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }
}
