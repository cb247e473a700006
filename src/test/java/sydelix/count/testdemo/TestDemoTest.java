package sydelix.count.testdemo;

import static org.junit.Assert.assertTrue;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class TestDemoTest {

    @org.junit.Test
    public void loginClickReachesFirebase() {
        new Test().onClick(null);
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            logged.append(item.msg).append('\n');
        }
        assertTrue(logged.toString(), logged.toString().contains("setUserProperty: user_versionName=1.0\n"));
        assertTrue(logged.toString(), logged.toString().contains("logEvent: logon_btn_click versionCode=1\n"));
    }
}
