/*
 * Runs the chat screen of a game team room: it shows the room's stored and arriving chat messages,
 * the seat list, the voice and input controls, and it turns menu actions into room commands.
 * Messages reach the list along two paths: loadLocalHistory reads the database once when the enter
 * animation ends, and chatObserver passes later database writes for this room into onNewMessages.
 * Room events from the room core go to gameListener, which hands them to RoomActionHandler. Menu,
 * tip and send requests arrive as EventBus events and become dialogs, sub-screens or
 * GameCommandEvent posts. initOnActivityCreated must run before the other handlers, because it
 * builds the controllers and parses routeInfo, which they all read.
 */
package com.tencent.solromex.social.module.kaihei;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.melbelor.layout.FlashLayout;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.event.chat.DeleteKaiheiRoomChatMessageEvent;
import com.tencent.solromex.social.core.event.kaihei.CallActionEvent;
import com.tencent.solromex.social.core.event.kaihei.GameCommandEvent;
import com.tencent.solromex.social.core.event.kaihei.GameRoomMenuActionEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomTipsEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiSendMsgEvent;
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.room.ExitRoomRequest;
import com.tencent.solromex.social.core.protocol.request.util.RoomProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.BezierUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.input.MusicChatBar;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.CommonDialog;
import com.tencent.solromex.social.module.base.NotificationDialogManager;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.chat.ChatMessageAdapter;
import com.tencent.solromex.social.module.chat.IntroductionCardDialog;
import com.tencent.solromex.social.module.chat.conversation.KaiheiRoomChatManager;
import com.tencent.solromex.social.module.chat.conversation.NormalChatCore;
import com.tencent.solromex.social.module.chat.message2.MessageType;
import com.tencent.solromex.social.module.chat.view.InputBox;
import com.tencent.solromex.social.module.chat.view.KaiheiInputBox;
import com.tencent.solromex.social.module.chat.view.QuickChatBar;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.invite.KaiheiInviteFriendFragment;
import com.tencent.solromex.social.module.kaihei.invite.KaiheiManitoInviteFragment;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomEventListener;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.setting.KaiheiManitoRoomSettingFragment;
import com.tencent.solromex.social.module.kaihei.ui.action.RoomActionHandler;
import com.tencent.solromex.social.module.kaihei.ui.team.PlayerLayoutManager;
import com.tencent.solromex.social.module.kaihei.ui.team.PlayerListController;
import com.tencent.solromex.social.module.kaihei.ui.widget.RoomButtonController;
import com.tencent.solromex.social.module.kaihei.ui.widget.RoomTopBarController;
import com.tencent.solromex.social.module.kaihei.utils.MagicInputHelper;
import com.tencent.solromex.social.module.music.MusicPlayer;
import com.tencent.solromex.social.module.search.lyrics.LyricItem;
import com.tencent.solromex.social.module.setting.XuanfuqiuSettingFragment;
import com.tencent.solromex.social.module.share.ShareDialog;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.social.module.xuanfuqiu.XuanfuqiuPermissionFragment;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.AnimationUtils;
import com.zennoren.lib.utils.Utils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.ClientConfOuterClass;
import solromex.Common;
import solromex.Message;
import solromex.Room;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The fragment is the click listener for the unread-message notice; onClick handles only that
 * view's id.
 */
public class KaiheiRoomChatFragment extends TitleBarFragment implements View.OnClickListener {

    /**
     * True from initOnActivityCreated until destroyOnDetach, so other code can ask whether this
     * screen is open without holding a reference to it.
     */
    public static boolean isRoomPageActive = false;
    private static int defaultTimeoutMs = 25 * 1000;
    @Bind(R.id.list_container)
    ViewGroup listContainer;
    /**
     * Used to register chatObserver in initOnActivityCreated and to unregister it in
     * destroyOnDetach.
     */
    KaiheiRoomChatModel.KaiheiRoomChatDao chatDao;
    /**
     * Taken from the input box, not bound from the layout, and wrapped by operatorWidget.
     */
    FlashLayout gameOperatorLayout;
    @Bind(R.id.kaihei_team_user_recyclerview)
    RecyclerView kaiheiTeamUserRecyclerView;
    @Bind(R.id.manito_room_head_bg_image)
    ImageView manitoBgImageView;
    @Bind(R.id.grade_limit_text)
    TextView manitoGradeLimitTextView;
    @Bind(R.id.music_chat_bar)
    MusicChatBar musicChatBar;
    /**
     * Sends text, images, custom cards and music slices for this room. It is built from the
     * fragment arguments, so it stays null until initOnActivityCreated; several handlers check for
     * null before using it.
     */
    KaiheiRoomChatManager chatPresenter;
    @Bind(R.id.listview)
    ListView listView;
    @Bind(R.id.listview_mask)
    View listviewMask;
    ChatMessageAdapter<KaiheiRoomChatModel> chatAdapter;
    /**
     * Supplies blank KaiheiRoomChatModel instances whenever the adapter's insertTimeMarkers needs
     * to add entries of its own to the list it builds.
     */
    ChatMessageAdapter.ItemCreator<KaiheiRoomChatModel> chatDataProvider = new ChatMessageAdapter.ItemCreator<KaiheiRoomChatModel>() {
        @Override
        public KaiheiRoomChatModel create() {
            return new KaiheiRoomChatModel();
        }
    };
    /**
     * Parsed from the "routeInfo" argument bytes and replaced by updateRouteInfo. It stays null if
     * parsing fails, and getRoomId then returns 0.
     */
    private Common.RouteInfo routeInfo;
    private RoomTopBarController titleBarWidget;
    /**
     * The full message list for this room, ordered as it was added, without time markers. The
     * adapter shows a copy of it with markers added by insertTimeMarkers.
     */
    private ArrayList<KaiheiRoomChatModel> chatMessages = new ArrayList<>();
    private List<Long> messageIds = new ArrayList<>();
    private RoomActionHandler roomController;
    @Bind(R.id.input_box)
    KaiheiInputBox kaiheiInputBox;
    @Bind(R.id.input_box_quickchat_bar)
    QuickChatBar kaiheiQuickChatBar;
    /**
     * Time in milliseconds of the last accepted text send. It starts at 0, so the first send
     * always passes the gap check.
     */
    private long lastSendTime;
    /**
     * Passed to PlayerListController as the seat count of the team list.
     */
    private int maxPlayers = 5;
    private int minPlayers = 4;
    private PlayerListController teamController;
    @Bind(R.id.input_box_container)
    ViewGroup inputBoxContainer;
    @Bind(R.id.kaihei_voice_error_container)
    ViewGroup voiceErrorTipsWindow;
    @Bind(R.id.primary_gift_effect)
    View primaryGiftView;
    @Bind(R.id.kaihei_action_start_tips_wrapper)
    ViewGroup kaiheiStartTipsWrapper;
    @Bind(R.id.ct_guide_start_game)
    ViewGroup mCommonTip;
    @Bind(R.id.urge_start_game_action_container)
    ViewGroup urgrStartGameContainer;
    View mTvDebugGm;
    private RoomButtonController operatorWidget;

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and attachToRoot false; the base class attaches the view it
        // returns.
        return inflater.inflate(R.layout.fragment_game_room_chat, null, false);
    }

    /**
     * Does nothing while the fragment is not visible. A synthetic ACTION_CANCEL is sent to the
     * list first, so any touch or fling in progress stops before the jump.
     */
    public void scrollToLatest(boolean animation) {
        if (mIsVisiable) {
            listView.clearFocus();
            listView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0f, 0f, 0));
            if (animation) {
                // mIsScrolling makes onNewMessages keep following the bottom during the jump; the
                // scroll listener clears it when the list goes idle.
                mIsScrolling = true;
                listView.smoothScrollToPosition(listView.getAdapter().getCount() - 1);
            } else {
                mIsScrolling = true;
                // The instant jump has no idle scroll state to clear the flag, so the next posted
                // frame clears it.
                listView.setSelection(listView.getAdapter().getCount() - 1);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        mIsScrolling = false;
                    }
                });

                // ALWAYS_SCROLL for 200 ms keeps the list pinned to the bottom while rows laid out
                // after setSelection change height; after that, auto-scroll is turned off again.
                listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                ThreadPool.postUIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
                    }
                }, 200);
            }
        }
    }

    @Override
    protected void initTitleBar() {

    }

    /**
     * Builds every helper in a set order: the presenter and database observer, the top bar and
     * button controllers, the adapter and scroll listener, then the input-box callbacks. Next it
     * parses routeInfo, sizes the seat list for the room type, wires RoomActionHandler over the
     * three controllers and binds to the room core.
     */
    @Override
    protected void initOnActivityCreated(View view, Bundle arguments) {
        isRoomPageActive = true;
        chatPresenter = new KaiheiRoomChatManager(getArguments());
        chatDao = DatabaseHelper.getKaiheiRoomChatDao();
        // Registered here and unregistered in destroyOnDetach, so database writes made while the
        // screen exists reach onNewMessages.
        chatDao.registerObserver(chatObserver);

        titleBarWidget = new RoomTopBarController(getTitleBar(), manitoGradeLimitTextView);
        gameOperatorLayout = kaiheiInputBox.getGameOperatorFlashLayout();
        operatorWidget = new RoomButtonController(gameOperatorLayout);

        chatAdapter = new ChatMessageAdapter<>(this, ChatMessageAdapter.ListType.KAIHEI);
        listView.setAdapter(chatAdapter);
        initScrollListener();
        newUnreadNoticeView.setOnClickListener(this);

        kaiheiInputBox.startVolumeTimer(this);
        kaiheiInputBox.setJoinVoiceRoomTip(voiceErrorTipsWindow);
        kaiheiInputBox.setOnActionListener(new KaiheiInputBox.OnInputActionListener() {
            @Override
            public void onSendMessage(KaiheiInputBox inputBox) {
                // Empty characters are filtered out before the check, so input made only of such
                // characters is rejected with the empty-input toast.
                String text = Utils.filterEmptyChars(inputBox.getText());
                if (TextUtils.isEmpty(text)) {
                    CustomToastView.showToastView(getResources().getString(R.string.empty_input_toast));
                    return;
                }
                // Rate limit: the gap comes from config in seconds. With a gap of 3, a send 3000
                // ms or less after the previous one is refused and one at 3001 ms goes through.
                if (System.currentTimeMillis() - lastSendTime <= ConfigUtil.getChatGapTime() * 1000L) {
                    CustomToastView.showToastView("说话太快了，休息一下吧");
                    return;
                }
                lastSendTime = System.currentTimeMillis();

                MtaReporter.trackCustomEvent("kaiheiroom_sendmessage_click");
                // The text actually sent can differ from what was typed; the comparison below uses
                // that difference to decide about the one-time hint.
                String pickMagicText = MagicInputHelper.pickMagicText(text);
                chatPresenter.sendText(pickMagicText);

                inputBox.setText(null);
                kaiheiQuickChatBar.setVisibility(View.GONE);
                // The preference flag is set before the hint is sent, so the system hint message
                // is posted at most once per user, and only on a send whose text was changed.
                if (!text.equals(pickMagicText) && !SharePreferenceManager.getInstance().getUserSP().getBoolean("kaihei_magic_input_hint_shown", false)) {
                    SharePreferenceManager.getInstance().getUserSP().putBoolean("kaihei_magic_input_hint_shown", true);
                    KaiheiRoomCore gameCore = RoomManager.getInstance().getGameCore();
                    if (gameCore != null) {
                        gameCore.sendSystemMessage(MessageType.KAIHEI_MAGIC_INPUT_HINT.getCode(), "", 0);
                    }
                }
            }

            @Override
            public void onExploitRequested() {
                MtaReporter.trackCustomEvent("kaiheiroom_sendexploit_click");
                chatPresenter.refresh();
            }

            @Override
            public void onInputActivity() {
                kaiheiQuickChatBar.setVisibility(View.GONE);
            }

            @Override
            public void onExploitConfirmed() {
                chatPresenter.sendCustom();
            }

            @Override
            public void onPhotosChosen(ArrayList<PhotoInfo> photoInfoList) {
                if (photoInfoList != null) {
                    chatPresenter.sendImages(photoInfoList);
                }
            }

            @Override
            public void onMicToggled(boolean checked) {
                KaiheiRoomCore kaiheiGameRoom = RoomManager.getInstance().getGameCore();
                // A selfPlayerId of zero or less means the user holds no seat, so the mic cannot
                // be switched on. A missing room core or state is treated the same way.
                if (kaiheiGameRoom == null || kaiheiGameRoom.getRoomState() == null || kaiheiGameRoom.getRoomState().selfPlayerId <= 0) {
                    CustomToastView.showToastView("加入对战位置后，才可加入实时语音");
                    return;
                }
                if (kaiheiGameRoom.getRoomState().canUseVoice()) {
                    CustomToastView.showToastView("你已被房主禁麦，无法发言");
                    return;
                }

                // The local audio mic is switched first, then the room is told about the new voice
                // state through sendVoiceSwitch.
                GMERoomAudioManager.setMicEnable(GMERoomManager.RoomConfig.RoomType.GAME, checked);
                kaiheiGameRoom.sendVoiceSwitch(checked);
            }

            @Override
            public void onVolumeChanged(int volume) {
                GMERoomAudioManager.setSpeakerVolume(GMERoomManager.RoomConfig.RoomType.GAME, volume);
            }
        });
        kaiheiInputBox.setOnPanelShowListener(new InputBox.PanelShowListener() {
            @Override
            public void onPanelShow(boolean visible) {
                // Posted to the next frame so the scroll to the bottom runs after the panel has
                // changed the list's height.
                kaiheiTeamUserRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToLatest(false);
                    }
                });

                if (visible) {
                    listviewMask.setVisibility(View.VISIBLE);
                } else {
                    listviewMask.setVisibility(View.GONE);
                    musicChatBar.setVisibility(View.GONE);
                }
            }
        });
        // While the mask is shown it takes every touch, so the list below gets none. A press on it
        // closes the music bar and the input panel and removes the mask.
        listviewMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    musicChatBar.hide();
                    kaiheiInputBox.hideInputPanel();
                    listviewMask.setVisibility(View.GONE);
                }
                return true;
            }
        });

        EventBus.getDefault().post(new MatchStatusEvent(0, 7));
        try {
            // If the argument bytes are missing or unparsable, the exception is printed and
            // routeInfo stays null. The calls below then receive null.
            routeInfo = Common.RouteInfo.parseFrom(getArguments().getByteArray("routeInfo"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        titleBarWidget.setRouteInfo(getContext(), routeInfo);
        operatorWidget.setRoomInfo(getContext(), routeInfo);

        musicChatBar.setFrom(MusicChatBar.From.KAIHEI);
        KaiheiRoomCore kaiheiGameRoom = RoomManager.getInstance().getGameCore();
        if (kaiheiGameRoom != null && kaiheiGameRoom.getRoomState() != null) {
            // isManito is read before the layout manager, the team controller and the operator
            // buttons are built, because each takes it only once at that point.
            isManito = kaiheiGameRoom.getRoomState().isVipRoom();
        }
        if (isManito) {
            // Rooms with isManito true get a seat list of a different, fixed height, taken from a
            // dimension resource.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) kaiheiTeamUserRecyclerView.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.kaihei_team_recycler_view_manito_height);
            kaiheiTeamUserRecyclerView.setLayoutParams(layoutParams);
        }
        operatorWidget.setHidden(isManito);

        PlayerLayoutManager playerLayoutManager = new PlayerLayoutManager(getContext(), isManito);
        kaiheiTeamUserRecyclerView.setLayoutManager(playerLayoutManager);
        kaiheiTeamUserRecyclerView.setHasFixedSize(true);
        teamController = new PlayerListController(getContext(), kaiheiTeamUserRecyclerView, maxPlayers, isManito);
        teamController.setRouteInfo(getContext(), routeInfo);

        // RoomActionHandler receives the three controllers so that room actions, messages and
        // hints from gameListener can update the top bar, the seats and the buttons together.
        roomController = new RoomActionHandler(titleBarWidget, teamController, operatorWidget);

        bindGameRoom();
        GMEManager.getGmeBuss().checkVoicePermission(getActivity());

        ArrayList<ClientConfOuterClass.ConvinienceChatConf> chats = ConfigUtil
                .getConvinienceChats(ClientConfOuterClass.ConvinienceChatType.RES_C_CHAT_ROOM);
        // The quick-chat bar is shown only when config returns at least one phrase. Tapping a
        // phrase sends it as plain text, scrolls to the bottom and hides the bar.
        if (chats != null && chats.size() > 0) {
            kaiheiQuickChatBar.setVisibility(View.VISIBLE);
            List<String> items = new ArrayList<>();
            for (ClientConfOuterClass.ConvinienceChatConf conf : chats) {
                items.add(conf.getContent());
            }
            kaiheiQuickChatBar.setChats(items, new QuickChatBar.OnChatItemClickListener() {
                @Override
                public void onItemClick(String content, int pos) {
                    MtaReporter.trackCustomEvent("kaiheiroom_guideword_send");
                    chatPresenter.sendText(content);
                    scrollToLatest(true);

                    kaiheiQuickChatBar.setVisibility(View.GONE);
                }
            });
        } else {
            kaiheiQuickChatBar.setVisibility(View.GONE);
        }

        getTitleBar().setBackgroundAlpha(0);

        // The background starts transparent and fades in over 333 ms only after a bitmap arrives.
        // On a load error it stays transparent.
        manitoBgImageView.animate().alpha(0f).start();
        ImageLoadManager.getInstance().get("https://cdn.app.example/business/material/faxian_beijingtuan.png", new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    manitoBgImageView.animate()
                            .alpha(1f).setDuration(333)
                            .setInterpolator(BezierUtil.globalInterpolator)
                            .start();
                    manitoBgImageView.setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, 375, 207, ImageView.ScaleType.CENTER_CROP);

        musicChatBar.attachInputBox(kaiheiInputBox);
        musicChatBar.setOnMusicBarClickListener(new MusicChatBar.OnMusicBarClickListener() {
            @Override
            public void onClick(LyricItem item) {
                Message.MusicSliceMsg.Builder builder = Message.MusicSliceMsg.newBuilder();
                // The song id is turned into text by string concatenation, because the message
                // field holds a string.
                builder.setKeyLyric(item.keyLyric).setSongId("" + item.songId).setSongMid(item.songMid);
                chatPresenter.sendMusicSlice(0, builder.build());
                // Sending a music slice clears the input text, in the same way a normal text send
                // does.
                kaiheiInputBox.setText(null);
            }
        });
    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle arguments) {
        // A tips event posted before this screen existed is kept as a sticky event; it is handled
        // here and the handler removes it, so it is shown once.
        KaiheiRoomTipsEvent stickyEvent = EventBus.getDefault().getStickyEvent(KaiheiRoomTipsEvent.class);
        if (stickyEvent != null) {
            onEventMainThread(stickyEvent);
        }
        showGuideDialog();
        // History is loaded only after the enter animation, so the list fills after the screen has
        // come in.
        loadLocalHistory();
        if (GMEManager.getGmePTT() != null) {
            GMEManager.getGmePTT().stopPTT();
        }
        MusicPlayer.stop();
        // If the room manager no longer has a route by now, the room was left while the screen was
        // opening, so the screen closes at once.
        if (RoomManager.getInstance().getRouteInfo() == null) {
            Logger.e(getClassSimpleName(), "onEnterAnimationEnd but routeInfo is null!!! finishSelfWhenExitRoom");
            finishSelfWhenExitRoom();
        }
    }

    /**
     * Shown only when IntroductionCardDialog.shouldShowOnce(3) agrees. Tapping the mask sends the
     * custom card once the business-card check reports the profile is ready; a skipped profile
     * sends nothing.
     */
    private void showGuideDialog() {
        if (IntroductionCardDialog.shouldShowOnce(3)) {
            IntroductionCardDialog dialog = new IntroductionCardDialog(mActivity);
            dialog.setListener(new IntroductionCardDialog.IntroCardListener() {
                @Override
                public void onOutsideTouch() {
                    dialog.dismiss();
                }

                @Override
                public void onMaskClick() {
                    NormalChatCore.ensureBusinessCard(new NormalChatCore.ProfileCheckCallback() {
                        @Override
                        public void onProfileReady() {
                            if (chatPresenter != null) {
                                chatPresenter.sendCustom();
                            }
                        }

                        @Override
                        public void onProfileSkipped() {

                        }
                    });
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }

    /**
     * Adds gameListener to the current room core under this fragment as key. It is called again on
     * ENTER_ROOM, and destroyOnDetach removes it by the same key.
     */
    public void bindGameRoom() {
        KaiheiRoomCore gameCore = RoomManager.getInstance().getGameCore();
        if (gameCore != null) {
            gameCore.addListener(this, gameListener);
        }
    }

    private void loadLocalHistory() {
        try {
            // Reads all stored rows whose group_id is this room's id, in ascending id order. An
            // exception is printed and leaves the list as it was.
            List<KaiheiRoomChatModel> models = DatabaseHelper.getKaiheiRoomChatDao()
                    .queryBuilder().orderBy("id", true)
                    .where().eq("group_id", getRoomId())
                    .query();
            if (models.size() > 0) {
                chatMessages.addAll(models);
                // The adapter gets the whole list again with time markers added, then jumps to the
                // bottom without animation.
                chatAdapter.setData(chatAdapter.insertTimeMarkers(chatMessages, chatDataProvider));
                scrollToLatest(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only models whose groupId equals the current room id, because the dao is shared by all
     * rooms. onNewMessages runs only when at least one model is left.
     */
    IDBObserver<KaiheiRoomChatModel> chatObserver = new IDBObserver<KaiheiRoomChatModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<KaiheiRoomChatModel> kaiheiRoomChatModels) {
            ArrayList<KaiheiRoomChatModel> chatModels = new ArrayList<>();
            for (KaiheiRoomChatModel chatModel : kaiheiRoomChatModels) {
                if (chatModel.groupId == getRoomId()) {
                    chatModels.add(chatModel);
                }
            }
            if (chatModels.size() > 0) {
                onNewMessages(chatModels);
            }
        }

        @Override
        public void onDelete() {

        }
    };
    private RoomEventListener gameListener = new RoomEventListener() {
        @Override
        public boolean onRoomAction(KaiheiRoomCore game, RoomInfo event, Room.Action action) {
            // With returnVal starting at true, the result equals the handler's own result. The
            // voice button is refreshed after every action, since an action can change the seat or
            // mic state.
            boolean returnVal = true;
            returnVal &= roomController.onRoomAction(game, event, action);

            kaiheiInputBox.updateVoiceButton();

            return returnVal;
        }

        @Override
        public void onMessage(RoomInfo event, Message.MsgRecord record) {
            roomController.onMessage(event, record);
        }

        @Override
        public void onRoomChanged(Common.RouteInfo routeInfo) {
            roomController.onRoomChanged(routeInfo);
        }

        @Override
        public void onHintEvent(RoomEventListener.HintType reason, Object data) {
            roomController.onHintEvent(reason, data);
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Set when finishSelfWhenExitRoom ran while the instance state was saved. The close is
        // posted to the UI thread here and the flag is cleared, so it runs once.
        if (mKeepedFinishUtilSelf) {
            Logger.i("KaiheiRoomChatFragment", "onResume mKeepedFinishUtilSelf restore");
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    finishSelfWhenExitRoom();
                }
            });
            mKeepedFinishUtilSelf = false;
        }
    }

    /**
     * When the base class reports a saved instance state, closing is put off by setting
     * mKeepedFinishUtilSelf, and onResume finishes it. Otherwise the activity pops its stack back
     * to this fragment and this fragment then finishes itself.
     */
    private void finishSelfWhenExitRoom() {
        if (mHasSavedInstance) {
            mKeepedFinishUtilSelf = true;
            Logger.i("KaiheiRoomChatFragment", "finishSelfWhenExitRoom keeped!");
        } else {
            if (getActivity() != null) {
                ((BaseFragmentActivity) getActivity()).popUntilClass(KaiheiRoomChatFragment.class);
            }
            finishSelf();
        }
    }

    public void onEventMainThread(KaiheiSendMsgEvent events) {
        Logger.i("KaiheiRoomChatFragment", "KaiheiSendMsgEvent - " + events.msgString + " fromXfq " + events.fromXfq);
        // Text sent from elsewhere is ignored when it is empty, when it is marked fromXfq, or
        // before the presenter exists.
        if (chatPresenter != null && !TextUtils.isEmpty(events.msgString) && !events.fromXfq) {
            chatPresenter.sendText(events.msgString);
        }
    }

    public void onEventMainThread(KaiheiRoomEvent events) {
        Logger.i("KaiheiRoomChatFragment", "KaiheiRoomEvent - " + events.mEventType);
        switch (events.mEventType) {
            case ENTER_ROOM: {
                // A newly entered room has a new core, so the listener is added again; exiting a
                // room closes this screen.
                bindGameRoom();
                break;
            }
            case EXIT_ROOM: {
                finishSelfWhenExitRoom();
                break;
            }
        }
    }

    public void onEventMainThread(CallActionEvent events) {
        CustomToastView.showToastView(events.imageUrl, events.nick + " 为你打call");
    }

    @Override
    protected void doOnVisiableChanged(boolean isVisiable) {
        try {
            if (isVisiable) {
                // Becoming visible is announced with the CHAT tab and the current route, so
                // listeners know which room tab is in front.
                KaiheiRoomEvent event = new KaiheiRoomEvent(RoomWindow.RoomTab.CHAT, routeInfo, KaiheiRoomEvent.EventType.ROOM_VISIBLE);
                EventBus.getDefault().post(event);
            }

            if (isVisiable) {
                // The voice room id is the server id and room id joined by an underscore, with the
                // game-room prefix added. Server 12 and room 345 give "12_345" before the prefix.
                kaiheiInputBox.setVoiceRoomId(GMERoomManager.RoomConfig.getRoomWithPrefix(routeInfo.getServerId() + "_" + routeInfo.getRoomId(), GMERoomManager.RoomConfig.RoomType.GAME));
                kaiheiInputBox.updateVoiceButton();
                GMERoomAudioManager.refreshSpeaker(GMERoomManager.RoomConfig.RoomType.GAME);
                kaiheiInputBox.setVolume(GMERoomAudioManager.getSpeakerVolume(GMERoomManager.RoomConfig.RoomType.GAME));
            } else {
                kaiheiInputBox.hideInputPanel();
            }

            // Seat voice indicators run only while the screen is visible. A null routeInfo or a
            // missing view throws inside the try and is logged, not raised.
            teamController.setVoiceListening(isVisiable);
        } catch (Exception e) {
            Logger.e("BaseFragment", "KaiheiRoomChat " + "doOnVisiableChanged " + isVisiable + "  crash " + kaiheiInputBox, e);
        }
    }

    @Override
    protected boolean onBackPressed() {
        // Returns true, which consumes the back press, only when an input panel was open and has
        // been hidden.
        return kaiheiInputBox.hidePanelIfShown();
    }

    /**
     * Undoes the registrations made in initOnActivityCreated and bindGameRoom: the room listener,
     * the database observer, the controllers and any pending tip hide. It saves an empty draft,
     * then announces that the CHAT tab has gone away.
     */
    @Override
    protected void destroyOnDetach() {
        isRoomPageActive = false;

        if (RoomManager.getInstance().getGameCore() != null) {
            RoomManager.getInstance().getGameCore().removeListener(this);
        }
        chatDao.unregisterObserver(chatObserver);
        if (chatPresenter != null) {
            chatPresenter.saveDraft("");
        }

        if (titleBarWidget != null) {
            titleBarWidget.dismissMenu();
        }
        if (teamController != null) {
            teamController.unregister();
        }

        if (operatorWidget != null) {
            operatorWidget.release();
        }

        if (tipsHideRunnable != null) {
            ThreadPool.removeUICallback(tipsHideRunnable);
            tipsHideRunnable = null;
        }

        KaiheiRoomEvent event = new KaiheiRoomEvent(routeInfo, KaiheiRoomEvent.EventType.ROOM_INVISIBLE);
        event.mRoomName = RoomWindow.RoomTab.CHAT;
        EventBus.getDefault().post(event);

        // On leaving the room the permission guide and the notification dialog for that scene are
        // offered, but only when SocialUtil allows permission tips.
        if (SocialUtil.couldShowPermissionTips()) {
            XuanfuqiuPermissionFragment.showPermissionGuide(getContext());
            NotificationDialogManager.showForScene(NotificationDialogManager.NotificationScene.LEAVE_KAIHEI_ROOM);
        }
    }

    /**
     * Every room menu action arrives here on the main thread. Cases that read room state first
     * check that the core and its state exist, and they show a toast or return when they do not.
     */
    public void onEventMainThread(GameRoomMenuActionEvent event) {
        switch (event.mMenuType) {
            case EXIT_ROOM: {
                leaveRoom(GameRoomMenuActionEvent.MenuType.EXIT_ROOM);
                break;
            }
            case ROOM_SETTING: {
                KaiheiRoomCore kaiheiGameRoom = RoomManager.getInstance().getGameCore();
                FragmentActivity activity = getActivity();
                if (kaiheiGameRoom == null || activity == null || kaiheiGameRoom.getRoomState() == null) {
                    return;
                }
                // Settings cannot be opened while a game is running. Rooms where isVipRoom is true
                // open a separate settings screen that receives the host flag instead of the
                // privacy flag.
                if (kaiheiGameRoom.getRoomState().isGaming()) {
                    CustomToastView.showToastView("游戏已启动，无法进行设置");
                    return;
                }

                BaseFragmentActivity ownerActivity = (BaseFragmentActivity) activity;
                if (kaiheiGameRoom.getRoomState().isVipRoom()) {
                    KaiheiManitoRoomSettingFragment fragment = new KaiheiManitoRoomSettingFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("slogan", kaiheiGameRoom.getRoomState().getRoomSologan());
                    arguments.putBoolean("is_host", kaiheiGameRoom.getRoomState().isSelfHost());
                    arguments.putByteArray("route_info", routeInfo.toByteArray());
                    ownerActivity.startFragment(fragment, arguments, true, 1, true);
                } else {
                    KaiheiRoomSettingFragment fragment = new KaiheiRoomSettingFragment();
                    Bundle arguments = new Bundle();
                    arguments.putBoolean("private", kaiheiGameRoom.getRoomState().isPrivacyFlag());
                    arguments.putString("slogan", kaiheiGameRoom.getRoomState().getRoomSologan());
                    arguments.putByteArray("route_info", routeInfo.toByteArray());
                    // Each setting change is sent as its own room command with the current
                    // routeInfo. Privacy is sent as 1 for private and 0 for public.
                    fragment.setSettingChangeListener(new KaiheiRoomSettingFragment.OnRoomSettingChangeListener() {
                        @Override
                        public void onSloganChanged(String slogan) {
                            Room.RoomCmdReq.Builder builder = Room.RoomCmdReq.newBuilder();
                            builder.setUpdateSologanReq(Room.UpdateSologanReq.newBuilder().setRoomSologan(slogan).build());
                            GameCommandEvent event = new GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_UPDATE_SOLOGAN, builder.build());
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onPrivateChanged(boolean isPrivate) {
                            Room.RoomCmdReq.Builder builder = Room.RoomCmdReq.newBuilder();
                            builder.setSetPrivacyReq(Room.SetPrivacyReq.newBuilder().setPrivacyFlag(isPrivate ? 1 : 0).build());
                            GameCommandEvent event = new GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_SET_PRIVACY, builder.build());
                            EventBus.getDefault().post(event);
                        }
                    });
                    ownerActivity.startFragment(fragment, arguments, true, 1, true);
                }
                break;
            }
            case XUANFUQIU_SETTING: {
                ((BaseFragmentActivity) getActivity()).startFragment(new XuanfuqiuSettingFragment(), null, true, 1, true);
                break;
            }
            case INVITE_FRIEND: {
                MtaReporter.trackCustomEvent("kaiheiroom_invite_click");
                // The invite screen gets a snapshot of the room: route, host, mode, room kind, the
                // local user's platform, slogan and grade limits. Without room state only an error
                // toast appears.
                if (RoomManager.getInstance().getGameCore() != null && RoomManager.getInstance().getGameCore().getRoomState() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putByteArray("routeInfo", routeInfo.toByteArray());
                    bundle.putLong("host_uid", RoomManager.getInstance().getGameCore().getRoomState().getHostUid());
                    bundle.putInt("gameMode", RoomManager.getInstance().getGameCore().getRoomState().gameMode);
                    bundle.putBoolean("is_manitoroom", RoomManager.getInstance().getGameCore().getRoomState().isVipRoom());
                    bundle.putInt("platform", UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId()).gamePlatform);
                    bundle.putString("slogan", RoomManager.getInstance().getGameCore().getRoomState().getRoomSologan());
                    bundle.putIntegerArrayList("gradeLimit", RoomManager.getInstance().getGameCore().getRoomState().bigGradeList);

                    KaiheiInviteFriendFragment fragment = new KaiheiInviteFriendFragment();
                    startFragment(fragment, bundle, true, 1, true);
                } else {
                    CustomToastView.showErrorToastView("初始化数据中，请稍后");
                }

                break;
            }
            // Like INVITE_FRIEND, but it sends whether the local user is host instead of the host
            // uid, and it reports no analytics.
            case INVITE_MANITO_GUEST: {

                if (RoomManager.getInstance().getGameCore() != null && RoomManager.getInstance().getGameCore().getRoomState() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putByteArray("routeInfo", routeInfo.toByteArray());
                    bundle.putInt("gameMode", RoomManager.getInstance().getGameCore().getRoomState().gameMode);
                    bundle.putBoolean("is_manitoroom", RoomManager.getInstance().getGameCore().getRoomState().isVipRoom());
                    bundle.putBoolean("is_host", RoomManager.getInstance().getGameCore().getRoomState().isSelfHost());
                    bundle.putInt("platform", UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId()).gamePlatform);
                    bundle.putString("slogan", RoomManager.getInstance().getGameCore().getRoomState().getRoomSologan());
                    bundle.putIntegerArrayList("gradeLimit", RoomManager.getInstance().getGameCore().getRoomState().bigGradeList);

                    KaiheiManitoInviteFragment fragment = new KaiheiManitoInviteFragment();
                    startFragment(fragment, bundle, true, 1, true);
                } else {
                    CustomToastView.showErrorToastView("初始化数据中，请稍后");
                }


                break;
            }
            case KICK_PLAYER: {
                // The analytics "object" value is "0" for kick actions and "1" for the user's own
                // seat leave, on click, confirm and cancel alike.
                MtaReporter.trackCustomEvent("kaiheiroom_removeseat_click", new Properties() {
                    {
                        put("object", "0");
                    }
                });
                ApolloDialog.Builder builder = new ApolloDialog.Builder(getContext());
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_kick_player_tips, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                builder.setCustomView(view);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        MtaReporter.trackCustomEvent("kaiheiroom_removeseat_authorpage_allow_click", new Properties() {
                            {
                                put("object", "0");
                            }
                        });
                        // The checkbox in the custom dialog view chooses kickForever: 1 when
                        // ticked, 0 otherwise. The uid comes from the player in the menu event.
                        boolean checked = checkBox.isChecked();
                        Room.RoomCmdReq.Builder builder = Room.RoomCmdReq.newBuilder();
                        builder.setKickPlayerReq(Room.KickPlayerReq.newBuilder().setUid(event.roomPlayerInfo.userRef.uid).setKickForever(checked ? 1 : 0).build());
                        GameCommandEvent event1 = new GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_KICK_PLAYER, builder.build());
                        EventBus.getDefault().post(event1);
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MtaReporter.trackCustomEvent("kaiheiroom_removeseat_authorpage_cancel_click", new Properties() {
                            {
                                put("object", "0");
                            }
                        });
                    }
                });
                builder.create().show();
                break;
            }
            // The user's own leave needs confirmation and carries no uid, since the request is
            // empty.
            case MANITO_PLAYER_LEAVE_SEAT: {
                MtaReporter.trackCustomEvent("kaiheiroom_removeseat_click", new Properties() {
                    {
                        put("object", "1");
                    }
                });
                showConfirmDialog("确定离开座位？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Room.RoomCmdReq.Builder builder = Room.RoomCmdReq.newBuilder();
                        builder.setVipLeaveSeatReq(Room.VipLeaveSeatReq.newBuilder().build());
                        GameCommandEvent event1 = new GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_VIP_LEAVE_SEAT, builder.build());
                        EventBus.getDefault().post(event1);

                        MtaReporter.trackCustomEvent("kaiheiroom_removeseat_authorpage_allow_click", new Properties() {
                            {
                                put("object", "1");
                            }
                        });
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        MtaReporter.trackCustomEvent("kaiheiroom_removeseat_authorpage_cancel_click", new Properties() {
                            {
                                put("object", "1");
                            }
                        });
                    }
                });
                break;
            }
            case MANITO_KICK_SEAT:
                MtaReporter.trackCustomEvent("kaiheiroom_removeseat_click", new Properties() {
                    {
                        put("object", "0");
                    }
                });
                showConfirmDialog("确定将玩家踢出座位？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Room.RoomCmdReq.Builder builder = Room.RoomCmdReq.newBuilder();
                        builder.setVipKickSeatReq(Room.VipKickSeatReq.newBuilder().setUid(event.roomPlayerInfo.userRef.uid).build());
                        GameCommandEvent event1 = new GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_VIP_KICK_SEAT, builder.build());
                        EventBus.getDefault().post(event1);

                        MtaReporter.trackCustomEvent("kaiheiroom_removeseat_authorpage_allow_click", new Properties() {
                            {
                                put("object", "0");
                            }
                        });
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        MtaReporter.trackCustomEvent("kaiheiroom_removeseat_authorpage_cancel_click", new Properties() {
                            {
                                put("object", "0");
                            }
                        });
                    }
                });
                break;
            // Leaving from the team UI goes through the same exit request as the menu exit, with
            // extra analytics for that scene.
            case LEAVE_ROOM_FROM_TEAM_UI:
                leaveRoom(GameRoomMenuActionEvent.MenuType.LEAVE_ROOM_FROM_TEAM_UI);
                break;
            case ACTION_BTN_CLICKED:
                kaiheiQuickChatBar.setVisibility(View.GONE);
                break;
            case SHARE_DIALOG:

                if (RoomManager.getInstance().getGameCore() != null && RoomManager.getInstance().getGameCore().getRoomState() != null) {

                    // A login platform of 2 keeps the share platform at 2; any other value gives
                    // 3.
                    int platform = ApolloJniUtil.getLoginPlatform() == 2 ? 2 : 3;
                    int gamemode = RoomManager.getInstance().getGameCore().getRoomState().gameMode;
                    AllUserInfoModel hostModel = UserInfoManager.getLocalUserInfo(RoomManager.getInstance().getGameCore().getRoomState().getHostUid());

                    // The share title is a fixed prefix, plus the mode name when config has one
                    // for this mode, plus a fixed suffix.
                    String gangupTitle = ConfigUtil.getGangUpModeName(gamemode, true);
                    String title = "";
                    if (!TextUtils.isEmpty(gangupTitle)) {
                        title = "王者荣耀" + gangupTitle;
                    } else {
                        title = "王者荣耀";
                    }
                    title += "等你来战";

                    StringBuilder sb = new StringBuilder("https://cdn.app.example/business/share/page.html");
                    // The invite link carries the route and the inviter. Mode 4, server 12, room
                    // 345 and uid 100 add
                    // "?solromexFrom=roomInvite&gameMode=4&serverId=12&roomId=345&inviteUid=100"
                    // to the page address.
                    sb.append("?solromexFrom=roomInvite").append("&gameMode=" + gamemode)
                            .append("&serverId=").append(routeInfo.getServerId())
                            .append("&roomId=").append(routeInfo.getRoomId())
                            .append("&inviteUid=").append(AccountManager.getInstance().getUserId());
                    final ShareDialog shareDialog = new ShareDialog(getContext(), platform);
                    String thumb = "";
                    // The share icon is the host's avatar when the host's info is cached locally;
                    // otherwise an empty url is passed.
                    if (hostModel != null) {
                        thumb = ImageCommonUtil.getImageUrlForAvatar(hostModel.headUrl);
                    }
                    shareDialog.setShareIconUrl(thumb);
                    shareDialog.setShareData(title, "我在黑黑等你，来不及解释了，快上车", sb.toString(), null);
                    shareDialog.setListener(new ShareDialog.ShareListener() {
                        @Override
                        public void onTargetSelected(ShareDialog.ShareTarget target) {

                        }

                        @Override
                        public boolean shouldIntercept(ShareDialog.SharePlatform platform) {
                            return false;
                        }

                        @Override
                        public void onShared(ShareDialog.SharePlatform sharePlatform) {
                            Properties properties = new Properties();
                            // Only the four listed platforms add a channel label; any other share
                            // is reported with no channel.
                            if (sharePlatform == ShareDialog.SharePlatform.WeChat) {
                                properties.put("channel", "weixin");
                            } else if (sharePlatform == ShareDialog.SharePlatform.Moments) {
                                properties.put("channel", "moments");
                            } else if (sharePlatform == ShareDialog.SharePlatform.QQ) {
                                properties.put("channel", "qq");
                            } else if (sharePlatform == ShareDialog.SharePlatform.Qzone) {
                                properties.put("channel", "qzone");
                            }
                            MtaReporter.trackCustomEvent("kaiheiroom_share", properties);
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling the share dialog sends the user on to the in-app invite
                            // screen by handling an INVITE_FRIEND action directly.
                            KaiheiRoomChatFragment.this.onEventMainThread(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.INVITE_FRIEND));
                        }
                    });

                    shareDialog.show();
                } else {
                    CustomToastView.showToastView("数据错误");
                    return;
                }
                break;
        }
    }

    /**
     * Both callbacks may be null. The positive button dismisses the dialog before calling
     * onConfirm. The negative button only passes the same dialog on to onCancel.
     */
    private void showConfirmDialog(String text, final DialogInterface.OnClickListener onConfirm, final DialogInterface.OnCancelListener onCancel) {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getContext());
        builder.setMessage(text)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onConfirm != null) {
                            onConfirm.onClick(dialog, which);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        if (onCancel != null) {
                            onCancel.onCancel(dialog);
                        }
                    }
                });

        CommonDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows a full-screen loading view until the exit request answers. Both answers hide it again,
     * and the team-UI scene reports confirm on success and cancel on failure.
     */
    private void leaveRoom(GameRoomMenuActionEvent.MenuType fromScene) {
        if (fromScene == GameRoomMenuActionEvent.MenuType.LEAVE_ROOM_FROM_TEAM_UI) {
            MtaReporter.trackCustomEvent("kaiheiroom_removeseat_click", new Properties() {
                {
                    put("object", "1");
                }
            });
        }
        showFullScreenLoading();
        RoomProtocolUtil.exitRoomProxy(routeInfo, 1, new IResultListener() {
            @Override
            public void onSuccess(Object result) {
                ExitRoomRequest.ResponseInfo obj = (ExitRoomRequest.ResponseInfo) result;
                handleExitSuccess(obj);
            }

            // On success the callback only hides the loading view and reports analytics; closing
            // the screen is not done here.
            public void handleExitSuccess(ExitRoomRequest.ResponseInfo obj) {
                hideFullScreenLoading();
                if (fromScene == GameRoomMenuActionEvent.MenuType.LEAVE_ROOM_FROM_TEAM_UI) {
                    MtaReporter.trackCustomEvent("kaiheiroom_removeseat_authorpage_allow_click", new Properties() {
                        {
                            put("object", "1");
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
                hideFullScreenLoading();
                // The toast and trace log show the code and message: code 1001 with message "busy"
                // gives the prefix text followed by "1001  busy".
                String message = "退出房间失败，" + code + "  " + msg;
                CustomToastView.showToastView(message);
                TraceLogger.e(6, message);
                if (fromScene == GameRoomMenuActionEvent.MenuType.LEAVE_ROOM_FROM_TEAM_UI) {
                    MtaReporter.trackCustomEvent("kaiheiroom_removeseat_authorpage_cancel_click", new Properties() {
                        {
                            put("object", "1");
                        }
                    });
                }
            }
        });
    }

    private long getRoomId() {
        // 0 stands for "no room" when routeInfo was never parsed. Database rows and delete events
        // are matched against this value.
        return routeInfo == null ? 0 : routeInfo.getRoomId();
    }

    /**
     * Points the screen at another route of the same room kind (a new team found while the screen
     * stays open): the top bar, the operator buttons and the player list follow it.
     */
    protected void updateRouteInfo(Common.RouteInfo info) {
        routeInfo = info;
        // The null checks let this run before initOnActivityCreated has built the widgets; in that
        // case only the route is stored.
        if (titleBarWidget != null) {
            titleBarWidget.setRouteInfo(getContext(), routeInfo);
        }
        if (operatorWidget != null) {
            operatorWidget.setRoomInfo(getContext(), routeInfo);
        }
        if (teamController != null) {
            teamController.setRouteInfo(getContext(), routeInfo);
        }
    }

    /**
     * Merges a batch of database rows into chatMessages and decides whether to follow the bottom
     * or count the rows as unread. For example, 10 adapter items, 1 header and a last visible
     * position of 10 count as being at the bottom.
     */
    private void onNewMessages(ArrayList<KaiheiRoomChatModel> messages) {
        // Computed before any change to the adapter, so it describes the list as the user saw it
        // when the batch arrived.
        boolean atBottom = listView.getLastVisiblePosition() >= chatAdapter.getCount() - 1 + listView.getHeaderViewsCount();
        ArrayList<KaiheiRoomChatModel> newMessages = new ArrayList<>();
        int selfMsgCount = 0;
        int sizeBeforeAdd = 0;


        for (int i = 0; i < messages.size(); i++) {
            boolean matched = false;
            KaiheiRoomChatModel message = messages.get(i);
            // A row whose id is already in the list replaces every entry with that id in place and
            // is not counted as new.
            for (int k = chatMessages.size() - 1; k >= 0; k--) {
                if (chatMessages.get(k).id == message.id) {
                    matched = true;
                    chatMessages.set(k, message);
                }
            }
            if (!matched) {
                newMessages.add(message);
                // the first new message becomes the anchor of the unread notice
                if (sizeBeforeAdd == 0 && unreadCount == 0) {
                    firstUnreadId = message.id;
                }
                sizeBeforeAdd++;

                // New rows sent by the local user are counted separately; a batch made only of
                // them scrolls to the bottom instead of raising the notice.
                if (message.sendUid == AccountManager.getInstance().getUserId()) {
                    selfMsgCount++;
                }
            }
        }
        if (sizeBeforeAdd > 0) {
            chatMessages.addAll(newMessages);
            if (atBottom) {
                // At the bottom, the whole list is rebuilt with time markers and kept in view.
                chatAdapter.setData(buildMessageList(chatMessages));

                scrollToLatest(false);
            } else {
                if (firstUnreadId < 0) {
                    // When scrolled up, new rows are appended without a full rebuild. Without an
                    // unread anchor they get time markers; with an anchor they are appended as
                    // they are.
                    chatAdapter.appendItems(buildMessageList(newMessages));
                } else {
                    chatAdapter.appendItems(newMessages);
                }
                if (selfMsgCount == sizeBeforeAdd || mIsScrolling) {
                    scrollToLatest(false);
                } else {
                    // The unread count adds up over batches until it is reset. For example, 98
                    // unread plus 3 new gives 101, shown as "99+".
                    unreadCount += sizeBeforeAdd;
                    newUnreadNoticeTextView.setText(buildUnreadText(unreadCount));
                    if (newUnreadNoticeView.getVisibility() != View.VISIBLE) {
                        showUnreadNotice();
                    }
                }
            }
        } else {
            chatAdapter.setData(chatAdapter.insertTimeMarkers(chatMessages, chatDataProvider));
        }
    }

    /**
     * Removes the first entry, counting from the end, whose id matches the event, and rebuilds the
     * list with time markers. Events for other rooms are ignored.
     */
    public void onEvent(DeleteKaiheiRoomChatMessageEvent event) {
        if (event != null && event.groupId == getRoomId()) {
            for (int k = chatMessages.size() - 1; k >= 0; k--) {
                if (chatMessages.get(k).id == event.id) {
                    chatMessages.remove(k);
                    chatAdapter.setData(chatAdapter.insertTimeMarkers(chatMessages, chatDataProvider));
                    break;
                }
            }
        }
    }

    /**
     * Set once from the room state in initOnActivityCreated; the layout and controllers built
     * there depend on it.
     */
    private boolean isManito = false;
    /**
     * Number of messages counted as unread since the last reset; together with firstUnreadId it
     * drives the notice.
     */
    private int unreadCount = 0;
    @Bind(R.id.new_message_notice)
    View newUnreadNoticeView;
    @Bind(R.id.new_message_notice_text)
    TextView newUnreadNoticeTextView;

    private String buildUnreadText(int unreadCount2) {
        // Counts above 99 are capped in the label, so 100 and 5000 both show "99+".
        return (unreadCount2 > 99 ? "99+" : String.valueOf(unreadCount2)) + "条新消息";
    }

    /**
     * Returns the given messages with time markers added, in the form the adapter shows.
     */
    private ArrayList<KaiheiRoomChatModel> buildMessageList(List<KaiheiRoomChatModel> messages) {
        ArrayList<KaiheiRoomChatModel> result = chatAdapter.insertTimeMarkers(messages, chatDataProvider);
        return result;
    }

    /**
     * Moves the notice off the right edge by its own width with a negative margin, then on the
     * next frame makes it visible and slides the right margin to 0 over 500 ms. Nothing happens
     * once the fragment is detached.
     */
    private void showUnreadNotice() {
        if (isAdded() && listView != null) {
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) newUnreadNoticeView.getLayoutParams();
            params.rightMargin = (int) getResources().getDimension(R.dimen.chat_fragment_unread_message_notice_width) * -1;
            newUnreadNoticeView.setLayoutParams(params);

            listView.post(new Runnable() {
                @Override
                public void run() {
                    newUnreadNoticeView.setVisibility(View.VISIBLE);
                    AnimationUtils.transformMargin(newUnreadNoticeView, params.leftMargin, params.topMargin, 0, params.bottomMargin, 500, null);
                }
            });
        }
    }

    /**
     * True while the hide animation runs, so repeated hide calls do not start it again.
     */
    private boolean isNoticeHiding = false;

    private void hideUnreadNotice() {
        if (!isNoticeHiding) {
            isNoticeHiding = true;
            int toRightMargin = (int) getResources().getDimension(R.dimen.chat_fragment_unread_message_notice_width) * -1;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) newUnreadNoticeView.getLayoutParams();
            // Slides the notice back off the right edge over 500 ms; the callback clears the flag
            // and removes the view from layout when it finishes.
            AnimationUtils.transformMargin(newUnreadNoticeView, params.leftMargin, params.topMargin, toRightMargin, params.bottomMargin, 500, new AnimationUtils.AnimationCallback() {
                @Override
                public void onAnimationStart(View view) {

                }

                @Override
                public void onAnimationUpdate(View view, float progress) {

                }

                @Override
                public void onAnimationFinish(View view) {
                    isNoticeHiding = false;
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Searches the adapter's items, markers included, for the message id. When the id is not
     * found, for example -1 after a reset, only a log line is written.
     */
    private void scrollToMessage(long messageId) {
        int position = -1;
        for (int i = 0; i < chatAdapter.getCount(); i++) {
            KaiheiRoomChatModel chatModel = chatAdapter.getItemAt(i);
            if (chatModel != null && chatModel.id == messageId) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            Log.e("BaseFragment", "message:" + messageId + " not matched");
        } else {
            scrollToPosition(position);
        }
    }

    /**
     * Targets more than scrollThreshold rows away, or any target below the first visible row, jump
     * at once. Only close targets above it smooth-scroll. For example, with first visible 5: 40
     * jumps, 15 jumps, 2 smooth-scrolls.
     */
    private void scrollToPosition(final int position) {
        int visible = listView.getFirstVisiblePosition();
        if (Math.abs(position - visible) > scrollThreshold) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(position + listView.getHeaderViewsCount());
                }
            });
        } else if (position > visible) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(position + listView.getHeaderViewsCount());
                }
            });
        } else {
            listView.smoothScrollToPosition(position + listView.getHeaderViewsCount());
        }
    }

    /**
     * Row distance beyond which scrollToPosition jumps instead of animating.
     */
    private int scrollThreshold = 20;
    /**
     * True while a scroll to the latest message is under way; new messages then follow the bottom
     * instead of raising the notice.
     */
    private boolean mIsScrolling = false;
    private boolean mKeepedFinishUtilSelf = false;
    /**
     * Id of the first message counted as unread; -1 means there is none. Set in onNewMessages and
     * cleared by resetUnreadState.
     */
    private long firstUnreadId = -1;

    /**
     * Checks the adapter items at the list's visible positions for the given id; the positions
     * come straight from onScroll.
     */
    private boolean isMessageVisible(long messageId, int first, int visible) {
        for (int i = first; i < first + visible; i++) {
            KaiheiRoomChatModel chatModel = (KaiheiRoomChatModel) listView.getAdapter().getItem(i);
            if (chatModel != null && chatModel.id == messageId) {
                return true;
            }
        }
        return false;
    }

    private void initScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    mIsScrolling = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The notice goes away by itself once the first unread message scrolls into view,
                // but only while the notice is showing.
                if (firstUnreadId >= 0 && isMessageVisible(firstUnreadId, firstVisibleItem, visibleItemCount) && newUnreadNoticeView.getVisibility() == View.VISIBLE) {
                    resetUnreadState();
                    hideUnreadNotice();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_message_notice: {
                // Tapping the notice jumps to the first unread message, then clears the count and
                // the anchor and slides the notice away.
                scrollToMessage(firstUnreadId);
                resetUnreadState();
                hideUnreadNotice();
            }
            break;
        }
    }

    private void resetUnreadState() {
        unreadCount = 0;
        firstUnreadId = -1;
    }

    @Override
    protected boolean getClipChildren() {
        return false;
    }

    @Bind(R.id.kaihei_tips_container)
    View kaiheiTipsView;
    @Bind(R.id.kaihei_tips_txt)
    TextView kaiheiTipsTxt;

    public void onEventMainThread(KaiheiRoomTipsEvent event) {
        // The sticky copy is removed before showing, so the same tip is not shown again when
        // another screen reads sticky events.
        EventBus.getDefault().removeStickyEvent(event);
        showTips(event.tipString);
    }


    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onRoleChanged(long uid) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Pending hide step of the tip on screen; kept so destroyOnDetach can cancel it.
     */
    private Runnable tipsHideRunnable;

    /**
     * Tips that arrived while another was on screen, in arrival order. showNextTip takes the first
     * after each hide.
     */
    private List<String> pendingTips = new ArrayList<>();
    /**
     * An empty value means no tip is on screen; showTips tests it to choose between showing now
     * and queueing.
     */
    private String currentTip = "";


    private void showNextTip() {
        if (pendingTips.size() > 0) {
            showTips(pendingTips.remove(0));
        }
    }

    /**
     * Shows at most one tip at a time. A tip different from the one on screen is queued, and one
     * equal to it is dropped. The banner slides in from above with a fade over 333 ms, stays, then
     * slides out over 400 ms.
     */
    private void showTips(final String tip) {
        Logger.i("KaiheiRoom", "showTips- " + tip + " cur-" + currentTip);
        if (kaiheiTipsView == null || kaiheiTipsTxt == null) {
            return;
        }

        if (TextUtils.isEmpty(currentTip)) {
            currentTip = tip;

            kaiheiTipsTxt.setText(tip);
            kaiheiTipsView.setVisibility(View.VISIBLE);

            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
            Animation animationAlpha = new AlphaAnimation(0.0f, 1.0f);

            AnimationSet mAnimationSet = new AnimationSet(true);
            mAnimationSet.addAnimation(animation);
            mAnimationSet.addAnimation(animationAlpha);

            mAnimationSet.setDuration(333);
            mAnimationSet.setInterpolator(BezierUtil.globalInterpolator);
            mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    tipsHideRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (kaiheiTipsView == null) {
                                return;
                            }

                            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
                            Animation animationAlpha = new AlphaAnimation(1.0f, 0.0f);

                            AnimationSet mAnimationSet = new AnimationSet(true);
                            mAnimationSet.addAnimation(animation);
                            mAnimationSet.addAnimation(animationAlpha);

                            mAnimationSet.setDuration(400);
                            mAnimationSet.setInterpolator(BezierUtil.globalInterpolator);
                            mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Clearing currentTip before showNextTip lets the next queued
                                    // tip go the direct route in showTips instead of being queued
                                    // again.
                                    currentTip = "";
                                    kaiheiTipsView.setVisibility(View.GONE);
                                    showNextTip();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            kaiheiTipsView.startAnimation(mAnimationSet);
                        }
                    };
                    // Display time shortens as the queue grows: 3000 ms with no tips waiting, 1000
                    // ms with 1 or 2, 500 ms with 3 or more.
                    int pendingSize = pendingTips.size();
                    long waitTime = 3 * 1000;
                    if (pendingSize > 0) {
                        waitTime = pendingSize > 2 ? 500 : 1000;
                    }
                    ThreadPool.postUIDelayed(tipsHideRunnable, waitTime);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            kaiheiTipsView.setAnimation(mAnimationSet);
        } else if (!currentTip.equals(tip)) {
            pendingTips.add(tip);
        } else {
            Logger.e("KaiheiRoomFragment", "showKaiheiTips - dropped!");
        }
    }


}
