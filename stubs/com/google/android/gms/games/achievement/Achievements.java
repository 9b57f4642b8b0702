/*
 * Stand-in for the Play Games achievements API (Play services can't be had here): the calls the
 * game makes; Games.Achievements implements it.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface Achievements {

    interface UpdateAchievementResult {
    }

    PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id);

    void increment(GoogleApiClient client, String id, int numSteps);

    Intent getAchievementsIntent(GoogleApiClient client);
}
