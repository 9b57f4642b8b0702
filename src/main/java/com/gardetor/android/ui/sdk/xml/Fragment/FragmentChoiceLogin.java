/*
 * Shows the login-method picker: it reads app and game settings from the Pgmp2Sdk singleton, shows
 * only the Pang, Google, Naver and guest buttons those settings enable, and sizes the left panel
 * to how many are shown. All five buttons share one click listener that tells them apart by
 * resource id. The Pang, Google and Naver buttons finish the host activity and then ask the SDK to
 * open that provider's login screen. The guest button instead calls the register_guest.jsp API
 * through guestLoginApi and opens the result screen only on code 1. The close button goes through
 * onBackPressed, which may fire one of two SDK close callbacks, and then finishes the activity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.AppDataUtils;
import com.gardetor.android.ui.sdk.pgmp2sdk.AsyncTask.ClientApiAsyncTask;
import com.gardetor.android.ui.sdk.pgmp2sdk.NetDataUtils;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.PgmpApiResultVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.xml.FragmentConst;
import com.gardetor.android.ui.sdk.xml.IntentKeyVO;

import lorrevex.util.Utils;

import java.util.concurrent.TimeUnit;

import org.json.simple.JSONObject;

/**
 * 로그인 방법을 선택하는 프래그먼트
 * 팡 로그인, 구글 로그인, 네이버 로그인, 게스트 로그인 중 하나를 선택할 수 있음.
 */
public class FragmentChoiceLogin extends Fragment {
	
	private int fragmentTp						= 0;
	/**
	 * Built from the fragment arguments in onCreate; it stays null if that call throws.
	 */
	private IntentKeyVO intentKeyVO				= null;
	
	private RelativeLayout wrapChoiceLoginLeft			= null;
	private TextView textChoiceLoginTitle				= null;
	private ImageButton ibtnChoiceLoginPang				= null;
	private ImageButton ibtnChoiceLoginGoogle			= null;
	private ImageButton ibtnChoiceLoginNaver			= null;
	private ImageButton ibtnChoiceLoginGuest			= null;
	private ImageButton ibtnChoiceLoginClose			= null;
	
	/**
	 * Both are taken from the SDK in onCreate. initGameVO drives the button flags in onCreateView
	 * and supplies the net key in guestLoginApi.
	 */
	private AppInfoVO appInfoVO 								= null;
	private InitGameVO initGameVO								= null;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
		initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
		
		try{
			// A failure here is only printed, so creation continues with intentKeyVO left null.
			intentKeyVO	= FragmentConst.setIntentKeyVO(getArguments());
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout, view ids and drawables are looked up by name through PgpLink at runtime. Any
		// view may come back null if the layout lacks that id, hence the null checks that follow.
		View v = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_choice_login"), container, false);
		
		wrapChoiceLoginLeft		= (RelativeLayout) v.findViewById(PgpLink.getResourceId("wrapChoiceLoginLeft"));
		textChoiceLoginTitle	= (TextView) v.findViewById(PgpLink.getResourceId("textChoiceLoginTitle"));
		ibtnChoiceLoginPang		= (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnChoiceLoginPang"));
		ibtnChoiceLoginGoogle	= (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnChoiceLoginGoogle"));
		ibtnChoiceLoginNaver	= (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnChoiceLoginNaver"));
		ibtnChoiceLoginGuest	= (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnChoiceLoginGuest"));
		ibtnChoiceLoginClose	= (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnChoiceLoginClose"));
		
		if(textChoiceLoginTitle != null) textChoiceLoginTitle.setText(PgpLink.getLanguageString().getXml_textChoiceLoginTitle());
		if(ibtnChoiceLoginPang != null) ibtnChoiceLoginPang.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_pang"));
		if(ibtnChoiceLoginGoogle != null) ibtnChoiceLoginGoogle.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_google2"));
		if(ibtnChoiceLoginNaver != null) ibtnChoiceLoginNaver.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_naver2"));
		if(ibtnChoiceLoginGuest != null) ibtnChoiceLoginGuest.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_guest"));
		if(ibtnChoiceLoginClose != null) ibtnChoiceLoginClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
		
		// Every button gets the same listener, which dispatches on the clicked view's id.
		if(ibtnChoiceLoginPang != null) ibtnChoiceLoginPang.setOnClickListener(setOnClick);
		if(ibtnChoiceLoginGoogle != null) ibtnChoiceLoginGoogle.setOnClickListener(setOnClick);
		if(ibtnChoiceLoginNaver != null) ibtnChoiceLoginNaver.setOnClickListener(setOnClick);
		if(ibtnChoiceLoginGuest != null) ibtnChoiceLoginGuest.setOnClickListener(setOnClick);
		if(ibtnChoiceLoginClose != null) ibtnChoiceLoginClose.setOnClickListener(setOnClick);
		
		try{
			// Counts the visible login buttons so the panel height below can match them.
			int showLoginBtnCnt = 0;
			// Pang follows the SDK's isUsePangLogin flag. The other three need a value of 1 in an
			// initGameVO map: use_app_login for Google and Naver, android_use_guestlogin for
			// guest. A null map hides the button.
			if(ibtnChoiceLoginPang != null && Pgmp2Sdk.getInstance().isUsePangLogin()){
				showLoginBtnCnt++;
				ibtnChoiceLoginPang.setVisibility(View.VISIBLE);
			}else{
				ibtnChoiceLoginPang.setVisibility(View.GONE);
			}
			if(ibtnChoiceLoginGoogle != null && initGameVO.getGoogleApiMap() != null && initGameVO.getGoogleApiMap().getInt("use_app_login") == 1){
				showLoginBtnCnt++;
				ibtnChoiceLoginGoogle.setVisibility(View.VISIBLE);
			}else{
				ibtnChoiceLoginGoogle.setVisibility(View.GONE);
			}
			if(ibtnChoiceLoginNaver != null && initGameVO.getNaverApiMap() != null && initGameVO.getNaverApiMap().getInt("use_app_login") == 1){
				showLoginBtnCnt++;
				ibtnChoiceLoginNaver.setVisibility(View.VISIBLE);
			}else{
				ibtnChoiceLoginNaver.setVisibility(View.GONE);
			}
			if(ibtnChoiceLoginGuest != null && initGameVO.getGameOptionMap() != null && initGameVO.getGameOptionMap().getInt("android_use_guestlogin") == 1){
				showLoginBtnCnt++;
				ibtnChoiceLoginGuest.setVisibility(View.VISIBLE);
			}else{
				ibtnChoiceLoginGuest.setVisibility(View.GONE);
			}
			
			// 보여지고 있는 버튼에 따라서 왼쪽 레이아웃 높이를 조절한다.
			if(wrapChoiceLoginLeft != null){
				ViewGroup.LayoutParams lp = wrapChoiceLoginLeft.getLayoutParams();
				// Without an attached activity the height is left as it was, and the same params
				// are set back.
				if(getActivity() != null){
					if(showLoginBtnCnt == 2){
						lp.height = getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice2"));
					}else if(showLoginBtnCnt == 3){
						lp.height = getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice3"));
					}else if(showLoginBtnCnt == 4){
						lp.height = getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice4"));
					}else{
						lp.height = getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice1"));
					}
				}
				wrapChoiceLoginLeft.setLayoutParams(lp);
			}
	
		}catch(Exception e){
			e.printStackTrace();
			if(Pgmp2Sdk.getInstance().isDebug()) Log.e("PGMP2SDK", "PGMP2SDK, Exception : " + Utils.printStackTraceToString(e));
		}
		
		return v;
	}
	
	/**
	 * These lifecycle overrides only delegate to the superclass.
	 */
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
		super.onDestroy();
	}
	
	/**
	 * 백버튼(뒤로가기) 또는 닫기 버튼을 눌렀을 때 사용됩니다.
	 * 체크 중이거나 로그인되지 않은 상태일 때만 콜백을 전송합니다.
	 * 
	 * @return 항상 true
	 */
	public boolean onBackPressed(){
		
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK,ChoiceLogin. Fragment onBackPressed");
		
		// This is a plain public method, not a Fragment override. Check mode takes priority: while
		// isCheckGame is true only OnCheckActivityCloseListener fires, even for a logged-out user.
		// Otherwise OnNoLoginCloseListener fires only when not logged in. Nothing fires when no
		// listener is registered, and the activity is not finished here.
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
	 * Ids are resolved through PgpLink on every click, and the first matching branch wins. The
	 * provider branches finish the activity before asking the SDK for the next screen, so the
	 * picker does not stay underneath it.
	 */
	private View.OnClickListener setOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(v.getId() == PgpLink.getResourceId("ibtnChoiceLoginClose")){
				// Routing through onBackPressed makes the close button send the same callback as
				// the back key before finishing.
				onBackPressed();
				if(getActivity() != null) getActivity().finish();
			}else if(v.getId() == PgpLink.getResourceId("ibtnChoiceLoginPang")){
				
				if(getActivity() != null) getActivity().finish();
				Pgmp2Sdk.getInstance().openPangLoginActivity();
				
			}else if(v.getId() == PgpLink.getResourceId("ibtnChoiceLoginGoogle")){
				
				if(getActivity() != null) getActivity().finish();
				Pgmp2Sdk.getInstance().openGooglePlusSignInActivity();
				
			}else if(v.getId() == PgpLink.getResourceId("ibtnChoiceLoginNaver")){
				
				if(getActivity() != null) getActivity().finish();
				Pgmp2Sdk.getInstance().openNaverLoginActivity();
				
			}else if(v.getId() == PgpLink.getResourceId("ibtnChoiceLoginGuest")){

				// guestLoginApi waits on this thread until the API answers or the connect timeout
				// passes. On code 1, the parsed result is handed to the result screen.
				PgmpApiResultVO pgmpApiResultVO = guestLoginApi();
				
				if(pgmpApiResultVO.getCode() == 1){
					if(getActivity() != null) getActivity().finish();
					Pgmp2Sdk.getInstance().openGuestLoginResultActivity(pgmpApiResultVO);
				}else{
					// Any code other than 1 shows the localized failure toast and closes the
					// activity without opening the result screen.
					Toast.makeText(getActivity(), PgpLink.getLanguageString().getGuestlogin_fail_message(), Toast.LENGTH_SHORT).show();
					if(getActivity() != null) getActivity().finish();
				}
				
			}
			
		}
	};
	
	/**
	 * 게스트 로그인 실행
	 */
	private PgmpApiResultVO guestLoginApi(){
		
		// Starts as an empty result object. It is returned unchanged when the user is already
		// logged in, or when the try block throws before the response is parsed.
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
		
		try{
			if(Pgmp2Sdk.getInstance().isLogined()){
				// 현재 로그인상태 이면 사용하지 않음.
			}else{

				// Re-read so the request uses the SDK's current app info, while initGameVO is
				// still the object cached in onCreate.
				appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
				// appdata carries the app number, app key and net key, encrypted by AppDataUtils.
				// netdata carries the device and market fields, encrypted by NetDataUtils with the
				// same net key.
				JSONObject appJsonObj = new JSONObject();
				appJsonObj.put("appno", appInfoVO.getAppno());
				appJsonObj.put("appkey", appInfoVO.getAppkey());
				appJsonObj.put("netkey", initGameVO.getNetkey());
				
				JSONObject netJsonObj = new JSONObject();
				netJsonObj.put("android_id", appInfoVO.getAndroid_id());
				netJsonObj.put("market_type", appInfoVO.getMarket_type()); // 마켓타입
				netJsonObj.put("game_ver", appInfoVO.getGame_ver());
				netJsonObj.put("device_model", appInfoVO.getDevice_model()); // 디바이스 모델명
				
				String appdata = AppDataUtils.encryptJson(appJsonObj);
				String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
				
				ClientApiAsyncTask clientApi = new ClientApiAsyncTask("register_guest.jsp", appdata, netdata);
				
				// execute starts the task, and get waits up to getConnectTimeout milliseconds for
				// its string result. A timeout, an interruption or a task failure throws into the
				// catch below.
				String responseData = clientApi.execute().get(Pgmp2Sdk.getInstance().getConnectTimeout(), TimeUnit.MILLISECONDS);
				
				pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(responseData);
				
				// For a parsed failure (a response map present and a code other than 1), the SDK's
				// apiErrorResult handles the error here. The caller still receives the same object
				// and shows its own toast.
				if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null && pgmpApiResultVO.getCode() != 1){
					Pgmp2Sdk.getInstance().apiErrorResult(pgmpApiResultVO);
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return pgmpApiResultVO;
		
	}
	
}
