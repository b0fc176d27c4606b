package co.belrabex.onboard.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CountriesTest {

    /** Names match the country screen's lower-case tags only; codes match exactly; unknowns give null. */
    @Test
    public void lookups() {
        assertEquals("ph", Countries.findCountryCodeByName("phillipines"));
        assertNull(Countries.findCountryCodeByName("India"));
        assertSame(Countries.Country.USA, Countries.findCountryByCode("usa"));
        assertNull(Countries.findCountryByCode("us"));
        assertEquals("Malaysia", Countries.findCountryNameByCode("my"));
        assertArrayEquals(Countries.indonesiaDocuments, Countries.findDocumentsByCode("id"));
        assertNull(Countries.findDocumentsByCode("xx"));
    }
}
