/*
 * Callback contract for upload progress, completion and failure events, reported for a whole
 * upload session and for single upload items, plus receipt of a session.
 */
package com.galvera.Galvera.communication.upload;

public abstract interface UploadListener {
	public void onUploadStarted(UploadSession uploadSession);

	public void onUploadProgress(UploadSession uploadSession);

	public void onUploadCompleted(UploadSession uploadSession);

	public void onUploadFailed(UploadSession uploadSession, Exception exception);

	public void onItemUploadProgress(UploadItem uploadItem);

	public void onItemUploadCompleted(UploadItem uploadItem);

	public void onItemUploadFailed(UploadItem uploadItem, Exception exception);

	public void onUploadSessionReceived(UploadSession uploadSession);
}
