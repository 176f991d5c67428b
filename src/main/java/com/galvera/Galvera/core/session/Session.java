/*
 * Tracks one recording: its state, its metadata and the paths of its files grouped by ItemType,
 * along with its encoder and an upload session created through UploadManager. getItemPath hands
 * out new paths under sessions/<id> in the data directory, numbered by one counter shared by all
 * types. stopRecording and close stop the encoder, save, and report to SessionManager; save writes
 * toJson only when persist is set, and the JSON constructor reads that shape back. getFilePath
 * waits for the encoder on a worker thread and returns, on the main thread, the single part or a
 * MediaMuxer merge of all parts.
 */
package com.galvera.Galvera.core.session;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;

import com.galvera.Galvera.communication.upload.UploadManager;
import com.galvera.Galvera.communication.upload.UploadSession;
import com.galvera.Galvera.config.Config;
import com.galvera.Galvera.encoding.EncodingPipeline;
import com.galvera.Galvera.util.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One recording: its files by type (under the data directory, sessions/<id>), metadata, encoder
 * and upload.
 */
public final class Session {
    public final String sessionId;
    /**
     * Starts OPEN; stopRecording sets STOPPED, and close calls stopRecording only in the RECORDING
     * state.
     */
    public SessionState state = SessionState.OPEN;
    /**
     * Decides whether save writes session.json or deletes it.
     */
    public boolean persist;
    public JSONObject clientMetadata = new JSONObject();
    public JSONObject developerMetadata = new JSONObject();
    /**
     * Each list is created on demand by getFiles. A type gets a key as soon as getFiles is called
     * for it, even if its list stays empty.
     */
    public final Map<ItemType, List<String>> fileMap = new HashMap<ItemType, List<String>>();
    public EncodingPipeline encoder;
    public UploadSession uploadSession;
    /**
     * Counts from 0 within this object and is never reset, so file names differ across types:
     * screen_0.mp4, camera_1.mp4, screen_2.mp4.
     */
    private int itemCount;

    Session(String sessionId) {
        this.sessionId = sessionId;
        // Every session, restored ones included, gets a fresh upload session here; the JSON
        // constructor then loads the saved upload state into it.
        uploadSession = UploadManager.createSession(this);
    }

    /**
     * A session saved by an earlier run (see toJson); it is no longer recording.
     */
    Session(JSONObject saved) throws JSONException {
        // A missing "id", "client_metadata", "developer_metadata", "files" or "upload" throws
        // JSONException, while a type without a list is simply skipped.
        this(saved.getString("id"));
        // A restored session is always STOPPED, whatever its saved "state" says, and persist is
        // true because save writes only persisted sessions.
        state = SessionState.STOPPED;
        persist = true;
        clientMetadata = saved.getJSONObject("client_metadata");
        developerMetadata = saved.getJSONObject("developer_metadata");
        JSONObject files = saved.getJSONObject("files");
        for (ItemType type : ItemType.values()) {
            JSONArray paths = files.optJSONArray(type.identifier);
            for (int i = 0; paths != null && i < paths.length(); i++) {
                getFiles(type).add(paths.getString(i));
            }
        }
        uploadSession.fromJson(saved.getJSONObject("upload"));
    }

    public synchronized List<String> getFiles(ItemType type) {
        List<String> files = fileMap.get(type);
        if (files == null) {
            files = new ArrayList<String>();
            fileMap.put(type, files);
        }
        return files;
    }

    /**
     * Adds a new file of the type to the session and returns its path; null without a data
     * directory.
     */
    public String getItemPath(ItemType type) {
        // Without a data directory, no path is made, the counter does not move and no listener is
        // told.
        String data = FileUtils.getDataDirectory();
        if (data == null) {
            return null;
        }
        File dir = new File(data, "sessions/" + sessionId);
        // The result of mkdirs is not checked, so the path is recorded even if the folder could
        // not be made.
        dir.mkdirs();
        String path;
        synchronized (this) {
            List<String> files = getFiles(type);
            // The counter increments under the lock, so two threads never get the same number:
            // MICROPHONE with counter 4 gives microphone_4.m4a.
            path = new File(dir, type.identifier + "_" + itemCount++ + type.extension).getPath();
            files.add(path);
        }
        // Listeners are told after the lock is released.
        SessionManager.notifyListeners(SessionManager.UPDATED, this);
        return path;
    }

    /**
     * The trimmed screen recording if there is one, else the screen recording, else null.
     */
    public ItemType getVideoType() {
        if (getFiles(ItemType.SCREEN_TRIMMED).size() > 0) {
            return ItemType.SCREEN_TRIMMED;
        }
        return getFiles(ItemType.SCREEN).size() > 0 ? ItemType.SCREEN : null;
    }

    public void stopRecording() {
        // The encoder is stopped before the state changes, so the saved JSON and the STOPPED
        // notice come after encoding has ended.
        if (encoder != null) {
            encoder.stop();
        }
        state = SessionState.STOPPED;
        // Saving happens before the notice, so listeners find session.json already written or
        // removed.
        save();
        SessionManager.notifyListeners(SessionManager.STOPPED, this);
    }

    public void close() {
        if (state == SessionState.RECORDING) {
            stopRecording();
        }
        // SessionManager hears of the close in every state, not only after a recording.
        SessionManager.onClosed(this);
    }

    /**
     * A persisted session is written to session.json in its folder; otherwise that file goes.
     */
    public void save() {
        String data = FileUtils.getDataDirectory();
        if (data == null) {
            return;
        }
        File file = new File(data, "sessions/" + sessionId + "/session.json");
        if (!persist) {
            // Turning persist off and saving deletes an earlier session.json; the media files in
            // the folder stay.
            file.delete();
            return;
        }
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(toJson().toString());
        } catch (Exception e) {
            // the session stays in memory only
        }
    }

    public synchronized JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", sessionId);
            // The lowercased enum name, such as "stopped", is written, though the JSON constructor
            // does not read it back.
            json.put("state", state.name().toLowerCase());
            json.put("persist", persist);
            json.put("client_metadata", clientMetadata);
            json.put("developer_metadata", developerMetadata);
            JSONObject files = new JSONObject();
            for (Map.Entry<ItemType, List<String>> entry : fileMap.entrySet()) {
                // Every type that has a list, even an empty one, is written under its identifier,
                // the key the JSON constructor reads back with optJSONArray.
                files.put(entry.getKey().identifier, new JSONArray(entry.getValue()));
            }
            json.put("files", files);
            json.put("upload", uploadSession.toJson());
        } catch (JSONException e) {
            // all values are plain JSON
        }
        return json;
    }

    /**
     * One file holding all recorded parts of the type, in order, reported on the main thread.
     */
    public void getFilePath(final ItemType type, final SessionListener listener) {
        // The copy is taken on the calling thread, so parts added after this call are left out.
        final List<String> parts = new ArrayList<String>(getFiles(type));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                Exception error = null;
                try {
                    if (encoder != null) {
                        // The wait happens on this worker thread, so the main thread is not
                        // blocked while the encoder finishes.
                        encoder.awaitFile();
                    }
                    if (parts.isEmpty()) {
                        throw new FileNotFoundException("No " + type.identifier + " in session " + sessionId);
                    }
                    // A single part is returned as it is, with no copy; two or more are merged
                    // into a new file.
                    path = parts.size() == 1 ? parts.get(0) : merge(type, parts);
                } catch (Exception e) {
                    error = e;
                }
                final String result = path;
                final Exception failure = error;
                Config.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            listener.onFileFailed(type, failure);
                        } else {
                            listener.onFileReady(type, result);
                        }
                    }
                });
            }
        }, "GalveraSessionFile").start();
    }

    /**
     * Appends the parts with MediaMuxer, each part's samples shifted past the previous ones.
     */
    private String merge(ItemType type, List<String> parts) throws Exception {
        // The merged file sits beside the first part, e.g. screen_merged.mp4; a later merge of the
        // same type writes over it.
        String path = new File(new File(parts.get(0)).getParentFile(), type.identifier + "_merged" + type.extension).getPath();
        MediaMuxer muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // One 1 MiB buffer is cleared and reused for every sample.
        ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int[] muxerTracks = null;
        long offset = 0;
        try {
            for (String part : parts) {
                MediaExtractor extractor = new MediaExtractor();
                extractor.setDataSource(part);
                // Tracks come from the first part's formats only, and the muxer is started once,
                // because MediaMuxer refuses addTrack after start.
                if (muxerTracks == null) {
                    muxerTracks = new int[extractor.getTrackCount()];
                    for (int i = 0; i < muxerTracks.length; i++) {
                        muxerTracks[i] = muxer.addTrack(extractor.getTrackFormat(i));
                    }
                    muxer.start();
                }
                long last = 0;
                // Only the track indices that both this part and the muxer have are selected; each
                // sample goes to the muxer track with the same index.
                for (int i = 0; i < Math.min(muxerTracks.length, extractor.getTrackCount()); i++) {
                    extractor.selectTrack(i);
                }
                // readSampleData returns -1 once the selected tracks are exhausted, which ends the
                // loop; otherwise info.size takes the number of bytes read.
                while ((info.size = extractor.readSampleData(buffer.clear(), 0)) >= 0) {
                    int track = extractor.getSampleTrackIndex();
                    info.offset = 0;
                    // Timestamps are shifted by the length written so far: if the first part's
                    // last sample is at 4,000,000 µs, a second part's sample at 0 is written at
                    // 4,000,001.
                    info.presentationTimeUs = offset + extractor.getSampleTime();
                    info.flags = extractor.getSampleFlags();
                    last = Math.max(last, info.presentationTimeUs);
                    muxer.writeSampleData(muxerTracks[track], buffer, info);
                    extractor.advance();
                }
                extractor.release();
                // The +1 keeps the next part's first sample strictly after this part's last one.
                offset = last + 1;
            }
        } finally {
            if (muxerTracks != null) {
                // stop is called only once the muxer has started, since stopping an unstarted
                // MediaMuxer throws IllegalStateException; release always runs.
                muxer.stop();
            }
            muxer.release();
        }
        return path;
    }
}
