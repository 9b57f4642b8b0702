package com.gardetor.android.ui.sdk.pgmp2sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import com.naver.glink.android.sdk.Glink;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.LoginVO;
import com.gardetor.android.ui.sdk.xml.Activity.WebSiteActivity;
import lorrevex.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import org.json.simple.JSONObject;

import sdk.android.util.AppUtils;

/**
 * Holds the Naver Cafe (Glink) callbacks, the permission and login state they read, and the entry
 * points that open the cafe or an in-app web page.
 */
public class Pgmp2Sdk {
    private boolean debugMode = false;
    private PgpLink.Pgmp2NaverCafeSDKCallBackListener naverCafeSDKListener;
    private PgpLink.Pgmp2NaverCafeSDKCallBackExtListener naverCafeSDKExtListener;
    private String clientMPermmsionAgreeDrawableMpermissionImageName;
    private JSONObject devicePermissionsJSON;

    private AppInfoVO appInfoVO;
    private InitGameVO initGameVO;
    private LoginVO loginVO;

    /**
     * Opens the Naver Cafe as the floating widget when isStartWidget is true, otherwise as the
     * cafe home. Every missing precondition ends the call silently: permissions not passed, no
     * cafe config, cafe id not positive, or an empty client id or secret.
     */
    private void executeOpenNaverCafeApp (boolean isStartWidget) {
        try {
            // permission request code of the naver cafe button
            final int onRequestPermissionCode = 7104;
            final String[] requirePermissions = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO };

            // Nothing below runs unless all three permissions pass this check, so a first tap
            // without grants opens nothing.
            if (isMAppPermissionPass(PgpLink.getCurAct(), PgpLink.getCurCtx(), onRequestPermissionCode, requirePermissions, clientMPermmsionAgreeDrawableMpermissionImageName)) {
                // The cafe settings come only from the game init data, and a missing or empty map
                // is treated the same as the cafe being disabled.
                if (initGameVO != null && initGameVO.getCafeUrlMap() != null && initGameVO.getCafeUrlMap().size() > 0) {
                    int cafeId = initGameVO.getCafeUrlMap().getInt("android_naver_cafe_id");
                    String clientId = initGameVO.getCafeUrlMap().getString("android_naver_client_id");
                    String clientSecret = initGameVO.getCafeUrlMap().getString("android_naver_client_secret");

                    if (cafeId > 0 && clientId != null && !clientId.isEmpty() && clientSecret != null && !clientSecret.isEmpty()) {
                        // Init and the feature switches are applied only when Glink is not already
                        // showing, so calling this while the cafe is open does not re-initialise
                        // it.
                        if (!Glink.isShowGlink(PgpLink.getCurAct())) {
                            Glink.init(PgpLink.getCurAct(), clientId, clientSecret, cafeId);

                            // Only the exact value 1 turns video recording on. Any other value,
                            // including 0, leaves it off.
                            if (initGameVO.getGameOptionMap().getInt("android_use_naver_cafe_video_record") == 1) {
                                Glink.setUseVideoRecord(PgpLink.getCurAct(), true);
                            } else {
                                Glink.setUseVideoRecord(PgpLink.getCurAct(), false);
                            }

                            Glink.showWidgetWhenUnloadSdk(PgpLink.getCurAct(), true);

                            // Only the exact value 1 turns screenshots on, the same rule as video
                            // recording.
                            if (initGameVO.getGameOptionMap().getInt("android_use_naver_cafe_screenshot") == 1) {
                                Glink.setUseScreenshot(PgpLink.getCurAct(), true);
                            } else {
                                Glink.setUseScreenshot(PgpLink.getCurAct(), false);
                            }
                        }

                        // A guid of 0 means "no user", and the game user id is then not synced at
                        // all.
                        long guid = 0;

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

                        // The listeners below are registered on every call that gets this far.
                        // Each one reads loginVO and the listener fields when the event fires, not
                        // when it is registered, so they always report the current login.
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

                                // With this option set to 1, closing the cafe brings the plug
                                // widget back. The null checks are needed because this runs later,
                                // when initGameVO may have changed.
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

                                // Without a logged-in user whose guid is positive, the listener
                                // still fires with guid, idsort and is_guest as "0" and email as
                                // "". The exception is caught so that a failing game listener
                                // cannot escape into Glink's callback.
                                try {
                                    String guid = "0";
                                    String idsort = "0";
                                    String is_guest = "0";
                                    String email = "";

                                    // This uses the same user fields and the same fallbacks as the
                                    // other cafe event callbacks below.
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

                                    // Join, post, comment and vote events go to
                                    // naverCafeSDKListener. Start, stop, banner and record events
                                    // go to the Ext listener.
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
                                // The message is built only for the debug log and is not passed to
                                // the game listener.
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
                                    // The current activity is captured and its file URI is handed
                                    // to Glink's image writer. Any failure is only logged.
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
                                    // The Ext listener is notified only when handing the recording
                                    // to Glink's video writer does not throw.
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
            // Any failure during setup is logged and swallowed, so the caller sees the cafe simply
            // not open.
            e.printStackTrace();
            Log.d("PGMP2SDK", "PGMP2SDK, Min error : " + Utils.printStackTraceToString(e));
        }
    }

    /**
     * Renders the activity's whole root view into a PNG in app-private storage. Returns the file
     * URI as a string, for example "file:/data/.../files/screenshot1700000000000.png", or null if
     * the file could not be created or written.
     */
    public String screenshot(Activity act) {
        View rootView = act.getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
        // The drawing cache has to be enabled and built before getDrawingCache returns a bitmap.
        // It is disabled again below so the cache is not kept afterwards.
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache(true);
        Bitmap bm = rootView.getDrawingCache(true);

        // A millisecond timestamp keeps the file names distinct between captures. Old files are
        // not removed here.
        String outPath = "screenshot" + System.currentTimeMillis() + ".png";
        OutputStream outStream = null;
        File fileOut = null;
        String path = null;

        try {
            fileOut = new File(act.getFilesDir(), outPath);
            fileOut.createNewFile();
            path = fileOut.toURI().toString();

            // get file handle, open for writing
            outStream = new FileOutputStream(fileOut);
            // Write it and close it
            bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);

            outStream.close();
        } catch(IOException e) {
            e.printStackTrace();
        }

        rootView.setDrawingCacheEnabled(false);
        return path;
    }

    /**
     * Opens WebSiteActivity for a relative page path. Nothing happens when there is no current
     * activity or when the path is null or empty.
     */
    private void executeWebSiteActivity(int orientationResId, boolean isUseBackButton, String path, String appdata, String netdata, boolean isCloseBtn) {
        try {
            if (PgpLink.getCurAct() != null && path != null && !path.isEmpty()) {
                Intent myIntent = new Intent(PgpLink.getCurCtx(), WebSiteActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, an existing WebSiteActivity in the task is reused
                // and anything above it is closed, so repeated calls do not stack web pages.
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

    /**
     * Opens the change-password page. It does nothing unless client API calls are allowed and a
     * user is logged in, because it needs loginVO's guid and loginkey.
     */
    public void openChangePassword() {
        if (isClientApiExecute() && isLogined()) {
            try {
                JSONObject appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                // The netkey is sent in the app data and is also used below as the key that
                // encrypts the net data.
                appJsonObj.put("netkey", initGameVO.getNetkey());
                appJsonObj.put("locale_code", appInfoVO.getLocale_code());

                JSONObject netJsonObj = new JSONObject();
                // The device permission state travels with the user credentials in the net data.
                netJsonObj.put("device_permissions_json", devicePermissionsJSON);
                netJsonObj.put("guid", loginVO.getGuid());
                netJsonObj.put("loginkey", loginVO.getLoginkey());

                String appdata = AppDataUtils.encryptJson(appJsonObj);
                String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

                // This page is always shown in portrait, with both a close button and back
                // navigation enabled.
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
}
