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

public class Pgmp2Sdk {
		
	private static class Singleton {
		private static final Pgmp2Sdk instance = new Pgmp2Sdk();
	}

	private boolean DEV = false;
	private boolean debugMode = false;
	private boolean useWebViewHardWareAcceleration = false;
	private boolean notUseWebViewCaChe = true;
	private AppInfoVO appInfoVO = null;
	private InitGameVO initGameVO = null;
	private LoginVO loginVO = null;
	public int saveFirstAgree = 0;
	private SaveLoginVO saveLoginVO = null;
	private String upgradeGuestToPangId = "";
	private Pgmp2EventListener eventListener = null;
	private Pgmp2NaverCafeSDKCallBackListener naverCafeSDKListener;
	private Pgmp2NaverCafeSDKCallBackExtListener naverCafeSDKExtListener;
	private Pgmp2PgpPayListener payListener = null;
	private static Pgmp2MAppPermissionListener mAppPermissionListener = null; 
	private PublicKey payserver_publickey = null;
	
	private boolean isGameOrientationLandScape = true;	
	private boolean isUseFirsAgree = true;	
	private int firstAgreeDisplay = 0;	
	private int displayWidth = 0;
	private int displayHeight =	0;
	public final int DOWNLOAD_FILE_COMPLETE_INDEX = 999999999;
	
	public final int INPUT_FILE_REQUEST_CODE = 1;
	public final int ON_ACTIVITY_REQUEST_CODE_PGMP = 501;
	public final int ON_ACTIVITY_RESULT_CODE_LOGOUT = 603;
	public final int ON_ACTIVITY_RESULT_CODE_ACTIVITY_CLOSE = 666;
	
	private String[] clientMPermmsionAgreeRequirePermissions = null;
	private String clientMPermmsionAgreeDrawableMpermissionImageName = null;
	private int targetSdkVersion = 0;
	private String meta_data_google_games_app_id = null;
	private String meta_data_facebook_app_id = null;
	
	private JSONObject devicePermissionsJSON = null;
	
	private int connectTimeout = 30000;
	
	private String unConsumePurchaseMessage = null;
	private int usePurchaseDuplication = 0;
	private String purchaseDoingMessage = null;
	
	private String companyName = "PangSky";
	private String firstAgreeTitleUselaw = "";
	private String firstAgreeTitlePrivacy = "";
	private String firstAgreeTitleChangeCompany = "";

	private boolean usePangLogin = false;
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

	public void setListeners(Pgmp2EventListener pEventListener, 
			Pgmp2NaverCafeSDKCallBackListener pNaverCafeSDKListener,
			Pgmp2NaverCafeSDKCallBackExtListener pNaverCafeSDKExtListener,
			Pgmp2PgpPayListener pPayActivity,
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
		
		if(payListener == null && pPayActivity != null) {
			payListener = pPayActivity;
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
				resultUrl[0] = "http://api-lb.example:9090";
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
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return result;
		
	}
	
	public PgmpApiResultVO apiResponseToJSONObject(String responseVal) {
		PgmpApiResultVO mPgmpApiResultVO = new PgmpApiResultVO();
		
		try {
			if(responseVal != null && !responseVal.isEmpty()) {
				
				JSONObject returnObj = null;			
				returnObj = SimpleJSONUtils.parsingJSON(responseVal);					
								
				if(returnObj != null && returnObj.size() > 0) {
		
					int keyType = Integer.parseInt(returnObj.get("keytype").toString());		
					String encryptReturnStr = returnObj.get("return").toString();
					
					JSONObject resultReturnObj = null;
					// keytype 1은 netkey로 복호화, 그 외는 앱 데이터 키로 복호화
					if(keyType == 1) {						
						resultReturnObj = NetDataUtils.decryptJson(initGameVO.getNetkey(), encryptReturnStr);						
					}else {
						String decryptReturnStr = AppDataUtils.decrypt(encryptReturnStr);
						
						String urlDecodeReturnStr = "";
						if(decryptReturnStr != null && !decryptReturnStr.isEmpty()) {
							urlDecodeReturnStr = Utils.urlDecode(decryptReturnStr);	
						}else {
							urlDecodeReturnStr = decryptReturnStr;
						}
						
						resultReturnObj = SimpleJSONUtils.parsingJSON(urlDecodeReturnStr);
					}
					
					if(resultReturnObj != null && resultReturnObj.size() > 0) {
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
	
	public boolean isServerApiExecute() {
		boolean resultBool = true;
		String errorText = "";
		
		try {
			if(this.initGameVO == null) {
				errorText = errorText + PgpLink.getLanguageString().getCommon_not_connect_message();
				Toast.makeText(PgpLink.getCurCtx(), errorText, Toast.LENGTH_SHORT).show();
				clearGameUser(false);
				resultBool = false;
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return resultBool;
	}
	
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
}
