/*
 * Checks the push code through what it logs. FcmManager's topic calls and token are seen under the
 * FirebaseMessaging tag. A delivered message is run through the service the manifest declares for
 * the messaging event action, and its lines are read under the "test" tag.
 */
package com.gm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Logged;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void fcmManagerReachesMessagingWithTheTopic() {
        FcmManager.getInstance().subscribeToTopic("daily");
        FcmManager.getInstance().unsubscribeToTopic("daily");
        // The topic name is passed unchanged, and the log keeps the order subscribe then
        // unsubscribe.
        assertEquals(List.of("subscribeToTopic: daily", "unsubscribeFromTopic: daily"), Logged.under("FirebaseMessaging"));
        // The token must be non-empty and the same on a second call.
        String token = FcmManager.getInstance().getToken();
        assertFalse(token.isEmpty());
        assertEquals(token, FcmManager.getInstance().getToken());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deliveredMessageIsLoggedKeyByKey() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the intent against this package finds the declared service, so the test
        // follows the manifest instead of naming a class.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("from", "server").putExtra("to", "player")
                .putExtra("bonus", "100").putExtra("table", "7");
        ResolveInfo declared = app.getPackageManager().resolveService(message, 0);
        Class<? extends Service> service = (Class<? extends Service>) Class.forName(declared.serviceInfo.name);
        // create followed by startCommand delivers the intent and its extras as one incoming
        // message.
        Robolectric.buildService(service, message).create().startCommand(0, 1);

        List<String> logged = Logged.under("test");
        // The two data keys are logged one line each, in either order, and the line with the from
        // and to values comes third.
        assertEquals(3, logged.size());
        assertTrue(logged.contains("key=bonus,value=100"));
        assertTrue(logged.contains("key=table,value=7"));
        assertEquals("form=server,to=player", logged.get(2));
    }
}
