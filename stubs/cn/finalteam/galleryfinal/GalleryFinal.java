// Stand-in for cn.finalteam.galleryfinal.GalleryFinal of the GalleryFinal library fork (not served
// by any registry): keeps the app's CoreConfig, opens the photo selector (PhotoSelectActivity,
// result under request code 3000 with the list in "photo_list_data_key") and the camera, and runs
// the preload service.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import cn.finalteam.toolsfinal.ActivityManager;

import java.io.File;
import java.io.Serializable;

import cn.finalteam.galleryfinal.widget.GFImageView;

public class GalleryFinal {

    /** Request code of the selector's result. */
    public static final int REQUEST_CODE_GALLERY = 3000;

    private static CoreConfig coreConfig;
    private static FunctionConfig currentFunctionConfig;
    private static StatParams currentStatParams;

    /**
     * Report names of the page that opened the selector; mFromPage 1 means a chat (the done
     * button then reads "send").
     */
    public static class StatParams implements Serializable {
        private static final long serialVersionUID = 1L;

        public String mPageEvent;
        public String mBigSizeEvent;
        public int mFromPage;

        public StatParams(String pageEvent, String bigSizeEvent, int fromPage) {
            mPageEvent = pageEvent;
            mBigSizeEvent = bigSizeEvent;
            mFromPage = fromPage;
        }
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
        currentFunctionConfig = config == null ? null : config.getFunctionConfig();
    }

    /**
     * The app's configuration; before init, a default one that decodes thumbnails itself.
     */
    public static CoreConfig getCoreConfig() {
        if (coreConfig == null) {
            coreConfig = new CoreConfig.Builder(null, new DecodingImageLoader(), new ThemeConfig.Builder().build()).build();
        }
        return coreConfig;
    }

    /**
     * The configuration of the selector opened last (else the app's default).
     */
    public static FunctionConfig getFunctionConfig() {
        if (currentFunctionConfig == null) {
            FunctionConfig config = getCoreConfig().getFunctionConfig();
            currentFunctionConfig = config != null ? config : new FunctionConfig.Builder().build();
        }
        return currentFunctionConfig;
    }

    static StatParams getStatParams() {
        return currentStatParams;
    }

    public static void openGallerySelector(Activity activity, int maxSize, boolean includeVideo, StatParams statParams, Fragment fragment) {
        openGallerySelector(activity, maxSize, maxSize > 1, includeVideo, statParams, fragment);
    }

    public static void openGallerySelector(Activity activity, int maxSize, boolean multiSelect, boolean includeVideo, StatParams statParams, Fragment fragment) {
        FunctionConfig base = getCoreConfig().getFunctionConfig();
        currentFunctionConfig = new FunctionConfig.Builder()
                .setMutiSelect(multiSelect)
                .setMutiSelectMaxSize(Math.max(1, maxSize))
                .setEnableCamera(base != null && base.isCamera())
                .setEnableEdit(base != null && base.isEditPhoto())
                .setIncludeVideo(includeVideo)
                .setFilter(base != null ? base.getFilterList() : null)
                .build();
        currentStatParams = statParams;
        ActivityManager.getActivityManager().addActivity(activity);
        Intent intent = new Intent(activity, PhotoSelectActivity.class);
        if (statParams != null) {
            intent.putExtra("stat_params", statParams);
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CODE_GALLERY);
        } else {
            activity.startActivityForResult(intent, REQUEST_CODE_GALLERY);
        }
    }

    /**
     * Starts the system camera writing into the configured photo folder and returns the path the
     * photo will have, or null when no camera app is there.
     */
    public static String openCamera(Activity activity, Fragment fragment, int requestCode) {
        File folder = getCoreConfig().getTakePhotoFolder();
        if (folder == null) {
            folder = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        }
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File photo = new File(folder, "IMG" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return null;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
        return photo.getAbsolutePath();
    }

    public static void startGalleryPreloadService(Context context) {
        if (context instanceof Activity) {
            ActivityManager.getActivityManager().addActivity((Activity) context);
        }
        try {
            context.startService(new Intent(context, PreGalleryLoadService.class));
        } catch (RuntimeException e) {
            // Background start not allowed: the selector loads on opening instead.
        }
    }

    public static void stopGalleryPreloadService(Context context) {
        try {
            context.stopService(new Intent(context, PreGalleryLoadService.class));
        } catch (RuntimeException e) {
            // Nothing was running.
        }
    }

    /**
     * Thumbnail loader used until the app sets its own: decodes the file scaled down to the size.
     */
    private static final class DecodingImageLoader implements ImageLoader {
        @Override
        public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int sample = 1;
            while (width > 0 && height > 0 && bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageDrawable(defaultDrawable);
            }
        }

        @Override
        public void clearMemoryCache() {
        }
    }
}
