/*
 * Adds the parsed liveness body, the response metadata, an error message and a request id to the
 * status code inherited from FaceResult.
 */
package app.faceid.result;

import org.json.JSONObject;

/**
 * A liveness call's result: the parsed response body, the response metadata (headers), the error
 * message of a failed call and the request id.
 */
public class CaptureResult extends FaceResult {
    public JSONObject response;
    public JSONObject metadata;
    private String errorMessage;
    private String requestId;

    /**
     * The "error" field of a response body, e.g. "No face detected" on a 200 reply; null if absent.
     */
    public String getError() {
        return response == null ? null : response.optString("error", null);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * True for a 200 reply whose body was read and carries no error.
     */
    public boolean isSuccess() {
        // Example: status 200 with {"error":"No face detected"} is not a success, and neither is a
        // 200 with no parsed body or an 18 after a failed signature check.
        return getStatusCode() == 200 && response != null && getError() == null;
    }
}
