/*
 * Starts AppsFlyer tracking on a background thread. Before it starts, it attaches the advertising
 * id and the IMEI held in SystemUtils when either one is available. The two Statistical event
 * methods have empty bodies.
 */
package sydelix.count;

import android.app.Application;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import sydelix.count.utils.SystemUtils;

import java.util.Map;

public class AppsFlyer implements Statistical {

    private String mDeviceKey = "YOUR_APPSFLYER_DEV_KEY";

    public AppsFlyer(Application app) {
        init(app);
    }

    private void init(final Application app) {
        // The advertising id lookup blocks, so tracking is started off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null if the lookup throws or returns no info, and then the id setter below
                // is skipped.
                String mAID = null;
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(app);
                    if(adInfo != null){
                        mAID = adInfo.getId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(!TextUtils.isEmpty(mAID)){
                    AppsFlyerLib.getInstance().setAndroidIdData(mAID);
                }
                // Reads shared static state, so SystemUtils must already be filled when the thread
                // gets here. A null or empty IMEI is skipped.
                if(!TextUtils.isEmpty(SystemUtils.mImei)) {
                    AppsFlyerLib.getInstance().setImeiData(SystemUtils.mImei);
                }

                // Called after both setters, so any id that was found is already set when tracking
                // starts. Tracking still starts when neither id was found.
                AppsFlyerLib.getInstance().startTracking(app, mDeviceKey);
            }
        }).start();
    }

    /**
     * Events that Count sends to this backend are not passed on anywhere.
     */
    @Override
    public void onEvent(String eventId) {
    }

    @Override
    public void onEvent(String eventId, Map<String, String> map) {

    }
}
