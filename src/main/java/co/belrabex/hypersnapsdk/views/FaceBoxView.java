/*
 * Inflates frame_layout_facebox and, while visible is true, strokes a 10px rectangle at the left,
 * top, right and bottom fields. While visible is false it hides the message view and draws
 * nothing.
 */
package co.belrabex.hypersnapsdk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.faceid.core.IdRes;
import app.faceid.core.LayoutRes;

public class FaceBoxView extends FrameLayout {

    Paint borderPaint = new Paint();
    /**
     * Box edges in this view's pixel coordinates, drawn exactly as stored.
     */
    int left;
    int right;
    int top;
    int bottom;
    boolean visible = false;
    boolean highlighted = false;
    private TextView messageView;

    public FaceBoxView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), LayoutRes.frame_layout_facebox, this);
        // FrameLayout skips onDraw by default, and without this call the box would never be drawn.
        setWillNotDraw(false);

        messageView = findViewById(IdRes.tv_message);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!visible) {
            // The message is hidden here, but no shown path makes it visible again.
            messageView.setVisibility(View.GONE);
            return;
        }

        String borderColor = "#99ca3e";
        borderPaint.setColor(Color.parseColor(borderColor));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(10f);
        canvas.drawRect(left, top, right, bottom, borderPaint);
    }
}
