/*
 * Shows a list of ImageDataBean items full screen, starting at a given index, inside the
 * ImageViewerContainer pager. When the launcher passes the on-screen bounds of the tapped view, a
 * SmoothImageView overlay first animates the preview from those bounds to full screen and then
 * gives way to the pager. Two flags shared by the transform-in callback and the EventBus handler
 * for ImageLoadedEvent decide when the overlay hides: whichever event arrives second hides it, and
 * a 5 s timer is the backstop. Back or a tap on the overlay runs doOnBackPressed, which retargets
 * the overlay to the current page and animates it out, with an 800 ms timer that finishes the
 * activity if the callback never comes.
 */
package com.zennoren.lib.imageviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.zennoren.lib.R;
import com.zennoren.lib.common.ActivityUtil;
import com.zennoren.lib.imageviewer.bean.ImageDataBean;
import com.zennoren.lib.imageviewer.event.ImageLoadedEvent;
import com.zennoren.lib.imageviewer.view.ImageViewerContainer;
import com.zennoren.lib.imageviewer.view.SmoothImageView;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.MTAProxyUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerActivity extends Activity {

    /**
     * Extra keys shared by the launchers and getExtras; the four bound extras use literal keys
     * instead.
     */
    public static final String EXTRA_DEFAULT_INDEX = "default_index";
    public static final String EXTRA_DATA_LIST = "data_list";
    public static final String EXTRA_DEFAULT_IMG_RESID = "default_img_resid";
    public static final String EXTRA_MTA_PAGE_NAME = "mta_stat_name";
    public static int defaultResId = R.drawable.tupianmoren;
    private int mDefaultIndex;
    private List<ImageDataBean> mDataList = new ArrayList<>();
    private int mDefaultResId;
    private String mtaStatPageName;
    /**
     * Static, so the 500 ms debounce in launch and launchEx covers every launch in the process,
     * e.g. a double tap opens one viewer.
     */
    public static long lastLaunchTime = 0;

    /**
     * Screen position and size of the source view, read from the intent and used as the start and
     * end frame of the overlay animation.
     */
    private int mLocationX, mLocationY, mWidth, mHeight, mImgViewMaxWidth;
    private SmoothImageView mSmoothImageView = null;
    /**
     * Upper bound on image height, passed to the container and to the memory-cache lookup on exit.
     */
    private int mImgViewMaxHeight = 3379;
    /**
     * Set when transform-in completes; isSmoothImageLoaded records that the start image finished
     * loading before that.
     */
    private boolean isSmoothImageFinish;
    private boolean isSmoothImageLoaded;
    /**
     * True only when all four bound extras were present, which selects the animated entry and
     * exit.
     */
    private boolean mSmoothImageState = false;


    protected ImageViewerContainer mImageViewerContainer;

    /**
     * Starts the viewer and, if the source view has been measured, also sends its screen bounds so
     * the viewer animates out of it.
     */
    public static void launch(Context context, Class mClass, int position, int resId, ArrayList<ImageDataBean> data, View view, String mtaStatPageName) {
        if (System.currentTimeMillis() - lastLaunchTime < 500) {
            return;
        }
        lastLaunchTime = System.currentTimeMillis();
        Intent intent = new Intent(context, mClass);
        // Clamps the start index to the last item, e.g. 3 items and position 5 gives 2.
        intent.putExtra(EXTRA_DEFAULT_INDEX, Math.min(data.size() - 1, position));
        intent.putExtra(EXTRA_DATA_LIST, data);
        intent.putExtra(EXTRA_DEFAULT_IMG_RESID, resId);
        intent.putExtra(EXTRA_MTA_PAGE_NAME, mtaStatPageName);

        // An unmeasured or zero-size view sends no bounds, so the viewer opens without the
        // animation.
        if (view != null && view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
            int[] locations = new int[2];
            view.getLocationOnScreen(locations);

            intent.putExtra("locationX", locations[0]);
            intent.putExtra("locationY", locations[1]);
            intent.putExtra("width", view.getMeasuredWidth());
            intent.putExtra("height", view.getMeasuredHeight());
        }

        // Starting an activity from a non-activity context requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The system transition is suppressed only when bounds were sent, because the
        // SmoothImageView animation replaces it.
        if (context instanceof Activity && intent.hasExtra("width")) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Same as launch, but the caller supplies the bounds, so they are always sent and the system
     * transition is always suppressed.
     */
    public static void launchEx(Context context, Class mClass, int position, int resId, ArrayList<ImageDataBean> data, int locationX, int locationY, int w, int h, String pageName) {
        if (System.currentTimeMillis() - lastLaunchTime < 500) {
            return;
        }
        lastLaunchTime = System.currentTimeMillis();
        Intent intent = new Intent(context, mClass);
        intent.putExtra(EXTRA_DEFAULT_INDEX, Math.min(data.size() - 1, position));
        intent.putExtra(EXTRA_DATA_LIST, data);
        intent.putExtra(EXTRA_DEFAULT_IMG_RESID, resId);
        intent.putExtra(EXTRA_MTA_PAGE_NAME, pageName);
        intent.putExtra("locationX", locationX);
        intent.putExtra("locationY", locationY);
        intent.putExtra("width", w);
        intent.putExtra("height", h);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * True keeps the status bar shown; false hides it and lets content lay out beneath it; both
     * stay immersive-sticky.
     */
    private void setStatusBarVisible(boolean isShowStatusBar) {
        if (isShowStatusBar) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // setStatusBarColor exists from API 21, so older devices keep the default bars.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//清除透明标志位
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//添加到系统窗口呈现状态栏和导航栏背景
            window.setStatusBarColor(0);//设置状态栏为透明
        }

        // Must run before the list and index are used below, since both come from the intent.
        getExtras(getIntent());
        setContentView(R.layout.zennoren_lib_imageviewer_activity);

        mImageViewerContainer = (ImageViewerContainer) findViewById(R.id.main_layout);

        // Stores the source bounds on the starting item, in the same fields doOnBackPressed reads
        // when exiting from another page.
        ImageDataBean data = mDataList.get(mDefaultIndex);
        data.setViewWidth(mWidth);
        data.setViewHeight(mHeight);
        data.setLocationX(mLocationX);
        data.setLocationY(mLocationY);

        mImageViewerContainer.setContentData(mDataList, mDefaultIndex, true, true, mDefaultResId, mImgViewMaxWidth, mImgViewMaxHeight);

        // INVISIBLE rather than GONE keeps the pager laid out underneath while the overlay
        // animates.
        if (mSmoothImageState) {
            mImageViewerContainer.setVisibility(View.INVISIBLE);
            mSmoothImageView = new SmoothImageView(this);
            mSmoothImageView.setOriginalInfo(mWidth, mHeight, mLocationX, mLocationY);
            mSmoothImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mSmoothImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Loads the preview sized to the source view so the first frame matches the thumbnail.
            GlideApp.with(GlideUtils.getContext()).asBitmap().load(data.getPreviewUrl()).cdnStrategy(data.getPreviewUrl())
                    .override(mWidth, mHeight).into(mSmoothImageView);
            mSmoothImageView.transformIn();
            mSmoothImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doOnBackPressed();
                }
            });
            ((ViewGroup)mImageViewerContainer.getParent()).addView(mSmoothImageView);
            mSmoothImageView.setOnTransformListener(new SmoothImageView.TransformListener() {
                @Override
                public void onTransformComplete(int mode) {
                    // Mode 1: if the full image already loaded, hide the overlay now; otherwise
                    // show the pager and force the overlay away after 5 s. Mode 2 ends the exit
                    // animation.
                    switch (mode) {
                        // transform in finished
                        case 1:
                            if (isSmoothImageLoaded) {
                                hideSmoothRunnable.run();
                            } else {
                                if (mImageViewerContainer != null) {
                                    mImageViewerContainer.setVisibility(View.VISIBLE);
                                }
                                ThreadPool.postUIDelayed(hideSmoothRunnable, 5000);
                            }
                            isSmoothImageFinish = true;
                            break;

                        // transform out finished
                        case 2:
                            // Clears the flag and cancels the 800 ms backstop so finish runs once
                            // from here.
                            isSmoothImageTransformingOut = false;
                            ThreadPool.removeUICallback(finishSmoothRunnable);
                            mSmoothImageView.setVisibility(View.GONE);
                            finish();
                            break;
                    }
                }
            });
        } else {
            mImageViewerContainer.setVisibility(View.VISIBLE);
        }
        ActivityUtil.doOnCreate(this, this, true);
    }

    /**
     * Suppresses the system animation for activities opened from the viewer.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Suppresses the close animation, since the overlay's own exit animation has already played or
     * was skipped.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        ActivityUtil.doOnFinish(this, this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mtaStatPageName)) {
            MTAProxyUtil.trackBeginPageProxy(mtaStatPageName);
        }
        ActivityUtil.doOnResume(this, this.hashCode(), true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(mtaStatPageName)) {
            MTAProxyUtil.trackEndPageProxy(mtaStatPageName);
        }
        ActivityUtil.doOnPause(this, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityUtil.doOnStart(this, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityUtil.doOnStop(this, this.hashCode(), true);
    }

    /**
     * Reveals the pager and hides the overlay; run directly or posted as the delayed backstop, so
     * both views are null-checked.
     */
    Runnable hideSmoothRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSmoothImageView != null) {
                mSmoothImageView.setVisibility(View.GONE);
            }
            if (mImageViewerContainer != null) {
                mImageViewerContainer.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Backstop for a transform-out that never reports completion; the isFinishing check keeps it
     * from finishing twice.
     */
    Runnable finishSmoothRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                Log.e("test", "transformOut finish");
                finish();
            }
        }
    };

    /**
     * Reacts only to the start item's url. After transform-in it cancels the 5 s timer and hides
     * the overlay now; before it, it sets isSmoothImageLoaded so mode 1 hides at once.
     */
    public void onEventMainThread(final ImageLoadedEvent event) {
        ImageDataBean data = null;
        if (mDataList != null) {
            data = mDataList.get(mDefaultIndex);
        }
        if (mSmoothImageView != null && data != null && !TextUtils.isEmpty(data.getUrl()) && data.getUrl().equals(event.url)) {
            if (isSmoothImageFinish) {
                ThreadPool.removeUICallback(hideSmoothRunnable);
                hideSmoothRunnable.run();
            } else {
                isSmoothImageLoaded = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityUtil.doOnDestroy(this, this, true);
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    /**
     * Keeps repeated back presses from restarting the exit animation.
     */
    private boolean isSmoothImageTransformingOut;
    /**
     * Falls back to a plain finish when there is no overlay, no bounds or transform-in is
     * unfinished; otherwise animates back into the source view.
     */
    public void doOnBackPressed() {
        if (mSmoothImageView == null || !mSmoothImageState || !isSmoothImageFinish) {
            finish();
        } else {
            int currentItem = 0;
            // A negative mLastIndex is treated as page 0.
            if (mImageViewerContainer != null && mImageViewerContainer.mLastIndex >= 0) {
                currentItem = mImageViewerContainer.mLastIndex;
            }
            // On another page, the overlay takes that item's stored bounds and image: the full
            // image from memory cache first, then its preview; with no bounds or neither bitmap
            // cached, it finishes plainly.
            if (mImageViewerContainer != null && mDefaultIndex != currentItem) {
                ImageDataBean data = mDataList.get(currentItem);
                if (data.getViewWidth() > 0) {
                    mSmoothImageView.setOriginalInfo(data.getViewWidth(), data.getViewHeight(), data.getLocationX(), data.getLocationY());
                }
                Bitmap bitmap = GlideUtils.loadFromMemoryCache(this, data.getUrl(), mImgViewMaxWidth, mImgViewMaxHeight);
                if (data.getViewWidth() > 0 && bitmap != null) {
                    mSmoothImageView.mBitmap = bitmap;
                    mSmoothImageView.mTransfrom = null;
                    mSmoothImageView.setImageBitmap(bitmap);
                } else if (data.getViewWidth() > 0) {
                    Bitmap previewBitmap = GlideUtils.loadFromMemoryCache(this, data.getPreviewUrl(), data.getViewWidth(), data.getViewHeight());
                    if (previewBitmap != null) {
                        mSmoothImageView.mBitmap = previewBitmap;
                        mSmoothImageView.mTransfrom = null;
                        mSmoothImageView.setImageBitmap(previewBitmap);
                    } else {
                        finish();
                        return;
                    }
                } else {
                    finish();
                    return;
                }
            }

            if (!isSmoothImageTransformingOut) {
                // Detached first because a view can have only one parent; setContentView then
                // leaves the overlay as the only content.
                if (mSmoothImageView.getParent() != null) {
                    (((ViewGroup)mSmoothImageView.getParent())).removeView(mSmoothImageView);
                }
                ThreadPool.removeUICallback(hideSmoothRunnable);
                setContentView(mSmoothImageView);
                mSmoothImageView.setVisibility(View.VISIBLE);
                mSmoothImageView.transformOut();
                isSmoothImageTransformingOut = true;
                Log.e("test", "start to transformOut");
                // Starts the 800 ms backstop that finishes the activity if mode 2 never arrives.
                ThreadPool.postUIDelayed(finishSmoothRunnable, 800);
            }
        }
    }

    /**
     * Any exception while reading extras is swallowed, leaving the field defaults; the animation
     * is enabled only when all four bound extras exist.
     */
    private void getExtras(Intent intent) {
        if (null != intent) {
            try {
                mDefaultIndex = intent.getIntExtra(EXTRA_DEFAULT_INDEX, 0);
                mDataList = (ArrayList<ImageDataBean>) intent.getSerializableExtra(EXTRA_DATA_LIST);
                mDefaultResId = intent.getIntExtra(EXTRA_DEFAULT_IMG_RESID, 0);
                mtaStatPageName = intent.getStringExtra(EXTRA_MTA_PAGE_NAME);
                if (intent.hasExtra("locationX") && intent.hasExtra("locationY") && intent.hasExtra("width") && intent.hasExtra("height")) {
                    mSmoothImageState = true;
                    mLocationX = intent.getIntExtra("locationX", 0);
                    mLocationY = intent.getIntExtra("locationY", 0);
                    mWidth = intent.getIntExtra("width", 0);
                    mHeight = intent.getIntExtra("height", 0);
                } else {
                    mSmoothImageState = false;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Exposes the page name used for MTAProxyUtil page tracking in onResume and onPause.
     */
    public String getMtaStatPageName() {
        return mtaStatPageName;
    }

}
