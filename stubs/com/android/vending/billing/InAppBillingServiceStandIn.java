/*
 * Stand-in for the Google Play in-app billing service (served by the Play Store app), in process.
 * Billing: answers unpaid by default - nothing is owned and a buy ends in the user-canceled
 * response (1). Only tests switch it to paid with setPaid(true): a buy then records an owned
 * purchase whose purchase data is signed (SHA1withRSA) with the stand-in private key below; its
 * public half, STANDIN_PUBLIC_KEY, is what the platform stand-in must hand out as the Google public
 * key (googleApiMap "base64EncodedPublicKey" of init_game.jsp), or the purchase signature check
 * refuses the purchase. The OneStore stand-in signs its receipts with the same key (sign).
 * A paid buy answers a buy intent standing for the Play purchase screen: the intent it starts
 * carries the screen's result (RESPONSE_CODE, INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE), to be
 * handed back as the activity result data (requestCode of the purchase flow, RESULT_OK).
 */
package com.android.vending.billing;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class InAppBillingServiceStandIn extends IInAppBillingService.Stub {

    /** Base64 X.509 RSA public key matching the stand-in signing key. */
    public static final String STANDIN_PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAt5/iubIgM9E5/ESrnSTGYazOoci7irIu"
            + "skU4HQXJPv76HZLWp7CvZDdNWUya6CE88F71aX+DH1FZFOM/lJ98+wHc8FKGvgJtK6XNUIWUwzIx"
            + "bbLrZjt7MF+sGMwHIYLVYVjlJMeujFX+c4otM4cVxFmCu8/PoGZsQ0eCvHQMTvLfvLvNqCakndJ3"
            + "C7rFmBv3C32Jwpd2hbZZKIM3N8bi4zJ3RinnI1zpBWjr4p1vH54WB9ivqYi+Q7xlBAucbHuXq6yY"
            + "bzWqQSD52C6C09ei1w1cDmrT/rhqutD9BjXgefOD7JYFj6GuzMg8bQcHHqkaa2IHyBO00JgzqjmG"
            + "sFNWLwIDAQAB";

    private static final String STANDIN_PRIVATE_KEY =
            "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQC3n+K5siAz0Tn8RKudJMZhrM6h"
            + "yLuKsi6yRTgdBck+/vodktansK9kN01ZTJroITzwXvVpf4MfUVkU4z+Un3z7AdzwUoa+Am0rpc1Q"
            + "hZTDMjFtsutmO3swX6wYzAchgtVhWOUkx66MVf5zii0zhxXEWYK7z8+gZmxDR4K8dAxO8t+8u82o"
            + "JqSd0ncLusWYG/cLfYnCl3aFtlkogzc3xuLjMndGKecjXOkFaOvinW8fnhYH2K+piL5DvGUEC5xs"
            + "e5errJhvNapBIPnYLoLT16LXDVwOatP+uGq60P0GNeB584PslgWPoa7MyDxtBwceqRprYgfIE7TQ"
            + "mDOqOYawU1YvAgMBAAECggEAIqeVogcoha8Aewg4vTUSDaAP9T+NiWz8XB+tKekMJIv5hzhNs6Mo"
            + "TskTG33WJGYVeqXpOgpbJD91iPgkaTe6XiLpYB+rF1Qc52Zou8AiJb6kzne8bnReWPBNafajh+MJ"
            + "w1AEGu9mlUyrc4HJ6xYc+QwNnMVpAXQjDYWC+m8KXaGtBl0DFVLobzT8hyr0VeMFXoBURsAMfFlv"
            + "AVghZqnRtXb+A0FnoTVpkdUVF8EYVhIR/mFBNhR+cAQ8GEpuPdNBHCM1TZkESAEMH47imq4jG+hF"
            + "rXpMPF+zoHKdv40GKwxolRQb+rtjFmkAWXoXKxUvJ+VJ3jyUq+bQA3+Mdh1IkQKBgQD59DXl0MOa"
            + "BVLU7r4wGtfxELE2P/oWVPNxQWQhWspFmWawCF8IxK7fNQENygykY/PxbLocZ5sb4sSxmhGTW86d"
            + "SWwJYujn1WjjsVZB+ZjQ8u8tMeWKdcoBXpHW0sNlkg24VJOp84gVu3F/SfcYITVtFZKr6IoX5Uqt"
            + "ilfq+r0UcQKBgQC8EPGWM9gHr27s4XCK/7SyUabwuoXhAUWlanoRTbuwMJT96Mnd/rQbfCG5dt73"
            + "JaDuYP662GrS/1/Jl1CH1WBzExZLk9JwNXv0+z6pkkY76hIqj7uIFxr5ShGsF1gojExW67+Qpqia"
            + "MzApx6Q9fjSIoEgX++zxfZBROZt25R/knwKBgQC4SCKMo1Py9EXTk4lI8iGPK51bv+NkH5G0SF/I"
            + "b6V9ltGsqx9V2ZyMGAoE3phfgwnRTzYPxxsGfjRCNLMMj71PHVi3uuK4OhEw/gf4cEsIknNgQM9Z"
            + "O+qJA+5GEfHZqsrOwhx0SoZkb2QIUsIIWkOHf0Y51CIr5/Mc60hSiDZrIQKBgQC1kzpdReLe0K+t"
            + "f5/0ZBvnStR+eegGrP68Tchbaoy6+LzxRU+ZyW/FVZ0N/soZHrh5TybB6W+CFlQ6Q6DZ9NbxY81T"
            + "3P4BnnH2vpjqibLL6BvwAeQS6hP9+liDqepRA9w009qZ437HmoJ25C0bvf0kqHPSzEYhhpTPB2ql"
            + "aWTYiwKBgCo/6nta2MHnHUKhogVpIQBG3q4+ZEEtsA1cM69FyO9W1dPZQezwNZ+1aSoGmUc0HlnJ"
            + "Dx2WwZscYxGD9QkEAtAw4dsBHRqx2syrSxrct+tQ/gFFsDI5iOb2u0Ea5LNC4Xo9FHDn/eR6pT0T"
            + "wknb53HLSRjokKJ05A3lC/Zr9H0t";

    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String ACTION_PURCHASE_SCREEN = "com.android.vending.billing.InAppBillingServiceStandIn.PURCHASE";

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ERROR = 6;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private static InAppBillingServiceStandIn sInstance;
    private static boolean sPaid = false;
    // Owned (not yet consumed) purchases of the account: sku -> {purchase data, signature}
    private static final Map<String, String[]> sOwned = new LinkedHashMap<String, String[]>();

    public static synchronized InAppBillingServiceStandIn getInstance() {
        if (sInstance == null) {
            sInstance = new InAppBillingServiceStandIn();
        }
        return sInstance;
    }

    /**
     * Tests only: paid = buys are paid for and recorded as owned; unpaid (the default) = buys end
     * in user-canceled. Each call starts from an account that owns nothing.
     */
    public static synchronized void setPaid(boolean paid) {
        sPaid = paid;
        sOwned.clear();
    }

    @Override
    public synchronized int isBillingSupported(int apiVersion, String packageName, String type) {
        return (apiVersion >= 3 && ITEM_TYPE_INAPP.equals(type)) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                            String developerPayload) {
        Bundle bundle = new Bundle();
        if (isBillingSupported(apiVersion, packageName, type) != RESULT_OK) {
            bundle.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
            return bundle;
        }
        if (!sPaid) {
            bundle.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return bundle;
        }
        if (sOwned.containsKey(sku)) {
            bundle.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
            return bundle;
        }
        String purchaseData;
        String signature;
        try {
            JSONObject o = new JSONObject();
            o.put("orderId", "GPA." + UUID.randomUUID().toString());
            o.put("packageName", packageName);
            o.put("productId", sku);
            o.put("purchaseTime", System.currentTimeMillis());
            o.put("purchaseState", 0);
            o.put("developerPayload", developerPayload);
            o.put("purchaseToken", UUID.randomUUID().toString());
            purchaseData = o.toString();
            signature = sign(purchaseData);
        } catch (JSONException | GeneralSecurityException e) {
            bundle.putInt("RESPONSE_CODE", RESULT_ERROR);
            return bundle;
        }
        sOwned.put(sku, new String[] {purchaseData, signature});

        Intent screen = new Intent(ACTION_PURCHASE_SCREEN);
        screen.putExtra("RESPONSE_CODE", RESULT_OK);
        screen.putExtra("INAPP_PURCHASE_DATA", purchaseData);
        screen.putExtra("INAPP_DATA_SIGNATURE", signature);
        Context ctx = ActivityThread.currentApplication();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(ctx, 0, screen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
                                            String continuationToken) {
        Bundle bundle = new Bundle();
        if (isBillingSupported(apiVersion, packageName, type) != RESULT_OK) {
            bundle.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
            return bundle;
        }
        ArrayList<String> items = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (Map.Entry<String, String[]> e : sOwned.entrySet()) {
            items.add(e.getKey());
            data.add(e.getValue()[0]);
            signatures.add(e.getValue()[1]);
        }
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        Iterator<String[]> it = sOwned.values().iterator();
        while (it.hasNext()) {
            try {
                if (new JSONObject(it.next()[0]).optString("purchaseToken").equals(purchaseToken)) {
                    it.remove();
                    return RESULT_OK;
                }
            } catch (JSONException e) {
                return RESULT_ERROR;
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }

    /** Base64 SHA1withRSA signature of the text with the stand-in private key. */
    public static String sign(String text) throws GeneralSecurityException {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(STANDIN_PRIVATE_KEY, Base64.DEFAULT)));
        Signature sig = Signature.getInstance("SHA1withRSA");
        sig.initSign(key);
        sig.update(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(sig.sign(), Base64.NO_WRAP);
    }
}
