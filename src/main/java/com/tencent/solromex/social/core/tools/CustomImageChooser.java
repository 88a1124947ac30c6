/*
 * Launches the camera or a gallery selector from the current activity, then turns the Activity
 * result into JSON describing the chosen media and reports it through an IResultListener.
 * openCamera or openPicker must run first, because they store the listener, the parsed options and
 * the activity, and openCamera also stores the capture path. The host then forwards its
 * onActivityResult calls here, and they are routed by request code to the gallery, camera or
 * cropping handler. When cropping is on, a single gallery pick or a camera shot starts a crop
 * instead of answering, and croppingResult sends the answer once the crop returns.
 */
package com.tencent.solromex.social.core.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;
import com.zennoren.lib.image.choose.SelectImageUtil;
import com.zennoren.lib.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomImageChooser {

    private static final int E_FAILED_TO_SHOW_PICKER = 4;
    private static final int E_FAILED_TO_OPEN_CAMERA = 5;
    private static final int E_NO_IMAGE_DATA_FOUND = 6;
    private static final int E_CAMERA_IS_NOT_AVAILABLE = 7;
    private static final int E_ACTIVITY_DOES_NOT_EXIST = 1;
    private static final int E_CANNOT_LAUNCH_CAMERA = 8;
    private static final int E_PERMISSIONS_MISSING = 9;

    private static final int E_PICKER_CANCELLED_KEY = 2;
    private static final String E_PICKER_CANCELLED_MSG = "user cancel";

    private final Context mContext;

    /**
     * Listener of the latest open call that passed its checks. Every result handler returns early
     * while it is null, and it is not cleared after being answered.
     */
    private IResultListener mPickerPromise;
    /**
     * Activity captured by the latest openCamera or openPicker. startCropping and croppingResult
     * reuse it, so they assume one of those calls ran first.
     */
    private Activity activity;

    /**
     * Parsed from the path that SolromexBaseActivity.openCamera returns. It is the only link from
     * the launch to cameraPickerResult.
     */
    private Uri mCameraCaptureURI;

    private Boolean tmpImage;
    private boolean cropping = false;
    private boolean multiple = false;
    private int multipleCount = 1;
    private boolean includeVideo = false;
    private boolean includeBase64 = false;
    /**
     * Crop output size passed to SelectImageUtil.cropImage. Unlike the other options, these keep
     * their previous value when a later options object omits them.
     */
    private int width = 100;
    private int height = 100;

    public CustomImageChooser(Context reactContext) {
        this.mContext = reactContext;
    }

    /**
     * Each flag falls back to its literal default when its key is absent, so flags never carry
     * over between calls. Width and height default to their current values instead: {"height":200}
     * and then {"width":300} leave a 300 by 200 crop.
     */
    private void setConfiguration(JSONObject options) {
        multiple = options.optBoolean("multiple", false);
        multipleCount = options.optInt("multipleCount", 1);
        includeBase64 = options.optBoolean("includeBase64", false);
        width = options.optInt("width", width);
        height = options.optInt("height", height);
        cropping = options.optBoolean("cropping", false);
        includeVideo = options.optBoolean("includeVideo", false);
    }

    /**
     * The checks run in this order: camera feature, current activity, camera permission. Each
     * failure answers the given promise without storing it, so a rejected call leaves the previous
     * call's options and listener in place.
     */
    public void openCamera(JSONObject options, IResultListener promise, Fragment fragment) {
        if (!isCameraAvailable()) {
            promise.onError(E_CAMERA_IS_NOT_AVAILABLE, "Camera not available");
            return;
        }

        activity = ActivityManager.getInstance().currentActivity();
        if (activity == null) {
            promise.onError(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't exist");
            return;
        }

        // permissionsCheck starts the system permission request but returns false at once. The
        // first call made without the grant therefore fails, and the caller must call again after
        // the user answers.
        if (!permissionsCheck(activity)) {
            promise.onError(E_PERMISSIONS_MISSING, "Required permission missing");
            return;
        }

        setConfiguration(options);
        mPickerPromise = promise;

        try {
            // A current activity that is not a SolromexBaseActivity throws ClassCastException here,
            // and that is reported as E_FAILED_TO_OPEN_CAMERA.
            SolromexBaseActivity baseActivity = (SolromexBaseActivity) activity;
            String path = baseActivity.openCamera(fragment);
            mCameraCaptureURI = Uri.parse(path);
        } catch (Exception e) {
            mPickerPromise.onError(E_FAILED_TO_OPEN_CAMERA, e.getMessage());
        }
    }

    /**
     * Unlike openCamera, this does no camera or permission check. The selector receives the count
     * limit, the multiple flag and whether videos may be listed.
     */
    public void openPicker(final JSONObject options, IResultListener promise, Fragment fragment) {
        activity = ActivityManager.getInstance().currentActivity();
        if (activity == null) {
            promise.onError(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't exist");
            return;
        }

        setConfiguration(options);
        mPickerPromise = promise;

        try {
            SolromexBaseActivity baseActivity = (SolromexBaseActivity) activity;
            GalleryFinal.openGallerySelector(
                    baseActivity, multipleCount, multiple, includeVideo, null, fragment);
        } catch (Exception e) {
            mPickerPromise.onError(E_FAILED_TO_SHOW_PICKER, e.getMessage());
        }
    }

    /**
     * Reads the whole file into memory in 8 KB chunks and returns it as one Base64 line, since
     * NO_WRAP adds no line breaks; a 3-byte file gives 4 characters. A missing file gives null,
     * and after a read error the bytes read so far are still encoded.
     */
    private String getBase64StringFromFile(String absoluteFilePath) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(new File(absoluteFilePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        byte[] buffer = new byte[8192];
        int bytes;
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        try {
            while ((bytes = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP);
    }

    private JSONObject getImage(PhotoInfo info) {
        JSONObject response = new JSONObject();
        if (info != null) {
            String filePath = info.getPhotoPath();
            if (FileUtils.isFileExist(filePath)) {
                File file = new File(filePath);
                long orgin = file.length();
                boolean isVideo = info.getType() == PhotoInfo.TYPE.VIDEO;
                // For a video, width, height and mime come from the cover image, and only when the
                // cover file exists. Duration is always set, and Base64 data is never added, even
                // with includeBase64.
                if (isVideo) {
                    String coverPath = info.getVideoCoverPath();
                    BitmapFactory.Options coverOptions = null;
                    if (FileUtils.isFileExist(coverPath)) {
                        coverOptions = new BitmapFactory.Options();
                        coverOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(coverPath, coverOptions);
                    }

                    try {
                        response.put("is_video", true);
                        response.put("path", "file://" + filePath);
                        response.put("duration", info.getDuration());
                        if (coverOptions != null) {
                            response.put("video_cover", "file://" + coverPath);
                            response.put("width", coverOptions.outWidth);
                            response.put("height", coverOptions.outHeight);
                            response.put("mime", coverOptions.outMimeType);
                        }
                        response.put("size", (int) orgin);
                    } catch (Exception e) {
                        // A failing put is only logged, so the caller may receive a partly filled
                        // object.
                        TraceLogger.e(2, "CustomImageChooser getVideo ERR - ", e);
                    }
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, options);

                    try {
                        response.put("path", "file://" + filePath);
                        response.put("width", options.outWidth);
                        response.put("height", options.outHeight);
                        response.put("mime", options.outMimeType);
                        response.put("size", (int) orgin);
                        if (includeBase64) {
                            response.put("data", getBase64StringFromFile(filePath));
                        }
                    } catch (Exception e) {
                        TraceLogger.e(2, "CustomImageChooser getImager ERR - ", e);
                    }
                }
            }
        }
        return response;
    }

    /**
     * Uses the activity, width and height stored by the latest open call. The crop's outcome
     * arrives later through croppingResult.
     */
    public void startCropping(String filePath, Fragment fragment) {
        SelectImageUtil.cropImage(activity, fragment, filePath, true, width, height);
    }

    /**
     * Only RESULT_CANCELED and RESULT_OK are answered; any other result code leaves the listener
     * without a reply.
     */
    public void imagePickerResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (mPickerPromise == null) {
            return;
        }

        if (resultCode == Activity.RESULT_CANCELED) {
            mPickerPromise.onError(E_PICKER_CANCELLED_KEY, E_PICKER_CANCELLED_MSG);
        } else if (resultCode == Activity.RESULT_OK) {
            ArrayList<PhotoInfo> intentResult = new ArrayList<>();
            Bundle bundle = null;
            if (data != null) {
                bundle = data.getExtras();
            }
            if (bundle != null) {
                // The list extra is read only when the Intent carries extras. A missing list
                // becomes empty, so multiple mode then answers with an empty array.
                intentResult = (ArrayList<PhotoInfo>) data.getSerializableExtra("photo_list_data_key");
            }
            if (intentResult == null) {
                intentResult = new ArrayList<>();
            }

            // In multiple mode cropping is ignored, and each item becomes one array entry, which
            // is an empty object when its file is gone.
            if (multiple) {
                JSONArray arr = new JSONArray();
                for (PhotoInfo pi : intentResult) {
                    JSONObject object = getImage(pi);
                    arr.put(object);
                }
                mPickerPromise.onSuccess(arr);
            } else {
                // Single mode uses only the first item. With cropping on, no answer is sent here;
                // croppingResult sends it after the crop.
                if (intentResult.size() == 0) {
                    mPickerPromise.onError(E_NO_IMAGE_DATA_FOUND, "Cannot find image data");
                    return;
                }

                String path = intentResult.get(0).getPhotoPath();

                if (TextUtils.isEmpty(path)) {
                    mPickerPromise.onError(E_NO_IMAGE_DATA_FOUND, "image url is empty");
                    return;
                }

                if (cropping) {
                    startCropping(path, fragment);
                } else {
                    JSONObject jsonObj = getImage(intentResult.get(0));
                    mPickerPromise.onSuccess(jsonObj);
                }
            }
        }
    }

    public void cameraPickerResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (mPickerPromise == null) {
            return;
        }

        if (resultCode == Activity.RESULT_CANCELED) {
            mPickerPromise.onError(E_PICKER_CANCELLED_KEY, E_PICKER_CANCELLED_MSG);
        } else if (resultCode == Activity.RESULT_OK && mCameraCaptureURI != null) {
            String path = mCameraCaptureURI.getPath();

            if (TextUtils.isEmpty(path)) {
                mPickerPromise.onError(E_NO_IMAGE_DATA_FOUND, "image url is empty");
                return;
            }

            if (cropping) {
                // handle cropping
                startCropping(path, fragment);
            } else {
                // Only the path is set, and getImage checks the file itself, so a shot that was
                // never written gives an empty object.
                PhotoInfo info = new PhotoInfo();
                info.setPhotoPath(path);
                JSONObject jsonObj = getImage(info);
                mPickerPromise.onSuccess(jsonObj);
            }
        }
    }

    /**
     * SelectImageUtil decides whether the result is the crop's and hands over the cropped file
     * path as its associate object. A status that is not handled is answered as a cancel, and a
     * non-string or empty path as missing data. Otherwise the JSON is built like getImage's image
     * branch, but the file's existence is not checked.
     */
    public void croppingResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (mPickerPromise == null) {
            Logger.e("CustomImageChooser", "croppingResult mPickerPromise is null!! " + data);
            return;
        }

        SelectImageUtil.ActivityResultHandleStatus status = SelectImageUtil.getOnActivityResult(
                activity, requestCode, resultCode, data);
        if (status != null && status.getIsHandled()) {
            Object path = status.getAssociateObject();
            if (path == null || !(path instanceof String) || TextUtils.isEmpty((String) path)) {
                mPickerPromise.onError(E_NO_IMAGE_DATA_FOUND, "Cannot find image data");
                return;
            } else {
                String realPath = (String) path;
                JSONObject response = new JSONObject();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                File file = new File(realPath);
                // File.length is 0 for a missing file, so a vanished crop is reported with size 0
                // and width and height of -1.
                long orgin = file.length();
                BitmapFactory.decodeFile(realPath, options);

                try {
                    response.put("path", "file://" + realPath);
                    response.put("width", options.outWidth);
                    response.put("height", options.outHeight);
                    response.put("mime", options.outMimeType);
                    response.put("size", (int) orgin);
                    if (includeBase64) {
                        response.put("data", getBase64StringFromFile(realPath));
                    }
                } catch (Exception e) {
                    TraceLogger.e(0, "CustomImageChooser croppingResult ERR - " + e.getMessage());
                }
                // Success is reported even if a put above failed, with whatever fields were set.
                mPickerPromise.onSuccess(response);
            }
        } else {
            mPickerPromise.onError(E_PICKER_CANCELLED_KEY, E_PICKER_CANCELLED_MSG);
        }
    }

    public void onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (requestCode == 3000) {
            // gallery selector
            imagePickerResult(fragment, requestCode, resultCode, data);
        } else if (requestCode == 3003) {
            // camera capture
            cameraPickerResult(fragment, requestCode, resultCode, data);
        } else if (requestCode == 4099) {
            // cropping
            croppingResult(fragment, requestCode, resultCode, data);
        }
    }

    /**
     * Requests CAMERA with permission request code 1 when it is not granted. The user's answer is
     * not awaited and does not change this return value.
     */
    private boolean permissionsCheck(Activity activity) {
        int status = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (status != PackageManager.PERMISSION_GRANTED) {
            final String[] PERMISSIONS = {
                    Manifest.permission.CAMERA
            };
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
            return false;
        }
        return true;
    }

    /**
     * Either a back camera (FEATURE_CAMERA) or any camera (FEATURE_CAMERA_ANY) is enough.
     */
    private boolean isCameraAvailable() {
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
