/*
 * Activity base that places subclass content inside a fixed layout holding a title bar container,
 * a content container and a stubbed full-screen loading view. The setContentView overrides add
 * views into that container instead of replacing the window content, and then bind ButterKnife.
 * The title bar and the loading view are inflated from ViewStubs the first time they are needed.
 * showInteruptView sets a flag and installs a touch interceptor on the root, which consumes
 * touches until 2000 ms have passed. Back presses are ignored while a click-blocking loading view
 * is visible, while an interruption is active, or when onBackPressedRecommended returns true.
 */
package com.tencent.solromex.social.module.base;

import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.architecture.activity.BaseActivity;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.social.core.widget.InterceptRelativeLayout;
import com.tencent.solromex.social.core.widget.TitleBar;
import com.tencent.solromex.social.module.group.widget.LoadingView;
import com.tencent.solromex.log.Logger;

public abstract class TitleBarActivity extends BaseActivity {

    private TitleBar titleBar;
    protected AppBackgroundRelativeLayout mRootView;
    private ViewGroup mTitlebarViewGroup;
    public ViewGroup container;
    private ViewStub mFullScreenLoadingStub;
    private LoadingView loadingView;
    /**
     * Example: shown at 10000 ms, a touch at 11500 ms is consumed; a touch at 12100 ms is 2100 ms
     * later, so it ends the interruption and passes through. With a shown time of 0 the first test
     * fails, so every touch is consumed.
     */
    InterceptRelativeLayout.OnInterceptTouchEvent interceptTouchEvent = new InterceptRelativeLayout.OnInterceptTouchEvent() {
        @Override
        public boolean onInterceptTouchEvent(View v, MotionEvent event) {
            if (mInteruptShownTime > 0 && System.currentTimeMillis() - mInteruptShownTime >= 2000) {
                Logger.e("wjyTitleBarActivity", "interceptTouchEvent onTouch time limited - " + (System.currentTimeMillis() - mInteruptShownTime));
                hideInteruptView();
                return false;
            } else {
                Logger.e("wjyTitleBarActivity", "interceptTouchEvent onTouch - " + v);
                return true;
            }
        }
    };
    /**
     * A timestamp for a timed interruption, 0 for no time limit, and -1 after hiding.
     */
    private long mInteruptShownTime;
    /**
     * Blocks back presses. A timed interruption clears it only when a touch arrives after 2000 ms,
     * or when hideInteruptView is called.
     */
    private boolean mNeedInterupt = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version because this class's overrides add into container, which
        // does not exist until this layout is set.
        super.setContentView(R.layout.layout_titlebar_activity);
        mRootView = (AppBackgroundRelativeLayout) findViewById(R.id.ll_root_view);
        container = (ViewGroup) findViewById(R.id.container);
        mTitlebarViewGroup = (ViewGroup) mRootView.findViewById(R.id.titlebar_container);
        mFullScreenLoadingStub = (ViewStub) mRootView.findViewById(R.id.loading_view_fullscreen_viewstub);

        // setDefaultFocusHighlightEnabled exists only from API 26, so the focus setup is limited
        // to that level and above.
        if(Build.VERSION.SDK_INT >= 26) {
            mRootView.setFocusable(true);
            mRootView.setFocusableInTouchMode(true);
            mRootView.requestFocus();
            mRootView.requestFocusFromTouch();
            mRootView.setDefaultFocusHighlightEnabled(false);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not just the first, so initTitleBar implementations must tolerate
        // repeated calls.
        initTitleBar();
    }

    /**
     * 初始化TitleBar
     */
    protected abstract void initTitleBar();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates into container and attaches to it, so the window keeps the title bar layout.
        getLayoutInflater().inflate(layoutResID, container);
        // Each setContentView call binds again after the new views exist.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        container.addView(view);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        container.addView(view, params);
        ButterKnife.bind(this);
    }

    @Override
    public void onBackPressed() {
        // Checked in order: blocking loading view, interruption, then the subclass hook; only when
        // all three allow it does the default back handling run.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE && loadingView.isBlockClick()) {
            return;
        }
        if (mNeedInterupt) {
            return;
        }
        if (onBackPressedRecommended()) {
            return;
        }

        super.onBackPressed();
    }

    public ViewGroup getRootView() {
        return mRootView;
    }

    /**
     * 获取titlebar
     * @param flag 为true时，若titlebar未创建则先创建
     * @return
     */
    public TitleBar getTitleBar(boolean flag) {

        // With flag false, returns null if the title bar was never inflated.
        if (flag) {
            ensureTitleBar();
        }
        return titleBar;
    }

    public void showTitleBarLoadingView() {
        ensureTitleBar();
        titleBar.showLoadingView();
    }

    public void dismissTitleBarLoadingView() {
        ensureTitleBar();
        titleBar.dismissLoadingView();
    }

    public void showFullScreenLoading() {
        showFullScreenLoading(true);
    }

    public void showFullScreenLoading(boolean cancelable) {
        ensureLoadingView();
        loadingView.show(cancelable);
    }

    public void hideFullScreenLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    public void showInteruptView() {
        mNeedInterupt = true;
        mInteruptShownTime = System.currentTimeMillis();
        mRootView.setOnInterceptTouchEvent(interceptTouchEvent);
    }

    public void hideInteruptView() {
        mNeedInterupt = false;
        mInteruptShownTime = -1;
        mRootView.setOnInterceptTouchEvent(null);
    }

    /**
     * Alias of showInteruptView with a 2000 ms limit.
     */
    public void showInterruptView() {
        showInteruptView();
    }

    /**
     * Blocks touches until hideInterruptView; a shown time of 0 never passes the 2000 ms check.
     */
    public void showInterruptViewWithoutTimeLimit() {
        mNeedInterupt = true;
        mInteruptShownTime = 0;
        mRootView.setOnInterceptTouchEvent(interceptTouchEvent);
    }

    /**
     * Alias of hideInteruptView; it also ends interruptions that have no time limit.
     */
    public void hideInterruptView() {
        hideInteruptView();
    }

    protected boolean onBackPressedRecommended() {
        return false;
    }

    private void ensureTitleBar() {
        // The null check ensures the stub is inflated only once; a ViewStub cannot be inflated a
        // second time.
        if (titleBar == null) {
            ViewStub normal_title_bar = mTitlebarViewGroup.findViewById(R.id.view_title_bar_normal_viewstub);
            titleBar = (TitleBar) normal_title_bar.inflate();
            titleBar.setActivity(this);
        }
    }

    private void ensureLoadingView() {
        if (loadingView == null) {
            // Inflated at most once, like the title bar; hideFullScreenLoading skips the call
            // while this is still null.
            loadingView = (LoadingView) mFullScreenLoadingStub.inflate();
        }
    }

}
