/*
 * A process-wide singleton, created on first use, holds the latest registered activity weakly, so
 * it never keeps that activity alive; each register replaces the previous one.
 */
package app.sdk.faceid.registry;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps a weak reference to the SDK's latest activity.
 */
public class ActivityRegistry {
    private static ActivityRegistry instance;
    private WeakReference<Activity> current;

    /**
     * Synchronized, so first calls made at the same time still get one shared instance.
     */
    public static synchronized ActivityRegistry getInstance() {
        if (instance == null) {
            instance = new ActivityRegistry();
        }
        return instance;
    }

    public synchronized void register(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
