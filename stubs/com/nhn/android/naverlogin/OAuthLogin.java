/*
 * Stand-in for the Naver login SDK (Naver's OAuth service and profile API can't be reached here).
 * startOauthLoginActivity plays the login screen on the main thread: the user signs in with the
 * account from System properties stub.naver.id (default 10000001), stub.naver.name (default
 * "Test Player"), stub.naver.nickname (default "tester"), stub.naver.email (default
 * test.player@example.com) and the handler gets run(true) with a fresh access token; when
 * stub.naver.error is set, the screen ends with that error code instead (user_cancel = the user
 * backs out) and the handler gets run(false). requestApi answers the profile URL
 * (.../v1/nid/getUserProfile.xml) for the current token with the profile XML
 * <data><result><resultcode>00</resultcode><message>success</message></result>
 * <response><id/><nickname/><name/><email/></response></data>, resultcode 401 for another token.
 */
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class OAuthLogin {

    /**
     * The last login error; the code is empty when the last login succeeded.
     */
    public static final class ErrorCode {
        private final String code;

        private ErrorCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    private static OAuthLogin instance = null;

    private String clientId = null;
    private String accessToken = null;
    private String lastErrorCode = "";

    private OAuthLogin() {
    }

    public static synchronized OAuthLogin getInstance() {
        if (instance == null) {
            instance = new OAuthLogin();
        }
        return instance;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
        this.clientId = clientId;
        Log.d("OAuthLogin", "init clientId=" + clientId + ", clientName=" + clientName);
    }

    public void init(Context context, String clientId, String clientSecret, String clientName, String callbackIntentUrl) {
        init(context, clientId, clientSecret, clientName);
    }

    public void logout(Context context) {
        accessToken = null;
        Log.d("OAuthLogin", "logout");
    }

    public boolean logoutAndDeleteToken(Context context) {
        accessToken = null;
        Log.d("OAuthLogin", "logoutAndDeleteToken");
        return true;
    }

    public String getAccessToken(Context context) {
        return accessToken;
    }

    public String refreshAccessToken(Context context) {
        if (accessToken != null) {
            accessToken = UUID.randomUUID().toString();
        }
        return accessToken;
    }

    public ErrorCode getLastErrorCode(Context context) {
        return new ErrorCode(lastErrorCode);
    }

    public void startOauthLoginActivity(Activity activity, final OAuthLoginHandler handler) {
        Log.d("OAuthLogin", "login screen for clientId=" + clientId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String error = System.getProperty("stub.naver.error", "");
                if (error.isEmpty()) {
                    accessToken = UUID.randomUUID().toString();
                    lastErrorCode = "";
                    Log.d("OAuthLogin", "signed in as " + System.getProperty("stub.naver.id", "10000001"));
                    handler.run(true);
                } else {
                    accessToken = null;
                    lastErrorCode = error;
                    Log.d("OAuthLogin", "login ended: " + error);
                    handler.run(false);
                }
            }
        });
    }

    /**
     * Answers only the profile API; returns null (no answer) for any other URL.
     */
    public String requestApi(Context context, String token, String url) {
        if (url == null || !url.endsWith("/v1/nid/getUserProfile.xml")) {
            return null;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><data><result>");
        if (token == null || !token.equals(accessToken)) {
            xml.append("<resultcode>401</resultcode><message>invalid access token</message></result>");
        } else {
            xml.append("<resultcode>00</resultcode><message>success</message></result><response>");
            element(xml, "id", System.getProperty("stub.naver.id", "10000001"));
            element(xml, "nickname", System.getProperty("stub.naver.nickname", "tester"));
            element(xml, "name", System.getProperty("stub.naver.name", "Test Player"));
            element(xml, "email", System.getProperty("stub.naver.email", "test.player@example.com"));
            xml.append("</response>");
        }
        return xml.append("</data>").toString();
    }

    private static void element(StringBuilder xml, String name, String value) {
        xml.append('<').append(name).append('>')
                .append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(name).append('>');
    }
}
