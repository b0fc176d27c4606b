/*
 * A lazily created, process-wide singleton that holds capture state shared between components: the
 * result listener, an enabled flag that defaults to true, and an active flag paired with a storage
 * path. LivenessCapture reads the result listener once in its constructor and treats a disabled
 * store as busy.
 */
package app.faceid.state;

import app.faceid.location.FaceCaptureListener;
import app.faceid.core.callback.ConfigListener;

public class ConfigStore {
    static ConfigStore instance;
    FaceCaptureListener resultListener;
    ConfigListener configListener;
    boolean enabled = true;
    boolean active = false;
    String storagePath;

    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public void setResultListener(FaceCaptureListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The active flag and the path are always set together, so the path reflects the last
     * activation call.
     */
    public void setActive(boolean active, String storagePath) {
        this.active = active;
        this.storagePath = storagePath;
    }

    public boolean isActive() {
        return this.active;
    }

    public String getStoragePath() {
        return this.storagePath;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public FaceCaptureListener getResultListener() {
        return this.resultListener;
    }

    public ConfigListener getConfigListener() {
        return this.configListener;
    }
}
