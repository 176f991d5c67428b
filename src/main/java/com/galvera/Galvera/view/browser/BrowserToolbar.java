package com.galvera.Galvera.view.browser;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.galvera.Galvera.R;
import com.galvera.Galvera.view.ViewContainer;

/**
 * The tool bar in browser view.
 * Contains back, forward, refresh and share buttons.
 */
public final class BrowserToolbar extends ViewContainer implements View.OnClickListener {

    /**
     * Back button in toolbar.
     */
    protected ImageButton backButton = null;

    /**
     * Forward button in toolbar.
     */
    protected ImageButton forwardButton = null;

    /**
     * Refresh button in toolbar.
     */
    protected ImageButton refreshButton = null;

    /**
     * Share button in toolbar.
     */
    protected ImageButton shareButton = null;

    /**
     * A listener for getting notified when any button in this toolbar is pressed on.
     *
     * @see ToolbarListener
     */
    ToolbarListener toolbarListener = null;

    /**
     * Creates a new browser toolbar instance.
     *
     * @param context The context to create this view in.
     */
    public BrowserToolbar(Context context) {
        super(context);
    }

    /**
     * Sets the alpha level for the back button.
     * A lower value is used to show the button as disabled.
     *
     * @param alpha 0 is invisible and 1 means fully opaque, normal.
     */
    public final void setBackAlpha(final float alpha) {
        // Posted, so it may be called from any thread; the alpha is applied on the UI thread.
        contentView.post(new Runnable() {
            @Override
            public final void run() {
                backButton.setAlpha(alpha);
            }
        });
    }

    /**
     * Sets the content view for this view, and initializes the view containing the
     * individual buttons.
     */
    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        // With a null view the buttons stay null.
        if (view != null) {
            this.backButton = view.findViewById(R.id.galveraBrowserButtonBack);
            this.forwardButton = view.findViewById(R.id.galveraBrowserButtonForward);
            this.refreshButton = view.findViewById(R.id.galveraBrowserButtonRefresh);
            this.shareButton = view.findViewById(R.id.galveraBrowserButtonShare);
            // The layout must contain all four ids; a missing button makes this line throw.
            this.backButton.setOnClickListener(this);
            this.forwardButton.setOnClickListener(this);
            this.refreshButton.setOnClickListener(this);
            this.shareButton.setOnClickListener(this);
        }
    }

    /**
     * Sets the alpha level for the forward button.
     * A lower value is used to show the button as disabled.
     *
     * @param alpha 0 is invisible and 1 means fully opaque, normal.
     */
    public final void setForwardAlpha(final float alpha) {
        // Posted like setBackAlpha, so it is safe to call off the UI thread.
        contentView.post(new Runnable() {
            @Override
            public final void run() {
                forwardButton.setAlpha(alpha);
            }
        });
    }

    /**
     * Event handler for button clicks. Dispatches notifications to {@link ToolbarListener}.
     */
    @Override
    public final void onClick(View view) {
        // One handler serves all four buttons, matched by identity. Without a listener, clicks are
        // ignored.
        if (view == this.backButton) {
            if (this.toolbarListener != null) {
                this.toolbarListener.onToolbarAction(ToolbarAction.BACK);
            }
        } else if (view == forwardButton) {
            if (this.toolbarListener != null) {
                this.toolbarListener.onToolbarAction(ToolbarAction.FORWARD);
            }
        } else if (view == this.refreshButton) {
            if (this.toolbarListener != null) {
                this.toolbarListener.onToolbarAction(ToolbarAction.REFRESH);
            }
        } else if (view == this.shareButton) {
            if (this.toolbarListener != null) {
                this.toolbarListener.onToolbarAction(ToolbarAction.SHARE);
            }
        }
    }
}
