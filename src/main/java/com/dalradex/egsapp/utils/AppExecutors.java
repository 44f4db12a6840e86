package com.dalradex.egsapp.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Executors for work off the main thread.
 */
public class AppExecutors {
    private final Executor mDiskIO = Executors.newSingleThreadExecutor();

    public Executor diskIO() {
        return mDiskIO;
    }
}
