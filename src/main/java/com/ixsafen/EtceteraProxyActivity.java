/*
 * Starts one system intent that matches the "type" extra and, when it returns, turns the result
 * into a file path or null for the plugin before finishing. onCreate launches the picker, the
 * camera or the recorder, and onActivityResult handles all three the same way. A cancel, an empty
 * result or an exception reaches the plugin as a null call, so the game still gets a reply.
 */
package com.ixsafen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Invisible activity that runs the gallery picker ("type" album), the camera ("camera") or the
 * video recorder ("video", saved to the "path" extra) and hands the outcome to the plugin.
 */
public class EtceteraProxyActivity extends Activity
{
	private static final int REQUEST_CODE = 3131;
	
	private String _type;
	
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		_type = getIntent().getStringExtra( "type" );
		// After a recreation, the intent launched earlier is still running and will deliver its
		// result here, so it must not start again. _type is read before this check because
		// onActivityResult needs it either way.
		if( savedInstanceState != null )
			return;
		
		// Any type other than album or camera, including a missing one, records video.
		Intent intent;
		if( "album".equals( _type ) )
		{
			intent = new Intent( Intent.ACTION_GET_CONTENT );
			intent.setType( "image/*" );
		}
		else if( "camera".equals( _type ) )
			intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
		else
			intent = new Intent( MediaStore.ACTION_VIDEO_CAPTURE );
		
		try
		{
			startActivityForResult( intent, REQUEST_CODE );
		}
		catch( ActivityNotFoundException e )
		{
			Log.e( EtceteraPluginBase.TAG, "no activity for " + intent.getAction() );
			// With no app to handle the intent, the cancel path runs directly, so the plugin still
			// hears null and the activity finishes.
			onActivityResult( REQUEST_CODE, RESULT_CANCELED, null );
		}
	}
	
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		EtceteraPlugin plugin = EtceteraPlugin.instance();
		// A missing data intent counts as failure even when the result code is RESULT_OK.
		boolean ok = resultCode == RESULT_OK && data != null;
		try
		{
			if( "album".equals( _type ) )
			{
				Uri uri = ok ? data.getData() : null;
				// A file URI gives its path at once. http(s) URIs and other schemes, such as
				// content URIs, are handed over together with a cache file.
				if( uri == null )
					plugin.photoAlbumItemChosen( null );
				else if( "file".equals( uri.getScheme() ) )
					plugin.photoAlbumItemChosen( uri.getPath() );
				else if( uri.getScheme().startsWith( "http" ) )
					plugin.photoAlbumChoseRemoteImage( uri.toString(), tempFile( "album" ) );
				else
					plugin.photoAlbumChosePicassaImage( uri, tempFile( "album" ) );
			}
			else if( "camera".equals( _type ) )
			{
				// without an output file the camera hands back the photo itself
				Bitmap photo = ok ? (Bitmap) data.getParcelableExtra( "data" ) : null;
				if( photo == null )
				{
					plugin.cameraPhotoTaken( null );
				}
				else
				{
					// Each photo overwrites the same cache file as a JPEG at quality 100, and the
					// stream is closed even if compress throws.
					File file = tempFile( "camera" );
					OutputStream out = new FileOutputStream( file );
					try
					{
						photo.compress( Bitmap.CompressFormat.JPEG, 100, out );
					}
					finally
					{
						out.close();
					}
					plugin.cameraPhotoTaken( file.getAbsolutePath() );
				}
			}
			else
			{
				// the recorder hands back the recording's URI; it is copied to the requested path
				Uri uri = ok ? data.getData() : null;
				if( uri == null )
				{
					plugin.videoTaken( null );
				}
				else
				{
					String path = getIntent().getStringExtra( "path" );
					InputStream in = getContentResolver().openInputStream( uri );
					OutputStream out = new FileOutputStream( path );
					try
					{
						byte[] buffer = new byte[8192];
						// Copies in 8192-byte chunks until read returns -1; a read of 0 bytes just
						// loops again.
						for( int n; ( n = in.read( buffer ) ) >= 0; )
							out.write( buffer, 0, n );
					}
					finally
					{
						in.close();
						out.close();
					}
					plugin.videoTaken( path );
				}
			}
		}
		catch( Exception e )
		{
			// A failure in any branch still reports null for the current type, so the game gets a
			// reply.
			Log.e( EtceteraPluginBase.TAG, "could not take over the " + _type + " result: " + e );
			if( "album".equals( _type ) )
				plugin.photoAlbumItemChosen( null );
			else if( "camera".equals( _type ) )
				plugin.cameraPhotoTaken( null );
			else
				plugin.videoTaken( null );
		}
		
		// finish runs on every path, removing the invisible activity once the result has been
		// reported.
		finish();
	}
	
	
	private File tempFile( String name )
	{
		// The file name depends only on the kind, so "camera" gives etcetera-camera.jpg in the
		// cache directory and each new result replaces the last one of that kind.
		return new File( getCacheDir(), "etcetera-" + name + ".jpg" );
	}
}
