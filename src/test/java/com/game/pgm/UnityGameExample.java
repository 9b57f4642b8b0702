package com.game.pgm;

import org.junit.Test;

/**
 * The start: plays the Unity game's part against PgmActivity under Robolectric, with the platform
 * stand-in on this machine. Each UnitySendMessage line is what the game receives.
 * Run: mvn -q test -Dtest=UnityGameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
public class UnityGameExample extends PgmTestBase {

    @Test
    public void play() {
        System.out.println("game -> InitSdk()");
        initSdk();
        System.out.println("game -> GetMarketType() = " + PgmActivity.GetMarketType());
        System.out.println("game -> GetLoginVO() = \"" + PgmActivity.GetLoginVO() + "\"");
        System.out.println("game -> Login(), the player agrees to the terms and picks a guest login");
        loginAsGuest();
        System.out.println("game -> GetLoginVO() = " + PgmActivity.GetLoginVO());
        System.out.println("game -> GetServerCheckTokenData() = " + PgmActivity.GetServerCheckTokenData());
    }
}
