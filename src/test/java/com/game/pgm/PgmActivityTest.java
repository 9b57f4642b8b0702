package com.game.pgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.gardetor.ProjectConfig;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.standin.PlatformStandInServer;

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
        PgmActivity.OpenCenterActivity();
        idle();
        assertEquals("[OnInitFail: ]", received().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void initDataLoginDataAndMarketAfterInit() {
        assertEquals("", PgmActivity.GetInitGameVO());
        initSdk();
        JSONObject init = (JSONObject) JSONValue.parse(PgmActivity.GetInitGameVO());
        assertTrue(init.get("netkey").toString().length() > 0);
        assertEquals("", PgmActivity.GetLoginVO());
        assertEquals(2, PgmActivity.GetMarketType());
        assertEquals("", PgmActivity.GetServerCheckTokenData());
    }

    @Test
    public void loginGivesTheTokenEnvelopeThatTheGameServerChecks() throws Exception {
        initSdk();
        loginAsGuest();
        assertTrue(received().get(received().size() - 1).startsWith("OnLoginListener: "));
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
        PlatformStandInServer.setMaintenance(true);
        PgmActivity.Reload_Activity();
        assertEquals(2, Pgmp2Sdk.getInstance().getInitGameVO().getCheck_result());
    }
}
