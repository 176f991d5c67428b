/*
 * Builds the overlay view tree once and tracks a small state. The state stays LOADING until
 * onPageLoaded moves it to MENU_HIDDEN, and resetMenu moves MENU_SHOWN back to MENU_HIDDEN. The
 * splash screen sits inside pageContainer, so hiding that container hides the splash;
 * onPageLoadFailed shows it again in its failed state. At most one action-list dialog is open at a
 * time. pause and resume pass straight to the web view.
 */
package com.galvera.Galvera.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galvera.Galvera.R;
import com.galvera.Galvera.communication.upload.UploadListener;
import com.galvera.Galvera.model.ActionList;
import com.galvera.Galvera.view.splash.SplashScreen;
import com.galvera.Galvera.view.splash.State;

/**
 * The views of NativeOverlayView, inflated from galvera_native_overlay: the side menu underneath,
 * the web view, the page container holding the splash screen while a page loads or has failed,
 * and the top bar.
 */
public final class OverlayViews extends ViewContainer {
	public GalveraWebView webView = null;
	public SideMenu sideMenu = null;
	public SplashScreen splashScreen = null;
	public View pageContainer = null;
	public TopBarView topBar = null;
	/** The top bar, which registered itself with UploadManager. */
	public UploadListener uploadListener = null;
	private ViewState state = null;
	private ActionListDialog actionListDialog = null;

	public OverlayViews(Context context) {
		super(context);
		setContentView(inflate(R.layout.galvera_native_overlay));
		webView = contentView.findViewById(R.id.galveraNativeOverlayWebView);
		sideMenu = new SideMenu(context);
		sideMenu.setContentView(contentView.findViewById(R.id.galveraNativeOverlayMenu));
		topBar = new TopBarView(context);
		topBar.setContentView(contentView.findViewById(R.id.galveraNativeOverlayTopBarContainer));
		uploadListener = topBar;
		splashScreen = new SplashScreen(context);
		pageContainer = contentView.findViewById(R.id.galveraNativeOverlayPageContainer);
		((ViewGroup) pageContainer).addView(splashScreen.contentView);
		// This runs last because setState uses splashScreen and pageContainer, which are assigned
		// above.
		setState(ViewState.LOADING);
	}

	public boolean isMenuOpen() {
		// Only the state is read; the menu's translation is not checked.
		return state == ViewState.MENU_SHOWN;
	}

	/**
	 * Closes an open action list and slides the menu shut.
	 */
	public void closeAll() {
		if (actionListDialog != null && actionListDialog.isShowing()) {
			actionListDialog.dismiss();
		}
		// The field is cleared even when the dialog had already closed, so no stale dialog is
		// kept.
		actionListDialog = null;
		resetMenu();
	}

	/**
	 * LOADING shows the splash screen over the page until onPageLoaded or onPageLoadFailed.
	 */
	public void setState(ViewState newState) {
		state = newState;
		if (newState == ViewState.LOADING) {
			splashScreen.setState(State.LOADING);
			pageContainer.setVisibility(View.VISIBLE);
		}
	}

	public void showActionList(ActionList actionList, ActionListener listener) {
		if (actionListDialog != null && actionListDialog.isShowing()) {
			actionListDialog.dismiss();
		}
		actionListDialog = new ActionListDialog(context, actionList);
		// listener is assigned before show, so it is in place by the time the dialog appears.
		actionListDialog.listener = listener;
		actionListDialog.show();
	}

	/**
	 * Moves the content back over the menu at once.
	 */
	public void resetMenu() {
		topBar.contentView.setTranslationX(0);
		webView.setTranslationX(0);
		pageContainer.setTranslationX(0);
		// Only MENU_SHOWN changes. LOADING is left alone so that onPageLoaded can still move it to
		// MENU_HIDDEN.
		if (state == ViewState.MENU_SHOWN) {
			state = ViewState.MENU_HIDDEN;
		}
	}

	public void notifyEvent(ViewEvent event) {
		if (event == ViewEvent.ORIENTATION_CHANGED) {
			// A rotation always ends with the menu closed and all three views at offset 0.
			resetMenu();
		}
	}

	public void onPageLoaded(String url) {
		splashScreen.setState(State.CONNECTED);
		pageContainer.setVisibility(View.GONE);
		// The state changes only on a load that completes while LOADING; a load that completes
		// while the menu is shown leaves MENU_SHOWN.
		if (state == ViewState.LOADING) {
			state = ViewState.MENU_HIDDEN;
		}
	}

	public void onPageLoadFailed(String url) {
		splashScreen.setState(State.FAILED);
		// The state is not changed here. A failed first load therefore stays LOADING, and
		// isMenuOpen stays false.
		pageContainer.setVisibility(View.VISIBLE);
	}

	public void pause() {
		webView.onPause();
	}

	public void resume() {
		webView.onResume();
	}
}
