/*
 * Drives the Naver Cafe plug through PgmActivity's static entry points, with the cafe options set
 * in cafe_url_json on PlatformStandInServer. It then checks what the Glink class recorded and
 * which game callbacks the cafe events produced. Each test calls useCafe so the options are set
 * before initSdk runs.
 */
package com.gardetor.android.ui.sdk.pgmp2sdk.snsApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.pgm.PgmActivity;
import com.game.pgm.PgmTestBase;
import com.gardetor.android.ui.sdk.xml.PgmpSdkBaseActivity;
import com.gardetor.standin.PlatformStandInServer;
import com.naver.glink.android.sdk.Glink;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The Naver Cafe plug (Glink) opened by the game, and the cafe events that reach the game. */
public class NaverCafeTest extends PgmTestBase {

    /** Glink keeps its state across tests: the cafe and its widget closed first. */
    @Before
    public void cafeClosed() {
        Glink.fireSdkStopped();
        Glink.stopWidget(null);
    }

    @Test
    public void cafeWidgetAndHomeAfterLoginWithTheirEventsToTheGame() {
        useCafe();
        loginAsGuest();
        PgmActivity.showNaverCafePlugWidget();
        assertTrue(Glink.isWidgetShown());
        assertEquals(12345, Glink.getCafeId());
        assertEquals("cafe-client", Glink.getClientId());
        // The game user id is the guest's guid, the same guid every forwarded event below carries.
        assertEquals("100002", Glink.getGameUserId());
        PgmActivity.OpenNaverCafeApp();
        assertTrue(Glink.isHomeStarted());
        Glink.fireJoined();
        Glink.firePostedArticle(7, 2, 1);
        Glink.firePostedComment(301);
        Glink.fireVoted(302);
        List<String> lines = received();
        // Only the last four lines are compared, because login also writes to the received list.
        // Each event carries email, guid and is_guest plus its own fields; for example,
        // firePostedArticle(7, 2, 1) becomes menuId 7, imageCount 2 and videoCount 1.
        assertEquals("[OnJoinedListener: {\"email\":\"\",\"guid\":\"100002\",\"is_guest\":\"1\"}, "
                + "OnPostedArticleListener: {\"videoCount\":1,\"imageCount\":2,\"email\":\"\",\"guid\":\"100002\",\"is_guest\":\"1\",\"menuId\":7}, "
                + "OnPostedCommentListener: {\"email\":\"\",\"guid\":\"100002\",\"is_guest\":\"1\",\"articleId\":301}, "
                + "OnVotedListener: {\"email\":\"\",\"guid\":\"100002\",\"is_guest\":\"1\",\"articleId\":302}]",
                lines.subList(lines.size() - 4, lines.size()).toString());
    }

    @Test
    public void cafeStaysClosedBeforeLoginAndWithoutCafeSettings() {
        useCafe();
        PgmActivity.OpenNaverCafeApp();
        // Before login the cafe home does not open, even with every cafe option set.
        assertFalse(Glink.isHomeStarted());
        PlatformStandInServer.setOption("cafe_url_json", "android_naver_client_secret", "");
        // The secret is emptied before the reload and the login, so the home stays closed even
        // with a player logged in.
        PgmActivity.Reload_Activity();
        loginAsGuest();
        PgmActivity.OpenNaverCafeApp();
        assertFalse(Glink.isHomeStarted());
    }

    @Test
    public void logoutTakesTheWidgetAway() {
        useCafe();
        loginAsGuest();
        PgmActivity.showNaverCafePlugWidget();
        PgmActivity.Logout();
        idle();
        // The widget is checked only after yes is pressed on the logout confirmation screen.
        click(startedActivity(activity, PgmpSdkBaseActivity.class), "ibtnLogoutYes");
        assertFalse(Glink.isWidgetShown());
    }

    private void useCafe() {
        PlatformStandInServer.setOption("cafe_url_json", "android_use_naver_cafe_sdk", 1);
        PlatformStandInServer.setOption("cafe_url_json", "android_naver_cafe_id", 12345);
        PlatformStandInServer.setOption("cafe_url_json", "android_naver_client_id", "cafe-client");
        PlatformStandInServer.setOption("cafe_url_json", "android_naver_client_secret", "cafe-secret");
        initSdk();
    }
}
