/*
 * The contract the presenter uses to drive the landing fragment: results and raw JSON results, the
 * progress dialog, the empty state, and the menu's document list.
 */
package co.belrabex.onboard.modules.landingscreen;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

import co.belrabex.onboard.util.Callback;

public interface LandingView extends Callback<LandingPresenter> {


    Context getViewContext();

    void showJsonResult(JSONObject jsonResult);

    void showResults(List<Object> requests) ;


    void showProgress();

    void hideProgress();

    void updateEmptyState(List<Object> items);


    void refreshCountryDocuments();
}
