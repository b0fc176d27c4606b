/*
 * Builds a horizontal row of dotCount step dots inflated from view_top_tick; the first uses
 * circular_dots and the rest use grey_dots. After each of the first two dots it adds a 40dp by 1dp
 * bar. Each dot and bar gets a tag such as dot1 or bar1 that findViewWithTag can look up. The
 * layout editor preview gets no children.
 */
package co.belrabex.hypersnapsdk.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.faceid.DrawableRes;
import app.faceid.core.LayoutRes;
import app.faceid.settings.BitmapScaler;

public class TopBarLayout extends LinearLayout {
    int dotCount = 3;

    public TopBarLayout(Context context) {
        super(context);
        
        if (!isInEditMode()) {
            buildDots();
        }
    }

    public TopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            buildDots();
        }
    }

    public TopBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            buildDots();
        }
    }

    private void buildDots() {
        setOrientation(HORIZONTAL);

        for (int i = 0; i < dotCount; i++) {
            // Inflated with no parent, so addView gives the dot LinearLayout's default
            // wrap-content params.
            View v = View.inflate(getContext(), LayoutRes.view_top_tick, null);

            int bg = i == 0 ? DrawableRes.circular_dots : DrawableRes.grey_dots;
            setDotBackground(v, bg);

            v.setTag("dot" + (i + 1));
            addView(v);

            // The limit is a fixed 2, not dotCount-1, so with three dots the order is dot1, bar1,
            // dot2, bar2, dot3.
            if (i < 2) {
                View bar = View.inflate(getContext(), LayoutRes.view_bar, null);

                LayoutParams layoutParams = new LayoutParams(BitmapScaler.dpToPx(getContext(), 40f), BitmapScaler.dpToPx(getContext(), 1f));
                // Centres the thin bar vertically within the row of dots.
                layoutParams.gravity = Gravity.CENTER;
                bar.setTag("bar" + (i + 1));
                bar.setLayoutParams(layoutParams);

                addView(bar);
            }
        }
    }

    public void setDotBackground(View v, int res) {
        // setBackground is only available from API 16 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(ContextCompat.getDrawable(getContext(), res));
        } else {
            v.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), res));
        }
    }
}
