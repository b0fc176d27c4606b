/*
 * Flattens a document-verification JSON response into one string-keyed map of fields.
 * parseResponse first merges some nested objects wholesale and picks single values out of the
 * quality, forgery and face checks. It then unwraps every top-level object that holds value, conf,
 * ismasked or liveness entries. Later steps overwrite earlier ones on the same key, so the order
 * of the blocks decides which value survives. getFields hands out the map and creates an empty one
 * if parsing never ran.
 */
package co.belrabex.onboard.model;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KycResult extends StatusResponse {
    public final String tag = KycResult.class.getSimpleName();
    /**
     * Filled only by parseResponse, which replaces it on each call; it is null until then unless
     * getFields ran.
     */
    Map<String, Object> fields;
    JSONArray entries;
    String requestId;
    String type;
    private String base64Image;

    public void setBase64Image(String base64Image) {
        this.base64Image = base64Image;
    }

    public void setEntries(JSONArray entries) {
        this.entries = entries;
    }

    public void parseResponse(JSONObject jsonObject){
        Gson gson = new Gson();
        fields = new HashMap<>();
        // Parsed only for its key set, which the final loop uses. Gson turns numbers in a raw map
        // into Double and nested objects into maps.
        Map<String, Object> map = gson.fromJson(jsonObject.toString(), fields.getClass());

        if (jsonObject.has("address")) {
            try {
                JSONObject address = jsonObject.getJSONObject("address");
                // Nested keys are copied flat, so a nested key overwrites any key of the same name
                // already present.
                Map<String, Object> addressMap = gson.fromJson(address.toString(), fields.getClass());
                fields.putAll(addressMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonObject.has("fraudCheck")) {
            try {
                JSONObject fraudCheck = jsonObject.getJSONObject("fraudCheck");
                Map<String, Object> fraudCheckMap = gson.fromJson(fraudCheck.toString(), fields.getClass());
                fields.putAll(fraudCheckMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonObject.has("qualityCheck")) {
            try {
                JSONObject qualityCheck = jsonObject.getJSONObject("qualityCheck");
                // If blur is missing, the exception also skips glare, since both reads share one
                // try block.
                JSONObject blur = qualityCheck.getJSONObject("blur");
                fields.put("blur", blur.getString("value"));
                JSONObject glare = qualityCheck.getJSONObject("glare");
                fields.put("glare", glare.getString("value"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonObject.has("forgeryCheck")) {
            try {
                JSONObject forgeryCheck = jsonObject.getJSONObject("forgeryCheck");
                JSONObject textForgery = forgeryCheck.getJSONObject("textForgery");
                fields.put("textForgery", textForgery.getString("value"));
                JSONObject photoForgery = forgeryCheck.getJSONObject("photoForgery");
                fields.put("photoForgery", photoForgery.getString("value"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonObject.has("face")) {
            try {
                JSONObject face = jsonObject.getJSONObject("face");
                fields.put("face-present", face.getString("present"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonObject.has("address_split")) {
            try {
                JSONObject address_split = jsonObject.getJSONObject("address_split");
                Map<String, Object> address_splitMap = gson.fromJson(address_split.toString(), fields.getClass());
                fields.putAll(address_splitMap);
                fields.remove("address_split");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Only values that are JSON objects are handled here; plain top-level strings or numbers
        // are not copied. For {"name":{"value":"A","conf":0.9}} this puts name="A" and
        // nameconf=0.9.
        for (String field : map.keySet()) {
            try {
                Object val = jsonObject.get(field);
                if (val instanceof JSONObject) {
                    if (((JSONObject) val).has("conf"))
                        fields.put(field + "conf", ((JSONObject) val).getDouble("conf"));
                    if (((JSONObject) val).has("value"))
                        fields.put(field, ((JSONObject) val).getString("value"));
                    // All fields share one ismasked key, so the last object visited wins, and the
                    // order of map keys is not fixed.
                    if (((JSONObject) val).has("ismasked"))
                        fields.put("ismasked", ((JSONObject) val).getString("ismasked"));
                    if (((JSONObject) val).has("liveness")){
                        JSONObject livenessJSON = ((JSONObject) val).getJSONObject("liveness");
                        fields.put("doc-live", livenessJSON.getString("live"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs last, so given_name replaces any name value set above.
        if (fields.containsKey("given_name")) {
            String given_name = (String) fields.get("given_name");
            fields.put("name", given_name);
        }
    }


    /**
     * Never returns null; the map created here is the one callers see until parseResponse replaces
     * it.
     */
    public Map<String, Object> getFields() {
        if (fields == null)
            fields = new HashMap<>();
        return fields;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JSONArray getEntries() {
        return entries;
    }
}
