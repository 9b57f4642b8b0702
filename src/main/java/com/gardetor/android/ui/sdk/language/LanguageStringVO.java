/*
 * Holds one language's SDK texts as package-private String fields with plain getters and no
 * setters. LanguageObj.setting fills them by reflection: for each field declared here it reads the
 * same-named field of the chosen language object and stores it. It runs in this package without
 * setAccessible, so the fields must stay non-private and stay in this package. A field whose copy
 * throws is caught and printed and stays null, so any getter here can return null.
 */
package com.gardetor.android.ui.sdk.language;

/**
 * The SDK's screen and message texts in one language, filled by LanguageObj.setting from
 * LanguageKorean or LanguageTaiWan (same field names; only the texts the SDK shows). Read through
 * PgpLink.getLanguageString().
 */
public class LanguageStringVO {
	/**
	 * The field name is the lookup key. Renaming one here without the same rename in
	 * LanguageKorean and LanguageTaiWan makes getDeclaredField throw, and the text becomes null.
	 * Any field added to this class is copied too, so it needs a same-named field of a compatible
	 * type in both language classes.
	 */
	String common_network_error_title;
	String common_not_connect_message;
	String common_not_connect2_message;
	String common_not_connect3_message;
	String common_not_connect4_message;
	String common_not_connect5_message;
	/**
	 * Dialog title of every AppPermissionCheckActivity alert, set in showAlertDialog for the first
	 * explanation, the deny dialog and the settings dialog alike.
	 */
	String app_permission_title;
	/**
	 * Start of the deny dialog's message, followed by a newline and
	 * app_permission_require_message, when the system can still ask again (isOnlySetting false).
	 */
	String app_permission_deny_message;
	/**
	 * Also opens the first dialog of startPermissionCheck; the activity joins texts with +, so a
	 * null here shows the word "null" in the dialog.
	 */
	String app_permission_require_message;
	/**
	 * Last line of the settings-only dialog, after app_permission_require_contents2, used when a
	 * denied permission no longer shows a rationale.
	 */
	String app_permission_setting_path_text;
	/**
	 * Button texts: setting opens app details and finishes; finish tells the close listener, then
	 * finishes (codes 7001 and 7101); require asks again; close only finishes (other codes);
	 * continue is the first dialog's single button.
	 */
	String app_permission_dialog_setting_text;
	String app_permission_dialog_finish_text;
	String app_permission_dialog_require_text;
	String app_permission_dialog_close_text;
	String app_permission_dialog_continue_text;
	/**
	 * Settings-only dialog order: require_title, a blank line, require_contents, the permission
	 * lines, a blank line, require_contents2, then the settings path text. require_contents also
	 * heads the permission lines of the first dialog.
	 */
	String app_permission_require_title;
	String app_permission_require_contents;
	String app_permission_require_contents2;
	/**
	 * Per-permission lines picked in AppPermissionUtils.getPermissionMessages. GET_ACCOUNTS gets
	 * address, or googlelogin_address under code 7101. Either external storage permission gets
	 * storage, navercafe_storage under 7104, or obbfile_storage under 88501. RECORD_AUDIO gets
	 * mike, or navercafe_mike under 7104. CAMERA gets camera under any code. Null texts are
	 * skipped and equal texts appear once, so READ plus WRITE storage give one line.
	 */
	String app_permission_address_message;
	String app_permission_storage_message;
	String app_permission_mike_message;
	String app_permission_navercafe_storage_message;
	String app_permission_navercafe_mike_message;
	String app_permission_camera_message;
	String app_permission_googlelogin_address_message;
	String app_permission_obbfile_storage_message;
	/**
	 * These texts and the ones below are filled the same way as the permission texts; none of them
	 * is read by the permission screen.
	 */
	String google_another_account_unlock_message;
	String google_another_account_leaderboards_message;
	String google_another_account_logn_message;
	String google_invalid_appid_message;
	String google_nouse_unlock_message;
	String google_nouse_leaderboards_message;
	String google_noregister_unlock_message;
	String google_noregister_leaderboards_message;
	String google_service_error_message;
	String google_upgrade_guest_title;
	String naver_login_title;
	String naver_upgrade_guest_title;
	String naver_login_fail_title;
	String unconsume_purchase_message;
	String purchase_doing_message;
	String agree_userlaw_title;
	String agree_privacy_title;
	String agree_ccorp_title;
	String login_status_ready_text;
	String login_status_normal_text;
	String login_status_resign_text;
	String login_status_block_text;
	String login_status_period_block_text;
	String login_status_abusing_block_text;
	String fileupload_select_image_message;
	String check_app_title;
	String check_app_contents;
	String check_server_title;
	String check_server_contents;
	String check_expire_title;
	String check_expire_contents;
	String check_app_period_title;
	String autologin_google_message;
	String autologin_naver_message;
	String guestlogin_fail_message;
	String guestlogin_id_text;
	String guestlogin_id_contents;
	String upgrade_guest_validation1_message;
	String upgrade_guest_validation2_message;
	String upgrade_guest_validation3_message;
	String logout_fail_message;
	String panglogin_validation1_message;
	String xml_textBlockMemberTitle;
	String xml_textCheckGameExpiredTitle;
	String xml_textChoiceLoginTitle;
	String xml_textChoiceGoogleAutoTitle;
	String xml_textChoiceNaverAutoTitle;
	String xml_textCSCenterTitle;
	String xml_textDeleteMemberInfoTitle;
	String xml_textDeleteMemberInfoContents;
	String xml_textDeleteMemberInfoContents2;
	String xml_textGuestLoginTitle;
	String xml_textGuestLoginSubject;
	String xml_textGuestLoginContents2;
	String xml_textGuestUpgradeTitle;
	String xml_textGuestUpgradeSuccessTitle;
	String xml_textGuestUpgradeSuccessCol1;
	String xml_textGuestUpgradeSuccessCol2;
	String xml_textLogoutTitle;
	String xml_textLogoutSubject;
	String xml_textLogoutContents;
	String xml_textPangLoginTitle;
	String xml_eTextPangLoginId_hint;
	String xml_eTextPangLoginPass_hint;
	String xml_chkBoxPopupListTodayInvisible;
	String xml_textResignGameTitle;
	String xml_textResignGameContents;
	String xml_textResignGameContents2;

	/**
	 * Each getter returns the field as LanguageObj.setting copied it, with no fallback text, so
	 * callers get null for a field the copy missed.
	 */
	public String getCommon_network_error_title() {
		return common_network_error_title;
	}
	public String getCommon_not_connect_message() {
		return common_not_connect_message;
	}
	public String getCommon_not_connect2_message() {
		return common_not_connect2_message;
	}
	public String getCommon_not_connect3_message() {
		return common_not_connect3_message;
	}
	public String getCommon_not_connect4_message() {
		return common_not_connect4_message;
	}
	public String getCommon_not_connect5_message() {
		return common_not_connect5_message;
	}
	/**
	 * Passed to AlertDialog.Builder.setTitle for each dialog of the permission screen.
	 */
	public String getApp_permission_title() {
		return app_permission_title;
	}
	public String getApp_permission_deny_message() {
		return app_permission_deny_message;
	}
	/**
	 * Read by startPermissionCheck and by the deny branch of onRequestPermissionsResult, so one
	 * text serves both dialogs.
	 */
	public String getApp_permission_require_message() {
		return app_permission_require_message;
	}
	public String getApp_permission_setting_path_text() {
		return app_permission_setting_path_text;
	}
	public String getApp_permission_dialog_setting_text() {
		return app_permission_dialog_setting_text;
	}
	/**
	 * Labels the CloseListenerFinishClickListener button, shown only when onRequestPermissionCode
	 * is 7001 or 7101.
	 */
	public String getApp_permission_dialog_finish_text() {
		return app_permission_dialog_finish_text;
	}
	public String getApp_permission_dialog_require_text() {
		return app_permission_dialog_require_text;
	}
	/**
	 * Labels the FinishClickListener button, shown for any other request code.
	 */
	public String getApp_permission_dialog_close_text() {
		return app_permission_dialog_close_text;
	}
	/**
	 * The only button of the first dialog: no negative listener is passed, so showAlertDialog adds
	 * no second button.
	 */
	public String getApp_permission_dialog_continue_text() {
		return app_permission_dialog_continue_text;
	}
	public String getApp_permission_require_title() {
		return app_permission_require_title;
	}
	public String getApp_permission_require_contents() {
		return app_permission_require_contents;
	}
	public String getApp_permission_require_contents2() {
		return app_permission_require_contents2;
	}
	public String getApp_permission_address_message() {
		return app_permission_address_message;
	}
	public String getApp_permission_storage_message() {
		return app_permission_storage_message;
	}
	public String getApp_permission_mike_message() {
		return app_permission_mike_message;
	}
	public String getApp_permission_navercafe_storage_message() {
		return app_permission_navercafe_storage_message;
	}
	public String getApp_permission_navercafe_mike_message() {
		return app_permission_navercafe_mike_message;
	}
	public String getApp_permission_camera_message() {
		return app_permission_camera_message;
	}
	/**
	 * Used only when the permission is GET_ACCOUNTS and onRequestPermissionCode equals
	 * AppPermissionCheckActivity.ON_REQUEST_PERMISSION_GAME_START (7101).
	 */
	public String getApp_permission_googlelogin_address_message() {
		return app_permission_googlelogin_address_message;
	}
	/**
	 * Chosen for either external storage permission when the request code is 88501.
	 */
	public String getApp_permission_obbfile_storage_message() {
		return app_permission_obbfile_storage_message;
	}
	public String getGoogle_another_account_unlock_message() {
		return google_another_account_unlock_message;
	}
	public String getGoogle_another_account_leaderboards_message() {
		return google_another_account_leaderboards_message;
	}
	public String getGoogle_another_account_logn_message() {
		return google_another_account_logn_message;
	}
	public String getGoogle_invalid_appid_message() {
		return google_invalid_appid_message;
	}
	public String getGoogle_nouse_unlock_message() {
		return google_nouse_unlock_message;
	}
	public String getGoogle_nouse_leaderboards_message() {
		return google_nouse_leaderboards_message;
	}
	public String getGoogle_noregister_unlock_message() {
		return google_noregister_unlock_message;
	}
	public String getGoogle_noregister_leaderboards_message() {
		return google_noregister_leaderboards_message;
	}
	public String getGoogle_service_error_message() {
		return google_service_error_message;
	}
	public String getGoogle_upgrade_guest_title() {
		return google_upgrade_guest_title;
	}
	public String getNaver_login_title() {
		return naver_login_title;
	}
	public String getNaver_upgrade_guest_title() {
		return naver_upgrade_guest_title;
	}
	public String getNaver_login_fail_title() {
		return naver_login_fail_title;
	}
	public String getUnconsume_purchase_message() {
		return unconsume_purchase_message;
	}
	public String getPurchase_doing_message() {
		return purchase_doing_message;
	}
	public String getAgree_userlaw_title() {
		return agree_userlaw_title;
	}
	public String getAgree_privacy_title() {
		return agree_privacy_title;
	}
	public String getAgree_ccorp_title() {
		return agree_ccorp_title;
	}
	public String getLogin_status_ready_text() {
		return login_status_ready_text;
	}
	public String getLogin_status_normal_text() {
		return login_status_normal_text;
	}
	public String getLogin_status_resign_text() {
		return login_status_resign_text;
	}
	public String getLogin_status_block_text() {
		return login_status_block_text;
	}
	public String getLogin_status_period_block_text() {
		return login_status_period_block_text;
	}
	public String getLogin_status_abusing_block_text() {
		return login_status_abusing_block_text;
	}
	public String getFileupload_select_image_message() {
		return fileupload_select_image_message;
	}
	public String getCheck_app_title() {
		return check_app_title;
	}
	public String getCheck_app_contents() {
		return check_app_contents;
	}
	public String getCheck_server_title() {
		return check_server_title;
	}
	public String getCheck_server_contents() {
		return check_server_contents;
	}
	public String getCheck_expire_title() {
		return check_expire_title;
	}
	public String getCheck_expire_contents() {
		return check_expire_contents;
	}
	public String getCheck_app_period_title() {
		return check_app_period_title;
	}
	public String getAutologin_google_message() {
		return autologin_google_message;
	}
	public String getAutologin_naver_message() {
		return autologin_naver_message;
	}
	public String getGuestlogin_fail_message() {
		return guestlogin_fail_message;
	}
	public String getGuestlogin_id_text() {
		return guestlogin_id_text;
	}
	public String getGuestlogin_id_contents() {
		return guestlogin_id_contents;
	}
	public String getUpgrade_guest_validation1_message() {
		return upgrade_guest_validation1_message;
	}
	public String getUpgrade_guest_validation2_message() {
		return upgrade_guest_validation2_message;
	}
	public String getUpgrade_guest_validation3_message() {
		return upgrade_guest_validation3_message;
	}
	public String getLogout_fail_message() {
		return logout_fail_message;
	}
	public String getPanglogin_validation1_message() {
		return panglogin_validation1_message;
	}
	public String getXml_textBlockMemberTitle() {
		return xml_textBlockMemberTitle;
	}
	public String getXml_textCheckGameExpiredTitle() {
		return xml_textCheckGameExpiredTitle;
	}
	public String getXml_textChoiceLoginTitle() {
		return xml_textChoiceLoginTitle;
	}
	public String getXml_textChoiceGoogleAutoTitle() {
		return xml_textChoiceGoogleAutoTitle;
	}
	public String getXml_textChoiceNaverAutoTitle() {
		return xml_textChoiceNaverAutoTitle;
	}
	public String getXml_textCSCenterTitle() {
		return xml_textCSCenterTitle;
	}
	public String getXml_textDeleteMemberInfoTitle() {
		return xml_textDeleteMemberInfoTitle;
	}
	public String getXml_textDeleteMemberInfoContents() {
		return xml_textDeleteMemberInfoContents;
	}
	public String getXml_textDeleteMemberInfoContents2() {
		return xml_textDeleteMemberInfoContents2;
	}
	public String getXml_textGuestLoginTitle() {
		return xml_textGuestLoginTitle;
	}
	public String getXml_textGuestLoginSubject() {
		return xml_textGuestLoginSubject;
	}
	public String getXml_textGuestLoginContents2() {
		return xml_textGuestLoginContents2;
	}
	public String getXml_textGuestUpgradeTitle() {
		return xml_textGuestUpgradeTitle;
	}
	public String getXml_textGuestUpgradeSuccessTitle() {
		return xml_textGuestUpgradeSuccessTitle;
	}
	public String getXml_textGuestUpgradeSuccessCol1() {
		return xml_textGuestUpgradeSuccessCol1;
	}
	public String getXml_textGuestUpgradeSuccessCol2() {
		return xml_textGuestUpgradeSuccessCol2;
	}
	public String getXml_textLogoutTitle() {
		return xml_textLogoutTitle;
	}
	public String getXml_textLogoutSubject() {
		return xml_textLogoutSubject;
	}
	public String getXml_textLogoutContents() {
		return xml_textLogoutContents;
	}
	public String getXml_textPangLoginTitle() {
		return xml_textPangLoginTitle;
	}
	public String getXml_eTextPangLoginId_hint() {
		return xml_eTextPangLoginId_hint;
	}
	public String getXml_eTextPangLoginPass_hint() {
		return xml_eTextPangLoginPass_hint;
	}
	public String getXml_chkBoxPopupListTodayInvisible() {
		return xml_chkBoxPopupListTodayInvisible;
	}
	public String getXml_textResignGameTitle() {
		return xml_textResignGameTitle;
	}
	public String getXml_textResignGameContents() {
		return xml_textResignGameContents;
	}
	public String getXml_textResignGameContents2() {
		// getDeclaredFields returns fields in no set order, so the copy may fill this field before
		// or after any other; no text should depend on another being set first.
		return xml_textResignGameContents2;
	}
}
