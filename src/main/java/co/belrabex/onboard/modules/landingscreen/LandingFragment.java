/*
 * Shows the landing screen's list of results and launches the capture flows picked from the
 * floating menu. A document pick sets the shared DocumentType to its front side and starts
 * document capture with its side count. DocumentCaptureCallback then works through the remaining
 * sides and calls startLivenessCheck, while a liveness pick goes there directly.
 * FaceCaptureCallback finishes the flow. The presenter, set through setPresenter, supplies
 * document types and sends results back through showResults and showJsonResult.
 */
package co.belrabex.onboard.modules.landingscreen;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.belrabex.hypersnapsdk.activities.HVDocsActivity;
import co.belrabex.hypersnapsdk.activities.HVFaceActivity;
import co.belrabex.onboard.R;
import co.belrabex.onboard.backend.network.OnboardApiClient;
import co.belrabex.onboard.model.DocumentType;
import co.belrabex.onboard.modules.landingscreen.adapters.ResultsAdapter;
import co.belrabex.onboard.modules.landingscreen.adapters.SwipeCallback;
import co.belrabex.onboard.util.NetworkUtils;
import co.belrabex.onboard.util.Preferences;
import co.belrabex.onboard.views.FloatingActionMenu;

import app.faceid.model.CaptureMode;
import app.faceid.model.DocCapture;
import app.faceid.model.DocCapture.DocType;

import java.util.List;

import org.json.JSONObject;

public class LandingFragment extends Fragment implements FloatingActionMenu.DocumentTypeListener, LandingView {



    /**
     * Image URI of the last successful face capture. FaceCaptureCallback sets it before handing
     * the URI to the presenter.
     */
    String lastImageUri;



    boolean resultsShown = false;

    @BindView(R.id.results_rv)
    RecyclerView resultsRV;

    @BindView(R.id.fl_empty_state)
    LinearLayout emptyState;

    LandingPresenter presenter;

    /**
     * The current pick from the floating menu. FaceCaptureCallback reads it to tell a
     * liveness-only run from the selfie after a document.
     */
    DocumentType documentType;
    ProgressDialog progressDialog;
    FloatingActionMenu floatingMenu;

    ResultsAdapter resultsAdapter;

    /**
     * Reset on each menu pick and set once showJsonResult adds a result.
     */
    boolean resultReceived = false;
    boolean captureInProgress = false;

    public LandingFragment()
    {

    }

    @Override
    public Context getViewContext()
    {
        return getActivity();
    }

    /**
     * Starts one capture screen for the current side of documentType. sidesLeft travels to the
     * callback, which decides whether another side or the liveness check comes next. Without a
     * network connection it only shows a toast, which ends the chain.
     */
    public void startDocumentCapture(DocType docType, DocumentType documentType, int sidesLeft){

        if(!NetworkUtils.isNetworkAvailable(getActivity())){
            showToast(getString(R.string.network_error));
            return;
        }
        DocCapture docCapture = new DocCapture();
        docCapture.setDocType(docType);
        docCapture.setShowInstructionPage(true);
        // The top and bottom text arrays hold one entry per side, index 0 for the front and 1 for
        // the back. A two-sided type therefore needs at least two entries.
        int sideIndex = documentType.isFrontImage() ? 0 : 1;
        docCapture.setTopText(documentType.getTopText()[sideIndex]);
        docCapture.setBottomText(documentType.getBottomText()[sideIndex]);
        docCapture.setTitle(documentType.getTitle());
        docCapture.setShowReviewScreen(false);
        docCapture.setShowFlashIcon(true);


        HVDocsActivity.start(getActivity(), docCapture, new DocumentCaptureCallback(this, documentType, sidesLeft, docType));

    }

    /**
     * Closes the menu first, then stores the pick so the callbacks can read it.
     */
    @Override
    public void onDocumentTypeSelected(DocumentType documentType)
    {
        resultReceived = false;
        ((LandingActivity)getActivity()).toggleFloatingMenu();
        this.documentType = documentType;
        if(documentType == DocumentType.LIVENESS) {
            startLivenessCheck(true);
            return;
        }
        DocType docType = DocType.CARD;
        // An aspect ratio of exactly 1.5 selects A4. A ratio of -1 gives the card's own 0.625,
        // which an earlier pick may have changed on the shared constant.
        if(documentType.getAspectRatio() == 1.5){
            docType = DocType.A4;
        }
        if(documentType.getAspectRatio() != -1)
            docType.setAspectRatio((float)documentType.getAspectRatio());
        else
            docType.setAspectRatio(0.625f);
        // The front side comes first, and DocumentCaptureCallback clears this flag before starting
        // the back side.
        documentType.setFrontImage(true);
        startDocumentCapture(docType, documentType, documentType.getNumberOfSides());
    }


    @Override
    public void setPresenter(LandingPresenter presenter) {
        this.presenter = presenter;
    }



    /**
     * Must run after the presenter is set, since it fills the menu from
     * presenter.getDocumentTypes(). The fragment then receives the menu's picks.
     */
    public void attachFloatingMenu(FloatingActionMenu floatingActionMenu)
    {
        this.floatingMenu = floatingActionMenu;
        floatingActionMenu.setCountryDocuments(presenter.getDocumentTypes());
        floatingActionMenu.setClickListener(this);
    }


    /**
     * Sends the JSON as a broadcast under the extra key details, limited to this app's package by
     * setPackage.
     */
    public void broadcastJson(String detailsString)
    {
        Intent i = new Intent("co.belrabex.json").putExtra("details", detailsString);
        i.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(i);
    }

    /**
     * The empty state is updated before the adapter gets the list, so an empty list shows the
     * placeholder.
     */
    @Override
    public void showResults(List<Object> requests)
    {
        updateEmptyState(requests);
        resultsAdapter.setItems(requests);
    }

    /**
     * Hides the placeholder, broadcasts the result, and appends it to the list. It touches views,
     * so it must run on the UI thread.
     */
    @Override
    public void showJsonResult(JSONObject jsonResult) {
        if (emptyState.getVisibility() == View.VISIBLE){
            emptyState.setVisibility(View.GONE);
        }

        broadcastJson(jsonResult.toString());
        resultsAdapter.addResult(jsonResult);
        resultReceived = true;
    }




    /**
     * When hideInstructions is true, the instruction page is hidden. The document chain passes false,
     * so instructions show after documents and not for a liveness pick from the menu.
     */
    public void startLivenessCheck(boolean hideInstructions) {
        CaptureMode captureMode = new CaptureMode();
        captureMode.setLivenessMode(CaptureMode.LivenessMode.TEXTURELIVENESS);
        captureMode.setShowInstructionPage(!hideInstructions);
        captureMode.setShowReviewScreen(true);
        // Endpoint overrides depend on the stored email: one exact match and one substring match
        // each pick a different endpoint. If both hold, the later one wins.
        if(Preferences.getEmail().equalsIgnoreCase("tester@lab.example")) {
            captureMode.setLivenessEndpoint("https://liveness-test.vendor.example/v1/photo/liveness");
        }
        if(Preferences.getEmail().contains("clientbank")){
            captureMode.setLivenessEndpoint("https://region-apac.vendor.example/v1/photo/liveness");
        }

        // data holds the request parameters and requestHeaders the headers for the liveness call.
        // The referenceId header carries the value of OnboardApiClient.getCurrentDate().
        JSONObject data = new JSONObject();
        JSONObject requestHeaders = new JSONObject();
        try {
            data.put("dataLogging", "yes");
            requestHeaders.put("referenceId", OnboardApiClient.getCurrentDate());
            requestHeaders.put("onboard-user-name", Preferences.getEncodedName());
            requestHeaders.put("onboard-user-company", Preferences.getCompany());
            requestHeaders.put("onboard-user-email", Preferences.getEmail());
            // The stored country code chooses the checks. For any code other than "in" (ignoring
            // case), the mask, closed-eye, and multiple-face checks are requested; for "in",
            // closed eyes are disallowed instead.
            if(!Preferences.getCountryCode().equalsIgnoreCase("in")) {
                data.put("checkFaceMask", "yes");
                data.put("checkEyesClosed", "yes");
                data.put("checkMultipleFaces", "yes");
            }else if (Preferences.getCountryCode().equalsIgnoreCase("in")) {
                data.put("allowEyesClosed", "no");
            }
        } catch (Exception e)
        {
        }
        captureMode.setRequestHeaders(requestHeaders);
        captureMode.setRequestParams(data);

        // The capture result arrives in FaceCaptureCallback, which ends the flow on the details
        // screen.
        HVFaceActivity.start(getActivity(), captureMode, new FaceCaptureCallback(this));
    }

    /**
     * Does nothing when no dialog exists yet.
     */
    @Override
    public void hideProgress() {
        if(progressDialog != null)
            progressDialog.cancel();
    }

    public void showToast(String toast) {
        Toast.makeText(getActivity(), toast, Toast.LENGTH_LONG).show();
    }

    @Override
    public void updateEmptyState(List<Object> items)
    {
        emptyState.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Reuses the dialog created in onCreateView and builds one only if none exists. The user
     * cannot dismiss it.
     */
    @Override
    public void showProgress(){
        if(progressDialog == null)
            progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading... Please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Reloads the menu's document list from the presenter. attachFloatingMenu must have run first,
     * because it sets floatingMenu.
     */
    @Override
    public void refreshCountryDocuments() {
        floatingMenu.setCountryDocuments(presenter.getDocumentTypes());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_landing, container, false);
        // ButterKnife.bind fills resultsRV and emptyState, which the lines below need.
        ButterKnife.bind(this, view);
        resultsRV.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        resultsAdapter = new ResultsAdapter(getActivity());
        // The adapter reports result events to the presenter, so the presenter must be set before
        // the view is created.
        resultsAdapter.setResultListener(presenter);
        resultsRV.setAdapter(resultsAdapter);
        // Left swipes on a row go to SwipeCallback, which acts on the adapter; no drag directions
        // are enabled.
        SwipeCallback swipeCallback = new SwipeCallback(0, ItemTouchHelper.LEFT, resultsAdapter);
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(resultsRV);
        // This dialog replaces any dialog created earlier by showProgress.
        progressDialog = new ProgressDialog(getActivity());

        return view;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The dialog is cancelled on pause so it does not stay up once the screen is no longer
        // visible.
        if(progressDialog != null){
            progressDialog.cancel();
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        // The presenter starts again on every resume, including when a capture screen closes.
        presenter.start();
    }
}
