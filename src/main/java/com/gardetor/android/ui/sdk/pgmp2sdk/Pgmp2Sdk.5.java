package com.gardetor.android.ui.sdk.pgmp2sdk;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;
import com.naver.glink.android.sdk.Glink;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.AsyncTask.ClientApiAsyncTask;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.LoginVO;

import lorrevex.util.DataMap;
import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.Utils;
import lorrevex.util.cryptology.AESUtils;
import lorrevex.util.cryptology.RSAUtils;
import java.security.PublicKey;
import java.util.concurrent.TimeUnit;
import org.json.simple.JSONObject;

import sdk.android.util.AppUtils;
import sdk.android.util.SubHttpURLObj;

/**
 * 결제 연동 SDK
 *
 */
public class Pgmp2Sdk {
	
	private boolean DEV = false;
	private boolean debugMode = false;
	
	private AppInfoVO appInfoVO;
	private InitGameVO initGameVO;
	private LoginVO loginVO;
	private PublicKey payserver_publickey;
	private int connectTimeout;

	/**
	 * 회원 탈퇴 취소 API
	 * 로그인 상태가 아니면 code -5를 돌려준다.
	 */
	public PgmpApiResultVO cancelResignGameAPI() {
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();

		if(!isClientApiExecute()) return pgmpApiResultVO;
		
		// -5 means no login.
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
			// Blocks the calling thread for up to the connect timeout in milliseconds. On a
			// timeout or any other exception, the result created above is returned unchanged.
			String responseData = clientApi.execute().get(getConnectTimeout(), TimeUnit.MILLISECONDS);
			pgmpApiResultVO = apiResponseToJSONObject(responseData);
			
			// Code 1 counts as success here. Any other code that comes with a response map goes to
			// apiErrorResult.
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
		String data = "";
		
		try{
			// Returns an empty string when the server API is not enabled or nobody has logged in.
			// Any exception also ends in an empty string, so callers should treat empty as
			// failure.
			if(!isServerApiExecute() || loginVO == null) return data;
			
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("appno", appInfoVO.getAppno());
			jsonObj.put("appkey", appInfoVO.getAppkey());
			jsonObj.put("guid", loginVO.getGuid());
			jsonObj.put("loginkey", loginVO.getLoginkey());
			jsonObj.put("token", loginVO.getToken());
			
			// A fresh 16-character key is made on every call. The payload is AES-encrypted with
			// it, and the key itself is RSA-encrypted with the pay server public key, so the
			// server needs both key2 and data2.
			String hashKey = Utils.makeRandomString(16);
			if(debugMode) Log.d("PGMP2SDK", "PGMP2SDK, 2. hashKey created");
			
			String setData = AESUtils.cbcEncryptBase64(hashKey, jsonObj.toString());
			String setKey = RSAUtils.encryptGardeTor(payserver_publickey, hashKey);
			if(debugMode) Log.d("PGMP2SDK", "PGMP2SDK, 4. encKey("+setKey+")");
			
			JSONObject requestJSONObj = new JSONObject();
			requestJSONObj.put("key2", setKey);
			requestJSONObj.put("data2", setData);
			data = requestJSONObj.toJSONString();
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

		try{
			if(isTestPurchaseGuid()){
				int api_result = 0;
				
				// Result codes: -51 for missing token data, 6001 when the server cannot be
				// reached, 0 for an empty or fieldless response, and -1 for an exception.
				if(checkTokeData == null || checkTokeData.isEmpty()) return -51;
				String fullUrl = (DEV) ? "http://dev-server.example:8999" : "http://api-server.example:9090";
				fullUrl += "/pgp4/pgmp/payapi/check_token.jsp";
				if(debugMode) Log.d("PGMP2SDK", "PGMP2SDK, testServerCheckToken. fullUrl: "+fullUrl);
				if(fullUrl == null || fullUrl.isEmpty()) return 6999;
				
				SubHttpURLObj subHttpURLObj = null;
				subHttpURLObj = new SubHttpURLObj();
				// A connectivity probe runs before the POST so that an unreachable host gives 6001
				// rather than an exception.
				if(!subHttpURLObj.isConnected(fullUrl, connectTimeout)) return 6001;
				subHttpURLObj = subHttpURLObj == null ? new SubHttpURLObj() : subHttpURLObj;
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
				// Non-test accounts get a toast and 0, the same value as an empty server response.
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
		return isUseNaverCafeWebView() || isUseNaverCafePlugSdk();
	}
	
	/**
	 * NaverCafeUrl 사용여부 확인
	 */
	public boolean isUseNaverCafeWebView(){
		boolean sw = false;
		try{
			// Any exception while reading the cafe map is caught below and counts as not in use.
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
		// True when a cafe URL exists but the plug SDK settings are incomplete.
		return isUseNaverCafeWebView() && !isUseNaverCafePlugSdk() ? true : false;
	}
	
	/**
	 * 네이버 카페 URL이 있으면 외부 브라우저로 연다
	 */
	public void openNaverCafeWebView(){
		Intent intent = null;
		try{
			if(initGameVO != null 
					&& initGameVO.getCafeUrlMap() != null
					&& !initGameVO.getCafeUrlMap().getString("naver").isEmpty())
			{
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(initGameVO.getCafeUrlMap().getString("naver")));
				// Uses the current activity; an exception while launching is swallowed.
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
		boolean sw = false;
		try{
			if(initGameVO != null && initGameVO.getCafeUrlMap() != null){
				
				// Below API level 16 the plug SDK is never reported as in use.
				if(Build.VERSION.SDK_INT >= 16){
					/**
					 * NaverCafePlugSdk를 사용하는 경우만 전달
					 */
					int android_use_naver_cafe_sdk = initGameVO.getCafeUrlMap().getInt("android_use_naver_cafe_sdk");
					int android_naver_cafe_id = initGameVO.getCafeUrlMap().getInt("android_naver_cafe_id");
					String android_naver_client_id = initGameVO.getCafeUrlMap().getString("android_naver_client_id");
					String android_naver_client_secret = initGameVO.getCafeUrlMap().getString("android_naver_client_secret");
					
					// All four settings are required: the flag must be exactly 1, the cafe id must
					// be positive, and the client id and secret must be non-empty.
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
    	if(!isLogined()){
    		Log.i("PGMP2SDK", "PGMP2SDK, Before Login, No show NaverWidget!! ");
    		return ;
    	}
    	// true selects the widget; openNaverCafeApp passes false for the full activity.
    	executeOpenNaverCafeApp(true);
    }
    
    /**
	 * 네이버카페 플러그 Widget OFF
	 */
    public void hideNaverCafePlugWidget(){
    	// Unlike showing the widget, stopping it does not require a login.
    	Glink.stopWidget(PgpLink.getCurAct());
    	if(debugMode) Log.i("PGMP2SDK", "PGMP2SDK, Call hideNaverCafePlugWidget");
    }
    
    /**
	 * 네이버카페 플러그 Activity ON
	 */
    public void openNaverCafeApp(){
    	if(!isLogined()){
    		Log.i("PGMP2SDK", "PGMP2SDK, Before Login, Don't open NaverCafePlug!! ");
    		return ;
    	}
    	executeOpenNaverCafeApp(false);
    }
}
