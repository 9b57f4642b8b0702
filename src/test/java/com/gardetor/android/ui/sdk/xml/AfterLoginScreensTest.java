/*
 * Covers the screens PgmpSdkBaseActivity shows right after a guest login. The notice
 * (FragmentLoginAfterNotice) opens when android_auto_open_notice is 1. The popup list
 * (FragmentPopupList) is built from the popups set on PlatformStandInServer and comes before the
 * notice. A popup ticked "not today" is stored in SharedPreferencesUtils under an
 * app-number-and-guid key with its seq and a yyyyMMdd date; only today's date hides it. Notice
 * pages reach the SDK through the pgmpsdk_bridge object, which acts only for the notice's own
 * site.
 */
package com.gardetor.android.ui.sdk.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.game.pgm.PgmTestBase;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.NetDataUtils;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentLoginAfterNotice;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentPopupList;
import com.gardetor.standin.PlatformStandInServer;

import lorrevex.util.DateUtils;
import lorrevex.util.Utils;

import org.json.simple.JSONObject;
import org.junit.Test;

import sdk.android.util.SharedPreferencesUtils;

/** Job 6: the notice after login (4100) and the popup list (4130) with its "not today" box. */
public class AfterLoginScreensTest extends PgmTestBase {

    @Test
    public void noticeOpensAfterLoginWhenTheOptionAsks() throws Exception {
        PgmpSdkBaseActivity notice = loginWithTheNotice();
        // The body doubles as the failure message, so a mismatch prints the loaded page.
        String body = page(notice, "webViewLoginAfterNotice", PAGES + "/bbs/notice/list.jsp?&appdata=");
        assertTrue(body, body.contains("<li>Welcome to the game.</li>"));
        // Counting lines first shows that closing sends nothing more, since login already called
        // back.
        int before = received().size();
        click(notice, "ibtnLoginAfterNoticeClose");
        assertTrue(notice.isFinishing());
        assertEquals(before, received().size());
    }

    @Test
    public void backOnTheNoticeSendsNoSecondLoginWhenLoginAlreadyCalledBack() {
        PgmpSdkBaseActivity notice = loginWithTheNotice();
        int before = received().size();
        notice.onBackPressed();
        assertTrue(notice.isFinishing());
        assertEquals(before, received().size());
    }

    @Test
    public void withoutTheLoginCallbackTheNoticeTellsTheGameOnBack() {
        // With this option off, login sends no OnLoginListener; the notice sends it when the
        // player backs out.
        PlatformStandInServer.setOption("game_option_json", "android_callback_login_listener", 0);
        initSdk();
        loginAsGuest();
        assertFalse(received().toString().contains("OnLoginListener"));
        PgmpSdkBaseActivity notice = startedActivity(activity, PgmpSdkBaseActivity.class);
        assertTrue(fragmentOf(notice) instanceof FragmentLoginAfterNotice);
        notice.onBackPressed();
        assertTrue(notice.isFinishing());
        assertTrue(lastReceived(), lastReceived().startsWith("OnLoginListener: "));
    }

    @Test
    public void noticePageLogoutReachesTheGameButAPageOfAnotherSiteCannot() throws Exception {
        PgmpSdkBaseActivity notice = loginWithTheNotice();
        page(notice, "webViewLoginAfterNotice", PAGES);
        WebView view = notice.findViewById(PgpLink.getResourceId("webViewLoginAfterNotice"));
        String home = view.getUrl();
        // On another site's page the bridge logout is ignored: the player stays logged in and the
        // notice stays open.
        view.loadUrl("https://outside.example/news");
        callBridge(notice, "webViewLoginAfterNotice", "pgmpsdk_bridge", "webViewResponse",
                "webview_response_logout", envelope(1), "true");
        assertTrue(Pgmp2Sdk.getInstance().isLogined());
        assertFalse(notice.isFinishing());

        // Back on the notice's own page, the same call logs out, tells the game and closes the
        // notice.
        view.loadUrl(home);
        callBridge(notice, "webViewLoginAfterNotice", "pgmpsdk_bridge", "webViewResponse",
                "webview_response_logout", envelope(1), "true");
        assertEquals("OnLogoutListener: ", lastReceived());
        assertFalse(Pgmp2Sdk.getInstance().isLogined());
        assertTrue(notice.isFinishing());
    }

    @Test
    public void popupsShowInTurnThenTheNoticeAndNotTodayHidesOne() {
        // Popups are seq 11, then 12. The notice option is also on, so the notice follows once the
        // list closes.
        PlatformStandInServer.setPopups("[{\"seq\":\"11\",\"url\":\"" + PAGES + "/bbs/terms_rule.jsp\"},"
                + "{\"seq\":\"12\",\"url\":\"" + PAGES + "/bbs/privacy_rule.jsp\"}]");
        PlatformStandInServer.setOption("game_option_json", "android_auto_open_notice", 1);
        initSdk();
        loginAsGuest();
        PgmpSdkBaseActivity popups = startedActivity(activity, PgmpSdkBaseActivity.class);
        assertTrue(fragmentOf(popups) instanceof FragmentPopupList);
        assertEquals(PAGES + "/bbs/terms_rule.jsp", shownPopup(popups));
        ((CheckBox) popups.findViewById(PgpLink.getResourceId("chkBoxPopupListTodayInvisible"))).setChecked(true);
        // The box was ticked while seq 11 was shown, so only seq 11 is stored as hidden for today.
        click(popups, "ibtnPopupListClose");
        assertEquals(PAGES + "/bbs/privacy_rule.jsp", shownPopup(popups));
        click(popups, "ibtnPopupListClose");
        assertTrue(popups.isFinishing());
        assertTrue(fragmentOf(startedActivity(activity, PgmpSdkBaseActivity.class)) instanceof FragmentLoginAfterNotice);

        // The next login the same day shows only the popup that was not ticked.
        login();
        // The first activity taken here is set aside, and the assertion reads the popup list from
        // the next one.
        startedActivity(activity, PgmpSdkBaseActivity.class);
        assertEquals(PAGES + "/bbs/privacy_rule.jsp", shownPopup(startedActivity(activity, PgmpSdkBaseActivity.class)));
    }

    @Test
    public void aPopupTickedOnAnEarlierDayShowsAgain() {
        PlatformStandInServer.setPopups("[{\"seq\":\"11\",\"url\":\"" + PAGES + "/bbs/terms_rule.jsp\"}]");
        initSdk();
        // The first guest of a fresh stand-in is guid 100002.
        SharedPreferencesUtils.getInstance().write(PlatformStandInServer.APP_NO + "_100002_popup_expired", "11", "20000101", activity);
        loginAsGuest();
        assertEquals(PAGES + "/bbs/terms_rule.jsp", shownPopup(startedActivity(activity, PgmpSdkBaseActivity.class)));
    }

    @Test
    public void popupListWhosePopupsAreAllHiddenTodayClosesOnTheCloseButton() {
        PlatformStandInServer.setPopups("[{\"seq\":\"11\",\"url\":\"" + PAGES + "/bbs/terms_rule.jsp\"}]");
        initSdk();
        // Today's date in yyyyMMdd hides seq 11, yet the list screen still opens, with nothing to
        // show.
        SharedPreferencesUtils.getInstance().write(PlatformStandInServer.APP_NO + "_100002_popup_expired", "11",
                DateUtils.getDateFormat("yyyyMMdd"), activity);
        loginAsGuest();
        PgmpSdkBaseActivity popups = startedActivity(activity, PgmpSdkBaseActivity.class);
        assertTrue(fragmentOf(popups) instanceof FragmentPopupList);
        click(popups, "ibtnPopupListClose");
        assertTrue(popups.isFinishing());
    }

    private PgmpSdkBaseActivity loginWithTheNotice() {
        PlatformStandInServer.setOption("game_option_json", "android_auto_open_notice", 1);
        initSdk();
        loginAsGuest();
        PgmpSdkBaseActivity notice = startedActivity(activity, PgmpSdkBaseActivity.class);
        assertTrue(fragmentOf(notice) instanceof FragmentLoginAfterNotice);
        return notice;
    }

    private static String shownPopup(Activity popups) {
        ViewGroup list = popups.findViewById(PgpLink.getResourceId("webViewPopupList"));
        // Each check expects a single web view, so popups are shown one at a time, not stacked.
        assertEquals(1, list.getChildCount());
        return shadowOf((WebView) list.getChildAt(0)).getLastLoadedUrl();
    }

    /** What a platform page hands to the bridge: an API reply envelope, url-encoded. */
    private static String envelope(int code) {
        JSONObject result = new JSONObject();
        result.put("api_result", code);
        result.put("api_result_msg", "");
        JSONObject envelope = new JSONObject();
        envelope.put("keytype", 1);
        // The reply is encrypted with the netkey from the init response, and the whole envelope is
        // then url-encoded as a page would send it.
        envelope.put("return", NetDataUtils.encryptJson(Pgmp2Sdk.getInstance().getInitGameVO().getNetkey(), result));
        return Utils.urlEncode(envelope.toJSONString());
    }
}
