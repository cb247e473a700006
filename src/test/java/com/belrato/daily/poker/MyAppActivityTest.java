/*
 * Robolectric tests that start MyAppActivity and read back the scripts sent to the JavaScript
 * bridge, which Logged.under collects for the bridge tag. One test checks the single device report
 * made on start. The other checks the network report after each signal change, and that reports
 * stop while the activity is paused.
 */
package com.belrato.daily.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import support.Logged;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyAppActivityTest {

	private static final String BRIDGE = "Cocos2dxJavascriptJavaBridge";

	@Before
	public void setUp() {
		// Empties the captured log so output from an earlier test can't be counted here.
		ShadowLog.clear();
	}

	/** The scripts handed to the bridge that call the given function, as their JSON arguments. */
	private static List<JSONObject> scripts(String function) throws Exception {
		List<JSONObject> found = new ArrayList<>();
		String prefix = function + "('";
		for (String script : Logged.under(BRIDGE)) {
			if (script.startsWith(prefix)) {
				// For a script such as f('{"a":1}'); the prefix f(' is cut from the front and the
				// three characters '); from the end, leaving the JSON.
				found.add(new JSONObject(script.substring(prefix.length(), script.length() - 3)));
			}
		}
		return found;
	}

	@Test
	public void startReportsTheDevice() throws Exception {
		PackageInfo paytm = new PackageInfo();
		paytm.packageName = "net.one97.paytm";
		// With this package installed, one of the report's two installed-app flags is expected
		// true, while the other, whose package is not installed, stays false.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(paytm);

		Robolectric.buildActivity(MyAppActivity.class).setup();

		List<JSONObject> reports = scripts("SDKManager_DeviceInfo");
		// setup runs the whole start, so exactly one device report is expected from it.
		assertEquals(1, reports.size());
		JSONObject json = reports.get(0);
		assertEquals("1.0", json.getString("versionName"));
		assertEquals(1, json.getInt("versionCode"));
		assertEquals(Build.MANUFACTURER + " " + Build.MODEL, json.getString("pmodel"));
		assertEquals(Build.VERSION.RELEASE, json.getString("pversion"));
		assertEquals("googleplay", json.getString("unionid"));
		assertTrue(json.getBoolean("paytm"));
		assertEquals(false, json.getBoolean("phonepe"));
	}

	/** Connects the active network under the given type name, or disconnects it for null. */
	private static void connect(String typeName) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = null;
		if (typeName != null) {
			info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 0, 0, true, NetworkInfo.State.CONNECTED);
			// ShadowNetworkInfo.newInstance takes no type name, so the field is set by reflection.
			ReflectionHelpers.setField(info, "mTypeName", typeName);
		}
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	private static int signalChange() throws Exception {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// Clearing first leaves only the reports made by this one change.
		ShadowLog.clear();
		// A new signal strength stands for the signal change; whatever report follows it is read
		// next.
		shadowOf(tm).setSignalStrength(ReflectionHelpers.callConstructor(SignalStrength.class));
		List<JSONObject> reports = scripts("SDKManager_NetInfo");
		// MIN_VALUE marks that no report came.
		return reports.isEmpty() ? Integer.MIN_VALUE : reports.get(0).getInt("netWorkType");
	}

	@Test
	public void signalChangesReportTheNetworkWhileResumed() throws Exception {
		ActivityController<MyAppActivity> controller = Robolectric.buildActivity(MyAppActivity.class).setup();
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);

		connect("WIFI");
		// The expected codes are 0 for Wi-Fi, 1 for mobile on LTE, 2 for mobile on EDGE and 3 with
		// no active network.
		assertEquals(0, signalChange());
		connect("MOBILE");
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals(1, signalChange());
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
		assertEquals(2, signalChange());
		connect(null);
		assertEquals(3, signalChange());

		controller.pause();
		// While paused, a signal change is expected to give no report.
		assertEquals(Integer.MIN_VALUE, signalChange());
		controller.resume();
		// After resume, reports come again; the network is still disconnected, so the code is
		// still 3.
		assertEquals(3, signalChange());
	}
}
