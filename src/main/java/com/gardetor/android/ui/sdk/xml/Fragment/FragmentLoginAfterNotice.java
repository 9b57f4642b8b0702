/*
 * Shows a web page in a fragment after login, with back, forward, reload and close buttons, and
 * passes page events on to the Pgmp2Sdk singleton. onCreate caches the app and game info and
 * parses the launch arguments. onCreateView then configures the WebView, installs the URL-routing
 * client, the dialog and pop-up chrome client, and the JavaScript bridge named pgmpsdk_bridge. It
 * then starts WebSiteAsyncTask, whose onPostExecute loads the page and records the start URL as
 * homeWebViewUrl. Bridge calls are posted to mHandler and act only while the current page shares a
 * host with homeWebViewUrl. The close button runs onBackPressed to fire the matching SDK listener
 * before the host activity finishes.
 */
package com.gardetor.android.ui.sdk.xml.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.PgmpApiResultVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.xml.FragmentConst;
import com.gardetor.android.ui.sdk.xml.IntentKeyVO;

import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.Utils;

import org.json.simple.JSONArray;

import sdk.android.util.AppUtils;

public class FragmentLoginAfterNotice extends Fragment {
	
	private int fragmentTp = 0;
	/**
	 * Launch arguments parsed from getArguments() in onCreate. onCreateView reads their path,
	 * appdata and netdata to build the start URL, so this must be set before the view is created.
	 * If parsing fails it stays null, the URL build throws inside onCreateView's try, and no page
	 * loads.
	 */
	private IntentKeyVO intentKeyVO = null; 
	
	private WebView webViewLoginAfterNotice = null;

	private ImageButton ibtnLoginAfterNoticePrev = null;
	private ImageButton ibtnLoginAfterNoticeNext = null;
	private ImageButton ibtnLoginAfterNoticeRefresh = null;
	private ImageButton ibtnLoginAfterNoticeClose = null;
	private TextView textLoginAfterNoticeCompanyName = null;
	
	private AppInfoVO appInfoVO = null;
	private InitGameVO initGameVO = null;
	
	/**
	 * When non-empty, onPostExecute loads this in place of the computed start URL and then resets
	 * it to null, so it is used at most once per task.
	 */
	private String curWebUrl = null;
	/**
	 * Host reference for the bridge. onPostExecute sets it to the computed start URL, and each
	 * JavaScriptMethods call compares the current page's host with it before doing anything.
	 */
	private String homeWebViewUrl;
	
	/**
	 * Created without a looper argument, so it is bound to the looper of the thread that builds
	 * the fragment. Bridge callbacks post their work here instead of running on the JavaScript
	 * bridge thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Overwritten in onCreate by the SDK setting. When true, pages load with LOAD_NO_CACHE and
	 * onPageFinished wipes the cache and history after every page.
	 */
	private boolean isNotUseWebViewCaChe = true;
	
	/**
	 * Set to false in onCreate and not changed afterward, so zoom support and the built-in zoom
	 * controls stay off.
	 */
	private boolean isInputForm;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The game info is read once here. onCreateView and onBackPressed use this cached copy,
		// and a null value makes onCreateView skip the whole WebView setup.
		appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
		initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
		
		isInputForm = false;
		
		try{
			// A parsing failure is only logged, leaving intentKeyVO null.
			intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
 		}catch(Exception ex){
 			ex.printStackTrace();
 		}finally{
 			
 		}
		
		isNotUseWebViewCaChe = Pgmp2Sdk.getInstance().isNotUseWebViewCaChe();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		// Layout, view and drawable ids are looked up by name through PgpLink at runtime. A view
		// not found in the layout comes back null, which the button checks below tolerate.
		View v = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_login_after_notice"), container, false);

		webViewLoginAfterNotice = (WebView) v.findViewById(PgpLink.getResourceId("webViewLoginAfterNotice"));
		textLoginAfterNoticeCompanyName = (TextView) v.findViewById(PgpLink.getResourceId("textLoginAfterNoticeCompanyName"));

		ibtnLoginAfterNoticePrev = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnLoginAfterNoticePrev"));
		ibtnLoginAfterNoticeNext = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnLoginAfterNoticeNext"));
		ibtnLoginAfterNoticeRefresh = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnLoginAfterNoticeRefresh"));
		ibtnLoginAfterNoticeClose = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnLoginAfterNoticeClose"));
		
		if(ibtnLoginAfterNoticePrev != null){
			ibtnLoginAfterNoticePrev.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_prev"));
		}
		
		if(ibtnLoginAfterNoticeNext != null){
			ibtnLoginAfterNoticeNext.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_next"));
		}
		
		if(ibtnLoginAfterNoticeRefresh != null){
			ibtnLoginAfterNoticeRefresh.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_reload"));
		}
		
		if(ibtnLoginAfterNoticeClose != null){
			ibtnLoginAfterNoticeClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close3"));
		}
		
		// All four buttons share one listener, which tells them apart by view id.
		if(ibtnLoginAfterNoticePrev != null)ibtnLoginAfterNoticePrev.setOnClickListener(setOnClick);
		if(ibtnLoginAfterNoticeNext != null)ibtnLoginAfterNoticeNext.setOnClickListener(setOnClick);
		if(ibtnLoginAfterNoticeRefresh != null)ibtnLoginAfterNoticeRefresh.setOnClickListener(setOnClick);
		if(ibtnLoginAfterNoticeClose != null)ibtnLoginAfterNoticeClose.setOnClickListener(setOnClick);
		
		// Without game info the WebView is neither configured nor loaded, and the company name is
		// not set; only the close button is still made visible below.
		if(initGameVO != null){
	       
		      try {
		    	  
		    	  	// setLayerType exists only from API 11, hence the version check; the WebView
		    	  	// is drawn in software.
		    	  	if (Build.VERSION.SDK_INT >= 11) {
		    	  		webViewLoginAfterNotice.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		    	  	}
		    	  	
						  webViewLoginAfterNotice.setWebViewClient(new MyWebViewClient());
			   			  webViewLoginAfterNotice.setWebChromeClient(new MyWebChromeClient());
			   			  // Page scripts reach JavaScriptMethods as pgmpsdk_bridge. The interface
			   			  // is added before the first load so that the first page can already call
			   			  // it.
			   			  webViewLoginAfterNotice.addJavascriptInterface(new JavaScriptMethods(), "pgmpsdk_bridge");
			   			  
			   			  WebSettings set = webViewLoginAfterNotice.getSettings();
			   			  set.setJavaScriptEnabled(true);
			   			  set.setDomStorageEnabled(true);
			   			  // With multiple windows and automatic window opening enabled,
			   			  // window.open from the page reaches MyWebChromeClient.onCreateWindow
			   			  // instead of replacing the current page.
			   			  set.setSupportMultipleWindows(true);
			   			  set.setJavaScriptCanOpenWindowsAutomatically(true);
			   			  // Passwords and form data typed into pages are not stored by the
			   			  // WebView.
			   			  set.setSavePassword(false);
			   			  set.setSaveFormData(false);
			   			  set.setSupportZoom(isInputForm);
			   			  set.setBuiltInZoomControls(isInputForm);
			   			  
			   			  if (Build.VERSION.SDK_INT >= 11) {
			   				  set.setDisplayZoomControls(false);
			   			  }
			   					
			   			  // When the SDK disables caching, every load bypasses the cache, and
			   			  // onPageFinished also clears it.
			   			  if (isNotUseWebViewCaChe) {
			   				  set.setCacheMode(WebSettings.LOAD_NO_CACHE);
			   			  }
			   			  
					// The SDK builds the start URL from the web directory name followed directly
					// by the argument path, plus appdata and netdata. The task only delays loading
					// until onPostExecute, which runs on the main thread.
					new WebSiteAsyncTask(Pgmp2Sdk.getInstance().getWebViewUrl(PgpLink.getDirNameWebView() + intentKeyVO.getPath(), intentKeyVO.getAppdata(), intentKeyVO.getNetdata())).execute();
		      
		      } catch (Exception e) {
		    	  e.printStackTrace();
		      }
		      
				// The label keeps its layout text unless the SDK supplies a non-empty company
				// name. The same name titles the JavaScript dialogs.
				if (Pgmp2Sdk.getInstance().getCompanyName() != null && !Pgmp2Sdk.getInstance().getCompanyName().isEmpty()) {
					textLoginAfterNoticeCompanyName.setText(Pgmp2Sdk.getInstance().getCompanyName());
				}
		      
		}
			
		ibtnLoginAfterNoticeClose.setVisibility(View.VISIBLE);
		
		return v;

	}

	/**
	 * Each click compares the clicked view's id with ids looked up by name at that moment, and
	 * takes the first matching branch.
	 */
	private View.OnClickListener setOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(v.getId() == PgpLink.getResourceId("ibtnLoginAfterNoticeClose")){
				
				// The close button first runs the back-press callback logic, so the SDK listener
				// learns how the screen ended, and then finishes the host activity. The boolean
				// that onBackPressed returns is ignored.
				onBackPressed();
				
				if (getActivity() != null)getActivity().finish();
				
			}else if(v.getId() == PgpLink.getResourceId("ibtnLoginAfterNoticePrev")){
				 // These move through the WebView's own history, which onPageFinished clears after
				 // each page when caching is off.
				 webViewLoginAfterNotice.goBack();
			}else if(v.getId() == PgpLink.getResourceId("ibtnLoginAfterNoticeNext")){
				 webViewLoginAfterNotice.goForward();
			}else if(v.getId() == PgpLink.getResourceId("ibtnLoginAfterNoticeRefresh")){
				webViewLoginAfterNotice.reload();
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
		
		// Releases the main WebView when the fragment is destroyed, after its pop-up children, and
		// before super.onDestroy runs.
		if(webViewLoginAfterNotice != null){
			// The pop-up windows opened by the page are child web views; each is released too.
			for(int i = 0; i < webViewLoginAfterNotice.getChildCount(); i++){
				if(webViewLoginAfterNotice.getChildAt(i) instanceof WebView) ((WebView) webViewLoginAfterNotice.getChildAt(i)).destroy();
			}
			webViewLoginAfterNotice.destroy();
		}
		super.onDestroy();
		
	}

	/**
	 * Fires at most one SDK listener callback, chosen by state in this order: check-game mode,
	 * then not logged in, then logged in. Nothing fires when no event listener is set. Always
	 * returns true.
	 */
	public boolean onBackPressed() {
	
		if(Pgmp2Sdk.getInstance().isDebug())Log.d("PGMP2SDK", "PGMP2SDK,LoginAfterNotice. Fragment onBackPressed");
		
		
		if(Pgmp2Sdk.getInstance().isCheckGame() == true && Pgmp2Sdk.getInstance().getEventListener() != null){
			
			Pgmp2Sdk.getInstance().getEventListener().OnCheckActivityCloseListener();				
			
			if(Pgmp2Sdk.getInstance().isDebug())Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
			
		}else if(Pgmp2Sdk.getInstance().isLogined() == false && Pgmp2Sdk.getInstance().getEventListener() != null){
			
			Pgmp2Sdk.getInstance().getEventListener().OnNoLoginCloseListener();		
			
			if(Pgmp2Sdk.getInstance().isDebug())Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
			
		}else if(Pgmp2Sdk.getInstance().isLogined() == true && Pgmp2Sdk.getInstance().getEventListener() != null){
			

			try {
				
				int callBackLoginListener = 0;
				
				// If there is no game info or option map, the value stays 0. Only a value of
				// exactly 1 skips the login callback and the widget call below.
				if(initGameVO != null && initGameVO.getGameOptionMap() != null)callBackLoginListener = initGameVO.getGameOptionMap().getInt("android_callback_login_listener");
				
				if(callBackLoginListener != 1){
				
				// The login fields are turned into strings for the listener. Any exception here,
				// including from getLoginVO, is caught below, and the callback is then skipped.
				String guid = String.valueOf(Pgmp2Sdk.getInstance().getLoginVO().getGuid());
				String idsort = String.valueOf(Pgmp2Sdk.getInstance().getLoginVO().getIdsort());
				String is_guest = String.valueOf(Pgmp2Sdk.getInstance().getLoginVO().getIs_guest());
				String email = Pgmp2Sdk.getInstance().getLoginVO().getEmail();
				
				if(Pgmp2Sdk.getInstance().getEventListener() != null){
					
					Pgmp2Sdk.getInstance().getEventListener().OnLoginListener(guid, idsort, is_guest,email);
					
					if(Pgmp2Sdk.getInstance().isDebug())Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnLoginListener(BackButton)");
					
				}
				
				  // Runs after the login callback and reads the option map directly. The SDK's
				  // widget is shown only when this option equals 1.
				  if (initGameVO.getGameOptionMap().getInt("android_show_naver_cafe_widget") == 1) {
					  Pgmp2Sdk.getInstance().showNaverCafePlugWidget();
				  }
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				
			}
			
		}
		return true;
	}
	
	
	/**
	 * Routes each navigation. sms and tel links go to system apps, and URLs the SDK recognises are
	 * handed to external apps. Everything else loads in this same WebView. Every path returns
	 * true, so the WebView never follows a link by itself, and failed external launches are only
	 * logged.
	 */
	final class MyWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
		  
			try {
		      
		      	// For example, "sms:123" opens a SENDTO intent for that URI, and true is returned
		      	// even if no activity is present or the launch fails.
		      	if(url.startsWith("sms:")){
		     		 
			     	 Intent myIntent = new Intent( Intent.ACTION_SENDTO , Uri.parse(url) );
			     	 
			     	 try {
						if(getActivity() != null)getActivity().startActivity(myIntent);
					} catch (Exception e) {
						e.printStackTrace();
					} finally{
					    
					}
			     
			     	 return true;
		     
		     	}else if(url.startsWith("tel")){
			     
		     		try {
		     			Intent myIntent = new Intent( Intent.ACTION_DIAL );
		     			Uri telno = Uri.parse(url);
		     			myIntent.setData(telno);
		     			if(getActivity() != null)getActivity().startActivity(myIntent);
		     		
		     		} catch (Exception e) {
		     			e.printStackTrace();
		     		} finally{
		     		    
		     		}
			     	
			     	return true;
				
		     	}else if(Pgmp2Sdk.getInstance().isFaceBookURL(url)){
		     		
		            Uri uri = null;   
		               
		               // This branch starts activities through the fragment itself rather than
		               // getActivity(). If the fallback launch also throws, the outer catch logs
		               // it and true is still returned.
		               try {
		            	   
		            	   uri = Uri.parse(Pgmp2Sdk.getInstance().getFaceBookAppSchemURL(url));
		               	   Intent faceBookIntent = new Intent(Intent.ACTION_VIEW, uri);
		               	   FragmentLoginAfterNotice.this.startActivity(faceBookIntent);
		               	   return true;
		               	   
		               } catch (Exception e) {
		               
		           		// the app scheme could not be opened, so open the page URL itself
		           		uri = Uri.parse(url);
		           		Intent pageIntent = new Intent(Intent.ACTION_VIEW);
		           		pageIntent.setData(uri);
		           		FragmentLoginAfterNotice.this.startActivity(pageIntent);
		           		return true;
		               }
		     	}else if(Pgmp2Sdk.getInstance().isNewAppToURI(url)){
	
		     		// If starting the activity throws, the error is logged and control reaches the
		     		// final return true. The URL is then neither opened externally nor loaded in
		     		// the WebView.
		     		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		     		try{
		   			  	if(getActivity() != null)getActivity().startActivity(myIntent);
		   			  	return true;
		   			  	
		   			}catch(Exception e){
		   				e.printStackTrace();
		   			}finally{
		   				
		   			}
		     	}else{
			    	 // Loading here and returning true keeps ordinary navigation inside this
			    	 // WebView under this client.
			    	 view.loadUrl(url);
			    	 return true;
		      	}
		      	
			}catch(Exception e){
				e.printStackTrace();
			}
			
		   return true;
		}
		
		@Override
		public void onReceivedHttpAuthRequest(WebView view,HttpAuthHandler handler, String host, String realm) {
		   super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		   	super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
		    super.onReceivedError(view, errorCode, description, failingUrl);
		    
		}  
		
		@Override
		public void onPageFinished(WebView view, String url) {
		    
	        // With caching disabled, every finished page clears the cache, including disk files,
	        // and the back-forward history. Prev and Next then have no earlier or later entries to
	        // move to.
	        if(view != null){
	        	
		        	if(isNotUseWebViewCaChe){
		        		
		        			view.clearCache(true);
					        view.clearHistory();
				    }
	      	}
	        
		   	super.onPageFinished(view, url);
		}
	}
	
	/**
	 * Replaces the page's JavaScript dialogs with non-cancelable AlertDialogs titled with the
	 * company name, and hosts pop-up windows as child views of the main WebView.
	 */
	final class MyWebChromeClient extends WebChromeClient {
		
	    @Override
	    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
	    	
	        // Returning true makes the page's alert() wait until result.confirm() is called.
	        // Because the dialog cannot be cancelled, the OK button is the only way to release it.
	        new AlertDialog.Builder(view.getContext(),AppUtils.getThemeDialogAlert())
	        .setCancelable(false)
	        .setTitle(Pgmp2Sdk.getInstance().getCompanyName())
	        .setMessage(message)
	        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) 
	            {
	                result.confirm();
	            } })
	        .create()
	        .show();
	        
	        return true;
	    };
	    
	    @Override
	    public boolean onCreateWindow(WebView view,boolean isDialog, boolean isUserGesture, Message resultMsg) {
	    	
	        // For window.open, a new WebView is added as a child of the main one. It shares this
	        // chrome client, gets a fresh MyWebViewClient, and enables file and content access,
	        // but it has no pgmpsdk_bridge. The transport carried in resultMsg hands the new view
	        // back to the WebView engine, which loads the requested page into it.
	        WebView newWebView = new WebView(getActivity());
	        newWebView.getSettings().setJavaScriptEnabled(true);
	        newWebView.getSettings().setDomStorageEnabled(true);
	       
	        newWebView.getSettings().setJavaScriptEnabled(true);
	        newWebView.getSettings().setAllowFileAccess(true);
	        newWebView.getSettings().setAllowContentAccess(true);
	        newWebView.setWebChromeClient(this);
	        newWebView.setWebViewClient(new MyWebViewClient());
	
	        webViewLoginAfterNotice.addView(newWebView);
	        
	        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		    transport.setWebView(newWebView);
		    resultMsg.sendToTarget();
	
		    return true;
		}
		
		@Override
	    public void onCloseWindow(WebView window) {
	 		
			super.onCloseWindow(window);
			
	 	  		// When a pop-up closes, the host activity finishes. It stays open only when the
	 	  		// pop-up's URL contains the accounts OAuth prefix and the API level is below 21.
	 	  		if( !(window != null && window.getUrl() != null && window.getUrl().indexOf("https://accounts.google.com/o/oauth2") > -1 && Build.VERSION.SDK_INT < 21) ){
		     
	 	  			if(getActivity() != null)getActivity().finish();
	 	  		}
	    }
	    
	    @Override
	    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

	        // OK calls confirm and Cancel calls cancel, so the page's confirm() returns true or
	        // false.
	        new AlertDialog.Builder(view.getContext(),AppUtils.getThemeDialogAlert())
	            .setCancelable(false)
	            .setTitle(Pgmp2Sdk.getInstance().getCompanyName())
	            .setMessage(message)
	            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) 
	                {
	                    result.confirm();
	                } })
	            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which)
	                {
	                    result.cancel();
	                } })
	            .create()
	            .show(); 
	        return true;
	     }
	}
	
	/**
	 * Methods callable from page script through pgmpsdk_bridge. Each one posts its work to
	 * mHandler and returns at once. The posted work does nothing unless AppUtils.isSameHost
	 * matches the current page URL against homeWebViewUrl.
	 */
	final class JavaScriptMethods{
		
		public  JavaScriptMethods(){
			
		}
		
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void webViewResponse(final String action,final String encdata,final String isFinish){
			
			mHandler.post(new Runnable() {
			     
	             @Override
	             public void run() {
	                
	            	 try {
			       		 if(!AppUtils.isSameHost(webViewLoginAfterNotice.getUrl(), homeWebViewUrl)) return;
			       			
			       		 if(encdata != null && !encdata.isEmpty()){
			   			   
			   				 String responseData = Utils.urlDecode(encdata);
			   				 
			   				 PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(responseData);
			  				 
			  				 if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null && pgmpApiResultVO.getCode() == 1){
			  					 
			 					if(action.equals("webview_response_logout")){		// 로그아웃
			 						
	 		   						// The stored game user is cleared first. The logout listener
	 		   						// fires only when isFinish is "true", just before the activity
	 		   						// finishes.
	 		   						Pgmp2Sdk.getInstance().clearGameUser();
	 		   						 
	   								if(isFinish.equals("true") && Pgmp2Sdk.getInstance().getEventListener() != null){
	   									 
	   									Pgmp2Sdk.getInstance().getEventListener().OnLogoutListener();
	   										
	   									if(Pgmp2Sdk.getInstance().isDebug())Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnLogoutListener(FragmentLoginAfterNotice)");
	   										
		 							 }
	   								
	   								if(isFinish.equals("true")){
	   									if (getActivity() != null)getActivity().finish();
	   								}
			 					} else if(action.equals("webview_response_login")){		// LOGIN
			 						
			   						// The activity is finished before the login result is applied.
			   						// setLoginCompleteVO returns the result whose openType chooses
			   						// the next screen, and an openType outside the four listed
			   						// opens nothing.
			   						if(isFinish.equals("true")){
			   							if (getActivity() != null)getActivity().finish();
			   						}
			   						
			   						pgmpApiResultVO = Pgmp2Sdk.getInstance().setLoginCompleteVO(pgmpApiResultVO);
			   						
			   						if(pgmpApiResultVO.getOpenType() == 4130){			// OPEN POPUPLIST
			   							Pgmp2Sdk.getInstance().openPopupListActivity();
	 			  					}else if(pgmpApiResultVO.getOpenType() == 4100){	// AFTER LOGIN NOTICE
	 			  						Pgmp2Sdk.getInstance().openLoginAftrNotice();
	 			  					}else if(pgmpApiResultVO.getOpenType() == 460){		// DELETED MEMBER
	 			  						Pgmp2Sdk.getInstance().openDeleteMemberActivity();
	 			  					}else if(pgmpApiResultVO.getOpenType() == 420){		// BLOCKED MEMBER
	 			  						Pgmp2Sdk.getInstance().openBlockMemberActivity();
	 			  					}
			 					}else if(action.equals("webview_response_null")){	// NULL
			   						
			 						if(isFinish.equals("true")){
			   							if (getActivity() != null)getActivity().finish();
			   						}
			 					}else if(action.equals("webview_response_level_product_json")){// LEVEL_PRODUCT_JSON

	 		   						// level_product_json arrives as a string inside the response
	 		   						// map. It is parsed into a JSONArray and stored on the login
	 		   						// data, replacing the previous value.
	 		   						JSONArray responseArr = SimpleJSONUtils.parsingJSONArray(pgmpApiResultVO.getResponseMap().getString("level_product_json"));
	 		   						Pgmp2Sdk.getInstance().getLoginVO().setLevel_product_json(responseArr);
		   				
			 						if(isFinish.equals("true")){
			 							if (getActivity() != null)getActivity().finish();
			 						}
			 					}
			  				 }
			   			 }
			       		 
	   				  } catch (Exception ex) {
	   					ex.printStackTrace();
	   				  }
	             }
			});
		}
		
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void webViewClipBoard(final String clipdata){

			mHandler.post(new Runnable() {
			     
	             @Override
	             public void run() {
	            	 
	            	 // Copies only non-empty text, and only while the page is on the home host.
	            	 if(clipdata != null && !clipdata.isEmpty() && AppUtils.isSameHost(webViewLoginAfterNotice.getUrl(), homeWebViewUrl))Pgmp2Sdk.getInstance().copyClipBoard(clipdata);
	 			   	
	             }
			});
		}
		
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void webViewClose(final String encdata){
			
			mHandler.post(new Runnable() {
				
	             @Override
	             public void run() {
		            	 
			            try{
			            	if(!AppUtils.isSameHost(webViewLoginAfterNotice.getUrl(), homeWebViewUrl)) return;
			            	
				            if(encdata != null && !encdata.isEmpty()){
				 			   
			       				String responseData = Utils.urlDecode(encdata);
			       				
			       				PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(responseData);
			                    
			      				if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null && pgmpApiResultVO.getCode() < 1){
			      					
			      					String toastText = "";
			      					
			      					try{
			 					   		
			      						toastText = toastText + PgpLink.getLanguageString().getCommon_not_connect_message();
			      						
			      						Toast.makeText(getActivity(),toastText,Toast.LENGTH_SHORT).show();
			 					   	  
										getActivity().finish();
									 }catch(Exception ex){
										ex.printStackTrace();
						  			 }finally{
						 		     	
						  			 }
			 			  		}
				 			}
				                      

				            if (getActivity() != null)getActivity().finish();
			            }catch(Exception ex){
			            	ex.printStackTrace();
					  	}finally{
					 		
					  	}
	             }
			});
		 }
	}
	
	/**
	 * doInBackground does nothing and returns an empty string. The real work happens in
	 * onPostExecute on the main thread, after onCreateView has returned.
	 */
	public class WebSiteAsyncTask extends AsyncTask<Void, Integer, String>{ 
		String webViewUrl = null;
		
		public WebSiteAsyncTask(String webViewUrl){
			this.webViewUrl = webViewUrl;
		}
		
		@Override 
		protected void onPreExecute() { 
		   super.onPreExecute(); 
		  
		}
	
		@Override
		protected String doInBackground(Void... unused) { 
			
			return ""; 
		}
	
		@Override 
		protected void onProgressUpdate(Integer... progress) {
		}
	
		@Override 
		protected void onPostExecute(String fullurl) {
			  
			 // Loads only when the WebView exists and the URL is non-empty. A pending curWebUrl
			 // wins over webViewUrl. homeWebViewUrl always becomes webViewUrl, the computed start
			 // URL, even when curWebUrl was loaded, so the bridge's host checks compare against
			 // the start URL.
			 if(webViewLoginAfterNotice != null && webViewUrl != null && !webViewUrl.isEmpty()){
				
				if(curWebUrl != null && !curWebUrl.isEmpty())
					webViewLoginAfterNotice.loadUrl(curWebUrl);
					else
					webViewLoginAfterNotice.loadUrl(webViewUrl);
					curWebUrl = null;
					homeWebViewUrl = webViewUrl;
					this.cancel(true);
			 }
		} 
		
		@Override
		protected void onCancelled() {
			
			super.onCancelled();
			
		}
	}
	
}
