/*
 * Receives the processed capture image and decides what happens next. It records the selected and
 * full-size image paths on the controller and tells the view that an image was captured. When
 * ConfigStore is enabled, it rejects the result as a blurry-face error (code 23) unless the
 * selected path is non-null, non-empty, different from the full image path and an existing file.
 * An image that passes gets EXIF written, then either finishes directly or goes on to face
 * detection, depending on the liveness mode.
 */
package app.liveness.capture;

import app.faceid.StringResources;
import app.faceid.model.CaptureMode.LivenessMode;
import app.faceid.state.ConfigStore;
import co.belrabex.hypersnapsdk.helpers.ExifWriter;
import co.belrabex.hypersnapsdk.helpers.ImageProcessingTask;
import java.io.File;
import java.util.List;

class ImageSavedCallback implements ImageProcessingTask.ResultCallback {
    final LivenessCapture controller;
    final String sessionDir;
    final String imageName;
    final ExifWriter exifWriter;

    ImageSavedCallback(LivenessCapture c, String path, String name, ExifWriter exif) {
        this.controller = c;
        this.sessionDir = path;
        this.imageName = name;
        this.exifWriter = exif;
    }

    @Override
    public void onResult(String selectedImagePath, List<Integer> faceBox) {
        controller.imageUri = selectedImagePath;
        controller.fullImageUri = sessionDir + "/" + imageName;
        // With the store disabled, the full-size path becomes the image, so the checks below are
        // skipped and EXIF goes onto the full file.
        if (!ConfigStore.getInstance().isEnabled()) {
            controller.imageUri = controller.fullImageUri;
        }
        controller.view.onImageCaptured();
        if (ConfigStore.getInstance().isEnabled()) {

            // The selected image must be a separate, existing file, otherwise it is treated as blurry
            String imageUri = controller.imageUri;
            if (imageUri == null) {
                controller.handleFailure(
                        controller.createError(23,
                                controller.view.getString(StringResources.blurry_face_detection_error)),
                        null);
                return;
            }

            if (imageUri != null) {
                if (imageUri.equals(controller.fullImageUri)) {
                    controller.handleFailure(
                            controller.createError(23,
                                    controller.view.getString(StringResources.blurry_face_detection_error)),
                            null);
                    return;
                }
            }

            if ((imageUri != null && imageUri.isEmpty()) ||
                    !new File(controller.imageUri).exists()) {
                controller.handleFailure(
                        controller.createError(23,
                                controller.view.getString(StringResources.blurry_face_detection_error)),
                        null);
                return;
            }
        }
        this.exifWriter.applyExif(controller.imageUri);
        // In NONE mode no face check runs, and handleResult receives nulls.
        if (controller.mode == LivenessMode.NONE) {
            controller.handleResult(null, null);
        } else {
            controller.detectFace(sessionDir + "/" + imageName, selectedImagePath,
                    faceBox);
        }
    }
}
