/*
 * Holds the options a face capture starts with and derives the liveness request from them.
 * getLivenessEndpoint falls back to a path on ApiConfig.baseUrl, and getHost parses that endpoint.
 * The header and parameter JSON are passed as they are to DataLoggingUtil.sendRequest, which turns
 * them into HTTP headers and form fields. The setters store references without copying, so later
 * edits to those JSON objects show up in the next request.
 */
package app.faceid.model;

import api.client.remote.ApiConfig;
import app.faceid.settings.LiveConstants;

import okhttp3.HttpUrl;

import org.json.JSONObject;

/**
 * Face-capture configuration: liveness mode, screens, the liveness endpoint with its request
 * headers and parameters, and the crop padding (fractions of the face box).
 */
public class CaptureMode {

    public enum LivenessMode {
        NONE, TEXTURELIVENESS
    }

    /**
     * Texture liveness is on by default; NONE has to be set explicitly.
     */
    private LivenessMode livenessMode = LivenessMode.TEXTURELIVENESS;
    private boolean showInstructions;
    private boolean showReviewScreen;
    private String livenessEndpoint;
    private JSONObject requestHeaders;
    private JSONObject requestParams;
    private boolean loggingDisabled;
    private boolean fullImage;
    private boolean wideMode;
    private String customActivityClassName;
    /**
     * The paddings are fractions of the face box, e.g. 0.2 stands for a fifth of the box.
     */
    private float topPadding, bottomPadding, leftPadding, rightPadding;

    public LivenessMode getLivenessMode() {
        return livenessMode;
    }

    public void setLivenessMode(LivenessMode livenessMode) {
        this.livenessMode = livenessMode;
    }

    public boolean isShowInstructions() {
        return showInstructions;
    }

    public void setShowInstructionPage(boolean showInstructions) {
        this.showInstructions = showInstructions;
    }

    public boolean shouldShowReviewScreen() {
        return showReviewScreen;
    }

    public void setShowReviewScreen(boolean showReviewScreen) {
        this.showReviewScreen = showReviewScreen;
    }

    /**
     * The configured endpoint, or ApiConfig.baseUrl + "photo/liveness".
     */
    public String getLivenessEndpoint() {
        // Only null selects the default; an empty string is returned as it is.
        return livenessEndpoint != null ? livenessEndpoint : ApiConfig.baseUrl + "photo/liveness";
    }

    public void setLivenessEndpoint(String livenessEndpoint) {
        this.livenessEndpoint = livenessEndpoint;
    }

    /**
     * Host of the liveness endpoint; "" when the endpoint is not a valid http(s) URL.
     */
    public String getHost() {
        HttpUrl url = HttpUrl.parse(getLivenessEndpoint());
        // The default endpoint goes through this same parse, so a malformed ApiConfig.baseUrl also
        // gives "".
        return url == null ? "" : url.host();
    }

    /**
     * The request headers (referenceId and the like), sent with the liveness call.
     */
    public JSONObject getReferenceData() {
        // Returns the JSON stored by setRequestHeaders, which DataLoggingUtil.sendRequest sends as
        // HTTP headers.
        return requestHeaders;
    }

    public void setRequestHeaders(JSONObject requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public JSONObject getRequestParams() {
        return requestParams;
    }

    /**
     * Each key becomes a text form field of the liveness upload; null sends no fields.
     */
    public void setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
    }

    /**
     * The "dataLogging" request parameter ("yes" or "no"), or null when not set.
     */
    public String getDataLogId() {
        // This is the key DataLoggingUtil.formatLogValue tests: "yes" in any case turns logging
        // on, and any other value leaves it off.
        return requestParams == null ? null : requestParams.optString("dataLogging", null);
    }

    public boolean isLoggingDisabled() {
        return loggingDisabled;
    }

    /**
     * The client id the SDK was initialized with.
     */
    public String getClientId() {
        // Read from LiveConstants at call time, so it is null before FaceIdSdk.initialize and
        // follows any later initialize.
        return LiveConstants.clientId;
    }

    public boolean isFullImage() {
        return fullImage;
    }

    public boolean isWideMode() {
        return wideMode;
    }

    public String getCustomActivityClassName() {
        return customActivityClassName;
    }

    public float topPadding() {
        return topPadding;
    }

    public float bottomPadding() {
        return bottomPadding;
    }

    public float leftPadding() {
        return leftPadding;
    }

    public float rightPadding() {
        return rightPadding;
    }
}
