/*
 * Shows one URL in a web view stacked under an optional Back button. The page's title is copied to
 * the window title as it arrives, and Back walks the web view's history before it finishes the
 * activity. createWebView is the static factory that turns on JavaScript and DOM storage.
 */
package com.ixsafen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Full-screen web view for the "url" extra. The page title shows in the window title unless
 * "disableTitle" is set; a Back button goes back through the pages, then closes, unless
 * "disableBackButton" is set.
 */
public class WebViewActivity extends Activity
{
	WebView _webView;
	
	
	@SuppressLint("SetJavaScriptEnabled")
	public static WebView createWebView( Activity activity )
	{
		WebView webView = new WebView( activity );
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled( true );
		settings.setDomStorageEnabled( true );
		return webView;
	}
	
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		final boolean disableTitle = getIntent().getBooleanExtra( "disableTitle", false );
		// The no-title feature has to be requested before setContentView, which is why this runs
		// before any layout is built.
		if( disableTitle )
			requestWindowFeature( Window.FEATURE_NO_TITLE );
		
		LinearLayout layout = new LinearLayout( this );
		layout.setOrientation( LinearLayout.VERTICAL );
		
		Button backButton = new Button( this );
		backButton.setText( "Back" );
		backButton.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View view )
			{
				// _webView is assigned later in onCreate, but a click can only arrive after
				// onCreate returns, so the field is set by then.
				if( _webView.canGoBack() )
					_webView.goBack();
				else
					finish();
			}
		} );
		if( getIntent().getBooleanExtra( "disableBackButton", false ) )
			backButton.setVisibility( View.GONE );
		layout.addView( backButton, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
		
		_webView = createWebView( this );
		// A plain WebViewClient keeps links loading inside this view instead of handing them to
		// another app.
		_webView.setWebViewClient( new WebViewClient() );
		_webView.setWebChromeClient( new WebChromeClient()
		{
			@Override
			public void onReceivedTitle( WebView view, String title )
			{
				if( !disableTitle )
					setTitle( title );
			}
		} );
		// A height of 0 with weight 1 makes the page take all the vertical space left below the
		// button.
		layout.addView( _webView, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, 0, 1 ) );
		
		setContentView( layout );
		_webView.loadUrl( getIntent().getStringExtra( "url" ) );
	}
}
