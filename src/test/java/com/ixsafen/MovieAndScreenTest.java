/*
 * Drives the plugin's movie player, system-UI modes and density getter against a Robolectric
 * activity that UnityHost builds. The movie tests take the Intent the plugin started from that
 * activity, build the player activity from it, and then inspect or poke its video view. The screen
 * tests read the decor view's system UI flags right after each plugin call.
 */
package com.ixsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Playing a movie; immersive and low-profile modes and the screen density. */
@RunWith(RobolectricTestRunner.class)
public class MovieAndScreenTest extends UnityHost
{
	/**
	 * These are the flags immersive mode must hold. Masking with them ignores the layout flags
	 * that are set alongside, so the checks compare only these three bits.
	 */
	private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	
	
	/**
	 * Pops the next Intent started from the host activity and fails unless it targets
	 * P31VideoPlayerActivity. It then runs that activity through setup with the same Intent, so
	 * the activity reads the extras the plugin put there.
	 */
	private P31VideoPlayerActivity startedPlayer()
	{
		Intent intent = shadowOf( activity ).getNextStartedActivity();
		assertEquals( P31VideoPlayerActivity.class.getName(), intent.getComponent().getClassName() );
		return Robolectric.buildActivity( P31VideoPlayerActivity.class, intent ).setup().get();
	}
	
	
	@Test
	public void moviePlaysOnItsBackgroundAndClosesWhenDone()
	{
		// Compared with the other movie test, the last three arguments all differ at once. So
		// these two tests do not pin which argument sets the size and which one makes a touch
		// close the player.
		plugin.playMovie( "/sdcard/intro.mp4", 0xff102030, false, 1, false );
		P31VideoPlayerActivity player = startedPlayer();
		
		assertEquals( "/sdcard/intro.mp4", shadowOf( player._videoView ).getVideoPath() );
		// The background colour is checked on the video view's parent, not on the video view
		// itself.
		assertEquals( 0xff102030, ( (ColorDrawable) ( (View) player._videoView.getParent() ).getBackground() ).getColor() );
		assertEquals( ViewGroup.LayoutParams.MATCH_PARENT, player._videoView.getLayoutParams().width );
		// A touch at (5, 5) on the video. With these options it must leave the player running.
		player._videoView.dispatchTouchEvent( MotionEvent.obtain( 0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0 ) );
		assertFalse( player.isFinishing() );
		
		// Plays the end of the video by calling the listener the activity registered. It passes
		// null for the MediaPlayer, so the listener must finish the activity without using that
		// argument.
		shadowOf( player._videoView ).getOnCompletionListener().onCompletion( null );
		assertTrue( player.isFinishing() );
	}
	
	
	@Test
	public void movieCanKeepItsSizeAndCloseOnTouch()
	{
		plugin.playMovie( "https://example.org/intro.mp4", 0, true, 0, true );
		P31VideoPlayerActivity player = startedPlayer();
		
		assertEquals( ViewGroup.LayoutParams.WRAP_CONTENT, player._videoView.getLayoutParams().width );
		player._videoView.dispatchTouchEvent( MotionEvent.obtain( 0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0 ) );
		assertTrue( player.isFinishing() );
	}
	
	
	@Test
	public void immersiveModeHidesTheBarsAgainUntilDisabled()
	{
		View decor = activity.getWindow().getDecorView();
		plugin.enableImmersiveMode( 1 );
		assertEquals( IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE );
		
		// the user swipes the bars in
		decor.setSystemUiVisibility( 0 );
		// Dispatching the change runs the plugin's visibility listener. The next assertion expects
		// it to put the hiding flags back.
		decor.dispatchSystemUiVisibilityChanged( 0 );
		assertEquals( IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE );
		
		plugin.enableImmersiveMode( 0 );
		// This is an exact comparison, so after disabling only the three layout flags may remain.
		assertEquals( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, decor.getSystemUiVisibility() );
		// After disabling, a further visibility change must not restore the hiding flags.
		decor.dispatchSystemUiVisibilityChanged( 0 );
		assertEquals( 0, decor.getSystemUiVisibility() & IMMERSIVE );
	}
	
	
	@Test
	@Config(qualifiers = "hdpi")
	public void lowProfileModeAndTheWholeScreenDensity()
	{
		View decor = activity.getWindow().getDecorView();
		plugin.setSystemUiVisibilityToLowProfile( true );
		// An exact comparison, so low profile replaces the other flags rather than being added to
		// them.
		assertEquals( View.SYSTEM_UI_FLAG_LOW_PROFILE, decor.getSystemUiVisibility() );
		plugin.setSystemUiVisibilityToLowProfile( false );
		assertEquals( View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility() );
		
		// 1.5 is cut to 1
		assertEquals( 1, plugin.getScreenDensity() );
	}
}
