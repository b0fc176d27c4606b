/*
 * Re-sends a held completion's error, data and extras through the controller's postResult, as the
 * delayed retry step.
 */
package app.liveness.capture;

class DelayedTask implements Runnable {
    final DelayedCompletion pending;

    DelayedTask(DelayedCompletion pending) {
        this.pending = pending;
    }

    @Override
    public void run() {
        pending.controller.postResult(pending.error, pending.data, pending.extras);
    }
}
