package com.zennoren.lib.image.choose;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.tencent.solromex.log.Logger;

import java.io.File;
import java.util.List;

/**
 * Crops a picture with the system crop activity into a file of the app's cache, and reads the
 * outcome back in onActivityResult.
 */
public class SelectImageUtil {
    private static final String TAG = "SelectImageUtil";

    public static final int REQUEST_CODE_CROP = 4099;

    /**
     * File provider of the app that shares files of its files, cache and external folders.
     */
    private static final String FILE_PROVIDER_SUFFIX = ".advertise.fileprovider";

    private static String sCropOutputPath;

    /**
     * Outcome of getOnActivityResult: whether the result belonged to a crop, and the cropped
     * file's path (null when cropping failed or was cancelled).
     */
    public static class ActivityResultHandleStatus {
        private final boolean isHandled;
        private final Object associateObject;

        public ActivityResultHandleStatus(boolean isHandled, Object associateObject) {
            this.isHandled = isHandled;
            this.associateObject = associateObject;
        }

        public boolean getIsHandled() {
            return isHandled;
        }

        public Object getAssociateObject() {
            return associateObject;
        }
    }

    private static Uri uriOf(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
        } catch (Exception e) {
            return Uri.fromFile(file);
        }
    }

    /**
     * Opens the crop activity for the file; with fixedRatio the crop frame keeps the ratio of
     * width to height. The result comes back with REQUEST_CODE_CROP to the fragment when given,
     * else to the activity.
     */
    public static void cropImage(Activity activity, Fragment fragment, String filePath, boolean fixedRatio, int width, int height) {
        if (activity == null || filePath == null) {
            return;
        }
        File source = new File(filePath);
        File output = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        sCropOutputPath = output.getAbsolutePath();
        Uri sourceUri = uriOf(activity, source);
        Uri outputUri = uriOf(activity, output);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(sourceUri, "image/*");
        intent.putExtra("crop", "true");
        if (fixedRatio && width > 0 && height > 0) {
            intent.putExtra("aspectX", width);
            intent.putExtra("aspectY", height);
        }
        if (width > 0 && height > 0) {
            intent.putExtra("outputX", width);
            intent.putExtra("outputY", height);
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, outputUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        List<ResolveInfo> handlers = activity.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : handlers) {
            String packageName = info.activityInfo.packageName;
            activity.grantUriPermission(packageName, sourceUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.grantUriPermission(packageName, outputUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        if (handlers.isEmpty()) {
            Logger.e(TAG, "cropImage: no crop activity");
            sCropOutputPath = null;
            return;
        }
        ResolveInfo first = handlers.get(0);
        intent.setComponent(new ComponentName(first.activityInfo.packageName, first.activityInfo.name));
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, REQUEST_CODE_CROP);
            } else {
                activity.startActivityForResult(intent, REQUEST_CODE_CROP);
            }
        } catch (Exception e) {
            Logger.e(TAG, "cropImage failed", e);
            sCropOutputPath = null;
        }
    }

    /**
     * Not handled for other request codes; for a crop, the cropped file's path when it was made.
     */
    public static ActivityResultHandleStatus getOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_CROP) {
            return new ActivityResultHandleStatus(false, null);
        }
        String path = sCropOutputPath;
        sCropOutputPath = null;
        if (resultCode != Activity.RESULT_OK || path == null) {
            return new ActivityResultHandleStatus(true, null);
        }
        File file = new File(path);
        return new ActivityResultHandleStatus(true, file.exists() && file.length() > 0 ? path : null);
    }
}
