/*
 * Drives AvatarCaputerUtil through a Robolectric activity, from the choice popup to the cropped
 * result. A button in the popup either starts the camera or, after a permission grant, a gallery
 * chooser. The test plays the returned photo back through onActivityResult, runs the real
 * ClipImageActivity on the crop request, feeds its result back and checks the Base64 text the
 * callback receives. Each helper takes the next started activity off the shadow, so they must be
 * called in the order the util starts its activities.
 */
package com.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.PopupWindow;

import com.game.ui.ClipImageActivity;
import com.utils.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics gives bitmaps real pixels when they are encoded and decoded, which the size and
 * alpha checks in assertRoundPng rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarCaputerUtilTest {
    private Activity host;
    private ShadowActivity shadowHost;
    private AvatarCaputerUtil util;
    /**
     * This is a one-element array so the anonymous callback can write into it. setUp resets it to
     * "not called", so a callback that delivered null can be told apart from no callback at all.
     */
    private final String[] result = new String[1];
    /**
     * Stores whatever string the util delivers, including null, in result[0].
     */
    private final AvatarCaputerUtil.CallBcak callBcak = new AvatarCaputerUtil.CallBcak() {
        @Override
        public void onResult(String bitMap) {
            result[0] = bitMap;
        }
    };

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowHost = shadowOf(host);
        // The crop intent started later is expected to carry type 1, which assertRoundPng relates
        // to a round crop.
        util = new AvatarCaputerUtil(host, 1, false);
        // Sentinel value that a null result from the callback would overwrite.
        result[0] = "not called";
    }

    /**
     * Opens the chooser popup through uploadHeadImage(null), clicks the given button in it and
     * requires the popup to have closed on that click.
     */
    private void choose(int buttonId) {
        util.uploadHeadImage(null);
        // The latest popup shown on the application shadow is the one just opened, so nothing else
        // may show a popup between these two lines.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(buttonId).performClick();
        assertFalse(popup.isShowing());
    }

    /** The permission request made, its dialog taken off the started activities. */
    private ShadowActivity.PermissionsRequest permissionAsked() {
        // Robolectric records a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS. Consuming it here keeps the next
        // getNextStartedActivityForResult pointing at what the util starts after the grant.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowHost.getNextStartedActivityForResult().intent.getAction());
        return shadowHost.getLastRequestedPermission();
    }

    /**
     * Encodes a new width-by-height ARGB bitmap as JPEG at quality 90, giving the bytes for a
     * camera file or a content stream.
     */
    private static byte[] photo(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Hands the started crop request to ClipImageActivity, confirms it, and its result back. */
    private void cropAndReturn(Uri expected) {
        // The crop request must be the next started activity, so the camera or chooser intent has
        // to be consumed before this call.
        ShadowActivity.IntentForResult crop = shadowHost.getNextStartedActivityForResult();
        assertEquals(ClipImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(expected, crop.intent.getData());
        assertEquals(1, crop.intent.getIntExtra("type", -1));
        // The real activity is built from the same intent, so its confirm button does the
        // cropping. Its result code and result intent are then passed to the util, which must
        // claim that request code.
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop.intent).setup().get();
        clip.findViewById(R.id.clip_confirm).performClick();
        assertTrue(clip.isFinishing());
        ShadowActivity shadowClip = shadowOf(clip);
        assertTrue(util.onActivityResult(crop.requestCode, shadowClip.getResultCode(), shadowClip.getResultIntent(), callBcak));
    }

    /**
     * Decodes the text, checks the first two PNG signature bytes and expects a square of the given
     * side. In these tests the side is the photo's shorter edge: a 40x30 camera photo gives 30,
     * and a 24x50 pick gives 24.
     */
    private static void assertRoundPng(String base64, int side) {
        byte[] png = Base64.decode(base64, Base64.DEFAULT);
        assertEquals((byte) 0x89, png[0]);
        assertEquals('P', png[1]);
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(side, bitmap.getWidth());
        assertEquals(side, bitmap.getHeight());
        // type 1 crops round: the corners are clear, the centre is the photo
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
        assertEquals(255, Color.alpha(bitmap.getPixel(side / 2, side / 2)));
    }

    @Test
    public void cameraPhotoIsCroppedToBase64() throws Exception {
        // Both permissions are granted up front, so the camera button starts the capture intent
        // directly without the permission request the next test sees.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        choose(R.id.btn_camera);
        ShadowActivity.IntentForResult camera = shadowHost.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The test acts as the camera by writing the JPEG into the output file the util chose.
        // That file is expected in an "image" folder under external storage.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(output.getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "image"), file.getParentFile());
        FileOutputStream out = new FileOutputStream(file);
        out.write(photo(40, 30));
        out.close();

        // The camera result carries no intent, so the util must use the output file it chose and
        // start the crop on that same Uri.
        assertTrue(util.onActivityResult(camera.requestCode, Activity.RESULT_OK, null, callBcak));
        cropAndReturn(output);
        assertRoundPng(result[0], 30);
    }

    @Test
    public void cameraAsksPermissionFirstAndOpensOnGrant() {
        // With no permission granted, the camera button only asks for permissions, and index 1 of
        // the request is expected to be CAMERA.
        choose(R.id.btn_camera);
        ShadowActivity.PermissionsRequest request = permissionAsked();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[1]);

        // Any denial, even one of the two, starts nothing, yet each result is still claimed
        // because the request code is the util's own. Only both granted opens the camera.
        assertTrue(util.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));
        assertNull(shadowHost.getNextStartedActivityForResult());
        assertTrue(util.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        assertNull(shadowHost.getNextStartedActivityForResult());
        assertTrue(util.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowHost.getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void galleryPickIsCroppedToBase64() {
        choose(R.id.btn_photo);
        ShadowActivity.PermissionsRequest request = permissionAsked();
        // The gallery asks for READ_EXTERNAL_STORAGE at index 0 before opening.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertTrue(util.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED}));
        // The gallery is started as a chooser that wraps an ACTION_PICK intent in EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowHost.getNextStartedActivityForResult();
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registering the bytes for the content Uri makes reads through the content resolver
        // return a 24x50 photo.
        shadowOf(host.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo(24, 50)));
        assertTrue(util.onActivityResult(chooser.requestCode, Activity.RESULT_OK, new Intent().setData(picked), callBcak));
        cropAndReturn(picked);
        assertRoundPng(result[0], 24);
    }

    @Test
    public void missingCropCallsBackNullAndForeignCodesPass() {
        // Points at a cache file that is never written, so the crop result refers to nothing.
        Intent missing = new Intent().setData(Uri.fromFile(new File(host.getCacheDir(), "gone.png")));
        // Code 102 is claimed as a crop result. With the file absent, the callback is expected to
        // receive null.
        assertTrue(util.onActivityResult(102, Activity.RESULT_OK, missing, callBcak));
        assertNull(result[0]);

        // Code 7 belongs to neither the util's activity results nor its permission results, so
        // both return false and the host can hand it to other handlers.
        assertFalse(util.onActivityResult(7, Activity.RESULT_OK, missing, callBcak));
        assertFalse(util.onRequestPermissionsResult(7, new String[0], new int[0]));
    }
}
