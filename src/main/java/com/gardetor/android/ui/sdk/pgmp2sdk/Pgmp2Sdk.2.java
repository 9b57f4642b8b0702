package com.gardetor.android.ui.sdk.pgmp2sdk;

import android.os.Build;
import android.util.Log;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.AsyncTask.RootApiAsyncTask;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;

import lorrevex.util.DataMap;
import lorrevex.util.SimpleJSONUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.simple.JSONObject;

/**
 * Holds the SDK state filled from the init_game.jsp response. Options keep their previous values
 * until a response with a non-empty option map replaces them.
 */
@SuppressWarnings({"unused"})
public class  Pgmp2Sdk {


    // ==== SDK Core info ===========================================
    private boolean DEV = false;
    /** Log debug mode */
    private boolean debugMode = false;
    /** WebView use hardware acceleration */
    private boolean useWebViewHardWareAcceleration = false;
    /** WebView not use cache */
    private boolean notUseWebViewCaChe = true;
    /** app info*/
    private AppInfoVO appInfoVO;
    /** app responsed info*/
    private InitGameVO initGameVO;
    // ==== SDK Core info end=========================================

    // ==== SDK Options =============================================
    /** false:Portrait */
    private boolean isGameOrientationLandScape;
    /** first agree flag, inverted from android_use_first_agree */
    private boolean isUseFirsAgree;
    /** first_agree_display from game options */
    private int firstAgreeDisplay;

    /** target sdk version */
    private int targetSdkVersion;
    /** meta_data_facebook_app_id */
    private String meta_data_facebook_app_id;

    /** SDK Option - Network timeout time setting., default : 30s */
    private int connectTimeout;
    /** SDK Option - 미소모 상품 얼럿 메세지 */
    private String unConsumePurchaseMessage;
    /** SDK Option - 구매 중복 요청막기 */
    private int usePurchaseDuplication;
    /** SDK Option - 구매 중 중복 요청 안내 메세지 */
    private String purchaseDoingMessage;

    /** SDK Company Common - 회사명(by SERVER) */
    private String companyName;
    /** SDK EULA use common for global - EULA 제목 1(이용약관) */
    private String firstAgreeTitleUselaw;
    /** SDK EULA use common for global - EULA 제목 2(개인정보 처리방침) */
    private String firstAgreeTitlePrivacy;
    /** SDK EULA use common for global - EULA 제목 3 */
    private String firstAgreeTitleChangeCompany;

    /** SDK Option - use login option, from API response data : [use_pang_login => 0(false),1(true)] */
    private boolean usePangLogin;

    /** SDK Option - CS center display bit value */
    private int androidCSCenterDisplayBitValue;

    // ==== SDK Options end===========================================

    /** Game First Start call SDK init API, returns the API result code */
    private int executeInitGameApi(AppInfoVO appInfoVO) {
        // Returns 0 when appInfoVO is null, when the call fails or times out before a code is
        // read, or when the response has no response map. Otherwise it returns the server code.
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

                String appdata = AppDataUtils.encryptJson(appJsonObj);

                String netdata = null;
                //network connect and return value save PgmpApiResultVO instance
                RootApiAsyncTask rootApi = new RootApiAsyncTask("init_game.jsp", appdata, netdata);

                // Blocks the calling thread until the task finishes or the timeout runs out. The
                // timeout is the connectTimeout held before this response is parsed. The value
                // read from connect_timeout further down only affects later calls. A timeout or
                // interruption goes to the outer catch.
                String responseData = rootApi.execute().get(this.connectTimeout, TimeUnit.MILLISECONDS);
                PgmpApiResultVO pgmpApiResultVO = apiResponseToJSONObject(responseData);

                // A null result or a missing response map leaves result at 0, and initGameVO is
                // not touched.
                if (pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null) {
                    result = pgmpApiResultVO.getCode();

                    // Only code 1 refreshes initGameVO. Any other code keeps the fields from an
                    // earlier successful call.
                    if (result == 1) {

                        //Response data get and parsing
                        if (this.initGameVO == null) {
                            // The same InitGameVO is reused across calls. Each setter below
                            // overwrites its field, so nothing from the old response survives on
                            // success.
                            this.initGameVO = new InitGameVO();
                        }
                        //net key
                        String key = "netkey";
                        this.initGameVO.setNetkey(pgmpApiResultVO.getResponseMap().getString(key));
                        //GoogleAPI text json setting map data
                        key = "google_api_json";
                        this.initGameVO.setGoogleApiMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString(key)));
                        //NAVERAPI text json setting map data
                        key = "naver_api_json";
                        this.initGameVO.setNaverApiMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString(key)));
                        //FACEBOOKAPI text json setting map data, only when a facebook app id is set
                        key = "fb_api_json";
                        // Without a Facebook app id in the meta data, the map is cleared even if
                        // the server sends fb_api_json. Later code then sees no Facebook config.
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
                // This runs even when the code is not 1, as long as an earlier call filled
                // initGameVO. The settings are then reapplied from that older response.
                if (this.initGameVO != null) {
                    //////////////////////////////////////////////////
                    // 0. Display Resize
                    //////////////////////////////////////////////////
                    resizeDisplay();

                    //////////////////////////////////////////////////
                    // 1. PGMP OPTION SETTING
                    //////////////////////////////////////////////////
                    if (this.initGameVO.getPgmpOptionMap() != null) {
                        // An empty option map skips this block. Debug mode, hardware acceleration
                        // and the cache flag then keep their previous values.
                        if (this.initGameVO.getPgmpOptionMap().size() > 0) {
                            // 1-1.Debug Mode By DeviceID
                            try {
                                //Debug mode is enabled for device IDs in debug_use_device_id_list
                                //Log mode change debug or real mode
                                if (!this.debugMode) {
                                    // Compares the device id from the appInfoVO field, not the
                                    // parameter passed in.
                                    String deviceID = null;
                                    if (this.appInfoVO != null) {
                                        deviceID = this.appInfoVO.getAndroid_id();
                                    }
                                    if (deviceID != null && !deviceID.isEmpty()) {
                                        String debug_use_device_id_list = this.initGameVO.getPgmpOptionMap().getString("debug_use_device_id_list");
                                        if (debug_use_device_id_list != null && !debug_use_device_id_list.isEmpty()) {
                                            // Entries must be separated by CR LF. A list separated
                                            // by bare LF stays one entry and matches only if it
                                            // equals the whole device id.
                                            String[] debugDeviceIdArr = debug_use_device_id_list.split("\r\n");
                                            if (debugDeviceIdArr != null && debugDeviceIdArr.length > 0) {
                                                for (int i = 0; i < debugDeviceIdArr.length; i++) {
                                                    String debugDeviceId = debugDeviceIdArr[i];
                                                    if (debugDeviceId != null && !debugDeviceId.isEmpty() && deviceID.equals(debugDeviceId)) {
                                                        // Once set, debugMode is never turned off by this
                                                        // method, even if a later list no longer contains
                                                        // the device.
                                                        this.debugMode = true;
                                                    }
                                                    // Stops at the first match. Duplicate ids in the
                                                    // list change nothing.
                                                    if (this.debugMode) break;
                                                }
                                            }
                                        }
                                    }
                                }
                                Log.i("PGMP2SDK", "PGMP2SDK, Mode(" + this.debugMode + "),TP(Device)");

                            } catch (Exception e) {
                                // A failure in the debug check is swallowed so the WebView
                                // settings below are still applied.
                                e.printStackTrace();
                            }
                            //화면 하드웨어 보정 설정 webView
                            this.useWebViewHardWareAcceleration = false;
                            // Hardware acceleration for WebView is only offered from API level 11.
                            // It is reset to false first so an earlier true does not carry over.
                            if (Build.VERSION.SDK_INT >= 11) {
                                if (this.initGameVO.getPgmpOptionMap().getInt("android_use_hardware_acceleration") == 1) {
                                    this.useWebViewHardWareAcceleration = true;
                                }
                            }
                            //Cache 설정 : not use cache unless android_use_webview_cache is 1
                            this.notUseWebViewCaChe = true;
                            // Only the exact value 1 turns the cache on. Any other value, or a
                            // missing key read as another value, keeps the cache off.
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
                            // Zero or negative falls back to 30000 ms. For example, 15000 stays
                            // 15000 and 0 becomes 30000.
                            this.connectTimeout = initGameVO.getGameOptionMap().getInt("connect_timeout") > 0 ? initGameVO.getGameOptionMap().getInt("connect_timeout") : 30000;

                            // Only 1 means portrait. Any other value, including 0, means
                            // landscape.
                            this.isGameOrientationLandScape = initGameVO.getGameOptionMap().getInt("game_orientation") != 1;

                            // For example, android_use_first_agree 1 gives false, and 0 or any
                            // other value gives true.
                            this.isUseFirsAgree = initGameVO.getGameOptionMap().getInt("android_use_first_agree") != 1; //API 값과 반대로 설정
                            this.firstAgreeDisplay = initGameVO.getGameOptionMap().getInt("first_agree_display");

                            this.androidCSCenterDisplayBitValue = initGameVO.getGameOptionMap().getInt("android_cscenter_display_bit_value");

                            // 2-2.LANGUAGE
                            this.unConsumePurchaseMessage = initGameVO.getGameOptionMap().getString("unconsume_purchase_message");
                            // An empty server message falls back to the localized default from
                            // PgpLink.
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
                                // Ids are collected in the order the server lists them.
                                List<DataMap> listMap = SimpleJSONUtils.castJSONArrayToListMap(this.initGameVO.getGoogleApiMap().getString("in_app_product_list"));
                                if (listMap != null) {
                                    // A null or empty product list does not call the setter, so
                                    // the list from an earlier response stays in place.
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
                                // listMap is reused for each list, and each one is checked for
                                // null and size on its own.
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
                                // Same rule as above. An empty auto list keeps the previous auto
                                // product list.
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
                                // Company values are read only when company_common_json parsed to
                                // a map. Otherwise the fields keep their earlier values.
                                String key = "company_name";
                                this.companyName = initGameVO.getCompanyCommonMap().getString(key);
                                // An empty company name falls back to a fixed default, while the
                                // agree titles below fall back to localized strings.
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
                                // Only 1 enables the login option. Any other value disables it.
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
                    // The summary reads the appInfoVO field, not the parameter. If the field is
                    // null, the exception ends processing in the outer catch.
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
                                // In real mode the package name is logged only in debug mode.
                                // Otherwise the device id is logged instead.
                                logMessage += (this.debugMode ? ", Package(" + this.appInfoVO.getCurPackageName() + ")" + ")" : ",(" + this.appInfoVO.getAndroid_id() + ")");
                                logMessage += ", Market(" + this.appInfoVO.getMarket_type() + ")";
                            }
                            Log.i("PGMP2SDK", "PGMP2SDK, " + logMessage);
                        }
                    }
                    // This logs the timeout that will apply to the next call, as updated from
                    // connect_timeout above.
                    if (this.debugMode) {
                        Log.i("PGMP2SDK", "PGMP2SDK, connectTimeout(" + this.connectTimeout + ")");
                    }
                }

            } catch (Exception e) {
                // Every failure inside is swallowed. If it happens after the code was read, the
                // server code is still returned even though the settings were only partly applied.
                e.printStackTrace();
            }
        }
        // The caller sees only the code. Whether the options were applied has to be judged from
        // the fields.
        return result;
    }

}
