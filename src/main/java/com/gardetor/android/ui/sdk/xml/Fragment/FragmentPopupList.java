/*
 * Shows a sequence of notice popups after login, one page at a time, each loaded into a new child
 * WebView stacked inside the layout's WebView. onCreateView filters the login's popup list against
 * per-user "hide for today" records in shared preferences, then opens index 0. Each press of the
 * close button saves the hide choice for the current popup and opens the next one. After the last
 * popup, or when none remain, the host activity finishes and the SDK continues its post-login flow
 * according to game options. The WebView clients send some links out as intents, and a JavaScript
 * bridge passes API responses back to the SDK.
 */
package com.gardetor.android.ui.sdk.xml.Fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.PgmpApiResultVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.xml.FragmentConst;
import com.gardetor.android.ui.sdk.xml.IntentKeyVO;

import lorrevex.util.DataMap;
import lorrevex.util.DateUtils;
import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;

import sdk.android.util.AppUtils;
import sdk.android.util.SharedPreferencesUtils;

public class FragmentPopupList extends Fragment {

	private int fragmentTp                     =   0;
	private IntentKeyVO intentKeyVO            =   null;
	private WebView webViewPopupList           =   null;
	private CheckBox chkBoxPopupListTodayInvisible = null;
	private ImageButton ibtnPopupListClose = null;
	private AppInfoVO appInfoVO = null;
	private InitGameVO initGameVO = null;
	/**
	 * Highest valid index into popupList, set to size-1 only when the filtered list is non-empty;
	 * the close handler treats -1 as "no list to index" and just finishes.
	 */
	private int maxPopupListIndex = -1;
	/**
	 * Index of the popup now shown; starts at 0 and is only incremented by the close handler right
	 * before openPopupList runs.
	 */
	private int popupListKey = 0;
	/**
	 * Bound to the looper of the thread that constructs the fragment; the JavaScript bridge posts
	 * its work here because bridge calls arrive on a WebView background thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Filtered popups still to be shown this session; stays null when the login data had no popup
	 * entries or when initGameVO is null.
	 */
	private List<DataMap> popupList = null;

	/**
	 * When true, every WebView here loads with LOAD_NO_CACHE and clears its cache and history
	 * after each page; the real value comes from the SDK in onCreate.
	 */
	private boolean isNotUseWebViewCaChe = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both are read once here; a null initGameVO makes onCreateView skip all WebView setup and
		// return the bare layout.
		appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
		initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

		try{
			// On failure the exception is only printed and intentKeyVO stays null.
			intentKeyVO = FragmentConst.setIntentKeyVO(this.getArguments());
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
		}

		// finish only asks the activity to close, so the rest of onCreate and the later lifecycle
		// calls still run.
		if(!Pgmp2Sdk.getInstance().isLogined()){
			if(getActivity() != null){
				getActivity().finish();
			}
		}

		isNotUseWebViewCaChe = Pgmp2Sdk.getInstance().isNotUseWebViewCaChe();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Layout and view ids are looked up by name through PgpLink at runtime, so each view may
		// be null and is checked before use.
		View v   =   inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_popup_list"), container, false);
		webViewPopupList = (WebView) v.findViewById(PgpLink.getResourceId("webViewPopupList"));
		chkBoxPopupListTodayInvisible = (CheckBox) v.findViewById(PgpLink.getResourceId("chkBoxPopupListTodayInvisible"));
		ibtnPopupListClose = (ImageButton)v.findViewById(PgpLink.getResourceId("ibtnPopupListClose"));

		if(chkBoxPopupListTodayInvisible != null){
			chkBoxPopupListTodayInvisible.setText(PgpLink.getLanguageString().getXml_chkBoxPopupListTodayInvisible());
		}
		if(ibtnPopupListClose != null){
			ibtnPopupListClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close2"));
		}

		if(chkBoxPopupListTodayInvisible != null){
			// The checkbox shares the click listener, but its branch there is empty; its checked
			// state is only read when the close button is pressed.
			chkBoxPopupListTodayInvisible.setOnClickListener(setOnClick);
		}

		if(ibtnPopupListClose != null){
			ibtnPopupListClose.setOnClickListener(setOnClick);
		}

		if(initGameVO != null){
			try{
				// Rendering in software on API 11 and later.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){ // 3.0 이상
					webViewPopupList.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null); // 가속기능제거
				}
				webViewPopupList.setWebViewClient(new MyWebViewClient());
				webViewPopupList.setWebChromeClient(new MyWebChromeClient());
				// Exposes the bridge to page scripts under the name pgmpsdk_bridge; each popup
				// child view registers the same name.
				webViewPopupList.addJavascriptInterface(new JavaScriptMethods(), "pgmpsdk_bridge");
				// 팝업리스트 웹뷰 스크롤 사용
				boolean isPopUpListWebViewScroll = false;
				int android_use_popuplist_webview_scroll = 0;
				if(initGameVO != null && initGameVO.getGameOptionMap() != null){
					// Only the value 1 enables scrolling; any other value keeps the scroll block
					// below.
					android_use_popuplist_webview_scroll = initGameVO.getGameOptionMap().getInt("android_use_popuplist_webview_scroll");
				}
				if(android_use_popuplist_webview_scroll == 1) isPopUpListWebViewScroll = true;

				if(!isPopUpListWebViewScroll){
					webViewPopupList.setVerticalScrollBarEnabled(false);
					webViewPopupList.setHorizontalScrollBarEnabled(false);

					// Consuming only ACTION_MOVE stops drags from scrolling while down and up
					// events still reach the page, so taps on links keep working.
					webViewPopupList.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_MOVE) {
								return true; //block the scroll
							}
							return false;
						}
					});
				}

				WebSettings webSettings = webViewPopupList.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webSettings.setDomStorageEnabled(true);
				webSettings.setSupportMultipleWindows(true); // 새창 띄우기 허용여부
				webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 자바스크립트 새창 띄우기(멀티뷰) 허용 여부
				webSettings.setSavePassword(false); // 비밀번호 저장여부
				webSettings.setSaveFormData(false); // 폼 데이터 저장여부
				webSettings.setSupportZoom(false); // zoom 기능 사용 여부
				webSettings.setBuiltInZoomControls(false); // 기본적으로 제공하는 줌 기능을 사용할지
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					webSettings.setDisplayZoomControls(false); // zoom controls 나타나게 할지
				}
				if(isNotUseWebViewCaChe){
					webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 웹뷰 캐시 사용하지 않음
				}

				if(Pgmp2Sdk.getInstance().getLoginVO().getPopupListMap() != null && Pgmp2Sdk.getInstance().getLoginVO().getPopupListMap().size() > 0){
					popupList = new ArrayList<>();

					SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance();
					// Key namespace per app number and user guid, so hide choices made by one
					// account never affect another.
					String storageName = (appInfoVO.getAppno())+"_"+(Pgmp2Sdk.getInstance().getLoginVO().getGuid())+"_"+"popup_expired";

					// Read everything, then wipe the store; the loop writes back only entries
					// dated today, so older hide records expire. Example: seq "12" stored with
					// yesterday's yyyyMMdd is dropped and popup 12 is shown again; stored with
					// today's date it is rewritten and skipped.
					Map<String, ?> exceptionMap = sharedPreferencesUtils.readAll(storageName, getActivity());
					sharedPreferencesUtils.removeAll(storageName, getActivity()); // 저장된 공지팝업예외처리항목 초기화

					String currentYmd = DateUtils.getDateFormat("yyyyMMdd");
					for (int i = 0; i < Pgmp2Sdk.getInstance().getLoginVO().getPopupListMap().size(); i++) {
						DataMap tmpMap = Pgmp2Sdk.getInstance().getLoginVO().getPopupListMap().get(i);

						if(tmpMap != null && tmpMap.size() > 0){
							// Entries with a null or empty seq are never added, so they are never
							// shown.
							String seq = tmpMap.getString("seq");

							if(seq != null && !seq.isEmpty()) {
								// 이전에 오늘하루그만보기 체크 처리를 하지 않은 경우
								if (exceptionMap == null || exceptionMap.get(seq) == null) {
									// 해당 팝업 정보 스크롤 리스트에 별도 저장
									popupList.add(tmpMap);
								} else{ // 이전에 오늘하루그만보기 체크 처리를 한 경우
									// 오늘자로 오픈해야 하는 팝업인 경우
									if(exceptionMap.get(seq).toString().equals(currentYmd)){
										// 새롭게 재저장 처리(오늘날짜 갱신)
										sharedPreferencesUtils.write(storageName, seq, exceptionMap.get(seq).toString(), getActivity()); // 공지팝업예외처리 프리퍼런스에 저장
									} else{
										// 해당 팝업 정보 스크롤 리스트에 별도 저장
										popupList.add(tmpMap);
									}
								}
							}
						}
					}
				}

				// 팝업리스트가 있으면
				if(popupList != null && popupList.size() > 0){
					// Example: three surviving popups give a max index of 2, so the close button
					// steps through indexes 0, 1 and 2.
					maxPopupListIndex = popupList.size()-1; // 팝업 리스트에서 팝업 최대 index
					openPopupList(); // 첫 번째 팝업 열기
				}
				else{
					// No popup to show: close and continue. Callback option 1 with auto-notice 1
					// opens the post-login screen; callback option 1 with any other auto-notice
					// value only shows the widget when its option is 1; any other callback value
					// opens the post-login screen. The close handler repeats this choice after the
					// last popup.
					if(getActivity() != null){
						getActivity().finish();
					}
					//로그인 이후 콜백 사용 여부
					int android_callback_login_listener = 0;
					if(initGameVO != null && initGameVO.getGameOptionMap() != null){
						android_callback_login_listener = initGameVO.getGameOptionMap().getInt("android_callback_login_listener");
					}
					//SDK인증화면 Application Activity 자동 호출
					int android_auto_open_notice = 0;
					if(initGameVO != null && initGameVO.getGameOptionMap() != null){
						android_auto_open_notice = initGameVO.getGameOptionMap().getInt("android_auto_open_notice");
					}

					if(android_callback_login_listener == 1){
						if(android_auto_open_notice == 1){
							Pgmp2Sdk.getInstance().openLoginAftrNotice(); // SDK인증화면 Activity 열기(로그인 시작)
						}else{
							int android_show_naver_cafe_widget = initGameVO.getGameOptionMap().getInt("android_show_naver_cafe_widget");

							if(android_show_naver_cafe_widget == 1){ // 네이버 카페 위젯 노출
								Pgmp2Sdk.getInstance().showNaverCafePlugWidget();
							}
						}
					}else{
						Pgmp2Sdk.getInstance().openLoginAftrNotice(); // SDK인증화면 Activity 열기(로그인 시작)
					}
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			finally{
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

	/**
	 * Returns true in every path and never finishes the activity itself. It only tells the event
	 * listener, either that the check screen is closing or that the SDK is closing without login.
	 * It tells it nothing when the user is logged in and no check game is active.
	 */
	public boolean onBackPressed(){
		if(Pgmp2Sdk.getInstance().isDebug()){
			Log.d("PGMP2SDK", "PGMP2SDK,PopupList. Fragment onBackPressed");
		}

		// 관리자 인증창 닫기 콜백 사용
		if(Pgmp2Sdk.getInstance().isCheckGame() && Pgmp2Sdk.getInstance().getEventListener() != null){
			Pgmp2Sdk.getInstance().getEventListener().OnCheckActivityCloseListener(); // 관리자 인증창 닫을 시 호출
			if(Pgmp2Sdk.getInstance().isDebug()){
				Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
			}
		}else if(!Pgmp2Sdk.getInstance().isLogined() && Pgmp2Sdk.getInstance().getEventListener() != null){ // 로그인 창 닫기 콜백 사용
			Pgmp2Sdk.getInstance().getEventListener().OnNoLoginCloseListener(); // 로그인 없이 SDK 종료
			if(Pgmp2Sdk.getInstance().isDebug()){
				Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
			}
		}

		return true;
	}

	/**
	 * Click handler shared by the close button and the checkbox, told apart by comparing the view
	 * id with ids resolved by name.
	 */
	private View.OnClickListener setOnClick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(v.getId() == PgpLink.getResourceId("ibtnPopupListClose")){ // 팝업 닫기
				if(maxPopupListIndex >= 0) {
					// The hide choice is saved for the popup being closed, before popupListKey
					// moves on.
					setTodayInvisible(popupList.get(popupListKey)); // 오늘하루그만보기 처리
					// The last popup was just closed: finish and run the same post-login choice as
					// when no popup survives filtering.
					if(popupListKey >= maxPopupListIndex){
						if(getActivity() != null){
							getActivity().finish();
						}
						//로그인 이후 콜백 사용 여부
						int android_callback_login_listener = 0;
						if(initGameVO != null && initGameVO.getGameOptionMap() != null){
							android_callback_login_listener = initGameVO.getGameOptionMap().getInt("android_callback_login_listener");
						}
						//SDK인증화면 Application Activity 자동 호출
						int android_auto_open_notice = 0;
						if(initGameVO != null && initGameVO.getGameOptionMap() != null){
							android_auto_open_notice = initGameVO.getGameOptionMap().getInt("android_auto_open_notice");
						}

						if(android_callback_login_listener == 1){
							if(android_auto_open_notice == 1){
								Pgmp2Sdk.getInstance().openLoginAftrNotice(); // SDK인증화면 Activity 열기(로그인 시작)
							}else{
								int android_show_naver_cafe_widget = initGameVO.getGameOptionMap().getInt("android_show_naver_cafe_widget");

								if(android_show_naver_cafe_widget == 1){ // 네이버 카페 위젯 노출
									Pgmp2Sdk.getInstance().showNaverCafePlugWidget();
								}
							}
						}else{
							Pgmp2Sdk.getInstance().openLoginAftrNotice(); // SDK인증화면 Activity 열기(로그인 시작)
						}
					}
					else{
						try{
							// Drops the first child of the container WebView before the next child
							// is added by openPopupList.
							webViewPopupList.removeViewAt(0); // 첫 번째 자식 뷰 삭제
							popupListKey++;
							openPopupList(); // 다음 팝업 열기
						}
						catch (Exception ex){
							// Any failure while advancing ends the whole popup sequence by
							// finishing the activity.
							ex.printStackTrace();
							if(getActivity() != null){
								getActivity().finish();
							}
						}
					}
				}
				else{
					if(getActivity() != null) {
						getActivity().finish();
					}
				}
			}
			else if(v.getId() == PgpLink.getResourceId("chkBoxPopupListTodayInvisible")){

			}
		}
	};

	/**
	 * Only acts when the box is checked and login data exists. It saves today's yyyyMMdd under the
	 * popup's seq so the filter in onCreateView skips that popup until the date changes. It then
	 * unchecks the box so the next popup starts unchecked. With no seq, nothing is saved and the
	 * box stays checked for the next popup.
	 */
	private void setTodayInvisible(DataMap tmpMap){
		try{
			// 체크시
			if(chkBoxPopupListTodayInvisible.isChecked() && Pgmp2Sdk.getInstance().getLoginVO() != null){
				// 팝업 연 날짜 저장 처리
				SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance();
				String storageName = (appInfoVO.getAppno())+"_"+(Pgmp2Sdk.getInstance().getLoginVO().getGuid())+"_"+"popup_expired";

				String seq = null;

				if(tmpMap != null){
					seq = tmpMap.getString("seq");
				}

				if(seq != null && !seq.isEmpty()){
					sharedPreferencesUtils.write(storageName, seq, DateUtils.getDateFormat("yyyyMMdd"), getActivity()); // 공지팝업예외처리 프리퍼런스에 저장
					chkBoxPopupListTodayInvisible.setChecked(false);
				}
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
		finally{
		}
	}

	/**
	 * Builds a fresh WebView for popupList[popupListKey], using the same scroll rule and similar
	 * settings as the container, and adds it on top. With an empty list the activity finishes
	 * instead.
	 */
	private void openPopupList(){
		try{
			if(popupList != null && popupList.size() > 0){
				DataMap popupMap = null; // 오픈해야 하는 팝업 정보

				// A key outside the list leaves popupMap null, so no child is added but the close
				// button is still enabled.
				if(Utils.isExistsKeyInListDataMap(popupList, popupListKey)){
					popupMap = popupList.get(popupListKey);
				}

				if(popupMap != null && popupMap.size() > 0){
					if(popupMap != null && popupMap.size() > 0){
						final String url = popupMap.getString("url");

						// A popup without a url adds no child view, so the container shows nothing
						// new for that index.
						if(url != null && !url.isEmpty()){
							final WebView childView = new WebView(getActivity());
							// The child takes the parent's layout params so it covers the same
							// area.
							childView.setLayoutParams(webViewPopupList.getLayoutParams()); // 자식 윈도우 레이아웃 설정 : 부모와 같게
							// 팝업리스트 웹뷰 스크롤 사용
							boolean isPopUpListWebViewScroll = false;
							int android_use_popuplist_webview_scroll = 0;
							if(initGameVO != null && initGameVO.getGameOptionMap() != null){
								android_use_popuplist_webview_scroll = initGameVO.getGameOptionMap().getInt("android_use_popuplist_webview_scroll");
							}
							if(android_use_popuplist_webview_scroll == 1) isPopUpListWebViewScroll = true;

							if(!isPopUpListWebViewScroll){
								childView.setVerticalScrollBarEnabled(false);
								childView.setHorizontalScrollBarEnabled(false);

								childView.setOnTouchListener(new View.OnTouchListener() {
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										if (event.getAction() == MotionEvent.ACTION_MOVE) {
											return true; //block the scroll
										}
										return false;
									}
								});
							}
							childView.setWebViewClient(new MyWebViewClient());
							childView.setWebChromeClient(new MyWebChromeClient());
							childView.addJavascriptInterface(new JavaScriptMethods(), "pgmpsdk_bridge"); // 자바스크립트에서 해당 인터페이스 사용하기 위해서 추가한다.
							// 80 pixels of bottom padding keep the page's last content above the
							// bottom edge.
							childView.setPadding(0, 0, 0, 80); // 하단 패딩 추가

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){ // 3.0 이상
								childView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null); // 가속기능제거
							}
							childView.getSettings().setJavaScriptEnabled(true);
							childView.getSettings().setDomStorageEnabled(true);
							childView.getSettings().setSavePassword(false); // 비밀번호 저장여부
							childView.getSettings().setSaveFormData(false); // 폼 데이터 저장
							childView.getSettings().setSupportZoom(false); // zoom 기능 사용 여부
							if(isNotUseWebViewCaChe){
								childView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 웹뷰 캐시 사용하지 않음
							}

							childView.loadUrl(url);

							if(webViewPopupList != null){
								webViewPopupList.addView(childView, webViewPopupList.getLayoutParams()); // 자식 윈도우 추가 처리
							}
						}
					}
				}

				// Re-enabled after every open attempt, whether or not a child view was added.
				if(ibtnPopupListClose != null) ibtnPopupListClose.setClickable(true);
			} else{
				if(getActivity() != null){
					getActivity().finish();
				}
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
		}
	}

	/**
	 * True when url starts with the link_url of any popup flagged is_newapp 1. Example: a popup
	 * with link_url "x" and is_newapp 1 makes every url beginning with "x" return true; with
	 * is_newapp 0 it never matches. Any exception returns false.
	 */
	private boolean isNewAppUrl(String url){
		try{
			if(url != null && !url.isEmpty()){
				if(popupList != null && popupList.size() > 0){
					for(int i = 0 ; i<popupList.size(); i++) {
						String link_url = popupList.get(i).getString("link_url");

						if(popupList.get(i).getInt("is_newapp") == 1 && link_url != null && !link_url.isEmpty()){
							if(url.startsWith(link_url)){
								return true; // 해당하는 주소
							}
						}
					}
				}
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
		}

		return false;
	}

	final class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Intent myIntent = null ;

			try{

				// 문자로 링크
				if(url.startsWith("sms:")){
					myIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
					if(getActivity() != null){
						getActivity().startActivity(myIntent);
					}
					return true;
				}
				// 폰 걸기
				else if(url.startsWith("tel")){
					myIntent = new Intent(Intent.ACTION_DIAL);
					myIntent.setData(Uri.parse(url));
					if(getActivity() != null){
						getActivity().startActivity(myIntent);
					}
					return true;
				}
				// 페이스북 링크
				else if(Pgmp2Sdk.getInstance().isFaceBookURL(url)){
					Uri uri = null;

					// First tries the app-scheme URL from the SDK; if starting it throws, for
					// example because no app handles it, the original URL is opened with a plain
					// ACTION_VIEW intent instead.
					try{
						uri = Uri.parse(Pgmp2Sdk.getInstance().getFaceBookAppSchemURL(url));
						myIntent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(myIntent); // fb 앱 호출 실패시 에러처리
						return true;
					}
					catch(Exception ex){

					}

					// fb 앱 호출 실패시 브라우저로 열기
					uri = Uri.parse(url);
					myIntent = new Intent(Intent.ACTION_VIEW);
					myIntent.setData(uri);
					// Uses the fragment's startActivity; an exception here is caught by the outer
					// try and the method still returns true.
					startActivity(myIntent);
					return true;
				}
				else if(Pgmp2Sdk.getInstance().isNewAppToURI(url) || isNewAppUrl(url)){ // 앱 to 앱 URI 연동시
					myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					if(getActivity() != null) {
						getActivity().startActivity(myIntent);
					}
					return true;
				}
				else{
					// Loading by hand here, together with the final return true, keeps ordinary
					// pages inside the popup view.
					view.loadUrl(url);
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			finally{
			}

			return true;
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// With cache disabled, each finished page clears the cache and back history, so a
			// later load fetches fresh content.
			if(view != null && isNotUseWebViewCaChe){
				view.clearCache(true); // 웹뷰 캐시 갱신
				view.clearHistory();
			}

			super.onPageFinished(view, url);
		}
	}

	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			try{
				WebView childView = null;
				try{
					childView = new WebView(getActivity());
				}
				catch (Exception ex){
					ex.printStackTrace();
					return true;
				}
				finally{
				}

				childView.getSettings().setJavaScriptEnabled(true);
				childView.getSettings().setDomStorageEnabled(true); // 자바스크립트 스토리지 사용
				childView.getSettings().setJavaScriptEnabled(true);
				childView.getSettings().setAllowFileAccess(true);
				childView.getSettings().setAllowContentAccess(true);
				// Reusing this chrome client lets the new window open further windows, close
				// itself and show dialogs the same way.
				childView.setWebChromeClient(this);
				childView.setWebViewClient(new MyWebViewClient()); // 새창에서의 링크 이동 처리
				webViewPopupList.addView(childView); // 부모창에 추가

				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
				transport.setWebView(childView);
				resultMsg.sendToTarget();
				return true;
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			finally{
			}

			return true;
		}

		/**
		 * 웹뷰에서 window.close() 함수 호출시
		 * 함수 호출 방법은 JAVA Script단에서 <script>window.close();<script> 처리한다
		 *
		 * @param window
		 */
		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);

			// 구글 Oauth 인증 창이 닫힐 때는 android 5.0 이상에서만 액티비티 종료
			if (window != null && window.getUrl() != null && window.getUrl().indexOf("https://accounts.google.com/o/oauth2") > -1) {
				// A closing Google OAuth window finishes the activity only on Lollipop and later;
				// any other closed window always finishes the activity.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (getActivity() != null) {
						getActivity().finish();
					}
				}
			}
			else{
				if(getActivity() != null) {
					getActivity().finish();
				}
			}
		}

		/**
		 * 웹뷰에서 alert("") 함수 호출시
		 * 함수 호출 방법은 JAVA Script단에서 <script>alert("");<script> 처리한다
		 *
		 * @param view
		 * @param url
		 * @param message
		 * @param result
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// The dialog cannot be cancelled, so the script resumes only when OK calls
			// result.confirm.
			new AlertDialog.Builder(view.getContext(), AppUtils.getThemeDialogAlert())
					.setCancelable(false)
					.setTitle(Pgmp2Sdk.getInstance().getCompanyName())
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					})
					.create()
					.show();
			return true;
		}

		/**
		 * 웹뷰에서 confirm("") 함수 호출시
		 * 함수 호출 방법은 JAVA Script단에서 <script>confirm("");<script> 처리한다
		 *
		 * @param view
		 * @param url
		 * @param message
		 * @param result
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			// OK maps to result.confirm and Cancel to result.cancel; the dialog cannot be
			// dismissed another way, so one of them always answers the script.
			new AlertDialog.Builder(view.getContext(), AppUtils.getThemeDialogAlert())
					.setCancelable(false)
					.setTitle(Pgmp2Sdk.getInstance().getCompanyName())
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					})
					.create()
					.show();
			return true;
		}
	}

	//SDK WebBridge(js to java call)
	final class JavaScriptMethods {

		public JavaScriptMethods() {
		}

		@JavascriptInterface  // For API 17+
		public void webViewResponse(final String action, final String encdata, final String isFinish){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try{
						if(encdata != null && !encdata.isEmpty()){
							String responseData = Utils.urlDecode(encdata);
							PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(responseData);
							if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null){
								if(pgmpApiResultVO.getCode() == 1){
									if(action.equals("webview_response_level_product_json")){ // 레벨별 상품정보 json 수신
										JSONArray responseArr = SimpleJSONUtils.parsingJSONArray(pgmpApiResultVO.getResponseMap().getString("level_product_json"));

										Pgmp2Sdk.getInstance().setLevelProductJsonInLoginVO(responseArr);
									}
								}
							}
						}
					}
					catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		}
	}
}
