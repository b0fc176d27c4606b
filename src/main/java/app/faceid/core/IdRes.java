/*
 * Collects the view IDs the capture screens look up, copied from R: the camera container, document
 * title and texts, flash overlay, and flash, capture and cancel buttons; the review image with its
 * confirm and retake buttons; the face message, progress and selfie views; and the instructions
 * page with its proceed button. A view renamed in the layouts must be renamed here too, or this
 * class stops compiling.
 */
package app.faceid.core;

import co.belrabex.onboard.R;

/** View IDs used by the capture SDK, taken from the app's generated R. */
public final class IdRes {
  public static final int camera_container = R.id.camera_container;
  public static final int docs_title = R.id.docs_title;
  public static final int docs_top_text = R.id.docs_top_text;
  public static final int docs_bottom_text = R.id.docs_bottom_text;
  public static final int capture_flash = R.id.capture_flash;
  public static final int flash_button = R.id.flash_button;
  public static final int capture_button = R.id.capture_button;
  public static final int cancel_button = R.id.cancel_button;
  public static final int review_image = R.id.review_image;
  public static final int confirm_button = R.id.confirm_button;
  public static final int retake_button = R.id.retake_button;
  public static final int tv_message = R.id.tv_message;
  public static final int face_message = R.id.face_message;
  public static final int face_progress = R.id.face_progress;
  public static final int face_selfie = R.id.face_selfie;
  public static final int instructions_page = R.id.instructions_page;
  public static final int instructions_proceed = R.id.instructions_proceed;
}
