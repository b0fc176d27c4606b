/*
 * Declares a single no-argument release callback.
 */
package app.faceid.settings;

public interface SessionCallback {
    void release();
}
