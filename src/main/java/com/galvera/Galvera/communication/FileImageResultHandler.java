/*
 * Turns the result of an activity that wrote an image file into compressed JPEG bytes for an
 * ImageCallback. On RESULT_OK it decodes the file from the image directory and compresses it with
 * the request's settings. It then deletes the file and reports the bytes. A thrown exception or an
 * OutOfMemoryError during decoding ends in onFailure instead.
 */
package com.galvera.Galvera.communication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.galvera.Galvera.device.DeviceLog;
import com.galvera.Galvera.util.FileUtils;
import com.galvera.Galvera.util.ImageRequest;

import java.io.File;

final class FileImageResultHandler implements ActivityResultListener {
    final String fileName;
    final ImageCallback callback;
    final ImageRequest request;
    
    FileImageResultHandler(String fileName, ImageCallback callback, ImageRequest request) {
        super();
        this.fileName = fileName;
        this.callback = callback;
        this.request = request;
    }
    
    @Override
    public final void onActivityResult(int resultCode, Intent data, Bundle resultData) {
        Bitmap bitmap = null;
        // Any code other than Activity.RESULT_OK reports failure.
        if(resultCode == Activity.RESULT_OK) {
            try {
                bitmap = BitmapFactory.decodeFile(FileUtils.getImageDirectory() + "/" + this.fileName);
            } catch(Exception e) {
                this.callback.onFailure();
                return;
            } catch(OutOfMemoryError e) {
                DeviceLog.warn("WARNING: Could not create bitmap because of OutOfMemoryError");
                this.callback.onFailure();
                return;
            }
            
            byte[] compressed = ImageProcessor.compressImage(bitmap, this.fileName, this.request);
            // Deletion must come after compression because compressImage reads the EXIF
            // orientation from this same file.
            FileUtils.delete(FileUtils.getImageDirectory() + "/" + new File(this.fileName).getName());
            this.callback.onImageReady(compressed);
            return;
        }
        
        this.callback.onFailure();
    }
}
