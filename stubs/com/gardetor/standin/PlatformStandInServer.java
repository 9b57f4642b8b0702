/*
 * Stand-in for the game platform's API server, which cannot be had here. It serves what the SDK
 * calls under /pgp4 on 127.0.0.1 only: the pgmp/api JSON API (init, guest/auto/SNS/platform-id
 * login, guest upgrades, logout, resign, level products, Play Games logs, token check), the web
 * pages the SDK opens in its WebView (the Pang member pages register, upgrade a guest and change
 * a password through their forms), and the pay-auth and game-server token endpoints. Accounts,
 * login keys and tokens live in memory. Pay auth answers unpaid unless a test switches it.
 */
package com.gardetor.standin;

import com.gardetor.ProjectConfig;
import com.gardetor.android.ui.sdk.pgmp2sdk.AppDataUtils;
import com.gardetor.android.ui.sdk.pgmp2sdk.NetDataUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.Utils;
import lorrevex.util.cryptology.AESUtils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Routes each HTTP request by path in one Handler and builds the reply while holding the STATE
 * lock, which the public setters and reset (also run once at class load) take too. init_game.jsp
 * issues a random netkey into netkeys. Client APIs then need appdata naming this app with such a
 * netkey, decrypt netdata with it, and answer -4 unless the check state is normal. envelope
 * encrypts replies with that netkey, or with the app-data key when none applies. Sessions match
 * guid and loginkey; each login issues a new token, which logout, resign and a password change
 * clear.
 */
public class PlatformStandInServer {

    // The one app this server knows; src/main/res/values/strings.xml appId carries the same no/key.
    public static final int APP_NO = 1001;
    public static final String APP_KEY = "ee070a8b6cae03f223ee3405ecfab1da";

    // The platform id/password account that exists after every reset.
    public static final String PANG_ID = System.getProperty("standin.pang.id", "pangtester");
    public static final String PANG_PASSWD = System.getProperty("standin.pang.passwd", "pang1234");

    // idsort per account kind (1 = platform account, guest or id/password).
    private static final int IDSORT_PANG = 1;
    private static final int IDSORT_FACEBOOK = 2;
    private static final int IDSORT_NAVER = 4;
    private static final int IDSORT_GOOGLE = 8;
    private static final int IDSORT_KAKAO = 16;

    // check_result: 1 normal, 9 ended (SDK screen 431), anything else maintenance (430).
    private static final int CHECK_NORMAL = 1;
    private static final int CHECK_MAINTENANCE = 2;
    private static final int CHECK_ENDED = 9;

    private static final String WEBVIEW_DIR = "webviewlib";
    private static final String LEVEL_PRODUCT_API = "give_level_product.jsp";

    // Private half (PKCS#8) of the pay key whose public half is res/raw/pgmpsdk_pay_public_key.
    private static final String PAY_PRIVATE_KEY = ""
            + "MIIHpcRETBGHNvsnsqvH9b1SMTOZTBZMNLbvviXpBnUCRgMJPHOSzE+Baw13xA3H"
            + "TP3AGdwb3EJi3pzUBH8b0C5w9wyPCb+feTLYHlF2ttAZRu9CVTwWECJ5XSzdbI2I"
            + "q44DjibZpgbARykJsbG8uLwd2Ua3cTQgzVj3lterUnd0o8LFwcg+2UFI3n3UCv/O"
            + "t5aJ+Mx4t4gZFpcPun+mHNRN4RvmDKonap4bRnt69vp6/7zUn4qf4IpGAUWuNR0x"
            + "ceomMlAqRaBnS5uDM1/zrR364rdndKAp3S1Y9YHYF0qw/9c7UM0vVFassagUngrb"
            + "eWRlUz6VWbmjcMgtsg7EheIEI0ts+zdddMfYQmPAyQG/dP/lLOtRQpPWLN7A7TCK"
            + "o3U07dxfZbSHHPNQhdEQT3O83lPUtFoI6CtKEN23CcZjxssXjhZa8iwXAMSKWxIi"
            + "GX7udJe3hAuiFTr9LLPD2u57j1XnpLlQ0iNNH4tmvwFw3QDjYqURVeLNH07dyOE2"
            + "RbzMMV05lnDWd37PvG1CCqjpy7nBkgnhG4nH/y7cYooOt/uRUvUQFbNrc00cIgOE"
            + "/3ByE7P5CaF3TdDDQYB9da3eWGkbhVUWVmDHWEn/KXsoyTAeX2XbogMT0oL+sqhi"
            + "V5onCLasSii4ERUBs4IqFYYy6HFtZXETvBFMeKn28qvSNxqHmeAnEvXho0M0Sftp"
            + "Pf6IQ2h2LMK70wGD6XqujjiMmOXQGQCCOHR+GewfyDSKeJGbf4tNpcNUkfP0jEJS"
            + "apFav69lID8Lg57NOJN4sPBbLI3XgGwjXdfLVyfWuDnZXSwjzFFLFZjS1pN/pnfl"
            + "VBDGGWv51A3bfrehJCVrQJKs/T/xAqbpHb9W/zUmrxHPu2SQ1g1xXMhMGi9a/FRQ"
            + "M4xg4/omiLWnkWd1lWOyMfJH4OOKeOJo2/+tjl6X/AshlgFF5SLAW5VXWorv76DZ"
            + "vGO+VpMh2X14HLjgSFOlqvyAjcjLpLSjm7tbVIcjxsdKaW6kbD3MScetXv3Q6YCm"
            + "+89104fo77F1e98Krp/IG/YdLnqE+7AE/dvgJwgpaag2H8PRjV1ky1VMBngfVmS3"
            + "p5C/GfEA0wOFsOEUpIYToTNVAFTtsq84vcTJHaZebzX7AQuPmBC/ZZhDtS3Z5t1K"
            + "aXqFFbYqLkGdmFwTS1m3NhwfgmKNah0tXfuFdHy8uuvgXT3RzWd75mbjEmgiS1gX"
            + "BKBHluyt7Fn+PQOtzJxIXehCRQGES69+Ver77Ve+Scp6HITt2K21JLUk9NIVeS74"
            + "6/Rb+0zSYKza+XqfeAcbinaNU2Muqt1d5ipFwu/ORVhUjZRPDbxfj0HZNKaopYkQ"
            + "uf4y5qP8apt6lYP5A3+EXeCDDrfRd3MiFrtz0dc31diLXJLcisrPcCBcMdi+0MUi"
            + "tyuBtgWR8vh6TU7r+X/sjtsInb3+T1Miwzsn2qZkHdBZTOf5Vm3B3uvftAssLd7F"
            + "1sJa0DsIFCnqHdRUm53wWjmvAY8tfOZuaVjsBHuO0UEwsbN9qo03c2Vqui5oNY1m"
            + "skiiN4zezwGkrlmFLNTjq1wkGTDJNzNMoPSQDHGqOdLH4cUKhWxfP/uDenfqfucu"
            + "U3Zk8fv+f4NlFV98VvmWH9cS";

    private static class Account {
        long guid;
        String loginkey;
        String id;
        int idsort;
        int isGuest;
        String email = "";
        String passwd = null;
        int status = 1;
        String token = "";
        Set<String> loginDays = new HashSet<String>();
        JSONArray levelProducts;
        int upgradeIdsort = 0;
        String upgradeId = "";
        String upgradeEmail = "";
    }

    private static final Object STATE = new Object();

    private static HttpServer server = null;

    private static int checkResult;
    private static String checkPeriod;
    private static boolean payAuthPaid;
    private static String testPurchaseGuids;
    private static String popupJson;
    private static int sdkType;
    private static long nextGuid;
    private static final Map<Long, Account> accounts = new HashMap<Long, Account>();
    // "idsort:outside id" -> guid
    private static final Map<String, Long> linkedIds = new HashMap<String, Long>();
    private static final Set<String> netkeys = new HashSet<String>();
    // "<name>_json" -> option key -> value set by a run or test over the defaults of init_game.jsp
    private static final Map<String, Map<String, Object>> options = new HashMap<String, Map<String, Object>>();
    // Play Games logs received, as "<method> <id> <steps or score> <google_id>", for a test to read.
    private static final List<String> playGameLogs = new ArrayList<String>();

    static {
        reset();
    }

    //######################################### start / stop / settings #########################################//

    // Starts listening on 127.0.0.1:ProjectConfig.PLATFORM_API_PORT; does nothing if already started.
    public static synchronized void start() throws IOException {
        if (server != null) return;
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", ProjectConfig.PLATFORM_API_PORT), 0);
        s.createContext("/", new Handler());
        s.start();
        server = s;
    }

    // Stops listening; does nothing if not started.
    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    // Back to the first state: game open, no accounts but the platform id/password one, pay auth
    // unpaid, no purchase testers, no netkeys handed out.
    public static void reset() {
        synchronized (STATE) {
            checkResult = CHECK_NORMAL;
            checkPeriod = "";
            payAuthPaid = false;
            testPurchaseGuids = "";
            popupJson = "[]";
            sdkType = 1;
            nextGuid = 100001;
            accounts.clear();
            linkedIds.clear();
            netkeys.clear();
            options.clear();
            playGameLogs.clear();

            Account pang = newAccount(IDSORT_PANG, PANG_ID);
            pang.passwd = PANG_PASSWD;
        }
    }

    // Maintenance on: init_game.jsp answers check_result 2 (SDK screen 430), client APIs -4.
    public static void setMaintenance(boolean on) {
        synchronized (STATE) {
            checkResult = on ? CHECK_MAINTENANCE : CHECK_NORMAL;
            if (on) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                long now = System.currentTimeMillis();
                checkPeriod = format.format(new Date(now)) + " ~ " + format.format(new Date(now + 2 * 60 * 60 * 1000L));
            } else {
                checkPeriod = "";
            }
        }
    }

    // Service ended on: init_game.jsp answers check_result 9 (SDK screen 431), client APIs -4.
    public static void setEnded(boolean on) {
        synchronized (STATE) {
            checkResult = on ? CHECK_ENDED : CHECK_NORMAL;
            checkPeriod = "";
        }
    }

    // Status of an account: 0 ready, 1 normal, 2 resigned, 51 blocked, 52 blocked for a period,
    // 53 blocked for abuse. Returns false for an unknown guid.
    public static boolean setMemberStatus(long guid, int status) {
        synchronized (STATE) {
            Account account = accounts.get(guid);
            if (account == null) return false;
            account.status = status;
            return true;
        }
    }

    // Pay auth answers paid (api_result 1) for a readable payload of a known app and account only
    // while this is on. Only tests switch it on.
    public static void setPayAuthPaid(boolean paid) {
        synchronized (STATE) {
            payAuthPaid = paid;
        }
    }

    // Comma list of guids that init_game.jsp names as purchase testers (the SDK sends pay auth
    // only for them).
    public static void setTestPurchaseGuids(String guidList) {
        synchronized (STATE) {
            testPurchaseGuids = guidList == null ? "" : guidList;
        }
    }

    // popup_json of every login reply, a JSON array text of {seq, url, link_url, is_newapp}; "[]" after reset.
    public static void setPopups(String json) {
        synchronized (STATE) {
            popupJson = json;
        }
    }

    // pgmp_sdk_type of init_game.jsp (1 after reset; 16 = simple-API SDK, whose ad page the SDK can open).
    public static void setSdkType(int type) {
        synchronized (STATE) {
            sdkType = type;
        }
    }

    // Sets one key of an init_game.jsp option map, e.g. ("game_option_json", "android_use_quickmenu", 1).
    public static void setOption(String jsonName, String key, Object value) {
        synchronized (STATE) {
            if (!options.containsKey(jsonName)) options.put(jsonName, new HashMap<String, Object>());
            options.get(jsonName).put(key, value);
        }
    }

    // The Play Games logs received since the last reset, oldest first (a copy).
    public static List<String> getPlayGameLogs() {
        synchronized (STATE) {
            return new ArrayList<String>(playGameLogs);
        }
    }

    private static String withOptions(String jsonName, JSONObject defaults) {
        synchronized (STATE) {
            if (options.containsKey(jsonName)) defaults.putAll(options.get(jsonName));
        }
        return defaults.toJSONString();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Platform stand-in listening on " + ProjectConfig.PLATFORM_API_URL + "/pgp4");
        Thread.currentThread().join();
    }

    //######################################### HTTP #########################################//

    private static class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath();
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                String body = readBody(exchange.getRequestBody());

                synchronized (STATE) {
                    if (path.equals("/pgp4") || path.equals("/pgp4/")) {
                        send(exchange, 200, "text/plain", "OK");
                    } else if (path.equals("/pgp4/pgmp/api/init_game.jsp")) {
                        send(exchange, 200, "application/json", initGame(query));
                    } else if (path.startsWith("/pgp4/pgmp/api/client/")) {
                        String reply = clientApi(path.substring("/pgp4/pgmp/api/client/".length()), query);
                        if (reply == null) send(exchange, 404, "text/plain", "Not found");
                        else send(exchange, 200, "application/json", reply);
                    } else if (path.equals("/pgp4/pgmp/payapi/check_token.jsp")) {
                        send(exchange, 200, "application/json", serverCheckToken(body));
                    } else if (path.equals("/pgp4/pgmp/payapi/google/auth.jsp")) {
                        send(exchange, 200, "application/json", payAuth(2, body));
                    } else if (path.equals("/pgp4/pgmp/payapi/onestore/auth.jsp")) {
                        send(exchange, 200, "application/json", payAuth(8, body));
                    } else if (path.startsWith("/pgp4/pgmp/") && path.indexOf('/', "/pgp4/pgmp/".length()) > 0) {
                        String page = path.substring(path.indexOf('/', "/pgp4/pgmp/".length()));
                        // A page's form posts back its appdata/netdata with the fields.
                        boolean posted = exchange.getRequestMethod().equals("POST");
                        if (posted) query.putAll(parseQuery(body));
                        String html = webPage(page, query, posted);
                        if (html == null) send(exchange, 404, "text/plain", "Not found");
                        else send(exchange, 200, "text/html", html);
                    } else {
                        send(exchange, 404, "text/plain", "Not found");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", "Server error");
            }
        }
    }

    private static void send(HttpExchange exchange, int code, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static String readBody(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) > 0) bos.write(buf, 0, n);
        return new String(bos.toByteArray(), StandardCharsets.UTF_8).trim();
    }

    // "&appdata=..&netdata=.." -> decoded values
    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (rawQuery == null) return map;
        for (String part : rawQuery.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            if (eq <= 0) continue;
            map.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    //######################################### reply envelope #########################################//

    private static JSONObject result(int code, String message) {
        JSONObject result = new JSONObject();
        result.put("api_result", code);
        result.put("api_result_msg", message);
        return result;
    }

    // {keytype, return}: keytype 1 = encrypted with the request's netkey, 2 = app key over the
    // url-encoded JSON. api_result_msg is url-encoded inside, as the SDK decodes it once more.
    private static String envelope(String netkey, JSONObject result) {
        result.put("api_result_msg", Utils.urlEncode(String.valueOf(result.get("api_result_msg"))));
        JSONObject envelope = new JSONObject();
        if (netkey != null) {
            envelope.put("keytype", 1);
            envelope.put("return", NetDataUtils.encryptJson(netkey, result));
        } else {
            envelope.put("keytype", 2);
            envelope.put("return", AppDataUtils.encrypt(Utils.urlEncode(result.toJSONString())));
        }
        return envelope.toJSONString();
    }

    private static boolean isKnownApp(JSONObject app) {
        return app != null && toLong(app.get("appno")) == APP_NO && APP_KEY.equals(toStr(app.get("appkey")));
    }

    private static String toStr(Object value) {
        return value == null ? "" : value.toString();
    }

    private static long toLong(Object value) {
        try {
            return value == null ? 0 : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String checkMessage() {
        if (checkResult == CHECK_ENDED) return "The game service has ended.";
        if (checkResult != CHECK_NORMAL) return "The game is under maintenance.";
        return "";
    }

    //######################################### init_game.jsp #########################################//

    private static String initGame(Map<String, String> query) {
        JSONObject app = AppDataUtils.decryptJson(query.get("appdata"));
        if (!isKnownApp(app)) return envelope(null, result(-2, "Unknown app."));

        String netkey = Utils.makeRandomString(32);
        netkeys.add(netkey);

        String pages = ProjectConfig.PLATFORM_API_URL + "/pgp4/pgmp/" + WEBVIEW_DIR;
        JSONObject r = result(1, "");
        r.put("netkey", netkey);
        r.put("check_result", checkResult);
        r.put("check_message", checkMessage());
        r.put("check_period", checkPeriod);
        r.put("pgmp_sdk_type", sdkType);
        r.put("privacy_rule_url", pages + "/bbs/privacy_rule.jsp");
        r.put("terms_rule_url", pages + "/bbs/terms_rule.jsp");
        r.put("operation_rule_url", pages + "/bbs/operation_rule.jsp");
        r.put("change_corp_rule_url", pages + "/bbs/change_corp_rule.jsp");

        JSONObject game = new JSONObject();
        game.put("game_name", "Sample Game");
        game.put("connect_timeout", 30000);
        game.put("game_orientation", 0);
        game.put("android_use_first_agree", 0);
        game.put("first_agree_display", 0);
        game.put("alarm_first_agree", 0);
        game.put("alarm_first_msg", "");
        game.put("android_cscenter_display_bit_value", 0);
        game.put("android_cscenter_config", 1);
        game.put("unconsume_purchase_message", "A purchase was not completed. It will be completed now.");
        game.put("purchase_doing_message", "A purchase is in progress. Please wait.");
        game.put("use_purchase_duplication", 0);
        game.put("use_call_consume_purchase_guid", 0);
        game.put("call_consume_purchase_guid_list", "");
        game.put("login_layout_type", 0);
        game.put("login_layout_auto_seconds", 3);
        game.put("android_use_guestlogin", 1);
        game.put("android_callback_login_listener", 1);
        game.put("android_auto_open_notice", 0);
        game.put("android_auto_open_popuplist", 1);
        game.put("android_use_popuplist_webview_scroll", 1);
        game.put("android_show_naver_cafe_widget", 0);
        game.put("android_use_naver_cafe_video_record", 0);
        game.put("android_use_naver_cafe_screenshot", 0);
        game.put("android_close_after_open_naver_cafe_widget", 0);
        game.put("android_webview_directory", WEBVIEW_DIR);
        game.put("android_use_quickmenu", 0);
        game.put("android_use_quickmenu_notice", 1);
        game.put("android_use_quickmenu_popup", 1);
        game.put("android_quickmenu_show_pos", 0);
        game.put("android_theme", 0);
        game.put("android_simpleapisdk_ad_url", "");
        game.put("android_simpleapisdk_ad_config", "");
        game.put("game_expire_contents", checkResult == CHECK_ENDED ? checkMessage() : "");
        r.put("game_option_json", withOptions("game_option_json", game));

        JSONObject pgmp = new JSONObject();
        pgmp.put("debug_use_device_id_list", "");
        pgmp.put("android_use_hardware_acceleration", 1);
        pgmp.put("android_use_webview_cache", 0);
        pgmp.put("new_app_uri_list", "");
        r.put("pgmp_option_json", withOptions("pgmp_option_json", pgmp));

        JSONObject google = new JSONObject();
        google.put("use_app_login", 1);
        google.put("base64EncodedPublicKey", com.android.vending.billing.InAppBillingServiceStandIn.STANDIN_PUBLIC_KEY);
        JSONArray products = new JSONArray();
        for (String id : new String[] { "gem_100", "gem_500" }) {
            JSONObject product = new JSONObject();
            product.put("id", id);
            products.add(product);
        }
        google.put("in_app_product_list", products);
        google.put("onestore_appid", "OA00000001");
        google.put("onestore_public_key", com.android.vending.billing.InAppBillingServiceStandIn.STANDIN_PUBLIC_KEY);
        google.put("onestore_in_app_product_list", products);
        google.put("onestore_in_app_product_auto_list", new JSONArray());
        google.put("use_test_not_consume_purchase_guid", testPurchaseGuids.isEmpty() ? 0 : 1);
        google.put("test_not_consume_purchase_guid_list", testPurchaseGuids);
        google.put("use_achievements_log", 1);
        google.put("use_leaderboards_log", 1);
        google.put("use_play_games", 0);
        google.put("games_app_id", "");
        google.put("check_games_app_id", 0);
        google.put("use_achievements", 0);
        google.put("use_leaderboards", 0);
        google.put("achievements_max_unlock", 0);
        r.put("google_api_json", withOptions("google_api_json", google));

        JSONObject naver = new JSONObject();
        naver.put("use_app_login", 1);
        naver.put("client_id", "standin-naver-client");
        naver.put("client_secret", "standin-naver-secret");
        naver.put("package_name", toStr(app.get("packagename")));
        r.put("naver_api_json", withOptions("naver_api_json", naver));

        JSONObject facebook = new JSONObject();
        facebook.put("use_app_login", 0);
        r.put("fb_api_json", withOptions("fb_api_json", facebook));
        JSONObject kakao = new JSONObject();
        kakao.put("use_app_login", 0);
        r.put("kakao_app_json", withOptions("kakao_app_json", kakao));

        JSONObject cafe = new JSONObject();
        cafe.put("naver", "");
        cafe.put("android_use_naver_cafe_sdk", 0);
        cafe.put("android_naver_cafe_id", 0);
        cafe.put("android_naver_client_id", "");
        cafe.put("android_naver_client_secret", "");
        r.put("cafe_url_json", withOptions("cafe_url_json", cafe));
        r.put("blog_url_json", "{}");

        JSONObject company = new JSONObject();
        company.put("company_name", "Sample Studio");
        company.put("first_agree_title_uselaw", "Terms of Service");
        company.put("first_agree_title_privacy", "Privacy Policy");
        company.put("first_agree_title_ccorp", "Change of Operator");
        company.put("use_pang_login", 1);
        r.put("company_common_json", withOptions("company_common_json", company));
        r.put("company_android_json", "{}");
        r.put("company_ios_json", "{}");

        return envelope(null, r);
    }

    //######################################### pgmp/api/client/* #########################################//

    private static String clientApi(String name, Map<String, String> query) {
        JSONObject app = AppDataUtils.decryptJson(query.get("appdata"));
        if (!isKnownApp(app)) return envelope(null, result(-2, "Unknown app."));
        String netkey = toStr(app.get("netkey"));
        if (!netkeys.contains(netkey)) return envelope(null, result(-10, "The connection has expired."));
        JSONObject net = NetDataUtils.decryptJson(netkey, query.get("netdata"));
        if (net == null) return envelope(netkey, result(-11, "The request could not be read."));
        if (checkResult != CHECK_NORMAL) return envelope(netkey, result(-4, checkMessage()));

        JSONObject r;
        if (name.equals("register_guest.jsp")) {
            r = registerGuest();
        } else if (name.equals("auto_login.jsp")) {
            Account account = session(net.get("guid"), net.get("loginkey"));
            r = account == null ? result(-6, "Please log in again.") : loginResult(account);
        } else if (name.equals("pang_login.jsp")) {
            r = pangLogin(net);
        } else if (name.equals("google_login.jsp")) {
            r = linkedLogin(IDSORT_GOOGLE, (JSONObject) net.get("data_json"), toStr(net.get("google_email")));
        } else if (name.equals("naver_login.jsp")) {
            r = linkedLogin(IDSORT_NAVER, (JSONObject) net.get("data_json"), null);
        } else if (name.equals("facebook_login.jsp")) {
            r = linkedLogin(IDSORT_FACEBOOK, (JSONObject) net.get("data_json"), null);
        } else if (name.equals("kakao_login.jsp")) {
            r = linkedLogin(IDSORT_KAKAO, (JSONObject) net.get("data_json"), null);
        } else if (name.equals("upgrade_guest_to_google.jsp")) {
            r = upgradeGuest(net, IDSORT_GOOGLE, toStr(net.get("google_email")));
        } else if (name.equals("upgrade_guest_to_naver.jsp")) {
            r = upgradeGuest(net, IDSORT_NAVER, null);
        } else if (name.equals("upgrade_guest_to_facebook.jsp")) {
            r = upgradeGuest(net, IDSORT_FACEBOOK, null);
        } else if (name.equals("upgrade_guest_to_kakao.jsp")) {
            r = upgradeGuest(net, IDSORT_KAKAO, null);
        } else if (name.equals("logout.jsp")) {
            Account account = session(net.get("guid"), net.get("loginkey"));
            if (account == null) {
                r = result(-6, "Please log in again.");
            } else {
                account.token = "";
                r = result(1, "");
            }
        } else if (name.equals("resign_game.jsp")) {
            Account account = session(net.get("guid"), net.get("loginkey"));
            if (account == null) {
                r = result(-6, "Please log in again.");
            } else {
                account.status = 2;
                account.token = "";
                r = result(1, "");
            }
        } else if (name.equals("cancel_resign_game.jsp") || name.equals("cancel_resign_game_and_relogin.jsp")) {
            Account account = session(net.get("resign_guid"), net.get("resign_loginkey"));
            if (account == null) {
                r = result(-6, "Please log in again.");
            } else if (account.status != 2) {
                r = result(-35, "This account has not left the game.");
            } else {
                account.status = 1;
                r = name.equals("cancel_resign_game.jsp") ? result(1, "") : loginResult(account);
            }
        } else if (name.equals(LEVEL_PRODUCT_API)) {
            r = giveLevelProducts(net);
        } else if (name.equals("google_play_game_achievements.jsp")) {
            boolean hasLog = !toStr(net.get("achievements_id")).isEmpty() || !toStr(net.get("leaderboards_id")).isEmpty();
            r = hasLog ? result(1, "") : result(-33, "The request is missing data.");
            if (hasLog) playGameLogs.add(net.get("achievements_id") != null
                    ? net.get("achievements_method") + " " + net.get("achievements_id") + " " + net.get("achievements_num_steps") + " " + net.get("google_id")
                    : net.get("leaderboards_method") + " " + net.get("leaderboards_id") + " " + net.get("leaderboards_score") + " " + net.get("google_id"));
        } else if (name.equals("check_token.jsp")) {
            r = checkToken(net.get("guid"), net.get("loginkey"), net.get("token"));
        } else {
            return null;
        }
        return envelope(netkey, r);
    }

    private static Account newAccount(int idsort, String id) {
        Account account = new Account();
        account.guid = nextGuid++;
        account.loginkey = Utils.makeRandomString(32);
        account.idsort = idsort;
        account.id = id;
        account.levelProducts = newLevelProducts();
        accounts.put(account.guid, account);
        if (id != null) linkedIds.put(idsort + ":" + id, account.guid);
        return account;
    }

    // [{apiname, info:[{from_level, to_level, pd_code}]}]
    private static JSONArray newLevelProducts() {
        JSONArray info = new JSONArray();
        int[][] ranges = { { 10, 19 }, { 20, 29 } };
        for (int[] range : ranges) {
            JSONObject product = new JSONObject();
            product.put("from_level", range[0]);
            product.put("to_level", range[1]);
            product.put("pd_code", "LV" + range[0] + "_PACK");
            info.add(product);
        }
        JSONObject entry = new JSONObject();
        entry.put("apiname", LEVEL_PRODUCT_API);
        entry.put("info", info);
        JSONArray list = new JSONArray();
        list.add(entry);
        return list;
    }

    private static Account session(Object guid, Object loginkey) {
        Account account = accounts.get(toLong(guid));
        if (account == null || !account.loginkey.equals(toStr(loginkey))) return null;
        return account;
    }

    private static JSONObject registerGuest() {
        Account account = newAccount(IDSORT_PANG, null);
        account.id = "guest" + account.guid;
        account.isGuest = 1;
        linkedIds.put(IDSORT_PANG + ":" + account.id, account.guid);
        JSONObject r = result(1, "");
        r.put("guest_id", account.id);
        r.put("guid", account.guid);
        r.put("loginkey", account.loginkey);
        return r;
    }

    // The fields setLoginCompleteVO reads; every login hands out a new token.
    private static JSONObject loginResult(Account account) {
        account.token = Utils.makeRandomString(32);
        account.loginDays.add(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        JSONObject r = result(1, "");
        r.put("guid", account.guid);
        r.put("loginkey", account.loginkey);
        r.put("id", account.id);
        r.put("idsort", account.idsort);
        r.put("is_guest", account.isGuest);
        r.put("email", account.email);
        r.put("attendance", account.loginDays.size());
        r.put("status", account.status);
        r.put("token", account.token);
        r.put("popup_json", popupJson);
        r.put("status_info_json", "{}");
        r.put("level_product_json", account.levelProducts.toJSONString());
        r.put("upgrade_idsort", account.upgradeIdsort);
        r.put("upgrade_email", account.upgradeEmail);
        r.put("upgrade_id", account.upgradeId);
        return r;
    }

    private static JSONObject pangLogin(JSONObject net) {
        Long guid = linkedIds.get(IDSORT_PANG + ":" + toStr(net.get("id")));
        Account account = guid == null ? null : accounts.get(guid);
        if (account == null || account.passwd == null || !account.passwd.equals(toStr(net.get("passwd")))) {
            return result(-21, "The id or password is wrong.");
        }
        return loginResult(account);
    }

    // Login with an outside account (Google, Naver, Facebook, Kakao); the first login makes the account.
    private static JSONObject linkedLogin(int idsort, JSONObject data, String email) {
        String id = data == null ? "" : toStr(data.get("id"));
        if (id.isEmpty()) return result(-33, "The request is missing data.");
        if (email == null || email.isEmpty()) email = toStr(data.get("email"));
        Long guid = linkedIds.get(idsort + ":" + id);
        Account account = guid == null ? newAccount(idsort, id) : accounts.get(guid);
        if (!email.isEmpty()) account.email = email;
        return loginResult(account);
    }

    private static JSONObject upgradeGuest(JSONObject net, int idsort, String email) {
        Account account = session(net.get("guid"), net.get("loginkey"));
        if (account == null) return result(-6, "Please log in again.");
        if (account.isGuest != 1) return result(-31, "Only a guest account can be upgraded.");
        JSONObject data = (JSONObject) net.get("upgrade_data_json");
        String id = data == null ? "" : toStr(data.get("id"));
        if (id.isEmpty()) return result(-33, "The request is missing data.");
        if (linkedIds.containsKey(idsort + ":" + id)) return result(-32, "This account is already in use.");
        if (email == null || email.isEmpty()) email = toStr(data.get("email"));
        return upgrade(account, idsort, id, email);
    }

    // The guest keeps its guid and loginkey and becomes the account idsort/id.
    private static JSONObject upgrade(Account account, int idsort, String id, String email) {
        String guestId = account.id;
        linkedIds.remove(IDSORT_PANG + ":" + guestId);
        linkedIds.put(idsort + ":" + id, account.guid);
        account.idsort = idsort;
        account.isGuest = 0;
        account.id = id;
        account.email = email;
        account.upgradeIdsort = idsort;
        account.upgradeId = id;
        account.upgradeEmail = email;

        JSONObject r = result(1, "");
        r.put("guest_id", guestId);
        r.put("upgrade_id", id);
        r.put("upgrade_email", email);
        r.put("upgrade_idsort", idsort);
        return r;
    }

    // Gives the asked products whose level range holds char_level, once each; the reply always
    // carries the account's remaining list (the SDK replaces its own with it).
    private static JSONObject giveLevelProducts(JSONObject net) {
        Account account = session(net.get("guid"), net.get("loginkey"));
        if (account == null) return result(-6, "Please log in again.");
        long level = toLong(net.get("char_level"));
        Set<String> asked = new HashSet<String>();
        JSONArray give = (JSONArray) net.get("give_product_json");
        if (give != null) {
            for (Object item : give) asked.add(toStr(((JSONObject) item).get("pd_code")));
        }
        int given = 0;
        for (Object entry : account.levelProducts) {
            Iterator<?> it = ((JSONArray) ((JSONObject) entry).get("info")).iterator();
            while (it.hasNext()) {
                JSONObject product = (JSONObject) it.next();
                if (asked.contains(toStr(product.get("pd_code")))
                        && toLong(product.get("from_level")) <= level && level <= toLong(product.get("to_level"))) {
                    it.remove();
                    given++;
                }
            }
        }
        JSONObject r = given > 0 ? result(1, "") : result(-41, "No product can be given for this level.");
        r.put("level_product_json", account.levelProducts.toJSONString());
        return r;
    }

    private static JSONObject checkToken(Object guid, Object loginkey, Object token) {
        Account account = session(guid, loginkey);
        if (account == null) return result(-6, "Please log in again.");
        if (account.token.isEmpty() || !account.token.equals(toStr(token))) return result(-7, "The token is not valid.");
        return result(1, "");
    }

    //######################################### payapi #########################################//

    private static String rsaDecrypt(String data) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PAY_PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    // {"key2": RSA(16-char key), "data2": AES(key, JSON)} -> JSON, null if unreadable.
    private static JSONObject openKey2(JSONObject request) {
        try {
            String key = rsaDecrypt(toStr(request.get("key2")));
            return SimpleJSONUtils.parsingJSON(AESUtils.cbcDecryptBase64(key, toStr(request.get("data2"))));
        } catch (Exception e) {
            return null;
        }
    }

    private static String plainResult(int code) {
        JSONObject r = new JSONObject();
        r.put("api_result", code);
        return r.toJSONString();
    }

    // Game-server token check; an empty body (the SDK's reachability probe) answers 0.
    private static String serverCheckToken(String body) {
        if (body.isEmpty()) return plainResult(0);
        JSONObject request = SimpleJSONUtils.parsingJSON(body);
        JSONObject data = request == null ? null : openKey2(request);
        if (data == null) return plainResult(-3);
        if (!isKnownApp(data)) return plainResult(-2);
        return plainResult(((Number) checkToken(data.get("guid"), data.get("loginkey"), data.get("token")).get("api_result")).intValue());
    }

    // Purchase auth (market 2 Google, 8 OneStore). Unpaid (0) unless a test switched it to paid;
    // an empty body (the SDK's reachability probe) answers 0 as well.
    private static String payAuth(int market, String body) {
        if (body.isEmpty()) return plainResult(0);
        JSONObject request = SimpleJSONUtils.parsingJSON(body);
        JSONObject data = request == null ? null : openKey2(request);
        if (data == null) return plainResult(-3);
        long guid;
        if (market == 2) {
            JSONObject first;
            try {
                String hashKey = rsaDecrypt(toStr(request.get("key")));
                first = SimpleJSONUtils.parsingJSON(AESUtils.cbcDecryptBase64(Utils.hexToByteArray(hashKey), toStr(request.get("data"))));
            } catch (Exception e) {
                first = null;
            }
            if (first == null || !(first.get("gameinfo") instanceof JSONObject)) return plainResult(-3);
            guid = toLong(((JSONObject) first.get("gameinfo")).get("guid"));
        } else {
            guid = toLong(data.get("guid"));
        }
        if (!isKnownApp(data) || toLong(data.get("market_type")) != market) return plainResult(-2);
        if (!accounts.containsKey(guid)) return plainResult(-6);
        return plainResult(payAuthPaid ? 1 : 0);
    }

    //######################################### web pages #########################################//

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String content) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + escape(title) + "</title></head><body><h1>" + escape(title) + "</h1>"
                + content + "</body></html>";
    }

    private static String list(List<String> items) {
        if (items.isEmpty()) return "<p>There is nothing here yet.</p>";
        StringBuilder sb = new StringBuilder("<ul>");
        for (String item : items) sb.append("<li>").append(escape(item)).append("</li>");
        return sb.append("</ul>").toString();
    }

    // The form of a Pang member page, posted back to the page with its appdata/netdata; the
    // message of a refused post shows above it.
    private static String form(String page, Map<String, String> query, String message, String... fields) {
        StringBuilder sb = new StringBuilder(message.isEmpty() ? "" : "<p>" + escape(message) + "</p>");
        sb.append("<form method=\"post\" action=\"/pgp4/pgmp/").append(WEBVIEW_DIR).append(page).append("\">");
        for (String name : new String[] { "appdata", "netdata" }) {
            sb.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"").append(escape(toStr(query.get(name)))).append("\">");
        }
        for (String field : fields) {
            sb.append("<p><label>").append(field).append(" <input type=\"").append(field.equals("id") ? "text" : "password")
                    .append("\" name=\"").append(field).append("\"></label></p>");
        }
        return sb.append("<p><input type=\"submit\" value=\"OK\"></p></form>").toString();
    }

    // The answer to a form the platform accepted: hands the SDK the reply through its page bridge.
    private static String bridgeAnswer(String title, String action, String netkey, JSONObject result) {
        return html(title, "<script>pgmpsdk_bridge.webViewResponse('" + action + "', '"
                + Utils.urlEncode(envelope(netkey, result)) + "', 'true');</script>");
    }

    // The refusal of a posted Pang id/password, "" if they can be taken.
    private static String pangIdRefusal(String id, String passwd) {
        if (id.isEmpty() || passwd.isEmpty()) return "Enter an id and a password.";
        if (linkedIds.containsKey(IDSORT_PANG + ":" + id)) return "This id is already in use.";
        return "";
    }

    // Pages under /pgp4/pgmp/<webview dir>; null for an unknown page. The register, guest upgrade
    // and change password pages do their work when their form is posted.
    private static String webPage(String page, Map<String, String> query, boolean posted) {
        JSONObject app = AppDataUtils.decryptJson(query.get("appdata"));
        String netkey = app == null ? "" : toStr(app.get("netkey"));
        JSONObject net = netkeys.contains(netkey) ? NetDataUtils.decryptJson(netkey, query.get("netdata")) : null;
        Account account = net == null ? null : session(net.get("guid"), net.get("loginkey"));
        String appLine = "<p>App " + APP_NO + "</p>";

        if (page.equals("/bbs/notice/list.jsp")) {
            List<String> items = new ArrayList<String>();
            if (checkResult != CHECK_NORMAL) items.add(checkMessage() + " " + checkPeriod);
            items.add("Welcome to the game.");
            return isKnownApp(app) ? html("Notice", list(items)) : refused();
        } else if (page.equals("/bbs/faq/list.jsp")) {
            return isKnownApp(app) ? html("FAQ", list(Arrays.asList("A guest account can be upgraded from the customer center."))) : refused();
        } else if (page.equals("/bbs/guide/list.jsp")) {
            return isKnownApp(app) ? html("Guide", list(Arrays.asList("Log in as a guest or with an account to start playing."))) : refused();
        } else if (page.equals("/bbs/privacy_rule.jsp")) {
            return html("Privacy Policy", appLine + "<p>Sample Studio keeps the account id, e-mail and device model to run the game.</p>");
        } else if (page.equals("/bbs/terms_rule.jsp")) {
            return html("Terms of Service", appLine + "<p>These terms apply to the game of Sample Studio.</p>");
        } else if (page.equals("/bbs/operation_rule.jsp")) {
            return html("Operation Policy", appLine + "<p>Accounts that abuse the game may be blocked.</p>");
        } else if (page.equals("/bbs/change_corp_rule.jsp")) {
            return html("Change of Operator", appLine + "<p>The game is operated by Sample Studio.</p>");
        } else if (page.equals("/ad/index.jsp")) {
            // The simple-API SDK ad page (screen 4900), for the game option android_simpleapisdk_ad_url.
            return html("Sample Game", appLine + "<p>Play the new season now.</p>");
        } else if (page.equals("/pang_member/find_password.jsp")) {
            return isKnownApp(app) ? html("Find Password", "<p>Ask the customer center with your account id.</p>") : refused();
        } else if (page.equals("/pang_member/register/index.jsp")) {
            if (!isKnownApp(app) || net == null) return refused();
            String id = toStr(query.get("id")).trim();
            String refusal = posted ? pangIdRefusal(id, toStr(query.get("passwd"))) : "";
            if (!posted || !refusal.isEmpty()) return html("Register", form(page, query, refusal, "id", "passwd"));
            Account member = newAccount(IDSORT_PANG, id);
            member.passwd = query.get("passwd");
            return bridgeAnswer("Register", "webview_response_login", netkey, loginResult(member));
        }

        String title;
        if (page.equals("/mypage/index.jsp")) title = "My Info";
        else if (page.equals("/mypage/myqna/list.jsp")) title = "My Questions";
        else if (page.equals("/mypage/product/list.jsp")) title = "Coupons";
        else if (page.equals("/mypage/change_password/index.jsp")) title = "Change Password";
        else if (page.equals("/mypage/pang_guest/index.jsp")) title = "Upgrade Guest";
        else return null;

        if (!isKnownApp(app)) return refused();
        if (account == null) return html(title, "<p>Please log in again.</p>");
        String content;
        if (page.equals("/mypage/index.jsp")) {
            content = "<p>Id: " + escape(account.id) + "</p><p>Member no: " + account.guid + "</p>"
                    + "<p>E-mail: " + escape(account.email) + "</p><p>Days logged in: " + account.loginDays.size() + "</p>";
        } else if (page.equals("/mypage/myqna/list.jsp")) {
            content = list(new ArrayList<String>());
        } else if (page.equals("/mypage/product/list.jsp")) {
            List<String> items = new ArrayList<String>();
            for (Object entry : account.levelProducts) {
                for (Object product : (JSONArray) ((JSONObject) entry).get("info")) {
                    JSONObject p = (JSONObject) product;
                    items.add(toStr(p.get("pd_code")) + " (level " + toStr(p.get("from_level")) + "-" + toStr(p.get("to_level")) + ")");
                }
            }
            content = list(items);
        } else if (page.equals("/mypage/change_password/index.jsp")) {
            if (account.passwd == null) return html(title, "<p>This account has no password.</p>");
            String oldPasswd = toStr(query.get("old_passwd"));
            String newPasswd = toStr(query.get("new_passwd"));
            String refusal = !posted ? "" : oldPasswd.isEmpty() || newPasswd.isEmpty() ? "Enter the old and the new password."
                    : !account.passwd.equals(oldPasswd) ? "The old password is wrong." : "";
            if (posted && refusal.isEmpty()) {
                // The session ends as with logout.jsp; the member logs in again with the new password.
                account.passwd = newPasswd;
                account.token = "";
                return bridgeAnswer(title, "webview_response_logout", netkey, result(1, ""));
            }
            content = "<p>Account " + escape(account.id) + "</p>" + form(page, query, refusal, "old_passwd", "new_passwd");
        } else {
            if (account.isGuest != 1) return html(title, "<p>This account is not a guest.</p>");
            String id = toStr(query.get("id")).trim();
            String refusal = posted ? pangIdRefusal(id, toStr(query.get("passwd"))) : "";
            if (posted && refusal.isEmpty()) {
                upgrade(account, IDSORT_PANG, id, "");
                account.passwd = query.get("passwd");
                return bridgeAnswer(title, "webview_response_login", netkey, loginResult(account));
            }
            content = "<p>Guest " + escape(account.id) + "</p>" + form(page, query, refusal, "id", "passwd");
        }
        return html(title, content);
    }

    private static String refused() {
        return html("Error", "<p>The request could not be read.</p>");
    }
}
