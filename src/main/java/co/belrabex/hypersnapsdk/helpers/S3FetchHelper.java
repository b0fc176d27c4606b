/*
 * Background service that downloads a per-client JSON config from a fixed bucket URL plus the
 * client id. It sets SharedFlag from the use_branding field and reports the outcome to the
 * ConfigListener held in ConfigStore.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;

import app.faceid.core.network.ApiClient;
import app.analytics.CrashReporter;
import app.faceid.core.callback.ConfigListener;
import app.faceid.model.ApiError;
import app.faceid.settings.LiveConstants;
import app.faceid.state.ConfigStore;

import org.json.JSONException;
import org.json.JSONObject;

public class S3FetchHelper extends IntentService {

    public static String baseUrl = "https://s3-ap-south-1.amazonaws.com/hv-central-config/sdk-client-config/hypersnapsdk/v1/";

    public S3FetchHelper(){
        super("S3FetchHelper");
    }

    /**
     * IntentService queues each intent and handles them one at a time on a worker thread, so
     * callers return at once.
     */
    public static void startFetch(Context context){
        Intent intent = new Intent(context, S3FetchHelper.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The listener is read once, so one set later does not hear about this fetch.
        ConfigListener configListener = ConfigStore.getInstance().getConfigListener();
        try {
            String json = ApiClient.request(baseUrl + LiveConstants.clientId + ".json",
                new JSONObject());
            // A null response, or JSON without use_branding, changes nothing and gives the
            // listener no callback.
            if(json!=null){
                JSONObject data = new JSONObject(json);
                if(data.has("use_branding")){
                    SharedFlag.getInstance().setEnabled(data.getBoolean("use_branding"));
                    if(configListener!=null){
                        configListener.onResult(null, true);
                    }
                }
            }
        } catch (IOException ex){
            Log.e("S3FetchHelper", ex.getMessage());
            CrashReporter.reportMessage(ex);
            if(configListener!=null){
                configListener.onResult(new ApiError(12,
                    "Some issue with network connectivity. Please try again later."), false);
            }
        } catch (JSONException jex){
            Log.e("S3FetchHelper", jex.getMessage());
            CrashReporter.reportMessage(jex);
            if(configListener!=null){
                configListener.onResult(new ApiError(6,
                    "Some issue with the json parsing. Please contact the SDK provider."), false);
            }
        }
    }
}
