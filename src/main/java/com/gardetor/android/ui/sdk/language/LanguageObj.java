package com.gardetor.android.ui.sdk.language;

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
		if (sdkType == SDK_TYPE_TAIWAN) {
			return copyOf(new LanguageTaiWan());
		}
		return copyOf(new LanguageKorean());
	}

	private LanguageStringVO copyOf(LanguageKorean language) {
		LanguageStringVO languageStringVO = new LanguageStringVO();
		languageStringVO.common_network_error_title = language.common_network_error_title;
		languageStringVO.common_not_connect_message = language.common_not_connect_message;
		languageStringVO.common_not_connect2_message = language.common_not_connect2_message;
		languageStringVO.common_not_connect3_message = language.common_not_connect3_message;
		languageStringVO.common_not_connect4_message = language.common_not_connect4_message;
		languageStringVO.common_not_connect5_message = language.common_not_connect5_message;
		languageStringVO.app_permission_title = language.app_permission_title;
		languageStringVO.app_permission_deny_message = language.app_permission_deny_message;
		languageStringVO.app_permission_require_message = language.app_permission_require_message;
		languageStringVO.app_permission_setting_path_text = language.app_permission_setting_path_text;
		languageStringVO.app_permission_dialog_setting_text = language.app_permission_dialog_setting_text;
		languageStringVO.app_permission_dialog_finish_text = language.app_permission_dialog_finish_text;
		languageStringVO.app_permission_dialog_require_text = language.app_permission_dialog_require_text;
		languageStringVO.app_permission_dialog_close_text = language.app_permission_dialog_close_text;
		languageStringVO.app_permission_dialog_continue_text = language.app_permission_dialog_continue_text;
		languageStringVO.app_permission_require_title = language.app_permission_require_title;
		languageStringVO.app_permission_require_contents = language.app_permission_require_contents;
		languageStringVO.app_permission_require_contents2 = language.app_permission_require_contents2;
		languageStringVO.app_permission_address_message = language.app_permission_address_message;
		languageStringVO.app_permission_storage_message = language.app_permission_storage_message;
		languageStringVO.app_permission_mike_message = language.app_permission_mike_message;
		languageStringVO.app_permission_navercafe_storage_message = language.app_permission_navercafe_storage_message;
		languageStringVO.app_permission_navercafe_mike_message = language.app_permission_navercafe_mike_message;
		languageStringVO.app_permission_camera_message = language.app_permission_camera_message;
		languageStringVO.app_permission_googlelogin_address_message = language.app_permission_googlelogin_address_message;
		languageStringVO.app_permission_obbfile_storage_message = language.app_permission_obbfile_storage_message;
		languageStringVO.google_another_account_unlock_message = language.google_another_account_unlock_message;
		languageStringVO.google_another_account_leaderboards_message = language.google_another_account_leaderboards_message;
		languageStringVO.google_another_account_logn_message = language.google_another_account_logn_message;
		languageStringVO.google_invalid_appid_message = language.google_invalid_appid_message;
		languageStringVO.google_nouse_unlock_message = language.google_nouse_unlock_message;
		languageStringVO.google_nouse_leaderboards_message = language.google_nouse_leaderboards_message;
		languageStringVO.google_noregister_unlock_message = language.google_noregister_unlock_message;
		languageStringVO.google_noregister_leaderboards_message = language.google_noregister_leaderboards_message;
		languageStringVO.google_service_error_message = language.google_service_error_message;
		languageStringVO.google_upgrade_guest_title = language.google_upgrade_guest_title;
		languageStringVO.naver_login_title = language.naver_login_title;
		languageStringVO.naver_upgrade_guest_title = language.naver_upgrade_guest_title;
		languageStringVO.naver_login_fail_title = language.naver_login_fail_title;
		languageStringVO.unconsume_purchase_message = language.unconsume_purchase_message;
		languageStringVO.purchase_doing_message = language.purchase_doing_message;
		languageStringVO.agree_userlaw_title = language.agree_userlaw_title;
		languageStringVO.agree_privacy_title = language.agree_privacy_title;
		languageStringVO.agree_ccorp_title = language.agree_ccorp_title;
		languageStringVO.login_status_ready_text = language.login_status_ready_text;
		languageStringVO.login_status_normal_text = language.login_status_normal_text;
		languageStringVO.login_status_resign_text = language.login_status_resign_text;
		languageStringVO.login_status_block_text = language.login_status_block_text;
		languageStringVO.login_status_period_block_text = language.login_status_period_block_text;
		languageStringVO.login_status_abusing_block_text = language.login_status_abusing_block_text;
		languageStringVO.fileupload_select_image_message = language.fileupload_select_image_message;
		languageStringVO.check_app_title = language.check_app_title;
		languageStringVO.check_app_contents = language.check_app_contents;
		languageStringVO.check_server_title = language.check_server_title;
		languageStringVO.check_server_contents = language.check_server_contents;
		languageStringVO.check_expire_title = language.check_expire_title;
		languageStringVO.check_expire_contents = language.check_expire_contents;
		languageStringVO.check_app_period_title = language.check_app_period_title;
		languageStringVO.autologin_google_message = language.autologin_google_message;
		languageStringVO.autologin_naver_message = language.autologin_naver_message;
		languageStringVO.guestlogin_fail_message = language.guestlogin_fail_message;
		languageStringVO.guestlogin_id_text = language.guestlogin_id_text;
		languageStringVO.guestlogin_id_contents = language.guestlogin_id_contents;
		languageStringVO.upgrade_guest_validation1_message = language.upgrade_guest_validation1_message;
		languageStringVO.upgrade_guest_validation2_message = language.upgrade_guest_validation2_message;
		languageStringVO.upgrade_guest_validation3_message = language.upgrade_guest_validation3_message;
		languageStringVO.logout_fail_message = language.logout_fail_message;
		languageStringVO.panglogin_validation1_message = language.panglogin_validation1_message;
		languageStringVO.autologin_facebook_message = language.autologin_facebook_message;
		languageStringVO.facebook_login_title = language.facebook_login_title;
		languageStringVO.facebook_upgrade_guest_title = language.facebook_upgrade_guest_title;
		languageStringVO.facebook_login_fail_title = language.facebook_login_fail_title;
		languageStringVO.xml_textBlockMemberTitle = language.xml_textBlockMemberTitle;
		languageStringVO.xml_textCheckGameExpiredTitle = language.xml_textCheckGameExpiredTitle;
		languageStringVO.xml_textChoiceLoginTitle = language.xml_textChoiceLoginTitle;
		languageStringVO.xml_textChoiceGoogleAutoTitle = language.xml_textChoiceGoogleAutoTitle;
		languageStringVO.xml_textChoiceNaverAutoTitle = language.xml_textChoiceNaverAutoTitle;
		languageStringVO.xml_textCSCenterTitle = language.xml_textCSCenterTitle;
		languageStringVO.xml_textDeleteMemberInfoTitle = language.xml_textDeleteMemberInfoTitle;
		languageStringVO.xml_textDeleteMemberInfoContents = language.xml_textDeleteMemberInfoContents;
		languageStringVO.xml_textDeleteMemberInfoContents2 = language.xml_textDeleteMemberInfoContents2;
		languageStringVO.xml_textGuestLoginTitle = language.xml_textGuestLoginTitle;
		languageStringVO.xml_textGuestLoginSubject = language.xml_textGuestLoginSubject;
		languageStringVO.xml_textGuestLoginContents2 = language.xml_textGuestLoginContents2;
		languageStringVO.xml_textGuestUpgradeTitle = language.xml_textGuestUpgradeTitle;
		languageStringVO.xml_textGuestUpgradeSuccessTitle = language.xml_textGuestUpgradeSuccessTitle;
		languageStringVO.xml_textGuestUpgradeSuccessCol1 = language.xml_textGuestUpgradeSuccessCol1;
		languageStringVO.xml_textGuestUpgradeSuccessCol2 = language.xml_textGuestUpgradeSuccessCol2;
		languageStringVO.xml_textLogoutTitle = language.xml_textLogoutTitle;
		languageStringVO.xml_textLogoutSubject = language.xml_textLogoutSubject;
		languageStringVO.xml_textLogoutContents = language.xml_textLogoutContents;
		languageStringVO.xml_textPangLoginTitle = language.xml_textPangLoginTitle;
		languageStringVO.xml_eTextPangLoginId_hint = language.xml_eTextPangLoginId_hint;
		languageStringVO.xml_eTextPangLoginPass_hint = language.xml_eTextPangLoginPass_hint;
		languageStringVO.xml_chkBoxPopupListTodayInvisible = language.xml_chkBoxPopupListTodayInvisible;
		languageStringVO.xml_textResignGameTitle = language.xml_textResignGameTitle;
		languageStringVO.xml_textResignGameContents = language.xml_textResignGameContents;
		languageStringVO.xml_textResignGameContents2 = language.xml_textResignGameContents2;
		return languageStringVO;
	}

	private LanguageStringVO copyOf(LanguageTaiWan language) {
		LanguageStringVO languageStringVO = new LanguageStringVO();
		languageStringVO.common_network_error_title = language.common_network_error_title;
		languageStringVO.common_not_connect_message = language.common_not_connect_message;
		languageStringVO.common_not_connect2_message = language.common_not_connect2_message;
		languageStringVO.common_not_connect3_message = language.common_not_connect3_message;
		languageStringVO.common_not_connect4_message = language.common_not_connect4_message;
		languageStringVO.common_not_connect5_message = language.common_not_connect5_message;
		languageStringVO.app_permission_title = language.app_permission_title;
		languageStringVO.app_permission_deny_message = language.app_permission_deny_message;
		languageStringVO.app_permission_require_message = language.app_permission_require_message;
		languageStringVO.app_permission_setting_path_text = language.app_permission_setting_path_text;
		languageStringVO.app_permission_dialog_setting_text = language.app_permission_dialog_setting_text;
		languageStringVO.app_permission_dialog_finish_text = language.app_permission_dialog_finish_text;
		languageStringVO.app_permission_dialog_require_text = language.app_permission_dialog_require_text;
		languageStringVO.app_permission_dialog_close_text = language.app_permission_dialog_close_text;
		languageStringVO.app_permission_dialog_continue_text = language.app_permission_dialog_continue_text;
		languageStringVO.app_permission_require_title = language.app_permission_require_title;
		languageStringVO.app_permission_require_contents = language.app_permission_require_contents;
		languageStringVO.app_permission_require_contents2 = language.app_permission_require_contents2;
		languageStringVO.app_permission_address_message = language.app_permission_address_message;
		languageStringVO.app_permission_storage_message = language.app_permission_storage_message;
		languageStringVO.app_permission_mike_message = language.app_permission_mike_message;
		languageStringVO.app_permission_navercafe_storage_message = language.app_permission_navercafe_storage_message;
		languageStringVO.app_permission_navercafe_mike_message = language.app_permission_navercafe_mike_message;
		languageStringVO.app_permission_camera_message = language.app_permission_camera_message;
		languageStringVO.app_permission_googlelogin_address_message = language.app_permission_googlelogin_address_message;
		languageStringVO.app_permission_obbfile_storage_message = language.app_permission_obbfile_storage_message;
		languageStringVO.google_another_account_unlock_message = language.google_another_account_unlock_message;
		languageStringVO.google_another_account_leaderboards_message = language.google_another_account_leaderboards_message;
		languageStringVO.google_another_account_logn_message = language.google_another_account_logn_message;
		languageStringVO.google_invalid_appid_message = language.google_invalid_appid_message;
		languageStringVO.google_nouse_unlock_message = language.google_nouse_unlock_message;
		languageStringVO.google_nouse_leaderboards_message = language.google_nouse_leaderboards_message;
		languageStringVO.google_noregister_unlock_message = language.google_noregister_unlock_message;
		languageStringVO.google_noregister_leaderboards_message = language.google_noregister_leaderboards_message;
		languageStringVO.google_service_error_message = language.google_service_error_message;
		languageStringVO.google_upgrade_guest_title = language.google_upgrade_guest_title;
		languageStringVO.naver_login_title = language.naver_login_title;
		languageStringVO.naver_upgrade_guest_title = language.naver_upgrade_guest_title;
		languageStringVO.naver_login_fail_title = language.naver_login_fail_title;
		languageStringVO.unconsume_purchase_message = language.unconsume_purchase_message;
		languageStringVO.purchase_doing_message = language.purchase_doing_message;
		languageStringVO.agree_userlaw_title = language.agree_userlaw_title;
		languageStringVO.agree_privacy_title = language.agree_privacy_title;
		languageStringVO.agree_ccorp_title = language.agree_ccorp_title;
		languageStringVO.login_status_ready_text = language.login_status_ready_text;
		languageStringVO.login_status_normal_text = language.login_status_normal_text;
		languageStringVO.login_status_resign_text = language.login_status_resign_text;
		languageStringVO.login_status_block_text = language.login_status_block_text;
		languageStringVO.login_status_period_block_text = language.login_status_period_block_text;
		languageStringVO.login_status_abusing_block_text = language.login_status_abusing_block_text;
		languageStringVO.fileupload_select_image_message = language.fileupload_select_image_message;
		languageStringVO.check_app_title = language.check_app_title;
		languageStringVO.check_app_contents = language.check_app_contents;
		languageStringVO.check_server_title = language.check_server_title;
		languageStringVO.check_server_contents = language.check_server_contents;
		languageStringVO.check_expire_title = language.check_expire_title;
		languageStringVO.check_expire_contents = language.check_expire_contents;
		languageStringVO.check_app_period_title = language.check_app_period_title;
		languageStringVO.autologin_google_message = language.autologin_google_message;
		languageStringVO.autologin_naver_message = language.autologin_naver_message;
		languageStringVO.guestlogin_fail_message = language.guestlogin_fail_message;
		languageStringVO.guestlogin_id_text = language.guestlogin_id_text;
		languageStringVO.guestlogin_id_contents = language.guestlogin_id_contents;
		languageStringVO.upgrade_guest_validation1_message = language.upgrade_guest_validation1_message;
		languageStringVO.upgrade_guest_validation2_message = language.upgrade_guest_validation2_message;
		languageStringVO.upgrade_guest_validation3_message = language.upgrade_guest_validation3_message;
		languageStringVO.logout_fail_message = language.logout_fail_message;
		languageStringVO.panglogin_validation1_message = language.panglogin_validation1_message;
		languageStringVO.autologin_facebook_message = language.autologin_facebook_message;
		languageStringVO.facebook_login_title = language.facebook_login_title;
		languageStringVO.facebook_upgrade_guest_title = language.facebook_upgrade_guest_title;
		languageStringVO.facebook_login_fail_title = language.facebook_login_fail_title;
		languageStringVO.xml_textBlockMemberTitle = language.xml_textBlockMemberTitle;
		languageStringVO.xml_textCheckGameExpiredTitle = language.xml_textCheckGameExpiredTitle;
		languageStringVO.xml_textChoiceLoginTitle = language.xml_textChoiceLoginTitle;
		languageStringVO.xml_textChoiceGoogleAutoTitle = language.xml_textChoiceGoogleAutoTitle;
		languageStringVO.xml_textChoiceNaverAutoTitle = language.xml_textChoiceNaverAutoTitle;
		languageStringVO.xml_textCSCenterTitle = language.xml_textCSCenterTitle;
		languageStringVO.xml_textDeleteMemberInfoTitle = language.xml_textDeleteMemberInfoTitle;
		languageStringVO.xml_textDeleteMemberInfoContents = language.xml_textDeleteMemberInfoContents;
		languageStringVO.xml_textDeleteMemberInfoContents2 = language.xml_textDeleteMemberInfoContents2;
		languageStringVO.xml_textGuestLoginTitle = language.xml_textGuestLoginTitle;
		languageStringVO.xml_textGuestLoginSubject = language.xml_textGuestLoginSubject;
		languageStringVO.xml_textGuestLoginContents2 = language.xml_textGuestLoginContents2;
		languageStringVO.xml_textGuestUpgradeTitle = language.xml_textGuestUpgradeTitle;
		languageStringVO.xml_textGuestUpgradeSuccessTitle = language.xml_textGuestUpgradeSuccessTitle;
		languageStringVO.xml_textGuestUpgradeSuccessCol1 = language.xml_textGuestUpgradeSuccessCol1;
		languageStringVO.xml_textGuestUpgradeSuccessCol2 = language.xml_textGuestUpgradeSuccessCol2;
		languageStringVO.xml_textLogoutTitle = language.xml_textLogoutTitle;
		languageStringVO.xml_textLogoutSubject = language.xml_textLogoutSubject;
		languageStringVO.xml_textLogoutContents = language.xml_textLogoutContents;
		languageStringVO.xml_textPangLoginTitle = language.xml_textPangLoginTitle;
		languageStringVO.xml_eTextPangLoginId_hint = language.xml_eTextPangLoginId_hint;
		languageStringVO.xml_eTextPangLoginPass_hint = language.xml_eTextPangLoginPass_hint;
		languageStringVO.xml_chkBoxPopupListTodayInvisible = language.xml_chkBoxPopupListTodayInvisible;
		languageStringVO.xml_textResignGameTitle = language.xml_textResignGameTitle;
		languageStringVO.xml_textResignGameContents = language.xml_textResignGameContents;
		languageStringVO.xml_textResignGameContents2 = language.xml_textResignGameContents2;
		return languageStringVO;
	}
}
