/*
 * ImageView that, while it has a drawable, ignores the measure specs and measures as a fixed
 * square of 120dp, or 100dp when BitmapScaler.isTablet is true. Without a drawable it measures the
 * way ImageView does.
 */
package co.belrabex.hypersnapsdk.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.faceid.settings.BitmapScaler;

public class ScalableImageView extends ImageView {

    public ScalableImageView(Context context) {
        super(context);
    }

    public ScalableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        Drawable drawable = getDrawable();
        if(drawable != null)
        {
            int size = BitmapScaler.dpToPx(getContext(), 120F);
            if (BitmapScaler.isTablet(getContext())) {
                size = BitmapScaler.dpToPx(getContext(), 100F);
            }
            // The parent's constraints are not consulted, so the view can exceed the space it is
            // given.
            setMeasuredDimension(size, size);
        } else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
    }
}
