/*
 * Collects the drawable IDs of the capture screens, copied from R so that SDK code refers to one
 * class: the camera-disabled image, dot indicators, capture button, focus marker and torch on/off
 * icons.
 */
package app.faceid;

import co.belrabex.onboard.R;

/** Drawable resource IDs used by the capture SDK, taken from the app's generated R. */
public final class DrawableRes {
  public static final int camera_disabled = R.drawable.camera_disabled;
  public static final int circular_dots = R.drawable.circular_dots;
  public static final int grey_dots = R.drawable.grey_dots;
  public static final int ic_camera_button_svg = R.drawable.ic_camera_button_svg;
  public static final int ic_camera_focus_white_svg = R.drawable.ic_camera_focus_white_svg;
  public static final int ic_torch_off_svg = R.drawable.ic_torch_off_svg;
  public static final int ic_torch_on_svg = R.drawable.ic_torch_on_svg;
}
