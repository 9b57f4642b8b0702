/*
 * Checks SimpleJSONUtils turning JSON text into a DataMap or a list of DataMaps, and getting null
 * for text of the wrong shape.
 */
package lorrevex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

public class SimpleJSONUtilsTest {

    @Test
    public void jsonTextToDataMapAndListMap() {
        DataMap map = SimpleJSONUtils.parsingJSONTextToDataMap("{\"no\":12,\"key\":\"abc\",\"status_info_json\":{\"level\":3}}");
        assertEquals(12, map.getInt("no"));
        assertEquals("abc", map.getString("key"));
        // A nested object is read again from its text, as P.10 does with status_info_json.
        assertEquals(3, SimpleJSONUtils.parsingJSONTextToDataMap(map, "status_info_json").getInt("level"));

        List<DataMap> list = SimpleJSONUtils.castJSONArrayToListMap("[{\"id\":\"gem_100\"},{\"id\":\"gem_500\"}]");
        assertEquals(2, list.size());
        assertEquals("gem_500", list.get(1).getString("id"));
    }

    @Test
    public void badOrEmptyTextGivesNull() {
        assertNull(SimpleJSONUtils.parsingJSONTextToDataMap("not json"));
        assertNull(SimpleJSONUtils.parsingJSONTextToDataMap(""));
        // parsingJSON takes an object, so an array gives null; castJSONArrayToListMap takes an
        // array, so an object or null gives null.
        assertNull(SimpleJSONUtils.parsingJSON("[1,2]"));
        assertNull(SimpleJSONUtils.castJSONArrayToListMap("{\"id\":\"gem_100\"}"));
        assertNull(SimpleJSONUtils.castJSONArrayToListMap(null));
    }
}
