/*
 * Checks that Count passes events to every backend it holds and that Firebase Analytics is used
 * when none was added. Count is a singleton, so each test clears its static unite field and resets
 * the SystemUtils statics that the backends read: IMEI, country, version code and version name.
 * Backends added before initStatisticalUnite receive each event. Firebase and AppsFlyer calls are
 * read back from the log by tag.
 */
package sydelix.count;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import support.Logged;

import sydelix.count.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CountTest {

    /** A backend that writes down each call it gets. */
    private static class Recording implements Statistical {
        /**
         * Holds each event id alone, or the id followed by the map's toString, such as
         * "win{chips=50}".
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onEvent(String eventId) {
            calls.add(eventId);
        }

        @Override
        public void onEvent(String eventId, Map<String, String> map) {
            calls.add(eventId + map);
        }
    }

    @Before
    public void freshCount() {
        // Clearing the static field through reflection makes getInstance build a fresh Count for
        // each test.
        ReflectionHelpers.setStaticField(Count.class, "unite", null);
        SystemUtils.mImei = null;
        SystemUtils.country_code = "IN";
        SystemUtils.mVersionCode = 12;
        SystemUtils.mVersionName = "1.2";
    }

    @Test
    public void eventsFanOutToEveryBackend() {
        Recording one = new Recording();
        Recording two = new Recording();
        // add returns the same instance, so calls can be chained.
        assertSame(Count.getInstance(), Count.getInstance().add(one).add(two));
        Count.getInstance().initStatisticalUnite(RuntimeEnvironment.getApplication());
        Count.getInstance().onEvent("open");
        Count.getInstance().onEvent("win", Map.of("chips", "50"));
        assertEquals(List.of("open", "win{chips=50}"), one.calls);
        assertEquals(one.calls, two.calls);
        // With custom backends added, init does not set up Firebase, so nothing appears under its
        // tag.
        assertTrue(Logged.under("FirebaseAnalytics").isEmpty());
    }

    @Test
    public void firebaseIsTheDefaultAndTagsTheUser() {
        Count.getInstance().initStatisticalUnite(RuntimeEnvironment.getApplication());
        // Init tags the user with country, version code and version name, in that order, filling
        // log entries 0 to 2, so the events start at index 3.
        assertEquals(List.of("setUserProperty: user_country=IN", "setUserProperty: user_versionCode=12",
                "setUserProperty: user_versionName=1.2"), Logged.under("FirebaseAnalytics"));
        Count.getInstance().onEvent("open");
        Count.getInstance().onEvent("win", Map.of("chips", "50"));
        List<String> logged = Logged.under("FirebaseAnalytics");
        // Each event is logged with versionCode=12 added. The map entry's place in the line is not
        // fixed, hence the contains checks.
        assertEquals("logEvent: open versionCode=12", logged.get(3));
        assertTrue(logged.get(4).startsWith("logEvent: win "));
        assertTrue(logged.get(4).contains(" chips=50"));
        assertTrue(logged.get(4).contains(" versionCode=12"));
    }

    @Test
    public void appsFlyerTracksWithTheImeiWhenThereIsOne() {
        // With an IMEI set, AppsFlyer is expected to pass it on before tracking starts.
        SystemUtils.mImei = "490154203237518";
        new AppsFlyer((Application) RuntimeEnvironment.getApplication());
        // Polls the log for up to 10 seconds for both lines, in case the calls arrive off the test
        // thread.
        long end = SystemClock.uptimeMillis() + 10000;
        while (Logged.under("AppsFlyerLib").size() < 2 && SystemClock.uptimeMillis() < end) {
            Thread.yield();
        }
        assertEquals(List.of("setImeiData: 490154203237518", "startTracking: YOUR_APPSFLYER_DEV_KEY"), Logged.under("AppsFlyerLib"));
    }
}
