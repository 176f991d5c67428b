package com.galvera.Galvera.view.browser;

import android.content.Context;
import android.widget.ProgressBar;

import com.galvera.Galvera.R;
import com.galvera.Galvera.view.GalveraWebView;
import com.galvera.Galvera.view.TopBarView;
import com.galvera.Galvera.view.ViewContainer;

/**
 * The view used for browsing web pages.
 */
public final class BrowserView extends ViewContainer {

    /**
     * The top bar showing the page title and the close button.
     *
     * @see TopBarView
     */
    protected TopBarView topBar = null;

    /**
     * The bottom bar containing navigation and share buttons.
     *
     * @see BrowserToolbar
     */
    protected BrowserToolbar bottomBar = null;

    /**
     * The web view used for showing the content.
     *
     * @see GalveraWebView
     */
    protected GalveraWebView webView = null;

    /**
     * The progress bar shown while a page is loading.
     */
    protected ProgressBar progressBar = null;

    /**
     * Creates a new browser view instance.
     *
     * @param context The context to create this view in.
     */
    public BrowserView(Context context) {
        super(context);
        // Inflated first, because every sub-view below is looked up inside this content view.
        setContentView(inflate(R.layout.galvera_browser_layout));
        // The top and bottom bars wrap sub-views of the inflated layout rather than inflating
        // their own.
        this.topBar = new TopBarView(context);
        this.topBar.setContentView(this.contentView.findViewById(R.id.galveraBrowserTopBar));
        this.bottomBar = new BrowserToolbar(context);
        this.bottomBar.setContentView(this.contentView.findViewById(R.id.galveraBrowserBottomBar));
        // The layout must declare an GalveraWebView under this id, or the cast fails.
        this.webView = this.contentView.findViewById(R.id.galveraBrowserWebView);
        this.progressBar = this.contentView.findViewById(R.id.galveraBrowserProgressBar);
    }
}
