/*
 * Unit tests of ApiConfig's static tables. One test covers looking up a document type's field map
 * by its exact name. The other covers counting how many of a type's fields a read result has
 * filled.
 */
package co.belrabex.onboard.backend.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ApiConfigTest {

    /** Document names match exactly, trailing space included; unknown and null names give no fields. */
    @Test
    public void fieldsForDocType() {
        assertTrue(ApiConfig.fieldsForDocType("DL").containsKey("dl-number"));
        // "DL" and "DL " are separate keys with differently spelled field names, so no trimming
        // takes place.
        assertTrue(ApiConfig.fieldsForDocType("DL ").containsKey("dl_number"));
        assertTrue(ApiConfig.fieldsForDocType("INDIA DL").containsKey("dl_num"));
        assertTrue(ApiConfig.fieldsForDocType("dl").isEmpty());
        assertTrue(ApiConfig.fieldsForDocType(null).isEmpty());
    }

    /** Counts the type's fields holding non-blank text; a non-text or null value is not counted, the rest still are. */
    @Test
    public void countFilledFields() {
        Map<String, Object> read = new HashMap<>();
        read.put("name", "A");
        read.put("dob", "  ");
        read.put("id", "7");
        read.put("surname", "B");
        assertEquals(2, ApiConfig.countFilledFields("SSS", read));
        // An unknown type has no fields, so nothing in the map counts.
        assertEquals(0, ApiConfig.countFilledFields("unknown", read));
        // Replacing the blank dob with a number leaves the count at 2: non-text values never add
        // to it.
        read.put("dob", 1990);
        assertEquals(2, ApiConfig.countFilledFields("SSS", read));
        read.put("dob", null);
        assertEquals(2, ApiConfig.countFilledFields("SSS", read));
    }
}
