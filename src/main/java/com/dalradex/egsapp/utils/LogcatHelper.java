/*
 * A single instance per process owns at most one daemon thread. That thread runs logcat for this
 * process's id and appends the output to the file, flushing after each chunk. start creates the
 * thread once; later calls return at once, even after the thread has ended. The file is opened in
 * append mode, so earlier runs' output stays.
 */
package com.dalradex.egsapp.utils;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies this process's log to files/log/logcat.txt on a background thread, for as long as the
 * process runs. Where the system has no logcat program, it logs that and stops.
 */
public class LogcatHelper {
    private static final String TAG = "LogcatHelper";
    /**
     * Made on the first getInstance call; the contexts passed on later calls are ignored.
     */
    private static LogcatHelper sInstance;
    private final File mLogFile;
    private Thread mThread;

    private LogcatHelper(Context context) {
        File dir = new File(context.getFilesDir(), "log");
        // The result is ignored. If the folder cannot be made, opening the file throws later and
        // the copy stops with a warning.
        dir.mkdirs();
        mLogFile = new File(dir, "logcat.txt");
    }

    public static synchronized LogcatHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LogcatHelper(context);
        }
        return sInstance;
    }

    public synchronized void start() {
        if (mThread != null) {
            return;
        }
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                copyLog();
            }
        }, TAG);
        // As a daemon, the thread does not keep the process from exiting.
        mThread.setDaemon(true);
        mThread.start();
    }

    private void copyLog() {
        java.lang.Process logcat;
        try {
            // --pid limits output to this process, and -v time prefixes each line with its time.
            logcat = Runtime.getRuntime().exec(new String[]{
                    "logcat", "-v", "time", "--pid=" + Process.myPid()});
        } catch (IOException e) {
            Log.w(TAG, "no logcat on this system, the log is not copied: " + e.getMessage());
            return;
        }
        try {
            InputStream in = logcat.getInputStream();
            OutputStream out = new FileOutputStream(mLogFile, true);
            try {
                byte[] buffer = new byte[4096];
                int read;
                // read returns -1 once logcat's output ends, which ends the loop.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                    // Flushing each chunk keeps the file current if the process is killed.
                    out.flush();
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "log copy stopped: " + e.getMessage());
        }
    }
}
