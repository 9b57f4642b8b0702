/*
 * Presents the SDK's customer-service center menu as a platform Fragment whose layout, images and
 * view ids are all looked up by name through PgpLink, so the same code serves whichever layout the
 * SDK's display bit value selects. onCreate takes the app and game-init data from the Pgmp2Sdk
 * singleton and finishes the host activity when nobody is logged in; onCreateView then inflates
 * the layout, assigns images and wires the buttons. Most buttons share one listener that tells
 * them apart by resource id, while the Naver Cafe, resign-game and dynamic account buttons get
 * their own listeners, chosen from SDK, payment and login state. Many actions finish the host
 * activity before asking the SDK to open the next screen.
 */
package com.gardetor.android.ui.sdk.xml.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pay.PayPlugin;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.xml.FragmentConst;
import com.gardetor.android.ui.sdk.xml.IntentKeyVO;

public class FragmentCSCenter extends Fragment{
	
	private int fragmentTp = 0; 
	/**
	 * Built from the fragment arguments in onCreate; stays null if that parsing throws.
	 */
	private IntentKeyVO intentKeyVO = null;
	private TextView textCSCenterTitle = null;
	private ImageButton  ibtnCSCenterNotice = null;
	private ImageButton  ibtnCSCenterGuide = null;
	private ImageButton  ibtnCSCenterMyQnA = null;
	private ImageButton  ibtnCSCenterTerm = null;
	private ImageButton  ibtnCSCenterCoupon = null;
	private ImageButton  ibtnCSCenterMyInfo = null;
	private ImageButton  ibtnCSCenterDynamic = null;
	private ImageButton  ibtnCSCenterLogout = null;
	private ImageButton  ibtnCSCenterResignGame = null;	
	private ImageButton  ibtnCSCenterClose = null;
	private ImageButton  ibtnCSCenterGoogleAchievements = null;
	private ImageButton  ibtnCSCenterNaverCafe = null;
	private Button  btnCSCenterTest = null;
    /**
     * Both are read from the SDK singleton in onCreate; initGameVO is dereferenced by the shared
     * click listener, so it has to be non-null by the time a menu button is clicked.
     */
    private AppInfoVO appInfoVO = null;
    private InitGameVO initGameVO = null;   

    @Override  
    public void onCreate( Bundle savedInstanceState ) {  
        super.onCreate(savedInstanceState);  

        appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
        initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();        
        // Any exception while parsing the arguments is printed and swallowed, so fragment creation
        // continues with intentKeyVO left null.
        try{
        	intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
        }catch(Exception ex){
        	ex.printStackTrace();
		}
        
        // finish() only asks the activity to close; this method still returns normally after it.
        if(!Pgmp2Sdk.getInstance().isLogined()){
        	//Login이 되지 않은 경우,
        	if(getActivity() != null){
        		getActivity().finish();
        	}
        }
    } 
    
    @Override  
    public View onCreateView( LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState ) {  
    	// Only the base layout name is fixed here; PgpLink resolves it together with nLayoutMode
    	// into the actual layout id.
    	String layoutResDefName = "pgmpsdk_fragment_cscenter";
    	View v = null;
        int nLayoutMode = Pgmp2Sdk.getInstance().getAndroidCSCenterDisplayBitValue();        
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        v = inflater.inflate(PgpLink.getResourceIdToLayout(layoutResDefName, nLayoutMode), container, false);

        // Every view is found by a name-resolved id; a layout that lacks one of these views yields
        // null, which is why each later use is null-checked.
        textCSCenterTitle = (TextView) v.findViewById(PgpLink.getResourceId("textCSCenterTitle"));
        ibtnCSCenterNotice = (ImageButton ) v.findViewById(PgpLink.getResourceId("ibtnCSCenterNotice"));
        ibtnCSCenterGuide = (ImageButton ) v.findViewById(PgpLink.getResourceId("ibtnCSCenterGuide"));
        ibtnCSCenterMyQnA = (ImageButton ) v.findViewById(PgpLink.getResourceId("ibtnCSCenterMyQnA"));
        ibtnCSCenterTerm = (ImageButton ) v.findViewById(PgpLink.getResourceId("ibtnCSCenterTerm"));
        ibtnCSCenterCoupon = (ImageButton ) v.findViewById(PgpLink.getResourceId("ibtnCSCenterCoupon"));
        ibtnCSCenterMyInfo = (ImageButton ) v.findViewById(PgpLink.getResourceId("ibtnCSCenterMyInfo"));
        ibtnCSCenterDynamic = (ImageButton ) v.findViewById(PgpLink.getResourceId("ibtnCSCenterDynamic"));
        ibtnCSCenterLogout = (ImageButton ) v.findViewById(PgpLink.getResourceId("ibtnCSCenterLogout"));
        ibtnCSCenterResignGame = (ImageButton ) v.findViewById(PgpLink.getResourceId("ibtnCSCenterResignGame"));
        ibtnCSCenterClose = (ImageButton ) v.findViewById(PgpLink.getResourceId("ibtnCSCenterClose"));
        ibtnCSCenterGoogleAchievements = (ImageButton ) v.findViewById(PgpLink.getResourceId("ibtnCSCenterGoogleAchievements"));
        ibtnCSCenterNaverCafe = (ImageButton ) v.findViewById(PgpLink.getResourceId("ibtnCSCenterNaverCafe"));
        btnCSCenterTest = (Button ) v.findViewById(PgpLink.getResourceId("btnCSCenterTest"));

        if(textCSCenterTitle != null){
        	textCSCenterTitle.setText(PgpLink.getLanguageString().getXml_textCSCenterTitle());
        }
    						        
        // Images are set in code by drawable name rather than taken from the layout.
        if(ibtnCSCenterNotice != null){
        	ibtnCSCenterNotice.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_notice"));
        }
		if(ibtnCSCenterGuide != null){
			ibtnCSCenterGuide.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_guide"));
		}
		if(ibtnCSCenterMyQnA != null){
			ibtnCSCenterMyQnA.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_qna"));
		}
		if(ibtnCSCenterTerm != null){
			ibtnCSCenterTerm.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_policy"));
		}
		if(ibtnCSCenterCoupon != null){
			ibtnCSCenterCoupon.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_coupon"));
		}
		if(ibtnCSCenterMyInfo != null){
			ibtnCSCenterMyInfo.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_personal"));
		}
		if(ibtnCSCenterDynamic != null){
			ibtnCSCenterDynamic.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_pwc"));
		}
		if(ibtnCSCenterLogout != null){
			ibtnCSCenterLogout.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_logout"));
		}
		if(ibtnCSCenterResignGame != null){
			ibtnCSCenterResignGame.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_withdrawal"));
		}
		if(ibtnCSCenterClose != null){
			ibtnCSCenterClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
		}
		if(ibtnCSCenterGoogleAchievements != null){
			ibtnCSCenterGoogleAchievements.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_achieve"));
		}	
		
        if(ibtnCSCenterNaverCafe != null){
			ibtnCSCenterNaverCafe.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_cafe"));
		}
        	        
        // These buttons all share setOnClick, which branches on the clicked view's id; the
        // dynamic, resign-game and Naver Cafe buttons are left out here and get their own
        // listeners below.
        if(ibtnCSCenterNotice != null){
        	ibtnCSCenterNotice.setOnClickListener(setOnClick);
        }
        
		if(ibtnCSCenterGuide != null){
			ibtnCSCenterGuide.setOnClickListener(setOnClick);
		}
		
		if(ibtnCSCenterMyQnA != null){
			ibtnCSCenterMyQnA.setOnClickListener(setOnClick);
		}
		
		if(ibtnCSCenterTerm != null){
			ibtnCSCenterTerm.setOnClickListener(setOnClick);
		}
		
		if(ibtnCSCenterCoupon != null){
			ibtnCSCenterCoupon.setOnClickListener(setOnClick);
		}	
		
		if(ibtnCSCenterMyInfo != null){
			ibtnCSCenterMyInfo.setOnClickListener(setOnClick);
		}			

		if(ibtnCSCenterLogout != null){
			ibtnCSCenterLogout.setOnClickListener(setOnClick);
		}	
		
		if(ibtnCSCenterClose != null){
			ibtnCSCenterClose.setOnClickListener(setOnClick);
		}
		
		if(ibtnCSCenterGoogleAchievements != null){
			ibtnCSCenterGoogleAchievements.setOnClickListener(setOnClick);
		}
		
		/**
		 * 구글 업적정보
		 */
		if(ibtnCSCenterGoogleAchievements != null){
			// The achievements button shows only when a Google service object exists and reports
			// achievements as enabled; otherwise it is GONE and takes no space.
			if(PgpLink.getGoogleService() != null && PgpLink.getGoogleService().isUseGoogleAchievements()){
				ibtnCSCenterGoogleAchievements.setVisibility(View.VISIBLE);
			}else{
				ibtnCSCenterGoogleAchievements.setVisibility(View.GONE);
			}
		}
		
		
		/**
		 * 네이버 카페 설정
		 */
		if(ibtnCSCenterNaverCafe != null && Pgmp2Sdk.getInstance().isUseNaverCafe()){
			// The plug-SDK check runs first, so when both cafe flags are true the app path wins:
			// it finishes the host activity and then opens the app, while the web-view path leaves
			// the activity open. If neither flag is true, the button is visible but has no click
			// listener.
			ibtnCSCenterNaverCafe.setVisibility(View.VISIBLE);
			if(Pgmp2Sdk.getInstance().isUseNaverCafePlugSdk()){
				ibtnCSCenterNaverCafe.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(getActivity() != null){
							getActivity().finish();
						}
						Pgmp2Sdk.getInstance().openNaverCafeApp();
					}
				});
			}else if(Pgmp2Sdk.getInstance().isUseNaverCafeWebView()){
				ibtnCSCenterNaverCafe.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Pgmp2Sdk.getInstance().openNaverCafeWebView();
					}
				});
			}
		}else if(ibtnCSCenterNaverCafe != null){
			// When the SDK does not use the cafe, the button is hidden.
			ibtnCSCenterNaverCafe.setVisibility(View.GONE);
		}
		
		
		/**
		 * 게임탈퇴
		 */
		if(ibtnCSCenterResignGame != null){
			// This choice overrides the image set earlier: when isReqPurchaseConsume is true the
			// button keeps the withdrawal image and opens the resign-game screen; when false it
			// shows the pgmpsdk_resolve image and calls CallNotConsumePurchase with null. Both
			// paths finish the host activity first.
			if(PayPlugin.getInstance().isReqPurchaseConsume()){
				ibtnCSCenterResignGame.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_withdrawal"));
				ibtnCSCenterResignGame.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(getActivity() != null){
							getActivity().finish();
						}
						Pgmp2Sdk.getInstance().openResignGameActivity();
					}
				});
			}else{
				ibtnCSCenterResignGame.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_resolve"));
				ibtnCSCenterResignGame.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(getActivity() != null){
							getActivity().finish();
						}
						PayPlugin.getInstance().CallNotConsumePurchase(null);
					}
				});
			}
		}
		
		// The button starts hidden and becomes visible only for a logged-in user whose login
		// record has idsort 1. For example, idsort 1 with is_guest 1 gives the guest-upgrade image
		// and action, and idsort 1 with is_guest 0 gives the pgmpsdk_pwc image and change-password
		// action; any other idsort, or no login, leaves it hidden.
		if(ibtnCSCenterDynamic != null){
			ibtnCSCenterDynamic.setVisibility(View.GONE);
			if(Pgmp2Sdk.getInstance().isLogined()){
				if(Pgmp2Sdk.getInstance().getLoginVO().getIdsort() == 1){
					// Each branch sets the image and listener before making the button visible,
					// and each click finishes the host activity before opening the next screen.
					if(Pgmp2Sdk.getInstance().getLoginVO().getIs_guest() == 1){
						//게스트인 경우,
						ibtnCSCenterDynamic.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_guest_upgrade"));
						ibtnCSCenterDynamic.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(getActivity() != null){
									getActivity().finish();
								}
								Pgmp2Sdk.getInstance().openGuestUpgradeActivity();
							}
						});
						ibtnCSCenterDynamic.setVisibility(View.VISIBLE);
					}else{
						ibtnCSCenterDynamic.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_pwc"));
						ibtnCSCenterDynamic.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(getActivity() != null){
									getActivity().finish();
								}
								Pgmp2Sdk.getInstance().openChangePassword();
							}
						});
						ibtnCSCenterDynamic.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
		
		
		// The test button is hidden in every case on this screen.
		if(btnCSCenterTest != null){
			btnCSCenterTest.setVisibility(View.GONE);
		}
		
        return v;  
    } 
    
    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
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
     * android.app.Fragment has no such callback, so this runs only when called explicitly, as the
     * close button's listener does. The check-game case is tested first, so it takes priority over
     * the logged-out case, and each callback fires only when an event listener is registered. For
     * example, with check-game off, no login and a listener set, only OnNoLoginCloseListener is
     * called. It always returns true and never finishes the activity itself, so closing is left to
     * the caller.
     */
    public boolean onBackPressed() {
    	if( Pgmp2Sdk.getInstance().isDebug() ) {
			Log.d( "PGMP2SDK", "PGMP2SDK,CSCenter. Fragment onBackPressed" );
		}
		if(Pgmp2Sdk.getInstance().isCheckGame() && Pgmp2Sdk.getInstance().getEventListener() != null){
			//SDK실행을 위한 특정상황 일 경우,
			Pgmp2Sdk.getInstance().getEventListener().OnCheckActivityCloseListener();
			if( Pgmp2Sdk.getInstance().isDebug() ){
				Log.d( "PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)" );
			}
		}else if(!Pgmp2Sdk.getInstance().isLogined() && Pgmp2Sdk.getInstance().getEventListener() != null){
			//로그아웃 상태인 경우,
			Pgmp2Sdk.getInstance().getEventListener().OnNoLoginCloseListener();
			if( Pgmp2Sdk.getInstance().isDebug() ){
				Log.d( "PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)" );
			}
		}
		return true;
    }

	/**
	 * 각 View 별 OnClick Listener
	 */
	private View.OnClickListener setOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Ids are resolved by name on every click and compared in order; a view that matches
			// no branch does nothing.
			if(v.getId() == PgpLink.getResourceId("ibtnCSCenterClose")){
				// onBackPressed runs first so the SDK event listener hears about the close, then
				// the activity is finished here because onBackPressed does not finish it.
				onBackPressed();
				
                if(getActivity() != null){
                	getActivity().finish();
                }	                
                
			}else if(v.getId() == PgpLink.getResourceId("ibtnCSCenterNotice")){
				// When the game option android_cscenter_config is 1, the notice board opens while
				// this screen's activity stays open; for any other value the activity is finished
				// first. The guide, Q&A, coupon and my-info branches follow the same rule.
				if(initGameVO.getGameOptionMap().getInt("android_cscenter_config") == 1){
					Pgmp2Sdk.getInstance().openBoardNotice();	
				}else{
					if(getActivity() != null){
	                	getActivity().finish();
	                }
					
					Pgmp2Sdk.getInstance().openBoardNotice();	
				}
			}else if(v.getId() == PgpLink.getResourceId("ibtnCSCenterGuide")){
				if(initGameVO.getGameOptionMap().getInt("android_cscenter_config") == 1){
					Pgmp2Sdk.getInstance().openBoardGuide();	
				}else{
					if(getActivity() != null){
	                	getActivity().finish();
	                }
					
					Pgmp2Sdk.getInstance().openBoardGuide();	
				}					
				
			}else if(v.getId() == PgpLink.getResourceId("ibtnCSCenterMyQnA")){
				if(initGameVO.getGameOptionMap().getInt("android_cscenter_config") == 1){
					Pgmp2Sdk.getInstance().openMyQNA();	
				}else{
					if(getActivity() != null){
	                	getActivity().finish();
	                }
					
					Pgmp2Sdk.getInstance().openMyQNA();	
				}	
				
			}else if(v.getId() == PgpLink.getResourceId("ibtnCSCenterTerm")){
				// Unlike the other menu entries, the two branches call different SDK methods here:
				// openOperationRule when the option is 1, openTermsRule otherwise.
				if(initGameVO.getGameOptionMap().getInt("android_cscenter_config") == 1){
					Pgmp2Sdk.getInstance().openOperationRule();	
				}else{
					if(getActivity() != null){
	                	getActivity().finish();
	                }
					
					Pgmp2Sdk.getInstance().openTermsRule();	
				}	
				
			}else if(v.getId() == PgpLink.getResourceId("ibtnCSCenterCoupon")){
				if(initGameVO.getGameOptionMap().getInt("android_cscenter_config") == 1){
					Pgmp2Sdk.getInstance().openCoupon();	
				}else{
					if(getActivity() != null){
	                	getActivity().finish();
	                }
					
					Pgmp2Sdk.getInstance().openCoupon();	
				}	
				
			}else if(v.getId() == PgpLink.getResourceId("ibtnCSCenterMyInfo")){
				if(initGameVO.getGameOptionMap().getInt("android_cscenter_config") == 1){
					Pgmp2Sdk.getInstance().openMyInfo();	
				}else{
					if(getActivity() != null){
	                	getActivity().finish();
	                }
					
					Pgmp2Sdk.getInstance().openMyInfo();	
				}	
				
			}else if(v.getId() == PgpLink.getResourceId("ibtnCSCenterLogout")){
				// Logout ignores the cscenter option and always finishes the activity before
				// opening the logout screen.
				if(getActivity() != null){
                	getActivity().finish();
                }
				
				Pgmp2Sdk.getInstance().openLogoutActivity();
                
			}else if(v.getId() == PgpLink.getResourceId("ibtnCSCenterGoogleAchievements")){
				// Achievements open without finishing the activity, and the click does nothing
				// when no Google service object is present.
				if(PgpLink.getGoogleService() != null){
					PgpLink.getGoogleService().openGoogleAchievements();
				}
			}
		}
	};
}
