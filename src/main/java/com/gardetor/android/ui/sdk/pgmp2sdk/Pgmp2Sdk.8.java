package com.gardetor.android.ui.sdk.pgmp2sdk;

import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.LoginVO;
import com.gardetor.android.ui.sdk.xml.IntentKeyVO;
import org.json.simple.JSONObject;

import sdk.android.util.AppUtils;

/**
 * Each open method builds an IntentKeyVO carrying the game's orientation and hands a screen code
 * to executeBaseActivity. Any exception is printed and swallowed, so callers never see a failure
 * and the screen simply does not open.
 */
public class Pgmp2Sdk {
	private LoginVO loginVO;
	private AppInfoVO appInfoVO;
	private InitGameVO initGameVO;
	private boolean usePangLogin;
	private String upgradeGuestToPangId;
	
	private int  firstAgreeDisplay;
	private JSONObject devicePermissionsJSON;
	
	public void openFirstAgreeActivity() {
		try {

			// A value of 1 opens screen 411 and any other value, 0 included, opens 410. Both are
			// forced to landscape rather than the game's orientation.
			if(firstAgreeDisplay == 1)
			{				
				IntentKeyVO intentKeyVO = null;

				try {
					intentKeyVO = new IntentKeyVO();
					intentKeyVO.setOrientationResId(AppUtils.getScreenOrientationLandScape());
				} catch (Exception ex) {
					ex.printStackTrace();
					return;
				}
				executeBaseActivity(411, intentKeyVO);
			}else
				{
					IntentKeyVO intentKeyVO = null;

					try {
						intentKeyVO = new IntentKeyVO();
						intentKeyVO.setOrientationResId(AppUtils.getScreenOrientationLandScape());
					} catch (Exception ex) {
						ex.printStackTrace();
						return;
					}
					executeBaseActivity(410, intentKeyVO);
				}					
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void autoLogin(long guid, String loginkey) {
		if (isClientApiExecute() == false)
			return;

		IntentKeyVO intentKeyVO = null;

		try {
			intentKeyVO = new IntentKeyVO();
			intentKeyVO.setOrientationResId(getGameOrientationResId());
			// Back is disabled so the auto-login screen cannot be dismissed halfway. guid and
			// loginkey are passed through unchanged.
			intentKeyVO.setUseBackButton(false);
			intentKeyVO.setGuid(guid);
			intentKeyVO.setLoginkey(loginkey);

			executeBaseActivity(99, intentKeyVO);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	public void openBlockMemberActivity() {
		if (isClientApiExecute() == false)
			return;

		IntentKeyVO intentKeyVO = null;

		try {
			intentKeyVO = new IntentKeyVO();
			intentKeyVO.setOrientationResId(getGameOrientationResId());

			executeBaseActivity(420, intentKeyVO);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	public void openLoginAftrNotice() {
		if (isClientApiExecute() == false)
			return;

		JSONObject appJsonObj = null;
		JSONObject netJsonObj = null;
		IntentKeyVO intentKeyVO = null;

		try {
			appJsonObj = new JSONObject();
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}

		try {
			appJsonObj.put("appno", appInfoVO.getAppno());
			appJsonObj.put("appkey", appInfoVO.getAppkey());

			// netkey goes into appdata only when init data provides one. The same key encrypts
			// netdata below.
			if (initGameVO != null && initGameVO.getNetkey() != null) {
				appJsonObj.put("netkey", initGameVO.getNetkey());
			}

			netJsonObj = new JSONObject();
			// The key is added even when devicePermissionsJSON is null, because JSONObject keeps
			// null values. That makes netJsonObj non-empty, so netdata is always set.
			netJsonObj.put("device_permissions_json",devicePermissionsJSON);
			
			// The session fields go into netdata only when logged in, so the notice list can also
			// open for a logged-out user.
			if (isLogined()) {
				netJsonObj.put("guid", loginVO.getGuid());
				netJsonObj.put("loginkey", loginVO.getLoginkey());
			}
			
			intentKeyVO = new IntentKeyVO();
			intentKeyVO.setOrientationResId(getGameOrientationResId());
			intentKeyVO.setAppdata(AppDataUtils.encryptJson(appJsonObj));
			if (netJsonObj != null && netJsonObj.size() > 0)
				intentKeyVO.setNetdata(NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj));

			intentKeyVO.setPath("/bbs/notice/list.jsp");

			executeBaseActivity(4100, intentKeyVO);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	public void openGuestLoginResultActivity(PgmpApiResultVO pgmpApiResultVO) {
		if (isClientApiExecute() == false)
			return;

		if (pgmpApiResultVO == null || pgmpApiResultVO.getResponseMap() == null)
			return;

		IntentKeyVO intentKeyVO = null;

		try {
			intentKeyVO = new IntentKeyVO();
			intentKeyVO.setOrientationResId(getGameOrientationResId());
			// The guest_id, guid and loginkey are read from the response map, and back is
			// disabled. A missing key throws, and the screen is not opened.
			intentKeyVO.setUseBackButton(false);
			intentKeyVO.setGuest_id(pgmpApiResultVO.getResponseMap().getString("guest_id"));
			intentKeyVO.setGuid(pgmpApiResultVO.getResponseMap().getLong("guid"));
			intentKeyVO.setLoginkey(pgmpApiResultVO.getResponseMap().getString("loginkey"));

			executeBaseActivity(470, intentKeyVO);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	public void openGuestUpgradeSuccessActivity(PgmpApiResultVO pgmpApiResultVO) {
		if (isClientApiExecute() == false)
			return;

		// This is cleared before the null check, so a missing result leaves it empty instead of
		// holding an earlier upgrade id.
		upgradeGuestToPangId = "";

		if (pgmpApiResultVO == null || pgmpApiResultVO.getResponseMap() == null)
			return;

		IntentKeyVO intentKeyVO = null;

		try {
			intentKeyVO = new IntentKeyVO();
			intentKeyVO.setOrientationResId(getGameOrientationResId());
			intentKeyVO.setGuest_id(pgmpApiResultVO.getResponseMap().getString("guest_id"));
			intentKeyVO.setUpgrade_id(pgmpApiResultVO.getResponseMap().getString("upgrade_id"));
			intentKeyVO.setUpgrade_email(pgmpApiResultVO.getResponseMap().getString("upgrade_email"));

			upgradeGuestToPangId = pgmpApiResultVO.getResponseMap().getString("upgrade_id");

			executeBaseActivity(490, intentKeyVO);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	private void executeChoiceLoginActivity() {
		// The game info is reloaded first, and only a result of 1 lets the login screen open.
		// Login screens open only while nobody is logged in.
		int result = reloadInitGameVO();

		try {
			if (result != 1)
				return;
			if (isClientApiExecute()==false)
				return;
			if (isLogined())
				return;

			// the game's login_layout_type option selects which login screen opens
			int login_layout_type = 0;
			if (initGameVO != null && initGameVO.getGameOptionMap() != null 
					&& initGameVO.getGameOptionMap().size() > 0)
				login_layout_type = initGameVO.getGameOptionMap().getInt("login_layout_type");
            
            // Option 51 opens the Google Plus sign-in, 1 opens screen 441 and 3 opens screen 443.
            // Any other value opens the plain choice screen 440, including 0 when the option map
            // is null or empty.
            if (login_layout_type == 51) {
                openGooglePlusSignInActivity();
            }
			else if (login_layout_type == 1)
				openChoiceGoogleAutoLoginActivity();
			else if (login_layout_type == 3)
				openChoiceNaverAutoLoginActivity();
			else
				openChoiceLoginActivity();
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	public void openChoiceGoogleAutoLoginActivity() {
		if (isClientApiExecute() == false)
			return;
		if (isLogined())
			return;

		IntentKeyVO intentKeyVO = null;

		try {
			intentKeyVO = new IntentKeyVO();
			intentKeyVO.setOrientationResId(getGameOrientationResId());

			executeBaseActivity(441, intentKeyVO);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	public void openChoiceNaverAutoLoginActivity() {
		if (isClientApiExecute() == false)
			return;
		if (isLogined())
			return;

		IntentKeyVO intentKeyVO = null;

		try {
			intentKeyVO = new IntentKeyVO();
			intentKeyVO.setOrientationResId(getGameOrientationResId());

			executeBaseActivity(443, intentKeyVO);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	public void openChoiceLoginActivity() {
		if (isClientApiExecute() == false)
			return;
		if (isLogined())
			return;

		IntentKeyVO intentKeyVO = null;

		try {
			intentKeyVO = new IntentKeyVO();
			intentKeyVO.setOrientationResId(getGameOrientationResId());

			executeBaseActivity(440, intentKeyVO);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	public void openLogoutActivity() {
		if (isClientApiExecute() == false)
			return;
		if (isLogined() == false)
			return;

		IntentKeyVO intentKeyVO = null;

		try {
			intentKeyVO = new IntentKeyVO();
			intentKeyVO.setOrientationResId(getGameOrientationResId());

			executeBaseActivity(4110, intentKeyVO);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	public void openResignGameActivity() {
		if (isClientApiExecute() == false)
			return;
		if (isLogined() == false)
			return;

		IntentKeyVO intentKeyVO = null;

		try {
			intentKeyVO = new IntentKeyVO();
			intentKeyVO.setOrientationResId(getGameOrientationResId());

			executeBaseActivity(4140, intentKeyVO);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	public void openGuestUpgradeActivity() {
		// The game info is reloaded before anything else, and this screen opens only for a
		// logged-in guest (is_guest == 1).
		int result = reloadInitGameVO();
		
		if (result != 1)
			return;
		if (isClientApiExecute() == false)
			return;
		if (isLogined() == false)
			return;
		if (loginVO.getIs_guest() != 1)
			return;

		IntentKeyVO intentKeyVO = null;

		try {
			intentKeyVO = new IntentKeyVO();
			intentKeyVO.setOrientationResId(getGameOrientationResId());

			executeBaseActivity(480, intentKeyVO);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	public void openCSCenterAcitivity() {
		if (isClientApiExecute() == false)
			return;
		if (isLogined() == false)
			return;

		IntentKeyVO intentKeyVO = null;

		try {
			intentKeyVO = new IntentKeyVO();
			intentKeyVO.setOrientationResId(getGameOrientationResId());

			executeBaseActivity(450, intentKeyVO);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	/**
	 * This opens without a login check, like the block-member screen.
	 */
	public void openDeleteMemberActivity() {
		if (isClientApiExecute() == false)
			return;

		IntentKeyVO intentKeyVO = null;

		try {
			intentKeyVO = new IntentKeyVO();
			intentKeyVO.setOrientationResId(getGameOrientationResId());

			executeBaseActivity(460, intentKeyVO);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	public void openCheckGameActivity() {
		// This needs only a current activity. It skips the client API check so it can run before
		// login.
		if (PgpLink.getCurAct() == null)
			return;

		IntentKeyVO intentKeyVO = null;

		try {
			// With no init data nothing opens. check_result 1 also opens nothing, 9 opens screen
			// 431, and any other value opens 430 with back disabled.
			if (initGameVO != null) {
				if (initGameVO.getCheck_result() == 1)
					return;

				int activity = 430;
				if (initGameVO.getCheck_result() == 9)
					activity = 431;

				intentKeyVO = new IntentKeyVO();
				intentKeyVO.setOrientationResId(getGameOrientationResId());
				intentKeyVO.setUseBackButton(false);

				executeBaseActivity(activity, intentKeyVO);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		} 

	}

	
	/**
	 * Only login is checked here, not isClientApiExecute.
	 */
	public void openPopupListActivity() {
		IntentKeyVO intentKeyVO = null;

		try {
			if (isLogined() == false)
				return;

			intentKeyVO = new IntentKeyVO();
			intentKeyVO.setOrientationResId(getGameOrientationResId());
			intentKeyVO.setUseBackButton(false);

			executeBaseActivity(4130, intentKeyVO);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	public void openPangLoginActivity() {
		if (isClientApiExecute() == false)
			return;
		if (isLogined())
			return;
		// The Pang login screen also requires usePangLogin to be set.
		if (usePangLogin == false)
			return;

		IntentKeyVO intentKeyVO = null;

		try {
			intentKeyVO = new IntentKeyVO();
			intentKeyVO.setOrientationResId(getGameOrientationResId());

			executeBaseActivity(4120, intentKeyVO);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}

	}

	
}
