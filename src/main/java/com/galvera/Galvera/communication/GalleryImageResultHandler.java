/*
 * Turns an image picked from the gallery into compressed JPEG bytes for an ImageCallback. On
 * RESULT_OK it loads the bitmap behind the returned Uri through the current activity's
 * ContentResolver, then compresses it with the request's scale and quality. Inside the try, each
 * outcome reports once, either onImageReady or onFailure.
 */
package com.galvera.Galvera.communication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.galvera.Galvera.util.ImageRequest;

import java.io.FileNotFoundException;
import java.io.IOException;

final class GalleryImageResultHandler implements ActivityResultListener {

    final ImageRequest request;
    final ImageCallback callback;

    GalleryImageResultHandler(ImageRequest request, ImageCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void onActivityResult(int resultCode, Intent data, Bundle resultData) {
        if(resultCode == Activity.RESULT_OK) {
            Uri imageUri = data.getData();
            byte[] compressedBuffer;
            try {
                Bitmap selected = MediaStore.Images.Media.getBitmap(
                        GalveraActivityTracker.getCurrentActivity().getContentResolver(), imageUri);
                compressedBuffer = ImageProcessor.compressImage(selected, imageUri.getLastPathSegment(), this.request);

                callback.onImageReady(compressedBuffer);
                return;
            } catch(NullPointerException e) {} catch(FileNotFoundException e) {} catch(IOException e) {
                callback.onFailure();
                return;
            }
        }
        callback.onFailure();
    }
}
