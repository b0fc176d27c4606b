/*
 * Density conversion helper with one stateless static method.
 */
package co.belrabex.onboard.util;

import android.content.Context;
import android.util.TypedValue;

public class DimensionUtils {

    /**
     * Converts a size in dp to whole pixels for the context's screen density.
     */
    public static int toPx(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, giving 26 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
