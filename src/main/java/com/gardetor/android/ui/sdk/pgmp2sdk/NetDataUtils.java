package com.gardetor.android.ui.sdk.pgmp2sdk;

import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.Utils;
import lorrevex.util.cryptology.AESUtils;
import lorrevex.util.cryptology.SHAHashUtils;

import org.json.simple.JSONObject;

/**
 * Net data codec keyed by the netkey that init_game.jsp hands out: the AES key is the SHA-256 of
 * the netkey (32 bytes), the JSON text is AES/CBC encrypted and Base64 encoded. Used for the
 * netdata request part and for replies whose keytype is 1.
 */
public class NetDataUtils {

    private static byte[] getKey(String netkey) {
        return Utils.hexToByteArray(SHAHashUtils.getSHA256Hash(netkey));
    }

    // "" when the netkey or the object is missing, or on failure.
    public static String encryptJson(String netkey, JSONObject jsonObj) {
        if (netkey == null || netkey.isEmpty() || jsonObj == null) return "";
        try {
            return AESUtils.cbcEncryptBase64(getKey(netkey), jsonObj.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // null when the netkey or data is missing, the data cannot be decrypted or is no JSON object.
    public static JSONObject decryptJson(String netkey, String data) {
        if (netkey == null || netkey.isEmpty() || data == null || data.isEmpty()) return null;
        try {
            return SimpleJSONUtils.parsingJSON(AESUtils.cbcDecryptBase64(getKey(netkey), data));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
