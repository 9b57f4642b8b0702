/*
 * Shows an SDK web page in a WebView with previous, next, reload and close buttons, loading a URL
 * that Pgmp2Sdk builds from the intent extras. onCreate reads the extras and sets up the WebView
 * with MyWebViewClient, MyWebChromeClient and the JavaScriptMethods bridge exposed as
 * "pgmpsdk_bridge". It then starts WebSiteAsyncTask, whose onPostExecute loads the URL and records
 * it as homeWebViewUrl. Page scripts call the bridge, which hops to the UI thread through mHandler
 * and usually closes by clicking the close button so the SDK close listeners run. File-input
 * requests from the page are held in mUploadMessage or mFilePathCallback and answered in
 * onActivityResult under request code 1.
 */
package com.gardetor.android.ui.sdk.xml.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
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

import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.simple.JSONArray;

import sdk.android.util.AppUtils;
import sdk.android.util.RealPathUtils;

/**
 * 웹뷰를 실행하는 엑티비티 클래스입니다.
 */
public class WebSiteActivity extends Activity {
	/**
	 * Passed unchanged to setRequestedOrientation, so it holds a screen orientation constant; the
	 * default 0 is applied when the extra is absent.
	 */
	private int orientationResId = 0;
	/**
	 * Relative page path from the extras; onCreate prefixes it with PgpLink.getDirNameWebView()
	 * before building the URL.
	 */
	private String path = null;
	/**
	 * Passed unchanged, together with netdata, to Pgmp2Sdk.getWebViewUrl.
	 */
	private String appdata = null;
	private String netdata = null;
	/**
	 * Controls only the visibility of the close button; the back key and the bridge still call
	 * performClick on it, which runs the close logic even when the button is GONE.
	 */
	private boolean isCloseBtn = true;
	
	private WebView webViewWebSite = null;
	private ImageButton ibtnWebSitePrev = null;
	private ImageButton ibtnWebSiteNext = null;
	private ImageButton ibtnWebSiteRefresh = null;
	private ImageButton ibtnWebSiteClose = null;
	private TextView textWebSiteCompanyName = null;
	
	/**
	 * Both point at this activity so the inner client, task and bridge classes can start
	 * activities, finish or build views.
	 */
	private Activity curAct = null;
	private Context curCtx = null;
	
	private AppInfoVO appInfoVO = null;
	private InitGameVO initGameVO = null;
	
	/**
	 * When non-empty at onPostExecute time it is loaded instead of the built URL, then reset to
	 * null.
	 */
	private String curWebUrl = null;
	/**
	 * Created with the activity, so it posts to the main thread; bridge methods arrive on a
	 * WebView thread and must go through it before touching views.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Set in onPostExecute; isHomeOrigin compares page hosts against it, so webViewResponse does
	 * nothing before the first load.
	 */
	private String homeWebViewUrl;
	
	/**
	 * When true, the cache mode is LOAD_NO_CACHE and onPageFinished clears the cache and history
	 * after each page.
	 */
	private boolean isNotUseWebViewCaChe = true;
	/**
	 * Forced to false in onCreate, which turns off zoom support and the built-in zoom controls.
	 */
	private boolean isInputForm;
	
	private static final String TYPE_IMAGE = "image/*";
	
	/**
	 * Pending file-input callback from the openFileChooser overloads, used below API 21.
	 */
	private ValueCallback<Uri> mUploadMessage;//OS 4 support
	/**
	 * Pending file-input callback from onShowFileChooser, used on API 21 and above.
	 */
	private ValueCallback<Uri[]> mFilePathCallback; //OS 5 support
	/**
	 * "file:" URI of the temp file given to the camera, returned by getResultUri when the picker
	 * sends back no data.
	 */
	private String mCameraPhotoPath; //Image Capture photo path
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			
			this.curAct = this;
			this.curCtx = this;
			this.appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO(); //App Info 셋팅
			this.initGameVO = Pgmp2Sdk.getInstance().getInitGameVO(); // 게임 정보를 가져옵니다.
			
			this.isInputForm = false;
			
			try {
				// getExtras can return null; containsKey then throws, the catch swallows it, and
				// every field keeps its default.
				Bundle bundle = getIntent().getExtras();	
				if (bundle.containsKey("orientationResId"))
					this.orientationResId = bundle.getInt("orientationResId");
				if (bundle.containsKey("path"))
					this.path = bundle.getString("path"); //웹뷰 로드 Path
				if (bundle.containsKey("appdata"))
					this.appdata = bundle.getString("appdata");
				if (bundle.containsKey("netdata"))
					this.netdata = bundle.getString("netdata");
				if (bundle.containsKey("isCloseBtn"))
					this.isCloseBtn = bundle.getBoolean("isCloseBtn");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
			
			// Orientation is requested before setContentView so the layout is inflated for it.
			this.setRequestedOrientation(this.orientationResId); //Orientation(세로방향/가로방향) 셋팅
			
			//웹뷰 캐쉬사용 여부
			this.isNotUseWebViewCaChe = Pgmp2Sdk.getInstance().isNotUseWebViewCaChe();
			
			//웹뷰 하드웨어 가속 설정
			if (Pgmp2Sdk.getInstance().isUseWebViewHardWareAcceleration())
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			
			// Layout, view ids and drawables are all looked up by name through PgpLink at runtime
			// rather than through R constants.
			this.setContentView(PgpLink.getResourceIdToLayout("pgmpsdk_activity_website"));
			
			//Layout 연결
			this.webViewWebSite = (WebView)findViewById(PgpLink.getResourceId("webViewWebSite"));
			this.textWebSiteCompanyName = (TextView)findViewById(PgpLink.getResourceId("textWebSiteCompanyName"));
			this.ibtnWebSitePrev = (ImageButton)findViewById(PgpLink.getResourceId("ibtnWebSitePrev"));
			this.ibtnWebSiteNext = (ImageButton)findViewById(PgpLink.getResourceId("ibtnWebSiteNext"));
			this.ibtnWebSiteRefresh = (ImageButton)findViewById(PgpLink.getResourceId("ibtnWebSiteRefresh"));
			this.ibtnWebSiteClose = (ImageButton)findViewById(PgpLink.getResourceId("ibtnWebSiteClose"));
			
			//Set Drawable
			if (this.ibtnWebSitePrev != null)
				this.ibtnWebSitePrev.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_prev"));
			if (this.ibtnWebSiteNext != null)
				this.ibtnWebSiteNext.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_next"));
			if (this.ibtnWebSiteRefresh != null)
				this.ibtnWebSiteRefresh.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_reload"));
			if (this.ibtnWebSiteClose != null)
				this.ibtnWebSiteClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close3"));
			
			//Click 리스너 연결
			this.ibtnWebSitePrev.setOnClickListener(this.setOnClick);
			this.ibtnWebSiteNext.setOnClickListener(this.setOnClick);
			this.ibtnWebSiteRefresh.setOnClickListener(this.setOnClick);
			this.ibtnWebSiteClose.setOnClickListener(this.setOnClick);
			
			// Without initGameVO no URL is loaded and the company name stays unset, but the close
			// button visibility below is still applied.
			if (this.initGameVO != null) {
				//웹사이트 화면 이동
				try{
					//WebView 기능 셋팅
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						//API 11이상 사용가능
						this.webViewWebSite.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					}
					
					this.webViewWebSite.setWebViewClient(new MyWebViewClient());
					
					this.webViewWebSite.setWebChromeClient(new MyWebChromeClient());
					// Pages loaded here can call the JavaScriptMethods methods marked
					// @JavascriptInterface as window.pgmpsdk_bridge.
					this.webViewWebSite.addJavascriptInterface(new JavaScriptMethods(), "pgmpsdk_bridge");
					
					//Web Settings
					final WebSettings webSettings = this.webViewWebSite.getSettings();
					
					//웹뷰 기능 셋팅
					webSettings.setJavaScriptEnabled(true);
					webSettings.setDomStorageEnabled(true);
					// With multiple windows and automatic window opening enabled, window.open from
					// a page reaches MyWebChromeClient.onCreateWindow.
					webSettings.setSupportMultipleWindows(true);
					webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
					webSettings.setSavePassword(false);
					webSettings.setSaveFormData(false);
					
					webSettings.setSupportZoom(this.isInputForm);
					webSettings.setBuiltInZoomControls(this.isInputForm);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						//API 11이상 사용가능
						webSettings.setDisplayZoomControls(false);
					}
					
					if (this.isNotUseWebViewCaChe) {
						webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
					}
									
					// Example: a directory name "web/" and path "login" give "web/login", which
					// getWebViewUrl combines with appdata and netdata.
					this.path = PgpLink.getDirNameWebView() + this.path;
					
					String webViewUrl = Pgmp2Sdk.getInstance().getWebViewUrl(this.path, this.appdata, this.netdata);
					// doInBackground does no work, so the load happens on the UI thread in
					// onPostExecute, after onCreate returns.
					new WebSiteAsyncTask(webViewUrl).execute();
				}catch(Exception e){
					e.printStackTrace();
				}
				
				//Company Name
				if (Pgmp2Sdk.getInstance().getCompanyName() != null && !Pgmp2Sdk.getInstance().getCompanyName().isEmpty())
					this.textWebSiteCompanyName.setText(Pgmp2Sdk.getInstance().getCompanyName());
			}
			
			//WebSite 닫기 버튼 유무
			if (this.isCloseBtn)
				this.ibtnWebSiteClose.setVisibility(View.VISIBLE);
			else
				this.ibtnWebSiteClose.setVisibility(View.GONE);
			
		} finally {			
		}		
	}

	/**
	 * 버튼 클릭 처리 리스너
	 */
	private View.OnClickListener setOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Ids are resolved by name on every click and compared in order: close, previous,
				// next, reload.
				if (v.getId() == PgpLink.getResourceId("ibtnWebSiteClose")) {
					try {
						// At most one listener fires: the game-check callback takes priority, and
						// the not-logged-in callback runs only when the game check is off.
						if (Pgmp2Sdk.getInstance().isCheckGame() && Pgmp2Sdk.getInstance().getEventListener() != null) {
							Pgmp2Sdk.getInstance().getEventListener().OnCheckActivityCloseListener();
							if (Pgmp2Sdk.getInstance().isDebug())
								Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(WebSiteActiviy)");
						} else if (!Pgmp2Sdk.getInstance().isLogined() && Pgmp2Sdk.getInstance().getEventListener() != null) {
							Pgmp2Sdk.getInstance().getEventListener().OnNoLoginCloseListener();
							if (Pgmp2Sdk.getInstance().isDebug())
								Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(WebSiteActiviy)");
						}
						
						// The activity finishes whether or not a listener was called; only an
						// exception thrown earlier in the block skips it.
						curAct.finish();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {					
					}
				} else if (v.getId() == PgpLink.getResourceId("ibtnWebSitePrev")) {
					webViewWebSite.goBack();
				} else if (v.getId() == PgpLink.getResourceId("ibtnWebSiteNext")) {
					webViewWebSite.goForward();
				} else if (v.getId() == PgpLink.getResourceId("ibtnWebSiteRefresh")) {
					webViewWebSite.reload();
				}
			} finally {
				
			}
		}
	};
		
	/**
	 * Activity KeyDown Event
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the close button logic; search and home are reported as handled; every other
		// key returns false without calling super.
		boolean retCode = false;
		
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			//backkey
			if (this.ibtnWebSiteClose != null)
				this.ibtnWebSiteClose.performClick();
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
			retCode = true;
		else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME)
			retCode = true;
	    
		return retCode;
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		System.gc();
	}

	/**
	 * <p>콜백함수</p>
	 * <p>MyWebChromeClient 클래스의 openFileChooser 함수에서 호출되는 함수입니다.</p>
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// requestCode 1 : 파일 선택 요청
		if (requestCode != 1 || resultCode != RESULT_OK) {
			// On cancel or any other request code, both pending callbacks receive null so the
			// page's file input is released and can ask again, then both are cleared.
			if (this.mFilePathCallback != null)
				this.mFilePathCallback.onReceiveValue(null);
			
			if (mUploadMessage != null)
				this.mUploadMessage.onReceiveValue(null);
			
			this.mFilePathCallback = null;
			this.mUploadMessage = null;
			
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }

		// API 21 and above answer the callback stored by onShowFileChooser; older versions answer
		// the one stored by openFileChooser.
		if (Build.VERSION.SDK_INT >= 21) {
			//OS 5 이상	
			if (this.mFilePathCallback == null) {
				super.onActivityResult(requestCode, resultCode, intent);
				return;
			}
			
			// The one result from getResultUri is wrapped in a single-element array, as
			// ValueCallback<Uri[]> expects.
			Uri[] results = new Uri[]{getResultUri(intent)};
		    this.mFilePathCallback.onReceiveValue(results);
		    this.mFilePathCallback = null;
		} else {
			//OS 5 미만
			if (this.mUploadMessage == null) {
				super.onActivityResult(requestCode, resultCode, intent);
				return;
			}
			
	        Uri result = getResultUri(intent);
	        Log.d(getClass().getName(), "openFileChooser : "+result);
	        
	        this.mUploadMessage.onReceiveValue(result);
	        this.mUploadMessage = null;
		}
    }
	
	/**
	 * <p>기능함수</p>
	 * <p>cameraPhotoPath가 없을 경우 intent에서 data(Image Uri) Path를 반환하며, 그렇지 않으면 cameraPhotoPath를 반환합니다.</p>
	 * @param intent
	 * @return Uri
	 */
	private Uri getResultUri(Intent intent) {
		// A missing intent or empty data string means the camera was used, so the saved camera
		// path is returned, or null if none was saved.
		Uri result = null;
		if (intent == null || TextUtils.isEmpty(intent.getDataString())) {
	        // If there is not data, then we may have taken a photo
	        if (mCameraPhotoPath != null) {
	            result = Uri.parse(mCameraPhotoPath);
	        }
	    } else {
	    	String filePath = "";
	    	// Example below API 21: a gallery item resolving to /sdcard/DCIM/a.jpg becomes
	    	// "file:/sdcard/DCIM/a.jpg"; on API 21 and above the data string is used as given.
	    	if (Build.VERSION.SDK_INT >= 21) {
	    		//OS 5 이상	
	    		filePath = intent.getDataString();
            } else {
            	//OS 4 이하
            	filePath = "file:" + RealPathUtils.getRealPath(this, intent.getData());
            }
	    	
	    	result = Uri.parse(filePath);
	    }
		
		return result;
	}
	
	/**
	 * <p>기능함수</p>
	 * <p>이미지 생성</p>
	 * @return Image File
	 * @throws IOException
	 */
	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
	    // Create an image file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    // The name is "JPEG_", the yyyyMMdd_HHmmss time and "_"; createTempFile appends generated
	    // characters and ".jpg" inside the public Pictures directory, and throws IOException if
	    // the file cannot be made.
	    String imageFileName = "JPEG_" + timeStamp + "_";
	    File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	    return File.createTempFile(imageFileName, ".jpg", storageDir);
	}
	
	/**
	 * <p>보이지 않는</p>
	 * <p>웹사이트 관련 WebViewClient 함수</p>
	 */
	final class MyWebViewClient extends WebViewClient {
		/**
		 * Checks run in order: sms, tel, Facebook, external-app URIs, then everything else; every
		 * branch returns true, so the WebView never navigates on its own.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				Intent intent;
				// sms: links open the messaging app through ACTION_SENDTO; a failure to start is
				// only logged.
				if (url.startsWith("sms:")) {
					try {
						intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
						curCtx.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {				
						intent = null;
					}
					
					return true;
				} else if (url.startsWith("tel")) {	
					// The prefix test is "tel" without a colon, so any URL starting with those
					// letters opens the dialer with that URL as data.
					try {
						intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse(url));
						curCtx.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {				
						intent = null;
					}
					
					return true;
				} else if (Pgmp2Sdk.getInstance().isFaceBookURL(url)) {
					//FaceBook Page Api
					try {
						// The app-scheme URL from Pgmp2Sdk is tried first; if starting it throws,
						// the catch falls through to opening the original URL with ACTION_VIEW.
						Uri uri = Uri.parse(Pgmp2Sdk.getInstance().getFaceBookAppSchemURL(url));
						Intent faceBookIntent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(faceBookIntent);
						return true;
					} catch (Exception e) {
						// 앱으로 열 수 없으면 웹 페이지로 엽니다.
					} finally {
						intent = null;
					}
					
					try {
						Uri pageUri = Uri.parse(url);
						Intent pageIntent = new Intent(Intent.ACTION_VIEW);
						pageIntent.setData(pageUri);
						startActivity(pageIntent);
						return true;
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
					} 
					
					return true;
				} else if (Pgmp2Sdk.getInstance().isNewAppToURI(url)) {
					// URLs that Pgmp2Sdk marks for another app go to the system with ACTION_VIEW
					// instead of loading here.
					try {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						curCtx.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {				
						intent = null;
					}
					
					return true;
				} else {
					//Redirect 처리	
					view.loadUrl(url);
					// Other URLs are loaded into this same WebView; returning true after loadUrl
					// keeps the redirect under this client's rules.
					return true;
				}
			} catch (Exception e) {
				// Any failure still returns true, so the URL is not loaded.
				e.printStackTrace();
				return true;
			}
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
			// With caching off, each finished page clears the cache, disk files included, and the
			// back/forward history, so neither builds up.
			if (view != null && isNotUseWebViewCaChe) {
				view.clearCache(true);
				view.clearHistory();
			}
			super.onPageFinished(view, url);
		}
	}
	
	/**
	 * <p>보이지 않는</>
	 * <p>웹사이트 관련 WebChromeClient 함수</>
	 */
	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {			
		    // Each popup gets a new WebView added as a child of the main one, sharing this chrome
		    // client and a fresh MyWebViewClient; the transport message hands it back so the
		    // popup's content loads into it.
		    WebView newWebView = new WebView(curCtx);
		    WebSettings webSetting = newWebView.getSettings();
		    webSetting.setJavaScriptEnabled(true);
		    webSetting.setDomStorageEnabled(true);
		    webSetting.setJavaScriptEnabled(true);		    
		    webSetting.setAllowFileAccess(false);
		    webSetting.setAllowContentAccess(true);
		    
		    newWebView.setWebChromeClient(this);
		    newWebView.setWebViewClient(new MyWebViewClient());
		    webViewWebSite.addView(newWebView);
		    
		    WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
		    transport.setWebView(newWebView);
		    resultMsg.sendToTarget();
		    
		    return true;
		}
		
		@Override
		public void onCloseWindow(WebView view) {
			super.onCloseWindow(view);
			
			// The activity finishes on window close unless the closing page's URL contains the
			// Google OAuth2 path and the device is below API 21; for example, that URL on API 19
			// keeps the activity open, while on API 21 it finishes.
			if (view == null || view.getUrl() == null || view.getUrl().indexOf("https://accounts.google.com/o/oauth2") <= -1 || Build.VERSION.SDK_INT >= 21) {
				curAct.finish();
			}
		}
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			try {
				// Alerts use a non-cancelable native dialog titled with the company name, so OK
				// and result.confirm() are the only way out; returning true tells the WebView the
				// alert is handled.
				new AlertDialog.Builder(view.getContext(), AppUtils.getThemeDialogAlert())
					.setCancelable(false)
					.setTitle(Pgmp2Sdk.getInstance().getCompanyName())
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					})
					.create()
					.show();
			} finally {				
			}
			
			return true;
		}
	
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			try {
				// OK calls confirm and Cancel calls cancel, which become true and false in the
				// page's confirm() call.
				new AlertDialog.Builder(view.getContext(), AppUtils.getThemeDialogAlert())
					.setCancelable(false)
					.setTitle(Pgmp2Sdk.getInstance().getCompanyName())
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					})
					.setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					})
					.create()
					.show();
			} finally {				
			}
			
			return true;
		}
		
		/**
		 * These overloads override no public WebChromeClient method; older WebView versions call
		 * them by signature. This form opens a plain image picker under request code 1.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			mUploadMessage = uploadMsg;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType(TYPE_IMAGE);
			curAct.startActivityForResult(intent, 1);
		}
	
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			openFileChooser(uploadMsg, acceptType, "");
		}
	
		/**
		 * Any earlier pending callback is answered with null before being replaced, so that
		 * request does not stay waiting; the picker from imageChooser also offers the camera.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
			if (Pgmp2Sdk.getInstance().isDebug())
				Log.d("PGMP2SDK", "PGMP2SDK, openFileChooser : " + acceptType + "/" + capture);
			
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
			}
			mUploadMessage = uploadFile;
	
			imageChooser();
	
		}

		/**
		 * <p>콜백함수</p>
		 * <p>HTML Input File Tag(type=file)발생시 호출되는 함수이며, intent 매개변수를 통해 클라이언트가 선택한 화면의 Image Uri value값을 가져옵니다.</p>
		 * <p>이때 mFilePathCallback(valueCallback)변수에 Uri value값을 담아 WebSiteActivity에서도 전역변수를 사용할 수 있도록 해주며,</p>
		 * <p>WebSiteActivity의 onActivityResult 함수가 콜백 호출되도록 해주면서 imageChooser() 함수를 호출합니다.</p>
		 * <p>*여기서 매개변수 ValueCallback<Uri[]> filePathCallback는 Android 5.0(롤리팝) 버전 이상에서 HTML Input File Tag를 선택했을 때, 사용되는 전용 객체입니다.</p>
		* @param webView : 웹 뷰
		* @param filePathCallback : Web View File 전송을 위한 전용 객체
		* @param fileChooserParams : HTML Input File Tag의 Attribute 객체
		*/
		@SuppressLint("NewApi")
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			if (Pgmp2Sdk.getInstance().isDebug())
				Log.d("PGMP2SDK", "PGMP2SDK, A>5, OS Version : " + Build.VERSION.SDK_INT + "\t onSFC(WV,VCUB,FCP), n=3");
			
			// As with the older overloads, a pending API 21 callback is answered with null before
			// the new one is stored.
			if (mFilePathCallback != null) {
				mFilePathCallback.onReceiveValue(null);
			}
			mFilePathCallback = filePathCallback;
			
			imageChooser();
			
			// Returning true tells the WebView that onActivityResult will call filePathCallback.
			return true;
		}

		/**
	    * <p>기능함수</p>
	    * <p>Intent 옵션 설정(Image, Camera, Intent 선언 및 Intent 실행</p>
	    */
		private void imageChooser() {
			// The camera option is offered only if some app handles image capture and the temp
			// file was created; otherwise takePictureIntent is null.
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		    if (takePictureIntent.resolveActivity(curCtx.getPackageManager()) != null) {
		        // Create the File where the photo should go
		        File photoFile = null;
		        try {
		        	photoFile = createImageFile();
		        	takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
		        } catch (IOException ex) {
		            // Error occurred while creating the File
		        	Log.e("PGMP2SDK", getClass().getName() + ", Unable to create Image File", ex);
		        }
		        // Continue only if the File was successfully created
		        if (photoFile != null) {
		        	// Stored as a "file:" URI string so getResultUri can parse it directly when
		        	// the camera returns no data.
		        	mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
		        	takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
		                    Uri.fromFile(photoFile));
		        } else {
		        	takePictureIntent = null;
		        }
		    }

		    Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
		    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
		    contentSelectionIntent.setType(TYPE_IMAGE);

		    Intent[] intentArray;
		    if (takePictureIntent != null) {
		        intentArray = new Intent[]{takePictureIntent};
		    } else {
		        intentArray = new Intent[0];
		    }

		    // The chooser shows the image picker as its main intent and the camera, if any, as an
		    // extra option; with no camera the array is empty.
		    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		    chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
		    chooserIntent.putExtra(Intent.EXTRA_TITLE, PgpLink.getLanguageString().getFileupload_select_image_message());
		    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
	 
	        // Intent Action 시작(startActivityForResult) : 결과는 onActivityResult에서 처리
		    curAct.startActivityForResult(chooserIntent, 1);
			
		}
	}
	
	/**
	 * <p>보이지 않는</p>
	 * <p>WebSiteAsyncTask class</p>
	 */
	public class WebSiteAsyncTask extends AsyncTask<Void, Integer, String> {
		/**
		 * URL built in onCreate; loaded in onPostExecute unless curWebUrl overrides it.
		 */
		String webViewUrl = null;
		
		public WebSiteAsyncTask(String webViewUrl) {
			this.webViewUrl = webViewUrl;
		}
		
		@Override
		protected void onPreExecute() {
			// AsyncTask 시작 직전에 호출, UI Thread 작업 용도
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... unused) {
			// Background 작업이 필요할 시 구현한다.
			return "";
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(String fullurl) {
			// doInBackground 처리 후 웹뷰에 URL 로드
			if (webViewWebSite != null && webViewUrl != null && !webViewUrl.isEmpty()) {
				// Nothing loads if the WebView is missing or webViewUrl is null or empty, and then
				// homeWebViewUrl stays unset.
				if (curWebUrl != null && !curWebUrl.isEmpty())
					webViewWebSite.loadUrl(curWebUrl);
				else
					webViewWebSite.loadUrl(webViewUrl);
				
				curWebUrl = null;
				// The built URL becomes the home origin even when curWebUrl was loaded instead.
				homeWebViewUrl = webViewUrl;
				this.cancel(true);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	/**
	 * <p>보이지 않는</p>
	 * <p>자바스크립트에서 발생한 이벤트를 처리하는 함수</>
	 */
	final class JavaScriptMethods {
		public JavaScriptMethods() {
			
		}
		
		/**
		 * Compares hosts through AppUtils.isSameHost against the URL loaded by WebSiteAsyncTask.
		 */
		private boolean isHomeOrigin(String url) {
			return AppUtils.isSameHost(url, homeWebViewUrl);
		}
		
		/**
		 * <p>콜백함수</p>
		 * <p>웹뷰 종료함수</p>
		 */
		@JavascriptInterface
		public void webViewClose() {
			// Goes through the close button so the same SDK close listeners fire; the activity
			// finishes directly only if the button was never found.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (ibtnWebSiteClose != null)
							ibtnWebSiteClose.performClick();
						else
							curAct.finish();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
					}
				}
			});
		}
		
		@JavascriptInterface
		public void webViewClose(final String encdata) {
			// If the URL-decoded data parses with a response map and a code below 1, a
			// not-connected toast is shown and the activity finishes; the close path below still
			// runs afterwards in every case.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (encdata != null && !encdata.isEmpty()) {
							PgmpApiResultVO pgmpApiResultVO = null;
							String responseData = Utils.urlDecode(encdata);
							pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(responseData);
							
							if (pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null) {
								if (pgmpApiResultVO.getCode() < 1) {
									String toastText = "";
									try {
										toastText += PgpLink.getLanguageString().getCommon_not_connect_message();
										Toast.makeText(curCtx, toastText, Toast.LENGTH_SHORT).show();
										curAct.finish();
									} catch (Exception e) {
										e.printStackTrace();
									} finally {
									}
								}
							}
						}//IF
						
						if (ibtnWebSiteClose != null)
							ibtnWebSiteClose.performClick();
						else
							curAct.finish();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
					}
				}
			});
		}
		
		/**
		 * <p>콜백함수</p>
		 * <p>webViewResponse 함수</p>
		 */
		@JavascriptInterface
		public void webViewResponse(final String action, final String encdata, final String isFinish) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// Only pages whose host matches homeWebViewUrl are served; calls from
						// other hosts, or before the first load, return silently.
						if (webViewWebSite == null || !isHomeOrigin(webViewWebSite.getUrl()))
							return;
						
						if (encdata != null && !encdata.isEmpty()) {
							PgmpApiResultVO pgmpApiResultVO = null;
							String responseData = Utils.urlDecode(encdata);
							pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(responseData);
							
							if (pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null) {
								// Only code 1 is handled; any other code does nothing, even when
								// isFinish is "true". A null action or isFinish throws and the
								// outer catch ends the call.
								if (pgmpApiResultVO.getCode() == 1) {
									// Logout clears the game user and fires OnLogoutListener.
									if (action.equals("webview_response_logout")) {
										//로그아웃
										Pgmp2Sdk.getInstance().clearGameUser();
										
										//CallBack
										if (Pgmp2Sdk.getInstance().getEventListener() != null) {
											Pgmp2Sdk.getInstance().getEventListener().OnLogoutListener();
											if (Pgmp2Sdk.getInstance().isDebug())
												Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnLogoutListener(WebSiteActivity)");
										}
										
										// Only the exact string "true" closes the activity,
										// through the close button when present.
										if (isFinish.equals("true")) {
											if (ibtnWebSiteClose != null)
												ibtnWebSiteClose.performClick();
											else
												curAct.finish();
										}
									} else if (action.equals("webview_response_login")) {
										//로그인
										//SetLoginCompleteVO
										pgmpApiResultVO = Pgmp2Sdk.getInstance().setLoginCompleteVO(pgmpApiResultVO);
										if (pgmpApiResultVO.getOpenType() == 4130)
											Pgmp2Sdk.getInstance().openPopupListActivity(); //Open 팝업 리스트
										else if (pgmpApiResultVO.getOpenType() == 4100)
											Pgmp2Sdk.getInstance().openLoginAftrNotice(); //로그인 직후 팝업
										else if (pgmpApiResultVO.getOpenType() == 460)
											Pgmp2Sdk.getInstance().openDeleteMemberActivity(); //탈퇴 멤버
										else if (pgmpApiResultVO.getOpenType() == 420)
											Pgmp2Sdk.getInstance().openBlockMemberActivity(); //차단 멤버
										
										if (isFinish.equals("true")) {
											if (ibtnWebSiteClose != null)
												ibtnWebSiteClose.performClick();
											else
												curAct.finish();
										}
									} else if (action.equals("webview_response_null")) {
										//널값
										if (isFinish.equals("true")) {
											if (ibtnWebSiteClose != null)
												ibtnWebSiteClose.performClick();
											else
												curAct.finish();
										}
									} else if (action.equals("webview_response_level_product_json")) {
										//레벨별 인앱결제 App 싱크
										JSONArray level_product_json = SimpleJSONUtils.parsingJSONArray(pgmpApiResultVO.getResponseMap().getString("level_product_json"));
										Pgmp2Sdk.getInstance().getLoginVO().setLevel_product_json(level_product_json);
										
										if (isFinish.equals("true")) {
											if (ibtnWebSiteClose != null)
												ibtnWebSiteClose.performClick();
											else
												curAct.finish();
										}
									}
								}
							}
						}//IF
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
					}
				}
			});
		}
		
		/**
		 * <p>콜백함수</p>
		 * <p>ClipBoard 복사 함수</p>
		 * @param clipdata : 클립보드에 저장하고 싶은 데이터
		 */
		@JavascriptInterface
		public void webViewClipBoard(final String clipdata) {
			// The copy runs on the UI thread; null or empty data is ignored.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					//복사하기
					if (clipdata != null && !clipdata.isEmpty())
						Pgmp2Sdk.getInstance().copyClipBoard(clipdata);
				}
			});
		}
	}
}
