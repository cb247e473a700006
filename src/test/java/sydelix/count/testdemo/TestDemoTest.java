/*
 * Runs the demo click handler under TestApplication and expects Firebase Analytics to log version
 * name 1.0 for the user and a logon_btn_click event with versionCode=1.
 */
package sydelix.count.testdemo;

import static org.junit.Assert.assertTrue;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.Logged;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class TestDemoTest {

    /**
     * The annotation is fully qualified because the class under test is itself named Test.
     */
    @org.junit.Test
    public void loginClickReachesFirebase() {
        // The handler is called with a null view.
        new Test().onClick(null);
        List<String> logged = Logged.under("FirebaseAnalytics");
        assertTrue(logged.toString(), logged.contains("setUserProperty: user_versionName=1.0"));
        assertTrue(logged.toString(), logged.contains("logEvent: logon_btn_click versionCode=1"));
    }
}
