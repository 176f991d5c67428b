/*
 * Player for a VideoData item whose file is chosen by URL. It picks an initial quality from
 * network speed and Android version, then registers its overlay components and an "events"
 * component with no view that reacts to state changes. setVideo attaches the player to a video,
 * tells VideoChangeListener components and loads the preferred URL. changeQuality switches
 * quality, tells QualityChangeListener components and reloads at the current position. Reaching
 * STARTED posts one view record per video to the web API, and the bottom bar's action button stays
 * disabled from INIT until STARTED.
 */
package com.galvera.Galvera.view.videoplayer;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.galvera.Galvera.communication.GalveraBridge;
import com.galvera.Galvera.communication.api.ApiClient;
import com.galvera.Galvera.communication.api.HttpMethod;
import com.galvera.Galvera.communication.api.ResponseCallback;
import com.galvera.Galvera.config.Config;
import com.galvera.Galvera.model.DataModel;
import com.galvera.Galvera.model.VideoData;
import com.galvera.Galvera.model.VideoData.Quality;
import com.galvera.Galvera.model.VideoDataListener;
import com.galvera.Galvera.device.DeviceInfo;
import com.galvera.Galvera.device.DeviceLog;
import com.galvera.Galvera.view.videoplayer.components.BottomBarComponent;
import com.galvera.Galvera.view.videoplayer.components.LoadingIndicatorComponent;
import com.galvera.Galvera.view.videoplayer.components.PausePlayComponent;
import com.galvera.Galvera.view.videoplayer.components.QualitySelectorComponent;
import com.galvera.Galvera.view.videoplayer.components.ThumbnailComponent;
import com.galvera.Galvera.view.videoplayer.components.TopBarComponent;
import com.galvera.Galvera.view.videoplayer.components.VideoFrameComponent;

import org.json.JSONObject;

public final class VideoPlayerView extends GalveraGenericVideoPlayerView implements VideoDataListener {
    public static final Quality HIGH_QUALITY = Quality.HIGH;
    public static final Quality LOW_QUALITY = Quality.LOW;

    VideoData video;
    /**
     * Whether a view has been posted for the current video; setVideo resets it only when a video
     * with a different id replaces an existing one.
     */
    boolean viewRecorded = false;

    /**
     * Quality used to choose the URL on each load; changeQuality updates it.
     */
    private Quality quality = LOW_QUALITY;

    public VideoPlayerView(Context context) {
        super(context);

        if (DeviceInfo.isHighSpeedNetwork()) {
            quality = HIGH_QUALITY;
        }
        // Checked after the network test, so API level 15 and below stays on LOW even on a fast
        // network.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            quality = LOW_QUALITY;
        }
        addComponent(new VideoFrameComponent(context));
        addComponent(new BottomBarComponent(context));
        addComponent(new TopBarComponent(context));
        addComponent(new QualitySelectorComponent(context));
        addComponent(new ThumbnailComponent(context));
        addComponent(new PausePlayComponent(context));
        addComponent(new LoadingIndicatorComponent(context));

        // Component with no view that only reacts to state changes; because it overrides
        // onStateChanged, the base class never posts show or hide for it.
        addComponent(new AnimatedVideoPlayerView(context) {
            @Override
            public String getName() {
                return "events";
            }

            @Override
            public View getContentView() {
                return null;
            }

            @Override
            public void onStateChanged(GalveraGenericVideoPlayerView view, PlayerState state) {

                if (state == PlayerState.INIT) {
                    GalveraBridge.sendEvent(playerView, "playVideo", null);
                    // Button changes go through the main handler so they run on its thread; the
                    // bottom bar is looked up by name and skipped when absent.
                    Config.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            BottomBarComponent bottomBar = (BottomBarComponent) VideoPlayerView.this.getComponent("bottombar");
                            if (bottomBar != null && bottomBar.actionButton != null) {
                                bottomBar.actionButton.setEnabled(false);
                                bottomBar.actionButton.setAlpha(0.2f);
                            }
                        }
                    });
                } else if (state == PlayerState.STARTED) {
                    JSONObject viewData = new JSONObject();
                    // Posts at most once per video: viewRecorded is set before the request, so a
                    // failed request is not retried.
                    if (VideoPlayerView.this.video != null && !VideoPlayerView.this.viewRecorded) {

                        try {
                            viewData.put("video_id", VideoPlayerView.this.video.id);
                        } catch (Exception e) {
                            DeviceLog.info("Could not generate video data");
                        }

                        VideoPlayerView.this.viewRecorded = true;

                        // The body holds video_id and is sent to the configured base web URL plus
                        // "/view"; failures are only logged.
                        ApiClient.request(HttpMethod.POST, Config.get("kGalveraBaseWebUrlKey") + "/view",
                                viewData, new ResponseCallback() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        DeviceLog.warn("APIrequest failed: " + e.getMessage());
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onSuccess(Object response) {

                                    }

                                    @Override
                                    public void onProgress(long progress) {

                                    }
                                });
                    } else {
                        new StringBuilder("Something was wrong: ").append(VideoPlayerView.this.video).append(", ")
                                .append(VideoPlayerView.this.viewRecorded);
                    }
                    // Re-enables the action button disabled at INIT, whether or not a view was
                    // posted.
                    Config.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            BottomBarComponent bottomBar = (BottomBarComponent) VideoPlayerView.this.getComponent("bottombar");
                            if (bottomBar != null && bottomBar.actionButton != null) {
                                bottomBar.actionButton.setEnabled(true);
                                bottomBar.actionButton.setAlpha(1f);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Only delegates to the base player.
     */
    @Override
    public void start() {
        super.start();
    }

    @Override
    public void pause() {
        super.pause();
    }

    /**
     * Expects video to be set. Falls back in this order: the chosen quality, then LOW if the
     * chosen quality is HIGH and otherwise HIGH, then MEDIUM, then defaultUrl. A null status, or
     * one equal to "encoding" in any case, goes straight to defaultUrl. Example: HIGH with only a
     * MEDIUM URL returns the MEDIUM URL.
     */
    private String getPreferredVideoFile() {
        String url = null;

        if (video.status != null && !video.status.equalsIgnoreCase("encoding")) {
            url = video.getUrl(quality);

            if (url == null) {
                url = video.getUrl(quality == HIGH_QUALITY ? LOW_QUALITY : HIGH_QUALITY);
            }
            if (url == null) {
                url = video.getUrl(Quality.MEDIUM);
            }
            if (url == null) {
                url = video.defaultUrl;
            }
        } else {
            url = video.defaultUrl;
        }

        return url;
    }

    public void changeQuality(final Quality newQuality) {
        // A quality with no URL for the current video is refused and nothing changes; with no
        // video set, the quality is stored anyway.
        if (video != null && video.getUrl(newQuality) == null) {
            DeviceLog.info("No url for video " + video.id + " " + newQuality.name());
            return;
        }
        this.quality = newQuality;

        // Components learn the new quality before the reload starts.
        for (final AnimatedVideoPlayerView component : this.components.values()) {
            if (component instanceof QualityChangeListener) {
                ((QualityChangeListener) component).onQualityChanged(newQuality);
            }
        }
        // Keep the position across the reload. STARTED resumes playing, PAUSED stays paused, and
        // BUFFERING keeps autoPlay. Any other state reloads at 0 without playing.
        boolean playing = false;
        int position = 0;
        if (state == PlayerState.STARTED) {
            playing = true;
            position = getCurrentPosition();
        } else if (state == PlayerState.PAUSED) {
            position = getCurrentPosition();

        } else if (state == PlayerState.BUFFERING) {
            playing = autoPlay;
            position = getCurrentPosition();
        }

        // A completed video is not reloaded, and before setVideo there is nothing to load. The new
        // quality applies to the next load.
        if (state != PlayerState.COMPLETED && video != null) {
            String file = getPreferredVideoFile();
            setVideoPath(file, playing, position);
        }
    }

    public Quality getQuality() {
        return quality;
    }

    public VideoData getVideo() {
        return video;
    }

    /**
     * Expects a non-null video. Moves the data listener from the old video to the new one so
     * onDataChanged follows only the current video, then notifies VideoChangeListener components,
     * sends "enterPlaybackState" and starts loading.
     */
    public void setVideo(VideoData video) {
        // Setting the same id again keeps viewRecorded, so no second view is posted; the first
        // video set leaves it false.
        if (this.video != null && video.id != this.video.id) {
            viewRecorded = false;
        }

        if (this.video != null) {
            this.video.removeListener(this);
        }

        this.video = video;
        this.video.addListener(this);

        for (final AnimatedVideoPlayerView component : this.components.values()) {
            if (component instanceof VideoChangeListener) {
                ((VideoChangeListener) component).onVideoChanged(video);
            }
        }
        GalveraBridge.sendEvent(VideoPlayerView.this, "enterPlaybackState", null);

        // Both branches load with the play flag true; a start position of 0 or below starts at 0.
        if (video.startPosition > 0) {
            setVideoPath(getPreferredVideoFile(), true, video.startPosition);
        } else {
            setVideoPath(getPreferredVideoFile(), true, 0);
        }

    }

    /**
     * Refreshes the components on any change to the video, regardless of which fields changed.
     */
    @Override
    public void onDataChanged(DataModel model, String[] changes) {
        this.refreshComponents();
    }

}
