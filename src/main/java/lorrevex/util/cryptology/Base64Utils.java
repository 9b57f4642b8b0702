package lorrevex.util.cryptology;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * UTF-8 text to and from standard Base64. Plain java.util, so it runs on a JVM as well as on
 * Android (API 26+).
 */
public class Base64Utils {

    // Standard alphabet with padding and no line breaks.
    public static String encodeText(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    // The MIME decoder skips line breaks (and any other character outside the alphabet), so
    // wrapped text decodes too.
    public static String decodeText(String base64Text) {
        return new String(Base64.getMimeDecoder().decode(base64Text), StandardCharsets.UTF_8);
    }
}
