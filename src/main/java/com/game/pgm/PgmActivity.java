/*
 * Bridges a Unity game to Pgmp2Sdk, PgpLink, PayPlugin, IGAWroksPlugin and the Facebook SDK from
 * the game's main activity. onCreate stores the activity, its context and one PgmListener in
 * static fields, and the static methods Unity calls reach the SDKs through them, so onCreate must
 * run first. InitSdk comes next: only when the permission step returns 1 does it register the
 * callbacks that turn SDK events into PgmListener calls, and those become Unity messages. An
 * unconsumed purchase is checked with the pay server and consumed here, while a fresh purchase is
 * only reported and is consumed through CompletePurchase.
 */
package com.game.pgm;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.igaworks.gson.Gson;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.igaworks.IGAWroksPlugin;
import com.gardetor.android.ui.sdk.pay.PayPlugin;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.LoginVO;
import com.unity3d.player.UnityPlayerActivity;

import java.math.BigDecimal;
import java.util.Currency;

import org.json.simple.JSONObject;

public class PgmActivity extends UnityPlayerActivity {
    /**
     * Set in onCreate and read by every static entry point below, which is how methods called
     * statically from Unity reach the live activity and its context.
     */
    private static PgmActivity  pgmp2SdkCurAct = null;
    private static Context pgmp2SdkCurCtx = null;
    /**
     * One shared forwarder to Unity; onKeyDown treats null as "not created yet" and falls back to
     * default key handling.
     */
    private static PgmListener listener = null;
    /**
     * Shared serializer used by GetInitGameVO; the other methods that need JSON build their own
     * Gson.
     */
    public static Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The app id is read from string resources and set before sdkInitialize, and app
        // activation is logged for the whole application afterwards.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(getApplication());

        // Assigned after the Facebook setup; from here on the static entry points have an
        // activity, a context and a listener to use.
        pgmp2SdkCurAct = PgmActivity.this;
        pgmp2SdkCurCtx = this;
        listener = new PgmListener();
    }
    @Override
    protected void onResume() {
        super.onResume();

        // IGAWroksPlugin receives matching resume and pause calls, so it sees each period this
        // activity spends in the foreground.
        IGAWroksPlugin.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        IGAWroksPlugin.getInstance().onPause();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded only when PgpLink has a Google service; otherwise only the base
        // class sees them.
        if (PgpLink.getGoogleService() != null)
        {
            PgpLink.getGoogleService().onActivityResultFunction(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default true never survives: both branches below replace it with the base class
        // result.
        boolean rv = true;

        // Before onCreate sets the listener, keys get only the default handling.
        if (listener == null) {
            rv = super.onKeyDown(keyCode, event);
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // 게임 종료여부 확인
                    IGAWroksPlugin.getInstance().protectSessionTracking(pgmp2SdkCurAct);
                    // Back asks for confirmation. The positive button only sends onExitGame to
                    // Unity and the negative button does nothing, so the activity is not finished
                    // here. IGAWroksPlugin.protectSessionTracking is called just before the dialog
                    // is built.
                    new AlertDialog.Builder(this)
                            .setTitle("종료확인")
                            .setMessage("종료하겠습니까?")
                            .setPositiveButton("예", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    listener.onExitGame();
                                }
                            })
                            .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                    break;

            }
            // Every key, Back included, still reaches the base class after the switch, and that
            // result is returned.
            rv = super.onKeyDown(keyCode, event);
        }
        return rv;
    }

    /**
     * Runs on the UI thread by way of InitSdk. A result of 1 from PgpLink.initPermission counts as
     * success: push icons are set, the SDK callbacks are wired and Unity gets OnInitSuc. Any other
     * value sends OnInitFail and leaves the callbacks unregistered.
     */
    void _InitSdk() {
        // Runtime permissions requested at app start
        String runtime_permission[] =  {
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        String drawableMpermissionImageName = null;
        // Read through the stored activity, so onCreate must already have set pgmp2SdkCurAct.
        String appId = pgmp2SdkCurAct.getString(R.string.appId);
        String game_ver = pgmp2SdkCurAct.getString(R.string.game_ver);
        // drawable 리소스 이름 (확장자 미포함)
        drawableMpermissionImageName = "bg_mpermission";

        // Pgmp2SDK Permission Interface
        Log.d("PGMP2SDK", "PGMP2SDK, MainActiviy. Call PgpPayListener to CompleteConsumeListener. resultStr : "+appId);
        int initPermissionResult = PgpLink.initPermission(pgmp2SdkCurAct,
                appId,
                game_ver,
                runtime_permission,
                drawableMpermissionImageName);
        if (initPermissionResult  == 1){
            // 푸쉬 아이콘 설정
            IGAWroksPlugin.getInstance().setPushIcon("igaworks_smallicon", "igaworks_largeicon");

            //Listener
            initListener();

            listener.OnInitSuc();
        }
        else {
            listener.OnInitFail();
        }
    }

    /**
     * Registers four PgpLink callback sets: events, app permission, cafe and pay. Each callback
     * forwards to the static PgmListener, and some do extra work first.
     */
    void initListener() {
        // Pgmp2SDK listener 설정. for로그인완료, 로그아웃, 로그인창종료
        PgpLink.setEventListener(new PgpLink.Pgmp2EventListener() {
            @Override
            public void OnNoLoginCloseListener() {
                listener.OnNoLoginCloseListener();
            }

            @Override
            public void OnNoAgreeNoLoginCloseListener() {
                listener.OnNoAgreeNoLoginCloseListener();
            }

            @Override
            public void OnLogoutListener() {
                listener.OnLogoutListener();
            }

            @Override
            public void OnLoginListener(String p_play_uid, String idsort, String p_is_pgm, String email) {
                // Each login also reports the login_member first-time experience to IGAWroksPlugin
                // before Unity is told.
                IGAWroksPlugin.getInstance().firstTimeExperience("login_member");


                // The SDK passes uid, idsort, is_pgm, email, but PgmListener takes uid, is_pgm,
                // email, idsort, so the arguments are reordered here.
                listener.OnLoginListener(p_play_uid, p_is_pgm, email, idsort);
            }

            @Override
            public void OnCheckActivityCloseListener() {
                listener.OnCheckActivityCloseListener();
            }

            @Override
            public void OnAllFirstAgreeNoLoginCloseListener() {
                listener.OnAllFirstAgreeNoLoginCloseListener();
            }
        });
        // Pgmp2SDK 'MAppPermission' Listener
        PgpLink.setMAppPermissionListener(new PgpLink.Pgmp2MAppPermissionListener() {
            @Override
            public void OnMAppPermissionAllGrantsGameStartListener() {
                listener.OnMAppPermissionAllGrantsGameStartListener();
            }

            @Override
            public void OnMAppPermissionAllGrantsClientGameListener() {
                listener.OnMAppPermissionAllGrantsClientGameListener();
            }

            @Override
            public void OnMAppPermissionActivityCloseListener() {
                // Shows a toast, tells Unity, then sends the task to the back, finishes the
                // activity and kills the process; killProcess comes last because nothing after it
                // runs.
                Log.d("PGMP2SDK", "PGMP2SDK, Pgmp2UnityMAppPermissionActivityCloseListener. App시작 > 게임종료 클릭 Activity 종료(Listener)");

                Toast.makeText( pgmp2SdkCurCtx, "App 시작 권한이 허용되지 않았습니다. 게임을 종료하세요.(Listener) ",
                        Toast.LENGTH_SHORT).show();

                listener.OnMAppPermissionActivityCloseListener();
                pgmp2SdkCurAct.moveTaskToBack(true);
                pgmp2SdkCurAct.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        // NaverCafeSDK Listener
        PgpLink.setNaverCafeSDKCallBackListener(new PgpLink.Pgmp2NaverCafeSDKCallBackListener() {
            @Override
            public void OnJoinedListener(String p_p_play_uid, String idsort, String p_p_is_pgm, String p_email) {
                // The cafe callbacks drop idsort, so only uid, is_pgm, email and each event's ids
                // or counts go on to Unity.
                listener.OnJoinedListener(p_p_play_uid, p_p_is_pgm, p_email);
            }

            @Override
            public void OnPostedArticleListener(String p_p_play_uid, String idsort, String p_p_is_pgm, String p_email, int p_menuId, int p_imageCount, int p_videoCount) {
                listener.OnPostedArticleListener(p_p_play_uid, p_p_is_pgm, p_email, p_menuId, p_imageCount, p_videoCount);
            }

            @Override
            public void OnPostedCommentListener(String p_p_play_uid, String idsort, String p_p_is_pgm, String p_email, int p_articleId) {
                listener.OnPostedCommentListener(p_p_play_uid, p_p_is_pgm, p_email, p_articleId);
            }

            @Override
            public void OnVotedListener(String p_p_play_uid, String idsort, String p_p_is_pgm, String p_email, int p_articleId) {
                listener.OnVotedListener(p_p_play_uid, p_p_is_pgm, p_email, p_articleId);

            }
        });

        // 결제 리스너 설정
        PgpLink.setPayListener(new PgpLink.Pgmp2PgpPayListener() {
            @Override
            public void CompleteConsumeListener(String resultStr) {
                Log.d("PGMP2SDK", "PGMP2SDK, MainActiviy. Call PgpPayListener to CompleteConsumeListener. resultStr : "+resultStr);
                listener.CompleteConsumeListener(resultStr);
            }

            // Purchase not yet consumed: verify it with the pay server and consume it on success
            @Override
            public void NotCompleteConsumeListener(JSONObject purchaseInfo) {
                Log.d("PGMP2SDK","PGMP2SDK, MainActiviy. NotCompleteConsumeListener. payload : " + PayPlugin.getInstance().getPurchaseInfoOrderId(purchaseInfo) + ", purchaseInfo : " + purchaseInfo);
                // The stored extra order info is looked up by the purchase's product id.
                JSONObject purchaseExtInfoJSON = PayPlugin.getInstance().purchaseExtInfoGet(PayPlugin.getInstance().getPurchaseInfoProductId(purchaseInfo));
                // No order info is kept for a purchase made before a reinstall or whose info a consume removed
                if (purchaseExtInfoJSON == null) purchaseExtInfoJSON = new JSONObject();
                Log.d("PGMP2SDK","PGMP2SDK, MainActiviy. product_price(" + String.valueOf(purchaseExtInfoJSON.get("product_price")) + ")");
                Log.d("PGMP2SDK","PGMP2SDK, MainActiviy. price_unit(" + String.valueOf(purchaseExtInfoJSON.get("price_unit")) + ")");
                Log.d("PGMP2SDK","PGMP2SDK, MainActiviy. product_count(" + String.valueOf(purchaseExtInfoJSON.get("product_count")) + ")");
                Log.d("PGMP2SDK","PGMP2SDK, MainActiviy. cur_game_server(" + String.valueOf(purchaseExtInfoJSON.get("cur_game_server")) + ")");
                Log.d("PGMP2SDK","PGMP2SDK, MainActiviy. char_name(" + String.valueOf(purchaseExtInfoJSON.get("char_name")) + ")");
                // Unity is told first, with the text <auth payload>||<purchase JSON>; for example,
                // payload abc and purchase {"a":1} give abc||{"a":1}. The server check below runs
                // after that, inside this same callback.
                String server_auth_payload = Pgmp2Sdk.getInstance().getPayServerAuthData(purchaseInfo);
                listener.NotCompleteConsumeListener(server_auth_payload + "||" + purchaseInfo.toJSONString() );

                // The market type and package name from the app info, plus the OneStore app id
                // from the init game data, go along with the payload. Only a result of 1 leads to
                // CallConsumePurchase; any other code leaves the purchase unconsumed and is only
                // shown in a toast.
                int checkResultCode = Pgmp2Sdk.getInstance().payServerAuthAPI(server_auth_payload, Pgmp2Sdk.getInstance().getAppInfoVO().getMarket_type(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName(), Pgmp2Sdk.getInstance().getInitGameVO().getOneStoreAppId());
                Toast.makeText( pgmp2SdkCurCtx, "PayServer Result : "+checkResultCode, Toast.LENGTH_SHORT).show();
                if (checkResultCode == 1) {
                    Log.d("PGMP2SDK","PGMP2SDK, MainActiviy. PurchaseSuccessListener Call CallConsumePurchase(), purchaseInfo: "+purchaseInfo);
                    PayPlugin.getInstance().CallConsumePurchase(purchaseInfo);
                }
            }

            // Pgmp2SDK Purchase Success Listener
            @Override
            public void PurchaseSuccessListener(JSONObject purchaseInfo ) {
                Log.d("PGMP2SDK","PGMP2SDK, MainActiviy. PurchaseSuccessListener. orderId: " + PayPlugin.getInstance().getPurchaseInfoOrderId(purchaseInfo));
                JSONObject purchaseExtInfoJSON = PayPlugin.getInstance().purchaseExtInfoGet(PayPlugin.getInstance().getPurchaseInfoProductId(purchaseInfo));
                Log.d("PGMP2SDK","PGMP2SDK, MainActiviy. product_price(" + String.valueOf(purchaseExtInfoJSON.get("product_price")) + ")");
                Log.d("PGMP2SDK","PGMP2SDK, MainActiviy. price_unit(" + String.valueOf(purchaseExtInfoJSON.get("price_unit")) + ")");
                Log.d("PGMP2SDK","PGMP2SDK, MainActiviy. product_count(" + String.valueOf(purchaseExtInfoJSON.get("product_count")) + ")");
                Log.d("PGMP2SDK","PGMP2SDK, MainActiviy. cur_game_server(" + String.valueOf(purchaseExtInfoJSON.get("cur_game_server")) + ")");
                Log.d("PGMP2SDK","PGMP2SDK, MainActiviy. char_name(" + String.valueOf(purchaseExtInfoJSON.get("char_name")) + ")");
                // Unlike NotCompleteConsumeListener, this callback consumes nothing. Unity gets
                // the same <auth payload>||<purchase JSON> text, and CompletePurchase is the entry
                // point that consumes from the game side.
                String server_auth_payload = Pgmp2Sdk.getInstance().getPayServerAuthData(purchaseInfo);

                listener.PurchaseSuccessListener(server_auth_payload + "||" + purchaseInfo.toJSONString());

            }

            // Pgmp2SDK Purchase Fail Listener
            @Override
            public void PurchaseFailListener(String resultStr) {
                Log.d("PGMP2SDK","PGMP2SDK, MainActiviy. Call PgpPayListener to PurchaseFailListener. resultStr : "+resultStr);
                listener.PurchaseFailListener(resultStr);
            }
        });
    }

    /**
     * Entry point for Unity, valid only after onCreate. _InitSdk is posted to the UI thread, so
     * this returns before initialization finishes, and the outcome arrives as OnInitSuc or
     * OnInitFail.
     */
    public static void InitSdk() {
        pgmp2SdkCurAct.runOnUiThread(new Runnable() {
            public void run() {
                pgmp2SdkCurAct._InitSdk();
            }
        });
    }

    public static void Reload_Activity() {
        int reload_init_code = Pgmp2Sdk.getInstance().reloadInitGameVO();
        if (reload_init_code == 1) {
        }
    }

    // Account Manager
    public static String GetLoginVO() {
        // Returns the login data as JSON, or an empty string when Pgmp2Sdk has none, so Unity
        // never receives null.
        LoginVO loginVO = Pgmp2Sdk.getInstance().getLoginVO();
        String result = "";
        if(loginVO == null) {
        }
        else{
            Gson gson = new Gson();
            result = gson.toJson(loginVO);
        }

        return result;
    }

    /**
     * Only starts the flow on the UI thread and returns nothing; login events reach Unity through
     * the callbacks registered in initListener.
     */
    public static void Login() {
        pgmp2SdkCurAct.runOnUiThread(new Runnable() {
            public void run() {
                Pgmp2Sdk.getInstance().gameStart();
            }
        });
    }


    public static void Logout() {
        pgmp2SdkCurAct.runOnUiThread(new Runnable() {
            public void run() {
                Pgmp2Sdk.getInstance().openLogoutActivity();
            }
        });
    }

    /**
     * Returns an empty string instead of null when no init game data exists yet.
     */
    public static String GetInitGameVO() {
        InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
        if(initGameVO == null) {
            return "";
        }
        else{
            return gson.toJson(initGameVO);
        }
    }

    public static String GetServerCheckTokenData() {
        String t = Pgmp2Sdk.getInstance().getServerCheckTokenData();
        if(t==null) t = "";
        return t;
    }

    // Market type: 2 is Google, 8 is OneStore
    public static int GetMarketType() {
        return Pgmp2Sdk.getInstance().getAppInfoVO().getMarket_type();
    }

    // 결제 버튼 함수
    public static void Pay(String gpPid, String onestorePid, String payload, int price_unit, String product_price, int product_count, String char_name, String cur_game_server) {
        // Runs on the UI thread. If the user is not logged in, or the market type is neither 2 nor
        // 8, Unity gets PurchaseFailListener and no purchase starts. Otherwise the matching
        // product id is chosen (type 8 picks onestorePid, for example), and the other arguments go
        // unchanged to CallPurchase.
        pgmp2SdkCurAct.runOnUiThread(new Runnable() {
            public void run() {
                if (!Pgmp2Sdk.getInstance().isLogined()) {
                    listener.PurchaseFailListener("未登录!!!");
                } else {
                    String pid = "";
                    // Google
                    if (Pgmp2Sdk.getInstance().getAppInfoVO().getMarket_type() == 2) {
                        pid = gpPid;
                    }
                    // One store
                    else if (Pgmp2Sdk.getInstance().getAppInfoVO().getMarket_type() == 8) {
                        pid = onestorePid;
                    }
                    else{
                        listener.PurchaseFailListener("未知支付平台:"+Pgmp2Sdk.getInstance().getAppInfoVO().getMarket_type());
                        return;
                    }
                    PayPlugin.getInstance().CallPurchase(pid, payload, price_unit, product_price, product_count, char_name, cur_game_server);
                    Log.d("PGMP2SDK","PGMP2SDK, PgpPay Button1(" + Pgmp2Sdk.getInstance().getAppInfoVO().getMarket_type() + "). pid : " + pid + ", payload : " + payload);
                }
            }
        });
    }
    // 이전결제건 처리 함수
    public static void CallNotConsumePurchase(String inappPid)
    {
        // The argument must be non-null because length() is called on it. An empty string is
        // turned into null before being passed on, so PayPlugin receives either a product id or
        // null.
        if(inappPid.length() == 0 )
        {
            inappPid = null;
            PayPlugin.getInstance().CallNotConsumePurchase(inappPid);
        }
        else
        {
            PayPlugin.getInstance().CallNotConsumePurchase(inappPid);
        }
    }
    public static void OpenCenterActivity() {
        Pgmp2Sdk.getInstance().openCSCenterAcitivity();
    }

    // FaceBook 로그 남기기
    public static void LevelUp(String p_game_level) {
        // Static bridge that lets Unity reach the instance-only Facebook logger through the stored
        // activity.
        pgmp2SdkCurAct.LevelUpdate( p_game_level);
    }


    private void LevelUpdate( String p_game_level)
    {
        // Logs the SDK's achieved-level event with the level text under fb_level; LevelUp("12")
        // sends fb_level=12.
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        final Bundle params = new Bundle();
        params.putString("fb_level", p_game_level);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, params);
    }


    public static void showNaverCafePlugWidget() {
        Pgmp2Sdk.getInstance().showNaverCafePlugWidget();

    }

    public static void OpenNaverCafeApp() {
        Pgmp2Sdk.getInstance().openNaverCafeApp();

    }


    public static void IGARetension(String season) {
        IGAWroksPlugin.getInstance().retention(season);
    }

    public static void IGAFirstTimeExp(String name) {
        IGAWroksPlugin.getInstance().firstTimeExperience(name);
    }

    public static void IGAPuchaseCompleteLog(String orderID, String produceID, String productName, double price, String categoryStr) {
        // One purchase is reported twice: to IGAWroksPlugin with every field, then to the Facebook
        // logger.
        IGAWroksPlugin.getInstance().purchaseCompleteLog(orderID,produceID,productName,price,categoryStr);
        pgmp2SdkCurAct.FcPuchaseCompleteLog(orderID,produceID,productName,price,categoryStr);
    }

    public void FcPuchaseCompleteLog(String orderID, String produceID, String productName, double price, String categoryStr)
    {
        // Only the price and the product id reach the Facebook log, and the currency is always
        // KRW; a price of 1100.0 is logged as BigDecimal 1100.0 KRW with pid set to produceID.
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        final Bundle parameters = new Bundle();
        parameters.putString("pid", produceID);
        logger.logPurchase(BigDecimal.valueOf(price),
        Currency.getInstance("KRW"),parameters);
    }

    public static void CompletePurchase(String purchase) {
        // The text must be a JSON object. Gson maps it into a JSONObject that goes straight to
        // CallConsumePurchase, which lets Unity consume a purchase it was told about.
        Gson gson = new Gson();
        JSONObject obj = gson.fromJson(purchase, JSONObject.class);
        PayPlugin.getInstance().CallConsumePurchase(obj);
    }

    //Push 턴온턴오프 함수
    public static void PushSetting(int isOn)
    {
        // Any positive value turns push on, and 0 or a negative value turns it off; 1 enables and
        // 0 disables, for example.
        IGAWroksPlugin.getInstance().pushEnable(isOn > 0);
    }

}
