/*
 * Shows a notice screen whose title, subject and body text are picked from the check fields of the
 * SDK's shared InitGameVO, with a confirm button and a close button. onCreate takes AppInfoVO and
 * InitGameVO from the Pgmp2Sdk singleton and parses the arguments. onCreateView inflates the
 * layout by resource name through PgpLink, chooses the texts and wires both buttons to one shared
 * listener. Either button runs onBackPressed to notify the SDK event listener and then finishes
 * the host activity; the confirm button also asks the SDK to reload InitGameVO.
 */
package com.gardetor.android.ui.sdk.xml.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.xml.FragmentConst;
import com.gardetor.android.ui.sdk.xml.IntentKeyVO;

public class FragmentCheckGame extends Fragment {
    private int fragmentTp = 0;
    private IntentKeyVO intentKeyVO = null;
    private TextView textCheckGameTitle = null;
    private TextView textCheckGameSubject = null;
    private TextView textCheckGameContents = null;
    private ImageButton ibtnCheckGameYes = null;
    private ImageButton ibtnCheckGameClose = null;
    private AppInfoVO appInfoVO = null;
    /**
     * Read from the SDK in onCreate and used by onCreateView to choose the texts; null leaves the
     * default app-check texts in place.
     */
    private InitGameVO initGameVO = null;

    public FragmentCheckGame() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
        initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

        try {
            try {
                // Any exception from parsing the arguments is printed and swallowed, leaving
                // intentKeyVO null while the screen still builds.
                intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout, view ids and drawables are looked up by name through PgpLink, so each
        // findViewById may return null if the name is absent; every view use below is null-guarded
        // for that reason.
        View v = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_check_game"), container, false);
        textCheckGameTitle = (TextView) v.findViewById(PgpLink.getResourceId("textCheckGameTitle"));
        textCheckGameSubject = (TextView) v.findViewById(PgpLink.getResourceId("textCheckGameSubject"));
        textCheckGameContents = (TextView) v.findViewById(PgpLink.getResourceId("textCheckGameContents"));
        ibtnCheckGameYes = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnCheckGameYes"));
        ibtnCheckGameClose = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnCheckGameClose"));

        if(ibtnCheckGameYes!=null) {
            ibtnCheckGameYes.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_confirm"));
        }
        if(ibtnCheckGameClose!=null) {
            ibtnCheckGameClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
        }


        if(ibtnCheckGameYes!=null){
            // Both buttons share one listener, which tells them apart by comparing the clicked
            // view's id with the id resolved from each button's name.
            ibtnCheckGameYes.setOnClickListener(setOnClick);
        }
        if(ibtnCheckGameClose!=null){
            ibtnCheckGameClose.setOnClickListener(setOnClick);
        }

        // These defaults apply when initGameVO is null or its check result is 1: the app-check
        // title and contents with an empty body.
        String strTextCheckGameTitle = PgpLink.getLanguageString().getCheck_app_title();
        String strTextCheckGameSubject = PgpLink.getLanguageString().getCheck_app_contents();
        String strTextCheckGameContents = "";
        String strTextCheckPeriodTitle = PgpLink.getLanguageString().getCheck_app_period_title();

        if (null != initGameVO) {
            // Branches on the check result: 0 uses the server-check strings, 9 uses the expire
            // strings with no body, and any other value except 1 uses the app-check strings; in
            // the 0 and fallback branches a non-empty message from InitGameVO replaces the
            // localized subject.
            if (initGameVO.getCheck_result() != 1) {
                if (initGameVO.getCheck_result() == 0) {
                    strTextCheckGameTitle = PgpLink.getLanguageString().getCheck_server_title();
                    if(null != initGameVO.getCheck_message() && !initGameVO.getCheck_message().isEmpty()) {
                        strTextCheckGameSubject = initGameVO.getCheck_message();
                    }else{
                        strTextCheckGameSubject = PgpLink.getLanguageString().getCheck_server_contents();
                    }
                    // The body is filled only when a period is present; for example period "P"
                    // gives the period title, " : ", a line break, then "P".
                    if(null != initGameVO.getCheck_period() && !initGameVO.getCheck_period().isEmpty()) {
                        strTextCheckGameContents = strTextCheckPeriodTitle + " : \n" + initGameVO.getCheck_period();
                    }
                }else if(initGameVO.getCheck_result() == 9){
                    strTextCheckGameTitle = PgpLink.getLanguageString().getCheck_expire_title();
                    strTextCheckGameSubject = PgpLink.getLanguageString().getCheck_expire_contents();
                    strTextCheckGameContents = "";
                }else{
                    strTextCheckGameTitle = PgpLink.getLanguageString().getCheck_app_title();
                    if(null != initGameVO.getCheck_message() && !initGameVO.getCheck_message().isEmpty()){
                        strTextCheckGameSubject = initGameVO.getCheck_message();
                    }else{
                        strTextCheckGameSubject = PgpLink.getLanguageString().getCheck_app_contents();
                    }
                    if(null != initGameVO.getCheck_period() && !initGameVO.getCheck_period().isEmpty()) {
                        strTextCheckGameContents = strTextCheckPeriodTitle + " : \n" + initGameVO.getCheck_period();
                    }
                }
            }
        }

        if(textCheckGameTitle!=null) {
            textCheckGameTitle.setText(strTextCheckGameTitle);
        }

        if(textCheckGameSubject!=null) {
            textCheckGameSubject.setText(strTextCheckGameSubject);
        }

        if(textCheckGameContents!=null) {
            textCheckGameContents.setText(strTextCheckGameContents);
        }

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Close and confirm both call onBackPressed before finishing, so the SDK listener is notified
     * even though no back key was pressed.
     */
    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == PgpLink.getResourceId("ibtnCheckGameClose")) {
                onBackPressed();
                if (null != getActivity()) {
                    getActivity().finish();
                }
            }else if (v.getId() == PgpLink.getResourceId("ibtnCheckGameYes")) {
                onBackPressed();
                if (null != getActivity()) {
                    getActivity().finish();
                }
                // Runs after finish() has been requested, which does not end this method, so the
                // reload still happens; only the confirm button does it.
                Pgmp2Sdk.getInstance().reloadInitGameVO();
            }
        }
    };

    /**
     * Notifies the app through the SDK's event listener instead of handling navigation itself: in
     * check-game state it fires OnCheckActivityCloseListener, otherwise it fires
     * OnNoLoginCloseListener only if the user is not logged in. With no listener registered
     * nothing is called, and the result is always true.
     */
    public boolean onBackPressed() {
        if (Pgmp2Sdk.getInstance().isDebug()) {
            Log.d("PGMP2SDK", "PGMP2SDK,CheckGame. Fragment onBackPressed");
        }
        if (Pgmp2Sdk.getInstance().isCheckGame()) {
            if (null != Pgmp2Sdk.getInstance().getEventListener()) {
                Pgmp2Sdk.getInstance().getEventListener().OnCheckActivityCloseListener();
                if (Pgmp2Sdk.getInstance().isDebug()) {
                    Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
                }
            }
        } else {
            if (!Pgmp2Sdk.getInstance().isLogined()) {
                if (null != Pgmp2Sdk.getInstance().getEventListener()) {
                    Pgmp2Sdk.getInstance().getEventListener().OnNoLoginCloseListener();
                    if (Pgmp2Sdk.getInstance().isDebug()) {
                        Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
                    }
                }
            }
        }
        return true;
    }


}
