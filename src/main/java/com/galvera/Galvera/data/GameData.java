/*
 * Parses a store entry with optInt defaults of -1, so a missing or non-numeric field reads as -1
 * rather than throwing. Nested objects become Entity values or null.
 */
package com.galvera.Galvera.data;

import org.json.JSONObject;

/**
 * A game's store entry from open_store: "id", "profile_id", "user_id", "content_rating",
 * "video_count" (-1 when missing) and the "profile" and "owner" objects.
 */
public class GameData {
    public int id;
    public int profileId;
    public int userId;
    public int contentRating;
    public int videoCount;
    public Entity profile;
    public Entity owner;

    public GameData(JSONObject json) {
        id = json.optInt("id", -1);
        profileId = json.optInt("profile_id", -1);
        userId = json.optInt("user_id", -1);
        contentRating = json.optInt("content_rating", -1);
        videoCount = json.optInt("video_count", -1);
        profile = Entity.from(json.optJSONObject("profile"));
        owner = Entity.from(json.optJSONObject("owner"));
    }

    /**
     * A profile or owner: an "id" and a "name".
     */
    public static class Entity {
        public int id;
        public String name;

        /**
         * Null in gives null out, so profile or owner is null when the key is absent or not an
         * object.
         */
        static Entity from(JSONObject json) {
            if (json == null) {
                return null;
            }
            Entity entity = new Entity();
            entity.id = json.optInt("id", -1);
            entity.name = json.optString("name", null);
            return entity;
        }

        /**
         * Example: {"id": 0, "name": "x"} is valid, while a missing id reads as -1 and is not.
         */
        public boolean isValid() {
            return id >= 0 && name != null;
        }
    }
}
