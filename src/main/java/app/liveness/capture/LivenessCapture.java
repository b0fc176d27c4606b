/*
 * Runs a face-liveness capture for a camera view. The view feeds each frame's face boxes to
 * onFrame, which waits for five consecutive face frames, rejects extra plausible faces and faces
 * that are too close, and marks the face detected once it is centered and sized, which makes
 * isBusy true. saveImage processes the captured bytes on the task runner, detectFace sends images
 * to ApiManager, and handleResult builds the JSON result and posts it to the main dispatcher.
 * setCaptureConfig must run before frames or results arrive, and initSaver before saveFrame.
 */
package app.liveness.capture;

import android.location.Location;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.analytics.AnalyticsLogger;
import app.analytics.CrashReporter;
import app.faceid.StringResources;
import app.faceid.location.FaceCaptureListener;
import app.faceid.model.ApiError;
import app.faceid.model.CaptureMode;
import app.faceid.model.CaptureMode.LivenessMode;
import app.faceid.result.CaptureResult;
import app.faceid.settings.BitmapScaler;
import app.faceid.settings.tasks.MainDispatcher;
import app.faceid.settings.tasks.TaskRunner;
import app.faceid.state.ConfigStore;
import api.client.ApiManager;
import co.belrabex.hypersnapsdk.helpers.ElapsedTimer;
import co.belrabex.hypersnapsdk.helpers.ExifWriter;
import co.belrabex.hypersnapsdk.helpers.FrameSaver;
import co.belrabex.hypersnapsdk.helpers.ImageProcessingTask;
import co.belrabex.hypersnapsdk.helpers.RecentResultCache;

public class LivenessCapture implements CaptureCallback {

    private final float topThreshold = 0.2f;
    private final float bottomThreshold = 0.9f;
    private final float leftThreshold = 0.2f;
    private final float rightThreshold = 0.25f;
    /**
     * Fraction of BitmapScaler's reference size that a face's width must stay below; wider faces
     * are treated as too close.
     */
    private final float sizeRatio = 0.6f;
    TaskRunner taskRunner;
    MainDispatcher dispatcher;
    boolean enabled;
    boolean processing;
    boolean faceDetected;
    CaptureView view;
    boolean captureStarted;
    FaceCaptureListener resultListener;
    RecentResultCache.Entry faceEntry;
    Handler handler;
    /**
     * Set after a too-close face pauses detection; a later frame with no face clears it instead of
     * counting as an empty frame.
     */
    boolean retryPending;
    ApiManager detector;
    ArrayList<Integer> lastCorners;
    /**
     * Counts consecutive frames with a face; it is reset to 0 on a frame without one, on
     * misalignment and when extra faces appear.
     */
    int stableFrames;
    final String tag = LivenessCapture.class.getSimpleName();
    long livenessCallTime;
    String sessionId;
    public String fullImageUri;
    String imageUri;
    FrameSaver frameProcessor;
    CaptureMode captureConfig;
    LivenessMode mode;
    int retryCount = 0;

    /**
     * Registers itself as the view's callback and copies the result listener from ConfigStore now,
     * so a listener set there later is not seen by this instance.
     */
    public LivenessCapture(CaptureView view) {
        this.mode = LivenessMode.TEXTURELIVENESS;
        this.sessionId = "";
        this.imageUri = "";
        this.lastCorners = new ArrayList<>();
        this.stableFrames = 0;
        this.view = view;
        this.view.setCallback(this);
        this.taskRunner = TaskRunner.getInstance();
        this.dispatcher = MainDispatcher.getInstance();
        this.enabled = true;
        this.handler = new Handler();
        this.faceDetected = false;
        this.captureStarted = false;
        this.detector = ApiManager.getInstance();
        this.resultListener = ConfigStore.getInstance().getResultListener();
    }

    public ApiError createError(int code, String message) {
        return new ApiError(code, message);
    }

    /**
     * Returns silently without a result listener. setCaptureConfig must run first. Exceptions here
     * are logged and reported, never thrown to the caller.
     */
    public void handleResult(CaptureResult captureResult, ApiError apiError) {
        if (this.resultListener != null) {
            try {
                JSONObject result = new JSONObject();
                JSONObject extras = null;
                if (captureResult != null) {
                    if (captureResult.response != null) {
                        // A server response becomes the result object itself, so the URI keys
                        // below are added into it; otherwise they go into a fresh empty object.
                        result = captureResult.response;
                        if (this.mode == LivenessMode.TEXTURELIVENESS) {
                            AnalyticsLogger.trackLivenessResult(captureResult, this.captureConfig, this.mode, this.sessionId, this.livenessCallTime);
                        }
                    }
                    extras = captureResult.metadata;
                }
                if (this.captureConfig.isFullImage()) {
                    // Added only for full-image configs; the value is null unless it was assigned
                    // beforehand.
                    result.put("fullImageUri", this.fullImageUri);
                }
                // Whether success or failure analytics are sent depends only on whether an error
                // was passed, not on the capture result.
                if (apiError == null) {
                    AnalyticsLogger.trackLivenessSession(this.sessionId, this.mode, this.captureConfig);
                } else {
                    AnalyticsLogger.trackFaceCaptureFailed(this.sessionId, this.mode, this.captureConfig, apiError);
                }
                result.put("imageUri", this.imageUri);
                postResult(apiError, result, extras);
            } catch (Exception e) {
                Log.e(this.tag, e.getMessage());
                CrashReporter.reportMessage(e);
            }
        }
    }

    /**
     * Deletes the saved file when the capture failed and no full image is wanted, then reports the
     * result with no error.
     */
    public void handleSavedFile(CaptureResult captureResult, String path) {
        try {
            if (!captureResult.isSuccess() && !this.captureConfig.isFullImage()) {
                new File(path).delete();
            }
            handleResult(captureResult, null);
        } catch (Exception e) {
            Log.e(this.tag, e.getMessage());
            CrashReporter.reportMessage(e);
        }
    }

    /**
     * Posts the busy-off update before the result is built and posted.
     */
    public void handleFailure(ApiError apiError, CaptureResult captureResult) {
        AnalyticsLogger.trackLivenessCallFailed(this.sessionId, captureResult, this.captureConfig, this.mode, apiError);
        notifyBusy(false);
        handleResult(captureResult, apiError);
    }

    /**
     * Delivery is queued on the main dispatcher through DelayedCompletion rather than run on the
     * calling thread.
     */
    public void postResult(ApiError apiError, JSONObject result, JSONObject extras) {
        this.dispatcher.post(new DelayedCompletion(this, apiError, result, extras));
    }

    /**
     * A null mode is ignored and the previous one is kept, which is TEXTURELIVENESS by default.
     */
    public void setMode(LivenessMode livenessMode) {
        if (livenessMode != null) {
            this.mode = livenessMode;
        }
    }

    public void setCaptureConfig(CaptureMode captureMode) {
        this.captureConfig = captureMode;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Each request gets a new ElapsedTimer and a ResponseHandler bound to this capture and the
     * image path.
     */
    public void detectFace(String imagePath, String selectedImagePath, List<Integer> faceBox) {
        this.detector.sendRequestIfOnline(this.view.getContext(), imagePath, selectedImagePath, faceBox, this.captureConfig, new ResponseHandler(this, new ElapsedTimer(), imagePath));
    }

    @Override
    public void onFrame(ArrayList<Integer> faceBox, RecentResultCache.Entry entry, int width, int height, List<ArrayList<Integer>> extraFaces) {
        // Frames are dropped entirely while an image is processing or detection is disabled.
        if (!this.processing && this.enabled) {
            // A new face box clears an earlier detection so the face is checked again;
            // stableFrames is still 5 or more, so the check happens on this same frame.
            if (faceBox != null && !faceBox.isEmpty() && this.faceDetected) {
                this.faceDetected = false;
            }
            // The latest entry is kept even when this frame is later rejected, and saveImage hands
            // it to processing.
            this.faceEntry = entry;
            // Extra faces count only by their width, through isPlausibleFace; any one of them
            // pauses detection, shows the multiple-faces message and schedules ResumeRunnable
            // after 50 ms.
            if (extraFaces != null && extraFaces.size() > 0) {
                int plausibleFaces = 0;
                for (ArrayList<Integer> box : extraFaces) {
                    if (isPlausibleFace((int) this.view.getTargetCenterY(), box, width / 2)) {
                        plausibleFaces++;
                    }
                }
                if (plausibleFaces > 0) {
                    this.stableFrames = 0;
                    this.captureStarted = true;
                    this.faceDetected = false;
                    this.retryPending = false;
                    setEnabled(false);
                    this.view.showMultipleFaces();
                    this.handler.postDelayed(new ResumeRunnable(this), 50L);
                    return;
                }
            }
            // Taken when this frame has a face, or when it has none and neither a detection nor a
            // retry is pending; an empty frame after a detection or retry clears both flags
            // instead.
            if ((faceBox != null && !faceBox.isEmpty()) || (!this.faceDetected && !this.retryPending)) {
                if (faceBox != null && !faceBox.isEmpty() && !this.faceDetected) {
                    this.retryPending = false;
                    // With the count starting at 0, the first four face frames return below and
                    // the fifth reaches the position check.
                    this.stableFrames++;
                    // wait for several consecutive frames with a face before checking its position
                    if (this.stableFrames < 5) {
                        this.faceDetected = false;
                        return;
                    }
                    this.lastCorners = faceBox;
                    // Boxes hold left, top, right and bottom at indices 0 to 3, as these
                    // subtractions read them.
                    long boxWidth = faceBox.get(2).intValue() - faceBox.get(0).intValue();
                    if (isFaceInFrame((int) this.view.getTargetCenterY(), faceBox, width / 2)) {
                        // Marking the face detected makes isBusy return true; stableFrames is not
                        // reset here.
                        this.view.onFaceAligned();
                        this.faceDetected = true;
                        this.faceEntry = entry;
                        return;
                    }
                    // A misplaced face restarts the count, so five more face frames are needed
                    // before the next check.
                    this.stableFrames = 0;
                    // Example: with a reference size of 1000, a face wider than 600 is too close,
                    // so detection pauses and RetryRunnable is posted after 50 ms.
                    if (boxWidth > BitmapScaler.getReferenceSize() * sizeRatio) {
                        this.view.showFaceTooClose();
                        this.retryPending = true;
                        setEnabled(false);
                        this.handler.postDelayed(new RetryRunnable(this), 50L);
                    } else {
                        // Reached when the face is too narrow or off center.
                        this.view.showFaceNotAligned();
                    }
                } else {
                    this.stableFrames = 0;
                    this.view.showFaceNotAligned();
                }
                // retryPending stays set after a too-close face.
                this.faceDetected = false;
            } else {
                this.view.showFaceNotAligned();
                this.faceDetected = false;
                this.retryPending = false;
            }
        }
    }

    @Override
    public void setReady(boolean ready) {
        // Lets the view set or clear the detected state directly, which also drives isBusy.
        this.faceDetected = ready;
    }

    @Override
    public void saveFrame(byte[] data, int width, int height, int rotation, int left, int top, int size, boolean wideMode, boolean frontCamera) {
        // The wideMode argument is not passed on; the capture config's wide mode is used instead.
        this.frameProcessor.saveFrame(data, width, height, rotation, left, top, size, this.captureConfig.isWideMode(), frontCamera);
    }

    @Override
    public void saveImage(byte[] data, String directory, String fileName, Location location) {
        // From here on, onFrame ignores every frame while processing stays true.
        this.processing = true;
        ExifWriter exifWriter = new ExifWriter();
        // EXIF data, with the given location, is read from the raw bytes before processing starts
        // and kept in the writer that goes to the save callback.
        exifWriter.extractExif(data, directory + "/" + fileName, location);
        // The busy indicator is shown only when a liveness mode is set.
        if (this.mode != LivenessMode.NONE) {
            notifyBusy(true);
        }
        this.taskRunner.execute(new ImageProcessingTask(data, directory, this.faceEntry, fileName, this.captureConfig, new ImageSavedCallback(this, directory, fileName, exifWriter)));
    }

    @Override
    public boolean isBusy() {
        // Busy while a face is marked detected or while ConfigStore is disabled.
        return this.faceDetected || !ConfigStore.getInstance().isEnabled();
    }

    // the face must be vertically near the target center and have a width within the allowed range
    public boolean isFaceInFrame(int centerY, List<Integer> box, int halfWidth) {
        long boxWidth = box.get(2).intValue() - box.get(0).intValue();
        long boxHeight = box.get(3).intValue() - box.get(1).intValue();
        // Example: a target center of 800 with a box top of 500, a height of 400 and an offset of
        // 0 gives a face center of 700; the gap of 100 is under 240, so the face counts as
        // centered.
        boolean centered = Math.abs(centerY - (box.get(1).intValue() + boxHeight / 2L + this.view.getCenterOffset())) < centerY * 0.3d;
        // Wide mode raises the minimum face width from 0.2 to 0.25 of the reference size; the
        // maximum stays at sizeRatio.
        float minRatio = this.captureConfig.isWideMode() ? 0.25f : 0.2f;
        float faceWidth = boxWidth;
        return faceWidth > minRatio * BitmapScaler.getReferenceSize() && faceWidth < BitmapScaler.getReferenceSize() * sizeRatio && centered;
    }

    @Override
    public void onCancel() {
        this.view.resetOverlay();
        AnalyticsLogger.trackClientId(this.sessionId);
        // Cancelling reports error code 3 with the localized cancel message and no capture result,
        // so the result holds only the URI keys.
        handleResult(null, createError(3, this.view.getString(StringResources.operation_cancelled)));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Applies the same width bounds as isFaceInFrame but no position check, so an off-center extra
     * face still counts.
     */
    public boolean isPlausibleFace(int centerY, List<Integer> box, int halfWidth) {
        long boxWidth = box.get(2).intValue() - box.get(0).intValue();
        float minRatio = this.captureConfig.isWideMode() ? 0.25f : 0.2f;
        float faceWidth = boxWidth;
        return faceWidth > minRatio * BitmapScaler.getReferenceSize() && faceWidth < BitmapScaler.getReferenceSize() * sizeRatio;
    }

    @Override
    public void initSaver() {
        // Must run before saveFrame and release, which both use the saver.
        this.frameProcessor = FrameSaver.create(this);
    }

    public void notifyBusy(boolean busy) {
        // Busy state changes are applied on the main dispatcher through ActivityLauncher.
        this.dispatcher.post(new ActivityLauncher(this, busy));
    }

    public void release() {
        // Any exception, including one from a saver that initSaver never created, is logged and
        // reported; hideProgress is skipped when stopping throws.
        try {
            this.frameProcessor.stop();
            this.view.hideProgress();
        } catch (Exception e) {
            Log.e(this.tag, e.getMessage());
            CrashReporter.reportMessage(e);
        }
    }
}
