/*
 * Static wrapper over the app's private SharedPreferences file "InstantSP", which holds the
 * country code, login details and a JSON list of keys. The file is opened lazily from
 * GlobalApplication on first access unless initialize ran earlier. Every setter reuses one shared
 * editor. Each setter puts its value and commits synchronously, so the value is on disk when the
 * call returns.
 */
package co.belrabex.onboard.util;

import android.content.Context;
import android.content.SharedPreferences;

import co.belrabex.onboard.GlobalApplication;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Preferences {
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    private static Boolean defaultEnabled = true;
    private static Boolean enabledCache = defaultEnabled;

    /**
     * Defaults to "in" when nothing is stored, which sends Utils.initSdk down its India branch.
     */
    public static String getCountryCode() {
        return getPrefs().getString("countryCode", "in");
    }

    /**
     * Reads the stored JSON array, removes one element and writes the whole array back. The index
     * must lie inside the stored list, since only JSONException is caught here.
     */
    public static void removeFromKeyList(int index) {
        try {
            JSONArray jsonArray = new JSONArray(getPrefs().getString("keyList1", "[]"));
            ArrayList<Object> keyList = Utils.jsonArrayToList(jsonArray);
            keyList.remove(index);
            jsonArray = Utils.toJsonArray(keyList);
            getEditor().putString("keyList1", jsonArray.toString());
            getEditor().commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void initialize(Context context) {
        if (context != null) {
            prefs = context.getSharedPreferences("InstantSP", 0);
            editor = prefs.edit();
        }
    }

    public static void setCountryCode(String code) {
        getEditor().putString("countryCode", code);
        getEditor().commit();
    }

    /**
     * Inserts at position 0, so the newest entry comes first: adding C to [A, B] stores [C, A, B].
     */
    public static void addToKeyList(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = new JSONArray(getPrefs().getString("keyList1", "[]"));
            ArrayList<Object> keyList = Utils.jsonArrayToList(jsonArray);
            keyList.add(0, jsonObject);
            jsonArray = Utils.toJsonArray(keyList);
            getEditor().putString("keyList1", jsonArray.toString());
            getEditor().commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setAuthUiFormPwd(boolean value) {
        getEditor().putBoolean("authUIFormPwd", value);
        getEditor().commit();
    }

    /**
     * Returns the elements as JSONArray.get gives them; an unparsable stored string gives an empty
     * list.
     */
    public static List<Object> getKeyList() {
        String jsonString = getPrefs().getString("keyList1", "[]");
        List<Object> keyList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                keyList.add(jsonArray.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keyList;
    }

    public static void setEmail(String value) {
        getEditor().putString("email", value);
        getEditor().commit();
    }

    public static void setName(String value) {
        getEditor().putString("name", value);
        getEditor().commit();
    }

    public static boolean isAuthUiFormPwd() {
        return getPrefs().getBoolean("authUIFormPwd", true);
    }

    public static String getCompany() {
        return getPrefs().getString("company", "");
    }

    public static void setPassword(String value) {
        getEditor().putString("password", value);
        getEditor().commit();
    }

    public static String getEmail() {
        return getPrefs().getString("email", "");
    }

    /**
     * URL-encodes the stored name as UTF-8, so "a b" becomes "a+b"; if encoding fails, the raw
     * name is returned.
     */
    public static String getEncodedName() {
        try {
            return URLEncoder.encode(getPrefs().getString("name", ""), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getPrefs().getString("name", "");
    }

    public static String getPassword() {
        return getPrefs().getString("password", "");
    }

    /**
     * Created once and reused, so every setter writes through the same editor.
     */
    private static SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getPrefs().edit();
        }

        return editor;
    }

    /**
     * Fallback for callers that never called initialize; it uses the application instance as the
     * context.
     */
    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            initialize(GlobalApplication.getInstance());
        }

        return prefs;
    }
}
