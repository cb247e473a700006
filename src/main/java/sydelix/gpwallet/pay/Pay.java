/*
 * Wraps IabHelper in a process-wide singleton for Google Play in-app billing. startSetup creates
 * the helper and starts its asynchronous setup. When setup succeeds, it registers a receiver for
 * purchase-update broadcasts and sets isSetupDone, which the query and purchase calls check first.
 * launchPurchaseFlow reports subscriptions directly. It passes in-app purchases to consumeAsync,
 * and the caller hears of success only after the consume finishes. A broadcast or
 * queryInventoryAsync consumes any in-app items still owned, using Pay itself as the listener.
 * disposeWhenFinished undoes the setup, and its null helper makes pending callbacks return early.
 */
package sydelix.gpwallet.pay;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import sydelix.gpwallet.pay.utils.IabBroadcastReceiver;
import sydelix.gpwallet.pay.utils.IabHelper;
import sydelix.gpwallet.pay.utils.IabResult;
import sydelix.gpwallet.pay.utils.Inventory;
import sydelix.gpwallet.pay.utils.Logs;
import sydelix.gpwallet.pay.utils.Purchase;

import java.util.ArrayList;
import java.util.List;

public class Pay implements IabBroadcastReceiver.IabBroadcastListener, PayInterface {

    private final String TAG = Pay.class.getName();
    /**
     * Request code passed to the helper when the purchase flow is launched.
     */
    private static final int RC_REQUEST = 10001;
    /**
     * Created in startSetup and set to null in disposeWhenFinished. Every callback checks it for
     * null so that it stops once disposal has happened.
     */
    private IabHelper mHelper;
    private IabBroadcastReceiver mBroadcastReceiver;

    private Context mContext;

    private List<String> purchaseLists;
    /**
     * Becomes true only in the successful setup callback. While it is false, queries and purchases
     * stop early.
     */
    private boolean isSetupDone = false;
    private boolean isPurchaseing = false;

    public IabHelper getmHelper() {
        return mHelper;
    }

    public boolean isSetupDone() {
        return isSetupDone;
    }

    /**
     * Delegates to the helper, so startSetup must have been called first.
     */
    public Bundle getSkuDetails(ArrayList<String> skuList) {
        return mHelper.getSkuDetails(skuList);
    }

    private static Pay pay;

    /**
     * The context is kept for registering and unregistering the receiver. Because of the
     * singleton, the first context passed in is the one used.
     */
    private Pay(Context context) {
        mContext = context;
    }

    /**
     * After the first call creates the instance, the context argument is ignored.
     */
    public static Pay getInstance(Context context) {
        if (pay == null) {
            synchronized (Pay.class) {
                if (pay == null) {
                    pay = new Pay(context);
                }
            }
        }
        return pay;
    }

    public void startSetup(String base64EncodedPublicKey) {

        // A null or empty key throws before any helper is created.
        if (TextUtils.isEmpty(base64EncodedPublicKey)) {
            throw new NullPointerException("base64EncodedPublicKey is null.");
        }

        mHelper = new IabHelper(mContext, base64EncodedPublicKey);
        // Helper debug logging follows the Logs.sLog flag.
        mHelper.enableDebugLogging(Logs.sLog);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Logs.d(TAG, "Setup finished.");
                // On failure the flag stays false, so later queries return early and purchases
                // with a listener report failure.
                if (!result.isSuccess()) {
                    isSetupDone = false;
                    Logs.d(TAG, "Problem setting up in-app billing: " + result);
                } else {
                    // If the helper was disposed while setup was running, the receiver is not
                    // registered.
                    if (mHelper == null) return;
                    // Dynamically register for broadcast messages about updated purchases.
                    mBroadcastReceiver = new IabBroadcastReceiver(Pay.this);
                    // When this broadcast arrives, the receiver calls receivedBroadcast.
                    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    mContext.registerReceiver(mBroadcastReceiver, broadcastFilter);

                    Logs.d(TAG, "Setup successful. Querying inventory.");
                    // Set only after the receiver is registered.
                    isSetupDone = true;
                }
            }
        });
    }

    /**
     * Uses this instance as the listener. Its callbacks are empty, so results are only logged.
     */
    public void queryInventoryAsync() {
        queryInventoryAsync(this);
    }

    public void queryInventoryAsync(final PayInterface pay) {
        // Only logs and returns; no callback is made.
        if (!isSetupDone()) {
            Logs.e(TAG, "SetupDone is false.");
            return;
        }
        try {
            mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                    Logs.d(TAG, "query inventory finishd, result : " + result);
                    if (result.isFailure()) {
                        Logs.e(TAG, "query inventory failure!");
                    } else {
                        Logs.d(TAG, "query inventroy success.");
                        // Consumable in-app items still owned are consumed here.
                        for (Purchase purchase : inv.getAllPurchases()) {
                            // Only in-app items are consumed; other item types, such as
                            // subscriptions, stay owned.
                            if (purchase.getItemType().equals("inapp")) {
                                consumeAsync(purchase, pay);
                            }
                        }
                    }
                }
            });
        } catch (IabHelper.IabAsyncInProgressException e) {
            Logs.e(TAG, "Error querying inventory. Another async operation in progress. e " + e);
        }
    }

    /**
     * When the listener is null, the setup check is skipped and the consume goes straight to the
     * helper.
     */
    private void consumeAsync(Purchase purchase, final PayInterface pay) {
        if (pay != null) {
            if (!isSetupDone()) {
                // Reports failure with response code 0 and does not call the helper.
                pay.failure(new IabResult(0, "Error checking for billing v3 support."));
                return;
            }
        }
        try {
            mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    Logs.d(TAG, "consume finish,purchase : " + purchase + ",result : " + result);
                    // If the helper was disposed while the consume was running, the result is
                    // dropped without any callback.
                    if (mHelper == null) {
                        return;
                    }
                    if (result.isSuccess()) {
                        if (pay != null) {
                            pay.success(purchase);
                        }
                        Logs.d(TAG, "Consumption successful. Provisioning.");
                    } else {
                        if (pay != null) {
                            pay.failure(result);
                        }
                        Logs.e(TAG, "Error while consuming: " + result);
                    }
                }
            });
        } catch (IabHelper.IabAsyncInProgressException e) {
            // When the helper rejects the call because another async operation is running, the
            // exception goes to the listener's errer.
            Logs.e("Error consuming gas. Another async operation in progress. e : " + e);
            if (pay != null) {
                pay.errer(e);
            }
        }
    }

    /**
     * itemType and developerPayload are handed to the helper. The finished purchase's own item
     * type then decides whether it is consumed.
     */
    public void launchPurchaseFlow(Activity act, String sku, final String itemType, String developerPayload, final PayInterface pay) {
        if (pay != null) {
            if (!isSetupDone()) {
                pay.failure(new IabResult(0, "Error checking for billing v3 support."));
                return;
            }
        }
        try {
            mHelper.launchPurchaseFlow(act, sku, itemType, null, RC_REQUEST,
                    new IabHelper.OnIabPurchaseFinishedListener() {
                        @Override
                        public void onIabPurchaseFinished(IabResult result, Purchase info) {
                            Logs.d("caibing", "Purchase Finish. result : " + result + ",info : " + info);
                            if (mHelper == null) {
                                return;
                            }
                            // On failure the listener gets the helper's result, and nothing is
                            // consumed.
                            if (result.isFailure()) {
                                Logs.d(TAG, "Purchase failure. message : " + result.getMessage());
                                if (pay != null) {
                                    pay.failure(result);
                                }
                                return;
                            }
                            Logs.d("caibing", "Purchase success. sku : " + info.getSku());
                            // An in-app purchase is consumed before success is reported. For
                            // example, buying an item of type inapp leads to consumeAsync, then to
                            // onConsumeFinished, and then to success. Any other type is reported
                            // as success at once.
                            if (info.getItemType().equals("inapp")) {
                                consumeAsync(info, pay);
                            } else {
                                if (pay != null) {
                                    pay.success(info);
                                }
                            }
                        }
                    },
                    developerPayload);
        } catch (IabHelper.IabAsyncInProgressException e) {
            // Same handling as in consumeAsync: the listener's errer gets the exception.
            Logs.e(TAG, "Error launching purchase flow. Another async operation in progress. e : " + e);
            if (pay != null) {
                pay.errer(e);
            }
        }

    }

    /**
     * A purchase-update broadcast triggers a new query, which consumes newly owned in-app items.
     */
    @Override
    public void receivedBroadcast() {
        queryInventoryAsync(this);
    }

    public void disposeWhenFinished() {
        // The receiver is unregistered first. The helper is then set to null, so late callbacks
        // return without acting.
        if (mBroadcastReceiver != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
        }
        Logs.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }

    /**
     * These three callbacks are empty because Pay acts as the listener for its own background
     * queries, so their outcomes are only logged.
     */
    @Override
    public void success(Purchase purchase) {
    }

    @Override
    public void failure(IabResult iabResult) {
    }

    @Override
    public void errer(Throwable error) {
    }
}
