/*
 * Drives the login flows as the game starts them and checks the listener messages the game
 * receives: terms, the login choice, Pang id login and registration, auto login after a restart,
 * maintenance and ended service, logout, and blocked or leaving members. screen(tp) takes SDK
 * screens in start order, skipping other activities, checks each fragmentTp and builds the screen,
 * and every screen it builds is kept in screens. A monitor added before each test records any
 * start aimed at a screen class that still has a live instance, and the after-check fails the test
 * if there was one. restartGame renews the SDK and the game activity while keeping saved data,
 * which the auto-login tests need.
 */
package com.gardetor.android.ui.sdk.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.game.pgm.PgmActivity;
import com.game.pgm.PgmTestBase;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.xml.Activity.WebSiteActivity;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentBlockMember;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentCheckGame;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentCheckGameExpired;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentFirstAgree;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentFirstAgreeCCorp;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentLogout;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentPangLogin;
import com.gardetor.standin.PlatformStandInServer;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Login, Pang member login, check game, logout and member-status screens, as the game drives them. */
public class LoginScreensTest extends PgmTestBase {

    /**
     * The exact message a guest login sends, guid 100002 with is_guest 1; whole received lists are
     * compared against it.
     */
    private static final String GUEST_LOGIN = "OnLoginListener: {\"email\":\"\",\"guid\":\"100002\",\"is_guest\":\"1\",\"idsort\":\"1\"}";

    /**
     * Every SDK screen built by screen(tp), in build order; new starts are checked against those
     * that are not finishing.
     */
    private final List<Activity> screens = new ArrayList<Activity>();
    /**
     * One entry per start that hit a live screen, written oldTp->newTp; it must stay empty.
     */
    private final List<String> startedOverLiveScreen = new ArrayList<String>();

    /**
     * On a device a CLEAR_TOP|SINGLE_TOP start while a live (not finishing) screen of the same class
     * is on top goes to that screen's onNewIntent, which drops it: every screen must close first.
     */
    @Before
    public void watchScreenStarts() {
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                for (Activity screen : screens) {
                    // A match needs the same component, and both fragmentTp extras are recorded, 0
                    // when absent: for example 440->4120 if the choice screen were still open when
                    // the Pang login screen started.
                    if (!screen.isFinishing() && screen.getComponentName().equals(intent.getComponent())) {
                        startedOverLiveScreen.add(screen.getIntent().getIntExtra("fragmentTp", 0) + "->" + intent.getIntExtra("fragmentTp", 0));
                    }
                }
                // Returning null lets the start go ahead unchanged, so the monitor only records.
                return null;
            }
        });
    }

    @After
    public void noScreenWasStartedOverALiveOne() {
        // Comparing the list's text makes a failure print each oldTp->newTp pair.
        assertEquals("[]", startedOverLiveScreen.toString());
    }

    @Test
    public void firstLoginIsAGuestAndTheNextStartLogsInBySavedLogin() throws Exception {
        initSdk();
        loginAsGuest(); // 410 agreed, 440 guest, 470 yes, auto login
        assertEquals("[OnInitSuc: , OnAllFirstAgreeNoLoginCloseListener: , " + GUEST_LOGIN + "]", received().toString());
        // restartGame clears the messages; the saved login then starts screen 99, which closes by
        // itself, and the same guest login is the only message.
        restartGame();
        login();
        assertTrue(screen(99).isFinishing());
        assertEquals("[" + GUEST_LOGIN + "]", received().toString());
    }

    @Test
    public void closingTheTermsOrTheChoiceScreenTellsTheGameThereIsNoLogin() {
        initSdk();
        login();
        PgmpSdkBaseActivity agree = screen(410);
        assertTrue(fragmentOf(agree) instanceof FragmentFirstAgree);
        // Backing out of the terms sends OnNoAgreeNoLoginCloseListener, the second entry in the
        // final list.
        back(agree);
        assertTrue(agree.isFinishing());
        // first_agree_display 1 asks for the change-of-operator consent as well: screen 411.
        PlatformStandInServer.setOption("game_option_json", "first_agree_display", 1);
        login();
        PgmpSdkBaseActivity ccorp = screen(411);
        assertTrue(fragmentOf(ccorp) instanceof FragmentFirstAgreeCCorp);
        // Backing out of 411 sends the same message again, the third entry.
        back(ccorp);
        login();
        ccorp = screen(411);
        // Clicking all three consent buttons completes 411, which sends
        // OnAllFirstAgreeNoLoginCloseListener.
        for (String id : new String[] { "ibtnUseLaw", "ibtnPrivacy", "ibtnChangeCorp" }) {
            click(ccorp, id);
        }
        // With consent given, the next login goes straight to the choice screen 440, whose close
        // button sends OnNoLoginCloseListener.
        login();
        click(screen(440), "ibtnChoiceLoginClose");
        assertEquals("[OnInitSuc: , OnNoAgreeNoLoginCloseListener: , OnNoAgreeNoLoginCloseListener: , "
                + "OnAllFirstAgreeNoLoginCloseListener: , OnNoLoginCloseListener: ]", received().toString());
    }

    @Test
    public void autoLoginThatThePlatformRefusesOpensTheChoiceScreen() throws Exception {
        initSdk();
        loginAsGuest();
        PlatformStandInServer.reset(); // the saved guid and loginkey are no longer known
        restartGame();
        login();
        // Screen 99 starts for the saved login and, once it is refused, choice screen 440 follows;
        // the game gets no message and the saved login reads as the empty string.
        screen(99);
        screen(440);
        assertEquals("[]", received().toString());
        assertEquals("", PgmActivity.GetLoginVO());
    }

    @Test
    public void autoLoginThatThePlatformDoesNotAnswerClosesItsScreen() throws Exception {
        initSdk();
        loginAsGuest();
        restartGame();
        // With no answer to the auto login, its screen 99 must still finish.
        PlatformStandInServer.stop();
        login();
        assertTrue(screen(99).isFinishing());
    }

    @Test
    public void pangMemberLogsInWithIdAndPasswordAfterAWrongPassword() {
        PgmpSdkBaseActivity pang = openPangLogin();
        assertTrue(fragmentOf(pang) instanceof FragmentPangLogin);
        // A wrong password leaves the screen open with a toast; the right one closes it and logs
        // in member guid 100001 with is_guest 0.
        enterPangAccount(pang, PlatformStandInServer.PANG_ID, "wrong");
        assertFalse(pang.isFinishing());
        assertEquals("The id or password is wrong.", ShadowToast.getTextOfLatestToast());
        enterPangAccount(pang, PlatformStandInServer.PANG_ID, PlatformStandInServer.PANG_PASSWD);
        assertTrue(pang.isFinishing());
        assertEquals("OnLoginListener: {\"email\":\"\",\"guid\":\"100001\",\"is_guest\":\"0\",\"idsort\":\"1\"}", lastReceived());
    }

    @Test
    public void newMemberRegistersOnTheRegisterPageAndLogsInWithIt() throws Exception {
        click(openPangLogin(), "ibtnPangLoginRegister");
        WebSiteActivity web = startedActivity(activity, WebSiteActivity.class);
        String form = webPage(web, "/pang_member/register/index.jsp");
        // The register page refuses a taken id and an empty password before it accepts newmember.
        assertTrue(submit(form, "id", PlatformStandInServer.PANG_ID, "passwd", "secret1").contains("This id is already in use."));
        assertTrue(submit(form, "id", "newmember", "passwd", "").contains("Enter an id and a password."));
        answerToBridge(web, submit(form, "id", "newmember", "passwd", "secret1"));
        assertTrue(web.isFinishing());
        String member = "OnLoginListener: {\"email\":\"\",\"guid\":\"100002\",\"is_guest\":\"0\",\"idsort\":\"1\"}";
        assertEquals(member, lastReceived());
        // A logout from the game side opens confirm screen 4110 after idle; once it is confirmed,
        // openPangLogin skips init because the init object is still set.
        PgmActivity.Logout();
        idle();
        click(screen(4110), "ibtnLogoutYes");
        enterPangAccount(openPangLogin(), "newmember", "secret1");
        assertEquals(member, lastReceived());
    }

    @Test
    public void pangLoginOpensTheFindPasswordPage() throws Exception {
        click(openPangLogin(), "ibtnPangLoginFindPassword");
        assertTrue(webPage("/pang_member/find_password.jsp").contains("<h1>Find Password</h1>"));
    }

    @Test
    public void pangButtonFollowsTheCompanyOption() {
        initSdk();
        agreeTerms();
        // The option is set after the terms are agreed but before login, and the choice screen
        // then hides the Pang button as GONE.
        PlatformStandInServer.setOption("company_common_json", "use_pang_login", 0);
        login();
        assertEquals(View.GONE, screen(440).findViewById(PgpLink.getResourceId("ibtnChoiceLoginPang")).getVisibility());
    }

    @Test
    public void maintenanceAndEndedServiceShowTheirScreensAtLogin() {
        PlatformStandInServer.setMaintenance(true);
        initSdk();
        login();
        PgmpSdkBaseActivity check = screen(430);
        assertTrue(fragmentOf(check) instanceof FragmentCheckGame);
        click(check, "ibtnCheckGameClose");
        // Maintenance is still on, yet with ended service set the next login shows 431; each close
        // button sends OnCheckActivityCloseListener.
        PlatformStandInServer.setEnded(true);
        login();
        PgmpSdkBaseActivity ended = screen(431);
        assertTrue(fragmentOf(ended) instanceof FragmentCheckGameExpired);
        click(ended, "ibtnCheckGameExpiredClose");
        assertEquals("[OnInitSuc: , OnCheckActivityCloseListener: , OnCheckActivityCloseListener: ]", received().toString());
    }

    @Test
    public void logoutEndsTheLoginAndTheNextLoginDoesNotLogInBySavedData() {
        initSdk();
        loginAsGuest();
        // Clearing first leaves the logout as the only message received.
        UnityPlayer.clearMessages();
        PgmActivity.Logout();
        idle();
        PgmpSdkBaseActivity logout = screen(4110);
        assertTrue(fragmentOf(logout) instanceof FragmentLogout);
        click(logout, "ibtnLogoutYes");
        assertEquals("[OnLogoutListener: ]", received().toString());
        // GetLoginVO gives the empty string once no login is held, which is why the next login
        // shows 440.
        assertEquals("", PgmActivity.GetLoginVO());
        login();
        screen(440);
    }

    @Test
    public void logoutThatThePlatformDoesNotAnswerKeepsTheLogin() {
        initSdk();
        loginAsGuest();
        UnityPlayer.clearMessages();
        // With the server stopped, confirming logout shows the language pack's failure text, keeps
        // the login and sends nothing.
        PlatformStandInServer.stop();
        PgmActivity.Logout();
        idle();
        click(screen(4110), "ibtnLogoutYes");
        assertEquals(PgpLink.getLanguageString().getLogout_fail_message(), ShadowToast.getTextOfLatestToast());
        assertTrue(Pgmp2Sdk.getInstance().isLogined());
        assertEquals("[]", received().toString());
    }

    @Test
    public void closingTheBlockOrResignNoticeLeavesNoLogin() throws Exception {
        initSdk();
        loginAsGuest();
        // Status 51 on restart gives block screen 420 with the language pack's block text.
        PgmpSdkBaseActivity block = restartWithStatus(51, 420);
        assertTrue(fragmentOf(block) instanceof FragmentBlockMember);
        assertEquals(PgpLink.getLanguageString().getLogin_status_block_text(),
                ((TextView) block.findViewById(PgpLink.getResourceId("textBlockMemberContents"))).getText().toString());
        click(block, "ibtnBlockMemberClose");
        assertEquals("[OnNoLoginCloseListener: ]", received().toString());
        assertEquals("", PgmActivity.GetLoginVO());
        // Status 2 gives leaving-member screen 460; restartGame cleared the messages, so again
        // only OnNoLoginCloseListener is received and no login is saved.
        click(restartWithStatus(2, 460), "ibtnDeleteMemberInfoClose");
        assertEquals("[OnNoLoginCloseListener: ]", received().toString());
        assertEquals("", PgmActivity.GetLoginVO());
    }

    /** The platform sets the guest's status, and the next start logs in by itself and shows screen tp. */
    private PgmpSdkBaseActivity restartWithStatus(int status, int tp) throws Exception {
        // The status is set on guid 100002, the guest that loginAsGuest made in the calling test;
        // screen 99 is the auto login's own screen and is skipped before screen tp is taken.
        PlatformStandInServer.setMemberStatus(100002, status);
        restartGame();
        login();
        screen(99);
        return screen(tp);
    }

    private void agreeTerms() {
        // Needs initSdk first; it leaves the SDK agreed but not logged in, so the next login shows
        // 440.
        login();
        agreeOn(screen(410));
    }

    private PgmpSdkBaseActivity openPangLogin() {
        // Init and agreement run only when no init object exists yet; later calls in a test, after
        // a logout, go straight through choice screen 440 to 4120.
        if (Pgmp2Sdk.getInstance().getInitGameVO() == null) {
            initSdk();
            agreeTerms();
        }
        login();
        click(screen(440), "ibtnChoiceLoginPang");
        return screen(4120);
    }

    /** The next SDK screen started, checked to be screen tp, created and resumed. */
    private PgmpSdkBaseActivity screen(int tp) {
        // getNextStartedActivity removes intents in order, so other activities started in between,
        // such as web screens, are dropped here; if no start is left it returns null and
        // getComponent throws NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (!PgmpSdkBaseActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(tp, intent.getIntExtra("fragmentTp", 0));
        ActivityController<PgmpSdkBaseActivity> built = Robolectric.buildActivity(PgmpSdkBaseActivity.class, intent);
        // The screen is added before setup, so the monitor already sees it if its own creation
        // starts another screen.
        screens.add(built.get());
        built.setup();
        idle();
        return built.get();
    }

    /** The device's back key. */
    private static void back(Activity screen) {
        // A down then an up event, as a real key press, then idle so the screen finishes reacting.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** A new start of the game on the same device: new SDK state, saved data kept. */
    private void restartGame() throws Exception {
        // renew gives the SDK singleton fresh state, and a new PgmActivity replaces activity, so
        // later screen() calls read starts from the new game screen; the messages from the
        // repeated init are cleared.
        renew(Pgmp2Sdk.getInstance());
        activity = Robolectric.buildActivity(PgmActivity.class).setup().get();
        initSdk();
        UnityPlayer.clearMessages();
    }
}
