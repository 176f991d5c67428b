/*
 * Recording file kinds. Session uses the identifier both as the JSON key of the file list and as
 * the file-name prefix, followed by the session-wide counter and the extension; CAMERA with
 * counter 2 gives camera_2.mp4.
 */
package com.galvera.Galvera.core.session;

/**
 * Kinds of files a recording session holds. identifier names the file to the upload server.
 */
public enum ItemType {
    SCREEN("screen", ".mp4"),
    SCREEN_TRIMMED("screen_trimmed", ".mp4"),
    CAMERA("camera", ".mp4"),
    CAMERA_TRIMMED("camera_trimmed", ".mp4"),
    MICROPHONE("microphone", ".m4a"),
    MICROPHONE_TRIMMED("microphone_trimmed", ".m4a"),
    THUMBNAIL("thumbnail", ".jpg");

    public final String identifier;
    final String extension;

    ItemType(String identifier, String extension) {
        this.identifier = identifier;
        this.extension = extension;
    }
}
