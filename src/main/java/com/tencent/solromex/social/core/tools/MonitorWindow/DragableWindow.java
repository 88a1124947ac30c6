/*
 * Base class for a floating overlay window added through WindowManager, with a title bar, a
 * minimize/maximize toggle and a content area that subclasses supply. The first show() builds and
 * adds the window through initView; later calls only toggle visibility, and EventBus foreground
 * and background events call show and hide when hideOnBackground is true. A touch listener on the
 * root view and on the toggle drags the window, keeps it within the screen and saves its position
 * on release. The minimized state is saved too, under keys derived from the concrete class name.
 * Because getEnable returns false here, initView, bindDragEvent and destroy act only in a subclass
 * that overrides it.
 */
package com.tencent.solromex.social.core.tools.MonitorWindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.event.AppBecomeBackgroundEvent;
import com.tencent.solromex.social.core.event.AppBecomeForegroundEvent;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.widget.util.ScreenManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import de.greenrobot.event.EventBus;

public abstract class DragableWindow implements View.OnClickListener {

    public WindowManager mWindowManager;
    private ViewGroup windowRootView;
    private ViewGroup contentViewContainer;
    private ImageView minMaxSwitcher;
    private ViewGroup titleContainer;
    private TextView windowTitleTextView;
    private View contentView;
    /**
     * Starts as minimized; initView replaces it with the saved state, which also defaults to true.
     */
    private boolean isMinimum = true;
    /**
     * Raw touch position at the start of a drag, reset whenever the window is clamped at an edge.
     */
    private float startX;
    private float startY;
    /**
     * Window offsets captured together with startX/startY; moves are computed relative to them.
     */
    private int initX;
    private int initY;

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getRawX();
                    startY = event.getRawY();
                    initX = ((WindowManager.LayoutParams) windowRootView.getLayoutParams()).x;
                    initY = ((WindowManager.LayoutParams) windowRootView.getLayoutParams()).y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float xOffset = event.getRawX() - startX;
                    float yOffset = event.getRawY() - startY;

                    int gravity = ((WindowManager.LayoutParams) windowRootView.getLayoutParams()).gravity;

                    int newX = 0;
                    int maxX = ScreenManager.getScreenWidthPx() - windowRootView.getMeasuredWidth();
                    // With RIGHT gravity, x is measured from the right edge, so moving the finger
                    // right must decrease x; BOTTOM gravity handles y the same way.
                    if (matchFlag(gravity, Gravity.RIGHT)) {
                        newX = (int) (initX - xOffset);
                    } else {
                        newX = (int) (initX + xOffset);
                    }
                    // At an edge, the origin is re-based to the current finger position. For
                    // example, with initX 100 and a move of −150, newX becomes −50 and is clamped
                    // to 0. Moving back by +10 then yields 10 at once instead of first undoing the
                    // 50 px overshoot.
                    if (newX < 0) {
                        newX = initX = 0;
                        startX = event.getRawX();
                    } else if (newX > maxX) {
                        newX = initX = maxX;
                        startX = event.getRawX();
                    }

                    int newY = 0;
                    int maxY = ScreenManager.getScreenHeightPx() - windowRootView.getMeasuredHeight();
                    if (matchFlag(gravity, Gravity.BOTTOM)) {
                        newY = (int) (initY - yOffset);
                    } else {
                        newY = (int) (initY + yOffset);
                    }
                    if (newY < 0) {
                        newY = initY = 0;
                        startY = event.getRawY();
                    } else if (newY > maxY) {
                        newY = initY = maxY;
                        startY = event.getRawY();
                    }

                    ((WindowManager.LayoutParams) windowRootView.getLayoutParams()).x = newX;
                    ((WindowManager.LayoutParams) windowRootView.getLayoutParams()).y = newY;
                    mWindowManager.updateViewLayout(windowRootView, windowRootView.getLayoutParams());
                    break;
                case MotionEvent.ACTION_UP:
                    initX = ((WindowManager.LayoutParams) windowRootView.getLayoutParams()).x;
                    initY = ((WindowManager.LayoutParams) windowRootView.getLayoutParams()).y;

                    float xOffset2 = Math.abs(event.getRawX() - startX);
                    float yOffset2 = Math.abs(event.getRawY() - startY);
                    // The position is saved on every release, so the next initView restores it.
                    saveDragOffset(initX, initY);

                    // A release within 50 px of the start on both axes returns false, so the
                    // view's own handling can still treat it as a click. A longer drag returns
                    // true, which suppresses the toggle's click.
                    if (xOffset2 < 50 && yOffset2 < 50) {
                        return false;
                    }
                    return true;
            }
            // DOWN and MOVE return false so the view keeps tracking the press for a possible
            // click.
            return false;
        }
    };

    public boolean isMinimum() {
        return isMinimum;
    }

    public ViewGroup getWindowRootView() {
        return windowRootView;
    }

    public DragableWindow() {
    }

    public void destroy() {
        if (!getEnable()) {
            return;
        }
        // Removes the overlay and stops event delivery; this is skipped when the window is not
        // enabled.
        mWindowManager.removeViewImmediate(windowRootView);
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("InflateParams")
    private void initView() {
        if (!getEnable()) {
            return;
        }
        mWindowManager = (WindowManager) BaseAppLike.getGlobalContext().getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(BaseAppLike.getGlobalContext());  //获取LayoutInflater对象
        windowRootView = (ViewGroup) inflater.inflate(R.layout.dragable_window, null);

        contentViewContainer = windowRootView.findViewById(R.id.window_content_container);
        minMaxSwitcher = windowRootView.findViewById(R.id.window_min_max_switcher);
        titleContainer = windowRootView.findViewById(R.id.window_title_container);
        windowTitleTextView = windowRootView.findViewById(R.id.window_title_text);
        minMaxSwitcher.setOnClickListener(this);

        contentView = inflateContentView(inflater);
        contentViewContainer.addView(contentView);
        bindDragEvent();
        // Registration is what routes the foreground and background events to the
        // onEventMainThread methods below.
        EventBus.getDefault().register(this);

        LayoutParams initialLayoutParams = getInitialLayoutParams();
        // On Android O and later the overlay type replaces whatever type the subclass set.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            initialLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        // A saved offset of −1, the default when nothing is stored, keeps the subclass's initial x
        // or y; any non-negative saved value overrides it.
        int savedX = getSavedHorizontalOffset();
        if (savedX >= 0) {
            initialLayoutParams.x = savedX;
        }

        int savedY = getSavedVerticalOffset();
        if (savedY >= 0) {
            initialLayoutParams.y = savedY;
        }

        mWindowManager.addView(windowRootView, initialLayoutParams);

        windowTitleTextView.setText(getTitle());

        // Applying the restored state calls onMinimum or onMaximum once, right after the window is
        // added.
        isMinimum = getSavedMinimumState();
        refreshMinimumState();
    }

    public void bindDragEvent() {
        if (!getEnable()) {
            return;
        }
        setDragable(windowRootView);
        setDragable(minMaxSwitcher);

    }

    protected void setDragable(View dragView) {
        dragView.setOnTouchListener(onTouchListener);
    }

    /**
     * Default false keeps the window inert; subclasses must return true to build or drag it.
     */
    protected boolean getEnable() {
        return false;
    }

    protected abstract ViewGroup inflateContentView(LayoutInflater inflater);

    protected abstract LayoutParams getInitialLayoutParams();

    protected void onMinimum() {

    }

    protected void onMaximum() {

    }

    protected abstract String getTitle();

    @Override
    public void onClick(View view) {
        // Flips the state, updates the UI and hooks, then persists the new value.
        if (view.getId() == R.id.window_min_max_switcher) {
            isMinimum = !isMinimum;
            refreshMinimumState();

            saveMinimumState(isMinimum);
        }
    }

    private void refreshMinimumState() {
        if (isMinimum) {
            contentView.setVisibility(View.GONE);
            minMaxSwitcher.setImageResource(R.drawable.window_max);
            titleContainer.setBackgroundResource(R.drawable.dragable_window_title_expanded_bg);
            onMinimum();
        } else {
            contentView.setVisibility(View.VISIBLE);
            minMaxSwitcher.setImageResource(R.drawable.window_min);
            titleContainer.setBackgroundResource(R.drawable.dragable_window_title_unexpanded_bg);
            onMaximum();
        }
    }


    /**
     * The key includes the concrete class name, so each subclass keeps its own minimized state and
     * offsets.
     */
    private String getBaseSPKey() {
        return "dragable_minimum_state_" + this.getClass().getName();
    }

    protected void saveMinimumState(boolean minimumState) {
        SharePreferenceManager.getInstance().getGlobalStaticSP().putBoolean(getBaseSPKey(), minimumState);
    }

    private boolean getSavedMinimumState() {
        return SharePreferenceManager.getInstance().getGlobalStaticSP().getBoolean(getBaseSPKey(), true);
    }

    private void saveDragOffset(int horizontalOffset, int verticalOffset) {
        SharePreferenceManager.getInstance().getGlobalStaticSP().putInt(getBaseSPKey() + "_horizon_offset", horizontalOffset);
        SharePreferenceManager.getInstance().getGlobalStaticSP().putInt(getBaseSPKey() + "_vertical_offset", verticalOffset);
    }

    private int getSavedHorizontalOffset() {
        return SharePreferenceManager.getInstance().getGlobalStaticSP().getInt(getBaseSPKey() + "_horizon_offset", -1);
    }

    private int getSavedVerticalOffset() {
        return SharePreferenceManager.getInstance().getGlobalStaticSP().getInt(getBaseSPKey() + "_vertical_offset", -1);
    }

    /**
     * Returns early when the window was never built or is already hidden, so onHide runs only on a
     * real change.
     */
    public void hide() {
        if (windowRootView == null) {
            return;
        }

        if (windowRootView.getVisibility() == View.GONE) {
            return;
        }

        windowRootView.setVisibility(View.GONE);
        onHide();
    }

    public void show() {
        if (windowRootView == null) {
            // If initView returns early because the window is disabled, windowRootView stays null,
            // yet onShow is still called.
            initView();
            onShow();
        } else {
            if (windowRootView == null) {
                return;
            }

            if (windowRootView.getVisibility() == View.VISIBLE) {
                return;
            }

            windowRootView.setVisibility(View.VISIBLE);
            onShow();
        }
    }

    public void onHide() {

    }

    public void onShow() {

    }

    /**
     * Default true lets app background and foreground events hide and re-show the window.
     */
    public boolean hideOnBackground() {
        return true;
    }

    public void onEventMainThread(AppBecomeForegroundEvent event) {
        if (hideOnBackground()) {
            show();
        }
    }

    public void onEventMainThread(AppBecomeBackgroundEvent event) {
        if (hideOnBackground()) {
            hide();
        }
    }

    /**
     * True only when every bit of flag is set in value.
     */
    private boolean matchFlag(int value, int flag) {
        return (value & flag) == flag;
    }
}
