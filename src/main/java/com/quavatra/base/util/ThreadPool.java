/*
 * Runs tasks on one shared cached thread pool, which reuses idle threads and creates new ones as
 * needed.
 */
package com.quavatra.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
