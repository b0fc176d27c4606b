/*
 * Sends document images and ID-and-selfie pairs to the verification service as multipart uploads,
 * and routes each reply to a listener. submitRequest uploads one side of a document, chosen by its
 * isFrontImage flag, with optional check flags as form fields, and UploadResultCallback handles
 * the reply. For "INDIA DL" it also starts a document reader call, whose reply goes through
 * DlResultCallback to the same listener. verifyDocument posts an ID image with a selfie, and
 * ReadResultCallback handles the reply. The callbacks use the shared instance for its logTag or
 * getRequestId.
 */
package co.belrabex.onboard.backend.network;

import co.belrabex.onboard.GlobalApplication;

import com.google.gson.Gson;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.faceid.callback.ResultCallback;
import app.faceid.sdk.network.DocumentReader;
import co.belrabex.onboard.backend.VerificationService;
import co.belrabex.onboard.backend.VerificationService.VerificationCallback;
import co.belrabex.onboard.model.DocumentType;
import co.belrabex.onboard.model.KycResult;
import co.belrabex.onboard.util.AppConfig;
import co.belrabex.onboard.util.Preferences;

public class OnboardApiClient extends VerificationService {

    public final String logTag = OnboardApiClient.class.getSimpleName();

    /**
     * Created by getInstance on its first call; later calls return the same object.
     */
    private static OnboardApiClient instance;

    public static OnboardApiClient getInstance() {
        if (instance == null) {
            instance = new OnboardApiClient();
        }
        return instance;
    }

    /**
     * Formats today in the device's default time zone as two-digit day, two-digit month and
     * four-digit year joined by dashes. Every request made on the same day therefore carries the
     * same referenceId header.
     */
    public static String getCurrentDate() {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        return sdf.format(currentTime);
    }

    /**
     * If the headers object is null, both lookups throw and the single-space start value is
     * returned. If the headers exist but neither name is present, the result is null, because
     * Headers.get returns null for an absent name.
     */
    public String getRequestId(Headers headers) {
        String requestId = " ";
        String primaryId = " ";
        try {
            primaryId = headers.get("X-Request-Id");
        } catch (Exception ignored) {}
        // Fall back to the alternative header when the primary one is missing or blank
        if (primaryId != null && !primaryId.trim().isEmpty()) {
            requestId = primaryId;
        } else {
            try {
                requestId = headers.get("X-HV-Request-Id");
            } catch (Exception ignored) {}
        }
        return requestId;
    }

    /**
     * Each top-level key becomes a text/plain part, with the values read through Gson into a
     * string map. A null input returns an empty map, and so does an empty object, such as
     * paramsJson when no flags were added.
     */
    public Map<String, RequestBody> toFormFields(JSONObject json) {
        Gson gson = new Gson();
        Map<String, RequestBody> requestMap = new HashMap<>();
        java.lang.reflect.Type type = new HashMap<String, String>().getClass();
        if (json == null) {
            return requestMap;
        }
        Map<String, String> map = gson.fromJson(json.toString(), type);
        for (String key : map.keySet()) {
            RequestBody value = RequestBody.create(MediaType.parse("text/plain"), map.get(key));
            requestMap.put(key, value);
        }
        return requestMap;
    }

    @Override
    public void submitRequest(DocumentType doc, final VerificationCallback listener) {
        // Only one side is sent per call. The caller must set isFrontImage and the matching path
        // on the enum constant first; a null path makes the File constructor throw.
        String file = doc.isFrontImage() ? doc.getFrontImagePath() : doc.getBackImagePath();
        File selectedImage = new File(file);
        RequestBody imageData = RequestBody.create(MediaType.parse("image/jpeg"), selectedImage);
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", selectedImage.getName(), imageData);
        // The "yes" flag is sent twice, once as a named part and once as a plain body. The
        // callbacks copy any base64Image in the reply into the result.
        MultipartBody.Part outputImageBase64 = MultipartBody.Part.createFormData("outputImageBase64", "yes");
        RequestBody outputImageBase64RequestBody = RequestBody.create(MediaType.parse("text/plain"), "yes");
        Map<String, String> headers = new HashMap<>();
        headers.put("appId", AppConfig.clientId);
        headers.put("appKey", AppConfig.clientSecret);
        headers.put("referenceId", getCurrentDate());
        headers.put("onboard-user-name", Preferences.getEncodedName());
        headers.put("onboard-user-company", Preferences.getCompany());
        headers.put("onboard-user-email", Preferences.getEmail());
        JSONObject paramsJson = new JSONObject();
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("referenceId", "sample-id");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            // Only PHL_DL and PRC get a cardType, lowercased to "phl_dl" or "prc". UMID, SSS and
            // TIN share their endpoint but send none. The unbraced if covers only the put.
            if (doc.getDocumentName().equals("PHL_DL") || doc.getDocumentName().equals("PRC"))
                paramsJson.put("cardType", doc.getDocumentName().toLowerCase());
            // Seven flags are set to "yes", plus faceCheck for the front side only. For example, a
            // front PRC capture sends nine fields counting cardType. An exception here is
            // swallowed, and the flags already added are kept.
            if (doc.isFraudEnabled()) {
                paramsJson.put("fraudCheck", "yes");
                paramsJson.put("qualityCheck", "yes");
                paramsJson.put("blurCheck", "yes");
                paramsJson.put("glareCheck", "yes");
                paramsJson.put("forgeryCheck", "yes");
                paramsJson.put("enableAddressSplit", "yes");
                paramsJson.put("extractAddressCode", "yes");
                if (doc.isFrontImage())
                    paramsJson.put("faceCheck", "yes");
            }
        } catch(Exception e){ }

        Map<String, RequestBody> fraudRequestBody = toFormFields(paramsJson);

        // INDIA DL is additionally read through the document reader
        if (doc.getDocumentName().equals("INDIA DL")) {
            // The upload below still runs for this document, so DlResultCallback and
            // UploadResultCallback both report to the same listener, each with its own KycResult.
            KycResult result = new KycResult();
            ResultCallback callback = new DlResultCallback(this, listener, result);
            DocumentReader.readDocument(
                    GlobalApplication.getInstance(),
                    doc.getApiEndPoint(),
                    file,
                    paramsJson,
                    bodyJson,
                    callback
            );
        }
        ApiClient.getService()
                .uploadDocumentWithExtras(doc.getApiEndPoint(), headers, image, outputImageBase64, outputImageBase64RequestBody, fraudRequestBody)
                .enqueue(new UploadResultCallback(this, listener));
    }

    @Override
    public void verifyDocument(String idFile, String selfieFile, final VerificationCallback listener) {
        File idImage = new File(idFile);
        RequestBody id = RequestBody.create(MediaType.parse("image/jpeg"), idImage);

        String image1 = "id";
        String image2 = "selfie";

        // A base URL containing "apac" names the parts image1 and image2; any other base URL uses
        // id and selfie.
        if (ApiConfig.baseUrl.contains("apac")) {
            image1 = "image1";
            image2 = "image2";
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("appId", AppConfig.clientId);
        headers.put("appKey", AppConfig.clientSecret);
        headers.put("referenceId", getCurrentDate());
        headers.put("onboard-user-name", Preferences.getEncodedName());
        headers.put("onboard-user-company", Preferences.getCompany());
        headers.put("onboard-user-email", Preferences.getEmail());
        MultipartBody.Part idData = MultipartBody.Part.createFormData(image1, idImage.getName(), id);

        File selfieImage = new File(selfieFile);
        RequestBody selfieData = RequestBody.create(MediaType.parse("image/jpeg"), selfieImage);
        MultipartBody.Part selfie = MultipartBody.Part.createFormData(image2, selfieImage.getName(), selfieData);

        RequestBody type = RequestBody.create(MediaType.parse("text/plain"), "id");
        RequestBody dataLogging = RequestBody.create(MediaType.parse("text/plain"), "yes");

        // Unlike submitRequest, which posts to the document's own endpoint, this call builds its
        // endpoint from ApiConfig.baseUrl.
        String endPoint = ApiConfig.baseUrl+"photo/verifyPair";

        ApiClient.getService()
                .verifyPair(endPoint, headers, idData, selfie, type, dataLogging)
                .enqueue(new ReadResultCallback(this, listener));

    }
}
