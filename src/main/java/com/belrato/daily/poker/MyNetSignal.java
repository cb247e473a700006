/*
 * Watches cellular signal strength and reports it, with a coarse connection type, to the
 * JavaScript layer. onCreate registers a PhoneStateListener subclass for signal-strength updates
 * on the telephony service of the shared activity instance. onResume registers it again and
 * onPause unregisters it; both do nothing if onCreate never obtained the manager. Each update
 * builds a small JSON object and posts a script call on the GL thread. getNetWorkType is static
 * but still reads the same shared activity instance.
 */
package com.belrato.daily.poker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

class MyNetSignal {
	
	/**
	 * Codes sent as netWorkType: Wi-Fi 0, LTE mobile 1, other mobile 2, not connected 3, and -1
	 * for a failure.
	 */
	private static final int NETWORKTYPE_WIFI = 0;
	private static final int NETWORKTYPE_4G = 1;
	private static final int NETWORKTYPE_2G = 2;
	private static final int NETWORKTYPE_NONE = 3;
	private static final int NETWORKTYPE_ERR = -1;
	
	private TelephonyManager mTelephonyManager = null;
	
	private PhoneStatListener mListener = null;
	
	private class PhoneStatListener extends PhoneStateListener {
		@Override
	    public void onSignalStrengthsChanged(SignalStrength signalStrength) 
	     {
		   super.onSignalStrengthsChanged(signalStrength);
		   // Any failure while reading values or building the JSON is printed, and that update is
		   // dropped.
		   try {
			   // signal11 stays -1 below API 23 (M), where SignalStrength.getLevel is not called;
			   // signal12 is always the GSM reading.
			   int signal11 = -1;
			   if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				   signal11 = signalStrength.getLevel();
			   }
			   int signal12 = signalStrength.getGsmSignalStrength();
			   int netWorkType = getNetWorkType();
			   
			   JSONObject json = new JSONObject();
			   json.put("signal11", signal11);
			   json.put("signal12", signal12);
			   json.put("netWorkType", netWorkType);
			   MyAppActivity.instance.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxJavascriptJavaBridge.evalString("SDKManager_NetInfo('"+ json.toString() +"');");
				}
			});
		   } catch (Exception e) {
			   e.printStackTrace();
		   }
	   }
	}
	
	void onCreate() {
		try {
			mTelephonyManager = (TelephonyManager) MyAppActivity.instance.getSystemService(Context.TELEPHONY_SERVICE);
			mListener = new PhoneStatListener();
			// A null service makes this call throw; the field then stays null, so onResume and
			// onPause do nothing.
			mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void onResume() {
		if(mTelephonyManager != null) {
			mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}
	}
	
	void onPause() {
		if(mTelephonyManager != null) {
			mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
		}
	}
	
	static int getNetWorkType()
	{
		try {
			int mNetWorkType = NETWORKTYPE_ERR;
			ConnectivityManager manager = (ConnectivityManager) MyAppActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			// A connected network whose type name is neither WIFI nor MOBILE keeps the initial -1.
			if (networkInfo != null && networkInfo.isConnected()) {
	            String type = networkInfo.getTypeName();
	            if (type.equalsIgnoreCase("WIFI")) {
	            	mNetWorkType = NETWORKTYPE_WIFI;
	            } else if (type.equalsIgnoreCase("MOBILE")) {
	            	mNetWorkType = isFastMobileNetwork(MyAppActivity.instance) ? NETWORKTYPE_4G  : NETWORKTYPE_2G;
	            }
	        }
	        else {
	        	mNetWorkType = NETWORKTYPE_NONE;
	        }
			return mNetWorkType;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return NETWORKTYPE_ERR;
	}
	
	/**
	 * Returns false when the telephony service is unavailable; the result picks between codes 1
	 * and 2 in getNetWorkType.
	 */
	private static boolean isFastMobileNetwork(Context context) {
	    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    if( telephonyManager == null){
	        return false;
	    }

	    // only LTE counts as a fast mobile network
	    switch (telephonyManager.getNetworkType()) {
	        case TelephonyManager.NETWORK_TYPE_LTE:
	            return true;
	        // Unknown
	        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
	        default:
	            return false;
	    }
	}
}
