/*
 * Presenter of the landing screen: it signs in unless in debug mode, loads the document list and
 * gathers each capture's outcomes in one map as callbacks arrive. Liveness comes through
 * saveResult or onCaptureError, documents through saveDocument and its DocumentCallback, face
 * match through saveDocumentImage. Once resultReady is set, tryFinish calls submitResult, which
 * turns the map into JSON, adds base_name, reports, shows and stores it, starts the upload service
 * and clears the state. setRegion switches the SDK and API endpoints between India and
 * Asia-Pacific.
 */
package co.belrabex.onboard.modules.landingscreen;

import android.content.Intent;
import android.os.Handler;

import co.belrabex.onboard.analytics.Analytics;
import co.belrabex.onboard.backend.AuthManager;
import co.belrabex.onboard.backend.VerificationRepository;
import co.belrabex.onboard.backend.network.ApiConfig;
import co.belrabex.onboard.helpers.S3UploadHelper;
import co.belrabex.onboard.model.Countries;
import co.belrabex.onboard.model.DocumentType;
import co.belrabex.onboard.util.AppConfig;
import co.belrabex.onboard.util.Preferences;
import co.belrabex.onboard.util.Utils;
import co.belrabex.onboard.threading.BackgroundExecutor;
import co.belrabex.onboard.threading.MainThreadExecutor;

import app.faceid.FaceIdSdk;
import app.faceid.model.ApiError;
import app.faceid.model.Region;
import app.faceid.model.Product;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects liveness, document and face-match outcomes in resultData and submits them as one JSON
 * result once resultReady is set.
 */
public class LandingPresenterImpl implements LandingPresenter {

    LandingView view;

    /**
     * listExecutor holds the main-thread executor; workExecutor runs the list fetch in the
     * background.
     */
    MainThreadExecutor listExecutor;
    AuthManager authService;
    BackgroundExecutor workExecutor;

    int retryCount = 0;

    DocumentType[] documents;
    VerificationRepository verifier;

    Handler handler;

    /**
     * Shared by every callback and cleared after each submit. Later writes win, for example
     * requestId from saveResult, DocumentCallback and FaceMatchCallback.
     */
    Map<String, Object> resultData;

    /**
     * Gate checked by tryFinish. Callbacks set it and submitResult clears it.
     */
    boolean resultReady;
    int ocrCounter = 0;
    /**
     * Copied onto each document in saveDocument, so a change affects only documents submitted
     * afterwards.
     */
    boolean fraudCheckEnabled = false;
    public final String tag = LandingPresenterImpl.class.getSimpleName();


    public LandingPresenterImpl(LandingView view) {
        this.view = view;

        this.verifier = VerificationRepository.getInstance();
        this.listExecutor = MainThreadExecutor.getInstance();
        this.authService = AuthManager.getInstance();
        this.workExecutor = BackgroundExecutor.getInstance();

        // The view gets this presenter before any other call can reach it.
        view.setPresenter(this);
        // Document list for the stored country code; setRegion replaces it.
        this.documents =  Countries.findDocumentsByCode(Preferences.getCountryCode());

        // Fraud check starts enabled only for country codes "vi" and "ph".
        if (Preferences.getCountryCode().equals("vi")
                || Preferences.getCountryCode().equals("ph")) {
            fraudCheckEnabled = true;
        } else {
            fraudCheckEnabled = false;
        }

        // One map serves every capture; submitResult clears it.
        this.resultData = new HashMap<>();

        // Bound to the constructing thread's looper, so delayed finish runnables run on that
        // thread.
        this.handler = new Handler();

    }

    @Override
    public void start() {
        // In debug mode sign-in is skipped and the saved list loads straight away.
        if (AppConfig.debugMode) {
            fetchDocuments();
            return;
        }
        // Progress is shown while sign-in runs; AuthCompleteListener, given this presenter,
        // receives the outcome.
        this.view.showProgress();
        authService.getAuth().signInWithEmailAndPassword(Preferences.getEmail(), Preferences.getPassword())
                .addOnCompleteListener(new AuthCompleteListener(this));
    }

    /**
     * Handle error during face detection
     */
    @Override
    public void onCaptureError(ApiError error, String imagePath, boolean onlyLiveness) {
        // Marks results ready without calling tryFinish. The next tryFinish call submits them.
        this.view.hideProgress();
        this.resultReady = true;
        // Codes without a case get "Unknown Issue". 423 uses the SDK message when it has one.
        switch(error.getCode()) {
            // Example: code 423 with a null message stores "Eyes closed".
            case 423:
                this.resultData.put("liveness_error", error.getMessage() == null ? "Eyes closed"
                    : error.getMessage());
                break;
            case 22:
                this.resultData.put("liveness_error", "Face not detected");
                break;
            case 23:
                this.resultData.put("liveness_error", "Face not clear");
                break;
            case 12:
                this.resultData.put("liveness_error", "Internet Issue");
                break;
            default:
                this.resultData.put("liveness_error", "Unknown Issue");
                break;

        }
        // Same keys as onSelfieCaptured writes, plus has_live_error, so the submitted JSON tells
        // an error from a success.
        this.resultData.put("selfie_path", imagePath);
        this.resultData.put("has_live_error", true);
        this.resultData.put("only_liveness", onlyLiveness);
    }

    @Override
    public void saveDocument(DocumentType document) {
        // Each call stores one path, front or back, and two calls fill both.
        if (document.isFrontImage()) {
            this.resultData.put("front_path", document.getFrontImagePath());
        } else {
            this.resultData.put("back_path", document.getBackImagePath());
        }
        // document_name holds whichever call ran last.
        this.resultData.put("document_name", document.getDocumentName());
        // The flag is set just before submit, so the repository sees the current setting.
        document.setFraudCheckEnabled(fraudCheckEnabled);
        // DocumentCallback is given this presenter, so its results land in the shared map.
        this.verifier.submit(document, new DocumentCallback(this));
    }

    @Override
    public void saveResult(JSONObject response) {
        // Missing fields keep their defaults: live false, score 0.0, requestId a single space. On
        // a JSON exception none of these three keys are written, but quality flags already added
        // stay.
        try {
            boolean livelinessResponse = false;
            double livelinessScore = 0.0;
            String requestId = " ";

            JSONObject resultObj = new JSONObject();
            // Without "result" only the three defaults are written: {} gives live false,
            // liveness-score 0.0 and requestId " ".
            if (!response.has("result")) {
                livelinessScore = 0.0;
            } else {
                resultObj = response.getJSONObject("result");
                if (resultObj.has("live")) {
                    // Only an exact "yes" counts as live. The quality checks below ignore case.
                    livelinessResponse = resultObj.getString("live").equals("yes") ? true : false;
                }
                if (resultObj.has("liveness-score")) {
                    livelinessScore = resultObj.getDouble("liveness-score");
                }
                if (resultObj.has("requestId")) {
                    requestId = resultObj.getString("requestId");
                }
                if (resultObj.has("qualityCheck")) {

                    // A present quality entry without a nested "value" throws a JSONException,
                    // which skips the remaining checks and the three keys below.
                    if (resultObj.getJSONObject("qualityCheck").has("eyesClosed")) {
                        String eyesClosedResponse = resultObj.getJSONObject("qualityCheck")
                                .getJSONObject("eyesClosed").getString("value");
                        // Example: "YES" and "yes" both give true.
                        boolean eyesClosed = eyesClosedResponse.equalsIgnoreCase("yes") ? true : false;
                        this.resultData.put("eyesClosed", eyesClosed);
                    }

                    if (resultObj.getJSONObject("qualityCheck").has("isFaceBlur")) {
                        String faceBlurredResponse = resultObj.getJSONObject("qualityCheck")
                                .getJSONObject("isFaceBlur").getString("value");
                        boolean isFaceBlur = faceBlurredResponse.equalsIgnoreCase("yes") ? true : false;
                        this.resultData.put("isFaceBlur", isFaceBlur);
                    }

                    if (resultObj.getJSONObject("qualityCheck").has("isMaskPresent")) {
                        String maskPresentResponse = resultObj.getJSONObject("qualityCheck")
                                .getJSONObject("isMaskPresent").getString("value");
                        boolean isMaskPresent = maskPresentResponse.equalsIgnoreCase("yes") ? true : false;
                        this.resultData.put("isMaskPresent", isMaskPresent);
                    }

                    // multipleFaces is read as a plain string, not as a nested object with a
                    // "value".
                    if (resultObj.getJSONObject("qualityCheck").has("multipleFaces")) {
                        String multipleFacesResponse = resultObj.getJSONObject("qualityCheck")
                                .getString("multipleFaces");
                        boolean isMultipleFaces = multipleFacesResponse.equalsIgnoreCase("yes") ? true : false;
                        this.resultData.put("isMultipleFaces", isMultipleFaces);
                    }

                }
            }
            // Written after the quality flags, and these overwrite any earlier values of the same
            // keys.
            this.resultData.put("requestId", requestId);
            this.resultData.put("live", livelinessResponse);
            this.resultData.put("liveness-score", livelinessScore);

        } catch (Exception e) {
            // The error is only printed; resultReady is left as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onSelfieCaptured(String selfiePath) {
        this.resultReady = true;
        this.resultData.put("selfie_path", selfiePath);
        this.resultData.put("only_liveness", true);
        // DelayedFinishRunnable runs 2000 ms later on the handler's thread.
        handler.postDelayed(new DelayedFinishRunnable(this), 2000);
    }

    @Override
    public void saveDocumentImage(String imagePath, String selfiePath) {
        // The selfie path is stored before the face match starts, so it is in the map whatever the
        // callback writes.
        this.resultData.put("selfie_path", selfiePath);
        this.verifier.verify(view.getViewContext(), imagePath, selfiePath, new FaceMatchCallback(this));
    }

    @Override
    public void onResultRemoved(List<Object> items, int position) {
        // The view is told first, then the stored key at the same position is removed, so the
        // view's list and the stored key list must share positions.
        this.view.updateEmptyState(items);
        Preferences.removeFromKeyList(position);
    }

    // Existing keys are only replaced when the new value has a higher "conf" score
    public void mergeResult(Map<String, Object> result) {
        // Example: the map holds name "A" with nameconf 0.6 and the new result has name "B" with
        // nameconf 0.8, so name becomes "B" and nameconf 0.8; with nameconf 0.5 it stays "A". Keys
        // already present that contain "conf" change only along with their base key, and new keys
        // are copied as they are.
        for (String key : result.keySet()) {
            if (this.resultData.containsKey(key)) {
                if (key.contains("conf")) continue;
                // The cast needs conf values stored as Double; any other type throws
                // ClassCastException.
                double conf1 = this.resultData.containsKey(key + "conf") ? (double) this.resultData.get(key + "conf") : 0;
                double conf2 = result.containsKey(key + "conf") ? (double) result.get(key + "conf") : 0;
                if (conf2 > conf1) {
                    this.resultData.put(key, result.get(key));
                    this.resultData.put(key + "conf", conf2);
                }
                continue;
            }
            this.resultData.put(key, result.get(key));
        }
    }

    @Override
    public DocumentType[] getDocumentTypes() {
        return this.documents;
    }

    // Polls until the pending results are ready, then submits them
    public void tryFinish() {
        // There is no attempt limit. Each retry uses a new Handler on the calling thread.
        if (this.resultReady) {
            submitResult();
        } else {
            // new Handler needs a Looper on the calling thread. Polls every 20 ms, so a result
            // that becomes ready after one second takes about 50 polls.
            new Handler().postDelayed(new RetryFinishRunnable(this), 20);
        }
    }

    public void fetchDocuments() {
        // The list is fetched off the main thread by ListFetchRunnable, which is given this
        // presenter.
        workExecutor.submit(new ListFetchRunnable(this));
    }

    public void submitResult() {
        JSONObject result = Utils.toJsonObject(resultData);
        try {
            // If this put fails, the result is still tracked, shown and saved without base_name.
            result.put("base_name", Utils.buildTransactionId(result));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Order: track, show, hide progress, store the key, start the upload, then clear.
        Analytics.trackUploadSuccess(result);
        view.showJsonResult(result);
        view.hideProgress();
        Preferences.addToKeyList(result);
        // the captured images are uploaded under base_name
        view.getViewContext().startService(new Intent(view.getViewContext(), S3UploadHelper.class).putExtra("details", result.toString()));
        // Cleared only after saving, so the next capture starts empty.
        this.resultData.clear();
        this.resultReady = false;
    }

    /**
     * The SDK is re-initialized with the AppConfig credentials as they stand at call time.
     */
    public void setRegion(String code) {
        // documents is replaced first and the view refreshed last, after the SDK and endpoint are
        // switched.
        documents =  Countries.findDocumentsByCode(code);
        // "in" always disables the fraud check. Other codes enable it from the stored country
        // code, not from code, and never clear it here.
        if (code.equals("in")) {
            fraudCheckEnabled = false;
            FaceIdSdk.initialize(view.getViewContext(), AppConfig.clientId, AppConfig.clientSecret, Region.India, Product.FACEID);
            ApiConfig.useIndiaUrl();
            if (Preferences.getEmail().contains("icici")) {
                // Runs after useIndiaUrl, so it overrides it for matching emails.
                ApiConfig.useApacUrl();
            }
        } else {
            if (Preferences.getCountryCode().equals("vi")
                    || Preferences.getCountryCode().equals("ph")) {
                fraudCheckEnabled = true;
            }
            FaceIdSdk.initialize(view.getViewContext(), AppConfig.clientId, AppConfig.clientSecret, Region.AsiaPacific, Product.FACEID);
            ApiConfig.useApacUrl();
        }
        view.refreshCountryDocuments();
    }

}
