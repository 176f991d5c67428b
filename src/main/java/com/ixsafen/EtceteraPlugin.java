/*
 * Exposes Android features to a host that calls these public methods and hears back through
 * UnitySendMessage events: alerts and prompts, a review prompt counted in shared preferences,
 * text-to-speech, an inline WebView, share, email and SMS intents, image copying and resizing, and
 * local notifications scheduled with AlarmManager. Most UI work is wrapped in a Runnable handed to
 * runSafelyOnUiThread, while downloads and contact loading run on new threads and report back when
 * done. Several calls share state: the output file name and size set by the prompt methods, the
 * lazily built TextToSpeech engine, and the current inline web view. A static foreground flag,
 * kept current by the static lifecycle hooks, decides whether notification data is forwarded.
 */
package com.ixsafen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both TTS listeners itself, so tts() passes this object as the init and utterance
 * callbacks and their results surface in onInit and onUtteranceCompleted.
 */
@SuppressLint({ "DefaultLocale" })
public class EtceteraPlugin extends EtceteraPluginBase implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener
{
	public boolean isAmazonAppStore = false;
	
	// stores the intent to retrieve the bundle from it in checkForNotifications
	private Intent _lastIntent;
	
	// TTS
	TextToSpeech _tts;
	
	// alert dialog theme
	@SuppressLint("InlinedApi")
	private int _alertTheme = AlertDialog.THEME_TRADITIONAL;
	
	// Inline WebView
	WebView _webView;
	// Non-null while an inline web view is on screen; inlineWebViewShow sets it together with
	// _webView, and inlineWebViewClose clears both.
	RelativeLayout _webViewLayout;
	// Holds the dialog from showProgressDialog so that hideProgressDialog can dismiss it later
	// from another call.
	ProgressDialog _dialog;
	
	// desired output size and file name for chosen images and videos
	private int _desiredWidth = 512;
	// Together with _desiredWidth, the target size for resizeImageAtPath; 0 by 0 means keep the
	// source size, and the prompt methods reset both to that.
	private int _desiredHeight = 512;
	// File name under the cache dir that chosen photos, album images and videos are copied to;
	// each prompt overwrites it, so every result lands in the same file, cacheDir/image.jpg by
	// default.
	String _desiredFileName = "image.jpg";
	// Default button labels for askForReviewNow, replaced together by askForReviewSetButtonTitles.
	String _askForReviewRemindMeLater = "Remind me later";
	String _askForReviewDontAskAgain = "Don't ask again";
	String _askForReviewRateIt = "Yes, rate it!";
	
	// utterance id to use so we know when a particular utterance is done
	private int _utteranceId = 0;
	
	// keys used for the ask for review prefs
	private final String DONT_SHOW_AGAIN_KEY = "RTADontShowAgain";
	// Incremented by askForReview on every call made before the user opts out.
	private final String LAUNCH_COUNT_KEY = "RTALaunchCount";
	// Wall-clock milliseconds of the first counted launch; 0, the getLong default, means not yet
	// stored.
	private final String FIRST_LAUNCH_DATE_KEY = "RTAFirstLaunchDate";
	// Wall-clock milliseconds of the last time the dialog was shown; 0 means never.
	private final String LAST_TIME_ASKED = "RTALastTimeAsked";
	
	// prefs file holding the requestCode of every scheduled notification, for cancelAllNotifications
	private static final String SCHEDULED_NOTIFICATIONS = "EtceteraScheduledNotifications";
	
	// keep track of the foreground state. tracked via onStart/onResume and onPause/onStop
	private static boolean _isAppInForeground;
	

	public EtceteraPlugin()
	{
		super();
	}
	

	/**
	 * copies the EXIF data from the source file to the destination file so we dont loose any data after a resize
	 */
	private void copyExifData( String srcFile, String destFile )
	{
		// Only five tags move across: orientation and the GPS latitude and longitude with their
		// reference letters. A tag missing in the source stays unset in the destination, and
		// setAttribute changes only the in-memory copy until saveAttributes rewrites the
		// destination file.
		ExifInterface exifSource = null;
		ExifInterface exifDest = null;
		try
		{
			exifSource = new ExifInterface( srcFile );
			exifDest = new ExifInterface( destFile );
			if( exifSource == null || exifDest == null )
			{
				Log.i( TAG, "ExifInterface could not be created for both source and destination file so Exif data will not be copied over" );
				return;
			}
		
			String tmpVal;
			tmpVal = exifSource.getAttribute( ExifInterface.TAG_ORIENTATION );
			if( tmpVal != null )
				exifDest.setAttribute( ExifInterface.TAG_ORIENTATION, tmpVal );

			tmpVal = exifSource.getAttribute( ExifInterface.TAG_GPS_LATITUDE );
			if( tmpVal != null )
				exifDest.setAttribute( ExifInterface.TAG_GPS_LATITUDE, tmpVal );

			tmpVal = exifSource.getAttribute( ExifInterface.TAG_GPS_LATITUDE_REF );
			if( tmpVal != null )
				exifDest.setAttribute( ExifInterface.TAG_GPS_LATITUDE_REF, tmpVal );

			tmpVal = exifSource.getAttribute( ExifInterface.TAG_GPS_LONGITUDE );
			if( tmpVal != null )
				exifDest.setAttribute( ExifInterface.TAG_GPS_LONGITUDE, tmpVal );

			tmpVal = exifSource.getAttribute( ExifInterface.TAG_GPS_LONGITUDE_REF );
			if( tmpVal != null )
				exifDest.setAttribute( ExifInterface.TAG_GPS_LONGITUDE_REF, tmpVal );

			Log.i( TAG, "Exif data copied to new file" );
			exifDest.saveAttributes();
		}
		catch( IOException e )
		{
			Log.i( TAG, "ExifInterface could not be created for both source and destination file so Exif data will not be copied over: " + e.getMessage() );
		}
	}
	
	
	// Creates the output when missing, then copies the whole input with one transferFrom from
	// offset 0; FileOutputStream truncates an existing output first, so a shorter input leaves no
	// stale tail. Both channels are closed in finally even when the transfer throws.
	public static void copyFile( File inputFile, File outputFile ) throws IOException
	{
		FileChannel inChannel = null, outChannel = null;
		
		if( !outputFile.exists() )
			outputFile.createNewFile();
		
		try
		{
			inChannel = new FileInputStream( inputFile ).getChannel();
			outChannel = new FileOutputStream( outputFile ).getChannel();
			outChannel.transferFrom( inChannel, 0, inChannel.size() );
		}
		finally
		{
			if( inChannel != null )
				inChannel.close();
			
			if( outChannel != null )
				outChannel.close();
		}
	}
	
	
	private void copyFileAtPath( String sourcePath, String destinationPath ) throws FileNotFoundException
	{
		// Any IOException from copyFile is logged and rethrown as FileNotFoundException, so
		// cameraPhotoTaken and photoAlbumItemChosen need a single catch, which they turn into a
		// cancelled event.
		File inputFile = new File( sourcePath );
		File outputFile = new File( destinationPath );
		
		try
		{
			copyFile( inputFile, outputFile );
		}
		catch( IOException e )
		{
			Log.e( TAG, "failed to perform fallback copy of file: " + e.getMessage() );
			throw new FileNotFoundException();
		}
	}
	
	
	@SuppressLint("NewApi")
	final AlertDialog.Builder getAlertBuilder()
	{
		AlertDialog.Builder builder;
		// Themed builders exist from API 11 (Honeycomb); older devices get the default theme and
		// _alertTheme is ignored.
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB )
			builder = new AlertDialog.Builder( getActivity() );
		else
			builder = new AlertDialog.Builder( getActivity(), _alertTheme );
		
		return builder;
	}
	
	
	final HashMap<String,String> getTtsUtteranceIdHashMap()
	{
		// Each call hands out the next id, so ids run "0", "1", "2" and on for this plugin object;
		// the engine reports the same string to onUtteranceCompleted when that utterance ends.
		HashMap<String,String> utteranceIdMap = new HashMap<String,String>();
		utteranceIdMap.put( TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, Integer.toString( _utteranceId ) );
		_utteranceId++; // increment here after setting the value for this use
		
		return utteranceIdMap;
	}
	
	
	private boolean isAppInForeground( Context context )
	{
		// Treats the app as foreground when the top activity of the most recent task belongs to
		// this package; a null context or any exception, such as an empty task list, yields false.
		if( context == null )
			return false;

		try
		{
			ActivityManager activityManager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
			List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks( 1 );
			return context.getPackageName().equals( tasks.get( 0 ).topActivity.getPackageName() );
		}
		catch( Exception e )
		{}
		
		return false;
	}
	

	public static void onNewIntent( Intent intent )
	{
		// Stores the intent on the shared instance so checkForNotifications reads its extras
		// instead of those of the intent that first launched the activity; the host activity has
		// to forward its new intents here.
		Log.i( TAG, "got new intent: " + intent );
		EtceteraPlugin.instance()._lastIntent = intent;
	}
	
	
	public static void onPause()
	{
		// These four static hooks are the only writers of _isAppInForeground, and
		// receivedNotification forwards data only while it is true.
		_isAppInForeground = false;
	}
	
	
	public static void onResume()
	{
		_isAppInForeground = true;
	}
	
	
	public static void onStart()
	{
		_isAppInForeground = true;
	}
	
	
	public static void onStop()
	{
		_isAppInForeground = false;
	}
	
	
	/**
	 * resizes the image at the path to the desired width and height and saves the result out as a JPG at 70% quality.
	 * if the image cannot be decoded the file is copied over unchanged
	 */
	private void resizeImageAtPath( String sourcePath, String destinationPath ) throws FileNotFoundException
	{
		// A source that cannot be decoded is copied byte for byte, so destinationPath still
		// receives a file.
		Bitmap photo = BitmapFactory.decodeFile( sourcePath );
		if( photo == null )
		{
			copyFileAtPath( sourcePath, destinationPath );
			return;
		}
		
		Log.i( TAG, "resizing image at path: " + sourcePath );
		int width = photo.getWidth();
		int height = photo.getHeight();
		Log.i( TAG, "raw image size: " + width + " x " + height );

		// Both zero, as the prompt methods set them, means keep the source size: the fields take
		// the decoded size, both scales become 1.0, and later calls reuse that size until a prompt
		// resets them.
		if( _desiredWidth == 0 && _desiredHeight == 0 )
		{
			_desiredWidth = width;
			_desiredHeight = height;
		}
		
		// calculate the scale
		float scaleWidth = ( (float)_desiredWidth ) / width;
		// Width and height scale independently, so the aspect ratio is not kept: 2048x1536 into
		// 512x512 gives 0.25 across and about 0.333 down.
		float scaleHeight = ( (float)_desiredHeight ) / height;

		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		
		// resize the bit map
		matrix.postScale( scaleWidth, scaleHeight );
		
		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap( photo, 0, 0, width, height, matrix, true );
		FileOutputStream out = new FileOutputStream( destinationPath );
		
		// 70 is the 0-100 quality percentage
		resizedBitmap.compress( Bitmap.CompressFormat.JPEG, 70, out );
		
		// Runs after compress because decoding dropped the metadata; the tags are written onto the
		// finished JPEG.
		copyExifData( sourcePath, destinationPath );
		System.gc();
	}
	
	
	/**
	 * enables or disables immersive mode for this app
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	final void setImmersiveModeFlags( boolean shouldEnable )
	{
		// Layout flags alone let content draw behind the system bars while the bars stay visible;
		// this is the disabled state.
		int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		if( shouldEnable )
		{
			Log.i( TAG, "enabling immersive mode" );
			// HIDE_NAVIGATION and FULLSCREEN hide both bars, and IMMERSIVE_STICKY lets a swipe
			// show them briefly without clearing those flags.
			flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
		
		getActivity().getWindow().getDecorView().setSystemUiVisibility( flags );
	}
	

	/**
	 * convenience method to guarantee a non-null TTS object when needed
	 */
	final TextToSpeech tts()
	{
		// Built on first use and reused until teardownTTS nulls it; construction starts
		// asynchronous setup that ends in onInit, which is why initTTS exists to create the engine
		// early and let the host wait for ttsInitialized.
		if( _tts == null )
		{
			_tts = new TextToSpeech( getActivity(), this );
			
	        // init our utterance listener
	        _tts.setOnUtteranceCompletedListener( this );
		}

		return _tts;
	}
	
	
	/**
	 * counts the launch and shows the review dialog once enough launches and hours have passed
	 */
	public void askForReview( final int launchesUntilPrompt, final int hoursUntilFirstPrompt, final int hoursBetweenPrompts, final String title, final String message )
	{
		// All three thresholds must pass: launch count, hours since the first recorded launch, and
		// hours since the last prompt. With 3, 24 and 48, a third call made a day after the first
		// shows the dialog, and the next one can appear only 48 hours later.
		final SharedPreferences sharedPreferences = getActivity().getSharedPreferences( "RTA", Context.MODE_PRIVATE );
		
		// bail out as early as possible if the user doesnt want to be asked
		if( sharedPreferences.getBoolean( DONT_SHOW_AGAIN_KEY, false ) )
			return;
		
		SharedPreferences.Editor editor = sharedPreferences.edit();

		// increment the launch count
		long launchCount = sharedPreferences.getLong( LAUNCH_COUNT_KEY, 0 ) + 1;
		editor.putLong( LAUNCH_COUNT_KEY, launchCount );

		// get the date of the first launch
		Long dateOfFirstLaunch = sharedPreferences.getLong( FIRST_LAUNCH_DATE_KEY, 0 );
		// No stored value means this is the first counted launch, so the current time becomes the
		// start of the hoursUntilFirstPrompt wait.
		if( dateOfFirstLaunch == 0 )
		{
			Log.i( TAG, "first launch date not set in prefs. setting it now" );
			dateOfFirstLaunch = System.currentTimeMillis();
			editor.putLong( FIRST_LAUNCH_DATE_KEY, dateOfFirstLaunch );
		}

		// see if we have reached the required launch count
		if( launchCount >= launchesUntilPrompt )
		{
			Log.i( TAG, "launch count > launchesUntilPrompt. checking to see if first launch was greater than hoursUntilPrompt" );
			// The 60L makes the product a long; in int math 600 hours, 2,160,000,000 ms, would
			// pass Integer.MAX_VALUE. 24 hours gives 86,400,000 ms.
			if( System.currentTimeMillis() >= dateOfFirstLaunch + ( hoursUntilFirstPrompt * 60L * 60 * 1000 ) )
			{
				Log.i( TAG, "hoursUntilFirstPrompt have expired so we are clear to proceed" );
				
				// see if its time to prompt again
				Long lastPromptDate = sharedPreferences.getLong( LAST_TIME_ASKED, 0 );
				// A first eligible call prompts at once, since no earlier prompt exists to wait
				// hoursBetweenPrompts from.
				if( lastPromptDate == 0 || System.currentTimeMillis() >= lastPromptDate + ( hoursBetweenPrompts * 60L * 60 * 1000 ) )
				{
					Log.i( TAG, "lastPromptDate is either 0 or enough time has elapsed to prompt again" );
					
					// update the last time we asked
					editor.putLong( LAST_TIME_ASKED, System.currentTimeMillis() );
					
					// ask the question
					askForReviewNow( title, message );
				}
			}
		}
		
		// One commit saves the new count, the first launch date and the last asked time together,
		// including on calls that show no dialog.
		editor.commit();
	}
	
	
	public void askForReviewNow( final String title, final String message )
	{
		// Checked again here because this method is public and can be called without askForReview
		// and its counters.
		final SharedPreferences sharedPreferences = getActivity().getSharedPreferences( "RTA", Context.MODE_PRIVATE );
				
		// bail out as early as possible if the user doesnt want to be asked
		if( sharedPreferences.getBoolean( DONT_SHOW_AGAIN_KEY, false ) )
			return;

		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{
				// Neither cancelable nor closed by outside touches, so one of the three buttons
				// must be pressed to leave it.
				final Dialog dialog = new Dialog( getActivity() );
				dialog.setTitle( title );
				dialog.setCancelable( false );
				dialog.setCanceledOnTouchOutside( false );
				
				LinearLayout layout = new LinearLayout( getActivity() );
				layout.setPadding( 5, 0, 5, 0 );
				layout.setOrientation( LinearLayout.VERTICAL );
				
				TextView tv = new TextView( getActivity() );
				tv.setIncludeFontPadding( true );
				tv.setText( message );
				tv.setWidth( 500 );
				layout.addView( tv );
				
		        // An empty 10 by 10 view acts as a spacer between the message and the buttons.
		        View view = new View( getActivity() );
		        view.setLayoutParams( new ViewGroup.LayoutParams( 10, 10 ) );
				layout.addView( view );
				
				// rate it
				Button rateBtn = new Button( getActivity() );
				rateBtn.setText( _askForReviewRateIt );
				rateBtn.setOnClickListener( new View.OnClickListener()
				{
					public void onClick( View view )
					{
						// Rating also opts out for good before the store page opens, so the prompt
						// does not return after a rating.
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putBoolean( DONT_SHOW_AGAIN_KEY, true );
						editor.commit();

						openReviewPageInPlayStore();
						dialog.dismiss();
					}
				} );
				layout.addView( rateBtn );
				
				
				// remind later
				Button remindBtn = new Button( getActivity() );
				remindBtn.setText( _askForReviewRemindMeLater );
				remindBtn.setOnClickListener( new View.OnClickListener()
				{
					public void onClick( View view )
					{
						// Only tells the host; nothing is stored here, so the next prompt is timed
						// from LAST_TIME_ASKED written in askForReview.
						UnitySendMessage( "askForReviewRemindMeLater", "" );
						dialog.dismiss();
					}
				} );
				layout.addView( remindBtn );
				
				
				// dont ask again
				Button dontAskBtn = new Button( getActivity() );
				dontAskBtn.setText( _askForReviewDontAskAgain );
				dontAskBtn.setOnClickListener( new View.OnClickListener()
				{
					public void onClick( View view )
					{
						UnitySendMessage( "askForReviewDontAskAgain", "" );

						// make sure we dont ask again
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putBoolean( DONT_SHOW_AGAIN_KEY, true );
						editor.commit();

						dialog.dismiss();
					}
				} );
				layout.addView( dontAskBtn );
				
				
				dialog.setContentView( layout );
				dialog.show();
				
				// set the width
				int dialogWidth = (int) ( getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8f );
				
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom( dialog.getWindow().getAttributes() );
				lp.width = dialogWidth;
				dialog.getWindow().setAttributes( lp );
			}
		} );
	}


	public void askForReviewSetButtonTitles( String remindMeLaterText, String dontAskAgainText, String rateItText )
	{
		_askForReviewRemindMeLater = remindMeLaterText;
		_askForReviewDontAskAgain = dontAskAgainText;
		_askForReviewRateIt = rateItText;
	}
	
	
	public void cameraPhotoTaken( String path )
	{
		// A null path maps to photoChooserCancelled; otherwise the photo is copied to the cache
		// file named by _desiredFileName, and a failed copy is also reported as cancelled.
		if( path == null )
			UnitySendMessage( "photoChooserCancelled", "" );
		else
		{
			// copy it out of its long path and into a simple cache path
			String cachesPath = getActivity().getCacheDir().getAbsolutePath();
			// Every result overwrites the same cache file, so the host must read one photo before
			// asking for the next.
			String finalPath = cachesPath + "/" + _desiredFileName;

			try
			{
				copyFileAtPath( path, finalPath );
				UnitySendMessage( "photoChooserSucceeded", finalPath );
			}
			catch( FileNotFoundException e )
			{
				Log.i( TAG, "file could not be found to resize it: " + path );
				UnitySendMessage( "photoChooserCancelled", "" );
			}
		}
	}
	
	
	public void cancelAllNotifications()
	{
		// for normal notifications
		try
		{
			// cancelAll removes notifications already posted; alarms still waiting to fire are
			// handled by the second block.
			NotificationManager nManager = (NotificationManager) getActivity().getSystemService( Context.NOTIFICATION_SERVICE );
		    nManager.cancelAll();
		}
		catch( Exception e )
		{
			Log.e( TAG, "Error cancelling all notifications: " + e.getMessage() );
		}
		
		// full alarms
		try
		{
			// each alarm is matched by the PendingIntent scheduleNotification built for its requestCode
			AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService( Context.ALARM_SERVICE );
			// Extras take no part in PendingIntent matching, so this intent with none still
			// matches the ones scheduleNotification built with many, as long as the requestCode
			// agrees.
			Intent intent = new Intent( getActivity(), AlarmManagerReceiver.class );
			SharedPreferences scheduled = getActivity().getSharedPreferences( SCHEDULED_NOTIFICATIONS, Context.MODE_PRIVATE );
			// Keys are the decimal requestCodes written by scheduleNotification, so parseInt
			// restores the exact code.
			for( String requestCode : scheduled.getAll().keySet() )
				alarmManager.cancel( PendingIntent.getBroadcast( getActivity(), Integer.parseInt( requestCode ), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE ) );
			// Reached only after every cancel has run; an exception earlier jumps to the catch and
			// leaves the list in place.
			scheduled.edit().clear().commit();
		}
		catch( Exception e )
		{
			Log.e( TAG, "Error cancelling all notifications: " + e.getMessage() );
		}
	}
	
	
	public void cancelNotification( int notificationId )
	{
		// first cancel (unschedule) the existing alarm
		try
		{
			// notificationId doubles as the requestCode, so this matches only an alarm scheduled
			// with that requestCode; the same id then removes a posted notification, and each step
			// has its own try so one failing does not skip the other.
			Intent oldIntent = new Intent( getActivity(), AlarmManagerReceiver.class );
			PendingIntent oldPendingIntent = PendingIntent.getBroadcast( getActivity(), notificationId, oldIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
			AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService( Context.ALARM_SERVICE );
			alarmManager.cancel( oldPendingIntent );
		}
		catch( Exception e )
		{
			Log.e( TAG, "Error cancelling notification: " + e.getMessage() );
		}
		
		try
		{
			NotificationManager nManager = (NotificationManager) getActivity().getSystemService( Context.NOTIFICATION_SERVICE );
		    nManager.cancel( notificationId );
		}
		catch( Exception e )
		{
			Log.e( TAG, "Error cancelling notification part deux: " + e.getMessage() );
		}
	}
	
	
	public void checkForNotifications()
	{
		Bundle extras = null;
		
		// A stored new intent takes priority over the launch intent, and neither is cleared here,
		// so repeated calls can forward the same data again.
		if( _lastIntent != null )
			extras = _lastIntent.getExtras();
		else
			extras = getActivity().getIntent().getExtras();
		
		// Only the notificationData string is read; receivedNotification decides whether it
		// reaches the host.
		if( extras != null && extras.containsKey( "notificationData" ) )
			receivedNotification( extras.getString( "notificationData" ) );
	}
	
	
	public void enableImmersiveMode( final int shouldEnable )
	{
		// IMMERSIVE_STICKY exists from SDK 19, hence the cut-off.
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT )
		{
			Log.i( TAG, "bailing out. immersive mode is only supported on SDK 19 or above (KitKat)" );
			return;
		}
		
		runSafelyOnUiThread( new Runnable()
		{
			@SuppressLint("NewApi")
			public void run()
			{
				final View decorView = getActivity().getWindow().getDecorView();
				// Removed first so that disabling also stops the listener below from putting the
				// immersive flags back.
				decorView.setOnSystemUiVisibilityChangeListener( null );
				
				// Only the value 1 enables; any other value disables.
				if( shouldEnable == 1 )
				{
					setImmersiveModeFlags( true );
					
					// listen for changes in systemui visibility so we can hide the system ui again
					decorView.setOnSystemUiVisibilityChangeListener( new View.OnSystemUiVisibilityChangeListener()
					{
						// Fires whenever the system UI visibility changes and reapplies the
						// immersive flags, which keeps the bars hidden.
						public void onSystemUiVisibilityChange( int visibility )
						{
							Log.i( TAG, "onSystemUiVisibilityChange. new visibility: " + visibility );
							setImmersiveModeFlags( true );
						}
					} );
				}
				else
				{
					setImmersiveModeFlags( false );
				}
			}
		} );
	}
	
	
	public String getImageSizeAtPath( String path )
	{
		// Decodes the full bitmap only to read its size; the result is "width,height", such as
		// "1024,768", and "0,0" when decoding fails.
		Bitmap photo = BitmapFactory.decodeFile( path );
		if( photo == null )
		{
			Log.e( TAG, "could not find image at path: " + path );
			return "0,0";
		}

		int width = photo.getWidth();
		int height = photo.getHeight();

		System.gc();
		return width + "," + height;
	}
	
	
	public int getScreenDensity()
	{
		// The cast truncates, so density 1.5 returns 1 and 2.75 returns 2.
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics( metrics );
		
		return (int) metrics.density;
	}
	
	
	public void hideProgressDialog()
	{
		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{
				// Nulled after dismissal, so a second call, or one with no dialog shown, does
				// nothing.
				if( _dialog != null )
				{
					_dialog.dismiss();
					_dialog = null;
				}
			}
		} );
	}
	
	
	public void initTTS()
	{
		// Only builds the engine; readiness arrives later through onInit as the ttsInitialized
		// event.
		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{
				tts();
			}
		} );
	}
	
	
	public void inlineWebViewClose()
	{
		// The fields are cleared only when the posted runnable runs, not on the calling thread.
		if( _webViewLayout != null )
		{
			runSafelyOnUiThread( new Runnable()
			{
				public void run()
				{
					_webViewLayout.removeAllViews();
					// addContentView places the layout in a FrameLayout, hence the cast; removing
					// it from that parent takes the web view off screen.
					FrameLayout parent = (FrameLayout) _webViewLayout.getParent();
					if( parent != null )
						parent.removeView( _webViewLayout );
					
					_webViewLayout.removeAllViews();
					_webViewLayout = null;
					// With _webView null, later setUrl, setFrame and getUrl calls do nothing until
					// the next show.
					_webView = null;
				}
			} );
		}
	}
	
	
	public String inlineWebViewGetUrl()
	{
		// WebView methods must run on the UI thread, so the url is read there and the caller waits
		// for it. It returns null when no inline web view is shown.
		if( _webView == null )
			return null;
		
		FutureTask<String> url = new FutureTask<String>( new Callable<String>()
		{
			public String call()
			{
				// Checked again on the UI thread, since a close may have run between posting and
				// running.
				return _webView != null ? _webView.getUrl() : null;
			}
		} );
		runSafelyOnUiThread( url );
		try
		{
			// get blocks until the task has run; interruption or an exception in the task returns
			// null.
			return url.get();
		}
		catch( Exception e )
		{
			return null;
		}
	}
	
	
	public void inlineWebViewSetFrame( final int x, final int y, final int width, final int height )
	{
		if( _webView != null )
		{
			runSafelyOnUiThread( new Runnable()
			{
				public void run()
				{
					// The fractional density is kept, so with density 1.5, x = 10 becomes a 15 px
					// margin.
					float scaleFactor = getActivity().getResources().getDisplayMetrics().density;
					// Edits the params object the view already holds, then setLayoutParams makes
					// the new frame take effect.
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _webView.getLayoutParams();
		            params.leftMargin = (int)( x * scaleFactor );
		            params.topMargin = (int)( y * scaleFactor );
		            params.width = (int)( width * scaleFactor );
		            params.height = (int)( height * scaleFactor );
					_webView.setLayoutParams( params );
				}
			} );
		}
	}
	
	
	public void inlineWebViewSetUrl( final String url )
	{
		// Ignored when no inline web view is shown; the url is loaded in the existing view.
		if( _webView != null )
		{
			runSafelyOnUiThread( new Runnable()
			{
				public void run()
				{
					Log.i( TAG, "webview url changing to: " + url );
					_webView.loadUrl( url );
				}
			} );
		}
	}
	
	
	public void inlineWebViewShow( final String url, final int x, final int y, final int width, final int height )
	{
		// An existing view is closed first; both steps go through runSafelyOnUiThread, the close
		// before the new show.
		if( _webViewLayout != null )
			inlineWebViewClose();

		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{
				float scaleFactor = getActivity().getResources().getDisplayMetrics().density;
				// Sizes are in density-independent units: at density 2, width 300 becomes 600 px
				// and x of 10 becomes a 20 px left margin.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( (int)( width * scaleFactor ), (int)( height * scaleFactor ) );
	            params.leftMargin = (int)( x * scaleFactor );
	            params.topMargin = (int)( y * scaleFactor );
	            
	            _webView = WebViewActivity.createWebView( getActivity() );
	            // A plain WebViewClient keeps link navigation inside this view instead of handing
	            // it to a browser.
	            _webView.setWebViewClient( new WebViewClient() );
	    		// Pages call UnityBridge.call(msg) or UnityBridge.sendMessage(msg), both forwarded
	    		// to the host as inlineWebViewJSCallback; test only logs. Only methods marked
	    		// @JavascriptInterface are reachable from page scripts.
	    		_webView.addJavascriptInterface( new Object()
	    		{
	    			/**
	    			 * Unity JS mechanism. exposed to JavaScript as UnityBridge
	    			 */
	    			@JavascriptInterface
	    			public void call( String msg )
	    			{
	    				Log.i( TAG, "received a message from JS to the call method: " + msg );
	    				UnitySendMessage( "inlineWebViewJSCallback", msg );
	    			}
	    			
	    	        @JavascriptInterface
	    			public void sendMessage( String msg )
	    			{
	    				Log.i( TAG, "received a message from JS: " + msg );
	    				UnitySendMessage( "inlineWebViewJSCallback", msg );
	    			}
	    			
	    	        @JavascriptInterface
	    			public void test()
	    			{
	    				Log.i( TAG, "received a message from JS to the test method" );
	    			}
	    		}, "UnityBridge" );
				
				// A full-screen RelativeLayout is laid over the existing content, and the margins
				// inside it place the web view.
				_webViewLayout = new RelativeLayout( getActivity() );
	            _webView.setLayoutParams( params );
	            _webViewLayout.addView( _webView, params );
	            getActivity().addContentView( _webViewLayout, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );

	            // Loading starts only after the view is attached to the window.
	            _webView.loadUrl( url );
	            Log.i( TAG, "webview is created and in the view hierarchy. javascript listener added." );
			}
		} );
	}
	
	
	/**
	 * checks if the device has telephony so that SMS can be sent
	 */
	public boolean isSMSComposerAvailable()
	{
		return getActivity().getPackageManager().hasSystemFeature( PackageManager.FEATURE_TELEPHONY );
	}
	
	
	public void loadContacts( final int startingIndex, final int totalToRetrieve )
	{
		// load and send 'em back
		new Thread( new Runnable()
		{
			public void run()
			{
				try
				{
					// Runs on a new thread so reading contacts does not block the caller; the
					// range goes straight to ContactFetcher.readContacts, and a JSONException
					// sends no event at all.
					String json = ContactFetcher.readContacts( getActivity(), startingIndex, totalToRetrieve ).toString();
					UnitySendMessage( "contactsLoaded", json );
				}
				catch( JSONException e )
				{
					e.printStackTrace();
				}
			}
		} ).start();
	}
	
	
	@Override
	public void onInit( int status )
	{
		// Reports "1" or "0" as the event payload.
		if( status == TextToSpeech.SUCCESS )
			UnitySendMessage( "ttsInitialized", "1" );
		else
			UnitySendMessage( "ttsInitialized", "0" );
	}
	
	
	@Override
	public void onUtteranceCompleted( String utteranceId )
	{
		// The id is the string handed out by getTtsUtteranceIdHashMap for the speak or playSilence
		// call that just finished.
		UnitySendMessage( "ttsUtteranceCompleted", utteranceId );
	}
	

	public void openReviewPageInPlayStore()
	{
		// Sent before the work moves to the UI thread and before the store opens.
		UnitySendMessage( "askForReviewWillOpenMarket", "" );
		
		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{
				// Only logs; the store URI below is opened on every version.
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
					Log.i( TAG, "we have Honeycomb so redirect to the webpage instead of the Market" );

				final String appPackageName = getActivity().getPackageName();
				// Both URIs carry this app's package name, so the store shows this app's page.
				if( isAmazonAppStore )
					getActivity().startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "amzn://apps/android?p=" + appPackageName ) ) );
				else
					getActivity().startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + appPackageName ) ) );
			}
		} );
	}
	
	
	// Scans one file once both the connection callback and setScanner have happened; whichever
	// comes second starts the scan, so it runs once in either order. The MIME type is always
	// image/png.
	public class P31MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient
	{
		private File _file;
		private MediaScannerConnection _scanner;
		private boolean _scannerConnected;
		
		
		public P31MediaScanner( File file )
		{
			_file = file;
		}
		
		
		public void onMediaScannerConnected()
		{
			Log.i( TAG, "scanner connected" );
			// Null when setScanner has not happened yet; the flag set below lets setScanner start
			// the scan later.
			if( _scanner != null )
				_scanner.scanFile( _file.getAbsolutePath(), "image/png" );

			_scannerConnected = true;
		}
		

		public void onScanCompleted( String path, Uri uri )
		{
			Log.i( TAG, "scanner finished for file: " + path );
		}
		
		
		public void setScanner( MediaScannerConnection scanner )
		{
			Log.i( TAG, "scanner set" );
			_scanner = scanner;

			// Covers the case where the connection came first and skipped the scan for want of a
			// scanner.
			if( _scannerConnected )
				_scanner.scanFile( _file.getAbsolutePath(), "image/png" );
		}
	};
	
	
	public void photoAlbumChosePicassaImage( final Uri uri, final File finalImageFile )
	{
		// Runs on a new thread; the bitmap from the content resolver is re-encoded as JPEG at 90
		// quality into finalImageFile.
		new Thread( new Runnable()
		{
			public void run()
			{
				try
				{
					File storageDir;
					// Makes the storage directory when missing, on external storage when mounted
					// and otherwise under the cache dir; the image itself is written to
					// finalImageFile.
					if( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) )
						storageDir = new File( Environment.getExternalStorageDirectory(), ".OCFL311" );
					else
						storageDir = getActivity().getCacheDir();
					
					if( !storageDir.exists() )
						storageDir.mkdirs();
					
					FileOutputStream stream = new FileOutputStream( finalImageFile );
					try
					{
						Bitmap bitmap = MediaStore.Images.Media.getBitmap( getActivity().getContentResolver(), uri );
				         bitmap.compress( Bitmap.CompressFormat.JPEG, 90, stream );
					}
					finally
					{
						// Closed in finally so a failed fetch or encode does not leave the stream
						// open.
						stream.close();
					}

		            Log.i( TAG, "fetched Picassa bitmap and saved to disk: " + finalImageFile.getAbsolutePath()  );
		            System.gc();

		            // notify that the image was saved to disk
		            runSafelyOnUiThread( new Runnable()
					{
						public void run()
						{
				            photoAlbumItemChosen( finalImageFile.getAbsolutePath() );
						}
					} );
				}
				catch( Exception e )
				{
					Log.i( TAG, "error fetching picassa bitmap: " + e );
					// The failure path calls photoAlbumItemChosen(null) directly from the worker
					// thread, which reports albumChooserCancelled.
					photoAlbumItemChosen( null );
				}
			}
		} ).start();
	}


	/**
	 * the first parameter is an url to the remote image. the second is the file path to store it as
	 * 
	 * @param sourceUrl
	 * @param finalImageFile
	 */
	public void photoAlbumChoseRemoteImage( final String sourceUrl, final File finalImageFile )
	{
		new Thread( new Runnable()
		{
			public void run()
			{
				try
				{
					File storageDir;
					if( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) )
						storageDir = new File( Environment.getExternalStorageDirectory(), ".OCFL311" );
					else
						storageDir = getActivity().getCacheDir();
					
					if( !storageDir.exists() )
						storageDir.mkdirs();
					
					// The connection opens before the output is created, so a bad URL leaves
					// finalImageFile untouched.
					InputStream input = new URL( sourceUrl ).openStream();
					OutputStream output;
					try
					{
						output = new FileOutputStream( finalImageFile );
					}
					catch( IOException e )
					{
						// Closed here because the finally below covers only the copy loop.
						input.close();
						throw e;
					}
					
					try
					{
						byte[] buffer = new byte[1024]; 
						int bytesRead = 0; 
						// read returns -1 at end of stream; each chunk of up to 1024 bytes is
						// written as it arrives.
						while( ( bytesRead = input.read( buffer, 0, buffer.length ) ) >= 0 )
							output.write( buffer, 0, bytesRead );
						
						// notify that the image was saved to disk
			            runSafelyOnUiThread( new Runnable()
						{
							public void run()
							{
					            photoAlbumItemChosen( finalImageFile.getAbsolutePath() );
							}
						} );
					}
					finally
					{
						output.close();
						input.close();
					}
				}
				catch( Exception e )
				{
					Log.i( TAG, "error remote picassa bitmap: " + e );
					photoAlbumItemChosen( null );
				}
			}
		} ).start();
	}
	
	
	public void photoAlbumItemChosen( String path )
	{
		// Shared end point for the album flows: null means cancelled, and a path is copied to the
		// cache file named by _desiredFileName just as cameraPhotoTaken does, but with album
		// events.
		if( path == null )
			UnitySendMessage( "albumChooserCancelled", "" );
		else
		{
			Log.i( TAG, "photoAlbumItemChosen with path: " + path  );
			
			// copy it out of its long path and into a simple cache path
			String cachesPath = getActivity().getCacheDir().getAbsolutePath();
			String finalPath =  cachesPath + "/" + _desiredFileName;

			try
			{
				copyFileAtPath( path, finalPath );
				UnitySendMessage( "albumChooserSucceeded", finalPath );
			}
			catch( FileNotFoundException e )
			{
				Log.i( TAG, "file could not be found: " + path );
				UnitySendMessage( "albumChooserCancelled", "" );
			}
		}
	}
	
	
	public void playMovie( final String path, final int bgColor, final boolean showControls, final int scalingMode, final boolean closeOnTouch )
	{
		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{
				// These extras are what P31VideoPlayerActivity receives for the path, controls,
				// background color, scaling mode and close-on-touch behavior.
				Bundle extras = new Bundle();
				extras.putString( "path", path );
				extras.putBoolean( "showControls", showControls );
				extras.putInt( "color", bgColor );
				extras.putInt( "scalingMode", scalingMode );
				extras.putBoolean( "closeOnTouch", closeOnTouch );

			    Intent videoIntent = new Intent( getActivity().getApplicationContext(), P31VideoPlayerActivity.class );
				videoIntent.putExtras( extras );
			    getActivity().startActivity( videoIntent );
			}
		} );
	}
	
	
	public void playSilence( final long durationInMs, final int queueMode )
	{
		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{
				// Takes an id like speak does, so the end of the silence is reported through
				// ttsUtteranceCompleted; queueMode is the engine's QUEUE_FLUSH or QUEUE_ADD value.
				HashMap<String,String> utteranceIdMap = getTtsUtteranceIdHashMap();
				int result = tts().playSilence( durationInMs, queueMode, utteranceIdMap );
				if( result == TextToSpeech.ERROR )
					Log.i( TAG, "tts failed to play silence" );
			}
		} );
	}
	
	
	public void promptForPictureFromAlbum( String finalFileName )
	{
		// 0 by 0 means keep the source size, and the name decides which cache file the chosen
		// image is copied to.
		_desiredWidth = 0;
		_desiredHeight = 0;
		_desiredFileName = finalFileName;

		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{
				Intent intent = new Intent( getActivity(), EtceteraProxyActivity.class );
				intent.putExtra( "type", "album" );
				getActivity().startActivity( intent );
			}
		});
	}

	
	public void promptToTakePhoto( String finalFileName )
	{
		// Same reset as the album prompt: keep the source size and copy to the given name.
		_desiredWidth = 0;
		_desiredHeight = 0;
		_desiredFileName = finalFileName;

		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{
				Intent intent = new Intent( getActivity(), EtceteraProxyActivity.class );
				intent.putExtra( "type", "camera" );
				getActivity().startActivity( intent );
			}
		} );
	}
	
	
	public void promptToTakeVideo( String finalFileName )
	{
		// Only the suffix is checked, so a name like "clip3gp" stays as given.
		if( !finalFileName.endsWith( "3gp" ) )
		{
			if( finalFileName.contains( "." ) )
			{
				// This replaces the extension, so "clip.mp4" becomes "clip.3gp" and "clip.mpeg"
				// "clip.3gp". A name with no dot gets ".3gp" appended, so "clip" becomes "clip.3gp".
				String newName = finalFileName.substring( 0, finalFileName.lastIndexOf( '.' ) + 1 );
				finalFileName = newName + "3gp";
			}
			else
				finalFileName = finalFileName + ".3gp";
		}

		// Video leaves the desired size alone and only sets the name.
		_desiredFileName = finalFileName;

		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{
				Intent intent = new Intent( getActivity(), EtceteraProxyActivity.class );
				intent.putExtra( "type", "video" );
				// Unlike the photo prompts, the full cache path is passed up front as the "path"
				// extra.
				String cachesPath = getActivity().getCacheDir().getAbsolutePath();
				String finalPath =  cachesPath + "/" + _desiredFileName;
				intent.putExtra( "path", finalPath );
				getActivity().startActivity( intent );
			}
		} );
	}
	
	
	public boolean receivedNotification( String notificationData )
	{
		// Forwards only while the activity is alive and the static flag reports foreground; false
		// tells the caller the data was not delivered.
		if( isActivityAlive() && _isAppInForeground )
		{
			Log.i( TAG, "app IS in the foreground. sending notification to Unity" );
			UnitySendMessage( "notificationReceived", notificationData );
			return true;
		}

		return false;
	}
	
	
	public void resetAskForReview()
	{
		// Clears every key in the "RTA" file, so the launch count and first launch date start over
		// and an earlier opt-out is lifted.
		final SharedPreferences sharedPreferences = getActivity().getSharedPreferences( "RTA", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}
	
	
	@SuppressLint("DefaultLocale")
	public boolean saveImageToGallery( String path, String albumName )
	{
		try
		{
			File imagePath = new File( path );
			String name = imagePath.getParentFile().toString();
			name = name.toLowerCase();
			// Only this last assignment counts: the title is the lowercased name of the parent
			// folder, so /sdcard/Pictures/Shot.jpg gives "pictures".
			name = imagePath.getParentFile().getName().toLowerCase();
			Bitmap bitmap = BitmapFactory.decodeFile( path );
			
			// Success means ImageUtils.insertImageIntoGallery returned a non-null URL string; a
			// null result or any exception returns false.
			String url = ImageUtils.insertImageIntoGallery( getActivity().getContentResolver(), bitmap, name, null );
			if( url != null )
				return true;
		}
		catch( Exception e )
		{
			Log.i( TAG, "saveImageToGallery failed: " + e.getMessage() );
		}
		
		return false;
	}
	
	
	public void scaleImageAtPath( String path, float scale )
	{
		// Scales both axes by the same factor and overwrites the source: scale 0.5 turns 800x600
		// into 400x300, saved as JPEG at quality 70 whatever the original format.
		Bitmap photo = BitmapFactory.decodeFile( path );
		if( photo == null )
		{
			Log.e( TAG, "could not find image at path: " + path );
			return;
		}

		
		int width = photo.getWidth();
		int height = photo.getHeight();

		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		
		// resize the bit map
		matrix.postScale( scale, scale );
		
		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap( photo, 0, 0, width, height, matrix, true );
		FileOutputStream out;
		try
		{
			out = new FileOutputStream( path );
			
			// 70 is the 0-100 quality percentage
			resizedBitmap.compress( Bitmap.CompressFormat.JPEG, 70, out );
			out.close();
		}
		catch( IOException e )
		{
			Log.i( TAG, "error saving image to disk: " + e.getMessage() );
		}
		
		System.gc();
	}
	
	
	public int scheduleNotification( String jsonData )
	{
		try
		{
			// Every key read below is required: a missing one throws JSONException and the method
			// returns -1 with nothing scheduled.
			JSONObject json = new JSONObject( jsonData );
			
			long secondsFromNow = json.getLong( "secondsFromNow" );
			int requestCode = json.getInt( "requestCode" );
			String title = json.getString( "title" );
			String subtitle = json.getString( "subtitle" );
			String tickerText = json.getString( "tickerText" );
			String extraData = json.getString( "extraData" );
			Boolean isGroupSummary = json.getBoolean( "isGroupSummary" );
			String groupKey = json.getString( "groupKey" );
			
			String smallIcon = json.getString( "smallIcon" );
			String largeIcon = json.getString( "largeIcon" );
			int color = json.getInt( "color" );
			int cancelsNotificationId = json.getInt( "cancelsNotificationId" );
			
			Activity context = getActivity();
			Intent intent = new Intent( context, AlarmManagerReceiver.class );
			intent.putExtra( "title", title );
			intent.putExtra( "subtitle", subtitle );
			intent.putExtra( "tickerText", tickerText );
			intent.putExtra( "extraData", extraData );
			intent.putExtra( "isGroupSummary", isGroupSummary );
			intent.putExtra( "requestCode", requestCode );
			
			// optional props
			if( smallIcon != null && smallIcon != "" && smallIcon.length() > 0 )
			{
				Log.i( TAG, "using smallIcon value: " + smallIcon );
				intent.putExtra( "smallIcon", smallIcon );
			}
			
			if( largeIcon != null && largeIcon != "" && largeIcon.length() > 0 )
			{
				Log.i( TAG, "using largeIcon value: " + largeIcon );
				intent.putExtra( "largeIcon", largeIcon );
			}
			
			// Only positive values are added as extras; 0 or less leaves the extra unset.
			if( color > 0 )
				intent.putExtra( "color", color );
			
			if( cancelsNotificationId > 0 )
				intent.putExtra( "cancelsNotificationId", cancelsNotificationId );
			
			if( groupKey != null && groupKey != "" && groupKey.length() > 0 )
				intent.putExtra( "groupKey", groupKey );
			
			intent.putExtra( "contextClassName", getActivity().getClass().getName() );
				
			Boolean shouldVibrate = json.getBoolean( "vibrate" );
			Log.i( TAG, "requested vibrate: " + shouldVibrate );
			// Vibrate and sound travel as the int 1 when requested and are absent otherwise.
			if( shouldVibrate )
				intent.putExtra( "vibrate", 1 );
		
			Boolean shouldPlaySound = json.getBoolean( "sound" );
			Log.i( TAG, "requested sound: " + shouldPlaySound );
			if( shouldPlaySound )
				intent.putExtra( "sound", 1 );
			
		    // With the same requestCode, FLAG_UPDATE_CURRENT reuses the PendingIntent with the new
		    // extras, and set with a matching PendingIntent replaces the earlier alarm, so
		    // scheduling a code again moves it.
		    PendingIntent pendingIntent = PendingIntent.getBroadcast( context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
		    AlarmManager alarmManager = (AlarmManager) context.getSystemService( Activity.ALARM_SERVICE );
		    // RTC uses wall-clock time and does not wake a sleeping device; 60 seconds from now is
		    // the current time plus 60,000 ms.
		    alarmManager.set( AlarmManager.RTC, secondsFromNow * 1000 + System.currentTimeMillis(),  pendingIntent );
		    // Records the code as a key so cancelAllNotifications can rebuild its PendingIntent;
		    // the stored value itself is never read.
		    context.getSharedPreferences( SCHEDULED_NOTIFICATIONS, Context.MODE_PRIVATE ).edit().putBoolean( Integer.toString( requestCode ), true ).commit();
		    
		    return requestCode;
		}
		catch( JSONException e )
		{
			e.printStackTrace();
		}
	    
	    return -1;
	}

	
	void sendSMSSecondaryMethod( String recipientDataUri, String message )
	{
		try
		{
			// fall back to selecting from a list when the capable SMS activity is not installed
			Intent intent = new Intent( Intent.ACTION_VIEW );
		    intent.setType( "vnd.android-dir/mms-sms" );
		    intent.putExtra( "sms_body", message );
		    
		    // More than 10 characters counts as an address; "smsto:" and ";" are removed, so
		    // "smsto:15551234567;" becomes "15551234567".
		    if( recipientDataUri != null && recipientDataUri.length() > 10 )
		    	intent.putExtra( "address", recipientDataUri.replaceAll( "smsto:", "" ).replaceAll( ";", "" ) );
		    
		    getActivity().startActivity( intent );
		}
		catch( ActivityNotFoundException actEx )
		{
			Log.e( TAG, "fallback failed. No SMS activity found: " + actEx.getMessage() );
		}
		catch( Exception e )
		{
			Log.e( TAG, "fallback failed. SMS send failure: " + e.getMessage() );
		}
	}
	
	
	/**
	 * sets the theme passed to AlertDialog.Builder for all alerts and prompts
	 * 
	 * @param theme
	 */
	public void setAlertDialogTheme( int theme )
	{
		// Read by getAlertBuilder for each new dialog, and only on API 11 and up.
		_alertTheme = theme;
	}
	
	
	public void setPitch( final float pitch )
	{
		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{
				// tts() builds the engine when needed, and only an ERROR result is logged.
				int result = tts().setPitch( pitch );
				if( result == TextToSpeech.ERROR )
					Log.i( TAG, "tts failed to set pitch" );
			}
		} );
	}
	
	
	public void setSpeechRate( final float speechRate )
	{
		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{
				// As with pitch, an ERROR result is only logged and the host gets no event.
				int result = tts().setSpeechRate( speechRate );
				if( result == TextToSpeech.ERROR )
					Log.i( TAG, "tts failed to set speech rate" );
			}
		} );
	}
	
	
	/**
	 * uses the special low profile setting if your Android OS and API level supports it.
	 * 
	 * @param lowProfile
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setSystemUiVisibilityToLowProfile( final boolean lowProfile )
	{
		runSafelyOnUiThread( new Runnable()
		{
			@SuppressLint("InlinedApi")
			public void run()
			{
				// check to see if the setSystemUiVisibility method exists before trying to call it
				try
				{
					// getMethod throws NoSuchMethodException when the method is absent rather than
					// returning null, so the catch is what handles older OS versions.
					Method method = View.class.getMethod( "setSystemUiVisibility", int.class );
					if( method != null )
					{			
						View decorView = getActivity().getWindow().getDecorView();
						if( lowProfile )
							decorView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_LOW_PROFILE );
						else
						   decorView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_VISIBLE );
					}
				}
				catch( Exception ex )
				{
					Log.i( TAG, "error locating setSystemUiVisibility. API not available on this Android OS version: " + ex.getMessage() );
				}
			}
		} );
	}	
	
	
	public void shareImageWithNativeShareIntent( final String finalPath, final String shareMessage )
	{
		final File imageFile = new File( finalPath );
		// Checked on the calling thread before anything is posted, so a missing file opens no
		// chooser and sends no event.
		if( !imageFile.exists() )
		{
			Log.i( TAG, "No file could be found at path: " + finalPath + ". Bailing out on image share" );
			return;
		}

		// we got ourselves a real image so now we can do an intent share
		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{
				Log.i( TAG, "preparing ACTION_SEND share Intent" );
				Intent intent = new Intent( Intent.ACTION_SEND );
				Uri imageUri = Uri.fromFile( imageFile );
				intent.setType( "image/*" );
				
				intent.putExtra( Intent.EXTRA_STREAM, imageUri );

				Log.i( TAG, "starting Activity with Intent chooser" );
				
				// Marks the chooser's activity so that a reset of this task drops it.
				intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET );
				getActivity().startActivity( Intent.createChooser( intent, shareMessage ) );
			}
		} );
	}
	
	
	public void shareWithNativeShareIntent( final String message, final String subject, final String title, final String path )
	{
		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{			
				Log.i( TAG, "preparing ACTION_SEND Intent" );
				Intent intent = new Intent( Intent.ACTION_SEND );
				intent.setType( "text/plain" );
				
				intent.putExtra( Intent.EXTRA_TEXT, message );
				intent.putExtra( Intent.EXTRA_SUBJECT, subject );
				
				if( path != null )
				{
					File file = new File( path );
					if( file.exists() )
					{
						Uri uri = Uri.fromFile( file );
						intent.setType( "image/*" );
						intent.putExtra( Intent.EXTRA_STREAM, uri );
					}
			    	else
			    		Log.i( TAG, "found a path to an image but it wasnt valid. Ensure the path points to an actual file." );
				}
				
				Log.i( TAG, "starting Activity with Intent chooser" );
				getActivity().startActivity( Intent.createChooser( intent, title ) );
			}
		} );
	}
	

	public void showAlert( final String title, final String message, final String positiveButton, final String negativeButton )
	{
		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{
				// Each outcome sends one event: either button sends its own label as
				// alertButtonClicked, and a cancel sends alertCancelled.
				getAlertBuilder().setTitle( title ).setMessage( message ).setCancelable( true ).setPositiveButton( positiveButton, new DialogInterface.OnClickListener() 
				{
					public void onClick( DialogInterface dialog, int id ) 
					{
						UnitySendMessage( "alertButtonClicked", positiveButton );
					}
				} )
				.setNegativeButton( negativeButton, new DialogInterface.OnClickListener()
				{
					public void onClick( DialogInterface dialog, int id ) 
					{
						UnitySendMessage( "alertButtonClicked", negativeButton );
					}
				} ).setOnCancelListener( new DialogInterface.OnCancelListener()
				{
					public void onCancel( DialogInterface dialog ) 
					{
						UnitySendMessage( "alertCancelled", "" );
					}
				} ).show();
			}
		} );
	}
	
	
	public void showAlertPrompt( final String title, final String message, final String hintText, final String defaultValue, final String positiveButton, final String negativeButton )
	{
		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{
				final EditText input = new EditText( getActivity() );
				input.setHint( hintText );
				input.setText( defaultValue );
				
				AlertDialog.Builder builder = getAlertBuilder()
						.setTitle( title )
						.setMessage( message )
						.setCancelable( true ).setView( input )
						.setPositiveButton( positiveButton, new DialogInterface.OnClickListener() 
						{
							public void onClick( DialogInterface dialog, int id ) 
							{
								UnitySendMessage( "promptFinishedWithText", input.getText().toString() );
							}
						})
						.setOnCancelListener( new DialogInterface.OnCancelListener()
						{
							public void onCancel( DialogInterface dialog ) 
							{
								UnitySendMessage( "promptCancelled", "" );
							}
						});
				
				// An empty negativeButton text gives a prompt with only the positive button.
				if( negativeButton.length() > 0 )
				{
					builder.setNegativeButton( negativeButton, new DialogInterface.OnClickListener()
					{
						public void onClick( DialogInterface dialog, int id ) 
						{
							UnitySendMessage( "promptCancelled", "" );
						}
					});
				}
				
				// This final setCancelable(false) overrides the earlier true, so the back key
				// cannot dismiss the prompt and the negative button is the way to send
				// promptCancelled.
				builder.setCancelable( false ).show();
			}
		} );
	}
	
	
	public void showAlertPromptWithTwoFields( final String title, final String message, final String hintText1, final String defaultValue1, final String hintText2, final String defaultValue2, final String positiveButton, final String negativeButton )
	{
		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{
				LinearLayout layout = new LinearLayout( getActivity() );
				layout.setOrientation( LinearLayout.VERTICAL );
				layout.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
				
				final EditText input1 = new EditText( getActivity() );
				final EditText input2 = new EditText( getActivity() );
				
				input1.setHint( hintText1 );
				input1.setText( defaultValue1 );
				
				input2.setHint( hintText2 );
				input2.setText( defaultValue2 );
				
				layout.addView( input1 );
				layout.addView( input2 );
			    
			    getAlertBuilder().setTitle( title )
			    		.setMessage( message )
			    		.setView( layout )
			    		.setPositiveButton( positiveButton, new DialogInterface.OnClickListener()
			    		{
							public void onClick( DialogInterface dialog, int which )
							{
								// Joins both fields with "|||", so "bob" and "secret" give
								// "bob|||secret" for the host to split.
								UnitySendMessage( "promptFinishedWithText", input1.getText().toString() + "|||" + input2.getText().toString() );
							}
						} )
						.setNegativeButton( negativeButton, new DialogInterface.OnClickListener()
						{
							public void onClick( DialogInterface dialog, int id ) 
							{
								UnitySendMessage( "twoFieldPromptCancelled", "" );
							}
						} ).setOnCancelListener( new DialogInterface.OnCancelListener()
						{
							public void onCancel( DialogInterface dialog )
							{
								UnitySendMessage( "twoFieldPromptCancelled", "" );
							}
						} )
						.setCancelable( true ).show();
			}
		} );
	}


	/**
	 * Shows the url in the WebViewActivity with optional title and Back button.
	 */
	public void showCustomWebView( final String url, final boolean disableTitle, final boolean disableBackButton )
	{
		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{				
				// Both flags travel as extras for WebViewActivity to read along with the url.
				Intent intent = new Intent( getActivity(), WebViewActivity.class );
				intent.putExtra( "url", url );
				intent.putExtra( "disableBackButton", disableBackButton );
				intent.putExtra( "disableTitle", disableTitle );
				getActivity().startActivity( intent );
			}
		} );
	}
	
	
	/**
	 * Opens the default email composer with the to address, subject and body text specified. attachmentFilePath is optional
	 */
	public void showEmailComposer( final String toAddress, final String subject, final String body, final boolean isHTML, final String attachmentFilePath )
	{
		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{
				Log.i( TAG, "preparing ACTION_SEND Intent" );
				Intent intent = new Intent( Intent.ACTION_SEND );
				
				// HTML bodies are converted with Html.fromHtml into styled text before being put
				// in the intent.
				if( isHTML )
				{
					intent.setType( "text/html" );
					intent.putExtra( Intent.EXTRA_TEXT, Html.fromHtml( body ) );
				}
				else
				{
					intent.setType( "plain/text" );
					intent.putExtra( Intent.EXTRA_TEXT, body );
				}
				
				// Addresses of 5 characters or fewer are dropped.
				if( toAddress != null && toAddress.length() > 5 )
					intent.putExtra( Intent.EXTRA_EMAIL , new String[]{ toAddress } );
				
				intent.putExtra( Intent.EXTRA_SUBJECT, subject );
				
				if( attachmentFilePath != null && attachmentFilePath.length() > 0 )
				{
				    Uri uri = Uri.fromFile( new File( attachmentFilePath ) );
					intent.putExtra( Intent.EXTRA_STREAM, uri );
					Log.i( TAG, "added attachment to intent" );
				}
				
				Log.i( TAG, "starting Activity with Intent chooser" );
				getActivity().startActivity( Intent.createChooser( intent, "Send mail..." ) );
			}
		} );
	}

	
	public void showProgressDialog( final String title, final String message )
	{
		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{
				// Indeterminate; only the latest dialog is kept in _dialog for hideProgressDialog.
				_dialog = ProgressDialog.show( getActivity(), title, message, true );
			}
		} );
	}
	
	
	/**
	 * presents the SMS composer. toAddress is optional
	 */
	public void showSMSComposer( final String toAddress, final String body )
	{
		// Checked on the calling thread; without telephony no composer opens and no event is sent.
		if( !isSMSComposerAvailable() )
		{
			Log.i( TAG, "SMS is not available on this device" );
			return;
		}
		
		runSafelyOnUiThread( new Runnable()
		{
			@TargetApi(Build.VERSION_CODES.KITKAT)
			public void run()
			{
				try
				{
					if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
					{
						Intent intent;
						// toAddress is parsed as a URI such as "smsto:..." and needs more than 10
						// characters to count as present; otherwise a plain text share is sent.
						if( toAddress != null && toAddress.length() > 10 )
						{
							intent = new Intent( Intent.ACTION_SENDTO );
							intent.setData( Uri.parse( toAddress ) );
							Log.w( TAG, "On KitKat and above there is no explicit way to both fill the message body and set the phone number for an SMS." );
							Log.w( TAG, "The plugin will send the data via the Intent but there is no guarantee that it will be used by the users' SMS app." );
						}
						else
						{
							intent = new Intent( Intent.ACTION_SEND );
							intent.setType( "text/plain" );
						}
						
						intent.putExtra( Intent.EXTRA_TEXT, body );
						
						// get default SMS app
						String smsPackageName = Telephony.Sms.getDefaultSmsPackage( getActivity() );
						if( smsPackageName != null )
							intent.setPackage( smsPackageName );
						
						getActivity().startActivity( intent );
					}
					else
					{
						// fall back to selecting from a list when the capable SMS activity is not installed
						Intent intent = new Intent( Intent.ACTION_VIEW );
					    intent.setType( "vnd.android-dir/mms-sms" );
					    intent.putExtra( "sms_body", body );  
					    if( toAddress != null && toAddress.length() > 10 )
					    	intent.setData( Uri.parse( toAddress ) );
					    getActivity().startActivity( intent );
					}
				}
				catch( ActivityNotFoundException actEx )
				{
					Log.e( TAG, "no SMS activity found: " + actEx.getMessage() );
					
					Log.i( TAG, "Falling back to simple send via ACTION_VIEW" );
					// When no activity matches, retries with the legacy ACTION_VIEW intent, which
					// puts the address in an extra instead of the data.
					sendSMSSecondaryMethod( toAddress, body );
				}
				catch( Exception e )
				{
					Log.e( TAG, "SMS send failure: " + e.getMessage() );
				}
			}
		} );
	}
	
	
	public void showToast( final String text, final boolean durationIsShort )
	{
		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{
				// durationIsShort picks LENGTH_SHORT, otherwise LENGTH_LONG.
				Toast.makeText( getActivity(), text, durationIsShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG ).show();
			}
		} );
	}
	
	
	/**
	 * just takes a fully formed url and shows it in the WebViewActivity
	 */
	public void showWebView( final String url )
	{
		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{				
				Intent intent = new Intent( getActivity(), WebViewActivity.class );
				intent.putExtra( "url", url );
				// Opens WebViewActivity with only the url; showCustomWebView is the variant with
				// title and Back button flags.
				getActivity().startActivity( intent );
			}
		} );
	}
	
	
	public void speak( final String text, final int queueMode )
	{
		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{
				HashMap<String,String> utteranceIdMap = getTtsUtteranceIdHashMap();
				// Only a synchronous ERROR from speak is reported; completion arrives later as
				// ttsUtteranceCompleted with this call's id.
				int result = tts().speak( text, queueMode, utteranceIdMap );
				if( result == TextToSpeech.ERROR )
				UnitySendMessage( "ttsFailedToSpeak", "" );
			}
		} );
	}
	
	
	public void stop()
	{
		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{
				// Goes through tts(), so stopping with no engine builds one first.
				int result = tts().stop();
				if( result == TextToSpeech.ERROR )
					Log.i( TAG, "tts failed to stop" );
			}
		} );
	}
	
	
	public void teardownTTS()
	{
		runSafelyOnUiThread( new Runnable()
		{
			public void run()
			{
				// Nulling lets the next tts() call build a fresh engine, which runs onInit again.
				if( _tts != null )
				{
					_tts.stop();
					_tts.shutdown();
					_tts = null;
				}
			}
		} );
	}
	
	
	public void videoTaken( String path )
	{
		// A null path reports a cancelled recording; otherwise the path is passed on as given.
		if( path == null )
			UnitySendMessage( "videoRecordingCancelled", "" );
		else
			UnitySendMessage( "videoRecordingSucceeded", path );
	}

}
