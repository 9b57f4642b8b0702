/*
 * Drives the customer centre screen after a guest or Pang member login and checks what each of its
 * buttons opens or ends: six web pages, closing, logout, resigning and the member password change.
 * Each test starts with initSdk, then a login, then openCsCentre. It judges the result by whether
 * each screen is finishing, by the listener messages from received and lastReceived, by the SDK's
 * login state and by the latest toast. PlatformStandInServer options are set before initSdk
 * wherever the screen's behaviour depends on them.
 */
package com.gardetor.android.ui.sdk.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.pgm.PgmTestBase;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.xml.Activity.WebSiteActivity;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentDeleteMemberInfo;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentLogout;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentResignGame;
import com.gardetor.standin.PlatformStandInServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the customer centre (screen 450) and what each of its buttons opens. */
public class CSCenterTest extends PgmTestBase {

    @Test
    public void csCentreOpensEachPageAndClosesQuietly() throws Exception {
        initSdk();
        loginAsGuest();
        PgmpSdkBaseActivity cs = openCsCentre();
        // Each row holds the button id, the web page path it must load and the heading that page
        // must show. All six are clicked on the one centre screen, which must stay open after
        // each, because android_cscenter_config is not set to 0 here as it is in the terms test
        // below.
        String[][] pages = { { "ibtnCSCenterNotice", "/bbs/notice/list.jsp", "Notice" },
                { "ibtnCSCenterGuide", "/bbs/guide/list.jsp", "Guide" },
                { "ibtnCSCenterMyQnA", "/mypage/myqna/list.jsp", "My Questions" },
                { "ibtnCSCenterTerm", "/bbs/operation_rule.jsp", "Operation Policy" },
                { "ibtnCSCenterCoupon", "/mypage/product/list.jsp", "Coupons" },
                { "ibtnCSCenterMyInfo", "/mypage/index.jsp", "My Info" } };
        for (String[] button : pages) {
            click(cs, button[0]);
            String body = webPage(button[1]);
            assertTrue(body, body.contains("<h1>" + button[2] + "</h1>"));
            // A page that shows its heading over a message asking to log in again, or saying
            // something could not be read, still fails here.
            assertFalse(body, body.contains("log in again") || body.contains("could not be read"));
            assertFalse(cs.isFinishing());
        }
        // The message count is taken before and after the close, so the close button must send the
        // game no listener message at all.
        int before = received().size();
        click(cs, "ibtnCSCenterClose");
        assertTrue(cs.isFinishing());
        assertEquals(before, received().size());
    }

    @Test
    public void memberChangesThePasswordOnItsPageAndLogsInAgainWithTheNewOne() throws Exception {
        String id = PlatformStandInServer.PANG_ID;
        initSdk();
        agreeToTheTerms();
        pangLogin(id, PlatformStandInServer.PANG_PASSWD);
        PgmpSdkBaseActivity cs = openCsCentre();
        // For a Pang member the dynamic button closes the centre and opens the password change
        // page; for a guest the same button opens the guest upgrade screen, as GuestUpgradeTest
        // shows.
        click(cs, "ibtnCSCenterDynamic");
        assertTrue(cs.isFinishing());
        WebSiteActivity web = startedActivity(activity, WebSiteActivity.class);
        String form = webPage(web, "/mypage/change_password/index.jsp");
        assertTrue(form, form.contains("Account " + id));
        // Both bad submissions return error text and change nothing, so the original password is
        // still the old one for the third submission.
        assertTrue(submit(form, "old_passwd", "wrong", "new_passwd", "secret2").contains("The old password is wrong."));
        assertTrue(submit(form, "old_passwd", PlatformStandInServer.PANG_PASSWD, "new_passwd", "").contains("Enter the old and the new password."));
        // The accepted answer goes to the page's bridge, which must close the web screen, end the
        // login and send the game an OnLogoutListener message.
        answerToBridge(web, submit(form, "old_passwd", PlatformStandInServer.PANG_PASSWD, "new_passwd", "secret2"));
        assertTrue(web.isFinishing());
        assertTrue(received().toString(), received().contains("OnLogoutListener: "));
        assertFalse(Pgmp2Sdk.getInstance().isLogined());

        // The old password is now refused with a toast while the Pang screen stays open; the new
        // one then logs in and closes it.
        PgmpSdkBaseActivity pang = pangLogin(id, PlatformStandInServer.PANG_PASSWD);
        assertEquals("The id or password is wrong.", ShadowToast.getTextOfLatestToast());
        enterPangAccount(pang, id, "secret2");
        assertTrue(pang.isFinishing());
        assertTrue(Pgmp2Sdk.getInstance().isLogined());
    }

    @Test
    public void logoutFromTheCsCentreTellsTheGame() {
        initSdk();
        loginAsGuest();
        click(openCsCentre(), "ibtnCSCenterLogout");
        // The logout button opens a confirm screen hosting FragmentLogout, and its yes button ends
        // the login with an empty OnLogoutListener message.
        PgmpSdkBaseActivity logout = startedActivity(activity, PgmpSdkBaseActivity.class);
        assertTrue(fragmentOf(logout) instanceof FragmentLogout);
        click(logout, "ibtnLogoutYes");
        assertEquals("OnLogoutListener: ", lastReceived());
        assertFalse(Pgmp2Sdk.getInstance().isLogined());
    }

    @Test
    public void resignThenCancelItOnTheNextAutoLogin() {
        initSdk();
        loginAsGuest();
        // The guid is kept so the login after the resign can be shown to belong to the same
        // account.
        long guid = Pgmp2Sdk.getInstance().getLoginVO().getGuid();
        click(openCsCentre(), "ibtnCSCenterResignGame");
        PgmpSdkBaseActivity resign = startedActivity(activity, PgmpSdkBaseActivity.class);
        assertTrue(fragmentOf(resign) instanceof FragmentResignGame);
        click(resign, "ibtnResignGameYes");
        assertEquals("OnLogoutListener: ", lastReceived());
        assertFalse(Pgmp2Sdk.getInstance().isLogined());

        // The game starts again: the stored account logs in and is found leaving (460).
        login();
        // The first SDK screen started by this login is skipped; the second must host
        // FragmentDeleteMemberInfo, the leaving-member notice.
        startedActivity(activity, PgmpSdkBaseActivity.class);
        PgmpSdkBaseActivity withdrawal = startedActivity(activity, PgmpSdkBaseActivity.class);
        assertTrue(fragmentOf(withdrawal) instanceof FragmentDeleteMemberInfo);
        // Yes on the notice cancels the resignation: the login completes with the same guid, no
        // email, and the login object's status reads 1.
        click(withdrawal, "ibtnDeleteMemberInfoYes");
        assertTrue(lastReceived(), lastReceived().startsWith("OnLoginListener: {\"email\":\"\",\"guid\":\"" + guid + "\""));
        assertEquals(1, Pgmp2Sdk.getInstance().getLoginVO().getStatus());
    }

    @Test
    public void csCentreOpensOnlyAfterLogin() {
        initSdk();
        // Before any login the first call still returns a screen, which is agreed on; the second
        // call, agreed but not logged in, must return null.
        agreeOn(openCsCentre());
        assertNull(openCsCentre());
    }

    @Test
    public void termsCloseTheCsCentreUnlessTheGameKeepsItOpen() throws Exception {
        // Option 0 makes the Terms button close the centre and open the terms of service page, not
        // the operation policy page that the first test sees.
        PlatformStandInServer.setOption("game_option_json", "android_cscenter_config", 0);
        initSdk();
        loginAsGuest();
        PgmpSdkBaseActivity cs = openCsCentre();
        click(cs, "ibtnCSCenterTerm");
        assertTrue(cs.isFinishing());
        assertTrue(webPage("/bbs/terms_rule.jsp").contains("<h1>Terms of Service</h1>"));
    }

    @Test
    public void failedLogoutKeepsTheLoginAndSaysWhy() {
        initSdk();
        loginAsGuest();
        click(openCsCentre(), "ibtnCSCenterLogout");
        PgmpSdkBaseActivity logout = startedActivity(activity, PgmpSdkBaseActivity.class);
        // Resetting the platform after the confirm screen is open makes the saved login unknown to
        // it, so the logout request fails.
        PlatformStandInServer.reset();
        click(logout, "ibtnLogoutYes");
        // The confirm screen still closes and the toast gives the reason, but the login stays and
        // no logout message is sent, so the last message is still the earlier login.
        assertEquals("The connection has expired.", ShadowToast.getTextOfLatestToast());
        assertTrue(logout.isFinishing());
        assertTrue(Pgmp2Sdk.getInstance().isLogined());
        assertTrue(lastReceived().startsWith("OnLoginListener: "));
    }
}
