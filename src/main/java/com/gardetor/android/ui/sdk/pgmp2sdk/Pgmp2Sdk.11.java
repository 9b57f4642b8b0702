package com.gardetor.android.ui.sdk.pgmp2sdk;

import android.util.Log;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pay.PayPlugin;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.LoginVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.SaveLoginVO;

import lorrevex.util.DataMap;
import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.Utils;
import lorrevex.util.cryptology.AESUtils;
import lorrevex.util.cryptology.RSAUtils;
import lorrevex.util.cryptology.SHAHashUtils;
import java.security.PublicKey;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import sdk.android.util.AppUtils;
import sdk.android.util.SharedPreferencesUtils;
import sdk.android.util.StorageManager;
import sdk.android.util.SubHttpURLObj;

public class Pgmp2Sdk {
	private boolean debugMode = false; //for debug
	private boolean DEV = false; // DEV/ALPHA mode

	// |---- 패키지 정보 -----|
	private AppInfoVO appInfoVO; // 앱정보
	// |-------------------|

	private String upgradeGuestToPangId;
	private PublicKey payserver_publickey; // Pangame PayServer Auth API 용 PublicKey

	// |---- 게임 정보 -----|
	private InitGameVO initGameVO;
	private LoginVO loginVO;
	private SaveLoginVO saveLoginVO;
	private int connectTimeout; // 연결타임아웃(ms)
	public int saveFirstAgree = 0;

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

						StorageManager.getInstance().write(appInfoVO.getAppno() + "_saveGuidInfo", sharedPref_LOGGED, PgpLink.getCurCtx(), "/com.gardetor/psmpsdk");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return saveLoginVOData;
	}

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

	public void clearGameUser() {
		clearGameUser(true);
	}

	public void clearGameUser(boolean saveClearT) {
		if (saveClearT) {
			deleteStorageGameUser(); // STORAGE, SHAREPREFERENCES 삭제
		}
		loginVO = null;
		saveLoginVO = null;
	}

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

	
	public String getPayServerURL(int market_type, String curPackageName, String oneStoreAppId) {
		String result = "";
		
		try {
			if ( market_type > 0
					&& initGameVO != null) {
				
				if ( DEV ) {
					result = "http://alpha.paysdk.example:8999";
				} else {
					result = "http://pay.paysdk.example:9090";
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

			Log.d("PGMP2SDK", "PGMP2SDK, PayServerURL(" + (DEV?result: "") + ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return result;
	}

}
