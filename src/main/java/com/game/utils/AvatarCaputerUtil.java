/*
 * Lets an activity get a user avatar from the camera or the gallery, pass it through a cropping
 * screen, and hand the cropped image back as a Base64 string. uploadHeadImage shows a bottom popup
 * whose buttons either launch the camera or gallery directly or first request the needed runtime
 * permissions. The host activity must forward its onRequestPermissionsResult and onActivityResult
 * calls here; each returns true when it owns the request code. A camera or gallery result is
 * routed to gotoClipActivity, and the crop result is decoded, encoded and delivered through
 * CallBcak. The camera path shares tempFile between gotoCamera and the capture result.
 */
package com.game.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.ui.ClipImageActivity;
import com.utils.R;

import java.io.File;

public class AvatarCaputerUtil {
    /**
     * onActivityResult claims these three request codes, so the host activity must not use 100 to
     * 102 for its own requests.
     */
    private static final int REQUEST_CAPTURE = 100;//拍照
    private static final int REQUEST_PICK = 101;//从相册中选择
    private static final int REQUEST_CROP_PHOTO = 102;//截取

    private Activity mActivity;
    /**
     * Sent to the clip screen as the "type" extra at launch time, so a setType call affects every
     * later crop.
     */
    private int type;
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    /**
     * The camera button asks for storage and camera together under this code, so its grant array
     * carries two results.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;
    /**
     * Written by gotoCamera and read when REQUEST_CAPTURE returns; it lives only as long as this
     * instance.
     */
    private File tempFile;
    /**
     * Gates only debug logging; gotoClipActivity logs its errors whatever this flag is.
     */
    private final boolean isDebug;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AvatarCaputerUtil(Activity activity, int type, boolean isDebug) {
        mActivity = activity;
        this.type = type;
        this.isDebug = isDebug;
    }

    /**
     * 截图完成后回调，失败返回null
     */
    public interface CallBcak {
        public void onResult(String bitMap);
    }

    public static final String TAG = "test";

    /**
     * A null view anchors the popup to the activity's content view. The activity window is dimmed
     * to alpha 0.5 while the popup shows, and the dismiss listener restores it to 1.
     */
    public void uploadHeadImage(View view) {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_popupwindow, null);
        TextView btn_camera = (TextView) contentView.findViewById(R.id.btn_camera);
        TextView btn_photo = (TextView) contentView.findViewById(R.id.btn_photo);
        TextView btn_cancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        final PopupWindow window = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it, which also runs the alpha restore.
        window.setBackgroundDrawable(mActivity.getResources().getDrawable(android.R.color.transparent));
        window.setOutsideTouchable(true);
        window.showAtLocation(view == null ?
                        mActivity.getWindow().getDecorView().findViewById(android.R.id.content)
                        : view,
                Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = 0.5f;
        mActivity.getWindow().setAttributes(params);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                mActivity.getWindow().setAttributes(params);
            }
        });

        btn_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Both permissions are needed; if either is missing, both are requested under
                    // code 104, and the camera then opens from onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) ==
                            PackageManager.PERMISSION_GRANTED) {
                        gotoCamera();
                    } else {
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                                , Manifest.permission.CAMERA}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                    }
                } catch (Exception e) {
                    // Failures are swallowed and logged only in debug, and the popup is still
                    // dismissed below.
                    if (isDebug) Log.e(TAG, "onClick: ", e);
                }
                window.dismiss();
            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The gallery needs only read access, requested under code 103.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission
                            .READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    gotoPhoto();
                }
                window.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    private void gotoPhoto() {
        if (isDebug) Log.d(TAG, "*****************打开图库********************");
        // The pick intent is wrapped in a chooser so the user chooses which app supplies the
        // image.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mActivity.startActivityForResult(Intent.createChooser(intent, mActivity.getString(R
                .string.please_choose_pic)), REQUEST_PICK);
    }

    private void gotoCamera() {
        if (isDebug) Log.d(TAG, "*****************打开相机********************");
        // 跳转到系统照相机
        tempFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"),
                System.currentTimeMillis() + ".jpg");
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // With EXTRA_OUTPUT set, the camera writes the full image to tempFile; the returned Intent
        // data is never read for a capture.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));  //输出到对应路径
        mActivity.startActivityForResult(cameraIntent,
                REQUEST_CAPTURE);
    }

    /**
     * Returns true for any of its three request codes whatever the result code, and false
     * otherwise so the host can handle its own codes. The callback is called only on the crop
     * path.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data, CallBcak callBcak) {
        switch (requestCode) {
            case REQUEST_CAPTURE://拍照完成回调
                if (resultCode == Activity.RESULT_OK) {
                    // A missing or empty temp file, for example after the camera writes nothing,
                    // ends the flow without calling the callback.
                    if (tempFile == null) return true;
                    if (!tempFile.exists() || tempFile.length() == 0) return true;
                    Uri uri = Uri.fromFile(tempFile);
                    gotoClipActivity(uri);
                }
                return true;
            case REQUEST_PICK://访问相册完成回调
                if (resultCode == Activity.RESULT_OK) {
                    // A null Uri here is dropped silently by gotoClipActivity.
                    Uri uri = data.getData();
                    gotoClipActivity(uri);
                }
                return true;
            case REQUEST_CROP_PHOTO://截图完成回调
                if (resultCode == Activity.RESULT_OK) {
                    Uri newUri = data.getData();
                    if (newUri == null) return true;
                    // A null path returns without a callback, unlike an empty or missing file,
                    // which calls onResult(null).
                    String cropImagePath = FileUtil.getRealFilePathFromUri(mActivity.getApplicationContext(), newUri);
                    if (isDebug) Log.d(TAG, "onActivityResult: cropImagePath=" + cropImagePath);
                    if (cropImagePath == null) return true;
                    File file = new File(cropImagePath);
                    if (!file.exists() || file.length() <= 0) {
                        if (callBcak != null)
                            callBcak.onResult(null);
                        return true;
                    }

                    Bitmap bitMap = BitmapFactory.decodeFile(cropImagePath);
                    Bitmap.CompressFormat formator = FileUtil.getFormatorFromFile(file);
                    // When no format is derived from the file, the callback is never called.
                    if (formator != null) {
                        if (callBcak != null) {
                            // If decodeFile returned null, bitmapToBase64 returns null, so the
                            // callback can receive null here as well.
                            String base64 = Base64Util.bitmapToBase64(formator, bitMap);
                            if (isDebug) Log.d(TAG, "base64=" + base64);
                            callBcak.onResult(base64);
                        }
                    }
                    // Recycled after encoding to free pixel memory; the bitmap is not used again.
                    if (bitMap != null && !bitMap.isRecycled()) {
                        bitMap.recycle();
                    }
                }
                return true;

            default:
                break;
        }
        return false;
    }

    /**
     * 打开截图界面
     */
    private void gotoClipActivity(Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setClass(mActivity, ClipImageActivity.class);
            // The crop screen receives the current type together with the source Uri as the Intent
            // data.
            intent.putExtra("type", type);
            intent.setData(uri);
            mActivity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
        } catch (Exception e) {
            Log.e(TAG, "gotoClipActivity: ", e);
        }
    }

    /**
     * A granted request relaunches the pending camera or gallery action. A denied or interrupted
     * request does nothing, but the method still returns true because it owns the code.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE || requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE) {
            // 请求被中断时 grantResults 可能为空
            if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
                // The camera request asks for storage and then the camera; both must be granted.
                // An interrupted request can give an empty array.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    gotoCamera();
                }
            } else if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE) {
                // Only the one read permission is checked; an empty array counts as not granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gotoPhoto();
                }
            }
            return true;
        }
        return false;
    }
}
