/*
 * Runs one round trip through the SharedPreferencesUtils singleton in the Robolectric application
 * context. It stores a single value by name and reads it back, then stores two keyed entries under
 * another name and reads them as a map. Finally it clears both names; a name that holds nothing is
 * expected to read as an empty string or an empty map, not null.
 */
package sdk.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {

    @Test
    public void writeReadReadAllRemoveAll() {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();

        // One value per name, as the login/push/pay stores use it.
        assertEquals("", prefs.read("12_pushInfo", ctx));
        assertTrue(prefs.write("12_pushInfo", "stored", ctx));
        assertEquals("stored", prefs.read("12_pushInfo", ctx));

        // Several keyed entries under one name, as the popup list uses it.
        String name = "12_345_popup_expired";
        assertTrue(prefs.write(name, "7", "20240131", ctx));
        // A second key under the same name is expected to add an entry beside the first rather
        // than replace it, which is why the map holds two.
        assertTrue(prefs.write(name, "9", "20240130", ctx));
        Map<String, ?> all = prefs.readAll(name, ctx);
        assertEquals(2, all.size());
        assertEquals("20240131", all.get("7").toString());

        // removeAll is expected to clear a name whichever write form filled it, keyed entries here
        // and a single value below.
        assertTrue(prefs.removeAll(name, ctx));
        assertTrue(prefs.readAll(name, ctx).isEmpty());
        assertTrue(prefs.removeAll("12_pushInfo", ctx));
        assertEquals("", prefs.read("12_pushInfo", ctx));
    }
}
