/*
 * Shows or hides a busy state for the liveness capture. If a custom activity class name is
 * configured, a true flag starts that activity for result and a false flag finishes it through the
 * same request code 87. Without a custom class, the view's progress indicator is toggled instead.
 * The view's context must be an Activity.
 */
package app.liveness.capture;

import android.app.Activity;
import android.content.Intent;
import app.analytics.CrashReporter;

class ActivityLauncher implements Runnable {
    final LivenessCapture controller;
    final boolean launch;

    ActivityLauncher(LivenessCapture c, boolean launch) {
        this.controller = c;
        this.launch = launch;
    }

    @Override
    public void run() {
        if (controller.captureConfig.getCustomActivityClassName() != null) {
            if (launch) {
                try {
                    Class<?> cls =
                            Class.forName(controller.captureConfig.getCustomActivityClassName());
                    Intent in = new Intent(controller.view.getContext(), cls);
                    ((Activity)controller.view.getContext()).startActivityForResult(in,
                            87);
                } catch (ClassNotFoundException e) {
                    // An unknown class name is only reported, so no screen is shown in its place.
                    CrashReporter.reportMessage(e);
                }
            } else {
                ((Activity) controller.view.getContext()).finishActivity(
                        87);
            }
        } else {
            controller.view.setProgressVisible(launch);
        }
    }
}
