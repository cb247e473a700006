/*
 * mAsyncOperation works as a one-slot lock: flagStartAsync and flagEndAsync take the object's
 * monitor to claim and free it, and disposeWhenFinished defers dispose to flagEndAsync while it is
 * held. Every operation also needs mSetupDone, which only a successful setup sets and which
 * dispose clears. A purchase keeps the slot across two calls: launchPurchaseFlow records the
 * request code, item type and listener, and handleActivityResult matches and clears them.
 * Inventory queries and consumes hold the slot on a worker thread and answer through mHandler.
 */
package sydelix.gpwallet.pay.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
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

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store's in-app billing service (version 3). Setup binds the service; then one
 * asynchronous operation runs at a time: an inventory query or a consume, worked off the main
 * thread and answered on it, or a purchase, which ends when the host activity hands its result to
 * handleActivityResult. Every purchase must carry a signature that verifies against the public key.
 */
public class IabHelper {
    /**
     * Non-negative codes come back from the billing service. The negative ones are made here for
     * failures the service never reports.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    /**
     * Given to any activity result other than RESULT_OK, whatever its extras hold.
     */
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_INVALID_CONSUMPTION = -1010;

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    // Billing v3 bundle keys
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    private static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    private static final String TAG = "IabHelper";
    /**
     * Passed as the API version on every service call, so the whole class speaks billing v3 only.
     */
    private static final int API_VERSION = 3;

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Bound to the main looper, so each answer posted from a worker thread runs its listener on
     * the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;
    private boolean mSetupDone = false;
    /**
     * Set when dispose is asked for while an operation holds the slot. The next flagEndAsync then
     * runs dispose.
     */
    private boolean mDisposeAfterAsync = false;
    /**
     * Names the operation in progress. Null means none, and only the synchronized flag methods
     * write it.
     */
    private String mAsyncOperation = null;
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;

    // the purchase under way
    private int mRequestCode;
    /**
     * Kept because the activity result does not say which type was bought; the Purchase built in
     * handleActivityResult takes it from here.
     */
    private String mPurchasingItemType;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Binds the billing service; the listener hears whether it supports in-app billing v3.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // asInterface gives null for a null binder, which the next check turns into a
                // billing-unavailable result.
                mService = IInAppBillingService.Stub.asInterface(service);
                IabResult result;
                if (mService == null) {
                    result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "No billing service answered.");
                } else {
                    try {
                        int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                        result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                                ? "Setup successful." : "In-app billing v3 is not supported.");
                    } catch (RemoteException e) {
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception during setup.");
                    }
                }
                // Only an OK answer marks setup done; after any other answer, each operation's
                // checkSetupDone throws.
                mSetupDone = result.isSuccess();
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the service reference is dropped; mSetupDone keeps its value.
                mService = null;
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the package makes the intent explicit, which bindService requires from Android
        // 5.0 on.
        serviceIntent.setPackage("com.android.vending");
        // When binding is refused, the listener hears the failure at once. Otherwise it hears from
        // onServiceConnected later.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Unbinds the service now, or once the asynchronous operation under way ends.
     */
    public synchronized void disposeWhenFinished() {
        if (mAsyncOperation != null) {
            mDisposeAfterAsync = true;
        } else {
            dispose();
        }
    }

    /**
     * Dropping the purchase listener makes a late handleActivityResult return false instead of
     * calling back into a disposed helper.
     */
    private void dispose() {
        mSetupDone = false;
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    /**
     * Throws an unchecked exception, so a call before setup ends fails at the call site, not in a
     * listener.
     */
    private void checkSetupDone(String operation) {
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * Check and claim happen under one monitor, so two threads can't both start an operation.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        logDebug("Starting async operation: " + operation);
    }

    /**
     * Runs the deferred dispose under the same monitor that disposeWhenFinished checks, so a
     * dispose request can't slip between the check and the clearing.
     */
    private synchronized void flagEndAsync() {
        logDebug("Ending async operation: " + mAsyncOperation);
        mAsyncOperation = null;
        if (mDisposeAfterAsync) {
            dispose();
        }
    }

    /**
     * Asks the service for a buy intent and starts it for result under requestCode; the host
     * activity hands the result to handleActivityResult. oldSkus is kept for the callers' form:
     * replacing subscriptions needs a billing version the v3 service does not offer.
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, List<String> oldSkus, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // The setup check comes before the claim, so a not-set-up call throws without leaving the
        // slot taken.
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        IabResult result;
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, itemType, extraData);
            int response = getResponseCode(buyIntentBundle);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                // Stored only once the intent has started. On this path the slot stays held until
                // handleActivityResult, while every other path below frees it at once.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                mPurchasingItemType = itemType;
                return;
            }
            result = new IabResult(response, "Unable to buy item " + sku);
        } catch (IntentSender.SendIntentException e) {
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send the purchase intent.");
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting the purchase.");
        }
        // The slot is freed before the listener runs, so the listener may start another operation.
        flagEndAsync();
        if (listener != null) {
            listener.onIabPurchaseFinished(result, null);
        }
    }

    /**
     * Ends the purchase under way with the result of its buy intent. Returns false for a result
     * that is not the purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Before any purchase, mRequestCode is 0 and the listener is null, so a stray result with
        // code 0 is still rejected. A false return leaves the result to the caller.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the callback, so a second delivery of the same result returns false.
        mPurchaseListener = null;
        String purchaseData = data == null ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String signature = data == null ? null : data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
        // A RESULT_OK result whose extras lack RESPONSE_CODE, or that has no data at all, counts
        // as code 0 and goes on to the signature check.
        int response = resultCode == Activity.RESULT_OK ? getResponseCode(data == null ? null : data.getExtras())
                : IABHELPER_USER_CANCELLED;
        IabResult result;
        Purchase purchase = null;
        if (response != BILLING_RESPONSE_RESULT_OK) {
            result = new IabResult(response, "Purchase not completed.");
        } else if (!verifyPurchase(purchaseData, signature)) {
            result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for the purchase.");
        } else {
            try {
                purchase = new Purchase(mPurchasingItemType, purchaseData, signature);
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful.");
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse the purchase data.");
            }
        }
        // Freed before the callback so the listener can, for example, consume the new purchase at
        // once.
        flagEndAsync();
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * The service's answer to a details query for the in-app skus; null when it can't be reached.
     */
    public Bundle getSkuDetails(ArrayList<String> skuList) {
        // Runs on the caller's thread and does not take the operation slot, so it can overlap an
        // operation in progress.
        checkSetupDone("getSkuDetails");
        Bundle query = new Bundle();
        query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, skuList);
        try {
            return mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
        } catch (RemoteException e) {
            Log.e(TAG, "getSkuDetails: ", e);
            return null;
        }
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        checkSetupDone("queryInventory");
        // runAsync claims the slot before starting the thread, so a busy helper throws
        // IabAsyncInProgressException to this caller, not to the listener.
        runAsync("refresh inventory", new AsyncWork() {
            @Override
            public Runnable run() {
                final Inventory inv = new Inventory();
                // Subscriptions are asked for only when the in-app query succeeded, so the first
                // failure is the one reported.
                IabResult failure = queryPurchases(inv, ITEM_TYPE_INAPP);
                if (failure == null) {
                    failure = queryPurchases(inv, ITEM_TYPE_SUBS);
                }
                final IabResult result = failure != null ? failure
                        : new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                return new Runnable() {
                    @Override
                    public void run() {
                        // On failure the listener gets null even when some purchases were already
                        // added to inv.
                        listener.onQueryInventoryFinished(result, result.isSuccess() ? inv : null);
                    }
                };
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        checkSetupDone("consume");
        runAsync("consume", new AsyncWork() {
            @Override
            public Runnable run() {
                IabResult consumed;
                // Subscriptions and purchases without a token are refused here without a service
                // call.
                if (!ITEM_TYPE_INAPP.equals(purchase.getItemType()) || TextUtils.isEmpty(purchase.getToken())) {
                    consumed = new IabResult(IABHELPER_INVALID_CONSUMPTION, "Can't consume " + purchase.getSku());
                } else {
                    try {
                        int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                        consumed = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                                ? "Consumed " + purchase.getSku() : "Error consuming " + purchase.getSku());
                    } catch (RemoteException e) {
                        consumed = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.getSku());
                    }
                }
                final IabResult result = consumed;
                return new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, result);
                    }
                };
            }
        });
    }

    /** Work done off the main thread; it returns the answer to run on the main thread. */
    private interface AsyncWork {
        Runnable run();
    }

    private void runAsync(String operation, final AsyncWork work) throws IabAsyncInProgressException {
        flagStartAsync(operation);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The work runs on this thread. The slot is then freed, with any deferred dispose,
                // before the answer is posted, so by the time the listener runs a new operation
                // may already start.
                Runnable answer = work.run();
                flagEndAsync();
                mHandler.post(answer);
            }
        }).start();
    }

    /**
     * Adds the owned purchases of one item type, page by page; returns the failure, or null.
     */
    private IabResult queryPurchases(Inventory inv, String itemType) {
        String continueToken = null;
        try {
            do {
                // The first page is asked for with a null token; each later page passes the token
                // of the page before.
                Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), itemType, continueToken);
                int response = getResponseCode(owned);
                ArrayList<String> dataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
                ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    return new IabResult(response, "Error querying owned items.");
                }
                // The two lists pair by index, one signature per data entry, so a size mismatch
                // can't be matched up.
                if (dataList == null || signatureList == null || dataList.size() != signatureList.size()) {
                    return new IabResult(IABHELPER_BAD_RESPONSE, "Owned items came without their data or signatures.");
                }
                for (int i = 0; i < dataList.size(); i++) {
                    // One bad signature stops the whole query, including the pages not yet read.
                    if (!verifyPurchase(dataList.get(i), signatureList.get(i))) {
                        return new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for " + dataList.get(i));
                    }
                    inv.addPurchase(new Purchase(itemType, dataList.get(i), signatureList.get(i)));
                }
                // An absent or empty token ends the loop after this page.
                continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
            } while (!TextUtils.isEmpty(continueToken));
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while querying owned items.");
        } catch (JSONException e) {
            return new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse owned item data.");
        }
        return null;
    }

    /**
     * The response code in a service bundle; the service leaves it out when it is OK.
     */
    private static int getResponseCode(Bundle bundle) {
        // A null bundle also counts as OK; handleActivityResult passes null when the result
        // carries no data.
        return bundle == null ? BILLING_RESPONSE_RESULT_OK : bundle.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
    }

    /**
     * Whether the signature is the public key's RSA with SHA1 signature of the purchase data.
     */
    private boolean verifyPurchase(String signedData, String signature) {
        if (signedData == null || signature == null) {
            return false;
        }
        try {
            // The key is decoded from Base64 into an X.509 public key on every call, so a
            // malformed key string fails each verification instead of construction.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // Verification is over the data's UTF-8 bytes, which must be the exact bytes that were
            // signed.
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "Signature verification failed: " + e);
            return false;
        }
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }
}
