/*
 * Base activity that adds shared behaviour around the lifecycle. Each lifecycle callback forwards
 * to ApolloManager through an overridable hook and logs the class's simple name. Intent extras are
 * saved into the instance state and rebuilt into the intent on recreation. Camera and gallery
 * results are turned into PhotoInfo lists with measured sizes and posted as sticky
 * ChatImageEvents. It also routes context menus to per-view callbacks and finishes on a
 * FinishActivityEvent that does not exclude it.
 */
package com.tencent.solromex.social.module.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.FinishActivityEvent;
import com.tencent.solromex.social.core.event.chat.ChatImageEvent;
import com.tencent.solromex.social.core.tools.AccessibilityUtil;
import com.tencent.solromex.social.core.tools.ActivityLifeCycleBiz;
import com.tencent.solromex.social.core.tools.ImageResizeUtil;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.setting.debug.debuggesture.DebugGestureHelper;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.widget.util.ScreenManager;
import com.tencent.zennoren.apollo.ApolloManager;
import com.zennoren.lib.log.MarsXLogImpl;
import com.zennoren.lib.statusbar.QMUIStatusBarHelper;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.zennoren.lib.utils.FileUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SolromexBaseActivity extends BaseFragmentActivity {
    private static final String TAG = "SolromexBaseActivity";

    /**
     * Key under which the intent extras are kept in the saved instance state.
     */
    public static final String EXTRA_BUNDLE = "bundle";

    private String mClassSimpleName;
    @Nullable
    public DebugGestureHelper mDebugGestureHelper;

    protected ViewGroup rootView;

    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.i(TAG, "onCreate = getGlobalContext.density: " + BaseAppLike.getGlobalContext().getResources().getDisplayMetrics().density+
                "  activity.density: "+getResources().getDisplayMetrics().density+"  ScreenManager.density:  " + ScreenManager.getDensity());

        // From Lollipop on, content is laid out behind a status bar that draws its own background;
        // the bar is transparent when light status bar mode was applied and black when it was not.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            boolean set = QMUIStatusBarHelper.setStatusBarLightMode(this);
            if (set) {
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.setStatusBarColor(Color.BLACK);
            }
        }

        // Replaces the launch intent with one carrying only the saved extras, with no action or
        // component, so getIntent() extras survive a recreation.
        Bundle savedBundle = savedInstanceState == null ? null : savedInstanceState.getBundle(EXTRA_BUNDLE);
        if (savedBundle != null) {
            Intent newIntent = new Intent();
            newIntent.putExtras(savedBundle);
            setIntent(newIntent);
        }
        destroyed = false;
        Logger.i(TAG, getClassSimpleName() + " onCreate");
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The gesture helper is built only in debug mode, so mDebugGestureHelper stays null
        // otherwise.
        if(DebugGestureHelper.isDebugMode())
        {
            mDebugGestureHelper = new DebugGestureHelper((ViewStub)findViewById(R.id.gesture_view_stub), this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Bundle bundle = getIntent().getExtras();
        // Empty or missing extras are not saved, and onCreate then leaves the intent as the system
        // supplies it.
        if (bundle != null && bundle.size() > 0) {
            outState.putBundle(EXTRA_BUNDLE, bundle);
        }
        Logger.i(TAG, getClassSimpleName() + " onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        int processId = savedInstanceState.getInt("currentProcessId", 0);
        // A non-zero saved process id that differs from the current pid means the state comes from
        // another process; every activity except MainActivity then finishes itself.
        if (processId != 0 && processId != android.os.Process.myPid() && !(this instanceof MainActivity)) {
            Logger.e(TAG, getClassSimpleName() + " onRestoreInstanceState to be finish " + this);
            finish();
        }
        Logger.i(TAG, getClassSimpleName() + " onRestoreInstanceState");
    }

    /**
     * Lets AccessibilityUtil create the view without accessibility support when it can,
     * otherwise falls back to the default implementation.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // A non-null view from AccessibilityUtil is used as is; null falls back to the default
        // inflation.
        View result = AccessibilityUtil.generateNoAccessibilityView(name, context, attrs);
        if (result != null) {
            return result;
        }
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View result = AccessibilityUtil.generateNoAccessibilityView(name, context, attrs);
        if (result != null) {
            return result;
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onStart() {
        super.onStart();
        onStartApollo();

        // Caches the content frame once, on the first start that finds a decor view.
        if (rootView == null && getWindow().getDecorView() != null) {
            rootView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        }

        Logger.d(TAG, getClassSimpleName() + " onStart");
    }

    @Override
    public void finish() {
        super.finish();
        // Flushes the log appender so lines written before closing reach the log; onDestroy does
        // the same.
        MarsXLogImpl.appenderFlush();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDestroyApollo();
        MarsXLogImpl.appenderFlush();

        if(mDebugGestureHelper!=null) mDebugGestureHelper.unregister();

        Logger.d(TAG, getClassSimpleName() + " onDestroy");

        destroyed = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resets the display density to ScreenManager's value on every resume, so each resumed
        // activity uses the same density.
        getResources().getDisplayMetrics().density = ScreenManager.getDensity();

        onResumeApollo();
        // 活动周期监听
        ActivityLifeCycleBiz.doOnResume(String.valueOf(this.hashCode()));
        Logger.d(TAG, getClassSimpleName() + " onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseApollo();

        Logger.d(TAG, getClassSimpleName() + " onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        onStopApollo();

        Logger.d(TAG, getClassSimpleName() + " onStop");
    }

    private View lastActiveView;
    private HashMap<View, ContextMenuCallback> contextMenuCallback;

    public static interface ContextMenuCallback {
        void fillContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo);

        boolean handleContextItem(MenuItem item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Looks up the callback registered for the pressed view; a null entry is removed, and a
        // found one fills the menu and records the view for onContextItemSelected.
        if (contextMenuCallback != null && contextMenuCallback.containsKey(v)) {
            ContextMenuCallback callback = contextMenuCallback.get(v);
            if (callback != null) {
                callback.fillContextMenu(menu, v, menuInfo);
                lastActiveView = v;
            } else {
                contextMenuCallback.remove(v);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Sends the chosen item to the callback of the view whose menu was last filled; its return
        // value is ignored and the super result is returned.
        if (contextMenuCallback != null && contextMenuCallback.containsKey(lastActiveView)) {
            ContextMenuCallback callback = contextMenuCallback.get(lastActiveView);
            if (callback != null) {
                callback.handleContextItem(item);
            } else {
                contextMenuCallback.remove(lastActiveView);
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Opens the camera and remembers the path of the photo to be taken.
     */
    public String openCamera(Fragment f) {
        // The request code 3003 passed here is the one onActivityResult matches to read the stored
        // photo path.
        String takePhotoPath = GalleryFinal.openCamera(this, f, 3003);
        mTakePhotoPath = takePhotoPath;
        return takePhotoPath;
    }

    private String mTakePhotoPath;

    @Override
    public void startActivityForResult(Intent intent, int rCode) {
        super.startActivityForResult(intent, rCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ApolloManager sees every result, whatever its code or status, before this method handles
        // it.
        onActivityResultApollo(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 3003) {
                // No stored path means there is no photo to report, so nothing is posted.
                if (TextUtils.isEmpty(mTakePhotoPath)) {
                    return;
                }
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPhotoId(0);
                photoInfo.setPhotoPath(mTakePhotoPath);
                // Width and height come from reading the image file at the stored path.
                ImageResizeUtil.ResizeResult resizeResult = ImageResizeUtil.calculateImageSize(photoInfo.getPhotoPath());
                photoInfo.setWidth(resizeResult.imageWidth);
                photoInfo.setHeight(resizeResult.imageHeight);
                ArrayList<PhotoInfo> photoList = new ArrayList<>();
                photoList.add(photoInfo);
                onImageChosen(photoList);
            } else if (requestCode == 3000) {
                List<PhotoInfo> mPhotoList = (ArrayList<PhotoInfo>) data.getSerializableExtra("photo_list_data_key");
                if (mPhotoList == null) {
                    Logger.e(TAG, "selected images array is null");
                    return;
                }
                long mStartTime = System.currentTimeMillis();
                ArrayList<String> pathList = new ArrayList<>();
                long copyStartTime = System.currentTimeMillis();
                // Each picked image is copied into the copy folder under a name built from the
                // start time plus its index, then the original name; with a start time of 1000 ms,
                // index 2 and a.jpg it becomes 1002_a.jpg. Failed copies are logged and skipped.
                for (int i = 0; i < mPhotoList.size(); i++) {
                    PhotoInfo phInfo = mPhotoList.get(i);
                    File originFile = new File(phInfo.getPhotoPath());
                    String destFilePath = EnvironmentUtil.getImageCopyDistFolderPath() + (i + mStartTime) + "_" + originFile.getName();
                    File copyFile = new File(destFilePath);
                    boolean isSuccess = FileUtils.copyFiles(originFile, copyFile);
                    if (isSuccess) {
                        pathList.add(destFilePath);
                    } else {
                        Logger.e(TAG, "copy file failed,src url is:" + originFile.getAbsolutePath());
                    }
                }
                Log.d(TAG, "image copy cost "+(System.currentTimeMillis() - copyStartTime)+" ms");

                ArrayList<PhotoInfo> photoList = new ArrayList<>();
                // Builds the result only from copies that succeeded, so the list can be shorter
                // than the selection, or empty.
                for (int i = 0; i < pathList.size(); i++) {
                    String imagePath = pathList.get(i);
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPhotoPath(imagePath);
                    ImageResizeUtil.ResizeResult resizeResult = ImageResizeUtil.calculateImageSize(imagePath);
                    photoInfo.setWidth(resizeResult.imageWidth);
                    photoInfo.setHeight(resizeResult.imageHeight);
                    photoList.add(photoInfo);
                }

                onImageChosen(photoList);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onImageChosen(ArrayList<PhotoInfo> imageList) {
        // Reading the counter and calling increment happen under one lock on ChangeStamp.class, so
        // no other caller that takes this lock can come between the two steps.
        synchronized (ChangeStamp.class) {
            EventBus.getDefault().postSticky(new ChatImageEvent(ChangeStamp.counter, imageList));
            ChangeStamp.increment();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onNewIntentApollo(intent);
        Logger.d(TAG, getClassSimpleName() + " onNewIntent");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        onRestartApollo();
        Logger.d(TAG, getClassSimpleName() + " onRestart");
    }

    public void onNewIntentApollo(Intent intent) {
        ApolloManager.getInstance().onNewIntentApollo(this, intent);
    }

    protected void onPauseApollo() {
        ApolloManager.getInstance().onPauseApollo(this);
    }

    protected void onResumeApollo() {
        ApolloManager.getInstance().onResumeApollo(this);
    }

    protected void onDestroyApollo() {
        // Only MainActivity forwards destruction to ApolloManager; every other activity returns
        // here.
        if (!(this instanceof MainActivity)) {
            return;
        }
        ApolloManager.getInstance().onDestroyApollo(this);
    }

    protected void onRestartApollo() {
        ApolloManager.getInstance().onRestartApollo(this);
    }

    protected void onStartApollo() {
        ApolloManager.getInstance().onStartApollo(this);
    }

    protected void onStopApollo() {
        ApolloManager.getInstance().onStopApollo(this);
    }

    protected void onActivityResultApollo(int requestCode, int resultCode, Intent data) {
        ApolloManager.getInstance().onActivityResultApollo(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.i(TAG, "onRequestPermissionsResult: " + requestCode + " var2: " + permissions + " var3:" + grantResults);

        // Only request code 100 is handled here, by logging each permission's result; every other
        // code goes to the superclass.
        switch (requestCode) {
            case 100:
                int len = permissions.length;
                if (len > 0 && grantResults.length > 0) {
                    for (int i = 0; i < len; i++) {
                        // The index check keeps a grantResults array shorter than permissions from
                        // going out of bounds; a missing result is logged as denied.
                        if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.i("ApolloPlayerActivity", "onRequestPermissionsResult: " + permissions[i] + " Granted!");
                        } else {
                            Logger.i("ApolloPlayerActivity", "onRequestPermissionsResult: " + permissions[i] + " Denied!");
                        }
                    }
                } else {
                    Logger.e("ApolloPlayerActivity", "onRequestPermissionsResult: permissions or grantResults is empty");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    public String getClassSimpleName() {
        // Computes the simple class name once and caches it for the log lines.
        if (TextUtils.isEmpty(mClassSimpleName)) {
            mClassSimpleName = this.getClass().getSimpleName();
        }
        return mClassSimpleName;
    }


    public void onEventMainThread(FinishActivityEvent event){
        // Finishes unless the event excludes this activity's fully qualified class name.
        if (!event.isExclude(getClass().getName())){
            finish();
        }
    }
}
