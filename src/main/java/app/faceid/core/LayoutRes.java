/*
 * Collects layout IDs copied from R: the document, face and review activity layouts, plus the
 * face-box frame, bar and top-tick views the capture UI uses.
 */
package app.faceid.core;

import co.belrabex.onboard.R;

/** Layout resource IDs used by the capture SDK, taken from the app's generated R. */
public final class LayoutRes {
  public static final int frame_layout_facebox = R.layout.frame_layout_facebox;
  public static final int hv_activity_docs = R.layout.hv_activity_docs;
  public static final int hv_activity_face = R.layout.hv_activity_face;
  public static final int hv_activity_review = R.layout.hv_activity_review;
  public static final int view_bar = R.layout.view_bar;
  public static final int view_top_tick = R.layout.view_top_tick;
}
