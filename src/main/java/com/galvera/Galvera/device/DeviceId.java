/*
 * Supplies the device's Android ID and its lowercase MD5 hex form, both cached in static fields
 * once read. Reading needs a current activity from GalveraActivityTracker; until it succeeds,
 * callers get the placeholder "unknown".
 */
package com.galvera.Galvera.device;

import android.annotation.SuppressLint;
import android.provider.Settings;

import com.galvera.Galvera.GalveraUtils;
import com.galvera.Galvera.communication.GalveraActivityTracker;

public final class DeviceId {
	private static String androidId = null;
	private static String hashedAndroidId = null;

	/**
	 * A successful read is cached for good; a failed or impossible read is not, so the next call
	 * tries again.
	 */
	public static String getAndroidId() {
		if (androidId == null
				&& GalveraActivityTracker.getCurrentActivity() != null) {
			try {
				androidId = Settings.Secure.getString(GalveraActivityTracker
						.getCurrentActivity().getContentResolver(),
						Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				androidId = null;
			}
		}
		return androidId != null ? androidId : getPlaceholderId();
	}

	@SuppressLint("DefaultLocale")
	public static String getHashedId() {
		// The placeholder's hash is not kept, so the real id is hashed once it can be read.
		if (hashedAndroidId == null || androidId == null) {
			try {
				// When the ID is still unreadable this hashes the placeholder instead.
				hashedAndroidId = GalveraUtils.md5Hex(getAndroidId());
				hashedAndroidId = hashedAndroidId.toLowerCase();
			} catch (Exception e) {
				hashedAndroidId = null;
			}
		}
		return hashedAndroidId != null ? hashedAndroidId : getPlaceholderId();
	}

	public static String getPlaceholderId() {
		return "unknown";
	}
}
