/*
 * Shares one single-thread executor, so background tasks run in the order they were submitted and
 * never two at once.
 */
package app.faceid.settings.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work (image processing) one task at a time on a shared worker thread.
 */
public class TaskRunner {
    private static TaskRunner instance;
    /**
     * A task that blocks holds up every task queued after it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
