/*
 * Hosts a full-size VideoView inside a black RelativeLayout, tracks playback in a PlayerState and
 * passes media and control events on to registered PlayerStateListeners. Components added through
 * addComponent are also listeners, and their views are stacked over the video. A normal run is
 * setVideoPath (INIT), then the VideoView's onPrepared callback (PREPARED, an optional seek and
 * start). Progress is pushed on a background Timer only while STARTED. Controls are shown by
 * showControls with a cancellable auto-hide countdown, and hideControls refuses to hide in PAUSED
 * or COMPLETED unless the controls are pinned. Detaching from the window releases playback.
 */
package com.galvera.Galvera.view.videoplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.galvera.Galvera.device.DeviceLog;
import com.galvera.Galvera.util.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class GalveraGenericVideoPlayerView extends RelativeLayout implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, PlayerEventListener {
    protected boolean autoPlay;
    protected TimerTask hideTask;
    protected MediaPlayer mediaPlayer;
    protected Timer progressTimer;
    protected PlayerState state;
    protected VideoView videoView;
    protected String videoPath;
    protected boolean controlsVisible;
    /**
     * Keyed by component name; each entry is also in listeners, so state, progress and show/hide
     * events reach it.
     */
    protected HashMap<String, AnimatedVideoPlayerView> components = new HashMap<>();
    protected ArrayList<PlayerStateListener> listeners = new ArrayList<>();
    protected int startPosition = 0;
    /**
     * Set by a locked show; while true an unpinned hideControls does nothing. It is cleared by the
     * next hide that gets through, and by close(true).
     */
    protected boolean hideLocked = false;
    /**
     * Used as both the first delay and the period of the progress timer, so at the default a
     * STARTED player reports about ten times a second.
     */
    protected int progressIntervalMs = 100;
    /**
     * When true, refreshControls shows the controls with no auto-hide countdown, and hideControls
     * hides regardless of state or hideLocked.
     */
    public boolean controlsPinned = false;
    /** Seconds the controls stay up after showControls(false). */
    protected int controlsTimeout = 3;
    /** Whether the player shows a local recording rather than an online video. */
    protected boolean localPlayback = false;

    public GalveraGenericVideoPlayerView(final Context context) {
        super(context);
        initialize();
    }

    public GalveraGenericVideoPlayerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public GalveraGenericVideoPlayerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Called from the main thread and from the progress timer thread. The listeners lock keeps the
     * list from changing under the loop, and each listener runs on whichever thread made the call.
     */
    private void notifyBufferUpdate(final int currentPosition, final int duration) {
        synchronized (this.listeners) {
            for (PlayerStateListener listener : this.listeners) {
                listener.onBufferUpdate(this, currentPosition, duration);
            }
        }
    }

    private void initialize() {
        this.videoView = new VideoView(this.getContext());
        this.videoView.setClickable(true);
        final RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.videoView.setLayoutParams(centerParams);
        // Only the three VideoView-level listeners can be set now; the buffering and seek
        // listeners need the MediaPlayer, which onPrepared supplies.
        this.videoView.setOnCompletionListener(this);
        this.videoView.setOnPreparedListener(this);
        this.videoView.setOnErrorListener(this);
        this.addView(this.videoView);
        this.setBackgroundColor(Color.BLACK);
        // A touch while the controls are visible hides them and returns true, consuming the
        // gesture so the click listener does not also run for it.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public final boolean onTouch(final View v, final MotionEvent event) {
                if (GalveraGenericVideoPlayerView.this.controlsVisible) {
                    GalveraGenericVideoPlayerView.this.hideControls();
                    return true;
                }
                return false;
            }
        });
        this.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // Clicks therefore mostly reach this branch with the controls hidden, and show
                // them either pinned or with the countdown.
                if (!GalveraGenericVideoPlayerView.this.controlsVisible) {
                    GalveraGenericVideoPlayerView.this.refreshControls();
                } else {
                    if (GalveraGenericVideoPlayerView.this.controlsVisible) {
                        GalveraGenericVideoPlayerView.this.hideControls();
                    }
                }
            }
        });

        // state starts as null, so this first change always goes through and also cancels any
        // progress timer.
        this.setState(PlayerState.IDLE);
    }

    private void reportProgress() {
        this.notifyBufferUpdate(this.getCurrentPosition(), this.getDuration());
    }

    private void cancelProgressTimer() {
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
            this.progressTimer = null;
        }
    }

    public final AnimatedVideoPlayerView addComponent(final AnimatedVideoPlayerView component) {
        // A component with the same name replaces the old one, which is removed from the map, the
        // listener list and the layout, and loses its listener hook back to this view.
        if (this.components.containsKey(component.getName())) {
            new StringBuilder("Player already contains component with tag ").append(component.getName()).append(" removing old one");
            final AnimatedVideoPlayerView old = this.components.get(component.getName());
            this.components.remove(old.getName());
            synchronized (this.listeners) {
                this.listeners.remove(old);
            }
            old.removeListener(this);
            final View view = old.getContentView();
            if (view != null) {
                this.removeView(view);
            }
        }

        component.playerView = this;
        component.addListener(this);
        this.components.put(component.getName(), component);
        synchronized (this.listeners) {
            this.listeners.add(component);
        }
        // The new component learns the current state before its view is added, so it can set its
        // own visibility first.
        component.onStateChanged(this, this.state);

        final View view = component.getContentView();
        if (view != null) {
            // Added after the VideoView, so the component's view is drawn above the video.
            this.addView(view);
        }

        component.onAttached(this);
        return component;
    }

    public final AnimatedVideoPlayerView getComponent(final String tag) {
        return this.components.get(tag);
    }

    public final void hideControls() {
        // Example: unpinned and PAUSED, the call does nothing and the controls stay; unpinned and
        // STARTED with hideLocked false, they hide.
        if (this.controlsPinned || this.state != PlayerState.COMPLETED && this.state != PlayerState.PAUSED && !this.hideLocked) {
            this.hideLocked = false;

            if (this.hideTask != null) {
                this.hideTask.cancel();
            }

            // Listener callbacks are posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public final void run() {
                    synchronized (GalveraGenericVideoPlayerView.this.listeners) {
                        for (PlayerStateListener listener : GalveraGenericVideoPlayerView.this.listeners) {
                            listener.onHidden();
                        }
                    }
                }
            });

            // Set at once although onHidden runs later on the main looper, so a show right after
            // this already sees the controls as hidden.
            controlsVisible = false;
        }
    }

    public final void seekTo(final int startPosition) {
        this.videoView.seekTo(startPosition);
        synchronized (this.listeners) {
            for (PlayerStateListener listener : this.listeners) {
            }
        }
        // Restarts the controls countdown so the controls stay up after a seek.
        this.refreshControls();
    }

    /**
     * locked=false schedules a hide controlsTimeout seconds later (3 by default). locked=true sets
     * hideLocked, which blocks unpinned hides until the next successful hide clears it.
     */
    public final void showControls(final boolean locked) {
        // Cancels any pending hide so only the latest countdown fires.
        if (this.hideTask != null) {
            this.hideTask.cancel();
        }

        if (!locked) {
            // Each hide has its own timer, ended when the task fires or is cancelled. The hide runs
            // on the main looper, and only if no later show has replaced this task.
            final Timer timer = new Timer();
            this.hideTask = new TimerTask() {
                public final void run() {
                    // The per-task timer is one-shot; cancelling it here ends its thread once this
                    // run has queued the hide.
                    timer.cancel();
                    final TimerTask task = this;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public final void run() {
                            // Identity check: a later showControls replaces hideTask, so a stale
                            // task that already fired does nothing.
                            if (GalveraGenericVideoPlayerView.this.hideTask == task) {
                                GalveraGenericVideoPlayerView.this.hideControls();
                            }
                        }
                    });
                }

                @Override
                public final boolean cancel() {
                    timer.cancel();
                    return super.cancel();
                }
            };

            try {
                // Multiplied as a long; the default of 3 gives 3000 ms.
                timer.schedule(this.hideTask, this.controlsTimeout * 1000L);
            } catch (Exception ex) {
                new StringBuilder("ERROR STARTING TIMER: ").append(ex.getMessage()).append(",  ").append(ex.getCause());
            }
        } else {
            // No timer is made here, and any earlier one was cancelled above, so unpinned controls
            // stay until a pinned hideControls or close(true).
            this.hideLocked = true;
        }

        // onShown is posted only on the change from hidden to visible; repeated shows just restart
        // the countdown.
        if (!this.controlsVisible) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public final void run() {
                    synchronized (GalveraGenericVideoPlayerView.this.listeners) {
                        for (PlayerStateListener listener : GalveraGenericVideoPlayerView.this.listeners) {
                            listener.onShown();
                        }
                    }
                }
            });
            this.controlsVisible = true;
        }
    }

    /**
     * Returns true only for paths starting with "http" (which also matches "https") or naming an
     * existing file. autoPlay, startPosition and videoPath are stored even when it returns false,
     * and playback continues later in onPrepared.
     */
    public final boolean setVideoPath(final String videoPath, final boolean autoPlay, final int startPosition) {
        this.autoPlay = autoPlay;
        this.startPosition = startPosition;

        boolean result = false;
        try {

            if (videoPath != null) {
                this.videoPath = videoPath;
                if (videoPath.startsWith("http") || FileUtils.exists(this.videoPath)) {
                    this.videoView.setVideoPath(this.videoPath);
                    this.videoView.requestFocus();
                    this.setState(PlayerState.INIT);
                    result = true;
                }
            }
        } catch (Exception e) {
            // Any exception from the file check or the VideoView leaves the state unchanged and
            // reports false.
            e.printStackTrace();
            DeviceLog.info("For some reason the device could not play the video");
            result = false;
        }

        return result;
    }

    /**
     * Unpinned, this starts a controlsTimeout countdown; pinned, it shows the controls locked with
     * no countdown.
     */
    public final void refreshControls() {
        this.showControls(this.controlsPinned);
    }

    public final boolean isPlaying() {
        boolean result = false;
        // Before preparation the VideoView is not asked at all. The lock on videoView is shared
        // with stopPlayback in release and close, and the progress timer thread also calls this.
        if (this.state != PlayerState.IDLE && this.state != PlayerState.INIT) {
            synchronized (this.videoView) {
                result = this.videoView.isPlaying();
            }
        }
        return result;
    }

    public void pause() {
        this.videoView.pause();
        // Once PAUSED, the countdown started by refreshControls still fires but hideControls
        // refuses, so unpinned controls stay up while paused.
        this.setState(PlayerState.PAUSED);
        this.refreshControls();
    }

    public void start() {
        this.videoView.start();
        this.setState(PlayerState.STARTED);
        this.refreshControls();
    }


    public final void release() {
        if (this.videoView != null) {
            synchronized (this.videoView) {
                this.videoView.stopPlayback();
            }
            // Moving to STOPPED cancels the progress timer through setState; the explicit cancel
            // below covers the case where the state was already STOPPED.
            this.setState(PlayerState.STOPPED);
        }
        if (this.mediaPlayer != null) {
            // This is the MediaPlayer captured in onPrepared; it stays null if preparation never
            // happened.
            this.mediaPlayer.release();
        }

        this.cancelProgressTimer();
    }

    /**
     * Tells every component the current state again, so each re-applies its visibility.
     */
    public final void refreshComponents() {
        // Locks listeners because every component is also in that list.
        synchronized (this.listeners) {
            for (AnimatedVideoPlayerView component : this.components.values()) {
                component.onStateChanged(this, this.state);
            }
        }
    }

    /**
     * Stops playback; with hideControls the controls go away as well.
     */
    public final void close(final boolean hideControls) {
        synchronized (this.videoView) {
            this.videoView.stopPlayback();
        }
        this.setState(PlayerState.STOPPED);
        if (hideControls) {
            // Clears the lock so the hide is not blocked; in STOPPED an unpinned hide also passes
            // the state check.
            this.hideLocked = false;
            this.hideControls();
        }
    }

    public int getBufferPercentage() {
        return this.videoView.getBufferPercentage();
    }

    public int getCurrentPosition() {
        return this.videoView.getCurrentPosition();
    }

    public String getCurrentVideoPath() {
        return this.videoPath;
    }

    public int getDuration() {
        return this.videoView.getDuration();
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public PlayerState getState() {
        return this.state;
    }

    @Override
    public void onBufferingUpdate(final MediaPlayer mediaPlayer, final int percent) {
        synchronized (this.listeners) {
            for (PlayerStateListener listener : this.listeners) {
                // Passes the VideoView's own buffer percentage rather than the percent argument.
                listener.onProgress(this, this.getBufferPercentage());
            }
        }
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        // Reports a position equal to the duration, so listeners see the end even if the last
        // timer tick fell short of it.
        this.notifyBufferUpdate(this.getDuration(), this.getDuration());
        this.setState(PlayerState.COMPLETED);
        // In COMPLETED the countdown cannot hide unpinned controls, so they stay up at the end.
        this.refreshControls();
    }

    @Override
    protected void onConfigurationChanged(final Configuration configuration) {
        synchronized (this.listeners) {
            for (PlayerStateListener listener : this.listeners) {
                // Listeners are told playback stopped, but the player's own state and playback are
                // not changed here.
                listener.onStopped();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releasing before the superclass detaches stops playback and the progress timer whenever
        // the view leaves the window.
        this.release();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.setState(PlayerState.ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        // The MediaPlayer is only reachable through this callback, and it is kept for
        // getMediaPlayer and release.
        this.mediaPlayer = mediaPlayer;

        this.mediaPlayer.setOnSeekCompleteListener(this);
        this.mediaPlayer.setOnBufferingUpdateListener(this);
        this.setState(PlayerState.PREPARED);

        if (this.autoPlay) {
            // With autoPlay, a zero start position skips the seek; without autoPlay, the seek is
            // made even at 0.
            if (this.startPosition > 0) {
                this.seekTo(this.startPosition);
            }
            this.start();
        } else {
            // A seek that completes triggers onSeekComplete, the only place listeners get
            // onPrepared, along with a progress report.
            this.videoView.seekTo(this.startPosition);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        synchronized (this.listeners) {
            for (PlayerStateListener listener : this.listeners) {
                listener.onPrepared(this);
            }
        }
        this.reportProgress();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        synchronized (this.listeners) {
            for (PlayerStateListener listener : this.listeners) {
            }
        }
    }

    protected void setState(final PlayerState state) {
        // Setting the same state again is a no-op, so there are no duplicate notifications and the
        // progress timer is not restarted.
        if (this.state != state) {
            this.state = state;

            synchronized (this.listeners) {
                for (PlayerStateListener listener : this.listeners) {
                    listener.onStateChanged(this, state);
                }
            }

            new StringBuilder("Videoplayer state changed: ").append(state.name());

            if (state == PlayerState.STARTED) {
                if (this.progressTimer != null) {
                    this.progressTimer.cancel();
                }

                // A fresh Timer replaces any running one; its thread calls reportProgress, so
                // onBufferUpdate may arrive off the main thread.
                this.progressTimer = new Timer();
                this.progressTimer.schedule(new TimerTask() {
                    public final void run() {
                        // Ticks are skipped whenever isPlaying reports false.
                        if (GalveraGenericVideoPlayerView.this.isPlaying()) {
                            GalveraGenericVideoPlayerView.this.reportProgress();
                        }
                    }
                }, this.progressIntervalMs, this.progressIntervalMs);

                // Immediate report, so listeners need not wait for the first tick.
                this.reportProgress();
            } else {
                this.cancelProgressTimer();
            }
        }
    }

    public void setZOrderMediaOverlay(final boolean isOnTop) {
        // Passed straight to the VideoView's surface.
        this.videoView.setZOrderMediaOverlay(isOnTop);
    }
}
