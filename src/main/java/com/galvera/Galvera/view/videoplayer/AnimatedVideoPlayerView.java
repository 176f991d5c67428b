/*
 * Base for player overlay components that the player notifies through PlayerStateListener. Each
 * component keeps a list of player states in which it should be visible. onStateChanged compares
 * each new state with that list and queues show() or hide() on the content view. fadeIn and
 * fadeOut animate the content view's alpha over 200 ms with one shared animator, so starting a
 * fade cancels any fade still running. Subclasses supply a name and a content view and override
 * only the callbacks they need.
 */
package com.galvera.Galvera.view.videoplayer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.galvera.Galvera.view.LayoutContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class AnimatedVideoPlayerView extends LayoutContextWrapper implements PlayerStateListener {
    /**
     * Listeners added through addListener; duplicates are kept, and each removeListener call drops
     * one occurrence.
     */
    public ArrayList<PlayerEventListener> listeners = new ArrayList<PlayerEventListener>();

    /**
     * Player this component belongs to; fadeIn reads its state when the fade begins, so it must be
     * assigned before fadeIn runs.
     */
    public GalveraGenericVideoPlayerView playerView;

    /**
     * The single animator shared by fadeIn and fadeOut; each call cancels a running one and then
     * replaces it.
     */
    protected ValueAnimator fadeAnimator;

    /**
     * Adds a state only if it is absent, so the list holds no duplicates and one disableState call
     * removes the state completely.
     */
    public final void enableState(PlayerState state) {
        if (this.activeStates.indexOf(state) == -1) {
            this.activeStates.add(state);
        }
    }

    public final void disableState(PlayerState state) {
        this.activeStates.remove(state);
    }

    public void addListener(PlayerEventListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(PlayerEventListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Starts with every PlayerState value, so a new component counts as visible in all states
     * until disableState removes some.
     */
    public ArrayList<PlayerState> activeStates = new ArrayList<PlayerState>(Arrays.asList(PlayerState.values()));

    public abstract String getName();

    public AnimatedVideoPlayerView(Context context) {
        super(context);
    }

    @Override
    public abstract View getContentView();

    /**
     * Hook with an empty body for subclasses; this class does not store the player passed here.
     */
    public void onAttached(GalveraGenericVideoPlayerView videoPlayer) {
    }

    /**
     * Show or hide runs later on the content view's queue. Each runnable checks that the player is
     * still in the state that triggered it, so a change overtaken by a newer state does nothing.
     * A component without a content view has nothing to show or hide.
     */
    @Override
    public void onStateChanged(final GalveraGenericVideoPlayerView view, final PlayerState state) {
        if (getContentView() == null) {
            return;
        }
        if (activeStates.indexOf(state) == -1) {
            getContentView().post(new Runnable() {
                @Override
                public final void run() {
                    if (view.state == state) {
                        hide();
                    }
                }
            });
        } else {
            getContentView().post(new Runnable() {
                @Override
                public final void run() {
                    if (view.state == state) {
                        show();
                    }
                }
            });
        }
    }

    /**
     * The remaining callbacks are empty, so subclasses override only the ones they use.
     */
    @Override
    public void onProgress(GalveraGenericVideoPlayerView view, int progress) {
    }

    @Override
    public void onBufferUpdate(GalveraGenericVideoPlayerView view, int progress, int buffer) {
    }

    @Override
    public void onPrepared(GalveraGenericVideoPlayerView view) {

    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onHidden() {
    }

    public final ValueAnimator fadeIn() {
        final View target = getContentView();
        if (target == null) {
            return null;
        }

        // Cancelling first keeps two animators from writing alpha at once. Android also calls
        // onAnimationEnd on cancel, so cancelling a fadeOut runs its hide() before this fade
        // starts.
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
        // Starting from the current alpha keeps the fade continuous: a fade out cancelled at 0.4
        // resumes here as 0.4 to 1 over 200 ms.
        fadeAnimator = ValueAnimator.ofFloat(target.getAlpha(), 1f);
        fadeAnimator.setDuration(200);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                target.setAlpha(alpha);
            }
        });
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator arg0) {
                // Shows the view only if the player's state at fade start is still one in which
                // this component is active.
                if (activeStates.indexOf(playerView.state) >= 0) {
                    show();
                }
            }

            @Override
            public void onAnimationRepeat(final Animator arg0) {
            }

            @Override
            public void onAnimationEnd(final Animator arg0) {
            }

            @Override
            public void onAnimationCancel(final Animator arg0) {
            }
        });
        fadeAnimator.start();
        return fadeAnimator;
    }

    public final ValueAnimator fadeOut() {
        final View target = getContentView();
        if (target == null) {
            return null;
        }
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
        // Mirrors fadeIn, animating from the current alpha down to 0.
        fadeAnimator = ValueAnimator.ofFloat(target.getAlpha(), 0f);
        fadeAnimator.setDuration(200);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                target.setAlpha(alpha);
            }
        });
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(final Animator arg0) {
            }

            @Override
            public void onAnimationEnd(final Animator arg0) {
                // Runs when the fade finishes, and also when a later fadeIn or fadeOut cancels it,
                // because Android ends an animator on cancel.
                hide();
            }

            @Override
            public void onAnimationCancel(final Animator arg0) {
            }
        });
        fadeAnimator.start();
        return fadeAnimator;
    }
}
