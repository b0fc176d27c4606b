/*
 * Click handler for one result row: it holds the adapter and that row's JSON, and a tap opens the
 * details screen using the adapter's context and that JSON.
 */
package co.belrabex.onboard.modules.landingscreen.adapters;

import android.view.View;

import co.belrabex.onboard.modules.detailsscreen.DetailsActivity;

import org.json.JSONObject;

class ResultClickListener implements View.OnClickListener {
    final ResultsAdapter adapter;
    final JSONObject result;

    ResultClickListener(ResultsAdapter adapter, JSONObject result) {
        this.adapter = adapter;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        DetailsActivity.startWithDetails(adapter.context, result);
    }
}
