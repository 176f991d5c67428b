/*
 * Only pipelines with recording false are shut down and removed from the map.
 */
package com.galvera.Galvera.encoding;

/**
 * Drops the encoders that are not recording, so the next recording uses the current settings.
 */
public final class EncodingManager {
    public static void reset() {
        EncodingPipeline.releaseIdle();
    }
}
