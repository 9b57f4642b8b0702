package com.gardetor.android.ui.sdk.pgmp2sdk;

import android.util.Log;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pay.PayPlugin;
import com.gardetor.android.ui.sdk.pgmp2sdk.AsyncTask.ClientApiAsyncTask;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.LoginVO;
import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.Utils;
import java.util.concurrent.TimeUnit;
import org.json.simple.JSONObject;

public class Pgmp2Sdk
{
	private boolean debugMode = false;
	private PgpLink.Pgmp2EventListener eventListener;
	private int connectTimeout;
	private AppInfoVO appInfoVO;
	private InitGameVO initGameVO;
	private LoginVO loginVO;

	public PgmpApiResultVO facebookLogin(JSONObject data_json)
	{
		PgmpApiResultVO apiResultVO = new PgmpApiResultVO();

		// Runs only when no user is logged in and the payload has at least one entry; otherwise
		// the fresh, unfilled result object is returned and no request is sent.
		if( isClientApiExecute() && isLogined() == false && data_json != null && data_json.size() > 0 )
		{
			try
			{
				JSONObject appJsonObj  = new JSONObject();
				appJsonObj.put("appno", appInfoVO.getAppno());
				appJsonObj.put("appkey", appInfoVO.getAppkey());
				appJsonObj.put("netkey", initGameVO.getNetkey());

				JSONObject netJsonObj  = new JSONObject();
				netJsonObj.put("data_json", data_json);
				netJsonObj.put("android_id", appInfoVO.getAndroid_id());
				netJsonObj.put("config_notify", appInfoVO.getConfig_notify());
				netJsonObj.put("pushid", appInfoVO.getPushid());
				netJsonObj.put("market_type", appInfoVO.getMarket_type());
				netJsonObj.put("game_ver", appInfoVO.getGame_ver());
				netJsonObj.put("device_model", appInfoVO.getDevice_model());

				String appdata = AppDataUtils.encrypt(appJsonObj);
				String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

				ClientApiAsyncTask clientApiAsyncTask
						= new ClientApiAsyncTask("facebook_login.jsp", appdata, netdata);

				// Blocks the calling thread until the task completes, with no time limit.
				String responseData = clientApiAsyncTask.execute().get();

				apiResultVO = apiResponseToJSONObject(responseData);
				// A missing response or response map returns the result as is and leaves any
				// stored login untouched.
				if( apiResultVO != null && apiResultVO.getResponseMap() != null)
				{
					if( apiResultVO.getCode() == 1)
					{
						apiResultVO = setLoginCompleteVO(apiResultVO);
					}
					else
					{
						// Any code other than 1 clears the stored login before the error is
						// reported.
						deleteLoginVO();
						apiErrorResult(apiResultVO);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return apiResultVO;
	}

	public int facebookLoginApi(String id, String name, String email)
	{
		// Stays 0 if the call throws or returns null.
		int api_result = 0;

		try
		{
			JSONObject data_json = new JSONObject();

			// Null or empty values are left out. If all three are empty, facebookLogin receives an
			// empty object and sends nothing.
			if( id != null && !id.isEmpty() )
			{
				data_json.put("id", id);
			}
			if( name != null && !name.isEmpty() )
			{
				data_json.put("name", name);
			}
			if( email != null && !email.isEmpty() )
			{
				data_json.put("email", email);
			}

			PgmpApiResultVO apiResultVO = facebookLogin(data_json);
			if( apiResultVO != null )
			{
				api_result = apiResultVO.getCode();
			}
		}
		catch (Exception e)
		{
		}
		return api_result;
	}

	public PgmpApiResultVO upgradeGuestToFaceBook(JSONObject upgrade_data_json)
	{
		PgmpApiResultVO apiResultVO = new PgmpApiResultVO();

		// Upgrading requires an existing login, since the request carries the current guid and
		// login key.
		if( isClientApiExecute() && isLogined() == true && upgrade_data_json != null && upgrade_data_json.size() > 0 )
		{
			try
			{
				JSONObject appJsonObj  = new JSONObject();
				appJsonObj.put("appno", appInfoVO.getAppno());
				appJsonObj.put("appkey", appInfoVO.getAppkey());
				appJsonObj.put("netkey", initGameVO.getNetkey());

				JSONObject netJsonObj  = new JSONObject();
				netJsonObj.put("guid", loginVO.getGuid());
				netJsonObj.put("loginkey", loginVO.getLoginkey());
				netJsonObj.put("android_id", appInfoVO.getAndroid_id());
				netJsonObj.put("market_type", appInfoVO.getMarket_type());
				netJsonObj.put("game_ver", appInfoVO.getGame_ver());
				netJsonObj.put("device_model", appInfoVO.getDevice_model());
				netJsonObj.put("upgrade_data_json", upgrade_data_json);

				String appdata = AppDataUtils.encryptJson(appJsonObj);
				String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

				ClientApiAsyncTask clientApiAsyncTask
						= new ClientApiAsyncTask("upgrade_guest_to_facebook.jsp", appdata, netdata);

				// The wait is bounded by connectTimeout in milliseconds. A timeout throws, is
				// caught below, and returns the unfilled result.
				String responseData = clientApiAsyncTask.execute().get(connectTimeout, TimeUnit.MILLISECONDS);

				apiResultVO = apiResponseToJSONObject(responseData);
				if( apiResultVO != null && apiResultVO.getResponseMap() != null)
				{
					// The upgrade result never changes loginVO, whether it succeeds or fails.
					if( apiResultVO.getCode() != 1)
					{
						apiErrorResult(apiResultVO);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return apiResultVO;
	}

	public PgmpApiResultVO kakaoLogin( String id, String nickname, String email )
	{
		PgmpApiResultVO apiResultVO = new PgmpApiResultVO();

		// These three stay null, so their fields are always sent as empty strings.
		String kaccount_email_verified = null;
		String profile_image = null;
		String thumbnail_image = null;

		// Runs only when no user is logged in and the id is non-empty; nickname and email may be
		// missing.
		if( isClientApiExecute() && isLogined() == false && id != null && !id.isEmpty() )
		{
			try
			{
				JSONObject data_json = new JSONObject();

				data_json.put("id", id);
				// Unlike the Facebook payload, missing values are sent as empty strings rather
				// than left out. The nickname fills both nickname and name.
				data_json.put("nickname", nickname != null && !nickname.isEmpty() ? nickname : "");
				data_json.put("name", nickname != null && !nickname.isEmpty() ? nickname : "");
				data_json.put("email", email != null && !email.isEmpty() ? email : "");
				data_json.put("kaccount_email_verified", kaccount_email_verified != null && !kaccount_email_verified.isEmpty() ? kaccount_email_verified : "");
				data_json.put("profile_image", profile_image != null && !profile_image.isEmpty() ? profile_image : "");
				data_json.put("thumbnail_image", thumbnail_image != null && !thumbnail_image.isEmpty() ? thumbnail_image : "");


				JSONObject appJsonObj  = new JSONObject();
				appJsonObj.put("appno", appInfoVO.getAppno());
				appJsonObj.put("appkey", appInfoVO.getAppkey());
				appJsonObj.put("netkey", initGameVO.getNetkey());

				JSONObject netJsonObj  = new JSONObject();
				netJsonObj.put("data_json", data_json);
				netJsonObj.put("android_id", appInfoVO.getAndroid_id());
				netJsonObj.put("config_notify", appInfoVO.getConfig_notify());
				netJsonObj.put("pushid", appInfoVO.getPushid());
				netJsonObj.put("market_type", appInfoVO.getMarket_type());
				netJsonObj.put("game_ver", appInfoVO.getGame_ver());
				netJsonObj.put("device_model", appInfoVO.getDevice_model());

				String appdata = AppDataUtils.encryptJson(appJsonObj);
				String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

				ClientApiAsyncTask clientApiAsyncTask
						= new ClientApiAsyncTask("kakao_login.jsp", appdata, netdata);

				String responseData = clientApiAsyncTask.execute().get(connectTimeout, TimeUnit.MILLISECONDS);

				apiResultVO = apiResponseToJSONObject(responseData);
				if( apiResultVO != null && apiResultVO.getResponseMap() != null)
				{
					if( apiResultVO.getCode() == 1)
					{
						apiResultVO = setLoginCompleteVO(apiResultVO);
					}
					else
					{
						deleteLoginVO();
						apiErrorResult(apiResultVO);
					}
				}
			}
			catch (Exception e)
			{
				// Errors here go to the log under the PGMP2SDK tag instead of standard error.
				Log.d("PGMP2SDK", Utils.printStackTraceToString(e));
			}
		}

		return apiResultVO;
	}

	public int kakaoLoginApi(String id, String nickname, String email)
	{
		int api_result = 0;

		try
		{
			// Returns the response code, or 0 when the call throws or yields no result.
			PgmpApiResultVO apiResultVO = kakaoLogin(id, nickname, email);
			if( apiResultVO != null )
			{
				api_result = apiResultVO.getCode();
			}
		}
		catch (Exception e)
		{
		}
		return api_result;
	}

	public PgmpApiResultVO upgradeGuestToKakao(JSONObject upgrade_data_json)
	{
		PgmpApiResultVO apiResultVO = new PgmpApiResultVO();

		if( isClientApiExecute() && isLogined() == true && upgrade_data_json != null && upgrade_data_json.size() > 0 )
		{
			try
			{
				JSONObject appJsonObj  = new JSONObject();
				appJsonObj.put("appno", appInfoVO.getAppno());
				appJsonObj.put("appkey", appInfoVO.getAppkey());
				appJsonObj.put("netkey", initGameVO.getNetkey());

				JSONObject netJsonObj  = new JSONObject();
				netJsonObj.put("guid", loginVO.getGuid());
				netJsonObj.put("loginkey", loginVO.getLoginkey());
				netJsonObj.put("android_id", appInfoVO.getAndroid_id());
				netJsonObj.put("market_type", appInfoVO.getMarket_type());
				netJsonObj.put("game_ver", appInfoVO.getGame_ver());
				netJsonObj.put("device_model", appInfoVO.getDevice_model());
				netJsonObj.put("upgrade_data_json", upgrade_data_json);

				String appdata = AppDataUtils.encryptJson(appJsonObj);
				String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

				ClientApiAsyncTask clientApiAsyncTask
						= new ClientApiAsyncTask("upgrade_guest_to_kakao.jsp", appdata, netdata);

				String responseData = clientApiAsyncTask.execute().get(connectTimeout, TimeUnit.MILLISECONDS);

				apiResultVO = apiResponseToJSONObject(responseData);
				if( apiResultVO != null && apiResultVO.getResponseMap() != null)
				{
					if( apiResultVO.getCode() != 1)
					{
						apiErrorResult(apiResultVO);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return apiResultVO;
	}

	/**
	 * Copies the login response into loginVO, reusing the existing instance so every field is
	 * overwritten. Then it sets the status name and open type on the result by account status.
	 */
	public PgmpApiResultVO setLoginCompleteVO(PgmpApiResultVO apiResultVO)
	{
		try
		{
			if( apiResultVO != null )
			{
				if( apiResultVO.getResponseMap() != null )
				{
					if( loginVO == null)
					{
						loginVO = new LoginVO();
					}

					loginVO.setGuid(apiResultVO.getResponseMap().getLong("guid"));
					loginVO.setLoginkey(apiResultVO.getResponseMap().getString("loginkey"));
					loginVO.setId(apiResultVO.getResponseMap().getString("id"));
					loginVO.setIdsort(apiResultVO.getResponseMap().getInt("idsort"));
					loginVO.setIs_guest(apiResultVO.getResponseMap().getInt("is_guest"));
					loginVO.setEmail(apiResultVO.getResponseMap().getString("email"));
					loginVO.setAttendance(apiResultVO.getResponseMap().getInt("attendance"));
					loginVO.setStatus(apiResultVO.getResponseMap().getInt("status"));
					loginVO.setToken(apiResultVO.getResponseMap().getString("token"));
					loginVO.setPopupListMap(SimpleJSONUtils.castJSONArrayToListMap(apiResultVO.getResponseMap().getString("popup_json")));
					loginVO.setStatusInfoMap(SimpleJSONUtils.parsingJSONTextToDataMap(apiResultVO.getResponseMap(), "status_info_json"));
					loginVO.setLevel_product_json(SimpleJSONUtils.parsingJSONArray(apiResultVO.getResponseMap().getString("level_product_json")));
					loginVO.setUpgrade_idsort(apiResultVO.getResponseMap().getInt("upgrade_idsort"));
					loginVO.setUpgrade_email(apiResultVO.getResponseMap().getString("upgrade_email"));
					loginVO.setUpgrade_id(apiResultVO.getResponseMap().getString("upgrade_id"));

					/**
					 *   1. CHECK Login Key
					 */
					if( loginVO.getGuid() > 0 && loginVO.getLoginkey() != null && !loginVO.getLoginkey().isEmpty() )
					{

					}
					else
					{
						// A non-positive guid or an empty login key ends here with no status
						// handling and no open type. loginVO still holds the fields just copied
						// in.
						return apiResultVO;
					}

					/**
					 *   2. SET User Status
					 */
					if( loginVO.getStatus() == 0 )
					{
						/**
						 *   STATUS 0 - READY
						 */
						loginVO.setStatus_name(PgpLink.getLanguageString().getLogin_status_ready_text());
						// Status 0 clears any stored game user.
						clearGameUser();
					}
					else if( loginVO.getStatus() == 1 ) //Login Normal user
					{
						/**
						 *   STATUS 1 - NORMAL
						 */
						loginVO.setStatus_name(PgpLink.getLanguageString().getLogin_status_normal_text());
						// Only a normal user is stored, and the payment plugin is initialised
						// right after.
						setStorageGameUser(loginVO);
						// 결제 모듈
						PayPlugin.getInstance().init(PgpLink.getCurAct());

						int callBackLoginListener = 0;
						int autoOpenNoticeActivity = 0;
						int autoOpenPopupActivity = 0;
						boolean isOpenPoupList = loginVO.getPopupListMap() != null && loginVO.getPopupListMap().size() > 0 ? true : false;


						// Each option stays 0 when initGameVO or its option map is missing.
						if(initGameVO != null && initGameVO.getGameOptionMap() != null){ callBackLoginListener = initGameVO.getGameOptionMap().getInt("android_callback_login_listener"); }
						if(initGameVO != null && initGameVO.getGameOptionMap() != null){ autoOpenNoticeActivity = initGameVO.getGameOptionMap().getInt("android_auto_open_notice"); }
						if(initGameVO != null && initGameVO.getGameOptionMap() != null){ autoOpenPopupActivity = initGameVO.getGameOptionMap().getInt("android_auto_open_popuplist"); }

						// With the login callback enabled, the listener is told first and an open
						// type is set only if an auto-open option applies. Without the callback,
						// an open type is always set: 4130 for the popup list, otherwise 4100.
						if( callBackLoginListener == 1 )
						{
							if( eventListener != null )
							{
								eventListener.OnLoginListener(String.valueOf(loginVO.getGuid()), String.valueOf(loginVO.getIdsort()), String.valueOf(loginVO.getIs_guest()), loginVO.getEmail() );
								if(debugMode){ Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnLoginListener(Pgmp2Sdk)");}

							}

							boolean isAfterOpen = false;

							// The popup list takes precedence over the notice when both are
							// enabled; the popup list needs a non-empty list as well as its
							// option.
							if (isOpenPoupList  && autoOpenPopupActivity == 1)
							{
								isAfterOpen = true;
								apiResultVO.setOpenType(4130);
							}
							else if ( autoOpenNoticeActivity == 1 )
							{
								isAfterOpen = true;
								apiResultVO.setOpenType(4100);
							}


							// The widget is shown only when neither the popup list nor the notice
							// is set to open after login.
							if( !isAfterOpen && initGameVO.getGameOptionMap().getInt("android_show_naver_cafe_widget") == 1 )
							{
								getInstance().showNaverCafePlugWidget();
							}
						}
						else
						{
							if ( isOpenPoupList  && autoOpenPopupActivity == 1)
							{
								apiResultVO.setOpenType(4130);
							}
							else
							{
								apiResultVO.setOpenType(4100);
							}
						}
					}
					else if( loginVO.getStatus() == 2 )
					{
						/**
						 *   STATUS 2 - RESIGN
						 */
						loginVO.setStatus_name(PgpLink.getLanguageString().getLogin_status_resign_text());
						// The resign fields keep this account's guid and login key.
						loginVO.setResign_guid(loginVO.getGuid());
						loginVO.setResign_loginkey(loginVO.getLoginkey());
						apiResultVO.setOpenType(460);
					}
					else if( loginVO.getStatus() == 51 )
					{
						/**
						 *   STATUS 51 - BLOCK
						 */
						loginVO.setStatus_name(PgpLink.getLanguageString().getLogin_status_block_text());
						// Statuses 51, 52 and 53 all use open type 420 and differ only in the
						// status text. Any other status leaves the open type and status name
						// unset.
						apiResultVO.setOpenType(420);
					}
					else if( loginVO.getStatus() == 52 )
					{
						/**
						 *   기간 제한
						 */
						loginVO.setStatus_name(PgpLink.getLanguageString().getLogin_status_period_block_text());
						apiResultVO.setOpenType(420);
					}
					else if( loginVO.getStatus() == 53 )
					{
						/**
						 *   STATUS 53 - ABUSING BLOCK
						 */
						loginVO.setStatus_name(PgpLink.getLanguageString().getLogin_status_abusing_block_text());
						apiResultVO.setOpenType(420);
					}

				}
			}
		}
		catch (Exception e)
		{
			// Failures are logged and swallowed; the caller gets the result object as far as it
			// was updated.
			e.printStackTrace();
		}
		return apiResultVO;
	}

}
