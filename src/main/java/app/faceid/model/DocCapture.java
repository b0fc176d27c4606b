/*
 * Holds the options a document capture starts with: the frame shape through DocType, the screen
 * texts, flags for the instruction, review, flash and PDF features, and the pitch and roll limits.
 */
package app.faceid.model;

/**
 * Document-capture configuration: document type, screen texts, which controls and screens show,
 * PDF export and the allowed phone tilt (degrees of pitch and roll).
 */
public class DocCapture {

    /**
     * Document types with the frame aspect ratio (height / width) used for them.
     */
    public enum DocType {
        /**
         * The ratio is height over width: a 1000-pixel-wide frame is 625 high for CARD and 1500
         * high for A4, so A4 is the only frame taller than it is wide.
         */
        CARD(0.625f), PASSPORT(0.67f), A4(1.5f), OTHER(0.625f);

        private float aspectRatio;

        DocType(float aspectRatio) {
            this.aspectRatio = aspectRatio;
        }

        public float getAspectRatio() {
            return aspectRatio;
        }

        /**
         * Enum constants are shared across the process, so this changes the ratio for every later
         * use of that DocType, not just for one capture.
         */
        public void setAspectRatio(float aspectRatio) {
            this.aspectRatio = aspectRatio;
        }
    }

    /**
     * CARD unless setDocType picks another type.
     */
    private DocType docType = DocType.CARD;
    private boolean showInstructions;
    private String title;
    private String topText;
    private String bottomText;
    private boolean showReviewScreen;
    private boolean showFlashIcon;
    /**
     * PDF export, like the flash icon, review screen and tilt allowance, stays false unless it is
     * set.
     */
    private boolean exportPdf;
    private boolean phoneTiltAllowed;
    /**
     * Both tilt limits default to 15 degrees.
     */
    private float pitchThreshold = 15f;
    private float rollThreshold = 15f;

    public DocType getDocType() {
        return docType;
    }

    public void setDocType(DocType docType) {
        this.docType = docType;
    }

    public boolean isShowInstructions() {
        return showInstructions;
    }

    public void setShowInstructionPage(boolean showInstructions) {
        this.showInstructions = showInstructions;
    }

    public String getTitleText() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The text shown under the title, i.e. the top text.
     */
    public String getSubText() {
        return topText;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public boolean shouldShowReviewScreen() {
        return showReviewScreen;
    }

    public void setShowReviewScreen(boolean showReviewScreen) {
        this.showReviewScreen = showReviewScreen;
    }

    public boolean shouldShowFlashIcon() {
        return showFlashIcon;
    }

    public void setShowFlashIcon(boolean showFlashIcon) {
        this.showFlashIcon = showFlashIcon;
    }

    public boolean shouldExportPdf() {
        return exportPdf;
    }

    public boolean isPhoneTiltAllowed() {
        return phoneTiltAllowed;
    }

    public float getPitchThreshold() {
        return pitchThreshold;
    }

    public float getRollThreshold() {
        return rollThreshold;
    }
}
