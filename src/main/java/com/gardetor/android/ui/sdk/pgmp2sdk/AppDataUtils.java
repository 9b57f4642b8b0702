package com.gardetor.android.ui.sdk.pgmp2sdk;

import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.cryptology.AESUtils;

import org.json.simple.JSONObject;

/**
 * App data codec with the key built into the app: the JSON text is AES/CBC encrypted and Base64
 * encoded. Used for the appdata request part, for replies whose keytype is not 1 and for the data
 * the SDK stores on the device. Nothing is url-encoded here; callers encode and decode around it.
 */
public class AppDataUtils {

    private static final String APP_DATA_KEY = "fafe00a11ce07f09c65de2a8596bf71e";

    public static String encryptJson(JSONObject jsonObj) {
        if (jsonObj == null) return "";
        return encrypt(jsonObj.toJSONString());
    }

    // Same format as encryptJson.
    public static String encrypt(JSONObject jsonObj) {
        return encryptJson(jsonObj);
    }

    // Encrypts any text, e.g. the url-encoded JSON of a server reply. "" on failure.
    public static String encrypt(String text) {
        if (text == null) return "";
        try {
            return AESUtils.cbcEncryptBase64(APP_DATA_KEY, text);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Gives back the text that was encrypted; "" when the data is empty or cannot be decrypted.
    public static String decrypt(String data) {
        if (data == null || data.isEmpty()) return "";
        try {
            String text = AESUtils.cbcDecryptBase64(APP_DATA_KEY, data);
            return text == null ? "" : text;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // null when the data cannot be decrypted or is no JSON object.
    public static JSONObject decryptJson(String data) {
        return SimpleJSONUtils.parsingJSON(decrypt(data));
    }
}
