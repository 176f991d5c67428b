/*
 * Prepares bitmaps from the image result handlers for sending as JPEG bytes. The EXIF orientation
 * is read from the named file in the image directory, so that file must still exist when
 * compressImage runs.
 */
package com.galvera.Galvera.communication;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.galvera.Galvera.device.DeviceLog;
import com.galvera.Galvera.util.FileUtils;
import com.galvera.Galvera.util.ImageRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ImageProcessor {
     static int photoCounter;
     
     /**
      * Maps the EXIF orientation tag to 90, 180 or 270 degrees and returns a rotated copy. Other
      * tag values, or a file that cannot be read (IOException, logged as a warning), return the
      * input bitmap unchanged.
      */
     static Bitmap rotateBitmapByExif(Bitmap bitmap, String fileName) {
         try {
             int orientation = 0;
             switch(new ExifInterface(fileName).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                 case ExifInterface.ORIENTATION_ROTATE_180:
                 {
                     orientation = 180;
                     break;
                 }
                 case ExifInterface.ORIENTATION_ROTATE_90:
                 {
                     orientation = 90;
                     break;
                 }
                 case ExifInterface.ORIENTATION_ROTATE_270: {
                     orientation = 270;
                 }
             }
             if(orientation != 0) {
                 int computedWidth = bitmap.getWidth();
                 int computedHeight = bitmap.getHeight();
                 Matrix matrix = new Matrix();
                 matrix.preRotate(orientation);
                 // A 90 or 270 degree matrix swaps width and height; createBitmap sizes the result
                 // to fit the transformed area.
                 bitmap = Bitmap.createBitmap(bitmap, 0, 0, computedWidth, computedHeight, matrix, false);
             }
         } catch(IOException ioe) {
             DeviceLog.warn("Could not load image to webapp!");
         }
         return bitmap;
     }

     // Scales the bitmap down if requested, applies the EXIF rotation and encodes it as JPEG.
     static byte[] compressImage(Bitmap bitmap, String fileName, ImageRequest request) {
         // Only shrinking applies; a scale of 1.0 or more leaves the size alone. Example: scale
         // 0.5 on 1000x750 gives 500x375, each side rounded to the nearest pixel.
         if(request.scale < 1.0) {
             double scale = request.scale;
             bitmap = Bitmap.createScaledBitmap(bitmap, ((int)Math.round(bitmap.getWidth() * scale)), ((int)Math.round(scale * bitmap.getHeight())), true);
         }
         Bitmap rotated = rotateBitmapByExif(bitmap, FileUtils.getImageDirectory() + "/" + fileName);
         ByteArrayOutputStream output = new ByteArrayOutputStream();
         rotated.compress(Bitmap.CompressFormat.JPEG, request.quality, output);
         return output.toByteArray();
     }
     
 }
