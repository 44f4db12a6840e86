/*
 * Runs submitted callbacks on one shared background thread, one at a time in the order submitted.
 */
package com.dalradex.egsapp.ext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
    //单独线程池（不阻塞）
    private static final ExecutorService singlePool = Executors.newSingleThreadExecutor();

    /**
     * Returns at once; the callback runs later on the pool's single thread.
     */
    public static void executeSingleWork(final ExecuteCallBack executeCallBack) {
        //线程池
        singlePool.execute(new Runnable() {
            @Override
            public void run() {
                executeCallBack.execute();
            }
        });
    }

    public interface ExecuteCallBack {
        void execute();
    }

}
