/*
 * Draws a floating ball by hand on a Canvas and tells the hosting XuanfuqiuWindow how big to be.
 * Each draw picks a base icon from the current anchor or kaihei room state. In MIC_STATE it adds a
 * mic badge, and one time it widens into a hint bubble. Position and the hint-shown flag are kept
 * in global shared preferences. The window wires itself in through setXuanfuqiuWindow and then
 * forwards room events, drags and sticky changes through the callback methods.
 */
package com.tencent.solromex.social.module.xuanfuqiu.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiSendMsgEvent;
import com.tencent.solromex.social.core.paint.CanvasUtils;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.RoomEvent;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.xuanfuqiu.XuanfuqiuWindow;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import java.util.Properties;

public class MiniBallView extends View implements XuanfuqiuWindowCallback
{
    /**
     * True only in MIC_STATE, before any hint has collapsed in this instance, outside hide mode,
     * and while the persisted tips flag is unset.
     */
    boolean canShowHint()
    {
        boolean canShow = false;
        switch (voiceState) {
            case  MIC_STATE :
                canShow = true;
                break;
        }

        Logger.i(logTag, "canShowHint shownTips " + tipsShown);
        return canShow && hintCount < 1 && !hideMode && !tipsShown;
    }

    /**
     * updateSide only ever assigns LEFT or RIGHT. The side decides where onDraw places the mic
     * badge.
     */
    public enum EdgeSide {
        LEFT,TOP,RIGHT,BOTTOM;
    }

    /**
     * MIC_STATE makes onDraw draw the mic badge and makes a long press toggle the microphone. MUTE
     * does neither.
     */
    public enum VoiceState {
        MUTE, MIC_STATE;
    }

    /**
     * Shared prefix of the three preference keys used here: "_SHOWN", "_x" and "_y".
     */
    private String keyPrefix = "mini_ball_view";
    private XuanfuqiuWindow window;
    private VoiceState voiceState = VoiceState.MUTE;

    public EdgeSide side = EdgeSide.RIGHT;
    /**
     * Set by expandForHint and cleared by collapseRunnable. onDraw draws the bubble only while it
     * is true.
     */
    private boolean hintShowing;

    /**
     * Incremented on each collapse. After the first one, canShowHint always returns false for this
     * instance.
     */
    private int hintCount = 0;
    private Paint paint;
    private Matrix matrix = new Matrix();

    private String logTag = MiniBallView.class.getSimpleName();

    /**
     * init sets the bounds of every drawable except hintIcon: 40dp for the base icons, 17dp for
     * the mic badges and 36dp for the placeholder. hintIcon gets its bounds in onDraw.
     */
    Drawable idleIcon = VitualDom.getDrawable(R.drawable.icon_xuanfuqiu_2);
    Drawable defaultIcon = VitualDom.getDrawable(R.drawable.icon_xuanfuqiu_default);
    Drawable kaiheiIcon = VitualDom.getDrawable(R.drawable.icon_xuanfuqiu_kaihei);

    Drawable micOnIcon = VitualDom.getDrawable(R.drawable.icon_xuanfu_yuyin_nv);
    Drawable micOffIcon = VitualDom.getDrawable(R.drawable.icon_xuanfu_yuyin_guanbi);

    Drawable hintIcon = VitualDom.getDrawable(R.drawable.xuanfuqiu_tishiyu);
    Drawable avatarPlaceholder = ResUtils.getDrawable(UserInfoViewWrapper.NONE_AVATAR_ID);

    /**
     * Mutable copy of the loaded avatar. It is cleared on an anchor EXIT_ROOM so the placeholder
     * is drawn again.
     */
    Bitmap avatarBitmap = null;
    /**
     * The 36dp circle the avatar fills, from 4dp to 40dp. At density 2 that is 8px to 80px, a 72px
     * square.
     */
    private final RectF bounds = new RectF();

    public MiniBallView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Any nonzero stored value counts as already shown. onDraw stores 1 while the hint is
        // visible.
        int shown = SharePreferenceManager.getInstance().getGlobalStaticSP().getInt(keyPrefix + "_SHOWN", 0);

        if (shown == 0) {
            tipsShown = false;
        } else {
            tipsShown = true;
        }

        Logger.i(logTag, "init shown " + shown);

        paint = new Paint();
        paint.setAntiAlias(true);


        idleIcon.setBounds(0, 0, (int) (40 * VitualDom.getDensity()), (int) (40 * VitualDom.getDensity()));
        kaiheiIcon.setBounds(0, 0, (int) (40 * VitualDom.getDensity()), (int) (40 * VitualDom.getDensity()));
        defaultIcon.setBounds(0, 0, (int)(40 * VitualDom.getDensity()), (int)(40 * VitualDom.getDensity()));

        micOnIcon.setBounds(0, 0, (int)(17 * VitualDom.getDensity()), (int)(17 * VitualDom.getDensity()));
        micOffIcon.setBounds(0, 0, (int)(17 * VitualDom.getDensity()), (int)(17 * VitualDom.getDensity()));

        avatarPlaceholder.setBounds(0, 0,(int)(36 * VitualDom.getDensity()), (int)(36* VitualDom.getDensity()));
        bounds.set(4 * VitualDom.getDensity(), 4 * VitualDom.getDensity(), 40 * VitualDom.getDensity(), 40 * VitualDom.getDensity());

        startX = SharePreferenceManager.getInstance().getGlobalStaticSP().getInt(keyPrefix + "_x", 0);
        // Default Y is (heightDp - 22.5) * density / 2. For 640dp at density 2 that gives 617.5,
        // and the int cast truncates it to 617px.
        startY = SharePreferenceManager.getInstance().getGlobalStaticSP().getInt(keyPrefix + "_y", (int)((VitualDom.getHeightDp() - 22.5f) * VitualDom.getDensity()/2));
        // Must run after startX is loaded, because the side is derived from it.
        updateSide();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expands only once the window is set and sticky is true. Removing the pending
                // collapse stops it from later resizing the window through updateLayoutParams.
                if (window != null && sticky) {
                    ThreadPool.removeUICallback(collapseRunnable);
                    window.showExpanded();
                }
            }
        });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                boolean result = false;
                // Only MIC_STATE is handled. In MUTE this returns false, so the long press is not
                // consumed.
                switch (voiceState) {
                    case MIC_STATE:
                        // The system ban is checked across both the anchor round and the game
                        // core's own voice state. Either one blocks the toggle.
                        if ((AnchorRoomManager.getInstance().hasGameRound() && AnchorRoomManager.getInstance().isChatBanned()) || (RoomManager.getInstance().getGameCore() != null && RoomManager.getInstance().getGameCore().getSelfVoiceState() != null && RoomManager.getInstance().getGameCore().getSelfVoiceState().isSystemBanned())) {
                            CustomToastView.showToastView("你已被系统禁言，无法发言");
                        } else if ((AnchorRoomManager.getInstance().hasGameRound() && AnchorRoomManager.getInstance().canSpeak()) || (RoomManager.getInstance().getGameCore() != null && RoomManager.getInstance().getGameCore().getSelfVoiceState() != null && RoomManager.getInstance().getGameCore().getSelfVoiceState().isHostBanned())) {
                            CustomToastView.showToastView("你已被房主禁麦，无法发言");
                        } else {
                            Logger.i(logTag, "onLongClick mic, currentMicEnable is " + false);
                            // An anchor game round takes priority over the game core. Here result
                            // holds the previous mic state, and the opposite value is applied
                            // locally and then reported, to the server or to the game core.
                            if (AnchorRoomManager.getInstance().hasGameRound()) {
                                result = GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT);
                                GMERoomAudioManager.setMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT, !result);
                                AnchorProtocolUtil.modifyMyVoiceSwitch(AnchorRoomManager.getInstance().getGameRoundId(), !result, null);
                            } else if (RoomManager.getInstance().getGameCore() != null) {
                                result = GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.GAME);
                                GMERoomAudioManager.setMicEnable(GMERoomManager.RoomConfig.RoomType.GAME, !result);
                                RoomManager.getInstance().getGameCore().setMicEnable(!result);
                            }
                            // Redraws so the badge flips between the on and off icons.
                            postInvalidate();

                            // Copied into a final local so the anonymous Properties initializer
                            // can read it. A mic that was on reports "off".
                            final boolean wasEnabled = result;
                            MtaReporter.trackCustomEvent("Floating_icon_press", new Properties() {
                                {
                                    setProperty("mic", wasEnabled ? "off" : "on");
                                }
                            });
                        }
                        // Returns true in MIC_STATE even after a ban toast. By Android convention,
                        // consuming the long press keeps the click listener from also firing.
                        result = true;
                        break;
                }
                return result;
            }
        });

        refreshState();
        loadAvatar();
    }

    /**
     * MIC_STATE when the user is in an anchor room or kaihei route info exists, otherwise MUTE.
     */
    void refreshState() {
        boolean hasAnchor = AnchorRoomManager.getInstance().isSelfInRoom();
        boolean hasKaihei = RoomManager.getInstance().getRouteInfo2() != null;

        if (!hasAnchor && !hasKaihei) {
            setState(VoiceState.MUTE);
        } else {
            setState(VoiceState.MIC_STATE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts as a 45dp square. The window is resized only if it has already been set.
        setLayoutParams(new ViewGroup.LayoutParams((int)(45 * VitualDom.getDensity()), (int)(45 * VitualDom.getDensity())));
        updateLayoutParams();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the window turns later clicks and updateLayoutParams calls into no-ops.
        window = null;
    }

    public void setState(VoiceState state) {
        voiceState = state;
        postInvalidate();
    }

    /**
     * Widens to 257.5dp by 44dp, which is the 50.5dp bubble offset plus the 207dp bubble, and
     * schedules a collapse after 10 seconds. Removing the callback first leaves only one collapse
     * pending when this is called repeatedly.
     */
    public void expandForHint() {
        if (! canShowHint()) {
            return;
        }

        hintShowing = true;
        setLayoutParams(new ViewGroup.LayoutParams((int) (257.5f * VitualDom.getDensity()), (int)(44 * VitualDom.getDensity())));
        updateLayoutParams();
        postInvalidate();

        ThreadPool.removeUICallback(collapseRunnable);

        ThreadPool.postUIDelayed(collapseRunnable, 10000);
    }

    /**
     * Marks tips as shown and bumps hintCount so canShowHint turns false, then shrinks to 44dp
     * square.
     */
    Runnable collapseRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            hintShowing = false;
            tipsShown = true;
            hintCount++;
            setLayoutParams(new ViewGroup.LayoutParams((int)(44 * VitualDom.getDensity()), (int)(44 * VitualDom.getDensity())));
            updateLayoutParams();
            postInvalidate();
        }
    };

    /**
     * Loads only when the anchor uid is positive and its user info is cached locally. The image is
     * requested at 36dp with CENTER_CROP to match the avatar circle.
     */
    private void loadAvatar() {
        long anchorUid = AnchorRoomManager.getInstance().getAnchorUid2();

        AllUserInfoModel localUserInfo = null;

        if (anchorUid > 0) {
            localUserInfo = UserInfoManager.getLocalUserInfo(anchorUid);
        }

        if (localUserInfo != null) {
            String imgUrl = ImageCommonUtil.getImageUrlForAvatar(localUserInfo.headUrl);

            if (! TextUtils.isEmpty(imgUrl)) {
                ImageLoadManager.getInstance().get(imgUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        if (response.getBitmap() != null) {
                            // Stores a mutable copy in the source bitmap's own config.
                            avatarBitmap = response.getBitmap().copy(response.getBitmap().getConfig(), true);
                            postInvalidate();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }, ViewUtils.dpToPx(36), ViewUtils.dpToPx(36), ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    /**
     * Drawing stays fully opaque. Hide-mode dimming comes from the view alpha set in setHideMode.
     */
    private int getAlphaHiding() {
        if (hideMode) {
            return 255;
        }

        return 255;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setAlpha(getAlphaHiding());
        // Base icon priority: an anchor game round with avatar, then the kaihei icon when route
        // info exists, then the idle icon.
        if (AnchorRoomManager.getInstance().hasGameRound()) {
            canvas.save();
            canvas.translate(2 * VitualDom.getDensity(), 2 * VitualDom.getDensity());
            defaultIcon.setAlpha(getAlphaHiding());
            defaultIcon.draw(canvas);
            canvas.restore();

            if (avatarBitmap != null) {
                matrix.reset();
                float width = avatarBitmap.getWidth();
                float height = avatarBitmap.getHeight();
                float shaderWidth = bounds.width();
                float shaderHeight = bounds.height();
                float dx = 4 * VitualDom.getDensity();
                float dy = 4 * VitualDom.getDensity();
                // Uniform scale taken from the bitmap height alone. A 144px-tall bitmap with 72px
                // bounds gives 0.5. The 4dp translate lines the shader up with the origin of
                // bounds.
                float scale = shaderHeight / height;
                matrix.setScale(scale, scale);
                matrix.postTranslate(Math.round(dx), Math.round(dy));
                BitmapShader bitmapShader = new BitmapShader(avatarBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                bitmapShader.setLocalMatrix(matrix);
                paint.setStyle(Paint.Style.FILL);
                paint.setShader(bitmapShader);
                // Corner radii of half the width and height turn the square bounds into a circle.
                canvas.drawRoundRect(bounds, bounds.width() / 2, bounds.height() / 2, paint);
                // Cleared so the hint text drawn later with the same paint is not textured with
                // the avatar.
                paint.setShader(null);
            } else {
                canvas.save();
                canvas.translate(4 * VitualDom.getDensity(), 4 * VitualDom.getDensity());
                avatarPlaceholder.setAlpha(getAlphaHiding());
                avatarPlaceholder.draw(canvas);
                canvas.restore();
            }
        } else if (RoomManager.getInstance().getRouteInfo2() != null) {
            canvas.save();
            canvas.translate(2 * VitualDom.getDensity(), 2 * VitualDom.getDensity());
            kaiheiIcon.setAlpha(getAlphaHiding());
            kaiheiIcon.draw(canvas);
            canvas.restore();
        } else {
            canvas.save();
            canvas.translate(2 * VitualDom.getDensity(), 2 * VitualDom.getDensity());
            idleIcon.setAlpha(getAlphaHiding());
            idleIcon.draw(canvas);
            canvas.restore();
        }

        if (voiceState == VoiceState.MIC_STATE) {
            boolean currentMicEnable;
            // Reads the GAME room mic when kaihei route info exists, otherwise the ENTERTAINMENT
            // room mic.
            if (RoomManager.getInstance().getRouteInfo2() != null) {
                currentMicEnable = GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.GAME);
            } else {
                currentMicEnable = GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT);
            }

            canvas.save();
            // The badge sits 25dp down, at the left edge on LEFT and 25dp in otherwise. Its 17dp
            // size then ends at 42dp, inside the 45dp ball.
            if (side == EdgeSide.LEFT) {
                canvas.translate(0, 25 * VitualDom.getDensity());
            } else {
                canvas.translate(25 * VitualDom.getDensity(), 25 * VitualDom.getDensity());
            }
            if (currentMicEnable) {
                micOnIcon.setAlpha(getAlphaHiding());
                micOnIcon.draw(canvas);
            } else {
                micOffIcon.setAlpha(getAlphaHiding());
                micOffIcon.draw(canvas);
            }
            canvas.restore();
        }

        // Persists the shown flag on every draw while the bubble shows, so a new instance's init
        // starts with tipsShown set.
        if (hintShowing && canShowHint()) {
            SharePreferenceManager.getInstance().getGlobalStaticSP().putInt(keyPrefix + "_SHOWN", 1);
            canvas.save();
            canvas.translate(50.5f * VitualDom.getDensity(), 6.5f * VitualDom.getDensity());
            hintIcon.setBounds(0, 0, (int)(207 * VitualDom.getDensity()), (int)(32 * VitualDom.getDensity()));
            hintIcon.draw(canvas);
            canvas.restore();
            // The text is centered vertically at 22.5dp, the middle of the bubble (6.5dp + 32/2).
            CanvasUtils.drawText("长按图标可关闭或打开麦克风", (int)(14 * VitualDom.getDensity()), 0xffffffff, 66.5f * VitualDom.getDensity(), 22.5f * VitualDom.getDensity(), CanvasUtils.TextType.CENTER_Y, canvas, paint);
        }
    }

    /**
     * Pushes the current layout size to the window, and each setLayoutParams call here is followed
     * by it. This needs layout params to be set before it runs.
     */
    void updateLayoutParams() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        if (window != null) {
            window.setSize(layoutParams.width, layoutParams.height);
        }
    }

    @Override
    public void setXuanfuqiuWindow(XuanfuqiuWindow window) {
        this.window = window;
    }

    @Override
    public void onAnchorRoomEvent(RoomEvent event) {
        switch (event.type) {
            // Falls through on purpose so that entering the room also recomputes the voice state.
            case ENTER_ROOM:
                loadAvatar();
                //不break 往下执行
            case SPEAKING_USER_CHANGE:
                boolean hasAnchor = AnchorRoomManager.getInstance().isSelfInRoom();

                if (hasAnchor) {
                    setState(VoiceState.MIC_STATE);
                }
                else {
                    setState(VoiceState.MUTE);
                }
                break;
            case EXIT_ROOM:
                avatarBitmap = null;
                setState(VoiceState.MUTE);
                break;
        }
    }

    @Override
    public void onKaiheiRoomEvent(KaiheiRoomEvent event) {

        // Kaihei events set the state directly, without checking the anchor room.
        switch (event.mEventType) {
            case ENTER_ROOM:
                setState(VoiceState.MIC_STATE);
                break;
            case EXIT_ROOM:
                setState(VoiceState.MUTE);
                break;
        }

    }

    @Override
    public void onKaiheiSendMsgEvent(KaiheiSendMsgEvent kaiheiSendMsgEvent) {

    }


    public boolean hideMode = false;

    /**
     * Hide mode halves the view alpha and also suppresses the hint through canShowHint.
     */
    public void setHideMode(boolean hide) {
        hideMode = hide;

        if (hideMode) {
            setAlpha(0.5f);
        } else {
            setAlpha(1.0f);
        }

        postInvalidate();
    }

    public boolean isHidden() {
        return hideMode;
    }

    public boolean tipsShown = false;

    /**
     * Hiding triggers the hint expansion, which still only happens when canShowHint allows it.
     */
    @Override
    public void hide() {
        expandForHint();
    }

    @Override
    public void show() {

    }

    private int startX = 0;
    private int startY = (int)((VitualDom.getHeightDp() - 22.5f) * VitualDom.getDensity()/2);

    @Override
    public int getStartX() {
        return startX;
    }

    @Override
    public int getStartY() {
        return startY;
    }

    /**
     * Persists X and recomputes the edge side. setStartY only persists, because Y has no effect on
     * the side.
     */
    @Override
    public void setStartX(int x) {
        startX = x;

        updateSide();

        SharePreferenceManager.getInstance().getGlobalStaticSP().putInt(keyPrefix + "_x", x);
    }

    @Override
    public void setStartY(int y) {
        startY = y;
        SharePreferenceManager.getInstance().getGlobalStaticSP().putInt(keyPrefix + "_y", y);
    }

    @Override
    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    /**
     * Gates the click listener, so a click opens the expanded window only while this is true.
     */
    public boolean sticky;

    /**
     * Within 80dp of the left edge the side becomes RIGHT. Within 80dp of the far edge it becomes
     * LEFT, and in between it is left unchanged. Landscape measures the far edge with heightDp. In
     * portrait at 360dp and density 3, startX below 240 gives RIGHT and above 840 gives LEFT.
     */
    public void updateSide() {
        if (ResUtils.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {

            if (startX < 80 * VitualDom.getDensity()) {
                if (side != EdgeSide.RIGHT) {
                    side = EdgeSide.RIGHT;
                    postInvalidateOnAnimation();
                }
            } else if (startX > (VitualDom.getWidthDp() - 80) * VitualDom.getDensity()) {
                if (side != EdgeSide.LEFT) {
                    side = EdgeSide.LEFT;
                    postInvalidateOnAnimation();
                }
            }
        } else {
            if (startX < 80 * VitualDom.getDensity()) {
                if (side != EdgeSide.RIGHT) {
                    side = EdgeSide.RIGHT;
                    postInvalidateOnAnimation();
                }
            } else if (startX > (VitualDom.getHeightDp() - 80) * VitualDom.getDensity()) {
                if (side != EdgeSide.LEFT) {
                    side = EdgeSide.LEFT;
                    postInvalidateOnAnimation();
                }
            }
        }
    }

    /**
     * Reloads the avatar, since the anchor's cached head URL may have changed.
     */
    @Override
    public void onUserInfoUpdated(AllUserInfoModel userInfoModel) {
        loadAvatar();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
