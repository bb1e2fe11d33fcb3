// Stand-in for Google Play's in-app billing service (version 3 AIDL), not served by any registry
// here. Stub is the Play Store's side: it answers unpaid. Billing is supported, nothing is owned,
// every purchase screen ends cancelled and consuming an item not owned fails, unless a test's own
// call to own() or payNext() says otherwise.
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public interface IInAppBillingService extends IInterface {
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    class Stub extends Binder implements IInAppBillingService {
        static final int OK = 0, USER_CANCELED = 1, ITEM_NOT_OWNED = 8;
        private final Context context;
        /** sku to purchase token of the items owned. */
        private final Map<String, String> owned = new LinkedHashMap<>();
        private boolean payNext = false;
        private String screenSku;

        public Stub(Context context) {
            this.context = context;
        }

        public static IInAppBillingService asInterface(IBinder binder) {
            return binder instanceof IInAppBillingService ? (IInAppBillingService) binder : null;
        }

        /** A test's own call: the item is owned under this token. */
        public void own(String sku, String purchaseToken) {
            owned.put(sku, purchaseToken);
        }

        /** A test's own call: the next purchase screen ends paid. */
        public void payNext() {
            payNext = true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return OK;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            screenSku = sku;
            Intent screen = new Intent("com.android.vending.billing.PURCHASE");
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", OK);
            b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
            return b;
        }

        /** How the last purchase screen given ends. */
        public Instrumentation.ActivityResult purchaseScreenResult() {
            Intent data = new Intent();
            if (!payNext) {
                data.putExtra("RESPONSE_CODE", USER_CANCELED);
                return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, data);
            }
            payNext = false;
            String token = "token-" + screenSku;
            own(screenSku, token);
            data.putExtra("RESPONSE_CODE", OK);
            data.putExtra("INAPP_PURCHASE_DATA", purchaseData(screenSku, token));
            data.putExtra("INAPP_DATA_SIGNATURE", "");
            return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            for (Map.Entry<String, String> e : owned.entrySet()) {
                data.add(purchaseData(e.getKey(), e.getValue()));
                signatures.add("");
            }
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", OK);
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return b;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return owned.values().remove(purchaseToken) ? OK : ITEM_NOT_OWNED;
        }

        private String purchaseData(String sku, String token) {
            return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}";
        }
    }
}
