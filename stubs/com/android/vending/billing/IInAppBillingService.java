/*
 * Stand-in for the Google Play in-app billing AIDL interface, version 3
 * (com.android.vending.billing.IInAppBillingService). Only the calls the app makes are here.
 * Stub.asInterface returns the service object itself when the binder lives in this process
 * (as PlayBillingStandIn does); there is no cross-process proxy, so a binder from another
 * process is refused.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    /**
     * Details of the products in skusBundle's ITEM_ID_LIST. Reply: RESPONSE_CODE and, on 0,
     * DETAILS_LIST (JSON strings).
     */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    /** Reply: RESPONSE_CODE and, on 0, BUY_INTENT (a PendingIntent that runs the purchase). */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    /**
     * The owned items. Reply: RESPONSE_CODE and, on 0, INAPP_PURCHASE_ITEM_LIST,
     * INAPP_PURCHASE_DATA_LIST, INAPP_DATA_SIGNATURE_LIST and INAPP_CONTINUATION_TOKEN.
     */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    /** Consumes the owned item with this purchase token; returns a response code. */
    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {

        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind obj, or null when obj is null. */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService) {
                return (IInAppBillingService) local;
            }
            // A binder from another process throws here, unlike the AIDL-generated Stub, which
            // wraps it in a Proxy.
            throw new IllegalArgumentException("only an in-process billing service is supported here");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
