/*
 * Runs a loop between this activity and the system permission prompt. checkPermission asks
 * AppPermissionUtils which of the permissions from the intent are still denied, and each prompt
 * answer, dialog button or empty result leads back to checkPermission, to allGrants or to
 * closeActivity. Those two methods are the ways the code itself leaves: each sets the activity
 * result, notifies the listener ObbFilePlugin holds at that moment, and finishes. At most one
 * dialog exists at a time, held in alertDialog.
 */
package com.gardetor.android.ui.sdk.obbfile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.gardetor.android.ui.sdk.MAppPermission.AppPermissionUtils;
import com.gardetor.android.ui.sdk.language.LanguageStringVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;

import sdk.android.util.AppUtils;

/**
 * Permission screen of the OBB download, started by ObbFilePlugin.isMAppPermissionPass (request
 * code 501) with the denied permissions of the storage list (88501) or the client list (7001).
 * Requests them; all granted → RESULT_OK and OnObbFilePermissionAllGrantsListener; refused →
 * a dialog to ask again, open the app settings or close (RESULT_CANCELED and
 * OnObbFileDownloadFailListener).
 */
public class ObbFilePermissionCheckActivity extends Activity {

    /**
     * Request code passed to requestPermissions, to getPermissionMessages and back to
     * OnObbFilePermissionAllGrantsListener; 0 when the intent carries none.
     */
    private int onRequestPermissionCode = 0;
    /**
     * The permissions as received from the intent; the denied subset is asked for again from
     * AppPermissionUtils on every check rather than read from grantResults.
     */
    private String[] doNotAllowPermissions = null;

    private LanguageStringVO languageStringVO = null;
    /**
     * The dialog currently shown, or null; kept so a new one can replace it and onDestroy can
     * dismiss it.
     */
    private AlertDialog alertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        languageStringVO = AppPermissionUtils.getInstance().getLanguageString();

        Intent intent = getIntent();
        onRequestPermissionCode = intent.getIntExtra("onRequestPermissionCode", 0);
        doNotAllowPermissions = intent.getStringArrayExtra("doNotAllowPermissions");
        // Applies the orientation passed in, SCREEN_ORIENTATION_UNSPECIFIED when the intent has
        // none.
        setRequestedOrientation(intent.getIntExtra("requestedOrientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));

        if (Pgmp2Sdk.getInstance().isDebug()) {
            Log.d("PGMP2SDK", "PGMP2SDK, ObbFilePermissionCheckActivity. onRequestPermissionCode(" + onRequestPermissionCode + ")");
        }

        checkPermission();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing on a destroyed activity leaks its window, so it is dismissed
        // before the activity goes.
        dismissAlertDialog();
        super.onDestroy();
    }

    private void checkPermission() {
        String[] deniedPermissions = getDeniedPermissions();

        // Nothing left to ask: success is reported without showing the system prompt.
        if (deniedPermissions.length == 0) {
            allGrants();
        } else {
            // The answer arrives in onRequestPermissionsResult.
            requestPermissions(deniedPermissions, onRequestPermissionCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Empty results: the request was interrupted, so ask again.
        if (grantResults.length == 0) {
            checkPermission();
            return;
        }

        // Recomputed from the whole list instead of reading grantResults, so the outcome follows
        // the current grant state only.
        String[] deniedPermissions = getDeniedPermissions();
        if (deniedPermissions.length == 0) {
            allGrants();
            return;
        }

        boolean isOnlySetting = AppPermissionUtils.getInstance().isOnlySetting(this, deniedPermissions);

        String permissionMessages = AppPermissionUtils.getInstance().getPermissionMessages(deniedPermissions, onRequestPermissionCode, languageStringVO);

        // isOnlySetting picks the dialog: true offers the app details settings page, false offers
        // another system request.
        if (isOnlySetting) {
            String message = languageStringVO.getApp_permission_require_contents() + "\n"
                    + permissionMessages + "\n\n"
                    + languageStringVO.getApp_permission_require_contents2() + "\n"
                    + languageStringVO.getApp_permission_setting_path_text();

            showAlertDialog(message, languageStringVO.getApp_permission_dialog_setting_text(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With no settings intent nothing is opened, but the activity still closes.
                    Intent settingIntent = AppPermissionUtils.getInstance().getActionIntent(AppPermissionUtils.ACTION_APPLICATION_DETAILS_SETTINGS, getPackageName());
                    if (settingIntent != null) {
                        startActivity(settingIntent);
                    }
                    // Going to the settings counts as a refusal: RESULT_CANCELED and the fail
                    // listener, so the caller starts over with obbFileDownload afterwards.
                    closeActivity();
                }
            });
        } else {
            String message = languageStringVO.getApp_permission_deny_message() + "\n"
                    + languageStringVO.getApp_permission_require_message() + "\n\n"
                    + permissionMessages;

            showAlertDialog(message, languageStringVO.getApp_permission_dialog_require_text(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Back to checkPermission, which reports success at once if everything was
                    // granted meanwhile.
                    checkPermission();
                }
            });
        }
    }

    private String[] getDeniedPermissions() {
        // An empty array is what both checkPermission and onRequestPermissionsResult take as all
        // granted.
        return AppPermissionUtils.getInstance().checkDoNotAllowPermissions(this, this, doNotAllowPermissions);
    }

    private void allGrants() {
        // The result is set before the listener call and finish, so the starting activity receives
        // RESULT_OK.
        setResult(RESULT_OK);

        // Read at call time; when no listener is set, only the activity result carries the
        // outcome.
        ObbFileListener obbFileListener = ObbFilePlugin.getInstance().getCurObbFileListener();
        if (obbFileListener != null) {
            obbFileListener.OnObbFilePermissionAllGrantsListener(onRequestPermissionCode);
        }

        finish();
    }

    /** Leaves with the permissions refused: nothing is downloaded. */
    private void closeActivity() {
        // Same order as allGrants; the listener gets the localized deny text as its message.
        setResult(RESULT_CANCELED);

        ObbFileListener obbFileListener = ObbFilePlugin.getInstance().getCurObbFileListener();
        if (obbFileListener != null) {
            obbFileListener.OnObbFileDownloadFailListener(languageStringVO.getApp_permission_deny_message());
        }

        finish();
    }

    /** Dialog with the given button and "close"; only the buttons close it. */
    private void showAlertDialog(String message, String positiveText, DialogInterface.OnClickListener positiveListener) {
        // Closing any earlier dialog first keeps repeated refusals from stacking dialogs.
        dismissAlertDialog();

        // Not cancelable: back and outside touches do nothing, so every way out of the dialog runs
        // one of the two button handlers.
        alertDialog = new AlertDialog.Builder(this, AppUtils.getThemeDialogAlert())
                .setCancelable(false)
                .setTitle(languageStringVO.getApp_permission_title())
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(languageStringVO.getApp_permission_dialog_close_text(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeActivity();
                    }
                })
                .create();
        alertDialog.show();
    }

    private void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // Cleared even when it was not showing, so later calls never touch a stale dialog.
        alertDialog = null;
    }
}
