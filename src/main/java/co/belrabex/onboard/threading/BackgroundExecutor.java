/*
 * Provides one process-wide thread pool for running Runnables off the main thread. Work is queued
 * in a shared unbounded queue.
 */
package co.belrabex.onboard.threading;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {

    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();

    /**
     * Because the queue is unbounded, it never fills, so the pool never grows past its 3 core
     * threads. The maximum of 5 and the 120-second keep-alive apply only to threads beyond the
     * core.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 5, 120, keepAliveUnit, workQueue);

    private BackgroundExecutor() { }

    private static volatile BackgroundExecutor instance;

    /**
     * Synchronized, so concurrent first calls create only one pool.
     */
    synchronized public static BackgroundExecutor getInstance() {
        if (instance == null) {
            instance = new BackgroundExecutor();
        }
        return instance;
    }

    public Future<?> submit(Runnable r) {
        return executor.submit(r);
    }

}
