package com.game.pgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.gardetor.ProjectConfig;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.language.LanguageObj;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.standin.PlatformStandInServer;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.Test;

/** The Unity calls that need no screen: init, init data, login data, market, reload, token. */
public class PgmActivityTest extends PgmTestBase {

    @Test
    public void initSdkTellsTheGameItSucceeded() {
        initSdk();
        assertEquals("[OnInitSuc: ]", received().toString());
    }

    @Test
    public void initSdkFailsWhenThePlatformIsNotReachable() {
        PlatformStandInServer.stop();
        initSdk();
        assertEquals("[OnInitFail: ]", received().toString());
        // Without init data the screens that need the platform do not open.
        PgmActivity.Logout();
        // Neither call adds a message after the failed init, and no screen is started.
        PgmActivity.OpenCenterActivity();
        idle();
        assertEquals("[OnInitFail: ]", received().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyInitMessagesTakeTheSdkTextsAtTheFirstInit() throws Exception {
        // Clearing the static texts by reflection makes this init the first one that loads them.
        Field strings = PgpLink.class.getDeclaredField("languageStringVO");
        strings.setAccessible(true);
        strings.set(null, null);
        PlatformStandInServer.setOption("game_option_json", "unconsume_purchase_message", "");
        initSdk();
        assertEquals(new LanguageObj().setting(0).getUnconsume_purchase_message(), Pgmp2Sdk.getInstance().getUnConsumePurchaseMessage());
        // The options read after that message are there too.
        assertEquals("OA00000001", Pgmp2Sdk.getInstance().getInitGameVO().getOneStoreAppId());
    }

    @Test
    public void initDataLoginDataAndMarketAfterInit() {
        // Before init the init data is an empty string.
        assertEquals("", PgmActivity.GetInitGameVO());
        initSdk();
        JSONObject init = (JSONObject) JSONValue.parse(PgmActivity.GetInitGameVO());
        assertTrue(init.get("netkey").toString().length() > 0);
        // Login data and the token envelope stay empty until a login, while the market type is
        // already 2 after init.
        assertEquals("", PgmActivity.GetLoginVO());
        assertEquals(2, PgmActivity.GetMarketType());
        assertEquals("", PgmActivity.GetServerCheckTokenData());
    }

    @Test
    public void loginGivesTheTokenEnvelopeThatTheGameServerChecks() throws Exception {
        initSdk();
        loginAsGuest();
        assertTrue(lastReceived().startsWith("OnLoginListener: "));
        // The game server posts the envelope to the platform's token check.
        HttpURLConnection check = (HttpURLConnection) new URL(ProjectConfig.PLATFORM_API_URL
                + "/pgp4/pgmp/payapi/check_token.jsp").openConnection();
        check.setDoOutput(true);
        check.getOutputStream().write(PgmActivity.GetServerCheckTokenData().getBytes(StandardCharsets.UTF_8));
        String reply = new String(check.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals("{\"api_result\":1}", reply);
    }

    @Test
    public void reloadFetchesTheInitDataAgain() {
        initSdk();
        // Maintenance is switched on only after the first init, so only the reload can receive
        // check_result 2.
        PlatformStandInServer.setMaintenance(true);
        PgmActivity.Reload_Activity();
        assertEquals(2, Pgmp2Sdk.getInstance().getInitGameVO().getCheck_result());
    }
}
