/*
 * Stand-in for the OneStore IAP SDK (API v5), with only the members PayOneStoreActivity and
 * PayPlugin use. Billing: answers unpaid by default - nothing is owned and a purchase ends in
 * RESULT_USER_CANCELED. Only tests switch it to paid with setPaid(true): a purchase is then
 * recorded as owned (listed by queryPurchasesAsync until consumeAsync), its receipt signed
 * (SHA1withRSA) with the stand-in key of InAppBillingServiceStandIn and checked against the public
 * key given to the constructor (a failing signature answers onErrorSecurityException). A paid
 * purchase starts, for the request code, an intent standing for the OneStore payment screen; it
 * carries the screen's result and is handed back as the data of onActivityResult (RESULT_OK),
 * whence handlePurchaseData reports the purchase.
 * Listeners are called on the main thread.
 */
package com.onestore.iap.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.InAppBillingServiceStandIn;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PurchaseClient {

    private interface ErrorListener {
        void onError(IapResult result);

        void onErrorRemoteException();

        void onErrorSecurityException();

        void onErrorNeedUpdateException();
    }

    public interface ServiceConnectionListener {
        void onConnected();

        void onDisconnected();

        void onErrorNeedUpdateException();
    }

    public interface BillingSupportedListener extends ErrorListener {
        void onSuccess();
    }

    public interface PurchaseFlowListener extends ErrorListener {
        void onSuccess(PurchaseData purchaseData);
    }

    public interface QueryPurchaseListener extends ErrorListener {
        void onSuccess(List<PurchaseData> purchaseDataList, String productType);
    }

    public interface ConsumeListener extends ErrorListener {
        void onSuccess(PurchaseData purchaseData);
    }

    public interface LoginFlowListener extends ErrorListener {
        void onSuccess();
    }

    public interface QueryProductsListener extends ErrorListener {
        void onSuccess(List<ProductDetail> productDetails);
    }

    private static final String ACTION_PAYMENT_SCREEN = "com.onestore.iap.api.PurchaseClient.PAYMENT";
    private static final String EXTRA_PURCHASE_DATA = "purchaseData";
    private static final String EXTRA_PURCHASE_SIGNATURE = "purchaseSignature";

    private static boolean sPaid = false;
    // Owned (not yet consumed) purchases: purchaseId -> {receipt JSON, signature, product type}
    private static final Map<String, String[]> sOwned = new LinkedHashMap<String, String[]>();

    private final Context mContext;
    private final String mPublicKey;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mConnected = false;
    private PurchaseFlowListener mPurchaseFlowListener;

    /**
     * Tests only: paid = purchases are paid for and recorded as owned; unpaid (the default) =
     * purchases end in RESULT_USER_CANCELED. Each call starts from an account that owns nothing.
     */
    public static synchronized void setPaid(boolean paid) {
        sPaid = paid;
        sOwned.clear();
    }

    public PurchaseClient(Context context, String base64PublicKey) {
        mContext = context;
        mPublicKey = base64PublicKey;
    }

    public void connect(final ServiceConnectionListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mConnected = true;
                listener.onConnected();
            }
        });
    }

    public void terminate() {
        mConnected = false;
        mPurchaseFlowListener = null;
    }

    public void isBillingSupportedAsync(int apiVersion, final BillingSupportedListener listener) {
        final boolean connected = mConnected;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    listener.onSuccess();
                } else {
                    listener.onErrorRemoteException();
                }
            }
        });
    }

    public void queryProductsAsync(int apiVersion, ArrayList<String> productIds, final String productType,
                                   final QueryProductsListener listener) {
        final boolean connected = mConnected;
        final List<ProductDetail> details = new ArrayList<ProductDetail>();
        for (String productId : productIds) {
            details.add(new ProductDetail(productId, productType));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    listener.onSuccess(details);
                } else {
                    listener.onErrorRemoteException();
                }
            }
        });
    }

    public void queryPurchasesAsync(int apiVersion, final String productType, final QueryPurchaseListener listener) {
        final boolean connected = mConnected;
        final List<PurchaseData> list = new ArrayList<PurchaseData>();
        boolean verified = true;
        synchronized (PurchaseClient.class) {
            for (String[] owned : sOwned.values()) {
                if (!owned[2].equals(productType)) {
                    continue;
                }
                try {
                    verified = verified && verify(owned[0], owned[1]);
                    list.add(new PurchaseData(owned[0], owned[1]));
                } catch (JSONException e) {
                    verified = false;
                }
            }
        }
        final boolean signatureOk = verified;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    listener.onErrorRemoteException();
                } else if (!signatureOk) {
                    listener.onErrorSecurityException();
                } else {
                    listener.onSuccess(list, productType);
                }
            }
        });
    }

    /**
     * Starts the purchase. Unpaid: answers RESULT_USER_CANCELED. Paid: records the purchase as
     * owned and starts the payment screen intent for result with the request code; the data of
     * that result goes to handlePurchaseData. Returns false when not connected.
     */
    public boolean launchPurchaseFlowAsync(int apiVersion, Activity activity, int requestCode, String productId,
                                           String productName, String productType, String devPayload,
                                           String gameUserId, boolean promotionApplicable,
                                           final PurchaseFlowListener listener) {
        if (!mConnected) {
            return false;
        }
        final IapResult refusal;
        String receipt = null;
        String signature = null;
        synchronized (PurchaseClient.class) {
            if (!sPaid) {
                refusal = IapResult.RESULT_USER_CANCELED;
            } else if (isOwned(productId, productType)) {
                refusal = IapResult.RESULT_ITEM_ALREADY_OWNED;
            } else {
                try {
                    JSONObject o = new JSONObject();
                    o.put("orderId", "ONESTORE." + UUID.randomUUID().toString());
                    o.put("packageName", mContext.getPackageName());
                    o.put("productId", productId);
                    o.put("purchaseTime", System.currentTimeMillis());
                    o.put("purchaseId", UUID.randomUUID().toString());
                    o.put("purchaseState", 0);
                    o.put("developerPayload", devPayload);
                    receipt = o.toString();
                    signature = InAppBillingServiceStandIn.sign(receipt);
                    sOwned.put(o.getString("purchaseId"), new String[] {receipt, signature, productType});
                } catch (JSONException | GeneralSecurityException e) {
                    return false;
                }
                refusal = null;
            }
        }
        if (refusal != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(refusal);
                }
            });
            return true;
        }
        mPurchaseFlowListener = listener;
        Intent screen = new Intent(ACTION_PAYMENT_SCREEN);
        screen.putExtra(EXTRA_PURCHASE_DATA, receipt);
        screen.putExtra(EXTRA_PURCHASE_SIGNATURE, signature);
        activity.startActivityForResult(screen, requestCode);
        return true;
    }

    /**
     * Reports the result data of the payment screen to the purchase flow listener. Returns false
     * when no purchase flow is waiting or the data holds no purchase.
     */
    public boolean handlePurchaseData(Intent data) {
        PurchaseFlowListener listener = mPurchaseFlowListener;
        if (listener == null || data == null
                || data.getStringExtra(EXTRA_PURCHASE_DATA) == null
                || data.getStringExtra(EXTRA_PURCHASE_SIGNATURE) == null) {
            return false;
        }
        mPurchaseFlowListener = null;
        String receipt = data.getStringExtra(EXTRA_PURCHASE_DATA);
        String signature = data.getStringExtra(EXTRA_PURCHASE_SIGNATURE);
        if (!verify(receipt, signature)) {
            listener.onErrorSecurityException();
            return true;
        }
        try {
            listener.onSuccess(new PurchaseData(receipt, signature));
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /** This stand-in never starts a login flow, so there is no login result to handle. */
    public boolean handleLoginData(Intent data) {
        return false;
    }

    public void consumeAsync(int apiVersion, final PurchaseData purchaseData, final ConsumeListener listener) {
        final boolean connected = mConnected;
        final boolean removed;
        synchronized (PurchaseClient.class) {
            removed = connected && purchaseData != null && sOwned.remove(purchaseData.getPurchaseId()) != null;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    listener.onErrorRemoteException();
                } else if (removed) {
                    listener.onSuccess(purchaseData);
                } else {
                    listener.onError(IapResult.RESULT_ITEM_NOT_OWNED);
                }
            }
        });
    }

    private static boolean isOwned(String productId, String productType) {
        for (String[] owned : sOwned.values()) {
            try {
                if (owned[2].equals(productType) && new JSONObject(owned[0]).optString("productId").equals(productId)) {
                    return true;
                }
            } catch (JSONException e) {
                return false;
            }
        }
        return false;
    }

    // True only when the signature is a valid SHA1withRSA signature of the receipt for the key.
    private boolean verify(String receipt, String signature) {
        if (mPublicKey == null || mPublicKey.isEmpty() || signature == null || signature.isEmpty()) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mPublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(receipt.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
