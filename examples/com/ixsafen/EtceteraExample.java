/*
 * Plays a Unity game against EtceteraPlugin. The game forwards its lifecycle through the plugin's
 * static onStart, onResume, onPause, onStop and onNewIntent methods. An alert, a scheduled
 * notification and a text prompt each go through the real Android path under Robolectric: clicking
 * dialog buttons, firing the alarm by hand through AlarmManagerReceiver, and feeding the
 * notification's intent back to the plugin. Everything the plugin sends accumulates in
 * UnityPlayer.messages, which is never cleared, and is printed in order at the end.
 */
package com.ixsafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays a Unity game that uses the plugin: it shows an alert and answers it, schedules a
 * notification that arrives while the game is in the background and is opened from there, and
 * runs a prompt. Each message Unity receives is printed as "Unity <- object.method(data)".
 */
@RunWith(RobolectricTestRunner.class)
public class EtceteraExample
{
	@Test
	public void run() throws Exception
	{
		// the game's activity, which hands its lifecycle to the plugin
		Activity game = Robolectric.buildActivity( Activity.class ).setup().get();
		// Set before the lifecycle calls and instance(), so the plugin has the game activity to
		// work with.
		UnityPlayer.currentActivity = game;
		// Start then resume brings the game to the foreground, as a launch would.
		EtceteraPlugin.onStart();
		EtceteraPlugin.onResume();
		EtceteraPlugin etcetera = EtceteraPlugin.instance();
		
		System.out.println( "Game shows an alert; the player taps \"Sure\"" );
		etcetera.showAlert( "Welcome", "Play the tutorial?", "Sure", "Later" );
		// The dialog that showAlert just created; idling after the click delivers the message the
		// plugin sends for the "Sure" button.
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		alert.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		shadowOf( Looper.getMainLooper() ).idle();
		
		System.out.println( "Game schedules a notification in 30 minutes and goes to the background" );
		// 1800 seconds is the 30 minutes announced; requestCode 42 is the id under which the
		// notification is looked up once it is posted.
		int id = etcetera.scheduleNotification( new JSONObject().put( "secondsFromNow", 1800 ).put( "requestCode", 42 )
				.put( "title", "Your lives are full" ).put( "subtitle", "Come back and play" ).put( "tickerText", "Lives full" )
				.put( "extraData", "lives=5" ).put( "isGroupSummary", false ).put( "groupKey", "" ).put( "smallIcon", "" )
				.put( "largeIcon", "" ).put( "color", 0 ).put( "cancelsNotificationId", 0 ).put( "vibrate", false )
				.put( "sound", true ).toString() );
		System.out.println( "scheduleNotification returned " + id );
		// Pause then stop puts the game in the background before the alarm fires.
		EtceteraPlugin.onPause();
		EtceteraPlugin.onStop();
		
		AlarmManager alarmManager = (AlarmManager) game.getSystemService( Context.ALARM_SERVICE );
		// No time passes in the test: the next scheduled alarm is read from the shadow and its
		// saved intent is handed to AlarmManagerReceiver directly.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf( alarmManager ).getNextScheduledAlarm();
		System.out.println( "30 minutes later the alarm goes off; AlarmManager hands its intent to the receiver" );
		new AlarmManagerReceiver().onReceive( game.getApplicationContext(), shadowOf( alarm.operation ).getSavedIntent() );
		NotificationManager notifications = (NotificationManager) game.getSystemService( Context.NOTIFICATION_SERVICE );
		// Looks the notification up by 42, the requestCode given when it was scheduled.
		Notification posted = shadowOf( notifications ).getNotification( 42 );
		System.out.println( "Notification shown: " + posted.extras.getString( Notification.EXTRA_TITLE ) + " / " + posted.extras.getString( Notification.EXTRA_TEXT ) );
		
		System.out.println( "The player taps it; the game comes back and checks for notifications" );
		// The intent the notification would launch is passed to onNewIntent, followed by start and
		// resume, as when the player opens the game from the notification.
		Intent launch = shadowOf( posted.contentIntent ).getSavedIntent();
		EtceteraPlugin.onNewIntent( launch );
		EtceteraPlugin.onStart();
		EtceteraPlugin.onResume();
		// Asks the plugin to report the notification the game was opened from.
		etcetera.checkForNotifications();
		
		System.out.println( "Game asks for a name; the player types \"Robin\" and taps OK" );
		// Title, message, placeholder, initial text and the OK and Cancel button labels.
		etcetera.showAlertPrompt( "New record!", "Your name:", "name", "", "OK", "Cancel" );
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		( (EditText) shadowOf( prompt ).getView() ).setText( "Robin" );
		// Clicking OK after the text is set makes "Robin" the entered value; idling delivers the
		// resulting message.
		prompt.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		shadowOf( Looper.getMainLooper() ).idle();
		
		System.out.println( "Unity received, in order:" );
		// The list was never cleared, so this prints every message from the whole run in the order
		// it was sent.
		for( String message : UnityPlayer.messages )
			System.out.println( "  " + message );
	}
}
