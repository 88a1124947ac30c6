/*
 * Manages one overlay window that holds either a small draggable ball or a full-screen panel, and
 * swaps the view while reusing one WindowManager.LayoutParams. showBall and showPanel each remove
 * the current view, rewrite the shared layoutParams and add the new view. The ball's touch
 * listener drags the window by rewriting layoutParams.x and layoutParams.y. EventBus events drive
 * visibility: coming to the foreground collapses the window to the ball and hides it, and going to
 * the background applies the user's visibility mode. Room events are forwarded to whichever view
 * is attached, and the panel view is cached in xuanfuqiuView until a room enter or exit releases
 * it.
 */
package com.tencent.cymini.social.module.xuanfuqiu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.node.ViewNode;
import com.tencent.cymini.social.core.event.AppBecomeBackgroundEvent;
import com.tencent.cymini.social.core.event.AppBecomeForegroundEvent;
import com.tencent.cymini.social.core.event.kaihei.GameRoomMenuActionEvent;
import com.tencent.cymini.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.cymini.social.core.event.kaihei.KaiheiSendMsgEvent;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.module.anchor.AnchorRoomManager;
import com.tencent.cymini.social.module.anchor.RoomEvent;
import com.tencent.cymini.social.module.kaihei.room.RoomManager;
import com.tencent.cymini.social.module.setting.XuanfuqiuSettingFragment;
import com.tencent.cymini.social.module.xuanfuqiu.view.MiniBallView;
import com.tencent.cymini.social.module.xuanfuqiu.view.XuanfuqiuWidget;
import com.tencent.cymini.tinker.BaseAppLike;
import com.zennoren.lib.log.Logger;

import de.greenrobot.event.EventBus;

import java.util.Properties;

public class XuanfuqiuWindow {

    /**
     * Used to construct the ball and panel views; destroy sets it to null, so a view built after
     * destroy would receive null.
     */
    private Activity activity;
    private WindowManager windowManager;

    /**
     * After construction this is always either a MiniBallView or the cached XuanfuqiuView, and
     * every handler casts it to XuanfuqiuWidget.
     */
    private View contentView;
    /**
     * One LayoutParams object serves both modes: each switch overwrites size, flags, gravity and
     * position before addView, and a drag mutates x and y in place.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * Reused by later showPanel calls until a room enter or exit event, or destroy, releases it
     * and sets it to null.
     */
    private XuanfuqiuView xuanfuqiuView;

    /**
     * Detaches the view synchronously, then releases the panel. The panel's volume listener is
     * unregistered here only when the panel is the attached view, because showBall already
     * unregisters it when switching to the ball. Unregistering from EventBus stops the handlers
     * from running on the torn-down window.
     */
    public void destroy(){
        windowManager.removeViewImmediate(contentView);
        if (xuanfuqiuView != null) {
            if (contentView == xuanfuqiuView) {
                xuanfuqiuView.unregisterVolumeListener();
            }
            xuanfuqiuView.release();
            xuanfuqiuView = null;
        }
        activity = null;
        EventBus.getDefault().unregister(this);
    }


    /**
     * Order matters: initLayoutParams ends by calling showBall, which sets contentView, and hide
     * dereferences contentView, so the window starts attached as a hidden ball.
     */
    public XuanfuqiuWindow(Activity activity) {
        this.activity = activity;
        windowManager = (WindowManager) BaseAppLike.getGlobalContext().getSystemService(Context.WINDOW_SERVICE);
        initLayoutParams();
        EventBus.getDefault().register(this);
        hide();
    }


    private void initLayoutParams(){
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_SYSTEM_ALERT draws above other applications' windows, which needs the overlay
        // permission on the device.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        // FLAG_NOT_TOUCH_MODAL lets touches outside the window's bounds pass to the windows behind
        // it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // showBall replaces the flags, width and height set above at once; only type and format
        // carry over to both modes.
        showBall();
    }

    /**
     * Does nothing when the panel is already attached. Otherwise it swaps in the cached or newly
     * built panel at full screen, registers the panel's volume listener, reports the show and
     * notifies BaseAppLike.
     */
    public void showPanel(){
        if(contentView == null || !(contentView instanceof XuanfuqiuView)){
            if(contentView != null) {
                windowManager.removeView(contentView);
            }

            if (xuanfuqiuView == null) {
                xuanfuqiuView = new XuanfuqiuView(activity);
            }
            xuanfuqiuView.registerVolumeListener();
            contentView = xuanfuqiuView;
            ((XuanfuqiuWidget)contentView).setXuanfuqiuWindow(this);
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Unlike the ball, the panel leaves out FLAG_NOT_FOCUSABLE, so it can take key focus.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;


            // With bottom-left gravity, x and y are offsets from the bottom-left corner, taken
            // from the widget's start position.
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

            layoutParams.x = ((XuanfuqiuWidget)contentView).getStartX();
            layoutParams.y = ((XuanfuqiuWidget)contentView).getStartY();
            windowManager.addView(contentView, layoutParams);

            MtaReporter.trackCustomEvent("Floating_windows_show", new Properties(){
                {
                    // Orientation for reporting comes from the display size: width <= height
                    // counts as portrait, so a square display reports portrait.
                    boolean isPortrait = windowManager.getDefaultDisplay().getWidth() <= windowManager.getDefaultDisplay().getHeight();
                    setProperty("Scenes", isPortrait ? "portrait" : "landscape");

                    boolean hasSocialRoom = AnchorRoomManager.getInstance().hasRoom();
                    boolean hasGameRoom = RoomManager.getInstance().getRouteInfo() != null;
                    // A social room takes precedence, so when both rooms exist the status is
                    // socialroom.
                    String statusString = "none";
                    if(hasSocialRoom){
                        statusString = "socialroom";
                    }else if(hasGameRoom){
                        statusString = "gameroom";
                    }
                    setProperty("status", statusString);
                }
            });
            BaseAppLike.onXuanfuqiuOpen();
        }
    }

    /**
     * Drag state is captured on ACTION_DOWN and read on ACTION_MOVE. touchOffset is the touch
     * point inside the view, downRaw is the screen point of the press, and downWindow is the
     * window position at the press.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private float rawTouchX;
    private float rawTouchY;

    private float downRawX;
    private float downRawY;
    /**
     * Fixed for the whole drag; with a press at raw 300, touch offset 50 and window x 250 it is
     * 300 - 50 - 250 = 0.
     */
    private float dragOffsetX;
    private float dragOffsetY;

    private float downWindowX = 0;
    private float downWindowY = 0;

    private long downTime = 0;

    /**
     * Does nothing when a ball is already attached. Otherwise it detaches the current view and
     * unregisters the panel's volume listener while keeping the panel cached. A new MiniBallView
     * is built on every switch, so the drag listener and stored position belong to that instance.
     */
    public void showBall(){
        if(contentView == null || !(contentView instanceof MiniBallView)){
            if(contentView != null) {
                windowManager.removeView(contentView);
            }

            if(xuanfuqiuView != null) {
                xuanfuqiuView.unregisterVolumeListener();
            }

            contentView = new MiniBallView(activity);
            ((XuanfuqiuWidget)contentView).setXuanfuqiuWindow(this);
            // FLAG_NOT_FOCUSABLE keeps the ball from taking key focus away from the window behind
            // it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            layoutParams.x = ((XuanfuqiuWidget)contentView).getStartX();
            layoutParams.y = ((XuanfuqiuWidget)contentView).getStartY();
            // With top-left gravity, x and y are the ball's top-left corner measured from the
            // screen's top-left, which the clamping in ACTION_MOVE assumes.
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            windowManager.addView(contentView, layoutParams);

            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    rawTouchX = event.getRawX();
                    rawTouchY = event.getRawY();

                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            touchOffsetX = event.getX();
                            touchOffsetY = event.getY();
                            downRawX = event.getRawX();
                            downRawY = event.getRawY();
                            downWindowX = layoutParams.x;
                            downWindowY = layoutParams.y;
                            dragOffsetX = downRawX - touchOffsetX - downWindowX;
                            dragOffsetY = downRawY - touchOffsetY - downWindowY;
                            downTime = System.currentTimeMillis();

                            ((XuanfuqiuWidget)contentView).setSticky(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            ((XuanfuqiuWidget)contentView).setStartX(layoutParams.x);
                            ((XuanfuqiuWidget)contentView).setStartY(layoutParams.y);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // This expands to rawX - downRawX + downWindowX, so the window moves
                            // by the finger's travel: a press at raw 300 with window x 250, moved
                            // to raw 340, gives x 290.
                            layoutParams.x = (int) (rawTouchX - touchOffsetX - dragOffsetX);

                            if (layoutParams.x < 0) {
                                layoutParams.x = 0;
                            }
                            // Clamps the ball to the screen. The horizontal extent is VitualDom
                            // width dp times density in portrait and height dp times density in
                            // landscape; for example, 360 dp at density 3 with a 150 px ball caps
                            // x at 930.
                            if (ResUtils.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {//竖屏

                                if (layoutParams.x > VitualDom.getWidthDp() * VitualDom.getDensity() - contentView.getWidth()) {
                                    layoutParams.x = (int) (VitualDom.getWidthDp() * VitualDom.getDensity()) - contentView.getWidth();
                                }
                            } else {//横屏
                                if (layoutParams.x > VitualDom.getHeightDp() * VitualDom.getDensity() - contentView.getWidth()) {
                                    layoutParams.x = (int) (VitualDom.getHeightDp() * VitualDom.getDensity()) - contentView.getWidth();
                                }
                            }

                            layoutParams.y = (int) (rawTouchY - touchOffsetY - dragOffsetY);

                            if (layoutParams.y < 0) {
                                layoutParams.y = 0;
                            }
                            // The vertical bound uses the other VitualDom dimension, swapped by
                            // orientation in the same way.
                            if (ResUtils.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                                if (layoutParams.y > VitualDom.getHeightDp() * VitualDom.getDensity() - contentView.getHeight()) {
                                    layoutParams.y = (int) (VitualDom.getHeightDp() * VitualDom.getDensity()) - contentView.getHeight();
                                }
                            } else {//横屏
                                if (layoutParams.y > VitualDom.getWidthDp() * VitualDom.getDensity() - contentView.getHeight()) {
                                    layoutParams.y = (int) (VitualDom.getWidthDp() * VitualDom.getDensity()) - contentView.getHeight();
                                }
                            }


                            // Once the window has moved more than 20 px from its press position on
                            // either axis, a pending long press is cancelled so the drag does not
                            // also trigger it.
                            if (Math.abs(layoutParams.x - downWindowX) > 20 || Math.abs(layoutParams.y - downWindowY) > 20) {
                                contentView.cancelLongPress();
                            }

                            windowManager.updateViewLayout(contentView, layoutParams);

                            ((XuanfuqiuWidget)contentView).setSticky(ViewNode.isSticky(event.getRawX(), event.getRawY(), downRawX, downRawY));
                            break;
                    }
                    // Returning false lets the view's own touch handling run as well, so clicks
                    // and long presses on the ball still reach it.
                    return false;
                }
            });

            MtaReporter.trackCustomEvent("Floating_icon_show", new Properties(){
                {
                    boolean isPortrait = windowManager.getDefaultDisplay().getWidth() <= windowManager.getDefaultDisplay().getHeight();
                    setProperty("Scenes", isPortrait ? "portrait" : "landscape");

                    boolean hasSocialRoom = AnchorRoomManager.getInstance().hasRoom();
                    boolean hasGameRoom = RoomManager.getInstance().getRouteInfo() != null;
                    String statusString = "none";
                    if(hasSocialRoom){
                        statusString = "socialroom";
                    }else if(hasGameRoom){
                        statusString = "gameroom";
                    }
                    setProperty("status", statusString);
                }
            });
            // Reports that the ball is shown, then tells BaseAppLike that the panel is closed.
            BaseAppLike.onXuanfuqiuHide();
        }

    }

    /**
     * Resizes whichever view is attached, so contentView must already be added to the window
     * manager.
     */
    public void updateSize(int width, int height) {
        layoutParams.width = width;
        layoutParams.height = height;
        windowManager.updateViewLayout(contentView, layoutParams);
    }

    /**
     * Hides the view without detaching it, so the window keeps its position and a later show
     * reuses it.
     */
    public void hide() {
        contentView.setVisibility(View.GONE);
        ((XuanfuqiuWidget)contentView).dismiss();
    }

    public void show() {
        contentView.setVisibility(View.VISIBLE);
        ((XuanfuqiuWidget)contentView).refreshLayout();
    }

    /**
     * Coming to the foreground collapses any open panel to the ball and hides it.
     */
    public void onEventMainThread(AppBecomeForegroundEvent event){
        showBall();
        hide();
    }

    public void onEventMainThread(AppBecomeBackgroundEvent event){
        applyVisibilitySetting();
    }

    /**
     * A setting change applies at once only in the background; in the foreground the window stays
     * hidden, and the new mode is read on the next background event.
     */
    public void onEventMainThread(XuanfuqiuSettingFragment.SettingChangedEvent event){
        if(!BaseAppLike.isApplicationForeground()){
            applyVisibilitySetting();
        }
    }

    /**
     * Mode 0 always shows, mode 1 shows only while in a social or game room, and mode 2 hides; any
     * other value leaves visibility as it is.
     */
    private void applyVisibilitySetting(){
        int xfSetting = XuanfuqiuSettingFragment.getXuanfuqiuMode();
        switch (xfSetting) {
            case 0:
                show();
                break;
            case 1:
                boolean isInSocialRoom = AnchorRoomManager.getInstance().hasRoom();
                boolean isInGameRoom = RoomManager.getInstance().getRouteInfo() != null;
                if(isInSocialRoom || isInGameRoom) {
                    show();
                }else{
                    hide();
                }
                break;
            case 2:
                hide();
                break;
        }
    }


    /**
     * Forwards the event to the attached view first, then on enter or exit drops the cached panel
     * so the next showPanel builds a fresh one.
     */
    public void onEventMainThread(RoomEvent event){

        ((XuanfuqiuWidget)contentView).onAnchorRoomEvent(event);

        if(event.type == RoomEvent.EventType.EXIT_ROOM || event.type == RoomEvent.EventType.ENTER_ROOM){

            if(xuanfuqiuView != null){
                xuanfuqiuView.release();
            }
            xuanfuqiuView = null;

        }

    }

    public void onEventMainThread(KaiheiRoomEvent event){
        ((XuanfuqiuWidget)contentView).onKaiheiRoomEvent(event);

        if(event.mEventType == KaiheiRoomEvent.EventType.EXIT_ROOM || event.mEventType == KaiheiRoomEvent.EventType.ENTER_ROOM){

            if(xuanfuqiuView != null){
                xuanfuqiuView.release();
            }
            xuanfuqiuView = null;

        }
    }

    /**
     * Only non-empty messages flagged fromXfq reach the widget; all others are only logged.
     */
    public void onEventMainThread(KaiheiSendMsgEvent event){
        Logger.i("XuanfuWindow", "KaiheiSendMsgEvent - " + event.msgString + " fromXfq " + event.fromXfq);
        if (!TextUtils.isEmpty(event.msgString) && event.fromXfq) {
            ((XuanfuqiuWidget)contentView).onKaiheiSendMsgEvent(event);
        }
    }

    /**
     * Starting a game collapses a visible window to the ball. showBall does nothing when the ball
     * is already attached, and a hidden window is left alone.
     */
    public void onEventMainThread(GameRoomMenuActionEvent event){
        if(event.mMenuType == GameRoomMenuActionEvent.MenuType.START_GAME){
            if(contentView.getVisibility() == View.VISIBLE){
                showBall();
            }
        }
    }

}
