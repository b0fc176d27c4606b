/*
 * Checks the order of the Preferences result list. Adding a, b, c in turn gives c, b, a, newest
 * first, and removing position 1 drops b alone, leaving c, a. The adds must come before the reads.
 */
package co.belrabex.onboard.util;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /** Results are saved newest first, and a removal by position drops that one alone. */
    @Test
    public void keyListOrder() throws Exception {
        for (String id : new String[] {"a", "b", "c"}) {
            Preferences.addToKeyList(new JSONObject().put("id", id));
        }
        assertEquals("c", ((JSONObject) Preferences.getKeyList().get(0)).getString("id"));

        Preferences.removeFromKeyList(1);
        assertEquals(2, Preferences.getKeyList().size());
        assertEquals("c", ((JSONObject) Preferences.getKeyList().get(0)).getString("id"));
        assertEquals("a", ((JSONObject) Preferences.getKeyList().get(1)).getString("id"));
    }
}
