/*
 * Hands each broadcast it gets to the one listener set at construction, without reading the intent
 * or its action.
 */
package sydelix.gpwallet.pay.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives com.android.vending.billing.PURCHASES_UPDATED, sent when purchases change outside the
 * app, and tells its listener.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener makes each receipt a no-op.
        if (mListener != null) {
            mListener.receivedBroadcast();
        }
    }
}
