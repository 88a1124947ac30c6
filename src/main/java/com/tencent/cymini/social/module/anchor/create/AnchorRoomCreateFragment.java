/*
 * Screen that either creates a new entertainment or game party room, or, in modify mode, edits an
 * existing room's background and intro. `syncRenderFirstScreen` reads the arguments, picks the
 * starting theme and background positions (from the room's ids, or at random), sets up the two
 * option lists, the intro box, the private switch and the push setting row, and then calls
 * `initItemLists` and `refreshAdapters` to fill them. A tap on create validates the input and
 * sends `createRoomRequest`. It then joins the new room through `RoomUtils`, with separate
 * recovery paths for certain server error codes, and `onRoomJoined` launches the room screen and
 * closes this one. The selected indices, `isGame` and `createClickable` are shared by all these
 * callbacks; `createClickable` blocks a second submission until a path of the flow sets it back.
 * In modify mode nothing is sent on tap, because the owner's changes are saved in `doWhenDestroy`.
 */
package com.tencent.cymini.social.module.anchor.create;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melbelor.vitualdom.config.VitualDom;
import com.kyleduo.switchbutton.SwitchButton;
import com.zalrator.keyboard.KeyboardUtil;
import com.tencent.cymini.R;
import com.tencent.cymini.StartFragment;
import com.tencent.cymini.architecture.ActivityManager;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.audio.GMERoomAudioManager;
import com.tencent.cymini.social.core.audio.GMERoomManager;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.push.PushSwitchModel;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.entertainment.CreateChatGameRoomRequestBase;
import com.tencent.cymini.social.core.protocol.request.entertainment.CreateChatGameRoomRequestUtil;
import com.tencent.cymini.social.core.protocol.request.entertainment.CreateEntertainmentRoomRequestBase;
import com.tencent.cymini.social.core.protocol.request.entertainment.CreateEntertainmentRoomRequestUtil;
import com.tencent.cymini.social.core.protocol.request.entertainment.GetEntertainmentRouteInfoRequestBase;
import com.tencent.cymini.social.core.protocol.request.entertainment.GetEntertainmentRouteInfoRequestUtil;
import com.tencent.cymini.social.core.protocol.request.message.EnterChatRoomRequestBase;
import com.tencent.cymini.social.core.protocol.request.message.ModifyEntertainmentRoomInfoRspuestBase;
import com.tencent.cymini.social.core.protocol.request.push.ToggleOfflinePushSwitchRequestBase;
import com.tencent.cymini.social.core.protocol.request.push.ToggleOfflinePushSwitchRequestUtil;
import com.tencent.cymini.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.core.widget.qzone.util.ViewUtils;
import com.tencent.cymini.social.module.anchor.AnchorRoomManager;
import com.tencent.cymini.social.module.anchor.RoomEvent;
import com.tencent.cymini.social.module.anchor.anchorgame.AnchorGameUtil;
import com.tencent.cymini.social.module.anchor.create.appgame.GameModeChooser;
import com.tencent.cymini.social.module.base.BaseFragment;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.BaseTitleBarFragment;
import com.tencent.cymini.social.module.base.NotificationSceneManager;
import com.tencent.cymini.social.module.chat.ChatFragment;
import com.tencent.cymini.social.module.config.ConfigUtil;
import com.tencent.cymini.social.module.config.EntertainmentConfigUtil;
import com.tencent.cymini.social.module.kaihei.utils.RoomUtils;
import com.tencent.cymini.social.module.news.base.adapter.OnItemClickListener;
import com.tencent.cymini.social.module.personal.widget.MsgSettingCheckInView;
import com.tencent.cymini.social.module.personal.widget.MsgSettingView;
import com.tencent.cymini.ui.AppBackgroundRelativeLayout;

import solromex.Chat;
import solromex.Common;
import solromex.FmConfOuterClass;
import solromex.GameConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

public class AnchorRoomCreateFragment extends BaseTitleBarFragment {

    @Bind(R.id.im_bg)
    public ImageView bgImg;

    @Bind(R.id.room_theme_title)
    public TextView roomThemeTitleTxt;
    @Bind(R.id.rv_room_theme)
    public RecyclerView roomThemeRecycler;

    @Bind(R.id.room_bg_title)
    public TextView roomBgTitleTxt;
    @Bind(R.id.rv_room_bg)
    public RecyclerView roomBgRecycler;

    @Bind(R.id.et_room_intro)
    public EditText roomIntroEt;

    public final int MAX_INTRO_LENGTH = 20;

    @Bind(R.id.tv_pick_intro)
    public TextView pickTv;

    @Bind(com.alterex.solromex.R.id.mTvCreateRoom)
    public TextView createRoomTv;

    @Bind(R.id.intro_danmaku_view)
    public AnchorCreateRoomIntroView createRoomIntroView;

    @Bind(R.id.mContainerStranger)
    View visibleSwitchContainer;
    @Bind(com.alterex.solromex.R.id.mVisibleSwitch)
    SwitchButton visibleSwitch;
    @Bind(com.alterex.solromex.R.id.mSetToPrivateTv)
    TextView setToPrivateTv;
    
    @Bind(R.id.anchor_room_create_mode_container)
    FrameLayout createModeContainer;

    @Bind(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * Read from the "is_game" argument and later overwritten by theme taps with whether the chosen
     * theme is the default one. `loadBackgroundsAndIntros` reads it to pick the intro set.
     */
    private boolean isGame = false;

    private GameConf.GameListConf gameConf;
    /**
     * A value above 0 makes `createRoom` send a game-room request with theme 100 instead of an
     * entertainment request with theme 1.
     */
    private int gameId;
    /**
     * -1 means no mode. When set from the "mode_id" argument, it replaces any `GamePara` taken
     * from the mode panel.
     */
    private int modeId = -1;
    /**
     * 修改房间
     */
    private boolean isModifyMode = false;
    /**
     * 修改房间时，是否为私密房间
     */
    private boolean isPrivate;

    /**
     * Becomes false only for a game create whose game config is cached. The theme recycler and
     * `themeAdapter` are then never set up, so every later use of them checks this flag first.
     */
    private boolean showThemeList = true;

    private boolean createForShare = false;
    private int shareChatType;
    private long shareTargetId;
    /**
     * Used together with `createForShare` to give `isSecretRoom = !createForShare ||
     * needGotoChat`. For example, a share-create without going to chat gives false, so
     * `onRoomJoined` finishes the fragment at once.
     */
    private boolean needGotoChat = false;

    /**
     * Both stay null when the argument is missing or its number has no enum constant. In that case
     * `createRoom` falls back to a source derived from the share flags, and the join calls fall
     * back to `kEnterRoomFromCreate`.
     */
    private Chat.ChatGameLaunchSource launchSource;
    private Chat.EnterRoomPath enterRoomPath;

    /**
     * Starting positions chosen during render, used to mark the initially selected items in
     * `initItemLists`.
     */
    private int themeIndex = 0;
    private int bgIndex = 0;

    /**
     * Current selection positions into the theme and background adapters. Click handlers and
     * `createRoom` read them, and `checkCreateInput` requires the background one to be at least 0.
     */
    private int selectedThemeIndex = themeIndex;
    private int selectedBgIndex = bgIndex;

    /**
     * Set false when a create starts. Every success or error branch of the create flow sets it
     * back to true, either directly or through `onRoomJoined`.
     */
    private boolean createClickable = true;

    private CreateOptionAdapter<ThemeItem> themeAdapter;
    private CreateBackgroundAdapter bgAdapter;

    /**
     * Filled once by `initItemLists`. `bgItems` and `introList` are cleared and rebuilt by
     * `loadBackgroundsAndIntros` when the theme switches to or from the default theme.
     */
    private List<CreateOptionAdapter.OptionItem<ThemeItem>> themeItems = new ArrayList<>();
    private List<CreateOptionAdapter.OptionItem<FmConfOuterClass.RoomBackgroundConf>> bgItems = new ArrayList<>();

    private List<String> introList = new ArrayList<>();
    private Random random = new Random();

    /**
     * Created only for a game create with a cached game config. When present, `validate()` gates
     * creation and `getModeData()` supplies the launch `GamePara`.
     */
    private GameModeChooser modePanel;
    private long roomId;
    /**
     * Holds the background id from the arguments, not a list position. `modifyRoomIntro` compares
     * against it to detect a background change.
     */
    private int roomBgId;
    private String introduce;

    /**
     * Computed during render as "not in FM mode and room owner". In modify mode a non-owner is
     * blocked from every edit through toasts, the mask and the disabled intro box.
     */
    private boolean isOwner;//是否房主
    @Bind(R.id.v_visible_mask)
    View mVisibleMask;
    @Bind(R.id.msv_anchor_msg)
    MsgSettingView mAnchorMsgSv;

    @OnClick(R.id.v_visible_mask)
    void clickVisibleMask(View view){
        // In modify mode the mask is shown only to non-owners, so this toast is the only effect of
        // tapping it.
        if(!isOwner && isModifyMode){
            CustomToastView.showToastView("仅房主可设置");
        }
    }

    @OnClick(R.id.tv_pick_intro)
    void randomChangeIntro(View view) {
        // Non-owners in modify mode get a toast and no change. Otherwise the event is tracked
        // before picking, and an empty pick (no other intro available) leaves the text untouched.
        if(!isOwner && isModifyMode){
            CustomToastView.showToastView("仅房主可设置");
            return;
        }

        MtaReporter.trackCustomEvent("creategameroom_randomIntroduce_click", new Properties() {{
            put("gameid", gameId);
        }}, true);

        String intro = pickRandomIntro();
        if (!TextUtils.isEmpty(intro)) {
            roomIntroEt.setText(intro);
        }
    }

    @OnClick(com.alterex.solromex.R.id.mTvCreateRoom)
    void createRoom(View view) {

        if (!checkCreateInput()) {
            return;
        }

        final String intro = roomIntroEt.getText().toString();
        // Turns the selected position into a background config. A missing item or data ends the
        // tap silently.
        CreateOptionAdapter.OptionItem<FmConfOuterClass.RoomBackgroundConf> bg = bgAdapter.getItem(selectedBgIndex);
        FmConfOuterClass.RoomBackgroundConf targetBg = null;
        if (bg != null) {
            targetBg = bg.data;
        }
        if (targetBg == null) {
            return;
        }

        // Modify mode applies the edit right away through `modifyRoomIntro`, with `isCreateUpdate`
        // true so that success closes the screen.
        if (isModifyMode) {
            // 修改房间简介
            modifyRoomIntro(targetBg, intro, true);
            return;
        }

        if (!createClickable) {
            Logger.e("dbgAnchorCreate", "createClickable is false!");
            return;
        }

        createClickable = false;

        // Theme and game id are derived together. With `gameId` 0 the result is theme 1, game id 0
        // and an entertainment request; with `gameId` 5 it is theme 100, game id 5 and a game-room
        // request.
        int tmpGameId = 0;
        int roomTheme = 1;
        if (gameId > 0) {
            tmpGameId = gameId;
            roomTheme = 100;
        }
        final int targetGameId = tmpGameId;
        final boolean targetIsGame = targetGameId > 0;
        final int targetTheme = roomTheme;
        final FmConfOuterClass.RoomBackgroundConf targetBgFinal = targetBg;
        // The privacy flag is read from the switch at tap time. This local hides the `isPrivate`
        // field, which holds the argument used in modify mode.
        final boolean isPrivate = visibleSwitch.isChecked();

        MtaReporter.trackCustomEvent("createENTRoomPage_createRoom_click", new Properties() {{
            put("theme", targetTheme);
            put("game", targetGameId);
            put("background", targetBgFinal.getId());
            put("private", isPrivate);
        }});

        showFullScreenLoading();

        // 创建房间私密字段是否为分享
        boolean isSecretRoom = !createForShare || needGotoChat;

        Common.GamePara launchGamePara = null;
        if(modePanel != null){
            launchGamePara = modePanel.getModeData();
        }

        // A `modeId` from the arguments always wins over the mode panel's data when both exist.
        if(modeId != -1){
            launchGamePara = Common.GamePara.newBuilder().setMatchGamePara(Common.ChatMatchGamePara.newBuilder()
                    .setModeId(modeId).build()).build();
        }
        final Common.GamePara targetGamePara = launchGamePara;

        // 创建房间来源
        Chat.ChatGameLaunchSource launchSource;
        if (this.launchSource != null) {
            launchSource = this.launchSource;
        } else if (createForShare) {
            if (shareChatType == 1) {
                // 从群聊的语音分享创建的语音房
                launchSource = Chat.ChatGameLaunchSource.kGameSourceLaunchFromGroupChat;
            } else {
                // 从其他聊天邀请卡片的地方创建的语音房
                launchSource = Chat.ChatGameLaunchSource.kGameSourceLaunchFromSingleChat;
            }
        } else {
            launchSource = Chat.ChatGameLaunchSource.kGameSourceLaunchFromCreateGame;
        }

        // 创建房间请求，先尝试创建
        createRoomRequest(targetIsGame, targetTheme, targetBgFinal.getId(), intro,
                (GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT)) ? 0 : 1,
                targetGameId, createForShare, shareChatType, isPrivate, launchGamePara, launchSource, new IResultListener<RoomCreateResult>() {
                    @Override
                    public void onSuccess(RoomCreateResult data) {
                        trackEnterClick(true, intro);

                        if (data != null) {
                            // `RoomCreateResult` is built on every success, so a response without
                            // a body arrives here with `roomId` 0 and is still joined.
                            final long roomId = data.roomId;
                            // 加入房间
                            RoomUtils.joinEntertainmentRoomDefault(roomId, targetGameId, false, enterRoomPath != null ? enterRoomPath : Chat.EnterRoomPath.kEnterRoomFromCreate,
                                    mActivity, false, new IResultListener<EnterChatRoomRequestBase.ResponseInfo>() {
                                        @Override
                                        public void onSuccess(EnterChatRoomRequestBase.ResponseInfo rsp) {
                                            // For a game room where the owner's `gameExit` flag is
                                            // 1, the room screen is opened with the game dialog
                                            // and the game id passed as `gameSource`. Otherwise a
                                            // plain `enterRoom` is done.
                                            if ((targetGameId != 0 && rsp.response.getRoomInfo().getOwnerInfo().getGameExit() == 1)) {//已建房
                                                onRoomJoined(roomId, isSecretRoom, 0, true, targetGameId, targetGamePara);
                                            } else {
                                                enterRoom(roomId, isSecretRoom, targetGameId);
                                            }
                                        }

                                        @Override
                                        public void onError(int errCode, String errMsg) {
                                            Logger.e(TAG, "createAnchorRoom, joinEntertainmentRoom error " + errCode + ", " + errMsg);
                                            hideFullScreenLoading();
                                            createClickable = true;
                                        }
                                    });
                        } else {
                            hideFullScreenLoading();
                            createClickable = true;
                        }

                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        trackEnterClick(false, intro);

                        // Instead of failing, the id of the room the user is already in is fetched
                        // and that room is joined. A missing or non-positive room id falls back to
                        // the normal create error toast.
                        if (errCode == 114) {  // 已经在其他语音房内，就尝试传已经在的语音房

                            GetEntertainmentRouteInfoRequestUtil.GetEntertainmentRouteInfo(new IResultListener<GetEntertainmentRouteInfoRequestBase.ResponseInfo>() {
                                @Override
                                public void onSuccess(GetEntertainmentRouteInfoRequestBase.ResponseInfo rsp) {
                                    // 获取语音房路由信息成功
                                    if (rsp != null && rsp.response != null && rsp.response.getEntertainmentRoomId() > 0) {
                                        final long roomId = rsp.response.getEntertainmentRoomId();
                                        RoomUtils.joinEntertainmentRoomDefault(roomId, targetGameId, false, enterRoomPath != null ? enterRoomPath : Chat.EnterRoomPath.kEnterRoomFromCreate,
                                                mActivity, false, new IResultListener<EnterChatRoomRequestBase.ResponseInfo>() {
                                                    @Override
                                                    public void onSuccess(EnterChatRoomRequestBase.ResponseInfo rsp) {
                                                        enterRoom(roomId, isSecretRoom, targetGameId);
                                                    }

                                                    @Override
                                                    public void onError(int errCode, String errMsg) {
                                                        Logger.e(TAG, "createAnchorRoom, getRouteInfo, joinEntertainmentRoom error " + errCode + ", " + errMsg);
                                                        hideFullScreenLoading();
                                                        createClickable = true;
                                                    }
                                                });
                                    } else {
                                        Logger.e(TAG, "getAnchorRoute success, but roomId is invalid");
                                        hideFullScreenLoading();
                                        showCreateError(targetGameId, errCode, errMsg);
                                        createClickable = true;
                                    }
                                }

                                @Override
                                public void onError(int routeErrCode, String routeErrMsg) {
                                    Logger.e(TAG, "kErrCodeUserInEntertainmentRoom, getRouteInfo error " + routeErrCode + ", " + routeErrMsg);

                                    hideFullScreenLoading();
                                    showCreateError(targetGameId, errCode, errMsg);
                                    createClickable = true;
                                }
                            });

                        } else  if (errCode == 6000022) {
                            CustomToastView.showToastView("当前游戏版本过低，请在派对房间进行更新");
                            finishSelf();
                            AnchorRoomCreateFragment fragment = new AnchorRoomCreateFragment();
                            Bundle args = new Bundle();
                            args.putBoolean("is_game", false);
                            startFragment(fragment, args, true, 1, true);
                        } else if(errCode == 6000025){
                            createRoomRequest(false, targetTheme, targetBgFinal.getId(), intro,
                                    (GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT)) ? 0 : 1,
                                    0, createForShare, shareChatType, isPrivate, null, launchSource,
                                    new IResultListener<RoomCreateResult>() {
                                        @Override
                                        public void onSuccess(RoomCreateResult data) {
                                            RoomUtils.joinEntertainmentRoomDefault(data.roomId, 0, false, enterRoomPath != null ? enterRoomPath : Chat.EnterRoomPath.kEnterRoomFromCreate,
                                                    mActivity, false, new IResultListener<EnterChatRoomRequestBase.ResponseInfo>() {
                                                        @Override
                                                        public void onSuccess(EnterChatRoomRequestBase.ResponseInfo rsp) {
                                                            // 进入房间
                                                            onRoomJoined(data.roomId, isSecretRoom, 0, true, targetGameId, targetGamePara);
                                                        }

                                                        @Override
                                                        public void onError(int errCode, String errMsg) {
                                                            Logger.e(TAG, "createAnchorRoom after kErrCodeGameIdNotEqual, joinEntertainmentRoom error " + errCode + ", " + errMsg);
                                                            hideFullScreenLoading();
                                                            createClickable = true;
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onError(int errCode, String errMsg) {
                                            hideFullScreenLoading();
                                            createClickable = true;
                                        }
                                    });
                        } else {
                            hideFullScreenLoading();
                            showCreateError(targetGameId, errCode, errMsg);
                            createClickable = true;
                        }
                    }
                });
    }

    /**
     * Reports the outcome of a create tap: status 1 on a successful create request and 0 on any
     * error, with the intro text the user submitted.
     */
    private void trackEnterClick(final boolean status, final String text) {
        MtaReporter.trackCustomEvent("creategameroom_enterclick", new Properties() {
            {
                put("gameid", gameId);
                put("text", text);
                put("status", status ? 1 : 0);
            }
        }, true);
    }

    /**
     * Opens a joined room without the game dialog, with `gameSource` 0 and no `GamePara`, while
     * still passing the real game id.
     */
    private void enterRoom(final long roomId, boolean isSecretRoom, int gameId) {
        onRoomJoined(roomId, isSecretRoom, gameId, false, 0, null);
    }

    /**
     * When `isSecretRoom` is true the screen stays open until it becomes visible again;
     * `doWhenVisibleChanged` then finishes it. Otherwise it finishes at once. Share-creates post
     * the share event, send the room card and may open the chat, but launch the room screen only
     * when the game dialog is requested. Non-share creates always launch it.
     */
    private void onRoomJoined(final long roomId, boolean isSecretRoom, int gameId, boolean isNeedShowGameDialog, int gameSource, Common.GamePara launchGamePara) {

        // 隐藏loading
        hideFullScreenLoading();

        // 退出界面
        if (isSecretRoom) {
            needFinishOnResume = true;
        } else {
            // Only `enterRoom` passes a real game id here; the game-dialog paths pass 0 as
            // `gameId`, so this flag is set only from those plain-enter paths.
            if (gameId == 30002) {
                AnchorRoomManager.getInstance().gameExitForGameVersionDismatch = true;
            }
            needFinishOnResume = false;
            finishSelf();
        }

        // 判断跳转模式
        if (createForShare) {
            EventBus.getDefault().post(new RoomEvent(RoomEvent.RoomEventType.ENTER_ROOM_FOR_SHARE));
            RoomUtils.sendEntertainmentRoomShare(shareChatType, shareTargetId, gameId);
            if (needGotoChat) {
                Bundle bundle = ChatFragment.buildSingleChatArgs(shareTargetId, -1L);
                ChatFragment.startChat((BaseFragmentActivity) ActivityManager.getInstance().currentActivity(), bundle);
            }
            if(isNeedShowGameDialog){//建房
                StartFragment.launchAnchorRoomFragment(roomId, null, mActivity, isNeedShowGameDialog, gameSource, launchGamePara);
            }
        } else {
            StartFragment.launchAnchorRoomFragment(roomId, null, mActivity, isNeedShowGameDialog, gameSource, launchGamePara);
        }

        createClickable = true;
    }

    private void showCreateError(int gameId, int errCode, String errMsg) {
        String toast = "";
        // For this code the ban dialog is shown and the toast receives an empty string. Every
        // other code shows the failure message with the server's text appended.
        if (errCode == 6000018) {    // 被封禁
            RoomUtils.showBanDialog(gameId);
        } else {
            toast = "创建房间失败，" + errMsg;
        }
        CustomToastView.showToastView(toast);
    }

    /**
     * 修改房间简介
     *
     * @param isCreateUpdate 是否是创建界面修改
     */
    private void modifyRoomIntro(final FmConfOuterClass.RoomBackgroundConf background, String introStr, final boolean isCreateUpdate) {
        // The background id is compared with the room's background id from the arguments, and a
        // mismatch counts as a change. An intro that differs from the room name also counts as a change.
        boolean changeBg = false;
        if (background.getId() != roomBgId) {
            changeBg = true;
        }

        // Every CR, LF or CRLF becomes a single space. The intro then counts as valid only if it
        // still has a character other than a space; for example "\n \n" becomes "   " and is
        // treated as invalid.
        String introduce = introStr.replaceAll("\r\n", " ").replaceAll("\n", " ").replaceAll("\r", " ");
        if (!TextUtils.isEmpty(introduce) && !TextUtils.isEmpty(introduce.replaceAll(" ", ""))) {
            String roomName = AnchorRoomManager.getInstance().getRoomName();
            changeBg = changeBg || (!TextUtils.equals(introduce, roomName));
        } else { // 传入的简介无效
            if (changeBg) { // 即使简介无效，更改背景时也要设置简介
                // When the background changed but the intro is invalid, the current room name is
                // sent as the intro so the request still carries one.
                introduce = AnchorRoomManager.getInstance().getRoomName();
            } else {    // 背景不变，简介无效
                CustomToastView.showToastView("请输入包含文字的派对介绍");
            }
        }

        // With no background or intro change, nothing is sent. Only the create-screen path closes
        // the screen; the destroy-time save just returns.
        if (!changeBg) {
            if (isCreateUpdate) {
                finishSelf();
            }
            return;
        }

        // The room level is passed through unchanged from `AnchorRoomManager`, so this request
        // changes only the background and the intro.
        int level = AnchorRoomManager.getInstance().getRoomLevel();
        AnchorProtocolUtil.modifyRoomInfo(roomId, level, background.getId(), introduce, new IResultListener<ModifyEntertainmentRoomInfoRspuestBase.ResponseInfo>() {
            @Override
            public void onSuccess(ModifyEntertainmentRoomInfoRspuestBase.ResponseInfo rsp) {
                if (isCreateUpdate) {
                    finishSelf();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Error codes 11 and 107 end silently; any other code shows a toast with the code
                // and message.
                if (errCode != 11 && errCode != 107) {
                    CustomToastView.showToastView("修改房间信息失败(" + errCode + ":" + errMsg + ")");
                }
            }
        });
    }

    private boolean checkCreateInput() {
        // -1 is the only way an index below 0 can appear, since every assignment comes from a loop
        // position or `random.nextInt`.
        if (selectedBgIndex < 0) {
            CustomToastView.showToastView("请选择房间背景");
            return false;
        }

        String intro = roomIntroEt.getText().toString();
        if (!TextUtils.isEmpty(intro) && !TextUtils.isEmpty(intro.replaceAll(" ", ""))) {
            // The intro passes the same rule as in `modifyRoomIntro`, with at least one non-space
            // character. After that, a mode panel, if present, must validate too.
            return modePanel == null || modePanel.validate();
        }

        CustomToastView.showToastView("请输入包含文字的派对介绍");
        return false;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("我的娱乐派对");
    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater,
                                        @NonNull ViewGroup container,
                                        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anchor_create_room, container, false);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View contentView, Bundle savedInstanceState) {

        if (rootView != null && rootView instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) rootView).useNewStyleBg();
        }

        // Read before the arguments because the mask, intro box and click handlers all depend on
        // it.
        isOwner = !AnchorRoomManager.getInstance().isFmMode() && AnchorRoomManager.getInstance().isRoomOwner();

        Bundle args = getArguments();
        if (args != null) {
            isGame = args.getBoolean("is_game");
            gameId = args.getInt("game_id");
            // The explicit -1 default keeps "no mode" when the key is absent, matching the field's
            // initial value.
            modeId = args.getInt("mode_id", -1);
            isModifyMode = args.getBoolean("is_modify_mode");
            createForShare = args.getBoolean("create_for_share");
            needGotoChat = args.getBoolean("need_goto_chat");
            roomId = args.getLong("room_id");
            isPrivate = args.getBoolean("is_private");
            int roomTheme = args.getInt("theme");

            gameConf = ConfigUtil.getGameConfCached(gameId);
            if (isGame && gameConf != null && !isModifyMode) {
                showThemeList = false;
            }

            int launchSource = args.getInt("launch_game_source", -1);
            int tmpEnterRoomPath = args.getInt("enter_room_path", -1);
            // Protobuf `forNumber` returns null for an unknown number, so the -1 default turns
            // into a null launch source and enter path.
            this.launchSource = Chat.ChatGameLaunchSource.forNumber(launchSource);
            enterRoomPath = Chat.EnterRoomPath.forNumber(tmpEnterRoomPath);

            if(isModifyMode){
                // Maps the room's theme id to its position in the full theme list. When several
                // entries match, the last one wins; when none match, `themeIndex` stays 0.
                List<FmConfOuterClass.RoomThemeConf> themeConfList = EntertainmentConfigUtil.getRoomThemeConfs();
                for (int index = 0; index < themeConfList.size(); index++) {
                    if(roomTheme == themeConfList.get(index).getId()){
                        themeIndex = index;
                    }
                }

                selectedThemeIndex = themeIndex;
            }

            if (createForShare) {
                shareChatType = args.getInt("share_chat_type");
                shareTargetId = args.getLong("share_target_id");
            }

            // Despite the variable's name, this argument is compared with background ids. The
            // matching list position becomes `bgIndex`, while the raw id is kept in `roomBgId`.
            final int roomBgIndex = args.getInt("background");
            roomBgId = roomBgIndex;
            List<FmConfOuterClass.RoomBackgroundConf> bgConfList = EntertainmentConfigUtil.getRoomBackgroundConfsAny(false);
            for (int index = 0; index < bgConfList.size(); index++) {
                if(roomBgIndex == bgConfList.get(index).getId()){
                    bgIndex = index;
                }
            }
            selectedBgIndex = bgIndex;

            introduce = args.getString("introduce");

        }

        if (isGame && !isModifyMode) {
            roomThemeTitleTxt.setText("房间游戏");
        } else {
            roomThemeTitleTxt.setText("主题");
        }

        if (isModifyMode) {
            // The create button is hidden in modify mode, so edits are applied only by
            // `saveBackgroundOnDestroy` when the screen is destroyed.
            createRoomTv.setVisibility(View.GONE);
            createRoomTv.setText("确定修改");
            getTitleBar().setTitle("房间设置");

            roomBgTitleTxt.setVisibility(View.VISIBLE);
            roomBgRecycler.setVisibility(View.VISIBLE);

        } else {
            if (isGame) {
                // Game creates hide the background picker. `createRoom` still sends the randomly
                // chosen background, which is picked just below.
                roomBgTitleTxt.setVisibility(View.GONE);
                roomBgRecycler.setVisibility(View.GONE);

                if (gameConf != null) {
                    getTitleBar().setTitle(gameConf.getGameName());
                    modePanel = AnchorGameUtil.createGameCreator(getContext(), gameConf.getGameId());
                    if (modePanel != null) {
                        // 18 is multiplied by the screen density, so the panel gets 18 dp of
                        // bottom padding before it is added.
                        createModeContainer.setPadding(0, 0, 0, (int) (18 * VitualDom.getDensity()));
                        createModeContainer.addView((ViewGroup) modePanel);
                    }
                }

                if (showThemeList) {
                    List<GameConf.GameListConf> gameList = ConfigUtil.getRoomAndMatchGames();
                    if (gameList != null && gameList.size() > 0) {
                        // The random start index is drawn from the same game list that
                        // `initItemLists` later shows, so it stays in range of the theme items.
                        themeIndex = random.nextInt(gameList.size());
                        selectedThemeIndex = themeIndex;
                    }
                }
            } else {
                List<FmConfOuterClass.RoomThemeConf> themeList = EntertainmentConfigUtil.getRoomThemeConfsByFlag(isGame);
                if (themeList != null && themeList.size() > 0) {
                    themeIndex = random.nextInt(themeList.size());
                    selectedThemeIndex = themeIndex;
                }
            }

            // New rooms start on a random background from the same list `initItemLists` uses,
            // keeping `bgIndex` a valid position.
            List<FmConfOuterClass.RoomBackgroundConf> bgList = EntertainmentConfigUtil.getRoomBackgroundConfsAny(false);
            if (bgList != null && bgList.size() > 0) {
                bgIndex = random.nextInt(bgList.size());
                selectedBgIndex = bgIndex;
            }
        }

        if (showThemeList) {
            roomThemeRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
            roomThemeRecycler.setHasFixedSize(true);
            roomThemeRecycler.setNestedScrollingEnabled(false);
            themeAdapter = new CreateOptionAdapter<>(getContext(), new OnItemClickListener<CreateOptionAdapter.OptionItem<ThemeItem>>() {
                @Override
                public void onItemClick(CreateOptionAdapter.OptionItem<ThemeItem> item, int position, View view) {

                    // Background and intro lists are rebuilt only when the default theme (room
                    // theme id 100) is left or entered. Switching between two other themes keeps
                    // the current lists.
                    if (position != selectedThemeIndex) {
                        ThemeItem prevTheme = themeAdapter.getItem(selectedThemeIndex).data;
                        ThemeItem curTheme = themeAdapter.getItem(position).data;

                        boolean refreshBgAndIntro = false;
                        // 目前版本只有默认主题不同时才进行刷新
                        if (prevTheme.isDefaultTheme() || curTheme.isDefaultTheme()) {
                            refreshBgAndIntro = true;
                        }

                        isGame = curTheme.isDefaultTheme();

                        // The old item is cleared by the adapter and the new one marked here. Only
                        // the new position is refreshed explicitly.
                        themeAdapter.deselectItem(selectedThemeIndex);
                        item.setSelected(true);
                        selectedThemeIndex = position;
                        themeAdapter.notifyItemChanged(position);

                        if (refreshBgAndIntro) {
                            loadBackgroundsAndIntros();
                        }
                    }
                }
            });
            roomThemeRecycler.setAdapter(themeAdapter);
            roomThemeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int offsetY = 0;
                    // The value is the row, since three items sit in each row. For example,
                    // position 4 gives row 1, so every item past the first row gets a 5 dp top
                    // gap.
                    int column = parent.getChildAdapterPosition(view) / 3;
                    if (column > 0) offsetY = ViewUtils.dpToPx(5);
                    outRect.set(0, offsetY, 0, 0);
                }
            });
        }

        roomBgRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        roomBgRecycler.setHasFixedSize(true);
        roomBgRecycler.setNestedScrollingEnabled(false);
        roomBgRecycler.setClipToPadding(false);
        roomBgRecycler.setClipChildren(false);
        bgAdapter = new CreateBackgroundAdapter(getContext(), new OnItemClickListener<CreateOptionAdapter.OptionItem<FmConfOuterClass.RoomBackgroundConf>>() {
            @Override
            public void onItemClick(CreateOptionAdapter.OptionItem<FmConfOuterClass.RoomBackgroundConf> item, int position, View view) {
                if(!isOwner && isModifyMode){
                    CustomToastView.showToastView("仅房主可设置");
                    return;
                }

                // In modify mode, a room whose `gameId` is above 0 cannot change its background.
                // Ids 30001 and 30002 get their own toast texts.
                if(isModifyMode && gameId > 0) {
                    String str = "游戏中无法修改背景图";
                    if(gameId == 30001) {
                        str = "KTV模式下无法修改背景图";
                    } else if(gameId == 30002) {
                        str = "看电影模式下无法修改背景图";
                    }
                    CustomToastView.showToastView(str);
                    return;
                }

                if (position != selectedBgIndex) {
                    bgAdapter.deselectItem(selectedBgIndex);
                    item.setSelected(true);
                    selectedBgIndex = position;
                    bgAdapter.notifyItemChanged(position);
                }
            }
        });

        roomBgRecycler.setAdapter(bgAdapter);
        roomBgRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int spaceX = 0;
                // Every background item except the first gets 6 dp of space on its left, so the
                // row starts flush.
                if (parent.getChildAdapterPosition(view) != 0)
                    spaceX = ViewUtils.dpToPx(6);
                outRect.set(spaceX, 0, 0, 0);
            }
        });

        roomIntroEt.setText(introduce);
        roomIntroEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Text is capped at 20 characters. The delete triggers this watcher again, and
                    // the second pass sees exactly 20 and changes nothing.
                    if (s.length() > 20) {
                        s.delete(20, s.length());
                    }

                    String query = s.toString();
                    // The cap still applies to non-owners in modify mode, but the highlight in the
                    // recommendation view is skipped for them.
                    if(!isOwner && isModifyMode){
                        return;
                    }
                    // 创建语音房界面，或Owner才展示高亮效果
                    if (createRoomIntroView != null)
                        createRoomIntroView.setCurHeighLightText(query);
                }
            }
        });

        createRoomIntroView.setPlayItemClick(new AnchorCreateRoomIntroView.OnItemClickListener() {
            @Override
            public void onItemClick(String text) {
                if(!isOwner && isModifyMode){
                    CustomToastView.showToastView("仅房主可设置");
                    return;
                }
                MtaReporter.trackCustomEvent("creategameroom_recommendedIntroduce_click", new Properties() {{
                    put("gameid", gameId);
                }}, true);

                // A recommended intro fills the box only if the view is still bound and the text
                // is not empty. This goes through the same 20-character watcher.
                if (roomIntroEt != null && !TextUtils.isEmpty(text)) {
                    roomIntroEt.setText(text);
                }
            }
        });

        if(isModifyMode){
            // The mask is shown only to non-owners in modify mode. It sits over the owner-only
            // controls and routes taps to `clickVisibleMask`.
            mVisibleMask.setVisibility(isOwner ? View.GONE : View.VISIBLE);
        }

        String txt;
        if (isModifyMode) {
            // 修改房间不能更改是否为私密房间
            txt = "设置为私密房间(仅房间创建时可选择)";
            // In modify mode the switch shows the room's stored privacy, without animation, and is
            // disabled because privacy can only be chosen at creation.
            visibleSwitch.setCheckedImmediately(isPrivate);
            visibleSwitch.setEnabled(false);
            visibleSwitch.setBackDrawableRes(R.drawable.custom_switch_track_disable);

        } else {
            txt = "设置为私密房间(在首页不可见)";
        }
        // Everything from the first "(" to the end is drawn in the secondary text color; `index >
        // 0` skips the span if there is no "(".
        int index = txt.indexOf("(");
        if (index > 0) {
            setToPrivateTv.setMovementMethod(LinkMovementMethod.getInstance());

            SpannableString span = new SpannableString(txt);
            span.setSpan(new ForegroundColorSpan(ResUtils.sAppTxtColor_7), index, txt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            setToPrivateTv.setText(span);
        }

        // Must run after both adapters exist and the starting indices are final, because it marks
        // the selected items and calls `refreshAdapters`.
        initItemLists();

        // 触摸简介输入框时将外层ScrollView滚动到底部
        roomIntroEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The scroll is posted so that it runs after the current touch and layout pass.
                // Returning false lets the `EditText` handle the touch normally.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                return false;
            }
        });
        if(isModifyMode) {
            roomIntroEt.setEnabled(isOwner);
        }

        // Push scene 7 drives the message row. It is hidden unless `isOnNew` is 1, checked only
        // when `isOn` is 1, and with no record at all the listener below is never attached.
        PushSwitchModel pushSwitchModel = DatabaseHelper.getPushSwitchDao().queryByPushScene(7);
        if (pushSwitchModel == null || pushSwitchModel.isOnNew != 1) {
            mAnchorMsgSv.setVisibility(View.GONE);
        }
        mAnchorMsgSv.setChecked(pushSwitchModel == null ? false : pushSwitchModel.isOn == 1);

        if(pushSwitchModel == null) {
            return;
        }
        mAnchorMsgSv.setMessage(pushSwitchModel.text, new MsgSettingCheckInView.CheckInListener() {
            @Override
            public void onCheckInRequested(MsgSettingCheckInView view, final boolean checkIn) {
                // The row is checked at once, before the server replies. `togglePushSwitch` flips
                // it back if the request fails.
                togglePushSwitch(pushSwitchModel, checkIn);
                view.setChecked(checkIn);
            }

            @Override
            public void onCheckInClicked(final MsgSettingCheckInView view) {
                // Tapping the checked row asks for confirmation in a dialog. Confirming turns the
                // push off through the same toggle path.
                NotificationSceneManager.showPushSwitchDialog(pushSwitchModel.pushScene, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        togglePushSwitch(pushSwitchModel, false);
                        view.setChecked(false);
                    }
                });
            }
        });
    }

    private void togglePushSwitch(final PushSwitchModel pushSwitchModel, final boolean isOn) {
        // The request uses 1 for on and 2 for off. Success writes the new state to the local
        // push-switch table; failure only reverts the row's checkbox.
        ToggleOfflinePushSwitchRequestUtil.ToggleOfflinePushSwitch(pushSwitchModel.pushScene, isOn ? 1 : 2, new IResultListener<ToggleOfflinePushSwitchRequestBase.ResponseInfo>() {

            @Override
            public void onSuccess(ToggleOfflinePushSwitchRequestBase.ResponseInfo data) {
                Logger.d(TAG, "toggleOfflinePushSwitch -> success");
                Logger.d(TAG, "toggleOfflinePushSwitch -> isOn：" + isOn);

                DatabaseHelper.getPushSwitchDao().update(pushSwitchModel, isOn);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Logger.e(TAG, errCode + " : " + errMsg);
                if (mAnchorMsgSv != null) {
                    mAnchorMsgSv.setChecked(!isOn);
                }
            }
        });
    }



    private void loadBackgroundsAndIntros() {
        // Rebuilds the background items with a new random selection and the intro list for the
        // current `isGame` and `gameId`. `refreshAdapters` then also sets a new random intro when
        // not in modify mode.
        bgItems.clear();
        List<FmConfOuterClass.RoomBackgroundConf> bgList = EntertainmentConfigUtil.getRoomBackgroundConfsAny(false);
        if (bgList != null && bgList.size() > 0) {
            bgIndex = random.nextInt(bgList.size());
            selectedBgIndex = bgIndex;
            for (int i = 0; i < bgList.size(); i++) {
                BackgroundItem item = new BackgroundItem(bgList.get(i));
                if (i == bgIndex) {
                    item.setSelected(true);
                }
                bgItems.add(item);
            }
        }

        introList.clear();
        List<FmConfOuterClass.RoomIntroduceConf> introConfList = EntertainmentConfigUtil.getRoomIntroduceConfsFor(isGame, gameId);
        if (introConfList != null) {
            for (int i = 0; i < introConfList.size(); i++) {
                introList.add(introConfList.get(i).getContent());
            }
        }
        refreshAdapters();
    }

    /**
     * The theme source depends on the mode: all room themes in modify mode, the room-and-match
     * game list for game creates, and the themes for the `isGame` flag otherwise. The lists are
     * appended to without clearing, so this relies on running once per render, as its only caller
     * here does.
     */
    private void initItemLists() {
        List<ThemeItem> tmpList = new ArrayList<>();
        if (isModifyMode) {
            List<FmConfOuterClass.RoomThemeConf> themeList = EntertainmentConfigUtil.getRoomThemeConfs();
            if (themeList != null && themeList.size() > 0) {
                for (FmConfOuterClass.RoomThemeConf theme : themeList) {
                    ThemeItem item = new ThemeItem();
                    item.isGameTheme = false;
                    item.roomTheme = theme;
                    tmpList.add(item);
                }
            }
        } else {
            if (isGame) {
                List<GameConf.GameListConf> gameList = ConfigUtil.getRoomAndMatchGames();
                if (gameList != null && gameList.size() > 0) {
                    for (GameConf.GameListConf game : gameList) {
                        ThemeItem item = new ThemeItem();
                        item.isGameTheme = true;
                        item.gameItem = game;
                        tmpList.add(item);
                    }
                }
            } else {
                List<FmConfOuterClass.RoomThemeConf> themeList = EntertainmentConfigUtil.getRoomThemeConfsByFlag(isGame);
                if (themeList != null && themeList.size() > 0) {
                    for (FmConfOuterClass.RoomThemeConf theme : themeList) {
                        ThemeItem item = new ThemeItem();
                        item.isGameTheme = false;
                        item.roomTheme = theme;
                        tmpList.add(item);
                    }
                }
            }
        }

        if (tmpList.size() > 0) {
            for (int i = 0; i < tmpList.size(); i++) {
                ThemeEntryItem item = new ThemeEntryItem(tmpList.get(i));
                // `themeIndex` marks the initially selected entry. If it is outside the list, no
                // theme item starts selected.
                if (i == themeIndex) {
                    item.setSelected(true);
                }
                themeItems.add(item);
            }
        }

        List<FmConfOuterClass.RoomBackgroundConf> bgList = EntertainmentConfigUtil.getRoomBackgroundConfsAny(false);
        if (bgList != null) {
            for (int i = 0; i < bgList.size(); i++) {
                BackgroundItem item = new BackgroundItem(bgList.get(i));
                if (i == bgIndex) {
                    item.setSelected(true);
                }
                bgItems.add(item);
            }
        }

        List<FmConfOuterClass.RoomIntroduceConf> introConfList = EntertainmentConfigUtil.getRoomIntroduceConfsFor(isGame, gameId);
        if (introConfList != null) {
            for (int i = 0; i < introConfList.size(); i++) {
                introList.add(introConfList.get(i).getContent());
            }
        }

        if (showThemeList) {
            adjustThemeListHeight();
        }

        refreshAdapters();
    }

    private void adjustThemeListHeight() {
        // Three items per row. For example, 7 items give ceil(7 / 3.0) = 3 rows and a height of 3
        // × 35 dp + 2 × 7 dp = 119 dp; an empty list leaves the height unchanged.
        int rowNumber = (int) Math.ceil(themeItems.size() / 3.0f);  // 每行3个
        if (rowNumber > 0) {
            int listHeight = rowNumber * ViewUtils.dpToPx(35) + (rowNumber - 1) * ViewUtils.dpToPx(7);
            ViewGroup.LayoutParams lp = roomThemeRecycler.getLayoutParams();
            if (lp != null) {
                lp.height = listHeight;
                roomThemeRecycler.setLayoutParams(lp);
            }
        }
    }

    /**
     * Pushes the current lists into the adapters and resets the intro box. New rooms get a random
     * intro; modify mode restores the intro from the arguments.
     */
    private void refreshAdapters() {

        if (showThemeList) {
            themeAdapter.setDatas(themeItems);
        }
        bgAdapter.setDatas(bgItems);
        createRoomIntroView.setData(introList);
        if (!isModifyMode) {
            roomIntroEt.setText(pickRandomIntro());
        } else {
            roomIntroEt.setText(introduce);
        }

        // The scroll is posted so it runs after the adapter data has been laid out, bringing the
        // selected background into view.
        roomBgRecycler.post(new Runnable() {
            @Override
            public void run() {

                roomBgRecycler.getLayoutManager().scrollToPosition(selectedBgIndex);
            }
        });

    }

    /**
     * The current text is removed from the candidates, so a pick never repeats what is shown. For
     * example, with the list ["a", "b"] and "a" showing, the result is always "b"; with only ["a"]
     * and "a" showing, the result is "".
     */
    private String pickRandomIntro() {
        String text = "";
        if (introList != null && introList.size() > 0) {
            List<String> tmpList = new ArrayList<>(introList);

            String currText = roomIntroEt.getText().toString();
            if (!TextUtils.isEmpty(currText)) {
                tmpList.remove(currText);
            }

            if (!tmpList.isEmpty()) {
                int index = random.nextInt(tmpList.size());
                if (index < tmpList.size()) {
                    text = tmpList.get(index);
                }
            }
        }

        return text;
    }

    @Override
    protected String getMTAStatPageName() {

        // Modify mode and create mode report under different page names.
        return isModifyMode ? "ENTRoom_settingpage" : "createENTRoom_page";
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View contentView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, contentView, savedInstanceState);

        createRoomIntroView.startAnimation();

        MtaReporter.trackCustomEvent("creategameroom_expose", new Properties() {{
            put("gameid", gameId);
        }}, true);

        // The event reports status 1 when the switch turns off and 0 when it turns on.
        visibleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                MtaReporter.trackCustomEvent("creategameroom_private_click", new Properties() {{
                    put("gameid", gameId);
                    put("status", !isChecked ? 1 : 0);
                }}, true);
            }
        });
    }

    /**
     * Set by `onRoomJoined` for secret-room creates. The screen then closes the next time it
     * becomes visible instead of right after launching the room.
     */
    private boolean needFinishOnResume = false;

    @Override
    protected BaseFragment.DuplicateInstanceStrategy getDuplicateInstanceStrategy(Bundle args) {
        return BaseFragment.DuplicateInstanceStrategy.ALLOW;
    }

    @Override
    public void onAccountLogin(long uid) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onRoleChanged(long uid) {
    }

    @Override
    public void readArguments(Bundle args, Bundle savedInstanceState) {
    }

    @Override
    protected void registerDBObservers() {
    }

    @Override
    protected void unRegisterDBObservers() {
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
        // Becoming visible again, typically on returning from the launched room, completes the
        // deferred finish. The flag is cleared first so it fires only once.
        if (isVisibleToUser) {
            if (needFinishOnResume) {
                Logger.e(TAG, getClassSimpleName() + " doOnVisiableChanged true mNeedFinishSelfWhenResume");
                needFinishOnResume = false;
                finishSelf();
            }
        } else {
            // Hides the keyboard opened by the intro box whenever the screen is no longer visible.
            KeyboardUtil.hideSoftKeyboard(getContext(), roomIntroEt);
        }
    }

    @Override
    public void doWhenDestroy() {
        // 房主修改房间信息仅在离开页面时做保存
        if (isModifyMode && isOwner) {
            saveBackgroundOnDestroy();
        }
    }

    /**
     * Holds either a room theme or a game entry, chosen by `isGameTheme`. The default theme is a
     * non-game theme with id 100; switching to or from it refreshes backgrounds and intros.
     */
    public static class ThemeItem {
        public FmConfOuterClass.RoomThemeConf roomTheme;
        public GameConf.GameListConf gameItem;
        public boolean isGameTheme = false;

        public boolean isDefaultTheme() {
            return !isGameTheme && roomTheme != null && roomTheme.getId() == 100;
        }

        public String getTitle() {
            if (isGameTheme) {
                return gameItem != null ? gameItem.getGameName() : "";
            }

            return roomTheme != null ? roomTheme.getName() : "";
        }
    }

    public class ThemeEntryItem extends CreateOptionAdapter.OptionItem<ThemeItem> {

        public ThemeEntryItem(ThemeItem data) {
            super(data);
        }

        @Override
        public String formatLabel(ThemeItem data) {
            if (data != null) {
                return data.getTitle();
            }
            return "";
        }
    }

    public class BackgroundItem extends CreateOptionAdapter.OptionItem<FmConfOuterClass.RoomBackgroundConf> {

        public BackgroundItem(FmConfOuterClass.RoomBackgroundConf data) {
            super(data);
        }

        @Override
        public String formatLabel(FmConfOuterClass.RoomBackgroundConf data) {
            if (data != null) {
                return data.getImageUrl();
            }
            return "";
        }
    }

    /**
     * 保存房间背景是否修改
     */
    private void saveBackgroundOnDestroy() {
        // Looks up the selected background the same way `createRoom` does. `isCreateUpdate` is
        // false so that success does not call `finishSelf` during destroy.
        if (bgAdapter != null) {
            String intro = roomIntroEt.getText().toString();
            CreateOptionAdapter.OptionItem<FmConfOuterClass.RoomBackgroundConf> bgItem = bgAdapter.getItem(selectedBgIndex);
            FmConfOuterClass.RoomBackgroundConf bg = null;
            if (bgItem != null) {
                bg = bgItem.data;
            }

            if (bg != null) {
                modifyRoomIntro(bg, intro, false);
            }
        }
    }

    /**
     * When the response has no body, the fields keep their defaults: `roomId` 0, `dirtyFlag` 0 and
     * `filteredIntroduce` null.
     */
    private static class RoomCreateResult {
        public long roomId;
        public int dirtyFlag;
        public String filteredIntroduce;
    }

    /**
     * Without an observer no request is sent. The game flag picks the endpoint: game rooms also
     * send the game id, its web version, the launch source number (0 when null) and the
     * `GamePara`, while entertainment rooms send only theme, background, intro, mic and privacy.
     * Privacy is sent as 1 or 0.
     */
    private static void createRoomRequest(final boolean isGame, int themeId, int bgId, String intro, int isNoFree,
                                          final int gameId, final boolean isFastCreate, int createType,
                                          final boolean isPrivate, final Common.GamePara launchGamePara, final Chat.ChatGameLaunchSource launchGameSource,
                                          final IResultListener<RoomCreateResult> observer) {
        if (observer == null) return;

        if (isGame) {   // 游戏房
            Logger.i(TAG, "CreateChatGameRoom - Chat.ChatGameLaunchSource." +  launchGameSource  + ", gameId = " + gameId + ", launchGamePara = " + launchGamePara);
            CreateChatGameRoomRequestUtil.CreateChatGameRoom(themeId, bgId, intro, isNoFree, gameId,
                    ConfigUtil.getGameWebVersion(gameId),
                    launchGameSource != null ? launchGameSource.getNumber() : 0, isPrivate ? 1 : 0,
                    launchGamePara,
                    new IResultListener<CreateChatGameRoomRequestBase.ResponseInfo>() {
                        @Override
                        public void onSuccess(CreateChatGameRoomRequestBase.ResponseInfo rsp) {
                            RoomCreateResult result = new RoomCreateResult();
                            // Both branches report success even when the response body is missing,
                            // so callers must accept a result with `roomId` 0.
                            if (rsp != null && rsp.response != null) {
                                result.roomId = rsp.response.getRoomId();
                                result.dirtyFlag = rsp.response.getDirtyFlag();
                                result.filteredIntroduce = rsp.response.getFilteredIntroduce();
                            }

                            observer.onSuccess(result);
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            observer.onError(errCode, errMsg);
                        }
                    });
        } else {    // 娱乐房
            CreateEntertainmentRoomRequestUtil.CreateEntertainmentRoom(themeId, bgId, intro, isNoFree, isPrivate ? 1 : 0,
                    new IResultListener<CreateEntertainmentRoomRequestBase.ResponseInfo>() {
                        @Override
                        public void onSuccess(CreateEntertainmentRoomRequestBase.ResponseInfo rsp) {
                            RoomCreateResult result = new RoomCreateResult();
                            if (rsp != null && rsp.response != null) {
                                result.roomId = rsp.response.getRoomId();
                                result.dirtyFlag = rsp.response.getDirtyFlag();
                                result.filteredIntroduce = rsp.response.getFilteredIntroduce();
                            }

                            observer.onSuccess(result);
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            observer.onError(errCode, errMsg);
                        }
                    });
        }
    }
}
