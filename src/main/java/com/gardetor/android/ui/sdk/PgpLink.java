/*
 * Keeps the current activity and context in static fields, forwards the game's listeners to the
 * Pgmp2Sdk singleton and looks up resource ids by name. initPermission (or init) has to run first.
 * It stores the activity, calls initGame and, if that returns 1, sets up the Google service, the
 * webview directory, the quick widget and the language strings. The resource lookups give 0, or an
 * empty string, until both a context and app info exist. Drawable and layout lookups also rewrite
 * a "pgmpsdk_" prefix with the theme number from the game options, then try a second name if the
 * first resolves to nothing.
 */
package com.gardetor.android.ui.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.gardetor.android.ui.sdk.language.LanguageObj;
import com.gardetor.android.ui.sdk.language.LanguageStringVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.snsApi.lib.GoogleServiceObj;

import org.json.simple.JSONObject;

import sdk.android.util.AppUtils;

/**
 * @FileName PgpLink.java
 * @프로그램 설명 : PGMP sdk 인터페이스 클래스.<br>
 * 엑티비티의 onCreate 에서 인증 호출 함수부터 호출하여, 널 포인트 예외처리 하지 않도록, <br>
 * 사용및 이벤트리스너의 셋팅은 인증 성공후 할수 있도록, try-catch 이용하도록 한다.
 */
public class PgpLink {
    
	/**
	 * Written only by initPermission, so it and getCurAct return null until that has run.
	 */
	private static Activity curAct = null;
	/**
	 * Holds the activity's base context, which every resource lookup below requires to be
	 * non-null.
	 */
	private static Context curCtx = null;
	
	//gps
	private static GoogleServiceObj googleService = null;
	
	//game activity addlistener class
	private static Pgmp2EventListener eventListener = null;	
	private static Pgmp2NaverCafeSDKCallBackListener naverCafeSDKCallBackListener = null;
	private static Pgmp2NaverCafeSDKCallBackExtListener naverCafeSDKCallBackExtListener = null;
	private static Pgmp2PgpPayListener payListener = null;
	private static Pgmp2MAppPermissionListener mAppPermissionListener = null;
	
	/**
	 * Default directory, returned by getDirNameWebView until a successful initPermission replaces
	 * it from the "android_webview_directory" game option.
	 */
	private static String DIRNAME_WEBVIEW = "pgmp/webviewlib";
	
	//language
	private static LanguageStringVO languageStringVO = null;
	
	
	/**
	 * Implemented by the game and passed to setEventListener, which hands it to Pgmp2Sdk in the
	 * first listener slot.
	 */
	public interface Pgmp2EventListener{
		
		public void OnCheckActivityCloseListener();
		
		/**
		 * 신규회원약관 미동의시 게임시작 안함
		 */
		public void OnNoAgreeNoLoginCloseListener();
		
		public void OnAllFirstAgreeNoLoginCloseListener();
		
		public void OnNoLoginCloseListener();		
		
		/**
		 * 
		 * @param guid
		 * @param idsort
		 * @param is_guest
		 * @param email
		 */
		public void OnLoginListener(String guid, String idsort, String is_guest, String email);
		
		public void OnLogoutListener();
	}
	
	/**
	 * Passed by setNaverCafeSDKCallBackListener to Pgmp2Sdk in the second listener slot.
	 */
	public interface Pgmp2NaverCafeSDKCallBackListener{
		public void OnPostedArticleListener(String guid, String idsort, String is_guest, 
				String email, int menuId, int imageCount, int videoCount);		
		public void OnPostedCommentListener(String guid, 
				String idsort, String is_guest, String email, int articleId);		
		public void OnJoinedListener(String guid, String idsort, String is_guest, String email);
		public void OnVotedListener(String guid, String idsort, String is_guest, String email, int articleId);
		
	}
	
	/**
	 * Passed by setNaverCafeSDKCallBackExtListener to Pgmp2Sdk in the third listener slot.
	 */
	public interface Pgmp2NaverCafeSDKCallBackExtListener{
		public void OnRecordFinishListener();		
		public void OnSdkStartedListener();		
		public void OnSdkStoppedListener();
		public void OnClickAppSchemeBannerListener(String guid, String idsort, String is_guest, String email, String appScheme);
		
	}	
	
    /**
     * Passed by setPayListener to Pgmp2Sdk in the fourth listener slot.
     */
    public interface Pgmp2PgpPayListener{
        public void PurchaseSuccessListener(JSONObject jsonObj);
        public void PurchaseFailListener(String status);
        public void NotCompleteConsumeListener(JSONObject jsonObj);
        public void CompleteConsumeListener(String status);        
    }	

    /**
     * Passed by setMAppPermissionListener to Pgmp2Sdk in the fifth listener slot.
     */
    public interface Pgmp2MAppPermissionListener{
        public void OnMAppPermissionAllGrantsGameStartListener();
        public void OnMAppPermissionAllGrantsClientGameListener();        
        public void OnMAppPermissionActivityCloseListener();
    }    	
    
    //**********************************
    // getter setter
    //**********************************    
	
	public static Activity getCurAct() {
		return curAct;
	}

	public static Context getCurCtx() {
		return curCtx;
	}

	public static GoogleServiceObj getGoogleService() {
		return googleService;
	}
	
	/**
	 * Each setter fills only its own slot in setListeners and passes null for the other four, then
	 * keeps its own static copy here.
	 */
	public static void setEventListener(Pgmp2EventListener eventListener){				
		//Pgmp2Sdk
        Pgmp2Sdk.getInstance().setListeners(eventListener, null, null, null, null);
        
		PgpLink.eventListener = eventListener;
	}
	
	public static void setNaverCafeSDKCallBackListener(Pgmp2NaverCafeSDKCallBackListener naverCafeSDKCallBackListener){
        //Pgmp2Sdk
        Pgmp2Sdk.getInstance().setListeners(null, naverCafeSDKCallBackListener, null, null, null);
        
	    PgpLink.naverCafeSDKCallBackListener = naverCafeSDKCallBackListener;
	}
	
	public static void setNaverCafeSDKCallBackExtListener(Pgmp2NaverCafeSDKCallBackExtListener naverCafeSDKCallBackExtListener){
        //Pgmp2Sdk
        Pgmp2Sdk.getInstance().setListeners(null, null, naverCafeSDKCallBackExtListener, null, null);
        
	    PgpLink.naverCafeSDKCallBackExtListener = naverCafeSDKCallBackExtListener;
	}	
	   
    public static void setPayListener(Pgmp2PgpPayListener payListener){
        //Pgmp2Sdk
        Pgmp2Sdk.getInstance().setListeners(null, null, null, payListener, null);
        
        PgpLink.payListener = payListener;
    }
    
    public static void setMAppPermissionListener(Pgmp2MAppPermissionListener mappPermissionListener){
        //Pgmp2Sdk
        Pgmp2Sdk.getInstance().setListeners(null, null, null, null, mappPermissionListener);
        
        PgpLink.mAppPermissionListener = mappPermissionListener;
    }       
		
	public static String getDirNameWebView() {
		return DIRNAME_WEBVIEW;
	}

	/**
	 * Builds the strings lazily from the init data's sdkType only when none are stored yet, and
	 * returns null while Pgmp2Sdk has no InitGameVO.
	 */
	public static LanguageStringVO getLanguageString(){
		// initGame reads the strings while it parses the init data, before initPermission sets them.
		if(PgpLink.languageStringVO == null && Pgmp2Sdk.getInstance().getInitGameVO() != null){
			PgpLink.languageStringVO = new LanguageObj().setting(Pgmp2Sdk.getInstance().getInitGameVO().getSdkType());
		}
		return PgpLink.languageStringVO;
	}
	
	//**********************************

	// 1:pgp 인증 성공.
	public static int initPermission(Activity activity, String appId, String game_ver, String[] requirePermissions, String drawableMpermissionImageName){
        
		// Returns what initGame returned, where 1 means authentication succeeded. It stays 0 when
		// anything throws before initGame returns, because the catch only prints the trace; a throw
		// in the setup after it keeps initGame's result (getLanguageString still loads the strings
		// from the init data). Google service, webview directory, widget and language strings are
		// set up only when the result is 1.
		int result = 0;
		try {
			
			boolean isuseWidgetMenu = false; //quick widget menu
			
			curAct = activity;
			curCtx = activity.getBaseContext();
			
        	if(curAct != null){
    			//initGame
    			result = Pgmp2Sdk.getInstance().initGame(appId, game_ver);	
    			
    			if(result == 1){
    				//google api 
    				googleService = new GoogleServiceObj(curAct, curCtx);
    				
    				
    				//game option
    				InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
    				if(initGameVO != null){
    					
    		    		if(initGameVO.getGameOptionMap() != null){
    		    			
    		    			//android webview directory
    		            	String android_webview_directory = initGameVO.getGameOptionMap().getString("android_webview_directory");
    		            	// An empty option keeps the default, and a value such as "abc" gives
    		            	// "pgmp/abc".
    		            	if(android_webview_directory.isEmpty()){
    		            		DIRNAME_WEBVIEW = "pgmp/webviewlib";
    		            	}else{
    		            		DIRNAME_WEBVIEW = "pgmp/" + android_webview_directory;
    		            	}
    		            	
    		            	if(Pgmp2Sdk.getInstance().isDebug()){
        						Log.d("PGMP2SDK", "PGMP2SDK, WEBVIEW Name(" + DIRNAME_WEBVIEW +")");
        					}
    		            	
    		            	//use quick menu
    		            	if(curAct != null && curCtx != null && 
    		            			initGameVO.getGameOptionMap().getInt("android_use_quickmenu") == 1){
    		            	    isuseWidgetMenu = true;
    		            	}    	            				            	

    		            	if(isuseWidgetMenu){
    		            	    showWidget();
    		            	}else{
    		            	    hideWidget();
    		            	}    		            						
    		    		}
    				
	    				//language
	    				languageStringVO = new LanguageObj().setting(initGameVO.getSdkType());
    				}
    			}
    			
    			//개발일시
    			if(Pgmp2Sdk.getInstance().isDev()){
    				Toast.makeText(curCtx, "Development Mode(pgmp2sdk_4.2.43.1-lib),Target(" + Pgmp2Sdk.getInstance().getTargetSdkVersion() + ")", Toast.LENGTH_SHORT).show();
    			}    			    		
            	
    			//안드로이드 마시멜로우이후 권한 체크 및 이미지팝업 셋팅 [S]
    			if(requirePermissions != null && requirePermissions.length > 0
    			        && drawableMpermissionImageName != null && !drawableMpermissionImageName.isEmpty()){
    			    
    			    //게임에서 전달 받은 이미지명을 그대로 전달 한다.
                    Pgmp2Sdk.getInstance().useMPermmsionAgree(requirePermissions, drawableMpermissionImageName);
                    
    			}
    			//안드로이드 마시멜로우이후 권한 체크 및 이미지팝업 셋팅 [E]    			
            	            	
        	}else{
        		Log.d("PGMP2SDK", "PGMP2SDK, PgpLink.init() fail.");
        	}			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
    
	/**
	 * Same as initPermission with no permission popup, and returns the same result.
	 */
	public static int init(Activity activity, String appId, String game_ver){
        return initPermission(activity, appId, game_ver, null, null);
	}

	//resid
	public static int getResourceId(String defName){   //name을 인자로 넣어주면 id값을 돌려줌
		
		// Stays 0 when there is no context or no app info, that is, before a successful
		// initPermission.
		int resid = 0;
		
		if(getCurCtx() != null && Pgmp2Sdk.getInstance().getAppInfoVO() != null){
		    resid = AppUtils.getResId(defName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());
		}
		
		return resid;
	}

	//drawable
	public static int getResourceIdToDrawable(String defName){
		
		int resid = 0;
		boolean isApplyTheme = false;
		int android_theme = 0;
		int sdkType = 0;
		// Kept so the fallback lookup can start again from the caller's name.
		String orgDefName = defName;
		
		try {			
			if(getCurCtx() != null && Pgmp2Sdk.getInstance().getAppInfoVO() != null){
				
				//game option
				InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
				if(initGameVO != null && initGameVO.getGameOptionMap() != null){
					// A theme of 0, or missing game options, leaves the name without the theme
					// number.
					android_theme = initGameVO.getGameOptionMap().getInt("android_theme");
					
					//langauge index
					sdkType = initGameVO.getSdkType();
				}
				
				// With android_theme 2, "pgmpsdk_close" becomes "pgmpsdk2_close"; names without
				// the prefix are never themed.
				if(android_theme > 0 && defName.startsWith("pgmpsdk_")){
					
					defName = defName.replace("pgmpsdk_", "pgmpsdk" + android_theme + "_");
					
					isApplyTheme = true;
				}
				
				// With sdkType 21 the name gets a suffix, so "pgmpsdk2_close" is looked up as
				// "pgmpsdk2_close_21".
				if(sdkType == 21){
					//drawable이미지명_sdkType
					defName = defName.replace(defName, defName + "_" + sdkType);
				}
				
				resid = AppUtils.getResIdToDrawable(defName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());

				// The retry uses the caller's name with the theme applied again and no sdkType
				// suffix, for example "pgmpsdk2_close". When sdkType is not 21, it repeats the
				// same name.
				if(resid == 0){
					// 없으면 sdkType 없이 원래 이름으로 다시 찾는다.
					defName = orgDefName;
					
					if(isApplyTheme){
						defName = defName.replace("pgmpsdk_", "pgmpsdk" + android_theme + "_");
					}

					resid = AppUtils.getResIdToDrawable(defName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());
				}
				
				if(Pgmp2Sdk.getInstance().isDebug()){
					// Logs the name used by the last lookup, which is the fallback name when the
					// first lookup returned 0.
					Log.d("PGMP2SDK", "PGMP2SDK, drawable(" + defName + "). resid(" + resid + "), theme(" + android_theme + "), sdkType(" + sdkType + ")");
				}
			}
			
		} catch (Exception e) {
			// An exception is only printed, and the method then returns whatever resid held at
			// that point.
			e.printStackTrace();
		}	    
	    
	    return resid;
	}

	//raw resource
	public static int getResourceIdToRaw(String defName){
		// Returns 0 until both a context and app info exist.
		int resid = 0;
		
		if(getCurCtx() != null && Pgmp2Sdk.getInstance().getAppInfoVO() != null){
		    resid = AppUtils.getResIdToRaw(defName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());
		}
		
		return resid;
	}

	//dimen
	public static int getResourceIdToDimen(String defName){
		// Returns 0 until both a context and app info exist.
		int resid = 0;		
		
		if(getCurCtx() != null && Pgmp2Sdk.getInstance().getAppInfoVO() != null){
		    resid = AppUtils.getResIdToDimen(defName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());
		}
	    
	    return resid;
	}

	//layout
	public static int getResourceIdToLayout(String defName, int csCenterDisplayBitValue){
		int resid = 0;
		boolean isApplyTheme = false;
		int android_theme = 0;
		String orgDefName = defName;
		
		try {
			if(getCurCtx() != null && Pgmp2Sdk.getInstance().getAppInfoVO() != null){
				
			    //game option get
                InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
                if(initGameVO != null && initGameVO.getGameOptionMap() != null){
                    android_theme = initGameVO.getGameOptionMap().getInt("android_theme");
                }
                
                // Applies the same theme rewrite as the drawable lookup: theme 2 turns
                // "pgmpsdk_cs" into "pgmpsdk2_cs".
                if(android_theme > 0 && defName.startsWith("pgmpsdk_")){
                	
                    defName = defName.replace("pgmpsdk_", "pgmpsdk" + android_theme + "_");
                    
                    isApplyTheme = true;
                }			
				
				// The value is appended as decimal digits, so 3 turns "pgmpsdk2_cs" into
				// "pgmpsdk2_cs3"; 0 or a negative value adds nothing.
				if(csCenterDisplayBitValue > 0){			    
				    defName = defName + String.valueOf(csCenterDisplayBitValue);
				}
				
				resid = AppUtils.getResIdToLayout(defName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());
				
				// The retry drops the appended digits but keeps the theme, so "pgmpsdk2_cs3" falls
				// back to "pgmpsdk2_cs".
				if(resid == 0){
					// 없으면 csCenterDisplayBitValue 없이 원래 이름으로 다시 찾는다.
					defName = orgDefName;
					
					if(isApplyTheme){
						defName = defName.replace("pgmpsdk_", "pgmpsdk" + android_theme + "_");
					}
					
					resid = AppUtils.getResIdToLayout(defName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());
				}			
				    
				if(Pgmp2Sdk.getInstance().isDebug()){
					// Logs the name from the final lookup, together with the theme and the digit
					// value.
					Log.d("PGMP2SDK", "PGMP2SDK, layout(" + defName + "). resid(" + resid + "), theme(" + android_theme + "), csCenterDisplayBitValue(" + csCenterDisplayBitValue + ")");
				}
			}
				
		} catch (Exception e) {
			// On exception the trace is printed and resid is returned as it stood.
			e.printStackTrace();
		}    
	    
	    return resid;
	}

	/**
	 * Passes 0, so the layout is looked up with only the theme rewrite and no digit suffix.
	 */
	public static int getResourceIdToLayout(String defName){
		return PgpLink.getResourceIdToLayout(defName, 0);
	}

    //string name -> string
	public static String getResourceString(String defName){
		// Stays the empty string when there is no context or no app info.
		String outStr = "";
		
		if(getCurCtx() != null && Pgmp2Sdk.getInstance().getAppInfoVO() != null){
		    outStr = AppUtils.getResNameToString(defName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());
		}
		
	    return outStr;
	}
	
    public static void showWidget(){
        try {
            
            // Defaults to 0 when the game options are missing; the value is passed straight to
            // WidgetMenu.show.
            int showPos = 0;            
            
            //game option get
            InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
            if(initGameVO != null && initGameVO.getGameOptionMap() != null){
                showPos = initGameVO.getGameOptionMap().getInt("android_quickmenu_show_pos");
            }
            
            //show quick widget menu            
            WidgetMenu.getInstance().show(showPos);          
            
        } catch (Exception e) {
            // A failure while reading options or showing the widget is printed, and nothing else
            // happens.
            e.printStackTrace();
        }      	    
    }
    
    public static void hideWidget(){
        // Has no try-catch, so an exception reaches the caller; inside initPermission the outer
        // catch handles it.
        WidgetMenu.getInstance().hide();
    }

}
