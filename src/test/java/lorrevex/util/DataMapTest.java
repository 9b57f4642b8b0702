/*
 * Sorts six DataMaps by their sort value and checks the order that DataMap's comparison gives.
 */
package lorrevex.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class DataMapTest {

    @Test
    public void sortValuesOrderNumbersByValueBeforeOtherText() {
        List<DataMap> list = new ArrayList<DataMap>();
        for (String sort : new String[] { "b", "10", "", "9", "5x", "12345678901" }) {
            DataMap map = new DataMap();
            map.put(DataMap.sort, sort);
            list.add(map);
        }
        Collections.sort(list);
        List<String> sorted = new ArrayList<String>();
        for (DataMap map : list) sorted.add(map.getString(DataMap.sort));
        // Numbers come first by value, so 9 comes before 10 and then 12345678901, which is past
        // int range; the empty string, 5x and b follow in text order.
        assertEquals(List.of("9", "10", "12345678901", "", "5x", "b"), sorted);
    }
}
