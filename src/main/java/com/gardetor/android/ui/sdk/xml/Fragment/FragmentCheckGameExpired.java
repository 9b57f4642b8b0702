/*
 * Shows an expiry notice with a confirm button and a close button, using the InitGameVO taken from
 * the SDK in onCreate. onCreateView inflates the layout by name through PgpLink and sets a
 * localized title. When the check result is not 1, it replaces the subject with the game option
 * "game_expire_contents" if that text is non-empty. Both buttons share one listener that runs
 * onBackPressed to notify the SDK event listener and then finishes the host activity; the confirm
 * button also reloads InitGameVO.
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

public class FragmentCheckGameExpired extends Fragment {
    private int fragmentTp = 0;
    private IntentKeyVO intentKeyVO = null;
    private TextView textCheckGameExpiredTitle = null;
    private TextView textCheckGameExpiredSubject = null;
    private ImageButton ibtnCheckGameExpiredYes = null;
    private ImageButton ibtnCheckGameExpiredClose = null;
    private AppInfoVO appInfoVO = null;
    /**
     * Taken from the Pgmp2Sdk singleton in onCreate; when it is null, onCreateView skips the
     * subject override.
     */
    private InitGameVO initGameVO = null;

    public FragmentCheckGameExpired() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
        initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

        try {
            try {
                // Exceptions while parsing the arguments are printed and ignored, so intentKeyVO
                // can stay null without stopping the fragment.
                intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are resolved by name and any of them may be null, which is why each use below is
        // guarded.
        View v = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_check_game_expired"), container, false);
        textCheckGameExpiredTitle = (TextView) v.findViewById(PgpLink.getResourceId("textCheckGameExpiredTitle"));
        textCheckGameExpiredSubject = (TextView) v.findViewById(PgpLink.getResourceId("textCheckGameExpiredSubject"));
        ibtnCheckGameExpiredYes = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnCheckGameExpiredYes"));
        ibtnCheckGameExpiredClose = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnCheckGameExpiredClose"));

        if(textCheckGameExpiredTitle!=null) {
            textCheckGameExpiredTitle.setText(PgpLink.getLanguageString().getXml_textCheckGameExpiredTitle());
        }

        if(ibtnCheckGameExpiredYes!=null) {
            ibtnCheckGameExpiredYes.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_confirm"));
        }
        if(ibtnCheckGameExpiredClose!=null) {
            ibtnCheckGameExpiredClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
        }

        if(ibtnCheckGameExpiredYes!=null){
            ibtnCheckGameExpiredYes.setOnClickListener(setOnClick);
        }
        if(ibtnCheckGameExpiredClose!=null){
            ibtnCheckGameExpiredClose.setOnClickListener(setOnClick);
        }

        // With check result 1, a null InitGameVO or an empty option string, the subject keeps
        // whatever text the layout gives it; the title is set from the language strings regardless
        // of the check result.
        if (null != initGameVO) {
            if (initGameVO.getCheck_result() != 1) {
                if (null != textCheckGameExpiredSubject) {
                    if (!initGameVO.getGameOptionMap().getString("game_expire_contents").isEmpty()) {
                        textCheckGameExpiredSubject.setText(initGameVO.getGameOptionMap().getString("game_expire_contents"));
                    }
                }
            }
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

    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view is identified by comparing its id with the id resolved from each
            // button's name.
            if (v.getId() == PgpLink.getResourceId("ibtnCheckGameExpiredClose")) {
                onBackPressed();
                if (null != getActivity()) {
                    getActivity().finish();
                }
            }else if (v.getId() == PgpLink.getResourceId("ibtnCheckGameExpiredYes")) {
                onBackPressed();
                if (null != getActivity()) {
                    getActivity().finish();
                }
                // Only the confirm button reloads InitGameVO, and it does so after finish() has
                // been requested on the host activity.
                Pgmp2Sdk.getInstance().reloadInitGameVO();
            }
        }
    };

    /**
     * Fires OnCheckActivityCloseListener when the SDK is in check-game state, otherwise
     * OnNoLoginCloseListener only while the user is not logged in. Nothing is called without a
     * registered listener, and the result is always true.
     */
    public boolean onBackPressed() {
        if (Pgmp2Sdk.getInstance().isDebug()) {
            Log.d("PGMP2SDK", "PGMP2SDK,CheckGameExpired. Fragment onBackPressed");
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
