/*
 * Keeps one pipeline per session id in a static map and runs one recording file at a time. prepare
 * opens the muxer and two encoders, callers feed the tracks, and the EncodingWorker drains them
 * into the muxer under lock. stop ends input; when every fed track has finished, the worker calls
 * finishItem, which closes the file and, if recording is still true, prepares the next one.
 * canRecord must run first, because forSession only returns pipelines that canRecord created.
 */
package com.galvera.Galvera.encoding;

import android.media.MediaMuxer;
import android.os.Build;

import com.galvera.Galvera.communication.GalveraNativeBridge;
import com.galvera.Galvera.core.session.ItemType;
import com.galvera.Galvera.core.session.Session;
import com.galvera.Galvera.core.session.SessionManager;
import com.galvera.Galvera.device.DeviceLog;
import com.galvera.Galvera.util.FileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A session's encoders and the muxer writing them to the session's current file. With
 * maxRecordBlockTime set, the recording is cut into files of that length, and with
 * maxItemsPerSession only the latest files are kept.
 */
public final class EncodingPipeline {
    /**
     * Keyed by session id; entries are added by canRecord and removed only by releaseIdle.
     */
    private static final Map<String, EncodingPipeline> pipelines = new HashMap<String, EncodingPipeline>();

    /**
     * Guards tracks, muxer and muxerStarted; the worker holds it for each drain pass, so prepare
     * and releaseTracks never run mid-drain.
     */
    public final Object lock = new Object();
    public Session session;
    public long maxRecordBlockTime;
    public int maxItemsPerSession;
    public ItemType itemType;
    public volatile boolean paused;
    /**
     * Read by the worker to decide whether to send end of stream and whether finishItem starts a
     * new file.
     */
    public volatile boolean recording;
    /** Two slots for the pipeline's whole life, so that the frame thread always finds an index. */
    public final List<EncodingTrack> tracks = new ArrayList<EncodingTrack>(Arrays.asList(null, null));
    public EncodingWorker worker;
    public Thread workerThread;
    /**
     * Null between files and whenever MediaMuxer construction failed.
     */
    MediaMuxer muxer;
    /**
     * Set by the worker once every fed track has its format; reset when the file is closed.
     */
    boolean muxerStarted;

    public static synchronized EncodingPipeline forSession(String sessionId) {
        return pipelines.get(sessionId);
    }

    /**
     * Whether this device can encode; if so the session gets its pipeline.
     */
    public static synchronized boolean canRecord(String sessionId) {
        // MediaMuxer exists from API 18, so older devices get false and no pipeline.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }
        if (!pipelines.containsKey(sessionId)) {
            pipelines.put(sessionId, new EncodingPipeline());
        }
        return true;
    }

    static synchronized void releaseIdle() {
        // Iterates over a copy of the keys so entries can be removed inside the loop.
        for (String id : new ArrayList<String>(pipelines.keySet())) {
            EncodingPipeline pipeline = pipelines.get(id);
            if (!pipeline.recording) {
                pipeline.shutdown();
                pipelines.remove(id);
                // Clears the session's reference only if it still points to this pipeline, not to
                // a newer one.
                if (pipeline.session != null && pipeline.session.encoder == pipeline) {
                    pipeline.session.encoder = null;
                }
            }
        }
    }

    public void attachSession(Session session) {
        this.session = session;
    }

    /**
     * Starts a new file of itemType in the session with fresh encoders.
     */
    public void prepare() {
        synchronized (lock) {
            // Any previous file is closed first, which is also how a cut starts the next file.
            releaseTracks();
            List<String> files = session.getFiles(itemType);
            // Example: a limit of 3 with 3 files deletes one, leaving 2, and the new file makes 3
            // again; a limit of 0 or less keeps all files. Each pass removes one entry, so the
            // loop ends.
            while (maxItemsPerSession > 0 && files.size() >= maxItemsPerSession) {
                FileUtils.delete(files.remove(0));
                // One CLEANED change per deleted file.
                SessionManager.notifyListeners(SessionManager.CLEANED, session);
            }
            String path = session.getItemPath(itemType);
            try {
                // On failure muxer stays null, so both slots below end up null and nothing is
                // written for this file.
                muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (Exception e) {
                DeviceLog.error("Could not prepare encoding: " + e);
            }
            // The native library addresses tracks by index: one that cannot encode stays empty.
            for (int i = 0; i < 2; i++) {
                EncodingTrack track = new EncodingTrack(this);
                boolean usable = muxer != null && track.configure(i);
                if (usable) {
                    track.start();
                }
                // The slot is always overwritten, so a track that failed to configure, and was
                // released by configure itself, never leaves a stale encoder behind.
                tracks.set(i, usable ? track : null);
            }
            // Cleared inside the lock, after both slots hold their new value.
            GalveraNativeBridge.setBoolean("muxer-changing", false);
        }
        // A cut at maxRecordBlockTime goes on with the same recording.
        if (!recording) {
            SessionManager.notifyListeners(SessionManager.STARTED, session);
        }
    }

    /**
     * Ends the input of every track; the worker closes the file once the encoders are drained.
     */
    public void stop() {
        // recording goes false first, so even if an audio track has no free input buffer here, the
        // worker sends its end of stream on a later pass.
        synchronized (lock) {
            recording = false;
            for (EncodingTrack track : tracks) {
                if (track != null) {
                    track.signalEndOfStream();
                }
            }
        }
    }

    /**
     * Waits, a few seconds at most, until the worker has completed the file of a stopped
     * recording.
     */
    public void awaitFile() throws InterruptedException {
        // Example: 500 passes of 10 ms give 5 s at most; it returns at once when nothing was fed
        // or a new recording has set recording again.
        for (int i = 0; i < 500 && !recording && writing(); i++) {
            Thread.sleep(10);
        }
    }

    /** Whether a track has taken frames for the current file; finishItem clears them. */
    private boolean writing() {
        synchronized (lock) {
            for (EncodingTrack track : tracks) {
                if (track != null && track.lastTime != -1) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Called by the worker when every track that got frames has ended: the file is complete.
     * While still recording (a cut at maxRecordBlockTime) the next file starts.
     */
    void finishItem() {
        // When called from the worker, lock is already held; prepare takes it again, which Java
        // monitors allow.
        releaseTracks();
        if (recording) {
            prepare();
        }
    }

    private void releaseTracks() {
        if (muxer != null) {
            try {
                // MediaMuxer.stop throws when start was never called, so it runs only after start;
                // release runs even when stop failed.
                if (muxerStarted) {
                    muxer.stop();
                }
            } catch (Exception e) {
                DeviceLog.warn("Could not finish recording file: " + e);
            }
            muxer.release();
            muxer = null;
        }
        muxerStarted = false;
        for (EncodingTrack track : tracks) {
            if (track != null) {
                track.stop();
                track.release();
            }
        }
        // Sets both slots to null without changing the list size, keeping indices 0 and 1 valid.
        Collections.fill(tracks, null);
    }

    private void shutdown() {
        // The worker loop sees STOPPED at its next check and exits; the thread is not joined here.
        if (worker != null) {
            worker.state = WorkerState.STOPPED;
        }
        synchronized (lock) {
            releaseTracks();
        }
    }
}
