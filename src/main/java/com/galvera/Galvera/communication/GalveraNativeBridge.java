/*
 * Connects Java code to a native library through static methods: typed call wrappers forward a
 * named call to native code only when DeviceInfo.supportState is SUPPORTED, and otherwise log and
 * return a default. A static key-value store holds settings through typed getters and setters, and
 * storeKeyChangedEvent sends key changes to native code and to registered listeners. createLink
 * and releaseLink start and stop a Choreographer callback that passes each frame time to
 * markFrameNative. nextFrame and markFrame move frame buffers into the active session's
 * EncodingPipeline tracks, and only while readyState is 1 and the encoder is recording.
 * onGalveraRecordingStarted and onGalveraRecordingStopped move the session into and out of
 * RECORDING.
 */
package com.galvera.Galvera.communication;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import com.galvera.Galvera.core.KeyValueStore;
import com.galvera.Galvera.core.session.ItemType;
import com.galvera.Galvera.core.session.Session;
import com.galvera.Galvera.core.session.SessionManager;
import com.galvera.Galvera.core.session.SessionState;
import com.galvera.Galvera.device.DeviceInfo;
import com.galvera.Galvera.device.DeviceSupportState;
import com.galvera.Galvera.encoding.EglContextUtil;
import com.galvera.Galvera.encoding.EncodingPipeline;
import com.galvera.Galvera.encoding.EncodingTrack;
import com.galvera.Galvera.encoding.EncodingWorker;
import com.galvera.Galvera.encoding.WorkerState;
import com.galvera.Galvera.device.DeviceLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@SuppressLint("NewApi")
public class GalveraNativeBridge
{
    /**
     * A null value means frame callbacks are not running; startFrameCallbacks sets it,
     * stopFrameCallbacks clears it, and it is read and written only while frameLock is held.
     */
    static Choreographer               choreographer = null;
    /**
     * One callback object re-posts itself from doFrame, so a single post from startFrameCallbacks
     * gives one call per display frame until choreographer is cleared.
     */
    static Choreographer.FrameCallback frameCallback;
    /**
     * Guards choreographer and frameCallback so that a stop cannot interleave with the re-post
     * check inside doFrame.
     */
    static Lock                        frameLock     = new ReentrantLock();

    /**
     * Only the value 1 means ready. Any other value set by onGalveraReadyForRecording makes
     * markFrame ignore frames and nextFrame return null.
     */
    private static int readyState       = 0;
    /**
     * The setters lock this object while writing; the getters, containsKey, removeKey and getMap
     * read or change its map without taking that lock.
     */
    private static KeyValueStore dataStore = new KeyValueStore();
    /**
     * Zero means no "waiting" warning has been logged yet, so the first blocked call while the
     * device is PENDING always logs.
     */
    private static long lastWaitLogTime = 0L;

    /**
     * Notified in registration order by storeKeyChangedEvent; addKeyChangeListener keeps each
     * listener once.
     */
    private static ArrayList<KeyChangeListener> keyChangeListeners = new ArrayList<KeyChangeListener>();

    /**
     * Adds an item to current active session
     * @param itemTypeString
     */
    public static String addItemToCurrentSession( final String itemTypeString )
    {
        // Enum valueOf needs the exact constant name: an unknown name throws
        // IllegalArgumentException and null throws NullPointerException, before SessionManager is
        // reached.
        final ItemType itemType = ItemType.valueOf( itemTypeString );
        return SessionManager.addItem( itemType );
    }

    /**
     * Adds a listener for key change events
     * @param listener
     */
    public static void addKeyChangeListener( final KeyChangeListener listener )
    {
        if ( keyChangeListeners == null )
        {
            keyChangeListeners = new ArrayList<KeyChangeListener>();
        }

        // contains compares with equals, so registering the same listener twice still gives one
        // callback per event.
        if ( !keyChangeListeners.contains( listener ) )
        {
            keyChangeListeners.add( listener );
        }
    }

    /**
     * Logs why a gated call did not reach native code. While PENDING, warnings are throttled
     * whatever allowFailureLog says: with lastWaitLogTime at 0 the first call logs, a call 3 s
     * later gives delta 3.0 and is skipped, and a call at 5.2 s logs and resets the clock.
     * allowFailureLog only controls the UNSUPPORTED message, and SUPPORTED logs nothing.
     */
    static void logBlockedCall( final boolean allowFailureLog,
                                final String methodName )
    {
        if ( DeviceInfo.supportState == DeviceSupportState.PENDING )
        {
            // Dividing by 1000.0 keeps fractions of a second, so 4999 ms gives 4.999 and does not
            // reach the 5.0 threshold.
            final double delta = ( System.currentTimeMillis() - lastWaitLogTime ) / 1000.0;
            // No need to spam anyone. Log a warning only every five seconds
            if ( lastWaitLogTime == 0 || delta >= 5.0 )
            {
                DeviceLog.warn( "Calling \"" + methodName + "\" failed, waiting device settings query to complete" );
                lastWaitLogTime = System.currentTimeMillis();
            }
        }
        else if ( DeviceInfo.supportState == DeviceSupportState.UNSUPPORTED && allowFailureLog )
        {
            DeviceLog.warn( "Skipping " + methodName + ", not supported on this device" );
        }
    }

    /**
     * Each typed wrapper follows the same pattern: it forwards to its native twin only when
     * support is SUPPORTED. Otherwise it returns the type's default (false, 0, 0L, 0.0F or null),
     * so callers cannot tell a blocked call from a native result equal to that default.
     */
    public static boolean callStaticBooleanMethod( final boolean allowFailureLog,
                                                   final String methodName,
                                                   final Object... methodArgs )
    {
        if ( DeviceInfo.supportState == DeviceSupportState.SUPPORTED )
        {
            return callStaticBooleanMethodNative( methodName, methodArgs );
        }
        logBlockedCall( allowFailureLog, methodName );
        return false;
    }

    /**
     * The native methods are bound through JNI to the library loaded by loadLibrary, and calling
     * one before that load throws UnsatisfiedLinkError.
     */
    public static native boolean callStaticBooleanMethodNative( String methodName,
                                                                Object... methodArgs );

    public static float callStaticFloatMethod( final boolean allowFailureLog,
                                               final String methodName,
                                               final Object... methodArgs )
    {
        if ( DeviceInfo.supportState == DeviceSupportState.SUPPORTED )
        {
            return callStaticFloatMethodNative( methodName, methodArgs );
        }
        logBlockedCall( allowFailureLog, methodName );
        return 0.0F;
    }

    public static native float callStaticFloatMethodNative( String methodName,
                                                            Object... methodArgs );

    public static int callStaticIntMethod( final boolean allowFailureLog,
                                           final String methodName,
                                           final Object... methodArgs )
    {
        if ( DeviceInfo.supportState == DeviceSupportState.SUPPORTED )
        {
            return callStaticIntMethodNative( methodName, methodArgs );
        }
        logBlockedCall( allowFailureLog, methodName );
        return 0;
    }

    public static native int callStaticIntMethodNative( String methodName,
                                                        Object... methodArgs );

    public static long callStaticLongMethod( final boolean allowFailureLog,
                                             final String methodName,
                                             final Object... methodArgs )
    {
        if ( DeviceInfo.supportState == DeviceSupportState.SUPPORTED )
        {
            return callStaticLongMethodNative( methodName, methodArgs );
        }
        logBlockedCall( allowFailureLog, methodName );
        return 0L;
    }

    public static native long callStaticLongMethodNative( String methodName,
                                                          Object... methodArgs );

    public static Object callStaticObjectMethod( final boolean allowFailureLog,
                                                 final String methodName,
                                                 final Object... methodArgs )
    {
        if ( DeviceInfo.supportState == DeviceSupportState.SUPPORTED )
        {
            return callStaticObjectMethodNative( methodName, methodArgs );
        }
        logBlockedCall( allowFailureLog, methodName );
        return null;
    }

    public static native Object callStaticObjectMethodNative( String methodName,
                                                              Object... methodArgs );

    public static String callStaticStringMethod( final boolean allowFailureLog,
                                                 final String methodName,
                                                 final Object... methodArgs )
    {
        if ( DeviceInfo.supportState == DeviceSupportState.SUPPORTED )
        {
            return callStaticStringMethodNative( methodName, methodArgs );
        }
        logBlockedCall( allowFailureLog, methodName );
        return null;
    }

    public static native String callStaticStringMethodNative( String methodName,
                                                              Object... methodArgs );

    /**
     * When doOnMainThread is true and the caller is off the main thread, the call becomes
     * asynchronous: this method returns at once, and supportState is checked when the posted
     * runnable runs, not when it is posted.
     */
    public static void callStaticVoidMethod( final boolean allowFailureLog,
                                             final boolean doOnMainThread,
                                             final String methodName,
                                             final Object... methodArgs )
    {
        if ( doOnMainThread && !isOnMainThread() )
        {
            new Handler( Looper.getMainLooper() ).post( new Runnable() {
                @Override
                public void run()
                {
                    if ( DeviceInfo.supportState == DeviceSupportState.SUPPORTED )
                    {
                        callStaticVoidMethodNative( methodName, methodArgs );
                    }
                    else
                    {
                        logBlockedCall( allowFailureLog, methodName );
                    }
                }
            } );
        }
        else
        {
            if ( DeviceInfo.supportState == DeviceSupportState.SUPPORTED )
            {
                callStaticVoidMethodNative( methodName, methodArgs );
            }
            else
            {
                logBlockedCall( allowFailureLog, methodName );
            }
        }
    }

    public static native void callStaticVoidMethodNative( String methodName,
                                                          Object... methodArgs );

    /**
     * Does nothing when no session is active; it uses getActiveSession, whereas the recording
     * methods use getSession.
     */
    public static void closeSession()
    {
        final Session session = SessionManager.getActiveSession();
        if ( session != null )
        {
            session.close();
        }
    }

    /**
     * Requires API 18 or later and is skipped on older devices. It builds a throwaway track with a
     * null argument, and only if configure(0) succeeds does it start, stop and release it with
     * enabled set to false. Any exception is swallowed, so the caller learns nothing about
     * failure.
     */
    public static void configureSurface()
    {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 )
        {
            try
            {
                final EncodingTrack track = new EncodingTrack( null );
                if ( track.configure( 0 ) )
                {
                    track.enabled = false;
                    track.start();
                    track.stop();
                    track.release();
                }
            }
            catch ( final Exception e )
            {
                // Failing to configure the surface is ignored
                e.toString();
            }
        }
    }

    /**
     * Checks whether the Key Value store contains a value with the specified key.
     * @param key
     * @return whether or not the key exists in the store
     */
    public static boolean containsKey( final String key )
    {
        return dataStore.map.containsKey( key );
    }

    /**
     * Choreographer callbacks belong to the looper of the thread that gets the instance, so the
     * start is run on the main looper and posted when needed. Below API 16 nothing happens.
     */
    public static void createLink()
    {
        // Choreographer frame callbacks are registered on the Android main thread,
        // so the command is posted to the main thread looper when needed.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
        {
            if ( !isOnMainThread() )
            {
                new Handler( Looper.getMainLooper() ).post( new Runnable() {
                    @Override
                    public void run()
                    {
                        startFrameCallbacks();
                    }
                } );
            }
            else
            {
                startFrameCallbacks();
            }
        }
    }

    /**
     * Asks every non-null track of the current session's encoder to create its surface, and only
     * on API 18 or later. SessionManager.getSession() must return a session here, because it is
     * dereferenced without a check; a missing encoder or track list makes this a no-op.
     */
    public static void createSurface()
    {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 )
        {
            final Session session = SessionManager.getSession();
            final EncodingPipeline encoder = session.encoder;
            if ( encoder != null && encoder.tracks != null )
            {
                for ( int i = 0; i < encoder.tracks.size(); ++i )
                {
                    final EncodingTrack track = encoder.tracks.get( i );
                    if ( track != null )
                    {
                        track.createSurface();
                    }
                }
            }
        }
    }

    /**
     * Returns whether or not the current thread is the Android main thread
     * @return Whether or not the current thread is the Android main thread
     */
    private static boolean isOnMainThread()
    {
        // Compares against the thread owned by the main looper, which works from any thread,
        // including ones without a looper.
        return Thread.currentThread().equals( Looper.getMainLooper().getThread() );
    }

    /**
     * Calling this again while callbacks run does nothing, because choreographer is already set.
     * Choreographer.getInstance() binds to the calling thread's looper, which is why createLink
     * runs this on the main thread.
     */
    static void startFrameCallbacks()
    {
        frameLock.lock();
        if ( choreographer == null )
        {
            if ( ( choreographer = Choreographer.getInstance() ) != null )
            {
                frameCallback = new Choreographer.FrameCallback() {
                    @Override
                    public void doFrame( final long frameTimeNanos )
                    {
                        // The native frame hook runs before the re-post and outside frameLock. The
                        // re-post is then checked under the lock, so a stopFrameCallbacks that ran
                        // since the last frame stops the chain.
                        markFrameNative( frameTimeNanos );
                        frameLock.lock();
                        if ( choreographer != null )
                        {
                            choreographer.postFrameCallback( frameCallback );
                        }
                        frameLock.unlock();
                    }
                };
                choreographer.postFrameCallback( frameCallback );
            }
        }
        frameLock.unlock();
    }

    /**
     * Each typed getter delegates to the KeyValueStore.get overload chosen by the static type of
     * defaultValue; only getObject uses getObject.
     */
    public static boolean getBoolean( final String key,
                                      final boolean defaultValue )
    {
        return dataStore.get( key, defaultValue );
    }

    public static boolean[] getBooleanArray( final String key,
                                             final boolean[] defaultValue )
    {
        return dataStore.get( key, defaultValue );
    }

    public static ByteBuffer getByteBuffer( final String key,
                                            final ByteBuffer defaultValue )
    {
        return dataStore.get( key, defaultValue );
    }

    public static float getFloat( final String key,
                                  final float defaultValue )
    {
        return dataStore.get( key, defaultValue );
    }

    public static float[] getFloatArray( final String key,
                                         final float[] defaultValue )
    {
        return dataStore.get( key, defaultValue );
    }

    public static int getInt( final String key,
                              final int defaultValue )
    {
        return dataStore.get( key, defaultValue );
    }

    public static int[] getIntArray( final String key,
                                     final int[] defaultValue )
    {
        return dataStore.get( key, defaultValue );
    }

    public static long getLong( final String key,
                                final long defaultValue )
    {
        return dataStore.get( key, defaultValue );
    }

    public static long[] getLongArray( final String key,
                                       final long[] defaultValue )
    {
        return dataStore.get( key, defaultValue );
    }

    /**
     * Returns the store's own map reference, so changes made through it skip the lock that the
     * setters take.
     */
    public static Map< String, Object > getMap()
    {
        return dataStore.map;
    }

    public static Object getObject( final String key,
                                    final Object defaultValue )
    {
        return dataStore.getObject( key, defaultValue );
    }

    public static Object[] getObjectArray( final String key,
                                           final Object[] defaultValue )
    {
        return dataStore.get( key, defaultValue );
    }

    public static String getString( final String key,
                                    final String defaultValue )
    {
        return dataStore.get( key, defaultValue );
    }

    public static String[] getStringArray( final String key,
                                           final String[] defaultValue )
    {
        return dataStore.get( key, defaultValue );
    }

    /**
     * Safe to call when callbacks were never started. Removing the pending callback and clearing
     * choreographer under the lock covers both a frame that is waiting and a doFrame already in
     * progress.
     */
    static void stopFrameCallbacks()
    {
        frameLock.lock();

        if ( choreographer != null )
        {
            choreographer.removeFrameCallback( frameCallback );
        }

        choreographer = null;

        frameLock.unlock();
    }

    /**
     * True only for the state value 1 last passed to onGalveraReadyForRecording.
     */
    public static boolean isReadyForRecording()
    {
        return readyState == 1;
    }

    /**
     * Marks the frame when the buffer was filled, and also sends the filled buffer forward
     */
    public static void markFrame( final int trackIndex,
                                  final long timestamp,
                                  final int bufferIndex )
    {
        // Takes a filled buffer for one track and queues it to the encoder with a time relative to
        // the track's first frame. The frame is dropped silently when the bridge is not ready, the
        // encoder is not recording, the track is missing or has signalled EOS, or no input index
        // is free. SessionManager.getSession() must be non-null, and trackIndex must be in range
        // for the tracks list, or get throws.
        if ( readyState == 1 )
        {
            final Session session = SessionManager.getSession();
            final EncodingPipeline encoder = session.encoder;

            // Frames are only accepted while the encoder is recording
            if ( encoder != null && encoder.recording )
            {
                final EncodingTrack track = encoder.tracks.get( trackIndex );
                // dont process frames if EOS was signaled
                if ( track != null && track.eosSignaled )
                {
                }
                else if ( track != null )
                {
                    // Holding the encoder's lock keeps index dequeueing, timestamp offset updates
                    // and queueing consistent with other users of the same pipeline.
                    synchronized ( encoder.lock )
                    {
                        int flags = 0;
                        int index = track.dequeueIndex();

                        if ( index >= 0 )
                        {
                            // Check for reached time quota
                            if ( encoder.maxRecordBlockTime > 0
                              && ( track.lastTime - track.startTime ) > encoder.maxRecordBlockTime )
                            {
                                if ( !track.eosSignaled )
                                {
                                    GalveraNativeBridge.setBoolean( "muxer-changing", true );
                                    flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                                }
                            }

                            // Both branches leave timestampOffset equal to this timestamp: with
                            // offset 0 and timestamp 1000 it becomes 1000, and with offset 400 it
                            // becomes 1000 - 400 + 400 = 1000. A frame arriving while lastTime is
                            // -1 is therefore queued at time 0.
                            if ( track.lastTime == -1 )
                            {
                                if ( track.timestampOffset == 0 )
                                {
                                    track.timestampOffset += timestamp;
                                }
                                else
                                {
                                    track.timestampOffset = timestamp - track.timestampOffset + track.timestampOffset;
                                }
                            }

                            // Mark timestamp for current input buffer before we queue it to the encoder
                            final long currentTime = timestamp - track.timestampOffset;

                            track.queueFrame( track.dequeueIndex(), bufferIndex, currentTime, flags );

                            // Clears the track's pending index once its buffer has been handed to
                            // the encoder.
                            track.pendingIndex = -1;

                            // Once EOS has been queued, the track takes no more frames
                            if ( flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM )
                            {
                                // Setting this after queueing makes the early eosSignaled check
                                // drop every later frame for this track.
                                track.eosSignaled = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the Choreographer frame time in nanoseconds on the main thread, once per frame
     * while the link is active.
     */
    public static native void markFrameNative( long nanoseconds );

    /**
     * Loads the native library that implements the natives of this class.
     */
    public static void loadLibrary( final String name )
    {
        // Must run before any native method of this class is called; System.loadLibrary maps the
        // name to the platform's shared-library file name.
        System.loadLibrary( name );
    }

    /**
     * Returns the next frame buffer of the given track, or null if none is available.
     */
    public static ByteBuffer nextFrame( final int trackIndex )
    {
        // Returns the track's next buffer for filling, or null when the bridge is not ready, the
        // encoder is missing, not recording or paused, or the track is missing or finished. The
        // same non-null session and in-range trackIndex rules as markFrame apply.
        if ( readyState == 1 )
        {
            final Session session = SessionManager.getSession();
            final EncodingPipeline encoder = session.encoder;

            // Frames are only handed out while the encoder is recording
            if ( ( encoder != null ) && encoder.recording )
            {
                final EncodingTrack track = encoder.tracks.get( trackIndex );

                if ( !encoder.paused )
                {
                    if ( track != null && !track.finished )
                    {
                        return track.getFrame();
                    }
                }
            }
        }
        return null;
    }

    public static void onGalveraReadyForRecording( final int state )
    {
        // The new value is stored before the tracker event goes out, so code reacting to the event
        // that calls isReadyForRecording sees it.
        GalveraNativeBridge.readyState = state;

        GalveraActivityTracker.sendEventType( state );
    }

    /**
     * Starts recording on the current session, creating its encoder if needed. If no pipeline
     * exists for the session id and canRecord allows it, the pipeline from forSession is attached
     * and its limits are read from the store, each defaulting to 0. If a pipeline already exists,
     * session.encoder is left as it was. Recording only starts from OPEN or STOPPED.
     */
    public static void onGalveraRecordingStarted()
    {
        final Session session = SessionManager.getSession();
        if ( session != null )
        {
            if ( EncodingPipeline.forSession( session.sessionId ) == null )
            {
                // Session has no encoder, but check if it's ok to start
                if ( EncodingPipeline.canRecord( session.sessionId ) )
                {
                    session.encoder = EncodingPipeline.forSession( session.sessionId );
                    if ( session.encoder != null )
                    {
                        EncodingPipeline encoder = session.encoder;
                        // The net effect of these checks is that encoder.session ends up pointing
                        // to this session, whatever it held before.
                        if ( encoder.session != null )
                        {
                            encoder.session = null;
                        }
                        if ( session != null )
                        {
                            if ( encoder.session == null )
                            {
                                encoder.session = session;
                            }
                        }
                        session.encoder.attachSession( session );
                        // Setup recording session restrictions
                        session.encoder.maxRecordBlockTime = GalveraNativeBridge.getLong( "continuous-max-record-block-time",
                                                                                            0 );
                        session.encoder.maxItemsPerSession = GalveraNativeBridge.getInt( "continuous-max-items-per-session",
                                                                                           0 );
                    }
                }
            }

            if ( session.state == SessionState.OPEN || session.state == SessionState.STOPPED )
            {
                if ( session.encoder != null )
                {
                    session.encoder.itemType = ItemType.SCREEN;
                    session.encoder.prepare();
                    // Start the encoder worker thread if it does not exist yet
                    if ( session.encoder.worker == null )
                    {
                        session.encoder.worker = new EncodingWorker( session.encoder, session.encoder );
                        if ( session.encoder.workerThread == null )
                        {
                            session.encoder.workerThread = new Thread( session.encoder.worker );
                        }
                        session.encoder.worker.state = WorkerState.RUNNING;
                        session.encoder.workerThread.start();
                    }
                    // These flags are set last; recording set to true is what lets nextFrame and
                    // markFrame start accepting frames.
                    session.encoder.paused = false;
                    session.encoder.recording = true;
                    session.state = SessionState.RECORDING;
                }
                else
                {
                    DeviceLog.error( "Encoder is NULL" );
                }
            }
            else
            {
                DeviceLog.info( "Can't start recording while session status is " + session.state.name().toLowerCase() );
            }
        }
    }

    /**
     * Any state other than RECORDING is ignored, so repeated stop calls are harmless.
     */
    public static void onGalveraRecordingStopped()
    {
        final Session session = SessionManager.getSession();

        if ( session != null && session.state == SessionState.RECORDING )
        {
            session.stopRecording();
        }
    }

    /**
     * Tracker listeners are always notified on the main thread; when called from another thread,
     * the notice is posted and arrives after this method returns.
     */
    public static void onGalveraThumbnailReadyAtTextureId( final int textureName,
                                                             final int yuvTexture )
    {
        if ( !isOnMainThread() )
        {
            new Handler( Looper.getMainLooper() ).post( new Runnable() {
                @Override
                public void run()
                {
                    GalveraActivityTracker.notifyListener( TrackerEvent.THUMBNAIL_READY,
                                                             textureName,
                                                             yuvTexture );
                }
            } );
        }
        else
        {
            GalveraActivityTracker.notifyListener( TrackerEvent.THUMBNAIL_READY,
                                                     textureName,
                                                     yuvTexture );
        }
    }

    public static void openSession()
    {
        SessionManager.open();
    }

    /**
     * Mirrors createLink. When posted, frame callbacks keep firing until the main thread runs the
     * stop.
     */
    public static void releaseLink()
    {
        // Choreographer frame callbacks are removed on the Android main thread,
        // so the command is posted to the main thread looper when needed.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
        {
            if ( !isOnMainThread() )
            {
                new Handler( Looper.getMainLooper() ).post( new Runnable() {
                    @Override
                    public void run()
                    {
                        stopFrameCallbacks();
                    }
                } );
            }
            else
            {
                stopFrameCallbacks();
            }
        }
    }

    /**
     * Acts on the EGL context current on the calling thread, so it must be called on the GL thread
     * that owns it. Contexts that EglContextUtil does not know, including EGL_NO_CONTEXT, are left
     * alone.
     */
    public static void releaseSurface()
    {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 )
        {
            final EGLContext currentContext = EGL14.eglGetCurrentContext();
            if ( EglContextUtil.find( currentContext ) != null )
            {
                EglContextUtil.release( currentContext );
            }
        }
    }

    /**
     * Unlike the setters, this does not lock the store, and any exception from the map is
     * swallowed.
     */
    public static void removeKey( final String key )
    {
        final KeyValueStore store = GalveraNativeBridge.dataStore;
        try
        {
            if ( store.map.containsKey( key ) )
            {
                store.map.remove( key );
            }
        }
        catch ( final Exception e )
        {
        }
    }

    /**
     * Setters write under the store's lock and neither notify listeners nor call native code; that
     * only happens through storeKeyChangedEvent.
     */
    public static void setBoolean( final String key,
                                   final boolean value )
    {
        final KeyValueStore store = GalveraNativeBridge.dataStore;
        synchronized ( store )
        {
            store.put( key, value );
        }
    }

    public static void setBooleanArray( final String key,
                                        final boolean[] value )
    {
        final KeyValueStore store = GalveraNativeBridge.dataStore;
        // Array, buffer and object setters ignore null, so passing null leaves an existing entry
        // in place; removeKey is the way to clear one.
        if ( value != null )
        {
            synchronized ( store )
            {
                store.put( key, value );
            }
        }
    }

    public static void setByteBuffer( final String key,
                                      final ByteBuffer buffer )
    {
        final KeyValueStore store = GalveraNativeBridge.dataStore;
        if ( buffer != null )
        {
            synchronized ( store )
            {
                store.put( key, buffer );
            }
        }
    }

    public static void setFloat( final String key,
                                 final float value )
    {
        final KeyValueStore store = GalveraNativeBridge.dataStore;
        synchronized ( store )
        {
            store.put( key, value );
        }
    }

    public static void setFloatArray( final String key,
                                      final float[] value )
    {
        final KeyValueStore store = GalveraNativeBridge.dataStore;
        if ( value != null )
        {
            synchronized ( store )
            {
                store.put( key, value );
            }
        }
    }

    public static void setInt( final String key,
                               final int value )
    {
        final KeyValueStore store = GalveraNativeBridge.dataStore;
        synchronized ( store )
        {
            store.put( key, value );
        }
    }

    public static void setIntArray( final String key,
                                    final int[] value )
    {
        final KeyValueStore store = GalveraNativeBridge.dataStore;
        if ( value != null )
        {
            synchronized ( store )
            {
                store.put( key, value );
            }
        }
    }

    public static void setLong( final String key,
                                final long value )
    {
        final KeyValueStore store = GalveraNativeBridge.dataStore;
        synchronized ( store )
        {
            store.put( key, value );
        }
    }

    public static void setLongArray( final String key,
                                     final long[] value )
    {
        final KeyValueStore store = GalveraNativeBridge.dataStore;
        if ( value != null )
        {
            synchronized ( store )
            {
                store.put( key, value );
            }
        }
    }

    public static void setObject( final String key,
                                  final Object value )
    {
        final KeyValueStore store = GalveraNativeBridge.dataStore;
        if ( value != null )
        {
            synchronized ( store )
            {
                store.put( key, value );
            }
        }
    }

    public static void setObjectArray( final String key,
                                       final Object[] value )
    {
        final KeyValueStore store = GalveraNativeBridge.dataStore;
        if ( value != null )
        {
            synchronized ( store )
            {
                store.put( key, value );
            }
        }
    }

    public static void setString( final String key,
                                  final String value )
    {
        final KeyValueStore store = GalveraNativeBridge.dataStore;
        synchronized ( store )
        {
            // No null check is made here, so a null string is passed on to the store as is.
            store.put( key, value );
        }
    }

    public static void setStringArray( final String key,
                                       final String[] value )
    {
        final KeyValueStore store = GalveraNativeBridge.dataStore;
        if ( value != null )
        {
            synchronized ( store )
            {
                store.put( key, value );
            }
        }
    }

    /**
     * Native code is told about the change while support is SUPPORTED or PENDING, which is looser
     * than the call wrappers. Java listeners are notified in every support state, after the native
     * call, on the caller's thread.
     */
    public static void storeKeyChangedEvent( final String key,
                                             final Object value )
    {
        if ( DeviceInfo.supportState == DeviceSupportState.SUPPORTED
          || DeviceInfo.supportState == DeviceSupportState.PENDING )
        {
            storeKeyChangedEventNative( key, value );
        }

        final ArrayList< GalveraNativeBridge.KeyChangeListener > listeners = keyChangeListeners;
        if ( listeners != null )
        {
            // The live list is iterated, so a listener must not register another listener from
            // inside onKeyChanged, or ArrayList's iterator throws ConcurrentModificationException.
            for ( final KeyChangeListener listener : listeners )
            {
                if ( listener != null )
                {
                    listener.onKeyChanged( key, value );
                }
            }
        }
    }

    public static native void storeKeyChangedEventNative( String key,
                                                           Object value );

    /**
     * Implemented by code that wants storeKeyChangedEvent callbacks and registered once through
     * addKeyChangeListener.
     */
    public interface KeyChangeListener
    {
        /**
         * Listener for native key value store change events
         * @param key
         * @param value
         */
        public void onKeyChanged( final String key,
                                  final Object value );
    };
}
