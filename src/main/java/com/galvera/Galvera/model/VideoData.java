/*
 * The scalar video fields are read once, at construction. getUrl looks in the wrapped data on
 * every call, so later changes to "urls" are seen.
 */
package com.galvera.Galvera.model;

import org.json.JSONObject;

/**
 * A published video: "id", "status" ("encoding" while not playable), "url" (default file),
 * "start_position" (ms) and per-quality files in "urls" under "low", "medium", "high".
 */
public class VideoData extends DataModel {
    public enum Quality {
        LOW, MEDIUM, HIGH
    }

    public long id;
    public String status;
    public String defaultUrl;
    public int startPosition;

    public VideoData(JSONObject json) {
        super(json);
        // A missing id gives -1, and a missing start_position gives 0.
        id = json.optLong("id", -1);
        status = json.optString("status", null);
        defaultUrl = json.optString("url", null);
        startPosition = json.optInt("start_position", 0);
    }

    /**
     * The file for quality, or null when the video has none.
     */
    public String getUrl(Quality quality) {
        JSONObject urls = data.optJSONObject("urls");
        // The key is the enum name in lower case, so MEDIUM reads "medium"; a missing "urls"
        // object or a missing key gives null.
        return urls != null ? urls.optString(quality.name().toLowerCase(), null) : null;
    }
}
