/*
 * Stand-in for the Google Play in-app billing service interface (the AIDL interface the Play Store
 * app serves for "com.android.vending.billing.InAppBillingService.BIND"), with only the calls
 * IabHelper makes. Billing: answers unpaid by default (see InAppBillingServiceStandIn).
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                        String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type,
                        String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {

        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local interface of the binder when it has one. There is no Play Store here to talk to
         * through a remote binder, so any other binder (Robolectric connects with a null one) gets
         * the in-process stand-in service.
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj != null) {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                if (iin instanceof IInAppBillingService) {
                    return (IInAppBillingService) iin;
                }
            }
            return InAppBillingServiceStandIn.getInstance();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
