/*
 * Covers the whole view with a ColorRes.white fill, leaving a transparent rounded-rectangle hole
 * with a 2px black outline. setHoleArea must be called first, since onDraw draws nothing until
 * hasHole is set. Each frame is composed on an offscreen bitmap, where CLEAR leaves truly
 * transparent pixels; the bitmap is then drawn onto the view's canvas.
 */
package co.belrabex.hypersnapsdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import app.faceid.core.ColorRes;
import app.analytics.CrashReporter;

public class HoleOverlayView extends View {
  private static final String TAG = "co.belrabex.hypersnapsdk.views.e";
  private RectF holeRect;
  private final float cornerRadius = 20;
  private float padding = 0.02f;
  private boolean hasHole = false;

  public HoleOverlayView(Context context) {
    super(context);
  }

  // insets the given rect by a fraction of its size and uses it as the transparent hole
  public void setHoleArea(RectF rectf, float padding) {
    // Each edge moves inward by padding times the rect's own width or height.
    this.padding = padding;

    Point leftTopPoint = new Point();
    Point rightBottomPoint = new Point();

    leftTopPoint.x = (int) rectf.left + (int) (rectf.width() * this.padding);
    leftTopPoint.y = (int) rectf.top + (int) (rectf.height() * this.padding);

    rightBottomPoint.x = (int) rectf.right - (int) (rectf.width() * this.padding);
    // Rect (100,200,500,700) with padding 0.02 moves the edges by 8 and 10 pixels, giving
    // (108,210,492,690).
    rightBottomPoint.y = (int) rectf.bottom - (int) (this.padding * (int) rectf.height());

    holeRect = new RectF(leftTopPoint.x, leftTopPoint.y, rightBottomPoint.x, rightBottomPoint.y);
    hasHole = true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (!hasHole) {
      return;
    }

    try {
      // A new bitmap sized to the canvas is made on every draw; a zero-sized canvas makes
      // createBitmap throw, which is caught below.
      Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas tempCanvas = new Canvas(bitmap);

      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setColor(getContext().getResources().getColor(ColorRes.white));
      paint.setStyle(Paint.Style.FILL);

      tempCanvas.drawPaint(paint);

      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
      tempCanvas.drawRoundRect(holeRect, cornerRadius, cornerRadius, paint);

      // The CLEAR mode is removed so the outline paints normally around the hole.
      paint.setXfermode(null);
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(Color.BLACK);
      paint.setStrokeWidth(2);
      paint.setStrokeJoin(Paint.Join.ROUND);
      tempCanvas.drawRoundRect(holeRect, cornerRadius, cornerRadius, paint);

      // The reused paint no longer carries an xfermode, so the bitmap is drawn with normal
      // blending.
      canvas.drawBitmap(bitmap, 0, 0, paint);
    } catch (Exception e) {
      // The frame is left without the overlay; the exception is logged and sent to CrashReporter.
      Log.e(TAG, e.getMessage());
      CrashReporter.reportMessage(e);
    }
  }
}
