/*
 * Holds the SDK's Korean display text for dialogs, popups and screens as protected, non-final
 * String fields with initial values. There are no methods. The fields are grouped by feature:
 * network errors, permissions, Google Play Games, Naver, payments, terms, login status,
 * maintenance, guest and member login, Facebook, and named screen layouts. Protected access lets
 * subclasses and classes in the same package read these values or assign replacements.
 * @SuppressWarnings("unused") silences warnings for fields this class never reads itself.
 */
package com.gardetor.android.ui.sdk.language;

/**
 * 한국 언어 텍스트
 */
@SuppressWarnings("unused")
public class LanguageKorean {

	/**
	 * 일반
	 */
	protected String common_network_error_title = "[통신장애]";
	/**
	 * Five connection-failure messages. The first and fifth ask the user to retry later, while the
	 * second to fourth ask the user to restart the game.
	 */
	protected String common_not_connect_message = "일시적인 통신 장애로 인해 서비스 연결이 되지 않습니다. 잠시 후 다시 시도해 주세요.";
	protected String common_not_connect2_message = "통신 장애로 연결이 끊겼습니다. 게임을 재시작해 주세요.";
	protected String common_not_connect3_message = "네트워크 장애로 통신이 끊겼습니다. 게임을 재시작해 주세요.";
	protected String common_not_connect4_message = "네트워크 문제로 통신이 끊겼습니다. 게임을 재시작해 주세요.";
	protected String common_not_connect5_message = "네트워크 상태가 원활하지 않습니다. 잠시 후 다시 시도해 주세요.";
	
	/**
	 * AppPermission 정보
	 */
	protected String app_permission_title = "알림";
	protected String app_permission_deny_message = "권한이 모두 허용되지 않았습니다.";
	protected String app_permission_require_message = "서비스 이용을 위해서는 권한 설정이 필요합니다.";
	/**
	 * Holds only the settings menu path, wrapped in parentheses, as its own string rather than as
	 * part of either message above.
	 */
	protected String app_permission_setting_path_text = "(설정 -> 애플리케이션 관리 -> 권한)";
	
	/**
	 * AppPermissionDialog 정보
	 */
	protected String app_permission_dialog_setting_text = "설정이동";
	/**
	 * Button labels for the permission dialog: move to settings, quit game, request permission,
	 * close and continue.
	 */
	protected String app_permission_dialog_finish_text = "게임종료";
	protected String app_permission_dialog_require_text = "권한요청";
	protected String app_permission_dialog_close_text = "닫기";
	protected String app_permission_dialog_continue_text = "계속";
	
	/**
	 * AppPermissionListDialog 정보
	 */
	protected String app_permission_require_title = "필수 권한을 동의하셔야 게임을 실행할 수 있습니다.";
	/**
	 * Each permission line below starts with the bracketed permission category (contacts, storage,
	 * microphone or camera) followed by the reason it is needed.
	 */
	protected String app_permission_require_contents = "본게임은 아래의 권한이 필요합니다.";
	protected String app_permission_require_contents2 = "[설정]>[권한]에서 위의 권한을 활성화해주세요.";
	protected String app_permission_address_message = "[주소록] 회원 로그인에 사용하는 권한";
	protected String app_permission_storage_message = "[저장공간] 로그인 이용을 위한 권한";
	protected String app_permission_mike_message = "[마이크] 영상 녹화를 위한 권한";
	/**
	 * The Naver Cafe SDK entries reuse the storage and microphone categories with SDK-specific
	 * reasons, so one category can carry two different purposes.
	 */
	protected String app_permission_navercafe_storage_message = "[저장공간] 네이버카페SDK 이용을 위한 권한";
	protected String app_permission_navercafe_mike_message = "[마이크] 네이버카페SDK 영상 녹화를 위한 권한";
	protected String app_permission_camera_message = "[카메라] 첨부파일을 등록하기 위한 권한";
	protected String app_permission_googlelogin_address_message = "[주소록] 구글 로그인에 사용하는 권한";
	/**
	 * Mixes Korean with the English phrase "OBB File Download".
	 */
	protected String app_permission_obbfile_storage_message = "[저장공간] OBB File Download 위한 권한";
	
	/**
	 * GooglePlayGames관련 정보
	 */
	protected String google_another_account_unlock_message = "다른 구글 계정으로 업적 보기를 이용해 주세요.";
	protected String google_another_account_leaderboards_message = "다른 구글 계정으로 리더보드 보기를 이용해 주세요.";
	protected String google_another_account_logn_message = "다른 구글 계정으로 로그인 바랍니다.";
	/**
	 * Reports that the Google Play Games APP_ID value does not match. The product name is kept in
	 * English inside the Korean text.
	 */
	protected String google_invalid_appid_message = "Google Play Games APP_ID 값이 다릅니다.";
	protected String google_nouse_unlock_message = "Google Play Games 업적을 사용하지 않습니다.";
	protected String google_nouse_leaderboards_message = "Google Play Games 리더보드를 사용하지 않습니다.";
	protected String google_noregister_unlock_message = "구글 업적 등록할 수 없습니다.";
	protected String google_noregister_leaderboards_message = "구글 리더보드 스코어를 등록할 수 없습니다.";
	protected String google_service_error_message = "Google 서비스에 알 수 없는 문제가 발생했습니다.";
	/**
	 * Uses the same square-bracket title style as naver_upgrade_guest_title and
	 * facebook_upgrade_guest_title for converting a guest account to a full member.
	 */
	protected String google_upgrade_guest_title = "[Google+ 정회원 전환]";
	
	/**
	 * 네이버 관련 정보
	 */
	protected String naver_login_title = "네이버 아이디로 로그인";
	protected String naver_upgrade_guest_title = "[네이버 정회원 전환]";
	protected String naver_login_fail_title = "Naver 회원 로그인이 실패했습니다. 잠시 후 다시 시도해주십시오.";
	
	/**
	 * 결제 관련 정보
	 */
	protected String unconsume_purchase_message = "정상결제 되었으나 미지급 아이템이 존재합니다. 복구하시겠습니까?";
	/**
	 * Tells the user that a payment is already in progress and asks them to try again later.
	 */
	protected String purchase_doing_message = "결제 진행 중입니다. 잠시 후 이용해 주세요.";
	
	/**
	 * 약관 관련 정보
	 */
	protected String agree_userlaw_title = "이용약관";
	protected String agree_privacy_title = "개인정보 처리방침";
	protected String agree_ccorp_title = "회사이전약관";
	
	/**
	 * 로그인상태 관련 정보
	 */
	protected String login_status_ready_text = "등록대기";
	/**
	 * Six login-status labels: pending registration, normal, resigned, permanent block, period
	 * block and abuse block. Permanent and time-limited blocks have separate entries.
	 */
	protected String login_status_normal_text = "정상";
	protected String login_status_resign_text = "탈퇴";
	protected String login_status_block_text = "영구블럭";
	protected String login_status_period_block_text = "기간블럭";
	protected String login_status_abusing_block_text = "어뷰징블럭";
	
	/**
	 * 파일업로드 관련 정보
	 */
	protected String fileupload_select_image_message = "이미지를 선택하세요.";
	
	/**
	 * 점검관련 정보
	 */
	protected String check_app_title = "점검 안내";
	protected String check_app_contents = "게임이 점검 중 입니다.";
	protected String check_server_title = "서버 점검 안내";
	/**
	 * The server-maintenance body names the PGP server, which keeps it distinct from the
	 * game-maintenance body in check_app_contents.
	 */
	protected String check_server_contents = "PGP서버가 점검 중 입니다.";
	protected String check_expire_title = "서비스 종료";
	protected String check_expire_contents = "본 게임은 서비스가 종료되었습니다.";
	/**
	 * Label for the maintenance period, kept separate from the maintenance titles and bodies
	 * above.
	 */
	protected String check_app_period_title = "점검기간"; 
	
	/**
	 * 팝업창 텍스트 (구글 자동 로그인)
	 */
	protected String autologin_google_message = "%s초 후 구글아이디로 자동 로그인됩니다.";

	/**
	 * 팝업창 텍스트 (네이버 자동 로그인)
	 */
	protected String autologin_naver_message = "%s초 후 네이버아이디로 자동 로그인됩니다.";
	
	/**
	 * 팝업창 텍스트 (게스트 로그인)
	 */
	protected String guestlogin_fail_message = "Guest 로그인이 실패되었습니다. 다시 시도해 주세요.";
	protected String guestlogin_id_text = "아이디";
	/**
	 * Shown when issuing a guest ID fails. This is a different case from guestlogin_fail_message,
	 * which covers a failed guest login.
	 */
	protected String guestlogin_id_contents = "게스트 아이디 발급이 실패햇습니다. 다시 시도해주십시오.";
	
	/**
	 * 팝업창 텍스트 (정회원 전환)
	 */
	protected String upgrade_guest_validation1_message = "이전 아이디가 없습니다.";
	/**
	 * Validation messages one to three cover a missing previous ID, a missing conversion ID and
	 * missing email information.
	 */
	protected String upgrade_guest_validation2_message = "전환 아이디가 없습니다.";
	protected String upgrade_guest_validation3_message = "Email 정보가 없습니다.";
	
	/**
	 * 팝업창 텍스트 (로그아웃)
	 */
	protected String logout_fail_message = "로그아웃이 실패했습니다. 잠시후 다시 이용해 주세요.";
	
	/**
	 * 팝업창 텍스트 (로그인 입력 확인)
	 */
	protected String panglogin_validation1_message = "아이디 또는 비밀번호를 입력해주세요.";
	
	/**
	 * 팝업창 텍스트 (페이스북 자동 로그인)
	 */
	protected String autologin_facebook_message = "%s초 후 페이스북아이디로 자동 로그인됩니다.";

	/**
	 * 페이스북 팝업창 텍스트
	 */
	protected String facebook_login_title = "페이스북 아이디로 로그인";
	/**
	 * The Facebook strings mirror the Naver group: a login title, a bracketed upgrade title and a
	 * login-failure message.
	 */
	protected String facebook_upgrade_guest_title = "[페이스북 정회원 전환]";
	protected String facebook_login_fail_title = "페이스북 회원 로그인이 실패했습니다. 잠시 후 다시 시도해주십시오.";
	
	/**
	 * 제재 안내 화면
	 */
	protected String xml_textBlockMemberTitle = "제재안내";
	
	/**
	 * 서비스 종료 화면
	 */
	protected String xml_textCheckGameExpiredTitle = "서비스 종료";
	
	/**
	 * 로그인 선택 화면
	 */
	protected String xml_textChoiceLoginTitle = "로그인";
	
	/**
	 * 구글 자동 로그인 화면
	 */
	protected String xml_textChoiceGoogleAutoTitle = "구글 로그인";
	
	/**
	 * 네이버 자동 로그인 화면
	 */
	protected String xml_textChoiceNaverAutoTitle = "네이버 로그인";
	
	/**
	 * 고객센터 화면
	 */
	protected String xml_textCSCenterTitle = "고객센터";
	
	/**
	 * 탈퇴 안내 화면
	 */
	protected String xml_textDeleteMemberInfoTitle = "탈퇴 안내";
	/**
	 * The \n escapes split this text into three displayed lines. It says the account is being
	 * deleted and that deletion completes seven days after the request date.
	 */
	protected String xml_textDeleteMemberInfoContents = "현재 계정은 탈퇴 처리중입니다.\n탈퇴 요청일로부터\n7일 후에 탈퇴처리가 완료됩니다.";
	protected String xml_textDeleteMemberInfoContents2 = "탈퇴를 취소하고 계정을 복구하시겠습니까?";
	
	/**
	 * 게스트 등록 화면
	 */
	protected String xml_textGuestLoginTitle = "게스트 등록";
	/**
	 * Also split by \n, here into two displayed lines.
	 */
	protected String xml_textGuestLoginSubject = "아이디를 발급 받았습니다.\n바로 접속하세요.";
	protected String xml_textGuestLoginContents2 = "정회원으로 전환하지 않으면, 복구가 되지 않습니다.";
	
	/**
	 * 정회원 전환 화면
	 */
	protected String xml_textGuestUpgradeTitle = "정회원 전환";
	
	/**
	 * 정회원 전환 성공 화면
	 */
	protected String xml_textGuestUpgradeSuccessTitle = "정회원 전환 성공";
	/**
	 * Column headers for the previous and converted IDs. They match the two IDs checked by
	 * upgrade_guest_validation1_message and upgrade_guest_validation2_message.
	 */
	protected String xml_textGuestUpgradeSuccessCol1 = "이전 아이디";
	protected String xml_textGuestUpgradeSuccessCol2 = "전환 아이디";
	
	/**
	 * 로그아웃 화면
	 */
	protected String xml_textLogoutTitle = "계정 로그아웃";
	/**
	 * Asks the user to confirm logging out. The next string warns that auto login will be switched
	 * off.
	 */
	protected String xml_textLogoutSubject = "정말 로그아웃하시겠습니까?";
	protected String xml_textLogoutContents = "자동로그인이 해제됩니다.";
	
	/**
	 * 로그인 화면
	 */
	protected String xml_textPangLoginTitle = "로그인";
	/**
	 * Input hints for the ID and password fields, matching panglogin_validation1_message, which
	 * asks for either value.
	 */
	protected String xml_eTextPangLoginId_hint = "아이디";
	protected String xml_eTextPangLoginPass_hint = "비밀번호";
	/**
	 * Checkbox label meaning "don't show again today".
	 */
	protected String xml_chkBoxPopupListTodayInvisible = "오늘 하루 보지 않기";
	
	/**
	 * 계정 탈퇴 화면
	 */
	protected String xml_textResignGameTitle = "계정 탈퇴";
	/**
	 * Split into three displayed lines by \n. It uses the same seven-day deletion period as
	 * xml_textDeleteMemberInfoContents.
	 */
	protected String xml_textResignGameContents = "탈퇴하면 게임을 이용하실 수 없으며,\n탈퇴 요청 7일 후에는\n지금까지의모든 데이터가 영구히 삭제됩니다.";
	protected String xml_textResignGameContents2 = "탈퇴하시겠습니까?";
}
