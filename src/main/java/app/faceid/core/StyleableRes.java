/*
 * Exposes the RippleBackground attribute set and its indices, copied from R, for reading a ripple
 * view's XML attributes.
 */
package app.faceid.core;

import co.belrabex.onboard.R;

/**
 * Styleable attribute sets used by the capture SDK, taken from the app's generated R. Each
 * RippleBackground_* value is an index into the RippleBackground array.
 */
public final class StyleableRes {
  /**
   * This array is passed to obtainStyledAttributes, and the returned TypedArray is read at the
   * RippleBackground_* indices below, e.g. rb_color for the ripple color.
   */
  public static final int[] RippleBackground = R.styleable.RippleBackground;
  public static final int RippleBackground_rb_color = R.styleable.RippleBackground_rb_color;
  public static final int RippleBackground_rb_duration = R.styleable.RippleBackground_rb_duration;
  public static final int RippleBackground_rb_radius = R.styleable.RippleBackground_rb_radius;
  public static final int RippleBackground_rb_rippleAmount = R.styleable.RippleBackground_rb_rippleAmount;
  public static final int RippleBackground_rb_scale = R.styleable.RippleBackground_rb_scale;
  public static final int RippleBackground_rb_strokeWidth = R.styleable.RippleBackground_rb_strokeWidth;
  public static final int RippleBackground_rb_type = R.styleable.RippleBackground_rb_type;
}
