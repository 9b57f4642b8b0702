package com.gardetor.android.ui.sdk.MAppPermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.language.LanguageStringVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;

import sdk.android.util.AppUtils;

/**
 * Permission screen started by Pgmp2Sdk.isMAppPermissionPass when permissions of a list are
 * denied. Shows the game's image (extra "drawableMpermissionImageName"), explains and requests the
 * denied permissions; when all are granted it tells the MAppPermission listener (7001 client game
 * list, 7101 game start list) and closes. A denial shows a dialog to ask again, open the app
 * settings, or leave (the game lists 7001/7101 end the game, the others just close).
 *
 * The dialog handlers are the classes AppPermissionCheckActivity$2 ... $12 of this package. This
 * class must declare no anonymous class: javac would name it AppPermissionCheckActivity$1, $2 ...
 * and clash with them.
 */
public class AppPermissionCheckActivity extends Activity {

    /** Request code of the client game permission list (InitSdk). */
    private static final int ON_REQUEST_PERMISSION_CLIENT_GAME = 7001;
    /** Request code of the game start (login) permission list. */
    private static final int ON_REQUEST_PERMISSION_GAME_START = 7101;

    /** Read by the dialog handlers. */
    Activity curAct = null;
    String packageName = null;

    private int onRequestPermissionCode = 0;
    private String[] requirePermissions = null;
    private String[] doNotAllowPermissions = null;
    private String drawableMpermissionImageName = null;

    private LanguageStringVO languageStringVO = null;
    private AlertDialog alertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.curAct = this;
        this.packageName = getPackageName();

        languageStringVO = AppPermissionUtils.getInstance().getLanguageString();

        // 0 before Pgmp2Sdk has app info: the screen then stays without the image.
        int layoutResId = PgpLink.getResourceIdToLayout("pgmp_mpermission_activity");
        if (layoutResId > 0) {
            setContentView(layoutResId);
        }

        startPermissionCheck(getIntent());
    }

    /** Started again while on top (CLEAR_TOP | SINGLE_TOP): take the new lists. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        startPermissionCheck(intent);
    }

    @Override
    protected void onDestroy() {
        dismissAlertDialog();
        super.onDestroy();
    }

    private void startPermissionCheck(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            onRequestPermissionCode = extras.getInt("onRequestPermissionCode");
            requirePermissions = extras.getStringArray("requirePermissions");
            doNotAllowPermissions = extras.getStringArray("doNotAllowPermissions");
            drawableMpermissionImageName = extras.getString("drawableMpermissionImageName");
        }

        if (Pgmp2Sdk.getInstance().isDebug()) {
            Log.d("PGMP2SDK", "PGMP2SDK, AppPermissionCheckActivity. onRequestPermissionCode(" + onRequestPermissionCode + "), image(" + drawableMpermissionImageName + ")");
        }

        ImageView imgMPermissionBackground = (ImageView) findViewById(PgpLink.getResourceId("imgMPermissionBackground"));
        int drawableResId = PgpLink.getResourceIdToDrawable(drawableMpermissionImageName);
        if (imgMPermissionBackground != null && drawableResId > 0) {
            imgMPermissionBackground.setImageResource(drawableResId);
        }

        String message = languageStringVO.getApp_permission_require_message() + "\n\n"
                + languageStringVO.getApp_permission_require_contents() + "\n"
                + getPermissionMessages(getDoNotAllowPermissions());

        // continue: request the permissions
        showAlertDialog(message,
                languageStringVO.getApp_permission_dialog_continue_text(), new AppPermissionCheckActivity$11(this),
                null, null);
    }

    /**
     * Requests the permissions still denied, or finishes as granted when there are none.
     */
    void checkPermission() {
        String[] deniedPermissions = getDoNotAllowPermissions();

        if (deniedPermissions.length == 0) {
            allGrants();
        } else {
            requestPermissions(deniedPermissions, onRequestPermissionCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Empty results: the request was interrupted, so explain and ask again.
        if (grantResults.length == 0) {
            startPermissionCheck(getIntent());
            return;
        }

        String[] deniedPermissions = getDoNotAllowPermissions();
        if (deniedPermissions.length == 0) {
            allGrants();
            return;
        }

        boolean isOnlySetting = AppPermissionUtils.getInstance().isOnlySetting(curAct, deniedPermissions);

        boolean isGamePermission = (onRequestPermissionCode == ON_REQUEST_PERMISSION_CLIENT_GAME
                || onRequestPermissionCode == ON_REQUEST_PERMISSION_GAME_START);

        if (isOnlySetting) {
            String message = languageStringVO.getApp_permission_require_title() + "\n\n"
                    + languageStringVO.getApp_permission_require_contents() + "\n"
                    + getPermissionMessages(deniedPermissions) + "\n\n"
                    + languageStringVO.getApp_permission_require_contents2() + "\n"
                    + languageStringVO.getApp_permission_setting_path_text();

            if (isGamePermission) {
                // app settings / end game
                showAlertDialog(message,
                        languageStringVO.getApp_permission_dialog_setting_text(), new AppPermissionCheckActivity$4(this),
                        languageStringVO.getApp_permission_dialog_finish_text(), new AppPermissionCheckActivity$5(this));
            } else {
                // app settings / close
                showAlertDialog(message,
                        languageStringVO.getApp_permission_dialog_setting_text(), new AppPermissionCheckActivity$9(this),
                        languageStringVO.getApp_permission_dialog_close_text(), new AppPermissionCheckActivity$10(this));
            }
        } else {
            String message = languageStringVO.getApp_permission_deny_message() + "\n"
                    + languageStringVO.getApp_permission_require_message() + "\n\n"
                    + getPermissionMessages(deniedPermissions);

            if (isGamePermission) {
                // ask again / end game
                showAlertDialog(message,
                        languageStringVO.getApp_permission_dialog_require_text(), new AppPermissionCheckActivity$2(this),
                        languageStringVO.getApp_permission_dialog_finish_text(), new AppPermissionCheckActivity$3(this));
            } else {
                // ask again / close
                showAlertDialog(message,
                        languageStringVO.getApp_permission_dialog_require_text(), new AppPermissionCheckActivity$6(this),
                        languageStringVO.getApp_permission_dialog_close_text(), new AppPermissionCheckActivity$8(this));
            }
        }
    }

    /**
     * All granted: tell the game which list is complete, then close.
     */
    private void allGrants() {
        if (Pgmp2Sdk.getInstance().isDebug()) {
            Log.d("PGMP2SDK", "PGMP2SDK, AppPermissionCheckActivity all grants. onRequestPermissionCode(" + onRequestPermissionCode + ")");
        }

        PgpLink.Pgmp2MAppPermissionListener mAppPermissionListener = Pgmp2Sdk.getInstance().getMAppPermissionListener();
        if (mAppPermissionListener != null) {
            if (onRequestPermissionCode == ON_REQUEST_PERMISSION_CLIENT_GAME) {
                mAppPermissionListener.OnMAppPermissionAllGrantsClientGameListener();
            } else if (onRequestPermissionCode == ON_REQUEST_PERMISSION_GAME_START) {
                mAppPermissionListener.OnMAppPermissionAllGrantsGameStartListener();
            }
        }

        curAct.finish();
    }

    /** The denied permissions of the whole list (the extra list of denied ones if none was given). */
    private String[] getDoNotAllowPermissions() {
        String[] permissions = (requirePermissions != null) ? requirePermissions : doNotAllowPermissions;

        return AppPermissionUtils.getInstance().checkDoNotAllowPermissions(curAct, curAct, permissions);
    }

    private String getPermissionMessages(String[] permissions) {
        return AppPermissionUtils.getInstance().getPermissionMessages(permissions, onRequestPermissionCode, languageStringVO);
    }

    /** Dialog that only its buttons close (BACK is swallowed by AppPermissionCheckActivity$12). */
    private void showAlertDialog(String message, String positiveText, DialogInterface.OnClickListener positiveListener,
            String negativeText, DialogInterface.OnClickListener negativeListener) {
        dismissAlertDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(curAct, AppUtils.getThemeDialogAlert())
                .setCancelable(false)
                .setOnKeyListener(new AppPermissionCheckActivity$12(this))
                .setTitle(languageStringVO.getApp_permission_title())
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener);
        if (negativeListener != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }

        alertDialog = builder.create();
        alertDialog.show();
    }

    private void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
    }
}
