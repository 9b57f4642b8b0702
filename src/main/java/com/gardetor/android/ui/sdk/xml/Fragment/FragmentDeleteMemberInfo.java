/*
 * Inflates its layout by resource name through PgpLink, fills three texts from the language
 * strings, and wires Yes and Close to one listener. Yes calls cancelResignGameAndReloginAPI and
 * uses the result it returns on the click's thread. On code 1 the activity finishes and the screen
 * named by the result's open type is opened. Any other code, or a thrown exception, shows the
 * message if there is one and then takes the same close path as Close and the back key.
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
 * Withdrawal-pending notice (460), opened after a login whose status is 2. Yes cancels the
 * withdrawal and logs in again; Close drops the in-memory login and tells the game that no login
 * happened.
 */
public class FragmentDeleteMemberInfo extends Fragment {

    /**
     * Looked up in onCreateView. Any of them is null when the layout lacks that id, which is why
     * every use is guarded.
     */
    private TextView    textDeleteMemberInfoTitle     = null;
    private TextView    textDeleteMemberInfoContents  = null;
    private TextView    textDeleteMemberInfoContents2 = null;
    private ImageButton ibtnDeleteMemberInfoYes       = null;
    private ImageButton ibtnDeleteMemberInfoClose     = null;

    public FragmentDeleteMemberInfo() {
    }

    /**
     * Layout, view ids and drawables are all resolved at run time by name through PgpLink, so
     * renamed resources fail quietly as null views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_delete_member_info"), container, false);

        textDeleteMemberInfoTitle     = (TextView) v.findViewById(PgpLink.getResourceId("textDeleteMemberInfoTitle"));
        textDeleteMemberInfoContents  = (TextView) v.findViewById(PgpLink.getResourceId("textDeleteMemberInfoContents"));
        textDeleteMemberInfoContents2 = (TextView) v.findViewById(PgpLink.getResourceId("textDeleteMemberInfoContents2"));
        ibtnDeleteMemberInfoYes       = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnDeleteMemberInfoYes"));
        ibtnDeleteMemberInfoClose     = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnDeleteMemberInfoClose"));

        if (textDeleteMemberInfoTitle != null) textDeleteMemberInfoTitle.setText(PgpLink.getLanguageString().getXml_textDeleteMemberInfoTitle());
        if (textDeleteMemberInfoContents != null) textDeleteMemberInfoContents.setText(PgpLink.getLanguageString().getXml_textDeleteMemberInfoContents());
        if (textDeleteMemberInfoContents2 != null) textDeleteMemberInfoContents2.setText(PgpLink.getLanguageString().getXml_textDeleteMemberInfoContents2());

        if (ibtnDeleteMemberInfoYes != null) ibtnDeleteMemberInfoYes.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_confirm"));
        if (ibtnDeleteMemberInfoClose != null) ibtnDeleteMemberInfoClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));

        if (ibtnDeleteMemberInfoYes != null) ibtnDeleteMemberInfoYes.setOnClickListener(setOnClick);
        if (ibtnDeleteMemberInfoClose != null) ibtnDeleteMemberInfoClose.setOnClickListener(setOnClick);

        return v;
    }

    /**
     * One listener serves both buttons and tells them apart by comparing the view id with the id
     * PgpLink resolves for each name.
     */
    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // onBackPressed runs before finish(), so the in-memory login is dropped and the game
            // is told before the activity goes away.
            if (v.getId() == PgpLink.getResourceId("ibtnDeleteMemberInfoClose")) {
                onBackPressed();
                if (getActivity() != null) getActivity().finish();
            } else if (v.getId() == PgpLink.getResourceId("ibtnDeleteMemberInfoYes")) {
                try {
                    // On code 1 the result already went through setLoginCompleteVO, so it carries
                    // the open type of the restored account.
                    PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().cancelResignGameAndReloginAPI();

                    // Code 1 means the cancel and the new login both went through; any other value
                    // counts as failure.
                    if (pgmpApiResultVO.getCode() == 1) {
                        // Finished first: the next screen starts the same activity class with
                        // CLEAR_TOP|SINGLE_TOP and must not land on this one.
                        if (getActivity() != null) getActivity().finish();

                        // 4130 opens the popup list, 4100 the after-login notice, 460 this
                        // withdrawal notice again and 420 the block notice. An open type of 0 or
                        // any other value opens nothing, and the activity simply ends.
                        if (pgmpApiResultVO.getOpenType() == 4130) {
                            Pgmp2Sdk.getInstance().openPopupListActivity();
                        } else if (pgmpApiResultVO.getOpenType() == 4100) {
                            Pgmp2Sdk.getInstance().openLoginAftrNotice();
                        } else if (pgmpApiResultVO.getOpenType() == 460) {
                            Pgmp2Sdk.getInstance().openDeleteMemberActivity();
                        } else if (pgmpApiResultVO.getOpenType() == 420) {
                            Pgmp2Sdk.getInstance().openBlockMemberActivity();
                        }
                        // Returning skips the close path below, so the restored login is kept and
                        // OnNoLoginCloseListener is not sent.
                        return;
                    }

                    // The message defaults to "" in PgmpApiResultVO, so a failure without text
                    // shows no toast.
                    if (!pgmpApiResultVO.getMessage().isEmpty()) {
                        Toast.makeText(getActivity(), pgmpApiResultVO.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // An exception from the API call or the toast also lands in the close path
                    // below.
                    e.printStackTrace();
                }
                // A failed cancel leaves the account pending, so it closes like Close.
                onBackPressed();
                if (getActivity() != null) getActivity().finish();
            }
        }
    };

    //***** 단말 뒤로가기 키 호출 */
    public boolean onBackPressed() {
        if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK,DeleteMemberInfo. Fragment onBackPressed");

        // The pending account is held in memory only (setLoginCompleteVO stores status 1 alone).
        Pgmp2Sdk.getInstance().deleteLoginVO();
        // Without a listener the login is still dropped, but the game gets no callback.
        if (Pgmp2Sdk.getInstance().getEventListener() != null) {
            Pgmp2Sdk.getInstance().getEventListener().OnNoLoginCloseListener();
            if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
        }

        // Always true, whether or not a listener was called.
        return true;
    }

}
