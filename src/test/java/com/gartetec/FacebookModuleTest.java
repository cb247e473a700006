/*
 * Exercises the Facebook helper singletons against a Robolectric activity: SDK setup, login and
 * logout, game and app requests, and Facebook and system shares. Each dialog or login shows up as
 * the next activity started for result. The test then returns a result code through the matching
 * manager's onActivityResult and reads the outcome from a Recorder. The managers are singletons
 * and the access token is global SDK state, so the token is cleared after every test.
 */
package com.gartetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FacebookModuleTest {
    private Activity host;
    private ShadowActivity shadowHost;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowHost = shadowOf(host);
    }

    @After
    public void signOut() {
        // A token left over from one test would make the next test's login answer at once without
        // starting an activity.
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void initSetsUpTheSdkOnce() {
        // The first init takes the app id from the facebook_app_id string resource and enables
        // debug because the flag is true.
        FbManager.getInstance().init(host, true);
        assertTrue(FacebookSdk.isInitialized());
        assertEquals(host.getString(R.string.facebook_app_id), FacebookSdk.getApplicationId());
        assertTrue(FacebookSdk.isDebugEnabled());

        // A second init must not put the resource id back, yet it is expected to apply the new
        // debug flag, false.
        FacebookSdk.setApplicationId("kept");
        FbManager.getInstance().init(host, false);
        assertEquals("kept", FacebookSdk.getApplicationId());
        assertEquals(false, FacebookSdk.isDebugEnabled());
    }

    @Test
    public void loginCallsBackAndAgainAfterLogout() {
        Recorder<LoginResult> first = new Recorder<>();
        // Login starts the SDK login activity asking for public_profile, email and user_friends.
        FbLoginManager.getInstance().login(host, first);
        ShadowActivity.IntentForResult request = shadowHost.getNextStartedActivityForResult();
        assertEquals(Arrays.asList("public_profile", "email", "user_friends"),
                request.intent.getStringArrayListExtra("permissions"));
        // The token is made current before the result is returned, and the success is expected to
        // carry that same instance.
        AccessToken token = new AccessToken("token", "user");
        AccessToken.setCurrentAccessToken(token);
        FbLoginManager.getInstance().onActivityResult(request.requestCode, Activity.RESULT_OK, new Intent());
        assertSame(token, first.success.getAccessToken());

        Recorder<LoginResult> signedIn = new Recorder<>();
        // With a token already current, login answers success at once and starts no activity.
        FbLoginManager.getInstance().login(host, signedIn);
        assertSame(token, signedIn.success.getAccessToken());
        assertNull(shadowHost.getNextStartedActivityForResult());

        // Logout clears the current token, so the next login starts an activity again, and
        // RESULT_CANCELED on it reaches onCancel.
        FbLoginManager.getInstance().logout();
        assertNull(AccessToken.getCurrentAccessToken());
        Recorder<LoginResult> afterLogout = new Recorder<>();
        FbLoginManager.getInstance().login(host, afterLogout);
        request = shadowHost.getNextStartedActivityForResult();
        FbLoginManager.getInstance().onActivityResult(request.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(afterLogout.cancelled);

        // A later login must still succeed, so the cancelled attempt may leave nothing behind that
        // blocks it.
        Recorder<LoginResult> retry = new Recorder<>();
        FbLoginManager.getInstance().login(host, retry);
        request = shadowHost.getNextStartedActivityForResult();
        FbLoginManager.getInstance().onActivityResult(request.requestCode, Activity.RESULT_OK, new Intent());
        assertNotNull(retry.success);
    }

    @Test
    public void inviteFiltersOnlyForNewUsers() {
        Recorder<GameRequestDialog.Result> invite = new Recorder<>();
        // Passing true adds the APP_NON_USERS filter, and the title and message travel as intent
        // extras.
        FbInviteManager.getInstance().inviteGame(host, true, "Title", "Come play", invite);
        ShadowActivity.IntentForResult request = shadowHost.getNextStartedActivityForResult();
        assertEquals("Title", request.intent.getStringExtra("title"));
        assertEquals("Come play", request.intent.getStringExtra("message"));
        assertEquals("APP_NON_USERS", request.intent.getStringExtra("filters"));
        FbInviteManager.getInstance().onActivityResult(request.requestCode, Activity.RESULT_OK, null);
        assertNotNull(invite.success);

        // Passing false leaves the filters extra out.
        FbInviteManager.getInstance().inviteGame(host, false, "Title", "Come play", invite);
        assertNull(shadowHost.getNextStartedActivityForResult().intent.getStringExtra("filters"));

        Recorder<GameRequestDialog.Result> app = new Recorder<>();
        // The app invite is expected to always filter to APP_NON_USERS.
        FbInviteManager.getInstance().invitApp(host, "Title", "Get it", app);
        request = shadowHost.getNextStartedActivityForResult();
        assertEquals("APP_NON_USERS", request.intent.getStringExtra("filters"));
        FbInviteManager.getInstance().onActivityResult(request.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(app.cancelled);
    }

    @Test
    public void shareManagerSharesUnderTheGivenCodes() {
        FbShareManager share = FbShareManager.getInstance();
        // onCreate runs before the first share. It runs again near the end to check the manager
        // then works with a newly built activity.
        share.onCreate();
        Recorder<Sharer.Result> shared = new Recorder<>();
        // The empty link produces no link extra, and the hashtag gets a leading #. The caller's
        // request code 7001 is used unchanged and is also the code given to onActivityResult.
        share.shareByFbText(host, "", "poker", "Win", shared, 7001);
        ShadowActivity.IntentForResult request = shadowHost.getNextStartedActivityForResult();
        assertEquals(7001, request.requestCode);
        assertNull(request.intent.getParcelableExtra("link"));
        assertEquals("#poker", request.intent.getStringExtra("hashtag"));
        assertEquals("Win", request.intent.getStringExtra("quote"));
        share.onActivityResult(7001, Activity.RESULT_OK, null);
        assertNotNull(shared.success);

        // A non-empty link is parsed into a Uri, while a null hashtag and an empty quote leave
        // those extras out.
        share.shareByFbText(host, "https://example.com/p", null, "", shared, 7001);
        request = shadowHost.getNextStartedActivityForResult();
        assertEquals(Uri.parse("https://example.com/p"), request.intent.getParcelableExtra("link"));
        assertNull(request.intent.getStringExtra("hashtag"));
        assertNull(request.intent.getStringExtra("quote"));

        Bitmap one = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        Bitmap two = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        // A single bitmap becomes a list of one photo, and the empty hashtag is dropped.
        share.shareByFbPic(host, one, "", shared, 7001);
        request = shadowHost.getNextStartedActivityForResult();
        ArrayList<Bitmap> photos = request.intent.getParcelableArrayListExtra("photos");
        assertEquals(1, photos.size());
        assertNull(request.intent.getStringExtra("hashtag"));

        // The content keeps the bitmaps in the given order and adds # in front of the tag.
        SharePhotoContent content = share.getSharePhotoContent(Arrays.asList(one, two), "tag");
        assertSame(two, content.getPhotos().get(1).getBitmap());
        assertEquals("#tag", content.getShareHashtag().getHashtag());

        Recorder<GameRequestDialog.Result> invite = new Recorder<>();
        // Only the message, the APP_NON_USERS filter and the caller's code 7002 are checked for
        // this invite.
        share.inviteGame(host, "unused", "Join", invite, 7002);
        request = shadowHost.getNextStartedActivityForResult();
        assertEquals(7002, request.requestCode);
        assertEquals("Join", request.intent.getStringExtra("message"));
        assertEquals("APP_NON_USERS", request.intent.getStringExtra("filters"));
        share.onActivityResult(7002, Activity.RESULT_CANCELED, null);
        assertTrue(invite.cancelled);

        share.shareBySys(host, null, "Play with me", "Poker", "/sdcard/shot.png", 7003);
        request = shadowHost.getNextStartedActivityForResult();
        assertEquals(7003, request.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
        assertEquals("Share to", request.intent.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals("Play with me", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Without a path, the inner intent is sent as text/plain.
        share.shareBySys(host, "Pick", "Just text", "", null, 7005);
        send = shadowHost.getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());

        // After onCreate runs again, a share from a new activity must start from that activity,
        // and its 7004 result must reach the new callback.
        share.onCreate();
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder<Sharer.Result> again = new Recorder<>();
        share.shareByFbText(recreated, "", "", "", again, 7004);
        assertEquals(7004, shadowOf(recreated).getNextStartedActivityForResult().requestCode);
        share.onActivityResult(7004, Activity.RESULT_OK, null);
        assertNotNull(again.success);
    }
}
