/*
 * Lists the documents the app can capture. Each constant carries a name, a side count, an aspect
 * ratio, an upload endpoint, an icon, a title, a label map and top and bottom guidance texts. Each
 * constant also holds per-capture state: the image paths, which side is being sent and whether
 * fraud checks are on. Callers set this state before OnboardApiClient.submitRequest reads it.
 * Because each enum constant exists once per process, this state and any setter change are shared
 * by every user of the constant, and the last write wins.
 */
package co.belrabex.onboard.model;

import co.belrabex.onboard.R;

import java.util.HashMap;

import co.belrabex.onboard.backend.network.ApiConfig;

public enum DocumentType {

    /**
     * The arguments come in this order: name, side count, aspect ratio, endpoint, icon, title,
     * label map, top texts, bottom texts.
     */
    PASSPORT("PASSPORT", 2, 0.67, "https://ind.docs.kyc-api.example/v2.0/readPassport", R.drawable.ic_fab_passport, "Passport Capture", ApiConfig.passportLabels(),
            new String[] {"Make sure your document is without any glare and is fully inside", "Make sure your " +
                    "document is without any glare and is fully inside"}, new String[]{"Front side", "Back side"}),
    PAN("PAN", 1, 0.625, "https://ind.docs.kyc-api.example/v2.0/readPAN", R.drawable.ic_fab_aadhaar, "PAN Capture", ApiConfig.panLabels(),
            new String[] {"Make sure your document is without any glare and is fully inside", "Make sure your " +
                    "document is without any glare and is fully inside"}, new String[]{"Front side", "Back side"}),
    AADHAAR("AADHAAR", 2, 0.625, "https://ind.docs.kyc-api.example/v2.0/readAadhaar", R.drawable.ic_fab_aadhaar, "Aadhaar Capture", ApiConfig.aadhaarLabels(),
            new String[] {"Make sure your document is without any glare and is fully inside", "Make sure your " +
                    "document is without any glare and is fully inside"}, new String[]{"Front side", "Back side"}),
    /**
     * submitRequest matches the exact string "INDIA DL" to also run the document reader. Renaming
     * this constant here or through setDocumentName turns that path off.
     */
    DL("INDIA DL", 1, 0.625, "https://ind.docs.kyc-api.example/v2.0/readDL", R.drawable.ic_fab_aadhaar, "DL Capture", ApiConfig.indiaDlLabels(),
            new String[] {"Make sure your document is without any glare and is fully inside", "Make sure your " +
                    "document is without any glare and is fully inside"}, new String[]{"Front side", "Back side"}),
    VOTERID("VOTER ID", 2, 1.5, "https://ind.docs.kyc-api.example/v2.0/readVoterID", R.drawable.ic_fab_pan, "Voter ID Capture",ApiConfig.voterIdLabels(),
            new String[] {"Make sure your document is without any glare and is fully inside", "Make sure your " +
                    "document is without any glare and is fully inside"}, new String[]{"Front side", "Back side"}),
    /**
     * This constant and VIETNAMESE_NID use the constructor without an aspect ratio, which stores
     * -1. The name "DL" differs from USA_DL's "DL " only by the trailing space, so exact
     * comparisons tell them apart.
     */
    VIETNAMESE_DL("DL", 1, "https://apac.docs.kyc-api.example/v1.1/readDL", R.drawable.ic_fab_aadhaar, "DL Capture", ApiConfig.dlLabels(),
            new String[] {"Make sure your document is without any glare and is fully inside", "Make sure your " +
                    "document is without any glare and is fully inside"}, new String[]{"Front side", "Back side"}),
    VIETNAMESE_NID("NATIONAL ID", 2, "https://apac.docs.kyc-api.example/v1.1/readNID", R.drawable.ic_fab_aadhaar, "National ID Capture", ApiConfig.nationalIdLabels(),
            new String[] {"Make sure your document is without any glare and is fully inside", "Make sure your " +
                    "document is without any glare and is fully inside"}, new String[]{"Front side", "Back side"}),

    MALAYSIAN_MYKAD("MYKAD ID", 1, 0.625, "https://mys-docs.kyc-api.example/v1/readMyKad", R.drawable.ic_fab_aadhaar, "MYKAD ID Capture", ApiConfig.mykadLabels(),
         new String[] {"Make sure your document is without any glare and is fully inside", "Make sure your " +
                 "document is without any glare and is fully inside"}, new String[]{"Front side", "Back side"}),
    INDONESIA_KTP("KTP ID", 1, 0.625, "https://indonesia-ktp.kyc-api.example/v1/readKTP", R.drawable.ic_fab_aadhaar, "KTP Capture", ApiConfig.ktpLabels(),
            new String[] {"Make sure your document is without any glare and is fully inside", "Make sure your " +
                    "document is without any glare and is fully inside"}, new String[]{"Front side", "Back side"}),

    PASSPORT_OTHER("OTHER", 1, 0.67, "https://phl.docs.kyc-api.example/v1/kyc/passport", R.drawable.ic_fab_passport, "Photo ID Capture", ApiConfig.otherLabels(),
            new String[] {"Make sure your Photo ID is without any glare and is fully inside", "Make sure your Photo ID is without any glare and is fully inside"}, new String[]{"Front side", "Back side"}),
    /**
     * The three USA entries have a single bottom text, where the others have two. Their names end
     * in a space, which keeps "PASSPORT " apart from PASSPORT's "PASSPORT".
     */
    USA_DL("DL ", 1, 0.625, "https://usa-docs.kyc-api.example/v1/readDL",R.drawable.ic_fab_aadhaar, "DL Capture", ApiConfig.dlAltLabels(),new String[] {"Make sure your Photo ID is without any glare and is fully inside", "Make sure your Photo ID is without any glare and is fully inside"}, new String[]{"Front side"}),
    USA_PASSPORT("PASSPORT ", 1, 0.67, "https://usa-docs.kyc-api.example/v1/readPassport", R.drawable.ic_fab_passport, "Passport Capture", ApiConfig.passportAltLabels(),new String[] {"Make sure your Photo ID is without any glare and is fully inside", "Make sure your Photo ID is without any glare and is fully inside"}, new String[]{"Front side"}),
    USA_SSN("SSN ", 1, 0.625, "https://usa-docs.kyc-api.example/v1/readSSN",R.drawable.ic_fab_pan, "SSN Capture", ApiConfig.ssnLabels(),new String[] {"Make sure your Photo ID is without any glare and is fully inside", "Make sure your Photo ID is without any glare and is fully inside"}, new String[]{"Front side"}),

    /**
     * The five Philippine entries share one endpoint. submitRequest adds a cardType only for
     * PHL_DL and PRC, so UMID, SSS and TIN are sent without one.
     */
    PHIL_UMID("UMID", 1, 0.625, "https://phl-docs.kyc-api.example/v1/readPHL", R.drawable.ic_fab_aadhaar, "SSS Capture", ApiConfig.umidLabels(),
            new String[] {"Make sure your Photo ID is without any glare and is fully inside", "Make sure your Photo ID is without any glare and is fully inside"}, new String[]{"Front side", "Back side"}),
    PHIL_DL("PHL_DL", 1, 0.625, "https://phl-docs.kyc-api.example/v1/readPHL", R.drawable.ic_fab_aadhaar, "DL Capture", ApiConfig.phlDlLabels(),
            new String[] {"Make sure your Photo ID is without any glare and is fully inside", "Make sure your Photo ID is without any glare and is fully inside"}, new String[]{"Front side", "Back side"}),
    PHIL_PRC("PRC", 1, 0.625, "https://phl-docs.kyc-api.example/v1/readPHL", R.drawable.ic_fab_aadhaar, "PRC Capture", ApiConfig.prcLabels(),
            new String[] {"Make sure your Photo ID is without any glare and is fully inside", "Make sure your Photo ID is without any glare and is fully inside"}, new String[]{"Front side", "Back side"}),
    PHIL_SSS("SSS", 1, 0.625, "https://phl-docs.kyc-api.example/v1/readPHL", R.drawable.ic_fab_aadhaar, "Phil docs", ApiConfig.sssLabels(),
            new String[] {"Make sure your Photo ID is without any glare and is fully inside", "Make sure your Photo ID is without any glare and is fully inside"}, new String[]{"Front side", "Back side"}),
    PHIL_TIN("TIN", 1, 0.625, "https://phl-docs.kyc-api.example/v1/readPHL", R.drawable.ic_fab_aadhaar, "Phil docs", ApiConfig.tinLabels(),
            new String[] {"Make sure your Photo ID is without any glare and is fully inside", "Make sure your Photo ID is without any glare and is fully inside"}, new String[]{"Front side", "Back side"}),

    LIVENESS("LIVENESS", 1, 0.067, "", R.drawable.ic_fab_pan, "Face Capture", ApiConfig.emptyLabels(),
    new String[] {"Make sure your Photo ID is without any glare and is fully inside", "Make sure your Photo ID is without any glare and is fully inside"}, new String[]{"Front side", "Back side"});

    /**
     * OnboardApiClient compares this name as an exact string, so spaces and case matter.
     */
    String documentName;
    /**
     * The constants use 1 or 2. This count does not follow the lengths of topText or bottomText.
     */
    int numberOfSides;
    String apiEndPoint;
    int resourceID;
    String[] topText;
    String[] bottomText;
    /**
     * Both paths stay null until a setter runs. With isFrontImage true, submitRequest sends
     * frontImagePath; with it false (the default), it sends backImagePath.
     */
    String frontImagePath;
    String backImagePath;
    boolean isFrontImage;
    /**
     * Holds the map ApiConfig returned and hands out the same reference, so a change made through
     * getKeymap affects every user of the constant.
     */
    HashMap<String, String> keymap;
    double aspectRatio;
    String title;
    /**
     * Set to false by both constructors. While it is true, submitRequest adds the check flags to
     * the upload.
     */
    boolean isFraudEnabled;

    /**
     * The map and arrays are stored as passed, not copied.
     */
    DocumentType(String documentName,
                 int numberOfSides, double aspectRatio,
                 String apiEndPoint, int resourceID, String title,
                 HashMap<String, String> keymap,
                 String[] topText, String[] bottomText) {
        this.documentName = documentName;
        this.numberOfSides = numberOfSides;
        this.apiEndPoint = apiEndPoint;
        this.resourceID = resourceID;
        this.topText = topText;
        this.bottomText = bottomText;
        this.keymap = keymap;
        this.aspectRatio = aspectRatio;
        this.title = title;
        this.isFraudEnabled = false;
    }

    /**
     * Same as the first constructor, except that aspectRatio is stored as -1 because these
     * constants give no ratio.
     */
    DocumentType(String documentName,
                 int numberOfSides,
                 String apiEndPoint, int resourceID, String title,
                 HashMap<String, String> keymap,
                 String[] topText, String[] bottomText) {
        this.documentName = documentName;
        this.numberOfSides = numberOfSides;
        this.apiEndPoint = apiEndPoint;
        this.resourceID = resourceID;
        this.topText = topText;
        this.bottomText = bottomText;
        this.keymap = keymap;
        this.aspectRatio = -1;
        this.title = title;
        this.isFraudEnabled = false;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public HashMap<String, String> getKeymap() {
        return keymap;
    }

    public void setKeymap(HashMap<String, String> keymap) {
        this.keymap = keymap;
    }

    public String getApiEndPoint() {
        return apiEndPoint;
    }

    /**
     * submitRequest reads the endpoint on each call, so this change applies to every later upload
     * of this constant.
     */
    public void setApiEndPoint(String apiEndPoint) {
        this.apiEndPoint = apiEndPoint;
    }

    public String getDocumentName() {
        return documentName;
    }

    /**
     * The name drives the "INDIA DL", "PHL_DL" and "PRC" checks in submitRequest, so changing it
     * changes which branches run.
     */
    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getFrontImagePath() {
        return frontImagePath;
    }

    public void setFrontImagePath(String frontImagePath) {
        this.frontImagePath = frontImagePath;
    }

    public String getBackImagePath() {
        return backImagePath;
    }

    public void setBackImagePath(String backImagePath) {
        this.backImagePath = backImagePath;
    }

    public boolean isFrontImage() {
        return isFrontImage;
    }

    /**
     * Must agree with the path that was set, because this flag alone decides which path
     * submitRequest uploads.
     */
    public void setFrontImage(boolean frontImage) {
        isFrontImage = frontImage;
    }

    public int getNumberOfSides() {
        return numberOfSides;
    }

    public void setNumberOfSides(int numberOfSides) {
        this.numberOfSides = numberOfSides;
    }

    public int getResourceID() {
        return resourceID;
    }

    /**
     * Returns the array itself, so changing an element alters the text for every user of the
     * constant.
     */
    public String[] getTopText() {
        return topText;
    }

    public String[] getBottomText() {
        return bottomText;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The flag stays in effect for later requests of this constant until it is set back, because
     * nothing here resets it between captures.
     */
    public void setFraudCheckEnabled(boolean fraudEnabled) {
        this.isFraudEnabled = fraudEnabled;
    }

    public boolean isFraudEnabled() {
        return isFraudEnabled;
    }
}
