/*
 * Immutable pair of settings, stored exactly as passed, for example scale 0.5 with quality 80.
 */
package com.galvera.Galvera.util;

/**
 * How a picked or taken image is returned: scale (below 1 shrinks) and JPEG quality (0 to 100).
 */
public class ImageRequest {
    public final double scale;
    public final int quality;

    public ImageRequest(double scale, int quality) {
        this.scale = scale;
        this.quality = quality;
    }
}
