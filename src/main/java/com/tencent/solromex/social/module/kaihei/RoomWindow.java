/*
 * Floating overlay that shows a small draggable bubble for either a team room (a KaiheiRoomCore
 * from RoomManager) or an anchor game round (AnchorRoomManager), drawing a status image and a
 * progress value on a FloatRoomView child. The bind methods register room, database, keyboard and
 * EventBus listeners. Their callbacks update roomState and call refreshView, which picks the room
 * or anchor drawing path, and updateVisibility, which animates show or hide. Visibility is decided
 * by getIsResume from per-tab flags set through setTabState, combined with roomState. Position
 * lives in posX/posY in dp and is applied as layout margins; drags, edge snapping and keyboard
 * moves animate translation and then commit the new position to the margins.
 */
package com.tencent.solromex.social.module.kaihei;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.zalrator.keyboard.KeyboardUtil;
import com.zalrator.keyboard.util.StatusBarHeightUtil;
import com.zalrator.keyboard.view.OnKeyboardListener;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.room.ExitRoomRequest;
import com.tencent.solromex.social.core.protocol.request.util.RoomProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.emoji.EmojiPanel;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.fm.FmProgramManager;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomEventListener;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.room.RoomPlayerJoinEvent;
import com.tencent.solromex.social.module.room.RoomNavigator;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.Chat;
import solromex.Common;
import solromex.GameConf;
import solromex.Message;
import solromex.Room;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class RoomWindow extends RelativeLayout {

    /**
     * Carries roomState across view state save and restore by wrapping the parent's saved state
     * and adding one Bundle, written after it in the parcel.
     */
    public static class SavedState extends View.BaseSavedState {
        public Bundle savedBundle;

        /**
         * Parcel creator built through ParcelableCompat so that the class loader reaches the
         * constructor that reads the Bundle; newArray returns a typed SavedState array of the
         * requested size.
         */
        public static final Creator<RoomWindow.SavedState> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks() {
            @Override
            public Object createFromParcel(Parcel in, ClassLoader loader) {
                return createSavedState(in, loader);
            }

            @Override
            public Object[] newArray(int size) {
                return createSavedStateArray(size);
            }

            public SavedState createSavedState(Parcel in, ClassLoader loader) {
                return new SavedState(in, loader);
            }

            public SavedState[] createSavedStateArray(int size) {
                return new SavedState[size];
            }
        });

        public SavedState(Parcelable in) {
            super(in);
        }

        /**
         * Reads the parent state first and the Bundle second, matching the write order in
         * writeToParcel; swapping the two would misread the parcel.
         */
        public SavedState(Parcel in, ClassLoader loader) {
            super(in);
            savedBundle = in.readBundle(loader);
        }

        /**
         * Writes the parent state before the Bundle. A null savedBundle is recorded by Parcel as
         * null, so the reading side gets null back.
         */
        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeBundle(savedBundle);
        }
    }

    // room states held in roomState
    final int stateDefault = 0;
    /**
     * Values stored in roomState. getIsResume treats stateDefault, stateVipRoom and stateNormal as
     * idle: while any tab flag is false, these states hide the window. stateMatching,
     * stateCreating and stateGaming keep it shown.
     */
    final int stateMatching = 1;
    final int stateCreating = 5;
    final int stateGaming = 2;
    final int stateVipRoom = 3;
    final int stateNormal = 4;

    /**
     * Tabs are keyed in tabStates by ordinal, so reordering the constants changes the keys.
     * COUNTDOWN is handled separately in setTabState and is never stored.
     */
    public enum RoomTab {
        CHAT, INVITE, SETTING, COUNTDOWN, MATCH, VIDEO, ANCHOR, OTHER, EXPERT
    }

    /**
     * Team room the window currently mirrors. It is null when the window is bound to an anchor
     * round or unbound, which makes refreshView fall back to the anchor path.
     */
    KaiheiRoomCore kaiheiRoom;
    BitmapDrawable waitingDrawable;
    BitmapDrawable startingDrawable;
    BitmapDrawable playingDrawable;
    FloatRoomView floatView;
    /**
     * Holds one of the state constants; it is saved under stateKey in onSaveInstanceState and
     * restored in onRestoreInstanceState.
     */
    int roomState = 0;
    /**
     * Visibility flag per tab ordinal. The window counts as in the room only when every stored
     * flag is true, and an empty map also counts as true.
     */
    HashMap<Integer, Boolean> tabStates = new HashMap<>();

    /**
     * Shared by the show, hide and move animations.
     */
    Interpolator interpolator = new DecelerateInterpolator();
    /**
     * Fallback image used in several places, where it is cast to BitmapDrawable, so the resource
     * has to decode to a bitmap drawable.
     */
    Drawable defaultAvatar = ResUtils.getDrawable(UserInfoViewWrapper.NONE_AVATAR_ID);

    /**
     * Refreshes the bubble once the anchor's user row lands in the database, but only while no
     * avatar URL has been loaded yet. refreshDefaultAvatar sets avatarUrl when it finds a URL,
     * which stops further refreshes until unbindAnchor clears it. A batch that holds the anchor's
     * row several times triggers one refresh per match.
     */
    IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
            if (arrayList != null && arrayList.size() > 0 && TextUtils.isEmpty(avatarUrl)) {
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    AllUserInfoModel item = arrayList.get(i);
                    if (item != null && item.uid == AnchorRoomManager.getInstance().getAnchorUid2()) {
                        refreshView();
                    }
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Routes the keyboard visibility callback to the methods that lift the bubble above the
     * keyboard and later put it back.
     */
    OnKeyboardListener keyboardListener = new OnKeyboardListener() {
        @Override
        public void onKeyboardShowChange(boolean isShow) {

            Logger.e("kaiheiwindow", "onKeyboardShowChange :" + isShow);
            if (isShow) {
                onKeyboardShown();
            } else {
                onKeyboardHidden();
            }
        }
    };

    /**
     * Handle returned by KeyboardUtil.attachListener. It stays set after detaching, so the null
     * checks in the bind methods skip reattaching, while show attaches again every time it
     * animates in.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    public RoomWindow(Context context) {
        super(context);
        initViews();
    }

    public RoomWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RoomWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Loads the three status drawables, adds the float view with empty content and zero progress,
     * and binds to whichever source is active. The final setTabState call runs while tabStates is
     * empty, so with forceMatched it writes no entry; getIsResume then sees an empty map and
     * returns true, which leads to a show call.
     */
    private void initViews() {
        waitingDrawable = (BitmapDrawable) VitualDom.getDrawable(R.drawable.xuanfuchuang_dengdaizhong);
        startingDrawable = (BitmapDrawable) VitualDom.getDrawable(R.drawable.xuanfuchuang_qidongzhong);
        playingDrawable = (BitmapDrawable) VitualDom.getDrawable(R.drawable.xuanfuchuang_youxizhong);
        floatView = new FloatRoomView(getContext());
        floatView.setProgress(0);
        floatView.setContent(null);
        addView(floatView);

        // A team room from RoomManager takes precedence; the anchor round is bound only when no
        // game core exists.
        if (RoomManager.getInstance().getGameCore() != null) {
            bindKaiheiRoom(RoomManager.getInstance().getGameCore());
        } else if (AnchorRoomManager.getInstance().hasGameRound()) {
            bindAnchor();
        }
        setTabState(RoomTab.CHAT.ordinal(), true, true);
    }

    /**
     * Anchor room callbacks. Only a room error or a change of speaking positions redraws the
     * bubble; every other callback is ignored here.
     */
    private AnchorRoomManager.RoomListener anchorListener = new AnchorRoomManager.RoomListener() {
        @Override
        public void onChatListLoaded(ArrayList<FMChatModel> chatModels, AnchorRoomManager.EnterType type) {

        }

        @Override
        public void onEnterRoomResult(boolean result, int code) {

        }

        @Override
        public void onExitRoomResult(boolean result, int code, String msg) {

        }

        @Override
        public void onErrorCode(int code) {

        }

        @Override
        public void onRoomError(int level, int code, String msg) {
            refreshView();
        }

        @Override
        public void onUserError(long uid, int code, String msg) {

        }

        @Override
        public void onRoomWarning(int code) {

        }

        @Override
        public void onUserStateChanged(long attacker, long victim, int killDes, int killerType, boolean isHead) {

        }

        @Override
        public void onSpeakingPosChanged(ArrayList<AnchorRoomManager.SeatInfo> seatList, ArrayList<Chat.SpeakingPosInfo> list, AnchorRoomManager.SeatInfo.ChangeType type) {
            refreshView();
        }

        @Override
        public void onEmojiPlayed(long sender, long target, EmojiPanel.EmojiItem item) {

        }

        @Override
        public void onSeatUpdated(AnchorRoomManager.SeatInfo seatInfo) {

        }

        @Override
        public void onChatMessage(FMChatModel chatModel) {

        }

        @Override
        public void onChatMessageRemoved(FMChatModel item) {

        }
    };

    /**
     * Only an Activity context can host the keyboard watcher. Any earlier listener is detached
     * first, so at most one is registered through this method.
     */
    private void attachKeyboardListener() {
        Context context = getContext();
        if (context instanceof Activity) {
            if (keyboardLayoutListener != null) {
                KeyboardUtil.detachListener((Activity) context, keyboardLayoutListener);
            }
            keyboardLayoutListener = KeyboardUtil.attachListener((Activity) context, keyboardListener);
        }
    }

    /**
     * Binds to the anchor round. It resets posX and posY to -1 so the next refresh places the
     * bubble at the default corner, then registers the room listener, the user-info observer and
     * EventBus. Unlike bindKaiheiRoom, it does not check whether EventBus already holds this view.
     */
    public void bindAnchor() {
        posX = posY = -1;
        if (keyboardLayoutListener == null) {
            attachKeyboardListener();
        }
        AnchorRoomManager.getInstance().addRoomListener(anchorListener);
        DatabaseHelper.getAllUserInfoDao().registerObserver(userInfoObserver);
        EventBus.getDefault().register(this);
        logStatus("bindAnchor");
    }

    /**
     * Debug log of the current visibility value and the result of getIsResume.
     */
    private void logStatus(String s) {
        Logger.e("kaiheiwindow", s + " visibile status " + getVisibility() + " shouldShow " + getIsResume());
    }

    /**
     * Reverse of bindAnchor. Clearing tabStates first means getIsResume sees an empty map during
     * the refresh and updateVisibility that follow; the content is then wiped and the view forced
     * to GONE regardless. Resetting avatarUrl lets the user-info observer refresh again after a
     * later bind.
     */
    public void unbindAnchor() {
        AnchorRoomManager.getInstance().removeRoomListener(anchorListener);
        EventBus.getDefault().unregister(this);
        tabStates.clear();
        refreshView();
        updateVisibility();
        floatView.setContent(null);
        floatView.setProgress(0);
        setVisibility(View.GONE);
        detachKeyboardListener();
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(userInfoObserver);
        avatarUrl = "";
        logStatus("unbindAncher");
    }

    /**
     * Detaches only when a listener was attached and the context is an Activity; the field itself
     * is left set.
     */
    private void detachKeyboardListener() {
        if (keyboardLayoutListener != null) {
            Context context = getContext();
            if (context instanceof Activity) {
                KeyboardUtil.detachListener((Activity) context, keyboardLayoutListener);
            }
        }
    }

    boolean suspended = false;

    public void suspend() {
        suspended = true;
    }

    public void resume() {
        suspended = false;
    }

    /**
     * Switches the window to a team room. Rebinding the same room (same room id and server id)
     * returns at once and keeps the existing listener; otherwise the old room's listener is
     * removed before the new one is added. roomState is derived from the new room: gaming gives
     * stateGaming, a VIP room in the default game mode gives stateVipRoom, and anything else,
     * including a null room, gives stateDefault.
     */
    public void bindKaiheiRoom(KaiheiRoomCore gameCore) {
        if (kaiheiRoom != null) {
            if (isSameRoom(kaiheiRoom, gameCore)) {
                return;
            }
            kaiheiRoom.removeListener(this);
        }
        kaiheiRoom = gameCore;
        posX = posY = -1;
        if (kaiheiRoom != null && kaiheiRoom.getRoomState().isGaming()) {
            roomState = stateGaming;
        } else {
            if (kaiheiRoom != null) {
                if (kaiheiRoom.getRoomState().isVipRoom() && kaiheiRoom.getRoomState().isDefaultGameMode()) {
                    roomState = stateVipRoom;
                } else {
                    roomState = stateDefault;
                }
            } else {
                roomState = stateDefault;
            }
        }
        if (kaiheiRoom != null) {
            kaiheiRoom.addListener(this, kaiheiCallback);
        }
        if (keyboardLayoutListener == null) {
            attachKeyboardListener();
        }
        // Redraws only once some tab flag has been recorded; while the map is empty, drawing is
        // left to later calls.
        if (tabStates.size() > 0) {
            refreshView();
            updateVisibility();
        }
        // Guards against a second registration, which greenrobot EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        logStatus("bindkaihei");
    }

    /**
     * Two rooms match when both route infos are present and both the room id and the server id are
     * equal. A missing route info on either side counts as different, so such a rebind always goes
     * through.
     */
    private boolean isSameRoom(KaiheiRoomCore old, KaiheiRoomCore cur) {
        if (cur.getRouteInfo() == null || old.getRouteInfo() == null) {
            return false;
        }
        return (cur.getRouteInfo().getRoomId() == old.getRouteInfo().getRoomId())
                && (cur.getRouteInfo().getServerId() == old.getRouteInfo().getServerId());
    }

    /**
     * Removes the room listener and the EventBus registration, clears the tab flags, resets
     * roomState to stateDefault and wipes the bubble before forcing GONE. The refresh here finds
     * no team room, so it draws the anchor path only if an anchor round exists.
     */
    public void unbindKaiheiRoom() {
        if (kaiheiRoom != null) {
            kaiheiRoom.removeListener(this);
            kaiheiRoom = null;
        }
        EventBus.getDefault().unregister(this);
        tabStates.clear();
        roomState = stateDefault;
        floatView.setContent(null);
        floatView.setProgress(0);
        refreshView();
        setVisibility(View.GONE);
        detachKeyboardListener();
        logStatus("unbindkaihei");
    }

    /**
     * Maps room action types onto roomState and redraws. Types 21 and 23 update visibility without
     * redrawing, and any unlisted type redraws only while the window is visible. Every branch
     * returns false.
     */
    private RoomEventListener kaiheiCallback = new RoomEventListener() {
        @Override
        public boolean onRoomAction(KaiheiRoomCore gameCore, RoomInfo record, Room.Action action) {
            switch (action.getActionType()) {
                case 8:
                    roomState = stateCreating;
                    updateVisibility();
                    refreshView();
                    break;
                // Types 9 and 31 pick stateVipRoom for a VIP room and stateDefault otherwise;
                // unlike bindKaiheiRoom, this path does not check the game mode.
                case 9:
                case 31:
                    if (!gameCore.getRoomState().isVipRoom()) {
                        roomState = stateDefault;
                    } else {
                        roomState = stateVipRoom;
                    }
                    updateVisibility();
                    refreshView();
                    break;
                case 12:
                    roomState = stateMatching;
                    updateVisibility();
                    refreshView();
                    break;
                case 17:
                case 55:
                    roomState = stateGaming;
                    updateVisibility();
                    refreshView();
                    break;
                case 21:
                    roomState = stateNormal;
                    updateVisibility();
                    break;
                case 23:
                    roomState = stateDefault;
                    updateVisibility();
                    break;
                case 48:
                    roomState = stateDefault;
                    updateVisibility();
                    refreshView();
                    break;
                case 50:
                    roomState = stateGaming;
                    updateVisibility();
                    refreshView();
                    break;
                case 51:
                    roomState = stateDefault;
                    updateVisibility();
                    refreshView();
                    break;
                default:
                    if (getVisibility() == View.VISIBLE) {
                        refreshView();
                    }
                    break;
            }
            return false;
        }

        @Override
        public void onHintEvent(RoomEventListener.HintType type, Object gameObj) {

        }

        @Override
        public void onMessage(RoomInfo record, Message.MsgRecord msg) {

        }

        @Override
        public void onRoomChanged(Common.RouteInfo newRoom) {

        }
    };

    /**
     * Cancelling the move animator runs its cancel listener, which clears the translation, so a
     * detached view keeps its last committed margins.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (moveAnimator != null) {
            moveAnimator.cancel();
        }
        detachKeyboardListener();
    }

    /**
     * Does nothing while getIsResume is false. Otherwise it draws from the team room when its
     * state is present, else from the anchor round. It then reattaches the float view's touch and
     * click listeners and turns off focus on both views. Outside a drag, the translation is
     * cleared and posX/posY in dp become margins in pixels: posX 269 at density 3 gives a
     * leftMargin of 807.
     */
    private void refreshView() {
        if (!getIsResume()) {
            return;
        }
        if (kaiheiRoom != null && kaiheiRoom.getRoomState() != null) {
            refreshRoomView();
        } else if (AnchorRoomManager.getInstance().hasGameRound()) {
            refreshAnchorView();
        }
        if (floatView != null) {
            floatView.setRoomOnTouchListener(dragTouchListener);
            floatView.setRoomOnClickListener(roomClickListener);
            floatView.setCloseClickListener(closeClickListener);
            this.setFocusable(false);
            this.setFocusableInTouchMode(false);
            floatView.setFocusable(false);
            floatView.setFocusableInTouchMode(false);
            // During a drag the touch listener owns the translation, and writing margins here
            // would fight the finger.
            if (!dragging) {
                floatView.setTranslationX(0);
                floatView.setTranslationY(0);
                ((LayoutParams) floatView.getLayoutParams()).leftMargin = (int) (posX * VitualDom.getDensity());
                ((LayoutParams) floatView.getLayoutParams()).topMargin = (int) (posY * VitualDom.getDensity());
                floatView.setLayoutParams(floatView.getLayoutParams());
            }
        }
    }

    /**
     * Avatar URL last passed to loadGameIcon by refreshDefaultAvatar, empty until then. While it
     * is set, the user-info observer skips refreshing.
     */
    private String avatarUrl = "";

    /**
     * Fills unset coordinates with the default bottom-right spot: on a 360 by 640 dp screen with
     * an 81 by 60 dp window, posX = 360 - 81 - 10 = 269 and posY = 640 - 100 - 60 = 480. It then
     * picks the content. No active game shows the anchor avatar. A ready game shows the config
     * icon for isKtvGame or isMovieGame rounds and the playing image otherwise. A game id above
     * zero shows the game icon with a fill ratio, and anything else falls back to the avatar.
     */
    private void refreshAnchorView() {
        float width = getWindowWidth();
        posX = (posX == -1) ? getScreenWidthDp() - width - 10 : posX;
        posY = (posY == -1) ? getScreenHeightDp() - 100 - getWindowHeight() : posY;
        if (!AnchorRoomManager.getInstance().hasActiveGame()) {
            refreshDefaultAvatar();
        } else {
            if (AnchorRoomManager.getInstance().isReady()) {
                if (AnchorRoomManager.getInstance().isKtvGame() || AnchorRoomManager.getInstance().isMovieGame()) {
                    GameConf.GameListConf gameConf = null;
                    if (AnchorRoomManager.getInstance().isKtvGame()) {
                        gameConf = ConfigUtil.getGame30001Conf();
                    } else {
                        gameConf = ConfigUtil.getGame30002Conf();
                    }
                    if (gameConf != null) {
                        String url = CDNConstant.getCompleteUrl(gameConf.getGameIcon());
                        loadGameIcon(url, 0);
                    } else {
                        floatView.setContent(playingDrawable);
                    }
                } else {
                    floatView.setContent(playingDrawable);
                }
                floatView.setProgress((float) 0);
            } else if (AnchorRoomManager.getInstance().getGameId2() > 0) {
                GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(AnchorRoomManager.getInstance().getGameId2());
                if (gameConf != null) {
                    // The count starts at 1 and adds one for each seat whose gameStatus is 1. With
                    // three such seats and a config max of 10, progress is 4 / 10 = 0.4. A zero or
                    // negative max falls back to 10. Match games cap max at 7 using the mode's
                    // player count, so five players give 4 / 5 = 0.8.
                    float sum = 1;
                    for (AnchorRoomManager.SeatInfo seat : AnchorRoomManager.getInstance().getSeatList()) {
                        if (seat.gameStatus == 1) {
                            sum++;
                        }
                    }
                    int max = gameConf.getMaxPlayerNum() > 0 ? gameConf.getMaxPlayerNum() : 10;
                    if (AnchorRoomManager.getInstance().isMatchGame()) {
                        max = Math.min(7, GameModeConfigUtil.getPlayerNum(AnchorRoomManager.getInstance().getGameId2(), AnchorRoomManager.getInstance().getGamePara2(), true));
                    }
                    float progress = sum / max;
                    String url = CDNConstant.getCompleteUrl(gameConf.getGameIcon());
                    loadGameIcon(url, progress);
                } else {
                    Logger.i("kaiheiwindow", "refreshAnchorRoomWindowView go in exception ,no game config");
                    refreshDefaultAvatar();
                }
            } else {
                Logger.i("kaiheiwindow", "refreshAnchorRoomWindowView go in exception ");
                refreshDefaultAvatar();
            }
        }
    }

    /**
     * Looks up the anchor's locally cached user info, only for a uid above zero. A non-empty
     * avatar URL is stored in avatarUrl and loaded with zero progress. A missing user or an empty
     * URL shows the default avatar, and only while the window is resumed.
     */
    private void refreshDefaultAvatar() {
        long anchorUid = AnchorRoomManager.getInstance().getAnchorUid2();
        AllUserInfoModel userInfoModel = null;
        if (anchorUid > 0) {
            userInfoModel = UserInfoManager.getLocalUserInfo(anchorUid);
        }
        if (userInfoModel != null) {
            String url = ImageCommonUtil.getImageUrlForAvatar(userInfoModel.headUrl);
            if (!TextUtils.isEmpty(url)) {
                avatarUrl = url;
                loadGameIcon(url, 0);
            } else {
                BitmapDrawable drawable = (BitmapDrawable) defaultAvatar;
                if (getIsResume() && floatView != null) {
                    floatView.setContentAnimated(drawable, true);
                    floatView.setProgress((float) 0);
                }
            }
        } else {
            BitmapDrawable drawable = (BitmapDrawable) defaultAvatar;
            if (getIsResume() && floatView != null) {
                floatView.setContentAnimated(drawable, true);
                floatView.setProgress((float) 0);
            }
        }
    }

    /**
     * Requests a 48 by 48 dp, center-cropped bitmap through Volley. Volley's ImageLoader may call
     * onResponse first with a null bitmap while the request is pending, so the null check waits
     * for the real image. Both outcomes apply the given progress, and only while getIsResume
     * holds, since the answer can arrive after the window has been hidden.
     */
    private void loadGameIcon(String url, float progress) {
        ImageLoadManager.getInstance().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                if (imageContainer.getBitmap() != null && getIsResume() && floatView != null) {
                    floatView.setContentAnimated(new BitmapDrawable(imageContainer.getBitmap()), true);
                    floatView.setProgress(progress);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                BitmapDrawable drawable = (BitmapDrawable) defaultAvatar;
                if (getIsResume() && floatView != null) {
                    floatView.setContentAnimated(drawable, true);
                    floatView.setProgress(progress);
                }
            }
        }, ViewUtils.dpToPx(48), ViewUtils.dpToPx(48), ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Uses the same default placement as refreshAnchorView, then draws by roomState. Matching or
     * creating shows the starting image at full progress, and gaming shows the playing image with
     * none. Every other state shows the waiting image filled by seated players over the maximum: 3
     * of 5 seats gives 0.6. A maximum of zero leaves the previous progress in place and only logs.
     */
    private void refreshRoomView() {
        float width = getWindowWidth();
        posX = (posX == -1) ? getScreenWidthDp() - width - 10 : posX;
        posY = (posY == -1) ? getScreenHeightDp() - 100 - getWindowHeight() : posY;
        if (kaiheiRoom != null && kaiheiRoom.getRoomState() != null) {
            RoomInfo record = kaiheiRoom.getRoomState();
            int maxCnt = record.maxPlayers;
            int curCnt = record.seatPlayers.size();
            switch (roomState) {
                case stateMatching:
                case stateCreating:
                    floatView.setContent(startingDrawable);
                    floatView.setProgress((float) 1);
                    break;
                case stateGaming:
                    floatView.setContent(playingDrawable);
                    floatView.setProgress((float) 0);
                    break;
                default:
                    if (floatView != null) {
                        floatView.setContent(waitingDrawable);
                        if (maxCnt > 0) {
                            floatView.setProgress((float) (curCnt) / maxCnt);
                        } else {
                            logStatus("gameCore player_info_list size == 0");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; while it is set, refreshView leaves
     * the margins alone.
     */
    boolean dragging = false;

    /**
     * Screen width in dp, chosen by orientation. When ResUtils reports 1, the VitualDom width is
     * returned as is; otherwise width and height are swapped. getScreenHeightDp mirrors this.
     */
    public float getScreenWidthDp() {
        if (ResUtils.getOrientation() == 1) {
            return VitualDom.getWidthDp();
        } else {
            return VitualDom.getHeightDp();
        }
    }

    public float getScreenHeightDp() {
        if (ResUtils.getOrientation() == 1) {
            return VitualDom.getHeightDp();
        } else {
            return VitualDom.getWidthDp();
        }
    }

    /**
     * Top-left corner of the bubble in dp, applied as margins. A value of -1 marks an unset
     * coordinate that the next refresh replaces with the default corner.
     */
    float posX;
    float posY;
    /**
     * posY saved when the keyboard opens; it is restored when the keyboard closes and then reset
     * to 0.
     */
    float posYBeforeKeyboard = 0;

    /**
     * Saves posY and lifts the bubble to at most 65 dp from the top: at posY 480 it moves to 65,
     * at 40 it stays at 40. It runs only while the window is resumed and visible.
     */
    public void onKeyboardShown() {
        if (getContext() == null) {
            return;
        }
        if (getIsResume() && getVisibility() == View.VISIBLE) {
            posYBeforeKeyboard = posY;
            moveTo(posX, Math.min(65, posYBeforeKeyboard));
        }
    }

    /**
     * Moves the bubble back to the saved posY. If no shown event was handled before, the saved
     * value is 0 and the bubble moves to the top edge.
     */
    public void onKeyboardHidden() {
        if (getIsResume() && getVisibility() == View.VISIBLE) {
            moveTo(posX, posYBeforeKeyboard);
            posYBeforeKeyboard = 0;
        }
    }

    /**
     * Only fills unset coordinates with the default corner for the current orientation before
     * redrawing; a bubble that is already placed keeps its dp position.
     */
    public void handleConfigChange(Configuration conf) {
        posX = (posX == -1) ? getScreenWidthDp() - getWindowWidth() - 10 : posX;
        posY = (posY == -1) ? getScreenHeightDp() - 100 - getWindowHeight() : posY;
        refreshView();
    }

    /**
     * Compares the bubble centre with half the screen width and moves to the nearer side with a 19
     * dp gap, keeping posY. On a 360 dp screen with an 81 dp window at posX 200, the centre is
     * 240.5, which is past 180, so the target is 360 - 81 - 19 = 260. At posX 50 the target is 19.
     */
    private void snapToEdge() {
        float screenWidth = getScreenWidthDp();
        float viewWidth = getWindowWidth();
        float centX = posX + viewWidth / 2;
        if (centX > screenWidth / 2) {
            moveTo(getScreenWidthDp() - viewWidth - 19, posY);
        } else {
            moveTo(19, posY);
        }
    }

    /**
     * Bundle key for roomState in the saved state.
     */
    String stateKey = "key_cur_status";

    /**
     * Saves only roomState; the position, tab flags and bound room are not kept.
     */
    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        Bundle b = new Bundle();
        b.putInt(stateKey, roomState);
        savedState.savedBundle = b;
        return savedState;
    }

    /**
     * State of any other type goes straight to the parent. A restored non-default state triggers a
     * redraw, which still depends on getIsResume and on a bound room or anchor round.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof RoomWindow.SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        if (savedState.savedBundle != null) {
            roomState = savedState.savedBundle.getInt(stateKey, 0);
            //恢复对应信息
            if (roomState != stateDefault) {
                refreshView();
                logStatus("onRestoreInstanceState");
            }
        }
    }

    /**
     * Drags the bubble by translation in pixels, measured from the margins recorded at
     * ACTION_DOWN, and updates posX and posY in dp along the way. On release, the position becomes
     * margins and snapToEdge animates the bubble to the nearer side.
     */
    private View.OnTouchListener dragTouchListener = new View.OnTouchListener() {
        float downRawX;
        float downRawY;
        float startLeftDp;
        float startTopDp;
        float maxTopDp = 0;
        float maxBottomDp = 0;
        // Top limit in pixels for dragging, computed once when the listener is created: the status
        // bar height, or 27 dp in pixels when there is no context.
        float topBorder = getContext() != null ? StatusBarHeightUtil.getStatusBarHeight(getContext()) : ViewUtils.dpToPx(27);


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A drag still flagged from an earlier gesture that saw no release is
                    // committed to margins first, so the start margins read below match posX and
                    // posY.
                    if (dragging) {
                        floatView.setTranslationX(0);
                        floatView.setTranslationY(0);
                        ((LayoutParams) floatView.getLayoutParams()).leftMargin = (int) (posX * VitualDom.getDensity());
                        ((LayoutParams) floatView.getLayoutParams()).topMargin = (int) (posY * VitualDom.getDensity());
                        floatView.setLayoutParams(floatView.getLayoutParams());
                    }
                    dragging = true;
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    startLeftDp = ((LayoutParams) floatView.getLayoutParams()).leftMargin / VitualDom.getDensity();
                    startTopDp = ((LayoutParams) floatView.getLayoutParams()).topMargin / VitualDom.getDensity();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    floatView.setTranslationX(0);
                    floatView.setTranslationY(0);
                    ((LayoutParams) floatView.getLayoutParams()).leftMargin = (int) (posX * VitualDom.getDensity());
                    ((LayoutParams) floatView.getLayoutParams()).topMargin = (int) (posY * VitualDom.getDensity());
                    floatView.setLayoutParams(floatView.getLayoutParams());
                    snapToEdge();
                    // a real drag consumes the event so that no click follows
                    if (!ViewComponent.isSticky(event.getRawX(), event.getRawY(), downRawX, downRawY)) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE: {
                    if (dragging) {
                        float transX = event.getRawX() - downRawX;
                        float transY = event.getRawY() - downRawY;
                        // Keeps the bubble's top at or below topBorder in pixels. At density 3,
                        // with a start top of 100 dp (300 px), a 72 px border and a 400 px upward
                        // drag, max(300 - 400, 72) - 300 gives transY -228, and posY becomes 100 -
                        // 76 = 24 dp.
                        transY = Math.max(startTopDp * VitualDom.getDensity() + transY, topBorder) - (startTopDp * VitualDom.getDensity());
                        // posX and posY are clamped to the screen size minus the window size in
                        // dp. maxTopDp and maxBottomDp stay 0, so the vertical range runs from 0
                        // to the screen height minus the window height.
                        posX = Math.min(Math.max(0, startLeftDp + (transX / VitualDom.getDensity())), getScreenWidthDp() - getWindowWidth());
                        posY = Math.min(Math.max(maxTopDp, startTopDp + (transY / VitualDom.getDensity())), getScreenHeightDp() - maxBottomDp - getWindowHeight());
                        // The translation is clamped separately, in pixels, to the same bounds, so
                        // the drawn bubble and posX/posY agree at the edges.
                        if (startLeftDp * VitualDom.getDensity() + transX < 0) {
                            transX = -startLeftDp * VitualDom.getDensity();
                        }
                        if (startLeftDp * VitualDom.getDensity() + transX > (getScreenWidthDp() - getWindowWidth()) * VitualDom.getDensity()) {
                            transX = ((getScreenWidthDp() - getWindowWidth()) - startLeftDp) * VitualDom.getDensity();
                        }
                        if (startTopDp * VitualDom.getDensity() + transY < maxTopDp * VitualDom.getDensity()) {
                            transY = (maxTopDp - startTopDp) * VitualDom.getDensity();
                        }
                        if (startTopDp * VitualDom.getDensity() + transY > (getScreenHeightDp() - maxBottomDp - getWindowHeight()) * VitualDom.getDensity()) {
                            transY = ((getScreenHeightDp() - maxBottomDp - getWindowHeight()) - startTopDp) * VitualDom.getDensity();
                        }
                        floatView.setTranslationX(transX);
                        floatView.setTranslationY(transY);
                    }
                    break;
                }
            }
            // Returning false for down and move events and for short releases lets the float
            // view's click listener still fire on a tap.
            return false;
        }
    };


    /**
     * Close button, debounced by NoDoubleClickUtils. With a team room route, it shows the top
     * activity's loading screen and sends the exit request; the loading screen is hidden on either
     * answer, and an error also shows a failure toast. Otherwise it leaves the anchor round only
     * when not in FM mode with a game round, or in FM mode with an online count above zero. In
     * every other case it returns without doing anything.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }
            MtaReporter.trackCustomEvent("Floating_icon_close", true);
            if (kaiheiRoom != null && kaiheiRoom.getRouteInfo() != null) {
                BaseFragmentActivity.sTopActivity.showFullScreenLoading();
                RoomProtocolUtil.exitRoomProxy(kaiheiRoom.getRouteInfo(), 1, new IResultListener<ExitRoomRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(ExitRoomRequest.ResponseInfo responseInfo) {
                        handleExitResponse(responseInfo);
                    }

                    private void handleExitResponse(ExitRoomRequest.ResponseInfo resultInfo) {
                        BaseFragmentActivity.sTopActivity.hideFullScreenLoading();
                    }

                    @Override
                    public void onError(int errorCode, String errMsg) {
                        BaseFragmentActivity.sTopActivity.hideFullScreenLoading();
                        CustomToastView.showToastView("退出房间失败");
                    }
                });
            } else {
                long gameRoundId = 0;
                if (!AnchorRoomManager.getInstance().isFmMode() && AnchorRoomManager.getInstance().hasGameRound()) {
                    gameRoundId = AnchorRoomManager.getInstance().getGameRoundId();
                } else if (AnchorRoomManager.getInstance().isFmMode() && FmProgramManager.getInstance().getOnlineCount() > 0) {
                    gameRoundId = AnchorRoomManager.getInstance().getGameRoundId();
                } else {
                    return;
                }
                // The loading screen is shown from the ICallback and hidden by either
                // IResultListener outcome.
                RoomUtils.leaveAnchorRoomIfNeededDefault(BaseFragmentActivity.sTopActivity, null, false, false,
                        true, gameRoundId, false, new IResultListener<String>() {
                            @Override
                            public void onSuccess(String s) {
                                handleJoinSuccess(s);
                            }

                            private void handleJoinSuccess(String resultInfo) {
                                BaseFragmentActivity.sTopActivity.hideFullScreenLoading();
                            }

                            @Override
                            public void onError(int errorCode, String errMsg) {
                                BaseFragmentActivity.sTopActivity.hideFullScreenLoading();
                            }
                        }, new ICallback<String>() {
                            @Override
                            public void onCallback(boolean success, int errCode, String errMsg, String s) {
                                handleCallback(success, errCode, errMsg, s);
                            }

                            private void handleCallback(boolean success, int errCode, String errMsg, String unused) {
                                BaseFragmentActivity.sTopActivity.showFullScreenLoading();
                            }
                        });
            }
        }
    };
    /**
     * Tap on the bubble, reported with the user id and type id 2. For a team room, it opens the
     * room when every tab flag is true, shows the waiting tips while matching or creating, and
     * otherwise does nothing. Without a team room it joins the anchor round.
     */
    private View.OnClickListener roomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (kaiheiRoom != null) {
                MtaReporter.trackCustomEvent("kaiheiroom_floatingwindow_page_click", new Properties() {
                    {
                        put("uid", AccountManager.getInstance().getUserId2());
                        put("typeid", "2");
                    }
                }, true);
                if (getIsInRoom()) {
                    openRoom();
                } else if (roomState == stateMatching || roomState == stateCreating) {
                    kaiheiRoom.showWaitingHostTips();
                }
            } else {
                MtaReporter.trackCustomEvent("ENTRoom_floatingwindow_click", new Properties() {
                    {
                        put("uid", AccountManager.getInstance().getUserId2());
                        put("typeid", "2");
                    }
                }, true);
                RoomUtils.joinAnchorRoom(AnchorRoomManager.getInstance().getGameRoundId(),
                        AnchorRoomManager.getInstance().isFmMode(), null, BaseFragmentActivity.sTopActivity);
            }
        }
    };

    private void openRoom() {
        RoomNavigator.enterCurrentRoom();
    }

    /**
     * Shows the window when getIsResume holds and hides it otherwise; show and hide return early
     * when the view already has the target visibility.
     */
    private void updateVisibility() {
        if (getIsResume()) {
            show();
        } else {
            hide();
        }
    }

    /**
     * Redraws first so the content is set before any show animation starts.
     */
    public void refreshAll() {
        refreshView();
        updateVisibility();
    }

    /**
     * COUNTDOWN is not stored. Showing it redraws and shows the window when roomState is not
     * default, and otherwise shows only if getIsResume holds; hiding it always hides. For any
     * other tab, a new or changed flag is stored, or with forceMatched every existing entry is set
     * to isShow without adding the tab itself; visibility then follows getIsResume. With {CHAT:
     * true}, setTabState(INVITE, false, false) stores INVITE false, and in stateDefault the window
     * hides. Every non-COUNTDOWN call ends with a redraw.
     */
    public void setTabState(int tab, boolean isShow, boolean forceMatched) {
        if (tab == RoomTab.COUNTDOWN.ordinal()) {
            if (isShow) {
                if (roomState != stateDefault) {
                    refreshView();
                    show();
                } else {
                    if (getIsResume()) {
                        show();
                    }
                }
            } else {
                hide();
            }
            return;
        }
        if (!tabStates.containsKey(tab) || tabStates.get(tab) != isShow) {
            if (forceMatched) {
                for (Map.Entry<Integer, Boolean> pair : tabStates.entrySet()) {
                    pair.setValue(isShow);
                }
            } else {
                tabStates.put(tab, isShow);
            }
            if (getIsResume()) {
                show();
            } else {
                hide();
            }
        }
        refreshView();
    }

    /**
     * True when every tab flag is true or the map is empty; otherwise true only in the matching,
     * creating or gaming states. With CHAT false, the window stays up in stateGaming but not in
     * stateVipRoom.
     */
    private boolean getIsResume() {
        boolean isIn = true;
        for (Map.Entry<Integer, Boolean> pair : tabStates.entrySet()) {
            isIn &= pair.getValue();
        }
        if (isIn) {
            return true;
        }
        if (roomState == stateDefault || roomState == stateVipRoom || roomState == stateNormal) {
            return false;
        }
        return true;
    }

    /**
     * The same AND over the tab flags as getIsResume, without the roomState fallback; an empty map
     * gives true.
     */
    private boolean getIsInRoom() {
        boolean isIn = true;
        for (Map.Entry<Integer, Boolean> pair : tabStates.entrySet()) {
            isIn &= pair.getValue();
        }
        return isIn;
    }

    private AnimatorSet animatorSet;

    /**
     * Ends any running show or hide first. AnimatorSet.end runs the end listener at once, so a
     * pending hide has already set GONE before the visibility check. Nothing happens when the view
     * is already visible or when neither a team room nor an anchor round exists. The bubble scales
     * from 0 to 1.1 over 333 ms, then to 1 over 100 ms, on a hardware layer; it becomes visible
     * when the set starts, and an exposure event is reported for the anchor or team room.
     */
    public void show() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
        }
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        if (kaiheiRoom != null || AnchorRoomManager.getInstance().hasGameRound()) {
            attachKeyboardListener();
            ValueAnimator showBigAnimator = ValueAnimator.ofFloat(0f, 1.1f);
            showBigAnimator.setInterpolator(interpolator);
            ValueAnimator showSmallAnimator = ValueAnimator.ofFloat(1.1f, 1f);
            showSmallAnimator.setInterpolator(interpolator);
            showBigAnimator.setDuration(333);
            showSmallAnimator.setDuration(100);

            showBigAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    floatView.setScaleY((float) animation.getAnimatedValue());
                    floatView.setScaleX((float) animation.getAnimatedValue());
                }
            });
            showSmallAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    floatView.setScaleY((float) animation.getAnimatedValue());
                    floatView.setScaleX((float) animation.getAnimatedValue());
                }
            });

            animatorSet = new AnimatorSet();
            // Both cancel and end reset the scale to 1 and drop the hardware layer, so an
            // interrupted show still leaves a full-size bubble.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    logStatus("show onAnimationCancel");
                    floatView.setLayerType(View.LAYER_TYPE_NONE, null);
                    floatView.setScaleX(1f);
                    floatView.setScaleY(1f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    logStatus("show onAnimationEnd");
                    floatView.setLayerType(View.LAYER_TYPE_NONE, null);
                    floatView.setScaleX(1f);
                    floatView.setScaleY(1f);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    logStatus("show onAnimationStart");
                    floatView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    floatView.setScaleX(0f);
                    floatView.setScaleY(0f);
                    setVisibility(View.VISIBLE);
                }
            });

            animatorSet.playSequentially(showBigAnimator, showSmallAnimator);
            animatorSet.start();
            if (AnchorRoomManager.getInstance().hasGameRound()) {
                MtaReporter.trackCustomEvent("ENTRoom_floatingwindow_expose", new Properties() {
                    {
                        put("uid", AccountManager.getInstance().getUserId2());
                        put("typeid", "2");
                    }
                }, true);
            } else {
                MtaReporter.trackCustomEvent("kaiheiroom_floatingwindow_expose", new Properties() {
                    {
                        put("uid", AccountManager.getInstance().getUserId2());
                        put("typeid", "2");
                    }
                }, true);
            }
            logStatus("doShow");
        }
    }

    /**
     * Ends a running animation first, returns when the view is already GONE or INVISIBLE, and
     * detaches the keyboard watcher. The scale runs from 1 to 0 over 100 ms.
     */
    public void hide() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
        }
        if (getVisibility() == View.GONE || getVisibility() == View.INVISIBLE) {
            return;
        }
        detachKeyboardListener();
        ValueAnimator hideAnimation = ValueAnimator.ofFloat(1f, 0f);
        hideAnimation.setInterpolator(interpolator);
        hideAnimation.setDuration(100);

        hideAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                floatView.setScaleY((float) animation.getAnimatedValue());
                floatView.setScaleX((float) animation.getAnimatedValue());
            }
        });

        animatorSet = new AnimatorSet();
        // Cancel and end both set GONE; only a normal end clears the content and progress, while a
        // cancel leaves the scale at zero.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                logStatus("doHide onAnimationCancel");
                setVisibility(View.GONE);
                floatView.setLayerType(View.LAYER_TYPE_NONE, null);
                floatView.setScaleX(0f);
                floatView.setScaleY(0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                logStatus("doHide onAnimationEnd");
                setVisibility(View.GONE);
                floatView.setLayerType(View.LAYER_TYPE_NONE, null);
                floatView.setProgress((float) 0);
                floatView.setContent(null);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                logStatus("doHide onAnimationStart");
                floatView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                floatView.setScaleX(1f);
                floatView.setScaleY(1f);
            }
        });

        animatorSet.playSequentially(hideAnimation);
        animatorSet.start();
        logStatus("doHide");
    }


    /**
     * Called by EventBus for each RoomPlayerJoinEvent posted while this view is registered; passes
     * the joining uid to the float view's queue.
     */
    public void onEvent(RoomPlayerJoinEvent evt) {
        floatView.enqueueJoinUser(evt.uid);
    }

    /**
     * Measured width converted to whole dp, or 81 dp before the first measure: 243 px at density 3
     * gives 81. getWindowHeight does the same with a 60 dp fallback.
     */
    public float getWindowWidth() {
        if (floatView == null || floatView.getMeasuredWidth() == 0) {
            return 81;
        }
        return (int) (floatView.getMeasuredWidth() / VitualDom.getDensity());
    }

    public float getWindowHeight() {
        if (floatView == null || floatView.getMeasuredHeight() == 0) {
            return 60;
        }
        return (int) (floatView.getMeasuredHeight() / VitualDom.getDensity());
    }

    private ValueAnimator moveAnimator;

    /**
     * Animates the bubble from posX/posY toward the target by translation over getDuration,
     * cancelling any move in progress. Each frame applies a translation axis only while the
     * intermediate point lies strictly inside the screen bounds. On end, the clamped target is
     * committed to posX/posY and the margins, and the translation is cleared. A cancel clears the
     * translation without changing posX/posY, so the bubble jumps back to its last committed spot.
     */
    public void moveTo(float targetX, float targetY) {
        if (moveAnimator != null && moveAnimator.isRunning()) {
            moveAnimator.cancel();
        }
        // An exact repeat of the current position starts no animation.
        if (Float.compare(posX, targetX) == 0 && Float.compare(posY, targetY) == 0) {
            return;
        }
        moveAnimator = ValueAnimator.ofFloat(0, 1);
        moveAnimator.setInterpolator(interpolator);
        moveAnimator.setDuration(getDuration());
        float transX = targetX - posX;
        float transY = targetY - posY;
        // Clamp range is 0 through the screen size minus the window size: on a 360 dp screen with
        // an 81 dp window, a target x of 300 commits as 279.
        float finalTargetX = Math.min(Math.max(0, posX + transX), getScreenWidthDp() - getWindowWidth());
        float finalTargetY = Math.min(Math.max(0, posY + transY), getScreenHeightDp() - getWindowHeight());
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                float curTransX = transX * ratio;
                float curTransY = transY * ratio;
                if ((posX + curTransX > 0) && (posX + curTransX < getScreenWidthDp() - getWindowWidth())) {
                    floatView.setTranslationX(curTransX * VitualDom.getDensity());
                }
                if ((posY + curTransY > 0) && (posY + curTransY < getScreenHeightDp() - getWindowHeight())) {
                    floatView.setTranslationY(curTransY * VitualDom.getDensity());
                }
            }
        });

        moveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                floatView.setTranslationX(0);
                floatView.setTranslationY(0);
                floatView.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                posX = finalTargetX;
                posY = finalTargetY;
                floatView.setTranslationX(0);
                floatView.setTranslationY(0);
                ((LayoutParams) floatView.getLayoutParams()).leftMargin = (int) (posX * VitualDom.getDensity());
                ((LayoutParams) floatView.getLayoutParams()).topMargin = (int) (posY * VitualDom.getDensity());
                floatView.setLayoutParams(floatView.getLayoutParams());
                floatView.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                floatView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        });
        moveAnimator.start();
    }

    /**
     * Fixed 300 ms duration for moveTo.
     */
    private int getDuration() {
        return 300;
    }

}
