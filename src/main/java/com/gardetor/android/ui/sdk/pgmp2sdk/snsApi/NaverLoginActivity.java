/*
 * Runs a Naver OAuth sign-in inside a dimmed, themed activity, then fetches the user's profile and
 * passes it to the SDK's login or guest-upgrade call. onCreate reads SDK state and the "apiName"
 * extra, then initData sets up the OAuth client and either fetches the profile at once or opens
 * the OAuth login screen, whose result arrives in mOAuthLoginHandler. RequestApiTask downloads the
 * profile XML off the main thread and hands it to handleNaverProfile. That method parses the XML
 * into naverProfileMap, builds a JSON object when the result code is "00", and picks the SDK call
 * by apiName. Most outcomes end by finishing the activity.
 */
package com.gardetor.android.ui.sdk.pgmp2sdk.snsApi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginDefine;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.PgmpApiResultVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;

import lorrevex.util.DataMap;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.json.simple.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import sdk.android.util.AppUtils;

public class NaverLoginActivity extends Activity 
{
	
/////////////////// common Start ///////////////////
	private Activity curAct;								// 현제 Activity Object Declare.
	private Context curCtx;									// 현재 Context Object Declare.
	/**
	 * Keys into naverProfileMap: "result" holds resultcode, and "response" holds the profile
	 * fields copied into the JSON sent to the SDK.
	 */
	private final String xmlUserResult = "result";
	private final String xmlUserProfile = "response";
	
	/**
	 * Copied from the Pgmp2Sdk singleton in onCreate; a null initGameVO also leaves cafeUrlMap
	 * null, and initData then starts nothing.
	 */
	private AppInfoVO appInfoVO = null;                     
	private InitGameVO initGameVO = null;                   
	private DataMap cafeUrlMap = null;

	/**
	 * Stays null when the intent has no "apiName" extra; "naver_login.jsp" and
	 * "upgrade_guest_to_naver.jsp" select the SDK call made after the profile arrives.
	 */
	private String apiName = null;							// Api Name
//////////////// common End ///////////////////////////

//-------------------------------------------- 신규 처리 Start
	private String OAUTH_CLIENT_NAME = PgpLink.getLanguageString().getNaver_login_title();
	/**
	 * Read from the "package_name" entry of the Naver API map, and passed to init only on API
	 * level 16 or lower.
	 */
	private String OAUTH_callback_intent_url = null;

	/**
	 * Section name under the first data element mapped to that section's child name and text,
	 * filled by handleNaverProfile.
	 */
	private Map<String, HashMap<String, String>> naverProfileMap = null;

	/**
	 * Set in initData and shared by the login handler and every AsyncTask below, so initData must
	 * run before any of them.
	 */
	private OAuthLogin mOAuthLoginInstance;

	@Override
	    public void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        
	        // 현제 Activity Setting
	        curAct = this;
	        curCtx = this;
	        		   		
	        initGameVO  = Pgmp2Sdk.getInstance().getInitGameVO();
			appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			cafeUrlMap = initGameVO != null? initGameVO.getCafeUrlMap() : null;
				
			Bundle _bundle = getIntent().getExtras();
			
			if(_bundle != null && _bundle.size() > 0)
			{
				// 호출한 API 이름
				if(_bundle.containsKey("apiName"))
				{
					apiName = _bundle.getString("apiName");
				}
			}
			
			//screen orientation
			setRequestedOrientation(Pgmp2Sdk.getInstance().getGameOrientationResId());
			
	        // The window gets the SDK panel theme, does not close on an outside touch, and dims
	        // what is behind it to 0.2.
	        super.setTheme(AppUtils.getThemePanel());
	        setFinishOnTouchOutside(false);
	        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lp.dimAmount = 0.2f;
			getWindow().setAttributes(lp);
	        
			//-------------------------------------------- 신규 처리 Start
	          //DEVELOPER_MODE=true: 개발사용모드, DEVELOPER_MODE=false: 운영서버 모드
		      OAuthLoginDefine.DEVELOPER_VERSION = false;
		   			        
	        initData();		//네아로 호출 초기화화면
	    }

	    @Override
	    public void onConfigurationChanged(Configuration newConfig) 
	    {
	    	super.onConfigurationChanged(newConfig);
			// Both cases only break, so a rotation has no effect here beyond the superclass
			// handling.
			switch (newConfig.orientation) 
			{ 
			    case Configuration.ORIENTATION_LANDSCAPE: 
			    { 
			    	break;
		    	}
				case Configuration.ORIENTATION_PORTRAIT:
				{
					break;
				}
			} 
		}
	    
	    private void initData() 
	    {
	        mOAuthLoginInstance = OAuthLogin.getInstance();
		    
	    	// Without a non-empty Naver API map nothing is started, and the activity stays open
	    	// until the back key closes it.
	    	if(initGameVO != null && 
	    		initGameVO.getNaverApiMap() != null && 
	    		initGameVO.getNaverApiMap().size() >0)
	    	{
	    		OAUTH_callback_intent_url = initGameVO.getNaverApiMap().get("package_name").toString();
	    		
	    		String OAUTH_CLIENT_ID = initGameVO.getNaverApiMap().get("client_id").toString();
				String OAUTH_CLIENT_SECRET = initGameVO.getNaverApiMap().get("client_secret").toString();
				
				// With the cafe plug SDK enabled, its client id and secret replace the ones from
				// the Naver API map; cafeUrlMap is non-null here because initGameVO passed the
				// check above.
				if(Pgmp2Sdk.getInstance().isUseNaverCafePlugSdk())
				{
					OAUTH_CLIENT_ID = cafeUrlMap.getString("android_naver_client_id");
					OAUTH_CLIENT_SECRET = cafeUrlMap.getString("android_naver_client_secret");
				}
			  
			    // API level 17 and up use the four-argument init, and older levels also pass the
			    // callback intent url.
			    if (Build.VERSION.SDK_INT > 16) 
			    {
					mOAuthLoginInstance.init(curCtx, OAUTH_CLIENT_ID, OAUTH_CLIENT_SECRET, OAUTH_CLIENT_NAME);
			    }
			    else 
			    {
					mOAuthLoginInstance.init(curCtx, OAUTH_CLIENT_ID, OAUTH_CLIENT_SECRET, OAUTH_CLIENT_NAME, OAUTH_callback_intent_url);
			    }
						    
				if(mOAuthLoginInstance != null)
				{
					// The logout runs before the token check, so the profile request below runs
					// only if the library still reports a token after it; otherwise the OAuth
					// login screen opens.
					mOAuthLoginInstance.logout(curCtx);
				}

				if(mOAuthLoginInstance != null && mOAuthLoginInstance.getAccessToken(curCtx) != null)
				{
					new RequestApiTask().execute();
				}
				else
				{	
					// The login result is delivered to mOAuthLoginHandler.run.
					mOAuthLoginInstance.startOauthLoginActivity(this, mOAuthLoginHandler);
				}
	    	}
	    }
	    
	    @Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			switch (keyCode)
			{
				// Back always finishes the activity; when the SDK is not logged in, the listener's
				// no-login close callback runs first. Returning false keeps the superclass from
				// handling back too.
				case KeyEvent.KEYCODE_BACK:
					try
					{
						if(Pgmp2Sdk.getInstance().isLogined())
						{
							// 화면 닫기
							curAct.finish();
						}
						else
						{
							//callback
							if(Pgmp2Sdk.getInstance().getEventListener() != null)
							{
								Pgmp2Sdk.getInstance().getEventListener().OnNoLoginCloseListener();
								if(Pgmp2Sdk.getInstance().isDebug())
								{
									Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(NaverLoginActiviy-BackButton)" );
								}
							}
							// 화면닫기
							curAct.finish();
						}
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					return false;
			}

			return super.onKeyDown(keyCode, event);
		}
	    
	    /**
	     * startOAuthLoginActivity() 호출시 인자로 넘기는 로그인 결과 처리 핸들러.
	     */
	    private OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler() {
	        @Override
	        public void run(boolean success) 
	        {
	            // On success only a non-empty access token starts the profile fetch; an empty
	            // token leaves the activity open with nothing pending.
	            if (success) 
	            {            	            	
	            	String accessToken = mOAuthLoginInstance.getAccessToken(curCtx);
			    	if(accessToken != null && !accessToken.isEmpty())
			    	{
			    		new RequestApiTask().execute();		//네이버 아이디 프로필 정보 가져오기
			    	}            	
	            } 
	            else 
	            {
	                String errorCode = mOAuthLoginInstance.getLastErrorCode(curCtx).getCode();
	                if(errorCode != null)
	                {
						// A user cancel always finishes the activity, but only the naver_login.jsp
						// call sets result code 666 and fires the no-login close callback; any
						// other error code shows a network-error toast and finishes.
						if(errorCode.equals("user_cancel"))
						{
							if(apiName.equals("naver_login.jsp"))
							{
								//Stop Api Execute and Close Activity.
								//setResult of Login Fail Process Execute. 
								Intent myIntent = new Intent();
								setResult(666, myIntent);

								//clalback
								if(Pgmp2Sdk.getInstance().getEventListener() != null)
								{
									Pgmp2Sdk.getInstance().getEventListener().OnNoLoginCloseListener();
									if(Pgmp2Sdk.getInstance().isDebug())
									{
										Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(GooglePlusSignInActiviy)" );
									}
								}
							}
							
							curAct.finish();
						}
						else
						{
							String msg = "";
					        try 
					        {
					        	msg += PgpLink.getLanguageString().getCommon_network_error_title() + "\n";
								msg += PgpLink.getLanguageString().getCommon_not_connect_message();
									
						        Toast.makeText(curCtx, msg, Toast.LENGTH_SHORT).show();

								curAct.finish();
					        } 
					        catch (Exception e) 
					        {
								e.printStackTrace();
							}
						}
	                }
	            }
	        }
	    };

	    /**
	     * Empty, so the delete and refresh tasks have no visible effect beyond their library
	     * calls.
	     */
	    private void updateView()
	    {
	    }
	    
	    /**
	     * doInBackground does the network request off the main thread, and onPostExecute runs on
	     * the main thread, where handleNaverProfile can show toasts and finish the activity.
	     */
	    private class RequestApiTask extends AsyncTask<Void, Void, String> 
	    {
	        @Override
	        protected void onPreExecute()
	        {
	        }

	        @Override
	        protected String doInBackground(Void... params) 
	        {
	            // The XML form of the profile endpoint is requested because handleNaverProfile
	            // parses XML.
	            String url = "https://openapi.naver.com/v1/nid/getUserProfile.xml";
	            String at = mOAuthLoginInstance.getAccessToken(curCtx);
	            return mOAuthLoginInstance.requestApi(curCtx, at, url);
	        }

	        protected void onPostExecute(String content) 
	        {
	        	//네이버에서 가져온 프로필 처리
	        	handleNaverProfile(content);
	        }
	    };
	    
	    /**
	     * Runs logoutAndDeleteToken off the main thread, then calls updateView on the main thread.
	     */
	    private class DeleteTokenTask extends AsyncTask<Void, Void, Void> 
	    {
	        @Override
	        protected Void doInBackground(Void... params) 
	        {
	            mOAuthLoginInstance.logoutAndDeleteToken(curCtx);
	            return null;
	        }

	        @Override
	        protected void onPostExecute(Void v) 
	        {
	            updateView();
	        }
	    };

	    /**
	     * The string returned by refreshAccessToken goes to onPostExecute, which only calls
	     * updateView.
	     */
	    private class RefreshTokenTask extends AsyncTask<Void, Void, String> 
	    {
	        @Override
	        protected String doInBackground(Void... params) 
	        {
	            return mOAuthLoginInstance.refreshAccessToken(curCtx);
	        }

	        protected void onPostExecute(String res) 
	        {
	            updateView();
	        }
	    };

		/**
		 * Parses the profile XML into section maps, builds the JSON payload from the "response"
		 * section when "result" has resultcode "00", then calls the SDK method chosen by apiName.
		 * It finishes the activity on parse errors and on every branch that reaches the payload
		 * check.
		 */
		private void handleNaverProfile(String content)
		{				
			try
			{
				InputSource is = new InputSource(new StringReader(content));
				                 
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				// Coalescing folds CDATA into the surrounding text nodes, so getTextContent
				// returns a field's whole value.
				dbFactory.setCoalescing(true);
				// DOCTYPE 선언 차단, 지원하지 않는 파서에서는 엔티티 확장만 끔
				try
				{
					dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				}
				catch (ParserConfigurationException e)
				{
					// When the parser does not know the DOCTYPE feature, this fallback stops it
					// from expanding entity references.
					dbFactory.setExpandEntityReferences(false);
				}
				Document xml = dbFactory.newDocumentBuilder().parse(is);
				// Normalizing merges adjacent text nodes before the element children are read.
				xml.getDocumentElement().normalize();
	           
				XPath xpath = XPathFactory.newInstance().newXPath();
				String expression = "//data";
				// "//data" matches data elements at any depth, but only the first match is read.
				NodeList cols = (NodeList) xpath.evaluate(expression, xml, XPathConstants.NODESET);
				
				if(cols.getLength() > 0)
				{
					naverProfileMap = new HashMap<String, HashMap<String,String>>();
					
					Node tmpNode = cols.item(0);
					
					if(tmpNode != null && tmpNode.getNodeType() == Node.ELEMENT_NODE)
					{
						NodeList childList1 = tmpNode.getChildNodes();
						if(childList1 != null && childList1.getLength() > 0)
						{
							// For example,
							// <data><result><resultcode>00</resultcode></result><response><email>a</email></response></data>
							// gives {result={resultcode=00}, response={email=a}}. Whitespace text
							// between sections is stored under "#text" with a null map.
							for(int i = 0;i < childList1.getLength();i++)
							{
								HashMap<String, String> tmpMap = null;							 
								Node tmpNode2 = childList1.item(i);
								if(tmpNode2 != null && tmpNode2.getNodeType() == Node.ELEMENT_NODE)
								{
									tmpMap = new HashMap<String, String>();
		
									NodeList childList2 = tmpNode2.getChildNodes();
									if(childList2 != null && childList2.getLength() > 0)
									{									
										for(int x = 0;x < childList2.getLength();x++)
										{
											// Text children are keyed "#text", and a repeated
											// child name overwrites the earlier value.
											tmpMap.put(childList2.item(x).getNodeName(), childList2.item(x).getTextContent());
										}
									}
                                }
								naverProfileMap.put(childList1.item(i).getNodeName(), tmpMap);
							}
						}
					}
				}
				
				// If no section was parsed, nothing below runs and the activity stays open; a
				// response that cannot be parsed closes it (see the catches below).
				if(naverProfileMap != null && naverProfileMap.size() > 0)
				{
					JSONObject data_json = null;
					HashMap<String, String> tmpMap = naverProfileMap.get(xmlUserResult);
					if(tmpMap != null)
					{
						String resultCode =  tmpMap.get("resultcode");
						if(resultCode != null)
						{
							//success
							if(resultCode.equals("00"))
							{
								tmpMap = naverProfileMap.get(xmlUserProfile);
								if(tmpMap != null && tmpMap.size() > 0)
								{
									data_json = new JSONObject();
									for(String  key : tmpMap.keySet())
									{
										data_json.put(key, tmpMap.get(key));
									}
								}
							}
							else
							{
								data_json = null;
							}
						}
					}
	                // 클라이언트가 API(로그인,게스트업그레이드) 실행하고, 그 결과를 메인넘기는 부분.
	                // 클라이언트 API SDK 타입인지 체크.
					if(data_json != null  && data_json.size() > 0 && Pgmp2Sdk.getInstance().isClientApiExecute())
	                {
	                	if(apiName.equals("upgrade_guest_to_naver.jsp"))
	                	{
	                		PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().upgradeGuestToNaver(data_json);
	                		// Code 1 means success; the activity finishes before the success
	                		// activity opens.
	                		if(pgmpApiResultVO.getCode() == 1)
	                		{
	                			curAct.finish();

	                        	// success upgrade dialog show
	            			    Pgmp2Sdk.getInstance().openGuestUpgradeSuccessActivity(pgmpApiResultVO); //쇼 업그레이드 성공 창
	                		}
	                		else
	                		{
	                			// The toast is shown only when the failure message is non-empty,
	                			// and the activity finishes either way.
	                			if(!pgmpApiResultVO.getMessage().isEmpty())
	                			{
	                				Toast.makeText(curCtx, PgpLink.getLanguageString().getNaver_upgrade_guest_title() + "\n" + pgmpApiResultVO.getMessage(), Toast.LENGTH_SHORT).show();  //네아로 게스트 업그레이드 실패
	                			}
	                			
	                			curAct.finish();
	                		}
	                	}
	                	else if(apiName.equals("naver_login.jsp"))
	                	{
	                		PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().naverLoginApi(data_json);
	                		
							if(pgmpApiResultVO.getCode() == 1)
							{
								curAct.finish();

								// open popup notice list
								if(pgmpApiResultVO.getOpenType() == 4130) 
								{
									Pgmp2Sdk.getInstance().openPopupListActivity();
								}
								//open login after notice
								else if(pgmpApiResultVO.getOpenType() == 4100)
								{
									Pgmp2Sdk.getInstance().openLoginAftrNotice();
								}
								// delay deleted member
								else if(pgmpApiResultVO.getOpenType() == 460)
								{
									Pgmp2Sdk.getInstance().openDeleteMemberActivity();
								}
								// block member
								else if(pgmpApiResultVO.getOpenType() == 420)
								{
									Pgmp2Sdk.getInstance().openBlockMemberActivity();
								}
							}
	                		else
	                		{
								// Login Fail
	                			curAct.finish();
	                		}
	                	}
	                	else
	                	{
	                		// An apiName other than the two handled ones just closes the activity
	                		// with the payload unused.
	                		curAct.finish();
	                	}
	                }
	                else
	                {
	                	//네아로 로그인 실패 - 프로필 정보 없음
				        try 
				        {
							Toast.makeText(curCtx, PgpLink.getLanguageString().getNaver_login_fail_title(), Toast.LENGTH_SHORT).show();
							
							curAct.finish();
				        } 
				        catch (Exception e) 
				        {
							e.printStackTrace();
						}
	                }
				}
			}
			catch (SAXException e)
			{
				// Each of the four parse and evaluation failures finishes the activity without a
				// toast.
				e.printStackTrace();
				curAct.finish();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				curAct.finish();
			}
			catch (ParserConfigurationException e)
			{
				e.printStackTrace();
				curAct.finish();
			} 
			catch (XPathExpressionException e) 
			{
				e.printStackTrace();
				curAct.finish();
			}      			
		}
}
