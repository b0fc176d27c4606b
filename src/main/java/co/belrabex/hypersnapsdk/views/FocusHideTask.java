/*
 * Runnable that hides its FocusIndicatorView by clearing visible and requesting a redraw; showAt
 * posts it with a delay.
 */
package co.belrabex.hypersnapsdk.views;

class FocusHideTask implements Runnable {
    final FocusIndicatorView owner;

    FocusHideTask(FocusIndicatorView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.visible = false;
        owner.invalidate();
    }
}
