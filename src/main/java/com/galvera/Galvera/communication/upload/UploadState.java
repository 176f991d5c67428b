/*
 * Upload states of items and sessions; UPLOADING is saved as RESUMED.
 */
package com.galvera.Galvera.communication.upload;

public enum UploadState {
    INTIAL,
    STARTED,
    UPLOADING,
    RESUMED,
    COMPLETED,
    FAILED;
}
