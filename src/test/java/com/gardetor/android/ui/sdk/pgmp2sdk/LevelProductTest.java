/*
 * Checks that sendCharacterLevel matches a character level against the from_level/to_level ranges
 * in the login's level-product list. A level inside a range returns code 1 and that entry is
 * dropped from the login's list. A level outside every range returns 0 and leaves the list as it
 * was.
 */
package com.gardetor.android.ui.sdk.pgmp2sdk;

import static org.junit.Assert.assertEquals;

import com.game.pgm.PgmTestBase;

import org.junit.Test;

/** Level products: sendCharacterLevel asks the level-product API named in the login's level_product_json. */
public class LevelProductTest extends PgmTestBase {

    /**
     * The list a fresh guest login starts with in these tests. It has the ranges 10–19 and 20–29,
     * so 9 and 30 fall just outside both.
     */
    private static final String BOTH = "[{\"apiname\":\"give_level_product.jsp\",\"info\":[{\"to_level\":19,\"from_level\":10,\"pd_code\":\"LV10_PACK\"},{\"to_level\":29,\"from_level\":20,\"pd_code\":\"LV20_PACK\"}]}]";

    @Test
    public void levelUpGetsItsProductAndTheListFromTheServer() {
        initSdk();
        loginAsGuest();
        assertEquals(BOTH, products());
        // Level 15 lies in 10–19, so LV10_PACK is the product asked for; the next assertion
        // expects only the LV20_PACK entry to remain.
        assertEquals(1, Pgmp2Sdk.getInstance().sendCharacterLevel(15, "hero").getCode());
        assertEquals("[{\"apiname\":\"give_level_product.jsp\",\"info\":[{\"to_level\":29,\"from_level\":20,\"pd_code\":\"LV20_PACK\"}]}]", products());
    }

    @Test
    public void levelsOutsideEveryRangeAskNothing() {
        initSdk();
        loginAsGuest();
        for (int level : new int[] { 9, 30 }) {
            assertEquals(0, Pgmp2Sdk.getInstance().sendCharacterLevel(level, "hero").getCode());
        }
        assertEquals(BOTH, products());
    }

    private static String products() {
        return Pgmp2Sdk.getInstance().getLoginVO().getLevel_product_json().toJSONString();
    }
}
