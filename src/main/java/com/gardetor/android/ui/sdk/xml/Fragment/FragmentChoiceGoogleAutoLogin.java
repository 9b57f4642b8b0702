/*
 * Shows a sign-in choice screen that counts down and then starts the SDK's Google sign-in by
 * itself unless the user picks another option first. onCreateView reads the countdown length from
 * the InitGameVO game options and shows the remaining seconds. A Handler reposts a Runnable each
 * second to drive the count, and at zero the Runnable clicks the Google button programmatically.
 * The shared click listener finishes the host activity and then opens the Google sign-in or the
 * choice-login activity, or notifies the SDK listener on close; onDestroy removes any pending
 * Runnable.
 */
package com.gardetor.android.ui.sdk.xml.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

public class FragmentChoiceGoogleAutoLogin extends Fragment {
    private int fragmentTp = 0;
    private IntentKeyVO intentKeyVO = null;
    private TextView textChoiceGoogleAutoTitle = null;
    private TextView textChoiceGoogleAutoContents = null;
    private ImageButton ibtnChoiceGoogleAutoLogin = null;
    private ImageButton ibtnChoiceGoogleAutoChoiceLogin = null;
    private ImageButton ibtnChoiceGoogleAutoClose = null;
    private AppInfoVO appInfoVO = null;
    private InitGameVO initGameVO = null;
    /**
     * Countdown length in seconds; a value of 0 read from the options is replaced by 3.
     */
    private int delaySeconds = 0;

    public FragmentChoiceGoogleAutoLogin() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
        initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

        try {
            try {
                intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_choice_google_auto_login"), container, false);

        textChoiceGoogleAutoTitle = (TextView) v.findViewById(PgpLink.getResourceId("textChoiceGoogleAutoTitle"));
        textChoiceGoogleAutoContents = (TextView) v.findViewById(PgpLink.getResourceId("textChoiceGoogleAutoContents"));

        ibtnChoiceGoogleAutoLogin = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnChoiceGoogleAutoLogin"));
        ibtnChoiceGoogleAutoChoiceLogin = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnChoiceGoogleAutoChoiceLogin"));
        ibtnChoiceGoogleAutoClose = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnChoiceGoogleAutoClose"));

        if(textChoiceGoogleAutoTitle!=null) {
            textChoiceGoogleAutoTitle.setText(PgpLink.getLanguageString().getXml_textChoiceGoogleAutoTitle());
        }

        if(ibtnChoiceGoogleAutoLogin!=null) {
            ibtnChoiceGoogleAutoLogin.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_google"));
        }
        if(ibtnChoiceGoogleAutoChoiceLogin!=null) {
            ibtnChoiceGoogleAutoChoiceLogin.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_other"));
        }
        if(ibtnChoiceGoogleAutoClose!=null) {
            ibtnChoiceGoogleAutoClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
        }

        if(ibtnChoiceGoogleAutoLogin!=null){
            ibtnChoiceGoogleAutoLogin.setOnClickListener(setOnClick);
        }
        if(ibtnChoiceGoogleAutoChoiceLogin!=null){
            ibtnChoiceGoogleAutoChoiceLogin.setOnClickListener(setOnClick);
        }
        if(ibtnChoiceGoogleAutoClose!=null){
            ibtnChoiceGoogleAutoClose.setOnClickListener(setOnClick);
        }

        // The whole countdown setup sits inside this try: if initGameVO or the contents view is
        // null, the exception is printed, no countdown is scheduled, and the screen stays until a
        // button is pressed.
        try{
            delaySeconds  = initGameVO.getGameOptionMap().getInt("login_layout_auto_seconds");
            if(delaySeconds == 0){
                delaySeconds = 3;
            }
            textChoiceGoogleAutoContents.setText(String.format(PgpLink.getLanguageString().getAutologin_google_message(), delaySeconds));
            processImageCnt = 0;

            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // processImageCnt counts the ticks already shown. For example, with
                    // delaySeconds 3 the runs at 0, 1, 2 and 3 seconds display 3, 2, 1 and 0, and
                    // the run that shows 0 triggers the login click instead of reposting.
                    int delayCnt = delaySeconds - processImageCnt;
                    textChoiceGoogleAutoContents.setText(String.format(PgpLink.getLanguageString().getAutologin_google_message(), delayCnt));
                    if (delayCnt > 0) {
                        processImageCnt++;
                        mHandler.postDelayed(mRunnable, 1000);
                    } else {
                        //로그인 실행
                        ibtnChoiceGoogleAutoLogin.performClick();
                    }
                }
            };

            // The Handler is bound to the thread running onCreateView, so the Runnable runs there
            // and can update the views; a delay of 0 shows the first value on the next pass of the
            // message loop.
            mHandler = new Handler();
            mHandler.postDelayed(mRunnable, 0);

        }catch (Exception e){
            e.printStackTrace();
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
        // Removing the Runnable stops a pending tick from changing the text or clicking the button
        // after the fragment is destroyed; mHandler stays null when the countdown never started.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        super.onDestroy();
    }

    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == PgpLink.getResourceId("ibtnChoiceGoogleAutoClose")) {
                onBackPressed();
                if (null != getActivity()) {
                    getActivity().finish();
                }
            }else if (v.getId() == PgpLink.getResourceId("ibtnChoiceGoogleAutoLogin")) {
                // The activity is finished first and the next sign-in screen is opened afterwards;
                // neither login branch calls onBackPressed, so no close callback reaches the app
                // listener.
                if (null != getActivity()) {
                    getActivity().finish();
                }
                Pgmp2Sdk.getInstance().openGooglePlusSignInActivity();

            }else if (v.getId() == PgpLink.getResourceId("ibtnChoiceGoogleAutoChoiceLogin")) {
                if (null != getActivity()) {
                    getActivity().finish();
                }
                Pgmp2Sdk.getInstance().openChoiceLoginActivity();
            }
        }
    };

    /**
     * Countdown state, assigned in onCreateView and shared by the Runnable and onDestroy.
     */
    private Handler mHandler;
    private int processImageCnt = 0;
    private Runnable mRunnable;

    /**
     * Fires OnCheckActivityCloseListener in check-game state, otherwise OnNoLoginCloseListener
     * only when the user is not logged in. Nothing is called without a registered listener, and
     * the result is always true; in this class only the close button calls it.
     */
    public boolean onBackPressed() {
        if (Pgmp2Sdk.getInstance().isDebug()) {
            Log.d("PGMP2SDK", "PGMP2SDK,ChoiceGoogleAuto. Fragment onBackPressed");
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
