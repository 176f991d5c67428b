/*
 * Static helpers with no shared state, each used on its own: Base64 and MD5 hex encoding,
 * comparing and merging org.json objects, wrapping plain Java values for JSON, and writing a
 * video's opening frame to a JPEG file.
 */
package com.galvera.Galvera;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.Iterator;

public final class GalveraUtils {

    public static String base64Encode(byte[] data) {
        // NO_WRAP keeps the encoded text on one line; a null array gives null instead of throwing.
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Same keys with equal values; nested objects are compared the same way.
     */
    public static boolean jsonEquals(JSONObject a, JSONObject b) {
        if (a == null || b == null) {
            return a == b;
        }
        // Comparing sizes first catches a key that only b has, since the loop below walks only a's
        // keys.
        if (a.length() != b.length()) {
            return false;
        }
        Iterator<String> keys = a.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object va = a.opt(key);
            // opt yields null for a key that b lacks, and the else branch treats that as unequal.
            Object vb = b.opt(key);
            // Only two nested objects recurse. Every other pair, including arrays or an object
            // against a non-object, is compared by its String.valueOf text, so 1 and "1" count as
            // equal and arrays must match in order.
            if (va instanceof JSONObject && vb instanceof JSONObject) {
                if (!jsonEquals((JSONObject) va, (JSONObject) vb)) {
                    return false;
                }
            } else if (vb == null || !String.valueOf(va).equals(String.valueOf(vb))) {
                return false;
            }
        }
        return true;
    }

    public static String md5Hex(String text) throws Exception {
        // A null text throws NullPointerException. Fixing UTF-8 makes the hashed bytes independent
        // of the platform charset.
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff turns the signed byte into 0..255, so %02x prints exactly two
            // lowercase digits. For example, byte -1 gives "ff", and the 16-byte digest becomes 32
            // characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * Copies the keys of src into dst and returns dst. With deep set, objects present on both
     * sides are merged key by key; otherwise src's value replaces dst's.
     */
    public static JSONObject mergeJson(boolean deep, JSONObject src, JSONObject dst) {
        // With no source, dst comes back untouched, even when dst is null.
        if (src == null) {
            return dst;
        }
        Iterator<String> keys = src.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                Object value = src.get(key);
                // Recursion happens only when both sides hold objects, and the nested dst object
                // is changed in place. For example, a deep merge of {"a":{"x":1}} into
                // {"a":{"y":2}} gives {"a":{"x":1,"y":2}}, while a shallow merge gives
                // {"a":{"x":1}}.
                if (deep && value instanceof JSONObject && dst.opt(key) instanceof JSONObject) {
                    mergeJson(true, (JSONObject) value, dst.getJSONObject(key));
                } else {
                    dst.put(key, value);
                }
            } catch (JSONException e) {
                // key vanished meanwhile
            }
        }
        return dst;
    }

    /**
     * Writes the first frame of a video as a JPEG.
     */
    public static boolean saveVideoThumbnail(String videoPath, String jpegPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Time 0 asks for a frame at the very start of the video. A null frame, when none can
            // be retrieved, returns false before any output file is opened.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return false;
            }
            try (FileOutputStream out = new FileOutputStream(jpegPath)) {
                // The result is compress's own result at JPEG quality 80, and the stream is closed
                // before the finally block releases the retriever.
                return frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        } catch (Exception e) {
            // Any failure, such as an unreadable source or an output path that cannot be opened,
            // yields false.
            return false;
        } finally {
            try {
                // release runs on every path, and an exception from it is swallowed so it cannot
                // replace the return value.
                retriever.release();
            } catch (Exception e) {
                // already released
            }
        }
    }

    /**
     * Maps, collections and arrays as JSON objects and arrays; other values as JSON allows.
     */
    public static Object toJsonValue(Object value) {
        // wrap returns null for values it cannot represent, so mapping that to JSONObject.NULL
        // guarantees a value that can be put into JSON.
        Object wrapped = JSONObject.wrap(value);
        return wrapped == null ? JSONObject.NULL : wrapped;
    }
}
