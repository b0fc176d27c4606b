/*
 * Holds one process-wide on/off flag, enabled by default, in a single instance that the first
 * getInstance call creates and later calls reuse.
 */
package co.belrabex.hypersnapsdk.helpers;

public class SharedFlag {

    static SharedFlag instance;

    boolean enabled = true;

    public static SharedFlag getInstance() {
        if (instance == null) {
            instance = new SharedFlag();
        }

        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
