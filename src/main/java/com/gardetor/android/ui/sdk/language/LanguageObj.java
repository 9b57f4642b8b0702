package com.gardetor.android.ui.sdk.language;

import java.lang.reflect.Field;

/**
 * Picks the SDK texts for the game's sdkType (init_game.jsp "pgmp_sdk_type").
 */
public class LanguageObj {

	/**
	 * sdkType of the Traditional Chinese (Taiwan) build: PgpLink.getResourceIdToDrawable labels
	 * sdkType the language index and looks up "_21" drawable variants for this value only.
	 * Every other sdkType gets the Korean texts.
	 */
	private static final int SDK_TYPE_TAIWAN = 21;

	public LanguageStringVO setting(int sdkType) {
		Object language = (sdkType == SDK_TYPE_TAIWAN) ? new LanguageTaiWan() : new LanguageKorean();
		LanguageStringVO languageStringVO = new LanguageStringVO();
		// LanguageKorean and LanguageTaiWan hold every field name of LanguageStringVO.
		for (Field field : LanguageStringVO.class.getDeclaredFields()) {
			try {
				field.set(languageStringVO, language.getClass().getDeclaredField(field.getName()).get(language));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return languageStringVO;
	}
}
