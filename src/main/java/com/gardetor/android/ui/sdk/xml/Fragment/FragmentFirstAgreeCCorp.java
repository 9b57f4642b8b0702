/*
 * Shows three consent sections (terms of use, privacy policy and change of company), each with a
 * title, a WebView that loads a URL from the SDK's init-game data, and a toggle button. Creating
 * the fragment clears the stored first-agreement record, and a single click listener flips one of
 * three flags, then calls checkAgreeAll. Once all three flags are true, checkAgreeAll finishes the
 * host activity, may show a toast, stores the agreement and notifies the SDK event listener.
 * onBackPressed only reports a close callback that depends on SDK state.
 */
package com.gardetor.android.ui.sdk.xml.Fragment;

import android.app.Fragment;
import android.content.Intent;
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
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.xml.FragmentConst;
import com.gardetor.android.ui.sdk.xml.IntentKeyVO;

public class FragmentFirstAgreeCCorp extends Fragment {
	private int fragmentTp = 0;

	private IntentKeyVO intentKeyVO = null;

	private TextView textTitleUseLaw = null;
	private WebView webViewUseLaw = null;
	private ImageButton ibtnUseLaw = null;
	private TextView textTitlePrivacy = null;
	private WebView webViewPrivacy = null;
	private ImageButton ibtnPrivacy = null;
	private TextView textTitleChangeCorp = null;
	private WebView webViewChangeCorp = null;
	private ImageButton ibtnChangeCorp = null;

	private AppInfoVO appInfoVO = null;
	private InitGameVO initGameVO = null;

	/**
	 * The three flags start false to match the "off" images set in onCreateView. Only the click
	 * listener changes them, and checkAgreeAll reads them together.
	 */
	private boolean isUseLawAgree = false;
	private boolean isPrivacyAgree = false;
	private boolean isChangeCorpAgree = false;

	public FragmentFirstAgreeCCorp() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Taken once from the SDK singleton at creation. initGameVO supplies the three document
		// URLs and the game option map that checkAgreeAll reads later.
		appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
		initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

		try {
			// If parsing the arguments throws, the exception is printed and intentKeyVO stays
			// null.
			intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());

		} catch (Exception e) {
			e.printStackTrace();

		}

		// Removes any saved first-agreement record every time this fragment is created. It is
		// written again only by checkAgreeAll, after all three sections are agreed.
		Pgmp2Sdk.getInstance().deleteSharedPreferencesFirstAgree();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_first_agree_ccorp"), container, false);

		textTitleUseLaw = (TextView) v.findViewById(PgpLink.getResourceId("textTitleUseLaw"));
		webViewUseLaw = (WebView) v.findViewById(PgpLink.getResourceId("webViewUseLaw"));
		ibtnUseLaw = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnUseLaw"));

		textTitlePrivacy = (TextView) v.findViewById(PgpLink.getResourceId("textTitlePrivacy"));
		webViewPrivacy = (WebView) v.findViewById(PgpLink.getResourceId("webViewPrivacy"));
		ibtnPrivacy = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnPrivacy"));

		textTitleChangeCorp = (TextView) v.findViewById(PgpLink.getResourceId("textTitleChangeCorp"));
		webViewChangeCorp = (WebView) v.findViewById(PgpLink.getResourceId("webViewChangeCorp"));
		ibtnChangeCorp = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnChangeCorp"));

		// Every button starts with the "off" image, matching the false flags. Only the image is
		// set here; the background is first set by a click. The null checks let a layout omit a
		// button.
		if (ibtnUseLaw != null) {
			ibtnUseLaw.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
		}
		if (ibtnPrivacy != null) {
			ibtnPrivacy.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
		}
		if (ibtnChangeCorp != null) {
			ibtnChangeCorp.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
		}

		if (ibtnUseLaw != null) {
			ibtnUseLaw.setOnClickListener(setOnClick);
		}
		if (ibtnPrivacy != null) {
			ibtnPrivacy.setOnClickListener(setOnClick);
		}
		if (ibtnChangeCorp != null) {
			ibtnChangeCorp.setOnClickListener(setOnClick);
		}

		// The whole setup sits in one try block. If any call throws, for instance isEmpty on a
		// null URL or a missing view, the sections after it keep no title and no page.
		if (initGameVO != null) {
			try {
				
				// 이용약관
				textTitleUseLaw.setText(Pgmp2Sdk.getInstance().getFirstAgreeTitleUselaw());
				// An empty URL leaves that WebView blank. Setting a plain WebViewClient makes link
				// navigation stay inside the WebView instead of opening an external browser.
				if (!initGameVO.getTerms_rule_url().isEmpty()) {
					webViewUseLaw.loadUrl(initGameVO.getTerms_rule_url());
				}
				webViewUseLaw.getSettings().setJavaScriptEnabled(true);
				webViewUseLaw.setWebViewClient(new WebViewClient());
				//Background transparent
				webViewUseLaw.setBackgroundColor(Color.TRANSPARENT);

				// 개인정보 처리방침
				textTitlePrivacy.setText(Pgmp2Sdk.getInstance().getFirstAgreeTitlePrivacy());
				if (!initGameVO.getPrivacy_rule_url().isEmpty()) {
					webViewPrivacy.loadUrl(initGameVO.getPrivacy_rule_url());
				}
				webViewPrivacy.getSettings().setJavaScriptEnabled(true);
				webViewPrivacy.setWebViewClient(new WebViewClient());
				//Background transparent
				webViewPrivacy.setBackgroundColor(Color.TRANSPARENT);

				// 회사변경 동의
				textTitleChangeCorp.setText(Pgmp2Sdk.getInstance().getFirstAgreeTitleChangeCompany());
				if (!initGameVO.getChange_corp_rule_url().isEmpty()) {
					webViewChangeCorp.loadUrl(initGameVO.getChange_corp_rule_url());
				}
				webViewChangeCorp.getSettings().setJavaScriptEnabled(true);
				webViewChangeCorp.setWebViewClient(new WebViewClient());
				//Background transparent
				webViewChangeCorp.setBackgroundColor(Color.TRANSPARENT);
			

			} catch (Exception e) {
				e.printStackTrace();
				
			}
		}

		return v;
	}

	/**
	 * One listener serves all three buttons. It identifies the clicked one by comparing the view
	 * id with ids looked up by resource name, then flips that section's flag. "On" shows the
	 * agree_on image over the btn1 background, and "off" shows agree_off over btn2. checkAgreeAll
	 * runs after every click: if terms and change-company are already on, a click that turns
	 * privacy on closes the screen.
	 */
	private View.OnClickListener setOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (v.getId() == PgpLink.getResourceId("ibtnUseLaw")) {
				if (isUseLawAgree) {
					isUseLawAgree = false;
					((ImageView) v).setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
					((ImageView) v).setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn2"));
				} else {
					isUseLawAgree = true;
					((ImageView) v).setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_on"));
					((ImageView) v).setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn1"));

				}

			} else if (v.getId() == PgpLink.getResourceId("ibtnPrivacy")) {
				if (isPrivacyAgree) {
					isPrivacyAgree = false;
					((ImageView) v).setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
					((ImageView) v).setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn2"));
				} else {
					isPrivacyAgree = true;
					((ImageView) v).setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_on"));
					((ImageView) v).setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn1"));

				}

			} else if (v.getId() == PgpLink.getResourceId("ibtnChangeCorp")) {
				if (isChangeCorpAgree) {
					isChangeCorpAgree = false;
					((ImageView) v).setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
					((ImageView) v).setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn2"));
				} else {
					isChangeCorpAgree = true;
					((ImageView) v).setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_on"));
					((ImageView) v).setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn1"));

				}

			}
			
			checkAgreeAll();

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
	 * With first-agreement mode on and a listener set, it reports OnNoAgreeNoLoginCloseListener
	 * while isBeforeFirstAgree is true, and OnAllFirstAgreeNoLoginCloseListener otherwise. Without
	 * first-agreement mode, a user who is not logged in gets OnNoLoginCloseListener, and in every
	 * other case no callback fires. It returns true on every path and does not finish the activity
	 * itself.
	 */
	public boolean onBackPressed()
	{
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK,FirstAgreeCCorp. Fragment onBackPressed");

		if(Pgmp2Sdk.getInstance().isUseFirsAgree() && Pgmp2Sdk.getInstance().getEventListener() != null)
		{
			if(Pgmp2Sdk.getInstance().isBeforeFirstAgree())
			{
				Pgmp2Sdk.getInstance().getEventListener().OnNoAgreeNoLoginCloseListener();
				if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoAgreeNoLoginCloseListener(BackButton)");
				
			} else {
				Pgmp2Sdk.getInstance().getEventListener().OnAllFirstAgreeNoLoginCloseListener();
				if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnAllFirstAgreeNoLoginCloseListener(BackButton)");
			}
			
		} else if (!Pgmp2Sdk.getInstance().isLogined() && Pgmp2Sdk.getInstance().getEventListener() != null)
		{
			Pgmp2Sdk.getInstance().getEventListener().OnNoLoginCloseListener();
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
			
		}
		
		return true;
	}

	/**
	 * 모두 동의가 된경우 화면을 닫는다.
	 */
	private void checkAgreeAll()
	{
		
		// The order is finish the activity, show the optional toast, save the agreement, then
		// notify the listener. An exception at any step is printed and skips the steps after it.
		try {
			//3개 다 선택이 된 경우 화면닫기(다시 안보이게)
			if(isUseLawAgree && isPrivacyAgree && isChangeCorpAgree)
			{
				if(getActivity() != null) getActivity().finish();
				
				// 알람 메세지가 있는경우 출력한다.
				if(initGameVO != null && initGameVO.getGameOptionMap() != null 
						&& initGameVO.getGameOptionMap().getInt("alarm_first_agree") == 1 
						&& !initGameVO.getGameOptionMap().getString("alarm_first_msg").isEmpty())
				{
					Toast.makeText(getActivity(), 
							initGameVO.getGameOptionMap().getString("alarm_first_msg"),
									Toast.LENGTH_SHORT).show();
				}
				// Pairs with the delete in onCreate, so a stored record means all three sections
				// were agreed in one showing of this screen.
				Pgmp2Sdk.getInstance().setSharedPreferencesFirstAgree();
				
				if(Pgmp2Sdk.getInstance().getEventListener() != null) {
					Pgmp2Sdk.getInstance().getEventListener().OnAllFirstAgreeNoLoginCloseListener();
					if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnAllFirstAgreeNoLoginCloseListener(BackButton)");
				}
				
			}
			
		} catch(Exception e)
		{
			e.printStackTrace();
			
		}
	}

}
