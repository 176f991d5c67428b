/*
 * Fills the encoder keys of the native key-value store with defaults without overwriting values
 * already set, and names the keys EncodingTrack reads. Those reads use the same numbers as
 * fallbacks.
 */
package com.galvera.Galvera.encoding;

import com.galvera.Galvera.communication.GalveraNativeBridge;

/**
 * Encoder settings in the shared key-value store; the device settings from the server and the
 * Galvera setters overwrite them.
 */
public final class EncoderConfig {
    static final String VIDEO_WIDTH = "video-width";
    static final String VIDEO_HEIGHT = "video-height";
    static final String TARGET_FPS = "target-fps";
    static final String MOTION_FACTOR = "motion-factor";
    static final String AUDIO_SAMPLE_RATE = "audio-sample-rate";
    static final String AUDIO_CHANNELS = "audio-channels";
    static final String AUDIO_BITRATE = "audio-bitrate";

    /**
     * Defaults for keys that have no value yet.
     */
    public static void useDefaults() {
        setDefault(VIDEO_WIDTH, 1280);
        setDefault(VIDEO_HEIGHT, 720);
        setDefault(TARGET_FPS, 30);
        setDefault(MOTION_FACTOR, 2);
        setDefault(AUDIO_SAMPLE_RATE, 44100);
        setDefault(AUDIO_CHANNELS, 2);
        setDefault(AUDIO_BITRATE, 128000);
    }

    /**
     * Writes only when the key is absent, so calling useDefaults again, or after the server
     * settings arrive, never changes a stored value.
     */
    private static void setDefault(String key, int value) {
        if (!GalveraNativeBridge.containsKey(key)) {
            GalveraNativeBridge.setInt(key, value);
        }
    }
}
