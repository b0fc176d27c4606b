/*
 * Callback for the face API request, whose outcomes lead to handleSavedFile or handleFailure. On
 * success it stores the elapsed call time and clears the busy state before classifying the reply.
 * An HTTP 200 with no error is accepted, "No face detected" maps to code 22, and other errors or a
 * null reply map to 14. Non-200 replies keep their own status code when a message is present.
 * Transport errors map to 15 for certificate pinning and 12 otherwise, and no network also maps to
 * 12.
 */
package app.liveness.capture;

import android.util.Log;
import app.analytics.CrashReporter;
import app.faceid.StringResources;
import app.faceid.result.CaptureResult;
import app.faceid.result.FaceResult;
import api.client.ApiRequest;
import co.belrabex.hypersnapsdk.helpers.ElapsedTimer;

/**
 * Turns the face API reply into either handleSavedFile or a failure code with a message; imagePath
 * is passed on only for a saved file.
 */
class ResponseHandler implements ApiRequest.Callback {
    final LivenessCapture controller;
    final ElapsedTimer timer;
    final String imagePath;

    ResponseHandler(LivenessCapture c, ElapsedTimer t, String id) {
        this.controller = c;
        this.timer = t;
        this.imagePath = id;
    }

    @Override
    public void onSuccess(FaceResult faceResult) {
        controller.livenessCallTime = timer.elapsed();
        // The cast happens before the null check, so a null reply reaches handleFailure as null.
        CaptureResult decodedResponse = (CaptureResult) faceResult;
        controller.notifyBusy(false);
        if (faceResult != null) {
            int statusCode = faceResult.getStatusCode();
            if (statusCode == 200) {
                if (decodedResponse.getError() != null) {
                    if (decodedResponse.getError().equals("No face detected")) {
                        controller.handleFailure(
                                controller.createError(22,
                                        controller.view.getString(StringResources.face_detection_error)),
                                decodedResponse);
                    } else {
                        controller.handleFailure(controller.createError(14, "Internal server error has occurred."), decodedResponse);
                    }
                } else {
                    controller.handleSavedFile(decodedResponse, this.imagePath);
                }
            } else {
                if (decodedResponse.getErrorMessage() != null) {
                    // Here the server's own status code becomes the error code, so a 401 reply
                    // with a message yields error 401.
                    controller.handleFailure(controller.createError(decodedResponse.getStatusCode(), decodedResponse.getErrorMessage()), decodedResponse);
                } else {
                    controller.handleFailure(controller.createError(14, "Internal server error has occurred."), decodedResponse);
                }
            }
        } else {
            controller.handleFailure(controller.createError(14, "Internal server error has occurred."), decodedResponse);
        }
    }

    @Override
    public void onError(String message) {
        try {
            if (message != null && message.contains("Certificate pinning")) {
                controller.handleFailure(controller.createError(15,
                        controller.view.getString(StringResources.ssl_error)), null);
            } else {
                controller.handleFailure(controller.createError(12, message), null);
            }
        } catch (Exception e) {
            // If raising the failure throws, the exception is only logged under the controller's
            // tag and reported, and the controller gets no further callback.
            Log.e(controller.tag, e.getMessage());
            CrashReporter.reportMessage(e);
        }
    }

    @Override
    public void onNoNetwork() {
        controller.handleFailure(controller.createError(12,
                controller.view.getString(StringResources.network_error)), null);
    }
}
