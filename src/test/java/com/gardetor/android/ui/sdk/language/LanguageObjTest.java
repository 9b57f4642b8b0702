/*
 * Checks that LanguageObj.setting picks the Taiwan texts for sdk type 21 and the Korean texts for
 * 16 and 0, comparing one field with a fresh instance of each set.
 */
package com.gardetor.android.ui.sdk.language;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LanguageObjTest {

    @Test
    public void sdkType21GetsTheTaiwanTextsAndEveryOtherTheKoreanOnes() {
        assertEquals(new LanguageTaiWan().xml_textLogoutTitle, new LanguageObj().setting(21).getXml_textLogoutTitle());
        assertEquals(new LanguageKorean().xml_textLogoutTitle, new LanguageObj().setting(16).getXml_textLogoutTitle());
        assertEquals(new LanguageKorean().autologin_google_message, new LanguageObj().setting(0).getAutologin_google_message());
    }
}
