/*
 * Tests Countries' static lookups between screen tags, country codes, names and document arrays. A
 * second test checks that the countries array is complete when the nested Country enum is
 * initialised before Countries itself. That test loads both classes into a fresh class loader, so
 * their static initialisers run again in that order.
 */
package co.belrabex.onboard.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import co.belrabex.onboard.R;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import org.junit.Test;

public class CountriesTest {

    /** Names match the country screen's lower-case tags only; codes match exactly; unknowns give null. */
    @Test
    public void lookups() {
        // The name must match the tag text exactly as spelled here; the capitalised "India" below
        // finds nothing.
        assertEquals("ph", Countries.findCountryCodeByName("phillipines"));
        assertNull(Countries.findCountryCodeByName("India"));
        assertSame(Countries.Country.USA, Countries.findCountryByCode("usa"));
        assertNull(Countries.findCountryByCode("us"));
        assertEquals("Malaysia", Countries.findCountryNameByCode("my"));
        assertArrayEquals(Countries.indonesiaDocuments, Countries.findDocumentsByCode("id"));
        assertNull(Countries.findDocumentsByCode("xx"));
    }

    /** Loaded before Countries, the Country enum still leaves every country in the list. */
    @Test
    public void countryEnumLoadedFirst() throws Exception {
        // The class path of the fresh loader is where Countries and R were loaded from, so it can
        // define them again.
        URL[] classes = {Countries.class.getProtectionDomain().getCodeSource().getLocation(),
                R.class.getProtectionDomain().getCodeSource().getLocation()};
        // With the platform loader as parent, the app classes are not shared with the test's
        // already-initialised copies.
        try (URLClassLoader fresh = new URLClassLoader(classes, ClassLoader.getPlatformClassLoader())) {
            // Passing true initialises the enum now, so its static initialiser runs before that of
            // Countries.
            Class.forName(Countries.Country.class.getName(), true, fresh);
            // The field is read by reflection because this Countries is a different class from the
            // one the test imports.
            Object[] countries = (Object[]) fresh.loadClass(Countries.class.getName()).getField("countries").get(null);
            assertFalse(Arrays.asList(countries).contains(null));
        }
    }
}
