/*
 * Connects a debug drawer and the shared screenshot detector to log uploading. The constructor
 * inflates the ViewStub, and only when the inflated layout holds the gesture view does setupView
 * register with ScreenshotDetector, create the upload helper and build one listener that both the
 * drawer and every select dialog use. An accepted screenshot stores its path and opens a select
 * dialog on the UI thread. A report choice opens the upload helper's dialog, whose callback posts
 * a background task that may write the screenshot into the first log directory before uploading
 * all log paths. unregister detaches this object from the detector, whose listener list otherwise
 * keeps it.
 */
package com.tencent.solromex.social.module.setting.debug.debuggesture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.bumptech.glide.Glide;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.log.LogExplorerUploadHelper;
import com.tencent.solromex.social.core.log.LogUploadUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.setting.debug.screenshot.ScreenshotDetector;
import com.tencent.solromex.social.module.setting.debug.screenshot.ScreenshotListener;
import com.zennoren.lib.thread.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 调试抽屉和截屏上报日志的辅助类
 */
public class DebugGestureHelper implements ScreenshotListener {

    private static final String LOG_TAG = "b";

    /**
     * Held weakly because the singleton detector keeps this helper in its listener list; every use
     * checks the result for null before touching the activity.
     */
    private WeakReference<Activity> activityRef;

    private DebugGestureView gestureView;
    /**
     * Set by onScreenshot and read during upload; while it is null or empty, hasScreenshotFile
     * reports false and no image is attached.
     */
    private String screenshotPath;
    /**
     * Created only in setupView, which is also the only place that builds the listener calling
     * logDebugDot, so the formatter exists whenever it is used.
     */
    private SimpleDateFormat dateFormat;
    /**
     * One instance is handed to the drawer and to each select dialog, so both route their clicks
     * to the same handlers.
     */
    private DebugGestureViewListener listener;
    private LogExplorerUploadHelper logUploadHelper;

    /**
     * Static, so it can be checked before a helper is constructed; it returns the SocialUtil
     * result unchanged.
     */
    public static boolean isDebugMode() {
        return SocialUtil.isRealDebugMode();
    }

    public DebugGestureHelper(ViewStub viewStub, Activity activity) {
        activityRef = new WeakReference<>(activity);
        inflateView(viewStub);
    }

    /**
     * Each null check stops quietly. A missing stub, view or gesture_view id leaves gestureView
     * null, so no screenshot registration or listener is set up and updateWatermark does nothing.
     */
    private void inflateView(ViewStub viewStub) {
        if (viewStub != null) {
            View inflatedView = viewStub.inflate();
            if (inflatedView != null) {
                gestureView = (DebugGestureView) inflatedView.findViewById(R.id.gesture_view);
                if (gestureView != null) {
                    setupView(gestureView);
                }
            }
        }
    }

    /**
     * Only removes the listener; the detector's observer and handler thread stay registered.
     */
    public void unregister() {
        ScreenshotDetector.getInstance().removeListener(this);
    }

    public void updateWatermark(String content) {
        if (gestureView != null) {
            gestureView.setWatermarkViewContent(content);
        }
    }

    /**
     * Safe to repeat: register returns early once an observer exists, and addListener ignores a
     * listener it already holds.
     */
    private void registerWithScreenshotDetector() {
        Activity activity = activityRef.get();
        if (activity != null) {
            ScreenshotDetector screenshotDetector = ScreenshotDetector.getInstance();
            screenshotDetector.register(activity.getApplication());
            screenshotDetector.addListener(this);
        }
    }

    private void setupView(DebugGestureView view) {
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
        registerWithScreenshotDetector();
        logUploadHelper = new LogExplorerUploadHelper();
        // The button text is computed once at setup and carries the four-digit month-day of that
        // moment; it is not refreshed later.
        view.setReportLogButtonText(getTodayButtonText());
        listener = new DebugGestureViewListener() {

            @Override
            public void onDebugDumpRequested() {

            }

            @Override
            public void onReportTodayRequested() {
                onReportClicked(false);
            }

            // The clicked view is not used; the true flag asks uploadLogs to try to attach the
            // stored screenshot.
            @Override
            public void onReportWithScreenshotRequested(View view) {
                onReportClicked(true);
            }

            @Override
            public void onLogWriteRequested() {
                logDebugDot("DrawerLayout item clicked");
            }
        };
        view.setDebugGestureViewListener(listener);
    }

    private void onReportClicked(boolean withScreenshot) {
        Activity activity = activityRef.get();
        // The isDestroyed check keeps a dialog from being shown on an activity that is already
        // gone.
        if (activity != null && !activity.isDestroyed()) {
            showUploadDialog(activity, withScreenshot);
        }
    }

    private boolean hasScreenshotFile() {
        if (!TextUtils.isEmpty(screenshotPath)) {
            File file = new File(screenshotPath);
            // A zero-length file counts as no screenshot, so an empty file is never re-encoded.
            return file.exists() && file.length() > 0;
        }
        return false;
    }

    private void showUploadDialog(Context context, final boolean hasScreenshotJpg) {
        // The upload starts only from the dialog's callback. The flag is the user's choice, not
        // proof that a file exists; hasScreenshotFile checks that later.
        logUploadHelper.showApolloDialog(context, dialog -> onUploadConfirmed(hasScreenshotJpg, context, dialog));
    }


    private void onUploadConfirmed(final boolean hasScreenshotJpg, final Context context, View view) {
        // Posting to ThreadPool keeps the blocking Glide get() and the file writes off the UI
        // thread.
        ThreadPool.post(() -> uploadLogs(hasScreenshotJpg, context));
    }

    private void uploadLogs(boolean withScreenshot, Context context) {
        LogUploadUtil.UploadListener uploadListener = new LogUploadUtil.UploadListener() {
            @Override
            public void onFail(int error_code, String msg) {

            }

            @Override
            public void onProgress(long uploadSize) {

            }

            @Override
            public void onSuccess(String imageUrl) {

            }

            @Override
            public void onZipSuccess(String zipPath) {

            }
        };
        List<String> paths = logUploadHelper.acquireLogPathList();
        // All three conditions must hold to attach the image; otherwise the upload still runs,
        // without it.
        if (withScreenshot && paths.size() > 0 && hasScreenshotFile()) {
            //把截图保存到第一个日志目录
            String destPath = paths.get(0) + File.separator + new File(screenshotPath).getName() + ".data";
            Logger.d(LOG_TAG, "saveScreenshotToLogDir start outPath=" + destPath);

            try {
                // submit().get() blocks this background thread until Glide has decoded the file; a
                // failed load surfaces as ExecutionException.
                Bitmap bitmap = Glide.with(context).asBitmap().load(screenshotPath).submit().get();
                if (bitmap != null) {
                    FileOutputStream fos = new FileOutputStream(destPath);
                    // 把位图输出到指定的文件中
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();
                    Logger.d(LOG_TAG, "saveScreenshotToLogDir end");
                }
            } catch (ExecutionException | InterruptedException | IOException e) {
                e.printStackTrace();
                Logger.d(LOG_TAG, "saveScreenshotToLogDir error");
            }
        }

        // Uploads the directory list, which now holds the screenshot copy inside the first entry
        // when it was written.
        logUploadHelper.uploadFiles(context, paths, uploadListener, LOG_TAG);
    }


    /**
     * Writes a timestamped marker between two lines of asterisks so the moment is easy to find in
     * the log, then shows a toast.
     */
    private void logDebugDot(String tag) {
        Logger.d(LOG_TAG, "****************************************************************************");
        Logger.d(LOG_TAG, "debug dot, time is " + dateFormat.format(new Date(System.currentTimeMillis())) + ",tag=" + tag);
        Logger.d(LOG_TAG, "****************************************************************************");
        CustomToastView.showToastView("日志已打点");
    }


    @Override
    public void onScreenshot(String path) {
        // While a select dialog is up, a new screenshot neither replaces the stored path nor opens
        // a second dialog.
        if(DebugSelectDialog.isDialogShowing()){
            Logger.d(LOG_TAG, "DebugSelectDialog is showing");
           return;
        }
        Logger.d(LOG_TAG, "onScreenshot path=" + path);
        logDebugDot("Screenshot clicked");
        // The path is stored before the dialog is posted, so a report chosen from that dialog
        // reads it.
        screenshotPath = path;
        // onScreenshot runs on the detector's handler thread, so the dialog is posted to the UI
        // thread.
        ThreadPool.postUI(this::showSelectDialog);
    }

    private String todayDateString() {
        // A new MMdd formatter is built on each call, giving month and day as four digits.
        String todayDate = new SimpleDateFormat("MMdd").format(new Date(System.currentTimeMillis()));
        return todayDate;
    }

    private String getTodayButtonText() {
        return "点击上传今天日志(" + todayDateString() + ")";
    }
    private String getScreenshotButtonText() {
        return "上传此次截屏和今天日志(" + todayDateString() + ")";

    }

    private void showSelectDialog() {
        Activity activity = activityRef.get();
        if (activity != null) {
            DebugSelectDialog dialog = DebugSelectDialog.create(activity);
            // create returns null when no layout inflater is available, and then nothing is shown.
            // The texts are set after create because create is what finds the text views.
            if (dialog != null) {
                dialog.setListener(listener);
                dialog.setReportTodayText(getTodayButtonText());
                dialog.setReportWithScreenshotText(getScreenshotButtonText());

                dialog.show();
            }
        }
    }

}
