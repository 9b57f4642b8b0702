/*
 * Shows a Naver auto-login prompt whose countdown clicks the Naver button by itself when it
 * reaches zero. The length comes from the game option login_layout_auto_seconds, with 0 replaced
 * by 3. A Handler re-posts one Runnable every second and counts ticks in processImageCnt, and
 * onDestroy removes any pending run. The three buttons share one listener: Naver and other-method
 * finish the host activity and then open Naver login or the general login picker, while close goes
 * through onBackPressed before finishing.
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

/**
 * 카운트다운 후 네이버 로그인을 자동으로 진행하는 프래그먼트입니다.
 * 네이버로 바로 로그인하거나 다른 로그인 방법을 선택할 수 있습니다.
 */
public class FragmentChoiceNaverAutoLogin extends Fragment {
	
	private int fragmentTp						= 0;
	private IntentKeyVO intentKeyVO				= null;
	
	private TextView textChoiceNaverAutoTitle			= null;
	private TextView textChoiceNaverAutoContents			= null;
	private ImageButton ibtnChoiceNaverAutoLogin		= null;
	private ImageButton ibtnChoiceNaverAutoChoiceLogin	= null;
	private ImageButton ibtnChoiceNaverAutoClose		= null;
	
	private AppInfoVO appInfoVO 						= null;
	private InitGameVO initGameVO						= null;
	
	private Handler mHandler;
	private Runnable mRunnable;
	/**
	 * The remaining seconds shown are always delaySeconds minus processImageCnt.
	 */
	private int delaySeconds							= 0;
	private int processImageCnt							= 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
		initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
		
		try{
			intentKeyVO	= FragmentConst.setIntentKeyVO(getArguments());
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_choice_naver_auto_login"), container, false);
		
		textChoiceNaverAutoTitle		= (TextView) v.findViewById(PgpLink.getResourceId("textChoiceNaverAutoTitle"));
		textChoiceNaverAutoContents		= (TextView) v.findViewById(PgpLink.getResourceId("textChoiceNaverAutoContents"));
		ibtnChoiceNaverAutoLogin		= (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnChoiceNaverAutoLogin"));
		ibtnChoiceNaverAutoChoiceLogin	= (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnChoiceNaverAutoChoiceLogin"));
		ibtnChoiceNaverAutoClose		= (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnChoiceNaverAutoClose"));
		
		if(textChoiceNaverAutoTitle != null) textChoiceNaverAutoTitle.setText(PgpLink.getLanguageString().getXml_textChoiceNaverAutoTitle());
		if(ibtnChoiceNaverAutoLogin != null) ibtnChoiceNaverAutoLogin.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_naver"));
		if(ibtnChoiceNaverAutoChoiceLogin != null) ibtnChoiceNaverAutoChoiceLogin.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_other"));
		if(ibtnChoiceNaverAutoClose != null) ibtnChoiceNaverAutoClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
		
		if(ibtnChoiceNaverAutoLogin != null) ibtnChoiceNaverAutoLogin.setOnClickListener(setOnClick);
		if(ibtnChoiceNaverAutoChoiceLogin != null) ibtnChoiceNaverAutoChoiceLogin.setOnClickListener(setOnClick);
		if(ibtnChoiceNaverAutoClose != null) ibtnChoiceNaverAutoClose.setOnClickListener(setOnClick);
		
		try{
			
			delaySeconds = initGameVO.getGameOptionMap().getInt("login_layout_auto_seconds");
			// A zero option value falls back to a three-second countdown.
			if(delaySeconds == 0) delaySeconds = 3;
			textChoiceNaverAutoContents.setText(String.format(PgpLink.getLanguageString().getAutologin_naver_message(), delaySeconds));
			processImageCnt = 0;
			
			// Trace with delaySeconds 3: the first run shows 3, then 2 and 1 at one-second steps,
			// and the fourth run shows 0 and clicks, about three seconds in.
			mRunnable = new Runnable() {
				@Override
				public void run() {
					// 남은 초를 표시하고, 0이 되면 네이버 로그인 버튼을 누른다.
					int num = delaySeconds - processImageCnt;
					textChoiceNaverAutoContents.setText(String.format(PgpLink.getLanguageString().getAutologin_naver_message(), num));
					if(num > 0){
						processImageCnt++;
						mHandler.postDelayed(mRunnable, 1000);			
					}else{
						ibtnChoiceNaverAutoLogin.performClick();
					}
					
				}
			};
			// The no-argument Handler binds to the looper of the thread running onCreateView. A
			// zero delay queues the first tick rather than running it inline.
			mHandler = new Handler();
			mHandler.postDelayed(mRunnable, 0);

		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroy(){
		// Removing the pending Runnable keeps a running countdown from clicking after destruction.
		// mHandler is null when setup failed before it was created.
		if(mHandler != null) mHandler.removeCallbacks(mRunnable);
		super.onDestroy();
	}
	
	public boolean onBackPressed(){
		
		// Sends the same close callbacks, under the same check-mode and login conditions, as the
		// login picker, and does not finish the activity itself.
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK,ChoiceNaverAuto. Fragment onBackPressed");
		
		if(Pgmp2Sdk.getInstance().isCheckGame() && Pgmp2Sdk.getInstance().getEventListener() != null){
			Pgmp2Sdk.getInstance().getEventListener().OnCheckActivityCloseListener();
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
		}else{
			if(!Pgmp2Sdk.getInstance().isLogined() && Pgmp2Sdk.getInstance().getEventListener() != null){
				Pgmp2Sdk.getInstance().getEventListener().OnNoLoginCloseListener();
				if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
			}
		}
		
		return true;
	}
	
	/**
	 * The countdown's performClick arrives here just like a tap and takes the Naver branch.
	 */
	private View.OnClickListener setOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(v.getId() == PgpLink.getResourceId("ibtnChoiceNaverAutoClose")){
				onBackPressed();
				if(getActivity() != null) getActivity().finish();
			}else if(v.getId() == PgpLink.getResourceId("ibtnChoiceNaverAutoLogin")){
				
				if(getActivity() != null) getActivity().finish();
				Pgmp2Sdk.getInstance().openNaverLoginActivity();
				
			}else if(v.getId() == PgpLink.getResourceId("ibtnChoiceNaverAutoChoiceLogin")){
				
				// Finishing first closes this prompt before the SDK opens the general login picker
				// in its place.
				if(getActivity() != null) getActivity().finish();
				Pgmp2Sdk.getInstance().openChoiceLoginActivity();
				
			}
			
		}
	};
	
}
