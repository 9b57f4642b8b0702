/*
 * Shows the Pang member login form and sends the entered id and password to the server. On success
 * it saves the account, completes the SDK login and opens whichever follow-up screen the reply
 * names. onCreateView builds the form, fills it with the last saved account, and binds one click
 * listener to the four buttons. On Yes the listener checks both fields, calls pangLoginApi
 * synchronously on the click thread, and branches on the result code. Register and find-password
 * finish the activity and hand over to their pages; Close and the back key share onBackPressed for
 * the close callbacks.
 */
package com.gardetor.android.ui.sdk.xml.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.AppDataUtils;
import com.gardetor.android.ui.sdk.pgmp2sdk.AsyncTask.ClientApiAsyncTask;
import com.gardetor.android.ui.sdk.pgmp2sdk.NetDataUtils;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.PgmpApiResultVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;

import java.util.concurrent.TimeUnit;

import lorrevex.util.DataMap;
import org.json.simple.JSONObject;

/**
 * Pang member login (4120): id and password, sent to pang_login.jsp the way
 * FragmentChoiceLogin.guestLoginApi sends register_guest.jsp. Register and find-password open
 * their web pages.
 */
public class FragmentPangLogin extends Fragment {

    private TextView    textPangLoginTitle        = null;
    private EditText    eTextPangLoginId          = null;
    private EditText    eTextPangLoginPass        = null;
    private ImageButton ibtnPangLoginYes          = null;
    private ImageButton ibtnPangLoginRegister     = null;
    private ImageButton ibtnPangLoginFindPassword = null;
    private ImageButton ibtnPangLoginClose        = null;

    public FragmentPangLogin() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and view ids are resolved by name through PgpLink, so any view may come back
        // null; every use below is null-checked.
        View v = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_pang_login"), container, false);

        textPangLoginTitle        = (TextView) v.findViewById(PgpLink.getResourceId("textPangLoginTitle"));
        eTextPangLoginId          = (EditText) v.findViewById(PgpLink.getResourceId("eTextPangLoginId"));
        eTextPangLoginPass        = (EditText) v.findViewById(PgpLink.getResourceId("eTextPangLoginPass"));
        ibtnPangLoginYes          = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnPangLoginYes"));
        ibtnPangLoginRegister     = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnPangLoginRegister"));
        ibtnPangLoginFindPassword = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnPangLoginFindPassword"));
        ibtnPangLoginClose        = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnPangLoginClose"));

        if (textPangLoginTitle != null) textPangLoginTitle.setText(PgpLink.getLanguageString().getXml_textPangLoginTitle());
        if (eTextPangLoginId != null) eTextPangLoginId.setHint(PgpLink.getLanguageString().getXml_eTextPangLoginId_hint());
        if (eTextPangLoginPass != null) eTextPangLoginPass.setHint(PgpLink.getLanguageString().getXml_eTextPangLoginPass_hint());

        // The last successful account, if any, is filled in.
        DataMap lastAccount = Pgmp2Sdk.getInstance().getSharedPreferencesLastLoginPangAccount();
        // Without a saved account both fields stay empty and show only their hints.
        if (lastAccount != null) {
            if (eTextPangLoginId != null) eTextPangLoginId.setText(lastAccount.getString("id"));
            if (eTextPangLoginPass != null) eTextPangLoginPass.setText(lastAccount.getString("passwd"));
        }

        if (ibtnPangLoginYes != null) ibtnPangLoginYes.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_confirm"));
        if (ibtnPangLoginRegister != null) ibtnPangLoginRegister.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_pang"));
        if (ibtnPangLoginFindPassword != null) ibtnPangLoginFindPassword.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_pwc"));
        if (ibtnPangLoginClose != null) ibtnPangLoginClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));

        if (ibtnPangLoginYes != null) ibtnPangLoginYes.setOnClickListener(setOnClick);
        if (ibtnPangLoginRegister != null) ibtnPangLoginRegister.setOnClickListener(setOnClick);
        if (ibtnPangLoginFindPassword != null) ibtnPangLoginFindPassword.setOnClickListener(setOnClick);
        if (ibtnPangLoginClose != null) ibtnPangLoginClose.setOnClickListener(setOnClick);

        return v;
    }

    /**
     * One listener serves all four buttons, told apart by ids looked up by name; an id matching no
     * branch is ignored.
     */
    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Close sends the back-key callbacks, then finishes the activity.
            if (v.getId() == PgpLink.getResourceId("ibtnPangLoginClose")) {
                onBackPressed();
                if (getActivity() != null) getActivity().finish();
            } else if (v.getId() == PgpLink.getResourceId("ibtnPangLoginRegister")) {
                // Finished first, like the login choices of FragmentChoiceLogin: the web page
                // reports its own close or login.
                if (getActivity() != null) getActivity().finish();
                Pgmp2Sdk.getInstance().openPangRegister();
            } else if (v.getId() == PgpLink.getResourceId("ibtnPangLoginFindPassword")) {
                // As with Register, the activity finishes before the find-password page opens.
                if (getActivity() != null) getActivity().finish();
                Pgmp2Sdk.getInstance().openFindPassword();
            } else if (v.getId() == PgpLink.getResourceId("ibtnPangLoginYes")) {
                // The id is trimmed but the password is not. An id of only spaces, such as "   ",
                // becomes "" and is rejected, while a password of spaces passes and is sent as
                // typed.
                String id = eTextPangLoginId != null ? eTextPangLoginId.getText().toString().trim() : "";
                String passwd = eTextPangLoginPass != null ? eTextPangLoginPass.getText().toString() : "";

                // If either field is empty, the validation toast is shown and the method returns
                // without a request, leaving the form open for correction.
                if (id.isEmpty() || passwd.isEmpty()) {
                    Toast.makeText(getActivity(), PgpLink.getLanguageString().getPanglogin_validation1_message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // A timeout or any other failure inside pangLoginApi comes back as the empty
                // result (code 0), which falls to the error branch below.
                PgmpApiResultVO pgmpApiResultVO = pangLoginApi(id, passwd);

                // On code 1 the activity finishes first, and only then is the account saved and
                // the login completed.
                if (pgmpApiResultVO.getCode() == 1) {
                    if (getActivity() != null) getActivity().finish();

                    // The saved id and password are what onCreateView reads back through the
                    // matching getter to fill the form next time.
                    Pgmp2Sdk.getInstance().setSharedPreferencesLastLoginPangAccount(id, passwd);
                    // setLoginCompleteVO returns the result used from here on, and its openType
                    // picks the next screen.
                    pgmpApiResultVO = Pgmp2Sdk.getInstance().setLoginCompleteVO(pgmpApiResultVO);

                    // These open types are screen codes from FragmentConst: 4130 popup list, 4100
                    // notice after login, 460 delete-member info, 420 blocked member. Any other
                    // value opens no further screen.
                    if (pgmpApiResultVO.getOpenType() == 4130) {
                        Pgmp2Sdk.getInstance().openPopupListActivity();
                    } else if (pgmpApiResultVO.getOpenType() == 4100) {
                        Pgmp2Sdk.getInstance().openLoginAftrNotice();
                    } else if (pgmpApiResultVO.getOpenType() == 460) {
                        Pgmp2Sdk.getInstance().openDeleteMemberActivity();
                    } else if (pgmpApiResultVO.getOpenType() == 420) {
                        Pgmp2Sdk.getInstance().openBlockMemberActivity();
                    }
                } else {
                    // The screen stays open so the user can correct the id or password.
                    String message = pgmpApiResultVO.getMessage();
                    // An empty server message falls back to the generic connection-failure text.
                    if (message.isEmpty()) message = PgpLink.getLanguageString().getCommon_not_connect_message();
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    //***** 단말 뒤로가기 키 호출 */
    public boolean onBackPressed() {
        // Not a Fragment override, so it runs only when called, as Close does. The check-game
        // state with a listener fires OnCheckActivityCloseListener. Failing that, a logged-out
        // state with a listener fires OnNoLoginCloseListener. Otherwise no callback is sent.
        if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK,PangLogin. Fragment onBackPressed");

        if (Pgmp2Sdk.getInstance().isCheckGame() && Pgmp2Sdk.getInstance().getEventListener() != null) {
            Pgmp2Sdk.getInstance().getEventListener().OnCheckActivityCloseListener();
            if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
        } else if (!Pgmp2Sdk.getInstance().isLogined() && Pgmp2Sdk.getInstance().getEventListener() != null) {
            Pgmp2Sdk.getInstance().getEventListener().OnNoLoginCloseListener();
            if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
        }

        // Returns true in every case.
        return true;
    }

    /**
     * 팡 로그인 실행. Blocks up to the SDK connect timeout, as guestLoginApi does; any exception
     * returns the empty result (code 0).
     */
    private PgmpApiResultVO pangLoginApi(String id, String passwd) {
        // Starts as the empty result. The caller gets it unchanged when a user is already logged
        // in, or when any step throws before the reply is parsed.
        PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();

        try {
            // When a login is already present, no request is sent at all.
            if (!Pgmp2Sdk.getInstance().isLogined()) {
                AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
                InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

                // Two payloads are built. The app payload is encrypted by AppDataUtils. The net
                // payload carries the device details together with the id and password, and
                // NetDataUtils encrypts it with the game's net key.
                JSONObject appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());

                JSONObject netJsonObj = new JSONObject();
                netJsonObj.put("android_id", appInfoVO.getAndroid_id());
                netJsonObj.put("market_type", appInfoVO.getMarket_type()); // 마켓타입
                netJsonObj.put("game_ver", appInfoVO.getGame_ver());
                netJsonObj.put("device_model", appInfoVO.getDevice_model()); // 디바이스 모델명
                netJsonObj.put("id", id);
                netJsonObj.put("passwd", passwd);

                String appdata = AppDataUtils.encryptJson(appJsonObj);
                // The same net key goes into the app payload as a field and also serves as the key
                // for the net payload.
                String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

                ClientApiAsyncTask clientApi = new ClientApiAsyncTask("pang_login.jsp", appdata, netdata);
                // get waits at most the connect timeout in milliseconds. If no reply arrives in
                // time, the TimeoutException is caught below and the empty result is returned.
                String responseData = clientApi.execute().get(Pgmp2Sdk.getInstance().getConnectTimeout(), TimeUnit.MILLISECONDS);

                // The parsed reply replaces the empty result.
                pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(responseData);

                // A reply that parsed but has a code other than 1 also goes to apiErrorResult; the
                // click handler still shows its message.
                if (pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null && pgmpApiResultVO.getCode() != 1) {
                    Pgmp2Sdk.getInstance().apiErrorResult(pgmpApiResultVO);
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, and the result assigned last is returned: the
            // empty one unless parsing had finished.
            e.printStackTrace();
        }

        return pgmpApiResultVO;
    }

}
