/*
 * Checks the plugin's two web views. The first is the full-screen WebViewActivity, which the test
 * builds from the Intent the plugin started. The second is the inline WebView placed over the
 * game's activity, reached through the plugin's _webView, its RelativeLayout params and its parent
 * layout. The JavaScript bridge is called by reflection, and the test checks what it forwards to
 * Unity.
 */
package com.ixsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The full-screen web view activity and the inline web view. */
@RunWith(RobolectricTestRunner.class)
public class WebViewsTest extends UnityHost
{
	/**
	 * Pops the next started Intent, fails unless it targets WebViewActivity, and builds that
	 * activity with the same Intent.
	 */
	private WebViewActivity startedWebView()
	{
		Intent intent = shadowOf( activity ).getNextStartedActivity();
		assertEquals( WebViewActivity.class.getName(), intent.getComponent().getClassName() );
		return Robolectric.buildActivity( WebViewActivity.class, intent ).setup().get();
	}
	
	
	@Test
	public void webViewShowsTheUrlWithTitleAndBackButton()
	{
		plugin.showWebView( "https://example.org/" );
		WebViewActivity page = startedWebView();
		
		assertEquals( "https://example.org/", shadowOf( page._webView ).getLastLoadedUrl() );
		assertTrue( page._webView.getSettings().getJavaScriptEnabled() );
		// The plain call keeps the window title.
		assertFalse( page.getWindow().hasFeature( Window.FEATURE_NO_TITLE ) );
		click( page.getWindow().getDecorView(), "Back" );
		assertTrue( page.isFinishing() );
	}
	
	
	@Test
	public void customWebViewCanDropTitleAndBackButton()
	{
		// Both flags set must drop the title and hide the Back button.
		plugin.showCustomWebView( "https://example.org/", true, true );
		WebViewActivity page = startedWebView();
		
		assertEquals( "https://example.org/", shadowOf( page._webView ).getLastLoadedUrl() );
		assertTrue( page.getWindow().hasFeature( Window.FEATURE_NO_TITLE ) );
		// GONE leaves the button in the tree, so findButton still finds it here.
		assertEquals( View.GONE, findButton( page.getWindow().getDecorView(), "Back" ).getVisibility() );
	}
	
	
	@Test
	@Config(qualifiers = "hdpi")
	public void inlineWebViewShowsMovesReportsAndCloses() throws Exception
	{
		plugin.inlineWebViewShow( "https://example.org/a", 10, 20, 100, 50 );
		WebView webView = plugin._webView;
		assertEquals( "https://example.org/a", plugin.inlineWebViewGetUrl() );
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
		// Frame (10, 20, 100, 50) times 1.5 gives left 15, top 30, width 150, height 75.
		assertEquals( Arrays.asList( 15, 30, 150, 75 ), Arrays.asList( params.leftMargin, params.topMargin, params.width, params.height ) );
		
		plugin.inlineWebViewSetUrl( "https://example.org/b" );
		plugin.inlineWebViewSetFrame( 1, 2, 3, 4 );
		assertEquals( "https://example.org/b", plugin.inlineWebViewGetUrl() );
		params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
		// Frame (1, 2, 3, 4) times 1.5 is 1.5, 3, 4.5, 6. Cutting the fractions gives 1, 3, 4, 6,
		// so scaled values are truncated.
		assertEquals( Arrays.asList( 1, 3, 4, 6 ), Arrays.asList( params.leftMargin, params.topMargin, params.width, params.height ) );
		
		// the page calls window.UnityBridge
		Object bridge = shadowOf( webView ).getJavascriptInterface( "UnityBridge" );
		for( String name : new String[] { "call", "sendMessage" } )
		{
			// The bridge's class is not visible to the test, so its methods are looked up and made
			// accessible by reflection. Each call passes a single String.
			Method method = bridge.getClass().getMethod( name, String.class );
			method.setAccessible( true );
			method.invoke( bridge, name + " from page" );
		}
		
		View layout = (View) webView.getParent();
		plugin.inlineWebViewClose();
		// Closing detaches the whole layout that holds the web view, not just the view itself.
		assertNull( layout.getParent() );
		assertNull( plugin.inlineWebViewGetUrl() );
		// Setting a URL after close must not throw.
		plugin.inlineWebViewSetUrl( "https://example.org/c" );
		// Both bridge methods must forward their argument under the same callback name.
		assertEquals( Arrays.asList( "inlineWebViewJSCallback(call from page)", "inlineWebViewJSCallback(sendMessage from page)" ), received() );
	}
	
	
	@Test
	public void showingAgainReplacesTheInlineWebView()
	{
		plugin.inlineWebViewShow( "https://example.org/a", 0, 0, 10, 10 );
		View first = (View) plugin._webView.getParent();
		plugin.inlineWebViewShow( "https://example.org/b", 0, 0, 10, 10 );
		
		// A second show removes the first layout before adding its own.
		assertNull( first.getParent() );
		assertEquals( "https://example.org/b", plugin.inlineWebViewGetUrl() );
	}
}
