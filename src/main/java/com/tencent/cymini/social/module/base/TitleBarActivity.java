/*
 * An activity base that places every subclass layout inside the container of a shared title-bar
 * layout and binds ButterKnife after each setContentView. The title bar and the full-screen
 * loading view sit in ViewStubs and are inflated on first use. A back press goes first to a
 * visible loading view, then to the interrupt mode, then to onBackPressedRecommended, before the
 * default handling runs. showInteruptView makes the root layout swallow touches until
 * hideInteruptView is called, or until a touch arrives two seconds or more after the mode began.
 */
package com.tencent.cymini.social.module.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.cymini.social.core.widget.InterceptRelativeLayout;
import com.tencent.cymini.social.core.widget.TitleBar;
import com.tencent.cymini.social.module.group.widget.LoadingView;
import com.zennoren.lib.log.Logger;

/**
 * 功能描述: 带标题的Activity基类
 */

public abstract class TitleBarActivity extends BaseActivity {

    protected AppBackgroundRelativeLayout mRootView;
    public ViewGroup container;
    private ViewStub mFullScreenLoadingStub;
    private ViewGroup mTitlebarViewGroup;
    private TitleBar titleBar;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The super version is called because this class's own overrides add views into container,
        // which does not exist until this layout is set.
        super.setContentView(R.layout.layout_titlebar_activity);

        mRootView = (AppBackgroundRelativeLayout) findViewById(R.id.ll_root_view);
        container = (ViewGroup) findViewById(R.id.container);
        mTitlebarViewGroup = (ViewGroup) mRootView.findViewById(R.id.titlebar_container);
        mFullScreenLoadingStub = (ViewStub) mRootView.findViewById(R.id.loading_view_fullscreen_viewstub);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so initTitleBar repeats each time the activity returns to the
        // foreground, and implementations must handle repeated calls.
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置内容
     */
    @Override
    public void setContentView(int layoutResID) {
        // Inflating into container attaches the views, and binding afterwards lets ButterKnife
        // find them.
        getLayoutInflater().inflate(layoutResID, container);
        ButterKnife.bind(this);
    }

    /**
     * 设置内容
     */
    @Override
    public void setContentView(View view) {
        container.addView(view);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        container.addView(view, params);
        ButterKnife.bind(this);
    }

    protected abstract void initTitleBar();


    @Override
    public void onBackPressed() {
        // A visible loading view gets the first chance to handle back; if it consumes the press,
        // nothing else runs.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            if (loadingView.interceptBackPressed()) {
                return;
            }
        }
        // While the interrupt mode is on, back presses are ignored.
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
     * With autoInflateNormal set to false, this returns null until something else has inflated the
     * title bar.
     */
    public TitleBar getTitleBar(boolean autoInflateNormal) {
        if (autoInflateNormal) {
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

    /**
     * The cancelable flag is passed to the loading view; the no-argument form uses true.
     */
    public void showFullScreenLoading(boolean cancelable) {
        ensureLoadingView();
        loadingView.show(cancelable);
    }

    /**
     * Does nothing if the loading view was never inflated, and it does not inflate one.
     */
    public void hideFullScreenLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    /**
     * True between showInteruptView and hideInteruptView; onBackPressed reads it.
     */
    private boolean mNeedInterupt = false;

    /**
     * Start time of the interrupt mode in milliseconds, or -1 after hideInteruptView.
     */
    private long mInteruptShownTime;
    InterceptRelativeLayout.OnInterceptTouchEvent interceptTouchEvent = new InterceptRelativeLayout.OnInterceptTouchEvent() {
        @Override
        public boolean onInterceptTouchEvent(View rawView, MotionEvent event) {
            // Example: a touch 1500 ms after the start is intercepted, while a touch 2500 ms after
            // ends the mode and returns false, so that touch passes through to the views.
            if (mInteruptShownTime > 0 && System.currentTimeMillis() - mInteruptShownTime >= 2000) {
                Logger.e("devTitleBarActivity", "interceptTouchEvent onTouch time limited - " + (System.currentTimeMillis() - mInteruptShownTime));
                hideInteruptView();
                return false;
            }
            Logger.e("devTitleBarActivity", "interceptTouchEvent onTouch - " + rawView);
            return true;
        }
    };

    public void showInteruptView() {
        mNeedInterupt = true;
        mInteruptShownTime = System.currentTimeMillis();
        // The root layout calls interceptTouchEvent for each touch until it is cleared.
        mRootView.setOnInterceptTouchEvent(interceptTouchEvent);
    }

    public void hideInteruptView() {
        mNeedInterupt = false;
        mInteruptShownTime = -1;
        mRootView.setOnInterceptTouchEvent(null);
    }

    protected boolean onBackPressedRecommended() {
        return false;
    }

    /**
     * A ViewStub can only be inflated once and leaves the hierarchy afterwards, so the cached
     * titleBar prevents a second lookup and inflate.
     */
    private void ensureTitleBar() {
        if (titleBar == null) {
            ViewStub stub = (ViewStub) mTitlebarViewGroup.findViewById(R.id.view_title_bar_normal_viewstub);
            titleBar = (TitleBar) stub.inflate();
            titleBar.setActivity(this);
        }
    }

    /**
     * Same once-only rule as ensureTitleBar: the stub is inflated on first use and the result is
     * cached.
     */
    private void ensureLoadingView() {
        if (loadingView == null) {
            View view = mFullScreenLoadingStub.inflate();
            loadingView = (LoadingView) view;
        }
    }
}
