/*
 * When run, opens the "market" details page for the package of the current activity. gameData only
 * supplies the id used in the log lines. It logs and returns when there is no current activity or
 * when no app can handle the intent.
 */
package com.galvera.Galvera.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galvera.Galvera.communication.GalveraActivityTracker;
import com.galvera.Galvera.data.GameData;
import com.galvera.Galvera.device.DeviceLog;

import java.util.List;

/**
 * The web app's "open store" for a game: opens the store page of the running game when an app
 * can show it.
 */
public final class GameDataRunnable implements Runnable {
	final GameData gameData;

	public GameDataRunnable(GameData gameData) {
		this.gameData = gameData;
	}

	@Override
	public void run() {
		Activity activity = GalveraActivityTracker.getCurrentActivity();
		if (activity == null) {
			DeviceLog.info("No activity to open the store for game " + gameData.id);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
		// The intent is started only when some installed app accepts it, so a device without a
		// store app only logs.
		List<?> handlers = ActivityLauncher.queryActivities(intent);
		if (handlers != null && !handlers.isEmpty()) {
			ActivityLauncher.startActivity(intent);
		} else {
			DeviceLog.info("No store app for game " + gameData.id);
		}
	}
}
