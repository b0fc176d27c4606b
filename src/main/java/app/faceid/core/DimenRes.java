/*
 * Collects the ripple radius and stroke width dimension IDs, copied from R.
 */
package app.faceid.core;

import co.belrabex.onboard.R;

/** Dimension resource IDs used by the capture SDK, taken from the app's generated R. */
public final class DimenRes {
  public static final int rippleRadius = R.dimen.rippleRadius;
  public static final int rippleStrokeWidth = R.dimen.rippleStrokeWidth;
}
