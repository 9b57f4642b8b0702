package lorrevex.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.List;

public class Utils {

    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom random = new SecureRandom();

    // Digits only, with an optional leading minus, so Integer.parseInt accepts any value that
    // passes as long as it fits in an int.
    public static boolean isNumeric(String str) {
        return str != null && str.matches("-?[0-9]+");
    }

    // The same check as isNumeric. Any length is accepted, so ids longer than an int still pass.
    public static boolean isInteger(String str) {
        return isNumeric(str);
    }

    // UTF-8 form encoding (a space becomes "+"). A null value gives "".
    public static String urlEncode(String str) {
        if (str == null) return "";
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // UTF-8 form decoding ("+" becomes a space). A null value gives ""; text that is not valid
    // encoding (for example a lone "%") is returned unchanged.
    public static String urlDecode(String str) {
        if (str == null) return "";
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    public static String printStackTraceToString(Exception e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    // String form of the value, or def when it is null.
    public static String isNull(Object value, String def) {
        return value == null ? def : String.valueOf(value);
    }

    // Letters and digits only (one byte each in UTF-8), from a SecureRandom, so a 16-character
    // result is a 16-byte AES key.
    public static String makeRandomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    // "0aff" gives {0x0a, (byte) 0xff}. Upper and lower case hex digits are both read.
    public static byte[] hexToByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    // The three checks below say whether index is a valid position in the list or array.
    public static boolean isExistsKeyInListDataMap(List<DataMap> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    public static boolean isExistsKeyInStrings(String[] arr, int index) {
        return arr != null && index >= 0 && index < arr.length;
    }

    public static boolean isExistsKeyInInts(int[] arr, int index) {
        return arr != null && index >= 0 && index < arr.length;
    }
}
