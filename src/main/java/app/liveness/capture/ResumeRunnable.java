/*
 * Runnable that only re-enables the capture controller through setEnabled(true) when run.
 */
package app.liveness.capture;

class ResumeRunnable implements Runnable {
    final LivenessCapture controller;

    ResumeRunnable(LivenessCapture c) {
        this.controller = c;
    }

    @Override
    public void run() {
        controller.setEnabled(true);
    }
}
