/*
 * Keeps process-wide static state linking the host app to the Galvera web screens: a weak
 * reference to the last resumed activity, one listener, and at most one pending event. attach
 * stores the listener, replays any event sent before a listener existed, records the activity and
 * registers this class once for lifecycle callbacks. Each lifecycle callback is forwarded by name
 * to GalveraNativeBridge. Creating or destroying a WebActivity while a non-WebActivity is current
 * also raises OPENED or CLOSED, records an analytics event and drives SessionManager's pause flag.
 */
package com.galvera.Galvera.communication;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.galvera.Galvera.IGalveraListener;
import com.galvera.Galvera.util.VideoComponent;
import com.galvera.Galvera.view.WebActivity;

import java.lang.ref.WeakReference;

public final class GalveraActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static boolean initialized;
    /**
     * Weak so that remembering the last resumed activity does not keep it alive after it is
     * destroyed. Readers must therefore handle get() returning null.
     */
    private static WeakReference<Activity> currentActivity;
    private static IGalveraListener listener;
    private static GalveraActivityTracker instance;
    /**
     * Together with pendingEventType, this holds at most one event sent before any listener was
     * attached. A later send overwrites the earlier one.
     */
    private static boolean pendingLaunch;
    private static int pendingEventType;
    private static boolean galveraOpen;
    
    static {
        initialized = false;
        currentActivity = null;
        listener = null;
        instance = null;
        pendingLaunch = false;
        pendingEventType = 0;
        galveraOpen = false;
    }
    
    /**
     * With a listener, posts the event to the main thread as a MainThreadEventTask and clears the
     * pending flag. Without one, it remembers only this event for attach to replay.
     */
    public static void sendEventType(int eventType) {
        if(GalveraActivityTracker.hasListener()) {
            new Handler(Looper.getMainLooper()).post(new MainThreadEventTask(eventType));
            GalveraActivityTracker.pendingLaunch = false;
        } else {
            GalveraActivityTracker.pendingEventType = eventType;
            GalveraActivityTracker.pendingLaunch = true;
        }
    }
    
    /**
     * Events are TrackerEvent constants; one without a callback (ACCOUNT_CHANGED) is ignored.
     * READY_FOR_RECORDING, THUMBNAIL_READY and FILE_READY read args and throw when it is too
     * short. An argument of the wrong type is silently skipped. With no listener the event is
     * dropped, not queued.
     */
    public static void notifyListener(int event, Object... args) {
        // Unlike sendEventType, listener calls here run directly on the caller's thread, not
        // posted to the main thread.
        if(null != GalveraActivityTracker.listener) {
            switch(event) {
                case TrackerEvent.CLOSED:
                {
                    GalveraActivityTracker.listener.onGalveraHidden();
                    break;
                }
                case TrackerEvent.OPENED:
                {
                    GalveraActivityTracker.listener.onGalveraShown();
                    break;
                }
                case TrackerEvent.READY_FOR_RECORDING:
                {
                    if(args[0] instanceof Integer) 
                    { GalveraActivityTracker.listener.onGalveraReadyForRecording(((Integer)args[0]).intValue()); }
                    break;
                }
                case TrackerEvent.THUMBNAIL_READY:
                {
                    if(args[0] instanceof Integer && args[1] instanceof Integer) {
                        GalveraActivityTracker.listener.onGalveraThumbnailReadyAtTextureId(((Integer)args[0]).intValue(), ((Integer)args[1]).intValue());
                    }
                    break;
                }
                case TrackerEvent.RECORDING_STARTED:
                {
                    GalveraActivityTracker.listener.onGalveraRecordingStarted();
                    break;
                }
                case TrackerEvent.RECORDING_STOPPED:
                {
                    GalveraActivityTracker.listener.onGalveraRecordingStopped();
                    break;
                }
                case TrackerEvent.FILE_READY: 
                {
                    if(args[0] instanceof String) { 
                        GalveraActivityTracker.listener.onFileReady(((String)args[0])); 
                    }
                    break;
                }
            }
        }
    }
    
    private static void setCurrentActivity(Activity activity) {
        if(null != GalveraActivityTracker.currentActivity) {GalveraActivityTracker.currentActivity.clear();}
        GalveraActivityTracker.currentActivity = new WeakReference(activity);
    }
    
    public static void attach(Activity activity, IGalveraListener galveraListener) {
        GalveraActivityTracker.listener = galveraListener;
        // The listener is already set at this point, so sendEventType takes its posting path
        // instead of storing the event again.
        if(GalveraActivityTracker.pendingLaunch) {
            GalveraActivityTracker.pendingLaunch = false;
            GalveraActivityTracker.sendEventType(GalveraActivityTracker.pendingEventType);
        }
        GalveraActivityTracker.setCurrentActivity(activity);
        // registerCallbacks does nothing after its first call, so attaching again does not add
        // duplicate lifecycle callbacks.
        GalveraActivityTracker.registerCallbacks(activity.getApplication());
    }
    
    public static void registerCallbacks(Application application) {
        // The static instance doubles as the registration marker. Only the first Application
        // passed in ever gets callbacks registered.
        if(null == GalveraActivityTracker.instance) {
            GalveraActivityTracker.instance = new GalveraActivityTracker();
            application.registerActivityLifecycleCallbacks(GalveraActivityTracker.instance);
        }
    }
    
    public static boolean hasListener() {
        if(null != GalveraActivityTracker.listener) {return true;}
        return false;
    }
    
    public static Activity getCurrentActivity() {
        if(null != GalveraActivityTracker.currentActivity) {return GalveraActivityTracker.currentActivity.get();}
        return null;
    }
    
    /**
     * Compares the given activity with the last resumed one. Because the outer test already
     * requires the current activity not to be a WebActivity, the package-name disjuncts always
     * leave the middle group true. The result therefore reduces to: a current activity exists and
     * is not a WebActivity, and the given activity is a WebActivity. Example: a WebActivity
     * created while a host activity is current gives true; one created while another WebActivity
     * is current gives false.
     */
    private static boolean isGalveraActivity(Activity activity) {
        boolean result = false;
        if(GalveraActivityTracker.currentActivity == null || null == GalveraActivityTracker.currentActivity.get()) {return result;}
        String packageName = GalveraActivityTracker.currentActivity.get().getPackageName();
        if(GalveraActivityTracker.currentActivity.get() instanceof WebActivity == false && (GalveraActivityTracker.currentActivity.get().isTaskRoot() 
                            || (packageName.equalsIgnoreCase("com.galvera.everyplayapp")) || (packageName.equalsIgnoreCase("com.galvera.everyplayapp") == false 
                                && GalveraActivityTracker.currentActivity.get() instanceof WebActivity == false)) && activity instanceof WebActivity) {
            result = true;
        }
        return result;
    }
    
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The flag is set before the native bridge hears of the activity. The second check, made
        // after that call, decides whether the listener is notified and the analytics event is
        // recorded.
        if(GalveraActivityTracker.isGalveraActivity(activity)) {GalveraActivityTracker.galveraOpen = true;}
        GalveraNativeBridge.callStaticVoidMethod(false, false, "onActivityCreated", activity.getClass().getName(), activity);
        if(GalveraActivityTracker.isGalveraActivity(activity)) {
            GalveraActivityTracker.notifyListener(TrackerEvent.OPENED);
            new VideoComponent().put("eventType", "openGalvera");
            SessionManager.flushEvents();
        }
    }
    
    @Override
    public final void onActivityDestroyed(Activity activity) {
        if(GalveraActivityTracker.isGalveraActivity(activity)) {GalveraActivityTracker.galveraOpen = false;}
        GalveraNativeBridge.callStaticVoidMethod(false, false, "onActivityDestroyed", activity.getClass().getName(), activity);
        if(GalveraActivityTracker.isGalveraActivity(activity)) {
            GalveraActivityTracker.notifyListener(TrackerEvent.CLOSED);
            new VideoComponent().put("eventType", "closeGalvera");
            SessionManager.flushEvents();
            // Clears the paused flag, so a following restoreFailedEvents call with no pause in
            // between deletes the stored failed-events file.
            SessionManager.resumeTracking();
        }
    }
    
    @Override
    public final void onActivityPaused(Activity activity) {
        GalveraNativeBridge.callStaticVoidMethod(false, false, "onActivityPaused", activity.getClass().getName(), activity);
        // Sets SessionManager's paused flag. The next restoreFailedEvents call, from
        // onActivityResumed, then keeps the failed-events file and clears the flag again.
        SessionManager.pauseTracking();
    }
    
    @Override
    public final void onActivityResumed(Activity activity) {
        GalveraNativeBridge.callStaticVoidMethod(false, false, "onActivityResumed", activity.getClass().getName(), activity);
        // The resumed activity becomes the one that isGalveraActivity compares against and that
        // getCurrentActivity returns to the image handlers.
        GalveraActivityTracker.setCurrentActivity(activity);
        SessionManager.restoreFailedEvents();
    }
    
    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
    
    @Override
    public final void onActivityStarted(Activity activity) {
        GalveraNativeBridge.callStaticVoidMethod(false, false, "onActivityStarted", activity.getClass().getName(), activity);
    }
    
    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
