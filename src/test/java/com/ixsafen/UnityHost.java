/*
 * Stands in for the Unity game around each test. Before every test it clears the plugin singleton
 * and the recorded Unity messages, builds a fresh activity, makes it UnityPlayer.currentActivity
 * and then takes a new plugin. The helpers read what UnityPlayer recorded after idling the main
 * looper, wait for messages sent from other threads, and find or click buttons by their label in a
 * view tree.
 */
package com.ixsafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Plays the Unity game's part for the tests: a running activity, a fresh plugin, empty messages. */
public abstract class UnityHost
{
	protected Activity activity;
	protected EtceteraPlugin plugin;
	
	
	@Before
	public void startGame() throws Exception
	{
		// Clearing the static _instance by reflection makes instance() build a new plugin for this
		// test's activity. Without this, a plugin from an earlier test could be handed back.
		Field instance = EtceteraPluginBase.class.getDeclaredField( "_instance" );
		instance.setAccessible( true );
		instance.set( null, null );
		UnityPlayer.messages.clear();
		activity = Robolectric.buildActivity( Activity.class ).setup().get();
		UnityPlayer.currentActivity = activity;
		plugin = EtceteraPlugin.instance();
	}
	
	
	/** what Unity received, as "method(data)" */
	protected static List<String> received()
	{
		// Idling first runs whatever was posted to the main thread, so messages sent that way are
		// counted.
		shadowOf( Looper.getMainLooper() ).idle();
		List<String> list = new ArrayList<>();
		// The lock guards the shared list against threads still adding to it.
		synchronized( UnityPlayer.messages )
		{
			for( String message : UnityPlayer.messages )
				list.add( message.substring( EtceteraPluginBase.MANAGER_NAME.length() + 1 ) );
		}
		return list;
	}
	
	
	/** runs the main looper until Unity has received count messages (work on background threads) */
	protected static List<String> awaitMessages( int count ) throws InterruptedException
	{
		// Polls up to 1000 times at 10 ms, about 10 s in all, then returns whatever arrived. A
		// shortfall therefore shows in the caller's assertion.
		for( int i = 0; i < 1000 && received().size() < count; i++ )
		{
			Thread.sleep( 10 );
		}
		return received();
	}
	
	
	protected static void click( View root, String text )
	{
		Button button = findButton( root, text );
		if( button == null )
			throw new AssertionError( "no button " + text );
		button.performClick();
	}
	
	
	protected static Button findButton( View view, String text )
	{
		// Searches depth first in child order and returns the first button whose text matches
		// exactly, or null when there is none.
		if( view instanceof Button && text.equals( ( (Button) view ).getText().toString() ) )
			return (Button) view;
		if( view instanceof ViewGroup )
			for( int i = 0; i < ( (ViewGroup) view ).getChildCount(); i++ )
			{
				Button found = findButton( ( (ViewGroup) view ).getChildAt( i ), text );
				if( found != null )
					return found;
			}
		return null;
	}
}
