/*
 * Reads InitGameVO once in onCreate and clears any stored consent. onCreateView then shows the
 * terms and privacy pages in two web views beside two toggle buttons. Each click flips one flag,
 * repaints that button and calls checkAgreeAll. When both flags are true, checkAgreeAll finishes
 * the activity, may show the first-agree toast, stores consent and calls
 * OnAllFirstAgreeNoLoginCloseListener. onBackPressed picks one of three callbacks, or none, from
 * the SDK's first-agree and login state.
 */
package com.gardetor.android.ui.sdk.xml.Fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;

/**
 * Consent screen (410) with two toggles, use terms and privacy. It is FragmentFirstAgreeCCorp
 * without the company-change section and closes itself once both are switched on.
 */
public class FragmentFirstAgree extends Fragment {

    private TextView    textTitleUseLaw  = null;
    private WebView     webViewUseLaw    = null;
    private ImageButton ibtnUseLaw       = null;
    private TextView    textTitlePrivacy = null;
    private WebView     webViewPrivacy   = null;
    private ImageButton ibtnPrivacy      = null;

    /**
     * Taken once in onCreate. While it is null, the titles and web views are left unset and the
     * alarm toast is skipped.
     */
    private InitGameVO initGameVO = null;

    /**
     * Toggle state, kept only in this fragment and not saved to a Bundle, so a recreated screen
     * starts with both off. Both must be true at once for checkAgreeAll to act.
     */
    private boolean isUseLawAgree  = false;
    private boolean isPrivacyAgree = false;

    public FragmentFirstAgree() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

        // Cleared on every open and written again only when both toggles are on (checkAgreeAll).
        Pgmp2Sdk.getInstance().deleteSharedPreferencesFirstAgree();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_first_agree"), container, false);

        textTitleUseLaw  = (TextView) v.findViewById(PgpLink.getResourceId("textTitleUseLaw"));
        webViewUseLaw    = (WebView) v.findViewById(PgpLink.getResourceId("webViewUseLaw"));
        ibtnUseLaw       = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnUseLaw"));
        textTitlePrivacy = (TextView) v.findViewById(PgpLink.getResourceId("textTitlePrivacy"));
        webViewPrivacy   = (WebView) v.findViewById(PgpLink.getResourceId("webViewPrivacy"));
        ibtnPrivacy      = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnPrivacy"));

        // Both buttons start "off" (agree_off on btn2) to match the two false flags.
        if (ibtnUseLaw != null) {
            ibtnUseLaw.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
            ibtnUseLaw.setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn2"));
            ibtnUseLaw.setOnClickListener(setOnClick);
        }
        if (ibtnPrivacy != null) {
            ibtnPrivacy.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
            ibtnPrivacy.setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn2"));
            ibtnPrivacy.setOnClickListener(setOnClick);
        }

        // The views and URLs are used without null checks here. A missing view or a null URL
        // throws, and the catch skips every later step in the block. Example: a null terms URL
        // leaves the terms title set, but neither web view is configured and the privacy title
        // stays empty.
        if (initGameVO != null) {
            try {
                // 이용약관
                textTitleUseLaw.setText(Pgmp2Sdk.getInstance().getFirstAgreeTitleUselaw());
                if (!initGameVO.getTerms_rule_url().isEmpty()) {
                    webViewUseLaw.loadUrl(initGameVO.getTerms_rule_url());
                }
                // The plain WebViewClient keeps link navigation inside the web view instead of
                // handing it to another app.
                webViewUseLaw.getSettings().setJavaScriptEnabled(true);
                webViewUseLaw.setWebViewClient(new WebViewClient());
                webViewUseLaw.setBackgroundColor(Color.TRANSPARENT);

                // 개인정보 처리방침
                textTitlePrivacy.setText(Pgmp2Sdk.getInstance().getFirstAgreeTitlePrivacy());
                if (!initGameVO.getPrivacy_rule_url().isEmpty()) {
                    webViewPrivacy.loadUrl(initGameVO.getPrivacy_rule_url());
                }
                webViewPrivacy.getSettings().setJavaScriptEnabled(true);
                webViewPrivacy.setWebViewClient(new WebViewClient());
                webViewPrivacy.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return v;
    }

    /**
     * The flag is flipped before the repaint, so the button shows the new state. checkAgreeAll
     * runs after either click. Example: use-law on, then privacy on, closes the screen on the
     * second click, while turning one flag back off does nothing.
     */
    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == PgpLink.getResourceId("ibtnUseLaw")) {
                isUseLawAgree = !isUseLawAgree;
                setAgreeImage((ImageView) v, isUseLawAgree);
            } else if (v.getId() == PgpLink.getResourceId("ibtnPrivacy")) {
                isPrivacyAgree = !isPrivacyAgree;
                setAgreeImage((ImageView) v, isPrivacyAgree);
            }

            checkAgreeAll();
        }
    };

    /**
     * On is agree_on on btn1, off is agree_off on btn2, as in FragmentFirstAgreeCCorp.
     */
    private void setAgreeImage(ImageView v, boolean isAgree) {
        v.setImageResource(PgpLink.getResourceIdToDrawable(isAgree ? "pgmpsdk_text_agree_on" : "pgmpsdk_text_agree_off"));
        v.setBackgroundResource(PgpLink.getResourceIdToDrawable(isAgree ? "pgmpsdk_btn1" : "pgmpsdk_btn2"));
    }

    /**
     * Same callbacks as FragmentFirstAgreeCCorp.
     */
    public boolean onBackPressed() {
        if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK,FirstAgree. Fragment onBackPressed");

        // With first-agree in use and a listener set, the choice is OnNoAgreeNoLoginCloseListener
        // if isBeforeFirstAgree is true, else OnAllFirstAgreeNoLoginCloseListener. Otherwise, when
        // not logged in and a listener is set, the choice is OnNoLoginCloseListener. In every
        // other case no callback is sent. Stored consent stays cleared, since onCreate deleted it.
        if (Pgmp2Sdk.getInstance().isUseFirsAgree() && Pgmp2Sdk.getInstance().getEventListener() != null) {
            if (Pgmp2Sdk.getInstance().isBeforeFirstAgree()) {
                Pgmp2Sdk.getInstance().getEventListener().OnNoAgreeNoLoginCloseListener();
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoAgreeNoLoginCloseListener(BackButton)");
            } else {
                Pgmp2Sdk.getInstance().getEventListener().OnAllFirstAgreeNoLoginCloseListener();
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnAllFirstAgreeNoLoginCloseListener(BackButton)");
            }
        } else if (!Pgmp2Sdk.getInstance().isLogined() && Pgmp2Sdk.getInstance().getEventListener() != null) {
            Pgmp2Sdk.getInstance().getEventListener().OnNoLoginCloseListener();
            if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
        }

        // Always true, whichever branch ran.
        return true;
    }

    /**
     * 모두 동의가 된경우 화면을 닫는다.
     */
    private void checkAgreeAll() {
        try {
            if (isUseLawAgree && isPrivacyAgree) {
                // The toast below still gets the activity: finish() only schedules the close.
                if (getActivity() != null) getActivity().finish();

                // 알람 메세지가 있는경우 출력한다.
                if (initGameVO != null && initGameVO.getGameOptionMap() != null
                        && initGameVO.getGameOptionMap().getInt("alarm_first_agree") == 1
                        && !initGameVO.getGameOptionMap().getString("alarm_first_msg").isEmpty()) {
                    // An exception from the option map getters lands in the catch and also skips
                    // storing consent and the callback below.
                    Toast.makeText(getActivity(), initGameVO.getGameOptionMap().getString("alarm_first_msg"), Toast.LENGTH_SHORT).show();
                }
                // This is the only place consent is written, and onCreate clears it. Consent
                // therefore survives only a visit that ends with both toggles on.
                Pgmp2Sdk.getInstance().setSharedPreferencesFirstAgree();

                // Without a listener, consent is still stored but the game gets no callback.
                if (Pgmp2Sdk.getInstance().getEventListener() != null) {
                    Pgmp2Sdk.getInstance().getEventListener().OnAllFirstAgreeNoLoginCloseListener();
                    if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnAllFirstAgreeNoLoginCloseListener");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
