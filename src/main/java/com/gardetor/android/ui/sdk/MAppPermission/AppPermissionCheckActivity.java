/*
 * Runs one permission list through explain, request and re-ask dialogs until it is fully granted
 * or the user leaves. onCreate and onNewIntent load the list, its request code and an image name
 * from the intent extras into fields, then show an explanation dialog. Its only button leads to
 * checkPermission, which either reports success or calls requestPermissions.
 * onRequestPermissionsResult checks the current grant state again and picks one of four dialogs:
 * whether any permission can now only be switched in the app settings, crossed with whether the
 * code is one of the two game lists. The fields are shared by the dialog handlers, and
 * showAlertDialog keeps at most one dialog on screen.
 */
package com.gardetor.android.ui.sdk.MAppPermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
 */
public class AppPermissionCheckActivity extends Activity {

    /** Request code of the client game permission list (InitSdk). */
    private static final int ON_REQUEST_PERMISSION_CLIENT_GAME = 7001;
    /** Request code of the game start (login) permission list. */
    static final int ON_REQUEST_PERMISSION_GAME_START = 7101;

    /** Read by the dialog handlers. */
    private Activity curAct = null;
    /**
     * Used only to build the app-settings intent for this package.
     */
    private String packageName = null;

    /**
     * Stays 0 when the extras lack the key; also used as the request code passed to
     * requestPermissions.
     */
    private int onRequestPermissionCode = 0;
    /**
     * When set, it takes precedence over doNotAllowPermissions in getDoNotAllowPermissions.
     */
    private String[] requirePermissions = null;
    private String[] doNotAllowPermissions = null;
    private String drawableMpermissionImageName = null;

    /**
     * Loaded once in onCreate; a later onNewIntent keeps these texts.
     */
    private LanguageStringVO languageStringVO = null;
    /**
     * The dialog on screen, or null; replaced by each showAlertDialog call and dismissed in
     * onDestroy so it does not outlive the window.
     */
    private AlertDialog alertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set first because every dialog handler and the permission checks go through curAct.
        this.curAct = this;
        this.packageName = getPackageName();

        languageStringVO = AppPermissionUtils.getInstance().getLanguageString();

        // 0 before Pgmp2Sdk has app info: the screen then stays without the image.
        int layoutResId = PgpLink.getResourceIdToLayout("pgmp_mpermission_activity");
        if (layoutResId > 0) {
            setContentView(layoutResId);
        }

        // Only a dialog is shown here; no system request happens until the user taps its button.
        startPermissionCheck(getIntent());
    }

    /** Started again while on top (CLEAR_TOP | SINGLE_TOP): take the new lists. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Needed because onRequestPermissionsResult reads getIntent() again when a request was
        // interrupted, and it must see the newest lists.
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
            // If extras exist but a key is missing, the field becomes 0 or null rather than
            // keeping its old value; with no extras at all, every field keeps the previous
            // intent's values.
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
        // The image is set only when the layout supplied the view and the drawable name resolved
        // to a positive id.
        if (imgMPermissionBackground != null && drawableResId > 0) {
            imgMPermissionBackground.setImageResource(drawableResId);
        }

        // The denied list is computed at this moment, so permissions already granted are left out.
        // If none remain, the dialog still appears, and its button then finishes through
        // allGrants.
        String message = languageStringVO.getApp_permission_require_message() + "\n\n"
                + languageStringVO.getApp_permission_require_contents() + "\n"
                + getPermissionMessages(getDoNotAllowPermissions());

        // continue: request the permissions
        showAlertDialog(message,
                languageStringVO.getApp_permission_dialog_continue_text(), new AskAgainClickListener(),
                null, null);
    }

    /**
     * Requests the permissions still denied, or finishes as granted when there are none.
     */
    private void checkPermission() {
        // Recomputed on every call rather than cached, so permissions granted meanwhile, for
        // example in the settings screen, drop out.
        String[] deniedPermissions = getDoNotAllowPermissions();

        if (deniedPermissions.length == 0) {
            allGrants();
        } else {
            // The answer arrives in onRequestPermissionsResult, which reads the field rather than
            // the requestCode argument.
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

        // grantResults is not inspected beyond its length; the current state is checked again
        // instead, which also covers permissions granted elsewhere during the request.
        String[] deniedPermissions = getDoNotAllowPermissions();
        if (deniedPermissions.length == 0) {
            allGrants();
            return;
        }

        // True as soon as one denied permission has no rationale to show, even if the others could
        // still be requested.
        boolean isOnlySetting = AppPermissionUtils.getInstance().isOnlySetting(curAct, deniedPermissions);

        // Only these two codes notify the listener when the user leaves; any other code, such as
        // 7104 or 88501, just closes.
        boolean isGamePermission = (onRequestPermissionCode == ON_REQUEST_PERMISSION_CLIENT_GAME
                || onRequestPermissionCode == ON_REQUEST_PERMISSION_GAME_START);

        if (isOnlySetting) {
            // Example: a denied CAMERA in "don't ask again" state gives the title, the contents,
            // the camera line, then the second contents text and the settings path.
            String message = languageStringVO.getApp_permission_require_title() + "\n\n"
                    + languageStringVO.getApp_permission_require_contents() + "\n"
                    + getPermissionMessages(deniedPermissions) + "\n\n"
                    + languageStringVO.getApp_permission_require_contents2() + "\n"
                    + languageStringVO.getApp_permission_setting_path_text();

            if (isGamePermission) {
                // app settings / end game
                showAlertDialog(message,
                        languageStringVO.getApp_permission_dialog_setting_text(), new OpenAppSettingsClickListener(),
                        languageStringVO.getApp_permission_dialog_finish_text(), new CloseListenerFinishClickListener());
            } else {
                // app settings / close
                showAlertDialog(message,
                        languageStringVO.getApp_permission_dialog_setting_text(), new OpenAppSettingsClickListener(),
                        languageStringVO.getApp_permission_dialog_close_text(), new FinishClickListener());
            }
        } else {
            String message = languageStringVO.getApp_permission_deny_message() + "\n"
                    + languageStringVO.getApp_permission_require_message() + "\n\n"
                    + getPermissionMessages(deniedPermissions);

            if (isGamePermission) {
                // ask again / end game
                showAlertDialog(message,
                        languageStringVO.getApp_permission_dialog_require_text(), new AskAgainClickListener(),
                        languageStringVO.getApp_permission_dialog_finish_text(), new CloseListenerFinishClickListener());
            } else {
                // ask again / close
                showAlertDialog(message,
                        languageStringVO.getApp_permission_dialog_require_text(), new AskAgainClickListener(),
                        languageStringVO.getApp_permission_dialog_close_text(), new FinishClickListener());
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

        // With no listener registered, or a code other than 7001 and 7101, the screen closes
        // without any callback.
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
        // Example: requirePermissions {CAMERA, RECORD_AUDIO} with CAMERA granted yields
        // {RECORD_AUDIO}. On Android versions before 6, or when both lists are null, the result is
        // empty, which leads to allGrants.
        String[] permissions = (requirePermissions != null) ? requirePermissions : doNotAllowPermissions;

        return AppPermissionUtils.getInstance().checkDoNotAllowPermissions(curAct, curAct, permissions);
    }

    private String getPermissionMessages(String[] permissions) {
        return AppPermissionUtils.getInstance().getPermissionMessages(permissions, onRequestPermissionCode, languageStringVO);
    }

    /** Dialog that only its buttons close (BACK is swallowed by BackKeyConsumer). */
    private void showAlertDialog(String message, String positiveText, DialogInterface.OnClickListener positiveListener,
            String negativeText, DialogInterface.OnClickListener negativeListener) {
        // Dismissing first means a re-ask never stacks a second dialog over the first.
        dismissAlertDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(curAct, AppUtils.getThemeDialogAlert())
                .setCancelable(false)
                .setOnKeyListener(new BackKeyConsumer())
                .setTitle(languageStringVO.getApp_permission_title())
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener);
        // Passing a null listener gives a single-button dialog, as startPermissionCheck does.
        if (negativeListener != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }

        alertDialog = builder.create();
        alertDialog.show();
    }

    private void dismissAlertDialog() {
        // The field is cleared even when the dialog was already hidden, so a stale reference is
        // never dismissed twice.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
    }

    private class AskAgainClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            // Goes through checkPermission again, so if everything was granted meanwhile the
            // screen finishes as granted instead of requesting.
            checkPermission();
        }
    }

    private class CloseListenerFinishClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            // Tells the listener the screen is closing without full grants, before finishing.
            if (Pgmp2Sdk.getInstance().getMAppPermissionListener() != null) {
                Pgmp2Sdk.getInstance().getMAppPermissionListener().OnMAppPermissionActivityCloseListener();
            }
            curAct.finish();
        }
    }

    private class OpenAppSettingsClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            // The screen finishes whether or not the intent was built, so no result comes back
            // here from the settings screen.
            final Intent localIntent = AppPermissionUtils.getInstance().getActionIntent(AppPermissionUtils.ACTION_APPLICATION_DETAILS_SETTINGS, packageName);
            if (localIntent != null) {
                curAct.startActivity(localIntent);
            }
            curAct.finish();
        }
    }

    private class FinishClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            // Closes without notifying any listener.
            curAct.finish();
        }
    }

    private class BackKeyConsumer implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
            // Only BACK returns true and is swallowed; other keys return false and keep their
            // default handling. Together with setCancelable(false), a button is the only way out.
            boolean disableKey = false;

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    disableKey = true;
                    break;
                }
            }
            return disableKey;
        }
    }
}
