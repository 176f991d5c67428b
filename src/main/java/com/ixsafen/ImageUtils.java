/*
 * Saves a bitmap as a new JPEG entry in the shared image collection through the content resolver.
 * A row with title, description, type and timestamps is inserted first, and the encoded pixels are
 * then written to that row's stream. Any failure after the insert removes the row again, so no
 * empty entry is left behind.
 */
package com.ixsafen;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.OutputStream;

/**
 * Adds images to the device's gallery (the MediaStore).
 */
public class ImageUtils
{
	/**
	 * stores the bitmap as a JPEG in the gallery, dated now. Returns the new image's content URL,
	 * or null when it could not be stored.
	 */
	public static String insertImageIntoGallery( ContentResolver resolver, Bitmap source, String title, String description )
	{
		long now = System.currentTimeMillis();
		ContentValues values = new ContentValues();
		values.put( MediaStore.Images.Media.TITLE, title );
		values.put( MediaStore.Images.Media.DISPLAY_NAME, title );
		values.put( MediaStore.Images.Media.DESCRIPTION, description );
		values.put( MediaStore.Images.Media.MIME_TYPE, "image/jpeg" );
		// DATE_ADDED is kept in seconds and DATE_TAKEN in milliseconds, so a clock reading of
		// 5,250 ms stores 5 and 5250.
		values.put( MediaStore.Images.Media.DATE_ADDED, now / 1000 );
		values.put( MediaStore.Images.Media.DATE_TAKEN, now );
		
		Uri url = null;
		try
		{
			url = resolver.insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
			if( url == null )
				return null;
			
			OutputStream out = resolver.openOutputStream( url );
			try
			{
				if( !source.compress( Bitmap.CompressFormat.JPEG, 90, out ) )
					throw new IllegalStateException( "could not encode the image" );
			}
			finally
			{
				out.close();
			}
			return url.toString();
		}
		catch( Exception e )
		{
			Log.e( EtceteraPluginBase.TAG, "could not insert image into the gallery: " + e );
			if( url != null )
				resolver.delete( url, null, null );
			return null;
		}
	}
}
