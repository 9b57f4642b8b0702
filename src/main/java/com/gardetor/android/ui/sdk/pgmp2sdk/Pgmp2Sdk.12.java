package com.gardetor.android.ui.sdk.pgmp2sdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.LoginVO;
import com.gardetor.android.ui.sdk.xml.IntentKeyVO;

import lorrevex.util.DataMap;
import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.Utils;
import org.json.simple.JSONObject;
import sdk.android.util.SharedPreferencesUtils;
import sdk.android.util.SubHttpURLObj;

public class Pgmp2Sdk {

	private boolean debugMode = false;
	private AppInfoVO appInfoVO;
	private InitGameVO initGameVO;
	private LoginVO loginVO;
	public int saveFirstAgree;
	private int connectTimeout;

    public String getPayServerURL(){
        String payServerURL = "";
        try {
            // Without appInfoVO, the lookup falls back to market type 0 and a null package name.
            // Without initGameVO, the one-store id is null.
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
        // Returns "" if the lookup throws.
        return payServerURL;
    }

	public int payServerAuthAPI(String encryptJSONText, int market_type, String curPackageName, String oneStoreAppId)  {
		int api_result = -1;
        try {
            String payAuthUrl = getPayServerURL(market_type, curPackageName, oneStoreAppId);
            api_result = payServerAuthAPI(encryptJSONText, payAuthUrl);
        }catch (Exception e){
            e.printStackTrace();
            // Any failure while resolving the URL or sending the request is reported as -1.
            api_result = -1;
        }
		return api_result;
	}

	/**
	 * Returns -51 for an empty payload, 6999 for an empty URL, -1 on any exception, 0 for a
	 * non-tester or an empty or unparsable response, and otherwise the server's "api_result".
	 */
	public int payServerAuthAPI(String encryptJSONText, String payAuthUrl) {
		int api_result = 0;
		try {
			// The tester check runs before any argument check, so a non-tester always gets 0 (plus
			// a toast), even for an empty payload or URL, and nothing is sent.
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
				// Only a missing or empty entry gets the defaults written back. A stored but empty
				// JSON object leaves config_notify 0 and pushid "" and writes nothing.
				if(saveJSONText != null && !saveJSONText.isEmpty()){
					tmpObj = SimpleJSONUtils.parsingJSON(AppDataUtils.decrypt(saveJSONText));
					if(tmpObj != null && tmpObj.size() > 0){
						// A non-numeric config_notify throws here, so the method returns false and
						// appInfoVO keeps its previous push settings.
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

	public boolean deleteSharedPreferencesPushInfo(){
		boolean result = false;
		try {
			if(appInfoVO != null){
				String sharedPreferencesName = appInfoVO.getAppno() + "_" + "pushInfo";
				// After removal, the next setSharedPreferencesPushInfo call writes the defaults
				// again.
				result = SharedPreferencesUtils.getInstance().removeAll(sharedPreferencesName, PgpLink.getCurCtx());
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Returns 0 when nothing is stored, the stored data is empty, or decryption or parsing fails.
	 */
	private int getSharedPreferencesFirstAgree(){
		int agree = 0;
		try {
			if(appInfoVO != null){
				JSONObject tmpObj;
				String saveJSONText;
				// The "fistAgree" spelling must stay identical in the read, write and delete
				// methods, or agreements already saved on devices are no longer found.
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
	
	public boolean setSharedPreferencesFirstAgree() {
		boolean result = false;
		try {
			if(appInfoVO != null){
				int agree = 1;
				JSONObject tmpObj = new JSONObject();
				tmpObj.put("agree", agree);
				
				String sharedPreferencesName = appInfoVO.getAppno() + "_" + "fistAgree";
				if(SharedPreferencesUtils.getInstance().write(sharedPreferencesName, AppDataUtils.encryptJson(tmpObj), PgpLink.getCurCtx())) {
					// saveFirstAgree changes only when the write reports success, so it tracks
					// what is stored.
					saveFirstAgree = agree;
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean deleteSharedPreferencesFirstAgree() {
		boolean result = false;
		try {
			if(appInfoVO != null){
				String sharedPreferencesName = appInfoVO.getAppno() + "_" + "fistAgree";
				if(SharedPreferencesUtils.getInstance().removeAll(sharedPreferencesName, PgpLink.getCurCtx())) {
					// Reset only after removal succeeds, matching the stored state.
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
	
	public boolean deleteSharedPreferencesPopupExpired() {
		boolean result = false;
		try {
			// The key is scoped to the logged-in guid, so nothing is removed while logged out.
			if(appInfoVO != null && isLogined()){
				// Each account has its own popup_expired entry: appno_guid_popup_expired.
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
		// Returns null when nothing has been saved or the stored data cannot be decrypted.
		return dMap;
	}
	
	public boolean setSharedPreferencesLastLoginPangAccount(String id, String passwd) {
		boolean result = false;
		try {
			// Empty credentials are never saved, so a later read yields either a full pair or
			// null.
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
				// Entries must be separated by exactly "\r\n". Each entry is a prefix match, and
				// blank entries are skipped so they cannot match every URI.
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
				// This built-in list is used only when the option map is absent or
				// "new_app_uri_list" is empty. A non-empty setting replaces it entirely.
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
		try {
			// If no activity is current, the exception is caught and the clipboard is left
			// untouched.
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
			// Only these eight scheme and host prefixes count. Mobile subdomains such as
			// "m.facebook.com" return false.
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
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PgpFaceBook. getAppSchemURL : " + url);
		}catch (Exception e){
			e.printStackTrace();
		}
		return url;
	}

	/**
	 *	심플 API SDK 게임 여부(SDK타입: 16)
	 */
	private boolean isSimpleApiSdk(){
		boolean result = false;
		if(initGameVO != null){
			// SDK타입: 16
			if(initGameVO.getSdkType() == 16) result = true;
		}
		return result;
	}
	public boolean isSimpleApiSdkAdUrl(){
		boolean result = false;
		// isSimpleApiSdk() returning true guarantees that initGameVO is non-null here.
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
		// The checks run in order: the client API must be allowed, an ad URL must be set, and an
		// activity must be present. Otherwise the method returns without opening anything.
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
	public boolean isSimpleApiSdkAdWebSiteFullScreen(){
		// Only android_simpleapisdk_ad_config == 1 turns full screen off. A missing map or any
		// other value keeps it on.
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
		// tp 1 gives the terms, 2 privacy, 3 operation policy and 128 the company change notice.
		// Any other tp, or a missing initGameVO, returns null.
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

	/**
	 * The JVM initializes this holder class once, on first reference, so concurrent first calls
	 * all get the same instance.
	 */
	private static class Singleton {
		private static final Pgmp2Sdk instance = new Pgmp2Sdk();
	}
}
