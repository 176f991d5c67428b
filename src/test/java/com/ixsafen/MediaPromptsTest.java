/*
 * Checks the album, camera and video prompts end to end. The plugin starts EtceteraProxyActivity
 * with a type extra, and the proxy starts a system activity for a result. The result returns
 * through the proxy, which finishes, and the plugin then writes a file in the cache dir and sends
 * a callback message. proxy() and answer() replay that round trip by hand through Robolectric
 * shadows. Picked images come as file URIs, as content URIs served by the shadow resolver, or as
 * http URLs served by a local HttpServer.
 */
package com.ixsafen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Album, camera and video prompts through the proxy activity. */
@RunWith(RobolectricTestRunner.class)
public class MediaPromptsTest extends UnityHost
{
	/** starts the proxy the plugin asked for; returns it with the system activity it launched */
	private Activity proxy( String type, String action )
	{
		Intent intent = shadowOf( activity ).getNextStartedActivity();
		// The plugin started this intent on the host activity. Its class and type extra must match
		// before the proxy is built from it.
		assertEquals( EtceteraProxyActivity.class.getName(), intent.getComponent().getClassName() );
		assertEquals( type, intent.getStringExtra( "type" ) );
		Activity proxy = Robolectric.buildActivity( EtceteraProxyActivity.class, intent ).setup().get();
		// peek, not get, so that answer() can still take the same request later.
		assertEquals( action, shadowOf( proxy ).peekNextStartedActivityForResult().intent.getAction() );
		return proxy;
	}
	
	
	/** the system activity returns to the proxy */
	private static void answer( Activity proxy, int resultCode, Intent data )
	{
		// Takes the request the proxy made and feeds the result back to it. The proxy must be
		// finishing afterwards whatever the result code.
		ShadowActivity.IntentForResult request = shadowOf( proxy ).getNextStartedActivityForResult();
		shadowOf( proxy ).receiveResult( request.intent, resultCode, data );
		assertTrue( proxy.isFinishing() );
	}
	
	
	static byte[] png( int width, int height )
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A new ARGB_8888 bitmap is fully transparent and is encoded as PNG at quality 100.
		// ImagesTest reuses this helper.
		Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 ).compress( Bitmap.CompressFormat.PNG, 100, out );
		return out.toByteArray();
	}
	
	
	private File file( String name, byte[] content ) throws Exception
	{
		File file = new File( activity.getFilesDir(), name );
		Files.write( file.toPath(), content );
		return file;
	}
	
	
	private byte[] cached( String name ) throws Exception
	{
		// Reads back what the plugin wrote under the cache dir with this name.
		return Files.readAllBytes( new File( activity.getCacheDir(), name ).toPath() );
	}
	
	
	@Test
	public void albumCopiesThePickedFileOrCancels() throws Exception
	{
		File picked = file( "picked.png", png( 4, 3 ) );
		plugin.promptForPictureFromAlbum( "avatar.png" );
		// A file URI result: the picked file's bytes are copied unchanged to avatar.png in the
		// cache dir.
		answer( proxy( "album", Intent.ACTION_GET_CONTENT ), Activity.RESULT_OK, new Intent().setData( Uri.fromFile( picked ) ) );
		assertArrayEquals( Files.readAllBytes( picked.toPath() ), cached( "avatar.png" ) );
		
		plugin.promptForPictureFromAlbum( "avatar.png" );
		answer( proxy( "album", Intent.ACTION_GET_CONTENT ), Activity.RESULT_CANCELED, null );
		
		// a picked file that is gone
		plugin.photoAlbumItemChosen( "/no/such.png" );
		String path = new File( activity.getCacheDir(), "avatar.png" ).getPath();
		assertEquals( Arrays.asList( "albumChooserSucceeded(" + path + ")", "albumChooserCancelled()", "albumChooserCancelled()" ), received() );
	}
	
	
	@Test
	public void albumReadsAProviderImage() throws Exception
	{
		Uri content = Uri.parse( "content://media/external/images/media/12" );
		// A content URI served from the shadow resolver. The cached copy must be a readable image,
		// so its size is not "0,0".
		shadowOf( activity.getContentResolver() ).registerInputStream( content, new ByteArrayInputStream( png( 6, 5 ) ) );
		plugin.promptForPictureFromAlbum( "avatar.jpg" );
		answer( proxy( "album", Intent.ACTION_GET_CONTENT ), Activity.RESULT_OK, new Intent().setData( content ) );
		
		String path = new File( activity.getCacheDir(), "avatar.jpg" ).getPath();
		assertEquals( Collections.singletonList( "albumChooserSucceeded(" + path + ")" ), awaitMessages( 1 ) );
		assertNotEquals( "0,0", plugin.getImageSizeAtPath( path ) );
	}
	
	
	@Test
	public void albumDownloadsARemoteImageOrCancelsWhenItCannot() throws Exception
	{
		final byte[] image = png( 2, 2 );
		// Port 0 lets the system pick a free port, which is read back after start to build the
		// URL.
		HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		server.createContext( "/cat.png", exchange -> {
			exchange.sendResponseHeaders( 200, image.length );
			exchange.getResponseBody().write( image );
			exchange.close();
		} );
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		try
		{
			plugin.promptForPictureFromAlbum( "cat.png" );
			answer( proxy( "album", Intent.ACTION_GET_CONTENT ), Activity.RESULT_OK, new Intent().setData( Uri.parse( url + "/cat.png" ) ) );
			// The success reply is awaited first. Then photoAlbumChoseRemoteImage is called
			// directly with a path the server does not serve, which gives the cancel reply.
			awaitMessages( 1 );
			plugin.photoAlbumChoseRemoteImage( url + "/missing.png", new File( activity.getCacheDir(), "missing.png" ) );
		}
		finally
		{
			// Stopping in finally means a failed step does not leave the server bound.
			server.stop( 0 );
		}
		
		String path = new File( activity.getCacheDir(), "cat.png" ).getPath();
		assertEquals( Arrays.asList( "albumChooserSucceeded(" + path + ")", "albumChooserCancelled()" ), awaitMessages( 2 ) );
		assertArrayEquals( image, cached( "cat.png" ) );
	}
	
	
	@Test
	public void cameraSavesThePhotoOrCancels() throws Exception
	{
		plugin.promptToTakePhoto( "shot.jpg" );
		Bitmap photo = Bitmap.createBitmap( 8, 6, Bitmap.Config.ARGB_8888 );
		// The camera returns its bitmap in the data extra, and the plugin saves it to shot.jpg at
		// the same 8x6 size.
		answer( proxy( "camera", MediaStore.ACTION_IMAGE_CAPTURE ), Activity.RESULT_OK, new Intent().putExtra( "data", photo ) );
		plugin.promptToTakePhoto( "shot.jpg" );
		answer( proxy( "camera", MediaStore.ACTION_IMAGE_CAPTURE ), Activity.RESULT_CANCELED, null );
		
		String path = new File( activity.getCacheDir(), "shot.jpg" ).getPath();
		assertEquals( Arrays.asList( "photoChooserSucceeded(" + path + ")", "photoChooserCancelled()" ), received() );
		assertEquals( "8,6", plugin.getImageSizeAtPath( path ) );
	}
	
	
	@Test
	public void videoIsRecordedToTheNameWith3gpOrCancels() throws Exception
	{
		// The recording file is created before the prompt because the URI in the returned result
		// points at it.
		File recording = file( "VID_1.mp4", new byte[] { 1, 2, 3 } );
		// The name's extension is replaced with .3gp, so clip.mpeg gives clip.3gp, and the full
		// cache path reaches the proxy in its path extra.
		plugin.promptToTakeVideo( "clip.mpeg" );
		Activity proxy = proxy( "video", MediaStore.ACTION_VIDEO_CAPTURE );
		String path = new File( activity.getCacheDir(), "clip.3gp" ).getPath();
		assertEquals( path, proxy.getIntent().getStringExtra( "path" ) );
		answer( proxy, Activity.RESULT_OK, new Intent().setData( Uri.fromFile( recording ) ) );
		assertArrayEquals( new byte[] { 1, 2, 3 }, cached( "clip.3gp" ) );
		
		// A name with no extension also gets .3gp appended, and it still arrives even when the
		// recording is cancelled.
		plugin.promptToTakeVideo( "clip" );
		proxy = proxy( "video", MediaStore.ACTION_VIDEO_CAPTURE );
		answer( proxy, Activity.RESULT_CANCELED, null );
		assertTrue( proxy.getIntent().getStringExtra( "path" ).endsWith( "/clip.3gp" ) );
		
		assertEquals( Arrays.asList( "videoRecordingSucceeded(" + path + ")", "videoRecordingCancelled()" ), received() );
	}
}
