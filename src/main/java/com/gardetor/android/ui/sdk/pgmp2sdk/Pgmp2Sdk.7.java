package com.gardetor.android.ui.sdk.pgmp2sdk;

import android.Manifest;
import android.content.Intent;

import com.gardetor.android.ui.sdk.MAppPermission.AppPermissionUtils;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.LoginVO;
import com.gardetor.android.ui.sdk.xml.IntentKeyVO;
import com.gardetor.android.ui.sdk.xml.PgmpSdkBaseActivity;

import org.json.simple.JSONObject;

import sdk.android.util.AppUtils;

/**
 * Opens the SDK's web pages. Each open method sends two encrypted payloads. appdata carries the
 * app identity and locale. netdata carries the session and device permissions and is encrypted
 * with the netkey. A method returns silently when isClientApiExecute() is false.
 */
public class Pgmp2Sdk {
    /**
     * Passed as the last argument of the camera permission check in openMyQNA.
     */
    private String clientMPermmsionAgreeDrawableMpermissionImageName;

    private InitGameVO initGameVO;
    private LoginVO loginVO;
    private AppInfoVO appInfoVO;
    /**
     * Written into every netdata payload as it stands. When null, the key is still written with a
     * null value.
     */
    private JSONObject devicePermissionsJSON;

    private void executeBaseActivity(int fragmentTp, IntentKeyVO intentKeyVO) {
        try {
            // Without a current activity there is nothing to start from, so the request is dropped
            // with no error.
            if (PgpLink.getCurAct() == null) {
                return;
            }

            Intent myIntent = new Intent(PgpLink.getCurCtx(), PgmpSdkBaseActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a PgmpSdkBaseActivity already in the task.
            // Activities above it are finished, and it gets the new extras through onNewIntent
            // instead of a second copy being stacked.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            myIntent.putExtra("fragmentTp", fragmentTp);

            // A null key object is replaced by a default one, so every extra below is still
            // written, carrying IntentKeyVO's defaults.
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

    /**
     * Opens the Q&A list. This needs API execution allowed, a logged-in user and the camera
     * permission. Any missing one ends the call without opening the page.
     */
    public void openMyQNA() {
        if (!isClientApiExecute()) {
            return;
        }
        if (!isLogined()) {
            return;
        }

        AppPermissionUtils.getInstance();
        // request code used for the camera permission prompt
        int onRequestPermissionCode = 7103;
        String[] requirePermissions = {Manifest.permission.CAMERA};

        try {
            // When this check returns false the page is not opened on this call. The request code
            // above and the image name field are passed along with it.
            if (!isMAppPermissionPass(PgpLink.getCurAct(), PgpLink.getCurCtx(), onRequestPermissionCode, requirePermissions, clientMPermmsionAgreeDrawableMpermissionImageName)) {
                return;
            }

            JSONObject appJsonObj = new JSONObject();
            appJsonObj.put("appno", appInfoVO.getAppno());
            appJsonObj.put("appkey", appInfoVO.getAppkey());
            // netkey is added without the null guard the public boards use. A null value is stored
            // as a null entry.
            appJsonObj.put("netkey", initGameVO.getNetkey());
            appJsonObj.put("locale_code", appInfoVO.getLocale_code());

            JSONObject netJsonObj = new JSONObject();
            netJsonObj.put("guid", loginVO.getGuid());
            netJsonObj.put("loginkey", loginVO.getLoginkey());
            netJsonObj.put("device_permissions_json", devicePermissionsJSON);

            String appdata = AppDataUtils.encryptJson(appJsonObj);
            String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

            // The Q&A page is always portrait and, unlike every other page here, has no close
            // button.
            int orientationResId = AppUtils.getScreenOrientationPortrait();
            String path = "/mypage/myqna/list.jsp";
            boolean isUseBackButton = true;
            boolean isCloseBtn = false;
            // appdata and netdata are passed already encrypted. The path is relative to the site
            // the web activity loads.
            executeWebSiteActivity(orientationResId, isUseBackButton, path, appdata, netdata, isCloseBtn);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the notice board for guests and logged-in users alike. The FAQ, guide, privacy,
     * operation and terms pages build the same payloads and differ only in path.
     */
    public void openBoardNotice() {
        if (!isClientApiExecute()) {
            return;
        }

        try {
            JSONObject appJsonObj = new JSONObject();
            appJsonObj.put("appno", appInfoVO.getAppno());
            appJsonObj.put("appkey", appInfoVO.getAppkey());

            // The netkey goes into appdata only when initGameVO holds one, so appdata can be built
            // without it.
            if (initGameVO != null && initGameVO.getNetkey() != null) {
                appJsonObj.put("netkey", initGameVO.getNetkey());
            }

            appJsonObj.put("locale_code", appInfoVO.getLocale_code());

            JSONObject netJsonObj = new JSONObject();
            netJsonObj.put("device_permissions_json", devicePermissionsJSON);
            // Session fields are added only for a logged-in user. A guest still gets the page,
            // without guid or loginkey.
            if (isLogined()) {
                netJsonObj.put("guid", loginVO.getGuid());
                netJsonObj.put("loginkey", loginVO.getLoginkey());
            }

            String appdata = AppDataUtils.encryptJson(appJsonObj);
            String netdata = "";
            // json-simple keeps a key even when its value is null, so device_permissions_json
            // makes this map non-empty. This check therefore always passes and netdata is always
            // encrypted with initGameVO's netkey. If initGameVO is null at that point, the call
            // throws and the catch below only prints it.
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
            // As in openBoardNotice, device_permissions_json is always present, so this branch
            // always runs and needs initGameVO set.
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
            // As in openBoardNotice, device_permissions_json is always present, so this branch
            // always runs and needs initGameVO set.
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
            // As in openBoardNotice, device_permissions_json is always present, so this branch
            // always runs and needs initGameVO set.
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
            // As in openBoardNotice, device_permissions_json is always present, so this branch
            // always runs and needs initGameVO set.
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


    
    /**
     * Opens the account page. It needs a logged-in user, because guid, loginkey and the netkey are
     * read without null checks.
     */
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
            // Unlike the board pages, the account page also gets the device fields inside the
            // session payload.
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


    
    /**
     * Opens the coupon list, open to guests as well.
     */
    public void openCoupon() {
        if (!isClientApiExecute()) {
            return;
        }

        try {
            JSONObject appJsonObj = new JSONObject();
            appJsonObj.put("appno", appInfoVO.getAppno());
            appJsonObj.put("appkey", appInfoVO.getAppkey());

            // The device fields go into appdata for every user. android_id is sent again in
            // netdata only when logged in.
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
            // As in openBoardNotice, device_permissions_json is always present, so this branch
            // always runs and needs initGameVO set.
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
}
