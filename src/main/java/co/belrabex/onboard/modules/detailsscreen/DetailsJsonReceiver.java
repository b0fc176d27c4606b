/*
 * Receives the JSON result for DetailsActivity: it cancels the waiting progress dialog, parses the
 * details extra into the activity's details field and redraws the screen with populateDetails.
 */
package co.belrabex.onboard.modules.detailsscreen;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

class DetailsJsonReceiver extends BroadcastReceiver {
    final DetailsActivity activity;

    DetailsJsonReceiver(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ProgressDialog progressDialog = activity.progressDialog;
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        String json = intent.getStringExtra("details");
        // Malformed JSON is only logged, leaving the dialog gone and the old details in place.
        try {
            activity.details = new JSONObject(json);
            activity.populateDetails();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
