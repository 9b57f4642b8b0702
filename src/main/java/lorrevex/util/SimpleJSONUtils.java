package lorrevex.util;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import java.util.ArrayList;
import java.util.List;

/**
 * json-simple helpers. Null, empty or unparsable text, or text of the wrong kind (an array where
 * an object is expected and the reverse), gives null. Numbers come out as Long or Double, and
 * nested objects and arrays stay JSONObject/JSONArray, so DataMap.getString gives their JSON text.
 */
public class SimpleJSONUtils {

    public static JSONObject parsingJSON(String jsonText) {
        if (jsonText == null || jsonText.isEmpty()) return null;
        try {
            return (JSONObject) new JSONParser().parse(jsonText);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONArray parsingJSONArray(String jsonText) {
        if (jsonText == null || jsonText.isEmpty()) return null;
        try {
            return (JSONArray) new JSONParser().parse(jsonText);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Parses the text stored under key in map.
    public static JSONArray parsingJSONArray(DataMap map, String key) {
        if (map == null) return null;
        return parsingJSONArray(map.getString(key));
    }

    public static DataMap parsingJSONTextToDataMap(String jsonText) {
        return castJSONObjectToDataMap(parsingJSON(jsonText));
    }

    // Parses the text stored under key in map.
    public static DataMap parsingJSONTextToDataMap(DataMap map, String key) {
        if (map == null) return null;
        return parsingJSONTextToDataMap(map.getString(key));
    }

    // A null object gives null. Only the top level is copied; nested values are kept as they are.
    public static DataMap castJSONObjectToDataMap(JSONObject jsonObj) {
        if (jsonObj == null) return null;
        DataMap map = new DataMap();
        map.putAll(jsonObj);
        return map;
    }

    // Each element of the array must be an object; otherwise the result is null.
    public static List<DataMap> castJSONArrayToListMap(String jsonArrayText) {
        JSONArray jsonArr = parsingJSONArray(jsonArrayText);
        if (jsonArr == null) return null;
        try {
            List<DataMap> list = new ArrayList<DataMap>();
            for (int i = 0; i < jsonArr.size(); i++) {
                list.add(castJSONObjectToDataMap((JSONObject) jsonArr.get(i)));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
