/*
 * A dimmed, title-less screen that starts Google sign-in for an API name taken from the launching
 * intent. onCreate builds a GoogleServiceObj bound to this activity and asks it to create an API
 * client. The returned code either ends the screen, sometimes with a toast, or connects the
 * client. Results arriving in onActivityResult go back to the same object, and a false reply
 * closes the screen. onStop disconnects a connected client. The back key reports a no-login close
 * to the SDK listener when the user is not logged in.
 */
package com.gardetor.android.ui.sdk.pgmp2sdk.snsApi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.snsApi.lib.GoogleServiceObj;

import sdk.android.util.AppUtils;

public class GooglePlusSignInActivity extends Activity {
    //** Variables Decl. */
    private GoogleServiceObj googleServiceObj = null;
    private String apiName = null;

    //** Functions */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // apiName stays null when there are no extras or no "apiName" key, and that null is then
        // passed to the client builder.
        Bundle bundle =  this.getIntent().getExtras();
        if(bundle != null && bundle.size() > 0) {
            if (bundle.containsKey("apiName"))
                apiName  = bundle.getString("apiName");
        }
        //화면방향
        setRequestedOrientation(Pgmp2Sdk.getInstance().getGameOrientationResId());

        //테마적용
        setTheme(AppUtils.getThemePanel());
        //titleless
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Touches outside the window do not close it, so only the code paths below or the back key
        // end the screen.
        this.setFinishOnTouchOutside(false);

        //키보드에 의해 버튼이 올려오지 않음.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // A new LayoutParams is set on the window with only the dim-behind flag, and its dimAmount
        // of 0.2 darkens the app behind only lightly.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        //float대 투명도.
        lpWindow.dimAmount = 0.2f; // Dim(흐림) - 어둡게하다
        getWindow().setAttributes(lpWindow);


        //뷰생성
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackgroundColor(Color.rgb(0, 0, 0));
        // Black at alpha 0.2 keeps the content view mostly see-through.
        mainLayout.setAlpha(0.2f);
        LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(mlp);

        //set Content View
        setContentView(mainLayout);


        googleServiceObj = new GoogleServiceObj(this, this);
        if(googleServiceObj != null) {
            // Codes 100, 200, 300, 901 and 999 all finish the screen. Code 200 and code 300 first
            // show a localized toast, and code 100 logs in debug mode. Any other code connects the
            // client, or finishes if no client was created.
            int ret = googleServiceObj.newPGMPGoogleSignInApiClient(apiName);
            switch (ret) {
                case 100:
                    if (Pgmp2Sdk.getInstance().isDebug()) {
                        Log.d("PGMP2SDK", "Google Play Games APP_ID 값이 다릅니다.");
                    }
                    finish();
                    break;
                case 200://unlock
                    Toast.makeText(this, PgpLink.getLanguageString().getGoogle_nouse_unlock_message(), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 300://leaderboards
                    Toast.makeText(this, PgpLink.getLanguageString().getGoogle_nouse_leaderboards_message(), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 901:
                    finish();
                    break;
                case 999:
                    finish();
                    break;
                default:
                    if (googleServiceObj.getmGoogleApiClient() != null) {
                        googleServiceObj.getmGoogleApiClient().connect();
                    }else{
                        finish();
                    }
                    break;

            }
        }else{
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                // The listener is called only while not logged in, but finish runs either way. The
                // method then returns false without calling super.onKeyDown.
                if (!Pgmp2Sdk.getInstance().isLogined() && Pgmp2Sdk.getInstance().getEventListener() != null) {
                    Pgmp2Sdk.getInstance().getEventListener().OnNoLoginCloseListener();
                    if (Pgmp2Sdk.getInstance().isDebug()) {
                        Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(GooglePlusSignInActiviy-BackButton)");
                    }
                }
                finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a client that exists and is connected gets disconnected.
        if (googleServiceObj.getmGoogleApiClient() != null && googleServiceObj.getmGoogleApiClient().isConnected()) {
            googleServiceObj.getmGoogleApiClient().disconnect();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(googleServiceObj != null ) {
            // A false return from the service object closes the screen; true leaves it open.
            if(!googleServiceObj.onActivityResultFunction(requestCode, resultCode, data)) {
                finish();
            };
        }

    }

}
