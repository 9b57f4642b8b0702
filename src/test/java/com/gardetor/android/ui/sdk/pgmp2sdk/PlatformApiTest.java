package com.gardetor.android.ui.sdk.pgmp2sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.gardetor.ProjectConfig;
import com.gardetor.standin.PlatformStandInServer;

import lorrevex.util.DataMap;
import lorrevex.util.HttpURLObj;
import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.Utils;

import org.json.simple.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Requests built and replies read the way Pgmp2Sdk does (getResponseData, apiResponseToJSONObject),
 * sent through HttpURLObj to the platform stand-in on 127.0.0.1.
 */
public class PlatformApiTest {

    private String netkey;

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformStandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        PlatformStandInServer.stop();
    }

    @Before
    public void setUp() {
        PlatformStandInServer.reset();
        netkey = null;
    }

    // As Pgmp2Sdk.getResponseData: POST <base>/pgp4/<path>?&appdata=..&netdata=.. with UA "PGP".
    private String post(String path, String appdata, String netdata) {
        String chkData = "?";
        if (appdata != null && !appdata.isEmpty()) chkData = chkData + "&appdata=" + Utils.urlEncode(appdata);
        if (netdata != null && !netdata.isEmpty()) chkData = chkData + "&netdata=" + Utils.urlEncode(netdata);
        return new HttpURLObj().read(ProjectConfig.SDK_PGMP_devApiHttpUrlList[0] + "/pgp4/" + path + chkData, "PGP", 30000);
    }

    // As Pgmp2Sdk.apiResponseToJSONObject: keytype 1 by netkey, else app key + url-decode.
    private DataMap decode(String response) {
        JSONObject envelope = SimpleJSONUtils.parsingJSON(response);
        assertNotNull(response, envelope);
        String ret = envelope.get("return").toString();
        JSONObject result;
        if (Integer.parseInt(envelope.get("keytype").toString()) == 1) {
            result = NetDataUtils.decryptJson(netkey, ret);
        } else {
            result = SimpleJSONUtils.parsingJSON(Utils.urlDecode(AppDataUtils.decrypt(ret)));
        }
        assertNotNull(result);
        result.put("api_result_msg", result.get("api_result_msg") == null ? "" : Utils.urlDecode(result.get("api_result_msg").toString()));
        return SimpleJSONUtils.castJSONObjectToDataMap(result);
    }

    private JSONObject appJson(boolean withNetkey) {
        JSONObject app = new JSONObject();
        app.put("appno", PlatformStandInServer.APP_NO);
        app.put("appkey", PlatformStandInServer.APP_KEY);
        if (withNetkey) app.put("netkey", netkey);
        return app;
    }

    private JSONObject deviceJson() {
        JSONObject net = new JSONObject();
        net.put("android_id", "a1b2c3d4e5f60708");
        net.put("market_type", 2);
        net.put("game_ver", "1.0.0");
        net.put("device_model", "Pixel 8");
        return net;
    }

    private DataMap initGame() {
        JSONObject app = appJson(false);
        app.putAll(deviceJson());
        app.put("packagename", "com.daldalia.keumyi.google");
        app.put("locale_code", "ko");
        DataMap map = decode(post("pgmp/api/init_game.jsp", AppDataUtils.encryptJson(app), null));
        netkey = map.getString("netkey");
        return map;
    }

    private DataMap client(String apiName, JSONObject net) {
        return decode(post("pgmp/api/client/" + apiName, AppDataUtils.encryptJson(appJson(true)), NetDataUtils.encryptJson(netkey, net)));
    }

    @Test
    public void initGameGivesNetkeyAndOptions() {
        DataMap map = initGame();

        assertEquals(1, map.getInt("api_result"));
        assertFalse(netkey.isEmpty());
        assertEquals(1, map.getInt("check_result"));
        // Read as executeInitGameApi does; empty purchase messages or titles would need language strings.
        DataMap gameOption = SimpleJSONUtils.parsingJSONTextToDataMap(map.getString("game_option_json"));
        assertFalse(gameOption.getString("unconsume_purchase_message").isEmpty());
        assertFalse(gameOption.getString("purchase_doing_message").isEmpty());
        DataMap company = SimpleJSONUtils.parsingJSONTextToDataMap(map.getString("company_common_json"));
        assertFalse(company.getString("first_agree_title_uselaw").isEmpty());
    }

    @Test
    public void guestRegistersThenLogsInAutomatically() {
        initGame();
        DataMap guest = client("register_guest.jsp", deviceJson());
        assertEquals(1, guest.getInt("api_result"));

        JSONObject net = deviceJson();
        net.put("guid", guest.getLong("guid"));
        net.put("loginkey", guest.getString("loginkey"));
        net.put("config_notify", 1);
        net.put("pushid", "pgmpsdk_google_push_id");
        DataMap login = client("auto_login.jsp", net);

        assertEquals(1, login.getInt("api_result"));
        assertEquals(guest.getLong("guid"), login.getLong("guid"));
        assertEquals(1, login.getInt("is_guest"));
        assertEquals(1, login.getInt("status"));
        assertFalse(login.getString("token").isEmpty());
    }

    @Test
    public void autoLoginWithWrongLoginkeyAsksForNewLogin() {
        initGame();
        DataMap guest = client("register_guest.jsp", deviceJson());

        JSONObject net = deviceJson();
        net.put("guid", guest.getLong("guid"));
        net.put("loginkey", "x" + guest.getString("loginkey"));
        DataMap login = client("auto_login.jsp", net);

        assertEquals(-6, login.getInt("api_result"));
    }

    @Test
    public void pangLoginRefusesWrongPassword() {
        initGame();
        JSONObject net = deviceJson();
        net.put("id", PlatformStandInServer.PANG_ID);
        net.put("passwd", PlatformStandInServer.PANG_PASSWD + "x");
        DataMap login = client("pang_login.jsp", net);

        assertEquals(-21, login.getInt("api_result"));
        assertFalse(login.getString("api_result_msg").isEmpty());
        assertEquals(0, login.getLong("guid"));
    }
}
