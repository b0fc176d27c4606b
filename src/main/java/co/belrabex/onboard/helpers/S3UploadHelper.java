/*
 * Uploads a document capture's images: an intent carries a JSON "details" string, and each image
 * path present in it is read into memory as bytes and handed to FileUploader with a URL built from
 * the base URL, the current day and a file name. As an IntentService, onHandleIntent runs on a
 * worker thread, one intent at a time. The front and back sides are named after the document type
 * from mapDocumentType, and the selfie uses a fixed side. Failures are only printed, so the caller
 * gets no result.
 */
package co.belrabex.onboard.helpers;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class S3UploadHelper extends IntentService {
    public final String tag = S3UploadHelper.class.getSimpleName();
    public static String baseUrl = "https://uploads.example/demo-apps/android/";
    JSONObject details;

    public S3UploadHelper() {
        super("S3UploadHelper");
    }

    /**
     * Maps known names to upload codes by case-insensitive comparison, for example "Passport"
     * becomes "indpassport" and " National ID" becomes "vnid" because only that branch trims and
     * then matches on "national". Any other name is returned as it was given.
     */
    public String mapDocumentType(String documentName) {
        if(documentName.toLowerCase().equals("passport")){
            documentName = "indpassport";
        }else if(documentName.toLowerCase().equals("dl")){
            documentName = "vdl";
        }else if(documentName.trim().toLowerCase().contains("national")){
            documentName = "vnid";
        }else if(documentName.toLowerCase().equals("other")){
            documentName = "otherpassport";
        }
        return documentName;
    }

    /**
     * The name is base, side, then ".jpg" under a folder for the day, formatted with the device
     * locale. For example, base "abc" with side "card-front-vdl" gives "abc-card-front-vdl.jpg".
     */
    public void uploadImage(String imagePath, String docSide, String baseFileName){

        File file=new File(imagePath);

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = df.format(new Date());
        String fileName = baseFileName+"-"+docSide+".jpg";
        String url = baseUrl + date + "/" + fileName;
        try {
            FileUploader.upload(url, readFileBytes(file));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file does not exist or any read fails. Otherwise it fills an array
     * sized from file.length(), looping because a single read may return fewer bytes.
     */
    byte[] readFileBytes(File file){
        byte[] bytes = null;
        if (file.exists()) {
            FileInputStream fs = null;
            try {
                fs = new FileInputStream(file);
                long flen = file.length();
                int readNum = 0;
                int readSum = 0;
                bytes = new byte[(int)flen];
                while ((readNum = fs.read(bytes, readSum, (int)flen - readSum)) > 0) {
                    readSum += readNum;
                }
            } catch (Exception e) {
                e.printStackTrace();
                bytes = null;
            } finally {
                if (fs != null) {
                    try {
                        fs.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bytes;
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // A missing key throws JSONException here or below, and that skips every later upload.
            // For example, with no document_name, neither card side nor the selfie is sent.
            details = new JSONObject(intent.getStringExtra("details"));
            if (details.has("front_path")) {
                uploadImage(details.getString("front_path"), "card-front-" + mapDocumentType(details.getString("document_name").toLowerCase()), details.getString("base_name"));
            }
            if (details.has("back_path")) {
                uploadImage(details.getString("back_path"), "card-back-" + mapDocumentType(details.getString("document_name").toLowerCase()), details.getString("base_name"));
            }
            if (details.has("selfie_path")) {
                uploadImage(details.getString("selfie_path"), "selfie", details.getString("base_name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
