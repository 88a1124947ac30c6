/*
 * Runs the expanded floating-window panel, which shows whichever room the user is in: a team game
 * room (checked first, through the route info), an entertainment anchor room, or neither.
 * refreshRoomState is the hub. It picks one of three layouts, wires the matching input box, chat
 * source and member list, and hooks the chat source's load callback so the shared chatAdapter is
 * refreshed. Room enter and exit events call it again. Popups (the more menu, volume bar and
 * mask), a setting panel with four mutually exclusive check boxes, a confirm dialog and a fading
 * status toast are all children of this one view. Attaching registers with EventBus and starts a
 * 60 ms mic poll, and detaching undoes both. release drops the room listeners and the voice-volume
 * listener.
 */
package com.tencent.solromex.social.module.xuanfuqiu;

import android.animation.Animator;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.TMG.ITMGContext;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.audio.gme.callback.IGMECallback;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiSendMsgEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.LeaveChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.ExitRoomRequest;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.RoomProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomInputBox;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.RoomEvent;
import com.tencent.solromex.social.module.anchor.create.CreateRoomWindow;
import com.tencent.solromex.social.module.chat.ChatRecyclerAdapter;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;
import com.tencent.solromex.social.module.chat.view.KaiheiInputBox;
import com.tencent.solromex.social.module.checkin.CheckinAnimations;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.fm.FmProgramManager;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.seat.SeatViewHolder;
import com.tencent.solromex.social.module.kaihei.ui.team.RoomSeatManager;
import com.tencent.solromex.social.module.kaihei.ui.widget.GameRoomActionOperator;
import com.tencent.solromex.social.module.kaihei.ui.widget.MicWaveView;
import com.tencent.solromex.social.module.kaihei.utils.MagicInputHelper;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.news.support.ScreenNotchUtil;
import com.tencent.solromex.social.module.setting.XuanfuqiuSettingFragment;
import com.tencent.solromex.social.module.splash.SplashActivity;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.xuanfuqiu.anchor.XuanfuqiuAnchorInputBox;
import com.tencent.solromex.social.module.xuanfuqiu.anchor.XuanfuqiuAnchorPresenter;
import com.tencent.solromex.social.module.xuanfuqiu.anchor.XuanfuqiuChatPresenter;
import com.tencent.solromex.social.module.xuanfuqiu.kaihei.ReadyButton;
import com.tencent.solromex.social.module.xuanfuqiu.kaihei.RoomActionHandler;
import com.tencent.solromex.social.module.xuanfuqiu.kaihei.RoomChatPresenter;
import com.tencent.solromex.social.module.xuanfuqiu.kaihei.XuanfuqiuKaiheiInputBox;
import com.tencent.solromex.social.module.xuanfuqiu.kaihei.XuanfuKaiheiTeamPanel;
import com.tencent.solromex.social.module.xuanfuqiu.view.VolumeSeekBarView;
import com.tencent.solromex.social.module.xuanfuqiu.view.XuanfuqiuWindowCallback;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Implements TextActionListener so the input boxes can send toasts here through setToaster.
 * Implements XuanfuqiuWindowCallback so the owning window can hand itself over and forward room
 * events.
 */
public class XuanfuqiuView extends FrameLayout implements TextActionListener, XuanfuqiuWindowCallback {


    /**
     * Shared by the outer root and the minimize button. A tap first closes an open input panel,
     * then any popup, and only when neither was open does it collapse the window to its icon. Each
     * tap undoes one layer, so a tap outside an open input panel never minimizes straight away.
     */
    View.OnClickListener minimizeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isInputShowing collapses the panels as a side effect, so this check is itself the
            // first dismissal step.
            if (isInputShowing()) {
                return;
            }
            if (hidePopups()) {
                return;
            }

            // floatingWindow stays null until setXuanfuqiuWindow runs, so a tap before then only
            // dismisses panels.
            if (floatingWindow != null) {
                MtaReporter.trackCustomEvent("Floating_Minimize_click");
                floatingWindow.showIcon();
            }
        }
    };

    @Bind(R.id.xuanfu_window)
    RelativeLayout root;

    /**
     * Main room content. It and settingContainer are both sized square in initView and swapped by
     * settingPanel.
     */
    @Bind(R.id.xuanfu_container)
    RelativeLayout contrnt;

    @Bind(R.id.open_app)
    TextView openApp;

    @Bind(R.id.title)
    TextView title;


    @Bind(R.id.minim)
    ImageView minim;

    @Bind(R.id.more)
    ImageView more;

    @Bind(R.id.member_list)
    RecyclerView memberList;

    @Bind(R.id.chat_list)
    RecyclerView listview;

    /**
     * Replaced on every refreshRoomState call; the load callback and scrollChatList always read
     * the current instance.
     */
    private XuanfuMessageAdapter chatAdapter;

    /**
     * Only one of the two input boxes is VISIBLE at a time in any room layout; inputPollTask
     * updates whichever one is showing.
     */
    @Bind(R.id.kaihei_input)
    XuanfuqiuKaiheiInputBox kaiheiInputBox;

    @Bind(R.id.anchor_input)
    XuanfuqiuAnchorInputBox anchorInputBox;

    @Bind(R.id.no_room_container)
    RelativeLayout noRoomContainer;

    @Bind(R.id.avatar)
    AvatarRoundImageView avatar;

    @Bind(R.id.btn_open_app)
    TextView openAppBtn;

    /**
     * Target of displayToast; it is shown and hidden only through fadeInView and fadeOutView.
     */
    @Bind(R.id.system_toast)
    TextView systemToast;

    @Bind(R.id.more_window)
    LinearLayout moreWindow;

    @Bind(R.id.xfq_setting)
    TextView xfqSetting;

    @Bind(R.id.exit_room)
    TextView exitRoom;

    @Bind(R.id.volum_view)
    VolumeSeekBarView volumView;

    /**
     * Catcher layer shown under the more menu; tapping it runs hidePopups.
     */
    @Bind(R.id.mask)
    View mask;

    @Bind(R.id.setting_container)
    View settingContainer;

    @Bind(R.id.iv_setting_back)
    View settingBack;

    /**
     * The four setting boxes stand for stored values: always 0, in room 1, in chat 3, never 2 (see
     * setXFQSettingShowingStatus).
     */
    @Bind(R.id.cb_always)
    CheckBox cbAlwaysShow;

    @Bind(R.id.cb_room)
    CheckBox cbInRoomShow;

    @Bind(R.id.cb_chat)
    CheckBox cbInChatShow;

    @Bind(R.id.cb_no)
    CheckBox cbAlwaysNotShow;

    /**
     * Dialog shown when the never-show box is ticked. The confirm button and a tap on the dialog
     * backdrop share one handler.
     */
    @Bind(R.id.dialog_container)
    View dialogContainer;

    @Bind(R.id.dialog_title)
    TextView dialogTitle;

    @Bind(R.id.dialog_msg)
    TextView dialogMsg;

    @Bind(R.id.btn_cancel)
    TextView btnCancel;

    @Bind(R.id.btn_confirm)
    TextView btnConfirm;

    @Bind(R.id.setting_check_container)
    FrameLayout settingCheckContainer;

    /**
     * Kept so that starting a new fade of the same kind can cancel the one still running.
     */
    private ViewPropertyAnimatorCompat showAnimator;
    private ViewPropertyAnimatorCompat hideAnimator;

    /**
     * Looked up inside kaiheiInputBox in initView and handed to ReadyButton each time a team room
     * is shown.
     */
    private FlashLayout gameFlashLayout;

    /**
     * The three team-room helpers are rebuilt by refreshRoomState. kaiheiMicManager is
     * unregistered before it is replaced, and again in release.
     */
    private GameRoomActionOperator kaiheiOperator;
    private RoomSeatManager kaiheiMemberManager;
    private RoomActionHandler kaiheiMicManager;
    /**
     * Wall-clock time of the last accepted team-room chat send, used to throttle onSendMessage.
     */
    private long lastSendTime;

    /**
     * Chat source of the room being shown. It is set in both room branches and is not reset when
     * the no-room layout is chosen.
     */
    private XuanfuMessageProvider messageSource;
    /**
     * Entertainment-room presenter. It is unregistered before being replaced, and in release.
     */
    private XuanfuqiuAnchorPresenter anchorRoomController;

    private XuanfuqiuWindow floatingWindow;

    /**
     * Trailing icon shown on the toast only when the toast carries a click action.
     */
    private Drawable toastActionIcon;

    /**
     * Slides between contrnt and settingContainer. openSetting, closeSetting and the back key
     * drive it.
     */
    private ViewSlideAnimator settingPanel;

    /**
     * Inflation, binding and the first refreshRoomState all run here. The context must be an
     * Activity, because initView casts it for the notch check.
     */
    public XuanfuqiuView(@NonNull Context context) {
        super(context);
        initView();
    }


    /**
     * Opens the more menu only when no popup and no input panel had to be closed first. Any
     * dismissal consumes the tap.
     */
    @OnClick(R.id.more)
    void onMore(View view) {
        if (hidePopups()) {
            return;
        }
        if (isInputShowing()) {
            return;
        }

        mask.setVisibility(VISIBLE);
        moreWindow.setVisibility(VISIBLE);

        // The exit entry appears only when there is a room to leave, using the same two checks
        // that exitRoom acts on.
        if (AnchorRoomManager.getInstance().hasGameRound() || (RoomManager.getInstance().getRouteInfo2() != null)) {
            exitRoom.setVisibility(VISIBLE);
        }else{
            exitRoom.setVisibility(GONE);
        }
    }

    @OnClick(R.id.mask)
    void onClickMask(View view) {
        hidePopups();
    }

    /**
     * Bound to both the header link and the no-room button. It is also called with a null view by
     * the toast action in sendText(String); the view is never read.
     */
    @OnClick({R.id.open_app, R.id.btn_open_app})
    void openApp(View view) {
        if (hidePopups()) {
            return;
        }
        if (isInputShowing()) {
            return;
        }
        openHostApp(false);
    }

    /**
     * EventBus main-thread callback, received only while attached. It opens the app with the
     * team-room link set to autostart.
     */
    public void onEventMainThread(XuanfuConstants.Options2 event) {
        openHostApp(true);
    }

    /**
     * Builds a launch intent for the splash screen and picks the landing link by room kind: typeid
     * 1 for a team room, 2 for an entertainment room, 3 for a plain launch with no data. A room is
     * passed over when a video player is being kept. For example, in a team room with start_game
     * true the URI carries autostart=1. Any exception is logged, and the window collapses to its
     * icon in every case.
     */
    private void openHostApp(boolean start_game) {
        try {
            Intent act_intent = new Intent(getContext(), SplashActivity.class);
            act_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            int open_typeid;
            // The team room wins when both room kinds are active, matching the order used in
            // refreshRoomState.
            if (RoomManager.getInstance().getRouteInfo2() != null && !VideoViewManager.getInstance().isKeepingPlayer()) {
                open_typeid = 1;
                if (start_game) {
                    act_intent.setData(Uri.parse("solromex://landing?P=kaiheiRoom&from=xuanfuqiu&autostart=1"));
                } else {
                    act_intent.setData(Uri.parse("solromex://landing?P=kaiheiRoom&from=xuanfuqiu"));
                }
            } else if (AnchorRoomManager.getInstance().hasGameRound() && !VideoViewManager.getInstance().isKeepingPlayer()) {
                open_typeid = 2;
                act_intent.setData(Uri.parse("solromex://landing?P=yuleRoom&from=xuanfuqiu"));
            } else {
                open_typeid = 3;
            }

            MtaReporter.trackCustomEvent("floatingwindow_openapp", new Properties() {
                {
                    put("uid", AccountManager.getInstance().getUserId2());
                    put("typeid", "" + open_typeid);
                }
            }, true);

            // NEW_TASK is added to the earlier CLEAR_TOP and REORDER_TO_FRONT flags.
            act_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // send() throws PendingIntent.CanceledException if the intent was cancelled; the catch
            // below logs it.
            PendingIntent.getActivity(getContext(), 0, act_intent, 0).send();
        } catch (Exception e) {
            Logger.e("XuanfuqiuView", "start activity failed caused by " + e.getMessage());
        }
        if (floatingWindow != null) {
            floatingWindow.showIcon();
        }
    }

    /**
     * Leaves every active room; if both are active, both requests go out. Each success calls
     * refreshRoomState, so the layout changes only after the server replies, while the popups
     * close at once. A team-room failure shows a toast with the error code and message; an
     * entertainment-room failure is passed to showExitError.
     */
    @OnClick(R.id.exit_room)
    void exitRoom() {
        MtaReporter.trackCustomEvent("Floating_roomquit_click");
        if (RoomManager.getInstance().getRouteInfo2() != null) {
            RoomProtocolUtil.exitRoomProxy(RoomManager.getInstance().getRouteInfo2(), 1, new IResultListener<ExitRoomRequest.ResponseInfo>() {
                @Override
                public void onSuccess(ExitRoomRequest.ResponseInfo responseInfo) {
                    onExitRoomSuccess(responseInfo);
                }

                public void onExitRoomSuccess(ExitRoomRequest.ResponseInfo responseInfo) {
                    refreshRoomState();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    displayToast("退出房间失败，" + errorCode + ", " + errorMsg, null);
                }
            });
        }
        if (AnchorRoomManager.getInstance().hasGameRound()) {
            AnchorRoomManager.getInstance().doLeaveRoom(true, AnchorRoomManager.getInstance().getGameRoundId(), false, new IResultListener<LeaveChatRoomRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(LeaveChatRoomRequestBase.ResponseInfo responseInfo) {
                    onLeaveRoomSuccess(responseInfo);
                }

                public void onLeaveRoomSuccess(LeaveChatRoomRequestBase.ResponseInfo responseInfo) {
                    refreshRoomState();
                }

                @Override
                public void onError(int errorCode, String message) {
                    AnchorRoomManager.getInstance().showExitError(errorCode, message);
                }
            });
        }
        hidePopups();
    }

    /**
     * Slides the setting panel back out and the room content back in.
     */
    @OnClick(R.id.iv_setting_back)
    void closeSetting(View view) {
        if (settingPanel != null) {
            settingPanel.slideInContent();
        }
    }

    /**
     * Collapses both input boxes and reports whether either was open. The single | evaluates both
     * sides, so both boxes are always collapsed, whereas || would skip the anchor box whenever the
     * team box was open. Callers that ignore the result use it only to collapse.
     */
    public boolean isInputShowing() {
        return kaiheiInputBox.hidePanelIfShown() | anchorInputBox.collapseIfShowing();
    }

    /**
     * Hides the more menu, volume bar and mask with INVISIBLE, so they keep their layout space.
     * Returns true if any of them was visible, letting tap handlers treat the tap as consumed;
     * returns false and changes nothing when all three were already hidden.
     */
    private boolean hidePopups() {
        boolean consumed = false;

        if (moreWindow.getVisibility() == VISIBLE) {
            moreWindow.setVisibility(INVISIBLE);
            consumed = true;
        }

        if (volumView.getVisibility() == VISIBLE) {
            volumView.setVisibility(INVISIBLE);
            consumed = true;
        }

        if (mask.getVisibility() == VISIBLE) {
            mask.setVisibility(INVISIBLE);
            consumed = true;
        }

        return consumed;
    }

    /**
     * Rebuilds the panel for the current room. It is called from initView, from room enter and
     * exit events, and after a successful exit. Each call reinstalls the click listeners and a new
     * chatAdapter, then takes one branch: team room if route info exists, else entertainment room
     * if a game round exists, else the no-room layout.
     */
    public void refreshRoomState() {
        root.setOnClickListener(minimizeClickListener);
        minim.setOnClickListener(minimizeClickListener);

        // A tap on the content only dismisses panels and popups. Because this view is now
        // clickable, it keeps the tap from reaching root's minimize listener.
        contrnt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isInputShowing();
                hidePopups();
            }
        });


        chatAdapter = new XuanfuMessageAdapter(getContext(), ChatRecyclerAdapter.ChatScene.XUANFUQIU);
        listview.setLayoutManager(new LinearLayoutManager(getContext()));
        listview.setAdapter(chatAdapter);

        if (RoomManager.getInstance().getRouteInfo2() != null) {
            messageSource = new RoomChatPresenter(RoomManager.getInstance().getRouteInfo2());

            noRoomContainer.setVisibility(INVISIBLE);
            kaiheiInputBox.setVisibility(VISIBLE);
            anchorInputBox.setVisibility(View.INVISIBLE);

            // The voice room id joins server id and room id with an underscore under the game-room
            // prefix. For example, server 3 and room 1024 give the prefixed form of 3_1024.
            kaiheiInputBox.setVoiceRoomId(GMERoomManager.RoomConfig.getRoomWithPrefix(
                    RoomManager.getInstance().getRouteInfo2().getServerId() + "_" + RoomManager.getInstance().getRouteInfo2().getRoomId(),
                    GMERoomManager.RoomConfig.RoomType.GAME));
            kaiheiInputBox.setOnActionListener(new KaiheiInputBox.OnInputActionListener() {

                // Voice needs a seat (selfPlayerId above 0) and no host mic ban; otherwise a toast
                // explains why and the mic stays as it was. When allowed, both the local audio
                // engine and the room's voice switch are updated.
                @Override
                public void onMicToggled(boolean isEnabled) {
                    KaiheiRoomCore kaiheiCore = RoomManager.getInstance().getGameCore();
                    if (kaiheiCore != null && kaiheiCore.getRoomState() != null && kaiheiCore.getRoomState().selfPlayerId > 0) {
                        if (kaiheiCore.getRoomState().isSelfMicBanned()) {
                            displayToast("你已被房主禁麦，无法发言", null);
                        } else {
                            GMERoomAudioManager.setMicEnable(GMERoomManager.RoomConfig.RoomType.GAME, isEnabled);
                            kaiheiCore.sendVoiceSwitch(isEnabled);
                        }
                    } else {
                        displayToast("加入对战位置后，才可加入实时语音", null);
                    }
                }

                @Override
                public void onExploitRequested() {
                }

                @Override
                public void onExploitConfirmed() {
                }

                @Override
                public void onInputActivity() {
                }

                @Override
                public void onVolumeChanged(int percentage) {
                    // Refreshes the input box before the new speaker volume is applied to the
                    // game-room audio.
                    kaiheiInputBox.init2();
                    GMERoomAudioManager.setSpeakerVolume(GMERoomManager.RoomConfig.RoomType.GAME, percentage);
                }

                @Override
                public void onPhotosChosen(ArrayList<PhotoInfo> images) {
                }

                // Drops empty text silently and shows a toast for text that is empty in logical
                // terms. It then throttles: a send is accepted only when more than the configured
                // chat gap has passed. For example, with a gap of 3 s, a second send 2.5 s after
                // the first returns early, and its text stays in the box because setText(null) is
                // never reached.
                @Override
                public void onSendMessage(KaiheiInputBox inputBox) {
                    if (TextUtils.isEmpty(inputBox.getText())) {
                        return;
                    }
                    if (Utils.isLogicEmptyString(inputBox.getText())) {
                        CustomToastView.showToastView(getResources().getString(R.string.empty_input_toast));
                        return;
                    }

                    if (System.currentTimeMillis() - lastSendTime > ConfigUtil.getChatGapTime() * 1000L) {
                        lastSendTime = System.currentTimeMillis();
                    } else {
                        return;
                    }

                    MtaReporter.trackCustomEvent("kaiheiroom_sendmessage_click");
                    String rawText = inputBox.getText();
                    // The magic-input helper may rewrite the text, and the rewritten text is what
                    // gets sent.
                    String processedText = MagicInputHelper.pickMagicText(rawText);
                    messageSource.sendText(processedText);
                    inputBox.setText(null);

                    // The first time a rewrite happens for this user, the preference flag is set
                    // before the hint system message is posted. The hint is therefore sent at most
                    // once, even when no game core exists at that moment.
                    if (!rawText.equals(processedText)
                            && !SharePreferenceManager.getInstance().getUserSP().getBoolean("kaihei_magic_input_hint_shown", false)) {
                        SharePreferenceManager.getInstance().getUserSP().putBoolean("kaihei_magic_input_hint_shown", true);
                        KaiheiRoomCore kaiheiCore = RoomManager.getInstance().getGameCore();
                        if (kaiheiCore != null) {
                            kaiheiCore.sendSystemMessage(ChatMessageType.KAIHEI_MAGIC_INPUT_HINT.getCode(), "", 0L);
                        }
                    }
                    isInputShowing();
                }
            });
            kaiheiInputBox.init2();
            // ReadyButton drives the game operator control inside the flash layout found in
            // initView.
            kaiheiOperator = new ReadyButton(gameFlashLayout, null);
            kaiheiOperator.bindContext(getContext(), RoomManager.getInstance().getRouteInfo2());

            LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            memberList.setLayoutManager(manager);
            kaiheiMemberManager = new XuanfuKaiheiTeamPanel(getContext(), memberList, 5, false);
            kaiheiMemberManager.setRouteInfo(getContext(), RoomManager.getInstance().getRouteInfo2());
            // The old handler is unregistered before it is replaced, otherwise it would stay
            // registered and keep reacting for a panel that is no longer shown.
            if (kaiheiMicManager != null) {
                kaiheiMicManager.unregister();
            }
            kaiheiMicManager = new RoomActionHandler(kaiheiMemberManager, kaiheiOperator);
            kaiheiMicManager.register();

            // Seeds the list with messages the source already holds; later loads arrive through
            // the callback at the end of this method.
            chatAdapter.setDatas(messageSource.getMessages());

            memberList.setVisibility(VISIBLE);
            listview.setVisibility(VISIBLE);

            // The title comes from the room's game mode. It is cleared when the room state is
            // missing and left unchanged when there is no game core.
            KaiheiRoomCore kaiheiCore = RoomManager.getInstance().getGameCore();
            if (kaiheiCore != null) {
                if (kaiheiCore.getRoomState() != null) {
                    String tmp = ConfigUtil.getGangUpModeName(kaiheiCore.getRoomState().gameMode, true);
                    title.setText(tmp);
                } else {
                    title.setText("");
                }
            }

        } else if (AnchorRoomManager.getInstance().hasGameRound()) {
            LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            memberList.setLayoutManager(manager);
            chatAdapter = new XuanfuMessageAdapter(getContext(), ChatRecyclerAdapter.ChatScene.XUANFUQIU);
            listview.setLayoutManager(new LinearLayoutManager(getContext()));
            listview.setAdapter(chatAdapter);

            kaiheiInputBox.setVisibility(INVISIBLE);
            anchorInputBox.setVisibility(VISIBLE);

            noRoomContainer.setVisibility(INVISIBLE);

            // The voice room id is built from chooseNameOrUid, given FM mode, the FM program title
            // and the round id, with the entertainment prefix added.
            String anchorName = AnchorRoomManager.getInstance().chooseNameOrUid(AnchorRoomManager.getInstance().isFmMode(), FmProgramManager.getInstance().getTitle(), AnchorRoomManager.getInstance().getGameRoundId());

            anchorInputBox.setVoiceRoomId(GMERoomManager.RoomConfig.getRoomWithPrefix(anchorName, GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT));
            anchorInputBox.updateVoiceRoomUi();
            if (anchorRoomController != null) {
                anchorRoomController.unregisterListeners();
            }
            anchorRoomController = new XuanfuqiuAnchorPresenter(getContext(), new XuanfuqiuChatPresenter(AnchorRoomManager.getInstance().getGameRoundId()), anchorInputBox, memberList);
            // messageSource is the presenter's own chat presenter, so sends and loads through
            // messageSource go to the same source the presenter holds.
            messageSource = anchorRoomController.chatPresenter;

            chatAdapter.setDatas(messageSource.getMessages());

            // Jumps without animation to the newest message when the history is not empty.
            // scrollChatList also returns early while this view is not visible.
            if (chatAdapter.getItemCount() > 0) {
                scrollChatList(false);
            }

            anchorInputBox.setOnActionListener(new AnchorRoomInputBox.ActionListener() {

                @Override
                public void onTextSubmitted(AnchorRoomInputBox inputBox) {
                    // Text that is empty once filtered is dropped; accepted text is sent, the box
                    // is cleared and the input panel collapses.
                    String text = Utils.filterEmptyChars(inputBox.getText());
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    AnchorRoomManager.getInstance().sendTextMsg(text);
                    anchorInputBox.setText("");
                    isInputShowing();
                }

                @Override
                public void onMicToggled(boolean isEnabled) {
                    Logger.i("XuanfuqiuView", "onMicEnableChange " + isEnabled);

                    // Checks run in order: seated, then canSpeak, then the chat ban. The mic is
                    // switched only when none of them stops it, and the last argument to
                    // setMicOpen is always true here.
                    if (AnchorRoomManager.getInstance().isSelfInRoom()) {
                        if (AnchorRoomManager.getInstance().canSpeak()) {
                            CustomToastView.showToastView("你已被房主禁麦，无法发言");
                        } else if (AnchorRoomManager.getInstance().isChatBanned()) {
                            CustomToastView.showToastView("你已被系统禁言，无法发言");
                        } else {
                            AnchorRoomManager.getInstance().setMicOpen(isEnabled, true);
                        }
                    } else {
                        CustomToastView.showToastView("上麦后，轮到你才可发言哦");
                    }
                }

                @Override
                public void onVolumeSeek(int percentage) {
                    GMERoomAudioManager.setSpeakerVolume(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT, percentage);
                }

                // While the anchor game is not ready, changing seats is blocked with a toast whose
                // wording depends on whether the user is seated. Otherwise a seated user asks to
                // leave the speaking seat and anyone else asks to join, passing their current mic
                // state.
                @Override
                public void onMicTextClick() {
                    if (!AnchorRoomManager.getInstance().isAnchorGameReady()) {
                        if (AnchorRoomManager.getInstance().isSelfInRoom()) {
                            displayToast("真心话结束后才能下麦哦", null);
                        } else {
                            displayToast("真心话期间不能上麦哦", null);
                        }
                        return;
                    }
                    if (AnchorRoomManager.getInstance().isSelfInRoom()) {
                        AnchorProtocolUtil.outSpeakingRequest(AnchorRoomManager.getInstance().getGameRoundId(), null);
                    } else {
                        AnchorProtocolUtil.inSpeakingRequest(AnchorRoomManager.getInstance().getGameRoundId(), GMEManager.identifier, GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT), null);
                    }
                }

                @Override
                public void onGiftClick() {
                    // Goes through sendText(String), so the toast's tap action opens the host app.
                    sendText("送礼功能请打开有乐使用");
                }

                @Override
                public void onImagesChosen(ArrayList<PhotoInfo> images) {

                }

                @Override
                public void onProfileCardSent() {

                }

                @Override
                public void onZhanjiSelected(CreateRoomWindow.GameShortcutItem item) {

                }
            });

            memberList.setVisibility(VISIBLE);
            listview.setVisibility(VISIBLE);

            // The title is set only when the anchor's user info is held locally.
            AllUserInfoModel anchorInfo = UserInfoManager.getLocalUserInfo(AnchorRoomManager.getInstance().getAnchorUid2());
            if (anchorInfo != null) {
                anchorInfo.getShowName();
                title.setText("娱乐派对");
            }
        } else {
            // No-room layout: both input boxes and lists are hidden and the user's own avatar is
            // shown with the open-app button.
            noRoomContainer.setVisibility(VISIBLE);
            kaiheiInputBox.setVisibility(INVISIBLE);
            anchorInputBox.setVisibility(INVISIBLE);
            avatar.setUserId(AccountManager.getInstance().getUserId2());

            memberList.setVisibility(INVISIBLE);
            listview.setVisibility(INVISIBLE);

            title.setText("");
        }

        // The callback is installed on the current source. On each load, the list is refreshed and
        // scrolled: if it was empty before the load it jumps to the end (keepPos false), otherwise
        // it smooth-scrolls (keepPos true).
        if (messageSource != null) {
            messageSource.setLoadCallback(new XuanfuMessageProvider.Callback2() {
                @Override
                public void onLoaded() {
                    // When the host app is in the background and the static icon flag is not yet
                    // raised, the flag is set before readSettingCheckShow runs, so repeated loads
                    // call it only while the flag is down.
                    if (floatingWindow != null
                            && !ActivityManager.isForeground()) {
                        if (!XuanfuqiuWindow.isIconShowing) {
                            XuanfuqiuWindow.isIconShowing = true;
                            floatingWindow.readSettingCheckShow();
                        }
                    }
                    boolean newState = (chatAdapter.getItemCount() == 0);
                    chatAdapter.setDatas(messageSource.getMessages());
                    scrollChatList(!newState);
                }
            });
        }
    }

    // Refreshes the visible input box's mic level every 60 ms while attached.
    Runnable inputPollTask = new Runnable() {
        // Re-posts itself after each run until onDetachedFromWindow removes it. Only one box is
        // updated per tick, and the anchor box takes priority.
        @Override
        public void run() {
            if (anchorInputBox.getVisibility() == VISIBLE) {
                anchorInputBox.updateMicVolume();
            } else if (kaiheiInputBox.getVisibility() == VISIBLE) {
                kaiheiInputBox.updateMicVolume();
            }
            postDelayed(this, 60);
        }
    };

    /**
     * Consumes touches on a box that is already checked, so tapping cannot uncheck it. The group
     * then behaves like radio buttons, changed only by ticking another box or by setChecked.
     */
    private View.OnTouchListener checkBoxTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v instanceof CheckBox) {
                return ((CheckBox) v).isChecked();
            }
            return false;
        }
    };

    /**
     * Reacts only when a box becomes checked; the setChecked(false) calls inside re-enter here
     * with false and are ignored. It clears the other three boxes and stores the matching value,
     * except for the never-show box, which opens the confirm dialog instead of storing 2.
     */
    private CompoundButton.OnCheckedChangeListener settingCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.cb_always:
                        cbAlwaysNotShow.setChecked(false);
                        cbInRoomShow.setChecked(false);
                        cbInChatShow.setChecked(false);

                        setXFQSettingShowingStatus(0);
                        break;
                    case R.id.cb_room:
                        cbAlwaysShow.setChecked(false);
                        cbAlwaysNotShow.setChecked(false);
                        cbInChatShow.setChecked(false);

                        setXFQSettingShowingStatus(1);
                        break;
                    case R.id.cb_no:
                        cbAlwaysShow.setChecked(false);
                        cbInRoomShow.setChecked(false);
                        cbInChatShow.setChecked(false);

                        showDialog();
                        break;
                    case R.id.cb_chat:
                        cbAlwaysShow.setChecked(false);
                        cbAlwaysNotShow.setChecked(false);
                        cbInRoomShow.setChecked(false);

                        setXFQSettingShowingStatus(3);
                        break;
                }
            }
        }
    };

    /**
     * Shared by fadeInView and fadeOutView.
     */
    private Interpolator animInterpolator = new DecelerateInterpolator();

    @Override
    public void sendText(String text, final Runnable action) {
        displayToast(text, action);
    }

    /**
     * The toast's tap action opens the host app through openApp(null).
     */
    @Override
    public void sendText(String text) {
        displayToast(text, new Runnable() {
            @Override
            public void run() {
                openApp(null);
            }
        });
    }

    /**
     * Inflates the layout into this FrameLayout, binds the fields, sizes the panels, wires the
     * setting boxes and input box, and finally calls refreshRoomState.
     */
    public void initView() {

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {

            View self = layoutInflater.inflate(R.layout.view_xuanfuqiu, null, false);
            addView(self, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Binding comes after addView, because ButterKnife looks up the ids among this view's
            // descendants, which now include the inflated layout.
            ButterKnife.bind(XuanfuqiuView.this, XuanfuqiuView.this);

            gameFlashLayout = (FlashLayout) kaiheiInputBox.findViewById(R.id.game_operator_flashlayout);

            // The content, setting and dialog panels are squares whose side is the VitualDom width
            // in dp times density, that is, in pixels. For example, 300 dp at density 3.0 gives
            // 900 px. The two input boxes take only that width.
            contrnt.getLayoutParams().width = (int) (VitualDom.getWidthDp() * VitualDom.getDensity());
            contrnt.getLayoutParams().height = (int) (VitualDom.getWidthDp() * VitualDom.getDensity());
            settingContainer.getLayoutParams().width = (int) (VitualDom.getWidthDp() * VitualDom.getDensity());
            settingContainer.getLayoutParams().height = (int) (VitualDom.getWidthDp() * VitualDom.getDensity());
            settingContainer.setLayoutParams(settingContainer.getLayoutParams());

            dialogContainer.getLayoutParams().width = (int) (VitualDom.getWidthDp() * VitualDom.getDensity());
            dialogContainer.getLayoutParams().height = (int) (VitualDom.getWidthDp() * VitualDom.getDensity());
            dialogContainer.setLayoutParams(dialogContainer.getLayoutParams());

            anchorInputBox.getLayoutParams().width = (int) (VitualDom.getWidthDp() * VitualDom.getDensity());
            anchorInputBox.setLayoutParams(anchorInputBox.getLayoutParams());

            kaiheiInputBox.getLayoutParams().width = (int) (VitualDom.getWidthDp() * VitualDom.getDensity());
            kaiheiInputBox.setLayoutParams(kaiheiInputBox.getLayoutParams());

            // setLayoutParams is called after the direct edits so the new size is applied in a
            // layout pass.
            contrnt.setLayoutParams(contrnt.getLayoutParams());

            avatar.setUserId(AccountManager.getInstance().getUserId2());

            anchorInputBox.setToaster(this);
            kaiheiInputBox.setToaster(this);

            kaiheiInputBox.setVolumView(volumView);
            kaiheiInputBox.setMask(mask);

            // The cast needs an Activity context. On a notched screen, the setting list is padded
            // on the left by the status bar height.
            if (ScreenNotchUtil.hasNotchInScreen((Activity) getContext())) {
                settingCheckContainer.setPadding(ScreenNotchUtil.getStatusBarHeight(), 0, 0, 0);
            }

            toastActionIcon = ResUtils.getDrawable(R.drawable.icon_quduihuan);

            // Content and setting panel are handed to the slide animator as a pair.
            settingPanel = new ViewSlideAnimator(contrnt, settingContainer);
            settingPanel.setOffsetRatio(1.0f);

            cbAlwaysShow.setOnTouchListener(checkBoxTouchListener);
            cbAlwaysShow.setOnCheckedChangeListener(settingCheckedListener);
            cbAlwaysNotShow.setOnTouchListener(checkBoxTouchListener);
            cbAlwaysNotShow.setOnCheckedChangeListener(settingCheckedListener);
            cbInChatShow.setOnTouchListener(checkBoxTouchListener);
            cbInChatShow.setOnCheckedChangeListener(settingCheckedListener);
            cbInRoomShow.setOnTouchListener(checkBoxTouchListener);
            cbInRoomShow.setOnCheckedChangeListener(settingCheckedListener);

            // An empty listener makes the team input box clickable, so taps on it are consumed
            // there and do not reach contrnt or root.
            kaiheiInputBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

        // First population of the panel for whatever room is active at construction time.
        refreshRoomState();
    }

    /**
     * Stores the value, posts SettingChangedEvent so other listeners re-read it, then ticks the
     * matching box and sends an analytics event. Values are 0 always, 1 only in room, 2 off, 3
     * only in chat. Any other value is stored and posted but ticks no box and sends no event.
     */
    private void setXFQSettingShowingStatus(int status) {
        SharePreferenceManager.getInstance().getUserSP().putInt(XuanfuqiuSettingFragment.prefKey, status);
        EventBus.getDefault().post(new XuanfuqiuSettingFragment.SettingChangedEvent());

        String Mta_Track_Setting_Switch_Value = null;
        switch (status) {
            case 0:
                Mta_Track_Setting_Switch_Value = "always";
                // setChecked fires settingCheckedListener only when the box was unchecked. That
                // listener then clears the other boxes and may run its own store step once more.
                cbAlwaysShow.setChecked(true);
                break;
            case 1:
                Mta_Track_Setting_Switch_Value = "onlyinroom";
                cbInRoomShow.setChecked(true);
                break;
            case 2:
                Mta_Track_Setting_Switch_Value = "off";
                cbAlwaysNotShow.setChecked(true);
                break;
            case 3:
                Mta_Track_Setting_Switch_Value = "onlyinchat";
                cbInChatShow.setChecked(true);
                break;

        }

        if (!TextUtils.isEmpty(Mta_Track_Setting_Switch_Value)) {
            final String switchValue = Mta_Track_Setting_Switch_Value;
            MtaReporter.trackCustomEvent("Floating_setting", new Properties() {
                {
                    setProperty("switch", switchValue);
                    setProperty("status", "1");
                    setProperty("csystem", "android" + ApolloJniUtil.getLoginPlatformWithCache());
                }
            });
        }

    }

    /**
     * Collapses input and popups, reads the stored value (default 0) and re-applies it so the
     * boxes show it before the setting panel slides in.
     */
    @OnClick(R.id.xfq_setting)
    void openSetting() {
        MtaReporter.trackCustomEvent("Floating_close_click");
        isInputShowing();
        hidePopups();

        int type = SharePreferenceManager.getInstance().getUserSP().getInt(XuanfuqiuSettingFragment.prefKey, 0);
        setXFQSettingShowingStatus(type);
        if (settingPanel != null) {
            settingPanel.slideInPanel();
        }

    }

    /**
     * Starts from alpha 0 and fades in over 150 ms. setListener(null) drops any listener left on
     * this view's animator by a previous fade-out.
     */
    public void showDialog() {
        dialogContainer.setAlpha(0);
        dialogContainer.setVisibility(VISIBLE);
        dialogContainer.animate().alpha(1).setListener(null).setInterpolator(new DecelerateInterpolator()).setDuration(150).start();
    }

    /**
     * After a 150 ms fade-out, hides the dialog and re-applies the stored value. Ticking the never
     * box did not store 2, so this re-ticks the box of the earlier setting, and
     * settingCheckedListener clears the never box.
     */
    @OnClick({R.id.btn_confirm, R.id.dialog_container})
    void onDialogConfirm(View view) {
        dialogContainer.animate().alpha(0).setListener(new CheckinAnimations.CheckinAnimatorAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dialogContainer.setVisibility(INVISIBLE);
                int type = SharePreferenceManager.getInstance().getUserSP().getInt(XuanfuqiuSettingFragment.prefKey, 0);
                setXFQSettingShowingStatus(type);
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        }).setInterpolator(new DecelerateInterpolator()).setDuration(150).start();
    }

    /**
     * The path that stores 2 (off). It collapses to the icon, hides the window, puts both panels
     * back untranslated with the content visible, sends the analytics event and posts
     * SettingChangedEvent.
     */
    @OnClick(R.id.btn_cancel)
    void onDialogCancel(View view) {
        if (floatingWindow != null) {
            floatingWindow.showIcon();
            floatingWindow.hideWindow();
        }
        dialogContainer.setVisibility(INVISIBLE);
        settingContainer.setTranslationX(0);
        settingContainer.setVisibility(INVISIBLE);
        contrnt.setTranslationX(0);
        contrnt.setVisibility(VISIBLE);
        MtaReporter.trackCustomEvent("Floating_setting", new Properties() {
            {
                setProperty("switch", "off");
                setProperty("status", "1");
            }
        }, true);

        SharePreferenceManager.getInstance().getUserSP().putInt(XuanfuqiuSettingFragment.prefKey, 2);
        EventBus.getDefault().post(new XuanfuqiuSettingFragment.SettingChangedEvent());
    }

    /**
     * Empty or null text does nothing. Otherwise the text replaces any current toast, the click
     * action and trailing icon are set or cleared together, and the hide timer restarts, so the
     * toast fades out 2800 ms after the latest call. For example, two calls 2 s apart keep it up
     * until 4.8 s after the first.
     */
    public void displayToast(String text, final Runnable action) {
        if (!TextUtils.isEmpty(text)) {
            systemToast.setText(text);
            if (action != null) {
                systemToast.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (action != null) {
                            action.run();
                        }
                    }
                });
                systemToast.setCompoundDrawablesWithIntrinsicBounds(null, null, toastActionIcon, null);
            } else {
                systemToast.setOnClickListener(null);
                systemToast.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            fadeInView(systemToast);
            // Removing the pending hide first stops an earlier timer from fading out a newer toast
            // early.
            removeCallbacks(hideToastTask);
            postDelayed(hideToastTask, 2800);
        }
    }

    Runnable hideToastTask = new Runnable() {
        @Override
        public void run() {
            fadeOutView(systemToast);
        }
    };

    /**
     * Registers with EventBus, which onEventMainThread needs. It marks an entertainment room as
     * left while the panel is shown, sends an event naming the room kind, starts the mic poll,
     * refreshes the avatar, jumps the chat to the newest message and syncs the team input box
     * volume.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        String tag = "";
        // The entertainment room is checked first here, the reverse of refreshRoomState, so with
        // both rooms active the tag names the entertainment room.
        if (AnchorRoomManager.getInstance().hasGameRound()) {
            AnchorRoomManager.getInstance().markRoomLeft();
            tag = "ENTRoom_floatingwindow_click";
        }else{
            if(RoomManager.getInstance().getRouteInfo2()!=null){
                tag = "kaiheiroom_floatingwindow_page_click";
            }else{
                tag = "noroom_floatingwindow_click";
            }
        }

        MtaReporter.trackCustomEvent(tag, new Properties(){
            {
                put("uid",AccountManager.getInstance().getUserId2());
                put("typeid","1");
            }
        }, true);
        post(inputPollTask);
        if (avatar != null) {
            avatar.setUserId(AccountManager.getInstance().getUserId2());
        }

        if (chatAdapter != null && chatAdapter.getItemCount() > 0) {
            scrollChatList(false);
        }
        if (kaiheiInputBox != null) {
            // The engine's speaker volume is halved with integer division before it reaches the
            // input box; for example, 81 becomes 40.
            int volume = GMERoomAudioManager.getSpeakerVolume(GMERoomManager.RoomConfig.RoomType.GAME) / 2;
            kaiheiInputBox.setVolume(volume);
            kaiheiInputBox.init2();
        }
    }

    /**
     * Mirrors attach: marks the entertainment room entered again, stops the mic poll and
     * unregisters from EventBus.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AnchorRoomManager.getInstance().markRoomEntered();
        removeCallbacks(inputPollTask);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Drops the listeners this view added to the room helpers and to the voice-volume event.
     * EventBus and the mic poll are left to onDetachedFromWindow.
     */
    public void release() {
        if (anchorRoomController != null) {
            anchorRoomController.unregisterListeners();
        }
        if (kaiheiMicManager != null) {
            kaiheiMicManager.unregister();
        }
        unregisterVolumeListener();
    }

    /**
     * Row margin used by scrollChatList in keep-position mode.
     */
    private int scrollThreshold = 20;

    /**
     * Does nothing while this view is not VISIBLE or the list has no adapter. It first clears
     * focus and sends a synthetic ACTION_CANCEL so a touch in progress does not fight the scroll.
     * With keepPos false it jumps to the last item at offset 0; with keepPos true it
     * smooth-scrolls.
     */
    public void scrollChatList(final boolean keepPos) {

        if (getVisibility() == View.VISIBLE) {

            listview.clearFocus();
            listview.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
            RecyclerView.LayoutManager $layoutManager = listview.getLayoutManager();
            if ($layoutManager instanceof LinearLayoutManager) {
                if (listview.getAdapter() == null) {
                    return;
                }
                final LinearLayoutManager mLayoutManager = (LinearLayoutManager) $layoutManager;
                if (keepPos) {
                    // For example, with 100 items, a first visible position of 50 (below 100 − 20
                    // = 80) also posts a layout-manager smooth scroll to index 99. At position 85
                    // only the plain smooth scroll below runs.
                    if (mLayoutManager.findFirstVisibleItemPosition() < listview.getAdapter().getItemCount() - scrollThreshold) {
                        listview.post(new Runnable() {
                            @Override
                            public void run() {

                                mLayoutManager.smoothScrollToPosition(listview, new RecyclerView.State(), listview.getAdapter().getItemCount() - 1);
                            }
                        });
                    }
                    listview.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                } else {
                    mLayoutManager.scrollToPositionWithOffset(listview.getAdapter().getItemCount() - 1, 0);
                }
            }
        }
    }

    /**
     * Handles BACK on release. It slides the setting panel out if it is shown, otherwise collapses
     * to the icon, and consumes the key in both cases. Other keys, BACK key-down, and BACK when
     * neither applies go to normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (settingContainer != null && settingContainer.getVisibility() == VISIBLE) {
                settingPanel.slideInContent();
                return true;
            }
            if (floatingWindow != null) {
                floatingWindow.showIcon();
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    private int scrollType = 0;


    @Override
    public void setXuanfuqiuWindow(XuanfuqiuWindow floatingWindow) {
        this.floatingWindow = floatingWindow;
    }

    @Override
    public void hide() {

    }

    @Override
    public void show() {

    }

    @Override
    public int getStartX() {
        return 0;
    }

    @Override
    public int getStartY() {
        return 0;
    }

    @Override
    public void setStartX(int startX) {

    }

    @Override
    public void setStartY(int startY) {

    }

    @Override
    public void onUserInfoUpdated(AllUserInfoModel user) {

    }

    @Override
    public void setSticky(boolean isCurrentSticky) {

    }

    /**
     * Only enter and exit events rebuild the panel; other event types are ignored.
     */
    @Override
    public void onAnchorRoomEvent(RoomEvent event) {
        switch (event.type) {
            case ENTER_ROOM:
            case EXIT_ROOM:
                refreshRoomState();
                break;
        }
    }

    /**
     * Same rule for team-room events: only enter and exit trigger refreshRoomState.
     */
    @Override
    public void onKaiheiRoomEvent(KaiheiRoomEvent event) {
        switch (event.mEventType) {
            case ENTER_ROOM:
            case EXIT_ROOM:
                refreshRoomState();
                break;
        }
    }

    /**
     * Forwards the text to whichever chat source is current, so in the entertainment layout it
     * goes to that room's chat. It is dropped when no source exists.
     */
    @Override
    public void onKaiheiSendMsgEvent(KaiheiSendMsgEvent event) {
        if (messageSource != null) {
            messageSource.sendText(event.msgString);
        }
    }

    /**
     * Cancels a running fade-in, resets alpha to 0, shows the view and fades it to 1 over 300 ms.
     * A cancelled fade leaves the view INVISIBLE, but this method sets it VISIBLE again right
     * after cancelling.
     */
    private void fadeInView(final View targetView) {
        if (targetView == null) {
            return;
        }
        if (showAnimator != null) {
            showAnimator.cancel();
        }

        targetView.setAlpha(0.0f);
        targetView.setVisibility(VISIBLE);

        showAnimator = ViewCompat.animate(targetView).setDuration(300).setInterpolator(animInterpolator);
        showAnimator.alpha(1f).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
            }

            @Override
            public void onAnimationEnd(View view) {
                // The listener is cleared because a view's property animator keeps its listener
                // across animations; a stale one would fire on the next fade of this view.
                showAnimator.setListener(null);
                targetView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(View view) {
                showAnimator.setListener(null);
                targetView.setVisibility(INVISIBLE);
            }
        }).start();
    }

    /**
     * Starts from full alpha, fades to 0 over 100 ms and leaves the view INVISIBLE whether the
     * fade ends or is cancelled.
     */
    private void fadeOutView(final View targetView) {
        if (targetView == null) {
            return;
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }

        targetView.setAlpha(1.0f);
        targetView.setVisibility(VISIBLE);

        hideAnimator = ViewCompat.animate(targetView).setDuration(100).setInterpolator(animInterpolator);
        hideAnimator.alpha(0.0f).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
            }

            @Override
            public void onAnimationEnd(View view) {
                hideAnimator.setListener(null);
                targetView.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(View view) {
                hideAnimator.setListener(null);
                targetView.setVisibility(INVISIBLE);
            }
        }).start();
    }

    /**
     * Subscribes this view, as the key, to the voice engine's per-user volume event for the active
     * room kind; unregisterVolumeListener removes it by the same key. In a team room, each seat
     * row starts a wave when the player's volume is above 1 and their voice flags match. In an
     * entertainment room, each wave starts when the seat's voice is open and the volume is above
     * 1. Without the event hub nothing is registered.
     */
    public void registerVolumeListener() {
        if (RoomManager.getInstance().getRouteInfo2() != null) {
            String roomName = RoomManager.getInstance().getRouteInfo2().getRoomId() + "";
            if (GMEManager.getGMEEvent() != null) {
                GMEManager.getGMEEvent().registListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES, XuanfuqiuView.this, new IGMECallback() {
                    @Override
                    public void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE mainEvent, Intent data) {

                        // Only rows currently laid out are visited, so off-screen seats get no
                        // wave.
                        for (int i = 0; i < memberList.getChildCount(); i++) {
                            View childView = memberList.getChildAt(i);
                            Object tag = childView.getTag();
                            if (tag != null && tag instanceof SeatViewHolder) {
                                SeatViewHolder seat = (SeatViewHolder) tag;
                                // The holder's adapter position maps the visible row back to the
                                // panel's seat list.
                                RoomSeatManager.SeatInfo info = kaiheiMemberManager.getSeatInfo(seat.getAdapterPosition());
                                if (info != null && info.player != null) {
                                    // Players without user info are looked up under an empty key.
                                    String uidKey = info.player.userRef != null ? "" + info.player.userRef.uid : "";
                                    // Volumes arrive as int extras keyed by uid text, and a
                                    // missing key reads as 0. For example, uid 12345 reads extra
                                    // "12345"; only values above 1 count as audible.
                                    int volume = data.getIntExtra(uidKey, 0);
                                    boolean hasVolume = volume > 1;
                                    boolean isSpeaking = !info.player.hostVoiceOn && info.player.userVoiceOff;
                                    if (hasVolume && isSpeaking) {
                                        if (seat.waveView != null) {
                                            seat.waveView.startWave();
                                        }
                                    }

                                }
                            }
                        }
                    }
                });
            }
        } else if (AnchorRoomManager.getInstance().hasGameRound()) {
            AnchorRoomManager.getInstance().chooseNameOrUid(AnchorRoomManager.getInstance().isFmMode(), FmProgramManager.getInstance().getTitle(), AnchorRoomManager.getInstance().getGameRoundId());
            if (GMEManager.getGMEEvent() != null) {
                GMEManager.getGMEEvent().registListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES, XuanfuqiuView.this, new IGMECallback() {
                    @Override
                    public void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE mainEvent, Intent data) {
                        for (int i = 0; i < memberList.getChildCount(); i++) {
                            View childView = memberList.getChildAt(i);
                            // The wave view is stored as a tag on the row under the mic wave id.
                            // Each wave must carry its uid as a Long tag under voice_level, since
                            // that tag is unboxed directly.
                            Object obtag = childView.getTag(com.alterex.solromex.R.id.mic_wave_view);
                            if (obtag instanceof MicWaveView) {
                                MicWaveView wave = (MicWaveView) obtag;
                                long uid = (Long) wave.getTag(R.id.voice_level);
                                AnchorRoomManager.SeatInfo seat = AnchorRoomManager.getInstance().getSeatByUid(uid);
                                // When no regular seat matches the uid, the anchor seat is used if
                                // its uid matches.
                                if (seat == null && AnchorRoomManager.getInstance().getAnchorSeat() != null && AnchorRoomManager.getInstance().getAnchorSeat().uid == uid) {
                                    seat = AnchorRoomManager.getInstance().getAnchorSeat();
                                }
                                // Voice counts as open only when both voiceStatus and voiceSwitch
                                // are 0.
                                boolean openVoice = seat != null && seat.voiceStatus == 0 && seat.voiceSwitch == 0;
                                int micVolume = data.getIntExtra("" + uid, 0);
                                boolean hasVolume = micVolume > 1;
                                if (openVoice && hasVolume && wave != null) {
                                    wave.startWave();
                                }
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Removes by event type, with this view as the key; does nothing when the event hub is absent.
     */
    public void unregisterVolumeListener() {
        if (GMEManager.getGMEEvent() != null) {
            GMEManager.getGMEEvent().unregistListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES, XuanfuqiuView.this);
        }
    }
}
