/*
 * Collects the black, white and ripple color IDs of the capture UI, copied from R.
 */
package app.faceid.core;

import co.belrabex.onboard.R;

/** Color resource IDs used by the capture SDK, taken from the app's generated R. */
public final class ColorRes {
  public static final int black = R.color.black;
  public static final int ripple_color = R.color.ripple_color;
  public static final int white = R.color.white;
}
