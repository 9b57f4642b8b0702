/*
 * Shows the logout confirmation screen. Yes sends a logout request through the SDK and Close
 * reports a plain close, and both finish the hosting activity. onCreateView inflates the layout by
 * resource name, fills the texts from the language strings, and wires one shared click listener to
 * both buttons. The listener tells the buttons apart by comparing the clicked view's id with ids
 * looked up by name. Close and the back key both go through onBackPressed, so they send the same
 * close callback to the game's event listener.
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
 * Logout confirmation (4110). Yes calls logout.jsp through logoutListener, which clears the user
 * and fires OnLogoutListener on success; Close only sends the standard close callbacks.
 */
public class FragmentLogout extends Fragment {

    private TextView    textLogoutTitle    = null;
    private TextView    textLogoutSubject  = null;
    private TextView    textLogoutContents = null;
    private ImageButton ibtnLogoutYes      = null;
    private ImageButton ibtnLogoutClose    = null;

    public FragmentLogout() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and every view id are resolved by name through PgpLink, so findViewById may
        // return null for a view a layout lacks; each use below is guarded by a null check.
        View v = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_logout"), container, false);

        textLogoutTitle    = (TextView) v.findViewById(PgpLink.getResourceId("textLogoutTitle"));
        textLogoutSubject  = (TextView) v.findViewById(PgpLink.getResourceId("textLogoutSubject"));
        textLogoutContents = (TextView) v.findViewById(PgpLink.getResourceId("textLogoutContents"));
        ibtnLogoutYes      = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnLogoutYes"));
        ibtnLogoutClose    = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnLogoutClose"));

        if (textLogoutTitle != null) textLogoutTitle.setText(PgpLink.getLanguageString().getXml_textLogoutTitle());
        if (textLogoutSubject != null) textLogoutSubject.setText(PgpLink.getLanguageString().getXml_textLogoutSubject());
        if (textLogoutContents != null) textLogoutContents.setText(PgpLink.getLanguageString().getXml_textLogoutContents());

        if (ibtnLogoutYes != null) ibtnLogoutYes.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_confirm"));
        if (ibtnLogoutClose != null) ibtnLogoutClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));

        if (ibtnLogoutYes != null) ibtnLogoutYes.setOnClickListener(setOnClick);
        if (ibtnLogoutClose != null) ibtnLogoutClose.setOnClickListener(setOnClick);

        return v;
    }

    /**
     * One listener serves both buttons; a click whose id matches neither branch does nothing.
     */
    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Close sends the same callbacks as the back key, then finishes the activity.
            if (v.getId() == PgpLink.getResourceId("ibtnLogoutClose")) {
                onBackPressed();
                if (getActivity() != null) getActivity().finish();
            } else if (v.getId() == PgpLink.getResourceId("ibtnLogoutYes")) {
                // Any exception from the logout call or the toast is printed and swallowed, so the
                // finish below still runs.
                try {
                    PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().logoutListener();
                    // The toast is made before finish, while the activity is still a valid context.
                    if (pgmpApiResultVO.getCode() != 1) {
                        String message = pgmpApiResultVO.getMessage();
                        if (message.isEmpty()) message = PgpLink.getLanguageString().getLogout_fail_message();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after success, failure or an exception alike, so the screen never
                // stays open after Yes.
                if (getActivity() != null) getActivity().finish();
            }
        }
    };

    //***** 단말 뒤로가기 키 호출 */
    public boolean onBackPressed() {
        // android.app.Fragment has no back-key hook to override, so this runs only when something
        // calls it, as Close does. The check-game state comes first: with a listener set, it fires
        // OnCheckActivityCloseListener. Failing that, a logged-out state with a listener fires
        // OnNoLoginCloseListener. A logged-in user outside check-game gets no callback, and
        // nothing fires when no listener is set.
        if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK,Logout. Fragment onBackPressed");

        if (Pgmp2Sdk.getInstance().isCheckGame() && Pgmp2Sdk.getInstance().getEventListener() != null) {
            Pgmp2Sdk.getInstance().getEventListener().OnCheckActivityCloseListener();
            if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
        } else if (!Pgmp2Sdk.getInstance().isLogined() && Pgmp2Sdk.getInstance().getEventListener() != null) {
            Pgmp2Sdk.getInstance().getEventListener().OnNoLoginCloseListener();
            if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
        }

        // Returns true in every case; no branch changes it.
        return true;
    }

}
