/*
 * Displays a non-cancelable dialog holding one image chosen from cloud parameters and reports taps
 * or init failure through EventCallback. The constructor prepares the dialog, the screen size and
 * a cache directory. show picks a landscape or portrait image by screen orientation and uses the
 * cached file if it decodes; otherwise it downloads the image, and it falls back to a bundled
 * drawable when no image is configured or no bitmap is obtained. Show, hide and callback work is
 * posted to a main-looper Handler, so results can come from the download thread. Each callback
 * also hides the dialog and recycles the bitmap.
 */
package com.tencent.msdk.realnameauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.msdk.realnameauth.model.CloudParameters;
import com.tencent.msdk.realnameauth.model.ImageDownloadInfo;
import com.tencent.msdk.realnameauth.tool.ImageDownloadThread;
import com.tencent.msdk.realnameauth.tool.PluginUtil;
import com.tencent.msdk.realnameauth.tool.ResHelper;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class ImageDialog {

    public interface EventCallback{
        /**
         * callback of dialog events
         *
         * @param action: event code
         * @param extra: extra message
         */
        void callback(int action, String extra);
    }

    /**
     * Short-side to long-side ratio of the displayed image; showInMainThread multiplies the scaled
     * long side by it.
     */
    private final static float imageRation = 0.558f;
    /**
     * Fraction of the screen dimension along the image's long side, used when the chosen image
     * matches the screen orientation; nomatchScale applies when it does not, and also to the
     * default image on a portrait screen.
     */
    private final static float matchScale = 0.7f;
    private final static float nomatchScale = 0.9f;

    private final static int MSG_CALLBACK = 1;
    private final static int MSG_SHOWDIALOG = 2;
    private final static int MSG_HIDEDIALOG = 3;

    private Activity activity = null;
    /**
     * Set only after every step of initView succeeds; show refuses to run without it.
     */
    private boolean initSucceed = false;
    private ViewGroup parentLayout = null;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Chosen in show and read later by showInMainThread; the default image is always laid out as
     * landscape.
     */
    private boolean useLandscapeDialog = false;
    private float dialogScale = matchScale;

    private Dialog imageDialog = null;
    private ImageView imageView = null;
    /**
     * Decoded image to display; when it is null, showInMainThread uses defaultImageId. It is
     * recycled and cleared on each hide of a showing dialog.
     */
    private Bitmap imageBitmap = null;
    private CloudParameters params = null;
    private EventCallback eventCallback = null;
    private int defaultImageId = 0;

    /**
     * Cache directory under the app's files dir, ending in a slash so the image key can be
     * appended directly as the file name.
     */
    private String imageDir = null;

    public ImageDialog(Activity activity, CloudParameters params, EventCallback callback) {
        this.activity = activity;
        this.params = params;
        this.eventCallback = callback;

        // initView must run before show; on any failure it leaves initSucceed false.
        initView();
    }

    public void show() {
        if (!initSucceed) {
            // Action -3 goes to the callback, and the callback handling then tries to hide the
            // dialog.
            sendCallback(-3, "init imageDialog fail");
            return;
        }

        int orientation = activity.getResources().getConfiguration().orientation;
        boolean useDefault = false;
        // Preference order is the image matching the orientation with both URL and key set, then
        // the other orientation at the larger scale, then the default drawable. Example: a
        // portrait screen with only the horizontal fields set gets a landscape layout at 0.9.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            if (!TextUtils.isEmpty(params.imageHorizontalUrl) && !TextUtils.isEmpty(params.imageHorizontalKey)) {
                PluginUtil.logDebug("landscape game, use landscape image");
                useLandscapeDialog = true;
                dialogScale = matchScale;
            } else if (!TextUtils.isEmpty(params.imageVerticalUrl) && !TextUtils.isEmpty(params.imageVerticalKey)) {
                PluginUtil.logDebug("landscape game, use portrait image");
                useLandscapeDialog = false;
                dialogScale = nomatchScale;
            } else{
                PluginUtil.logDebug("landscape game, use default image");
                useLandscapeDialog = true;
                dialogScale = matchScale;
                useDefault = true;
            }
        } else {
            if (!TextUtils.isEmpty(params.imageVerticalUrl) && !TextUtils.isEmpty(params.imageVerticalKey)) {
                PluginUtil.logDebug("portrait game, use portrait image");
                useLandscapeDialog = false;
                dialogScale = matchScale;
            } else if (!TextUtils.isEmpty(params.imageHorizontalUrl) && !TextUtils.isEmpty(params.imageHorizontalKey)) {
                PluginUtil.logDebug("portrait game, use landscape image");
                useLandscapeDialog = true;
                dialogScale = nomatchScale;
            } else{
                PluginUtil.logDebug("portrait game, use default image");
                useLandscapeDialog = true;
                dialogScale = nomatchScale;
                useDefault = true;
            }
        }

        String showUrl;
        String showKey;
        PluginUtil.logDebug("dialog ration:"+imageRation+", scale:"+dialogScale);

        // With no configured image, the dialog is shown at once, and showInMainThread falls back
        // to the default drawable when imageBitmap is null.
        if (useDefault) {
            if (mainHandler != null) {
                Message msg = mainHandler.obtainMessage();
                msg.what = MSG_SHOWDIALOG;
                mainHandler.sendMessage(msg);
            }
            return;
        } else {
            if (useLandscapeDialog) {
                showUrl = params.imageHorizontalUrl;
                showKey = params.imageHorizontalKey;
            } else {
                showUrl = params.imageVerticalUrl;
                showKey = params.imageVerticalKey;
            }
        }

        boolean needDown = true;
        // The key is the cached file name, so a new key leads to a download while an unchanged key
        // reuses the file.
        File file = new File(imageDir + showKey);
        if (file.exists()) {
            try {
                imageBitmap = BitmapFactory.decodeFile(imageDir + showKey);
                // A file that exists but fails to decode is treated as missing and is downloaded
                // again.
                if (imageBitmap != null) {
                    PluginUtil.logDebug("image:"+showKey + " have exits");
                    needDown = false;
                    if (mainHandler != null) {
                        Message msg = mainHandler.obtainMessage();
                        msg.what = MSG_SHOWDIALOG;
                        mainHandler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        if (needDown) {
            downImage(showUrl, showKey, imageDir);
        }

        return;
    }

    private void initView() {
        try {
            ResHelper resHelper = new ResHelper(activity);
            defaultImageId = resHelper.getResByType("msdk_realname_highrisk", "drawable");

            imageDialog = new Dialog(activity, resHelper.getResByType("ImageDialog", "style"));
            // The back key cannot close the dialog; it closes only through the callback path.
            imageDialog.setCancelable(false);
            Window dialogWindow = imageDialog.getWindow();
            int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // The mask limits the copy to FLAG_FULLSCREEN, so the dialog is fullscreen exactly
            // when the activity window is.
            dialogWindow.setFlags(activity.getWindow().getAttributes().flags, flag);
            dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            imageView = new ImageView(activity.getApplicationContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setClickable(true);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap reports action 0, and the callback handling then hides the dialog.
                    sendCallback(0, "");
                }
            });

            // showInMainThread adds the image view straight to this decor view.
            parentLayout = (ViewGroup)dialogWindow.getDecorView();
            if (parentLayout == null) {
                PluginUtil.logError("get imageDialog decorView error");
                return;
            }

            WindowManager mWindowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
            final DisplayMetrics metrics = new DisplayMetrics();
            // Screen size is measured only here, so a later rotation does not change the sizes
            // used for layout.
            mWindowManager.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;

            imageDir = activity.getFilesDir().getAbsolutePath() + "/MSDK/realnameauth/";
            File file = new File(imageDir);
            if (!file.exists()) {
                // Without the directory the image cache cannot work, so initialization stops with
                // initSucceed false.
                if (!file.mkdirs()){
                    PluginUtil.logError("create image dir error!");
                    return;
                }
            }
            initSucceed = true;
        } catch (Exception e) {
            PluginUtil.logError("get window of image dialog error!");
            e.printStackTrace();
            initSucceed = false;
        }
    }

    private void downImage(String imageUrl, final String imageName, String imageDir) {
        ArrayList<ImageDownloadInfo> imageList = new ArrayList<ImageDownloadInfo>();
        imageList.add(new ImageDownloadInfo(imageUrl, imageName, imageDir));
        ImageDownloadThread downThread = new ImageDownloadThread(imageList,
                new ImageDownloadThread.ImageDownloadCallback(){
                    @Override
                    public void callback(int flag, byte[] data) {
                        // Dialog work here is posted through mainHandler rather than done
                        // directly, so this callback can run on the download thread.
                        PluginUtil.logDebug("Image download flag:"+flag);
                        if (flag == 0) {
                            imageBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        }

                        // The dialog is shown whether or not the download worked; a null bitmap
                        // makes it show the default drawable.
                        if (mainHandler != null) {
                            Message msg = mainHandler.obtainMessage();
                            msg.what = MSG_SHOWDIALOG;
                            mainHandler.sendMessage(msg);
                        }

                        if (flag == 0 && imageBitmap != null) {
                            try {
                                // keep only the newly downloaded image
                                File dir = new File(ImageDialog.this.imageDir);
                                // Runs only after a successful decode and removes every cached
                                // file whose name does not contain the new key. With key k2, a
                                // file named k1 is deleted and k2 is kept.
                                File files[] = dir.listFiles(new FileFilter() {
                                    @Override
                                    public boolean accept(File pathname) {
                                        return !pathname.getName().contains(imageName);
                                    }
                                });
                                for (File file: files) {
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            } catch (Exception e){
                                PluginUtil.logError("delete all image error!");
                                e.printStackTrace();
                            }
                        }
                    }
                });

        downThread.start();
    }

    private void sendCallback(int action, String extra) {
        // Every callback is delivered on the main thread, and each one hides the dialog
        // afterwards.
        if (mainHandler != null) {
            Message msg = mainHandler.obtainMessage();
            msg.what = MSG_CALLBACK;
            msg.arg1 = action;
            msg.obj = extra;
            mainHandler.sendMessage(msg);
        }
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            if (msg.what == MSG_CALLBACK) {
                int action = msg.arg1;
                String extra = "";
                if (msg.obj != null && msg.obj instanceof String) {
                    extra = (String)msg.obj;
                }

                if (eventCallback != null) {
                    eventCallback.callback(action, extra);
                }
                // Hiding follows every callback, including the -3 init failure, where nothing is
                // showing and it does nothing.
                hideInMainThread();
            } else if (msg.what == MSG_SHOWDIALOG) {
                showInMainThread();
            } else if (msg.what == MSG_HIDEDIALOG) {
                hideInMainThread();
            }
        }
    };

    private void hideInMainThread() {
        // Recycling happens only when the dialog was showing, so the next show decodes or
        // downloads the image again.
        if (imageDialog != null && imageDialog.isShowing()) {
            imageDialog.dismiss();
            if (imageBitmap != null && !imageBitmap.isRecycled()) {
                imageBitmap.recycle();
            }
            imageBitmap = null;
        }
    }

    private void showInMainThread() {
        ViewGroup.LayoutParams layoutParams = null;
        if (useLandscapeDialog) {
            // The landscape layout scales the screen width: 1920 px at 0.7 gives 1344 px wide by
            // (int)(1344 * 0.558) = 749 px high.
            int dialogWidth = (int)(screenWidth * dialogScale);
            int dialogHeight = (int)(screenWidth * dialogScale * imageRation);
            layoutParams = new ViewGroup.LayoutParams(dialogWidth, dialogHeight);
        } else {
            // The portrait layout scales the screen height instead: 1920 px at 0.7 gives 749 px
            // wide by 1344 px high.
            int dialogWidth = (int)(screenHeight * dialogScale * imageRation);
            int dialogHeight = (int)(screenHeight * dialogScale);
            layoutParams = new ViewGroup.LayoutParams(dialogWidth, dialogHeight);
        }

        imageView.setLayoutParams(layoutParams);
        if (imageBitmap == null) {
            PluginUtil.logDebug("use default image");
            imageView.setImageResource(defaultImageId);
        } else {
            imageView.setImageBitmap(imageBitmap);
        }
        // Removing first lets a repeated show re-add the view without the exception thrown for a
        // view that already has a parent.
        parentLayout.removeView(imageView);
        parentLayout.addView(imageView);
        imageDialog.show();
    }
}
