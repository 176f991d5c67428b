/*
 * Implemented by components that need the new quality whenever changeQuality switches it.
 */
package com.galvera.Galvera.view.videoplayer;

import com.galvera.Galvera.model.VideoData.Quality;

public interface QualityChangeListener {
    public void onQualityChanged(Quality quality);
}
