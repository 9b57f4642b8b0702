/*
 * Hosts a WebView in a fragment that loads a page path taken from the fragment arguments and lets
 * that page call back into the SDK through a JavaScript bridge. onCreate reads game and app state
 * plus the cache and full-screen flags from the Pgmp2Sdk singleton and parses the arguments.
 * onCreateView configures the WebView only when game init data exists, then WebSiteAsyncTask loads
 * the URL on the UI thread and records it as homeWebViewUrl. Each bridge method is posted to
 * mHandler and acts only while the current page shares a host with homeWebViewUrl. The clients
 * route special links to outside activities and handle pop-up windows, window close and script
 * dialogs.
 */
package com.gardetor.android.ui.sdk.xml.Fragment;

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
import android.widget.Toast;

import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.PgmpApiResultVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.xml.FragmentConst;
import com.gardetor.android.ui.sdk.xml.IntentKeyVO;

import lorrevex.util.Utils;

import sdk.android.util.AppUtils;

public class FragmentSimpleApiSdkAdWebSite extends Fragment {

    private int fragmentTp = 0;
    private IntentKeyVO intentKeyVO = null;
    private WebView webViewSimpleApiSdkAdWebSite = null;
    private AppInfoVO appInfoVO = null;
    private InitGameVO initGameVO = null;
    /**
     * Loaded in place of the argument path when non-empty at load time, then reset to null by the
     * load task.
     */
    private String curWebUrl = null;
    /**
     * Set to the argument path by the load task, and null until then; every bridge method compares
     * the current page's host against it before acting.
     */
    private String homeWebViewUrl = null;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment, so bridge
     * calls, which arrive on a WebView thread, run their UI and activity work there.
     */
    private Handler mHandler = new Handler();
    /**
     * The default is replaced in onCreate; when true the cache is disabled here and cleared with
     * history after every page.
     */
    private boolean isNotUseWebViewCaChe = true;
    private boolean isFullScreen = true;
    /**
     * Set to false in onCreate, so zoom and built-in zoom controls stay off.
     */
    private boolean isInputForm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both objects are read once per creation; a null initGameVO later leaves the WebView
        // unconfigured and unloaded.
        appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
        initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
        isInputForm = false;

        try {
            // If parsing throws, intentKeyVO stays null; the getPath call in onCreateView then
            // throws inside its try, so nothing is loaded.
            intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read once here, so later changes in the SDK do not reach an already created fragment.
        isNotUseWebViewCaChe = Pgmp2Sdk.getInstance().isNotUseWebViewCaChe();
        isFullScreen = Pgmp2Sdk.getInstance().isSimpleApiSdkAdWebSiteFullScreen();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The layout and view ids are resolved by name at runtime through PgpLink rather than from
        // generated resource constants.
        View v = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_simpleapi_ad_website"), container,
                false);

        webViewSimpleApiSdkAdWebSite = (WebView) v.findViewById(PgpLink.getResourceId("webViewSimpleApiSdkAdWebSite"));
         if (initGameVO != null) {
             try {
                 // setLayerType only exists from API 11, hence the guard; the WebView is rendered
                 // in software from then on.
                 if (Build.VERSION.SDK_INT >= 11) {
                     webViewSimpleApiSdkAdWebSite.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                 }
                 webViewSimpleApiSdkAdWebSite.setWebViewClient(new MyWebViewClient());
                 webViewSimpleApiSdkAdWebSite.setWebChromeClient(new MyWebChromeClient());
                 // Page script reaches JavaScriptMethods under this name, for example
                 // window.smilemeka_android_bridge.webViewClose(data).
                 webViewSimpleApiSdkAdWebSite.addJavascriptInterface(new JavaScriptMethods(), "smilemeka_android_bridge");

                 final WebSettings webSettings = webViewSimpleApiSdkAdWebSite.getSettings();

                 webSettings.setJavaScriptEnabled(true);
                 webSettings.setDomStorageEnabled(true);
                 // Multiple-window support together with automatic window opening is what routes
                 // window.open calls to MyWebChromeClient.onCreateWindow.
                 webSettings.setSupportMultipleWindows(true);
                 webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                 webSettings.setSavePassword(false);
                 webSettings.setSaveFormData(false);
                 webSettings.setSupportZoom(isInputForm);
                 webSettings.setBuiltInZoomControls(isInputForm);
                 // setDisplayZoomControls exists only from API 11, so older devices skip it.
                 if (Build.VERSION.SDK_INT >= 11) {
                     webSettings.setDisplayZoomControls(false);
                 }

                 if (isNotUseWebViewCaChe) {
                     webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                 }

                 // The task's result is ignored; the actual load happens in onPostExecute on the
                 // UI thread.
                 new WebSiteAsyncTask(intentKeyVO.getPath()).execute();

             } catch (Exception e) {
                 e.printStackTrace();
             }
        }

        return v;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }
    
    /**
     * doInBackground returns an empty string without work, so the task serves only to run the load
     * from onPostExecute on the UI thread.
     */
    public class WebSiteAsyncTask extends AsyncTask<Void, Integer, String> {
        String url = null;
        public WebSiteAsyncTask(String path) {
            this.url = path;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... arg) {

            if (!isCancelled()) {
            }
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String fullurl) {
            if (webViewSimpleApiSdkAdWebSite != null) {
                // curWebUrl wins when it holds text; for example a null or "" curWebUrl makes the
                // view load the argument path.
                if (curWebUrl != null && !curWebUrl.isEmpty()) {
                    webViewSimpleApiSdkAdWebSite.loadUrl(curWebUrl);
                } else {
                    webViewSimpleApiSdkAdWebSite.loadUrl(url);
                }
                // Cleared so a later run falls back to the argument path.
                curWebUrl = null;
                // Records the argument path even when curWebUrl was loaded, so the bridge host
                // check is always against the path's host.
                homeWebViewUrl = url;
                cancel(true);
            }
        }

        @Override
        protected void onCancelled() {

            super.onCancelled();
        }
    }

    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    final class JavaScriptMethods {

        public JavaScriptMethods() {
        }

        @JavascriptInterface
        public void webViewClose(final String encdata) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If the page has navigated to a different host than the home URL, the
                        // call is dropped.
                        if (!AppUtils.isSameHost(webViewSimpleApiSdkAdWebSite.getUrl(), homeWebViewUrl)) {
                            return;
                        }
                        String responseData = null;
                        // With an empty or null payload the parse is skipped and the activity is
                        // simply finished below.
                        if (encdata != null && !encdata.isEmpty()) {
                            responseData = Utils.urlDecode(encdata);
                            PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance()
                                    .apiResponseToJSONObject(responseData);
                            if (pgmpApiResultVO != null) {
                                if (pgmpApiResultVO.getResponseMap() != null) {
                                    int resultCode = pgmpApiResultVO.getCode();
                                    // A code of 0 or any negative value shows the not-connected
                                    // toast and finishes; a code of 1 skips the toast, and the
                                    // activity is still finished below.
                                    if (resultCode < 1) {
                                        String errorMessage = "";
                                        try {
                                            errorMessage += PgpLink.getLanguageString()
                                                    .getCommon_not_connect_message();

                                            Toast.makeText(getActivity(),
                                                    errorMessage
                                                    , Toast.LENGTH_SHORT).show();
                                            // If the fragment is detached, getActivity returns
                                            // null and the resulting exception is caught here.
                                            getActivity().finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }

                        // Runs on every path that gets past the host check and the parse, so
                        // closing is the outcome whatever the result code.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        /**
         * action selects logout, login or plain close; encdata is URL-encoded response text;
         * isFinish must be exactly "true" to close the activity. A null action or isFinish throws
         * and is swallowed by the inner catch.
         */
        @JavascriptInterface
        public void webViewResponse(final String action, final String encdata, final String isFinish) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!AppUtils.isSameHost(webViewSimpleApiSdkAdWebSite.getUrl(), homeWebViewUrl)) {
                            return;
                        }
                        String responseData = null;
                        if (encdata != null && !encdata.isEmpty()) {
                            try {
                                responseData = Utils.urlDecode(encdata);
                                PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance()
                                        .apiResponseToJSONObject(responseData);
                                if (pgmpApiResultVO != null) {
                                    if (pgmpApiResultVO.getResponseMap() != null) {
                                        int resultCode = pgmpApiResultVO.getCode();
                                        // Any result code other than 1 leaves the screen as it is
                                        // and does nothing.
                                        if (resultCode == 1) { // 로그인,정식게임 회원 성공
                                            if (action.equals("webview_response_logout")) {
                                                // The user is cleared whatever isFinish is; the
                                                // listener fires only when isFinish is "true" and a
                                                // listener is registered.
                                                Pgmp2Sdk.getInstance().clearGameUser(); // 유저 정보 삭제

                                                if (isFinish.equals("true")) {
                                                    if (Pgmp2Sdk.getInstance().getEventListener() != null) {
                                                        Pgmp2Sdk.getInstance().getEventListener().OnLogoutListener();

                                                        if (Pgmp2Sdk.getInstance().isDebug()) {
                                                            Log.d("PGMP2SDK",
                                                                    "PGMP2SDK, CallBack OnLogoutListener(FragmentSimpleApiSdkAdWebSite)");
                                                        }
                                                    }
                                                }

                                                if (isFinish.equals("true")) {
                                                    if (getActivity() != null) {
                                                        getActivity().finish();
                                                    }
                                                }
                                            } else if (action.equals("webview_response_login")) { // 로그인,정식게임 회원 성공
                                                // finish only schedules the close, so the runnable
                                                // continues and the login result below is still
                                                // stored and dispatched.
                                                if (isFinish.equals("true")) {
                                                    if (getActivity() != null) {
                                                        getActivity().finish();
                                                    }
                                                }

                                                // The object returned by setLoginCompleteVO replaces
                                                // the parsed one, and the open type is read from it.
                                                pgmpApiResultVO = Pgmp2Sdk.getInstance()
                                                        .setLoginCompleteVO(pgmpApiResultVO);

                                                // Only these four open types open a follow-up
                                                // screen; any other value opens nothing.
                                                if (pgmpApiResultVO.getOpenType() == 4130) { // 팝업 사용
                                                    Pgmp2Sdk.getInstance().openPopupListActivity();
                                                } else if (pgmpApiResultVO.getOpenType() == 4100) { // 앱 이용약관 미동의
                                                    Pgmp2Sdk.getInstance().openLoginAftrNotice();
                                                } else if (pgmpApiResultVO.getOpenType() == 460) { // 탈퇴 회원
                                                    Pgmp2Sdk.getInstance().openDeleteMemberActivity();
                                                } else if (pgmpApiResultVO.getOpenType() == 420) { // 차단 회원
                                                    Pgmp2Sdk.getInstance().openBlockMemberActivity();
                                                }
                                            } else if (action.equals("webview_response_null")) {
                                                if (isFinish.equals("true")) {
                                                    if (getActivity() != null) {
                                                        getActivity().finish();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void webViewClipBoard(final String clipdata) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Empty clip text and pages on a different host are ignored.
                    if (clipdata != null && !clipdata.isEmpty() && AppUtils.isSameHost(webViewSimpleApiSdkAdWebSite.getUrl(), homeWebViewUrl)) {
                        Pgmp2Sdk.getInstance().copyClipBoard(clipdata);
                    }
                }
            });
        }
    }

    /**
     * Sends special schemes to outside apps and keeps every other link inside the WebView.
     */
    final class MyWebViewClient extends WebViewClient {

        /**
         * Returns true on every path, so WebView never navigates on its own; plain links are
         * loaded by explicit loadUrl into whichever view raised them, which may be a pop-up child.
         * Example: "tel:123" opens the dialer, and the prefix match means any URL starting with
         * "tel" does.
         */
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            Intent myIntent = null;
            try {

                if (url.startsWith("sms:")) { // 문자열이 sms 자로 시작하면 분기
                    myIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    if (getActivity() != null) {
                        getActivity().startActivity(myIntent);
                    }

                    return true;
                } else if (url.startsWith("tel")) {
                    myIntent = new Intent(Intent.ACTION_DIAL);
                    myIntent.setData(Uri.parse(url));
                    if (getActivity() != null) {
                        getActivity().startActivity(myIntent);
                    }
                    return true;
                } else if (Pgmp2Sdk.getInstance().isFaceBookURL(url)) {
                    Uri uri = null;
                    try {
                        uri = Uri.parse(Pgmp2Sdk.getInstance().getFaceBookAppSchemURL(url));
                        myIntent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(myIntent);
                        return true;
                    } catch (Exception e) {
                        // app scheme failed, fall back to the web URL
                    }

                    uri = Uri.parse(url);
                    myIntent = new Intent(Intent.ACTION_VIEW);
                    myIntent.setData(uri);
                    startActivity(myIntent);
                    return true;
                } else if (Pgmp2Sdk.getInstance().isNewAppToURI(url)) {
                        myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if (getActivity() != null) {
                            getActivity().startActivity(myIntent);
                        }
                    return true;
                } else {
                    webview.loadUrl(url);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view,
                HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // With caching off, cache and history are wiped after each page, so the WebView keeps
            // no back stack.
            if (view != null) {
                if (isNotUseWebViewCaChe) {
                    view.clearCache(true);
                    view.clearHistory();
                }
            }
            super.onPageFinished(view, url);
        }
    }

    /**
     * Handles pop-up windows, window close and JavaScript alert and confirm dialogs for both the
     * main and child WebViews.
     */
    final class MyWebChromeClient extends WebChromeClient {

        /**
         * Builds a child WebView sharing this chrome client and a new MyWebViewClient, adds it
         * inside the main WebView, and returns true to accept the window. The child gets no
         * JavaScript bridge.
         */
        @Override
        public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

            WebView newWebView = new WebView(getActivity());
            WebSettings webSettings = newWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);
            newWebView.setWebChromeClient(this);
            newWebView.setWebViewClient(new MyWebViewClient());

            webViewSimpleApiSdkAdWebSite.addView(newWebView);
            // Per the WebView API, the message carries a WebViewTransport; the child must be set
            // on it before sendToTarget, or the opener's window stays unbound.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }


        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            if(window != null){
                if(window.getUrl() != null && window.getUrl().indexOf("https://accounts.google.com/o/oauth2") > -1 ){
                    if (Build.VERSION.SDK_INT < 21) {
                        return;
                    }
                }
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        /**
         * Returning true means the app shows the dialog itself; result.confirm must be called, or
         * the page's alert call never returns. The dialog cannot be cancelled, so OK is the only
         * way out.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                final JsResult result) {

            new AlertDialog.Builder(view.getContext(), AppUtils.getThemeDialogAlert())
                    .setCancelable(false)
                   .setTitle(Pgmp2Sdk.getInstance().getCompanyName())
                   .setMessage(message)
                   .setPositiveButton(android.R.string.ok,
                           new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog,
                                       int which) {
                                   result.confirm();
                               }
                           }).create().show();

            return true;
        }

        /**
         * OK maps to result.confirm, so JavaScript confirm returns true, and Cancel maps to
         * result.cancel, returning false; the dialog is not cancelable, so one button is always
         * needed.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                final JsResult result) {

            new AlertDialog.Builder(view.getContext(), AppUtils.getThemeDialogAlert())
                    .setCancelable(false)
                   .setTitle(Pgmp2Sdk.getInstance().getCompanyName())
                   .setMessage(message)
                   .setPositiveButton(android.R.string.ok,
                           new AlertDialog.OnClickListener() {
                               public void onClick(DialogInterface dialog,
                                       int which) {
                                   result.confirm();
                               }
                           })
                   .setNegativeButton(android.R.string.cancel,
                           new AlertDialog.OnClickListener() {
                               public void onClick(DialogInterface dialog,
                                       int which) {
                                  result.cancel();
                               }
                           }).create().show();

            return true;
        }
    }

    /**
     * Not a Fragment framework callback, so it runs only when called from outside this class. It
     * always returns true and never goes back in the WebView or closes anything itself.
     */
    public boolean onBackPressed() {
        if (Pgmp2Sdk.getInstance().isDebug()) {
            Log.d("PGMP2SDK",
                    "PGMP2SDK,SimpleApiSdkAdWebSite. Fragment onBackPressed");
        }


        // A check-game session with a listener gets OnCheckActivityCloseListener; otherwise only a
        // logged-out user with a listener gets OnNoLoginCloseListener, and a logged-in user gets
        // no callback.
        if (Pgmp2Sdk.getInstance().isCheckGame() && Pgmp2Sdk.getInstance().getEventListener() != null) {
            Pgmp2Sdk.getInstance().getEventListener().OnCheckActivityCloseListener();
            if (Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
            }
        } else {
            if (!Pgmp2Sdk.getInstance().isLogined()) {
                if (Pgmp2Sdk.getInstance().getEventListener() != null) {
                    Pgmp2Sdk.getInstance().getEventListener().OnNoLoginCloseListener();
                    if (Pgmp2Sdk.getInstance().isDebug()) {
                        Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
                    }
                }
            }
        }
        return true;
    }

}
