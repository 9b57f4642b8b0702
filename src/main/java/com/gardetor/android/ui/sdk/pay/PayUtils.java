package com.gardetor.android.ui.sdk.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;

import java.util.ArrayList;

import org.json.simple.JSONObject;

import sdk.android.util.AppUtils;

/**
 * 결제 공통 유틸<br>
 * 마켓 키/상품 목록(InitGameVO), 토스트, 선택 다이얼로그, 테스트 계정의 바로 전 결제정보.
 */
public class PayUtils {

    /**
     * 테스트 계정(isTestPurchaseGuid)의 바로 전 결제정보. '중복영수증 결제' 테스트에서 다시 보고된다.
     */
    public static JSONObject saveLatestPurchaseInfo = null;

    /**
     * Google 결제 공개키(Base64 X.509 RSA). 서버 googleApiMap 의 base64EncodedPublicKey. 초기화 전이면 null.
     */
    public static String getGooglePublicKey() {
        InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
        return initGameVO != null ? initGameVO.getGooglePublicKey() : null;
    }

    /**
     * OneStore 결제 공개키. 서버 googleApiMap 의 onestore_public_key. 초기화 전이면 null.
     */
    public static String getOneStorePublicKey() {
        InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
        return initGameVO != null ? initGameVO.getOneStorePublicKey() : null;
    }

    /**
     * Google 인앱 상품 ID 목록. 초기화 전이면 null.
     */
    public static ArrayList<String> getGoogleInAppProducts() {
        InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
        return initGameVO != null ? initGameVO.getGoogleInAppProducts() : null;
    }

    /**
     * 토스트 출력. isLong 이면 LENGTH_LONG.
     */
    public static void toast(Activity act, String msg, boolean isLong) {
        Toast.makeText(act, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * 미지급 다이얼로그: [복구] [취소]
     */
    public static void alertDecision(Activity act, String msg,
                                     DialogInterface.OnClickListener okListener,
                                     DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(act, AppUtils.getThemeDialogAlert())
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("복구", okListener)
                .setNegativeButton("취소", cancelListener)
                .show();
    }

    /**
     * 미지급 다이얼로그: [복구] [취소] [강제 소비]
     */
    public static void alert3Decision(Activity act, String msg,
                                      DialogInterface.OnClickListener okListener,
                                      DialogInterface.OnClickListener cancelListener,
                                      DialogInterface.OnClickListener consumeListener) {
        alert3Decision(act, msg, "복구", okListener, "취소", cancelListener, "강제 소비", consumeListener);
    }

    /**
     * 버튼 3개 선택 다이얼로그. 첫째 버튼 positive, 둘째 negative, 셋째 neutral.
     * 버튼을 눌러야만 닫힌다.
     */
    public static void alert3Decision(Activity act, String msg,
                                      String firstText, DialogInterface.OnClickListener firstListener,
                                      String secondText, DialogInterface.OnClickListener secondListener,
                                      String thirdText, DialogInterface.OnClickListener thirdListener) {
        new AlertDialog.Builder(act, AppUtils.getThemeDialogAlert())
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(firstText, firstListener)
                .setNegativeButton(secondText, secondListener)
                .setNeutralButton(thirdText, thirdListener)
                .show();
    }
}
