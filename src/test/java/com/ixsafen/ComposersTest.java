/*
 * Checks the intents the plugin builds for mail, SMS and sharing by reading them back from the
 * host activity's shadow, without launching anything. Mail and share go through a system chooser,
 * and chosen() unwraps it to reach the inner intent. SMS is started directly; whether and how
 * depends on the telephony feature and on which apps resolve the intent. Attachment and image
 * files are created empty in the cache dir, because the tests only check that they exist and what
 * URI they get.
 */
package com.ixsafen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The email and SMS composers and the native share. */
@RunWith(RobolectricTestRunner.class)
public class ComposersTest extends UnityHost
{
	/** the intent handed to the system chooser that the plugin started */
	private Intent chosen( String title )
	{
		// getNextStartedActivity consumes the recorded intent, so each call to chosen() must
		// follow exactly one plugin call that started a chooser.
		Intent chooser = shadowOf( activity ).getNextStartedActivity();
		assertEquals( Intent.ACTION_CHOOSER, chooser.getAction() );
		assertEquals( title, chooser.getStringExtra( Intent.EXTRA_TITLE ) );
		// The chooser carries the real intent as EXTRA_INTENT, and the tests assert on that one.
		return chooser.getParcelableExtra( Intent.EXTRA_INTENT );
	}
	
	
	private File file( String name ) throws Exception
	{
		// createNewFile returns false for an existing file instead of failing, so one name can be
		// used twice in a test.
		File file = new File( activity.getCacheDir(), name );
		file.createNewFile();
		return file;
	}
	
	
	@Test
	public void emailComposerGetsPlainOrHtmlBodyAndAttachment() throws Exception
	{
		File attachment = file( "log.txt" );
		// Plain case: the type is plain/text, EXTRA_TEXT is a String, the recipient goes in a
		// one-element array and the attachment goes in as a file URI.
		plugin.showEmailComposer( "ann@example.org", "Hi", "Plain body", false, attachment.getPath() );
		Intent mail = chosen( "Send mail..." );
		assertEquals( Intent.ACTION_SEND, mail.getAction() );
		assertEquals( "plain/text", mail.getType() );
		assertEquals( "Plain body", mail.getStringExtra( Intent.EXTRA_TEXT ) );
		assertArrayEquals( new String[] { "ann@example.org" }, mail.getStringArrayExtra( Intent.EXTRA_EMAIL ) );
		assertEquals( "Hi", mail.getStringExtra( Intent.EXTRA_SUBJECT ) );
		assertEquals( Uri.fromFile( attachment ), mail.getParcelableExtra( Intent.EXTRA_STREAM ) );
		
		// an address of 5 characters or fewer and an empty attachment path are left out
		plugin.showEmailComposer( "a@b.c", "Hi", "<b>Bold</b> body", true, "" );
		// With html true the body is passed as a Spanned, so its text has no tags: "<b>Bold</b>
		// body" reads "Bold body".
		mail = chosen( "Send mail..." );
		assertEquals( "text/html", mail.getType() );
		assertEquals( "Bold body", mail.getCharSequenceExtra( Intent.EXTRA_TEXT ).toString() );
		assertTrue( mail.getCharSequenceExtra( Intent.EXTRA_TEXT ) instanceof Spanned );
		assertFalse( mail.hasExtra( Intent.EXTRA_EMAIL ) );
		assertFalse( mail.hasExtra( Intent.EXTRA_STREAM ) );
	}
	
	
	@Test
	public void smsComposerNeedsTelephony()
	{
		// Without the telephony feature declared, the composer reports it is unavailable and
		// starts nothing.
		assertFalse( plugin.isSMSComposerAvailable() );
		plugin.showSMSComposer( "smsto:5551234", "Hello" );
		assertNull( shadowOf( activity ).getNextStartedActivity() );
		
		// Once the feature is declared, an smsto: recipient gives ACTION_SENDTO with that URI as
		// data and the message in EXTRA_TEXT.
		shadowOf( activity.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_TELEPHONY, true );
		assertTrue( plugin.isSMSComposerAvailable() );
		plugin.showSMSComposer( "smsto:5551234", "Hello" );
		Intent sms = shadowOf( activity ).getNextStartedActivity();
		assertEquals( Intent.ACTION_SENDTO, sms.getAction() );
		assertEquals( "smsto:5551234", sms.getDataString() );
		assertEquals( "Hello", sms.getStringExtra( Intent.EXTRA_TEXT ) );
		
		// no recipient: a plain send for the SMS app
		plugin.showSMSComposer( null, "Hello" );
		sms = shadowOf( activity ).getNextStartedActivity();
		assertEquals( Intent.ACTION_SEND, sms.getAction() );
		assertEquals( "text/plain", sms.getType() );
	}
	
	
	@Test
	public void smsComposerFallsBackToTheMessagingListWithoutAnSmsApp()
	{
		shadowOf( activity.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_TELEPHONY, true );
		// checkActivities(true) makes startActivity throw when no activity resolves the intent.
		// The SENDTO start therefore fails, and the plugin has to use its fallback.
		shadowOf( activity.getApplication() ).checkActivities( true );
		// Only the VIEW intent of type vnd.android-dir/mms-sms has a resolving app, so the
		// fallback lands there.
		Intent messaging = new Intent( Intent.ACTION_VIEW ).setType( "vnd.android-dir/mms-sms" );
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.example.messaging";
		app.activityInfo.name = "Compose";
		shadowOf( activity.getPackageManager() ).addResolveInfoForIntent( messaging, app );
		
		// For the address extra, the smsto: prefix and the trailing semicolon are stripped, so
		// "smsto:5551234;" gives "5551234". The text moves to sms_body.
		plugin.showSMSComposer( "smsto:5551234;", "Hello" );
		Intent sms = shadowOf( activity ).getNextStartedActivity();
		assertEquals( "vnd.android-dir/mms-sms", sms.getType() );
		assertEquals( "Hello", sms.getStringExtra( "sms_body" ) );
		assertEquals( "5551234", sms.getStringExtra( "address" ) );
	}
	
	
	@Test
	public void shareSendsTextWithOrWithoutAnImage() throws Exception
	{
		// A null image path shares text only, as text/plain.
		plugin.shareWithNativeShareIntent( "Look", "Subject", "Share via", null );
		Intent share = chosen( "Share via" );
		assertEquals( "text/plain", share.getType() );
		assertEquals( "Look", share.getStringExtra( Intent.EXTRA_TEXT ) );
		assertEquals( "Subject", share.getStringExtra( Intent.EXTRA_SUBJECT ) );
		
		File image = file( "shot.png" );
		plugin.shareWithNativeShareIntent( "Look", "Subject", "Share via", image.getPath() );
		share = chosen( "Share via" );
		assertEquals( "image/*", share.getType() );
		assertEquals( Uri.fromFile( image ), share.getParcelableExtra( Intent.EXTRA_STREAM ) );
		
		// a path to no file shares the text alone
		plugin.shareWithNativeShareIntent( "Look", "Subject", "Share via", "/no/such.png" );
		assertEquals( "text/plain", chosen( "Share via" ).getType() );
	}
	
	
	@Test
	public void imageShareNeedsAnExistingFile() throws Exception
	{
		File image = file( "shot.png" );
		plugin.shareImageWithNativeShareIntent( image.getPath(), "Share image" );
		Intent share = chosen( "Share image" );
		assertEquals( "image/*", share.getType() );
		assertEquals( Uri.fromFile( image ), share.getParcelableExtra( Intent.EXTRA_STREAM ) );
		
		// A missing file starts no chooser at all, unlike shareWithNativeShareIntent, which falls
		// back to sharing text.
		plugin.shareImageWithNativeShareIntent( "/no/such.png", "Share image" );
		assertNull( shadowOf( activity ).getNextStartedActivity() );
	}
}
