// Stand-in for the Play Store's billing service, a billing host that can't be had here. It answers
// unpaid: billing v3 is supported, nothing is owned, no product has details, a buy intent's purchase
// ends unpaid (the intent carries no payment, so its result can only be a cancel), and a consume of
// an item not owned is refused. Each call is logged under the tag "InAppBillingService".
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;

public class InAppBillingService extends Service {
    private static final String TAG = "InAppBillingService";
    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private static Bundle ok() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        return bundle;
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            Log.d(TAG, "isBillingSupported " + apiVersion + " " + type);
            // The type is ignored, so subscriptions count as supported too; Play can refuse one
            // type.
            return apiVersion >= 3 ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Log.d(TAG, "getSkuDetails " + type + " " + skusBundle.getStringArrayList("ITEM_ID_LIST"));
            Bundle details = ok();
            details.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
            return details;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Log.d(TAG, "getBuyIntent " + type + " " + sku);
            Intent purchase = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
            Bundle buy = ok();
            buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
            return buy;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Log.d(TAG, "getPurchases " + type);
            Bundle owned = ok();
            owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return owned;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            Log.d(TAG, "consumePurchase " + purchaseToken);
            return RESULT_ITEM_NOT_OWNED;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
