/*
 * Shows a black, centre-cropped, full-size image as the "thumbnail" component for IDLE and INIT.
 * onVideoChanged clears the old picture, reads "thumbnail_url" from the new video's data, and
 * starts ImageLoader with this object as the callback. onImageLoaded later applies a bitmap only
 * if its url is still the current thumbnailUrl. thumbnailUrl is the shared state that links those
 * two calls.
 */
package com.galvera.Galvera.view.videoplayer.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvera.Galvera.image.ImageCallback;
import com.galvera.Galvera.image.ImageLoader;
import com.galvera.Galvera.model.VideoData;
import com.galvera.Galvera.view.videoplayer.AnimatedVideoPlayerView;
import com.galvera.Galvera.view.videoplayer.PlayerState;
import com.galvera.Galvera.view.videoplayer.VideoChangeListener;

import java.util.Arrays;

/**
 * Covers the player until the video is prepared, with the video's "thumbnail_url" image when its
 * data has one.
 */
public final class ThumbnailComponent extends AnimatedVideoPlayerView implements VideoChangeListener, ImageCallback {
    private final ImageView image;
    /**
     * Holds the url most recently asked for. It is null while the current video has none, so every
     * late image is dropped in that case too.
     */
    private String thumbnailUrl = null;

    public ThumbnailComponent(Context context) {
        super(context);
        activeStates.retainAll(Arrays.asList(PlayerState.IDLE, PlayerState.INIT));
        image = new ImageView(context);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onVideoChanged(VideoData video) {
        // The image is cleared first so the previous video's picture never shows under the new
        // one, even when the new data has no url.
        image.setImageBitmap(null);
        thumbnailUrl = video.getData() != null ? video.getData().optString("thumbnail_url", null) : null;
        if (thumbnailUrl != null) {
            ImageLoader.load(thumbnailUrl, this);
        }
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {
        // A late image of an earlier video is dropped.
        if (url.equals(thumbnailUrl)) {
            image.setImageBitmap(bitmap);
        }
    }

    @Override
    public String getName() {
        return "thumbnail";
    }

    @Override
    public View getContentView() {
        return image;
    }
}
