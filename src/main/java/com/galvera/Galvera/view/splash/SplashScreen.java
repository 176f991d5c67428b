package com.galvera.Galvera.view.splash;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvera.Galvera.Galvera;
import com.galvera.Galvera.R;
import com.galvera.Galvera.view.ViewContainer;

/**
 * The splash screen view, shown while Galvera is loading.
 */
public final class SplashScreen extends ViewContainer implements View.OnClickListener {

    /**
     * The close button that will dismiss Galvera.
     */
    private Button closeButton = null;

    /**
     * The progress bar shown when loading.
     */
    private ProgressBar progressBar = null;

    /**
     * The status text showing the current state. This changes depending on the state (loading, connected, failed).
     */
    private TextView statusText = null;

    /**
     * The retry button shown when loading failed.
     */
    private Button retryButton = null;

    /**
     * The current state.
     */
    private int state = 0;

    /**
     * The listener for getting notified when the retry button is clicked.
     */
    public RetryListener retryListener = null;

    /**
     * Creates a new splash screen view.
     *
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     * @see android.content.Context Context
     */
    public SplashScreen(Context context) {
        super(context);
        // The overridden setContentView runs here, so the sub-views are looked up and the screen
        // starts in the LOADING state.
        setContentView(inflate(R.layout.galvera_splashscreen));
    }

    /**
     * Sets the text to show as a status.
     */
    private void setStatusText(String text) {
        // Ignores the call when the layout had no status text view.
        if (statusText != null) {
            statusText.setText(text);
        }
    }

    /**
     * Sets the splash screen content view.
     * Will then also find the other sub-views in that view.
     */
    @Override
    public final void setContentView(View view) {
        // The superclass must set contentView first, because the lookups below search inside it.
        super.setContentView(view);
        closeButton = contentView.findViewById(R.id.splashScreenCloseButton);
        progressBar = contentView.findViewById(R.id.splashScreenProgressBar);
        statusText = contentView.findViewById(R.id.splashScreenStatusText);
        retryButton = contentView.findViewById(R.id.splashScreenRetryButton);
        // The layout must contain all four ids; a missing button makes this line throw.
        closeButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        // Every new content view resets the screen to LOADING.
        setState(State.LOADING);
    }

    /**
     * Sets the current state.
     */
    public final void setState(int state) {
        // The value is stored even when it matches no case; such a value leaves visibility and
        // text unchanged.
        this.state = state;
        switch (state) {
            case State.LOADING:
                progressBar.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.INVISIBLE);
                setStatusText(getString(R.string.galvera_loading_text));
                break;
            case State.CONNECTED:
                // While connected, both buttons are hidden, so the user can neither close nor
                // retry.
                progressBar.setVisibility(View.INVISIBLE);
                closeButton.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.INVISIBLE);
                setStatusText(getString(R.string.galvera_connection_success));
                break;
            case State.FAILED:
            // FAILED and TIMEOUT share one layout and differ only in the status text.
            case State.TIMEOUT:
                progressBar.setVisibility(View.INVISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                if (state == State.FAILED) {
                    setStatusText(getString(R.string.galvera_connection_failed));
                } else {
                    setStatusText(getString(R.string.galvera_connection_timeout));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callback for getting notified of UI actions (button clicks).
     */
    @Override
    public final void onClick(View view) {
        // One listener serves both buttons, so the source is told apart by identity.
        if (view == closeButton) {
            Galvera.hideGalvera();
        } else if (view == retryButton) {
            // Without a listener, a retry click does nothing.
            if (retryListener != null) {
                retryListener.retry();
            }
        }
    }
}
