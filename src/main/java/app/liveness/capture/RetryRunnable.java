/*
 * Runnable whose only effect is to re-enable the controller through setEnabled(true) when run.
 */
package app.liveness.capture;

class RetryRunnable implements Runnable {
    final LivenessCapture controller;

    RetryRunnable(LivenessCapture c) {
        this.controller = c;
    }

    @Override
    public void run() {
        controller.setEnabled(true);
    }
}
