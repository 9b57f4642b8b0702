package com.gardetor.android.ui.sdk.pgmp2sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.AsyncTask.ClientApiAsyncTask;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.LoginVO;
import lorrevex.util.SimpleJSONUtils;
import java.util.concurrent.TimeUnit;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Holds the app, init and login state shared by the Client Api calls. Each call puts appno, appkey
 * and netkey into appdata, and puts the per-call fields into netdata, which is encrypted with that
 * same netkey.
 */
public class Pgmp2Sdk {
	private AppInfoVO appInfoVO;
	
	/**
	 * Timeout in milliseconds, used for every blocking AsyncTask get in this class.
	 */
	private int connectTimeout;
	
	private InitGameVO initGameVO;
	
	private LoginVO loginVO;
	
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
					// A null or empty level list means nothing can be given, so the call returns
					// the default result without contacting the server.
					if (loginLevelProdSize > 0) {
						try {
							JSONArray give_product_json = new JSONArray();
							String apiname = "";
							for (int i = 0; i < loginVO.getLevel_product_json().size(); i++) {
								JSONObject levelProductInfoJson = 
										(JSONObject)loginVO.getLevel_product_json().get(i);
								if (levelProductInfoJson != null 
										&& levelProductInfoJson.size() > 0) {

									// apiname is overwritten by each non-empty level entry. The
									// request therefore goes to the api of the last such entry,
									// even if none of that entry's products matched.
									apiname = (levelProductInfoJson.get("apiname") == null) ? "":levelProductInfoJson.get("apiname").toString();
									JSONArray productInfoArray = 
											(levelProductInfoJson.get("info") == null) ? new JSONArray():(JSONArray)levelProductInfoJson.get("info");
									
									for (int x = 0; x < productInfoArray.size(); x++) {
										JSONObject productInfoJson = (JSONObject)productInfoArray.get(x);
										if (productInfoJson != null 
												&& productInfoJson.size() > 0) {
											int from_level = 0;
											int to_level = 0;
											// A non-numeric from_level or to_level throws here.
											// The outer catch then abandons the whole call, so no
											// request is sent and the default result is returned.
											from_level = (productInfoJson.get("from_level") == null) ? 0:Integer.parseInt(productInfoJson.get("from_level").toString());
											to_level = (productInfoJson.get("to_level") == null) ? 0:Integer.parseInt(productInfoJson.get("to_level").toString());

											// Both bounds must be positive, and the range is
											// inclusive. For example, a range from 10 to 20
											// matches char_level 10 and 20 but not 21. A missing
											// bound reads as 0, so that entry is skipped.
											if (from_level > 0 
													&& to_level > 0
													&& (from_level <= char_level && char_level <= to_level)) {
												
												JSONObject tmpObj = new JSONObject();
												// Only pd_code is copied into the request, and an
												// entry without pd_code adds nothing.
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
							
							// If no product matches char_level, no request is made and the default
							// result is returned.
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
								
								// Blocks the calling thread for up to connectTimeout milliseconds.
								// A timeout or task failure lands in the catch, and the caller
								// gets the default result.
								String response_data = clientApi.execute().get(connectTimeout, TimeUnit.MILLISECONDS);
								/* Client Api 執行 - end */
								
								pgmpApiResultVO = apiResponseToJSONObject(response_data);
								
								if (pgmpApiResultVO != null 
										&& pgmpApiResultVO.getResponseMap() != null) {
									if (pgmpApiResultVO.getCode() == 1) {
										
									} else {
										apiErrorResult(pgmpApiResultVO);
									}
									
									String responseKey = "level_product_json";
									JSONArray level_product_json = SimpleJSONUtils.parsingJSONArray(
											pgmpApiResultVO.getResponseMap(), responseKey);
									// The list from the response replaces the one in loginVO
									// whatever the result code. Later level-ups only see what the
									// server sent back.
									setLevelProductJsonInLoginVO(level_product_json);
								}
								
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				// -5 marks a call made before login. When isClientApiExecute() is false, the
				// untouched default result is returned instead.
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
					// The token is sent with the guid and loginkey it belongs to, so all three
					// must come from the same login.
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
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
		
		// Unlike the other calls, this log does not require login. It only needs app and init
		// data.
		if (appInfoVO != null && initGameVO != null) {
			// 設定檢查失敗時的例外原樣往外拋
			try {
				// A missing GoogleApiMap skips the log the same way as a flag other than 1.
				if (initGameVO.getGoogleApiMap() == null
						|| initGameVO.getGoogleApiMap().getInt("use_achievements_log") != 1)
					return pgmpApiResultVO;
			} catch (Throwable thrown) {
				throw rethrow$(thrown);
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
				
				// Without a LoginVO, guid and idsort are sent as 0 so the server still receives
				// both fields.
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
					// For this log a failure code is not passed to apiErrorResult; the caller sees
					// only the returned code.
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
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
		
		if (appInfoVO != null && initGameVO != null) {
			LoginVO loginedLoginVO = getLoginVO();
			
			try {
				// Unlike the achievements log, an exception while reading the flag here is caught
				// below and only printed, and the default result is returned.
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
					// Relogin sends the resign_guid and resign_loginkey kept in loginVO, not the
					// current guid and loginkey.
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
							// On success the caller gets the VO returned by setLoginCompleteVO
							// rather than the raw parsed response.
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
}
