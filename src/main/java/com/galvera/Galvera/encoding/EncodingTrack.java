/*
 * Wraps one MediaCodec encoder and the timestamps the worker and pipeline use to decide when a
 * file is complete. configure builds the codec and start runs it. Input arrives through the
 * surface or through getFrame and queueFrame, signalEndOfStream ends it, and stop then release
 * free the codec. A lastTime of -1 means the track has had no frame for this file, which keeps it
 * out of the muxer start and finish checks.
 */
package com.galvera.Galvera.encoding;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.galvera.Galvera.communication.GalveraNativeBridge;
import com.galvera.Galvera.device.DeviceLog;

import java.nio.ByteBuffer;

/**
 * One encoder: track 0 is H.264 video drawn into an input surface, track 1 AAC audio filled
 * through input buffers. Timestamps are in microseconds.
 */
public final class EncodingTrack {
    final Object owner;
    public boolean enabled = true;
    /**
     * Set once end of stream reached the codec; each file gets new tracks, so it starts false
     * again.
     */
    public boolean eosSignaled;
    /**
     * Set by the worker on the end-of-stream output buffer or on an encoder error.
     */
    public boolean finished;
    public long lastTime = -1;
    /**
     * Timestamp of the first frame of this file, in microseconds.
     */
    public long startTime;
    public long timestampOffset;
    public String name;
    /**
     * An input buffer index held between dequeueIndex and its use; -1 when none is held.
     */
    public int pendingIndex = -1;
    MediaCodec codec;
    Surface inputSurface;
    /**
     * Muxer track index, -1 until the worker adds this track's output format.
     */
    int muxerTrack = -1;

    public EncodingTrack(Object owner) {
        this.owner = owner;
    }

    /**
     * Returns false, with the codec already released, when any step fails; the caller then leaves
     * the slot empty.
     */
    public boolean configure(int index) {
        try {
            MediaFormat format;
            if (index == 0) {
                name = "video";
                int width = GalveraNativeBridge.getInt(EncoderConfig.VIDEO_WIDTH, 1280);
                int height = GalveraNativeBridge.getInt(EncoderConfig.VIDEO_HEIGHT, 720);
                int fps = GalveraNativeBridge.getInt(EncoderConfig.TARGET_FPS, 30);
                int motion = GalveraNativeBridge.getInt(EncoderConfig.MOTION_FACTOR, 2);
                format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                // Example: 1280 x 720 at 30 fps with motion 2 gives 1280*720*30*2*0.07 = 3,870,720
                // bits per second. The four ints are multiplied as int before the 0.07 factor, so
                // their product must stay below 2^31.
                format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (width * height * fps * motion * 0.07));
                format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
                // One key frame per second.
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            } else {
                name = "audio";
                format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                        GalveraNativeBridge.getInt(EncoderConfig.AUDIO_SAMPLE_RATE, 44100),
                        GalveraNativeBridge.getInt(EncoderConfig.AUDIO_CHANNELS, 2));
                format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                format.setInteger(MediaFormat.KEY_BIT_RATE, GalveraNativeBridge.getInt(EncoderConfig.AUDIO_BITRATE, 128000));
            }
            codec = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            if (index == 0) {
                // MediaCodec allows createInputSurface only between configure and start, so it is
                // made here and not in start.
                inputSurface = codec.createInputSurface();
            }
            return true;
        } catch (Exception e) {
            // name is set before anything can throw, so the log names the failing track.
            DeviceLog.warn("Could not configure " + name + " encoder: " + e);
            release();
            return false;
        }
    }

    public void start() {
        codec.start();
    }

    public void stop() {
        try {
            // Throws IllegalStateException when the codec was never started; that case is ignored.
            codec.stop();
        } catch (Exception e) {
            // not started
        }
    }

    /**
     * Synchronized with dequeueIndex and getFrame, so a held index is dropped together with the
     * codec it belongs to; a second call does nothing more.
     */
    public synchronized void release() {
        if (codec != null) {
            codec.release();
            codec = null;
            pendingIndex = -1;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }

    /**
     * Makes the video input surface the draw target of the calling thread's EGL context.
     */
    public void createSurface() {
        if (inputSurface != null) {
            EglContextUtil.attach(inputSurface);
        }
    }

    /**
     * The input buffer the next frame goes to, kept until queued; the video track is fed through
     * its surface and always answers 0.
     */
    public synchronized int dequeueIndex() {
        if (inputSurface != null) {
            return 0;
        }
        // A timeout of 0 returns at once, with a negative value when no buffer is free; an index
        // already held is returned again instead of taking a second.
        if (pendingIndex < 0 && codec != null) {
            pendingIndex = codec.dequeueInputBuffer(0);
        }
        return pendingIndex;
    }

    /**
     * Hands a filled input (size bytes) to the encoder; for the video track the frame already is
     * in the surface, and end of stream is signalled there.
     */
    public void queueFrame(int inputIndex, int size, long ptsUs, int flags) {
        // The first frame of the file sets startTime; every frame moves lastTime, which marks the
        // track as fed for the worker and awaitFile.
        if (lastTime == -1) {
            startTime = ptsUs;
        }
        lastTime = ptsUs;
        if (inputSurface != null) {
            // On the surface path, ordinary frames only update the timestamps.
            if ((flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                codec.signalEndOfInputStream();
            }
        } else {
            codec.queueInputBuffer(inputIndex, 0, size, ptsUs, flags);
        }
    }

    /**
     * An empty input buffer for the next audio frame, or null when none is free.
     */
    public synchronized ByteBuffer getFrame() {
        int index = dequeueIndex();
        if (inputSurface != null || index < 0) {
            return null;
        }
        ByteBuffer buffer = codec.getInputBuffer(index);
        // clear resets position and limit so the caller writes from the start of the buffer.
        buffer.clear();
        return buffer;
    }

    /**
     * Ends the input at the last timestamp.
     */
    void signalEndOfStream() {
        // Runs at most once per track; returning without setting eosSignaled lets the worker try
        // again when no input buffer was free.
        if (eosSignaled || codec == null) {
            return;
        }
        if (inputSurface != null) {
            codec.signalEndOfInputStream();
        } else {
            int index = dequeueIndex();
            if (index < 0) {
                return;
            }
            // An empty buffer carrying the end flag, at the last timestamp, or at 0 when the track
            // was never fed.
            codec.queueInputBuffer(index, 0, 0, Math.max(lastTime, 0), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            pendingIndex = -1;
        }
        eosSignaled = true;
    }
}
