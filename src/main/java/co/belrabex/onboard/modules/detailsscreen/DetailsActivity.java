/*
 * Shows the outcome of an identity check held in one JSON object: document images, selfie checks
 * with pass or fail icons, extracted document fields and fraud fields. The JSON arrives in one of
 * two ways: as a details string extra parsed in onCreate, or later through DetailsJsonReceiver
 * while a progress dialog waits. Both paths store it in details and call populateDetails, which
 * sets each check row and then fills the document and fraud tables from ApiConfig label maps.
 * Tapping the front or back image opens it in a zoomable overlay that the close button hides.
 */
package co.belrabex.onboard.modules.detailsscreen;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import co.belrabex.onboard.BaseActivity;
import co.belrabex.onboard.R;
import co.belrabex.onboard.backend.network.ApiConfig;
import co.belrabex.onboard.util.DimensionUtils;
import co.belrabex.onboard.util.Utils;
import co.belrabex.onboard.views.TableRowHolder;

import uk.co.senab.photoview.PhotoViewAttacher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends BaseActivity implements View.OnClickListener {

    public final String TAG = DetailsActivity.class.getSimpleName();
    LinearLayout frontLay;
    TextView backText;
    /**
     * Set only when front_path is present and never reset; the missing-back-image branch reads it
     * to widen the front column.
     */
    boolean hasFrontImage;
    LinearLayout backLay;
    ImageView frontImage;
    ImageView backImage;
    ImageView selfieImage;
    TextView selfieField;
    TextView livenessField;
    TextView eyesClosedField;
    TextView faceBlurField;
    TextView maskPresentField;
    TextView multipleFacesField;
    LinearLayout imagesLayout;
    TextView emptyTextView;
    TextView header;
    LinearLayout tableLayout;
    LinearLayout fraudTableLayout;
    LinearLayout fraudLay;
    FrameLayout fullScreenView;
    ImageView preview;

    /**
     * Created only when no details extra arrives; the receiver cancels it and onDestroy dismisses
     * it.
     */
    ProgressDialog progressDialog;
    private LayoutInflater mInflater;
    BroadcastReceiver detailsReceiver;

    /**
     * Read by every populate method, the status helpers and onClick; it stays null until the extra
     * or a broadcast supplies it.
     */
    JSONObject details;

    /**
     * A passing check gets the tick. A failed face match gets the yellow icon when has_face_error
     * is present, whatever its value, and the exclamation otherwise. Any other failed check gets
     * the exclamation.
     */
    private int getStatusIcon(boolean status, boolean isFaceMatch) {
        if (status) {
            return R.drawable.ic_matched_tick;
        } else {
            if (isFaceMatch) {
                if (details.has("has_face_error")) {
                    return R.drawable.ic_yellow_failed;
                } else {
                    return R.drawable.ic_match_failed_exclamation;
                }
            } else {
                return R.drawable.ic_match_failed_exclamation;
            }
        }
    }

    /**
     * Starts with no extra, so the screen shows the progress dialog until a broadcast delivers the
     * JSON.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DetailsActivity.class);
        context.startActivity(intent);
    }

    /**
     * The JSON is sent in its string form and parsed back in onCreate.
     */
    public static void startWithDetails(Context context, JSONObject details) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("details", details.toString());
        context.startActivity(intent);
    }

    /**
     * Starts from Verified or Failed; a passed face match reads Successful, and a failed check
     * becomes "Error: " plus face_match_error or liveness_error when that key exists. Example:
     * live false with liveness_error "too dark" gives "Error: too dark", prefixed by the caller
     * with "Liveness ".
     */
    private String getStatusText(boolean status, boolean isFaceMatch) {
        String text = status ? "Verified" : "Failed";
        try {
            if (isFaceMatch) {
                if (status) {
                    text = "Successful";
                } else {
                    text = details.has("face_match_error") ? "Error: " + details.getString("face_match_error") : text;
                }
            } else {
                text = status ? text : (details.has("liveness_error") ? "Error: " + details.getString("liveness_error") : text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * The image stays loaded in preview; only the overlay is hidden.
     */
    public void closeOverlayImage() {
        fullScreenView.setVisibility(View.GONE);
    }

    /**
     * Can run more than once, from onCreate and from each broadcast, so it first shows both image
     * columns before later steps may hide them.
     */
    public void populateDetails() {
        try {
            backLay.setVisibility(View.VISIBLE);
            frontLay.setVisibility(View.VISIBLE);
            header.setText("TEXT EXTRACTED");
            if (details.has("selfie_path")) {
                Utils.loadImage(this, details.getString("selfie_path"), selfieImage);
            }
            // The listener is set only when a path exists, which onClick relies on to read
            // front_path.
            if (details.has("front_path")) {
                Utils.loadImage(this, details.getString("front_path"), frontImage);
                frontImage.setOnClickListener(this);
                hasFrontImage = true;
            }
            if (details.has("back_path")) {
                Utils.loadImage(this, details.getString("back_path"), backImage);
                backImage.setOnClickListener(this);
            } else {
                backImage.setVisibility(View.GONE);
                backText.setVisibility(View.GONE);
                if (hasFrontImage) {
                    LinearLayout.LayoutParams frontLayParams = (LinearLayout.LayoutParams) frontLay.getLayoutParams();
                    frontLayParams.weight = 2;
                    frontLay.setLayoutParams(frontLayParams);
                    frontLay.requestLayout();
                    LinearLayout.LayoutParams frontImageParams = new LinearLayout.LayoutParams(DimensionUtils.toPx(this, 154.0F), DimensionUtils.toPx(this, 100.0F));
                    frontImageParams.gravity = Gravity.CENTER;
                    frontImage.setLayoutParams(frontImageParams);
                    frontImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    frontImage.setAdjustViewBounds(true);
                    frontImage.requestLayout();
                }
            }

            // A check row is shown only when its key exists; a missing key hides the row rather
            // than reporting a failure.
            if (details.has("live")) {
                livenessField.setVisibility(View.VISIBLE);
            } else {
                livenessField.setVisibility(View.GONE);
            }

            if (details.has("isSelfieVerified")) {
                selfieField.setVisibility(View.VISIBLE);
            } else {
                selfieField.setVisibility(View.GONE);
            }

            if (details.has("eyesClosed")) {
                eyesClosedField.setVisibility(View.VISIBLE);
            } else {
                eyesClosedField.setVisibility(View.GONE);
            }

            if (details.has("isFaceBlur")) {
                faceBlurField.setVisibility(View.VISIBLE);
            } else {
                faceBlurField.setVisibility(View.GONE);
            }

            if (details.has("isMaskPresent")) {
                maskPresentField.setVisibility(View.VISIBLE);
            } else {
                maskPresentField.setVisibility(View.GONE);
            }

            if (details.has("isMultipleFaces")) {
                multipleFacesField.setVisibility(View.VISIBLE);
            } else {
                multipleFacesField.setVisibility(View.GONE);
            }

            // A missing key counts as false. A value that getBoolean cannot read as a boolean
            // throws, jumping to the catch below and skipping every later step, tables included.
            boolean isLive = details.has("live") && details.getBoolean("live");
            boolean isSelfieVerified = details.has("isSelfieVerified") && details.getBoolean("isSelfieVerified");
            boolean isEyesClosed = details.has("eyesClosed") && details.getBoolean("eyesClosed");
            boolean isFaceBlur = details.has("isFaceBlur") && details.getBoolean("isFaceBlur");
            boolean isMaskPresent = details.has("isMaskPresent") && details.getBoolean("isMaskPresent");
            boolean isMultipleFaces = details.has("isMultipleFaces") && details.getBoolean("isMultipleFaces");

            // true marks the face match row, so a failure there can show the yellow icon.
            selfieField.setCompoundDrawablesWithIntrinsicBounds(getStatusIcon(isSelfieVerified, true), 0, 0, 0);
            livenessField.setCompoundDrawablesWithIntrinsicBounds(getStatusIcon(isLive, false), 0, 0, 0);

            selfieField.setText("Face Match " + getStatusText(isSelfieVerified, true));
            livenessField.setText("Liveness " + getStatusText(isLive, false));

            // For these four checks true is the bad outcome, so the status is inverted: eyesClosed
            // true passes false to getStatusIcon and shows the exclamation.
            if (isEyesClosed) {
                eyesClosedField.setCompoundDrawablesWithIntrinsicBounds(getStatusIcon(false, false), 0, 0, 0);
                eyesClosedField.setText("Eyes Closed");
            } else {
                eyesClosedField.setCompoundDrawablesWithIntrinsicBounds(getStatusIcon(true, false), 0, 0, 0);
                eyesClosedField.setText("Eyes Not Closed");
            }

            if (isFaceBlur) {
                faceBlurField.setCompoundDrawablesWithIntrinsicBounds(getStatusIcon(false, false), 0, 0, 0);
                faceBlurField.setText("Face Is Blurred");
            } else {
                faceBlurField.setCompoundDrawablesWithIntrinsicBounds(getStatusIcon(true, false), 0, 0, 0);
                faceBlurField.setText("Face Not Blurred");
            }

            if (isMaskPresent) {
                maskPresentField.setCompoundDrawablesWithIntrinsicBounds(getStatusIcon(false, false), 0, 0, 0);
                maskPresentField.setText("Mask Is Present");
            } else {
                maskPresentField.setCompoundDrawablesWithIntrinsicBounds(getStatusIcon(true, false), 0, 0, 0);
                maskPresentField.setText("Mask Not Present");
            }

            if (isMultipleFaces) {
                multipleFacesField.setCompoundDrawablesWithIntrinsicBounds(getStatusIcon(false, false), 0, 0, 0);
                multipleFacesField.setText("Multiple Faces Are Present");
            } else {
                multipleFacesField.setCompoundDrawablesWithIntrinsicBounds(getStatusIcon(true, false), 0, 0, 0);
                multipleFacesField.setText("Multiple Faces Not Present");
            }
            // Runs after the normal liveness text so it replaces it; a missing liveness_error
            // leaves it blank.
            if (details.has("has_live_error")) {
                if (details.has("selfie_path")) {
                    Utils.loadImage(this, details.getString("selfie_path"), selfieImage);
                }
                // Forced visible even when live is absent and the row was hidden above.
                livenessField.setVisibility(View.VISIBLE);
                livenessField.setCompoundDrawablesWithIntrinsicBounds(getStatusIcon(false, false), 0, 0, 0);
                livenessField.setText(details.optString("liveness_error"));
            }


            populateDocumentTable();

            // Shown only for fraud true; populateFraudFields hides it again when no labelled key
            // has a value.
            if (details.has("fraud") && details.getBoolean("fraud")) {
                fraudLay.setVisibility(View.VISIBLE);
                populateFraudFields();
            } else {
                fraudLay.setVisibility(View.GONE);
            }

            // --- only liveness customization
            if (details.has("only_liveness") && details.getBoolean("only_liveness")) {
                // Placed last so it overrides earlier steps, showEmptyMessage included. It hides
                // the document columns, the face match row, the header text and the empty message.
                selfieImage.setVisibility(View.VISIBLE);
                selfieField.setVisibility(View.GONE);
                backLay.setVisibility(View.GONE);
                frontLay.setVisibility(View.GONE);
                header.setText("");
                emptyTextView.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a row for each key in ApiConfig.imageQualityLabels that details holds with a non-blank
     * value, showing the label against the upper-cased value. Rows follow HashMap iteration order,
     * and each call appends to the table without removing earlier rows.
     */
    public void populateFraudFields() {
        try {
            HashMap<String, String> fraudFields = ApiConfig.imageQualityLabels();
            int rowCount = 0;
            for (String key : fraudFields.keySet()) {
                if (details.has(key)) {
                    String value = details.getString(key);
                    if (!value.trim().isEmpty()) {
                        rowCount += 1;
                        LinearLayout tableRow = (LinearLayout) mInflater.inflate(R.layout.view_table, fraudTableLayout, false);
                        TableRowHolder tlrow = new TableRowHolder(tableRow);
                        tlrow.labelView.setText(fraudFields.get(key));
                        tlrow.valueView.setText(details.getString(key).toUpperCase());
                        fraudTableLayout.addView(tlrow.rootView);
                    }
                }
            }
            // With no row added the whole section is hidden, even though fraud was true.
            if (rowCount == 0) {
                fraudLay.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Same row building as populateFraudFields, using the label map for document_name; without
     * that key the map stays empty, no row is added and the empty message shows.
     */
    public void populateDocumentTable() {
        try {
            HashMap<String, String> fields = new HashMap<>();

            if (details.has("document_name")) {
                fields = ApiConfig.fieldsForDocType(details.getString("document_name"));
            }

            // Only doe is read; when just expiry is present getString throws and the inner catch
            // skips the flag.
            if (details.has("doe") || details.has("expiry")) {
                try {
                    String doeDate = details.getString("doe");
                    // Parses dates such as 05-03-2010; a parse failure is caught below and leaves
                    // isexpiry unset.
                    Date date = new SimpleDateFormat("dd-MM-yyyy").parse(doeDate);
                    // calculate difference between days
                    long difference = new Date().getTime() - date.getTime();
                    // 1000 ms = 1s, 60s = 1 min, 60 min = 1 hr, 24 hr = 1 day;
                    int diffInDays = (int) (difference / (1000 * 60 * 60 * 24));
                    // YES once more than 5475 days (365 × 15) have passed. A date 20 years back is
                    // about 7300 days and gives YES, while a future date gives a negative count
                    // and NO. Stored in details so a label map with an isexpiry key can show it.
                    details.put("isexpiry", diffInDays > (365 * 15) ? "YES" : "NO");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            int rowCount = 0;

            for (String key : fields.keySet()) {
                if (details.has(key)) {
                    String value = details.getString(key);
                    if (!value.trim().isEmpty()) {
                        rowCount += 1;
                        // Inflated without attaching so it takes the table's layout params, then
                        // added explicitly.
                        LinearLayout tableRow = (LinearLayout) mInflater.inflate(R.layout.view_table, tableLayout, false);
                        TableRowHolder tlrow = new TableRowHolder(tableRow);
                        tlrow.labelView.setText(fields.get(key));
                        tlrow.valueView.setText(details.getString(key).toUpperCase());
                        tableLayout.addView(tlrow.rootView);
                    }
                }
            }

            // The message text is set by showEmptyMessage, which may hide the view again.
            if (rowCount == 0) {
                emptyTextView.setVisibility(View.VISIBLE);
                showEmptyMessage();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the front and back images get this listener, each after its path is known; a failed
     * read is logged and the overlay stays hidden.
     */
    @Override
    public void onClick(View v) {
        try {
            String imgPath = null;
            switch (v.getId()) {
                case R.id.front_image:
                    imgPath = details.getString("front_path");
                    break;
                case R.id.back_image:
                    imgPath = details.getString("back_path");
                    break;
            }
            Utils.loadImage(this, imgPath, preview);
            fullScreenView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Fills the view fields through DetailsActivity_ViewBinding; every later step here uses
        // them.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The inflater and pinch zoom on preview are ready before any JSON is shown.
        mInflater = LayoutInflater.from(this);
        PhotoViewAttacher mAttacher = new PhotoViewAttacher(preview);
        mAttacher.update();
        // Registered before the extra check, so a broadcast is caught on either path.
        registerDetailsReceiver();

        Intent intent = getIntent();

        if (intent.hasExtra("details")) {
            try {
                details = new JSONObject(intent.getStringExtra("details"));
                populateDetails();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Not cancelable, so the user waits until DetailsJsonReceiver cancels it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Processing...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; dismissing keeps the dialog window from
        // outliving the activity.
        unregisterReceiver(detailsReceiver);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    public void registerDetailsReceiver() {
        IntentFilter filter = new IntentFilter("co.belrabex.json");
        detailsReceiver = new DetailsJsonReceiver(this);
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to it.
        ContextCompat.registerReceiver(this, detailsReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Passport or dl, in any letter case, gives "No <name> detected" with the name's original
     * case. other hides both the message and the header. Anything else gives "No <name> Card
     * detected", e.g. national becomes "No national Card detected". Without document_name the view
     * keeps its layout text.
     */
    public void showEmptyMessage() {

        if (details.has("document_name")) {
            try {
                String documentName = details.getString("document_name");
                if (documentName.toLowerCase().equals("passport") || documentName.toLowerCase().equals("dl")) {
                    emptyTextView.setText("No " + details.getString("document_name") + " detected");
                } else if (documentName.toLowerCase().equals("other")) {
                    emptyTextView.setVisibility(View.GONE);
                    header.setVisibility(View.GONE);
                } else {
                    emptyTextView.setText("No " + details.getString("document_name") + " Card detected");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
