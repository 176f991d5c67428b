/*
 * Answers static questions about the current device: screen size and layout, network type and
 * speed, camera and microphone features, permissions, installed packages, a root check, and the
 * "Do not keep activities" developer setting. Nearly every query reaches the system through the
 * activity returned by GalveraActivityTracker, and returns a default such as false, "none" or -1
 * when there is none. Display metrics, the screen layout and the computed diagonal are kept in
 * static fields that later calls reuse. When the developer setting is on, a warning is logged and
 * one alert dialog is shown on the UI thread.
 */
package com.galvera.Galvera.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.galvera.Galvera.communication.GalveraActivityTracker;

import java.io.File;
import java.lang.reflect.Method;

public final class DeviceInfo {
	/**
	 * Held once read, and counted as valid only when width or height is positive.
	 */
	private static DisplayMetrics displayMetrics = null;
	/**
	 * -1 means no size has been computed yet.
	 */
	private static double screenDiagonal = -1.0D;
	private static int cachedFlagC = -1;
	/**
	 * -1 until read from an activity's configuration.
	 */
	private static int screenLayout = -1;
	private static int cachedFlagE = -1;
	static AlertDialog dialog = null;
	public static DeviceSupportState supportState = DeviceSupportState.PENDING;
	public static boolean sideMenuFixed;

	static {
		// The read can fail at class load if no activity exists yet; getScreenSizeInches tries
		// again on each call.
		initDisplayMetrics();
	}

	/**
	 * Returns true only when the "always_finish_activities" setting reads exactly 1; a missing
	 * activity, a missing class or method, or any reflection error leaves it 0 and gives false.
	 */
	public static boolean isDoNotKeepActivitiesEnabled() {
		boolean enabled = false;
		Activity activity = GalveraActivityTracker.getCurrentActivity();
		Context activityContext = activity == null ? null : activity
				.getBaseContext();
		int globalSetting = 0;
		if (activityContext != null) {
			// the setting moved from Settings.System to Settings.Global in API 17
			String settingsClassName;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				settingsClassName = "Global";
			} else {
				settingsClassName = "System";
			}
			Class<?> settingClass = null;
			try {
				settingClass = Class.forName("android.provider.Settings");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Class<?> subSettingsClass = null;
			if (settingClass != null) {
				try {
					subSettingsClass = Class.forName("android.provider.Settings$"
							+ settingsClassName);
				} catch (Exception e) {

				}
				Method getIntMethod = null;
				if (subSettingsClass != null) {
					try {
						getIntMethod = subSettingsClass.getMethod("getInt",
								ContentResolver.class, String.class, Integer.TYPE);
					} catch (Exception e) {
					}
					if (getIntMethod != null) {
						try {
							// getInt is static, so the receiver is null; the trailing 0 is the
							// default used when the setting is absent.
							globalSetting = ((Integer) getIntMethod.invoke(null,
									activityContext.getContentResolver(),
									"always_finish_activities", 0)).intValue();
						} catch (Exception e) {
							globalSetting = 0;
						}
					}
				}
			}
		}
		if (globalSetting == 1) {
			enabled = true;
			DeviceLog
					.warn("Please turn off \"Do not keep activities\" setting from Settings > Developer options");
			// The dialog must be made and shown on the UI thread, because this method may be called
			// from another thread. At most one dialog exists at a time. Dismissing it clears the
			// field, so a later call can show it again.
			activity.runOnUiThread(new Runnable() {
				public final void run() {
					if (dialog == null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle("Galvera Couldn't Open");
						builder.setMessage("Please turn off \"Do not keep activities\" setting from Settings > Developer options");
						dialog = builder.create();
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							public final void onDismiss(DialogInterface dialogInterface) {
								DeviceInfo.dialog = null;
							}
						});
						DeviceInfo.dialog.show();
					}
				}
			});
		}
		return enabled;
	}

	/**
	 * Scans every available system feature by name; a null context gives false.
	 */
	private static final boolean hasSystemFeature(Context context, String feature) {
		boolean isFound = false;
		if (context != null) {
			for (FeatureInfo info : context.getPackageManager()
					.getSystemAvailableFeatures()) {
				if (info.name != null && info.name.equals(feature)) {
					isFound = true;
					break;
				}
			}
		}
		return isFound;
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a missing package, which gives false; no
	 * activity also gives false.
	 */
	public static final boolean isPackageInstalled(String packageName) {
		boolean installed = false;
		Activity activity = GalveraActivityTracker.getCurrentActivity();
		if (activity != null) {
			PackageManager packageManager = activity.getPackageManager();
			try {
				packageManager.getPackageInfo(packageName,
						PackageManager.GET_ACTIVITIES);
				installed = true;
			} catch (PackageManager.NameNotFoundException e) {
				installed = false;
			}
		}
		return installed;
	}

	public static boolean isTablet() {
		// While no metrics have been read the diagonal is -1, so the device counts as not a
		// tablet.
		return getScreenSizeInches() > 6.7;
	}

	private static final boolean hasPermission(Context context,
			String permission) {
		return context != null && context.getPackageManager().checkPermission(permission,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isSmallScreen() {
		if (!isTablet() && getScreenSizeInches() > 5.4) {
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Wi-Fi always counts as high speed; mobile counts only for the listed subtypes. GPRS, CDMA,
	 * 1xRTT and any unlisted subtype fall to the break and give false; e.g. LTE gives true, GPRS
	 * false.
	 */
	public static boolean isHighSpeedNetwork() {
		boolean highSpeed = false;
		NetworkInfo info = getActiveNetworkInfo();
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				highSpeed = true;
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				switch (info.getSubtype()) {
				default:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_LTE:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					highSpeed = true;
					break;
				}
			}
		}
		return highSpeed;
	}

	/**
	 * Any other connection type, such as Ethernet, also reports "none".
	 */
	public static String getNetworkType() {
		String networkType = "none";
		NetworkInfo info = getActiveNetworkInfo();
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				networkType = "wifi";
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				networkType = "mobile";
			}
		}
		return networkType;
	}

	/**
	 * Recomputed on every call while metrics are valid, as the mean of two diagonal estimates. The
	 * first divides ints by densityDpi and so truncates, and the second uses the float xdpi and
	 * ydpi. E.g. 1080x1920 at 480 dpi gives sqrt(2²+4²)≈4.47 and sqrt(2.25²+4²)≈4.59, about 4.53
	 * inches.
	 */
	public static double getScreenSizeInches() {
		initDisplayMetrics();
		if (hasDisplayMetrics()) {
			double x;
			double y;
			double x2;
			double y2;
			x = Math.pow(displayMetrics.widthPixels / displayMetrics.densityDpi,
					2.0D);
			y = Math.pow(displayMetrics.heightPixels / displayMetrics.densityDpi,
					2.0D);
			x2 = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2.0D);
			y2 = Math
					.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2.0D);
			screenDiagonal = (Math.sqrt(x + y) + Math.sqrt(x2 + y2)) / 2;
		}
		if (hasDisplayMetrics() && screenDiagonal == -1.0D) {
			screenDiagonal = 4.5D;
		}
		// Returns -1 when display metrics were never read.
		return screenDiagonal;
	}

	public static String getDeviceModel() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static int getScreenLayout() {
		Activity activity = GalveraActivityTracker.getCurrentActivity();
		// Read only once, and only while an activity exists.
		if (activity != null && screenLayout == -1) {
			screenLayout = activity.getResources().getConfiguration().screenLayout;
		}
		return screenLayout;
	}

	public static boolean isWifiConnected() {
		boolean connected = false;
		NetworkInfo info = getActiveNetworkInfo();
		// True only for a Wi-Fi network that is also connected.
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			connected = info.isConnected();
		}
		return connected;
	}

	public static boolean hasFrontCamera() {
		return hasSystemFeature(
				GalveraActivityTracker.getCurrentActivity(),
				"android.hardware.camera.front");
	}

	public static boolean hasMicrophone() {
		return hasSystemFeature(
				GalveraActivityTracker.getCurrentActivity(),
				"android.hardware.microphone");
	}

	/**
	 * Both permission checks use the app's own package name; no activity gives false.
	 */
	public static boolean hasRecordAudioPermission() {
		return hasPermission(
				GalveraActivityTracker.getCurrentActivity(),
				"android.permission.RECORD_AUDIO");
	}

	public static boolean hasCameraPermission() {
		return hasPermission(
				GalveraActivityTracker.getCurrentActivity(),
				"android.permission.CAMERA");
	}

	/**
	 * True when the build tags contain "test-keys"; otherwise the answer is whether
	 * /system/app/Superuser.apk exists, and false if that check throws.
	 */
	public static boolean isRooted() {
		String buildTags = Build.TAGS;
		boolean containsTestKeyFlag = buildTags != null
				&& buildTags.contains("test-keys");
		if (!containsTestKeyFlag) {
			try {
				File file = new File("/system/app/Superuser.apk");
				return file.exists();
			} catch (Exception e) {
			}
		}
		return (containsTestKeyFlag);
	}

	private static void initDisplayMetrics() {
		// Once valid metrics are held they are never read again.
		if (!hasDisplayMetrics()) {
			Activity activity = GalveraActivityTracker.getCurrentActivity();
			if (activity != null && activity.getWindowManager() != null
					&& activity.getWindowManager().getDefaultDisplay() != null) {
				displayMetrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay()
						.getMetrics(displayMetrics);
			}
		}
	}

	private static boolean hasDisplayMetrics() {
		return displayMetrics != null
				&& (displayMetrics == null
						|| displayMetrics.widthPixels > 0 || displayMetrics.heightPixels > 0);
	}

	/**
	 * Returns null when there is no activity, no connectivity service, or the lookup throws.
	 */
	private static NetworkInfo getActiveNetworkInfo() {
		NetworkInfo result = null;
		Activity activity = GalveraActivityTracker.getCurrentActivity();
		if (activity != null) {
			ConnectivityManager manager = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				try {
					result = manager.getActiveNetworkInfo();
				} catch (Exception e) {
					result = null;
					DeviceLog
							.warn("Could not fetch active network info, maybe you are missing ACCESS_NETWORK_STATE permissions.");
				}
			}
		}
		return result;
	}
}
