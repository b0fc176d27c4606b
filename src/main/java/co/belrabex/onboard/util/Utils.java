/*
 * Static helpers that build a transaction id from a liveness and match response and convert
 * between JSON and collections. They also pick the FaceIdSdk region and API base URL from stored
 * preferences, and load an image into a view with Glide.
 */
package co.belrabex.onboard.util;

import android.Manifest;
import android.content.Context;
import android.widget.ImageView;

import app.faceid.FaceIdSdk;

import app.faceid.model.Product;
import app.faceid.model.Region;

import co.belrabex.onboard.GlobalApplication;
import co.belrabex.onboard.backend.network.ApiConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * The id is millis, five characters of a random UUID, then the liveness score and the match
     * score. Each score is replaced by "-" unless its flag is true. With live true, liveness-score
     * 0.97 and isSelfieVerified false, the id ends "-0.97--".
     */
    public static String buildTransactionId(JSONObject responseJSON) {
        String millis = String.valueOf(System.currentTimeMillis());
        String uuid = UUID.randomUUID().toString().substring(0, 5);
        String liveness = "-";
        String matchscore = "-";

        // A JSONException leaves any value not yet set as "-"; a missing liveness-score also skips
        // the match score check.
        try {
            if (responseJSON.has("live") && responseJSON.getBoolean("live")) {
                liveness = String.valueOf(responseJSON.getDouble("liveness-score"));
            }
            if (responseJSON.has("isSelfieVerified") && responseJSON.getBoolean("isSelfieVerified")) {
                matchscore = String.valueOf(responseJSON.getInt("match_score"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String transactionId = millis + "-" + uuid;
        // Neither value is ever empty, so both parts are always appended.
        if (!liveness.trim().isEmpty())
            transactionId += "-" + liveness;
        if (!matchscore.trim().isEmpty())
            transactionId += "-" + matchscore;

        return transactionId;
    }

    /**
     * Copies elements in order; on a JSONException the elements read so far are returned.
     */
    public static ArrayList<Object> jsonArrayToList(JSONArray jArray) {
        ArrayList<Object> list = new ArrayList<>();
        try {
            int len = jArray.length();

            for (int i = 0; i < len; i++) {
                Object obj = jArray.get(i);
                list.add(obj);
            }
        } catch (JSONException e) {
            // Do nothing
        }
        return list;
    }

    public static JSONArray toJsonArray(Collection<Object> ts) {
        return new JSONArray(ts);
    }

    public static JSONObject toJsonObject(Map<String, Object> map) {
        return new JSONObject(map);
    }

    /**
     * Reads the stored country code and email at call time, so they and AppConfig's credentials
     * must be set first. Code "in" selects the India region and URL. A particular substring in the
     * email then switches only the API URL to APAC. Any other code uses AsiaPacific for both.
     */
    public static void initSdk() {
        if (Preferences.getCountryCode().equals("in")) {
            FaceIdSdk.initialize(GlobalApplication.getInstance(), AppConfig.clientId, AppConfig.clientSecret, Region.India, Product.FACEID);
            ApiConfig.useIndiaUrl();

            if (Preferences.getEmail().contains("icici")) {
                ApiConfig.useApacUrl();
            }

        } else {
            FaceIdSdk.initialize(GlobalApplication.getInstance(), AppConfig.clientId, AppConfig.clientSecret, Region.AsiaPacific, Product.FACEID);
            ApiConfig.useApacUrl();
        }
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

    private static final ArrayList<String> requiredPermissions = new ArrayList<>(
            Arrays.asList(Manifest.permission.CAMERA)
    );

}
