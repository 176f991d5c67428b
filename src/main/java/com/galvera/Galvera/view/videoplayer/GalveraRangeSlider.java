/*
 * Draws a horizontal slider as stacked ImageViews inside this RelativeLayout: a draggable tracker
 * between optional start and end handles, plus background, stream-progress and current-time bars.
 * Positions are fractions from 0 to 1, with minValue ≤ value ≤ maxValue, turned into left margins
 * by multiplying with trackLength, which onLayout recomputes from the width and the handle widths.
 * Margin changes are posted to the view's message queue, and posted runnables run in order, so
 * updateCurrentTimeView reads margins already set by the updates posted before it. Touch handling
 * picks one pressed handle on ACTION_DOWN, moves it through the setters on ACTION_MOVE, and
 * reports press, move and release to the Listener.
 */
package com.galvera.Galvera.view.videoplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvera.Galvera.R;
import com.galvera.Galvera.view.ViewUtils;

public class GalveraRangeSlider extends RelativeLayout
{
    /**
     * True while the start and end handles are visible; changed only inside the runnable posted by
     * setShowMinMaxButtons.
     */
    boolean showMinMaxButtons;
    /**
     * Width minus half of each handle width, in pixels; set in onLayout and scaled by
     * streamProgress in updateStreamProgressView.
     */
    float usableWidth;
    
    /**
     * When true, the start and end handles may be dragged past the tracker; when false they stop
     * at it and the new minValue or maxValue is clamped against value.
     */
    private boolean allowMinMaxExceedValue;
    ImageView backgroundTrackView;
    RelativeLayout.LayoutParams backgroundTrackParams;
    ImageView currentTimeView;
    RelativeLayout.LayoutParams currentTimeParams;
    private Drawable endPointDrawable;
    ImageView endPointView;
    RelativeLayout.LayoutParams endPointParams;
    private Drawable endPointPressedDrawable;
    private Listener listener;
    private float maxValue;
    /**
     * Smallest allowed gap between minValue and maxValue as a fraction of trackLength, enforced
     * only while a handle is dragged.
     */
    private float minSelection;
    private float minValue;
    /**
     * The handle being dragged, or null; set on ACTION_DOWN and cleared by any other non-move
     * action.
     */
    private ImageView pressedView;
    ImageView startPointView;
    RelativeLayout.LayoutParams startPointParams;
    private Drawable startPointDrawable;
    private Drawable startPointPressedDrawable;
    ImageView streamProgressView;
    RelativeLayout.LayoutParams streamProgressParams;
    /**
     * Pixels added on every side of a handle's bounds in isPointInsideView; equal to half the
     * tracker width.
     */
    private float touchSlop;
    /**
     * Last touch position; updated after each move, so dx is the movement since the previous event
     * rather than since the press.
     */
    private int touchDownX;
    private int touchDownY;
    /**
     * Pixels over which a fraction from 0 to 1 is spread: width minus the tracker, start and end
     * widths; 0 until the first layout with a positive width.
     */
    private float trackLength;
    private ImageView trackerView;
    private Drawable trackerDrawable;
    private Drawable trackerPressedDrawable;
    float streamProgress;
    private boolean touchEnabled = true;
    RelativeLayout.LayoutParams trackerParams;
    /**
     * Tracker position as a fraction, kept within [minValue, maxValue] by setValue.
     */
    private float value;
    /**
     * Current handle widths; both drop to 2 while the handles are hidden and return to the base
     * widths from the attributes when shown.
     */
    int startPointWidth;
    int startPointBaseWidth;
    int endPointWidth;
    int endPointBaseWidth;
    int trackerWidth;

    // Listener interface for communication of events and state changes
    public static interface Listener
    {
        /**
         * Pressed callbacks carry no view, and the end point's release passes none either, unlike
         * the tracker and start point releases.
         */
        public void onTrackerPressed();
        public void onTrackerReleased(GalveraRangeSlider view);
        /**
         * Moved callbacks fire on every ACTION_MOVE of that handle, even when the setter ignored
         * the new value as unchanged or out of range.
         */
        public void onTrackerMoved(GalveraRangeSlider view);
        public void onStartPointPressed();
        public void onStartPointReleased(GalveraRangeSlider view);
        public void onStartPointMoved(GalveraRangeSlider view);
        public void onEndPointPressed();
        public void onEndPointReleased();
        public void onEndPointMoved(GalveraRangeSlider view);
    }

    public GalveraRangeSlider(Context context)
    {
        super(context);
        initialize(context, null);
    }

    public GalveraRangeSlider(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize(context, attrs);
    }

    public GalveraRangeSlider(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    /**
     * The start handle's left margin is minValue times trackLength, e.g. 0.25 × 240 = 60 px.
     */
    private void updateStartPointPosition()
    {
        int marginLeft = (int)(minValue * trackLength);
        setViewLeftMargin(startPointView, marginLeft);
    }

    private void initialize(final Context context, AttributeSet attrs)
    {
        // Defaults select the whole range (0 to 1), put the tracker and stream progress at 0, and
        // require a gap of a quarter of the track.
        value = 0.0f;
        minValue = 0.0f;
        streamProgress = 0.0f;
        minSelection = 0.25f;
        maxValue = 1.0f;
        trackLength = 0;
        pressedView = null;
        listener = null;

        // Widths are read first because the layout params below are sized from them; without attrs
        // they keep their default of 0.
        if (attrs != null)
        {
            TypedArray array = getContext().obtainStyledAttributes(
                    attrs, R.styleable.GalveraRangeSlider);
            startPointBaseWidth = array.getDimensionPixelSize(R.styleable.GalveraRangeSlider_startPointButtonWidth, 64);
            startPointWidth = startPointBaseWidth;
            trackerWidth = array.getDimensionPixelSize(R.styleable.GalveraRangeSlider_trackerButtonWidth, 32);
            endPointBaseWidth = array.getDimensionPixelSize(R.styleable.GalveraRangeSlider_endPointButtonWidth, 64);
            endPointWidth = endPointBaseWidth;
            array.recycle();
        }

        // Touch slop extends the button bounds to improve touch sensitivity
        touchSlop = trackerWidth / 2.0f;

        // Create Start Point ImageView -->
        startPointParams = new RelativeLayout.LayoutParams(startPointWidth, LayoutParams.MATCH_PARENT);
        startPointView = new ImageView(context);
        startPointView.setLayoutParams(startPointParams);
        startPointView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Create End Point ImageView -->
        endPointParams = new RelativeLayout.LayoutParams(endPointWidth, LayoutParams.MATCH_PARENT);
        endPointView = new ImageView(context);
        endPointView.setLayoutParams(endPointParams);
        endPointView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Create Tracker ImageView -->
        trackerParams = new RelativeLayout.LayoutParams(trackerWidth, LayoutParams.MATCH_PARENT);
        trackerView = new ImageView(context);
        trackerView.setLayoutParams(trackerParams);
        trackerView.setScaleType(ImageView.ScaleType.FIT_XY);

        backgroundTrackParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The background track starts and ends at the centres of the two handles.
        backgroundTrackParams.leftMargin = (int)(startPointWidth / 2.0f);
        backgroundTrackParams.rightMargin = (int)(endPointWidth / 2.0f);
        backgroundTrackView = new ImageView(context);
        backgroundTrackView.setLayoutParams(backgroundTrackParams);

        streamProgressParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Stream progress and current time both start at the start handle's centre; their widths
        // are set later by the posted update methods.
        streamProgressParams.leftMargin = (int)(startPointWidth / 2.0f);
        streamProgressParams.rightMargin = 0;
        streamProgressView = new ImageView(context);
        streamProgressView.setLayoutParams(streamProgressParams);

        currentTimeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        currentTimeParams.leftMargin = (int)(startPointWidth / 2.0f);
        currentTimeParams.rightMargin = 0;
        currentTimeView = new ImageView(context);
        currentTimeView.setLayoutParams(currentTimeParams);

        // Every drawable is optional: a missing one leaves that view empty, and a missing pressed
        // drawable means no visual change on press.
        if (attrs != null)
        {
            // Load button drawables -->
            TypedArray array = getContext().obtainStyledAttributes(
                    attrs, R.styleable.GalveraRangeSlider);
            startPointDrawable = array.getDrawable(R.styleable.GalveraRangeSlider_startPointButtonDrawable);
            startPointPressedDrawable = array.getDrawable(R.styleable.GalveraRangeSlider_startPointButtonDrawablePressed);
            if (startPointDrawable != null)
            {
                startPointView.setImageDrawable(startPointDrawable);
            }

            trackerDrawable = array.getDrawable(R.styleable.GalveraRangeSlider_trackerButtonDrawable);
            trackerPressedDrawable = array.getDrawable(R.styleable.GalveraRangeSlider_trackerButtonDrawablePressed);
            if (trackerDrawable != null)
            {
                trackerView.setImageDrawable(trackerDrawable);
            }

            endPointDrawable = array.getDrawable(R.styleable.GalveraRangeSlider_endPointButtonDrawable);
            endPointPressedDrawable = array.getDrawable(R.styleable.GalveraRangeSlider_endPointButtonDrawablePressed);
            if (endPointDrawable != null)
            {
                endPointView.setImageDrawable(endPointDrawable);
            }

            Drawable backgroundTrackDrawable = array.getDrawable(R.styleable.GalveraRangeSlider_backgroundTrackDrawable);
            if (backgroundTrackDrawable != null)
            {
                ViewUtils.setBackground(backgroundTrackView, backgroundTrackDrawable);
            }

            Drawable streamProgressTrackDrawable = array.getDrawable(R.styleable.GalveraRangeSlider_streamProgressTrackDrawable);
            if (streamProgressTrackDrawable != null)
            {
                ViewUtils.setBackground(streamProgressView, streamProgressTrackDrawable);
            }

            Drawable currentTimeTrackDrawable = array.getDrawable(R.styleable.GalveraRangeSlider_currentTimeTrackDrawable);
            if (currentTimeTrackDrawable != null)
            {
                ViewUtils.setBackground(currentTimeView, currentTimeTrackDrawable);
            }
            array.recycle();
        }

        // Add order sets the drawing order: bars first, then the handles, with the tracker on top.
        addView(backgroundTrackView);
        addView(streamProgressView);
        addView(currentTimeView);
        addView(startPointView);
        addView(endPointView);
        addView(trackerView);

        // Setting true first makes setShowMinMaxButtons(false) take its hide branch, so the slider
        // starts with hidden handles of 2 px width.
        showMinMaxButtons = true;
        setShowMinMaxButtons(false);
    }

    // Convenience method for setting a ImageView left margin
    private void setViewLeftMargin(final ImageView view, final int margin)
    {
        // Posted so the margin changes after the current event or layout pass; because posted
        // runnables run in order, callers can rely on the sequence of their updates.
        post(new Runnable()
        {
            public void run()
            {
                RelativeLayout.LayoutParams buttonParams = (LayoutParams) view.getLayoutParams();
                buttonParams.leftMargin = margin;
                view.setLayoutParams(buttonParams);
            }
        });
    }

    // Convenience method to check if the given coordinate is inside the given view
    private boolean isPointInsideView(ImageView view, int x, int y)
    {
        // Bounds come from the layout margins plus the view's size, widened by touchSlop on all
        // sides; e.g. a tracker with margin 184, width 32 and slop 16 accepts x from 168 up to,
        // but not including, 232.
        if (view != null)
        {
            LayoutParams viewParams = (LayoutParams) view.getLayoutParams();
            Rect rect = new Rect(
                    (int)(viewParams.leftMargin - touchSlop), (int)(viewParams.topMargin - touchSlop),
                    (int)(viewParams.leftMargin + view.getWidth() + touchSlop), (int)(viewParams.topMargin + view.getHeight() + touchSlop));
            return rect.contains(x, y);
        }
        return false;
    }

    private void updateEndPointPosition()
    {
        // The end handle sits after the start and tracker widths: with start 64, tracker 32,
        // trackLength 240 and maxValue 1 it lands at 64 + 32 + 240 = 336, so its right edge meets
        // a 400 px width.
        int marginLeft = startPointWidth + trackerWidth + (int)(maxValue * trackLength);
        setViewLeftMargin(endPointView, marginLeft);
    }

    private void updateTrackerPosition()
    {
        // The tracker margin starts after the start handle: value 0.5 with start 64 and
        // trackLength 240 gives 64 + 120 = 184.
        int marginLeft = startPointWidth + (int)(value * trackLength);
        setViewLeftMargin(trackerView, marginLeft);
    }

    private void updateStreamProgressView()
    {
        post(new Runnable()
        {
            public void run()
            {
                // The bar begins at the start handle's centre and extends usableWidth ×
                // streamProgress; with hidden handles both of its ends shift by half the tracker
                // width.
                int leftMargin = (int)(startPointWidth / 2.0f);
                int streamProgressPixels = (int)(usableWidth * streamProgress) + leftMargin;
                // With a 400 px width and hidden handles: usableWidth is 398, the left margin 1 +
                // 16 = 17, and full progress ends at 398 + 1 − 16 = 383, the background track's
                // right edge.
                if (!showMinMaxButtons)
                {
                    leftMargin += (int)(trackerWidth / 2.0f);
                    streamProgressPixels -= (int) (trackerWidth / 2.0f);
                }
                streamProgressParams.leftMargin = leftMargin;
                streamProgressParams.width = streamProgressPixels - leftMargin;
                streamProgressView.setLayoutParams(streamProgressParams);
            }
        });
    }

    private void updateCurrentTimeView()
    {
        post(new Runnable()
        {
            public void run()
            {
                // With handles shown, the bar spans from the start handle's centre to the end
                // handle's centre, i.e. the selected range.
                int leftMargin = (int)(startPointParams.leftMargin + startPointWidth / 2.0f);
                int currentTimePixels = (int)(endPointParams.leftMargin + endPointWidth / 2.0f);
                // With handles hidden it ends at the tracker's centre instead; it reads
                // trackerParams, so it must run after the posted tracker update.
                if (!showMinMaxButtons)
                {
                    leftMargin = (int)(leftMargin + trackerWidth / 2.0f);
                    currentTimePixels = (int)(trackerParams.leftMargin + trackerWidth / 2.0f);
                }
                currentTimeParams.leftMargin = leftMargin;
                currentTimeParams.width = currentTimePixels - leftMargin;
                currentTimeView.setLayoutParams(currentTimeParams);
            }
        });
    }

    public boolean getAllowMinMaxExceedValue()
    {
        return allowMinMaxExceedValue;
    }

    public Listener getListener()
    {
        return listener;
    }

    public float getMaxValue()
    {
        return maxValue;
    }

    public float getMinSelection()
    {
        return minSelection;
    }

    public float getMinValue()
    {
        return minValue;
    }

    public boolean getShowMinMaxButtons()
    {
        return showMinMaxButtons;
    }

    public float getStreamProgress()
    {
        return streamProgress;
    }

    public float getValue()
    {
        return value;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The width may change with the new configuration; a relayout lets onLayout recompute
        // trackLength.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        // Nothing is computed until the view has a width.
        if (getWidth() > 0)
        {
            usableWidth = getWidth() - startPointWidth / 2.0f - endPointWidth / 2.0f;

            int newTrackLength =  getWidth() - trackerWidth - endPointWidth - startPointWidth;
            // Views are repositioned only when trackLength changes, as after a resize or after
            // setShowMinMaxButtons swaps the handle widths; updateCurrentTimeView comes last
            // because it reads the margins set by the earlier posts.
            if (trackLength != newTrackLength)
            {
                trackLength = newTrackLength;
                updateStartPointPosition();
                updateEndPointPosition();
                updateTrackerPosition();
                updateStreamProgressView();
                updateCurrentTimeView();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        final int action = event.getActionMasked();

        // While a handle is held, moves drag it and any other action (up, cancel, another pointer)
        // releases it; a new press is only picked up when nothing is held.
        if ((pressedView != null) && (touchEnabled))
        {
            if (action == MotionEvent.ACTION_MOVE)
            {
                int touchX = (int)event.getX(0);
                int touchY = (int)event.getY(0);
                int dx = touchX - touchDownX;

                if (pressedView == trackerView)
                {
                    // The tracker may move from the start handle's right edge to just before the
                    // end handle; with hidden handles it may overlap the end by half its width.
                    int minX = (int)(startPointWidth + startPointView.getX());
                    int maxX = (int)(endPointView.getX() - trackerWidth);
                    // Add half tracker width to max if min max buttons are not shown
                    if (!showMinMaxButtons)
                    {
                        maxX += (trackerWidth / 2);
                    }
                    // The pixel target is clamped, turned back into a fraction, then clamped to
                    // [minValue, maxValue]; with handles shown, margin 184 plus dx 30 = 214 gives
                    // (214 − 64) / 240 = 0.625.
                    float newValue = (Math.min(Math.max(trackerParams.leftMargin + dx, minX), maxX) - startPointWidth) / trackLength;
                    newValue = Math.max(Math.min(newValue, maxValue), minValue);
                    setValue(newValue);
                    if (listener != null)
                    {
                        listener.onTrackerMoved(this);
                    }
                }
                else if (pressedView == startPointView)
                {
                    // Max limit is min of: end point minus the minimum selection, and the end point or the tracker depending on allowMinMaxExceedValue
                    int maxX = Math.min((int)(endPointParams.leftMargin - (minSelection * trackLength) - startPointWidth - trackerWidth),
                            (allowMinMaxExceedValue) ? (int) (endPointView.getX() - trackerWidth) : (int) (trackerView.getX()) - startPointWidth);
                    // The first bound keeps minSelection between the handles: with end margin 336,
                    // trackLength 240, minSelection 0.25 and widths 64 and 32, maxX = 336 − 60 −
                    // 64 − 32 = 180, so minValue can be at most 0.75.
                    float newMinValue = Math.min(Math.max((dx + startPointParams.leftMargin), 0), maxX) / trackLength;
                    // Without allowMinMaxExceedValue the start may not pass the tracker's value.
                    newMinValue = (!allowMinMaxExceedValue) ? Math.min(newMinValue, value) : newMinValue;
                    setMinValue(newMinValue);
                    if (listener != null)
                    {
                        listener.onStartPointMoved(this);
                    }
                }
                else if (pressedView == endPointView)
                {
                    // Min limit is max of: start point plus the minimum selection, and the start point or the tracker depending on allowMinMaxExceedValue
                    int minX = Math.max((int)(startPointParams.leftMargin + startPointWidth + trackerWidth + minSelection * trackLength),
                            (allowMinMaxExceedValue) ? (int) (trackerWidth + startPointView.getX() + startPointWidth) : (int) (trackerWidth + trackerView.getX()));
                    // The end handle's right edge may go no further than the view's right edge.
                    int maxX = getWidth() - endPointWidth;
                    // The fraction subtracts the start and tracker widths, as
                    // updateEndPointPosition adds them; with the start at 0, the minSelection
                    // bound is 0 + 64 + 32 + 60 = 156, giving (156 − 96) / 240 = 0.25 as the
                    // lowest maxValue.
                    float newMaxValue = (Math.min(Math.max((dx + endPointParams.leftMargin), minX), maxX) - startPointWidth - trackerWidth) / trackLength;
                    newMaxValue = (!allowMinMaxExceedValue) ? Math.max(newMaxValue, value) : newMaxValue;
                    setMaxValue(newMaxValue);
                    if (listener != null)
                    {
                        listener.onEndPointMoved(this);
                    }
                }
                // Storing this position makes the next dx relative to this event.
                touchDownX = touchX;
                touchDownY = touchY;
            }
            else
            {
                // Reset image drawable for the "up" control being dragged
                if (pressedView == trackerView)
                {
                    if (trackerDrawable != null)
                    {
                        trackerView.setImageDrawable(trackerDrawable);
                    }
                    if (listener != null)
                    {
                        listener.onTrackerReleased(this);
                    }
                }
                else if (pressedView == startPointView && startPointView.getVisibility() == View.VISIBLE)
                {
                    if (startPointDrawable != null)
                    {
                        startPointView.setImageDrawable(startPointDrawable);
                    }
                    if (listener != null)
                    {
                        listener.onStartPointReleased(this);
                    }
                }
                else if (pressedView == endPointView && endPointView.getVisibility() == View.VISIBLE)
                {
                    if (endPointDrawable != null)
                    {
                        endPointView.setImageDrawable(endPointDrawable);
                    }
                    if (listener != null)
                    {
                        listener.onEndPointReleased();
                    }
                }
                // Clearing here ends the drag whichever handle was matched.
                pressedView = null;
            }
        }
        else if (action == MotionEvent.ACTION_DOWN)
        {
            touchDownX = (int)event.getX(0);
            touchDownY = (int)event.getY(0);
            ImageView newPressedView = null;
            // The tracker is tested first, so where its widened bounds overlap a handle's, the
            // tracker wins.
            if (isPointInsideView(trackerView, touchDownX, touchDownY))
            {
                newPressedView = trackerView;
            }
            else if (isPointInsideView(startPointView, touchDownX, touchDownY) && startPointView.getVisibility() == View.VISIBLE)
            {
                newPressedView = startPointView;
            }
            else if (isPointInsideView(endPointView, touchDownX, touchDownY)&& startPointView.getVisibility() == View.VISIBLE)
            {
                newPressedView = endPointView;
            }

            // A touch outside every handle leaves pressedView null, so the moves that follow are
            // ignored.
            pressedView = newPressedView;

            if (pressedView == trackerView)
            {
                if (trackerPressedDrawable != null)
                {
                    trackerView.setImageDrawable(trackerPressedDrawable);
                }
                if (listener != null)
                {
                    listener.onTrackerPressed();
                }
            }
            else if (pressedView == startPointView)
            {
                if (startPointPressedDrawable != null)
                {
                    startPointView.setImageDrawable(startPointPressedDrawable);
                }
                if (listener != null)
                {
                    listener.onStartPointPressed();
                }
            }
            else if (pressedView == endPointView)
            {
                if (endPointPressedDrawable != null)
                {
                    endPointView.setImageDrawable(endPointPressedDrawable);
                }
                if (listener != null)
                {
                    listener.onEndPointPressed();
                }
            }
        }

        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setAllowMinMaxExceedValue(boolean allowMinMaxExceedValue)
    {
        this.allowMinMaxExceedValue = allowMinMaxExceedValue;
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    public void setMaxValue(float maxValue)
    {
        // A value that is not above minValue, is above 1, or is unchanged is ignored rather than
        // clamped; minSelection is not checked here.
        if ((maxValue > minValue) && (maxValue <= 1) && (maxValue != this.maxValue))
        {
            this.maxValue = maxValue;
            updateEndPointPosition();
            updateCurrentTimeView();
        }
    }

    public void setMinSelection(float minSelection)
    {
        // Stored unchecked; only the drag limits in onTouchEvent read it.
        this.minSelection = minSelection;
    }

    public void setMinValue(float minValue)
    {
        // Accepted only below maxValue, at least 0, and different from the current value.
        if ((minValue < maxValue) && (minValue >= 0) && (minValue != this.minValue))
        {
            this.minValue = minValue;
            updateStartPointPosition();
            updateCurrentTimeView();
        }
    }

    public void setShowMinMaxButtons(final boolean showButtons)
    {
        // Posted so it runs after the current setup; state and widths change only on a real
        // transition, and requestLayout makes onLayout recompute trackLength and reposition
        // everything.
        post(new Runnable()
        {
            public void run()
            {
                if (showMinMaxButtons && !showButtons)
                {
                    showMinMaxButtons = showButtons;
                    startPointView.setVisibility(View.INVISIBLE);
                    endPointView.setVisibility(View.INVISIBLE);
                    startPointWidth = 2;
                    endPointWidth = 2;
                    // Hidden handles: 2 px widths and the background inset by half the tracker,
                    // e.g. 1 + 16 = 17 px on each side with a 32 px tracker.
                    backgroundTrackParams.leftMargin = (int)(startPointWidth / 2.0f + trackerWidth / 2.0f);
                    backgroundTrackParams.rightMargin = (int)(endPointWidth / 2.0f + trackerWidth / 2.0f);
                    backgroundTrackView.setLayoutParams(backgroundTrackParams);
                    requestLayout();
                }
                else if (!showMinMaxButtons && showButtons)
                {
                    showMinMaxButtons = showButtons;
                    startPointView.setVisibility(View.VISIBLE);
                    endPointView.setVisibility(View.VISIBLE);
                    startPointWidth = startPointBaseWidth;
                    endPointWidth = endPointBaseWidth;
                    backgroundTrackParams.leftMargin = (int)(startPointWidth / 2.0f);
                    backgroundTrackParams.rightMargin = (int)(endPointWidth / 2.0f);
                    backgroundTrackView.setLayoutParams(backgroundTrackParams);
                    requestLayout();
                }
            }
        });
    }

    public void setStreamProgress(float progress)
    {
        // Clamped to [0, 1], unlike the other setters, which reject out-of-range input.
        streamProgress = Math.max(Math.min(progress, 1), 0);
        updateStreamProgressView();
    }

    public void setValue(float value)
    {
        // Out-of-range or unchanged values are ignored; before layout only the stored value
        // changes, and the tracker moves when onLayout next finds a changed trackLength.
        if ((value >= minValue) && (value <= maxValue) && (value != this.value))
        {
            this.value = value;
            if (getWidth() != 0)
            {
                updateTrackerPosition();
                // The current-time bar follows the tracker only while the handles are hidden.
                if (!showMinMaxButtons)
                {
                    updateCurrentTimeView();
                }
            }
        }
    }
}
