/*
 * Decides whether the main thread is idle enough for a result to be handed over.
 */
package app.device;

import android.os.Build;
import android.os.Looper;

/**
 * Tells whether results can be delivered now.
 */
public class DeviceCheck {
    /**
     * True when the main thread has no message due, so pending UI work (hiding the progress, the
     * capture screen's own updates) has run before a result is handed to the client.
     */
    public static boolean isReady() {
        // Looper.getQueue exists only from API 23 (M), so older devices always count as ready.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Looper.getMainLooper().getQueue().isIdle();
    }
}
