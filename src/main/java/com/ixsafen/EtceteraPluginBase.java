/*
 * Supplies EtceteraPlugin's lazily created singleton and the helpers it shares. Every helper reads
 * UnityPlayer.currentActivity when called, so they follow whichever activity Unity holds at that
 * moment. UI work is posted to that activity's thread, and results go back to the Unity object
 * named by MANAGER_NAME.
 */
package com.ixsafen;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Holds the plugin singleton and its link to Unity: the game's activity, the UI thread and the
 * game object that receives every result.
 */
public class EtceteraPluginBase
{
	protected static final String TAG = "Etcetera";
	
	// name of the Unity game object whose scripts receive the plugin's messages
	public static final String MANAGER_NAME = "EtceteraManager";
	
	private static EtceteraPlugin _instance;
	
	
	/**
	 * synchronized so that two threads asking for the first time at once still get a single
	 * instance.
	 */
	public static synchronized EtceteraPlugin instance()
	{
		if( _instance == null )
			_instance = new EtceteraPlugin();
		
		return _instance;
	}
	
	
	protected Activity getActivity()
	{
		return UnityPlayer.currentActivity;
	}
	
	
	protected boolean isActivityAlive()
	{
		Activity activity = getActivity();
		// A finishing activity counts as not alive, so callers can skip work it could no longer
		// show.
		return activity != null && !activity.isFinishing();
	}
	
	
	protected void runSafelyOnUiThread( final Runnable runnable )
	{
		Activity activity = getActivity();
		// With no activity the runnable is logged and dropped, never run.
		if( activity == null )
		{
			Log.e( TAG, "no Unity activity to run on" );
			return;
		}
		
		activity.runOnUiThread( new Runnable()
		{
			public void run()
			{
				// Exceptions from the runnable are logged here so they do not escape into the UI
				// thread's looper.
				try
				{
					runnable.run();
				}
				catch( Exception e )
				{
					Log.e( TAG, "exception running on the UI thread", e );
				}
			}
		} );
	}
	
	
	protected void UnitySendMessage( String method, String data )
	{
		// Sends the method name and string data to the MANAGER_NAME object, whose scripts receive
		// the call.
		UnityPlayer.UnitySendMessage( MANAGER_NAME, method, data );
	}
}
