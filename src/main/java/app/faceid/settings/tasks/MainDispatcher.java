/*
 * Lets any thread run code on the main thread through one shared Handler.
 */
package app.faceid.settings.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main (UI) thread.
 */
public class MainDispatcher {
    private static MainDispatcher instance;
    /**
     * Bound to the main Looper when the instance is built, so posted tasks run on the UI thread in
     * posting order, whichever thread calls post.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized MainDispatcher getInstance() {
        if (instance == null) {
            instance = new MainDispatcher();
        }
        return instance;
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
