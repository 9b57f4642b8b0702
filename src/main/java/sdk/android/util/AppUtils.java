package sdk.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.util.Locale;

public class AppUtils {

    // Logcat cuts a single entry at about 4000 characters.
    private static final int LOG_CHUNK_SIZE = 3000;

    // The getResId* lookups find a resource of package pkg by name and give 0 when there is
    // none.
    public static int getResId(String name, Context ctx, String pkg) {
        return ctx.getResources().getIdentifier(name, "id", pkg);
    }

    public static int getResIdToDrawable(String name, Context ctx, String pkg) {
        return ctx.getResources().getIdentifier(name, "drawable", pkg);
    }

    public static int getResIdToLayout(String name, Context ctx, String pkg) {
        return ctx.getResources().getIdentifier(name, "layout", pkg);
    }

    public static int getResIdToRaw(String name, Context ctx, String pkg) {
        return ctx.getResources().getIdentifier(name, "raw", pkg);
    }

    public static int getResIdToDimen(String name, Context ctx, String pkg) {
        return ctx.getResources().getIdentifier(name, "dimen", pkg);
    }

    // Text of the string resource with this name, or "" when there is none.
    public static String getResNameToString(String name, Context ctx, String pkg) {
        int resid = ctx.getResources().getIdentifier(name, "string", pkg);
        return resid == 0 ? "" : ctx.getString(resid);
    }

    // Framework themes, so no app resource is needed.
    public static int getThemeDialogAlert() {
        return android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }

    public static int getThemePanel() {
        return android.R.style.Theme_Translucent_NoTitleBar;
    }

    // Logs msg in pieces of LOG_CHUNK_SIZE characters, each prefixed with prefix.
    public static void showVeryLongLog(String tag, String prefix, String msg) {
        for (int i = 0; i < msg.length(); i += LOG_CHUNK_SIZE) {
            Log.d(tag, prefix + msg.substring(i, Math.min(msg.length(), i + LOG_CHUNK_SIZE)));
        }
    }

    // Values for Activity.setRequestedOrientation.
    public static int getScreenOrientationLandScape() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public static int getScreenOrientationPortrait() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public static int getTargetSdkVersion(Activity act) {
        return act.getApplicationInfo().targetSdkVersion;
    }

    // The manifest <meta-data> value as text, or null when it is missing. Numbers stored by
    // android:value come back as their decimal text.
    public static String getMetaDataString(Activity act, String key) {
        try {
            ApplicationInfo ai = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData == null || ai.metaData.get(key) == null) return null;
            return String.valueOf(ai.metaData.get(key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Current display size in pixels; the two swap with the orientation.
    public static int getDisplayWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    // e.g. "ko", "en", "zh".
    public static String getLocaleLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    // Whether the manifest declares <uses-permission> for permission (not whether it is granted).
    public static boolean isAndroidManifestInUserPermission(Activity act, String permission) {
        try {
            PackageInfo pi = act.getPackageManager().getPackageInfo(act.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (pi.requestedPermissions != null) {
                for (String p : pi.requestedPermissions) {
                    if (p.equals(permission)) return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Whether url is on homeUrl's host (either null gives false): a web screen's bridge answers only
    // the page from the host it opened.
    public static boolean isSameHost(String url, String homeUrl) {
        if (url == null || homeUrl == null)
            return false;
        String homeHost = Uri.parse(homeUrl).getHost();
        return homeHost != null && homeHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }
}
