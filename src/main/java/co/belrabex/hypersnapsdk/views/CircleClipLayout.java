/*
 * Clips its children to a centred circle whose diameter comes from the same BitmapScaler formula
 * as ArcProgressView.getDiameter, so nothing outside the circle is drawn.
 */
package co.belrabex.hypersnapsdk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.widget.FrameLayout;

import app.faceid.core.ColorRes;
import app.faceid.settings.BitmapScaler;

public class CircleClipLayout extends FrameLayout {

    private int circlePadding = 20;
    Path clipPath;

    public CircleClipLayout(Context context) {
        super(context);
    }

    public int getCircleDiameter() {
        return Math.min(BitmapScaler.getScreenWidth(), BitmapScaler.getScreenHeight()) - BitmapScaler.getStatusBarHeight(getContext());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so the circle follows the current width and height.
        clipPath = new Path();
        float diameter = getCircleDiameter();
        BitmapScaler.dpToPx(getContext(), 90);
        clipPath.addCircle(getWidth() / 2, getHeight() / 2, diameter / 2, Path.Direction.CW);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(ColorRes.black));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The clip is set first, so the CLEAR pass and the children drawn by super.dispatchDraw
        // are confined to the circle; CLEAR wipes the circle's pixels before the children paint
        // over them.
        canvas.clipPath(clipPath);
        canvas.drawPath(clipPath, paint);
        super.dispatchDraw(canvas);
    }
}
