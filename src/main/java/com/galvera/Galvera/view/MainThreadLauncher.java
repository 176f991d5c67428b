/*
 * Each public method queues a task on the main looper, so the screen opens on the UI thread
 * whatever thread calls it. A task's run builds its intent with ActivityLauncher.createIntent,
 * adds extras, then acts on its OpenType. NEW_ACTIVITY launches with the listener.
 * OLD_OR_NEW_ACTIVITY finishes a WebActivity in front with a result code and a bundle naming the
 * target, and otherwise launches. CURRENT_ACTIVITY loads the URL into the current WebActivity's
 * web view. Tasks look up the current activity when they run, not when they are posted.
 */
package com.galvera.Galvera.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.galvera.Galvera.communication.ActivityResultListener;
import com.galvera.Galvera.communication.GalveraActivityTracker;
import com.galvera.Galvera.device.DeviceLog;
import com.galvera.Galvera.config.Config;
import com.galvera.Galvera.view.ActivityLauncher.IntentType;
import com.galvera.Galvera.view.videoplayer.GalveraVideoEditorActivity;

import org.json.JSONObject;

public final class MainThreadLauncher {

    public enum OpenType {
        NEW_ACTIVITY,
        CURRENT_ACTIVITY,
        OLD_OR_NEW_ACTIVITY
    }

    /**
     * Static class exposed methods
     */
    public static void showSharingModal(OpenType openType, ActivityResultListener listener) {
        // The fixed path is appended to the configured base web URL when the task runs.
        new Handler(Looper.getMainLooper()).post(new SharingModalTask("/sharing_modal", openType, listener));
    }

    public static void openBrowser(String url, int requestId, String closeButtonText, OpenType openType, boolean showToolbar, boolean fullScreen, String endPrefix, ActivityResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new BrowserTask(url, requestId, closeButtonText, openType, showToolbar, fullScreen, endPrefix, listener));
    }

    public static void openVideoEditor(String sessionId, OpenType openType, ActivityResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new VideoEditorTask(sessionId, openType, listener));
    }

    public static void openBrowserWithCancel(String url, OpenType openType, boolean showToolbar, boolean fullScreen, ActivityResultListener listener) {
        // Uses -1 as the request id, "Cancel" as the close text and no end prefix, so the
        // end_prefix extra is left off.
        openBrowser(url, -1, "Cancel", openType, showToolbar, fullScreen, null, listener);
    }

    public static void openVideoPlayer(JSONObject videoData, OpenType openType, ActivityResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new VideoPlayerTask(videoData, openType, listener));
    }

    public static void openSocial(String path, OpenType openType, ActivityResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new SocialTask(path, openType, listener));
    }

    /**
     * Internal helper classes
     */
    static class OpenTask implements Runnable {
        /**
         * Subclasses may overwrite this in run, before their switch reads it.
         */
        protected OpenType openType = null;
        protected ActivityResultListener callback = null;
        public OpenTask(OpenType type, ActivityResultListener listener) {
            this.openType = type;
            this.callback = listener;
        }
        @Override
        public void run() {}
    }

    /**
     * Opens BrowserActivity with url, flags, show_toolbar, id and closeButtonText extras, plus
     * end_prefix when one is given.
     */
    final static class BrowserTask extends OpenTask {

        private String url = null;
        private boolean showToolbar = true;
        private boolean fullScreen = false;
        /**
         * Sent as the flags extra: 0, or 32 when fullScreen is set.
         */
        private int flags = 0;
        private int requestId = -1;
        private String closeButtonText = null;
        private String endPrefix = null;

        public BrowserTask(String url, int id, String closeText, OpenType openType, boolean showToolbar, boolean fullScreen, String endPrefix, ActivityResultListener callback) {
            super(openType, callback);
            this.url = url;
            this.showToolbar = showToolbar;
            this.fullScreen = fullScreen;
            this.requestId = id;
            this.closeButtonText = closeText;
            this.endPrefix = endPrefix;
        }

        @Override
        public final void run() {
            super.run();

            if(fullScreen)
                flags = 32;

            Intent intent = ActivityLauncher.createIntent(IntentType.BROWSER);

            intent.putExtra("url", url);
            intent.putExtra("flags", flags);
            intent.putExtra("show_toolbar", showToolbar);
            intent.putExtra("id", requestId);
            intent.putExtra("closeButtonText", closeButtonText);
            if(endPrefix != null)
                intent.putExtra("end_prefix", endPrefix);

            // Whatever the caller asked for, the browser always takes the NEW_ACTIVITY branch, so
            // the listener is always passed to launchWithCallback.
            openType = OpenType.NEW_ACTIVITY;

            if(intent != null) {
                switch (openType) {
                    case NEW_ACTIVITY:
                        ActivityLauncher.launchWithCallback(intent, callback);
                        break;
                    default:
                        DeviceLog.info("Unhandled openType: " + openType);
                        break;
                }
            }
        }
    }

    final static class SharingModalTask extends OpenTask {

        /**
         * These fields are static, so every SharingModalTask shares them, and run reads whatever
         * the most recent constructor stored.
         */
        private static String path = null;
        private static int flags = 0;

        public SharingModalTask(String sharingPath, OpenType openType, ActivityResultListener callback) {
            super(openType, callback);
            path = sharingPath;
            flags = 0;
        }

        @Override
        public final void run() {
            super.run();

            Intent intent = ActivityLauncher.createIntent(IntentType.SHARING_MODAL);

            // The URL is the base web URL from Config followed by the path, for example the base
            // followed by "/sharing_modal".
            intent.putExtra("url", Config.get("kGalveraBaseWebUrlKey") + path);
            intent.putExtra("flags", flags);

            Activity currentActivity = GalveraActivityTracker.getCurrentActivity();
            // When the editor in front was opened from the sharing modal, which VideoEditorTask
            // marks with this extra, the caller's OpenType is replaced by OLD_OR_NEW_ACTIVITY.
            if ( currentActivity instanceof GalveraVideoEditorActivity &&
                    currentActivity != null &&
                    currentActivity.getIntent() != null &&
                    currentActivity.getIntent().getExtras() != null &&
                    currentActivity.getIntent().getExtras().getBoolean("openedFromSharingModal"))
                openType = OpenType.OLD_OR_NEW_ACTIVITY;

            // Sent as the result when a WebActivity in front is finished instead of opening a new
            // screen.
            Bundle data = new Bundle();
            data.putString("path", path);

            if(intent != null && currentActivity != null) {
                switch (openType) {
                    case NEW_ACTIVITY:
                        ActivityLauncher.launchWithCallback(intent, callback);
                        break;
                    case OLD_OR_NEW_ACTIVITY:
                        // A WebActivity in front is finished with result code 50002 and the path
                        // bundle, and no new modal is started. The other tasks use their own
                        // codes: social 50001, player 50003, editor 50004.
                        if(currentActivity instanceof WebActivity) {
                            ((WebActivity)currentActivity).finishWithResult(50002, data);
                        } else {
                            ActivityLauncher.launchWithCallback(intent, callback);
                        }
                        break;
                    case CURRENT_ACTIVITY:
                        // Only a WebActivity has a web view to load into. Otherwise nothing opens
                        // and the case is only logged.
                        if(currentActivity == null || !(currentActivity instanceof WebActivity)) {
                            DeviceLog.info("Could not open in current activity, something in the flow could be broken");
                        } else {
                            NativeOverlayView webView = ((WebActivity) currentActivity).getWebView();
                            if(webView != null) {
                                // Reuses the screen in front by loading the same URL the intent
                                // was built with.
                                webView.loadPage(intent.getStringExtra("url"));
                            }
                        }
                        break;
                    default:
                        DeviceLog.info("Unhandled openType: " + openType);
                        break;
                }
            }
        }
    }

    /**
     * Opens FullscreenActivity at the base web URL plus a path. It keeps the same branches as the
     * sharing modal, but its path is per instance, it sends no flags extra and it never overrides
     * openType.
     */
    final static class SocialTask extends OpenTask {

        /**
         * Each task keeps its own path, so a second call queued before this one runs cannot change it.
         */
        private String path = null;

        public SocialTask(String socialPath, OpenType openType, ActivityResultListener callback) {
            super(openType, callback);
            this.path = socialPath;
        }

        @Override
        public final void run() {
            super.run();

            Intent intent = ActivityLauncher.createIntent(IntentType.SOCIAL);

            intent.putExtra("url", Config.get("kGalveraBaseWebUrlKey") + path);

            Activity currentActivity = GalveraActivityTracker.getCurrentActivity();

            Bundle data = new Bundle();
            data.putString("path", path);

            if(intent != null && currentActivity != null) {
                switch (openType) {
                    case NEW_ACTIVITY:
                        ActivityLauncher.launchWithCallback(intent, callback);
                        break;
                    case OLD_OR_NEW_ACTIVITY:
                        // Same finish-or-launch rule as the sharing modal, with result code 50001.
                        if(currentActivity instanceof WebActivity) {
                            ((WebActivity)currentActivity).finishWithResult(50001, data);
                        } else {
                            ActivityLauncher.launchWithCallback(intent, callback);
                        }
                        break;
                    case CURRENT_ACTIVITY:
                        if(currentActivity == null || !(currentActivity instanceof WebActivity)) {
                            DeviceLog.info("Could not open in current activity, something in the flow could be broken");
                        } else {
                            NativeOverlayView webView = ((WebActivity) currentActivity).getWebView();
                            if(webView != null) {
                                webView.loadPage(intent.getStringExtra("url"));
                            }
                        }
                        break;
                    default:
                        DeviceLog.info("Unhandled openType: " + openType);
                        break;
                }
            }
        }
    }

    /**
     * Opens the video editor with a sessionId extra. Finishing a WebActivity returns 50004 with
     * the sessionId bundle.
     */
    final static class VideoEditorTask extends OpenTask {

        private String sessionId = null;

        public VideoEditorTask(String id, OpenType openType, ActivityResultListener callback) {
            super(openType, callback);
            sessionId = id;
        }

        @Override
        public final void run() {
            super.run();

            Intent intent = ActivityLauncher.createIntent(IntentType.VIDEO_EDITOR);

            intent.putExtra("sessionId", sessionId);

            Activity currentActivity = GalveraActivityTracker.getCurrentActivity();

            // Marks an editor opened over the sharing modal. SharingModalTask later reads this
            // extra to switch to OLD_OR_NEW_ACTIVITY when the modal is asked for from that editor.
            if(currentActivity != null && intent != null && currentActivity instanceof SharingModalActivity) {
                intent.putExtra("openedFromSharingModal", true);
            }

            Bundle data = new Bundle();
            data.putString("sessionId", sessionId);

            // This switch has no CURRENT_ACTIVITY branch, so that request becomes NEW_ACTIVITY.
            // The other two types are kept as given.
            if(openType == OpenType.CURRENT_ACTIVITY) {
                openType = OpenType.NEW_ACTIVITY;
            }

            if(intent != null && currentActivity != null) {
                switch (openType) {
                    case NEW_ACTIVITY:
                        ActivityLauncher.launchWithCallback(intent, callback);
                        break;
                    case OLD_OR_NEW_ACTIVITY:
                        if(currentActivity instanceof WebActivity) {
                            ((WebActivity)currentActivity).finishWithResult(50004, data);
                        } else {
                            ActivityLauncher.launchWithCallback(intent, callback);
                        }
                        break;
                    default:
                        DeviceLog.info("Unhandled openType: " + openType);
                        break;
                }
            }
        }
    }

    final static class VideoPlayerTask extends OpenTask {

        /**
         * Must not be null, because run calls toString on it for both the extra and the result
         * bundle.
         */
        private JSONObject videoData = null;

        public VideoPlayerTask(JSONObject data, OpenType openType, ActivityResultListener callback) {
            super(openType, callback);
            videoData = data;
        }

        @Override
        public final void run() {
            super.run();

            Intent intent = ActivityLauncher.createIntent(IntentType.VIDEO_PLAYER);

            // Sent as JSON text, since the extra holds a string rather than the JSONObject.
            intent.putExtra("videoData", videoData.toString());

            Activity currentActivity = GalveraActivityTracker.getCurrentActivity();

            Bundle data = new Bundle();
            data.putString("videoData", videoData.toString());

            // As in the editor task, CURRENT_ACTIVITY becomes a new launch; finishing a
            // WebActivity returns 50003 with the JSON text.
            if(openType == OpenType.CURRENT_ACTIVITY) {
                openType = OpenType.NEW_ACTIVITY;
            }

            if(intent != null && currentActivity != null) {
                switch (openType) {
                    case NEW_ACTIVITY:
                        ActivityLauncher.launchWithCallback(intent, callback);
                        break;
                    case OLD_OR_NEW_ACTIVITY:
                        if(currentActivity instanceof WebActivity) {
                            ((WebActivity)currentActivity).finishWithResult(50003, data);
                        } else {
                            ActivityLauncher.launchWithCallback(intent, callback);
                        }
                        break;
                    default:
                        DeviceLog.info("Unhandled openType: " + openType);
                        break;
                }
            }
        }
    }
}
