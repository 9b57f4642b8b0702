/*
 * Wraps IGAWorks SDK calls (session tracking, deferred deep links, Adbrix first-time-experience,
 * retention and purchase events, LiveOps push settings) behind a lazily created singleton. Most
 * calls are wrapped in try/catch so SDK failures are printed instead of propagating to the caller.
 * onResume and onPause start and end the IgawCommon session, and onResume also re-registers the
 * deferred link listener. First-time-experience events are sent once per action: a Base64-encoded
 * flag in shared preferences is read before sending and written after. Methods that need an
 * Activity fall back to PgpLink's current activity and cache it in mActivity.
 */
package com.gardetor.android.ui.sdk.igaworks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductCategoryModel;
import com.igaworks.commerce.IgawCommerceProductModel;
import com.igaworks.interfaces.DeferredLinkListener;
import com.igaworks.liveops.IgawLiveOps;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;

import lorrevex.util.Utils;
import lorrevex.util.cryptology.Base64Utils;

import sdk.android.util.SharedPreferencesUtils;

public class IGAWroksPlugin {

    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static IGAWroksPlugin _plugin = null;

    /**
     * Filled from PgpLink.getCurAct() only while still null, so once set it keeps the first
     * activity found for purchase and push calls.
     */
    private Activity mActivity;

    public static IGAWroksPlugin getInstance() {
        if(_plugin == null)
            _plugin = new IGAWroksPlugin();
        return _plugin;
    }

    public void onResume(Activity activity) {
        if (Pgmp2Sdk.getInstance().isDebug())
            Log.i("PGMP2SDK", "PGMP2SDK, IgawCommon startSession.");
        try {
            IgawCommon.startSession(activity);
            IgawLiveOps.resume(activity.getBaseContext());
            // Registers the listener with the activity just resumed, so a received deep link is
            // opened from the activity currently in front.
            getInstance().setIgawDeferredLink(activity);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        if (Pgmp2Sdk.getInstance().isDebug())
            Log.i("PGMP2SDK", "PGMP2SDK, IgawCommon endSession.");
        try {
            // Closes the session opened in onResume, so the two calls are expected in pairs from
            // the activity lifecycle.
            IgawCommon.endSession();
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void protectSessionTracking(Activity activity) {
        if (Pgmp2Sdk.getInstance().isDebug())
            Log.i("PGMP2SDK", "PGMP2SDK, IgawCommon protectSessionTracking.");
        try {
            IgawCommon.protectSessionTracking(activity);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIgawDeferredLink(final Activity activity) {
        if (Pgmp2Sdk.getInstance().isDebug())
            Log.i("PGMP2SDK", "PGMP2SDK, IgawCommon Set DeferredLink.");
        try {
            IgawCommon.setDeferredLinkListener(activity, new DeferredLinkListener() {
                @Override
                public void onReceiveDeeplink(String deeplink) {
                    // Open the received deep link in a browsable activity
                    try {
                        if (Pgmp2Sdk.getInstance().isDebug())
                            Log.i("PGMP2SDK", "PGMP2SDK, Facebook Deeplink(Use IgawCommon): " + deeplink);

                        // ACTION_VIEW with the BROWSABLE category limits handlers to activities
                        // that accept browsable links; a malformed link or a missing handler lands
                        // in the catch below and is logged only in debug mode.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.addCategory(Intent.CATEGORY_BROWSABLE);
                        i.setData(Uri.parse(deeplink));
                        activity.startActivity(i);
                    }catch (Exception e) {
                        if(Pgmp2Sdk.getInstance().isDebug())
                            Log.e("PGMP2SDK", "PGMP2SDK, " + Utils.printStackTraceToString(e));
                    }
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void firstTimeExperience(String actionStr) {
        try {
            // A null or empty value means no flag is stored for this action. The getter also
            // returns null when app info or context is missing, and the setter then stores
            // nothing, so the event is sent again on the next call.
            String sprfValue = pgmp2PlugGetFirstTimeExperience(actionStr);
            if(sprfValue == null || sprfValue.isEmpty()) {
                // Opens a session on the current activity, when there is one, before the Adbrix
                // event is sent.
                if(PgpLink.getCurAct()!=null)
                    IgawCommon.startSession(PgpLink.getCurAct());
                IgawAdbrix.firstTimeExperience(actionStr);
                if (Pgmp2Sdk.getInstance().isDebug())
                    Log.i("PGMP2SDK", "PGMP2SDK, IgawAdbrix Call firstTimeExperience" + (Pgmp2Sdk.getInstance().isDebug() ? "(" + actionStr + ")" : ""));
                // Stores "y" only after the event call returns; any non-empty stored value makes
                // later calls take the else branch.
                pgmp2PlugSetFirstTimeExperience(actionStr, "y");
            } else {
                if (Pgmp2Sdk.getInstance().isDebug())
                    Log.i("PGMP2SDK", "PGMP2SDK, IgawAdbrix Already Call. FirstTimeExperience" + (Pgmp2Sdk.getInstance().isDebug() ? "(" + actionStr + ")" : ""));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reFirstTimeExperience(String actionStr) {
        try {
            if (Pgmp2Sdk.getInstance().isDebug())
                Log.i("PGMP2SDK", "PGMP2SDK, IgawAdbrix reFirstTimeExperience(" + actionStr + ")");
            // Resends only when the delete reports success; a false result, including the one
            // returned after an exception, leaves the event unsent.
            if(pgmp2PlugDeleteFirstTimeExperience(actionStr)) {
                firstTimeExperience(actionStr);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void purchaseCompleteLog(String orderID, String productID, String productName, Double price, String categoryStr) {
        try {
            // Lazily picks up the current activity when none has been cached yet.
            if(mActivity == null) {
                mActivity = PgpLink.getCurAct();
            }

            // Records one unit of the product with a discount of 0, in KRW, as a mobile payment;
            // categoryStr is wrapped into a single category model.
            IgawAdbrix.purchase(mActivity, orderID,
                    IgawCommerceProductModel.create(productID,
                            productName,
                            price,
                            Double.valueOf(0),
                            Integer.valueOf(1), IgawCommerce.Currency.KR_KRW,
                            IgawCommerceProductCategoryModel.create(categoryStr),
                            null)
                    , IgawCommerce.IgawPaymentMethod.MobilePayment);
            if (Pgmp2Sdk.getInstance().isDebug())
                Log.i("PGMP2SDK", "PGMP2SDK, IgawAdbrix purchaseCompleteLog. " + (Pgmp2Sdk.getInstance().isDebug() ? "(orderID:" + orderID + ",productID:" + productID + ",categoryStr:" + categoryStr + ")" : ""));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void retention(String actionStr) {
        try {
            // Unlike firstTimeExperience, nothing is stored, so the event is sent on every call.
            IgawAdbrix.retention(actionStr);
            if (Pgmp2Sdk.getInstance().isDebug())
                Log.i("PGMP2SDK", "PGMP2SDK, IgawAdbrix retention(" + (Pgmp2Sdk.getInstance().isDebug() ? actionStr : "") + ")");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pushEnable(boolean flag) {
        try {
            if(mActivity == null) {
                mActivity = PgpLink.getCurAct();
            }
            IgawLiveOps.enableService(mActivity, flag);
            if (Pgmp2Sdk.getInstance().isDebug())
                Log.i("PGMP2SDK", "PGMP2SDK, IgawLiveOps pushEnable!!!.(" + (Pgmp2Sdk.getInstance().isDebug() ? (flag) : "") + ")");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void nightPushEnable(boolean flag) {
        try {
            if(mActivity == null) {
                mActivity = PgpLink.getCurAct();
            }
            // Stores the flag as LiveOps targeting data under the key "nightpush" instead of
            // switching the whole service.
            IgawLiveOps.setTargetingData(mActivity, "nightpush", flag);
            if (Pgmp2Sdk.getInstance().isDebug())
                Log.i("PGMP2SDK", "PGMP2SDK, IgawLiveOps nightPushEnable!!!.(" + (Pgmp2Sdk.getInstance().isDebug() ? (flag) : "") + ")");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPushIcon(String smallIconName, String largeIconName, int iconbackground_argb) {
        try {
            if(mActivity == null) {
                mActivity = PgpLink.getCurAct();
            }
            IgawLiveOps.setNotificationIconStyle(mActivity, smallIconName, largeIconName, iconbackground_argb);
            if (Pgmp2Sdk.getInstance().isDebug())
                Log.i("PGMP2SDK", "PGMP2SDK, IgawLiveOps setPushIcon!!!.(" + (Pgmp2Sdk.getInstance().isDebug() ? ("s:" + smallIconName + ", L:" + largeIconName + ", bg:" + iconbackground_argb) : "") + ")");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPushIcon(String smallIconName, String largeIconName) {
        // Color.argb(0, 0, 0, 0) is 0, fully transparent, used as the default icon background.
        setPushIcon(smallIconName, largeIconName, Color.argb(0, 0, 0, 0));
    }

    public void setPushEnableAndIcon(String smallIconName, String largeIconName, int iconbackground_argb) {
        // Enables push before the icon style is set, and each call catches its own failure, so a
        // failed enable does not stop the icon call.
        pushEnable(true);
        setPushIcon(smallIconName, largeIconName, iconbackground_argb);
    }

    public void setPushEnableAndIcon(String smallIconName, String largeIconName) {
        setPushEnableAndIcon(smallIconName, largeIconName, Color.argb(0, 0, 0, 0));
    }

    protected String pgmp2PlugGetFirstTimeExperience(String actionStr) {
        String value = null;
        try {
            AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
            Context curCtx = PgpLink.getCurCtx();
            if(appInfoVO!=null && curCtx!=null && actionStr!=null) {
                // The key joins action, app number and a dev suffix; for example action "tutorial"
                // with app number 123 gives "igaworks_ftexp_tutorial123_dev" in dev mode and
                // "igaworks_ftexp_tutorial123_" otherwise. The set and delete methods build the
                // same key, so all three formulas must stay identical.
                String sharedPreferencesName = "igaworks_ftexp_" + actionStr + appInfoVO.getAppno() + "_" + (Pgmp2Sdk.getInstance().isDev()?"dev":"");
                value = SharedPreferencesUtils.getInstance().read(sharedPreferencesName, curCtx);
                if(value!=null&& !value.isEmpty()) {
                    // Values are stored Base64-encoded by pgmp2PlugSetFirstTimeExperience, so
                    // decoding returns the plain value such as "y"; an empty read is returned as
                    // is.
                    value = Base64Utils.decodeText(value);
                    if (Pgmp2Sdk.getInstance().isDebug())
                        Log.d("PGMP2SDK", "PGMP2SDK, FirstTimeExperience Value : " + value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    protected boolean pgmp2PlugSetFirstTimeExperience(String actionStr, String value) {
        boolean sw = false;
        try {
            AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
            Context curCtx = PgpLink.getCurCtx();
            if(appInfoVO!=null && curCtx!=null && actionStr!=null && value!=null ) {
                String sharedPreferencesName = "igaworks_ftexp_" + actionStr + appInfoVO.getAppno() + "_" + (Pgmp2Sdk.getInstance().isDev() ? "dev" : "");
                // Encodes before writing, matching the decode in pgmp2PlugGetFirstTimeExperience;
                // sw reflects whether the write reported success.
                sw = SharedPreferencesUtils.getInstance().write(sharedPreferencesName, Base64Utils.encodeText(value), curCtx);
                if (sw) {
                    if (Pgmp2Sdk.getInstance().isDebug())
                        Log.d("PGMP2SDK", "PGMP2SDK, FirstTimeExperience Set : " + sharedPreferencesName + ", " + value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sw;
    }

    protected boolean pgmp2PlugDeleteFirstTimeExperience(String actionStr) {
        boolean sw = false;
        try {
            AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
            Context curCtx = PgpLink.getCurCtx();
            if(appInfoVO!=null && curCtx!=null && actionStr!=null) {
                String sharedPreferencesName = "igaworks_ftexp_" + actionStr + appInfoVO.getAppno() + "_" + (Pgmp2Sdk.getInstance().isDev() ? "dev" : "");
                // Removes everything stored under this preference name, which clears the flag so
                // firstTimeExperience treats the action as new.
                sw = SharedPreferencesUtils.getInstance().removeAll(sharedPreferencesName, curCtx);
                if (Pgmp2Sdk.getInstance().isDebug())
                    Log.d("PGMP2SDK", "PGMP2SDK, FirstTimeExperience Delete (" + sw + ") : " + sharedPreferencesName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returns false on any failure, so reFirstTimeExperience does not resend the event.
            return false;
        }
        return sw;
    }
}
