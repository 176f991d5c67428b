/*
 * Callbacks the host app implements to learn when the overlay is shown or hidden, when recording
 * starts or stops, and when thumbnails and files are ready.
 */
package com.galvera.Galvera;

public interface IGalveraListener {

    public void onGalveraHidden();

    public void onGalveraReadyForRecording(final int recordingSupported);

    public void onGalveraRecordingStarted();

    public void onGalveraRecordingStopped();

    public void onGalveraShown();

    public void onGalveraThumbnailReadyAtTextureId(final int textureId, final int state);

    public void onFileReady(final String uri);
}
