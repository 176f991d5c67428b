/*
 * Inflates the auth screen layout and gives the hosting activities its top bar, web view and
 * progress bar. Progress changes are posted to the view, so they run on the UI thread.
 */
package com.galvera.Galvera.view.auth;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.galvera.Galvera.R;
import com.galvera.Galvera.view.GalveraWebView;
import com.galvera.Galvera.view.TopBarView;
import com.galvera.Galvera.view.ViewContainer;

public final class AuthLayoutView extends ViewContainer {
	protected TopBarView			topBar			= null;
	protected GalveraWebView		webView			= null;
	protected ProgressBar			progressBar		= null;

	public AuthLayoutView(Context context) {
		super(context);
		// The layout must be set first, because every lookup below searches contentView.
		setContentView(inflate(R.layout.galvera_auth_layout));

		topBar = new TopBarView(context);
		topBar.setContentView(contentView.findViewById(R.id.galveraAuthTopBar));

		webView = contentView.findViewById(R.id.galveraAuthWebView);
		progressBar = contentView.findViewById(R.id.galveraAuthProgressBar);
	}

	/**
	 * View.post moves the change onto the UI thread, so this and hideProgress may be called from
	 * any thread, network callbacks included.
	 */
	public void showProgress() {
		contentView.post(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.VISIBLE);
			}
		});
	}

	public void hideProgress() {
		contentView.post(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.GONE);
			}
		});
	}
}
