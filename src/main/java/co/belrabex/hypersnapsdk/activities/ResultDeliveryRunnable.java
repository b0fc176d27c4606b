package co.belrabex.hypersnapsdk.activities;

import org.json.JSONObject;

import app.faceid.model.ApiError;

/**
 * Holds a fixed error and payload and hands them to finishWithResult when run. A null error with
 * a JSON payload means success.
 */
class ResultDeliveryRunnable implements Runnable {
  final HVDocsActivity activity;
  final ApiError error;
  final JSONObject json;

  @Override
  public void run() {
    activity.finishWithResult(error, json);
  }

  ResultDeliveryRunnable(HVDocsActivity activity, ApiError error, JSONObject json) {
    this.activity = activity;
    this.error = error;
    this.json = json;
  }
}
