package com.gardetor.android.ui.sdk.pgmp2sdk;

import android.content.Intent;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.AsyncTask.ClientApiAsyncTask;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.LoginVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.snsApi.GooglePlusSignInActivity;
import com.gardetor.android.ui.sdk.pgmp2sdk.snsApi.NaverLoginActivity;
import java.util.concurrent.TimeUnit;
import org.json.simple.JSONObject;

import sdk.android.util.AppUtils;

/**
 * Entry point for member flows: web pages, SNS sign-in activities and blocking client API calls.
 * Each public method returns quietly, or returns a blank result, when the client API is off or the
 * login state is wrong for the flow. Exceptions are printed and never rethrown.
 */
public class Pgmp2Sdk {
	private InitGameVO initGameVO;
	private AppInfoVO appInfoVO;
	private LoginVO loginVO;
	//runtime permissions
	private JSONObject devicePermissionsJSON;
	
	/**
	 * Milliseconds, because every blocking API call passes it with TimeUnit.MILLISECONDS.
	 */
	private int connectTimeout;
	
	public void openFindPassword() {
		// Password recovery is offered only while no one is logged in.
		if(isClientApiExecute()==false) {	return;	}
		if(isLogined() == true) {	return;	}
		
		JSONObject appJsonObj = null;
		JSONObject netJsonObj = null;
		String appData = "";
		String netData = "";

		try {
			appJsonObj = new JSONObject();
			appJsonObj.put("appno", appInfoVO.getAppno());
			appJsonObj.put("appkey", appInfoVO.getAppkey());
			appJsonObj.put("locale_code", appInfoVO.getLocale_code());
			
			netJsonObj = new JSONObject();
			netJsonObj.put("device_permissions_json", devicePermissionsJSON);

			if(isLogined() == true) {
				netJsonObj.put("guid", loginVO.getGuid());
				netJsonObj.put("loginkey", loginVO.getLoginkey());
			}

			// App data is encrypted without a key. Net data is encrypted with the netkey handed
			// out at init, so init must have completed first.
			appData = AppDataUtils.encryptJson(appJsonObj);
			if(netJsonObj != null && netJsonObj.size() > 0) {
				netData = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
			}

			executeWebSiteActivity(
				AppUtils.getScreenOrientationPortrait(), 
				true, 
				"/pang_member/find_password.jsp", 
				appData, 
				netData,
				true
			);
		} catch(Exception e) {
			// Errors are only printed. The web page is simply not opened.
			e.printStackTrace();
		}
	}
	
	public void openPangRegister() {
		if(isClientApiExecute()==false) {	return;	}
		// Registration is offered only while logged out.
		if(isLogined() == true) {	return;	}
		
		JSONObject appJsonObj = null;
		JSONObject netJsonObj = null;
		String appData = "";
		String netData = "";

		try {
			appJsonObj = new JSONObject();
			appJsonObj.put("appno", appInfoVO.getAppno());
			appJsonObj.put("appkey", appInfoVO.getAppkey());
			// Register and upgrade also pass the netkey inside app data, unlike find-password.
			appJsonObj.put("netkey", initGameVO.getNetkey());
			appJsonObj.put("locale_code", appInfoVO.getLocale_code());

			netJsonObj = new JSONObject();
			netJsonObj.put("android_id", appInfoVO.getAndroid_id());
			netJsonObj.put("config_notify", appInfoVO.getConfig_notify());
			netJsonObj.put("pushid", appInfoVO.getPushid());
			netJsonObj.put("market_type", appInfoVO.getMarket_type());
			netJsonObj.put("game_ver", appInfoVO.getGame_ver());
			netJsonObj.put("device_model", appInfoVO.getDevice_model());
			// The permissions JSON is sent as it is, including when it is still null.
			netJsonObj.put("device_permissions_json", devicePermissionsJSON);

			appData = AppDataUtils.encryptJson(appJsonObj);
			netData = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

			executeWebSiteActivity(
				AppUtils.getScreenOrientationPortrait(), 
				true, 
				"/pang_member/register/index.jsp", 
				appData, 
				netData,
				false
			);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void openUpgradeGuestToPangMember() {
	    if(isClientApiExecute()==false) {	return;	}
    	// Upgrade pages need the current guest session.
    	if(isLogined() == false) {	return;	}

    	JSONObject appJsonObj = null;
        JSONObject netJsonObj = null;
        String appData = "";
        String netData = "";

        try {
			appJsonObj = new JSONObject();
			appJsonObj.put("appno", appInfoVO.getAppno());
			appJsonObj.put("appkey", appInfoVO.getAppkey());
			appJsonObj.put("netkey", initGameVO.getNetkey());
			appJsonObj.put("locale_code", appInfoVO.getLocale_code());

			netJsonObj = new JSONObject();
			netJsonObj.put("guid", loginVO.getGuid());
			netJsonObj.put("loginkey", loginVO.getLoginkey());
			netJsonObj.put("android_id", appInfoVO.getAndroid_id());
			netJsonObj.put("market_type", appInfoVO.getMarket_type());
			netJsonObj.put("game_ver", appInfoVO.getGame_ver());
			netJsonObj.put("device_model", appInfoVO.getDevice_model());
			netJsonObj.put("device_permissions_json", devicePermissionsJSON);

			appData = AppDataUtils.encryptJson(appJsonObj);
			netData = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

			executeWebSiteActivity(
				AppUtils.getScreenOrientationPortrait(), 
				true, 
				"/mypage/pang_guest/index.jsp", 
				appData, 
				netData,
				false
			);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void openGooglePlusSignInActivity() {
        if(isClientApiExecute()==false) {	return;	}
        if(isLogined() == true) {	return;	}
        // Init must have run and supplied a Google config. Only use_app_login == 1 opens the
        // activity; any other value returns without feedback.
        if(initGameVO == null || initGameVO.getGoogleApiMap() == null)	return;
        if(initGameVO.getGoogleApiMap().getInt("use_app_login") == 1)
        {
	        Intent myIntent = new Intent(PgpLink.getCurCtx(), GooglePlusSignInActivity.class);
	        // CLEAR_TOP with SINGLE_TOP reuses an instance already on top instead of stacking a
	        // second sign-in screen.
	        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        // The same activity serves login and upgrade. apiName picks the endpoint it calls
	        // afterwards.
	        myIntent.putExtra("apiName", "google_login.jsp");
	        // All four SNS launchers share request code 501, so the result handler cannot tell
	        // login from upgrade by the code alone.
	        PgpLink.getCurAct().startActivityForResult(myIntent, 501);
        }
    }

	public void openUpgradeGuestToGooglePlusSignInActivity() {
        if(isClientApiExecute()==false) {	return;	}
        if(isLogined() == false) {	return;	}
        if(initGameVO == null || initGameVO.getGoogleApiMap() == null)	return;
        if(initGameVO.getGoogleApiMap().getInt("use_app_login") == 1)
        {
	        Intent myIntent = new Intent(PgpLink.getCurCtx(), GooglePlusSignInActivity.class);
	        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        myIntent.putExtra("apiName", "upgrade_guest_to_google.jsp");
	        // Carries the upgrade endpoint name, so the shared activity knows to upgrade the
	        // current guest rather than log in.
	        PgpLink.getCurAct().startActivityForResult(myIntent, 501);
        }
    }

    public PgmpApiResultVO googleLogin(JSONObject data_json, String google_email) {
        PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
        if(isClientApiExecute()==false) {	return pgmpApiResultVO;	}
        // Login is refused while a session exists. The caller gets the blank result.
        if(isLogined() == true) {	return pgmpApiResultVO;	}
        // A null or empty data_json returns the blank result without contacting the server.
        if(data_json == null)	return pgmpApiResultVO;
        if(data_json.size() > 0) {
            JSONObject appJsonObj = null;
            JSONObject netJsonObj = null;
            String appData = "";
            String netData = "";

            String responseData = null;

            try {
                appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());

                netJsonObj = new JSONObject();
                netJsonObj.put("data_json", data_json);
                netJsonObj.put("google_email", google_email);
                netJsonObj.put("android_id", appInfoVO.getAndroid_id());
                netJsonObj.put("config_notify", appInfoVO.getConfig_notify());
                netJsonObj.put("pushid", appInfoVO.getPushid());
                netJsonObj.put("market_type", appInfoVO.getMarket_type());
                netJsonObj.put("game_ver", appInfoVO.getGame_ver());
                netJsonObj.put("device_model", appInfoVO.getDevice_model());

                appData = AppDataUtils.encrypt(appJsonObj);
                netData = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

                ClientApiAsyncTask clientApi = new ClientApiAsyncTask("google_login.jsp", appData, netData);
                // execute().get blocks the calling thread until the task ends or connectTimeout
                // milliseconds pass (for example 10000 means up to 10 s). A timeout lands in the
                // catch below, so the caller gets back the empty VO created at the top.
                responseData = clientApi.execute().get(getConnectTimeout(), TimeUnit.MILLISECONDS);
                // Can return null. The null check below then skips all state changes, and null is
                // returned to the caller.
                pgmpApiResultVO = apiResponseToJSONObject(responseData);
                if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null)
                {
                    //로그인 완료인 경우
                    if(pgmpApiResultVO.getCode() == 1) {
                        // The result is replaced by what setLoginCompleteVO returns, so callers
                        // see that VO rather than the raw response.
                        pgmpApiResultVO = setLoginCompleteVO(pgmpApiResultVO);
                    }
                    //로그인이 완료된 경우가 아닌경우
                    else {
                        deleteLoginVO();
                        apiErrorResult(pgmpApiResultVO);
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return pgmpApiResultVO;
    }

    /**
     * Returns the server code, which is 1 on a completed login. It returns 0 when googleLogin
     * returns null or anything throws here.
     */
    public int googleLoginApi(String id, String displayName, String email) {
        int api_result = 0;
        try {
            JSONObject data_json = new JSONObject();

            // Empty or null id and displayName are left out. If both are missing, data_json is
            // empty and googleLogin sends no request.
            if(id != null && id.isEmpty() == false) {
                data_json.put("id", id);
            }
            if(displayName != null && displayName.isEmpty() == false) {
                data_json.put("displayName", displayName);
            }
            PgmpApiResultVO pgmpApiResultVO = googleLogin(data_json, email);

            if(pgmpApiResultVO != null)
            {
                api_result = pgmpApiResultVO.getCode();
            }
        } catch(Exception e) {
        }
        return api_result;
    }

    public PgmpApiResultVO upgradeGuestToGoogle(JSONObject upgrade_data_json, String google_email) {
        PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
        if(isClientApiExecute()==false) {	return pgmpApiResultVO;	}
        // Upgrading needs an existing (guest) session, because its guid and loginkey identify the
        // account being upgraded.
        if(isLogined() == false) {	return pgmpApiResultVO;	}
        // A null or empty upgrade_data_json returns the blank result without contacting the
        // server.
        if(upgrade_data_json == null)	return pgmpApiResultVO;
        if(upgrade_data_json.size() > 0) {
            JSONObject appJsonObj = null;
            JSONObject netJsonObj = null;
            String appData = "";
            String netData = "";

            String responseData = null;

            try {
                appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());

                netJsonObj = new JSONObject();
                netJsonObj.put("guid", loginVO.getGuid());
                netJsonObj.put("loginkey", loginVO.getLoginkey());
                netJsonObj.put("android_id", appInfoVO.getAndroid_id());
                netJsonObj.put("market_type", appInfoVO.getMarket_type());
                netJsonObj.put("game_ver", appInfoVO.getGame_ver());
                netJsonObj.put("device_model", appInfoVO.getDevice_model());
                netJsonObj.put("upgrade_data_json", upgrade_data_json);
                netJsonObj.put("google_email", google_email);

                AppDataUtils.encryptJson(appJsonObj);
                NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

                appData = AppDataUtils.encryptJson(appJsonObj);
                netData = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

                ClientApiAsyncTask clientApi = new ClientApiAsyncTask("upgrade_guest_to_google.jsp", appData, netData);
                responseData = clientApi.execute().get(connectTimeout, TimeUnit.MILLISECONDS);
                pgmpApiResultVO = apiResponseToJSONObject(responseData);
                if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null)
                {
                    //업그레이드 완료가 아닌경우
                    if(pgmpApiResultVO.getCode() != 1) {
                        apiErrorResult(pgmpApiResultVO);
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return pgmpApiResultVO;
    }

    public void openNaverLoginActivity() {
        if(isClientApiExecute()==false) {	return;	}
        if(isLogined() == true) {	return;	}
        // Same rules as the Google launcher, using the Naver config map.
        if(initGameVO == null || initGameVO.getNaverApiMap() == null)	return;
        if(initGameVO.getNaverApiMap().getInt("use_app_login") == 1)
        {
            Intent myIntent = new Intent(PgpLink.getCurCtx(), NaverLoginActivity.class);
	        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        myIntent.putExtra("apiName", "naver_login.jsp");
	        PgpLink.getCurAct().startActivityForResult(myIntent, 501);
        }
    }

    public void openUpgradeGuestToNaverLoginActivity() {
        if(isClientApiExecute()==false) {	return;	}
        if(isLogined() == false) {	return;	}
        if(initGameVO == null || initGameVO.getNaverApiMap() == null)	return;
        if(initGameVO.getNaverApiMap().getInt("use_app_login") == 1)
        {
            Intent myIntent = new Intent(PgpLink.getCurCtx(), NaverLoginActivity.class);
	        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        // Upgrade endpoint for the shared Naver activity. It is launched only while a session
	        // exists.
	        myIntent.putExtra("apiName", "upgrade_guest_to_naver.jsp");
	        PgpLink.getCurAct().startActivityForResult(myIntent, 501);
        }
    }

    public PgmpApiResultVO naverLoginApi(JSONObject data_json) {
        PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
        if(isClientApiExecute()==false) {	return pgmpApiResultVO;	}
        // Naver login runs only while logged out. Null or empty data_json returns the blank result
        // without a request.
        if(isLogined() == true) {	return pgmpApiResultVO;	}
        if(data_json == null)	return pgmpApiResultVO;
        if(data_json.size() > 0) {
            JSONObject appJsonObj = null;
            JSONObject netJsonObj = null;
            String appData = "";
            String netData = "";

            String responseData = null;

            try {
                appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());

                netJsonObj = new JSONObject();
                netJsonObj.put("data_json", data_json);
                netJsonObj.put("android_id", appInfoVO.getAndroid_id());
                netJsonObj.put("config_notify", appInfoVO.getConfig_notify());
                netJsonObj.put("pushid", appInfoVO.getPushid());
                netJsonObj.put("market_type", appInfoVO.getMarket_type());
                netJsonObj.put("game_ver", appInfoVO.getGame_ver());
                netJsonObj.put("device_model", appInfoVO.getDevice_model());

                appData = AppDataUtils.encrypt(appJsonObj);
                netData = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

                ClientApiAsyncTask clientApi = new ClientApiAsyncTask("naver_login.jsp", appData, netData);
                responseData = clientApi.execute().get(getConnectTimeout(), TimeUnit.MILLISECONDS);
                pgmpApiResultVO = apiResponseToJSONObject(responseData);
                if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null)
                {
                    //로그인 완료인 경우
                    if(pgmpApiResultVO.getCode() == 1) {
                        pgmpApiResultVO = setLoginCompleteVO(pgmpApiResultVO);
                    }
                    //로그인이 완료된 경우가 아닌경우
                    else {
                        deleteLoginVO();
                        apiErrorResult(pgmpApiResultVO);
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return pgmpApiResultVO;
    }

    public PgmpApiResultVO upgradeGuestToNaver(JSONObject upgrade_data_json) {
        PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
        if(isClientApiExecute()==false) {	return pgmpApiResultVO;	}
        // Requires a logged-in session, whose guid and loginkey are sent with the upgrade data.
        if(isLogined() == false) {	return pgmpApiResultVO;	}
        if(upgrade_data_json == null)	return pgmpApiResultVO;
        if(upgrade_data_json.size() > 0) {
            JSONObject appJsonObj = null;
            JSONObject netJsonObj = null;
            String appData = "";
            String netData = "";

            String responseData = null;

            try {
                appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());

                netJsonObj = new JSONObject();
                netJsonObj.put("guid", loginVO.getGuid());
                netJsonObj.put("loginkey", loginVO.getLoginkey());
                netJsonObj.put("android_id", appInfoVO.getAndroid_id());
                netJsonObj.put("market_type", appInfoVO.getMarket_type());
                netJsonObj.put("game_ver", appInfoVO.getGame_ver());
                netJsonObj.put("device_model", appInfoVO.getDevice_model());
                netJsonObj.put("upgrade_data_json", upgrade_data_json);
                
                appData = AppDataUtils.encryptJson(appJsonObj);
                netData = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

                ClientApiAsyncTask clientApi = new ClientApiAsyncTask("upgrade_guest_to_naver.jsp", appData, netData);
                responseData = clientApi.execute().get(connectTimeout, TimeUnit.MILLISECONDS);
                pgmpApiResultVO = apiResponseToJSONObject(responseData);
                if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null)
                {
                    //업그레이드 완료가 아닌경우
                    if(pgmpApiResultVO.getCode() != 1) {
                        apiErrorResult(pgmpApiResultVO);
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return pgmpApiResultVO;
    }
}
