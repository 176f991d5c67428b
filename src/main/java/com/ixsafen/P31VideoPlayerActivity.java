/*
 * Builds a full-screen player from the launching intent's extras: a frame layout holds one
 * VideoView, the optional controller and tap-to-close are wired to it, and the activity finishes
 * when playback completes.
 */
package com.ixsafen;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the movie at the "path" extra (file path or URL) on the "color" background, closing when
 * it ends. "showControls" adds the media controls, "closeOnTouch" closes on a tap, and a
 * "scalingMode" of 0 keeps the movie's own size; other modes fit it to the screen.
 */
public class P31VideoPlayerActivity extends Activity
{
	VideoView _videoView;
	
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		FrameLayout layout = new FrameLayout( this );
		// The default 0xff000000 is opaque black in ARGB.
		layout.setBackgroundColor( getIntent().getIntExtra( "color", 0xff000000 ) );
		
		_videoView = new VideoView( this );
		// A missing scalingMode reads as 1, so the view fills the parent; only an explicit 0 wraps
		// the movie's own size, centred in the frame.
		int size = getIntent().getIntExtra( "scalingMode", 1 ) == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
		layout.addView( _videoView, new FrameLayout.LayoutParams( size, size, Gravity.CENTER ) );
		setContentView( layout );
		
		if( getIntent().getBooleanExtra( "showControls", false ) )
			_videoView.setMediaController( new MediaController( this ) );
		
		if( getIntent().getBooleanExtra( "closeOnTouch", false ) )
		{
			// Returning true consumes the touch, so the view's own touch handling, including
			// showing the controller, never sees it.
			_videoView.setOnTouchListener( new View.OnTouchListener()
			{
				public boolean onTouch( View view, MotionEvent event )
				{
					finish();
					return true;
				}
			} );
		}
		
		_videoView.setOnCompletionListener( new MediaPlayer.OnCompletionListener()
		{
			public void onCompletion( MediaPlayer player )
			{
				finish();
			}
		} );
		
		_videoView.setVideoPath( getIntent().getStringExtra( "path" ) );
		_videoView.start();
	}
}
