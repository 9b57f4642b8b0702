package lorrevex.util.cryptology;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA public-key helpers. Plain java, no android.* (a JVM server uses it too).
 */
public class RSAUtils {

    private static final String PEM_BEGIN = "-----BEGIN PUBLIC KEY-----";
    private static final String PEM_END = "-----END PUBLIC KEY-----";

    // Reads an X.509 (SubjectPublicKeyInfo) RSA public key, either PEM text
    // ("-----BEGIN PUBLIC KEY-----" ... "-----END PUBLIC KEY-----") or the raw DER bytes. The
    // stream is read to the end but not closed.
    public static PublicKey getPublicKeyToFlie(InputStream is) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = is.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        byte[] keyBytes = bos.toByteArray();

        String text = new String(keyBytes, StandardCharsets.US_ASCII);
        int begin = text.indexOf(PEM_BEGIN);
        if (begin >= 0) {
            int end = text.indexOf(PEM_END, begin);
            if (end < 0) throw new IllegalArgumentException("PEM end line missing");
            // The MIME decoder skips the line breaks inside the body.
            keyBytes = Base64.getMimeDecoder().decode(text.substring(begin + PEM_BEGIN.length(), end));
        }
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    // RSA/ECB/PKCS1Padding over the UTF-8 bytes; standard Base64 out without line breaks. The
    // text must fit one block (key bytes - 11, e.g. 245 bytes for a 2048-bit key).
    public static String encryptGardeTor(PublicKey publicKey, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
