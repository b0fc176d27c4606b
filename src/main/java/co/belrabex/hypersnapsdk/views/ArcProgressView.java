/*
 * Draws a circular progress ring: a full track oval in the background color and, on top of it, an
 * arc that starts at twelve o'clock and sweeps clockwise by the angle stored in progress. When
 * showText is true, the percentage is also drawn as text in the centre. setProgress converts a
 * percent of maxProgress into degrees of maxAngle, and angleToPercent converts the angle back for
 * the text. The ring's size comes from getDiameter, not from the view's bounds, while the text
 * uses the view and canvas size. Color and stroke setters store the value and call invalidate so
 * that onDraw repaints with it.
 */
package co.belrabex.hypersnapsdk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.faceid.settings.BitmapScaler;

public class ArcProgressView extends View {
    /**
     * Strokes the progress arc and is reused by drawPercentText for the text, so each arc draw
     * sets every stroke property again.
     */
    private final Paint progressPaint;
    private final Paint trackPaint;

    /**
     * Canvas angles start at three o'clock and grow clockwise, so -90 puts the arc's start at the
     * top.
     */
    private final float startAngle = -90f;
    // track start angle
    private float progress = 0f;
    // current sweep angle in degrees
    private int strokeWidth = 20;

    /**
     * Cached from getWidth/getHeight on each onDraw and used only to size the percentage text.
     */
    private int width;
    private int height;

    /**
     * The sweep for maxProgress; progress is always stored as a fraction of this angle.
     */
    private float maxAngle = 360f;

    private int progressColor = Color.BLACK;
    private int backgroundColor = Color.BLACK;

    /**
     * Chooses the ROUND or BUTT cap for both paints, so the arc ends and the track share one
     * shape.
     */
    private boolean roundCap = false;
    // whether round cap
    private int maxProgress = 100;
    /**
     * onDraw draws the percentage text only while this is true.
     */
    private boolean showText = false;
    // is show progress
    private int textColor = Color.BLACK;
    // progress text color
    private int animationDuration = 400;
    // animation duration
    public ArcProgressView(Context context) {
        this(context, null);
    }

    public ArcProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private int angleToPercent(float angle) {
        // Truncates toward zero, e.g. 90° gives 90*100/360 = 25, and 89° gives 24.7, shown as 24.
        return (int) (angle * maxProgress / maxAngle);
    }

    private void drawProgressArc(Canvas canvas) {
        float diameter = getDiameter();
        float padding = strokeWidth / 2.0f;
        // The rect is inset by half the stroke so the stroke stays inside the diameter square,
        // e.g. diameter 1000 and stroke 20 give (10,10,990,990).
        RectF arcContainer = new RectF(padding, padding, diameter - padding, diameter - padding);

        progressPaint.setColor(progressColor);
        // set the progress color
        progressPaint.setStrokeWidth(strokeWidth);
        // set the thickness
        progressPaint.setAntiAlias(true);
        // anti-aliasing
        progressPaint.setStrokeCap(roundCap ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        // set the shape of the cap
        progressPaint.setStyle(Paint.Style.STROKE);
        // set into a ring

        trackPaint.setColor(backgroundColor);
        // set the track color
        trackPaint.setStrokeWidth(strokeWidth);
        // set the thickness
        trackPaint.setAntiAlias(true);
        // anti-aliasing
        trackPaint.setStrokeCap(roundCap ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        // set the shape of the cap
        trackPaint.setStyle(Paint.Style.STROKE);
        // set into a ring

        canvas.drawOval(arcContainer, trackPaint);

        // Drawn after the track so the arc covers it; useCenter false keeps it an open stroke with
        // no wedge to the centre.
        canvas.drawArc(arcContainer, startAngle, progress, false, progressPaint);
    }

    private void updateSize() {
        width = getWidth();
        height = getHeight();
    }

    private void drawPercentText(Canvas canvas) {
        // The text is a fifth of the smaller view side, e.g. 80px for a 500x400 view.
        progressPaint.setTextSize(Math.min(width, height) / 5f);
        progressPaint.setTextAlign(Paint.Align.CENTER);
        // The arc's stroke settings are still on this shared paint, so the width is reset here
        // before the text is drawn.
        progressPaint.setStrokeWidth(0);
        progressPaint.setColor(textColor);

        int xPos = (canvas.getWidth() / 2);
        // ascent is negative, so subtracting the average of descent and ascent moves the baseline
        // down until the glyphs sit centred vertically.
        int yPos = (int) (canvas.getHeight() / 2 - ((progressPaint.descent() + progressPaint.ascent()) / 2));
        canvas.drawText(angleToPercent(progress) + "%", xPos, yPos, progressPaint);
    }

    private float percentToAngle(int progress) {
        // The inverse of angleToPercent, e.g. 360/100*25 = 90°.
        return maxAngle / maxProgress * progress;
    }

    public int getDiameter() {
        int width = BitmapScaler.getScreenWidth();
        int height = BitmapScaler.getScreenHeight();
        // The smaller of BitmapScaler's width and height less its status-bar height, e.g. 1080 and
        // 2340 with 80 give 1000.
        return Math.min(width, height) - BitmapScaler.getStatusBarHeight(getContext());
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        invalidate();
    }

    public void setProgress(int progress) {
        // Stores degrees, not the percent passed in, e.g. 25 becomes 90°.
        this.progress = percentToAngle(progress);
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Refreshed before drawing so the text size follows the current layout size.
        updateSize();

        drawProgressArc(canvas);

        if (showText) {
            drawPercentText(canvas);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }
}
