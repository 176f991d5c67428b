/*
 * Plays one video described by JSON in the "videoData" intent extra: onCreate parses it into
 * VideoData, listens for its changes and shows it in a full-screen VideoPlayerView. Data changes
 * go back as the activity result, and back, pause and destroy act on the view only when it exists.
 */
package com.galvera.Galvera.view.videoplayer;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galvera.Galvera.communication.GalveraBridge;
import com.galvera.Galvera.device.DeviceLog;
import com.galvera.Galvera.model.DataModel;
import com.galvera.Galvera.model.VideoData;
import com.galvera.Galvera.model.VideoDataListener;
import com.galvera.Galvera.view.WebActivity;

import org.json.JSONObject;

public class GalveraVideoPlayerActivity extends WebActivity implements VideoDataListener  {

	private VideoPlayerView playerView;
	/**
	 * Result code used when returning changed video data; 1 unless reassigned, since the field is
	 * public and not final.
	 */
	public static int dataChangedResultCode = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String videoDataString = getIntent().getStringExtra("videoData");
		JSONObject videoDataJSON = null;
		// Unparseable JSON logs and finishes the activity; a missing extra just leaves it without
		// a player view.
		if (videoDataString!= null) {
			try {
				videoDataJSON = new JSONObject(videoDataString);
			} catch(Exception e) {
				DeviceLog.info("Video data is invalid!");
				finish();
				return;
			}
		}
		if (videoDataJSON != null) {
			VideoData videoData = new VideoData(videoDataJSON);
			videoData.setListener(this);
	
			playerView = new VideoPlayerView(getBaseContext());
	
			addContentView(playerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			playerView.setVideo(videoData);
		}
	}
	
	@Override
	public void onDestroy()
	{
		// Without a view (no video or no session) there is nothing to release.
		if (playerView != null) {
			playerView.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (playerView == null) {
				break;
			}
			// Back closes the view, leaves fullscreen and notifies the bridge, then still passes
			// the key on to the superclass.
			playerView.close(true);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			playerView.forceLayout();
			GalveraBridge.sendEvent(playerView, "backButtonPressed", null);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	// VideoDataListener
	@Override
	public final void onDataChanged(DataModel item, String []itemIds) {
		// The changed item's JSON text goes under "data" with result code dataChangedResultCode.
		Bundle returnData = new Bundle();
		returnData.putString("data", item.getData().toString());
		setResultWithData(dataChangedResultCode, returnData);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Playback is paused when the activity leaves the foreground.
		if (playerView != null && playerView.isPlaying()) {
			playerView.pause();
		}
	}
}
