/*
 * Reports SDK activity to Mixpanel through one static MixpanelAPI that setMixpanel installs and
 * that every sending path shares. Each track method checks FaceIdSdk.initialized, and most also
 * check FaceIdSdk.failureEventsOnly, before filling a JSONObject of event properties from its
 * arguments and the capture settings. Failure events go through sendEvent, which tracks and
 * flushes at once. The two launch events call mixpanel.track directly, while the other methods
 * only assemble a JSONObject and send nothing from here. Any exception while building or sending
 * is logged under TAG and handed to CrashReporter.reportMessage, so no track method throws to its
 * caller.
 */
package app.analytics;

import android.content.Context;
import android.util.Log;

import app.faceid.FaceIdSdk;
import api.client.remote.DataLoggingUtil;
import api.client.remote.TimeoutConfig;
import app.faceid.settings.DisplayUtils;
import app.faceid.result.CaptureResult;
import app.faceid.model.ApiError;
import app.faceid.model.CaptureMode;
import app.faceid.model.DocCapture;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

public class AnalyticsLogger {
  /**
   * Null until setMixpanel runs. flush uses it without a check, so calling flush directly before
   * then throws NullPointerException. Inside sendEvent and the track methods that exception is
   * caught and reported instead.
   */
  static MixpanelAPI mixpanel;
  /**
   * Shared log tag for every Log.e call in this class.
   */
  private static final String TAG = "b.a.d.a.b";

  /**
   * Like most track methods, this runs only when FaceIdSdk.failureEventsOnly is false and
   * FaceIdSdk.initialized is true. trackDocCaptureFailed, trackFaceCaptureFailed,
   * trackOcrCallFailure and trackFaceDetectorMissing check only initialized, so they still report
   * when failureEventsOnly is true.
   */
  public static void trackLaunch() {
    if (!FaceIdSdk.failureEventsOnly && FaceIdSdk.initialized)
      try {
        new JSONObject();
      } catch (Exception e) {
        Log.e(TAG, e.getMessage());
        CrashReporter.reportMessage(e);
      }
  }

  public static void trackAppVersion(Context context) {
    if (FaceIdSdk.failureEventsOnly)
      return;
    if (!FaceIdSdk.initialized)
      return;
    JSONObject json = new JSONObject();
    try {
      // getPackageInfo throws PackageManager.NameNotFoundException for an unknown package; the
      // catch below logs and reports it, and the version property is then absent.
      String version =
          context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      json.put("App Version Number", version);
    } catch (Exception e) {
      Log.e(TAG, e.getMessage());
      CrashReporter.reportMessage(e);
    }
  }

  public static void trackLivenessResult(
      final CaptureResult result,
      final CaptureMode captureMode,
      final CaptureMode.LivenessMode livenessMode,
      final String clientId,
      final long elapsed) {
    if (!FaceIdSdk.failureEventsOnly)
      if (FaceIdSdk.initialized) {
        JSONObject json = new JSONObject();
        // Every property depends on a "result" object inside the response. A null result, a null
        // response or a missing key leaves nothing built and nothing reported.
        if (result != null && result.response != null && result.response.has("result")) {
          try {
            json.put("Client ID", clientId);
            json.put("Liveness Mode", DisplayUtils.livenessModeName(livenessMode));
            // dataLogging holds mixed types: the boolean true when logging is disabled, otherwise
            // whatever DataLoggingUtil.formatLogValue returns for the data log id.
            boolean isDataLoggingDisabled = captureMode.isLoggingDisabled();
            json.put(
                "dataLogging",
                isDataLoggingDisabled
                    ? true
                    : DataLoggingUtil.formatLogValue(captureMode.getDataLogId()));
            // getString throws JSONException when "liveness-score", "live" or "to-be-reviewed" is
            // missing. The catch then skips every put after the failing one, so the properties
            // stop at that point.
            json.put(
                "Liveness Score", result.response.getJSONObject("result").getString("liveness-score"));
            // Live is a boolean: "yes" gives true, and any other text such as "no" or "YES" gives
            // false, because equals is case-sensitive.
            json.put(
                "Live", result.response.getJSONObject("result").getString("live").equals("yes"));
            json.put("RequestID", result.getRequestId());
            json.put("Time - Liveness Call", elapsed);
            json.put(
                "To Be Reviewed", result.response.getJSONObject("result").getString("to-be-reviewed"));
            // Reference ID is added only when reference data exists and has a referenceId key.
            // Otherwise the event simply lacks that property.
            if (captureMode.getReferenceData() != null) {
              JSONObject refObject = captureMode.getReferenceData();
              if (refObject.has("referenceId"))
                json.put("Reference ID", refObject.getString("referenceId"));
            }
          } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            CrashReporter.reportMessage(e);
          }
        }
      }
  }

  public static void trackDocCaptureLaunched(
      final DocCapture docCapture, final DocCapture.DocType docType) {
    if (!FaceIdSdk.failureEventsOnly)
      if (FaceIdSdk.initialized) {
        JSONObject json = new JSONObject();
        try {
          json.put("Show Instructions Page", docCapture.isShowInstructions());
          json.put("Show Review Page", docCapture.shouldShowReviewScreen());
          json.put("Show Flash Button", docCapture.shouldShowFlashIcon());
          json.put("Show Flash Button", docCapture.shouldShowFlashIcon());
          json.put("Document Type", DisplayUtils.documentName(docType));
          json.put("Aspect Ratio", docType.getAspectRatio());
          json.put("Title Text", docCapture.getTitleText());
          json.put("Sub Text", docCapture.getSubText());
          // Launch events go straight to mixpanel.track and are not flushed here, unlike events passed
          // to sendEvent.
          mixpanel.track("Doc Capture Launched", json);
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
          CrashReporter.reportMessage(e);
        }
      }
  }

  public static void trackDocCaptureFailed(final ApiError apiError) {
    if (FaceIdSdk.initialized) {
      JSONObject json = new JSONObject();
      try {
        // A null apiError throws NullPointerException here, which the catch reports, so no Doc
        // Capture Failed event is sent.
        json.put("Error Code", apiError.getCode());
        json.put("Error Message", apiError.getMessage());
        sendEvent("Doc Capture Failed", json);
      } catch (Exception e) {
        Log.e(TAG, e.getMessage());
        CrashReporter.reportMessage(e);
      }
    }
  }

  public static void trackFaceCaptureLaunched(final CaptureMode captureMode) {
    if (!FaceIdSdk.failureEventsOnly)
      if (FaceIdSdk.initialized) {
        JSONObject json = new JSONObject();
        try {
          json.put("Show Instructions Page", captureMode.isShowInstructions());
          json.put("Client ID", captureMode.getClientId());
          // This puts the raw getLivenessMode value, not the DisplayUtils.livenessModeName text
          // used by the other liveness events, so the same property can differ in form between
          // events of one session.
          json.put("Liveness Mode", captureMode.getLivenessMode());
          mixpanel.track("Face Capture Launched", json);
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
          CrashReporter.reportMessage(e);
        }
      }
  }

  /**
   * Must run before any event can reach Mixpanel. The field is static, so a later call replaces
   * the instance for every method here.
   */
  public static void setMixpanel(MixpanelAPI m) {
    mixpanel = m;
  }

  public static void trackClientId(String clientId) {
    if (!FaceIdSdk.failureEventsOnly)
      if (FaceIdSdk.initialized) {
        JSONObject json = new JSONObject();
        try {
          json.put("Client ID", clientId);
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
          CrashReporter.reportMessage(e);
        }
      }
  }

  public static void trackDismiss() {
    if (!FaceIdSdk.failureEventsOnly)
      if (FaceIdSdk.initialized)
        try {
          new JSONObject();
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
          CrashReporter.reportMessage(e);
        }
  }

  public static void trackFaceCaptureFailed(
      final String clientId,
      final CaptureMode.LivenessMode livenessMode,
      final CaptureMode captureMode,
      final ApiError apiError) {
    if (FaceIdSdk.initialized) {
      JSONObject json = new JSONObject();
      try {
        // Timeouts is one string joining the liveness, face and document timeouts in that order
        // with ", ". For example, 30, 20 and 15 give "30, 20, 15".
        json.put(
            "Timeouts",
            TimeoutConfig.livenessTimeout
                + ", "
                + TimeoutConfig.faceTimeout
                + ", "
                + TimeoutConfig.docTimeout);
        json.put("Client ID", clientId);
        json.put("Liveness Mode", DisplayUtils.livenessModeName(livenessMode));
        json.put("Error Code", apiError.getCode());
        json.put("Error Message", apiError.getMessage());
        if (captureMode.getReferenceData() != null) {
          JSONObject refObject = captureMode.getReferenceData();
          if (refObject.has("referenceId"))
            json.put("Reference ID", refObject.getString("referenceId"));
        }
        sendEvent("Face Capture Failed", json);
      } catch (Exception e) {
        Log.e(TAG, e.getMessage());
        CrashReporter.reportMessage(e);
      }
    }
  }

  public static void trackLivenessSession(
      final String clientId,
      final CaptureMode.LivenessMode livenessMode,
      final CaptureMode captureMode) {
    if (!FaceIdSdk.failureEventsOnly)
      if (FaceIdSdk.initialized) {
        JSONObject json = new JSONObject();
        try {
          json.put("Client ID", clientId);
          json.put("Liveness Mode", DisplayUtils.livenessModeName(livenessMode));
          if (captureMode.getReferenceData() != null) {
            JSONObject refObject = captureMode.getReferenceData();
            if (refObject.has("referenceId"))
              json.put("Reference ID", refObject.getString("referenceId"));
          }
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
          CrashReporter.reportMessage(e);
        }
      }
  }

  /**
   * Unlike the other failure events, this one is also gated by failureEventsOnly, so failure-only
   * mode suppresses it.
   */
  public static void trackLivenessCallFailed(
      final String clientId,
      final CaptureResult result,
      final CaptureMode captureMode,
      final CaptureMode.LivenessMode livenessMode,
      final ApiError apiError) {
    if (!FaceIdSdk.failureEventsOnly)
      if (FaceIdSdk.initialized) {
        JSONObject json = new JSONObject();
        try {
          json.put("Client ID", clientId);
          json.put("Liveness Mode", DisplayUtils.livenessModeName(livenessMode));
          json.put("Error Code", apiError.getCode());
          json.put("Error Message", apiError.getMessage());
          boolean isDataLoggingDisabled = captureMode.isLoggingDisabled();
          json.put(
              "dataLogging",
              isDataLoggingDisabled ? true : DataLoggingUtil.formatLogValue(captureMode.getDataLogId()));
          // RequestID is added only when a result exists, so a failure that happens before any
          // response still reports the other properties.
          if (result != null) json.put("RequestID", result.getRequestId());
          if (captureMode.getReferenceData() != null) {
            JSONObject refObject = captureMode.getReferenceData();
            if (refObject.has("referenceId"))
              json.put("Reference ID", refObject.getString("referenceId"));
          }
          sendEvent("Liveness Call Failed", json);
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
          CrashReporter.reportMessage(e);
        }
      }
  }

  public static void trackOcrCall(
      boolean isDataLoggingEnabled, String referenceId, String requestId, long timeElapsed) {
    if (!FaceIdSdk.failureEventsOnly)
      if (FaceIdSdk.initialized) {
        JSONObject json = new JSONObject();
        try {
          // dataLogging here is the caller's boolean as passed, whereas the liveness events derive
          // it from CaptureMode.
          json.put("dataLogging", isDataLoggingEnabled);
          json.put("RequestID", requestId);
          json.put("Time - OCR Call", timeElapsed);
          // Blank ids are left out. "  " trims to empty and adds no Reference ID key, and null
          // fails the first test before trim is reached.
          if (referenceId != null && !referenceId.trim().isEmpty()) {
            json.put("Reference ID", referenceId);
          }
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
          CrashReporter.reportMessage(e);
        }
      }
  }

  public static void trackOcrCallFailure(
      boolean isDataLoggingEnabled,
      String referenceId,
      String apiErrorMessage,
      int apiErrorCode,
      String requestId) {
    if (FaceIdSdk.initialized) {
      JSONObject json = new JSONObject();
      try {
        // Timeouts joins the OCR connect, read and write timeouts in that order with ", ", the
        // same format used for face capture failures.
        json.put(
            "Timeouts",
            TimeoutConfig.ocrConnectTimeout()
                + ", "
                + TimeoutConfig.ocrReadTimeout()
                + ", "
                + TimeoutConfig.ocrWriteTimeout());
        json.put("dataLogging", isDataLoggingEnabled);
        json.put("Error Message", apiErrorMessage);
        json.put("Error Code", apiErrorCode);
        json.put("RequestID", requestId);
        if (referenceId != null && !referenceId.trim().isEmpty()) {
          json.put("Reference ID", referenceId);
        }
        sendEvent("OCR Call Failure", json);
      } catch (Exception e) {
        Log.e(TAG, e.getMessage());
        CrashReporter.reportMessage(e);
      }
    }
  }

  public static void trackFaceDetectorMissing(String id) {
    if (FaceIdSdk.initialized) {
      JSONObject json = new JSONObject();
      try {
        // The error code is the fixed number 2, and the id argument fills Error Message.
        json.put("Error Code", 2);
        json.put("Error Message", id);
        sendEvent("Face Detector Missing", json);
      } catch (Exception e) {
        Log.e(TAG, e.getMessage());
        CrashReporter.reportMessage(e);
      }
    }
  }

  public static void trackCancel() {
    if (!FaceIdSdk.failureEventsOnly)
      if (FaceIdSdk.initialized)
        try {
          new JSONObject();
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
          CrashReporter.reportMessage(e);
        }
  }

  public static void trackComplete() {
    if (!FaceIdSdk.failureEventsOnly)
      if (FaceIdSdk.initialized)
        try {
          new JSONObject();
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
          CrashReporter.reportMessage(e);
        }
  }

  public static void flush() {
    // Pushes queued Mixpanel events at once. mixpanel must already be set, because nothing here
    // checks for null.
    mixpanel.flush();
  }

  /**
   * Sends and then flushes at once, so each event routed here goes out without waiting for a
   * batch. Does nothing when initialized is false.
   */
  public static void sendEvent(String action, JSONObject json) {
    // The try spans both track and flush, so a failure in either is logged and reported here and
    // never reaches the caller's own catch.
    try {
      if (FaceIdSdk.initialized) {
        mixpanel.track(action, json);
        AnalyticsLogger.flush();
      }
    } catch (Exception e) {
      Log.e(TAG, e.getMessage());
      CrashReporter.reportMessage(e);
    }
  }
}
