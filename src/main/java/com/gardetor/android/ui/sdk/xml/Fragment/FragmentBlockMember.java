package com.gardetor.android.ui.sdk.xml.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;

/**
 * Block notice (420), opened after a login whose status is 51, 52 or 53. The blocked account is
 * held in memory as logged in (setLoginCompleteVO does not store it), so closing drops it and
 * tells the game that no login happened.
 */
public class FragmentBlockMember extends Fragment {

    private TextView    textBlockMemberTitle    = null;
    private TextView    textBlockMemberContents = null;
    private ImageButton ibtnBlockMemberClose    = null;

    public FragmentBlockMember() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_block_member"), container, false);

        textBlockMemberTitle    = (TextView) v.findViewById(PgpLink.getResourceId("textBlockMemberTitle"));
        textBlockMemberContents = (TextView) v.findViewById(PgpLink.getResourceId("textBlockMemberContents"));
        ibtnBlockMemberClose    = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnBlockMemberClose"));

        if (textBlockMemberTitle != null) textBlockMemberTitle.setText(PgpLink.getLanguageString().getXml_textBlockMemberTitle());
        // The status text (block, period block or abusing block) was set by setLoginCompleteVO.
        if (textBlockMemberContents != null && Pgmp2Sdk.getInstance().getLoginVO() != null) {
            textBlockMemberContents.setText(Pgmp2Sdk.getInstance().getLoginVO().getStatus_name());
        }

        if (ibtnBlockMemberClose != null) ibtnBlockMemberClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
        if (ibtnBlockMemberClose != null) ibtnBlockMemberClose.setOnClickListener(setOnClick);

        return v;
    }

    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == PgpLink.getResourceId("ibtnBlockMemberClose")) {
                onBackPressed();
                if (getActivity() != null) getActivity().finish();
            }
        }
    };

    //***** 단말 뒤로가기 키 호출 */
    public boolean onBackPressed() {
        if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK,BlockMember. Fragment onBackPressed");

        // Only the in-memory login is dropped, as after a failed auto login. A stored account from
        // an earlier login stays, so the next start shows this notice again while the block lasts.
        Pgmp2Sdk.getInstance().deleteLoginVO();
        if (Pgmp2Sdk.getInstance().getEventListener() != null) {
            Pgmp2Sdk.getInstance().getEventListener().OnNoLoginCloseListener();
            if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
        }

        return true;
    }

}
