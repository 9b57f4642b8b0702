/*
 * Exercises the GoogleServiceObj from PgpLink.getGoogleService. Its Play Games actions are
 * recorded by Games and logged by PlatformStandInServer, and its screens start for result on the
 * game activity. usePlayGames sets the google_api_json options before initSdk, so a test that
 * changes an option later calls Reload_Activity. Tests idle before checking calls, logs or toasts.
 */
package com.gardetor.android.ui.sdk.pgmp2sdk.snsApi.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.game.pgm.PgmActivity;
import com.game.pgm.PgmTestBase;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.xml.PgmpSdkBaseActivity;
import com.gardetor.standin.PlatformStandInServer;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Play Games achievements and leaderboards through the game's GoogleServiceObj, with their server logs. */
public class PlayGamesTest extends PgmTestBase {

    /**
     * The player id that ends every server log entry.
     */
    private static final String PLAYER = "100000000000000000001";

    @Test
    public void achievementsViewFromTheCsCentre() {
        usePlayGames("100000000001", 1);
        loginAsGuest();
        PgmpSdkBaseActivity csCentre = openCsCentre();
        assertEquals(View.VISIBLE, csCentre.findViewById(PgpLink.getResourceId("ibtnCSCenterGoogleAchievements")).getVisibility());
        click(csCentre, "ibtnCSCenterGoogleAchievements");
        assertEquals(Games.SHOW_ACHIEVEMENTS_ACTION, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void unlockIncrementSubmitAndLeaderboardWithTheirLogs() {
        usePlayGames("100000000001", 3);
        GoogleServiceObj games = PgpLink.getGoogleService();
        games.googleAchievementsUnlockByArray(new String[] { "ach-1" });
        // Idling here runs the unlock before the increment and submit are issued, which gives the
        // order asserted below.
        idle();
        games.googleAchievementsIncrementByArray(new String[] { "ach-2" }, new int[] { 5 });
        games.googleLeaderBoardsSubmitScore("board-1", 1200);
        games.openGoogleLeaderBoards("board-1");
        idle();
        assertEquals("[unlock ach-1, increment ach-2 5, submitScore board-1 1200]", Games.getCalls().toString());
        // The unlock log has an extra 0 after the achievement id, the increment log carries its
        // step of 5, and every entry ends with the player id.
        assertEquals("[unlock ach-1 0 " + PLAYER + ", increment ach-2 5 " + PLAYER + ", submitscore board-1 1200 " + PLAYER + "]",
                PlatformStandInServer.getPlayGameLogs().toString());
        // openGoogleLeaderBoards passes the board id as the leaderboardId extra.
        assertEquals("board-1", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("leaderboardId"));
    }

    @Test
    public void anAchievementUnlocksAtMostAchievementsMaxUnlockTimesOnADevice() {
        usePlayGames("100000000001", 1);
        PgpLink.getGoogleService().googleAchievementsUnlockByArray(new String[] { "ach-1" });
        idle();
        // With achievements_max_unlock at 1, ach-1 is not sent again in this batch, only ach-2.
        // That makes two Games calls and two logs in all.
        PgpLink.getGoogleService().googleAchievementsUnlockByArray(new String[] { "ach-1", "ach-2" });
        idle();
        assertEquals("[unlock ach-1, unlock ach-2]", Games.getCalls().toString());
        assertEquals(2, PlatformStandInServer.getPlayGameLogs().size());
    }

    @Test
    public void gamesActionsAreRefusedWhenAchievementsAreOffOrTheAppIdDiffers() {
        usePlayGames("100000000001", 1);
        // With use_achievements off, unlocking only shows the not-in-use toast. A games_app_id
        // unlike the manifest's then makes the score submit show the invalid-app-id toast. Neither
        // action reaches Games or the logs.
        PlatformStandInServer.setOption("google_api_json", "use_achievements", 0);
        PgmActivity.Reload_Activity();
        PgpLink.getGoogleService().googleAchievementsUnlockByArray(new String[] { "ach-1" });
        idle();
        assertEquals(PgpLink.getLanguageString().getGoogle_nouse_unlock_message(), ShadowToast.getTextOfLatestToast());
        PlatformStandInServer.setOption("google_api_json", "games_app_id", "200000000002");
        PgmActivity.Reload_Activity();
        PgpLink.getGoogleService().googleLeaderBoardsSubmitScore("board-1", 1);
        idle();
        assertEquals(PgpLink.getLanguageString().getGoogle_invalid_appid_message(), ShadowToast.getTextOfLatestToast());
        assertEquals("[]", Games.getCalls().toString());
        assertEquals("[]", PlatformStandInServer.getPlayGameLogs().toString());
    }

    @Test
    public void signingOutInTheAchievementsScreenSignsOutOfGoogleAndTheNextActionSignsInAgain() {
        usePlayGames("100000000001", 1);
        Plus.clearCalls();
        PgpLink.getGoogleService().openGoogleAchievements();
        idle();
        // Returning result code 10001 from the achievements screen is followed by
        // clearDefaultAccount and a disconnected client, as asserted below.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 10001, null);
        assertEquals("[clearDefaultAccount]", Plus.getCalls().toString());
        assertFalse(PgpLink.getGoogleService().getmGoogleApiClient().isConnected());
        // The next unlock is still sent to Games after that sign-out.
        PgpLink.getGoogleService().googleAchievementsUnlockByArray(new String[] { "ach-1" });
        idle();
        assertEquals("[unlock ach-1]", Games.getCalls().toString());
    }

    /** Play Games on for the games app id given (the manifest has 100000000001), then init. */
    private void usePlayGames(String gamesAppId, int maxUnlock) {
        // check_games_app_id is on so that games_app_id is compared with the manifest's id.
        for (String option : new String[] { "use_play_games", "check_games_app_id", "use_achievements", "use_leaderboards" }) {
            PlatformStandInServer.setOption("google_api_json", option, 1);
        }
        PlatformStandInServer.setOption("google_api_json", "games_app_id", gamesAppId);
        PlatformStandInServer.setOption("google_api_json", "achievements_max_unlock", maxUnlock);
        // Games calls are cleared before init so only this test's calls appear in the asserted
        // lists.
        Games.clearCalls();
        initSdk();
    }
}
