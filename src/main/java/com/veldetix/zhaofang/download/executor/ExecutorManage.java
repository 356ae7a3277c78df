/*
 * Lazily builds one shared holder of a five-thread pool for background work and a Handler for
 * posting work back.
 */
package com.veldetix.zhaofang.download.executor;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorManage {
    public ExecutorService executorService;
    public final Handler handler;
    private static  ExecutorManage instance = null;

    private ExecutorManage() {
       executorService= Executors.newFixedThreadPool(5);
        // The Handler binds to the looper of whichever thread first calls getInstance, so that
        // first call belongs on the main thread.
        handler = new Handler();
    }

    public static ExecutorManage getInstance() {
        if (instance == null) {
            instance = new ExecutorManage();
        }
        return instance;
    }

}
