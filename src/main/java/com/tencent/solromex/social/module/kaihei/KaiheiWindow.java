package com.tencent.solromex.social.module.kaihei;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.zalrator.keyboard.KeyboardUtil;
import com.zalrator.keyboard.util.StatusBarHeightUtil;
import com.zalrator.keyboard.view.OnKeyboardListener;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.audio.GCloudRoomManager;
import com.tencent.solromex.social.core.audio.listener.BaseGCloudVoiceListener;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.room.ExitRoomRequest;
import com.tencent.solromex.social.core.protocol.request.util.RoomProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.GameModeUtil;
import com.tencent.solromex.social.module.config.RoomCategoryUtil;
import com.tencent.solromex.social.module.fm.FMManager;
import com.tencent.solromex.social.module.kaihei.logic.KaiheiMember;
import com.tencent.solromex.social.module.kaihei.logic.KaiheiRoom;
import com.tencent.solromex.social.module.kaihei.logic.KaiheiRoomListener;
import com.tencent.solromex.social.module.kaihei.logic.KaiheiRoomManager;
import com.tencent.solromex.social.module.kaihei.logic.KaiheiRoomStatus;
import com.tencent.solromex.social.module.kaihei.utils.KaiheiActivityUtils;
import com.tencent.solromex.social.module.user.UserInfoCache;
import com.zennoren.lib.image.ImageCommonUtil;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Chat;
import solromex.Common;
import solromex.Message;
import solromex.Room;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Has exactly one child, the FlashLayout added in initViews; all visible content is rendered into
 * it, and this layout only moves it through margins and translation.
 */
public class KaiheiWindow extends RelativeLayout {

    /**
     * Listener returned by KeyboardUtil.attachListener. bindKaihei and bindAnchor attach one only
     * while this is null, and detachKeyboard does not clear it, so attachKeyboard detaches the old
     * one before attaching again.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    /**
     * The move started by animateTo; a new move cancels it, and so does detaching from the window.
     */
    private ValueAnimator positionAnimator;
    /**
     * The last hide animation. showWindow cancels it while it is still started; its cancel handler
     * sets GONE and scale 0, so the visibility check in showWindow then passes and the show
     * animation starts from a collapsed window.
     */
    private AnimatorSet hideAnimatorSet;

    /**
     * Only COUNTDOWN is compared directly, by ordinal, in setPanelVisible; other panel types
     * arrive as plain ints and serve as keys of visibilityMap.
     */
    public enum PanelType {
        CHAT, INVITE, SETTING, COUNTDOWN, MATCH, VIDEO, ANCHOR, OTHER
    }

    /** 悬浮窗显示状态枚举 */
    final int modeIdle = 0;
    final int modeGameStarting = 1;
    /**
     * The values are only compared for equality and saved as an int, so their order carries no
     * meaning; 0 is the value onRestoreInstanceState treats as nothing to redraw.
     */
    final int modeWaiting = 5;
    final int modeGaming = 2;
    final int modeFreeIdle = 3;
    final int modeResting = 4;

    /**
     * Picks the layout branch in getKaiheiWindowComponent and also feeds getIsResume; written by
     * bindKaihei from the room status, by kaiheiListener on room actions, and by state restore.
     */
    int windowMode = modeIdle;
    /**
     * Panel type to whether that panel is marked visible. The values are AND-ed by getIsResume and
     * getIsInRoom, so one false entry makes the result false and an empty map counts as all
     * visible; both unbind methods clear it.
     */
    HashMap<Integer, Boolean> visibilityMap = new HashMap<>();

    /**
     * Renders the ViewComponent tree built by refreshWindow; its margins hold the committed
     * position and its translation the position during a drag or a move.
     */
    FlashLayout flashLayout;
    Drawable windowBgDrawable;
    Drawable dotDrawable;
    /**
     * Shared by the close icon in the anchor layout and in the idle, free-idle and resting
     * layouts.
     */
    Drawable closeDrawable;
    Drawable orangeDrawable;
    Drawable greenDrawable;
    /**
     * One decelerating curve shared by the show, hide and move animators.
     */
    Interpolator interpolator = new DecelerateInterpolator();
    /**
     * Top-left of the window in dp. -1 means not placed yet, and the component builders then
     * compute a default; margins are this value times VitualDom.getDensity.
     */
    float dpX;
    float dpY;

    /**
     * Non-null while a room is bound. It decides which layout is built and which path the close
     * and click handlers take.
     */
    KaiheiRoom roomInfo;

    /**
     * Every constructor runs initViews. Field initializers such as kaiheiListener, dragListener
     * and the voice icons run before the constructor body, so they already exist when initViews
     * binds a room.
     */
    public KaiheiWindow(Context context) {
        super(context);
        initViews();
    }

    public KaiheiWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KaiheiWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Loads the drawables, adds the FlashLayout, then binds the current room (a bound room first,
     * the anchor room second). Last it marks panel 0 as visible.
     */
    private void initViews() {
        closeDrawable = VitualDom.getDrawable(R.drawable.kaihei_xuanfanceng_icon_guanbi);
        windowBgDrawable = VitualDom.getDrawable(R.drawable.kaihei_xuanfanceng_xiao);
        greenDrawable = VitualDom.getDrawable(R.drawable.kaihei_xuanfanceng_xiao_lv);
        orangeDrawable = VitualDom.getDrawable(R.drawable.kaihei_xuanfanceng_xiao_cheng);
        dotDrawable = VitualDom.getDrawable(R.drawable.icon_xiaolvdian);

        flashLayout = new FlashLayout(getContext());
        flashLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        addView(flashLayout);

        if (KaiheiRoomManager.getInstance().getCurrentRoom() != null) {
            bindKaihei(KaiheiRoomManager.getInstance().getCurrentRoom());
        } else if (AnchorRoomManager.getInstance().isInRoom()) {
            bindAnchor();
        }

        flashLayout.setInScrollingContainer(true);
        // Key 0 is absent from the new map, so the change check in setPanelVisible passes. The map
        // then holds only a true value, getIsResume returns true, and showWindow runs; it animates
        // only if a room is bound or the anchor room is active.
        setPanelVisible(0, true, true);
    }


    //region 键盘监听
    OnKeyboardListener keyboardListener = new OnKeyboardListener() {
        @Override
        public void onKeyboardShowChange(boolean shown) {
            Logger.e("kaiheiwindow", "onKeyboardShowChange :" + shown);

            if (shown) {
                moveUpForKeyboard();
            } else {
                restoreFromKeyboard();
            }
        }
    };
    /**
     * The dp y the window had before moveUpForKeyboard, used by restoreFromKeyboard and reset to 0
     * afterwards.
     */
    float savedY = 0;

    /**
     * Moves only a visible, resumed window and keeps dpX. Example: at dpY 480 it animates up to
     * 65; at dpY 30 the target is min(65, 30) = 30, equal to the current value, so animateTo does
     * nothing.
     */
    public void moveUpForKeyboard() {
        if (getContext() != null && getIsResume() && getVisibility() == VISIBLE) {
            savedY = dpY;
            animateTo(dpX, Math.min(65, savedY));
        }
    }

    /**
     * Animates back to the y saved by moveUpForKeyboard, under the same visibility and resume
     * checks.
     */
    public void restoreFromKeyboard() {
        if (getIsResume() && getVisibility() == VISIBLE) {
            animateTo(dpX, savedY);
            savedY = 0;
        }
    }

    /**
     * Works only when the context is an Activity. Detaching the previous listener first keeps a
     * single listener attached even though bind and showWindow call this repeatedly.
     */
    private void attachKeyboard() {
        Context context = getContext();
        if (context instanceof Activity) {
            if (keyboardLayoutListener != null)
                KeyboardUtil.detachListener((Activity) context, keyboardLayoutListener);
            keyboardLayoutListener = KeyboardUtil.attachListener((Activity) context, keyboardListener);
        }
    }

    private void detachKeyboard() {
        if (keyboardLayoutListener != null) {
            Context context = getContext();
            if (context instanceof Activity) {
                KeyboardUtil.detachListener((Activity) context, keyboardLayoutListener);
            }
        }
    }

    /**
     * Sets a fixed 50/50 dp position rather than -1, so the builders keep it instead of computing
     * a default; refreshWindow applies it unless a drag or a voice animation is running.
     */
    public void onConfigChanged(Configuration newConfig) {
        dpX = 50;
        dpY = 50;
        refreshWindow();
    }



    /**
     * Cancelling the move clears the translation and, through Animator.cancel, also runs its end
     * handler, which commits the final position before the keyboard listener is removed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (positionAnimator != null) {
            positionAnimator.cancel();
        }
        detachKeyboard();
    }

    //endregion



    //region 状态读写
    String statusKey = "key_cur_status";

    /**
     * Stores only windowMode, in a Bundle wrapped together with the superclass state; position,
     * bound room and panel visibility are not saved.
     */
    @Override
    @Nullable
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        WindowSavedState windowSavedState = new WindowSavedState(parcelable);
        Bundle bundle = new Bundle();
        bundle.putInt(statusKey, windowMode);
        windowSavedState.bundle = bundle;
        return windowSavedState;
    }

    /**
     * State of any other type goes straight to the superclass. A restored mode of 0 (idle) skips
     * the redraw.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        if (!(state instanceof WindowSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        // Passes on the inner state, so the superclass receives the same object it returned from
        // onSaveInstanceState.
        super.onRestoreInstanceState(((WindowSavedState) state).getSuperState());

        if (((WindowSavedState) state).bundle != null) {
            windowMode = ((WindowSavedState) state).bundle.getInt(statusKey, 0);
            if (windowMode != 0) {
                refreshWindow();
                logStatus("onRestoreInstanceState");
            }
        }

    }
    //endregion



    //region 界面逻辑刷新

    private int getWindowWidth() {
        // Width in dp of the bound-room layout. It is also used for its default x and for the x
        // clamp in animateTo, whichever layout is shown.
        return 250;
    }

    private int getWindowHeight() {
        // Height in dp of the background image in the bound-room layout; the whole component is 40
        // + 3 + 12 = 55 dp tall. animateTo clamps y with this value.
        return 40;
    }

    private float getShadowW() {
        // Subtracted from the default x in both builders.
        return 9.5f;
    }


    /**
     * The resting open icon, the two animation frames, and the closed icon used when speaker
     * volume is 0.
     */
    Drawable voiceOpenIcon = VitualDom.getDrawable(R.drawable.icon_yuyin_dakai);
    Drawable voiceOpenIcon1 = VitualDom.getDrawable(R.drawable.icon_yuyin_dakai_1);
    Drawable voiceOpenIcon2 = VitualDom.getDrawable(R.drawable.icon_yuyin_dakai_2);
    Drawable voiceCloseIcon = VitualDom.getDrawable(R.drawable.icon_yuyin_guanbi);
    /**
     * Gate checked by onMemberSpeaking; it starts false and only enableSpeaking and
     * disableSpeaking change it.
     */
    boolean speakingEnabled = false;

    public void enableSpeaking() {
        speakingEnabled = true;
    }

    public void disableSpeaking() {
        speakingEnabled = false;
    }

    /**
     * 都是通过window的状态进行判断的
     */
    private void refreshWindow() {

        // Does nothing unless getIsResume is true, so a window hidden in an idle-like mode keeps
        // its old content until a later refresh. Each call first registers the speaker listener
        // again for the current room: the anchor voice room id if the anchor room is active,
        // otherwise the bound room's id when a game room exists.
        if (getIsResume()) {

            //实时更新监听器
            boolean isAnchor = AnchorRoomManager.getInstance().isInRoom();
            // Whether a game room exists is read from KaiheiRoomManager, but the id comes from
            // roomInfo; with no bound room the id is null and the listener is removed.
            boolean isGame = KaiheiRoomManager.getInstance().getGameRoom() != null;
            String uid = null;
            GCloudRoomManager.RoomConfig.RoomType type = null;
            if (isAnchor) {
                uid = AnchorRoomManager.getInstance().getVoiceRoomId(AnchorRoomManager.getInstance().isRadioRoom(), FMManager.getInstance().getSessionId(), AnchorRoomManager.getInstance().getRoomId());
                type = GCloudRoomManager.RoomConfig.RoomType.FM;
            } else if (isGame) {
                // The numeric room id is turned into a string so it can serve as the listener key
                // together with the GAME type.
                uid = roomInfo != null ? "" + roomInfo.getStatus().roomData.getRoomId() : null;
                type = GCloudRoomManager.RoomConfig.RoomType.GAME;
            }

            // A null or empty id removes the listener registered under this window, so no speaker
            // callback stays tied to it when neither room applies.
            if (!TextUtils.isEmpty(uid)) {
                // Every speaker event is passed to onMemberSpeaking, which applies its own
                // visibility, gate and 600 ms checks.
                GCloudRoomManager.registListener(this, new BaseGCloudVoiceListener(uid, type) {
                    @Override
                    public void onMemberSpeak(String speakerId) {
                        KaiheiWindow.this.onMemberSpeaking();
                    }
                });
            } else {
                GCloudRoomManager.unregistListener(KaiheiWindow.this);
            }

            //显示更新
            ViewComponent component = null;
            // A bound room with a status wins over the anchor room; when neither applies the
            // component stays null and is rendered as such.
            if (roomInfo != null && roomInfo.getStatus() != null) {
                component = getKaiheiWindowComponent();
            } else if (AnchorRoomManager.getInstance().isInRoom()) {
                component = getAnchorWindowComponent();
            }

            flashLayout.render(component);
            flashLayout.setOnTouchListener(dragListener);
            flashLayout.setOnClickListener(clickListener);
            // 0xff0000 has an alpha byte of 0, so the backgrounds of both layers are fully
            // transparent.
            flashLayout.setBackgroundColor(0xff0000);
            setBackgroundColor(0xff0000);
            // Neither layer can take focus, so focus stays with the views of the screen beneath
            // the window.
            setFocusable(false);
            setFocusableInTouchMode(false);
            flashLayout.setFocusable(false);
            flashLayout.setFocusableInTouchMode(false);

            // The position is written into the margins only when no drag and no voice animation is
            // running; otherwise the current translation and margins are left as they are.
            if (!voiceAnimating && !dragging) {
                flashLayout.setTranslationX(0);
                flashLayout.setTranslationY(0);

                ((LayoutParams) flashLayout.getLayoutParams()).leftMargin = (int) (dpX * VitualDom.getDensity());
                ((LayoutParams) flashLayout.getLayoutParams()).topMargin = (int) (dpY * VitualDom.getDensity());
                // Passing the same params object back makes the edited margins take effect in the
                // next layout.
                flashLayout.setLayoutParams(flashLayout.getLayoutParams());
            }
        }
    }

    private void logStatus(String title) {
        Logger.e("kaiheiwindow", title + " visibile status " + getVisibility() + " shouldShow " + getIsResume());
    }

    /**
     * True while the voice icon frames are cycling. It also blocks position writes in
     * refreshWindow and default-position changes in the builders.
     */
    boolean voiceAnimating;
    /**
     * Start time of the last voice animation, used by onMemberSpeaking to require 600 ms between
     * starts.
     */
    long lastShowTime = 0;

    /**
     * Builds a 225×55 dp layout with background, voice icon, the anchor's avatar when known, a
     * label and a close icon. A -1 position becomes a default: on a 360×640 dp screen x = (360 −
     * 225) / 1.1 − 9.5 ≈ 113.2 and y = 640 − 100 − 60 = 480.
     */
    private ViewComponent getAnchorWindowComponent() {
        if (!voiceAnimating && !dragging) {
            dpX = dpX != -1 ? dpX : (VitualDom.getWidthDp() - 225) / 1.1f - getShadowW();
            dpY = dpY != -1 ? dpY : VitualDom.getHeightDp() - 100 - 20 * 3;
        }

        long anchorUid = AnchorRoomManager.getInstance().getAnchorUid();
        AllUserInfoModel anchorInfo;
        // A uid of 0 or below means no anchor is known; the avatar is left out and the label keeps
        // its x position.
        if (anchorUid > 0) {
            anchorInfo = UserInfoCache.getUserInfo(anchorUid);
        } else {
            anchorInfo = null;
        }

        ViewComponent component = ViewComponent.create(0, 0, 225, 55).setProp(PropFactory.createProp());
        // Bounds are in px for 225×55 dp, e.g. 450×110 at density 2.
        Drawable drawable = VitualDom.getDrawable(R.drawable.kaihei_xuanfanceng_xiao);
        if (drawable != null)
            drawable.setBounds(0, 0, (int) (225 * VitualDom.getDensity()), (int) (55 * VitualDom.getDensity()));
        component.addView(ImageComponent.create(0, 0, 225, 55).setProp(PropFactory.createImageProp(drawable)));

        ImageComponent voice = LayoutSnippet.image(0, 0, 50, 48, getAnimateVoiceDrawoable(), ImageProp.Gravity.CENTER, component);
        // voiceAnimRunnable looks the icon up by this id; the bound-room layout uses the same id,
        // so the animation works with either layout.
        voice.prop.id = "voiceDrawable";
        ((ImageProp) voice.prop).drawableOffsetX = 3;

        if (anchorInfo != null) {
            NetImageProp avatar = PropFactory.createNetImageProp(ImageCommonUtil.getImageUrlForAvatar(anchorInfo.headUrl));
            avatar.defaultDrawable = null;
            avatar.roundCorner = 18;
            component.addView(ImageComponent.create(49, 5, 36, 36).setProp(avatar));
        }

        String categoryName = RoomCategoryUtil.getCategoryName(AnchorRoomManager.getInstance().getRoomCategory());
        // Radio rooms show a fixed title; other rooms show the name of their category.
        LayoutSnippet.text(95, 3, 80, 40, AnchorRoomManager.getInstance().isRadioRoom() ? "王者电台" : categoryName, 18, 0xff000000, TextProp.Align.CENTER_Y, component);

        ImageProp icon = PropFactory.createImageProp(closeDrawable);
        icon.onClickListener = closeClickListener;
        icon.gravity = ImageProp.Gravity.CENTER;
        // Clicking this icon opens the leave dialog in closeClickListener rather than the chat
        // opened by clickListener.
        component.addView(ImageComponent.create(180, 3, 40, 40).setProp(icon));
        return component;
    }

    /**
     * Builds the 250 dp wide layout for the bound room; callers must make sure roomInfo and its
     * status are non-null. The background and voice icon are common to every mode, and windowMode
     * picks the rest. A -1 position defaults, on a 360 dp wide screen, to x = (360 − 250) / 1.1 −
     * 9.5 = 90.5.
     */
    @NonNull
    private ViewComponent getKaiheiWindowComponent() {
        ViewComponent component;
        KaiheiRoomStatus room = roomInfo.getStatus();
        final int maxMember = room.maxMemberCount;
        final int width = getWindowWidth();
        // Share of the width given to the main text: 250 × 0.74 = 185 dp.
        float percent = 0.74f;
        String topic = GameModeUtil.getModeName(room.gameMode, true);
        // With padding 0 the ± padding terms in the sizes below add nothing.
        int padding = 0;

        if (!voiceAnimating && !dragging) {
            dpX = dpX != -1 ? dpX : (VitualDom.getWidthDp() - width) / 1.1f - getShadowW();
            dpY = dpY != -1 ? dpY : VitualDom.getHeightDp() - 100 - 20 * 3;
        }

        final float imageWidth = 50;
        final float imageHeight = 48;

        Drawable drawable = VitualDom.getDrawable(R.drawable.kaihei_xuanfanceng_xiao);
        if (drawable != null)
            drawable.setBounds(0, 0, (int) (width * VitualDom.getDensity()), (int) (55 * VitualDom.getDensity()));

        component = ViewComponent.create(0 - padding, 0 - padding, width + 2 * padding, getWindowHeight() + 2 * padding + 3 + 12).setProp(PropFactory.createProp());
        ImageComponent wrapper = ImageComponent.create(0, 0 + padding, width, getWindowHeight());

        component.addView(wrapper.setProp(PropFactory.createImageProp(drawable)));
        final float offset = 3;

        ImageComponent voice = LayoutSnippet.image(0, 0, imageWidth, imageHeight, getAnimateVoiceDrawoable(), ImageProp.Gravity.CENTER, component);
        voice.prop.id = "voiceDrawable";
        ((ImageProp) voice.prop).drawableOffsetX = offset;

        // Stays 0, so every x below is the plain value written next to it.
        float offsetForShadow = 0;
        switch (windowMode) {
            case modeIdle:
            // Idle mode and any unrecognised mode share this layout: topic, close icon, a dot and
            // the member count.
            default: {
                ImageProp icon = PropFactory.createImageProp(closeDrawable);
                icon.onClickListener = closeClickListener;

                icon.gravity = ImageProp.Gravity.TOP_LEFT;
                component.addView(ImageComponent.create(211 + offsetForShadow, 13, 39, 39).setProp(icon));

                String topicStr = topic;
                TextProp text = PropFactory.createTextProp(topicStr, 17, 0xff2d2d2d, TextProp.Align.TOP_LEFT);
                float textLeft= 50 + offsetForShadow;
                float textWidth= width * percent - offsetForShadow;
                component.addView(TextComponent.create(textLeft, 13, textWidth, 30).setProp(text));

                // The topic is measured at unbounded width to get its natural width in px, then
                // converted to dp so the dot and count can follow the real text. Example: a 60 dp
                // topic puts the dot at 50 + 60 + 5 = 115 and the count at 124.
                float actualTextWidth = TextTools.getTextLayout(text, Integer.MAX_VALUE * 1f, false).getWidth() / VitualDom.getDensity();

                // A null member list counts as 0, so the label reads e.g. "0/5" instead of
                // failing.
                int count = room.members == null ? 0 : room.members.size();
                LayoutSnippet.rect(50 + actualTextWidth + 5 + offsetForShadow, 20, 6, 6, 0xff00c5a1, 6, component);

                TextProp ava = PropFactory.createTextProp(count + "/" + maxMember, 16, 0xff00c5a1, TextProp.Align.TOP_LEFT);
                float textLeft2= 50 + actualTextWidth + 5 + offsetForShadow + 9;
                float textWidth2= 50;
                component.addView(TextComponent.create(textLeft2, 13, textWidth2, 30).setProp(ava));

            }
            break;

            case modeWaiting:
            // Waiting and starting share a green pill; its corner of 12.5 is half its 25 dp
            // height, which rounds both ends fully. Only the label text and its x differ.
            case modeGameStarting: {
                Prop backgroudDrawable = PropFactory.createProp();
                backgroudDrawable.backgroundColor = 0xff00c5a1;
                backgroudDrawable.backgroundCorner = 12.5f;
                component.addView(ViewComponent.create(148 + offsetForShadow, 10, 88, 25).setProp(backgroudDrawable));

                String topicStr = topic;
                TextProp text = PropFactory.createTextProp(topicStr, 17, 0xff2d2d2d, TextProp.Align.TOP_LEFT);
                float textLeft= 50 + offsetForShadow;
                float textWidth= width * percent - offsetForShadow;
                component.addView(TextComponent.create(textLeft, 10 + 3, textWidth, 30).setProp(text));

                if (windowMode == modeGameStarting) {
                    TextProp startText = PropFactory.createTextProp("游戏启动中", 13, 0xffffffff, TextProp.Align.TOP_LEFT);
                    component.addView(TextComponent.create(160 + offsetForShadow, 15, 94, 20).setProp(startText));
                } else {
                    TextProp waitText = PropFactory.createTextProp("房主进游戏中", 13, 0xffffffff, TextProp.Align.TOP_LEFT);
                    component.addView(TextComponent.create(154 + offsetForShadow, 15, 94, 20).setProp(waitText));
                }
            }
            break;
            // Same shape as the starting pill but red, with its own label at x 172.5.
            case modeGaming: {
                Prop backgroudDrawable = PropFactory.createProp();
                backgroudDrawable.backgroundColor = 0xfffb435d;
                backgroudDrawable.backgroundCorner = 12.5f;
                component.addView(ViewComponent.create(148 + offsetForShadow, 10, 88, 25).setProp(backgroudDrawable));

                String topicStr = topic;
                TextProp text = PropFactory.createTextProp(topicStr, 17, 0xff2d2d2d, TextProp.Align.TOP_LEFT);
                float textLeft= 50 + offsetForShadow;
                float textWidth= width * percent - offsetForShadow;
                component.addView(TextComponent.create(textLeft, 10 + 3, textWidth, 30).setProp(text));

                TextProp ava = PropFactory.createTextProp("游戏中", 13, 0xffffffff, TextProp.Align.TOP_LEFT);
                float textLeft2 = 172.5f + offsetForShadow;
                float textWidth2 = 94;
                component.addView(TextComponent.create(textLeft2, 15, textWidth2, 20).setProp(ava));
            }
            break;


            // Shows the member at currentPosition. If the member, the player or the cached user
            // info is missing, only the close icon is drawn.
            case modeFreeIdle: {
                ImageProp icon = PropFactory.createImageProp(closeDrawable);
                icon.gravity = ImageProp.Gravity.TOP_LEFT;
                icon.onClickListener = closeClickListener;
                component.addView(ImageComponent.create(211 + offsetForShadow, 13, 39, 39).setProp(icon));

                KaiheiMember member = null;
                if (room.members != null)
                    member = room.members.get(room.currentPosition);

                if (member != null && member.player != null) {

                    AllUserInfoModel userInfo = UserInfoCache.getUserInfo(member.player.uid);
                    if (userInfo != null) {

                        Drawable badgeDrawable = null;
                        // Bit 1 of vipFlag picks the male badge and takes priority; otherwise bit
                        // 2 picks the female one; with neither set the badge drawable stays null.
                        boolean isMan = Utils.isIntNumberNBitONEInBinary(userInfo.vipFlag, 1);
                        boolean isWoman = Utils.isIntNumberNBitONEInBinary(userInfo.vipFlag, 2);
                        if (isMan) {
                            //大神头像（男）
                            badgeDrawable = ResUtils.getDrawable(R.drawable.kaihei_dashenkaihei_icon_renzhen_nan);
                        } else if (isWoman) {
                            //大神头像（女）
                            badgeDrawable = ResUtils.getDrawable(R.drawable.kaihei_dashenkaihei_icon_renzhen_nv);
                        }
                        ImageProp badge = PropFactory.createImageProp(badgeDrawable);
                        component.addView(ImageComponent.create(50 + offsetForShadow, 16, width * percent, 35).setProp(badge));

                        String topicStr = truncateNick(userInfo.nick);
                        TextProp text = PropFactory.createTextProp(topicStr, 17, 0xff2d2d2d, TextProp.Align.TOP_LEFT);
                        // The nick starts 17 + 2 dp further right than the topic in other modes,
                        // leaving room for the badge drawn at x 50.
                        float textLeft= 50 + 17 + 2 + offsetForShadow;
                        float textWidth= width * percent - offsetForShadow;
                        component.addView(TextComponent.create(textLeft, 10 + 3, textWidth, 30).setProp(text));

                        float actualTextWidth = TextTools.getTextLayout(text, Integer.MAX_VALUE * 1f, false).getWidth() / VitualDom.getDensity();

                        ImageProp dot = PropFactory.createImageProp(dotDrawable);
                        // The dot and the status label follow the measured nick, shifted by the
                        // same 2 + 17 dp as the nick itself.
                        component.addView(ImageComponent.create(50 + actualTextWidth + 2 + 17 + 5 + offsetForShadow, 20, 6, 6).setProp(dot));

                        TextProp ava = PropFactory.createTextProp("空闲中", 16, 0xff6eb938, TextProp.Align.TOP_LEFT);
                        float textLeft2 = 50 + actualTextWidth + 2 + 17 + 5 + offsetForShadow + 9;
                        float textWidth2 = 50;
                        component.addView(TextComponent.create(textLeft2, 13, textWidth2, 30).setProp(ava));
                    }
                }
            }
            break;

            // Same layout as free idle, but for the user in room.restingUid and with a grey dot
            // drawn as a rect instead of the green dot image.
            case modeResting: {   //显示休息状态

                ImageProp icon = PropFactory.createImageProp(closeDrawable);
                icon.onClickListener = closeClickListener;
                icon.gravity = ImageProp.Gravity.TOP_LEFT;
                component.addView(ImageComponent.create(211 + offsetForShadow, 13, 39, 39).setProp(icon));

                AllUserInfoModel userInfo = UserInfoCache.getUserInfo(room.restingUid);
                if (userInfo != null) {

                    Drawable badgeDrawable = null;
                    boolean isMan = Utils.isIntNumberNBitONEInBinary(userInfo.vipFlag, 1);
                    boolean isWoman = Utils.isIntNumberNBitONEInBinary(userInfo.vipFlag, 2);
                    if (isMan) {
                        //大神头像（男）
                        badgeDrawable = ResUtils.getDrawable(R.drawable.kaihei_dashenkaihei_icon_renzhen_nan);
                    } else if (isWoman) {
                        //大神头像（女）
                        badgeDrawable = ResUtils.getDrawable(R.drawable.kaihei_dashenkaihei_icon_renzhen_nv);
                    }
                    ImageProp badge = PropFactory.createImageProp(badgeDrawable);
                    component.addView(ImageComponent.create(50 + offsetForShadow, 16, width * percent - offsetForShadow, 35).setProp(badge));

                    String topicStr = truncateNick(userInfo.nick);
                    TextProp text = PropFactory.createTextProp(topicStr, 17, 0xff2d2d2d, TextProp.Align.TOP_LEFT);
                    float textLeft= 50 + 17 + 2 + offsetForShadow;
                    float textWidth= width * percent - offsetForShadow;
                    component.addView(TextComponent.create(textLeft, 10 + 3, textWidth, 30).setProp(text));

                    float actualTextWidth = TextTools.getTextLayout(text, Integer.MAX_VALUE * 1f, false).getWidth() / VitualDom.getDensity();

                    LayoutSnippet.rect(50 + actualTextWidth + 2 + 17 + 5 + offsetForShadow, 20, 6, 6, 0xff8b93a6, 6, component);

                    TextProp ava = PropFactory.createTextProp("休息中", 16, 0xff8b93a6, TextProp.Align.TOP_LEFT);
                    float textLeft2 = 50 + actualTextWidth + 2 + 17 + 5 + offsetForShadow + 9;
                    float textWidth2 = 50;
                    component.addView(TextComponent.create(textLeft2, 13, textWidth2, 30).setProp(ava));
                }
            }
            break;

        }
        return component;
    }

    /**
     * Removes newlines, then counts chars in 0x00–0xFF as 1 and any others as 2. As soon as the
     * count reaches 8, the text is cut before the char that reached it and "..." is added. Null or
     * empty input returns "".
     */
    private String truncateNick(String text) {
        int charLengthLimit = 8 * 1;
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            text = text.replace("\n", "");
            String res = null;
            int count = 0;
            for (int i = 0; i < text.length(); i++) {
                int codePoint = Character.codePointAt(text, i);
                if (codePoint >= 0x0000 && codePoint <= 0x00FF) {
                    count++;
                } else {
                    count += 2;
                }

                if (count >= charLengthLimit) {
                    // Examples: "abcdefgh" reaches 8 at index 7 and becomes "abcdefg..."; four CJK
                    // chars reach 8 at index 3 and keep three. The loop steps through chars, so a
                    // surrogate pair adds 2 for each half, and a cut that would fall inside the
                    // pair is moved back before it.
                    res = text.substring(0, i > 0 && Character.isSurrogatePair(text.charAt(i - 1), text.charAt(i)) ? i - 1 : i) + "...";
                    break;
                }
            }

            // res is only set when a cut happened; shorter text is returned whole.
            if (TextUtils.isEmpty(res)) {
                res = text;
            }
            return res;
        }

    }

    /**
     * Each run puts the next frame into the "voiceDrawable" image and renders the root again, then
     * posts itself again after 200 ms while the animation is on and volume is above 0. Trace:
     * frame 0, frame 1, then the third run ends the animation on the open icon, about 600 ms in
     * all.
     */
    Runnable voiceAnimRunnable = new Runnable() {
        @Override
        public void run() {
            if (flashLayout.getRoot() != null) {
                // The cast depends on the rendered root coming from one of this class's builders,
                // which both add this id.
                ImageComponent imageComponent = (ImageComponent) flashLayout.getRoot().findViewById("voiceDrawable");
                ((ImageProp) imageComponent.prop).drawable = getAnimateVoiceDrawoable();

                // Building a new component in refreshWindow also calls getAnimateVoiceDrawoable,
                // so a refresh during the animation advances the frame too.
                flashLayout.render(flashLayout.getRoot());

                if (voiceAnimating && GCloudRoomManager.getSpeakerVolume() > 0) {
                    HandlerFactory.getHandler("thread_ui").postDelayed(voiceAnimRunnable, getDuration());
                }
            }
        }
    };

    //endregion



    //region 交互
    private Prop.OnClickListener closeClickListener = new Prop.OnClickListener() {
        // Asks for confirmation first; only the negative button leaves. A bound room is left
        // through exitRoomProxy with a full-screen loading shown until either result, and an error
        // is shown as a toast and logged. Otherwise the anchor room is left. The window's context
        // must be a BaseFragmentActivity.
        @Override
        public void onClick(ViewComponent component, Object obtag) {

            //做二次确认
            ApolloDialog.Builder builder = new ApolloDialog.Builder(getContext());

            builder.setTitle("一定要离开了吗？");
            builder.setNegativeButton("坚持离开", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    if (roomInfo != null) {
                        MtaReporter.trackCustomEvent("kaiheiroom_floatingwindow_close_click");
                        ((BaseFragmentActivity) getContext()).showFullScreenLoading();
                        RoomProtocolUtil.exitRoomProxy(roomInfo.getRouteInfo(), 1, new IResultListener<ExitRoomRequest.ResponseInfo>() {
                            @Override
                            public void onSuccess(ExitRoomRequest.ResponseInfo data) {
                                ((BaseFragmentActivity) getContext()).hideFullScreenLoading();
                            }

                            @Override
                            public void onError(int errorCode, String errMsg) {
                                ((BaseFragmentActivity) getContext()).hideFullScreenLoading();

                                String msg = "退出房间失败，" + errorCode + "  " + errMsg;
                                CustomToastView.showToastView(msg);
                                TraceLogger.e(6, msg);
                            }
                        });
                    } else {
                        MtaReporter.trackCustomEvent("ENTRoom_floatingwindow_close");
                        AnchorRoomManager.getInstance().exitRoom(AnchorRoomManager.getInstance().getRoomId());
                    }
                }
            });
            builder.setPositiveButton("手滑了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    };
    /**
     * Drags the window by translation and writes the result back into margins and dpX/dpY on
     * release.
     */
    private OnTouchListener dragListener = new OnTouchListener() {
        // Raw screen coordinates of the press; each move is measured against these.
        float downRawX;
        float downRawY;
        // Committed dp position read from the margins at the press.
        float startDpX;
        float startDpY;
        // Both stay 0, so the y clamps below use 0 as the top limit and leave nothing reserved at
        // the bottom.
        float minY = 0;
        float topOffset = 0;
        // Status bar height in px, or 27 dp converted to px when there is no context; it is read
        // once, when the listener is created.
        float statusBarTop = getContext() != null ? StatusBarHeightUtil.getStatusBarHeight(getContext()) : ViewUtils.dpToPx(27);


        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // If a previous drag never received UP or CANCEL, its position is written back
                    // first so the new drag starts from margins that match dpX/dpY.
                    if (dragging) {
                        flashLayout.setTranslationX(0);
                        flashLayout.setTranslationY(0);

                        ((LayoutParams) flashLayout.getLayoutParams()).leftMargin = (int) (dpX * VitualDom.getDensity());
                        ((LayoutParams) flashLayout.getLayoutParams()).topMargin = (int) (dpY * VitualDom.getDensity());
                        flashLayout.setLayoutParams(flashLayout.getLayoutParams());
                    }

                    dragging = true;
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    // The touched view is flashLayout, whose margins are the committed position.
                    startDpX = ((LayoutParams) v.getLayoutParams()).leftMargin / VitualDom.getDensity();
                    startDpY = ((LayoutParams) v.getLayoutParams()).topMargin / VitualDom.getDensity();
                }
                break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // Writes the dragged dpX/dpY into the margins and clears the translation, so
                    // the window stays where it was dropped.
                    dragging = false;
                    flashLayout.setTranslationX(0);
                    flashLayout.setTranslationY(0);

                    ((LayoutParams) flashLayout.getLayoutParams()).leftMargin = (int) (dpX * VitualDom.getDensity());
                    ((LayoutParams) flashLayout.getLayoutParams()).topMargin = (int) (dpY * VitualDom.getDensity());
                    flashLayout.setLayoutParams(flashLayout.getLayoutParams());

                    // Returning true here consumes the release, so the view's own touch handling,
                    // and with it the click listener, does not see it; a release that isSticky
                    // accepts falls through to false and can still count as a click.
                    if (!ViewComponent.isSticky(event.getRawX(), event.getRawY(), downRawX, downRawY)) {
                        return true;
                    }
                }
                break;

                case MotionEvent.ACTION_MOVE: {
                    if (dragging) {
                        float addX = event.getRawX() - downRawX;
                        float addY = event.getRawY() - downRawY;
                        // The proposed top in dp, checked in px below against the status bar.
                        float nextY = startDpY + addY / VitualDom.getDensity();

                        //避免被覆盖
                        nextY = Math.max(nextY * VitualDom.getDensity(), statusBarTop);
                        addY = nextY - startDpY * VitualDom.getDensity();

                        // dpX is held between 0 and the screen width minus the window's measured
                        // width, both in dp.
                        dpX = Math.min(Math.max(0, startDpX + addX / VitualDom.getDensity()), VitualDom.getWidthDp() - v.getMeasuredWidth() / VitualDom.getDensity());
                        dpY = Math.min(Math.max(minY, startDpY + addY / VitualDom.getDensity()), VitualDom.getHeightDp() - topOffset - v.getMeasuredHeight() / VitualDom.getDensity());

                        // The px translation is clamped against the same edges, so the window
                        // cannot be drawn past the screen while the finger goes further.
                        if (startDpX * VitualDom.getDensity() + addX < 0) {
                            addX = 0 - startDpX * VitualDom.getDensity();
                        }

                        if (startDpX * VitualDom.getDensity() + addX > VitualDom.getWidthDp() * VitualDom.getDensity() - v.getMeasuredWidth()) {
                            addX = VitualDom.getWidthDp() * VitualDom.getDensity() - v.getMeasuredWidth() - startDpX * VitualDom.getDensity();
                        }

                        if (startDpY * VitualDom.getDensity() + addY < 0) {
                            addY = 0 - startDpY * VitualDom.getDensity();
                        }

                        if (startDpY * VitualDom.getDensity() + addY > VitualDom.getHeightDp() * VitualDom.getDensity() - v.getMeasuredHeight()) {
                            addY = VitualDom.getHeightDp() * VitualDom.getDensity() - topOffset * VitualDom.getDensity() - v.getMeasuredHeight() - startDpY * VitualDom.getDensity();
                        }

                        // Only translation changes during the move; margins wait until release, so
                        // no layout pass runs per move event.
                        flashLayout.setTranslationX(addX);
                        flashLayout.setTranslationY(addY);
                    }
                }
                break;

            }
            // Not consuming DOWN and MOVE lets the view keep its own click handling.
            return false;
        }
    };
    /**
     * With a bound room it opens the room chat, but only while getIsInRoom is true; otherwise it
     * opens the anchor room chat. The context must be a BaseFragmentActivity.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (roomInfo != null) {
                MtaReporter.trackCustomEvent("kaiheiroom_floatingwindow_page_click");

                // True only when every recorded panel is marked visible; an empty map counts as
                // true.
                if (getIsInRoom()) {
                    openRoomChat();
                }
            } else {
                MtaReporter.trackCustomEvent("ENTRoom_floatingwindow_click");

                KaiheiActivityUtils.openLordChat(AnchorRoomManager.getInstance().getRoomId(), AnchorRoomManager.getInstance().isRadioRoom(), null, (BaseFragmentActivity) getContext());
            }
        }
    };
    /**
     * True from DOWN until UP or CANCEL; refreshWindow and both builders leave the position alone
     * while it is set.
     */
    boolean dragging = false;


    /**
     * Hands the room's route info to the chat fragment as serialized bytes under the key
     * "routeInfo".
     */
    private void openRoomChat() {
        if (roomInfo != null) {

            Bundle bundle = new Bundle();
                bundle.putByteArray("routeInfo", roomInfo.getRouteInfo().toByteArray());

            KaiheiRoomChatFragment chat = new KaiheiRoomChatFragment();
            ((BaseFragmentActivity) getContext()).startFragment(chat, bundle, true, 1, true);
        }
    }

    /**
     * Starts the icon animation only if the window is resumed and visible, speaking is enabled, no
     * animation is running, and more than 600 ms have passed since the last start. Example: events
     * at 0 and 300 ms start one animation; one at 650 ms starts another.
     */
    public void onMemberSpeaking() {
        if (getIsResume() && getVisibility() == VISIBLE) {
            if (!voiceAnimating && speakingEnabled) {
                if (System.currentTimeMillis() - lastShowTime > 600) {
                    voiceAnimating = true;
                    lastShowTime = System.currentTimeMillis();

                    HandlerFactory.getHandler("thread_ui")
                            .postDelayed(voiceAnimRunnable, getDuration());
                }
            }
        }
    }

    /**
     * 200 ms, both the interval between voice frames and the length of an animateTo move.
     */
    private int getDuration() {
        return 200;
    }

    /**
     * Index of the last frame shown; -1 means the next frame is frame 0.
     */
    int voiceFrame = -1;


    /**
     * AND of all panel values, true for an empty map. False is returned only when a panel is
     * hidden and the mode is idle, free idle or resting; waiting, starting and gaming give true
     * whatever the panels say. Example: {0: true, 2: false} gives true while gaming and false
     * while idle.
     */
    private boolean getIsResume() {
        boolean isResumed = true;
        for (Map.Entry<Integer, Boolean> entry : visibilityMap.entrySet()) {
            isResumed = isResumed & entry.getValue();
        }

        if (isResumed == false && (windowMode == modeIdle || windowMode == modeFreeIdle || windowMode == modeResting)) {
            return false;
        }

        // 游戏相关状态下始终显示
        return true;
    }

    /**
     * The same AND as getIsResume but without the mode exceptions.
     */
    private boolean getIsInRoom() {
        boolean isInRoom = true;
        for (Map.Entry<Integer, Boolean> entry : visibilityMap.entrySet()) {
            isInRoom = isInRoom & entry.getValue();
        }

        return isInRoom;
    }

    private void refreshVisibility() {
        if (getIsResume()) {
            showWindow();
        } else {
            hideWindow();
        }
    }

    /**
     * Only onRoomInfoEdited acts, redrawing so an edited room shows its new details; every other
     * callback is empty.
     */
    private AnchorRoomManager.Listener anchorListener = new AnchorRoomManager.Listener() {
        @Override
        public void onEnterResult(boolean success, int errorCode, String errorMsg) {

        }

        @Override
        public void onMessageRevoked(int messageId) {

        }

        @Override
        public void onSeatsChanged(ArrayList<AnchorRoomManager.SeatInfo> seats, ArrayList<Chat.SpeakingPosInfo> speakingPosInfos) {

        }

        @Override
        public void onSeatChanged(AnchorRoomManager.SeatInfo seat) {

        }

        @Override
        public void onMessagesLoaded(ArrayList<FMChatModel> models) {

        }

        @Override
        public void onMessageReceived(FMChatModel model) {

        }

        @Override
        public void onMessageUpdated(FMChatModel model) {

        }

        @Override
        public void onUserOperateResult(long uid, int errorCode, String errorMsg) {

        }

        @Override
        public void onRoomInfoEdited(int editState, int reqState, String retMsg) {
            refreshWindow();
        }

        @Override
        public void onManagerFlagChanged(int managerFlag) {

        }

        @Override
        public void onSpeakPositionChanged(long uid, long targetUid, int position, int state) {

        }

        @Override
        public void onSpeakStateChanged(long uid, long targetUid, int state) {

        }
    };



    //endregion



    //region 控制状态可见性
    public void bindKaihei(KaiheiRoom roomInfo) {
        // Binding the same room again (same room id and server id) changes nothing. A different
        // room moves the listener to it, resets the position to -1 so the builders place it by
        // default, and sets the mode from the status: gaming, free-room idle, or idle. Nothing is
        // redrawn here; the next refresh shows the change.
        if (this.roomInfo == null || !isSameRoom(this.roomInfo, roomInfo)) {
            if (this.roomInfo != null)
                this.roomInfo.removeListener(KaiheiWindow.this);
            this.roomInfo = roomInfo;
            dpX = -1;
            dpY = -1;

            // The new room's status must be non-null.
            if (roomInfo != null && roomInfo.getStatus().isGaming()) {
                windowMode = modeGaming;
            } else if (roomInfo != null && roomInfo.getStatus().isFreeRoom() && roomInfo.getStatus().isFreeIdle()) {
                windowMode = modeFreeIdle;
            } else {
                windowMode = modeIdle;
            }

            if (this.roomInfo != null)
                this.roomInfo.addListener(this, kaiheiListener);
            if (keyboardLayoutListener == null) {
                attachKeyboard();
            }
            logStatus("bindkaihei");
        }
    }

    /**
     * Both route infos must be non-null with equal room and server ids; a missing route counts as
     * a different room, so bindKaihei rebinds.
     */
    private boolean isSameRoom(KaiheiRoom roomInfo1, KaiheiRoom roomInfo2) {
        return roomInfo2.getRouteInfo() != null && roomInfo1.getRouteInfo() != null
                && roomInfo2.getRouteInfo().getRoomId() == roomInfo1.getRouteInfo().getRoomId()
                && roomInfo2.getRouteInfo().getServerId() == roomInfo1.getRouteInfo().getServerId();
    }

    /**
     * Registered on the bound room with this window as its key in bindKaihei; removed on rebinding
     * and in unbindKaihei.
     */
    private KaiheiRoomListener kaiheiListener = new KaiheiRoomListener() {
        // Maps room action types onto window modes. Type 23 changes the mode without
        // redrawing, so the old content stays until the next refresh. The other types redraw only
        // while the window is visible. Always returns false.
        @Override
        public boolean onAction(KaiheiRoom room, KaiheiRoomStatus status, Room.Action action) {
            switch (action.getActionType()) {
                case 8: {
                    // The mode is set before both calls because getIsResume, which both of them
                    // consult, reads windowMode.
                    windowMode = modeWaiting;
                    refreshVisibility();
                    refreshWindow();
                }
                break;
                case 12: {
                    windowMode = modeGameStarting;
                    refreshVisibility();
                    refreshWindow();
                }
                break;
                case 17: {
                    windowMode = modeGaming;
                    refreshVisibility();
                    refreshWindow();
                }
                break;

                case 9:
                case 31: {
                    // Ending a game returns to plain idle, or to free idle in a free room,
                    // matching the choice made in bindKaihei.
                    if (!room.getStatus().isFreeRoom()) {
                        windowMode = modeIdle;
                    } else {
                        windowMode = modeFreeIdle;
                    }
                    refreshVisibility();
                    refreshWindow();
                }
                break;

                case 21: {
                    windowMode = modeResting;
                    refreshVisibility();
                    refreshWindow();
                }
                break;

                case 23: {
                    windowMode = modeIdle;
                    refreshVisibility();
                }
                break;

                default:
                    if (getVisibility() == VISIBLE) {
                        refreshWindow();
                    }
                    break;
            }
            return false;
        }

        @Override
        public void onMessage(KaiheiRoomStatus memberInfo, Message.MsgRecord msgRecord) {

        }

        @Override
        public void onRouteChanged(Common.RouteInfo route) {

        }

        @Override
        public void onEvent(KaiheiRoomListener.EventType type, Object params) {

        }
    };

    public void setPanelVisible(int panelType, boolean visible, boolean doAnimation) {
        // The countdown panel is not stored in visibilityMap. Showing it in a non-idle mode
        // refreshes and shows the window directly; in idle mode it shows only if getIsResume
        // allows; hiding it hides the window in any mode.
        if (panelType == PanelType.COUNTDOWN.ordinal()) {
            if (visible) {
                if (windowMode != modeIdle) {
                    refreshWindow();
                    showWindow();
                } else {
                    if (getIsResume()) {
                        showWindow();
                    }
                }
            } else {
                hideWindow();
            }
        } else {
            // Nothing happens when the panel is already recorded with the same value; an unknown
            // panel always goes on.
            if (!(visibilityMap.containsKey(panelType) && visibilityMap.get(panelType) == visible)) {
                // Example: with {0: true, 1: true}, hiding panel 2 with doAnimation gives {0:
                // false, 1: false, 2: false}, and without it gives {0: true, 1: true, 2: false};
                // both make the AND false.
                if (doAnimation) {
                    // With animation, every recorded panel is overwritten with the new value, and
                    // the panel itself is recorded as well. Without animation, only this panel's entry is
                    // set.
                    for (Map.Entry<Integer, Boolean> entry : visibilityMap.entrySet()) {
                        entry.setValue(visible);
                    }
                    visibilityMap.put(panelType, visible);
                } else {
                    visibilityMap.put(panelType, visible);
                }

                // Redraws before showing or hiding, so a window about to appear has current
                // content; refreshWindow itself skips when getIsResume is false.
                refreshWindow();

                if (getIsResume()) {
                    showWindow();
                } else {
                    hideWindow();
                }
            }
        }
    }



    /**
     * Resets the position to -1 so the anchor layout gets its default place, renders and shows or
     * hides the window, attaches the keyboard listener if none is attached, and subscribes to
     * anchor room changes.
     */
    public void bindAnchor() {
        dpY = -1;
        dpX = -1;
        refreshWindow();
        refreshVisibility();

        if (keyboardLayoutListener == null) {
            attachKeyboard();
        }

        AnchorRoomManager.getInstance().addListener(anchorListener);
        logStatus("bindAnchor");
    }

    /**
     * Each call can advance the frame. Volume 0 gives the closed icon and stops the animation.
     * While animating, frames 0 and 1 return the two open frames and the next call ends the
     * animation on the resting open icon; without an animation the resting icon is returned.
     */
    public Drawable getAnimateVoiceDrawoable() {
        Drawable drawable;
        if (GCloudRoomManager.getSpeakerVolume() == 0) {
            voiceFrame = -1;
            voiceAnimating = false;
            drawable = voiceCloseIcon;
        } else {
            if (voiceAnimating) {
                voiceFrame++;

                switch (voiceFrame) {
                    case 0: drawable = voiceOpenIcon1; break;
                    case 1:drawable = voiceOpenIcon2; break;
                    default: {
                        voiceFrame = -1;
                        voiceAnimating = false;
                        drawable = voiceOpenIcon;
                        break;
                    }
                }
            } else {
                voiceFrame = -1;
                drawable = voiceOpenIcon;
            }
        }
        return drawable;
    }

    /**
     * Clearing visibilityMap makes getIsResume true, so the refresh and refreshVisibility run as
     * for a visible window; the window is then set to GONE whatever refreshVisibility decided.
     */
    public void unbindAnchor() {
        AnchorRoomManager.getInstance().removeListener(anchorListener);
        voiceAnimating = false;
        visibilityMap.clear();
        refreshWindow();
        refreshVisibility();

        //隐藏面板
        setVisibility(GONE);
        detachKeyboard();
        logStatus("unbindAncher");
    }

    /**
     * After roomInfo is cleared, refreshWindow draws the anchor layout if the anchor room is
     * active, or a null component otherwise; the window is then set to GONE.
     */
    public void unbindKaihei() {
        if (roomInfo != null) {
            roomInfo.removeListener(KaiheiWindow.this);
            roomInfo = null;
        }
        voiceAnimating = false;
        visibilityMap.clear();
        refreshWindow();

        //隐藏面板
        setVisibility(GONE);

        detachKeyboard();
        logStatus("unbindkaihei");
    }

    /**
     * A running hide is cancelled first; then does nothing if the window is visible or nothing is
     * bound. Scale grows 0 to 1.1 over
     * 333ms, then settles to 1 over 100ms, using a hardware layer while animating.
     */
    public void showWindow() {
        if (hideAnimatorSet != null && hideAnimatorSet.isStarted())
            hideAnimatorSet.cancel();
        if (getVisibility() != View.VISIBLE) {
            if (roomInfo != null || AnchorRoomManager.getInstance().isInRoom()) {

                // Attached again on every show; attachKeyboard removes the previous listener
                // first.
                attachKeyboard();

                ValueAnimator showAnimator = ValueAnimator.ofFloat(0, 1.1f);
                showAnimator.setInterpolator(interpolator);

                ValueAnimator zoomAnimator = ValueAnimator.ofFloat(1.1f, 1f);
                zoomAnimator.setInterpolator(interpolator);

                showAnimator.setDuration(333);
                zoomAnimator.setDuration(100);

                showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        flashLayout.setScaleY((float) animation.getAnimatedValue());
                        flashLayout.setScaleX((float) animation.getAnimatedValue());
                    }
                });

                zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        flashLayout.setScaleY((float) animation.getAnimatedValue());
                        flashLayout.setScaleX((float) animation.getAnimatedValue());
                    }
                });

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // Scale is set to 0 before the window becomes visible, so no frame at full
                        // size appears before the growth starts.
                        flashLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        flashLayout.setScaleX(0);
                        flashLayout.setScaleY(0);
                        setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        flashLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        flashLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                        // A cancelled show ends at full size instead of a partial scale.
                        flashLayout.setScaleX(1);
                        flashLayout.setScaleY(1);
                    }
                });
                animatorSet.playSequentially(showAnimator, zoomAnimator);
                animatorSet.start();

                // The exposure event depends on whether the anchor room is active.
                if (AnchorRoomManager.getInstance().isInRoom()) {
                    MtaReporter.trackCustomEvent("ENTRoom_floatingwindow_expose");
                } else {
                    MtaReporter.trackCustomEvent("kaiheiroom_floatingwindow_expose");
                }
                logStatus("doShow");
            }
        }
    }

    /**
     * Stops the voice animation flag at once. Only a VISIBLE window is animated: it shrinks from 1
     * to 0 over 100 ms and becomes GONE at the end; the keyboard listener is removed at the start.
     */
    public void hideWindow() {
        voiceAnimating = false;
        if (getVisibility() != View.GONE && getVisibility() != INVISIBLE) {
            detachKeyboard();
            ValueAnimator hideAnimator = ValueAnimator.ofFloat(1, 0f);
            hideAnimator.setInterpolator(interpolator);
            hideAnimator.setDuration(100);
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    flashLayout.setScaleY((float) animation.getAnimatedValue());
                    flashLayout.setScaleX((float) animation.getAnimatedValue());
                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    flashLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    flashLayout.setScaleX(1);
                    flashLayout.setScaleY(1);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // GONE is set only after the shrink, so the window stays on screen while it
                    // collapses.
                    setVisibility(View.GONE);
                    flashLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled hide still ends GONE at scale 0, the state the show animation
                    // starts from.
                    setVisibility(View.GONE);
                    flashLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                    flashLayout.setScaleX(0);
                    flashLayout.setScaleY(0);
                }
            });
            animatorSet.playSequentially(hideAnimator);
            // Kept so showWindow can cancel this hide if the window must reappear before it ends.
            hideAnimatorSet = animatorSet;
            animatorSet.start();

            logStatus("doHide");
        }
    }
    //endregion



    //region 位置变换
    public void animateTo(float dpX, float dpY) {
        // A running move is cancelled first; Animator.cancel runs the cancel handler and then the
        // end handler, so that move still commits its final position before this one reads
        // dpX/dpY.
        if (positionAnimator != null && positionAnimator.isRunning())
            positionAnimator.cancel();

        // A target equal to the current position starts nothing.
        if (!(Float.compare(this.dpX, dpX) == 0 && Float.compare(this.dpY, dpY) == 0)) {
            positionAnimator = ValueAnimator.ofFloat(0, 1f);
            positionAnimator.setInterpolator(interpolator);
            positionAnimator.setDuration(getDuration());

            final float toX = dpX - this.dpX;
            final float toY = dpY - this.dpY;
            // The final position is clamped to [0, widthDp − 250] and [0, heightDp − 40]. Example:
            // on a 360 dp wide screen, moving from x 90 to 200 ends at min(200, 110) = 110.
            final float finalX = Math.min(Math.max(0, this.dpX + toX), VitualDom.getWidthDp() - getWindowWidth());
            final float finalY = Math.min(Math.max(0, this.dpY + toY), VitualDom.getHeightDp() - getWindowHeight());

            positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    float value = (float) animation.getAnimatedValue();
                    float nextX = value * toX;
                    float nextY = value * toY;

                    // Each frame sets the translation only while the point in between is strictly
                    // inside the bounds; past them the last translation inside is kept until the
                    // end.
                    if ((KaiheiWindow.this.dpX + nextX) > 0 && KaiheiWindow.this.dpX + nextX < VitualDom.getWidthDp() - getWindowWidth()) {
                        flashLayout.setTranslationX(nextX * VitualDom.getDensity());
                    }

                    if ((KaiheiWindow.this.dpY + nextY) > 0 && KaiheiWindow.this.dpY + nextY < VitualDom.getHeightDp() - getWindowHeight()) {
                        flashLayout.setTranslationY(nextY * VitualDom.getDensity());
                    }
                }
            });
            positionAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    flashLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The clamped target is written into dpX/dpY and the margins, and the
                    // translation is cleared, so the window stays where the move ended.
                    KaiheiWindow.this.dpX = finalX;
                    KaiheiWindow.this.dpY = finalY;

                    flashLayout.setTranslationX(0);
                    flashLayout.setTranslationY(0);

                    ((LayoutParams) flashLayout.getLayoutParams()).leftMargin = (int) (KaiheiWindow.this.dpX * VitualDom.getDensity());
                    ((LayoutParams) flashLayout.getLayoutParams()).topMargin = (int) (KaiheiWindow.this.dpY * VitualDom.getDensity());
                    flashLayout.setLayoutParams(flashLayout.getLayoutParams());

                    flashLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Clears the translation; the end handler that follows the cancel writes the
                    // final position.
                    flashLayout.setTranslationX(0);
                    flashLayout.setTranslationY(0);
                    flashLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });

            positionAnimator.start();
        }
    }

    //endregion



    public static class WindowSavedState extends BaseSavedState {
        /**
         * Reads with the given class loader so the Bundle can be rebuilt; the parcel holds the
         * superclass state first and the Bundle second, the same order writeToParcel uses.
         */
        public static final Parcelable.Creator<WindowSavedState> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<WindowSavedState>() {
            @Override
            public WindowSavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new WindowSavedState(in, loader);
            }

            @Override
            public WindowSavedState[] newArray(int size) {
                return new WindowSavedState[size];
            }
        });

        /**
         * Holds windowMode under statusKey; it is null on a state built from the superclass state
         * until onSaveInstanceState sets it.
         */
        public Bundle bundle;

        public WindowSavedState(Parcel source, ClassLoader loader) {
            super(source);
            // Must come after super(source), which reads the superclass state at the start of the
            // parcel.
            this.bundle = source.readBundle(loader);
        }

        public WindowSavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(@NonNull Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written after the superclass state, in the order the Parcel constructor reads it
            // back.
            out.writeBundle(bundle);
        }
    }

}
