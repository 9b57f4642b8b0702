/*
 * A caller uses one helper, and startSetup comes first: every other call answers
 * IABHELPER_NOT_SET_UP until the service has reported API 3 support (mSetupDone) and while no
 * connection is live (mService). launchPurchaseFlow stores the request code and listener of the
 * single purchase in flight; handleActivityResult takes them back out, parses the returned JSON
 * into a Purchase and checks its signature before reporting. queryInventoryAsync pages through
 * getPurchases with continuation tokens, adding each verified item to an Inventory, and
 * consumeAsync sends a purchase token to consumePurchase. Every outcome is an IabResult carrying
 * either a service response code or one of the helper's negative codes.
 */
package com.gardetor.android.ui.sdk.pay.utils.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing helper over the Google Play billing service (API version 3, item type "inapp").
 * <p>
 * startSetup binds the service and checks billing support; launchPurchaseFlow starts the buy
 * intent, whose result the activity hands to handleActivityResult; queryInventoryAsync lists the
 * owned items; consumeAsync consumes one. Every purchase is checked against its signature with the
 * Base64 X.509 RSA public key given to the constructor (SHA1withRSA); a purchase whose signature
 * fails is refused (purchase flow: failure result, inventory: left out).
 * Listeners are called on the main thread.
 */
public class IabHelper {

    /**
     * Called once per startSetup: support answer, bind failure or RemoteException.
     */
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /**
     * info is non-null only on success; every failure passes null.
     */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * inv is never null; on failure it holds whatever verified items were added before the error,
     * possibly none.
     */
    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    /**
     * purchase is the same object given to consumeAsync, even when that was null.
     */
    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Sent with every service call; setup fails unless the service supports this version for inapp
     * items.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String VENDING_PACKAGE = "com.android.vending";

    // Bundle / Intent keys of the billing service
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    /**
     * Present in a getPurchases bundle when more owned items remain; queryPurchases sends it back
     * to get the next page.
     */
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    // Billing service response codes
    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // Helper's own result codes
    private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    /**
     * All helper codes are negative, so they cannot be mixed up with the service codes used here
     * (0 and 3).
     */
    private static final int IABHELPER_BAD_RESPONSE = -1002;
    private static final int IABHELPER_VERIFICATION_FAILED = -1003;
    private static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    private static final int IABHELPER_USER_CANCELLED = -1005;
    private static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    private static final int IABHELPER_MISSING_TOKEN = -1007;
    /**
     * What each call reports before setup succeeds or after the service disconnects.
     */
    private static final int IABHELPER_NOT_SET_UP = -1008;

    private final Context mContext;
    /**
     * Kept as given and decoded again in every verifyPurchase call; an empty or malformed key
     * makes every purchase fail verification.
     */
    private final String mSignatureBase64;
    /**
     * Main-thread handler: the async methods post their work here, so both the service calls and
     * the listener run on the main thread after the calling method returns.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean mDebugLog = false;
    /**
     * Set only when isBillingSupported answers OK and never reset, which is why calls also check
     * mService, cleared on disconnect.
     */
    private boolean mSetupDone = false;
    private IInAppBillingService mService;
    /**
     * Created anew by each startSetup call before binding.
     */
    private ServiceConnection mServiceConn;

    // Purchase flow in progress (set by launchPurchaseFlow, cleared by handleActivityResult)
    private int mRequestCode;
    /**
     * Non-null only while a purchase waits for its result; handleActivityResult needs it as well
     * as the request code to claim a result.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx;
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Binds the billing service and checks that in-app billing (API 3) is supported. The listener
     * gets the result; with no billing service on the device it gets BILLING_UNAVAILABLE.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");

        // Its callbacks arrive on the main thread, and the setup listener is called from
        // onServiceConnected, not from startSetup, unless binding is impossible.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                logDebug("Billing service connected.");
                mService = IInAppBillingService.Stub.asInterface(service);
                try {
                    // Checked for the inapp type only; any non-zero answer goes to the listener
                    // unchanged and mSetupDone stays false.
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                    mSetupDone = true;
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                } catch (RemoteException e) {
                    logError("RemoteException while setting up in-app billing: " + e);
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                // mSetupDone stays true; the other methods answer NOT_SET_UP through their
                // mService check until the connection returns.
                mService = null;
            }
        };

        Intent serviceIntent = new Intent(BIND_ACTION);
        serviceIntent.setPackage(VENDING_PACKAGE);
        // Resolving first lets a device without the billing service get BILLING_UNAVAILABLE at
        // once instead of attempting the bind.
        List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
        // A false return from bindService is treated like no service.
        if (services != null && !services.isEmpty()
                && mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            logDebug("Billing service bind requested.");
        } else {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /**
     * Asks the billing service for a buy intent for the product and starts it with the request
     * code; the result must be passed to handleActivityResult. A refusal from the service (for
     * example 7 = item already owned) goes to the listener at once.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        // Both checks are needed, because mSetupDone alone stays true after a disconnect.
        if (!mSetupDone || mService == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_NOT_SET_UP, "IAB helper is not set up."), null);
            return;
        }
        try {
            logDebug("Constructing buy intent for " + sku);
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            // A bundle without RESPONSE_CODE counts as OK (see getResponseCode).
            int response = getResponseCode(buyIntentBundle.get(RESPONSE_CODE));
            if (response != BILLING_RESPONSE_RESULT_OK) {
                logError("Unable to buy item, response: " + response);
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // Stored before starting the intent so handleActivityResult can match the result; the
            // catch blocks below clear the listener again.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // Empty fill-in intent, zero flag masks and extra flags: the pending intent is sent as
            // the service built it.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (SendIntentException e) {
            logError("SendIntentException while launching purchase flow for sku " + sku);
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            logError("RemoteException while launching purchase flow for sku " + sku);
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Handles the result of the purchase flow. Returns false when the request code is not the one
     * of the purchase flow in progress; otherwise reports the purchase (or the failure) to the
     * purchase listener and returns true.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another code, or one arriving after the flow ended, is left to the caller.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before any listener call, so a result is handled once and a listener that starts
        // a new flow keeps its new registration.
        mPurchaseListener = null;

        if (data == null) {
            logError("Null data in IAB activity result.");
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }

        // Example: resultCode RESULT_OK with no RESPONSE_CODE extra gives 0, so the purchase
        // branch runs; RESULT_CANCELED reports IABHELPER_USER_CANCELLED whatever the response
        // code.
        int responseCode = getResponseCode(data.getExtras() != null ? data.getExtras().get(RESPONSE_CODE) : null);
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);

        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || dataSignature == null) {
                logError("IAB returned null purchaseData or dataSignature");
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            Purchase purchase;
            try {
                // Parsed before verifying so a failed check can name the product id; malformed
                // JSON is reported as BAD_RESPONSE without checking the signature.
                purchase = new Purchase(purchaseData);
            } catch (JSONException e) {
                logError("Failed to parse purchase data.");
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            // Verified against the raw JSON string as received, not the parsed object.
            if (!verifyPurchase(purchaseData, dataSignature)) {
                logError("Purchase signature verification FAILED for sku " + purchase.getProductId());
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getProductId()), null);
                return true;
            }
            logDebug("Purchase signature successfully verified.");
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            logDebug("Result code was OK but in-app billing response was not OK: " + responseCode);
            listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            logDebug("Purchase canceled - Response: " + responseCode);
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            logError("Purchase failed. Result code: " + resultCode + ", response: " + responseCode);
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * Lists the owned in-app items (with their signatures) on the main thread after this call
     * returns. Items whose signature fails are left out of the inventory.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // Posted even when not set up, so the listener is never called before this method returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Created up front so the listener gets an inventory even on error.
                Inventory inv = new Inventory();
                IabResult result;
                if (!mSetupDone || mService == null) {
                    result = new IabResult(IABHELPER_NOT_SET_UP, "IAB helper is not set up.");
                } else {
                    try {
                        // Either exception here may leave items from earlier pages already in inv.
                        result = queryPurchases(inv);
                    } catch (RemoteException e) {
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                    } catch (JSONException e) {
                        result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                    }
                }
                logDebug("Inventory query finished. " + result);
                listener.onQueryInventoryFinished(result, inv);
            }
        });
    }

    /**
     * Consumes the purchase (by its purchase token) on the main thread after this call returns.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                if (!mSetupDone || mService == null) {
                    result = new IabResult(IABHELPER_NOT_SET_UP, "IAB helper is not set up.");
                } else if (purchase == null || TextUtils.isEmpty(purchase.getToken())) {
                    result = new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token.");
                } else {
                    try {
                        // Only the token is sent; the product id appears just in the result
                        // message.
                        int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                        if (response == BILLING_RESPONSE_RESULT_OK) {
                            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getProductId());
                        } else {
                            result = new IabResult(response, "Error consuming sku " + purchase.getProductId());
                        }
                    } catch (RemoteException e) {
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
                    }
                }
                logDebug("Consume finished. " + result);
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    private IabResult queryPurchases(Inventory inv) throws RemoteException, JSONException {
        // null asks the service for the first page.
        String continueToken = null;
        do {
            Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            int response = getResponseCode(ownedItems.get(RESPONSE_CODE));
            // An error on a later page returns at once, leaving the items of earlier pages in inv.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            if (purchaseDataList == null || signatureList == null) {
                return new IabResult(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
            }
            for (int i = 0; i < purchaseDataList.size(); i++) {
                String purchaseData = purchaseDataList.get(i);
                // A signature list shorter than the data list gives null here, which
                // verifyPurchase rejects, so that item is skipped.
                String signature = i < signatureList.size() ? signatureList.get(i) : null;
                if (verifyPurchase(purchaseData, signature)) {
                    // Parsed only after verification; a JSON error here aborts the whole query
                    // through the thrown JSONException.
                    inv.addPurchase(new Purchase(purchaseData));
                } else {
                    logError("Purchase signature verification FAILED. Not adding item.");
                }
            }
            continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /**
     * True only when the signature is a valid SHA1withRSA signature of the purchase data for the
     * public key. A missing key, data or signature fails.
     */
    private boolean verifyPurchase(String signedData, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(signature)) {
            logError("Purchase verification failed: missing data.");
            return false;
        }
        try {
            // A bad Base64 string or key spec throws and ends in false below.
            byte[] decodedKey = Base64.decode(mSignatureBase64, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The signature covers the UTF-8 bytes of the JSON string exactly as the service sent
            // it.
            sig.update(signedData.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            logError("Purchase verification failed: " + e);
            return false;
        }
    }

    // The service answers the response code as Integer or Long; a missing code means OK.
    private int getResponseCode(Object o) {
        if (o == null) {
            return BILLING_RESPONSE_RESULT_OK;
        } else if (o instanceof Integer) {
            return ((Integer) o).intValue();
        } else if (o instanceof Long) {
            // Narrowed to int; billing response codes fit in that range.
            return (int) ((Long) o).longValue();
        }
        logError("Unexpected type for response code: " + o.getClass().getName());
        // Unknown types become BAD_RESPONSE (-1002), which callers treat like any non-OK code.
        return IABHELPER_BAD_RESPONSE;
    }

    private void logDebug(String msg) {
        // Debug lines appear only after enableDebugLogging(true); logError always writes.
        if (mDebugLog) {
            Log.d("PGMP2SDK", "PGMP2SDK, IabHelper. " + msg);
        }
    }

    private void logError(String msg) {
        Log.e("PGMP2SDK", "PGMP2SDK, IabHelper. " + msg);
    }
}
