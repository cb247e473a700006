/*
 * Drives the Pay singleton against a billing service that Robolectric binds for the Play Store
 * bind intent. Setup must finish before purchases or inventory queries reach that service. A
 * purchase shows up as an intent-sender request whose result is fed back through the helper's
 * handleActivityResult. Work done off the main thread is awaited by watching Pay's log, and the
 * service's calls are read under its own tag.
 */
package sydelix.gpwallet.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.android.vending.billing.InAppBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import support.Logged;

import sydelix.gpwallet.pay.utils.IabResult;
import sydelix.gpwallet.pay.utils.Logs;
import sydelix.gpwallet.pay.utils.Purchase;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Log tag under which the bound billing service records each call it gets.
     */
    private static final String BILLING = "InAppBillingService";
    private Application app;
    private Activity host;
    private Pay pay;

    /** Writes down what Pay answers. */
    private static class Answers implements PayInterface {
        Purchase success;
        IabResult failure;
        Throwable errer;

        @Override
        public void success(Purchase purchase) {
            success = purchase;
        }

        @Override
        public void failure(IabResult iabResult) {
            failure = iabResult;
        }

        @Override
        public void errer(Throwable error) {
            errer = error;
        }
    }

    @Before
    public void setUp() {
        // Clearing the singleton gives each test a new Pay. Turning sLog on makes Pay's log lines
        // appear for awaitPayLog to find.
        ReflectionHelpers.setStaticField(Pay.class, "pay", null);
        Logs.sLog = true;
        app = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        pay = Pay.getInstance(host);
    }

    /** Binds the billing stand-in where IabHelper looks for the Play Store's service, and sets up. */
    private void setUpWithBillingService() {
        // Registering a component and binder for this action and package lets IabHelper's
        // bindService succeed inside the test.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                Robolectric.setupService(InAppBillingService.class).onBind(bind));
        pay.startSetup("not-a-real-key");
        // The service connection is delivered on the main looper, which must be idled before setup
        // can be done.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.isSetupDone());
    }

    /** Runs the main looper until Pay logs the message, for work done off the main thread. */
    private static void awaitPayLog(String message) {
        // Each turn idles the main looper so posted callbacks run, for up to 10 seconds.
        long end = SystemClock.uptimeMillis() + 10000;
        while (!Logged.under(Pay.class.getName()).contains(message) && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(Logged.under(Pay.class.getName()).contains(message));
    }

    @Test
    public void setupNeedsAKeyAndABillingService() {
        try {
            // An empty key is expected to fail with a NullPointerException.
            pay.startSetup("");
            throw new AssertionError("an empty key was taken");
        } catch (NullPointerException expected) {
        }
        // With a key but no registered billing service, setup is expected to stay unfinished.
        pay.startSetup("not-a-real-key");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pay.isSetupDone());

        setUpWithBillingService();
    }

    @Test
    public void purchaseFlowEndsInFailureUnlessPaidAndSigned() {
        Answers beforeSetup = new Answers();
        // Before setup, the purchase is answered at once through failure.
        pay.launchPurchaseFlow(host, ID.SKU_PRODUCT_COINS_1, "inapp", "payload", beforeSetup);
        assertNotNull(beforeSetup.failure);
        setUpWithBillingService();

        Answers cancelled = new Answers();
        pay.launchPurchaseFlow(host, ID.SKU_PRODUCT_COINS_1, "inapp", "payload", cancelled);
        // The buy intent is launched as an intent-sender request, and its request code is reused
        // for each later result.
        ShadowActivity.IntentSenderRequest buy = shadowOf(host).getLastIntentSenderRequest();
        assertNotNull(buy);
        Answers second = new Answers();
        // A second purchase while the first is still open is answered through errer instead of
        // being launched.
        pay.launchPurchaseFlow(host, ID.SKU_PRODUCT_COINS_2, "inapp", "payload", second);
        assertNotNull(second.errer);
        // A cancelled result is claimed and answered as a failure with no success.
        assertTrue(pay.getmHelper().handleActivityResult(buy.requestCode, Activity.RESULT_CANCELED, null));
        assertNotNull(cancelled.failure);
        assertNull(cancelled.success);

        Answers forged = new Answers();
        pay.launchPurchaseFlow(host, ID.SKU_PRODUCT_COINS_1, "inapp", "payload", forged);
        // A paid result whose signature does not verify against the key is still answered as a
        // failure.
        Intent paid = new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"product_coins_1\",\"purchaseToken\":\"t1\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        assertTrue(pay.getmHelper().handleActivityResult(buy.requestCode, Activity.RESULT_OK, paid));
        assertNotNull(forged.failure);
        assertNull(forged.success);
        // The same result again is not claimed, because no purchase flow is open any more.
        assertFalse(pay.getmHelper().handleActivityResult(buy.requestCode, Activity.RESULT_OK, paid));
    }

    @Test
    public void inventoryIsQueriedOnlyAfterSetupAndNothingIsConsumed() {
        Answers answers = new Answers();
        // Before setup, the query makes no call on the billing service.
        pay.queryInventoryAsync(answers);
        assertTrue(Logged.under(BILLING).isEmpty());
        setUpWithBillingService();

        pay.queryInventoryAsync(answers);
        awaitPayLog("query inventroy success.");
        // After setup, the query checks billing support for inapp, then lists purchases for inapp
        // and subs. With nothing owned, neither callback fires.
        assertEquals(List.of("isBillingSupported 3 inapp", "getPurchases inapp", "getPurchases subs"), Logged.under(BILLING));
        assertNull(answers.success);
        assertNull(answers.failure);
    }

    @Test
    public void skuDetailsBroadcastAndDispose() {
        setUpWithBillingService();
        ArrayList<String> skus = new ArrayList<>(List.of(ID.SKU_PRODUCT_COINS_1, ID.SKU_PRODUCT_COINS_2));
        // With no products known to the service, the details come back with response code 0 and an
        // empty list.
        Bundle details = pay.getSkuDetails(skus);
        assertEquals(0, details.getInt("RESPONSE_CODE"));
        assertTrue(details.getStringArrayList("DETAILS_LIST").isEmpty());
        assertTrue(Logged.under(BILLING).contains("getSkuDetails inapp " + skus));

        // A PURCHASES_UPDATED broadcast makes Pay query the inventory again, which shows in the
        // same log line.
        host.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        awaitPayLog("query inventroy success.");

        // Disposing clears the helper, removes the PURCHASES_UPDATED receiver and unbinds the one
        // service connection.
        pay.disposeWhenFinished();
        assertNull(pay.getmHelper());
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("com.android.vending.billing.PURCHASES_UPDATED")));
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
