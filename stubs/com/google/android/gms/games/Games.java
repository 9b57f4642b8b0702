/*
 * Stand-in for the Play Games API (Play services can't be had here): achievement unlocks and
 * increments, leaderboard scores and sign-outs are kept as lines ("unlock <id>",
 * "increment <id> <steps>", "submitScore <leaderboardId> <score>", "signOut") for a run or a test
 * to read. Like the service, each call needs a connected client. The achievements and leaderboard
 * screens are intents with the actions SHOW_ACHIEVEMENTS_ACTION / SHOW_LEADERBOARD_ACTION.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.gardetor.standin.CallLog;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;

import java.util.List;

public final class Games {

    public static final String SHOW_ACHIEVEMENTS_ACTION = "stub.games.SHOW_ACHIEVEMENTS";
    public static final String SHOW_LEADERBOARD_ACTION = "stub.games.SHOW_LEADERBOARD";

    public static final Api<Void> API = new Api<Void>("games");
    public static final Scope SCOPE_GAMES = new Scope("games");
    public static final Achievements Achievements = new AchievementsApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

    private static final CallLog calls = new CallLog("Games");

    private Games() {
    }

    public static void signOut(GoogleApiClient client) {
        checkConnected(client);
        calls.add("signOut");
    }

    private static final class AchievementsApi implements Achievements {
        @Override
        public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id) {
            checkConnected(client);
            calls.add("unlock " + id);
            return new PendingResult<UpdateAchievementResult>(new UpdateAchievementResult() {
            });
        }

        @Override
        public void increment(GoogleApiClient client, String id, int numSteps) {
            checkConnected(client);
            calls.add("increment " + id + " " + numSteps);
        }

        @Override
        public Intent getAchievementsIntent(GoogleApiClient client) {
            checkConnected(client);
            return new Intent(SHOW_ACHIEVEMENTS_ACTION);
        }
    }

    public static final class LeaderboardsApi {
        private LeaderboardsApi() {
        }

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            checkConnected(client);
            calls.add("submitScore " + leaderboardId + " " + score);
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            checkConnected(client);
            return new Intent(SHOW_LEADERBOARD_ACTION).putExtra("leaderboardId", leaderboardId);
        }
    }

    /**
     * The calls so far, oldest first (a copy).
     */
    public static List<String> getCalls() {
        return calls.lines();
    }

    public static void clearCalls() {
        calls.clear();
    }

    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected");
        }
    }
}
