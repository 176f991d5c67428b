/*
 * Starts screens from whichever activity GalveraActivityTracker reports as current, and sends
 * their results back to listeners kept per launch. createIntent maps an IntentType to an activity
 * class. launchWithCallback adds a result receiver extra, and when a listener is given it stores
 * that listener in pendingCallbacks under a fresh request code before calling
 * startActivityForResult. deliverResult is the other half: a caller passes the request code back
 * to run the matching listener once and drop it. The remaining methods check which activity is in
 * front, start another app's launch intent, or list the activities that match an intent.
 */
package com.galvera.Galvera.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.util.SparseArray;

import com.galvera.Galvera.communication.ActivityResultListener;
import com.galvera.Galvera.communication.CallbackResultReceiver;
import com.galvera.Galvera.communication.GalveraActivityTracker;
import com.galvera.Galvera.device.DeviceInfo;
import com.galvera.Galvera.device.DeviceLog;
import com.galvera.Galvera.view.auth.AuthorizeActivity;
import com.galvera.Galvera.view.auth.ConnectActivity;
import com.galvera.Galvera.view.browser.BrowserActivity;
import com.galvera.Galvera.view.videoplayer.GalveraVideoEditorActivity;
import com.galvera.Galvera.view.videoplayer.GalveraVideoPlayerActivity;

import java.util.List;

/**
 * An activity launcher helper class
 */
public final class ActivityLauncher {

    // Map for storing callbacks per request code
    private static SparseArray<ActivityResultListener> pendingCallbacks = new SparseArray<ActivityResultListener>();

    /**
     * Last request code handed out. It is static, so all callers share it, and it is incremented
     * before each use, so the first launch with a listener gets 1, the next gets 2, and so on.
     */
    private static int requestCode = 0;

    /**
     * VIEW has no case in createIntent, so it falls to the default branch there and yields a null
     * intent.
     */
    public enum IntentType {
        SOCIAL,
        SHARING_MODAL,
        VIDEO_PLAYER,
        VIDEO_EDITOR,
        BROWSER,
        VIEW,
        AUTH,
        ADD_CONNECTION,
        TEXT_INPUT
    }

    /**
     * Returns null when there is no current activity, because the intent is built from that
     * activity's base context. An unhandled type (VIEW) is only logged and also gives null.
     */
    public static Intent createIntent(IntentType type) {
        Class<?> cls = null;
        Intent intent = null;
        switch (type) {
            case SOCIAL:
                cls = FullscreenActivity.class;
                break;
            case VIDEO_PLAYER:
                cls = GalveraVideoPlayerActivity.class;
                break;
            case VIDEO_EDITOR:
                cls = GalveraVideoEditorActivity.class;
                break;
            case BROWSER:
                cls = BrowserActivity.class;
                break;
            case AUTH:
                cls = AuthorizeActivity.class;
                break;
            case ADD_CONNECTION:
                cls = ConnectActivity.class;
                break;
            case TEXT_INPUT:
                cls = GalveraTextInputActivity.class;
                break;
            case SHARING_MODAL:
                cls = SharingModalActivity.class;
                break;
            default:
                DeviceLog.info("Unhandled intentType: " + type);
                break;
        }

        Activity activity = GalveraActivityTracker.getCurrentActivity();
        if(activity != null && cls != null) {
            intent = new Intent(activity.getBaseContext(), cls);
            // Start without a transition animation
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        return intent;
    }

    public static void startActivity(Intent intent) {
        GalveraActivityTracker.getCurrentActivity();
        launchWithCallback(intent, null);
    }

    /**
     * Launches intent from currentActivity
     * @param intent - activity intent
     * @param callback - can be used to listen an activity result
     */
    public static void launchWithCallback(Intent intent, ActivityResultListener callback) {
        Context context = GalveraActivityTracker.getCurrentActivity();
        // A WebActivity in front gets no receiver extra. Any other context gets one, even when
        // callback is null.
        boolean isWebActivity = context instanceof WebActivity;

        if(!isWebActivity) {
            // Built on the main looper, so the receiver's results are handled on the UI thread.
            ResultReceiver receiver = new CallbackResultReceiver(new Handler(Looper.getMainLooper()), callback);
            // The receiver is written to a Parcel and read back. The copy is a plain
            // ResultReceiver that forwards send calls to the original through its binder, so
            // whoever unpacks the extra does not need the CallbackResultReceiver class.
            Parcel parcel = Parcel.obtain();
            receiver.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            receiver = ResultReceiver.CREATOR.createFromParcel(parcel);
            // Recycled only after the copy has been read; the copy keeps the binder it needs.
            parcel.recycle();
            intent.putExtra("GalveraResultReceiver", receiver);
        }
        if(callback != null) {
            requestCode++;
            // The callback is stored before the launch is attempted, so a result can never arrive
            // ahead of its registration. A launch that fails drops it again.
            pendingCallbacks.put(requestCode, callback);
            try {
                // Only an Activity can start for a result. Any other context, including null, logs
                // an error and removes the listener that was just stored.
                if(context instanceof Activity) {
                    ((Activity)context).startActivityForResult(intent, requestCode);
                } else {
                    DeviceLog.error("Context is not an instance of Activity");
                    pendingCallbacks.remove(requestCode);
                }
            } catch(ActivityNotFoundException e) {
                DeviceLog.error("Could not find activity: " + e.getMessage());
                pendingCallbacks.remove(requestCode);
            } catch(Exception e) {
                DeviceLog.error("Error starting activity: " + e.getMessage());
                pendingCallbacks.remove(requestCode);
            }
        } else {
            // Without a listener no request code is used up. A null context throws inside this try
            // and is logged by the generic catch.
            try {
                context.startActivity(intent);
            } catch(ActivityNotFoundException e) {
                DeviceLog.error("Could not find activity: " + e.getMessage());
            } catch(Exception e) {
                DeviceLog.error("Error starting activity: " + e.getMessage());
            }
        }
    }

    /**
     * Checks if social is currently open
     */
    public static boolean isSocialOpen() {
        Activity activity = GalveraActivityTracker.getCurrentActivity();
        // A FullscreenActivity that is already finishing counts as closed.
        return activity != null && activity instanceof FullscreenActivity && !activity.isFinishing();
    }

    /**
     * Retrieves a registered callback and executes it with given data
     * @return true if callback was found
     */
    public static boolean deliverResult(int requestCode, int resultCode, Intent data, Bundle extras) {
        // Unknown codes return false. This includes a code already delivered, because the entry is
        // removed before the listener runs, so each listener fires at most once.
        ActivityResultListener listener = pendingCallbacks.get(requestCode);
        if(listener != null) {
            pendingCallbacks.remove(requestCode);
            listener.onActivityResult(resultCode, data, extras);
            return true;
        }
        return false;
    }

    /**
     * Launches given packageName in current activity context
     */
    public static boolean launchPackage(String packageName) {
        boolean isPackageInstalled = DeviceInfo.isPackageInstalled(packageName);
        final Activity activity = GalveraActivityTracker.getCurrentActivity();
        // Returns false without touching the package manager when the package is missing or no
        // activity is in front.
        if(!isPackageInstalled || activity == null) {
            return false;
        }
        final Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage gives null for a package with no launchable activity, and that
        // also counts as failure.
        if(launchIntent == null) {
            return false;
        }

        // The start is posted to the UI thread and happens later. A true result means it was
        // queued, not that the other app opened.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(launchIntent);
            }
        });

        return true;
    }

    public static List<ResolveInfo> queryActivities(Intent intent) {
        List<ResolveInfo> activities = null;
        Activity activity = GalveraActivityTracker.getCurrentActivity();
        if(activity != null && intent != null) {
            // The result is null, not an empty list, when there is no current activity or no
            // intent, so callers must check for null.
            activities = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY | 0x10000000);
        }
        return activities;
    }

    /**
     * Checks if sharingModal is currently open
     */
    public static boolean isSharingModalOpen() {
        Activity activity = GalveraActivityTracker.getCurrentActivity();
        return activity != null && activity instanceof SharingModalActivity && !activity.isFinishing();
    }

}
