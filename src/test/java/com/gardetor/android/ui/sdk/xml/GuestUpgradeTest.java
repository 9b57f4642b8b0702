/*
 * Checks the upgrade of a guest account reached from the customer centre: to Google or Naver, each
 * ending on a success screen, or to a Pang id made on a web page. openGuestUpgrade is the shared
 * start for every test, and assertSuccess with text reads the success screen's three text views by
 * resource id name. Results are judged by the game's last listener message, the SDK login object
 * and whether each screen is finishing.
 */
package com.gardetor.android.ui.sdk.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.game.pgm.PgmTestBase;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.snsApi.GooglePlusSignInActivity;
import com.gardetor.android.ui.sdk.pgmp2sdk.snsApi.NaverLoginActivity;
import com.gardetor.android.ui.sdk.xml.Activity.WebSiteActivity;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentGuestUpgrade;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentGuestUpgradeSuccess;
import com.gardetor.standin.PlatformStandInServer;

import org.junit.Test;

/** Job 7: a guest upgrades its account from the customer centre (480 → Pang page, Google, Naver → 490). */
public class GuestUpgradeTest extends PgmTestBase {

    @Test
    public void guestUpgradesToGoogleAndTheSuccessScreenLogsOut() {
        click(openGuestUpgrade(), "ibtnGuestUpgradeGoogle");
        // The Google sign-in screen must start first; after idle the next SDK screen started is
        // the success screen.
        startedActivity(activity, GooglePlusSignInActivity.class);
        idle();
        PgmpSdkBaseActivity success = startedActivity(activity, PgmpSdkBaseActivity.class);
        // The success screen shows the guest name guest100002, then the account id and email that
        // the sign-in returned.
        assertSuccess(success, "100000000000000000001", "test.player@example.com");
        click(success, "ibtnGuestUpgradeSuccessYes");
        assertEquals("OnLogoutListener: ", lastReceived());
        assertFalse(Pgmp2Sdk.getInstance().isLogined());
    }

    @Test
    public void guestUpgradesToNaver() throws Exception {
        click(openGuestUpgrade(), "ibtnGuestUpgradeNaver");
        startedActivity(activity, NaverLoginActivity.class);
        // Rather than one idle as for Google, this waits until another screen has been started,
        // and that screen must be the success screen.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertSuccess(startedActivity(activity, PgmpSdkBaseActivity.class), "10000001", "test.player@example.com");
    }

    @Test
    public void guestBecomesAPangMemberOnTheUpgradePageAndKeepsItsGuid() throws Exception {
        click(openGuestUpgrade(), "ibtnGuestUpgradePang");
        WebSiteActivity web = startedActivity(activity, WebSiteActivity.class);
        String form = webPage(web, "/mypage/pang_guest/index.jsp");
        // An id that is already taken is refused before a free one is tried.
        assertTrue(submit(form, "id", PlatformStandInServer.PANG_ID, "passwd", "secret1").contains("This id is already in use."));
        // The accepted result goes to the page bridge; the guest keeps guid 100002 but turns into
        // a member with is_guest 0, and the login object records the new id as its upgrade id.
        answerToBridge(web, submit(form, "id", "upgraded", "passwd", "secret1"));
        assertTrue(web.isFinishing());
        String member = "OnLoginListener: {\"email\":\"\",\"guid\":\"100002\",\"is_guest\":\"0\",\"idsort\":\"1\"}";
        assertEquals(member, lastReceived());
        assertEquals("upgraded", Pgmp2Sdk.getInstance().getLoginVO().getUpgrade_id());
        // After a logout the member logs in with the new id and password.
        click(openCsCentre(), "ibtnCSCenterLogout");
        click(startedActivity(activity, PgmpSdkBaseActivity.class), "ibtnLogoutYes");
        assertTrue(pangLogin("upgraded", "secret1").isFinishing());
        assertEquals(member, lastReceived());
    }

    @Test
    public void closingTheGuestUpgradePageLeavesTheGuest() throws Exception {
        PgmpSdkBaseActivity upgrade = openGuestUpgrade();
        click(upgrade, "ibtnGuestUpgradePang");
        assertTrue(upgrade.isFinishing());
        WebSiteActivity web = startedActivity(activity, WebSiteActivity.class);
        String body = webPage(web, "/mypage/pang_guest/index.jsp");
        // The page shows the guest's name, guest100002, the same name that the success screen
        // shows.
        assertTrue(body, body.contains("<p>Guest guest100002</p>"));
        // The page's close call closes the screen like its close button.
        int before = received().size();
        callBridge(web, "webViewWebSite", "pgmpsdk_bridge", "webViewClose");
        assertTrue(web.isFinishing());
        // The unchanged count shows that closing from the page sends the game no listener message.
        assertEquals(before, received().size());
    }

    @Test
    public void cancelledNaverSignInLeavesTheGuestAsItWas() {
        // The property makes the Naver sign-in report user_cancel; it is JVM-wide, so finally
        // clears it to keep it out of later tests.
        System.setProperty("stub.naver.error", "user_cancel");
        try {
            click(openGuestUpgrade(), "ibtnGuestUpgradeNaver");
            NaverLoginActivity naver = startedActivity(activity, NaverLoginActivity.class);
            idle();
            assertTrue(naver.isFinishing());
            // No success screen starts, the guest login stays, and is_guest is still 1.
            assertNull(startedActivity(activity, PgmpSdkBaseActivity.class));
            assertTrue(lastReceived().startsWith("OnLoginListener: "));
            assertEquals(1, Pgmp2Sdk.getInstance().getLoginVO().getIs_guest());
        } finally {
            System.clearProperty("stub.naver.error");
        }
    }

    /**
     * Init, guest login, customer centre, then the dynamic button, which for a guest must open the
     * screen hosting FragmentGuestUpgrade; every test here calls it first, so each begins as a
     * fresh guest.
     */
    private PgmpSdkBaseActivity openGuestUpgrade() {
        initSdk();
        loginAsGuest();
        click(openCsCentre(), "ibtnCSCenterDynamic");
        PgmpSdkBaseActivity upgrade = startedActivity(activity, PgmpSdkBaseActivity.class);
        assertTrue(fragmentOf(upgrade) instanceof FragmentGuestUpgrade);
        return upgrade;
    }

    /**
     * The three value views must hold the guest name, the new account id and the email, in that
     * order.
     */
    private static void assertSuccess(Activity success, String upgradeId, String email) {
        assertTrue(fragmentOf(success) instanceof FragmentGuestUpgradeSuccess);
        assertEquals("guest100002", text(success, "textGuestUpgradeSuccessValue1"));
        assertEquals(upgradeId, text(success, "textGuestUpgradeSuccessValue2"));
        assertEquals(email, text(success, "textGuestUpgradeSuccessValue3"));
    }

    private static String text(Activity screen, String idName) {
        // The view is found by its resource name through PgpLink; a view that is not a TextView
        // throws ClassCastException.
        return ((TextView) screen.findViewById(PgpLink.getResourceId(idName))).getText().toString();
    }
}
