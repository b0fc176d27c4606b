/*
 * Reports whether the remote configuration fetch worked; error is only meant to be read when
 * success is false.
 */
package app.faceid.core.callback;

import app.faceid.model.ApiError;

/**
 * Told when the remote SDK configuration has been fetched (true) or could not be (false, with the
 * error).
 */
public interface ConfigListener {
    void onResult(ApiError error, boolean success);
}
