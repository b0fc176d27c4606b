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

    public ScalableImageView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    public ScalableImageView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
    }

    /**
     * With a drawable set, the measure specs are ignored and the view is forced square: 120 dp, or
     * 100 dp on tablets. With no drawable, ImageView measures normally.
     */
    @Override
    protected void onMeasure(int i, int j)
    {
        Drawable drawable = getDrawable();
        if(drawable != null)
        {
            int k = BitmapScaler.dpToPx(getContext(), 120F);
            if (BitmapScaler.isTablet(getContext())) {
                k = BitmapScaler.dpToPx(getContext(), 100F);
            }
            setMeasuredDimension(k, k);
        } else
        {
            super.onMeasure(i, j);
            return;
        }
    }
}
