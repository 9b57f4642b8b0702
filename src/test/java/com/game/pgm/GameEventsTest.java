package com.game.pgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.facebook.appevents.AppEventsLogger;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.liveops.IgawLiveOps;

import org.junit.Before;
import org.junit.Test;

/** The game's analytics and push calls, the session tracking and the back key's exit dialog. */
public class GameEventsTest extends PgmTestBase {

    /**
     * Clearing after initSdk leaves out the calls init itself makes, while UnityPlayer messages
     * stay, so OnInitSuc is still in received().
     */
    @Before
    public void clearRecords() {
        initSdk();
        AppEventsLogger.clearLoggedEvents();
        IgawAdbrix.clearCalls();
        IgawCommon.clearCalls();
        IgawLiveOps.clearCalls();
    }

    @Test
    public void eventsReachFacebookAndIgaworks() {
        PgmActivity.LevelUp("7");
        PgmActivity.IGAPuchaseCompleteLog("order-1", "gem_01", "Gems", 1100.0, "shop");
        PgmActivity.IGARetension("season1");
        // The retention call reaches only Adbrix, so the Facebook list holds two entries.
        assertEquals("[logEvent fb_mobile_level_achieved {fb_level=7}, logPurchase 1100.0 KRW {pid=gem_01}]",
                AppEventsLogger.getLoggedEvents().toString());
        // Fields the call does not pass show their defaults here: discount 0.0, quantity 1,
        // currency KR_KRW.
        assertEquals("[purchase order-1 {id=gem_01, name=Gems, price=1100.0, discount=0.0, quantity=1, currency=KR_KRW,"
                + " category=shop, extra=null} MobilePayment, retention season1]", IgawAdbrix.getCalls().toString());
    }

    @Test
    public void firstTimeEventIsSentOncePerName() {
        PgmActivity.IGAFirstTimeExp("tutorial");
        // The repeated name adds nothing, so three calls leave two records.
        PgmActivity.IGAFirstTimeExp("tutorial");
        PgmActivity.IGAFirstTimeExp("stage1");
        assertEquals("[firstTimeExperience tutorial, firstTimeExperience stage1]", IgawAdbrix.getCalls().toString());
    }

    @Test
    public void pushSettingSwitchesLiveOps() {
        PgmActivity.PushSetting(1);
        assertTrue(IgawLiveOps.isPushEnabled());
        PgmActivity.PushSetting(0);
        assertFalse(IgawLiveOps.isPushEnabled());
    }

    @Test
    public void sessionFollowsPauseAndResumeAndDeferredLinkOpens() {
        // Pause ends the session and resume starts it again, registers the deferred link listener
        // and resumes LiveOps.
        controller.pause().resume();
        assertEquals("[endSession, startSession, setDeferredLinkListener]", IgawCommon.getCalls().toString());
        assertEquals("[resume]", IgawLiveOps.getCalls().toString());

        // The listener turns the delivered link into a browsable VIEW intent carrying the link as
        // its data.
        assertTrue(IgawCommon.receiveDeferredLink("keumyi://event/7"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("keumyi://event/7", view.getDataString());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void backKeyAsksAndYesEndsTheGame() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Before any answer, the back key only protects session tracking and shows the dialog.
        assertEquals("[protectSessionTracking]", IgawCommon.getCalls().toString());
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("[OnInitSuc: , onExitGame: ]", received().toString());
    }
}
