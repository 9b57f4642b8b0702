/*
 * Shows one SDK screen per launch, picked by the integer "fragmentTp" in the launching intent's
 * extras. onCreate reads the extras and then does one of two things: for type 99 it runs a
 * blocking auto-login request, and for any other type it asks executeFragment to build the
 * matching fragment and place it in the layout container. If no fragment is placed, the activity
 * finishes. onBackPressed runs the same type chain in executeFragment, so the fragment now in the
 * container can decide whether the activity closes. The intentKeyVO, appInfoVO and initGameVO
 * fields are filled in onCreate and read later by the key handler and the auto-login request.
 */
package com.gardetor.android.ui.sdk.xml;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.AppDataUtils;
import com.gardetor.android.ui.sdk.pgmp2sdk.AsyncTask.ClientApiAsyncTask;
import com.gardetor.android.ui.sdk.pgmp2sdk.NetDataUtils;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.PgmpApiResultVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentBlockMember;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentCSCenter;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentCheckGame;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentCheckGameExpired;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentChoiceGoogleAutoLogin;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentChoiceLogin;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentChoiceNaverAutoLogin;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentDeleteMemberInfo;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentFirstAgree;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentFirstAgreeCCorp;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentGuestLoginResult;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentGuestUpgrade;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentGuestUpgradeSuccess;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentLoginAfterNotice;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentLogout;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentPangLogin;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentPopupList;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentResignGame;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentSimpleApiSdkAdWebSite;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.simple.JSONObject;

public class PgmpSdkBaseActivity extends Activity {
	
	/**
	 * 현재 활성화된 액티비티
	 */
	private Activity curAct		= null;
	private Context curCtx		= null;
	/**
	 * Screen type from the extras; it stays 0 when the key is absent, and 0 matches no branch in
	 * executeFragment, so no fragment is placed and onCreate finishes the activity.
	 */
	private int fragmentTp		= 0;
	/**
	 * Filled from the launch extras and read for orientation, back-key handling and the login keys
	 * sent by autoLoginApi; stays null when the intent carries no extras.
	 */
	private IntentKeyVO intentKeyVO = null;
	private AppInfoVO appInfoVO	= null; 
	private InitGameVO initGameVO= null;
 
	
	/**
	 * Action codes for executeFragment: REPLACE swaps whatever is in the container, ADD places the
	 * new fragment alongside it, and BACKBUTTON only queries the fragment already shown.
	 */
	private final int FRAGMENT_ACT_REPLACE			= 1;
	private final int FRAGMENT_ACT_ADD				= 10;
	private final int FRAGMENT_ACT_BACKBUTTON		= 20;
	private final int FRAGMENT_ACT_ACTIVTY_RESULT	= 30;
	
	
	/**
	 * 생산자
	 */
	public PgmpSdkBaseActivity() {
		
	}
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			this.curAct 	= this;
			this.curCtx 	= this;
			appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
			try {
				// Extras may be null; executeFragment then receives null as the fragment
				// arguments.
				Bundle extras = getIntent().getExtras();
				
				if(extras != null && extras.size() > 0) {
					String fragmentTpKey = "fragmentTp";
					if(extras.containsKey(fragmentTpKey)) {
						fragmentTp		 = extras.getInt(fragmentTpKey);
					}
					intentKeyVO = FragmentConst.setIntentKeyVO(extras);
         
				}
				// Type 99 places no fragment; the activity exists only to send the auto-login
				// request and close on its reply.
				if(fragmentTp == 99) {
					autoLoginApi();
				} else {
					
					// isFragment is false when the type is unknown, when a login-only screen is
					// requested while logged out, or when building the fragment threw.
					if(!executeFragment(FRAGMENT_ACT_REPLACE, extras).isFragment()) {
						//잘못된 접근입니다.
						curAct.finish();
					}
				}
				
				// With no extras intentKeyVO is still null here, so this call throws and the catch
				// block finishes the activity.
				this.setRequestedOrientation(intentKeyVO.getOrientationResId());
				
				this.setContentView(PgpLink.getResourceIdToLayout("pgmp_common_base_activity"));
				
			} catch(Exception e) {
				e.printStackTrace();
				this.finish();
			} finally {
				
			}
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			// The result from super is overridden below for the back, home and search keys and
			// kept for every other key.
			boolean sw = super.onKeyDown(keyCode, event);
			
			switch(keyCode) {
				//BACK버튼
				case KeyEvent.KEYCODE_BACK:
					// For back, the return value comes from the launch extras through intentKeyVO
					// rather than from the framework.
					sw = intentKeyVO.isUseBackButton();
					
					if(Pgmp2Sdk.getInstance().isDebug()) {
						Log.i("PGMP2SDK", "PGMP2SDK, onKeyDown (" + sw + ")");
					}
 
				break;
				//HOME버튼
				case KeyEvent.KEYCODE_HOME:
					sw = true;
				break;
				//SEARCH버튼
				case KeyEvent.KEYCODE_SEARCH:
					sw = true;
				break;
			}
			
			return sw;
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// This only requests a collection; the runtime may ignore it.
		System.gc();
	}
	
    @Override
	public void onBackPressed() {
    	try {
    		
    		PgmpSdkBaseActivityVO vo = null;
    		
    		// The same container id that executeFragment fills, so this is the fragment placed at
    		// launch.
    		Fragment fragment = getFragmentManager().findFragmentById(PgpLink.getResourceId("pgmpsdk_fragment_place"));
    		
    		if(fragment != null) {
    			Map<Integer, ?> maps = FragmentConst.getFragmentMaps();
    			Set<Integer> sets = maps.keySet();
    			Iterator<Integer> it = sets.iterator();
    			
    			// Runs at most once per entry of the fragment map and stops at the first pass
    			// where executeFragment reports a back press. The key itself is not passed on.
    			while(it.hasNext()) {
    				int key = it.next();
    				
    				// With the back action, executeFragment forwards the press to the current
    				// fragment only when its class matches the launch type; otherwise isBackPress
    				// stays false.
    				vo = executeFragment(FRAGMENT_ACT_BACKBUTTON, null, fragment);
    				
    				if(vo.isBackPress()) {
    					break;
    				}
    			}
    			
    		}
    		
    		// Finish only when the fragment asked for it; in every other case, including an empty
    		// container, the framework's default back handling runs.
    		if(vo != null && vo.isBackPress()) {
    			this.finish();
    		} else {
    			super.onBackPressed();
    		}
    		
    	} catch(Exception e) {
    		e.printStackTrace();
    	} finally {
    		
    	}
		
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	
    }
    
    
	/**
	 * Fragment 실행
	 */
	private PgmpSdkBaseActivityVO executeFragment(int act, Bundle extras) {
		return executeFragment(act, extras, null);
	}
	
	/**
	 * Maps fragmentTp to a fragment class through an if-chain and, for REPLACE or ADD, commits
	 * that fragment into the container with the given extras as its arguments. For BACKBUTTON it
	 * creates the fragment but adds no transaction operation, and it returns the container
	 * fragment's onBackPressed answer in the VO. Any exception is printed and the VO keeps its
	 * defaults, false and false.
	 */
	private PgmpSdkBaseActivityVO executeFragment(int act, Bundle extras, Fragment sourceFragment) {
		
		PgmpSdkBaseActivityVO vo = new PgmpSdkBaseActivityVO();
		
		try {
			Fragment fragment = null;
			
			// Only the 4100 and 4130 screens get a hardware-accelerated window, and only when the
			// SDK setting enables it; the flag is set before the fragment is built.
			if((this.fragmentTp == 4100 || this.fragmentTp == 4130) && Pgmp2Sdk.getInstance().isUseWebViewHardWareAcceleration()) {
				getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			} 
 
			// Each branch pairs one type number with one fragment class. The back answer is taken
			// only if the fragment in the container is an instance of that same class.
			if (this.fragmentTp == 410) {
				fragment = new FragmentFirstAgree();
				if(act == FRAGMENT_ACT_BACKBUTTON) {
					if(sourceFragment instanceof FragmentFirstAgree) {
						vo.setBackPress(((FragmentFirstAgree) sourceFragment).onBackPressed());
					}
				}
			} else if (this.fragmentTp == 411) {
				fragment = new FragmentFirstAgreeCCorp();
				if(act == FRAGMENT_ACT_BACKBUTTON) {
					if(sourceFragment instanceof FragmentFirstAgreeCCorp) {
						vo.setBackPress(((FragmentFirstAgreeCCorp) sourceFragment).onBackPressed());
					}
				}
			} else if (this.fragmentTp == 430) {
				fragment = new FragmentCheckGame();
				if(act == FRAGMENT_ACT_BACKBUTTON) {
					if(sourceFragment instanceof FragmentCheckGame) {
						vo.setBackPress(((FragmentCheckGame) sourceFragment).onBackPressed());
					}
				}
			} else if (this.fragmentTp == 431) {
				fragment = new FragmentCheckGameExpired();
				if(act == FRAGMENT_ACT_BACKBUTTON) {
					if(sourceFragment instanceof FragmentCheckGameExpired) {
						vo.setBackPress(((FragmentCheckGameExpired) sourceFragment).onBackPressed());
					}
				}
			} else if (this.fragmentTp == 420) {
				fragment = new FragmentBlockMember();
				if(act == FRAGMENT_ACT_BACKBUTTON) {
					if(sourceFragment instanceof FragmentBlockMember) {
						vo.setBackPress(((FragmentBlockMember) sourceFragment).onBackPressed());
					}
				}
			} else if (this.fragmentTp == 440) {
				fragment = new FragmentChoiceLogin();
				if(act == FRAGMENT_ACT_BACKBUTTON) {
					if(sourceFragment instanceof FragmentChoiceLogin) {
						vo.setBackPress(((FragmentChoiceLogin) sourceFragment).onBackPressed());
					}
				}
			} else if (this.fragmentTp == 441) {
				fragment = new FragmentChoiceGoogleAutoLogin();
				if(act == FRAGMENT_ACT_BACKBUTTON) {
					if(sourceFragment instanceof FragmentChoiceGoogleAutoLogin) {
						vo.setBackPress(((FragmentChoiceGoogleAutoLogin) sourceFragment).onBackPressed());
					}
				}
			} else if (this.fragmentTp == 443) {
				fragment = new FragmentChoiceNaverAutoLogin();
				if(act == FRAGMENT_ACT_BACKBUTTON) {
					if(sourceFragment instanceof FragmentChoiceNaverAutoLogin) {
						vo.setBackPress(((FragmentChoiceNaverAutoLogin) sourceFragment).onBackPressed());
					}
				}
			} else if (this.fragmentTp == 450) {
				fragment = new FragmentCSCenter();
				if(act == FRAGMENT_ACT_BACKBUTTON) {
					if(sourceFragment instanceof FragmentCSCenter) {
						vo.setBackPress(((FragmentCSCenter) sourceFragment).onBackPressed());
					}
				}
			} else if (this.fragmentTp == 460) {
				fragment = new FragmentDeleteMemberInfo();
				if(act == FRAGMENT_ACT_BACKBUTTON) {
					if(sourceFragment instanceof FragmentDeleteMemberInfo) {
						vo.setBackPress(((FragmentDeleteMemberInfo) sourceFragment).onBackPressed());
					}
				}
			} else if (this.fragmentTp == 470) {
				fragment = new FragmentGuestLoginResult();
				if(act == FRAGMENT_ACT_BACKBUTTON) {
					if(sourceFragment instanceof FragmentGuestLoginResult) {
						vo.setBackPress(((FragmentGuestLoginResult) sourceFragment).onBackPressed());
					}
				}
			} else if (this.fragmentTp == 480) {
				fragment = new FragmentGuestUpgrade();
				if(act == FRAGMENT_ACT_BACKBUTTON) {
					if(sourceFragment instanceof FragmentGuestUpgrade) {
						vo.setBackPress(((FragmentGuestUpgrade) sourceFragment).onBackPressed());
					}
				}
			} else if (this.fragmentTp == 490) {
				fragment = new FragmentGuestUpgradeSuccess();
				if(act == FRAGMENT_ACT_BACKBUTTON) {
					if(sourceFragment instanceof FragmentGuestUpgradeSuccess) {
						vo.setBackPress(((FragmentGuestUpgradeSuccess) sourceFragment).onBackPressed());
					}
				}
			} else if (this.fragmentTp == 4100) {
				fragment = new FragmentLoginAfterNotice();
				if(act == FRAGMENT_ACT_BACKBUTTON) {
					if(sourceFragment instanceof FragmentLoginAfterNotice) {
						vo.setBackPress(((FragmentLoginAfterNotice) sourceFragment).onBackPressed());
					}
				}
			} else if (this.fragmentTp == 4110) {
				fragment = new FragmentLogout();
				if(act == FRAGMENT_ACT_BACKBUTTON) {
					if(sourceFragment instanceof FragmentLogout) {
						vo.setBackPress(((FragmentLogout) sourceFragment).onBackPressed());
					}
				}
			} else if (this.fragmentTp == 4120) {
				fragment = new FragmentPangLogin();
				if(act == FRAGMENT_ACT_BACKBUTTON) {
					if(sourceFragment instanceof FragmentPangLogin) {
						vo.setBackPress(((FragmentPangLogin) sourceFragment).onBackPressed());
					}
				}
			} else if (this.fragmentTp == 4130) {
				fragment = new FragmentPopupList();
				if(act == FRAGMENT_ACT_BACKBUTTON) {
					if(sourceFragment instanceof FragmentPopupList) {
						vo.setBackPress(((FragmentPopupList) sourceFragment).onBackPressed());
					}
				}
			} else if (this.fragmentTp == 4140) {
				fragment = new FragmentResignGame();
				if(act == FRAGMENT_ACT_BACKBUTTON) {
					if(sourceFragment instanceof FragmentResignGame) {
						vo.setBackPress(((FragmentResignGame) sourceFragment).onBackPressed());
					}
				}
			} else if (this.fragmentTp == 4900) {
				fragment = new FragmentSimpleApiSdkAdWebSite();
				if(act == FRAGMENT_ACT_BACKBUTTON) {
					if(sourceFragment instanceof FragmentSimpleApiSdkAdWebSite) {
						vo.setBackPress(((FragmentSimpleApiSdkAdWebSite) sourceFragment).onBackPressed());
					}
				}
			}
			
			// Types 420, 450, 460, 4140 and 4130 need a logged-in user. Without one the fragment
			// is dropped, so isFragment stays false and onCreate closes the activity.
			if ( fragmentTp == 420 || fragmentTp == 450 || fragmentTp == 460 || fragmentTp == 4140 || fragmentTp == 4130) {
				if (!Pgmp2Sdk.getInstance().isLogined()) {
					fragment = null;
				}
			}
			
			if(fragment != null) {
				vo.setFragment(true);
				
				// On the back path extras is null, but that fragment is never added to the
				// container.
				fragment.setArguments(extras);
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				
				if(act == FRAGMENT_ACT_REPLACE) {
					ft.replace(PgpLink.getResourceId("pgmpsdk_fragment_place"), fragment);
				} else if(act == FRAGMENT_ACT_ADD) {
					ft.add(PgpLink.getResourceId("pgmpsdk_fragment_place"), fragment);
				}
				
				// For BACKBUTTON this commits a transaction that contains no operations.
				ft.commit();
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			
		}
		
		return vo;
	}
	
	/**
	 * Builds two JSON payloads: app identity (appno, appkey, netkey) and session plus device data
	 * (guid, loginkey, device fields). Each payload is encrypted on its own, and both are sent to
	 * "auto_login.jsp" through ClientApiAsyncTask. The activity then finishes and, on success,
	 * opens the follow-up screen that the reply asks for. It returns the parsed result, or an
	 * empty PgmpApiResultVO when the request was skipped or failed.
	 */
	private PgmpApiResultVO autoLoginApi() {
		PgmpApiResultVO resultVO = new PgmpApiResultVO();
		
		try {
			
			appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
			
			// All three values must be present; if any is missing, no request is sent and the
			// empty result is returned.
			if(intentKeyVO != null && appInfoVO != null && initGameVO != null) {
				appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
				initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
				
				JSONObject appJsonObj = new JSONObject();
				appJsonObj.put("appno", appInfoVO.getAppno());
				appJsonObj.put("appkey", appInfoVO.getAppkey());
				appJsonObj.put("netkey", initGameVO.getNetkey());
				
				JSONObject netJsonObj = new JSONObject();
				netJsonObj.put("guid", intentKeyVO.getGuid());
				netJsonObj.put("loginkey", intentKeyVO.getLoginkey());
				netJsonObj.put("android_id", appInfoVO.getAndroid_id());
				netJsonObj.put("market_type", appInfoVO.getMarket_type());
				netJsonObj.put("game_ver", appInfoVO.getGame_ver());
				netJsonObj.put("device_model", appInfoVO.getDevice_model());
				netJsonObj.put("config_notify", appInfoVO.getConfig_notify());
				netJsonObj.put("pushid", appInfoVO.getPushid());
				
				String appData = AppDataUtils.encryptJson(appJsonObj);
				// The session payload is encrypted with the netkey from the init-game data, the
				// same key sent inside appData.
				String netData = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
				
				ClientApiAsyncTask clientApi = new ClientApiAsyncTask("auto_login.jsp", appData, netData);
				// get blocks the calling thread, here the one running onCreate, for up to the
				// SDK's connect timeout in milliseconds. A timeout throws and reaches the catch,
				// which finishes the activity.
				String responseStr = clientApi.execute().get(Pgmp2Sdk.getInstance().getConnectTimeout(), TimeUnit.MILLISECONDS);
				
				resultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(responseStr);
				
				// A reply that could not be parsed into a map (none at all included) only closes
				// the activity, as a timeout does.
				if(resultVO != null && resultVO.getResponseMap() != null) {
					
					// Code 1 means success. The activity closes first, then the login data is
					// stored, then any follow-up screen opens as its own activity.
					if(resultVO.getCode() == 1) {
						curAct.finish();
						
						resultVO = Pgmp2Sdk.getInstance().setLoginCompleteVO(resultVO);
						
						// The open types reuse the screen numbers of executeFragment: 4130 popup
						// list, 4100 notice after login, 460 member deletion, 420 blocked member.
						// Any other value opens nothing.
						if(resultVO.getOpenType() == 4130) {
							Pgmp2Sdk.getInstance().openPopupListActivity();
						} else if(resultVO.getOpenType() == 4100) {
							Pgmp2Sdk.getInstance().openLoginAftrNotice();
						} else if(resultVO.getOpenType() == 460) {
							Pgmp2Sdk.getInstance().openDeleteMemberActivity();
						} else if(resultVO.getOpenType() == 420) {
							Pgmp2Sdk.getInstance().openBlockMemberActivity();
						}
					} else {
						// On failure the login is cleared and the activity closes before the error
						// is reported, as -6 opens the login screens again over this one.
						Pgmp2Sdk.getInstance().deleteLoginVO();
						curAct.finish();
						Pgmp2Sdk.getInstance().apiErrorResult(resultVO);
					}
				} else {
					curAct.finish();
				}
				
			}
		} catch(Exception e) {
			// Failures in encryption, the request, or parsing all end here and close the activity;
			// resultVO keeps whatever it held when the exception was thrown.
			e.printStackTrace();
			this.finish();
		} finally {
			
		}
		
		return resultVO;
	}
}
