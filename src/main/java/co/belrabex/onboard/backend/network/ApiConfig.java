/*
 * Holds the switchable API base URL and the per-document-type field tables. Each table is a
 * LinkedHashMap from a data key to a display label, so iteration follows insertion order.
 * fieldsForDocType picks a table by document type name, and countFilledFields uses it to count how
 * many of that type's fields hold text in a result map. useIndiaUrl and useApacUrl set baseUrl,
 * which must happen before ApiClient first builds its service.
 */
package co.belrabex.onboard.backend.network;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiConfig {

  /**
   * Starts on the India URL; GlobalApplication may switch it at startup.
   */
  public static String baseUrl = "https://ind.faceid.api.example/v1/";

  /**
   * Returns the number of keys in docType's table whose value in map is a String with
   * non-whitespace content. For "PAN" with name "Ann", father "  " and pan_no as the Integer 123,
   * only name counts, giving 1. An unknown or null docType yields an empty table and a count of 0.
   * A null map makes get throw; the exception is printed and the count so far is returned.
   */
  public static int countFilledFields(String docType, Map<String, Object> map) {
    HashMap<String, String> fieldsMap = fieldsForDocType(docType);
    int count = 0;
    try {
      // Keys missing from map return null and are skipped; keys in map but not in the table are
      // never looked at.
      for (String key : fieldsMap.keySet()) {
        // A null or non-String value is not counted.
        if (map.get(key) instanceof String && !((String) map.get(key)).trim().isEmpty()) {
          count++;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return count;
  }

  /**
   * Aadhaar table with personal, relative and contact fields, then the whole address followed by
   * its parts; callers iterating the map see entries in this insertion order.
   */
  public static HashMap<String, String> aadhaarLabels() {
    LinkedHashMap<String, String> labels = new LinkedHashMap<>();
    labels.put("name", "Name");
    labels.put("dob", "Date of Birth");
    labels.put("yob", "Year of Birth");
    labels.put("gender", "Gender");
    labels.put("aadhaar", "Aadhaar Number");
    labels.put("ismasked", "Is Masked");
    labels.put("father", "Father's Name");
    labels.put("mother", "Mother's Name");
    labels.put("husband", "Husband's Name");
    labels.put("phone", "Phone Number");
    labels.put("pin", "Pin code");
    labels.put("qr", "QR Code");
    labels.put("address", "Address");
    labels.put("care_of", "Care Of");
    labels.put("line1", "Line 1");
    labels.put("line2", "Line 2");
    labels.put("house_number", "House Number");
    labels.put("street", "Street");
    labels.put("locality", "Locality");
    labels.put("landmark", "Landmark");
    labels.put("district", "District");
    labels.put("city", "City");
    labels.put("state", "State");
    return labels;
  }

  /**
   * Table for "DL"; its number key is "dl-number" with a hyphen, unlike the "dl_num" and
   * "dl_number" keys of the other licence tables.
   */
  public static HashMap<String, String> dlLabels() {
    LinkedHashMap<String, String> fields = new LinkedHashMap<>();
    fields.put("name", "Name");
    fields.put("dl-number", "DL Number");
    fields.put("dob", "Date of Birth");
    fields.put("expiry", "Expiry");
    fields.put("address", "Address");
    fields.put("nationality", "Nationality");
    return fields;
  }

  /**
   * SSS and TIN share the name, dob and id keys; TIN adds issue date and address.
   */
  public static HashMap<String, String> sssLabels() {
    LinkedHashMap<String, String> fields = new LinkedHashMap<>();
    fields.put("name", "Name");
    fields.put("dob", "Date of Birth");
    fields.put("id", "ID");

    return fields;
  }

  public static HashMap<String, String> tinLabels() {
    LinkedHashMap<String, String> fields = new LinkedHashMap<>();

    fields.put("name", "Name");
    fields.put("dob", "Date of Birth");
    fields.put("doi", "Date of Issue");
    fields.put("address", "Address");
    fields.put("id", "ID");
    return fields;
  }

  /**
   * Returns a new, empty LinkedHashMap on each call, so a caller can fill it without touching
   * shared state.
   */
  public static LinkedHashMap<String, String> emptyLabels() {
    return new LinkedHashMap<>();
  }

  /**
   * Key groups drawn from the tables' keys: passportKeys lists nine passport fields, and panKeys
   * holds the same five keys as panLabels.
   */
  public static final String[] passportKeys = {
      "given_name", "surname", "passport_num", "gender",
      "dob", "doi", "doe", "place_of_birth", "place_of_issue"
  };

  public static final String[] familyKeys = {
      "father", "mother", "spouse", "file_num", "address"
  };

  /**
   * personalKeys and addressKeys are all keys of the Aadhaar table.
   */
  public static final String[] personalKeys = {
      "name", "phone", "aadhaar", "gender", "dob", "yob"
  };

  public static final String[] addressKeys = {
      "address", "pin"
  };

  public static final String[] panKeys = {
      "name", "father", "pan_no", "date_of_issue", "date"
  };

  /**
   * Selects the table by an exact, case-sensitive match on docType, trailing spaces included. "DL"
   * and "DL " return different tables, as do "PASSPORT" and "PASSPORT ", and only "SSN " with the
   * space reaches the SSN table. Any other name falls through to a new empty HashMap, and so does
   * a null docType, whose equals call throws and is caught.
   */
  public static HashMap<String, String> fieldsForDocType(String docType) {
    try {
      if (docType.equals("PASSPORT")) {
        return passportLabels();
      } else if (docType.equals("VOTER ID")) {
        return voterIdLabels();
      } else if (docType.equals("PAN")) {
        return panLabels();
      } else if (docType.equals("AADHAAR")) {
        return aadhaarLabels();
      } else if (docType.equals("INDIA DL")) {
        return indiaDlLabels();
      } else if (docType.equals("NATIONAL ID")) {
        return nationalIdLabels();
      } else if (docType.equals("DL")) {
        return dlLabels();
      } else if (docType.equals("KTP ID")) {
        return ktpLabels();
      } else if (docType.equals("MYKAD ID")) {
        return mykadLabels();
      } else if (docType.equals("OTHER")) {
        return otherLabels();
      } else if (docType.equals("UMID")) {
        return umidLabels();
      } else if (docType.equals("SSS")) {
        return sssLabels();
      }else if (docType.equals("TIN")) {
        return tinLabels();
      }else if (docType.equals("PHL_DL")){
        return phlDlLabels();
      }else if (docType.equals("PRC")){
        return prcLabels();
      }else if (docType.equals("DL ")){
        return dlAltLabels();
      }else if (docType.equals("PASSPORT ")){
        return passportAltLabels();
      }else if (docType.equals("SSN ")){
        return ssnLabels();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return new HashMap<>();
  }

  /**
   * Table for "INDIA DL", keyed "dl_num". Like every builder here, it returns a new map on each
   * call, so callers can change it without affecting later calls.
   */
  public static HashMap<String, String> indiaDlLabels() {
    LinkedHashMap<String, String> labels = new LinkedHashMap<>();

    labels.put("dl_num", "DL Number");
    labels.put("name", "Name");
    labels.put("dob", "Date of Birth");
    labels.put("doi", "Date of Issue");
    labels.put("doe", "Date of Expiry");
    labels.put("swd", "SWD");

    return labels;
  }

  /**
   * Table for "KTP ID" with 22 keys, so countFilledFields can return at most 22 for it.
   */
  public static HashMap<String, String> ktpLabels() {
    LinkedHashMap<String, String> labels = new LinkedHashMap<>();

    labels.put("id", "NIK Number");
    labels.put("name", "Name");
    labels.put("gender", "Gender");
    labels.put("occupation", "Occupation");
    labels.put("blood_group", "Blood Group");
    labels.put("marital_status", "Marital Status");
    labels.put("religion", "Religion");
    labels.put("rtrw", "RT/RW");
    labels.put("dob", "Date of Birth");
    labels.put("doi", "Date of Issue");
    labels.put("date_of_expiry", "Date of Expiry");
    labels.put("citizenship", "Citizenship");
    labels.put("address", "Address");
    labels.put("district", "District");
    labels.put("martial", "Martial");
    labels.put("main_dist1", "Main District 1");
    labels.put("main_dist2", "Main District 2");
    labels.put("village", "Village");
    labels.put("pro", "Province");
    labels.put("pob", "Place of Birth");
    labels.put("work", "Work");
    labels.put("expiry", "Expiry");

    return labels;
  }

  /**
   * Table for "MYKAD ID"; at most 12 of its keys can count as filled.
   */
  public static HashMap<String, String> mykadLabels() {
    LinkedHashMap<String, String> labels = new LinkedHashMap<>();

    labels.put("id", "ID Value");
    labels.put("name", "Name");
    labels.put("dob", "Date of Birth");
    labels.put("gender", "Gender");
    labels.put("citizen", "Citizen");
    labels.put("religion", "Religion");
    labels.put("relation", "Relation");
    labels.put("pob", "Place of Birth");
    labels.put("address", "Address");
    labels.put("city", "City");
    labels.put("state", "State");
    labels.put("pin", "Pincode");

    return labels;
  }

  /**
   * Table for "PAN"; the birth date sits under the plain key "date", separate from
   * "date_of_issue".
   */
  public static HashMap<String, String> panLabels() {
    LinkedHashMap<String, String> labels = new LinkedHashMap<>();
    labels.put("name", "Name");
    labels.put("father", "Father");
    labels.put("pan_no", "Pan Number");
    labels.put("date", "Date of Birth");
    labels.put("date_of_issue", "Date of Issue");
    return labels;
  }

  /**
   * Table for "PASSPORT" with 25 keys, ending with three keys for a previous passport's details.
   */
  public static LinkedHashMap<String, String> passportLabels() {
    LinkedHashMap<String, String> labels = new LinkedHashMap<>();
    labels.put("given_name", "Given Name");
    labels.put("surname", "Surname");
    labels.put("dob", "Date of Birth");
    labels.put("doi", "Date of Issue");
    labels.put("doe", "Date of Expiry");
    labels.put("gender", "Gender");
    labels.put("nationality", "Nationality");
    labels.put("father", "Father's name");
    labels.put("mother", "Mother's name");
    labels.put("spouse", "Spouse's name");
    labels.put("passport_num", "Passport Number");
    labels.put("country_code", "Country Code");
    labels.put("place_of_issue", "Place of Issue");
    labels.put("place_of_birth", "Place of Birth");
    labels.put("address", "Address");
    labels.put("line1", "Line 1");
    labels.put("line2", "Line 2");
    labels.put("city", "City");
    labels.put("state", "State");
    labels.put("pin", "Pin code");
    labels.put("mrz", "MRZ");
    labels.put("file_num", "File Number");

    labels.put("old_doi", "Old Passport - Date of Issue");
    labels.put("old_passport_num", "Old Passport - Passport Number");
    labels.put("old_place_of_issue", "Old Passport - Place Of Issue");

    return labels;
  }

  /**
   * Table for "OTHER": passport-style keys with the short dob, doi and doe names, nine in all.
   */
  public static LinkedHashMap<String, String> otherLabels() {
    LinkedHashMap<String, String> labels = new LinkedHashMap<>();

   labels.put("given_name","Name");
   labels.put("surname","Surname");
   labels.put("gender","Gender");
   labels.put("passport_num","Passport Number");
   labels.put("nationality","Nationality");
   labels.put("country_code","Country Code");
   labels.put("dob","Date of Birth");
   labels.put("doe","Date of Expiry");
   labels.put("doi","Date of Issue");

   return  labels;
}

  /**
   * Table for "PASSPORT " (trailing space). It has the same name, gender, number, nationality and
   * country keys as "OTHER", but long date keys and a type field, so a result keyed "dob" fills
   * nothing here.
   */
  public static LinkedHashMap<String, String> passportAltLabels() {
    LinkedHashMap<String, String> labels = new LinkedHashMap<>();
    labels.put("given_name","Name");
    labels.put("surname","Surname");
    labels.put("gender","Gender");
    labels.put("passport_num","Passport Number");
    labels.put("nationality","Nationality");
    labels.put("country_code","Country Code");
    labels.put("date_of_birth","Date of Birth");
    labels.put("date_of_expiry","Date of Expiry");
    labels.put("type","Type");

    return labels;
  }

  /**
   * Table for "DL " (trailing space), using "dl_number" and long date keys.
   */
  public static HashMap<String, String> dlAltLabels(){
    LinkedHashMap<String, String> labels = new LinkedHashMap<>();
    labels.put("name","Name");
    labels.put("dl_number","DL Number");
    labels.put("date_of_birth","Date of Birth");
    labels.put("date_of_expiry","Date of Expiry");
    labels.put("date_of_issue","Date of Issue");
    labels.put("address","Address");
    labels.put("gender","Gender");

    return labels;
  }

  /**
   * Table for "SSN " (trailing space); at most 3 fields can count.
   */
  public static HashMap<String, String> ssnLabels(){

    LinkedHashMap<String, String> lables = new LinkedHashMap<>();

    lables.put("name","Name");
    lables.put("ssn_number","SSN Number");
    lables.put("date_of_issue","Date of Issue");

    return lables;
  }

  /**
   * Maps image quality check names to labels. fieldsForDocType never returns this table, so
   * countFilledFields never counts these keys.
   */
  public static HashMap<String, String> imageQualityLabels() {
    LinkedHashMap<String, String> labels = new LinkedHashMap<>();

    labels.put("isBlackWhite", " Black/White ");
    labels.put("provinceMismatch", "Province Mismatch");
    labels.put("isIDCut", "Corner Cut ");
    labels.put("doc-live", "Document Liveness");
    labels.put("face-present", "Face Present");
    labels.put("blur", "Document Blur");
    labels.put("glare", "Document Glare");
    labels.put("textForgery", "Text Forgery");
    labels.put("photoForgery", "Photo Forgery");

    return labels;
  }

  /**
   * Table for "NATIONAL ID" with 18 keys. id_front and id_new_front share a label, but as separate
   * keys each is counted on its own.
   */
  public static HashMap<String, String> nationalIdLabels() {
    LinkedHashMap<String, String> labels = new LinkedHashMap<>();

    labels.put("name", "Name");
    labels.put("id", "ID");
    labels.put("dob", "Date of Birth");
    labels.put("doi", "Date of Issue");
    labels.put("doe", "Date of Expiry");
    labels.put("isexpiry", "Is Expired");
    labels.put("gender", "Gender");
    labels.put("address", "Address");
    labels.put("ward", "Ward Name");
    labels.put("street", "Street Name");
    labels.put("province", "Place Of Issue");
    labels.put("provinceCode", "Province Code");
    labels.put("district", "District Name");
    labels.put("districtCode", "District Code");
    labels.put("id_front", "Type - Image 1");
    labels.put("id_back", "Type - Image 2");
    labels.put("id_new_front", "Type - Image 1");
    labels.put("id_new_back", " Type - Image 2");

    return labels;
  }

  /**
   * Table for "VOTER ID": 15 keys, including the whole address and its parts.
   */
  public static HashMap<String, String> voterIdLabels() {
    LinkedHashMap<String, String> labels = new LinkedHashMap<>();

    labels.put("name", "Name");
    labels.put("voterid", "Voter ID");
    labels.put("dob", "Date Of Birth");
    labels.put("gender", "Gender");
    labels.put("doc", "Date for calculation of age");
    labels.put("relation", "Relation's Name");
    labels.put("age", "Age");
    labels.put("pin", "Pin");
    labels.put("address", "Address");
    labels.put("care_of", "Care Of");
    labels.put("line1", "Line 1");
    labels.put("line2", "Line 2");
    labels.put("city", "City");
    labels.put("state", "State");
    labels.put("type", "Type");

    return labels;
  }

  /**
   * Table for "PHL_DL"; gender comes under "sex" and the number under "lic_no".
   */
  public static HashMap<String, String> phlDlLabels(){
    LinkedHashMap<String, String> labels = new LinkedHashMap<>();

    labels.put("name","Name");
    labels.put("sex","Gender");
    labels.put("lic_no","LIC Number");
    labels.put("dob","Date of Birth");
    labels.put("doe","Date of Expiry");
    labels.put("agency_code","Agency Code");
    labels.put("address","Address");

    return labels;
  }

  /**
   * Table for "PRC": name parts plus registration number and dates.
   */
  public static HashMap<String, String> prcLabels(){
    LinkedHashMap<String, String> labels= new LinkedHashMap<>();

    labels.put("first_name","First Name");
    labels.put("last_name","Last Name");
    labels.put("middle_name","Middle Name");
    labels.put("reg_no","Registration No");
    labels.put("reg_date","Registration Date");
    labels.put("valid_date","Valid Date");

    return labels;

  }

  /**
   * Switches baseUrl to the APAC URL; GlobalApplication calls it for non-"in" country codes and
   * for some "in" emails.
   */
  public static void useApacUrl(){
    baseUrl = "https://apac.faceid.api.example/v1/";
  }

  public static void useIndiaUrl(){
    baseUrl = "https://ind.faceid.api.example/v1/";
  }

  /**
   * Table for "UMID": seven keys, with gender under "sex".
   */
  public static LinkedHashMap<String, String> umidLabels() {

    LinkedHashMap<String, String> options = new LinkedHashMap<>();

    options.put("surname", "Surname");
    options.put("name", "Name");
    options.put("middlename", "Middle Name");
    options.put("sex", "Sex");
    options.put("dob", "Date of Birth");
    options.put("address","Address");
    options.put("id","ID");

    return options;
  }

}
