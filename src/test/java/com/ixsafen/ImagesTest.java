/*
 * Checks image size, scaling and saving to the gallery, using PNG files that image() writes under
 * the files dir with MediaPromptsTest.png. Saving goes through the shadow content resolver, where
 * the test registers an output stream for the row the insert is expected to create.
 */
package com.ixsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

/** Image size, scale and saving to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest extends UnityHost
{
	/**
	 * Writes a fresh PNG of the given size to folder/photo.png, replacing any earlier one, and
	 * returns its path. The folder name matters because it becomes the gallery title.
	 */
	private String image( String folder, int width, int height ) throws Exception
	{
		File dir = new File( activity.getFilesDir(), folder );
		dir.mkdirs();
		File file = new File( dir, "photo.png" );
		Files.write( file.toPath(), MediaPromptsTest.png( width, height ) );
		return file.getPath();
	}
	
	
	@Test
	public void sizeAndScaleOfAnImage() throws Exception
	{
		String path = image( "Pics", 30, 20 );
		assertEquals( "30,20", plugin.getImageSizeAtPath( path ) );
		// A factor of 0.5 halves both sides, so 30x20 becomes 15x10, written back to the same
		// path.
		plugin.scaleImageAtPath( path, 0.5f );
		assertEquals( "15,10", plugin.getImageSizeAtPath( path ) );
	}
	
	
	@Test
	public void saveToGalleryStoresAJpegTitledByItsFolder() throws Exception
	{
		ShadowContentResolver resolver = shadowOf( activity.getContentResolver() );
		ByteArrayOutputStream stored = new ByteArrayOutputStream();
		// The shadow resolver's first insert gives row 1, so a stream is registered for that URI
		// only.
		resolver.registerOutputStream( MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath( "1" ).build(), stored );
		
		assertTrue( plugin.saveImageToGallery( image( "Holiday", 4, 4 ), "Album" ) );
		ContentValues values = resolver.getInsertStatements().get( 0 ).getContentValues();
		// The title is the folder name in lower case, so "Holiday" gives "holiday". The stored
		// data is JPEG even though the source is PNG.
		assertEquals( "holiday", values.getAsString( MediaStore.Images.Media.TITLE ) );
		assertEquals( "image/jpeg", values.getAsString( MediaStore.Images.Media.MIME_TYPE ) );
		assertTrue( stored.size() > 0 );
		
		// a gallery that cannot take the image (no stream for row 2) gets its row removed again
		assertFalse( plugin.saveImageToGallery( image( "Holiday", 4, 4 ), "Album" ) );
		assertEquals( 1, resolver.getDeletedUris().size() );
	}
}
