/*
 * Exercises the floating quick menu that initSdk adds over the game activity, and the simple-API
 * SDK ad page. Options set on PlatformStandInServer before initSdk decide whether the menu exists
 * and what the ad page loads. assertSubButtons opens the menu with a down/up tap and checks which
 * of five sub buttons show, and that set follows the login state. view looks buttons up by
 * resource name in the current activity field, which the new-activity test replaces.
 */
package com.gardetor.android.ui.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.game.pgm.PgmActivity;
import com.game.pgm.PgmTestBase;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.xml.PgmpSdkBaseActivity;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentCSCenter;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentPopupList;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentSimpleApiSdkAdWebSite;
import com.gardetor.standin.PlatformStandInServer;
import com.naver.glink.android.sdk.Glink;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 10: the quick menu over the game screen and the simple-API SDK ad page (4900). */
public class WidgetMenuTest extends PgmTestBase {

    @Test
    public void quickMenuOpensEachScreenBeforeAndAfterLogin() throws Exception {
        PlatformStandInServer.setOption("game_option_json", "android_use_quickmenu", 1);
        // The popup list gets one entry while auto-open is set to 0, so the popup screen is
        // reached here through its button.
        PlatformStandInServer.setOption("game_option_json", "android_auto_open_popuplist", 0);
        PlatformStandInServer.setPopups("[{\"seq\":\"21\",\"url\":\"" + PAGES + "/bbs/terms_rule.jsp\"}]");
        PlatformStandInServer.setOption("cafe_url_json", "android_use_naver_cafe_sdk", 1);
        // The cafe id 28000 is asserted back from Glink after the cafe button is tapped.
        PlatformStandInServer.setOption("cafe_url_json", "android_naver_cafe_id", 28000);
        PlatformStandInServer.setOption("cafe_url_json", "android_naver_client_id", "cafe-client");
        PlatformStandInServer.setOption("cafe_url_json", "android_naver_client_secret", "cafe-secret");
        initSdk();
        assertTrue(view("ibtnWidgetMain").isShown());

        // Logged out: login and notice. The first login asks for the terms.
        assertSubButtons(true, true, false, false, false);
        click(activity, "ibtnWidgetLogin");
        // The first login tap opens the terms screen instead; after agreeing, the menu still shows
        // the logged-out buttons.
        agreeOn(startedActivity(activity, PgmpSdkBaseActivity.class));
        assertSubButtons(true, true, false, false, false);
        click(activity, "ibtnWidgetNotice");
        assertTrue(webPage("/bbs/notice/list.jsp").contains("<h1>Notice</h1>"));
        assertSubButtons(true, true, false, false, false);
        click(activity, "ibtnWidgetLogin");
        // Guest login takes two taps, choose guest and then confirm; the next startedActivity
        // takes the screen that follows before login is checked.
        click(startedActivity(activity, PgmpSdkBaseActivity.class), "ibtnChoiceLoginGuest");
        click(startedActivity(activity, PgmpSdkBaseActivity.class), "ibtnGuestLoginYes");
        startedActivity(activity, PgmpSdkBaseActivity.class);
        assertTrue(Pgmp2Sdk.getInstance().isLogined());

        // Logged in: customer centre, cafe and popup list.
        assertSubButtons(false, false, true, true, true);
        click(activity, "ibtnWidgetCSCenter");
        assertTrue(fragmentOf(startedActivity(activity, PgmpSdkBaseActivity.class)) instanceof FragmentCSCenter);
        assertSubButtons(false, false, true, true, true);
        click(activity, "ibtnWidgetPopupList");
        PgmpSdkBaseActivity popups = startedActivity(activity, PgmpSdkBaseActivity.class);
        assertTrue(fragmentOf(popups) instanceof FragmentPopupList);
        assertFalse(popups.isFinishing());
        // Glink's stop callback fires while the popup screen is still open; the menu must still
        // open and show the logged-in buttons afterwards.
        Glink.fireSdkStopped();
        assertSubButtons(false, false, true, true, true);
        click(activity, "ibtnWidgetNaverCafePlug");
        assertTrue(Glink.isHomeStarted());
        assertEquals(28000, Glink.getCafeId());
        // The cafe gets the player's guid as its user id, as a string.
        assertEquals(String.valueOf(Pgmp2Sdk.getInstance().getLoginVO().getGuid()), Glink.getGameUserId());
    }

    @Test
    public void simpleApiSdkAdPageOpensAndClosesFromThePage() throws Exception {
        // The ad page opens only under this sdk type; adPageNeedsTheSimpleApiSdkType shows no
        // screen without it.
        PlatformStandInServer.setSdkType(16);
        PlatformStandInServer.setOption("game_option_json", "android_simpleapisdk_ad_url", PAGES + "/ad/index.jsp");
        initSdk();
        // Like every client call, the first one asks for the terms instead.
        Pgmp2Sdk.getInstance().openSimpleApiSdkAdWebSiteActivity();
        agreeOn(startedActivity(activity, PgmpSdkBaseActivity.class));
        Pgmp2Sdk.getInstance().openSimpleApiSdkAdWebSiteActivity();
        PgmpSdkBaseActivity ad = startedActivity(activity, PgmpSdkBaseActivity.class);
        assertTrue(fragmentOf(ad) instanceof FragmentSimpleApiSdkAdWebSite);
        assertTrue(page(ad, "webViewSimpleApiSdkAdWebSite", PAGES + "/ad/index.jsp").contains("Play the new season now."));
        WebView view = ad.findViewById(PgpLink.getResourceId("webViewSimpleApiSdkAdWebSite"));
        // A page followed to another site may not use the bridge.
        view.loadUrl("https://outside.example/offer");
        // After navigating away, the bridge's webViewClose leaves the screen open; once the ad URL
        // is loaded again, the same call finishes it.
        callBridge(ad, "webViewSimpleApiSdkAdWebSite", "smilemeka_android_bridge", "webViewClose", "");
        assertFalse(ad.isFinishing());
        view.loadUrl(PAGES + "/ad/index.jsp");
        callBridge(ad, "webViewSimpleApiSdkAdWebSite", "smilemeka_android_bridge", "webViewClose", "");
        assertTrue(ad.isFinishing());
        // A pop-up window the page closes before it loaded anything.
        shadowOf(view).getWebChromeClient().onCloseWindow(new WebView(ad));
    }

    @Test
    public void quickMenuStaysOnScreenWhenDraggedPastItsEdgesAndOpensBesideTheButton() throws Exception {
        PlatformStandInServer.setOption("game_option_json", "android_use_quickmenu", 1);
        initSdk();
        View main = view("ibtnWidgetMain");
        View overlay = (View) main.getParent();
        long now = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Holds the press 150 ms before moving; the move then aims 40 px beyond the overlay's
        // right and bottom edges.
        Thread.sleep(150);
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, overlay.getWidth() + 40, overlay.getHeight() + 40, 0));
        idle();
        // Clamped: with an overlay 1000 wide and a button 100 wide, x ends at 900, not 1040.
        assertEquals(overlay.getWidth() - main.getWidth(), (int) main.getX());
        assertEquals(overlay.getHeight() - main.getHeight(), (int) main.getY());

        now = SystemClock.uptimeMillis();
        // Taps 5 px inside the button's new position, since it no longer sits at the origin.
        float x = main.getX() + 5, y = main.getY() + 5;
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        View strip = view("wrapWidgetSubButtons");
        assertTrue(strip.isShown());
        assertTrue(strip.getWidth() > 0);
        // The strip's right edge meets the button's left edge: strip x plus strip width equals
        // button x.
        assertEquals((int) main.getX(), (int) strip.getX() + strip.getWidth());
    }

    @Test
    public void aNewGameActivityGetsItsOwnQuickMenu() {
        PlatformStandInServer.setOption("game_option_json", "android_use_quickmenu", 1);
        initSdk();
        // A fresh PgmActivity replaces the field view() reads, and initSdk runs again on it; the
        // menu must appear on the new activity too.
        activity = Robolectric.buildActivity(PgmActivity.class).setup().get();
        initSdk();
        assertTrue(view("ibtnWidgetMain").isShown());
    }

    @Test
    public void adPageNeedsTheSimpleApiSdkType() {
        PlatformStandInServer.setOption("game_option_json", "android_simpleapisdk_ad_url", PAGES + "/ad/index.jsp");
        initSdk();
        Pgmp2Sdk.getInstance().openSimpleApiSdkAdWebSiteActivity();
        agreeOn(startedActivity(activity, PgmpSdkBaseActivity.class));
        Pgmp2Sdk.getInstance().openSimpleApiSdkAdWebSiteActivity();
        // Without that sdk type, even after the terms are agreed, the call opens no screen.
        assertNull(startedActivity(activity, PgmpSdkBaseActivity.class));
    }

    @Test
    public void quickMenuStaysHiddenWithoutTheGameOption() {
        initSdk();
        // Without android_use_quickmenu the main button is not created, so the lookup finds no
        // view.
        assertNull(view("ibtnWidgetMain"));
    }

    /** Taps the main button, checks which sub buttons show (login, notice, CS, cafe, popups). */
    private void assertSubButtons(boolean login, boolean notice, boolean cs, boolean cafe, boolean popups) {
        // Down and up share one timestamp at 5,5, an instant tap inside the button at its start
        // position.
        long now = SystemClock.uptimeMillis();
        View main = view("ibtnWidgetMain");
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertEquals(login, view("ibtnWidgetLogin").isShown());
        assertEquals(notice, view("ibtnWidgetNotice").isShown());
        assertEquals(cs, view("ibtnWidgetCSCenter").isShown());
        assertEquals(cafe, view("ibtnWidgetNaverCafePlug").isShown());
        assertEquals(popups, view("ibtnWidgetPopupList").isShown());
    }

    private View view(String idName) {
        // Resolves at call time, so it follows whichever activity the field holds.
        return activity.findViewById(PgpLink.getResourceId(idName));
    }
}
