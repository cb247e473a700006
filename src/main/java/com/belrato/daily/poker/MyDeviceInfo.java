/*
 * Gathers device identifiers, model and OS release, the app's version and debuggable flag, and
 * whether eight given packages are installed, then hands them all to the JavaScript layer as one
 * JSON string. getDeviceInfo does the gathering on the calling thread through the activity given
 * to the constructor. It then posts the script call through that activity's runOnGLThread, so the
 * bridge runs on the GL thread. The two private helpers each answer one yes/no question and turn
 * their lookup failures into false.
 */
package com.belrato.daily.poker;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

class MyDeviceInfo {
	private MyAppActivity activity = null;
	/**
	 * The activity is stored without a null check, and every later call dereferences it, so it
	 * must be non-null before getDeviceInfo runs.
	 */
	MyDeviceInfo(MyAppActivity pactivity){
		activity = pactivity;
	}
	void getDeviceInfo() {
		// mac
		// pmodel
		// pversion
		// imei,imsi
		// unionid
		String imei = null;
		String imsi = null;
		String mac = null;
		String unionid = "googleplay";
		String pmodel = "";
		String pversion = "";
		int versionCode = 0;
		String versionName = "0.0.0.0";
		TelephonyManager mTelephonyMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		if (mTelephonyMgr != null) {
			imei = mTelephonyMgr.getDeviceId();
			imsi = mTelephonyMgr.getSimSerialNumber();
		}
		// Fallback chain for the imei field: telephony device id, then the ANDROID_ID setting,
		// then the build serial; each step runs only when the previous result is null or empty.
		if ((imei == null) || (imei.isEmpty())) {
			imei = Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if ((imei == null) || (imei.isEmpty())) {
			imei = android.os.Build.SERIAL;
		}
		// placeholder MAC reported when the real address is hidden
		String macdef = "02:00:00:00:00:00";
		WifiManager wifiMan = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiMan != null) {
			WifiInfo wifiInfo = wifiMan.getConnectionInfo();
			if (wifiInfo != null) {
				mac = wifiInfo.getMacAddress();
				// A Wi-Fi address equal to the placeholder counts as unknown, so the Bluetooth
				// lookup below gets a chance.
				if (macdef.equals(mac)) {
					mac = null;
				}
			}
		}
		// Bluetooth is queried only when Wi-Fi gave nothing usable; a placeholder there also ends
		// as null.
		if ((mac == null) || (mac.isEmpty())) {
			BluetoothAdapter mBlueth = BluetoothAdapter.getDefaultAdapter();
			if (mBlueth != null) {
				mac = mBlueth.getAddress();
				if (macdef.equals(mac)) {
					mac = null;
				}
			}
		}
		// Manufacturer and model are joined with a single space.
		pmodel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
		pversion = android.os.Build.VERSION.RELEASE;
		// get version code
		Context c = activity.getApplicationContext();
		if( c != null ) {
			PackageManager pm = c.getPackageManager();
			if( pm != null ) {
				PackageInfo pi;
				try {
					// On a lookup failure the stack trace is printed and the defaults above
					// remain.
					pi = pm.getPackageInfo(activity.getPackageName(),0);
					versionCode = pi.versionCode;
					versionName = pi.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Each flag is true only when the package manager knows that exact package name; the
		// results go out under short keys below.
		Boolean paytm = isPkgInstalled("net.one97.paytm");
		Boolean freecharge = isPkgInstalled("com.freecharge.android");
		Boolean oxigen = isPkgInstalled("com.oxigen.oxigenwallet");
		Boolean mobikwik = isPkgInstalled("com.mobikwik_new");
		Boolean jiomoney = isPkgInstalled("com.corpay.mwallet");
		Boolean payumoney = isPkgInstalled("com.payu.payumoney");
		Boolean phonepe = isPkgInstalled("com.phonepe.app");
		Boolean tez = isPkgInstalled("com.google.android.apps.nbu.paisa.user");
		JSONObject json = new JSONObject();
		try {
			// org.json's put with a null value removes the key, so a null imsi or mac is left out
			// of the JSON rather than sent as null.
			json.put("imei", imei);
			json.put("imsi", imsi);
			json.put("mac", mac);
			json.put("unionid", unionid);
			json.put("pmodel", pmodel);
			json.put("pversion", pversion);
			// version name && version code
			json.put("versionName", versionName);
			json.put("versionCode", versionCode);
			// debug
			json.put("debug", isApkDebugable());
			// payments
			json.put("paytm", paytm);
			json.put("freecharge", freecharge);
			json.put("oxigen", oxigen);
			json.put("mobikwik", mobikwik);
			json.put("jiomoney", jiomoney);
			json.put("payumoney", payumoney);
			json.put("phonepe", phonepe);
			json.put("tez", tez);
			
			// The JSON text is built on the calling thread and captured as final so the Runnable
			// can use it later on the GL thread.
			final String str = json.toString();
			activity.runOnGLThread(new Runnable() {
				
				@Override
				public void run() {
					// The JSON reaches the script as a single-quoted string argument to
					// SDKManager_DeviceInfo.
					Cocos2dxJavascriptJavaBridge.evalString("SDKManager_DeviceInfo('"+ str +"');");
				}
			});
		} catch (JSONException e) {
			// If any put fails, nothing is posted to the script side.
			e.printStackTrace();
		}
	}
	/**
	 * Reads FLAG_DEBUGGABLE from the app's own ApplicationInfo; a null info or any exception
	 * yields false.
	 */
	private boolean isApkDebugable() {
		try {
			ApplicationInfo info = activity.getApplicationInfo();
			return (info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		} catch (Exception e) {

		}
		return false;
	}
	/**
	 * Asks the package manager for the named package with no extra flags; NameNotFoundException
	 * means it is not installed, so the result is false.
	 */
	private boolean isPkgInstalled(String pkgName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = activity.getPackageManager().getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}
		return packageInfo != null;
	}
}
