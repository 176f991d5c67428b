/*
 * Builds and posts a local notification from the extras of a scheduled alarm intent.
 * EtceteraPlugin.receivedNotification gets the extra data first. Only when it returns false does
 * the receiver pick a builder, resolve icons by resource name, apply the optional color, grouping,
 * sound and vibration, and attach a tap intent. requestCode is both the notification id and the
 * PendingIntent request code, so posting again with the same code replaces the earlier
 * notification and its tap data.
 */
package com.ixsafen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

/**
 * Receives the alarms set by EtceteraPlugin.scheduleNotification. A game in the foreground gets the
 * notification's data at once; otherwise a local notification is posted whose tap launches the
 * game with that data in the "notificationData" extra.
 */
public class AlarmManagerReceiver extends BroadcastReceiver
{
	static final String CHANNEL_ID = "etcetera";
	
	
	@Override
	public void onReceive( Context context, Intent intent )
	{
		String extraData = intent.getStringExtra( "extraData" );
		// A true result means the plugin took the data itself, so nothing is posted.
		if( EtceteraPlugin.instance().receivedNotification( extraData ) )
			return;
		
		int requestCode = intent.getIntExtra( "requestCode", 0 );
		NotificationManager manager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
		
		Notification.Builder builder;
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
		{
			// From Android O every notification needs a channel. Creating a channel whose id
			// already exists does not add a second one, so this can run on every alarm.
			manager.createNotificationChannel( new NotificationChannel( CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT ) );
			builder = new Notification.Builder( context, CHANNEL_ID );
		}
		else
		{
			builder = new Notification.Builder( context );
		}
		
		int smallIcon = iconNamed( context, intent.getStringExtra( "smallIcon" ) );
		// Falls back from the named drawable to the app's icon, then to a platform icon, because a
		// notification cannot be posted without a valid small icon.
		if( smallIcon == 0 )
			smallIcon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_info;
		
		builder.setSmallIcon( smallIcon )
				.setContentTitle( intent.getStringExtra( "title" ) )
				.setContentText( intent.getStringExtra( "subtitle" ) )
				.setTicker( intent.getStringExtra( "tickerText" ) )
				.setWhen( System.currentTimeMillis() )
				.setAutoCancel( true );
		
		int largeIcon = iconNamed( context, intent.getStringExtra( "largeIcon" ) );
		if( largeIcon != 0 )
			builder.setLargeIcon( BitmapFactory.decodeResource( context.getResources(), largeIcon ) );
		
		// The hasExtra checks leave the builder's defaults in place when no color or group was
		// scheduled.
		if( intent.hasExtra( "color" ) )
			builder.setColor( intent.getIntExtra( "color", 0 ) );
		
		if( intent.hasExtra( "groupKey" ) )
			builder.setGroup( intent.getStringExtra( "groupKey" ) );
		builder.setGroupSummary( intent.getBooleanExtra( "isGroupSummary", false ) );
		
		int defaults = 0;
		// Only the int value 1 turns vibration or sound on; any other value, or a missing extra,
		// leaves them off.
		if( intent.getIntExtra( "vibrate", 0 ) == 1 )
			defaults |= Notification.DEFAULT_VIBRATE;
		if( intent.getIntExtra( "sound", 0 ) == 1 )
			defaults |= Notification.DEFAULT_SOUND;
		builder.setDefaults( defaults );
		
		// tapping the notification brings the game back with the data for checkForNotifications
		Intent launchIntent = new Intent();
		// contextClassName names the activity inside this app that the tap opens.
		launchIntent.setClassName( context, intent.getStringExtra( "contextClassName" ) );
		launchIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP );
		launchIntent.putExtra( "notificationData", extraData );
		// FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same request code take the
		// new notificationData extra. FLAG_IMMUTABLE prevents the intent from being changed by
		// whoever fires it.
		builder.setContentIntent( PendingIntent.getActivity( context, requestCode, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE ) );
		
		int cancelsNotificationId = intent.getIntExtra( "cancelsNotificationId", 0 );
		// A positive id cancels an earlier notification before this one is posted; 0, the default,
		// cancels nothing.
		if( cancelsNotificationId > 0 )
			manager.cancel( cancelsNotificationId );
		
		Log.i( EtceteraPluginBase.TAG, "posting notification " + requestCode );
		manager.notify( requestCode, builder.build() );
	}
	
	
	// a drawable of the app looked up by its resource name, or 0
	private static int iconNamed( Context context, String name )
	{
		// A null or empty name returns 0 at once, and getIdentifier also gives 0 for a name with
		// no matching drawable.
		if( name == null || name.length() == 0 )
			return 0;
		
		return context.getResources().getIdentifier( name, "drawable", context.getPackageName() );
	}
}
