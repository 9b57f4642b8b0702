/*
 * Shows the result of a guest login: localized title, subject and second body text, plus a body
 * line with the guest id taken from the fragment arguments. The close button is wired but then
 * hidden, so the Yes button is the on-screen way out. Yes finishes the host activity and, when
 * arguments were parsed, starts autoLogin with the guid and login key they carry. onBackPressed
 * sends one close callback chosen by SDK state.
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

public class FragmentGuestLoginResult extends Fragment {
	private int fragmentTp = 0;

	private IntentKeyVO intentKeyVO = null;

	private TextView textGuestLoginTitle = null;
	private TextView textGuestLoginSubject = null;
	private TextView textGuestLoginContents = null;
	private TextView textGuestLoginContents2 = null;
	private ImageButton ibtnGuestLoginYes = null;
	private ImageButton ibtnGuestLoginClose = null;

	private AppInfoVO appInfoVO = null;
	private InitGameVO initGameVO = null;

	public FragmentGuestLoginResult() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
		initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

		try {
			// A parse failure is printed and leaves intentKeyVO null. The view then shows the
			// generic guest text, and Yes only closes the activity.
			intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_guest_login_result"), container, false);

		textGuestLoginTitle = (TextView) v.findViewById(PgpLink.getResourceId("textGuestLoginTitle"));
		textGuestLoginSubject = (TextView) v.findViewById(PgpLink.getResourceId("textGuestLoginSubject"));
		textGuestLoginContents = (TextView) v.findViewById(PgpLink.getResourceId("textGuestLoginContents"));
		textGuestLoginContents2 = (TextView) v.findViewById(PgpLink.getResourceId("textGuestLoginContents2"));
		ibtnGuestLoginYes = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnGuestLoginYes"));
		ibtnGuestLoginClose = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnGuestLoginClose"));

		// These texts are set only when the layout contains the view.
		if (textGuestLoginTitle != null) {
			textGuestLoginTitle.setText(PgpLink.getLanguageString().getXml_textGuestLoginTitle());
		}
		if (textGuestLoginSubject != null) {
			textGuestLoginSubject.setText(PgpLink.getLanguageString().getXml_textGuestLoginSubject());
		}
		if (textGuestLoginContents2 != null) {
			textGuestLoginContents2.setText(PgpLink.getLanguageString().getXml_textGuestLoginContents2());
		}

		if (ibtnGuestLoginYes != null) {
			ibtnGuestLoginYes.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_contact"));
		}
		if (ibtnGuestLoginClose != null) {
			ibtnGuestLoginClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
		}

		if (ibtnGuestLoginYes != null) {
			ibtnGuestLoginYes.setOnClickListener(setOnClick);
		}
		if (ibtnGuestLoginClose != null) {
			ibtnGuestLoginClose.setOnClickListener(setOnClick);
		}

		// Guest Login ID
		if (intentKeyVO != null) {
			textGuestLoginContents.setText(PgpLink.getLanguageString().getGuestlogin_id_text() + " : " + intentKeyVO.getGuest_id());

		} else {
			textGuestLoginContents.setText(PgpLink.getLanguageString().getGuestlogin_id_contents());
		}
		//guest close 버튼 숨김
		ibtnGuestLoginClose.setVisibility(View.GONE);

		return v;
	}

	private View.OnClickListener setOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// The close branch first sends the same callback as a back press and then finishes the
			// activity.
			if (v.getId() == PgpLink.getResourceId("ibtnGuestLoginClose")) {
				onBackPressed();
				
				if(getActivity() != null) getActivity().finish();

			} else if (v.getId() == PgpLink.getResourceId("ibtnGuestLoginYes")) {
				// The activity is finished before autoLogin is called. autoLogin receives the guid
				// and login key from the arguments, and the call is skipped when intentKeyVO is
				// null.
				try {
					// 기존 게스트 아이디 계정으로 로그인을 시도한다.
					if(getActivity() != null) getActivity().finish();
					
					if (intentKeyVO != null) {
						Pgmp2Sdk.getInstance().autoLogin(intentKeyVO.getGuid(), intentKeyVO.getLoginkey());
					}

				} catch (Exception e) {
					e.printStackTrace();

				}
			}

		}
	};

	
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
	 * In check-game mode with a listener set, it sends OnCheckActivityCloseListener. Otherwise, a
	 * user who is not logged in gets OnNoLoginCloseListener. It returns true on every path and
	 * never finishes the activity here.
	 */
	public boolean onBackPressed()
	{
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK,GuestLoginResult. Fragment onBackPressed");

		if(Pgmp2Sdk.getInstance().isCheckGame() && Pgmp2Sdk.getInstance().getEventListener() != null)
		{
			Pgmp2Sdk.getInstance().getEventListener().OnCheckActivityCloseListener();
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
			
		} else if (!Pgmp2Sdk.getInstance().isLogined() && Pgmp2Sdk.getInstance().getEventListener() != null)
		{
			Pgmp2Sdk.getInstance().getEventListener().OnNoLoginCloseListener();
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
			
		}
		
		return true;
	}
	
	
}
