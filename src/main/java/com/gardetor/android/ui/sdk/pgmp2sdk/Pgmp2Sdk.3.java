package com.gardetor.android.ui.sdk.pgmp2sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.igaworks.IgawCommon;
import com.igaworks.liveops.IgawLiveOps;
import com.gardetor.android.ui.sdk.MAppPermission.AppPermissionCheckActivity;
import com.gardetor.android.ui.sdk.MAppPermission.AppPermissionUtils;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.AsyncTask.ClientApiAsyncTask;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.LoginVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.SaveLoginVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.snsApi.GooglePlusSignInActivity;

import lorrevex.util.DataMap;
import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.cryptology.Base64Utils;
import lorrevex.util.cryptology.RSAUtils;
import java.io.InputStream;
import java.security.PublicKey;
import java.util.concurrent.TimeUnit;
import org.json.simple.JSONObject;

import sdk.android.util.AppUtils;

/*************************************************************************************************
 * <pre>
 * PG MP2 SDK메인클래스
 * </pre>
 *************************************************************************************************/
public class Pgmp2Sdk {
	//--------------------------------------------------------------------------------------------
	// Define
	//--------------------------------------------------------------------------------------------
	private boolean DEV = false;
	private boolean debugMode = false;

	private AppInfoVO appInfoVO;
	private InitGameVO initGameVO;
	private LoginVO loginVO;
	private SaveLoginVO saveLoginVO;
	private PublicKey payserver_publickey;
	private boolean isGameOrientationLandScape;
	private int displayWidth;
	private int displayHeight;

	private String[] clientMPermmsionAgreeRequirePermissions;
	private String clientMPermmsionAgreeDrawableMpermissionImageName;
	
	private int targetSdkVersion;
	private String meta_data_google_games_app_id;
	private String meta_data_facebook_app_id;
	private JSONObject devicePermissionsJSON;
	private int connectTimeout;

	//--------------------------------------------------------------------------------------------
	// SDK Game Init 단계(Game)
	//--------------------------------------------------------------------------------------------
	public int initGame(String appId, String game_ver) {
		int api_result = 0;
		try {
			String igawUserID = null;
			if(PgpLink.getCurAct() != null ){
				targetSdkVersion = AppUtils.getTargetSdkVersion(PgpLink.getCurAct());
				meta_data_google_games_app_id = AppUtils.getMetaDataString(PgpLink.getCurAct(),"com.google.android.gms.games.APP_ID");
				meta_data_facebook_app_id = AppUtils.getMetaDataString(PgpLink.getCurAct(),"com.facebook.sdk.ApplicationId");
				devicePermissionsJSON = getDevicePermissions();
				
				// Display size is read only while still 0, so a value set before initGame is kept
				// and later calls do not re-query it.
				if (displayWidth == 0) {
					displayWidth = AppUtils.getDisplayWidth(PgpLink.getCurCtx());
				}
				if (displayHeight == 0) {
					displayHeight = AppUtils.getDisplayHeight(PgpLink.getCurCtx());
				}
				
				// appId is Base64 of a JSON object with "dev", "no", "key" and "mk". appInfoVO is
				// filled only when "no" is above 0 and "key" is non-empty.
				DataMap appIdMap = SimpleJSONUtils.parsingJSONTextToDataMap(Base64Utils.decodeText(appId));
				if(appIdMap != null && appIdMap.size() > 0) {
					DEV = (appIdMap.getInt("dev") == 1) ? true : false;
					int appno = appIdMap.getInt("no");
					String appkey = appIdMap.getString("key");
					int market_type = appIdMap.getInt("mk");
					if(appno > 0 && appkey != null && !appkey.isEmpty()) {
						if(appInfoVO == null) appInfoVO = new AppInfoVO();
						appInfoVO.setAppno(appno);
						appInfoVO.setAppkey(appkey);
						appInfoVO.setMarket_type(market_type);
						appInfoVO.setGame_ver(game_ver);
						appInfoVO.setDevice_model(Build.MODEL);
						appInfoVO.setAndroid_id(Settings.Secure.getString(PgpLink.getCurAct().getContentResolver(), Settings.Secure.ANDROID_ID));
						appInfoVO.setCurPackageName(PgpLink.getCurCtx().getPackageName());
						appInfoVO.setLocale_code(AppUtils.getLocaleLanguageCode());
						
						// Once initGameVO exists, repeat calls report success without calling the
						// server again. Use reloadInitGameVO to force a fresh fetch.
						if (initGameVO == null) {
							api_result = executeInitGameApi(appInfoVO);
						} else {
							api_result = 1;
						}

						try {
							/** PG서버 결제 공개키 - 한번만 호출 */
							if(payserver_publickey == null) {
								int resid = PgpLink.getResourceIdToRaw("pgmpsdk_pay_public_key");
								InputStream is = PgpLink.getCurAct().getResources().openRawResource(resid);
								if(is != null) {
									payserver_publickey = RSAUtils.getPublicKeyToFlie(is);
									is.close();
								}
								if(debugMode) Log.d("PGMP2SDK", "PGMP2SDK, resid(" + resid + ")");
							}
						} catch(Exception ex) {
							ex.printStackTrace();
						} finally {
						}
						if(debugMode) Log.d("PGMP2SDK", "PGMP2SDK, publickey(" + payserver_publickey + ")");
					}

					/** 광고 트래킹(IGAWORKS) */
					if (appInfoVO != null && appInfoVO.getAndroid_id() != null && !appInfoVO.getAndroid_id().isEmpty()) {
						// For example, appno 12, market type 1 and android id "ab9f" give
						// "12-1-ab9f". No user id is set when the android id is missing.
						igawUserID = appInfoVO.getAppno() + "-" + appInfoVO.getMarket_type() + "-" + appInfoVO.getAndroid_id();
					}
					if (igawUserID != null && !igawUserID.isEmpty()) {
						IgawCommon.setUserId(PgpLink.getCurAct(), igawUserID);
					}
					// Runs whenever appId decoded to a non-empty map, even if appno or key were
					// invalid and appInfoVO was never filled.
					IgawLiveOps.initialize(PgpLink.getCurAct());
					// The user id appears in this log only in debug mode.
					Log.i("PGMP2SDK", "PGMP2SDK, IgawLiveOps initialize()." + "(" + ((debugMode && igawUserID != null && !igawUserID.isEmpty()) ? igawUserID : "") + ")");

					if (api_result != 1) {
						Log.d("PGMP2SDK", "PGMP2SDK, SDK Init Game Fail(" + api_result + ")");
					}
				}
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
		}
		return api_result;
	}

	/**
	 * Always calls the init API, even when initGameVO is already set. appInfoVO must have been
	 * filled by initGame first.
	 */
	public int reloadInitGameVO() {
		return executeInitGameApi(appInfoVO);
	}

	/** 게임 화면 방향 값 반환 (가로/세로) */
	public int getGameOrientationResId() {
		return (isGameOrientationLandScape) ? AppUtils.getScreenOrientationLandScape() : AppUtils.getScreenOrientationPortrait();
	}

	/** 구글 인앱 컨슘 처리 회원인지 여부 */
	public boolean isCallConsumePurchaseGuid() {
		boolean sw = false;
		try {
			// Any exception here, such as a missing list value, is caught and gives false.
			if(loginVO != null && loginVO.getGuid() > 0
					&& initGameVO != null && initGameVO.getGameOptionMap() != null
							&& initGameVO.getGameOptionMap().getInt("use_call_consume_purchase_guid") == 1
									&& !initGameVO.getGameOptionMap().getString("call_consume_purchase_guid_list").isEmpty()) {
				// Each entry is compared as an exact string with the guid, with no trimming. For
				// "100, 200", guid 200 does not match " 200".
				String[] callConsumePurchaseGuidArr = initGameVO.getGameOptionMap().getString("call_consume_purchase_guid_list").split(",");
				if(callConsumePurchaseGuidArr != null && callConsumePurchaseGuidArr.length > 0) {
					for(String callConsumePurchaseGuid : callConsumePurchaseGuidArr) {
						if(callConsumePurchaseGuid.equals(String.valueOf(loginVO.getGuid()))) {
							sw = true;
							break;
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sw;
	}

	/** 구글 개발자 구매 아이템 시뮬레이션 소모 미처리 대상 여부 (아이템 소모 처리 안함) */
	public boolean isTestPurchaseGuid() {
		boolean sw = false;
		try {
			if(loginVO != null && loginVO.getGuid() > 0
					&& initGameVO != null && initGameVO.getGoogleApiMap() != null 
							&& initGameVO.getGoogleApiMap().getInt("use_test_not_consume_purchase_guid") == 1
									&& !initGameVO.getGoogleApiMap().getString("test_not_consume_purchase_guid_list").isEmpty()) {
				// This follows the same exact-match rule as the consume list, but reads from the
				// Google API map.
				String[] testNotConsumePurchaseGuidArr = initGameVO.getGoogleApiMap().getString("test_not_consume_purchase_guid_list").split(",");
				if(testNotConsumePurchaseGuidArr != null && testNotConsumePurchaseGuidArr.length > 0) {
					for(String testNotConsumePurchaseGuid : testNotConsumePurchaseGuidArr) {
						if(testNotConsumePurchaseGuid.equals(String.valueOf(loginVO.getGuid()))) {
							sw = true;
							break;
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sw;
	}

	/**
	 * Returns null without a current activity, and an empty object when none of the listed
	 * permissions apply.
	 */
	private JSONObject getDevicePermissions() {
		JSONObject jsonObj = null;
		try {
			if(PgpLink.getCurAct() != null ){
				jsonObj = new JSONObject();
				// Applies from API 19 (KITKAT) up. READ and WRITE external storage both set the
				// single "external_storage" key.
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
					if(AppUtils.isAndroidManifestInUserPermission(PgpLink.getCurAct(), android.Manifest.permission.INTERNET)) jsonObj.put("internet",  1);
					if(AppUtils.isAndroidManifestInUserPermission(PgpLink.getCurAct(), android.Manifest.permission.READ_EXTERNAL_STORAGE)) jsonObj.put("external_storage",  1);
					if(AppUtils.isAndroidManifestInUserPermission(PgpLink.getCurAct(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) jsonObj.put("external_storage",  1);
					if(AppUtils.isAndroidManifestInUserPermission(PgpLink.getCurAct(), android.Manifest.permission.GET_ACCOUNTS)) jsonObj.put("get_accounts",  1);
					if(AppUtils.isAndroidManifestInUserPermission(PgpLink.getCurAct(), android.Manifest.permission.RECORD_AUDIO)) jsonObj.put("record_audio",  1);
				}
				// The camera flag is only reported from API 21 up.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if(AppUtils.isAndroidManifestInUserPermission(PgpLink.getCurAct(), android.Manifest.permission.CAMERA)) jsonObj.put("camera",  1);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
		}
		return jsonObj;
	}
	
	/**
	 * Returns true when any argument is null, the list is empty, or nothing is denied. Returns
	 * false only after the permission screen is started, and the caller must wait for the result
	 * under onRequestPermissionCode.
	 */
	public boolean isMAppPermissionPass(Activity activity, Context context, int onRequestPermissionCode, String[] requirePermissions, String drawableMpermissionImageName) {
		boolean sw = true;
		if(activity != null && context != null && requirePermissions != null) {
			try {
				if(requirePermissions.length > 0) {
					String[] doNotAllowPermissions = getDoNotAllowPermissions(activity, context, requirePermissions);
					if(doNotAllowPermissions != null && doNotAllowPermissions.length > 0) {
						sw = false;
						Intent myIntent = new Intent(PgpLink.getCurCtx(), AppPermissionCheckActivity.class);
						// CLEAR_TOP with SINGLE_TOP reuses a permission screen already on the
						// stack instead of stacking a second one.
						myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						myIntent.putExtra("onRequestPermissionCode", onRequestPermissionCode);
						myIntent.putExtra("requirePermissions", requirePermissions);
						myIntent.putExtra("doNotAllowPermissions", doNotAllowPermissions);
						myIntent.putExtra("drawableMpermissionImageName", drawableMpermissionImageName);
						PgpLink.getCurAct().startActivity(myIntent);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return sw;
	}
	
	public String[] getDoNotAllowPermissions(Activity activity, Context context, String[] requirePermissions) {
		String[] doNotAllowPermissions = null;
		// Returns null for null arguments or an empty list, and callers treat null as nothing
		// denied.
		if(activity != null && context != null && requirePermissions != null) {
			try {
				if(requirePermissions.length > 0) {
					doNotAllowPermissions = AppPermissionUtils.getInstance().checkDoNotAllowPermissions(activity, context, requirePermissions);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return doNotAllowPermissions;
	}
	
	//--------------------------------------------------------------------------------------------
	// SDK Use MPermmsion Agree 단계(Game)
	//--------------------------------------------------------------------------------------------
	public void useMPermmsionAgree(String[] requirePermissions, String drawableMpermissionImageName) {
		int onRequestPermissionCode = 7001;
		try {
			// These are kept so gameStart can check the same list again with the same image.
			clientMPermmsionAgreeRequirePermissions = requirePermissions;
			clientMPermmsionAgreeDrawableMpermissionImageName = drawableMpermissionImageName;
			isMAppPermissionPass(PgpLink.getCurAct(), PgpLink.getCurCtx(), onRequestPermissionCode, clientMPermmsionAgreeRequirePermissions, clientMPermmsionAgreeDrawableMpermissionImageName);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
		}
	}
	
	//--------------------------------------------------------------------------------------------
	// SDK game start 단계(Game)
	// Auto Login Check (디바이스에 저장된 정보를 기준으로....)
	//--------------------------------------------------------------------------------------------
	/***********************************************************************************************
	 * @name 	GameStart
	 * @brief 	권한 확인 후 저장된 로그인 정보가 있으면 자동 로그인, 없으면 로그인 선택 화면 진행
	 **********************************************************************************************/
	public void gameStart() {
		// If useMPermmsionAgree was never called, the stored list is null, this returns null, and
		// the client check is skipped.
		String[] doNotAllowPermissions = getDoNotAllowPermissions(PgpLink.getCurAct(), PgpLink.getCurCtx(), clientMPermmsionAgreeRequirePermissions); // 거부한 권한들 받기
		
		int onRequestPermissionCode = 7101; 
		String[] requirePermissions = {
				android.Manifest.permission.GET_ACCOUNTS,
				android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.RECORD_AUDIO
		}; 
		try {
			// Any client permission still denied shows the agreement screen again and stops here.
			// Login waits for a later gameStart call.
			if(doNotAllowPermissions != null && doNotAllowPermissions.length > 0) { // 거부한 권한 화면
				useMPermmsionAgree(	clientMPermmsionAgreeRequirePermissions, 
						clientMPermmsionAgreeDrawableMpermissionImageName);
			} else {
				// Uses its own request code, 7101, so its result is kept apart from the client
				// agreement, which uses 7001.
				if(isMAppPermissionPass(PgpLink.getCurAct(), PgpLink.getCurCtx(), onRequestPermissionCode, requirePermissions, clientMPermmsionAgreeDrawableMpermissionImageName)) {

					// 푸시 정보 저장
					setSharedPreferencesPushInfo();

					// 자동로그인 정보 체크
					saveLoginVO = getSaveGameUser();
					// Auto login needs both a positive guid and a non-empty login key. Otherwise
					// the user picks a login method.
					if(saveLoginVO != null 
							&& saveLoginVO.getSaveGuid() > 0 
							&& saveLoginVO.getSaveLoginkey() != null
							&& !saveLoginVO.getSaveLoginkey().isEmpty()) {
						autoLogin(saveLoginVO.getSaveGuid(), saveLoginVO.getSaveLoginkey());
					} else {
						executeChoiceLoginActivity();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
		}
	}

	//--------------------------------------------------------------------------------------------
	// 로그아웃(Game)
	//--------------------------------------------------------------------------------------------
	public PgmpApiResultVO logoutListener() {
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
		try {
			// When the client API may not run, the empty result object is returned unchanged.
			if (isClientApiExecute()) {
				if (isLogined()) {
					try {
						JSONObject appJsonObj = new JSONObject();
						appJsonObj.put("appno", appInfoVO.getAppno());
						appJsonObj.put("appkey", appInfoVO.getAppkey());
						appJsonObj.put("netkey", initGameVO.getNetkey());

						JSONObject netJsonObj = new JSONObject();
						netJsonObj.put("guid", loginVO.getGuid());
						netJsonObj.put("loginkey", loginVO.getLoginkey());

						String appdata = AppDataUtils.encryptJson(appJsonObj);
						String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

						ClientApiAsyncTask clientApiAsyncTask = new ClientApiAsyncTask("logout.jsp", appdata, netdata);
						// Blocks the calling thread for up to connectTimeout ms. A timeout or
						// error is caught below, and the default result is returned with the local
						// login left as is.
						String responseData = clientApiAsyncTask.execute().get(connectTimeout, TimeUnit.MILLISECONDS);
						pgmpApiResultVO = apiResponseToJSONObject(responseData);
						// Local login data is cleared only on code 1 with a response map. Any
						// other reply keeps the user logged in on the device.
						if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null && pgmpApiResultVO.getCode() == 1) {
							clearGameUser();
							
							// Google +
							try {
								Intent intent = new Intent(PgpLink.getCurCtx(), GooglePlusSignInActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								intent.putExtra("apiName", "logout.jsp");
								// Request code 501 tags this sign-out result when it comes back to
								// the activity.
								PgpLink.getCurAct().startActivityForResult(intent, 501);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							// Naver Cafe
							try {
								hideNaverCafePlugWidget();
								if (getEventListener() != null) {
									getEventListener().OnLogoutListener();
									if (debugMode) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnLogoutListener(Pgmp2Sdk)");
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					// -5 means no user is logged in, and no server call is made.
					pgmpApiResultVO.setCode(-5);
				}
			}
		} finally {
		}
		return pgmpApiResultVO;
	}
}
