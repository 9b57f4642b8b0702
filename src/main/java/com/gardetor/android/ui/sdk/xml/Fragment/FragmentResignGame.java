/*
 * Shows the account-withdrawal confirmation. On Yes it asks the SDK to resign the account and,
 * when the server answers with code 1, logs the user out locally and notifies the game.
 * onCreateView fills the texts from the language strings and binds one click listener to both
 * buttons. Close and the back key share onBackPressed, which reports the close to the game's event
 * listener. Every Yes outcome (success, refusal or exception) ends by finishing the activity.
 */
package com.gardetor.android.ui.sdk.xml.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.PgmpApiResultVO;

/**
 * Account withdrawal confirmation (4140). Yes calls resign_game.jsp through resignGameAPI, which
 * changes nothing locally, so on success this screen drops the login in memory and fires
 * OnLogoutListener. The stored login stays: the next auto login finds the account leaving (460).
 * Close only sends the standard close callbacks.
 */
public class FragmentResignGame extends Fragment {

    private TextView    textResignGameTitle     = null;
    private TextView    textResignGameContents  = null;
    private TextView    textResignGameContents2 = null;
    private ImageButton ibtnResignGameYes       = null;
    private ImageButton ibtnResignGameClose     = null;

    public FragmentResignGame() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and view ids are looked up by name, so each view is null-checked before use.
        View v = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_resign_game"), container, false);

        textResignGameTitle     = (TextView) v.findViewById(PgpLink.getResourceId("textResignGameTitle"));
        textResignGameContents  = (TextView) v.findViewById(PgpLink.getResourceId("textResignGameContents"));
        textResignGameContents2 = (TextView) v.findViewById(PgpLink.getResourceId("textResignGameContents2"));
        ibtnResignGameYes       = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnResignGameYes"));
        ibtnResignGameClose     = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnResignGameClose"));

        if (textResignGameTitle != null) textResignGameTitle.setText(PgpLink.getLanguageString().getXml_textResignGameTitle());
        if (textResignGameContents != null) textResignGameContents.setText(PgpLink.getLanguageString().getXml_textResignGameContents());
        if (textResignGameContents2 != null) textResignGameContents2.setText(PgpLink.getLanguageString().getXml_textResignGameContents2());

        if (ibtnResignGameYes != null) ibtnResignGameYes.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_confirm"));
        if (ibtnResignGameClose != null) ibtnResignGameClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));

        if (ibtnResignGameYes != null) ibtnResignGameYes.setOnClickListener(setOnClick);
        if (ibtnResignGameClose != null) ibtnResignGameClose.setOnClickListener(setOnClick);

        return v;
    }

    /**
     * Both buttons share this listener and are told apart by ids looked up by name; any other id
     * is ignored.
     */
    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Close sends the back-key callbacks first, then finishes the activity.
            if (v.getId() == PgpLink.getResourceId("ibtnResignGameClose")) {
                onBackPressed();
                if (getActivity() != null) getActivity().finish();
            } else if (v.getId() == PgpLink.getResourceId("ibtnResignGameYes")) {
                // Exceptions from the request, the local logout or the toast are printed and
                // swallowed, so the finish below still runs.
                try {
                    PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().resignGameAPI();
                    if (pgmpApiResultVO.getCode() == 1) {
                        // resign_game.jsp leaves the local login in place, so the user is logged out here.
                        Pgmp2Sdk.getInstance().clearGameUser(false);
                        // clearGameUser has already run even when no listener is set; only the
                        // callback is skipped.
                        if (Pgmp2Sdk.getInstance().getEventListener() != null) {
                            Pgmp2Sdk.getInstance().getEventListener().OnLogoutListener();
                            if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnLogoutListener(ResignGame)");
                        }
                    } else if (!pgmpApiResultVO.getMessage().isEmpty()) {
                        Toast.makeText(getActivity(), pgmpApiResultVO.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after every Yes outcome, including a caught exception.
                if (getActivity() != null) getActivity().finish();
            }
        }
    };

    //***** 단말 뒤로가기 키 호출 */
    public boolean onBackPressed() {
        // Not a Fragment override, so it runs only when called, as Close does. The check-game
        // state with a listener fires OnCheckActivityCloseListener. Failing that, a logged-out
        // state with a listener fires OnNoLoginCloseListener. Otherwise nothing is sent.
        if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK,ResignGame. Fragment onBackPressed");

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

}
