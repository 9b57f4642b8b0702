/*
 * Runs social logins against PlatformStandInServer. Google and Naver go through their sign-in
 * activities, reached from the choice screen's buttons or from the auto-login screen that
 * login_layout_type selects. Facebook and Kakao go through Pgmp2Sdk calls that take the account
 * directly. Each result is read from the game's last received line, where idsort differs per
 * service. System properties make the Google and Naver stubs cancel or fail.
 */
package com.gardetor.android.ui.sdk.pgmp2sdk.snsApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.pgm.PgmActivity;
import com.game.pgm.PgmTestBase;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.xml.PgmpSdkBaseActivity;
import com.gardetor.standin.PlatformStandInServer;
import com.google.android.gms.plus.Plus;

import java.time.Duration;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Google and Naver login through their screens; Facebook and Kakao login and upgrades (no screen). */
public class SnsLoginTest extends PgmTestBase {

    /**
     * Both expect is_guest 0 and differ only in idsort.
     */
    private static final String GOOGLE_LOGIN = "OnLoginListener: {\"email\":\"test.player@example.com\",\"guid\":\"100002\",\"is_guest\":\"0\",\"idsort\":\"8\"}";
    private static final String NAVER_LOGIN = "OnLoginListener: {\"email\":\"test.player@example.com\",\"guid\":\"100002\",\"is_guest\":\"0\",\"idsort\":\"4\"}";

    @After
    public void signInAsTheDefaultAccountAgain() {
        // Clearing both properties sends the next test through a normal Google and Naver sign-in.
        System.clearProperty("stub.google.connect");
        System.clearProperty("stub.naver.error");
    }

    @Test
    public void googleLoginFromTheChoiceScreenSignOutOnLogoutThenFromTheGoogleAutoLoginScreen() {
        initSdk();
        agreeToTheTerms();
        click(loginScreen(440), "ibtnChoiceLoginGoogle");
        startedActivity(activity, GooglePlusSignInActivity.class);
        assertEquals(GOOGLE_LOGIN, lastReceived());
        // Plus calls are cleared so the assertion after logout sees only what logout triggered.
        Plus.clearCalls();
        logout();
        // On logout, GooglePlusSignInActivity starts again only to call clearDefaultAccount, and
        // it is already finishing.
        GooglePlusSignInActivity signOut = startedActivity(activity, GooglePlusSignInActivity.class);
        assertEquals("[clearDefaultAccount]", Plus.getCalls().toString());
        assertTrue(signOut.isFinishing());
        // With login_layout_type 1 the next login shows screen 441, which reaches Google sign-in
        // once the main looper is idled three seconds.
        PlatformStandInServer.setOption("game_option_json", "login_layout_type", 1);
        loginScreen(441);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        startedActivity(activity, GooglePlusSignInActivity.class);
        assertEquals(GOOGLE_LOGIN, lastReceived());
    }

    @Test
    public void closingTheGoogleAccountChooserTellsTheGameNoOneLoggedIn() {
        // The cancel setting makes the game receive OnNoLoginCloseListener, and the sign-in
        // activity ends with result code 666.
        System.setProperty("stub.google.connect", "cancel");
        initSdk();
        agreeToTheTerms();
        click(loginScreen(440), "ibtnChoiceLoginGoogle");
        GooglePlusSignInActivity signIn = startedActivity(activity, GooglePlusSignInActivity.class);
        assertEquals("OnNoLoginCloseListener: ", lastReceived());
        assertEquals(666, shadowOf(signIn).getResultCode());
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void naverLoginFromTheChoiceScreenThenFromTheNaverAutoLoginScreen() throws Exception {
        initSdk();
        agreeToTheTerms();
        click(loginScreen(440), "ibtnChoiceLoginNaver");
        naverSignIn();
        assertEquals(NAVER_LOGIN, lastReceived());
        logout();
        // With login_layout_type 3 the login shows screen 443, which leads to Naver sign-in after
        // the same three-second idle.
        PlatformStandInServer.setOption("game_option_json", "login_layout_type", 3);
        loginScreen(443);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        naverSignIn();
        assertEquals(NAVER_LOGIN, lastReceived());
    }

    @Test
    public void naverCancelTellsTheGameNoOneLoggedInAnotherErrorOnlyShowsANetworkError() {
        // user_cancel reports no login and ends with result 666. network_error, set before the
        // second click, also finishes the activity, shows the not-connect toast and leaves no
        // login VO.
        System.setProperty("stub.naver.error", "user_cancel");
        initSdk();
        agreeToTheTerms();
        click(loginScreen(440), "ibtnChoiceLoginNaver");
        NaverLoginActivity naver = startedActivity(activity, NaverLoginActivity.class);
        assertEquals("OnNoLoginCloseListener: ", lastReceived());
        assertEquals(666, shadowOf(naver).getResultCode());
        System.setProperty("stub.naver.error", "network_error");
        click(loginScreen(440), "ibtnChoiceLoginNaver");
        naver = startedActivity(activity, NaverLoginActivity.class);
        assertEquals("OnNoLoginCloseListener: ", lastReceived());
        assertTrue(naver.isFinishing());
        // The toast only has to end with the common message, so any text before it still passes.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(PgpLink.getLanguageString().getCommon_not_connect_message()));
        assertEquals("", PgmActivity.GetLoginVO());
    }

    @Test
    public void guestUpgradesToFacebookThenLogsInWithIt() {
        initSdk();
        loginAsGuest();
        // The upgraded account keeps guid 100002, and the later Facebook login returns it with
        // idsort 2.
        assertEquals(1, Pgmp2Sdk.getInstance().upgradeGuestToFaceBook(account("fb-1")).getCode());
        logout();
        assertEquals(1, Pgmp2Sdk.getInstance().facebookLogin(account("fb-1")).getCode());
        assertEquals("OnLoginListener: {\"email\":\"\",\"guid\":\"100002\",\"is_guest\":\"0\",\"idsort\":\"2\"}", lastReceived());
    }

    @Test
    public void guestUpgradesToKakaoThenLogsInWithIt() {
        initSdk();
        loginAsGuest();
        assertEquals(1, Pgmp2Sdk.getInstance().upgradeGuestToKakao(account("kakao-1")).getCode());
        logout();
        // kakaoLogin takes the id, name and email separately; the email given here comes back in
        // the callback.
        assertEquals(1, Pgmp2Sdk.getInstance().kakaoLogin("kakao-1", "kay", "kay@example.com").getCode());
        assertEquals("OnLoginListener: {\"email\":\"kay@example.com\",\"guid\":\"100002\",\"is_guest\":\"0\",\"idsort\":\"16\"}", lastReceived());
    }

    @Test
    public void snsLoginWaitsForTheTermsAndForNoOneToBeLoggedIn() {
        initSdk();
        // Before the terms are agreed, the call returns a result whose response map is null.
        assertNull(Pgmp2Sdk.getInstance().facebookLogin(account("fb-2")).getResponseMap());
        agreeOn(startedActivity(activity, PgmpSdkBaseActivity.class));
        assertEquals(1, Pgmp2Sdk.getInstance().facebookLogin(account("fb-2")).getCode());
        // With a Facebook player already logged in, kakaoLogin also gives a null response map, and
        // idsort stays 2.
        assertNull(Pgmp2Sdk.getInstance().kakaoLogin("kakao-2", "kay", "").getResponseMap());
        assertEquals(2, Pgmp2Sdk.getInstance().getLoginVO().getIdsort());
    }

    /** Login with the terms agreed: the login screen shown. */
    private PgmpSdkBaseActivity loginScreen(int fragmentTp) {
        login();
        PgmpSdkBaseActivity screen = startedActivity(activity, PgmpSdkBaseActivity.class);
        // If the fragmentTp extra is missing it reads as 0, which fails the comparison.
        assertEquals(fragmentTp, screen.getIntent().getIntExtra("fragmentTp", 0));
        return screen;
    }

    /** The Naver screen signs in; it asks for the profile off the UI thread, so this waits for the login. */
    private void naverSignIn() throws InterruptedException {
        startedActivity(activity, NaverLoginActivity.class);
        // Polling for an OnLoginListener line keeps lastReceived from being read before the
        // background profile request ends.
        idleUntil(() -> lastReceived().startsWith("OnLoginListener: "));
    }

    /** Logout as the game calls it, "yes" on screen 4110. */
    private void logout() {
        PgmActivity.Logout();
        // idle lets the confirmation screen start before startedActivity looks it up.
        idle();
        click(startedActivity(activity, PgmpSdkBaseActivity.class), "ibtnLogoutYes");
        assertEquals("OnLogoutListener: ", lastReceived());
    }

    private static JSONObject account(String id) {
        JSONObject account = new JSONObject();
        account.put("id", id);
        return account;
    }
}
