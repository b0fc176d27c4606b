/*
 * Declares what the liveness logic drives on the face screen: prompts for alignment, several faces
 * and distance, the progress ripple, the captured image, and the target position that face boxes
 * are measured against.
 */
package app.liveness.capture;

import android.content.Context;

/**
 * The face-capture screen as seen by LivenessCapture: guidance overlays, progress and strings.
 */
public interface CaptureView {
    /**
     * HVFaceActivity keeps this callback and sends frames, the picture and cancellation through
     * it.
     */
    void setCallback(CaptureCallback callback);

    Context getContext();

    String getString(int resId);

    /** Vertical centre of the face target, in preview-view pixels, the unit of the face boxes. */
    float getTargetCenterY();

    /** Offset added to a face box's centre before it is compared with the target centre. */
    int getCenterOffset();

    void showMultipleFaces();

    void onFaceAligned();

    void showFaceTooClose();

    void showFaceNotAligned();

    void resetOverlay();

    void hideProgress();

    void onImageCaptured();

    void setProgressVisible(boolean visible);
}
