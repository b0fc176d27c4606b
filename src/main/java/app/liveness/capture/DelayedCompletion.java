package app.liveness.capture;

import android.os.Handler;
import app.device.DeviceCheck;
import app.faceid.model.ApiError;
import org.json.JSONObject;

/**
 * Delivers the result only once DeviceCheck reports ready, then releases the controller.
 */
class DelayedCompletion implements Runnable {
    final LivenessCapture controller;
    final ApiError error;
    final JSONObject data;
    final JSONObject extras;

    DelayedCompletion(LivenessCapture c, ApiError r, JSONObject d,
                      JSONObject e) {
        this.controller = c;
        this.error = r;
        this.data = d;
        this.extras = e;
    }

    @Override
    public void run() {
        if (DeviceCheck.isReady()) {
            controller.resultListener.onResult(error, data, extras);
            controller.release();
        } else {
            // Not ready yet: try again shortly
            // The retry goes through postResult after 20 ms, on the looper of the thread running
            // this.
            new Handler().postDelayed(new DelayedTask(this), 20);
        }
    }
}
