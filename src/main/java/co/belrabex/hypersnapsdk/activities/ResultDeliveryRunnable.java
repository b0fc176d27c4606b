package co.belrabex.hypersnapsdk.activities;

import org.json.JSONObject;

import app.faceid.model.ApiError;

/**
 * Holds a fixed error and payload and hands them to finishWithResult when run. A null result with
 * a JSON payload means success.
 */
class ResultDeliveryRunnable implements Runnable {
  final HVDocsActivity activity;
  final ApiError result;
  final JSONObject json;

  @Override
  public void run() {
    activity.finishWithResult(result, json);
  }

  ResultDeliveryRunnable(HVDocsActivity server, ApiError result, JSONObject jsonobject) {
    this.activity = server;
    this.result = result;
    this.json = jsonobject;
  }
}
