package app.faceid.core;

import co.belrabex.onboard.R;

/** View IDs used by the capture SDK, taken from the app's generated R. */
public final class IdRes {
  public static final int tv_message = R.id.tv_message;
}
