/*
 * Schedules local notifications through the plugin and follows them through Robolectric's shadow
 * AlarmManager and NotificationManager. Each test builds the notification JSON and lets the plugin
 * set an alarm. It then fires that alarm by handing the alarm's saved Intent to
 * AlarmManagerReceiver. The EtceteraPlugin lifecycle calls made before scheduling decide whether
 * the game counts as in the foreground. That choice decides between a direct message to Unity and
 * a posted notification. received() reports what reached Unity.
 */
package com.ixsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** Local notifications, from scheduling to the launch that a tap on one makes. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends UnityHost
{
	private ShadowAlarmManager alarms()
	{
		return shadowOf( (AlarmManager) activity.getSystemService( Context.ALARM_SERVICE ) );
	}
	
	
	private ShadowNotificationManager notifications()
	{
		return shadowOf( (NotificationManager) activity.getSystemService( Context.NOTIFICATION_SERVICE ) );
	}
	
	
	/**
	 * Builds the JSON the plugin parses, with every field filled so that only requestCode,
	 * extraData and cancelsNotificationId vary between calls. The colour has no alpha byte, yet
	 * the posted notification is expected to carry 0xffff00ff, so an opaque alpha is added on the
	 * way.
	 */
	static String notification( int requestCode, String data, int cancels ) throws Exception
	{
		return new JSONObject().put( "secondsFromNow", 60 ).put( "requestCode", requestCode ).put( "title", "Lives refilled" )
				.put( "subtitle", "Come back and play" ).put( "tickerText", "Lives!" ).put( "extraData", data )
				.put( "isGroupSummary", false ).put( "groupKey", "lives" ).put( "smallIcon", "" ).put( "largeIcon", "" )
				.put( "color", 0xff00ff ).put( "cancelsNotificationId", cancels ).put( "vibrate", true ).put( "sound", false ).toString();
	}
	
	
	/** the alarm goes off: AlarmManager hands its intent to the receiver */
	private void fire( ShadowAlarmManager.ScheduledAlarm alarm )
	{
		// Delivers the broadcast as the platform would: the Intent saved in the alarm's
		// PendingIntent, in the application context.
		new AlarmManagerReceiver().onReceive( activity.getApplicationContext(), shadowOf( alarm.operation ).getSavedIntent() );
	}
	
	
	@Test
	public void scheduleSetsAnAlarmOrRefusesIncompleteData() throws Exception
	{
		// The time is read before scheduling, so the 5000 ms tolerance below covers the delay
		// between this line and the plugin's own clock read.
		long now = System.currentTimeMillis();
		// On success the plugin returns the request code.
		assertEquals( 7, plugin.scheduleNotification( notification( 7, "bonus", 0 ) ) );
		
		// peek leaves the alarm in the shadow's list, so the count checked at the end still
		// includes it.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals( AlarmManager.RTC, alarm.getType() );
		// the manifest targets 34: Android 12+ refuses a PendingIntent without a mutability flag
		assertTrue( alarm.operation.isImmutable() );
		// The trigger is now plus secondsFromNow (60 s = 60000 ms), with up to 5 s of slack either
		// way.
		assertTrue( Math.abs( alarm.getTriggerAtMs() - now - 60000 ) < 5000 );
		Intent intent = shadowOf( alarm.operation ).getSavedIntent();
		assertEquals( AlarmManagerReceiver.class.getName(), intent.getComponent().getClassName() );
		assertEquals( "bonus", intent.getStringExtra( "extraData" ) );
		// The receiver gets the game activity's class name, which the tap later uses as the launch
		// target.
		assertEquals( activity.getClass().getName(), intent.getStringExtra( "contextClassName" ) );
		
		// JSON missing the other fields gives -1 and sets no alarm, so the list still holds only
		// the first one.
		assertEquals( -1, plugin.scheduleNotification( "{\"requestCode\":8}" ) );
		assertEquals( 1, alarms().getScheduledAlarms().size() );
	}
	
	
	@Test
	public void aGameInTheForegroundGetsTheNotificationAtOnce() throws Exception
	{
		// onStart and onResume mark the game as running in the foreground.
		EtceteraPlugin.onStart();
		EtceteraPlugin.onResume();
		plugin.scheduleNotification( notification( 7, "bonus", 0 ) );
		// getNextScheduledAlarm removes the alarm from the shadow's list as it fires it.
		fire( alarms().getNextScheduledAlarm() );
		
		assertEquals( Collections.singletonList( "notificationReceived(bonus)" ), received() );
		// In the foreground nothing is posted; the data goes straight to Unity.
		assertEquals( 0, notifications().size() );
	}
	
	
	@Test
	public void aGameInTheBackgroundIsLaunchedFromThePostedNotification() throws Exception
	{
		// After onPause and onStop the alarm must post a notification instead of messaging Unity.
		EtceteraPlugin.onPause();
		EtceteraPlugin.onStop();
		plugin.scheduleNotification( notification( 7, "bonus", 0 ) );
		fire( alarms().getNextScheduledAlarm() );
		
		Notification posted = notifications().getNotification( 7 );
		assertEquals( "Lives refilled", posted.extras.getString( Notification.EXTRA_TITLE ) );
		assertEquals( "Come back and play", posted.extras.getString( Notification.EXTRA_TEXT ) );
		assertEquals( 0xffff00ff, posted.color );
		assertEquals( "lives", posted.getGroup() );
		// vibrate true and sound false must give exactly DEFAULT_VIBRATE, with no sound bit.
		assertEquals( Notification.DEFAULT_VIBRATE, posted.defaults );
		assertTrue( received().isEmpty() );
		
		// the tap starts the game's activity again, which hands the intent on
		Intent launch = shadowOf( posted.contentIntent ).getSavedIntent();
		assertEquals( activity.getClass().getName(), launch.getComponent().getClassName() );
		// These steps replay what the relaunched activity does: hand on the new Intent, resume,
		// then ask the plugin to check. Only then does the extraData reach Unity.
		EtceteraPlugin.onNewIntent( launch );
		EtceteraPlugin.onResume();
		plugin.checkForNotifications();
		assertEquals( Collections.singletonList( "notificationReceived(bonus)" ), received() );
	}
	
	
	@Test
	public void checkForNotificationsReadsTheLaunchIntentAndOnlyNotificationData()
	{
		EtceteraPlugin.onResume();
		// checkForNotifications reads the activity's current Intent. An Intent without
		// notificationData must send nothing.
		activity.setIntent( new Intent().putExtra( "profile", 1 ) );
		plugin.checkForNotifications();
		assertTrue( received().isEmpty() );
		
		activity.setIntent( new Intent().putExtra( "notificationData", "gift" ) );
		plugin.checkForNotifications();
		assertEquals( Collections.singletonList( "notificationReceived(gift)" ), received() );
	}
	
	
	@Test
	public void aNotificationCanReplaceAnEarlierOne() throws Exception
	{
		// onPause alone is enough for alarms to post notifications.
		EtceteraPlugin.onPause();
		plugin.scheduleNotification( notification( 1, "first", 0 ) );
		fire( alarms().getNextScheduledAlarm() );
		// This one has cancelsNotificationId 1. Posting id 2 therefore removes id 1, which leaves
		// one notification holding "second".
		plugin.scheduleNotification( notification( 2, "second", 1 ) );
		fire( alarms().getNextScheduledAlarm() );
		
		assertEquals( 1, notifications().size() );
		assertEquals( "second", shadowOf( notifications().getNotification( 2 ).contentIntent ).getSavedIntent().getStringExtra( "notificationData" ) );
	}
	
	
	@Test
	public void cancelRemovesOneAlarmAndCancelAllRemovesEvery() throws Exception
	{
		EtceteraPlugin.onPause();
		plugin.scheduleNotification( notification( 3, "posted", 0 ) );
		// Alarm 3 is fired and removed from the list, so notification 3 is posted with no alarm
		// left behind it.
		fire( alarms().getNextScheduledAlarm() );
		plugin.scheduleNotification( notification( 4, "a", 0 ) );
		plugin.scheduleNotification( notification( 5, "b", 0 ) );
		plugin.scheduleNotification( notification( 6, "c", 0 ) );
		
		// Three alarms (4, 5 and 6); cancelling 4 leaves 2.
		plugin.cancelNotification( 4 );
		assertEquals( 2, alarms().getScheduledAlarms().size() );
		// Cancelling 3 must also remove its posted notification, not just an alarm.
		plugin.cancelNotification( 3 );
		assertEquals( 0, notifications().size() );
		
		// peek fires one remaining alarm without removing it, which posts a notification.
		// cancelAll must then clear both the two alarms and that notification.
		fire( alarms().peekNextScheduledAlarm() );
		plugin.cancelAllNotifications();
		assertTrue( alarms().getScheduledAlarms().isEmpty() );
		assertEquals( 0, notifications().size() );
	}
}
