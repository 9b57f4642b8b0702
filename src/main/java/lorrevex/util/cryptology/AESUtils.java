package lorrevex.util.cryptology;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the IV taken from the first 16 bytes of the key, so the key alone is
 * enough to decrypt. A 16-byte key is AES-128 and a 32-byte key AES-256. Plain text is UTF-8 and
 * cipher text is standard Base64 without line breaks. Plain java, no android.* (a JVM server uses
 * it too).
 */
public class AESUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String cbcEncryptBase64(byte[] key, String plainText) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(key, 16)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
    }

    // The key is the string's UTF-8 bytes, e.g. a 16-character random ASCII string.
    public static String cbcEncryptBase64(String key, String plainText) throws Exception {
        return cbcEncryptBase64(key.getBytes(StandardCharsets.UTF_8), plainText);
    }

    // A wrong key or damaged text throws (usually BadPaddingException).
    public static String cbcDecryptBase64(byte[] key, String base64Text) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(key, 16)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64Text)), StandardCharsets.UTF_8);
    }

    public static String cbcDecryptBase64(String key, String base64Text) throws Exception {
        return cbcDecryptBase64(key.getBytes(StandardCharsets.UTF_8), base64Text);
    }
}
