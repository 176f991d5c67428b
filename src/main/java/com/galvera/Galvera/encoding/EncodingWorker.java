/*
 * Runs on the pipeline's worker thread, polling every encoder of the current file and writing
 * their output to the muxer, with pipeline.lock held for each pass. It adds each fed track's
 * format and starts the muxer once every fed track has one. When every fed track has finished, it
 * calls finishItem to close the file. state must be set to RUNNING before run starts, since the
 * default STOPPED ends the loop at once.
 */
package com.galvera.Galvera.encoding;

import android.media.MediaCodec;

import com.galvera.Galvera.device.DeviceLog;

import java.nio.ByteBuffer;

/**
 * Drains the pipeline's encoders into its muxer while RUNNING. The muxer starts once every track
 * that has received frames has its output format; a track fed later is left out of that file.
 */
public final class EncodingWorker implements Runnable {
    final Object lockOwner;
    final EncodingPipeline pipeline;
    public volatile WorkerState state = WorkerState.STOPPED;

    public EncodingWorker(EncodingPipeline lockOwner, EncodingPipeline pipeline) {
        this.lockOwner = lockOwner;
        this.pipeline = pipeline;
    }

    @Override
    public void run() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (state == WorkerState.RUNNING) {
            boolean wrote = false;
            synchronized (pipeline.lock) {
                // tracks always has two slots, so this starts true; a track that never got a frame
                // neither sets anyFed nor holds back allEnded.
                boolean allEnded = !pipeline.tracks.isEmpty();
                boolean anyFed = false;
                for (EncodingTrack track : pipeline.tracks) {
                    if (track == null) {
                        continue;
                    }
                    if (track.codec != null && !track.finished) {
                        try {
                            // stop() finds no free input buffer while the encoder is full
                            if (!pipeline.recording && track.lastTime != -1) {
                                track.signalEndOfStream();
                            }
                            wrote |= drain(track, info);
                        } catch (RuntimeException e) {
                            DeviceLog.error("Encoder '" + track.name + "' failed: " + e);
                            // A failed encoder counts as finished, so it cannot stop the file from
                            // completing.
                            track.finished = true;
                        }
                    }
                    if (track.lastTime != -1) {
                        anyFed = true;
                        allEnded &= track.finished;
                    }
                }
                if (anyFed && !pipeline.muxerStarted && pipeline.muxer != null) {
                    startMuxerWhenReady();
                }
                // Example: video fed and finished while audio was never fed makes anyFed and
                // allEnded true, so the file is closed.
                if (anyFed && allEnded) {
                    pipeline.finishItem();
                }
            }
            if (!wrote) {
                try {
                    // Sleeps only after a pass that moved no buffer: 10 ms while recording, 100 ms
                    // while draining after stop.
                    Thread.sleep(pipeline.recording ? 10 : 100);
                } catch (InterruptedException e) {
                    // An interrupt ends the loop.
                    state = WorkerState.STOPPED;
                }
            }
        }
    }

    private boolean drain(EncodingTrack track, MediaCodec.BufferInfo info) {
        int index = track.codec.dequeueOutputBuffer(info, 0);
        // addTrack is only allowed before the muxer starts, so a later format change is not added.
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            if (!pipeline.muxerStarted) {
                track.muxerTrack = pipeline.muxer.addTrack(track.codec.getOutputFormat());
            }
            return true;
        }
        if (index < 0) {
            return false;
        }
        ByteBuffer data = track.codec.getOutputBuffer(index);
        boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
        // Codec config buffers are skipped because the format added to the muxer carries them;
        // data dequeued before the muxer starts is released unwritten.
        if (!config && info.size > 0 && pipeline.muxerStarted && track.muxerTrack >= 0) {
            pipeline.muxer.writeSampleData(track.muxerTrack, data, info);
        }
        track.codec.releaseOutputBuffer(index, false);
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            track.finished = true;
        }
        return true;
    }

    private void startMuxerWhenReady() {
        for (EncodingTrack track : pipeline.tracks) {
            // Example: with video and audio both fed and only video's format added, this returns
            // and the next pass tries again.
            if (track != null && track.lastTime != -1 && track.muxerTrack < 0) {
                return;
            }
        }
        pipeline.muxer.start();
        pipeline.muxerStarted = true;
    }
}
