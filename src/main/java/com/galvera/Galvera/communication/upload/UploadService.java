/*
 * Uploads one file, or the rest of it from a byte offset, with a single HTTP PUT on the
 * IntentService worker thread, and reports each stage to the ResultReceiver passed in the intent.
 * The receiver gets code 1 before the request starts, then progress from a timer task while the
 * request runs, then code 2 with the HTTP status and body, or code 4 with the exception message.
 * startItemUpload does not send an intent itself: it has the item fetch its file and gives the
 * result to an UploadStartListener along with the callback and the current activity.
 */
package com.galvera.Galvera.communication.upload;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.galvera.Galvera.communication.GalveraActivityTracker;
import com.galvera.Galvera.communication.api.ApiClient;
import com.galvera.Galvera.communication.api.ProgressRequestEntity;

import java.io.FileInputStream;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class UploadService extends IntentService {
	public UploadService() {
		super("GalveraUploadService");
	}

	/**
	 * The activity is captured at call time and handed to UploadStartListener together with the
	 * callback and item; fetchFile gets that listener.
	 */
	public static void startItemUpload(UploadItem uploadItem,
			UploadCallback uploadCallback) {
		Activity activity = GalveraActivityTracker.getCurrentActivity();
		uploadItem.fetchFile(new UploadStartListener(uploadCallback, uploadItem, activity));
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The sender must use exactly these extra keys, including the mixed-case
		// "item_Identifier".
		String accessToken = intent.getStringExtra("access_token");
		String path = intent.getStringExtra("file");
		String sessionId = intent.getStringExtra("id");
		String itemIdentifier = intent.getStringExtra("item_Identifier");
		String destinationURL = intent.getStringExtra("target");
		ResultReceiver progressCallback = intent
				.getParcelableExtra("result_receiver");
		// Missing byte counts default to 0.
		long total = intent.getLongExtra("bytes_total", 0);
		long offset = intent.getLongExtra("bytes_completed", 0);
		// Content-Range end positions are inclusive, so the last byte is total - 1; e.g. total
		// 1000 and offset 400 give "bytes 400-999/1000".
		long limit = total - 1;
		Bundle totalProgress = new Bundle();
		totalProgress.putLong("bytes_total", total);
		// The status extra must be the exact name of an UploadState constant, or valueOf throws.
		UploadState uploadState = UploadState.valueOf(intent
				.getStringExtra("status"));

		Timer progressLoop = null;
		try {
			FileInputStream data = new FileInputStream(path);
			// Skipping the offset makes the stream start at the first unsent byte, and the entity
			// length is the remainder; e.g. 1000 - 400 = 600 bytes.
			data.skip(offset);
			InputStreamEntity entity = new InputStreamEntity(data, total
					- offset);
			// The progress listener is built on totalProgress, the same bundle the timer task
			// below is given.
			ProgressRequestEntity requestEntity = new ProgressRequestEntity(
					entity, new BundleProgressListener(this, totalProgress));
			HttpPut request = new HttpPut(destinationURL);
			request.setHeader("Authorization", "Bearer " + accessToken);
			// The session id travels in the ETag header and the item identifier becomes the
			// filename.
			request.setHeader("ETag", sessionId);
			request.setHeader("Content-Disposition", String.format(
					"name=\"%s\"; filename=\"%s\"", "asset_data",
					itemIdentifier));
			// INTIAL sends the file as plain octet-stream. STARTED declares only the total size.
			// RESUMED, and UPLOADING (an item handed to the service), state the exact byte range
			// being sent.
			switch (uploadState) {
			case INTIAL:
				request.setHeader("Content-Type", "application/octet-stream");
				break;
			case STARTED:
				request.setHeader("Content-Range",
						String.format("bytes */%d", total));
				break;
			case UPLOADING:
			case RESUMED:
				request.setHeader("Content-Range",
						String.format("bytes %d-%d/%d", offset, limit, total));
				break;
			default:
			}
			request.setEntity(requestEntity);
			HttpClient httpClient = new DefaultHttpClient();
			Bundle state = new Bundle();
			// Code 1 tells the receiver the request is about to start.
			progressCallback.send(1, state);
			progressLoop = new Timer();
			// The first run is after 300 ms, then every 300 ms until the timer is cancelled after
			// the response body is read.
			progressLoop.schedule(new DelayedResultSender(this,
					progressCallback, totalProgress), 300, 300);
			HttpResponse response = httpClient.execute(request);
			int httpCode = response.getStatusLine().getStatusCode();
			// The body is read before the timer stops, so progress reports can continue during
			// this read.
			String responseString = ApiClient.entityToString(response);
			progressLoop.cancel();
			progressLoop.purge();
			Bundle result = new Bundle();
			result.putInt("status_code", httpCode);
			result.putString("response", responseString);
			// Code 2 is sent for any HTTP status the server returns, error statuses included; only
			// exceptions reach the catch block.
			progressCallback.send(2, result);
		} catch (Exception e) {
			// stop progress reports once the upload has failed
			if (progressLoop != null) {
				progressLoop.cancel();
			}
			e.printStackTrace();
			Bundle error = new Bundle();
			error.putString("error", e.getMessage());
			// Code 4 covers failures opening or skipping the file, sending the request and reading
			// the body; the message may be null.
			progressCallback.send(4, error);
		}
	}
}
