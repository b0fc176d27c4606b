/*
 * Process-wide helper that posts Runnables to the main thread through a Handler on the main
 * Looper.
 */
package co.belrabex.onboard.threading;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor {

    private Handler handler;

    private MainThreadExecutor() {
        handler = new Handler(Looper.getMainLooper());
    }

    private static MainThreadExecutor instance;

    synchronized public static MainThreadExecutor getInstance() {
        if (instance == null) {
            instance = new MainThreadExecutor();
        }
        return instance;
    }

    /**
     * Queues r to run later on the main thread, in posting order, even when called from the main
     * thread.
     */
    public void post(Runnable r) {
        handler.post(r);
    }
}
