package app.sdk.faceid.registry;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps weak references to the SDK's live activities; destroyed ones are dropped on register.
 */
public class ActivityRegistry {
    private static ActivityRegistry instance;
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized ActivityRegistry getInstance() {
        if (instance == null) {
            instance = new ActivityRegistry();
        }
        return instance;
    }

    public synchronized void register(Activity activity) {
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity a = it.next().get();
            if (a == null || a.isFinishing()) {
                it.remove();
            }
        }
        activities.add(new WeakReference<>(activity));
    }
}
