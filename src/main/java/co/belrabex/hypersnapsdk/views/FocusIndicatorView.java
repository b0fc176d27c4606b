/*
 * Shows a focus drawable centred on a tapped point for one second. showAt stores the point, sets
 * visible, redraws and posts a FocusHideTask to run after 1000 ms. Each new call first cancels the
 * pending hide, so the indicator stays up a full second after the latest tap.
 */
package co.belrabex.hypersnapsdk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.faceid.DrawableRes;

public class FocusIndicatorView extends View {
    private int focusX;
    private int focusY;
    boolean visible;
    private Drawable focusDrawable;
    private Drawable altFocusDrawable;
    private boolean useAltDrawable;
    private Runnable hideRunnable;

    public FocusIndicatorView(Context context) {
        super(context);
        hideRunnable = new FocusHideTask(this);
        loadDrawables();
    }

    private void loadDrawables() {
        focusDrawable = getContext().getResources().getDrawable(DrawableRes.ic_camera_focus_white_svg);
        altFocusDrawable = getContext().getResources().getDrawable(DrawableRes.ic_camera_focus_white_svg);
    }

    public void showAt(float tapX, float tapY) {
        focusX = (int) tapX;
        focusY = (int) tapY;
        // Without this, an earlier tap's hide task could clear the indicator before this tap's
        // second has passed.
        removeCallbacks(hideRunnable);
        visible = true;
        invalidate();
        postDelayed(hideRunnable, 1000L);
    }

    public void showAt(float tapX, float tapY, boolean useAltDrawable) {
        // The flag persists, so later two-argument showAt calls keep the same drawable choice.
        this.useAltDrawable = useAltDrawable;
        showAt(tapX, tapY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (visible) {
            // The alternate drawable is also sized by focusDrawable's intrinsic size.
            int focusWidth = focusDrawable.getIntrinsicWidth();
            int focusHeight = focusDrawable.getIntrinsicHeight();

            if (useAltDrawable) {
                // first set drawn position
                altFocusDrawable.setBounds(
                        focusX - (focusWidth / 2),
                        focusY - (focusHeight / 2),
                        focusX + (focusWidth / 2),
                        focusY + (focusHeight / 2));

                // then draw the drawable to canvas
                altFocusDrawable.draw(canvas);
            } else {
                // Tap (300,500) with a 96x96 drawable gives bounds (252,452,348,548).
                focusDrawable.setBounds(
                        focusX - (focusWidth / 2),
                        focusY - (focusHeight / 2),
                        focusX + (focusWidth / 2),
                        focusY + (focusHeight / 2));
                focusDrawable.draw(canvas);
            }
        }
    }
}
