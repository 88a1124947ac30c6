/*
 * Runs a floating overlay window through WindowManager that switches between a small draggable
 * ball (MiniBallView) and a full-screen panel (XuanfuqiuView), both held in the shared rootView
 * and placed with one shared layoutParams. The constructor installs the ball through
 * initLayoutParams, registers for EventBus events and then hides it; destroy cancels animators,
 * removes the view and unregisters. On the ball, a drag moves layoutParams.x/y within screen
 * bounds, release snaps it to the nearest edge through animateToSide and animateTo, and
 * hideRunnable, posted 3000 ms later, slides it half off that edge. EventBus handlers read the
 * floating setting and room state to show or hide the window and forward events to the current
 * root view.
 */
package com.tencent.solromex.social.module.xuanfuqiu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.node.ViewNode;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.AppBecomeBackgroundEvent;
import com.tencent.solromex.social.core.event.AppBecomeForegroundEvent;
import com.tencent.solromex.social.core.event.kaihei.GameRoomMenuActionEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiSendMsgEvent;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.RoomEvent;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.news.support.ScreenNotchUtil;
import com.tencent.solromex.social.module.setting.XuanfuqiuSettingFragment;
import com.tencent.solromex.social.module.xuanfuqiu.view.MiniBallView;
import com.tencent.solromex.social.module.xuanfuqiu.view.MiniBallView.EdgeSide;
import com.tencent.solromex.social.module.xuanfuqiu.view.XuanfuqiuWindowCallback;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.thread.ThreadPool;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Properties;

public class XuanfuqiuWindow {
    private String TAG = "XuanfuqiuWindow";
    private Activity activity;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View rootView;
    private XuanfuqiuView xuanfuqiuView;

    private float touchRawX, touchRawY; // 当前触点的坐标
    private float touchOffsetX, touchOffsetY; // 触点坐标相对于顶点的偏移（抓握的点）
    private float downRawX, downRawY; // 按下时抓握点的坐标
    private float grabOffsetX, grabOffsetY; // 抓握点，相对于窗口左上角的偏移
    /**
     * sideAnimator moves the window toward an edge by changing layoutParams; hideAnimator only
     * changes translation and alpha of the ball. Both are cancelled before the root view is
     * swapped or destroyed.
     */
    private ValueAnimator sideAnimator, hideAnimator;

    /**
     * Pixel size of the long screen side, replaced by setScreenHeight when given a positive value.
     * Portrait code uses it as the vertical limit and landscape code uses it as the horizontal
     * limit, while dp width times density serves as the short side.
     */
    int screenHeight = (int) (VitualDom.getHeightDp() * VitualDom.getDensity());
    private float downWinX = 0, downWinY = 0;
    private long downTime = 0;
    /**
     * Gates updateLayout and onConfigurationChanged, so no layout update reaches the WindowManager
     * after destroy.
     */
    private boolean isAlive = false;
    /**
     * Set from notch detection in setScreenHeight; in landscape it makes animateToSide move a ball
     * on the left or right edge away from the middle band.
     */
    private boolean isStickyEdge = false;

    /**
     * Status bar height; in portrait, a ball that would settle above it is moved to minTop + 10.
     */
    private float minTop = 0;

    /**
     * Static flag read by tryHideWindow and readSettingCheckShow for setting 3; showIcon resets it
     * to false.
     */
    public static boolean isIconShowing;


    /**
     * Posted on the UI thread 3000 ms after the ball appears or settles. It is removed on touch
     * down, expand, hideWindow and destroy, so it never runs against a view that is being dragged
     * or replaced.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            animateHide();
        }
    };


    /**
     * Order matters: windowManager must exist before initLayoutParams, because that calls
     * showIcon, which adds the view; hideWindow then relies on the rootView that showIcon created.
     */
    public XuanfuqiuWindow(Activity activity) {
        this.activity = activity;
        // The window manager is taken from the global application context, not the activity; the
        // overlay window types set in initLayoutParams let the window be added from it.
        windowManager = (WindowManager) BaseAppLike.getGlobalContext().getSystemService(Context.WINDOW_SERVICE);
        initLayoutParams();
        EventBus.getDefault().register(this);
        hideWindow();
        isAlive = true;
        minTop = ScreenNotchUtil.getStatusBarHeight();
    }

    /**
     * The animators are cancelled before removeUICallback because the side animator's cancel
     * callback posts hideRunnable again; removing it afterwards drops that repost as well.
     */
    public void destroy() {
        Logger.i(TAG, "XuanfuqiuWindow destroy ");
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (sideAnimator != null) {
            sideAnimator.cancel();
        }
        ThreadPool.removeUICallback(hideRunnable);
        // WindowManager throws if asked to remove a view that is not attached, hence the check.
        if (rootView.isAttachedToWindow()) {
            windowManager.removeViewImmediate(rootView);
        }
        if (xuanfuqiuView != null) {
            xuanfuqiuView.release();
            xuanfuqiuView = null;
        }
        activity = null;


        // Matches the registration made on an anchor room ENTER_ROOM event.
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(userInfoObserver);
        EventBus.getDefault().unregister(this);
        isAlive = false;
    }


    /**
     * From Android O, apps must use TYPE_APPLICATION_OVERLAY for overlay windows; older versions
     * use TYPE_PHONE.
     */
    private void initLayoutParams() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_PHONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Installs the ball, so rootView is non-null once the constructor returns.
        showIcon();
    }

    // 全面屏适配
    public void setScreenHeight(int screenHeight) {
        Logger.i(TAG, "setScreenHeight screenHeight: " + screenHeight);
        if (screenHeight > 0) {
            this.screenHeight = screenHeight;
        }
        isStickyEdge = ScreenNotchUtil.hasNotchInScreen(activity);
    }

    // 全屏显示
    public void showExpanded() {
        if (rootView != null && rootView instanceof XuanfuqiuView) {
            // noop
        } else {
            if (hideAnimator != null) {
                hideAnimator.cancel();
            }
            if (sideAnimator != null) {
                sideAnimator.cancel();
            }
            ThreadPool.removeUICallback(hideRunnable);
            if (rootView != null) {
                windowManager.removeView(rootView);
            }
            // Reuses a panel built earlier, for example by a setting-3 room event or the settings
            // handler, and creates one only if none exists.
            if (xuanfuqiuView == null) {
                xuanfuqiuView = new XuanfuqiuView(activity);
            }
            xuanfuqiuView.registerVolumeListener();
            rootView = xuanfuqiuView;
            ((XuanfuqiuWindowCallback) rootView).setXuanfuqiuWindow(this);
            // Unlike the ball, these flags omit FLAG_NOT_FOCUSABLE, so the full-screen panel
            // window can take focus.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

            // With bottom-left gravity, the start X/Y from the panel are offsets from the
            // lower-left corner.
            layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            layoutParams.x = ((XuanfuqiuWindowCallback) rootView).getStartX();
            layoutParams.y = ((XuanfuqiuWindowCallback) rootView).getStartY();
            // A failed addView is only logged; the method still goes on to report and notify.
            try {
                windowManager.addView(rootView, layoutParams);
            } catch (Throwable e) {
                Logger.e(TAG, "bugily  ????", e);
            }
            rootView.setTranslationY(0);
            rootView.setTranslationX(0);

            // Scenes is portrait when display width is not greater than height; status prefers
            // socialroom over gameroom when both routes exist.
            MtaReporter.trackCustomEvent("Floating_windows_show", new Properties() {{
                boolean isPortrait = windowManager.getDefaultDisplay().getWidth() <= windowManager.getDefaultDisplay().getHeight();
                setProperty("Scenes", isPortrait ? "portrait":"landscape");
                boolean hasSocialRoute = AnchorRoomManager.getInstance().hasGameRound();
                boolean hasGameRoute = RoomManager.getInstance().getRouteInfo2() != null;
                setProperty("status", hasSocialRoute ? "socialroom": hasGameRoute ? "gameroom" : "none");
            }});
            BaseAppLike.onXuanfuqiuOpen();
        }
    }

    // 全屏隐藏
    public void showIcon() {
        // Does nothing if the ball is already the root; otherwise a new MiniBallView is built each
        // time, and its starting position comes from that view's getStartX/getStartY.
        if (rootView != null && rootView instanceof MiniBallView) {
            // noop
        } else {
            if (rootView != null && rootView.isAttachedToWindow()) {
                windowManager.removeView(rootView);
            }
            if (xuanfuqiuView != null) {
                // Pairs with registerVolumeListener in showExpanded; the panel instance itself is
                // kept for the next expansion.
                xuanfuqiuView.unregisterVolumeListener();
            }
            rootView = new MiniBallView(activity);
            ((XuanfuqiuWindowCallback) rootView).setXuanfuqiuWindow(this);

            // FLAG_NOT_FOCUSABLE keeps the small ball from taking key focus away from whatever is
            // beneath it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            layoutParams.x = ((XuanfuqiuWindowCallback) rootView).getStartX();
            layoutParams.y = ((XuanfuqiuWindowCallback) rootView).getStartY();
            // Top-left gravity makes x/y pixel offsets from the top-left corner, which the drag
            // clamping and edge targets below assume.
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    // Short-edges cutout mode lets the window extend into a display cutout, so the
                    // ball can reach the notch side in landscape.
                    layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                } catch (Exception e) {
                    Logger.e(TAG, "set  xuanfuqiu  layoutInDisplayCutoutMode error", e);
                }
            }
            try {
                windowManager.addView(rootView, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returning false leaves the view's own click and long-press handling active, which is
            // why a real drag cancels the long press explicitly.
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    touchRawX = event.getRawX();
                    touchRawY = event.getRawY();

                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            // Touch down stops a pending or running hide and restores the full
                            // ball. Translation is cleared so the visible position matches
                            // layoutParams before dragging starts.
                            ThreadPool.removeUICallback(hideRunnable);
                            if (rootView instanceof MiniBallView) {
                                if (hideAnimator != null) {
                                    hideAnimator.cancel();
                                }
                                ((MiniBallView) rootView).setHideMode(false);
                            }

                            rootView.setTranslationX(0);
                            rootView.setTranslationY(0);
                            touchOffsetX = event.getX();
                            touchOffsetY = event.getY();
                            downRawX = event.getRawX();
                            downRawY = event.getRawY();

                            downWinX = layoutParams.x;
                            downWinY = layoutParams.y;
                            // Example: down at raw (300,500) with in-view offset (20,30) and
                            // window at (270,460) gives grabOffset (10,10). A move to raw
                            // (400,600) then yields x = 400-20-10 = 370 and y = 600-30-10 = 560,
                            // so the window moves exactly as far as the finger.
                            grabOffsetX = downRawX - touchOffsetX - downWinX;
                            grabOffsetY = downRawY - touchOffsetY - downWinY;
                            downTime = System.currentTimeMillis();
                            ((XuanfuqiuWindowCallback) rootView).setSticky(true);
                            break;

                        // The final drag position becomes the start point for the edge animation.
                        case MotionEvent.ACTION_UP:
                            ((XuanfuqiuWindowCallback) rootView).setStartX(layoutParams.x);
                            ((XuanfuqiuWindowCallback) rootView).setStartY(layoutParams.y);
                            animateToSide();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // x is clamped to 0 through the horizontal extent minus the view
                            // width; that extent is dp width times density in portrait and
                            // screenHeight in landscape, and y is treated the other way round.
                            layoutParams.x = (int) (touchRawX - touchOffsetX - grabOffsetX);
                            if (layoutParams.x < 0) {
                                layoutParams.x = 0;
                            }
                            if (ResUtils.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                                if (layoutParams.x > VitualDom.getWidthDp() * VitualDom.getDensity() - rootView.getWidth()) {
                                    layoutParams.x = (int) (VitualDom.getWidthDp() * VitualDom.getDensity())
                                            - rootView.getWidth();
                                }
                            } else {
                                if (layoutParams.x > screenHeight - rootView.getWidth()) {
                                    layoutParams.x = screenHeight - rootView.getWidth();
                                }
                            }

                            layoutParams.y = (int) (touchRawY - touchOffsetY - grabOffsetY);
                            if (layoutParams.y < 0) {
                                layoutParams.y = 0;
                            }

                            if (ResUtils.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                                if (layoutParams.y > screenHeight - rootView.getHeight()) {
                                    layoutParams.y = screenHeight - rootView.getHeight();
                                }
                            } else {
                                if (layoutParams.y > VitualDom.getWidthDp() * VitualDom.getDensity() - rootView.getHeight()) {
                                    layoutParams.y = (int) (VitualDom.getWidthDp() * VitualDom.getDensity()) - rootView.getHeight();
                                }
                            }
                            // Moving more than 20 px from the down position on either axis cancels
                            // the pending long press, so a drag does not also count as a long
                            // press.
                            if (Math.abs(layoutParams.x - downWinX) > 20 || Math.abs(layoutParams.y - downWinY) > 20) {
                                rootView.cancelLongPress();
                            }
                            updateLayout();
                            ((XuanfuqiuWindowCallback) rootView).setSticky(ViewNode.isSticky(event.getRawX(), event.getRawY(), downRawX, downRawY));
                            break;
                    }
                    return false;
                }
            });
            MtaReporter.trackCustomEvent("Floating_icon_show", new Properties() {{
                boolean isPortrait = windowManager.getDefaultDisplay().getWidth() <= windowManager.getDefaultDisplay().getHeight();
                setProperty("Scenes", isPortrait ? "portrait":"landscape");
                boolean hasSocialRoute = AnchorRoomManager.getInstance().hasGameRound();
                boolean hasGameRoute = RoomManager.getInstance().getRouteInfo2() != null;
                setProperty("status", hasSocialRoute ? "socialroom": hasGameRoute ? "gameroom" : "none");
            }});
            // Removing first keeps at most one hide pending.
            ThreadPool.removeUICallback(hideRunnable);
            ThreadPool.postUIDelayed(hideRunnable, 3000);

            // The hide notification to BaseAppLike is sent only when the app is not in the
            // foreground.
            if (!ActivityManager.isForeground()) {
                BaseAppLike.onXuanfuqiuHide();
            }
            Logger.i(TAG, "onXuanfuqiuHide ");
            isIconShowing = false;
        }
    }

    /**
     * Skipped once destroyed; updateViewLayout throws for a view that is not attached, and that
     * exception is printed and ignored.
     */
    private void updateLayout() {
        if (isAlive) {
            try {
                windowManager.updateViewLayout(rootView, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only acts on the ball. The hide animation changed only translation, not layoutParams, so
     * clearing translation and hide mode leaves the stored start position valid for the edge
     * animation.
     */
    private void resetAndAnimateToSide() {
        Logger.i("XuanfuWindow", "resetAndAnimateToSide ");
        if (rootView instanceof MiniBallView) {
            rootView.setTranslationX(0);
            rootView.setTranslationY(0);
            ((MiniBallView) rootView).setHideMode(false);
            animateToSide();
        }
    }

    /**
     * Returns the ordinal of the nearest edge, measured from the ball's top-left point. Ties
     * between left and right go to LEFT. Example in landscape with screenHeight 2340 and short
     * side 1080, point (1000,50): right distance 1340 > 1000 gives LEFT with distance 1000; 50 <
     * 1000 gives TOP; the bottom distance 1030 is not smaller, so the result is TOP.
     */
    private int getSideIndex(int x, int y, boolean checkTB) {
        float minDist = VitualDom.getWidthDp() * VitualDom.getDensity();
        float midHeight = screenHeight;
        if (ResUtils.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            minDist = screenHeight;
            midHeight = VitualDom.getDensity() * VitualDom.getWidthDp();
        }
        int sideIndex = EdgeSide.LEFT.ordinal();
        if (minDist - x < x) {
            minDist = minDist - x;
            sideIndex = EdgeSide.RIGHT.ordinal();
        } else {
            minDist = x;
        }
        if (checkTB) {
            if (minDist > y) {
                minDist = y;
                sideIndex = EdgeSide.TOP.ordinal();
            }
            if (minDist > midHeight - y) {
                minDist = screenHeight - y;
                sideIndex = EdgeSide.BOTTOM.ordinal();
            }
        }
        return sideIndex;
    }

    /**
     * One decelerate interpolator is shared by the side and hide animators.
     */
    Interpolator interpolator = new DecelerateInterpolator();

    /**
     * In portrait the ball snaps only to left or right and keeps its y. In landscape it can snap
     * to any of four edges. sizePX assumes a 44 dp ball; at density 3, a right snap on a 1080 px
     * wide portrait screen ends at x = 1080 - 132 = 948.
     */
    private void animateToSide() {
        if (rootView instanceof XuanfuqiuView) {
            return;
        }

        int startX = ((XuanfuqiuWindowCallback) rootView).getStartX();
        int startY = ((XuanfuqiuWindowCallback) rootView).getStartY();
        float midWidth = VitualDom.getDensity() * VitualDom.getWidthDp();
        float sizePX = 44 * VitualDom.getDensity();

        float maxWidth = midWidth;

        float endX = 0, endY = startY;

        if (ResUtils.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            int sideIndex = getSideIndex(startX, startY, false);
            if (sideIndex == EdgeSide.RIGHT.ordinal()) {
                endX = maxWidth - sizePX;
            }

            if (endY < minTop) {
                endY = minTop + 10;
            }
        } else {
            maxWidth = screenHeight;

            int sideIndex = getSideIndex(startX, startY, true);
            if (sideIndex == EdgeSide.RIGHT.ordinal()) {
                endX = maxWidth - sizePX;
                endY = startY;
            } else if (sideIndex == EdgeSide.LEFT.ordinal()) {
                endX = 0;
                endY = startY;
            } else if (sideIndex == EdgeSide.TOP.ordinal()) {
                endX = startX;
                endY = 0;
            } else {
                endX = startX;
                endY = midWidth - sizePX;
            }

            // 刘海屏贴左右边时，避开中间区域，移到上下两端
            if (isStickyEdge && (sideIndex == EdgeSide.RIGHT.ordinal() || sideIndex == EdgeSide.LEFT.ordinal())) {
                float centy = endY + 0.5f * sizePX;
                float topSticky = midWidth * 0.2f;
                float bottomSticky = midWidth * 0.6f + topSticky;
                if (centy > topSticky && centy < bottomSticky) {
                    endY = centy > midWidth * 0.5f ? (int) (midWidth * 0.8f) : (int) (midWidth * 0.2f);
                    endY -= 0.5f * sizePX;
                }
            }
        }

        // Captured copies for the listener below.
        float finalEndX = endX;
        float finalEndY = endY;
        animateTo(endX, endY, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Whether the animation ends or is cancelled, the window snaps to the exact target,
            // that target becomes the new start point, and the 3000 ms hide is scheduled again.
            @Override
            public void onAnimationEnd(Animator animation) {
                layoutParams.x = (int) finalEndX;
                layoutParams.y = (int) finalEndY;
                updateLayout();
                ((XuanfuqiuWindowCallback) rootView).setStartX(layoutParams.x);
                ((XuanfuqiuWindowCallback) rootView).setStartY(layoutParams.y);
                ThreadPool.removeUICallback(hideRunnable);
                ThreadPool.postUIDelayed(hideRunnable, 3000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                layoutParams.x = (int) finalEndX;
                layoutParams.y = (int) finalEndY;
                updateLayout();
                ((XuanfuqiuWindowCallback) rootView).setStartX(layoutParams.x);
                ((XuanfuqiuWindowCallback) rootView).setStartY(layoutParams.y);
                ThreadPool.removeUICallback(hideRunnable);
                ThreadPool.postUIDelayed(hideRunnable, 3000);
            }
        });
    }

    /**
     * Returns when the panel is shown or the ball is already hidden. Any root that is not a panel
     * is cast to MiniBallView.
     */
    private void animateHide() {
        if (rootView instanceof XuanfuqiuView) {
            return;
        }
        if (((MiniBallView) rootView).isHidden()) {
            return;
        }
        int startX = ((XuanfuqiuWindowCallback) rootView).getStartX();
        int startY = ((XuanfuqiuWindowCallback) rootView).getStartY();
        float endX = startX, endY = startY;
        float sizePX = 44 * VitualDom.getDensity();
        // Top and bottom edges are considered only in landscape, matching the choice made in
        // animateToSide.
        int sideIndex = getSideIndex(startX, startY, ResUtils.getOrientation() == Configuration.ORIENTATION_LANDSCAPE);

        // The ball slides half its 44 dp size outward, for example 66 px at density 3. Translation
        // is used rather than layoutParams, so the stored start position stays where the ball
        // settled.
        if (sideIndex == EdgeSide.LEFT.ordinal()) {
            endX = startX - sizePX / 2;
        } else if (sideIndex == EdgeSide.RIGHT.ordinal()) {
            endX = startX + sizePX / 2;
        } else if (sideIndex == EdgeSide.TOP.ordinal()) {
            endY = startY - sizePX / 2;
        } else {
            endY = startY + sizePX / 2;
        }

        hideAnimator = ValueAnimator.ofFloat(0, 1);
        hideAnimator.setInterpolator(interpolator);
        hideAnimator.setDuration(getAnimDuration());

        float dx = endX - startX;
        float dy = endY - startY;
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float pp = (float) animation.getAnimatedValue();

                float addX = dx * pp;
                float addY = dy * pp;
                rootView.setTranslationX(addX);
                rootView.setTranslationY(addY);
                // Alpha fades from 1 to 0.5 as progress goes from 0 to 1.
                rootView.setAlpha(1 - pp * 0.5f);
            }
        });
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // The edge is recomputed from the stored start and the final translation is pinned.
            // The ball then enters hide mode, and tryHideWindow may hide the whole window
            // depending on the setting.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (rootView instanceof MiniBallView) {
                    int startX = ((XuanfuqiuWindowCallback) rootView).getStartX();
                    int startY = ((XuanfuqiuWindowCallback) rootView).getStartY();
                    int sideIndex = getSideIndex(startX, startY, ResUtils.getOrientation() == Configuration.ORIENTATION_LANDSCAPE);
                    if (sideIndex == EdgeSide.LEFT.ordinal()) {
                        rootView.setTranslationX(-sizePX / 2);
                    } else if (sideIndex == EdgeSide.RIGHT.ordinal()) {
                        rootView.setTranslationX(dx);
                    } else if (sideIndex == EdgeSide.TOP.ordinal()) {
                        rootView.setTranslationY(-sizePX / 2);
                    } else {
                        rootView.setTranslationY(dy);
                    }
                    ((MiniBallView) rootView).setHideMode(true);
                    tryHideWindow();
                }
            }

            // Touch down and configuration changes cancel this animator; this restores the full,
            // opaque ball.
            @Override
            public void onAnimationCancel(Animator animation) {
                rootView.setTranslationX(0);
                rootView.setTranslationY(0);
                rootView.setAlpha(1);
            }
        });
        hideAnimator.start();
    }

    private int getAnimDuration() {
        return 300;
    }

    /**
     * Moves the real window by rewriting layoutParams every frame. dx is start minus end, so x =
     * start - dx*progress runs from start to end. Each frame is truncated to an int; the listener
     * supplied by animateToSide snaps to the exact target at the end.
     */
    private void animateTo(float endX, float endY, Animator.AnimatorListener listener) {
        if (rootView instanceof XuanfuqiuView) {
            return;
        }
        if (sideAnimator != null) {
            if (sideAnimator.isRunning()) {
                sideAnimator.cancel();
            }
        }
        sideAnimator = ValueAnimator.ofFloat(0, 1);
        sideAnimator.setInterpolator(interpolator);
        sideAnimator.setDuration(getAnimDuration());

        // Read after any running side animation is cancelled; that cancel callback has already
        // stored the old target as the start, so the new animation begins from there.
        int startX = ((XuanfuqiuWindowCallback) rootView).getStartX();
        int startY = ((XuanfuqiuWindowCallback) rootView).getStartY();
        float dx = startX - endX;
        float dy = startY - endY;
        sideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float pp = (float) animation.getAnimatedValue();

                int added = (int) (dx * pp);
                int addedy = (int) (dy * pp);
                layoutParams.x = startX - added;
                layoutParams.y = startY - addedy;
                updateLayout();
            }
        });
        sideAnimator.addListener(listener);
        sideAnimator.start();
    }

    /**
     * Values go straight into layoutParams (pixels or WRAP/MATCH constants) and are applied at
     * once.
     */
    public void setSize(int width, int height) {
        layoutParams.width = width;
        layoutParams.height = height;
        updateLayout();
    }

    /**
     * Drops any pending hide, makes the root view GONE, and calls the root callback's show();
     * showWindow does the opposite pair.
     */
    public void hideWindow() {
        ThreadPool.removeUICallback(hideRunnable);
        rootView.setVisibility(View.GONE);
        ((XuanfuqiuWindowCallback) rootView).show();
        Logger.i(TAG, "hide windowRootView " + rootView);
    }

    public void showWindow() {
        Logger.i(TAG, "show windowRootView " + rootView);
        rootView.setVisibility(View.VISIBLE);
        ((XuanfuqiuWindowCallback) rootView).hide();
    }

    /**
     * Returning to the foreground collapses to the ball and then hides the window.
     */
    public void onEventMainThread(AppBecomeForegroundEvent event) {
        Logger.i(TAG, "AppBecomeForegroundEvent ");
        showIcon();
        hideWindow();
    }

    /**
     * Going to the background lets the floating setting decide visibility.
     */
    public void onEventMainThread(AppBecomeBackgroundEvent event) {
        Logger.i(TAG, "AppBecomeBackgroundEvent ");
        readSettingCheckShow();
    }

    /**
     * Setting 1 or 3, or any setting while in the foreground, changes no visibility here; setting
     * 3 also builds a panel ahead of time. Any other setting in the background is resolved by
     * readSettingCheckShow.
     */
    public void onEventMainThread(XuanfuqiuSettingFragment.SettingChangedEvent event) {
        int setting = XuanfuqiuSettingFragment.getFloatingSetting();
        if (setting == 1 || setting == 3 || ActivityManager.isForeground()) {
            if (setting == 3 && xuanfuqiuView == null) {
                xuanfuqiuView = new XuanfuqiuView(activity);
                xuanfuqiuView.setXuanfuqiuWindow(this);
            }
        } else {
            readSettingCheckShow();
        }
    }

    /**
     * Trace: setting 1 returns while in a social or game room and hides otherwise. Setting 3
     * returns only when in a room with isIconShowing set and hides otherwise. Setting 2 hides.
     * Setting 0 or any other value does nothing.
     */
    public void tryHideWindow() {
        int setting = XuanfuqiuSettingFragment.getFloatingSetting();
        switch (setting) {
            case 3:
            case 1:
                boolean hasSocialRoute = AnchorRoomManager.getInstance().hasGameRound();
                boolean hasGameRoute = RoomManager.getInstance().getRouteInfo2() != null;

                if (!hasSocialRoute && !hasGameRoute) {
                } else if (!((setting == 3 && isIconShowing) || setting == 1)) {
                } else {
                    return;
                }
            case 2:
                Logger.i(TAG, "tryHideWindow setting " + setting);
                hideWindow();
                break;
        }
    }

    /**
     * Trace: setting 0 shows and snaps to the edge. Setting 1 does so inside a room and hides
     * otherwise. Setting 3 does so inside a room with isIconShowing set and hides otherwise.
     * Setting 2 hides. Any other value does nothing.
     */
    public void readSettingCheckShow() {
        int setting = XuanfuqiuSettingFragment.getFloatingSetting();
        Logger.i(TAG, "readSettingCheckShow setting " + setting);
        switch (setting) {
            case 3:
            case 1:
                boolean hasSocialRoute = AnchorRoomManager.getInstance().hasGameRound();
                boolean hasGameRoute = RoomManager.getInstance().getRouteInfo2() != null;
                if (!hasSocialRoute && !hasGameRoute) {
                } else if ((setting == 3 && isIconShowing) || setting == 1) {
                    showWindow();
                    resetAndAnimateToSide();
                    break;
                }
            case 2:
                hideWindow();
                break;
            case 0:
                showWindow();
                resetAndAnimateToSide();
                break;
        }
    }

    /**
     * The event is forwarded first. On entering or leaving a room, the cached panel is released so
     * the next expansion builds a fresh one. The user-info observer is active only between enter
     * and exit, and setting 3 rebuilds the panel on entry.
     */
    public void onEventMainThread(RoomEvent event) {
        ((XuanfuqiuWindowCallback) rootView).onAnchorRoomEvent(event);
        if (event.type == RoomEvent.RoomEventType.ENTER_ROOM || event.type == RoomEvent.RoomEventType.EXIT_ROOM) {
            if (xuanfuqiuView != null) {
                xuanfuqiuView.release();
            }
            xuanfuqiuView = null;
            if (event.type == RoomEvent.RoomEventType.ENTER_ROOM) {
                DatabaseHelper.getAllUserInfoDao().registerObserver(userInfoObserver);
            } else {
                DatabaseHelper.getAllUserInfoDao().unregisterObserver(userInfoObserver);
            }
            if (event.type == RoomEvent.RoomEventType.ENTER_ROOM && XuanfuqiuSettingFragment.getFloatingSetting() == 3) {
                xuanfuqiuView = new XuanfuqiuView(activity);
                xuanfuqiuView.setXuanfuqiuWindow(this);
            }
        }
    }

    /**
     * Same release and rebuild as for anchor rooms but without the observer; a panel built here
     * gets its window reference when showExpanded calls setXuanfuqiuWindow.
     */
    public void onEventMainThread(KaiheiRoomEvent event) {
        ((XuanfuqiuWindowCallback) rootView).onKaiheiRoomEvent(event);
        if (event.mEventType == KaiheiRoomEvent.EventType.ENTER_ROOM || event.mEventType == KaiheiRoomEvent.EventType.EXIT_ROOM) {
            if (xuanfuqiuView != null) {
                xuanfuqiuView.release();
            }
            xuanfuqiuView = null;
            if (event.mEventType == KaiheiRoomEvent.EventType.ENTER_ROOM && XuanfuqiuSettingFragment.getFloatingSetting() == 3) {
                xuanfuqiuView = new XuanfuqiuView(activity);
            }
        }
    }

    /**
     * Only non-empty messages that carry fromXfq are forwarded to the root view.
     */
    public void onEventMainThread(KaiheiSendMsgEvent event) {
        Logger.i("XuanfuWindow", "KaiheiSendMsgEvent - " + event.msgString + " fromXfq " + event.fromXfq);
        if (!TextUtils.isEmpty(event.msgString)) {
            if (!event.fromXfq) {
                return;
            }
            ((XuanfuqiuWindowCallback) rootView).onKaiheiSendMsgEvent(event);
        }
    }

    /**
     * Starting a game collapses an open, visible panel back to the ball.
     */
    public void onEventMainThread(GameRoomMenuActionEvent event) {
        if (event.mMenuType == GameRoomMenuActionEvent.MenuType.START_GAME) {
            if (rootView.getVisibility() == View.VISIBLE) {
                showIcon();
            }
        }
    }

    /**
     * Cancelling the hide animation resets its translation; the ball is then snapped again using
     * the dimensions for the new orientation.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (isAlive) {
            Logger.i("XuanfuWindow", "onConfigurationChanged ");
            if (hideAnimator != null) {
                hideAnimator.cancel();
            }
            resetAndAnimateToSide();
        }
    }

    /**
     * Forwards created or updated user records whose uid equals the current anchor uid to the root
     * view; deletions are ignored.
     */
    IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
            if (arrayList != null && arrayList.size() > 0) {
                for (int i = 0; i < arrayList.size(); i++) {
                    AllUserInfoModel oldData = arrayList.get(i);
                    if (oldData != null && oldData.uid == AnchorRoomManager
                            .getInstance().getAnchorUid2() && rootView != null) {
                        ((XuanfuqiuWindowCallback) rootView).onUserInfoUpdated(oldData);
                    }
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

}
