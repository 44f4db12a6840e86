/*
 * A single shared instance. The volatile mRecording flag is the only state shared between the
 * caller's thread and the recording thread; being volatile lets the loop see stopRecording.
 * startRecording does nothing while a session runs. Each session owns its AudioRecord, which its
 * own thread stops and releases after the loop.
 */
package com.dalradex.netdevsdk.demo;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

/**
 * Records the microphone (mono, 8000 Hz, 16-bit PCM) on a thread of its own and hands each
 * buffer to the listener, until stopRecording.
 */
public class AudioRecordManager {
    private static final String TAG = "AudioRecordManager";
    private static final int SAMPLE_RATE = 8000;
    private static final AudioRecordManager INSTANCE = new AudioRecordManager();

    private volatile boolean mRecording;

    public static AudioRecordManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startRecording(final OnAudioRecordListener listener) {
        if (mRecording) {
            return;
        }
        // The minimum size in bytes for these settings. It sizes both AudioRecord's internal
        // buffer and the read buffer.
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // A record that failed to initialise is released before returning, and mRecording stays
        // false, so a later call may try again.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.w(TAG, "microphone unavailable");
            record.release();
            return;
        }
        // Set before the thread starts, so the loop's first check already sees it.
        mRecording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                record.startRecording();
                while (mRecording) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        // The same array is passed each time and overwritten on the next read, so
                        // a listener that keeps data must copy the first read bytes.
                        listener.onVoiceRecord(buffer, read);
                    }
                    // Without a microphone signal read gives nothing at once; wait instead of spinning.
                    if (read <= 0) {
                        SystemClock.sleep(20);
                    }
                }
                // This runs on the recording thread after the loop, so the microphone may still be
                // held when stopRecording returns.
                record.stop();
                record.release();
            }
        }, TAG).start();
    }

    public synchronized void stopRecording() {
        // Only clears the flag; it does not wait for the recording thread to finish.
        mRecording = false;
    }

    public interface OnAudioRecordListener {
        void onVoiceRecord(byte[] buffer, int bufferSize);
    }
}
