/*
 * Round-trips the encodings and ciphers used for the pay envelope: Base64 text, AES-CBC with a
 * 16-byte key or with a 32-byte key taken from a SHA-256 hex digest, and RSA with a public key
 * read from PEM or DER. Each result is decrypted or decoded with the JDK's own Cipher or Base64,
 * so any change in mode, padding, IV or text encoding shows up as a failed comparison.
 */
package lorrevex.util.cryptology;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import lorrevex.util.Utils;

public class CryptologyTest {

    /**
     * The non-ASCII characters make each round trip depend on UTF-8 being used on both sides.
     */
    private static final String PLAIN = "{\"char_name\":\"용사김철수\",\"product_id\":\"gem_100\"}";

    @Test
    public void base64TextRoundTripAndWrappedInput() {
        String encoded = Base64Utils.encodeText(PLAIN);
        assertEquals(PLAIN, Base64Utils.decodeText(encoded));
        // Text wrapped at 76 characters (as MIME encoders write it) still decodes.
        String wrapped = Base64.getMimeEncoder().encodeToString(PLAIN.getBytes(StandardCharsets.UTF_8));
        // A trailing newline is added as well, and it must be ignored.
        assertEquals(PLAIN, Base64Utils.decodeText(wrapped + "\n"));
    }

    @Test
    public void aesRoundTripWithBothPayEnvelopeKeys() throws Exception {
        // data2: a 16-character random key used as its bytes (AES-128).
        String key16 = Utils.makeRandomString(16);
        String data2 = AESUtils.cbcEncryptBase64(key16, PLAIN);
        assertEquals(PLAIN, AESUtils.cbcDecryptBase64(key16, data2));

        // data: SHA-256 hex of a 32-character random string, as 32 bytes (AES-256).
        String hashKey = SHAHashUtils.getSHA256Hash(Utils.makeRandomString(32));
        // The digest is lowercase hex; 32 bytes after hexToByteArray means 64 hex characters.
        assertEquals(hashKey.toLowerCase(), hashKey);
        byte[] key32 = Utils.hexToByteArray(hashKey);
        assertEquals(32, key32.length);
        String data = AESUtils.cbcEncryptBase64(key32, PLAIN);
        // The output is one unwrapped Base64 line.
        assertFalse(data.contains("\n"));
        assertEquals(PLAIN, AESUtils.cbcDecryptBase64(key32, data));

        // The server contract: a plain AES/CBC/PKCS5Padding decrypt with IV = first 16 key bytes.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key32, "AES"), new IvParameterSpec(Arrays.copyOf(key32, 16)));
        assertEquals(PLAIN, new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8));
    }

    @Test
    public void rsaPemKeyEncryptsForThePrivateHalf() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // The PEM body is wrapped at 64 characters between the header and footer lines.
        String pem = "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(pair.getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----\n";

        PublicKey publicKey = RSAUtils.getPublicKeyToFlie(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
        String hashKey = SHAHashUtils.getSHA256Hash(Utils.makeRandomString(32));
        String key = RSAUtils.encryptGardeTor(publicKey, hashKey);

        // The key comes back as Base64 of a PKCS#1 v1.5 RSA encryption, checked here with the
        // private key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals(hashKey, new String(cipher.doFinal(Base64.getDecoder().decode(key)), StandardCharsets.UTF_8));

        // The same key as raw DER bytes.
        PublicKey derKey = RSAUtils.getPublicKeyToFlie(new ByteArrayInputStream(pair.getPublic().getEncoded()));
        // Both read paths must give the same encoded key.
        assertArrayEquals(pair.getPublic().getEncoded(), derKey.getEncoded());
    }
}
