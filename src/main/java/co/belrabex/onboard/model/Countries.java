/*
 * Maps each supported country to a display name, a short code, a flag drawable and the identity
 * documents offered for it. The static DocumentType arrays are built first and handed to the
 * Country constants. The countries array fixes the order the lookup methods scan. Each find method
 * walks that array and returns the first Country whose name or code matches, or null when none
 * does, so callers must check for null.
 */
package co.belrabex.onboard.model;

import co.belrabex.onboard.R;

public class Countries {
    /**
     * Each array is shared, not copied: the matching Country constant holds this same reference.
     */
    public static DocumentType[] indiaDocuments = new DocumentType[]{
            DocumentType.AADHAAR,
            DocumentType.PAN,
            DocumentType.DL,
            DocumentType.PASSPORT,
            DocumentType.VOTERID,
            DocumentType.LIVENESS
    };

    public static DocumentType[] vietnamDocuments = new DocumentType[]{
            DocumentType.VIETNAMESE_NID,
            DocumentType.VIETNAMESE_DL,
            DocumentType.PASSPORT_OTHER,
            DocumentType.LIVENESS
    };

    public static DocumentType[] philippinesDocuments = new DocumentType[]{
            DocumentType.PASSPORT_OTHER,
            DocumentType.PHIL_UMID,
            DocumentType.PHIL_SSS,
            DocumentType.PHIL_TIN,
            DocumentType.PHIL_DL,
            DocumentType.PHIL_PRC,
            DocumentType.LIVENESS
    };

    public static DocumentType[] indonesiaDocuments = new DocumentType[]{
            DocumentType.INDONESIA_KTP,
            DocumentType.PASSPORT_OTHER,
            DocumentType.LIVENESS
    };

    public static DocumentType[] malaysiaDocuments = new DocumentType[]{
            DocumentType.MALAYSIAN_MYKAD,
            DocumentType.LIVENESS
    };

    public static DocumentType[] usaDocuments = new DocumentType[]{
            DocumentType.USA_DL,
            DocumentType.USA_PASSPORT,
            DocumentType.USA_SSN
    };

    /**
     * Sets the scan order for every find method; it lists PHILIPPINES before MALAYSIA, unlike the
     * enum declaration order.
     */
    public static Country[] countries = new Countries.Country[]{
            Country.INDIA,
            Country.VIETNAM,
            Country.INDONESIA,
            Country.PHILIPPINES,
            Country.MALAYSIA,
            Country.USA
    };

    public enum Country {
        INDIA("India", "in", R.drawable.ic_india, indiaDocuments),
        VIETNAM("Vietnam", "vi", R.drawable.ic_vietnam, vietnamDocuments),
        INDONESIA("Indonesia", "id", R.drawable.ic_indonesia, indonesiaDocuments),
        MALAYSIA("Malaysia", "my", R.drawable.ic_malaysia, malaysiaDocuments),
        /**
         * The stored name is spelled "Phillipines", so findCountryCodeByName matches only
         * "phillipines" for this entry.
         */
        PHILIPPINES("Phillipines", "ph", R.drawable.ic_philippines, philippinesDocuments),
        USA("USA", "usa", R.drawable.ic_usa, usaDocuments);

        // Loaded before Countries, this enum's constants are still null when countries is filled,
        // so it is filled again once they exist.
        static {
            countries = new Country[]{INDIA, VIETNAM, INDONESIA, PHILIPPINES, MALAYSIA, USA};
        }

        String countryCode;
        String countryName;
        int resourceCode;
        DocumentType[] countryDocs;

        Country(String countryName, String countryCode, int resourceCode, DocumentType[] countryDocs) {
            this.countryCode = countryCode;
            this.countryName = countryName;
            this.resourceCode = resourceCode;
            this.countryDocs = countryDocs;
        }

        public String getCountryCode() {
            return countryCode;
        }

        /**
         * Returns the shared array itself, so writing into it changes the document list every
         * later caller sees.
         */
        public DocumentType[] getCountryDocs() {
            return countryDocs;
        }

        public String getCountryName() {
            return countryName;
        }

        public int getResourceCode() {
            return resourceCode;
        }
    }

    /**
     * Only the stored name is lowercased, so the argument must already be lowercase: "india"
     * returns "in", while "India" or a null argument returns null.
     */
    public static String findCountryCodeByName(String country) {
        for (Country c : countries) {
            if (c.getCountryName().toLowerCase().equals(country)) {
                return c.countryCode;
            }
        }
        return null;
    }

    /**
     * Compares codes exactly and case-sensitively: "vi" gives VIETNAM, while "VI" or null gives
     * null.
     */
    public static Country findCountryByCode(String countryCode) {
        for (Country c : countries) {
            if (c.getCountryCode().equals(countryCode)) {
                return c;
            }
        }
        return null;
    }

    public static String findCountryNameByCode(String countryCode) {
        for (Country c : countries) {
            if (c.getCountryCode().equals(countryCode)) {
                return c.countryName;
            }
        }
        return null;
    }

    public static DocumentType[] findDocumentsByCode(String countryCode) {
        for (Country c : countries) {
            if (c.getCountryCode().equals(countryCode)) {
                return c.getCountryDocs();
            }
        }
        return null;
    }
}
