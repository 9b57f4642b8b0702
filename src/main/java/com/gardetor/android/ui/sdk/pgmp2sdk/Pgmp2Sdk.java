/*
 * Acts as the one shared entry point a game uses to reach its account and payment server. The
 * instance holds the app identity, the server-sent game settings, the logged-in user and the
 * game's callbacks. initGame must run first: it decodes the app id, calls init_game.jsp through
 * executeInitGameApi to fill initGameVO and derive options, and loads the payment public key. Many
 * later calls pass isClientApiExecute, build an app part and a netkey-encrypted net part, wait on
 * an async task for up to connectTimeout, decode the reply with apiResponseToJSONObject and send
 * failure codes to apiErrorResult. Login replies go through setLoginCompleteVO, which fills
 * loginVO, saves guid and loginkey and picks the next screen, while the payment helpers wrap
 * purchase data in AES bodies whose random keys are RSA-encrypted with the loaded public key.
 */
package com.gardetor.android.ui.sdk.pgmp2sdk;

import android.util.Log;
import android.widget.Toast;
import com.gardetor.ProjectConfig;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.PgpLink.Pgmp2EventListener;
import com.gardetor.android.ui.sdk.PgpLink.Pgmp2MAppPermissionListener;
import com.gardetor.android.ui.sdk.PgpLink.Pgmp2NaverCafeSDKCallBackExtListener;
import com.gardetor.android.ui.sdk.PgpLink.Pgmp2NaverCafeSDKCallBackListener;
import com.gardetor.android.ui.sdk.PgpLink.Pgmp2PgpPayListener;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.LoginVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.SaveLoginVO;
import lorrevex.util.DateUtils;
import lorrevex.util.HttpURLObj;
import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.Utils;
import java.security.PublicKey;
import org.json.simple.JSONObject;
import sdk.android.util.SubHttpURLObj;
import android.os.Build;
import com.gardetor.android.ui.sdk.pgmp2sdk.AsyncTask.RootApiAsyncTask;
import lorrevex.util.DataMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import com.igaworks.IgawCommon;
import com.igaworks.liveops.IgawLiveOps;
import com.gardetor.android.ui.sdk.MAppPermission.AppPermissionCheckActivity;
import com.gardetor.android.ui.sdk.MAppPermission.AppPermissionUtils;
import com.gardetor.android.ui.sdk.pgmp2sdk.AsyncTask.ClientApiAsyncTask;
import com.gardetor.android.ui.sdk.pgmp2sdk.snsApi.GooglePlusSignInActivity;
import lorrevex.util.cryptology.Base64Utils;
import lorrevex.util.cryptology.RSAUtils;
import java.io.InputStream;
import sdk.android.util.AppUtils;
import org.json.simple.JSONArray;
import android.net.Uri;
import com.naver.glink.android.sdk.Glink;
import lorrevex.util.cryptology.AESUtils;
import android.Manifest;
import android.graphics.Bitmap;
import android.view.View;
import com.gardetor.android.ui.sdk.xml.Activity.WebSiteActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import com.gardetor.android.ui.sdk.xml.IntentKeyVO;
import com.gardetor.android.ui.sdk.xml.PgmpSdkBaseActivity;
import com.gardetor.android.ui.sdk.pgmp2sdk.snsApi.NaverLoginActivity;
import com.gardetor.android.ui.sdk.pay.PayPlugin;
import lorrevex.util.cryptology.SHAHashUtils;
import sdk.android.util.SharedPreferencesUtils;
import sdk.android.util.StorageManager;
import android.content.ClipData;
import android.content.ClipboardManager;

/*************************************************************************************************
 * <pre>
 * PG MP2 SDK메인클래스
 * </pre>
 *************************************************************************************************/
@SuppressWarnings({"unused"})
public class Pgmp2Sdk {
		
	// Holder-class idiom: the JVM builds instance the first time getInstance touches Singleton,
	// and class initialisation makes that creation happen once even when several threads call
	// getInstance together.
	private static class Singleton {
		private static final Pgmp2Sdk instance = new Pgmp2Sdk();
	}

	// Set by initGame from the decoded app id's "dev" field. When true, every URL builder in this
	// class uses the dev entries of ProjectConfig instead of the real ones, and some extra values
	// are logged.
	private boolean DEV = false;
	// Starts false and is switched on by executeInitGameApi when this device's ANDROID_ID is in
	// the server's debug_use_device_id_list. No line in this class sets it back to false, and it
	// gates most of the verbose Log.d output.
	private boolean debugMode = false;
	// Rewritten on each executeInitGameApi run: true only on Honeycomb or later when
	// android_use_hardware_acceleration is 1 in the pgmp options.
	private boolean useWebViewHardWareAcceleration = false;
	// Inverse of the server flag: it stays true unless android_use_webview_cache is 1, in which
	// case executeInitGameApi sets it to false.
	private boolean notUseWebViewCaChe = true;
	// Created by initGame only when the decoded app id has appno > 0 and a non-empty key, and
	// never set back to null here. executeInitGameApi does nothing without it, so a non-null
	// initGameVO implies this field is filled too, which is what methods passing
	// isClientApiExecute rely on when they dereference it.
	private AppInfoVO appInfoVO = null;
	// Null until init_game.jsp first answers with code 1; isServerApiExecute treats null as "not
	// connected". Later failed reloads keep the old object, since fields are only overwritten on
	// code 1.
	private InitGameVO initGameVO = null;
	// Current session. isLogined reads it as logged in when it is non-null with guid > 0.
	// setLoginCompleteVO fills it; clearGameUser and deleteLoginVO drop it.
	private LoginVO loginVO = null;
	// 1 once the first-use agreement has been stored in preferences, 0 otherwise.
	// isBeforeFirstAgree reloads it from preferences on every call.
	public int saveFirstAgree = 0;
	// Saved guid and loginkey that gameStart reads from storage to decide between autoLogin and
	// the login choice screen.
	private SaveLoginVO saveLoginVO = null;
	// Id returned by a guest-to-account upgrade. openGuestUpgradeSuccessActivity empties it and
	// then sets it from upgrade_id; setStorageGameUser empties it on the next saved login.
	private String upgradeGuestToPangId = "";
	// The callbacks below are filled by setListeners, where the first non-null value given for
	// each one stays for the life of the process.
	private Pgmp2EventListener eventListener = null;
	private Pgmp2NaverCafeSDKCallBackListener naverCafeSDKListener;
	private Pgmp2NaverCafeSDKCallBackExtListener naverCafeSDKExtListener;
	private Pgmp2PgpPayListener payListener = null;
	// Unlike the other listeners this slot is static, but it is still written only through
	// setListeners with the same first-non-null-wins rule.
	private static Pgmp2MAppPermissionListener mAppPermissionListener = null; 
	// RSA key read once by initGame from the raw resource; while it is null the pay auth builders
	// return an empty string.
	private PublicKey payserver_publickey = null;
	
	// true unless the game_orientation option is 1. Drives resizeDisplay and
	// getGameOrientationResId, so it also sets the orientation of most SDK screens.
	private boolean isGameOrientationLandScape = true;	
	// Inverted server flag: android_use_first_agree == 1 turns the first-use agreement check off,
	// any other value keeps it on.
	private boolean isUseFirsAgree = true;	
	// Copied from first_agree_display; openFirstAgreeActivity opens fragment 411 when it is 1 and
	// 410 otherwise.
	private int firstAgreeDisplay = 0;	
	// Filled once from the device in initGame while still 0; resizeDisplay then swaps the pair so
	// it matches the game orientation.
	private int displayWidth = 0;
	private int displayHeight =	0;
	public final int DOWNLOAD_FILE_COMPLETE_INDEX = 999999999;
	
	// Within this class only ON_ACTIVITY_REQUEST_CODE_PGMP is read: it is the request code for the
	// Google and Naver sign-in activities, including the one started after logout.
	public final int INPUT_FILE_REQUEST_CODE = 1;
	public final int ON_ACTIVITY_REQUEST_CODE_PGMP = 501;
	public final int ON_ACTIVITY_RESULT_CODE_LOGOUT = 603;
	public final int ON_ACTIVITY_RESULT_CODE_ACTIVITY_CLOSE = 666;
	
	// Permissions the game asked for through useMPermmsionAgree. gameStart checks these first, and
	// the image name below is passed to every permission prompt this class opens.
	private String[] clientMPermmsionAgreeRequirePermissions = null;
	private String clientMPermmsionAgreeDrawableMpermissionImageName = null;
	// Read from the app manifest in initGame. The Facebook app id decides whether fb_api_json is
	// parsed, and the target SDK version only appears in the dev log.
	private int targetSdkVersion = 0;
	private String meta_data_google_games_app_id = null;
	private String meta_data_facebook_app_id = null;
	
	// Built once in initGame by getDevicePermissions and sent as device_permissions_json to the
	// web pages opened through executeWebSiteActivity.
	private JSONObject devicePermissionsJSON = null;
	
	// Milliseconds. Used both as the HTTP connect timeout and as the longest wait on each API
	// async task; a positive connect_timeout option replaces it.
	private int connectTimeout = 30000;
	
	// Message texts for purchases. executeInitGameApi takes them from the game options and falls
	// back to the language strings when the option is empty.
	private String unConsumePurchaseMessage = null;
	// Raw use_purchase_duplication value from the game options, handed to callers unchanged.
	private int usePurchaseDuplication = 0;
	private String purchaseDoingMessage = null;
	
	// Replaced by company_name from company_common_json; an empty server value makes
	// executeInitGameApi use a fixed default name instead.
	private String companyName = "PangSky";
	// First-agreement screen titles, filled from company_common_json with language-string
	// fallbacks for empty values.
	private String firstAgreeTitleUselaw = "";
	private String firstAgreeTitlePrivacy = "";
	private String firstAgreeTitleChangeCompany = "";

	// true only when use_pang_login is 1 in company_common_json; openPangLoginActivity returns
	// early while it is false.
	private boolean usePangLogin = false;
	// Raw android_cscenter_display_bit_value option, passed to callers as the server sent it.
	private int androidCSCenterDisplayBitValue = 0;
	
	/**
	 * 싱글톤 생성자
	 */
	private Pgmp2Sdk() {

	}

	/**
	 * 싱글톤 인스턴스를 리턴합니다.
	 * 
	 * @return 인스턴스
	 */
	public static Pgmp2Sdk getInstance() {
		return Singleton.instance;
	}
	
	/**
	 * Pgp SDK Dev 여부 
	 * @return DEV
	 */
	public boolean isDev() {
		return DEV;
	}
	
	/**
	 * Pgp SDK 디버깅 모드 여부
	 * @return debugMode
	 */
	public boolean isDebug() {
		return this.debugMode;
	}
	
	public boolean isUseWebViewHardWareAcceleration() {
		return useWebViewHardWareAcceleration;
	}
	
	public boolean isNotUseWebViewCaChe() {
		return notUseWebViewCaChe;
	}
	
	public AppInfoVO getAppInfoVO() {
		return appInfoVO;
	}
	
	public InitGameVO getInitGameVO() {
		return initGameVO;
	}
	
	public LoginVO getLoginVO() {
		return loginVO;
	}

	public String getUpgradeGuestToPangId() {
		return upgradeGuestToPangId;
	}

	public Pgmp2EventListener getEventListener() {
		return eventListener;
	}
	
	public Pgmp2NaverCafeSDKCallBackListener getNaverCafeSDKListener() {
		return naverCafeSDKListener;
	}
	
	public Pgmp2NaverCafeSDKCallBackExtListener getNaverCafeSDKExtListener() {
		return naverCafeSDKExtListener;
	}

	public Pgmp2PgpPayListener getPayListener() {
		return payListener;
	}
	
	public Pgmp2MAppPermissionListener getMAppPermissionListener() {
		return mAppPermissionListener;
	}

	// Each slot is set only when it is still null and the given value is non-null, so a second
	// call cannot replace a listener that is already set and a null argument leaves its slot as it
	// was. Example: calling with (a, null, null, p, null) and then with (b, c, null, null, null)
	// keeps a as the event listener and adds c as the Naver Cafe listener.
	public void setListeners(Pgmp2EventListener pEventListener, 
			Pgmp2NaverCafeSDKCallBackListener pNaverCafeSDKListener,
			Pgmp2NaverCafeSDKCallBackExtListener pNaverCafeSDKExtListener,
			Pgmp2PgpPayListener pPayListener,
			Pgmp2MAppPermissionListener pMAppPermissionListener) {		
		
		if(eventListener == null && pEventListener != null) {
			eventListener = pEventListener;
			if(debugMode) {
				Log.d("PGMP2SDK", "PGMP2SDK, EventListener(" + eventListener + ")");
			}
		}
		
		if(naverCafeSDKListener == null && pNaverCafeSDKListener != null) {
			naverCafeSDKListener = pNaverCafeSDKListener;
			if(debugMode) {
				Log.d("PGMP2SDK", "PGMP2SDK, NaverCafeSDKListener(" + naverCafeSDKListener + ")");
			}
		}
		
		if(naverCafeSDKExtListener == null && pNaverCafeSDKExtListener != null) {
			naverCafeSDKExtListener = pNaverCafeSDKExtListener;
			if(debugMode) {
				Log.d("PGMP2SDK", "PGMP2SDK, NaverCafeSDKExtListener(" + naverCafeSDKExtListener + ")");
			}
		}
		
		if(payListener == null && pPayListener != null) {
			payListener = pPayListener;
			if(debugMode) {
				Log.d("PGMP2SDK", "PGMP2SDK, PayListener(" + payListener + ")");
			}
		}
		
		if(mAppPermissionListener == null && pMAppPermissionListener != null) {
			mAppPermissionListener = pMAppPermissionListener;
			if(debugMode) {
				Log.d("PGMP2SDK", "PGMP2SDK, MAppPermissionListener(" + mAppPermissionListener + ")");
			}
		}
	}
	
	//payserver_publickey
	public PublicKey getPayserver_publickey() {
		return payserver_publickey;
	}	
	
	/**
	 * 최초 약관 동의 사용 여부
	 * @return isUseFirsAgree
	 */
	public boolean isUseFirsAgree() {
		return isUseFirsAgree;
	}

	//######################################### Game Display #########################################//
	public int getDisplayWidth() {
		this.resizeDisplay();
		return displayWidth;
	}

	public int getDisplayHeight() {
		this.resizeDisplay();
		return displayHeight;
	}
	
	// Rewrites the stored pair so width and height match the orientation: landscape puts the
	// larger value in width, portrait puts the smaller value in width. Example: stored 1080 x 1920
	// in landscape becomes 1920 x 1080; stored 1920 x 1080 in portrait becomes 1080 x 1920.
	// Running it again gives the same result, so the getters can call it each time.
	private void resizeDisplay() {		
		int chkDisplayWidth = 0;
		int chkDisplayHeight = 0;
		
		if(isGameOrientationLandScape) {
			if(this.displayWidth > this.displayHeight) {
				chkDisplayWidth = this.displayWidth;
			}else {
				chkDisplayWidth = this.displayHeight;
			}
			
			if(this.displayWidth > this.displayHeight) {
				chkDisplayHeight = this.displayHeight;
			}else {
				chkDisplayHeight = this.displayWidth;
			}
		}else {
			if(this.displayWidth > this.displayHeight) {
				chkDisplayWidth = this.displayHeight;
			}else {
				chkDisplayWidth = this.displayWidth;
			}
			
			if(this.displayWidth > this.displayHeight) {
				chkDisplayHeight = this.displayWidth;
			}else {
				chkDisplayHeight = this.displayHeight;
			}
		}
		
		this.displayWidth = chkDisplayWidth;
		this.displayHeight = chkDisplayHeight;
	}
	
	public int getTargetSdkVersion() {
		return targetSdkVersion;
	}
	
	public String getMeta_data_google_games_app_id() {
		return meta_data_google_games_app_id;
	}
	
	public String getMeta_data_facebook_app_id() {
		return meta_data_facebook_app_id;
	}
	
	public int getConnectTimeout() {
		return connectTimeout;
	}	
	
	public String getUnConsumePurchaseMessage() {
		return unConsumePurchaseMessage;
	}
	
	public int getUsePurchaseDuplication() {
		return usePurchaseDuplication;
	}
	public String getPurchaseDoingMessage() {
		return purchaseDoingMessage;
	}	
	
	public String getCompanyName() {
		return companyName;
	}

	public String getFirstAgreeTitleUselaw() {
		return firstAgreeTitleUselaw;
	}

	public String getFirstAgreeTitlePrivacy() {
		return firstAgreeTitlePrivacy;
	}

	public String getFirstAgreeTitleChangeCompany() {
		return firstAgreeTitleChangeCompany;
	}

	public boolean isUsePangLogin() {
		return usePangLogin;
	}
	
	public int getAndroidCSCenterDisplayBitValue() {
		return androidCSCenterDisplayBitValue;
	}	
	
	//######################################### API URL, 서버 응답(API Call) #########################################//
	//load balancer를 맨 앞에 두고, 나머지 주소를 현재 시간에 따라 정순 또는 역순으로 붙인 url list 생성
	private String[] makeRealApiUrlList() {
		
		String[] resultUrl = null;
		
		try {
			if(ProjectConfig.SDK_PGMP_realApiRandomUrlList != null && ProjectConfig.SDK_PGMP_realApiRandomUrlList.length > 0) {
				resultUrl = new String[ProjectConfig.SDK_PGMP_realApiRandomUrlList.length+1];
				resultUrl[0] = ProjectConfig.SDK_PGMP_realApiLoadBalancerUrl;
				int num = 1;
				long curTime = DateUtils.getCurrentTime();
				long rest = (curTime % 2);
				if(rest > 0) {
					for(int i=0; i<ProjectConfig.SDK_PGMP_realApiRandomUrlList.length; i++) {
						resultUrl[num] = ProjectConfig.SDK_PGMP_realApiRandomUrlList[i].toString();
						num++;
					}	
				}else {
					for(int i=(ProjectConfig.SDK_PGMP_realApiRandomUrlList.length-1); i>=0; i--) {
						resultUrl[num] = ProjectConfig.SDK_PGMP_realApiRandomUrlList[i].toString();
						num++;
					}
				}
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return resultUrl;
	}	
	
	// Tries each base URL in order as base + "/pgp4/" + postUrl + query and stops at the first
	// non-empty reply; null means every server failed or no list was available. The query always
	// starts with "?", so with both values it reads "?&appdata=...&netdata=...", and with neither
	// value it is just "?". Both values are URL-encoded first. Dev mode uses the fixed dev list in
	// place of makeRealApiUrlList.
	public String getResponseData(String postUrl, String inputAppData, String inputNetData) {
		String result = null;
		
		String[] chkApiUrlList = null;
		if(DEV) {
			chkApiUrlList = ProjectConfig.SDK_PGMP_devApiHttpUrlList;
		}else {
			chkApiUrlList = this.makeRealApiUrlList();
		}
		
		try {
			if(chkApiUrlList != null && chkApiUrlList.length > 0) {
				HttpURLObj httpURLUtils = new HttpURLObj();				
				String chkData = "?";
				if(inputAppData != null && !inputAppData.isEmpty()) {
					chkData = chkData + "&appdata=" + Utils.urlEncode(inputAppData);	
				}
				if(inputNetData != null && !inputNetData.isEmpty()) {
					chkData = chkData + "&netdata=" + Utils.urlEncode(inputNetData);	
				}
				
				String chkUrl = null;
				for(int i=0; i<chkApiUrlList.length; i++) {
					chkUrl = chkApiUrlList[i] + "/pgp4/" + postUrl + chkData;
					if(chkUrl != null && !chkUrl.isEmpty()) {
						// The "PGP" argument and connectTimeout go to HttpURLObj.read for each
						// attempt, so the worst total wait is the timeout multiplied by the number
						// of servers.
						result = httpURLUtils.read(chkUrl, "PGP", connectTimeout);
						if(result != null && !result.isEmpty()) {
							break;
						}						
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	// Same failover loop as getResponseData, except inputData is appended verbatim, so the caller
	// must supply the leading "?" and any encoding.
	public String getServerResponseData(String postUrl, String inputData) {
		String result = null;
		
		String[] chkApiUrlList = null;
		if(DEV) {
			chkApiUrlList = ProjectConfig.SDK_PGMP_devApiHttpUrlList;
		}else {
			chkApiUrlList = this.makeRealApiUrlList();
		}
		
		try {
			if(chkApiUrlList != null && chkApiUrlList.length > 0) {
				HttpURLObj httpURLUtils = new HttpURLObj();				
								
				String chkUrl = null;
				for(int i=0; i<chkApiUrlList.length; i++) {
					chkUrl = chkApiUrlList[i] + "/pgp4/" + postUrl + inputData;
					if(chkUrl != null && !chkUrl.isEmpty()) {
						result = httpURLUtils.read(chkUrl, "PGP", connectTimeout);
						if(result != null && !result.isEmpty()) {
							break;
						}						
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	//접속 가능한 api url을 찾아 path와 파라미터를 붙여서 반환
	public String getWebViewUrl(String postUrl, String inputAppData, String inputNetData) {
		String result = "";
		
		String[] chkApiUrlList = null;
		if(DEV) {
			chkApiUrlList = ProjectConfig.SDK_PGMP_devApiHttpUrlList;
		}else {
			chkApiUrlList = this.makeRealApiUrlList();
		}
		
		try {
			if(chkApiUrlList != null && chkApiUrlList.length > 0) {
				SubHttpURLObj subHttpURLObj = new SubHttpURLObj();
				
				String chkData = "?";
				if(inputAppData != null && !inputAppData.isEmpty()) {
					chkData = chkData + "&appdata=" + Utils.urlEncode(inputAppData);	
				}
				if(inputNetData != null && !inputNetData.isEmpty()) {
					chkData = chkData + "&netdata=" + Utils.urlEncode(inputNetData);	
				}
				
				for(int i=0; i<chkApiUrlList.length; i++) {
					result = chkApiUrlList[i] + "/pgp4";
					if(result != null && !result.isEmpty()) {
						if(subHttpURLObj.isConnected(result, connectTimeout)) {
							result = result + "/" + postUrl + chkData;
							break;
						}
						// A server that does not answer leaves no URL to load.
						result = "";
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return result;
		
	}
	
	// The raw reply is a JSON object with "keytype" and an encrypted "return". It is decrypted
	// into the inner object, api_result becomes the code and api_result_msg the message. Any
	// missing field, parse error or decrypt failure is caught and leaves the VO without a response
	// map, which is why callers check getResponseMap() before reading the code.
	public PgmpApiResultVO apiResponseToJSONObject(String responseVal) {
		PgmpApiResultVO mPgmpApiResultVO = new PgmpApiResultVO();
		
		try {
			if(responseVal != null && !responseVal.isEmpty()) {
				
				JSONObject returnObj = null;			
				returnObj = SimpleJSONUtils.parsingJSON(responseVal);					
								
				if(returnObj != null && returnObj.size() > 0) {
		
					// parseInt on a missing or non-numeric keytype throws, and the outer catch
					// then returns the empty VO.
					int keyType = Integer.parseInt(returnObj.get("keytype").toString());		
					String encryptReturnStr = returnObj.get("return").toString();
					
					JSONObject resultReturnObj = null;
					// keytype 1은 netkey로 복호화, 그 외는 앱 데이터 키로 복호화
					if(keyType == 1) {						
						// Needs initGameVO for the netkey; if it is still null the call throws and
						// the result stays empty.
						resultReturnObj = NetDataUtils.decryptJson(initGameVO.getNetkey(), encryptReturnStr);						
					}else {
						String decryptReturnStr = AppDataUtils.decrypt(encryptReturnStr);
						
						String urlDecodeReturnStr = "";
						if(decryptReturnStr != null && !decryptReturnStr.isEmpty()) {
							urlDecodeReturnStr = Utils.urlDecode(decryptReturnStr);	
						}else {
							// A null or empty decrypt result is passed on unchanged, so
							// parsingJSON receives it and resultReturnObj normally ends up null or
							// empty.
							urlDecodeReturnStr = decryptReturnStr;
						}
						
						resultReturnObj = SimpleJSONUtils.parsingJSON(urlDecodeReturnStr);
					}
					
					if(resultReturnObj != null && resultReturnObj.size() > 0) {
						// Makes sure api_result_msg is present and URL-decoded before conversion,
						// so getString("api_result_msg") below reads readable text.
						if(resultReturnObj.get("api_result_msg") == null) {
							resultReturnObj.put("api_result_msg", "");
						}else {
							resultReturnObj.put("api_result_msg", Utils.urlDecode(resultReturnObj.get("api_result_msg").toString()));
						}
						
						mPgmpApiResultVO.setResponseMap(SimpleJSONUtils.castJSONObjectToDataMap(resultReturnObj));
						
						if(mPgmpApiResultVO.getResponseMap() != null) {
							mPgmpApiResultVO.setCode(mPgmpApiResultVO.getResponseMap().getInt("api_result"));
							mPgmpApiResultVO.setMessage(mPgmpApiResultVO.getResponseMap().getString("api_result_msg"));
						}
					}
				}
				
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return mPgmpApiResultVO;
	}
	
	// Gate used before client API calls and screens. It adds two checks to isServerApiExecute, and
	// each one can open a screen and return false. A server maintenance flag opens the check-game
	// screen first; if there is no maintenance and the agreement is enabled but not yet stored, it
	// opens the first-agreement screen. Example: check_result 1 with saveFirstAgree 0 and the
	// agreement on opens fragment 410 or 411 and returns false.
	public boolean isClientApiExecute() {
		boolean resultBool = this.isServerApiExecute();
		
		if(resultBool) {				
			if(this.isCheckGame()) {
				this.openCheckGameActivity();
				resultBool = false;
			}else if(this.isUseFirsAgree && this.isBeforeFirstAgree()){
				this.openFirstAgreeActivity();
				resultBool = false;
			}				
		}
		
		return resultBool;
	}
	
	// The only condition is that initGameVO exists. When it is missing it shows the "not
	// connected" toast and drops the in-memory login with clearGameUser(false), which keeps the
	// stored guid and loginkey for a later auto login.
	public boolean isServerApiExecute() {
		boolean resultBool = true;
		String errorText = "";
		
		try {
			if(this.initGameVO == null) {
				resultBool = false;
				errorText = errorText + PgpLink.getLanguageString().getCommon_not_connect_message();
				Toast.makeText(PgpLink.getCurCtx(), errorText, Toast.LENGTH_SHORT).show();
				clearGameUser(false);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return resultBool;
	}
	
	// Reacts to failure codes by side effect only: -2, -10, -11 and -4 re-run init_game.jsp and
	// show their own toast; -6 clears the user, including stored login data, and restarts
	// gameStart. Any other code, including -5 set locally for "not logged in", is ignored. Each
	// branch also needs appInfoVO and a current context.
	public void apiErrorResult(PgmpApiResultVO mPgmpApiResultVO) {
		
		if(mPgmpApiResultVO == null || mPgmpApiResultVO.getCode() == 1) {
			// 결과가 없거나 정상(1)인 경우 처리하지 않음
		}else if(mPgmpApiResultVO.getCode() == -2) {		
			if(this.appInfoVO != null && PgpLink.getCurCtx() != null) {
				this.reloadInitGameVO();	
				Toast.makeText(PgpLink.getCurCtx(), PgpLink.getLanguageString().getCommon_not_connect2_message(), Toast.LENGTH_SHORT).show();
			}
		}else if(mPgmpApiResultVO.getCode() == -6) {
			if(this.appInfoVO != null && PgpLink.getCurCtx() != null) {
				this.clearGameUser();
				
				this.gameStart();
			}			
		}else if(mPgmpApiResultVO.getCode() == -10) {
			if(this.appInfoVO != null && PgpLink.getCurCtx() != null) {
				this.reloadInitGameVO();
				
				Toast.makeText(PgpLink.getCurCtx(), PgpLink.getLanguageString().getCommon_not_connect3_message(), Toast.LENGTH_SHORT).show();
			}
		}else if(mPgmpApiResultVO.getCode() == -11) {
			if(this.appInfoVO != null && PgpLink.getCurCtx() != null) {
				this.reloadInitGameVO();
				
				Toast.makeText(PgpLink.getCurCtx(), PgpLink.getLanguageString().getCommon_not_connect4_message(), Toast.LENGTH_SHORT).show();
			}			
		}else if(mPgmpApiResultVO.getCode() == -4) {
			if(this.appInfoVO != null && PgpLink.getCurCtx() != null) {
				this.reloadInitGameVO();
				
				Toast.makeText(PgpLink.getCurCtx(), PgpLink.getLanguageString().getCommon_not_connect5_message(), Toast.LENGTH_SHORT).show();				
			}	
		}
	}


    /** Game First Start call SDK init API, returns the API result code */
    private int executeInitGameApi(AppInfoVO appInfoVO) {
        int result = 0;
        if (appInfoVO != null) {
            JSONObject appJsonObj;
            try {
                appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("android_id", appInfoVO.getAndroid_id());
                appJsonObj.put("market_type", appInfoVO.getMarket_type());
                appJsonObj.put("game_ver", appInfoVO.getGame_ver());
                appJsonObj.put("device_model", appInfoVO.getDevice_model());
                appJsonObj.put("packagename", appInfoVO.getCurPackageName());
                appJsonObj.put("locale_code", appInfoVO.getLocale_code());

                // The init request sends only appdata; netdata stays null because no netkey exists
                // before this call returns one.
                String appdata = AppDataUtils.encryptJson(appJsonObj);

                String netdata = null;
                //network connect and return value save PgmpApiResultVO instance
                RootApiAsyncTask rootApi = new RootApiAsyncTask("init_game.jsp", appdata, netdata);

                // get(...) blocks the calling thread until the task finishes or connectTimeout
                // elapses; a timeout throws into the outer catch, leaving result at 0 and
                // initGameVO as it was.
                String responseData = rootApi.execute().get(this.connectTimeout, TimeUnit.MILLISECONDS);
                PgmpApiResultVO pgmpApiResultVO = apiResponseToJSONObject(responseData);

                if (pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null) {
                    result = pgmpApiResultVO.getCode();

                    // Only a code-1 reply overwrites the stored settings; other codes return the
                    // code and keep any earlier initGameVO.
                    if (result == 1) {

                        //Response data get and parsing
                        if (this.initGameVO == null) {
                            this.initGameVO = new InitGameVO();
                        }
                        //net key
                        String key = "netkey";
                        // The netkey stored here encrypts every later netdata payload and decrypts
                        // keytype-1 replies, so a reload also changes the key used by later calls.
                        this.initGameVO.setNetkey(pgmpApiResultVO.getResponseMap().getString(key));
                        //GoogleAPI text json setting map data
                        key = "google_api_json";
                        this.initGameVO.setGoogleApiMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString(key)));
                        //NAVERAPI text json setting map data
                        key = "naver_api_json";
                        this.initGameVO.setNaverApiMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString(key)));
                        //FACEBOOKAPI text json setting map data, only when a facebook app id is set
                        key = "fb_api_json";
                        if (this.meta_data_facebook_app_id != null && !this.meta_data_facebook_app_id.isEmpty()) {
                            this.initGameVO.setFacebookApiMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString(key)));
                        } else {
                            this.initGameVO.setFacebookApiMap(null);
                        }
                        //KAKAOAPI text json setting map data
                        key = "kakao_app_json";
                        this.initGameVO.setKakaoApiMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString(key)));
                        //Maintenance Flag
                        key = "check_result";
                        // check_result drives maintenance handling: isCheckGame treats any value
                        // other than 1 as maintenance, and openCheckGameActivity picks fragment
                        // 431 for 9 and 430 for the rest.
                        this.initGameVO.setCheck_result(pgmpApiResultVO.getResponseMap().getInt(key));
                        //Maintenance Message
                        key = "check_message";
                        this.initGameVO.setCheck_message(pgmpApiResultVO.getResponseMap().getString(key));
                        //Maintenance Period
                        key = "check_period";
                        this.initGameVO.setCheck_period(pgmpApiResultVO.getResponseMap().getString(key));
                        //cafe_url_json,blog_url_json text json setting map data
                        key = "cafe_url_json";
                        this.initGameVO.setCafeUrlMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString(key)));
                        key = "blog_url_json";
                        this.initGameVO.setBlogUrlMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString(key)));
                        //rule URLs
                        key = "privacy_rule_url";
                        this.initGameVO.setPrivacy_rule_url(pgmpApiResultVO.getResponseMap().getString(key));
                        key = "terms_rule_url";
                        this.initGameVO.setTerms_rule_url(pgmpApiResultVO.getResponseMap().getString(key));
                        key = "operation_rule_url";
                        this.initGameVO.setOperation_rule_url(pgmpApiResultVO.getResponseMap().getString(key));
                        key = "change_corp_rule_url";
                        this.initGameVO.setChange_corp_rule_url(pgmpApiResultVO.getResponseMap().getString(key));
                        //sdk type
                        key = "pgmp_sdk_type";
                        // pgmp_sdk_type is compared with 16 by isSimpleApiSdk.
                        this.initGameVO.setSdkType(pgmpApiResultVO.getResponseMap().getInt(key));
                        //game_option_json text json setting map data
                        key = "game_option_json";
                        this.initGameVO.setGameOptionMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString(key)));
                        //pgmp_option_json text json setting map data
                        key = "pgmp_option_json";
                        this.initGameVO.setPgmpOptionMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString(key)));
                        //Company JSON Data company_common_json,company_android_json,company_ios_json
                        key = "company_common_json";
                        this.initGameVO.setCompanyCommonMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString(key)));
                        key = "company_android_json";
                        this.initGameVO.setCompanyAndroidMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString(key)));
                        key = "company_ios_json";
                        this.initGameVO.setCompanyiOSMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString(key)));
                    }
                }
                // Derived settings below are recomputed on every run from the stored maps, so a
                // reload with changed options takes effect without a restart.
                if (this.initGameVO != null) {
                    //////////////////////////////////////////////////
                    // 0. Display Resize
                    //////////////////////////////////////////////////
                    resizeDisplay();

                    //////////////////////////////////////////////////
                    // 1. PGMP OPTION SETTING
                    //////////////////////////////////////////////////
                    if (this.initGameVO.getPgmpOptionMap() != null) {
                        if (this.initGameVO.getPgmpOptionMap().size() > 0) {
                            // 1-1.Debug Mode By DeviceID
                            try {
                                //Debug mode is enabled for device IDs in debug_use_device_id_list
                                //Log mode change debug or real mode
                                if (!this.debugMode) {
                                    // The match is skipped once debugMode is true, so a device
                                    // already in debug mode stays in it across reloads.
                                    String deviceID = null;
                                    if (this.appInfoVO != null) {
                                        deviceID = this.appInfoVO.getAndroid_id();
                                    }
                                    if (deviceID != null && !deviceID.isEmpty()) {
                                        String debug_use_device_id_list = this.initGameVO.getPgmpOptionMap().getString("debug_use_device_id_list");
                                        if (debug_use_device_id_list != null && !debug_use_device_id_list.isEmpty()) {
                                            // Entries must be separated by "\r\n". A list
                                            // separated only by "\n" becomes one long entry that
                                            // matches no single id, and an exact equals test is
                                            // used, so stray spaces also prevent a match.
                                            String[] debugDeviceIdArr = debug_use_device_id_list.split("\r\n");
                                            if (debugDeviceIdArr != null && debugDeviceIdArr.length > 0) {
                                                for (int i = 0; i < debugDeviceIdArr.length; i++) {
                                                    String debugDeviceId = debugDeviceIdArr[i];
                                                    if (debugDeviceId != null && !debugDeviceId.isEmpty() && deviceID.equals(debugDeviceId)) {
                                                        this.debugMode = true;
                                                    }
                                                    if (this.debugMode) break;
                                                }
                                            }
                                        }
                                    }
                                }
                                // Logged at info level on every run, whatever the mode, so the
                                // mode can be seen in release logs.
                                Log.i("PGMP2SDK", "PGMP2SDK, Mode(" + this.debugMode + "),TP(Device)");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //화면 하드웨어 보정 설정 webView
                            this.useWebViewHardWareAcceleration = false;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                if (this.initGameVO.getPgmpOptionMap().getInt("android_use_hardware_acceleration") == 1) {
                                    this.useWebViewHardWareAcceleration = true;
                                }
                            }
                            //Cache 설정 : not use cache unless android_use_webview_cache is 1
                            this.notUseWebViewCaChe = true;
                            if (this.initGameVO.getPgmpOptionMap().getInt("android_use_webview_cache") == 1) {
                                this.notUseWebViewCaChe = false;
                            }
                        }
                    }

                    //////////////////////////////////////////////////
                    // 2. GAME OPTION SETTING,GAME OPTION,LANGUAGE,Company Common
                    //////////////////////////////////////////////////
                    //GameOption [connect time out,GOOGLE,one Store,인앱]
                    if (initGameVO.getGameOptionMap() != null) {
                        //GAME OPTION SETTING
                        if (initGameVO.getGameOptionMap().size() > 0) {
                            // connect_timeout in milliseconds; zero, a negative value or a missing
                            // option falls back to 30000. Example: 15000 gives a 15-second HTTP
                            // timeout and a 15-second wait on each API task.
                            this.connectTimeout = initGameVO.getGameOptionMap().getInt("connect_timeout") > 0 ? initGameVO.getGameOptionMap().getInt("connect_timeout") : 30000;

                            // Any value other than 1, including a missing option read as 0, means
                            // landscape.
                            this.isGameOrientationLandScape = initGameVO.getGameOptionMap().getInt("game_orientation") != 1;

                            this.isUseFirsAgree = initGameVO.getGameOptionMap().getInt("android_use_first_agree") != 1; //API 값과 반대로 설정
                            // Example: android_use_first_agree 1 turns the agreement check off; 0
                            // or a missing key keeps it on.
                            this.firstAgreeDisplay = initGameVO.getGameOptionMap().getInt("first_agree_display");

                            this.androidCSCenterDisplayBitValue = initGameVO.getGameOptionMap().getInt("android_cscenter_display_bit_value");

                            // 2-2.LANGUAGE
                            this.unConsumePurchaseMessage = initGameVO.getGameOptionMap().getString("unconsume_purchase_message");
                            // An empty server message falls back to the language string for the
                            // current locale.
                            if (this.unConsumePurchaseMessage.isEmpty())
                                this.unConsumePurchaseMessage = PgpLink.getLanguageString().getUnconsume_purchase_message();
                            this.usePurchaseDuplication = initGameVO.getGameOptionMap().getInt("use_purchase_duplication");
                            this.purchaseDoingMessage = initGameVO.getGameOptionMap().getString("purchase_doing_message");
                            if (this.purchaseDoingMessage.isEmpty())
                                this.purchaseDoingMessage = PgpLink.getLanguageString().getPurchase_doing_message();
                            // 2-3. INAPP SETTING Google,one Store
                            try {
                                //Google base64EncodedPublicKey and productList

                                initGameVO.setGooglePublicKey(this.initGameVO.getGoogleApiMap().getString("base64EncodedPublicKey"));
                                // Each element's "id" is collected in list order. The setters are
                                // called only for non-empty lists, so an empty server list leaves
                                // the products set by an earlier run in place.
                                List<DataMap> listMap = SimpleJSONUtils.castJSONArrayToListMap(this.initGameVO.getGoogleApiMap().getString("in_app_product_list"));
                                if (listMap != null) {
                                    if (listMap.size() > 0) {
                                        ArrayList<String> result_list = new ArrayList<String>();
                                        for (int i = 0; i < listMap.size(); i++) {
                                            DataMap tempMap = listMap.get(i);
                                            result_list.add(tempMap.getString("id"));
                                        }
                                        initGameVO.setGoogleInAppProducts(result_list);
                                        if (this.debugMode) {
                                            Log.i("PGMP2SDK", "PGMP2SDK, GoogleInAppProducts : " + initGameVO.getGoogleInAppProducts().toString());
                                        }
                                    }
                                }
                                //OneStore Public Key and AppID and Order in App product List
                                initGameVO.setOneStoreAppId(this.initGameVO.getGoogleApiMap().getString("onestore_appid"));
                                initGameVO.setOneStorePublicKey(this.initGameVO.getGoogleApiMap().getString("onestore_public_key"));
                                listMap = SimpleJSONUtils.castJSONArrayToListMap(this.initGameVO.getGoogleApiMap().getString("onestore_in_app_product_list"));
                                if (listMap != null) {
                                    if (listMap.size() > 0) {
                                        ArrayList<String> result_list = new ArrayList<String>();
                                        for (int i = 0; i < listMap.size(); i++) {
                                            DataMap tempMap = listMap.get(i);
                                            result_list.add(tempMap.getString("id"));
                                        }
                                        initGameVO.setOneStoreInAppProducts(result_list);
                                        if (this.debugMode) {
                                            Log.i("PGMP2SDK", "PGMP2SDK, OneStoreInAppProducts : " + initGameVO.getOneStoreInAppProducts().toString());
                                        }
                                    }
                                }
                                //OneStore Auto in App Product List
                                listMap = SimpleJSONUtils.castJSONArrayToListMap(this.initGameVO.getGoogleApiMap().getString("onestore_in_app_product_auto_list"));
                                if (listMap != null) {
                                    if (listMap.size() > 0) {
                                        ArrayList<String> result_list = new ArrayList<String>();
                                        for (int i = 0; i < listMap.size(); i++) {
                                            DataMap tempMap = listMap.get(i);
                                            result_list.add(tempMap.getString("id"));
                                        }
                                        initGameVO.setOneStoreInAppProductsAuto(result_list);
                                        if (this.debugMode) {
                                            Log.i("PGMP2SDK", "PGMP2SDK, OneStoreInAppProductsAuto : " + initGameVO.getOneStoreInAppProductsAuto().toString());
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //Company Common : 회사명 and first agree titles, with defaults when empty
                            if (initGameVO.getCompanyCommonMap() != null) {
                                String key = "company_name";
                                this.companyName = initGameVO.getCompanyCommonMap().getString(key);
                                if (this.companyName.isEmpty()) this.companyName = "Sample Studio";

                                key = "first_agree_title_uselaw";
                                this.firstAgreeTitleUselaw = initGameVO.getCompanyCommonMap().getString(key);
                                if (this.firstAgreeTitleUselaw.isEmpty())
                                    this.firstAgreeTitleUselaw = PgpLink.getLanguageString().getAgree_userlaw_title();
                                key = "first_agree_title_privacy";
                                this.firstAgreeTitlePrivacy = initGameVO.getCompanyCommonMap().getString(key);
                                if (this.firstAgreeTitlePrivacy.isEmpty())
                                    this.firstAgreeTitlePrivacy = PgpLink.getLanguageString().getAgree_privacy_title();
                                key = "first_agree_title_ccorp";
                                this.firstAgreeTitleChangeCompany = initGameVO.getCompanyCommonMap().getString(key);
                                if (this.firstAgreeTitleChangeCompany.isEmpty())
                                    this.firstAgreeTitleChangeCompany = PgpLink.getLanguageString().getAgree_ccorp_title();

                                key = "use_pang_login";
                                this.usePangLogin = initGameVO.getCompanyCommonMap().getInt(key) == 1;
                            }

                            //Company Android JSON Data
                            if (initGameVO.getCompanyAndroidMap() != null) {

                            }

                            //Company iOS JSON Data
                            if (initGameVO.getCompanyiOSMap() != null) {

                            }

                        }
                    }

                    //////////////////////////////////////////////////
                    // 3. GAME OPTION INI LOG
                    //////////////////////////////////////////////////
                    String logMessage = "";
                    // Summary log of the loaded game. Dev mode prints the target SDK, package,
                    // market and device id; real mode prints the package for debug devices and the
                    // ANDROID_ID for others.
                    if (initGameVO.getGameOptionMap() != null) {
                        if (initGameVO.getGameOptionMap().size() > 0) {
                            if (DEV) {
                                logMessage = "[Dev MODE] PGMP2SDK게임명(" + initGameVO.getGameOptionMap().getString("game_name") + ")";
                                logMessage += ", Target(" + targetSdkVersion + ")";
                                logMessage += ", PGMP2SDK(pgmp2sdk_4.2.43.1-lib)";
                                logMessage += ", Package(" + this.appInfoVO.getCurPackageName() + ")" + ")";
                                logMessage += ", Market(" + this.appInfoVO.getMarket_type() + ")";
                                logMessage += ", DeviceID(" + this.appInfoVO.getAndroid_id() + ")" + ")";
                            } else {
                                logMessage = "[Real MODE] PGMP2SDK게임명(" + initGameVO.getGameOptionMap().getString("game_name") + ")";
                                logMessage += ", PGMP2SDK(pgmp2sdk_4.2.43.1-lib)";
                                logMessage += (this.debugMode ? ", Package(" + this.appInfoVO.getCurPackageName() + ")" + ")" : ",(" + this.appInfoVO.getAndroid_id() + ")");
                                logMessage += ", Market(" + this.appInfoVO.getMarket_type() + ")";
                            }
                            Log.i("PGMP2SDK", "PGMP2SDK, " + logMessage);
                        }
                    }
                    if (this.debugMode) {
                        Log.i("PGMP2SDK", "PGMP2SDK, connectTimeout(" + this.connectTimeout + ")");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

	//--------------------------------------------------------------------------------------------
	// SDK Game Init 단계(Game)
	//--------------------------------------------------------------------------------------------
	public int initGame(String appId, String game_ver) {
		int api_result = 0;
		try {
			String igawUserID = null;
			if(PgpLink.getCurAct() != null ){
				// Manifest values and device permissions are read on every call, before the app id
				// is checked.
				targetSdkVersion = AppUtils.getTargetSdkVersion(PgpLink.getCurAct());
				meta_data_google_games_app_id = AppUtils.getMetaDataString(PgpLink.getCurAct(),"com.google.android.gms.games.APP_ID");
				meta_data_facebook_app_id = AppUtils.getMetaDataString(PgpLink.getCurAct(),"com.facebook.sdk.ApplicationId");
				devicePermissionsJSON = getDevicePermissions();
				
				// Filled only while zero, so later calls keep the sizes already normalised by
				// resizeDisplay.
				if (displayWidth == 0) {
					displayWidth = AppUtils.getDisplayWidth(PgpLink.getCurCtx());
				}
				if (displayHeight == 0) {
					displayHeight = AppUtils.getDisplayHeight(PgpLink.getCurCtx());
				}
				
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
						// ANDROID_ID is the device id sent with most requests, used for debug
						// matching and used in the tracking user id below.
						appInfoVO.setAndroid_id(Settings.Secure.getString(PgpLink.getCurAct().getContentResolver(), Settings.Secure.ANDROID_ID));
						appInfoVO.setCurPackageName(PgpLink.getCurCtx().getPackageName());
						appInfoVO.setLocale_code(AppUtils.getLocaleLanguageCode());
						
						// A second initGame reuses the stored settings and reports success without
						// contacting the server; reloadInitGameVO is the way to refresh them.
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
						// Example: appno 12, market 2 and device id X give the tracking id
						// "12-2-X".
						igawUserID = appInfoVO.getAppno() + "-" + appInfoVO.getMarket_type() + "-" + appInfoVO.getAndroid_id();
					}
					if (igawUserID != null && !igawUserID.isEmpty()) {
						IgawCommon.setUserId(PgpLink.getCurAct(), igawUserID);
					}
					// Runs whenever the app id decoded to a non-empty map, even if appno or the
					// key was rejected above or init failed.
					IgawLiveOps.initialize(PgpLink.getCurAct());
					Log.i("PGMP2SDK", "PGMP2SDK, IgawLiveOps initialize()." + "(" + ((debugMode && igawUserID != null && !igawUserID.isEmpty()) ? igawUserID : "") + ")");

					// Init failure is only logged here; the caller decides what to do with the
					// returned code.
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

	// Re-sends init_game.jsp with the stored app identity and returns its code, refreshing the
	// netkey and options on success; apiErrorResult, executeChoiceLoginActivity and
	// openGuestUpgradeActivity call it.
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
			if(loginVO != null && loginVO.getGuid() > 0
					&& initGameVO != null && initGameVO.getGameOptionMap() != null
							&& initGameVO.getGameOptionMap().getInt("use_call_consume_purchase_guid") == 1
									&& !initGameVO.getGameOptionMap().getString("call_consume_purchase_guid_list").isEmpty()) {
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

	// Returns null without a current activity, otherwise a JSON object with 1 for each listed
	// permission declared in the manifest; undeclared ones are left out. READ and
	// WRITE_EXTERNAL_STORAGE share the external_storage key. Most checks run only above Jelly Bean
	// MR2 and the camera check from Lollipop, so older devices report fewer keys.
	private JSONObject getDevicePermissions() {
		JSONObject jsonObj = null;
		try {
			if(PgpLink.getCurAct() != null ){
				jsonObj = new JSONObject();
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
					if(AppUtils.isAndroidManifestInUserPermission(PgpLink.getCurAct(), Manifest.permission.INTERNET)) jsonObj.put("internet",  1);
					if(AppUtils.isAndroidManifestInUserPermission(PgpLink.getCurAct(), Manifest.permission.READ_EXTERNAL_STORAGE)) jsonObj.put("external_storage",  1);
					if(AppUtils.isAndroidManifestInUserPermission(PgpLink.getCurAct(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) jsonObj.put("external_storage",  1);
					if(AppUtils.isAndroidManifestInUserPermission(PgpLink.getCurAct(), Manifest.permission.GET_ACCOUNTS)) jsonObj.put("get_accounts",  1);
					if(AppUtils.isAndroidManifestInUserPermission(PgpLink.getCurAct(), Manifest.permission.RECORD_AUDIO)) jsonObj.put("record_audio",  1);
				}
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if(AppUtils.isAndroidManifestInUserPermission(PgpLink.getCurAct(), Manifest.permission.CAMERA)) jsonObj.put("camera",  1);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
		}
		return jsonObj;
	}
	
	// Returns true when every required permission is granted, and also when the activity, context
	// or list is null or the list is empty. Otherwise it starts AppPermissionCheckActivity with
	// the request code, the full list, the denied list and the image name, and returns false; the
	// caller must stop and wait. The activity is started from PgpLink.getCurAct(), not from the
	// activity argument.
	public boolean isMAppPermissionPass(Activity activity, Context context, int onRequestPermissionCode, String[] requirePermissions, String drawableMpermissionImageName) {
		boolean sw = true;
		if(activity != null && context != null && requirePermissions != null) {
			try {
				if(requirePermissions.length > 0) {
					String[] doNotAllowPermissions = getDoNotAllowPermissions(activity, context, requirePermissions);
					if(doNotAllowPermissions != null && doNotAllowPermissions.length > 0) {
						sw = false;
						Intent myIntent = new Intent(PgpLink.getCurCtx(), AppPermissionCheckActivity.class);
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
	
	// null when an argument is missing or the list is empty; otherwise the denied subset reported
	// by AppPermissionUtils.
	public String[] getDoNotAllowPermissions(Activity activity, Context context, String[] requirePermissions) {
		String[] doNotAllowPermissions = null;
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
		String[] doNotAllowPermissions = getDoNotAllowPermissions(PgpLink.getCurAct(), PgpLink.getCurCtx(), clientMPermmsionAgreeRequirePermissions); // 거부한 권한들 받기
		
		int onRequestPermissionCode = 7101; 
		String[] requirePermissions = {
				Manifest.permission.GET_ACCOUNTS,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.RECORD_AUDIO
		}; 
		try {
			if(doNotAllowPermissions != null && doNotAllowPermissions.length > 0) { // 거부한 권한 화면
				useMPermmsionAgree(	clientMPermmsionAgreeRequirePermissions, 
						clientMPermmsionAgreeDrawableMpermissionImageName);
			} else {
				if(isMAppPermissionPass(PgpLink.getCurAct(), PgpLink.getCurCtx(), onRequestPermissionCode, requirePermissions, clientMPermmsionAgreeDrawableMpermissionImageName)) {

					// 푸시 정보 저장
					setSharedPreferencesPushInfo();

					// 자동로그인 정보 체크
					saveLoginVO = getSaveGameUser();
					// A saved guid above 0 with a non-empty loginkey leads to autoLogin; anything
					// else, including no saved data, opens the login choice flow.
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

						// appdata goes through AppDataUtils, while netdata is encrypted with the
						// session netkey that init_game.jsp returned, the same key
						// apiResponseToJSONObject uses for keytype-1 replies.
						String appdata = AppDataUtils.encryptJson(appJsonObj);
						String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

						ClientApiAsyncTask clientApiAsyncTask = new ClientApiAsyncTask("logout.jsp", appdata, netdata);
						// A timeout or task failure throws into the inner catch, so the method
						// returns the VO created at the top.
						String responseData = clientApiAsyncTask.execute().get(connectTimeout, TimeUnit.MILLISECONDS);
						pgmpApiResultVO = apiResponseToJSONObject(responseData);
						if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null && pgmpApiResultVO.getCode() == 1) {
							clearGameUser();
							
							// Google +
							try {
								Intent intent = new Intent(PgpLink.getCurCtx(), GooglePlusSignInActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								intent.putExtra("apiName", "logout.jsp");
								PgpLink.getCurAct().startActivityForResult(intent, ON_ACTIVITY_REQUEST_CODE_PGMP);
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
					pgmpApiResultVO.setCode(-5);
				}
			}
		} finally {
		}
		return pgmpApiResultVO;
	}


	/**
	 * [Game接口] 角色等級進階
	 * @param char_level(int) 角色等級 
	 * @param char_name(String) 角色名稱 
	 * <pre>
	 * setResponseMap 欄位說明
	 * 		level_product_json(JSONArray) 等級商品(贈禮)資料	
	 * 										JSONArray 格式範例如以下：
	 * 										[
	 *										{"pd_code":"test_level_gift_pd_code1"},
	 *										{"pd_code":"test_level_gift_pd_code2"}
	 *										]
	 * </pre>
	 */
	public PgmpApiResultVO sendCharacterLevel(int char_level, String char_name) {
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
		
		if (isClientApiExecute()) {
			if (isLogined()) {
				if (loginVO.getLevel_product_json() != null) {
					int loginLevelProdSize = loginVO.getLevel_product_json().size();
					if (loginLevelProdSize > 0) {
						try {
							JSONArray give_product_json = new JSONArray();
							String apiname = "";
							for (int i = 0; i < loginVO.getLevel_product_json().size(); i++) {
								JSONObject levelProductInfoJson = 
										(JSONObject)loginVO.getLevel_product_json().get(i);
								if (levelProductInfoJson != null 
										&& levelProductInfoJson.size() > 0) {

									// apiname is overwritten for each non-empty entry, so the
									// request goes to the apiname of the last such entry in the
									// list.
									apiname = (levelProductInfoJson.get("apiname") == null) ? "":levelProductInfoJson.get("apiname").toString();
									JSONArray productInfoArray = 
											(levelProductInfoJson.get("info") == null) ? new JSONArray():(JSONArray)levelProductInfoJson.get("info");
									
									for (int x = 0; x < productInfoArray.size(); x++) {
										JSONObject productInfoJson = (JSONObject)productInfoArray.get(x);
										if (productInfoJson != null 
												&& productInfoJson.size() > 0) {
											int from_level = 0;
											int to_level = 0;
											// parseInt on a non-numeric bound throws, and the
											// catch around the loop then abandons the whole
											// request.
											from_level = (productInfoJson.get("from_level") == null) ? 0:Integer.parseInt(productInfoJson.get("from_level").toString());
											to_level = (productInfoJson.get("to_level") == null) ? 0:Integer.parseInt(productInfoJson.get("to_level").toString());

											if (from_level > 0 
													&& to_level > 0
													&& (from_level <= char_level && char_level <= to_level)) {
												
												JSONObject tmpObj = new JSONObject();
												if (productInfoJson.get("pd_code") != null) {
													tmpObj.put("pd_code", productInfoJson.get("pd_code"));
												}
												
												if (tmpObj.size() > 0) {
													give_product_json.add(tmpObj);
												}												
											}
										}
									}
									
								}
							}
							
							if (give_product_json.size() > 0) {

								/* Client Api 執行 - start */
								JSONObject appJsonObj = new JSONObject();
								appJsonObj.put("appno", appInfoVO.getAppno());
								appJsonObj.put("appkey", appInfoVO.getAppkey());
								appJsonObj.put("netkey", initGameVO.getNetkey());
								
								JSONObject netJsonObj = new JSONObject();
								netJsonObj.put("guid", loginVO.getGuid());
								netJsonObj.put("loginkey", loginVO.getLoginkey());
								netJsonObj.put("android_id", appInfoVO.getAndroid_id());
								netJsonObj.put("market_type", appInfoVO.getMarket_type());
								netJsonObj.put("game_ver", appInfoVO.getGame_ver());
								netJsonObj.put("device_model", appInfoVO.getDevice_model());
								
								//[GameAPI]角色等級進階進入時的所有商品資料
								netJsonObj.put("give_product_json", give_product_json);
								netJsonObj.put("char_level", char_level);
								netJsonObj.put("char_name", char_name);
								
								String appdata = AppDataUtils.encryptJson(appJsonObj);
								String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
								ClientApiAsyncTask clientApi = new ClientApiAsyncTask(apiname, appdata, netdata);
								
								String response_data = clientApi.execute().get(connectTimeout, TimeUnit.MILLISECONDS);
								/* Client Api 執行 - end */
								
								pgmpApiResultVO = apiResponseToJSONObject(response_data);
								
								if (pgmpApiResultVO != null 
										&& pgmpApiResultVO.getResponseMap() != null) {
									if (pgmpApiResultVO.getCode() == 1) {
										
									} else {
										apiErrorResult(pgmpApiResultVO);
									}
									
									// The stored product list is replaced by the reply's
									// level_product_json whenever the reply decodes, including on
									// failure codes, so ranges already granted drop out of later
									// level checks.
									String responseKey = "level_product_json";
									JSONArray level_product_json = SimpleJSONUtils.parsingJSONArray(
											pgmpApiResultVO.getResponseMap(), responseKey);
									setLevelProductJsonInLoginVO(level_product_json);
								}
								
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				pgmpApiResultVO.setCode(-5);
			}
		}
		
		return pgmpApiResultVO;
	}
	
	/**
	 * [Pgmp2 Game] Pgmp2 GameServer Token 檢查
	 */
	private PgmpApiResultVO checkToken() {
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
		
		if (isClientApiExecute()) {
			if (isLogined()) {
				try {
					/* Client Api 執行 - start */
					JSONObject appJsonObj = new JSONObject();
					appJsonObj.put("appno", appInfoVO.getAppno());
					appJsonObj.put("appkey", appInfoVO.getAppkey());
					appJsonObj.put("netkey", initGameVO.getNetkey());
					
					JSONObject netJsonObj = new JSONObject();
					netJsonObj.put("guid", loginVO.getGuid());
					netJsonObj.put("loginkey", loginVO.getLoginkey());
					netJsonObj.put("token", loginVO.getToken());
					
					String appdata = AppDataUtils.encryptJson(appJsonObj);
					String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
					ClientApiAsyncTask clientApi = new ClientApiAsyncTask("check_token.jsp", appdata, netdata);
					
					String response_data = clientApi.execute().get(connectTimeout, TimeUnit.MILLISECONDS);
					/* Client Api 執行 - end */
					
					pgmpApiResultVO = apiResponseToJSONObject(response_data);
					
					if (pgmpApiResultVO != null 
							&& pgmpApiResultVO.getResponseMap() != null) {
						if (pgmpApiResultVO.getCode() == 1) {
							
						} else {
							apiErrorResult(pgmpApiResultVO);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				pgmpApiResultVO.setCode(-5);
			}
		}
		
		return pgmpApiResultVO;
	}
	
	/**
	 * 記錄 Google Play Game 成就 Log (Server接口: google_play_game_achievements.jsp)<br>
	 * 只有在 GoogleApiMap 的 use_achievements_log 為 1 時才會送出
	 * 
	 * @param achievements_method(String) 成就接口方法
	 * @param achievements_id(String) 成就Id
	 * @param achievements_num_steps(int) 成就進度
	 * @param google_id(String) Google Id
	 * @param google_email(String) Google Play郵件
	 * @param extra_json(JSONObject) 成就Log額外資訊
	 */
	public PgmpApiResultVO googlePlayGameAchievementsLog(
			String achievements_method,
			String achievements_id,
			int achievements_num_steps,
			String google_id, 
			String google_email,
			JSONObject extra_json
			) {
		// Sends an achievement record to google_play_game_achievements.jsp when
		// use_achievements_log is 1. It checks neither isClientApiExecute nor login, so no
		// maintenance or agreement screen can open, and guid_logined and idsort_logined are 0 for
		// guests. Reply codes are returned without apiErrorResult.
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
		
		if (appInfoVO != null && initGameVO != null) {
			// 設定檢查失敗時的例外原樣往外拋
			try {
				// This settings check sits outside the request's try block, so a failure here goes
				// to the caller instead of being printed.
				if (initGameVO.getGoogleApiMap() == null
						|| initGameVO.getGoogleApiMap().getInt("use_achievements_log") != 1)
					return pgmpApiResultVO;
			} catch (Throwable thrown) {
				throw thrown;
			}
			
			LoginVO loginedLoginVO = getLoginVO();
			
			try {
				/* Client Api 執行 - start */
				JSONObject appJsonObj = new JSONObject();
				appJsonObj.put("appno", appInfoVO.getAppno());
				appJsonObj.put("appkey", appInfoVO.getAppkey());
				appJsonObj.put("netkey", initGameVO.getNetkey());

				JSONObject netJsonObj = new JSONObject();
				netJsonObj.put("android_id", appInfoVO.getAndroid_id());
				netJsonObj.put("market_type", appInfoVO.getMarket_type());
				netJsonObj.put("game_ver", appInfoVO.getGame_ver());
				netJsonObj.put("device_model", appInfoVO.getDevice_model());
				
				netJsonObj.put("achievements_method", achievements_method);
				netJsonObj.put("achievements_id", achievements_id);
				netJsonObj.put("achievements_num_steps", achievements_num_steps);
				netJsonObj.put("google_id", google_id);
				netJsonObj.put("google_email", google_email);
				
				netJsonObj.put("guid_logined", (loginedLoginVO == null? 0:loginedLoginVO.getGuid()));
				netJsonObj.put("idsort_logined", (loginedLoginVO == null? 0:loginedLoginVO.getIdsort()));
				
				netJsonObj.put("extra_json", extra_json);
				
				String appdata = AppDataUtils.encryptJson(appJsonObj);
				String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
				
				ClientApiAsyncTask clientApiAsyncTask = new ClientApiAsyncTask("google_play_game_achievements.jsp", appdata, netdata);
				
				String response_data = clientApiAsyncTask.execute().get(connectTimeout, TimeUnit.MILLISECONDS);
				/* Client Api 執行 - end */
				
				pgmpApiResultVO = apiResponseToJSONObject(response_data);
				
				if (pgmpApiResultVO != null 
						&& pgmpApiResultVO.getResponseMap() != null) {
					if (pgmpApiResultVO.getCode() == 1) {
						
					} else {
						
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return pgmpApiResultVO;
	}
	
	/**
	 * 記錄 Google Play Game 排行榜 Log (Server接口: google_play_game_achievements.jsp)<br>
	 * 只有在 GoogleApiMap 的 use_leaderboards_log 為 1 時才會送出
	 * 
	 * @param leaderboards_method(String) 排行榜接口方法
	 * @param leaderboards_id(String) 排行榜Id
	 * @param leaderboards_score(long) 遞交到排行榜的分數
	 * @param google_id(String) Google Id
	 * @param google_email(String) Google Play郵件
	 * @param extra_json(JSONObject) 排行榜Log額外資訊
	 */
	public PgmpApiResultVO googlePlayGameLeaderBoardsLog(
			String leaderboards_method,
			String leaderboards_id,
			long leaderboards_score,
			String google_id, 
			String google_email,
			JSONObject extra_json
			) {
		// Same request shape and endpoint as the achievement log, gated by use_leaderboards_log
		// and carrying a long score. Here the settings check is inside the try, so failures are
		// printed and an empty VO is returned.
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
		
		if (appInfoVO != null && initGameVO != null) {
			LoginVO loginedLoginVO = getLoginVO();
			
			try {
				if (initGameVO == null || initGameVO.getGoogleApiMap() == null
						|| initGameVO.getGoogleApiMap().getInt("use_leaderboards_log") != 1)
					return pgmpApiResultVO;
				
				/* Client Api 執行 - start */
				JSONObject appJsonObj = new JSONObject();
				appJsonObj.put("appno", appInfoVO.getAppno());
				appJsonObj.put("appkey", appInfoVO.getAppkey());
				appJsonObj.put("netkey", initGameVO.getNetkey());

				JSONObject netJsonObj = new JSONObject();
				netJsonObj.put("android_id", appInfoVO.getAndroid_id());
				netJsonObj.put("market_type", appInfoVO.getMarket_type());
				netJsonObj.put("game_ver", appInfoVO.getGame_ver());
				netJsonObj.put("device_model", appInfoVO.getDevice_model());
				
				netJsonObj.put("leaderboards_method", leaderboards_method);
				netJsonObj.put("leaderboards_id", leaderboards_id);
				netJsonObj.put("leaderboards_score", leaderboards_score);
				netJsonObj.put("google_id", google_id);
				netJsonObj.put("google_email", google_email);
				
				netJsonObj.put("guid_logined", (loginedLoginVO == null? 0:loginedLoginVO.getGuid()));
				netJsonObj.put("idsort_logined", (loginedLoginVO == null? 0:loginedLoginVO.getIdsort()));
				
				netJsonObj.put("extra_json", extra_json);
				
				String appdata = AppDataUtils.encryptJson(appJsonObj);
				String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
				
				ClientApiAsyncTask clientApiAsyncTask = new ClientApiAsyncTask("google_play_game_achievements.jsp", appdata, netdata);
				
				String response_data = clientApiAsyncTask.execute().get(connectTimeout, TimeUnit.MILLISECONDS);
				/* Client Api 執行 - end */
				
				pgmpApiResultVO = apiResponseToJSONObject(response_data);
				
				if (pgmpApiResultVO != null 
						&& pgmpApiResultVO.getResponseMap() != null) {
					if (pgmpApiResultVO.getCode() == 1) {
						
					} else {
						
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return pgmpApiResultVO;
	}
	
	/**
	 * [Game接口] 遊戲記錄 - 離開遊戲時，記錄離開
	 */
	public PgmpApiResultVO resignGameAPI() {
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
		
		if (isClientApiExecute()) {
			if (isLogined()) {
				try {
					/* Client Api 執行 - start */
					JSONObject appJsonObj = new JSONObject();
					appJsonObj.put("appno", appInfoVO.getAppno());
					appJsonObj.put("appkey", appInfoVO.getAppkey());
					appJsonObj.put("netkey", initGameVO.getNetkey());
					
					JSONObject netJsonObj = new JSONObject();
					netJsonObj.put("guid", loginVO.getGuid());
					netJsonObj.put("loginkey", loginVO.getLoginkey());
					netJsonObj.put("market_type", appInfoVO.getMarket_type());
					netJsonObj.put("game_ver", appInfoVO.getGame_ver());
					netJsonObj.put("device_model", appInfoVO.getDevice_model());
					
					// appdata here goes through AppDataUtils.encrypt instead of encryptJson.
					String appdata = AppDataUtils.encrypt(appJsonObj);
					String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);			
					ClientApiAsyncTask clientApi = new ClientApiAsyncTask("resign_game.jsp", appdata, netdata);
					
					String response_data = clientApi.execute().get(getConnectTimeout(), TimeUnit.MILLISECONDS);
					/* Client Api 執行 - end */
					
					pgmpApiResultVO = apiResponseToJSONObject(response_data);
					
					if (pgmpApiResultVO != null 
							&& pgmpApiResultVO.getResponseMap() != null) {
						if (pgmpApiResultVO.getCode() == 1) {
							
						} else {
							apiErrorResult(pgmpApiResultVO);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				pgmpApiResultVO.setCode(-5);
			}
		}
		return pgmpApiResultVO;
	}
	
	/**
	 * [Pgmp2 Api] 取消離開遊戲並重新登入<br>
	 * 成功(code == 1)時以回傳資料設定登入資料，失敗時執行錯誤處理
	 */
	public PgmpApiResultVO cancelResignGameAndReloginAPI() {
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
		
		if (isClientApiExecute()) {
			if (isLogined()) {
				try {
					/* Client Api 執行 - start */
					JSONObject appJsonObj = new JSONObject();
					appJsonObj.put("appno", appInfoVO.getAppno());
					appJsonObj.put("appkey", appInfoVO.getAppkey());
					appJsonObj.put("netkey", initGameVO.getNetkey());
					
					JSONObject netJsonObj = new JSONObject();
					netJsonObj.put("resign_guid", loginVO.getResign_guid());
					netJsonObj.put("resign_loginkey", loginVO.getResign_loginkey());
					netJsonObj.put("market_type", appInfoVO.getMarket_type());
					netJsonObj.put("game_ver", appInfoVO.getGame_ver());
					netJsonObj.put("device_model", appInfoVO.getDevice_model());
					
					String appdata = AppDataUtils.encrypt(appJsonObj);
					String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
					ClientApiAsyncTask clientApi = new ClientApiAsyncTask("cancel_resign_game_and_relogin.jsp", appdata, netdata);
					
					String response_data = clientApi.execute().get(getConnectTimeout(), TimeUnit.MILLISECONDS);
					/* Client Api 執行 - end */
					
					pgmpApiResultVO = apiResponseToJSONObject(response_data);
					
					if (pgmpApiResultVO != null 
							&& pgmpApiResultVO.getResponseMap() != null) {
						if (pgmpApiResultVO.getCode() == 1) {
							pgmpApiResultVO = setLoginCompleteVO(pgmpApiResultVO);
						} else {
							apiErrorResult(pgmpApiResultVO);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				pgmpApiResultVO.setCode(-5);
			}
		}
		return pgmpApiResultVO;
	}

/*
 * 결제 연동 SDK
 *
 */

	/**
	 * 회원 탈퇴 취소 API
	 * 로그인 상태가 아니면 code -5를 돌려준다.
	 */
	public PgmpApiResultVO cancelResignGameAPI() {
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();

		if(!isClientApiExecute()) return pgmpApiResultVO;
		
		if(!isLogined()){
			pgmpApiResultVO.setCode(-5);
			return pgmpApiResultVO;
		}		
		
		try {
			JSONObject appJsonObj = new JSONObject();
			appJsonObj.put("appno", appInfoVO.getAppno());
			appJsonObj.put("appkey", appInfoVO.getAppkey());
			appJsonObj.put("netkey", initGameVO.getNetkey());
			
			JSONObject netJsonObj = new JSONObject();
			netJsonObj.put("resign_guid", loginVO.getResign_guid());
			netJsonObj.put("resign_loginkey", loginVO.getResign_loginkey());
			netJsonObj.put("market_type", appInfoVO.getMarket_type());
			netJsonObj.put("game_ver", appInfoVO.getGame_ver());
			netJsonObj.put("device_model", appInfoVO.getDevice_model());
			
			String appdata = AppDataUtils.encrypt(appJsonObj);
			String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

			ClientApiAsyncTask clientApi = new ClientApiAsyncTask("cancel_resign_game.jsp", appdata, netdata);
			String responseData = clientApi.execute().get(getConnectTimeout(), TimeUnit.MILLISECONDS);
			pgmpApiResultVO = apiResponseToJSONObject(responseData);
			
			if(pgmpApiResultVO != null 
					&& pgmpApiResultVO.getResponseMap() != null 
					&& pgmpApiResultVO.getCode() != 1)
				apiErrorResult(pgmpApiResultVO);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return pgmpApiResultVO;
	}
	
	/**
	 * SERVER API를 이용하여 토큰을 점검하기 위한 암호화 데이터 생성
	 */
	public String getServerCheckTokenData(){
		// Returns "" when init is missing, nobody is logged in or encryption fails. Otherwise it
		// encrypts {appno, appkey, guid, loginkey, token} with AES-CBC under a random 16-character
		// key, encrypts that key with the pay server's RSA public key, and returns {"key2":...,
		// "data2":...} as JSON text, the same outer field names the pay auth bodies use.
		String data = "";
		
		try{
			if(!isServerApiExecute() || loginVO == null) return data;
			
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("appno", appInfoVO.getAppno());
			jsonObj.put("appkey", appInfoVO.getAppkey());
			jsonObj.put("guid", loginVO.getGuid());
			jsonObj.put("loginkey", loginVO.getLoginkey());
			jsonObj.put("token", loginVO.getToken());
			
			String hashKey = Utils.makeRandomString(16);
			if(debugMode) Log.d("PGMP2SDK", "PGMP2SDK, 2. hashKey created");
			
			String setData = AESUtils.cbcEncryptBase64(hashKey, jsonObj.toString());
			String setKey = RSAUtils.encryptGardeTor(payserver_publickey, hashKey);
			if(debugMode) Log.d("PGMP2SDK", "PGMP2SDK, 4. encKey("+setKey+")");
			
			JSONObject requestJSONObj = new JSONObject();
			requestJSONObj.put("key2", setKey);
			requestJSONObj.put("data2", setData);
			data = requestJSONObj.toJSONString();
			// The full encrypted body is logged only in dev mode.
			if(DEV) AppUtils.showVeryLongLog("PGMP2SDK", "1.5.getCheckTokenData : ", data);
			
		}catch(Exception ex){
			ex.printStackTrace();
			data = "";
			Log.d("PGMP2SDK", Utils.printStackTraceToString(ex));
		}
		
		return data;
	}
	

	/**
	 * 테스트 계정에서만 서버 토큰 점검을 직접 요청한다.
	 */
	public int testServerCheckToken(String checkTokeData){

		// Posts a getServerCheckTokenData body straight to the token server, for test accounts
		// only. Results: -51 for empty data, 6001 when the URL does not answer, the server's
		// api_result on a decodable reply, 0 for a non-tester (with a toast) or an unreadable
		// reply, and -1 after an exception.
		try{
			if(isTestPurchaseGuid()){
				int api_result = 0;
				
				if(checkTokeData == null || checkTokeData.isEmpty()) return -51;
				// Dev or real base URL, extended with the fixed token-check path.
				String fullUrl = (DEV) ? ProjectConfig.SDK_PGMP_devTokenServerUrl : ProjectConfig.SDK_PGMP_realTokenServerUrl;
				fullUrl += "/pgp4/pgmp/payapi/check_token.jsp";
				if(debugMode) Log.d("PGMP2SDK", "PGMP2SDK, testServerCheckToken. fullUrl: "+fullUrl);
				if(fullUrl == null || fullUrl.isEmpty()) return 6999;
				
				SubHttpURLObj subHttpURLObj = null;
				subHttpURLObj = new SubHttpURLObj();
				if(!subHttpURLObj.isConnected(fullUrl, connectTimeout)) return 6001;
				subHttpURLObj = subHttpURLObj == null ? new SubHttpURLObj() : subHttpURLObj;
				// Posts checkTokeData as the request body with the same "PGP" argument the other
				// requests pass.
				String responseData = subHttpURLObj.sendPostBody(fullUrl, connectTimeout, "PGP", checkTokeData);
				if(debugMode) Log.d("PGMP2SDK", "PGMP2SDK, testServerCheckToken. responseData: "+responseData);
				
				if(responseData != null && !responseData.isEmpty()){
					DataMap responseDataMap = SimpleJSONUtils.parsingJSONTextToDataMap(responseData);
					if(responseDataMap != null && responseDataMap.size() > 0){
						api_result = responseDataMap.getInt("api_result");
					}
				}
				return api_result;
			}else{
				Toast.makeText(PgpLink.getCurCtx(), "No Tester, No ServerCheckToken!!!", Toast.LENGTH_SHORT).show();
				return 0;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return -1;
	}
	

	/**************************************************************************************
	 * Naver Cafe
	/**************************************************************************************/
	
	/**
	 * 네이버 카페 사용여부
	 */
	public boolean isUseNaverCafe(){
		// true when either the browser URL or the in-app cafe SDK is configured.
		return isUseNaverCafeWebView() || isUseNaverCafePlugSdk();
	}
	
	/**
	 * NaverCafeUrl 사용여부 확인
	 */
	public boolean isUseNaverCafeWebView(){
		// true when cafe_url_json has a non-empty "naver" URL.
		boolean sw = false;
		try{
			if(initGameVO != null 
					&& initGameVO.getCafeUrlMap() != null
					&& !initGameVO.getCafeUrlMap().getString("naver").isEmpty()) 
			{
				sw = true;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return sw;
	}
	
	/**
	 * NaverCafePlugSdk 연동을 안하고, WebView로만 사용하는 경우에만 true
	 */
	public boolean isUseNaverCafeOnlyWebView(){
		// Cafe through the browser only, with no SDK setup.
		return isUseNaverCafeWebView() && !isUseNaverCafePlugSdk() ? true : false;
	}
	
	/**
	 * 네이버 카페 URL이 있으면 외부 브라우저로 연다
	 */
	public void openNaverCafeWebView(){
		// Opens the "naver" URL from cafe_url_json with ACTION_VIEW, so the system picks the
		// browser or app; with no URL nothing happens.
		Intent intent = null;
		try{
			if(initGameVO != null 
					&& initGameVO.getCafeUrlMap() != null
					&& !initGameVO.getCafeUrlMap().getString("naver").isEmpty())
			{
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(initGameVO.getCafeUrlMap().getString("naver")));
				PgpLink.getCurAct().startActivity(intent);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
    }
	

	/**
	 * NaverCafePlugSdk 사용여부 확인
	 */
    public boolean isUseNaverCafePlugSdk(){
		// Requires Jelly Bean or later, android_use_naver_cafe_sdk 1, a cafe id above 0 and a
		// non-empty client id and secret in cafe_url_json; any missing piece gives false.
		boolean sw = false;
		try{
			if(initGameVO != null && initGameVO.getCafeUrlMap() != null){
				
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					/**
					 * NaverCafePlugSdk를 사용하는 경우만 전달
					 */
					int android_use_naver_cafe_sdk = initGameVO.getCafeUrlMap().getInt("android_use_naver_cafe_sdk");
					int android_naver_cafe_id = initGameVO.getCafeUrlMap().getInt("android_naver_cafe_id");
					String android_naver_client_id = initGameVO.getCafeUrlMap().getString("android_naver_client_id");
					String android_naver_client_secret = initGameVO.getCafeUrlMap().getString("android_naver_client_secret");
					
					sw = android_use_naver_cafe_sdk == 1 
							&& android_naver_cafe_id > 0
							&& android_naver_client_id != null && !android_naver_client_id.isEmpty()
							&& android_naver_client_secret != null && !android_naver_client_secret.isEmpty();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return sw;
	}
    
    
    /**
	 * 네이버카페 플러그 Widget ON
	 */
    public void showNaverCafePlugWidget(){
    	// The widget is shown only after login so the cafe SDK can be given the player's guid.
    	if(!isLogined()){
    		Log.i("PGMP2SDK", "PGMP2SDK, Before Login, No show NaverWidget!! ");
    		return ;
    	}
    	executeOpenNaverCafeApp(true);
    }
    
    /**
	 * 네이버카페 플러그 Widget OFF
	 */
    public void hideNaverCafePlugWidget(){
    	// Stops the widget without a login check, so logout can hide it after loginVO is cleared.
    	Glink.stopWidget(PgpLink.getCurAct());
    	if(debugMode) Log.i("PGMP2SDK", "PGMP2SDK, Call hideNaverCafePlugWidget");
    }
    
    /**
	 * 네이버카페 플러그 Activity ON
	 */
    public void openNaverCafeApp(){
    	// Opens the cafe home screen through the same setup as the widget, only for logged-in
    	// players.
    	if(!isLogined()){
    		Log.i("PGMP2SDK", "PGMP2SDK, Before Login, Don't open NaverCafePlug!! ");
    		return ;
    	}
    	executeOpenNaverCafeApp(false);
    }


    // Shared setup for the widget and the cafe home. It first asks for storage and audio
    // permissions, with request code 7104, and returns if a prompt opens. The cafe SDK is set up
    // only when it is not already showing, so the video-record and screenshot options apply at
    // that point. After that it syncs the guid, starts the widget or home screen, and registers
    // the listeners on every call.
    private void executeOpenNaverCafeApp (boolean isStartWidget) {
        try {
            // permission request code of the naver cafe button
            final int onRequestPermissionCode = 7104;
            final String[] requirePermissions = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO };

            if (isMAppPermissionPass(PgpLink.getCurAct(), PgpLink.getCurCtx(), onRequestPermissionCode, requirePermissions, clientMPermmsionAgreeDrawableMpermissionImageName)) {
                if (initGameVO != null && initGameVO.getCafeUrlMap() != null && initGameVO.getCafeUrlMap().size() > 0) {
                    int cafeId = initGameVO.getCafeUrlMap().getInt("android_naver_cafe_id");
                    String clientId = initGameVO.getCafeUrlMap().getString("android_naver_client_id");
                    String clientSecret = initGameVO.getCafeUrlMap().getString("android_naver_client_secret");

                    if (cafeId > 0 && clientId != null && !clientId.isEmpty() && clientSecret != null && !clientSecret.isEmpty()) {
                        if (!Glink.isShowGlink(PgpLink.getCurAct())) {
                            Glink.init(PgpLink.getCurAct(), clientId, clientSecret, cafeId);

                            // Reads the game options map directly;
                            // android_use_naver_cafe_video_record 1 turns video recording on, any
                            // other value turns it off.
                            if (initGameVO.getGameOptionMap().getInt("android_use_naver_cafe_video_record") == 1) {
                                Glink.setUseVideoRecord(PgpLink.getCurAct(), true);
                            } else {
                                Glink.setUseVideoRecord(PgpLink.getCurAct(), false);
                            }

                            // Tells the cafe SDK to show the widget again when its full screen
                            // closes.
                            Glink.showWidgetWhenUnloadSdk(PgpLink.getCurAct(), true);

                            // android_use_naver_cafe_screenshot 1 turns the widget screenshot
                            // button on; the screenshot listener below handles the click.
                            if (initGameVO.getGameOptionMap().getInt("android_use_naver_cafe_screenshot") == 1) {
                                Glink.setUseScreenshot(PgpLink.getCurAct(), true);
                            } else {
                                Glink.setUseScreenshot(PgpLink.getCurAct(), false);
                            }
                        }

                        long guid = 0;

                        // The guid is synced only for a positive id, so the cafe SDK keeps any
                        // earlier user id when the login is missing.
                        if (isLogined() && loginVO.getGuid() > 0) {
                            guid = loginVO.getGuid();
                        }

                        if (guid > 0) {
                            Glink.syncGameUserId(PgpLink.getCurAct(), String.valueOf(guid));
                        }

                        if (isStartWidget) {
                            Glink.startWidget(PgpLink.getCurAct());
                        } else {
                            Glink.startHome(PgpLink.getCurAct());
                        }

                        Glink.setOnSdkStartedListener(new Glink.OnSdkStartedListener() {
                            @Override
                            public void onSdkStarted() {
                                if (debugMode) {
                                    Log.d("PGMP2SDK", "PGMP2SDK,NaverCafe SDK 시작 Listener Callback --- ");
                                }

                                if (naverCafeSDKExtListener != null) {
                                    naverCafeSDKExtListener.OnSdkStartedListener();
                                }
                            }
                        });

                        Glink.setOnSdkStoppedListener(new Glink.OnSdkStoppedListener() {
                            @Override
                            public void onSdkStopped() {
                                if (debugMode) {
                                    Log.d("PGMP2SDK", "PGMP2SDK,NaverCafe SDK 종료 Listener Callback --- ");
                                }

                                // With android_close_after_open_naver_cafe_widget 1, closing the
                                // cafe screen brings the widget back through
                                // showNaverCafePlugWidget.
                                if (initGameVO != null && initGameVO.getGameOptionMap() != null && initGameVO.getGameOptionMap().getInt("android_close_after_open_naver_cafe_widget") == 1) {
                                    getInstance().showNaverCafePlugWidget();
                                }

                                if (naverCafeSDKExtListener != null) {
                                    naverCafeSDKExtListener.OnSdkStoppedListener();
                                }
                            }
                        });

                        Glink.setOnClickAppSchemeBannerListener(new Glink.OnClickAppSchemeBannerListener() {
                            @Override
                            public void onClickAppSchemeBanner(String appScheme) {
                                if (debugMode) {
                                    Log.d("PGMP2SDK", "PGMP2SDK,NaverCafe 앱스킴 터치 Listener Callback ---, appScheme : " + appScheme);
                                }

                                try {
                                    // Defaults "0", "0", "0" and "" are sent when nobody is logged
                                    // in, so the listener always receives four strings; the same
                                    // pattern repeats in the listeners below.
                                    String guid = "0";
                                    String idsort = "0";
                                    String is_guest = "0";
                                    String email = "";

                                    if (loginVO != null && loginVO.getGuid() > 0) {
                                        guid = Utils.isNull(loginVO.getGuid(), "0");
                                        idsort = Utils.isNull(loginVO.getIdsort(), "0");
                                        is_guest = Utils.isNull(loginVO.getIs_guest(), "0");
                                        email = Utils.isNull(loginVO.getEmail(), "");
                                    }

                                    if (naverCafeSDKExtListener != null) {
                                        naverCafeSDKExtListener.OnClickAppSchemeBannerListener(guid, idsort, is_guest, email, appScheme);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        Glink.setOnJoinedListener(new Glink.OnJoinedListener() {
                            @Override
                            public void onJoined() {
                                if (debugMode) {
                                    Log.d("PGMP2SDK", "PGMP2SDK,NaverCafe 가입 Listener Callback ---- 카페에 가입하였습니다. (from listener)");
                                }

                                try {
                                    String guid = "0";
                                    String idsort = "0";
                                    String is_guest = "0";
                                    String email = "";

                                    if (loginVO != null && loginVO.getGuid() > 0) {
                                        guid = Utils.isNull(loginVO.getGuid(), "0");
                                        idsort = Utils.isNull(loginVO.getIdsort(), "0");
                                        is_guest = Utils.isNull(loginVO.getIs_guest(), "0");
                                        email = Utils.isNull(loginVO.getEmail(), "");
                                    }

                                    if (naverCafeSDKListener != null) {
                                        naverCafeSDKListener.OnJoinedListener(guid, idsort, is_guest, email);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        Glink.setOnPostedArticleListener(new Glink.OnPostedArticleListener() {
                            @Override
                            public void onPostedArticle(int menuId, int imageCount, int videoCount) {
                                // The formatted text is only written to the debug log.
                                String message = String.format("게시글이 작성되었습니다. (from listener, 메뉴: %d)", menuId);

                                if (debugMode) {
                                    Log.d("PGMP2SDK", "PGMP2SDK,NaverCafe 게시글 등록 Listener Callback ----, " + message);
                                }

                                try {
                                    String guid = "0";
                                    String idsort = "0";
                                    String is_guest = "0";
                                    String email = "";

                                    if (loginVO != null && loginVO.getGuid() > 0) {
                                        guid = Utils.isNull(loginVO.getGuid(), "0");
                                        idsort = Utils.isNull(loginVO.getIdsort(), "0");
                                        is_guest = Utils.isNull(loginVO.getIs_guest(), "0");
                                        email = Utils.isNull(loginVO.getEmail(), "");
                                    }

                                    if (naverCafeSDKListener != null) {
                                        naverCafeSDKListener.OnPostedArticleListener(guid, idsort, is_guest, email, menuId, imageCount, videoCount);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        Glink.setOnPostedCommentListener(new Glink.OnPostedCommentListener() {
                            @Override
                            public void onPostedComment(int articleId) {
                                String message = String.format("댓글이 작성되었습니다. (from listener, 게시글: %d)", articleId);

                                if (debugMode) {
                                    Log.d("PGMP2SDK", "PGMP2SDK,NaverCafe 댓글 등록 Listener Callback ----, articleId : " + articleId + ", message : " + message);
                                }

                                try {
                                    String guid = "0";
                                    String idsort = "0";
                                    String is_guest = "0";
                                    String email = "";

                                    if (loginVO != null && loginVO.getGuid() > 0) {
                                        guid = Utils.isNull(loginVO.getGuid(), "0");
                                        idsort = Utils.isNull(loginVO.getIdsort(), "0");
                                        is_guest = Utils.isNull(loginVO.getIs_guest(), "0");
                                        email = Utils.isNull(loginVO.getEmail(), "");
                                    }

                                    if (naverCafeSDKListener != null) {
                                        naverCafeSDKListener.OnPostedCommentListener(guid, idsort, is_guest, email, articleId);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        Glink.setOnVotedListener(new Glink.OnVotedListener() {
                            @Override
                            public void onVoted(int articleId) {
                                String message = String.format("투표가 완료 되었습니다. (from listener, 게시글: %d)", articleId);

                                if (debugMode) {
                                    Log.d("PGMP2SDK", "PGMP2SDK,NaverCafe 투표 완료 Listener Callback ----, articleId : " + articleId + ", message : " + message);
                                }

                                try {
                                    String guid = "0";
                                    String idsort = "0";
                                    String is_guest = "0";
                                    String email = "";

                                    if (loginVO != null && loginVO.getGuid() > 0) {
                                        guid = Utils.isNull(loginVO.getGuid(), "0");
                                        idsort = Utils.isNull(loginVO.getIdsort(), "0");
                                        is_guest = Utils.isNull(loginVO.getIs_guest(), "0");
                                        email = Utils.isNull(loginVO.getEmail(), "");
                                    }

                                    if (naverCafeSDKListener != null) {
                                        naverCafeSDKListener.OnVotedListener(guid, idsort, is_guest, email, articleId);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        Glink.setOnWidgetScreenshotClickListener(new Glink.OnWidgetScreenshotClickListener() {
                            @Override
                            public void onScreenshotClick() {
                                String path = null;

                                try {
                                    // Saves the current screen through screenshot and hands the
                                    // resulting file URI to the cafe SDK's image writer; a failure
                                    // is logged and nothing is posted.
                                    path = screenshot(PgpLink.getCurAct());

                                    Glink.startImageWrite(PgpLink.getCurCtx(), path);
                                    path = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d("PGMP2SDK", "PGMP2SDK, onScreenshotClick error : " + Utils.printStackTraceToString(e));
                                    path = null;
                                }

                                if (debugMode) {
                                    Log.d("PGMP2SDK", "PGMP2SDK,NaverCafe 위젯 스크린샷 버튼 클릭 Listener Callback ---, path : " + path);
                                }
                            }
                        });

                        Glink.setOnRecordFinishListener(new Glink.OnRecordFinishListener() {
                            @Override
                            public void onRecordFinished(String uri) {
                                try {
                                    // Passes the recorded video's URI to the cafe SDK's video
                                    // writer, then notifies the extended listener.
                                    Glink.startVideoWrite(PgpLink.getCurCtx(), uri);

                                    if (naverCafeSDKExtListener != null) {
                                        naverCafeSDKExtListener.OnRecordFinishListener();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d("PGMP2SDK", "PGMP2SDK, onRecordFinished error : " + Utils.printStackTraceToString(e));
                                }

                                if (debugMode) {
                                    Log.d("PGMP2SDK", "PGMP2SDK,NaverCafe 동영상 녹화 완료 클릭 Listener Callback ---, uri : " + uri);
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("PGMP2SDK", "PGMP2SDK, Min error : " + Utils.printStackTraceToString(e));
        }
    }

    // Draws the activity's root view through the drawing cache and writes it as a PNG named
    // "screenshot" + current milliseconds + ".png" in the app's private files directory. The file
    // URI string is returned, in "file:" form, for the cafe SDK. The drawing cache is turned off
    // again after the write.
    public String screenshot(Activity act) {
        View rootView = act.getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache(true);
        Bitmap bm = rootView.getDrawingCache(true);

        String outPath = "screenshot" + System.currentTimeMillis() + ".png";
        OutputStream outStream = null;
        File fileOut = null;
        String path = null;

        try {
            fileOut = new File(act.getFilesDir(), outPath);
            fileOut.createNewFile();
            // The path is set before the write, so the catch clears it to keep a partly written
            // file from being returned.
            path = fileOut.toURI().toString();

            // get file handle, open for writing
            outStream = new FileOutputStream(fileOut);
            // Write it and close it
            bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);

            outStream.close();
        } catch(Exception e) {
            // A failed write (also a bitmap the cache could not draw) gives null; the stream is
            // closed and the cache disabled either way.
            e.printStackTrace();
            path = null;
        } finally {
            try { if(outStream != null) outStream.close(); } catch(IOException e) { e.printStackTrace(); }
        }

        rootView.setDrawingCacheEnabled(false);
        return path;
    }

    // Starts WebSiteActivity with the page path and the encrypted appdata and netdata as extras;
    // nothing happens without a current activity or with an empty path. CLEAR_TOP with SINGLE_TOP
    // reuses an instance already on top of the stack instead of stacking a second page.
    private void executeWebSiteActivity(int orientationResId, boolean isUseBackButton, String path, String appdata, String netdata, boolean isCloseBtn) {
        try {
            if (PgpLink.getCurAct() != null && path != null && !path.isEmpty()) {
                Intent myIntent = new Intent(PgpLink.getCurCtx(), WebSiteActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                myIntent.putExtra("orientationResId", orientationResId);
                myIntent.putExtra("isUseBackButton", isUseBackButton);
                myIntent.putExtra("path", path);
                myIntent.putExtra("appdata", appdata);
                myIntent.putExtra("netdata", netdata);
                myIntent.putExtra("isCloseBtn", isCloseBtn);
                PgpLink.getCurAct().startActivity(myIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Change-password page for logged-in players, always in portrait with a close button and back
    // navigation.
    public void openChangePassword() {
        if (isClientApiExecute() && isLogined()) {
            try {
                JSONObject appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());
                appJsonObj.put("locale_code", appInfoVO.getLocale_code());

                JSONObject netJsonObj = new JSONObject();
                netJsonObj.put("device_permissions_json", devicePermissionsJSON);
                netJsonObj.put("guid", loginVO.getGuid());
                netJsonObj.put("loginkey", loginVO.getLoginkey());

                String appdata = AppDataUtils.encryptJson(appJsonObj);
                String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

                int orientationResId = AppUtils.getScreenOrientationPortrait();
                String path = "/mypage/change_password/index.jsp";
                boolean isCloseBtn = true;
                boolean isUseBackButton = true;

                executeWebSiteActivity(orientationResId, isUseBackButton, path, appdata, netdata, isCloseBtn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // Starts PgmpSdkBaseActivity, whose fragmentTp extra selects the screen: 99 from autoLogin,
    // 410 or 411 for the first agreement, 420 for blocks, 430 or 431 for maintenance, 440, 441 and
    // 443 for login choice, 4100 for notices and so on, as set by the open* methods below. A null
    // intentKeyVO is replaced with a default one so every extra is present.
    private void executeBaseActivity(int fragmentTp, IntentKeyVO intentKeyVO) {
        try {
            if (PgpLink.getCurAct() == null) {
                return;
            }

            Intent myIntent = new Intent(PgpLink.getCurCtx(), PgmpSdkBaseActivity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            myIntent.putExtra("fragmentTp", fragmentTp);

            if (intentKeyVO == null) {
                intentKeyVO = new IntentKeyVO();
            }

            myIntent.putExtra("orientationResId", intentKeyVO.getOrientationResId());
            myIntent.putExtra("isUseBackButton", intentKeyVO.isUseBackButton());
            myIntent.putExtra("path", intentKeyVO.getPath());
            myIntent.putExtra("appdata", intentKeyVO.getAppdata());
            myIntent.putExtra("netdata", intentKeyVO.getNetdata());
            myIntent.putExtra("guid", intentKeyVO.getGuid());
            myIntent.putExtra("loginkey", intentKeyVO.getLoginkey());
            myIntent.putExtra("guest_id", intentKeyVO.getGuest_id());
            myIntent.putExtra("upgrade_id", intentKeyVO.getUpgrade_id());
            myIntent.putExtra("upgrade_email", intentKeyVO.getUpgrade_email());

            PgpLink.getCurAct().startActivity(myIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Inquiry list page for logged-in players; it first requires the camera permission, with
    // request code 7103. Portrait with back navigation but no close button.
    public void openMyQNA() {
        if (!isClientApiExecute()) {
            return;
        }
        if (!isLogined()) {
            return;
        }

        // request code used for the camera permission prompt
        int onRequestPermissionCode = 7103;
        String[] requirePermissions = {Manifest.permission.CAMERA};

        try {
            if (!isMAppPermissionPass(PgpLink.getCurAct(), PgpLink.getCurCtx(), onRequestPermissionCode, requirePermissions, clientMPermmsionAgreeDrawableMpermissionImageName)) {
                return;
            }

            JSONObject appJsonObj = new JSONObject();
            appJsonObj.put("appno", appInfoVO.getAppno());
            appJsonObj.put("appkey", appInfoVO.getAppkey());
            appJsonObj.put("netkey", initGameVO.getNetkey());
            appJsonObj.put("locale_code", appInfoVO.getLocale_code());

            JSONObject netJsonObj = new JSONObject();
            netJsonObj.put("guid", loginVO.getGuid());
            netJsonObj.put("loginkey", loginVO.getLoginkey());
            netJsonObj.put("device_permissions_json", devicePermissionsJSON);

            String appdata = AppDataUtils.encryptJson(appJsonObj);
            String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

            int orientationResId = AppUtils.getScreenOrientationPortrait();
            String path = "/mypage/myqna/list.jsp";
            boolean isUseBackButton = true;
            boolean isCloseBtn = false;
            executeWebSiteActivity(orientationResId, isUseBackButton, path, appdata, netdata, isCloseBtn);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Notice board page, also open to guests: guid and loginkey are added only when logged in, and
    // netkey only when init returned one. netdata is encrypted whenever netJsonObj has an entry,
    // and device_permissions_json is always put.
    public void openBoardNotice() {
        if (!isClientApiExecute()) {
            return;
        }

        try {
            JSONObject appJsonObj = new JSONObject();
            appJsonObj.put("appno", appInfoVO.getAppno());
            appJsonObj.put("appkey", appInfoVO.getAppkey());

            if (initGameVO != null && initGameVO.getNetkey() != null) {
                appJsonObj.put("netkey", initGameVO.getNetkey());
            }

            appJsonObj.put("locale_code", appInfoVO.getLocale_code());

            JSONObject netJsonObj = new JSONObject();
            netJsonObj.put("device_permissions_json", devicePermissionsJSON);
            if (isLogined()) {
                netJsonObj.put("guid", loginVO.getGuid());
                netJsonObj.put("loginkey", loginVO.getLoginkey());
            }

            String appdata = AppDataUtils.encryptJson(appJsonObj);
            // The key is put even when its value is null, so netJsonObj has at least one entry and
            // netdata is always encrypted in the board openers below.
            String netdata = "";
            if (netJsonObj != null && netJsonObj.size() > 0) {
                netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
            }

            int orientationResId = getGameOrientationResId();
            String path = "/bbs/notice/list.jsp";
            boolean isUseBackButton = true;
            boolean isCloseBtn = true;
            executeWebSiteActivity(orientationResId, isUseBackButton, path, appdata, netdata, isCloseBtn);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // FAQ page built exactly like openBoardNotice, in the game orientation, with guest access.
    public void openBoardFaq() {
        if (!isClientApiExecute()) {
            return;
        }

        try {
            JSONObject appJsonObj = new JSONObject();
            appJsonObj.put("appno", appInfoVO.getAppno());
            appJsonObj.put("appkey", appInfoVO.getAppkey());

            if (initGameVO != null && initGameVO.getNetkey() != null) {
                appJsonObj.put("netkey", initGameVO.getNetkey());
            }

            appJsonObj.put("locale_code", appInfoVO.getLocale_code());

            JSONObject netJsonObj = new JSONObject();
            netJsonObj.put("device_permissions_json", devicePermissionsJSON);
            if (isLogined()) {
                netJsonObj.put("guid", loginVO.getGuid());
                netJsonObj.put("loginkey", loginVO.getLoginkey());
            }

            String appdata = AppDataUtils.encryptJson(appJsonObj);
            String netdata = "";
            if (netJsonObj != null && netJsonObj.size() > 0) {
                netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
            }

            int orientationResId = getGameOrientationResId();
            String path = "/bbs/faq/list.jsp";
            boolean isUseBackButton = true;
            boolean isCloseBtn = true;
            executeWebSiteActivity(orientationResId, isUseBackButton, path, appdata, netdata, isCloseBtn);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Guide page built like openBoardNotice, following the game orientation and allowing guests.
    public void openBoardGuide() {
        if (!isClientApiExecute()) {
            return;
        }

        try {
            JSONObject appJsonObj = new JSONObject();
            appJsonObj.put("appno", appInfoVO.getAppno());
            appJsonObj.put("appkey", appInfoVO.getAppkey());

            if (initGameVO != null && initGameVO.getNetkey() != null) {
                appJsonObj.put("netkey", initGameVO.getNetkey());
            }

            appJsonObj.put("locale_code", appInfoVO.getLocale_code());

            JSONObject netJsonObj = new JSONObject();
            netJsonObj.put("device_permissions_json", devicePermissionsJSON);
            if (isLogined()) {
                netJsonObj.put("guid", loginVO.getGuid());
                netJsonObj.put("loginkey", loginVO.getLoginkey());
            }

            String appdata = AppDataUtils.encryptJson(appJsonObj);
            String netdata = "";
            if (netJsonObj != null && netJsonObj.size() > 0) {
                netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
            }

            int orientationResId = getGameOrientationResId();
            String path = "/bbs/guide/list.jsp";
            boolean isUseBackButton = true;
            boolean isCloseBtn = true;
            executeWebSiteActivity(orientationResId, isUseBackButton, path, appdata, netdata, isCloseBtn);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Privacy rule page built like openBoardNotice; it can open before login, as with the other
    // rule pages below.
    public void openPrivacyRule() {
        if (!isClientApiExecute()) {
            return;
        }

        try {
            JSONObject appJsonObj = new JSONObject();
            appJsonObj.put("appno", appInfoVO.getAppno());
            appJsonObj.put("appkey", appInfoVO.getAppkey());

            if (initGameVO != null && initGameVO.getNetkey() != null) {
                appJsonObj.put("netkey", initGameVO.getNetkey());
            }

            appJsonObj.put("locale_code", appInfoVO.getLocale_code());

            JSONObject netJsonObj = new JSONObject();
            netJsonObj.put("device_permissions_json", devicePermissionsJSON);
            if (isLogined()) {
                netJsonObj.put("guid", loginVO.getGuid());
                netJsonObj.put("loginkey", loginVO.getLoginkey());
            }

            String appdata = AppDataUtils.encryptJson(appJsonObj);
            String netdata = "";
            if (netJsonObj != null && netJsonObj.size() > 0) {
                netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
            }

            int orientationResId = getGameOrientationResId();
            String path = "/bbs/privacy_rule.jsp";
            boolean isUseBackButton = true;
            boolean isCloseBtn = true;
            executeWebSiteActivity(orientationResId, isUseBackButton, path, appdata, netdata, isCloseBtn);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Operation rule page, same request build and guest access as the other rule pages.
    public void openOperationRule() {
        if (!isClientApiExecute()) {
            return;
        }

        try {
            JSONObject appJsonObj = new JSONObject();
            appJsonObj.put("appno", appInfoVO.getAppno());
            appJsonObj.put("appkey", appInfoVO.getAppkey());

            if (initGameVO != null && initGameVO.getNetkey() != null) {
                appJsonObj.put("netkey", initGameVO.getNetkey());
            }

            appJsonObj.put("locale_code", appInfoVO.getLocale_code());

            JSONObject netJsonObj = new JSONObject();
            netJsonObj.put("device_permissions_json", devicePermissionsJSON);
            if (isLogined()) {
                netJsonObj.put("guid", loginVO.getGuid());
                netJsonObj.put("loginkey", loginVO.getLoginkey());
            }

            String appdata = AppDataUtils.encryptJson(appJsonObj);
            String netdata = "";
            if (netJsonObj != null && netJsonObj.size() > 0) {
                netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
            }

            int orientationResId = getGameOrientationResId();
            String path = "/bbs/operation_rule.jsp";
            boolean isUseBackButton = true;
            boolean isCloseBtn = true;
            executeWebSiteActivity(orientationResId, isUseBackButton, path, appdata, netdata, isCloseBtn);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    // Terms page, same request build and guest access as the other rule pages.
    public void openTermsRule() {
        if (!isClientApiExecute()) {
            return;
        }

        try {
            JSONObject appJsonObj = new JSONObject();
            appJsonObj.put("appno", appInfoVO.getAppno());
            appJsonObj.put("appkey", appInfoVO.getAppkey());

            if (initGameVO != null && initGameVO.getNetkey() != null) {
                appJsonObj.put("netkey", initGameVO.getNetkey());
            }

            appJsonObj.put("locale_code", appInfoVO.getLocale_code());

            JSONObject netJsonObj = new JSONObject();
            netJsonObj.put("device_permissions_json", devicePermissionsJSON);
            if (isLogined()) {
                netJsonObj.put("guid", loginVO.getGuid());
                netJsonObj.put("loginkey", loginVO.getLoginkey());
            }

            String appdata = AppDataUtils.encryptJson(appJsonObj);
            String netdata = "";
            if (netJsonObj != null && netJsonObj.size() > 0) {
                netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
            }

            int orientationResId = getGameOrientationResId();
            String path = "/bbs/terms_rule.jsp";
            boolean isUseBackButton = true;
            boolean isCloseBtn = true;
            executeWebSiteActivity(orientationResId, isUseBackButton, path, appdata, netdata, isCloseBtn);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    
    // My-page for logged-in players; besides guid and loginkey it sends the device id, market,
    // game version, model and device permissions.
    public void openMyInfo() {
        if (!isClientApiExecute()) {
            return;
        }
        if (!isLogined()) {
            return;
        }

        try {
            JSONObject appJsonObj = new JSONObject();
            appJsonObj.put("appno", appInfoVO.getAppno());
            appJsonObj.put("appkey", appInfoVO.getAppkey());

            appJsonObj.put("netkey", initGameVO.getNetkey());
            appJsonObj.put("locale_code", appInfoVO.getLocale_code());

            JSONObject netJsonObj = new JSONObject();
            netJsonObj.put("guid", loginVO.getGuid());
            netJsonObj.put("loginkey", loginVO.getLoginkey());
            netJsonObj.put("android_id", appInfoVO.getAndroid_id());
            netJsonObj.put("market_type", appInfoVO.getMarket_type());
            netJsonObj.put("game_ver", appInfoVO.getGame_ver());
            netJsonObj.put("device_model", appInfoVO.getDevice_model());
            netJsonObj.put("device_permissions_json", devicePermissionsJSON);

            String appdata = AppDataUtils.encryptJson(appJsonObj);
            String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

            int orientationResId = getGameOrientationResId();
            String path = "/mypage/index.jsp";
            boolean isUseBackButton = true;
            boolean isCloseBtn = true;
            executeWebSiteActivity(orientationResId, isUseBackButton, path, appdata, netdata, isCloseBtn);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    
    // Coupon and product page. Unlike the board pages, the device fields go into appdata for every
    // player, and guid, loginkey and the device id are added to netdata when logged in.
    public void openCoupon() {
        if (!isClientApiExecute()) {
            return;
        }

        try {
            JSONObject appJsonObj = new JSONObject();
            appJsonObj.put("appno", appInfoVO.getAppno());
            appJsonObj.put("appkey", appInfoVO.getAppkey());

            appJsonObj.put("android_id", appInfoVO.getAndroid_id());
            appJsonObj.put("market_type", appInfoVO.getMarket_type());
            appJsonObj.put("game_ver", appInfoVO.getGame_ver());
            appJsonObj.put("device_model", appInfoVO.getDevice_model());

            if (initGameVO != null && initGameVO.getNetkey() != null) {
                appJsonObj.put("netkey", initGameVO.getNetkey());
            }

            appJsonObj.put("locale_code", appInfoVO.getLocale_code());

            JSONObject netJsonObj = new JSONObject();

            netJsonObj.put("device_permissions_json", devicePermissionsJSON);

            if (isLogined()) {
                netJsonObj.put("guid", loginVO.getGuid());
                netJsonObj.put("loginkey", loginVO.getLoginkey());
                netJsonObj.put("android_id", appInfoVO.getAndroid_id());
            }

            String appdata = AppDataUtils.encryptJson(appJsonObj);
            String netdata = "";
            if (netJsonObj != null && netJsonObj.size() > 0) {
                netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
            }

            int orientationResId = getGameOrientationResId();
            String path = "/mypage/product/list.jsp";
            boolean isUseBackButton = true;
            boolean isCloseBtn = true;
            executeWebSiteActivity(orientationResId, isUseBackButton, path, appdata, netdata, isCloseBtn);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


	// Opens fragment 411 when first_agree_display is 1 and 410 otherwise, fixed to landscape
	// whatever the game orientation. It does not call isClientApiExecute, which is the method that
	// calls it.
	public void openFirstAgreeActivity() {
		try {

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
	
	// Starts fragment 99 with the saved guid and loginkey and no back button; that screen performs
	// the login itself.
	public void autoLogin(long guid, String loginkey) {
		if (isClientApiExecute() == false)
			return;

		IntentKeyVO intentKeyVO = null;

		try {
			intentKeyVO = new IntentKeyVO();
			intentKeyVO.setOrientationResId(getGameOrientationResId());
			intentKeyVO.setUseBackButton(false);
			intentKeyVO.setGuid(guid);
			intentKeyVO.setLoginkey(loginkey);

			executeBaseActivity(99, intentKeyVO);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	// Block notice screen, fragment 420, in the game orientation.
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

	// Notice list as fragment 4100 inside the base activity, used after login; the encrypted
	// payloads go in the intent key instead of straight into extras.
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

			if (initGameVO != null && initGameVO.getNetkey() != null) {
				appJsonObj.put("netkey", initGameVO.getNetkey());
			}

			netJsonObj = new JSONObject();
			netJsonObj.put("device_permissions_json",devicePermissionsJSON);
			
			if (isLogined()) {
				netJsonObj.put("guid", loginVO.getGuid());
				netJsonObj.put("loginkey", loginVO.getLoginkey());
			}
			
			intentKeyVO = new IntentKeyVO();
			intentKeyVO.setOrientationResId(getGameOrientationResId());
			intentKeyVO.setAppdata(AppDataUtils.encryptJson(appJsonObj));
			// device_permissions_json is always present, so netdata is set whenever this line
			// runs.
			if (netJsonObj != null && netJsonObj.size() > 0)
				intentKeyVO.setNetdata(NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj));

			intentKeyVO.setPath("/bbs/notice/list.jsp");

			executeBaseActivity(4100, intentKeyVO);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	// Shows the guest login result, fragment 470, with guest_id, guid and loginkey taken from the
	// login reply; it returns without a reply map.
	public void openGuestLoginResultActivity(PgmpApiResultVO pgmpApiResultVO) {
		if (isClientApiExecute() == false)
			return;

		if (pgmpApiResultVO == null || pgmpApiResultVO.getResponseMap() == null)
			return;

		IntentKeyVO intentKeyVO = null;

		try {
			intentKeyVO = new IntentKeyVO();
			intentKeyVO.setOrientationResId(getGameOrientationResId());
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

	// Clears upgradeGuestToPangId before the null check, so a missing reply leaves it empty; on a
	// valid reply it holds upgrade_id until the next saved login.
	public void openGuestUpgradeSuccessActivity(PgmpApiResultVO pgmpApiResultVO) {
		if (isClientApiExecute() == false)
			return;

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

	// Reloads the init settings first and stops unless that returns 1, so the login screen
	// reflects current options. login_layout_type chooses the screen: 51 starts Google sign-in
	// directly, 1 opens fragment 441, 3 opens 443 and any other value opens 440. Example: a
	// missing option reads as 0 and opens the general choice screen.
	private void executeChoiceLoginActivity() {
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

	// Login choice screen, fragment 441, for players not yet logged in.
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

	// Login choice screen, fragment 443, for players not yet logged in.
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

	// Default login choice screen, fragment 440; it does nothing when a player is already logged
	// in.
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

	// Logout confirmation screen, fragment 4110, only for logged-in players.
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

	// Account resign screen, fragment 4140, only for logged-in players.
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

	// Reloads the init settings and opens the guest upgrade screen, fragment 480, only when the
	// reload returns 1 and the logged-in player is a guest (is_guest 1).
	public void openGuestUpgradeActivity() {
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

	// Support center screen, fragment 450, only for logged-in players.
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

	// Fragment 460 with no login check; setLoginCompleteVO also selects 460 for status 2 logins.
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

	// Does not call isClientApiExecute, which calls it. check_result 1 means no maintenance and
	// returns; 9 picks fragment 431 and other values 430, with no back button.
	public void openCheckGameActivity() {
		if (PgpLink.getCurAct() == null)
			return;

		IntentKeyVO intentKeyVO = null;

		try {
			if (initGameVO != null) {
				if (initGameVO.getCheck_result() == 1)
					return;

				int fragmentTp = 430;
				if (initGameVO.getCheck_result() == 9)
					fragmentTp = 431;

				intentKeyVO = new IntentKeyVO();
				intentKeyVO.setOrientationResId(getGameOrientationResId());
				intentKeyVO.setUseBackButton(false);

				executeBaseActivity(fragmentTp, intentKeyVO);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		} 

	}

	
	// Popup list, fragment 4130, for logged-in players; unlike most openers it skips the
	// maintenance and agreement gate.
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

	// Account login screen, fragment 4120, for players not logged in and only when use_pang_login
	// was 1.
	public void openPangLoginActivity() {
		if (isClientApiExecute() == false)
			return;
		if (isLogined())
			return;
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


	// Find-password page for players not logged in, in portrait with a close button; appdata
	// carries no netkey here, while netdata is still encrypted with it.
	public void openFindPassword() {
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
			e.printStackTrace();
		}
	}
	
	// Registration page in portrait without a close button; netdata includes config_notify and
	// pushid, which gameStart loaded into appInfoVO.
	public void openPangRegister() {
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
			appJsonObj.put("netkey", initGameVO.getNetkey());
			appJsonObj.put("locale_code", appInfoVO.getLocale_code());

			netJsonObj = new JSONObject();
			netJsonObj.put("android_id", appInfoVO.getAndroid_id());
			netJsonObj.put("config_notify", appInfoVO.getConfig_notify());
			netJsonObj.put("pushid", appInfoVO.getPushid());
			netJsonObj.put("market_type", appInfoVO.getMarket_type());
			netJsonObj.put("game_ver", appInfoVO.getGame_ver());
			netJsonObj.put("device_model", appInfoVO.getDevice_model());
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

	// Page that upgrades the logged-in guest to an account, portrait without a close button.
	public void openUpgradeGuestToPangMember() {
	    if(isClientApiExecute()==false) {	return;	}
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

	// Starts Google sign-in only when google_api_json has use_app_login 1; the activity gets
	// apiName "google_login.jsp" and reports back through the 501 request code.
	public void openGooglePlusSignInActivity() {
        if(isClientApiExecute()==false) {	return;	}
        if(isLogined() == true) {	return;	}
        if(initGameVO == null || initGameVO.getGoogleApiMap() == null)	return;
        if(initGameVO.getGoogleApiMap().getInt("use_app_login") == 1)
        {
	        Intent myIntent = new Intent(PgpLink.getCurCtx(), GooglePlusSignInActivity.class);
	        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        myIntent.putExtra("apiName", "google_login.jsp");
	        PgpLink.getCurAct().startActivityForResult(myIntent, ON_ACTIVITY_REQUEST_CODE_PGMP);
        }
    }

	// Same as openGooglePlusSignInActivity but for a logged-in player, with apiName
	// "upgrade_guest_to_google.jsp".
	public void openUpgradeGuestToGooglePlusSignInActivity() {
        if(isClientApiExecute()==false) {	return;	}
        if(isLogined() == false) {	return;	}
        if(initGameVO == null || initGameVO.getGoogleApiMap() == null)	return;
        if(initGameVO.getGoogleApiMap().getInt("use_app_login") == 1)
        {
	        Intent myIntent = new Intent(PgpLink.getCurCtx(), GooglePlusSignInActivity.class);
	        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        myIntent.putExtra("apiName", "upgrade_guest_to_google.jsp");
	        PgpLink.getCurAct().startActivityForResult(myIntent, ON_ACTIVITY_REQUEST_CODE_PGMP);
        }
    }

    // Sends the Google account data to google_login.jsp. An empty VO is returned when the gate
    // fails, someone is already logged in, or data_json is null or empty. Code 1 goes through
    // setLoginCompleteVO; any other decoded code drops loginVO and calls apiErrorResult.
    public PgmpApiResultVO googleLogin(JSONObject data_json, String google_email) {
        PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
        if(isClientApiExecute()==false) {	return pgmpApiResultVO;	}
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

    // Wraps googleLogin with a data_json built from the non-empty id and displayName. With both
    // empty, data_json is empty and googleLogin returns its default code. Exceptions are swallowed
    // and the method returns 0.
    public int googleLoginApi(String id, String displayName, String email) {
        int api_result = 0;
        try {
            JSONObject data_json = new JSONObject();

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

    // Links the logged-in guest to a Google account; loginVO is not changed here even on success,
    // and failure codes go to apiErrorResult.
    public PgmpApiResultVO upgradeGuestToGoogle(JSONObject upgrade_data_json, String google_email) {
        PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
        if(isClientApiExecute()==false) {	return pgmpApiResultVO;	}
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
                netJsonObj.put("google_email", google_email);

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

    // Starts Naver sign-in only when naver_api_json has use_app_login 1, with apiName
    // "naver_login.jsp".
    public void openNaverLoginActivity() {
        if(isClientApiExecute()==false) {	return;	}
        if(isLogined() == true) {	return;	}
        if(initGameVO == null || initGameVO.getNaverApiMap() == null)	return;
        if(initGameVO.getNaverApiMap().getInt("use_app_login") == 1)
        {
            Intent myIntent = new Intent(PgpLink.getCurCtx(), NaverLoginActivity.class);
	        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        myIntent.putExtra("apiName", "naver_login.jsp");
	        PgpLink.getCurAct().startActivityForResult(myIntent, ON_ACTIVITY_REQUEST_CODE_PGMP);
        }
    }

    // Naver counterpart of the Google upgrade starter, apiName "upgrade_guest_to_naver.jsp", for
    // logged-in players.
    public void openUpgradeGuestToNaverLoginActivity() {
        if(isClientApiExecute()==false) {	return;	}
        if(isLogined() == false) {	return;	}
        if(initGameVO == null || initGameVO.getNaverApiMap() == null)	return;
        if(initGameVO.getNaverApiMap().getInt("use_app_login") == 1)
        {
            Intent myIntent = new Intent(PgpLink.getCurCtx(), NaverLoginActivity.class);
	        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        myIntent.putExtra("apiName", "upgrade_guest_to_naver.jsp");
	        PgpLink.getCurAct().startActivityForResult(myIntent, ON_ACTIVITY_REQUEST_CODE_PGMP);
        }
    }

    // Naver counterpart of googleLogin without an email argument: code 1 fills loginVO through
    // setLoginCompleteVO, other decoded codes drop loginVO and call apiErrorResult.
    public PgmpApiResultVO naverLoginApi(JSONObject data_json) {
        PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
        if(isClientApiExecute()==false) {	return pgmpApiResultVO;	}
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

    // Links the logged-in guest to a Naver account; like the Google upgrade it leaves loginVO
    // untouched.
    public PgmpApiResultVO upgradeGuestToNaver(JSONObject upgrade_data_json) {
        PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
        if(isClientApiExecute()==false) {	return pgmpApiResultVO;	}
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

	// Facebook login with the same result handling as googleLogin; all gate conditions sit in one
	// test, so any failure returns the empty VO.
	public PgmpApiResultVO facebookLogin(JSONObject data_json)
	{
		PgmpApiResultVO apiResultVO = new PgmpApiResultVO();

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

				// get() without arguments waits for the task with no time limit, unlike the other
				// calls that wait at most connectTimeout.
				String responseData = clientApiAsyncTask.execute().get();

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
				e.printStackTrace();
			}
		}

		return apiResultVO;
	}

	// Builds data_json from the non-empty id, name and email and returns facebookLogin's code;
	// exceptions give 0.
	public int facebookLoginApi(String id, String name, String email)
	{
		int api_result = 0;

		try
		{
			JSONObject data_json = new JSONObject();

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

	// Links the logged-in guest to a Facebook account; failure codes go to apiErrorResult and
	// loginVO stays as it is.
	public PgmpApiResultVO upgradeGuestToFaceBook(JSONObject upgrade_data_json)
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
						= new ClientApiAsyncTask("upgrade_guest_to_facebook.jsp", appdata, netdata);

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

	// Kakao login needs only a non-empty id. The nickname is sent both as nickname and as name,
	// and empty values become "". kaccount_email_verified, profile_image and thumbnail_image are
	// not assigned here, so each is sent as an empty string. Errors are written to the log, not
	// printed.
	public PgmpApiResultVO kakaoLogin( String id, String nickname, String email )
	{
		PgmpApiResultVO apiResultVO = new PgmpApiResultVO();

		String kaccount_email_verified = null;
		String profile_image = null;
		String thumbnail_image = null;

		if( isClientApiExecute() && isLogined() == false && id != null && !id.isEmpty() )
		{
			try
			{
				JSONObject data_json = new JSONObject();

				data_json.put("id", id);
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
				Log.d("PGMP2SDK", Utils.printStackTraceToString(e));
			}
		}

		return apiResultVO;
	}

	// Returns kakaoLogin's code, or 0 when an exception escapes.
	public int kakaoLoginApi(String id, String nickname, String email)
	{
		int api_result = 0;

		try
		{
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

	// Links the logged-in guest to a Kakao account; failure codes go to apiErrorResult.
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

	// Copies the login reply into loginVO, creating it when null, and returns early while guid ≤ 0
	// or loginkey is empty. The status then decides what happens: 0 clears the user, 1 saves the
	// login and chooses the screen to open, 2 keeps the ids for cancelling a resign and opens 460,
	// and 51, 52 and 53 open 420. Other statuses get no name and no open type.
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
					// status_info_json is read from the map directly, while the other JSON fields
					// go through getString first.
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
						// A status-0 login is filled and then cleared at once, including stored
						// data, so isLogined is false afterwards.
						clearGameUser();
					}
					else if( loginVO.getStatus() == 1 ) //Login Normal user
					{
						/**
						 *   STATUS 1 - NORMAL
						 */
						loginVO.setStatus_name(PgpLink.getLanguageString().getLogin_status_normal_text());
						// Only a normal login is saved for auto login and starts the payment
						// module.
						setStorageGameUser(loginVO);
						// 결제 모듈
						PayPlugin.getInstance().init(PgpLink.getCurAct());

						int callBackLoginListener = 0;
						int autoOpenNoticeActivity = 0;
						int autoOpenPopupActivity = 0;
						// Popups count when popup_json held at least one entry.
						boolean isOpenPoupList = loginVO.getPopupListMap() != null && loginVO.getPopupListMap().size() > 0 ? true : false;


						if(initGameVO != null && initGameVO.getGameOptionMap() != null){ callBackLoginListener = initGameVO.getGameOptionMap().getInt("android_callback_login_listener"); }
						if(initGameVO != null && initGameVO.getGameOptionMap() != null){ autoOpenNoticeActivity = initGameVO.getGameOptionMap().getInt("android_auto_open_notice"); }
						if(initGameVO != null && initGameVO.getGameOptionMap() != null){ autoOpenPopupActivity = initGameVO.getGameOptionMap().getInt("android_auto_open_popuplist"); }

						// With android_callback_login_listener 1 the game is told through
						// OnLoginListener and at most one screen is chosen: popups first when auto
						// popup is on, then notices when auto notice is on, otherwise none, and
						// then the cafe widget may show. Without the callback option, 4100 is
						// chosen unless popups apply. Example: no popups and both auto options 0
						// give no screen with the callback and 4100 without it.
						if( callBackLoginListener == 1 )
						{
							if( eventListener != null )
							{
								eventListener.OnLoginListener(String.valueOf(loginVO.getGuid()), String.valueOf(loginVO.getIdsort()), String.valueOf(loginVO.getIs_guest()), loginVO.getEmail() );
								if(debugMode){ Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnLoginListener(Pgmp2Sdk)");}

							}

							boolean isAfterOpen = false;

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
						// Keeps the resigning ids so cancelResignGameAPI and
						// cancelResignGameAndReloginAPI can send them.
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
			e.printStackTrace();
		}
		return apiResultVO;
	}

	// ※ 스토리지 저장 관련 >>>>>>>>>>>>
	private SaveLoginVO getSaveGameUser() {
		SaveLoginVO saveLoginVOData = null;
		try {
			if (appInfoVO != null) {
				String storage_LOGGED = StorageManager.getInstance().read(appInfoVO.getAppno() + "_saveGuidInfo", PgpLink.getCurCtx(), "/com.gardetor/psmpsdk");

				if (storage_LOGGED != null && !storage_LOGGED.isEmpty()) {
					JSONObject verify_LOGGED = AppDataUtils.decryptJson(storage_LOGGED);
					if (verify_LOGGED != null && verify_LOGGED.size() > 0) {
						saveLoginVOData = new SaveLoginVO();
						if (verify_LOGGED.get("guid") != null) {
							saveLoginVOData.setSaveGuid(Long.parseLong(verify_LOGGED.get("guid").toString()));
						}
						if (verify_LOGGED.get("loginkey") != null) {
							saveLoginVOData.setSaveLoginkey(verify_LOGGED.get("loginkey").toString());
						}
					}
				}

				// 스토리지에 없으면 SharedPreferences 에서 읽고 스토리지로 복사
				if (saveLoginVOData == null) {
					String sharedPref_LOGGED = SharedPreferencesUtils.getInstance().read(appInfoVO.getAppno() + "_saveGuidInfo", PgpLink.getCurCtx());

					if (sharedPref_LOGGED != null && !sharedPref_LOGGED.isEmpty()) {
						JSONObject verify_LOGGED = AppDataUtils.decryptJson(sharedPref_LOGGED);
						if (verify_LOGGED != null && verify_LOGGED.size() > 0) {
							saveLoginVOData = new SaveLoginVO();
							if (verify_LOGGED.get("guid") != null) {
								saveLoginVOData.setSaveGuid(Long.parseLong(verify_LOGGED.get("guid").toString()));
							}
							if (verify_LOGGED.get("loginkey") != null) {
								saveLoginVOData.setSaveLoginkey(verify_LOGGED.get("loginkey").toString());
							}
						}

						// The encrypted text is copied into storage as read, even when it did not
						// decrypt into a usable object.
						StorageManager.getInstance().write(appInfoVO.getAppno() + "_saveGuidInfo", sharedPref_LOGGED, PgpLink.getCurCtx(), "/com.gardetor/psmpsdk");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return saveLoginVOData;
	}

	// Writes the encrypted {guid, loginkey} to both storage and SharedPreferences under
	// "<appno>_saveGuidInfo" and returns true when either write worked. It replaces saveLoginVO
	// with a new empty object, so isSaveLogined reports false until gameStart reads storage again.
	private boolean setStorageGameUser(LoginVO loginUserVO) {
		boolean result_t = false;
		try {
			if (loginUserVO != null && appInfoVO != null) {
				saveLoginVO = new SaveLoginVO();
				JSONObject local_json = new JSONObject();
				local_json.put("guid", loginUserVO.getGuid());
				local_json.put("loginkey", loginUserVO.getLoginkey());

				boolean storageSave_t = StorageManager.getInstance().write(appInfoVO.getAppno() + "_saveGuidInfo", AppDataUtils.encryptJson(local_json), PgpLink.getCurCtx(), "/com.gardetor/psmpsdk");
				if (storageSave_t) {
					result_t = true;
				};

				boolean sharedPrefSave_t = SharedPreferencesUtils.getInstance().write(appInfoVO.getAppno() + "_saveGuidInfo", AppDataUtils.encryptJson(local_json), PgpLink.getCurCtx());
				if (sharedPrefSave_t) {
					if (result_t == false) {
						result_t = true;
					}
				};
			}
			upgradeGuestToPangId = "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result_t;
	}

	// Removes the saved login from both places and returns true when either removal worked;
	// saveLoginVO becomes a new empty object either way.
	public boolean deleteStorageGameUser() {
		boolean result_t = false;
		try {
			if (appInfoVO != null) {
				saveLoginVO = new SaveLoginVO();

				boolean storageDel_t = StorageManager.getInstance().removeAll(appInfoVO.getAppno() + "_saveGuidInfo", PgpLink.getCurCtx(), "/com.gardetor/psmpsdk");
				if (storageDel_t) {
					result_t = true;
				}

				boolean sharedPrefDel_t = SharedPreferencesUtils.getInstance().removeAll(appInfoVO.getAppno() + "_saveGuidInfo", PgpLink.getCurCtx());
				if (sharedPrefDel_t) {
					if (result_t == false) {
						result_t = true;
					}
				};
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result_t;
	}

	// Full clear: stored login data as well as the in-memory session.
	public void clearGameUser() {
		clearGameUser(true);
	}

	// With false only memory is cleared and the stored login stays for a later autoLogin;
	// isServerApiExecute uses that form.
	public void clearGameUser(boolean saveClearT) {
		if (saveClearT) {
			deleteStorageGameUser(); // STORAGE, SHAREPREFERENCES 삭제
		}
		loginVO = null;
		saveLoginVO = null;
	}

	// Re-reads preferences on each call and returns true unless agree is stored as exactly 1, so a
	// missing, unreadable or other value counts as not agreed.
	public boolean isBeforeFirstAgree() {
		saveFirstAgree = getSharedPreferencesFirstAgree();
		boolean result_t = true;

		if (saveFirstAgree == 1) {
			result_t = false;
		}

		return result_t;
	}

	// << Sdk 함수 >>

	public boolean isCheckGame() {
		return (initGameVO.getCheck_result() != 1);
	}
	
	// Reflects the last saved login read by gameStart, not the live session.
	public boolean isSaveLogined() {
		if (saveLoginVO != null
				&& saveLoginVO.getSaveGuid() > 0
				&& saveLoginVO.getSaveLoginkey() != null
				&& !saveLoginVO.getSaveLoginkey().isEmpty() ) {
			return true;
		}
		return false;		
	}

	public void deleteLoginVO() {
		loginVO = null;
	}
	
	// Only the guid is checked; the loginkey is not looked at.
	public boolean isLogined() {
		if ( loginVO != null && loginVO.getGuid() > 0 ) {
			return true;
		}
		
		return false;
	}

	/**
	 * 계정관련 이후 상품정보 저장
	 */
	public void setLevelProductJsonInLoginVO(JSONArray level_product_json) {
		if ( isLogined() ) {
			loginVO.setLevel_product_json(level_product_json);
		}
	}
	
	// Dev-mode reset: clears the saved login, session, agreement flag, push settings and popup
	// expiry data.
	public void clearSaveDataToDevelopment() { //클라이언트 디버깅 용 >>>>>>>>>>>>
		if ( DEV ) {
			deleteStorageGameUser(); // STORAGE, SHAREPREFERENCES 삭제
			loginVO = null;
			saveLoginVO = null;
			deleteSharedPreferencesFirstAgree(); // 최초약관
			saveFirstAgree = 0;
			deleteSharedPreferencesPushInfo(); // 푸시정보
			deleteSharedPreferencesPopupExpired(); // 팝업유효기간
		}
	}

	/**
	 *
	 * @param purchaseInfo JSONObject parameter
	 * @return New auth string (json)
	 */
	public String getPayServerAuthData(JSONObject purchaseInfo) {
		String payServerAuthData = "";

		try {
			if ( purchaseInfo != null && purchaseInfo.size() > 0 ) {
				int market = 0;
				long market_guid = 0;
				String game_ver = null;
				String device_model = null;
				String char_name = null;
				String cur_game_server = null;
				String product_price = null;
				int price_unit = -99;
				int product_count = 0;
				
				if ( purchaseInfo.get("market") != null ) {
					market = Integer.parseInt(purchaseInfo.get("market").toString());
				}

				if ( market > 0 ) {
					
					String productId = PayPlugin.getInstance().getPurchaseInfoProductId(purchaseInfo);

					DataMap orderInfoMap = SimpleJSONUtils.castJSONObjectToDataMap(PayPlugin.getInstance().purchaseExtInfoGet(productId));
					if (orderInfoMap != null && orderInfoMap.size() > 0) {
						market_guid = orderInfoMap.getLong("guid");
						game_ver = orderInfoMap.getString("game_ver");
						device_model = orderInfoMap.getString("device_model");
						char_name = orderInfoMap.getString("char_name");
						cur_game_server = orderInfoMap.getString("cur_game_server");
						product_price = orderInfoMap.getString("product_price");
						price_unit = orderInfoMap.getInt("price_unit");
						product_count = orderInfoMap.getInt("product_count");
					}
					
					if ( debugMode ) {
						Log.d("PGMP2SDK", "PGMP2SDKgetPayServerAuthData(). orderInfoMap : " + orderInfoMap);
					}
					
					if (market == 2) { // Google
						payServerAuthData = getPayServerGoogleAuthData(purchaseInfo, market_guid, game_ver, device_model, price_unit, product_price, product_count, char_name, cur_game_server);
					} else if (market == 8) { // OneStore
						payServerAuthData = getPayServerOneStoreAuthData(purchaseInfo, market_guid, game_ver, device_model, price_unit, product_price, product_count, char_name, cur_game_server);
					}
					
				} else {
					if ( isDebug() ) {
						Log.d("PGMP2SDK", "PGMP2SDK, getPayServerAuthData.market is null.");
					}
				}
			} else {
				if ( isDebug() ) {
					Log.d("PGMP2SDK", "PGMP2SDK, getPayServerAuthData is null.");
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return payServerAuthData;
	}

	/**
	 * Get New auth string (json) for Google
	 * @return New auth string (json) for Google
	 */
	private String getPayServerGoogleAuthData(JSONObject purchaseInfo, long market_guid, String game_ver, String device_model, int price_unit, String product_price, int product_count, String char_name, String cur_game_server) {
		String result = "";

		try {
			if ( payserver_publickey == null
					|| purchaseInfo == null
					|| purchaseInfo.size() <= 0
					|| !isLogined() ) {
				return result;
			}
			
			if ( debugMode ) {
				Log.d("PGMP2SDK", "PGMP2SDK, Start >>> getPayServerGoogleAuthData : " + purchaseInfo.size());
			}
			
			String body = "";
			String key = "";
			JSONObject requestJSONObj = null;
			JSONObject subPgpJSObj = new JSONObject(); // 공통정보
			JSONObject subPayinfoJSObj = new JSONObject(); // 스토어정보
			JSONObject subGameinfoJSObj = new JSONObject(); // 게임정보
			
			subPgpJSObj.put("appno", appInfoVO.getAppno());
			subPgpJSObj.put("market_type", appInfoVO.getMarket_type());

			// 스토어정보 만들기
			subPayinfoJSObj.put("product_id", (purchaseInfo.get("product_id") != null?purchaseInfo.get("product_id").toString(): ""));
			subPayinfoJSObj.put("product_price", product_price);
			subPayinfoJSObj.put("price_unit", price_unit);
			subPayinfoJSObj.put("product_count", product_count);
			subPayinfoJSObj.put("orderId", (purchaseInfo.get("orderId") != null?purchaseInfo.get("orderId").toString(): ""));
			subPayinfoJSObj.put("receipt_json", (purchaseInfo.get("receipt_json") != null?purchaseInfo.get("receipt_json").toString(): ""));
			subPayinfoJSObj.put("payload", (purchaseInfo.get("payload") != null?purchaseInfo.get("payload").toString(): ""));
			subPayinfoJSObj.put("sign_token", (purchaseInfo.get("sign_token") != null?purchaseInfo.get("sign_token").toString(): ""));
			subPgpJSObj.put("payinfo", subPayinfoJSObj);

			subGameinfoJSObj.put("guid", market_guid);
			subGameinfoJSObj.put("game_ver", game_ver);
			subGameinfoJSObj.put("device_model", device_model);
			subGameinfoJSObj.put("cur_game_server", cur_game_server);
			subGameinfoJSObj.put("char_name", char_name);
			subPgpJSObj.put("gameinfo", subGameinfoJSObj);

			//key 생성
			String pgpJSONText = subPgpJSObj.toString();
			
			String hashKey = SHAHashUtils.getSHA256Hash(Utils.makeRandomString(32)); // 1.2.Key
			body = AESUtils.cbcEncryptBase64(Utils.hexToByteArray(hashKey), pgpJSONText); // 1.3.data
			
			if ( debugMode ) {
				Log.d("PGMP2SDK", "PGMP2SDK, 1.2.hashKey created");
			}
			
			key = RSAUtils.encryptGardeTor(payserver_publickey, hashKey); // 1.4.key
			
			if ( requestJSONObj == null ) {
				requestJSONObj = new JSONObject();
			}
			requestJSONObj.put("key", key);
			requestJSONObj.put("data", body);

			// 	pangame 최종 서버 전송 데이터 (앞의 공통정보에 이어서 추가)
			subPgpJSObj.put("appkey", appInfoVO.getAppkey());
			subPgpJSObj.put("packageName", appInfoVO.getCurPackageName());
			// The game version in layer two comes from appInfoVO, while gameinfo above uses the
			// version recorded with the order.
			subPgpJSObj.put("game_ver", Utils.urlEncode(appInfoVO.getGame_ver()));
			subPgpJSObj.put("char_name", Utils.urlEncode(char_name));
			subPgpJSObj.put("cur_game_server", Utils.urlEncode(cur_game_server));

			hashKey = Utils.makeRandomString(16); // 3.2.Key
			body = AESUtils.cbcEncryptBase64(hashKey, subPgpJSObj.toString()); // 3.3.data2(body2)

			if ( debugMode ) {
				Log.d("PGMP2SDK", "PGMP2SDK, 5.2.hashKey created");
			}

			key = RSAUtils.encryptGardeTor(payserver_publickey, hashKey);

			if ( requestJSONObj == null ) {
				requestJSONObj = new JSONObject();
			}
			requestJSONObj.put("key2", key);
			requestJSONObj.put("data2", body);

			result = requestJSONObj.toJSONString();

			if ( debugMode ) {
				AppUtils.showVeryLongLog("PGMP2SDK", "1.5.payServerAuthData : ", result);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
			Log.d("PGMP2SDK", Utils.printStackTraceToString(e));
		}

		return result;
	}
	
	// OneStore uses a single flat object with one AES layer under a random 16-character key,
	// returned as key2/data2. Game version, character name and server are URL-encoded before they
	// are added.
	private String getPayServerOneStoreAuthData(JSONObject purchaseInfo, long market_guid, String game_ver, String device_model, int price_unit, String product_price, int product_count, String char_name, String cur_game_server) {
		String result;

		result = "";
		JSONObject pgpJSONObj = new JSONObject();

		try {
			if ( payserver_publickey == null
					|| purchaseInfo == null
					|| purchaseInfo.size() <= 0
					|| !isLogined() ) {
				return result;
			}

			if ( debugMode ) {
				Log.d("PGMP2SDK", "PGMP2SDK, Start >>> getPayServerOneStoreAuthData : " + purchaseInfo.size());
			}

			game_ver = Utils.urlEncode(game_ver);
			char_name = Utils.urlEncode(char_name);
			cur_game_server = Utils.urlEncode(cur_game_server);

			pgpJSONObj.put("appno", appInfoVO.getAppno());
			pgpJSONObj.put("appkey", appInfoVO.getAppkey());
			pgpJSONObj.put("guid", market_guid);
			pgpJSONObj.put("market_type", appInfoVO.getMarket_type());
			pgpJSONObj.put("game_ver", game_ver);
			pgpJSONObj.put("device_model", device_model);
			pgpJSONObj.put("order_price", product_price);
			pgpJSONObj.put("price_unit", price_unit);
			pgpJSONObj.put("order_count", product_count);
			pgpJSONObj.put("receipt_json", (purchaseInfo.get("receipt_json") != null?purchaseInfo.get("receipt_json").toString(): ""));
			pgpJSONObj.put("cur_game_server", cur_game_server);
			pgpJSONObj.put("char_name", char_name);
			pgpJSONObj.put("product_id", (purchaseInfo.get("product_id") != null?purchaseInfo.get("product_id").toString(): ""));
			pgpJSONObj.put("orderId", (purchaseInfo.get("orderId") != null?purchaseInfo.get("orderId").toString(): ""));
			pgpJSONObj.put("payload", (purchaseInfo.get("payload") != null?purchaseInfo.get("payload").toString(): ""));
			pgpJSONObj.put("purchaseId", (purchaseInfo.get("purchaseId") != null?purchaseInfo.get("purchaseId").toString(): ""));
			pgpJSONObj.put("packageName", (purchaseInfo.get("packageName") != null?purchaseInfo.get("packageName").toString(): ""));
			pgpJSONObj.put("sign_token", (purchaseInfo.get("sign_token") != null?purchaseInfo.get("sign_token").toString(): ""));

			if (debugMode) {
				Log.d("PGMP2SDK", "PGMP2SDK, 1.1.pgpJSONText : " + pgpJSONObj.toString());
			}

			String hashKey = Utils.makeRandomString(16);
			String body = AESUtils.cbcEncryptBase64(hashKey, pgpJSONObj.toString());

			if ( debugMode ) {
				Log.d("PGMP2SDK", "PGMP2SDK, 5.2.hashKey created");
			}

			String key = RSAUtils.encryptGardeTor(payserver_publickey, hashKey);

			JSONObject requestJSONObj = new JSONObject();
			requestJSONObj.put("key2", key);
			requestJSONObj.put("data2", body);

			result = requestJSONObj.toJSONString();
			if ( debugMode ) {
				AppUtils.showVeryLongLog("PGMP2SDK", "1.5.payServerAuthData : ", result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
			Log.d("PGMP2SDK", Utils.printStackTraceToString(e));
		}

		return result;
	}

	
	// Dev or real pay server base plus the market path: "/google/auth.jsp" for 2 and
	// "/onestore/auth.jsp" for 8. Any other positive market keeps the bare base URL. "" is
	// returned for market 0 or below, before init, or when isConnected fails, so a reachable URL
	// is needed before auth is sent.
	public String getPayServerURL(int market_type, String curPackageName, String oneStoreAppId) {
		String result = "";
		
		try {
			if ( market_type > 0
					&& initGameVO != null) {
				
				if ( DEV ) {
					result = ProjectConfig.SDK_PGMP_devPayServerUrl;
				} else {
					result = ProjectConfig.SDK_PGMP_realPayServerUrl;
				}
				
				if (market_type == 2) { // Google
					result = result + "/pgp4/pgmp/payapi/google/auth.jsp";
				} else if (market_type == 8) { // OneStore
					result = result + "/pgp4/pgmp/payapi/onestore/auth.jsp";
				}

				SubHttpURLObj subHttpURLObj = new SubHttpURLObj(); // 결제서버 URL 체크
				if ( !subHttpURLObj.isConnected(result, connectTimeout) ) {
					result = "";
				}
			}

			// Logged on every call, but the URL itself appears only in dev mode.
			Log.d("PGMP2SDK", "PGMP2SDK, PayServerURL(" + (DEV?result: "") + ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return result;
	}

    // Fills the market and package from appInfoVO and the OneStore app id from initGameVO; before
    // init the market is 0 and the result is "".
    public String getPayServerURL(){
        String payServerURL = "";
        try {
            int market_type = 0;
            String curPackageName = null;
            String oneStoreAppId = null;
            if(appInfoVO != null){
                market_type = appInfoVO.getMarket_type();
                curPackageName = appInfoVO.getCurPackageName();
            }
            if(initGameVO != null) oneStoreAppId = initGameVO.getOneStoreAppId();
            payServerURL = getPayServerURL(market_type, curPackageName, oneStoreAppId);
        }catch (Exception e){
            e.printStackTrace();
        }
        return payServerURL;
    }

	// Resolves the URL and then posts; any exception gives -1.
	public int payServerAuthAPI(String encryptJSONText, int market_type, String curPackageName, String oneStoreAppId)  {
		int api_result = -1;
        try {
            String payAuthUrl = getPayServerURL(market_type, curPackageName, oneStoreAppId);
            api_result = payServerAuthAPI(encryptJSONText, payAuthUrl);
        }catch (Exception e){
            e.printStackTrace();
            api_result = -1;
        }
		return api_result;
	}

	// Posts the encrypted body to the pay server, for test accounts only. Results: 0 with a toast
	// for other accounts, -51 for an empty body, 6999 for an empty URL, the server's api_result on
	// a decodable reply, 0 for an empty reply, and -1 after an exception.
	public int payServerAuthAPI(String encryptJSONText, String payAuthUrl) {
		int api_result = 0;
		try {
			if(!isTestPurchaseGuid()){
				Toast.makeText(PgpLink.getCurCtx(), "No Tester, No PayAuth!!!", Toast.LENGTH_SHORT).show();
				return api_result;
			}

	        if(debugMode) Log.d("PGMP2SDK", "PGMP2SDK, payServerAuthAPI. payAuthUrl: " + payAuthUrl);

			if(encryptJSONText == null || encryptJSONText.isEmpty()) {
				return -51;
			}
	        if(payAuthUrl == null || payAuthUrl.isEmpty()) {
	        	return 6999;
	        }
			SubHttpURLObj subHttpURLObj = new SubHttpURLObj();
	    	String responseData = subHttpURLObj.sendPostBody(payAuthUrl, connectTimeout,"PGP", encryptJSONText);

	    	if(debugMode) Log.d("PGMP2SDK", "PGMP2SDK, payServerAuthAPI. responseData: " + responseData);

	    	if(responseData != null && !responseData.isEmpty()) {
				DataMap responseDataMap = SimpleJSONUtils.parsingJSONTextToDataMap(responseData);
				if(responseDataMap != null && responseDataMap.size() > 0) {
					api_result = responseDataMap.getInt("api_result");
				}
			}

		}catch (Exception e) {
			e.printStackTrace();
		    api_result = -1;
		}
		return api_result;
	}

	// Loads "<appno>_pushInfo" into appInfoVO, where the login and registration requests read it.
	// When nothing is stored it writes the defaults config_notify 1 plus a fixed push id and uses
	// them. Returns false only without appInfoVO or after an exception.
	private boolean setSharedPreferencesPushInfo(){
		boolean result = false;
		try {
			if(appInfoVO != null){
				int config_notify = 0;
				String pushid = "";
				JSONObject tmpObj;
				String saveJSONText;
				String sharedPreferencesName = appInfoVO.getAppno() + "_" + "pushInfo";
				saveJSONText = SharedPreferencesUtils.getInstance().read(sharedPreferencesName, PgpLink.getCurCtx());
				if(saveJSONText != null && !saveJSONText.isEmpty()){
					// This value is decrypted to text and then parsed, while the other preference
					// readers use decryptJson.
					tmpObj = SimpleJSONUtils.parsingJSON(AppDataUtils.decrypt(saveJSONText));
					if(tmpObj != null && tmpObj.size() > 0){
						if(tmpObj.get("config_notify") != null) config_notify = Integer.parseInt(tmpObj.get("config_notify").toString());
						if(tmpObj.get("pushid") != null) pushid = tmpObj.get("pushid").toString();
					}
				}
				// 해당 폰에 딱히 저장된 push정보가 없을 경우. 기본값 설정
				else {
					config_notify = 1;
					pushid = "pgmpsdk_google_push_id";
					tmpObj = new JSONObject();
					tmpObj.put("config_notify",config_notify);
					tmpObj.put("pushid",pushid);
					// SharedPreferences 파일 생성
					SharedPreferencesUtils.getInstance().write(sharedPreferencesName, AppDataUtils.encryptJson(tmpObj), PgpLink.getCurCtx());
				}

				appInfoVO.setConfig_notify(config_notify); // PUSH 알람사용 여부
				appInfoVO.setPushid(pushid); // 푸시아이디 set

				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	// Removes the stored push settings, so the next gameStart writes the defaults again.
	public boolean deleteSharedPreferencesPushInfo(){
		boolean result = false;
		try {
			if(appInfoVO != null){
				String sharedPreferencesName = appInfoVO.getAppno() + "_" + "pushInfo";
				result = SharedPreferencesUtils.getInstance().removeAll(sharedPreferencesName, PgpLink.getCurCtx());
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	// Reads "<appno>_fistAgree" (spelled as in the key) and returns its agree value, or 0 when the
	// entry is missing or unreadable.
	private int getSharedPreferencesFirstAgree(){
		int agree = 0;
		try {
			if(appInfoVO != null){
				JSONObject tmpObj;
				String saveJSONText;
				String sharedPreferencesName = appInfoVO.getAppno() + "_" + "fistAgree";
				saveJSONText = SharedPreferencesUtils.getInstance().read(sharedPreferencesName, PgpLink.getCurCtx());
				if(saveJSONText != null && !saveJSONText.isEmpty()) {
					tmpObj = AppDataUtils.decryptJson(saveJSONText);
					if(tmpObj != null && tmpObj.size() > 0){
						if(tmpObj.get("agree") != null) agree = Integer.parseInt(tmpObj.get("agree").toString());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return agree;
	}
	
	// Stores {"agree":1} encrypted and updates saveFirstAgree only when the write worked.
	public boolean setSharedPreferencesFirstAgree() {
		boolean result = false;
		try {
			if(appInfoVO != null){
				int agree = 1;
				JSONObject tmpObj = new JSONObject();
				tmpObj.put("agree", agree);
				
				String sharedPreferencesName = appInfoVO.getAppno() + "_" + "fistAgree";
				if(SharedPreferencesUtils.getInstance().write(sharedPreferencesName, AppDataUtils.encryptJson(tmpObj), PgpLink.getCurCtx())) {
					saveFirstAgree = agree;
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	// Removes the agreement entry and resets saveFirstAgree only when the removal worked, so the
	// first-agreement screen opens again.
	public boolean deleteSharedPreferencesFirstAgree() {
		boolean result = false;
		try {
			if(appInfoVO != null){
				String sharedPreferencesName = appInfoVO.getAppno() + "_" + "fistAgree";
				if(SharedPreferencesUtils.getInstance().removeAll(sharedPreferencesName, PgpLink.getCurCtx())) {
					saveFirstAgree = 0;
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	// Key "<appno>_<guid>_popup_expired" is per player, so this needs a live login and otherwise
	// returns false.
	public boolean deleteSharedPreferencesPopupExpired() {
		boolean result = false;
		try {
			if(appInfoVO != null && isLogined()){
				String sharedPreferencesName = appInfoVO.getAppno() + "_" + loginVO.getGuid() + "_" + "popup_expired";
				if(SharedPreferencesUtils.getInstance().removeAll(sharedPreferencesName, PgpLink.getCurCtx())) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	// Decrypts "<appno>_last_login_pang_account" into a map with the id and passwd keys written
	// below; null when absent or unreadable.
	public DataMap getSharedPreferencesLastLoginPangAccount(){
		DataMap dMap = null;
		try {
			if(appInfoVO != null){
				String saveJSONText;
				String sharedPreferencesName = appInfoVO.getAppno() + "_" + "last_login_pang_account";
				saveJSONText = SharedPreferencesUtils.getInstance().read(sharedPreferencesName, PgpLink.getCurCtx());
				if(saveJSONText != null && !saveJSONText.isEmpty()) {
					JSONObject tmpObj = AppDataUtils.decryptJson(saveJSONText);
					if(tmpObj != null && tmpObj.size() > 0){
						dMap = SimpleJSONUtils.castJSONObjectToDataMap(tmpObj);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dMap;
	}
	
	// Refuses empty id or password and returns the write result; the pair is stored through
	// AppDataUtils encryption.
	public boolean setSharedPreferencesLastLoginPangAccount(String id, String passwd) {
		boolean result = false;
		try {
			if(appInfoVO == null || id == null || id.isEmpty() || passwd == null || passwd.isEmpty()) return result;
			JSONObject tmpObj = new JSONObject();
			tmpObj.put("id", id);
			tmpObj.put("passwd", passwd);

			String sharedPreferencesName = appInfoVO.getAppno() + "_" + "last_login_pang_account";
			result = SharedPreferencesUtils.getInstance().write(sharedPreferencesName, AppDataUtils.encryptJson(tmpObj), PgpLink.getCurCtx());

        }catch (Exception e){
            e.printStackTrace();
        }
		return result;
	}

	// Removes the stored account pair and returns the removal result.
	public boolean deleteSharedPreferencesLastLoginPangAccount() {
		boolean result = false;
		try {
			if(appInfoVO != null) {
				String sharedPreferencesName = appInfoVO.getAppno() + "_" + "last_login_pang_account";
				result = SharedPreferencesUtils.getInstance().removeAll(sharedPreferencesName, PgpLink.getCurCtx());
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}


	/**
	 *	url 체크해서 이동해야 할 app으로 연결되는 리스트인지 확인한다.
	 */
	public boolean isNewAppToURI(String uri){
		boolean result = false;
		try {
			if(uri == null || uri.isEmpty()) return result;
			if(initGameVO != null && initGameVO.getPgmpOptionMap() != null && !initGameVO.getPgmpOptionMap().getString("new_app_uri_list").isEmpty()){
				String[] newAppURIArr = initGameVO.getPgmpOptionMap().getString("new_app_uri_list").split("\r\n");
				if(newAppURIArr != null && newAppURIArr.length > 0){
					for(int i=0; i < newAppURIArr.length; i++){
						if(newAppURIArr[i] != null && !newAppURIArr[i].isEmpty()){
							if(uri.startsWith(newAppURIArr[i])){
								result = true;
								break;
							}
						}
					}
				}
			}
			// setting 값이 없을 경우 기본적으로 play store, tstore, onestore, play , kakakolink, 광고 와 관련된 url은 다 처리하게 해주자.
			else {
				if(uri.startsWith("http://goo.gl/") || uri.startsWith("https://goo.gl/")
						|| uri.startsWith("https://play.google.com/") || uri.startsWith("http://play.google.com/")
						|| uri.startsWith("http://ref.ad-brix.com/") || uri.startsWith("https://ref.ad-brix.com/")
						|| uri.startsWith("http://tsto.re/") || uri.startsWith("https://tsto.re/")
						|| uri.startsWith("http://onesto.re/") ||uri.startsWith("https://onesto.re/")
						|| uri.startsWith("http://m.onestore.co.kr/") || uri.startsWith("https://m.onestore.co.kr/")
						|| uri.startsWith("tstore://") || uri.startsWith("onestore://")
						|| uri.startsWith("market:") || uri.startsWith("intent:") || uri.startsWith("kakaolink:") ){
					result = true;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}

	/**
	 *	클립보드에 복사하기
	 */
	public void copyClipBoard(String txt) {
		// Puts the text on the system clipboard as plain text labelled "simple text"; failures are
		// only printed.
		try {
			ClipboardManager clipboard = (ClipboardManager)PgpLink.getCurAct().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("simple text", txt);
			clipboard.setPrimaryClip(clip);
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 *	페이스북 URL인지 체크한다.
	 */
	public boolean isFaceBookURL(String url){
		boolean result = false;
		try {
			if(url == null || url.isEmpty()) return result;
			if(url.startsWith("https://www.facebook.com/") || url.startsWith("https://facebook.com/")
					|| url.startsWith("http://www.facebook.com/") || url.startsWith("http://facebook.com/")
					|| url.startsWith("https://www.facebook.co.kr/") || url.startsWith("https://facebook.co.kr/")
					|| url.startsWith("http://www.facebook.co.kr/") || url.startsWith("http://facebook.co.kr/")
			){
				result = true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}

	/**
	 *	페이스북 App SchemUrl 로 변경한다.
	 */
	public String getFaceBookAppSchemURL(String url){
		try {
			if(url != null && !url.isEmpty()){
				String[] urlSplitArr = url.split("/");
				if(urlSplitArr != null && urlSplitArr.length > 0){
					String pageId = null;
					boolean isPrevDomain = false;
					// 도메인 바로 다음 경로 조각을 페이지 ID로 본다.
					for(int i=0; i < urlSplitArr.length; i++){
						if(isPrevDomain) {
							pageId = urlSplitArr[i];
							break;
						}
						if(!isPrevDomain) isPrevDomain = urlSplitArr[i].startsWith("www.facebook.com");
						if(!isPrevDomain) isPrevDomain = urlSplitArr[i].startsWith("facebook.com");
						if(!isPrevDomain) isPrevDomain = urlSplitArr[i].startsWith("www.facebook.co.kr");
						if(!isPrevDomain) isPrevDomain = urlSplitArr[i].startsWith("facebook.co.kr");
					}

					// fb://page/[id] 형태로 수정해주자.
					if(pageId != null && !pageId.isEmpty() && Utils.isInteger(pageId)){
						if(url.startsWith("https://www.facebook.com/")) url = "fb://page/" + pageId;
						if(url.startsWith("https://facebook.com/")) url = "fb://page/" + pageId;
						if(url.startsWith("http://www.facebook.com/")) url = "fb://page/" + pageId;
						if(url.startsWith("http://facebook.com/")) url = "fb://page/" + pageId;
						if(url.startsWith("https://www.facebook.co.kr/")) url = "fb://page/" + pageId;
						if(url.startsWith("https://facebook.co.kr/")) url = "fb://page/" + pageId;
						if(url.startsWith("http://www.facebook.co.kr/")) url = "fb://page/" + pageId;
						if(url.startsWith("http://facebook.co.kr/")) url = "fb://page/" + pageId;
					}
				}
			}
			if(isDebug()) Log.d("PGMP2SDK", "PgpFaceBook. getAppSchemURL : " + url);
		}catch (Exception e){
			e.printStackTrace();
		}
		return url;
	}

	/**
	 *	심플 API SDK 게임 여부(SDK타입: 16)
	 */
	private boolean isSimpleApiSdk(){
		// true only when init has loaded pgmp_sdk_type 16.
		boolean result = false;
		if(initGameVO != null){
			// SDK타입: 16
			if(initGameVO.getSdkType() == 16) result = true;
		}
		return result;
	}
	// true for that SDK type when android_simpleapisdk_ad_url is non-empty in the game options.
	public boolean isSimpleApiSdkAdUrl(){
		boolean result = false;
		if(isSimpleApiSdk() && initGameVO.getGameOptionMap() != null){
			// Android-심플 API SDK 광고 Url
			if(!initGameVO.getGameOptionMap().getString("android_simpleapisdk_ad_url").isEmpty()) result = true;
		}
		return result;
	}
	/**
	 *	심플API SDK 게임 광고 웹사이트를 연다.
	 */
	public void openSimpleApiSdkAdWebSiteActivity(){
		// Opens the ad page as fragment 4900, passing the configured URL as the path, in the game
		// orientation.
		if(!isClientApiExecute()) return;
		if(!isSimpleApiSdkAdUrl()) return;
		try {
			if (PgpLink.getCurAct() == null) return;

			int fragmentTp = 4900;

			IntentKeyVO intentKeyVO = new IntentKeyVO();
			intentKeyVO.setOrientationResId(getGameOrientationResId());
			intentKeyVO.setPath(initGameVO.getGameOptionMap().getString("android_simpleapisdk_ad_url"));

			executeBaseActivity(fragmentTp, intentKeyVO);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	// Full screen by default; android_simpleapisdk_ad_config 1 turns it off, and before init the
	// default true is returned.
	public boolean isSimpleApiSdkAdWebSiteFullScreen(){
		boolean result = true; // default 전체화면(footer까지)
		if(initGameVO != null && initGameVO.getGameOptionMap() != null){
			if(initGameVO.getGameOptionMap().getInt("android_simpleapisdk_ad_config") == 1) result = false; // 전체화면X
		}
		return result;
	}


	/**
	 *	이용약관, 개인정보처리방침, 서비스 운영 정책, 회사 사업자 변경 안내  웹 Url을 가져온다.
	 */
	public String getSimpleApiSdkWebUrl(int tp){
		String url = null;
		if(initGameVO != null){
			if(tp == 1){
				url = initGameVO.getTerms_rule_url();
			} else if(tp == 2){
				url = initGameVO.getPrivacy_rule_url();
			}else if(tp == 3){
				url = initGameVO.getOperation_rule_url();
			}else if(tp == 128){
				url = initGameVO.getChange_corp_rule_url();
			}
		}
		return url;
	}
}
