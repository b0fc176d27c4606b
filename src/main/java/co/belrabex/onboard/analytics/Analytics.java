/*
 * Static wrapper that sends Mixpanel events. setMixpanel must be called first, as
 * GlobalApplication does at startup, because every other method dereferences the shared client.
 * Each track call flushes right away. The helper methods build JSON properties from Preferences
 * user data before handing them to track.
 */
package co.belrabex.onboard.analytics;

import co.belrabex.onboard.model.Countries;
import co.belrabex.onboard.util.Preferences;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

public class Analytics {

  static MixpanelAPI mixpanel;

  public static void flush() {
    mixpanel.flush();
  }

  public static void setMixpanel(MixpanelAPI mp) {
    mixpanel = mp;
  }

  /**
   * Flushing after each event asks Mixpanel to send queued events now rather than on its own
   * schedule.
   */
  public static void track(String eventName, JSONObject props) {
    mixpanel.track(eventName, props);
    flush();
  }

  /**
   * Reads the verification results from extras. org.json's getString, getInt and getDouble throw
   * when a key is missing or has the wrong type, and the catch below then drops the whole event.
   * The document type is the country name for the stored code followed directly by document_name:
   * if the lookup returns "India" and document_name is "PAN", the value is "IndiaPAN".
   */
  public static void trackUploadSuccess(JSONObject extras) {
    try {
      JSONObject props = new JSONObject();
      extras.getString("base_name");
      String document_name = extras.getString("document_name");
      String docType =
          Countries.findCountryNameByCode(Preferences.getCountryCode()) + document_name;
      props.put("documentType", docType);
      props.put("OCR count", extras.getInt("ocr_counter"));
      props.put("livenessScore", extras.getDouble("liveness-score"));
      props.put("faceMatchScore", extras.getInt("match_score"));
      props.put("isLive", extras.getString("live"));
      props.put("RequestID", extras.getString("requestId"));
      props.put("isMatch", extras.getString("isSelfieVerified"));
      props.put("User Name", Preferences.getEncodedName());
      props.put("User Company", Preferences.getCompany());
      props.put("User Email", Preferences.getEmail());
      props.put("Upload Successful", true);
      track("Event Successful", props);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void trackHomePageLaunched() {
    try {
      JSONObject props = new JSONObject();
      props.put("User Name", Preferences.getEncodedName());
      props.put("User Company", Preferences.getCompany());
      props.put("User Email", Preferences.getEmail());
      track("Home Page Launched", props);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends the event with an empty property object.
   */
  public static void trackUserDetailsLaunched() {
    try {
      JSONObject props = new JSONObject();
      track("User Details Launched", props);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void trackUserDetailsSuccessful() {
    try {
      JSONObject props = new JSONObject();
      props.put("User Name", Preferences.getEncodedName());
      props.put("User Company", Preferences.getCompany());
      props.put("User Email", Preferences.getEmail());
      track("User Details Successful", props);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Identifies the People profile with the client's current distinct id, then sets name, username
   * (the stored email) and company on it. Unlike the track helpers, this method has no exception
   * handling.
   */
  public static void identifyUser() {
    mixpanel.getPeople().identify(mixpanel.getDistinctId());
    mixpanel.getPeople().set("name", Preferences.getEncodedName());
    mixpanel.getPeople().set("username", Preferences.getEmail());
    mixpanel.getPeople().set("company", Preferences.getCompany());
  }
}
