/*
 * Checks FbUtil's Facebook account detection, and ScreenShot's capture and file output, on a
 * Robolectric activity. hasFacebook is expected to need both the GET_ACCOUNTS permission and an
 * account of the Facebook type. With its flag true it also requests the permission, and the grant
 * is routed back through FbUtil.onRequestPermissionsResult. The screenshot sizes are compared with
 * the default display and the window's visible frame.
 */
package com.gartetec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FbUtilsTest {

    @Test
    public void hasFacebookNeedsThePermissionAndAFacebookAccount() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadowHost = shadowOf(host);
        // Without the permission the answer is false. With false nothing is requested, and with
        // true a GET_ACCOUNTS request is made.
        assertFalse(FbUtil.hasFacebook(host, false));
        assertNull(shadowHost.getLastRequestedPermission());
        assertFalse(FbUtil.hasFacebook(host, true));
        ShadowActivity.PermissionsRequest request = shadowHost.getLastRequestedPermission();
        assertEquals(Manifest.permission.GET_ACCOUNTS, request.requestedPermissions[0]);

        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        AccountManager accounts = AccountManager.get(host);
        // An account of another type is not enough; the com.facebook.auth.login type is what the
        // later true result depends on.
        shadowOf(accounts).addAccount(new Account("someone", "com.google"));
        assertFalse(FbUtil.hasFacebook(host, false));
        shadowOf(accounts).addAccount(new Account("someone", "com.facebook.auth.login"));
        // The result for FbUtil's own request code is claimed. A different code, 1, is not
        // claimed.
        assertTrue(FbUtil.onRequestPermissionsResult(host, request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED}));
        assertTrue(FbUtil.hasFacebook(host, false));
        assertFalse(FbUtil.onRequestPermissionsResult(host, 1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED}));
    }

    @Test
    public void screenShotCutsBelowTheStatusBarAndIsWrittenAsPng() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        int width = host.getWindowManager().getDefaultDisplay().getWidth();
        int height = host.getWindowManager().getDefaultDisplay().getHeight();
        Rect frame = new Rect();
        host.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // true keeps the full display size. false removes the height above the visible frame's
        // top, the status bar: height minus frame.top.
        Bitmap all = ScreenShot.takeScreenShot(host, true);
        assertEquals(width, all.getWidth());
        assertEquals(height, all.getHeight());
        assertEquals(height - frame.top, ScreenShot.takeScreenShot(host, false).getHeight());

        File file = new File(host.getCacheDir(), "shots/today/shot.png");
        // The target's parent folders do not exist yet, so shoot must create them, and the PNG
        // read back keeps the full height.
        ScreenShot.shoot(host, file, true);
        Bitmap written = BitmapFactory.decodeFile(file.getPath());
        assertEquals(height, written.getHeight());
    }
}
