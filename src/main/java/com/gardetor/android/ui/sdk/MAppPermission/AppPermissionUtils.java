package com.gardetor.android.ui.sdk.MAppPermission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.language.LanguageObj;
import com.gardetor.android.ui.sdk.language.LanguageStringVO;

import java.util.ArrayList;

/**
 * Runtime permission helpers for the permission screens.
 */
public class AppPermissionUtils {

    /** getActionIntent code for the app's own settings screen (where its permissions are switched). */
    public static final int ACTION_APPLICATION_DETAILS_SETTINGS = 29132;

    private static final AppPermissionUtils instance = new AppPermissionUtils();

    private AppPermissionUtils() {
    }

    public static AppPermissionUtils getInstance() {
        return instance;
    }

    /**
     * Returns the permissions of the list the user has not granted, an empty array when all are
     * granted. Before Android 6 permissions are granted at install, so nothing is returned.
     */
    public String[] checkDoNotAllowPermissions(Activity activity, Context context, String[] requirePermissions) {
        ArrayList<String> doNotAllowPermissions = new ArrayList<String>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requirePermissions != null) {
            for (String permission : requirePermissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    doNotAllowPermissions.add(permission);
                }
            }
        }

        return doNotAllowPermissions.toArray(new String[doNotAllowPermissions.size()]);
    }

    /**
     * The SDK texts, or the default (Korean) ones while no init has loaded them: a permission
     * screen may open before that (a failed init, an OBB download before the init).
     */
    public LanguageStringVO getLanguageString() {
        LanguageStringVO languageStringVO = PgpLink.getLanguageString();
        return (languageStringVO != null) ? languageStringVO : new LanguageObj().setting(0);
    }

    /**
     * Whether one of the denied permissions can only be granted in the app settings: after a
     * denial the system stops asking for a permission the user marked "don't ask again".
     */
    public boolean isOnlySetting(Activity activity, String[] deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Intent for the screen named by actionCode, null for an unknown code.
     */
    public Intent getActionIntent(int actionCode, String packageName) {
        Intent intent = null;

        if (actionCode == ACTION_APPLICATION_DETAILS_SETTINGS) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        }

        return intent;
    }

    /**
     * One line per permission telling what it is used for, in the words of the screen that asked
     * (onRequestPermissionCode); READ and WRITE storage share one line.
     */
    public String getPermissionMessages(String[] permissions, int onRequestPermissionCode, LanguageStringVO languageStringVO) {
        ArrayList<String> messages = new ArrayList<String>();

        if (permissions != null) {
            for (String permission : permissions) {
                String message = null;

                if (Manifest.permission.GET_ACCOUNTS.equals(permission)) {
                    // 7101: game start (login)
                    message = (onRequestPermissionCode == AppPermissionCheckActivity.ON_REQUEST_PERMISSION_GAME_START) ? languageStringVO.getApp_permission_googlelogin_address_message() : languageStringVO.getApp_permission_address_message();
                } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    // 7104: Naver cafe, 88501: OBB file download
                    if (onRequestPermissionCode == 7104) {
                        message = languageStringVO.getApp_permission_navercafe_storage_message();
                    } else if (onRequestPermissionCode == 88501) {
                        message = languageStringVO.getApp_permission_obbfile_storage_message();
                    } else {
                        message = languageStringVO.getApp_permission_storage_message();
                    }
                } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                    message = (onRequestPermissionCode == 7104) ? languageStringVO.getApp_permission_navercafe_mike_message() : languageStringVO.getApp_permission_mike_message();
                } else if (Manifest.permission.CAMERA.equals(permission)) {
                    message = languageStringVO.getApp_permission_camera_message();
                }

                if (message != null && !messages.contains(message)) {
                    messages.add(message);
                }
            }
        }

        return TextUtils.join("\n", messages);
    }
}
