/*
 * Runs the voice room page for party rooms and FM rooms. It reads the room id, enter path and
 * optional FM program from the fragment arguments, registers its listeners with the
 * AnchorRoomManager singleton, and only then calls enterRoom; after that, most redraws of seats,
 * chat, buttons and game layers are driven by those manager callbacks reading the manager's
 * current state. loadGame picks the KTV, movie, match or web layer for the running game; for web
 * games it may copy resources on a worker thread, or wait for a resource or tcls finish event, and
 * then re-run the game-status handler with fromPush false. Static fields keep cooldown stamps and
 * a visibility snapshot across instances, and the static entry points (launchRoom, launchFmRoom,
 * onTruthClick, launchAnchorGame, playMicWave) work from singletons alone. doWhenDestroy
 * unregisters the room, game, voice and TRTC listeners that initListeners registered, so the two
 * methods have to change together.
 */
package com.tencent.solromex.social.module.anchor;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.airbnb.lottie.LottieDrawable;
import com.melbelor.vitualdom.config.VitualDom;
import com.google.protobuf.InvalidProtocolBufferException;
import com.java.module_trtc.AppTRTCCloudListener;
import com.java.module_trtc.TRTCManager;
import com.tencent.TMG.ITMGContext;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.audio.gme.callback.IGMECallback;
import com.tencent.solromex.social.core.audio.gme.module.GMEBuss;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.anchor.bgm.BgmModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.event.FragmentTransactionEvent;
import com.tencent.solromex.social.core.event.anchor.AnchorMemberAvatarClickEvent;
import com.tencent.solromex.social.core.event.core.TokenUpdateEvent;
import com.tencent.solromex.social.core.event.guide.CheckNewbieIGuideViewStatusEvent;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.fm.GetProgramAuthorInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.DoChatCmdRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.LeaveChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.web.AnchorKtvGameUILogic;
import com.tencent.solromex.social.core.web.AnchorWebGameLogic;
import com.tencent.solromex.social.core.web.GameWebViewManager;
import com.tencent.solromex.social.core.web.proto.CommonParam;
import com.tencent.solromex.social.core.web.proto.JoinMicParam;
import com.tencent.solromex.social.core.web.proto.PostMsgParams;
import com.tencent.solromex.social.core.web.proto.ShowKeyBoardParam;
import com.tencent.solromex.social.core.web.CommonWebApi;
import com.tencent.solromex.social.core.web.WebGameHelper;
import com.tencent.solromex.social.core.web.proto.ModifyTitleBarParam;
import com.tencent.solromex.social.core.web.proto.ShareImageOrStructMessageParam;
import com.tencent.solromex.social.core.web.proto.WebShareParam;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.input.MusicChatBar;
import com.tencent.solromex.social.module.anchor.anchorgame.AnchorGameUtil;
import com.tencent.solromex.social.module.anchor.anchorgame.GameChooseDialog;
import com.tencent.solromex.social.module.anchor.anchorgame.MatchLogic;
import com.tencent.solromex.social.module.anchor.anchorgame.appgame.AppGameLogic;
import com.tencent.solromex.social.module.anchor.anchorgame.appgame.AppGameStatusViewWrapper;
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvGameLogic;
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieWidgetManager;
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieGameManager;
import com.tencent.solromex.social.module.anchor.anchorgame.truthgame.AnchorGameController;
import com.tencent.solromex.social.module.anchor.anchorgame.truthgame.TruthChosenPopup;
import com.tencent.solromex.social.module.anchor.anchorgame.truthgame.SceneAnimator;
import com.tencent.solromex.social.module.anchor.anchorgame.truthgame.InvalidChosenPopup;
import com.tencent.solromex.social.module.anchor.anchorgame.truthgame.TruthRuleDialog;
import com.tencent.solromex.social.module.anchor.anchorgame.truthgame.StartScenePopup;
import com.tencent.solromex.social.module.anchor.bgm.BgmPlayManager;
import com.tencent.solromex.social.module.anchor.create.CreateRoomWindow;
import com.tencent.solromex.social.module.anchor.create.GameModeSelectDialog;
import com.tencent.solromex.social.module.anchor.emoji.EmojiPanel;
import com.tencent.solromex.social.module.anchor.invite.AnchorRoomMemberClickDialog;
import com.tencent.solromex.social.module.anchor.invite.InviteSpeakingDialog;
import com.tencent.solromex.social.module.anchor.invite.SpeakingStateChangeDialog;
import com.tencent.solromex.social.module.anchor.online.AnchorOnlineMemberFragment;
import com.tencent.solromex.social.module.anchor.recentgame.GameLaunchListener;
import com.tencent.solromex.social.module.anchor.recentgame.RecentGameAdapter;
import com.tencent.solromex.social.module.anchor.recentgame.RecentGameItemDecoration;
import com.tencent.solromex.social.module.anchor.recentgame.RecentGameLauncher;
import com.tencent.solromex.social.module.asset.StringBooleanEvent;
import com.tencent.solromex.social.module.asset.GameTclsUpdater;
import com.tencent.solromex.social.module.asset.SwitchStateEvent;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.social.module.audio.MusicClipPlayer;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.NotificationSceneManager;
import com.tencent.solromex.social.module.browser.BrowserUrlHelper;
import com.tencent.solromex.social.module.chat.ChatRecyclerAdapter;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.config.ShopConfigUtil;
import com.tencent.solromex.social.module.config.TclsConfigUtil;
import com.tencent.solromex.social.module.fm.FmProgramManager;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.game.console.ConsoleGameUtils;
import com.tencent.solromex.social.module.game.download.GameDownloadUtil;
import com.tencent.solromex.social.module.game.multibattle.MultiplayerMatchFragment;
import com.tencent.solromex.social.module.game.widget.GameUpdateDialog;
import com.tencent.solromex.social.module.gift.GiftDialog;
import com.tencent.solromex.social.module.gift.PrimaryGiftEffectView;
import com.tencent.solromex.social.module.home.HomeDataManager;
import com.tencent.solromex.social.module.kaihei.CircleProgress;
import com.tencent.solromex.social.module.kaihei.ui.widget.MicWaveView;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.multiprocess.ProcessRequestHelper;
import com.tencent.solromex.social.module.multiprocess.handler.IsInBattleGameHandler;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.news.support.ScreenNotchUtil;
import com.tencent.solromex.social.module.rank.TotalRankFragment;
import com.tencent.solromex.social.module.room.SpeakingUserAdapter;
import com.tencent.solromex.social.module.room.views.AnchorRoomTitlebar;
import com.tencent.solromex.social.module.room.views.AnchorTitlebarHolder;
import com.tencent.solromex.social.module.room.views.NewMessageNotice;
import com.tencent.solromex.social.module.room.views.RoomDialogs;
import com.tencent.solromex.social.module.search.lyrics.LyricItem;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.xuanfuqiu.XuanfuqiuGuideFragment;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.ui.SafeLottieAnimationView;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.tencent.solromex.widget.menu.CommonTip;
import com.tencent.mm.opensdk.utils.Log;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.cynovio.game.player.dsbridge.CompletionHandler;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HCUtil;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FileUtils;
import com.zennoren.lib.utils.ScreenUtils;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.utils.Utils;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Battle;
import solromex.Chat;
import solromex.Cmatch;
import solromex.Common;
import solromex.Fm;
import solromex.FmConfOuterClass;
import solromex.GameConf;
import solromex.GameModeConfOuterClass;
import solromex.Message;
import solromex.Push;
import solromex.RoomProxy;
import solromex.ShopConfOuterClass;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fragment for an entertainment or FM voice room: seat list, chat list, voice volume waves, and
 * the game layers (web, KTV, movie, match, app). It registers listeners with the AnchorRoomManager
 * singleton in initListeners and removes them in doWhenDestroy.
 */
public class AnchorRoomFragment extends BaseTitleBarFragment {
    /**
     * Static so the rate limit holds across fragment instances: leaving and re-entering a room
     * does not reset the truth-invite cooldown.
     */
    private static long lastTruthInviteTime;
    /**
     * Time of the last accepted game apply from a non-owner, in ms since the epoch, with 0 meaning
     * none yet. It is static like lastTruthInviteTime, so the cooldown checked in launchAnchorGame
     * also holds for a new instance of this fragment.
     */
    private static long lastGameApplyTime;
    /**
     * Set to true in syncRenderFirstScreen once arguments are present, and back to false in
     * doWhenDestroy. Because it is static, other code can ask whether a room page exists without
     * holding a reference to it.
     */
    public static boolean isAlive;
    /**
     * True while the room page is visible to the user.
     */
    public static boolean isShowing;
    /**
     * Written when the fragment becomes invisible and read when it becomes visible again. It is
     * static so that a new instance of the same room can still show the exit hint. It is cleared
     * after each read, whatever the result.
     */
    private static RoomSnapshot pendingSnapshot;
    /**
     * Cooldown in ms between truth-game taps. 5000 gives the toast "wait 5 - elapsed seconds", and
     * never less than 1.
     */
    public static int truthInviteIntervalMs = 5000;
    /**
     * Cooldown in ms between apply requests from non-owners. Example: with 5000, an apply 1800 ms
     * after the last one computes 1800/1000=1 and shows a wait of 5-1=4 s; the shown wait never
     * drops below 1.
     */
    public static int gameApplyIntervalMs = 5000;
    /**
     * -1 means no performance token is held, so doWhenDestroy skips stopHighestPerformance.
     */
    private static int startupPerfToken = -1;

    /**
     * Room id from the "room_id" argument. It is package-private and is handed to the protocol
     * calls, dialogs and gift screens that act on this room.
     */
    long roomId;
    /**
     * Entry path number taken from the arguments and passed unchanged to enterRoom. launchRoom and
     * launchFmRoom store 0 when they get a null path.
     */
    private int enterPath;
    /**
     * Current FM program. It is null unless the arguments carried it or a program callback set it,
     * and onProgramChanged, scheduleProgramCheck and setAnchorStatus read it without a null check,
     * so the FM paths rely on it having been set.
     */
    private Fm.FmProgramInfo programInfo;
    /**
     * FM name from the "gfm_name" argument, defaulting to an empty string. It feeds
     * chooseNameOrUid when the voice room name is built, and the program snapshot in
     * programCheckTask.
     */
    private String fmName;
    /**
     * Views of the recent-games strip. They stay null until setRecentGamesVisible inflates
     * mRecentGameVs for the first show, and are reused after that.
     */
    private RecyclerView recentGameRecycler;
    private ImageView recentGameCancelView;
    private View recentGameView;
    /**
     * Height animator for the strip. It is created once and cancelled before each reuse, so a new
     * show or hide starts from a stopped animator.
     */
    private ValueAnimator recentGameAnimator;
    private RecentGameAdapter recentGameAdapter;
    /**
     * Holds the title bar bindings; refreshTitle is called on it after room info or game status
     * changes, and dismissPopups when dialogs are cleared.
     */
    private AnchorTitlebarHolder titlebarHolder;
    /**
     * Scroll and unread-badge helper for the chat list, created in syncRenderFirstScreen before
     * the room is entered, so the chat callbacks can use it.
     */
    private NewMessageNotice messageNoticeHelper;
    private AnchorRoomTitlebar titleBar;
    /**
     * Created on first use by refreshAppGameStatus and reused afterwards; it gets the ready count,
     * total count, content, exit, payment and action views in one go.
     */
    private AppGameStatusViewWrapper appGameStatusController;
    /**
     * Whether the seat grid is laid out for camp matches. syncRenderFirstScreen sets it from the
     * manager, and applyNvnLayout compares against it so the grid is rebuilt only when the mode
     * flips.
     */
    private boolean nvnMode;
    /**
     * Kept so doWhenDestroy can unregister the same listener instance that initListeners
     * registered with TRTCManager.
     */
    private AppTRTCCloudListener trtcListener;
    /**
     * Time of the last chat message accepted by onTextSubmitted. Starting at 0 lets the first
     * message through the rate limit.
     */
    private long lastSpeakTime;

    /**
     * Root of the room layout. On notched screens syncRenderFirstScreen adds the extra status bar
     * height to its top padding.
     */
    @Bind(R.id.anchor_room_root_container)
    ViewGroup anchorRooRootContainer;
    @Bind(R.id.appgame_action_btn)
    TextView appGameActionBtn;
    @Bind(R.id.appgame_exit_btn)
    TextView appGameExitBtn;
    @Bind(R.id.anchor_appgame_status_ready_player_num)
    TextView appGameReadyPlayerNumTxt;
    @Bind(R.id.anchor_appgame_status_container)
    View appGameStatusContainer;
    @Bind(R.id.anchor_appgame_status_content)
    TextView appGameStatusContentTxt;
    @Bind(R.id.anchor_appgame_status_total_player_num)
    TextView appGameTotalPlayerNumTxt;
    @Bind(R.id.anchor_appgame_status_total_player_num_middle)
    TextView appGameTotalPlayerNumTxtMid;
    @Bind(R.id.anchor_appgame_waiting_animationview)
    ImageView appGameWaitingAnimationView;
    @Bind(R.id.appgame_payment_btn)
    TextView appPaymentBtn;
    @Bind(R.id.bg_blur_image)
    ImageView backgroundBlurImageView;  //背景图片
    @Bind(R.id.bg_container)
    RelativeLayout bgContainer;       //背景容器
    /**
     * Not bound by ButterKnife: it comes from inflating gameLoadingViewStub in showGameLoading,
     * and stays null until loading is first shown.
     */
    ViewGroup gameLoadingContainer;
    @Bind(R.id.fm_game_image)
    TextView fmGameImageView;
    @Bind(R.id.full_screen_movie_container)
    FrameLayout fullScreenMovieContainer;
    /**
     * Lottie view inside the loading container; showGameLoading uses its null state to know
     * whether the stub has been inflated yet.
     */
    SafeLottieAnimationView gameLoadingAnimation;
    @Bind(R.id.game_resource_loading_stub)
    ViewStub gameLoadingViewStub;
    /**
     * Created in initListeners. Several game callbacks use it without a null check, so they depend
     * on initListeners having run before the manager can call them.
     */
    AnchorWebGameLogic webGameLogic;
    /**
     * KTV layer controller, created in initListeners with speakingPosListener so seat taps inside
     * the KTV view follow the same seat rules.
     */
    AnchorKtvGameUILogic ktvGameLogic;
    @Bind(R.id.in_speaking_text)
    TextView inSpeakingTextView;
    @Bind(R.id.input_box)
    AnchorRoomInputBox inputBox;                  //输入框
    /**
     * Movie layer controller, created in initListeners with the normal and full-screen containers
     * and the shared seat listener.
     */
    MovieWidgetManager movieGameLogic;
    /**
     * Seat grid adapter, created in syncRenderFirstScreen before initListeners gives it a click
     * listener. updateSeats is handed the full seat list from the manager on every call.
     */
    SpeakingUserAdapter speakingAdapter;
    @Bind(R.id.web_game_keyboard_mask)
    View keyboardMask;
    @Bind(R.id.ktv_choose_button)
    View ktvChooseButton;
    @Bind(R.id.ktv_view_container)
    RelativeLayout ktvViewContainer;
    /**
     * Chat list adapter. Each chat callback replaces its data with the manager's whole chat
     * history instead of appending one row.
     */
    ChatRecyclerAdapter<FMChatModel> chatAdapter;
    @Bind(R.id.list_container)
    View listContainer;
    @Bind(R.id.listview_mask)
    View listViewMask;              //消息列表 点击事件拦截 专用
    @Bind(R.id.listview)
    RecyclerView listview;               //消息列表
    /**
     * Most recent gift dialog. Every open creates a new one and stores it here, and
     * dismissAllDialogs and onLogout close it if it is still showing.
     */
    GiftDialog giftDialog;
    @Bind(R.id.ll_recent_game_recommend)
    ViewStub mRecentGameVs;
    @Bind(R.id.urge_start_game_action_container)
    ViewGroup mUrgeStartGameContainer;
    @Bind(R.id.urge_start_game_action_countdown)
    CircleProgress mUrgeStartGameCountdownCircle;
    @Bind(R.id.urge_start_game_action_txt)
    TextView mUrgeStartGameTxt;
    @Bind(R.id.movie_choose_button)
    View movieChooseButtom;
    @Bind(R.id.movie_view_container)
    RelativeLayout movieViewContainer;
    @Bind(R.id.music_chat_bar)
    MusicChatBar musicChatBar;
    /**
     * Truth-or-dare start popup, created on first onPlayStart and reused; onChoosing and
     * onGameExit dismiss it if it is showing.
     */
    StartScenePopup truthStartDialog;
    @Bind(R.id.new_message_notice)
    View newMessageNotice;        //新消息提示器
    @Bind(R.id.speaking_recycler_bg_nvn)
    View nvnBgViewGroup;
    /**
     * Popup that lists the chosen users while they answer; it is created on first use and
     * dismissed when the round exits.
     */
    TruthChosenPopup truthChooseDialog;
    @Bind(R.id.online_num_text)
    TextView onlineNumTextView;
    /**
     * Popup shown when the round ends because a chosen user is gone; created on first use.
     */
    InvalidChosenPopup truthResultDialog;
    @Bind(R.id.primary_gift_effect)
    PrimaryGiftEffectView primaryGiftView;    //礼物特效view
    @Bind(R.id.ready_tips)
    CommonTip readyTips;
    @Bind(R.id.speaking_recycler)
    RecyclerView recyclerView;        //语音房麦位列表
    @Bind(R.id.room_ad_view)
    RoomAdView roomAdView;
    @Bind(R.id.top_area)
    View topArea;
    @Bind(R.id.truth_words_area)
    View truthWordsArea;
    @Bind(R.id.truth_words_count_down_text)
    TextView truthWordsCountDownTextView;
    @Bind(R.id.truth_words_image)
    ImageView truthWordsImageView;
    /**
     * Last known anchor presence. setAnchorOnline writes it, and showCheckExitHint posts the exit
     * dialog only while it is false.
     */
    boolean anchorOnline;
    @Bind(R.id.anchor_voice_error_container)
    ViewGroup voiceErrorTipsView;
    @Bind(R.id.webview_view_container)
    FrameLayout webViewContainer;
    /**
     * True when the page was opened through launchFmRoom. It selects the FM paths for program
     * loading, background fallback, page name and start button.
     */
    private boolean isFmRoom;
    String logTag = "AnchorRoomFragment";
    /**
     * Guards loadRoomData against running twice: a second successful enter-room callback does
     * nothing.
     */
    private volatile boolean roomDataLoaded = false;
    /**
     * 0 means not yet known. setAnchorStatus uses the first change away from 0 to suppress the
     * online/offline system chat message.
     */
    private int fmAnchorStatus = 0; //主播状态  -1 离线  1 在线
    /**
     * Time of the last accepted up-mic attempt in requestUpMic. 0 means none yet, which skips the
     * cooldown check.
     */
    public long lastSpeakingActionTime = 0L;
    /**
     * Up-mic cooldown in ms. requestUpMic divides it by 1000 for the toast, so 3000 gives a wait
     * of at most 3 s and at least 1 s.
     */
    public int speakingIntervalMs = 3000;
    /**
     * Count from the last onUserCountChanged call; onUserInfoLoaded reads it.
     */
    private int userCount = 0;
    /**
     * Game id waiting on a full resource update. The ResUpdateFinishEvent handler reads it, and -1
     * means nothing is waiting. It is volatile because loadGame may set it from one path while the
     * event is delivered on another.
     */
    private volatile int forceUpdateGameId = -1;
    /**
     * Endpoint key waiting on a tcls update. null or "" means nothing is waiting. The
     * GameTclsResUpdateFinishEvent handler consumes it.
     */
    private volatile String forceUpdateTclsKey = null;
    /**
     * Filled lazily from resources the first time a panel shows. 0 means not read yet.
     */
    private int inputToolbarHeightPx = 0;
    /**
     * Height of the addition panel, read lazily like inputToolbarHeightPx and added to the chat
     * list's bottom margin while that panel is open.
     */
    private int inputAdditionHeightPx = 0;
    /**
     * Buffer reused on every volume tick. onUserVolumes clears it, refills it with uids heard on
     * this tick, and passes it to the web game.
     */
    private ArrayList<Long> voiceUidList = new ArrayList<>();
    /**
     * True while typed text is routed to the web game. setWebInputMode sets it together with the
     * keyboard mask and the music bar's web flag.
     */
    private boolean webInputMode = false;
    /**
     * URL last handed to Glide for the background. refreshBackground compares each new URL against
     * it; starting empty means the first non-empty URL always loads.
     */
    private String backgroundUrl = "";
    /**
     * Whether the recent-games strip is meant to be visible. It is read from the arguments,
     * written to the saved state, and setRecentGamesVisible returns early when asked for the value
     * it already holds.
     */
    private boolean isShowRecentGames = false;

    /**
     * Click on the start/join game button. With no app or match game it opens the game chooser.
     * Otherwise it asks to go on mic and then sends ready.
     */
    private View.OnClickListener fmGameClickListener = new View.OnClickListener() {
        // The three early returns run in order: double tap, no app or match game, app game
        // unavailable. The mic request below is reached only when all three pass.
        @Override
        public void onClick(View view) {
            // Drops rapid repeat taps so the up-mic request is not sent twice.
            if (NoDoubleClickUtils.isDoubleClick()) {
                Logger.e(logTag, "fm_game_image   double click!!!");
                return;
            }
            if (!AnchorRoomManager.getInstance().isAppGame() && !AnchorRoomManager.getInstance().isMatchGame()) {
                showGameChooser();
                return;
            }
            // Stops here when the app game is unavailable. checkAppGameAvailable is passed false
            // here.
            if (AnchorRoomManager.getInstance().isAppGame() && !AnchorGameUtil.checkAppGameAvailable(AnchorRoomManager.getInstance().getGameId(), getActivity(), false)) {
                return;
            }

            // An already seated user gets a toast here, because requestUpMic toggles the seat and
            // would treat this tap as a request to leave it.
            if (AnchorRoomManager.getInstance().isSelfOnMic()) {
                CustomToastView.showToastView("你已经在麦上");
                return;
            }

            // requestUpMic returns false when a local check blocks it; in that case neither
            // callback below ever runs and the tap ends silently after the toast.
            requestUpMic(new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                @Override
                public void onError(int errorCode, String errorMsg) {
                    Logger.e(logTag, "joinAndReady inSpeaking error " + errorCode);
                }

                @Override
                public void onSuccess(DoChatCmdRequestBase.ResponseInfo data) {
                    // Runs only after the server accepted the seat request, so the ready step
                    // below always follows a successful mic change.
                    onReadyResponse(data);
                }

                private void onReadyResponse(DoChatCmdRequestBase.ResponseInfo data) {
                    // The mic request already succeeded. Only the ready step is skipped when this
                    // client version cannot play the current game and mode.
                    if (!AnchorGameUtil.checkCanPlayGame(AnchorRoomManager.getInstance().getGameId(), AnchorRoomManager.getInstance().getModeId())) {
                        Logger.i(logTag, "onViewClicked  fm_game_image ，click play together , but client version too low to ready");
                        return;
                    }

                    // When the combined-ready condition is met, requestUpMic already sent ready
                    // together with the mic request, so a separate doGameReady would repeat it.
                    if (!ConfigUtil.isShowConditionMet(ConfigUtil.ShowCondition.InAppOrMatchGame)) {
                        AnchorProtocolUtil.doGameReady(AnchorRoomManager.getInstance().getGameRoundId(), 1, "", new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {
                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                Logger.e(logTag, "joinAndReady doReady error " + errorCode);
                            }

                            @Override
                            public void onSuccess(DoChatCmdRequestBase.ResponseInfo data) {
                                onDoReadyResponse(data);
                            }

                            private void onDoReadyResponse(DoChatCmdRequestBase.ResponseInfo data) {
                            }
                        });
                    }
                }
            });
        }
    };

    /**
     * Taps on the on-mic text go through the input box's action listener, so they end in the same
     * onMicTextClick path as the input box's own mic text.
     */
    private View.OnClickListener inSpeakingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (inputBox.getOnActionListener() != null) {
                inputBox.getOnActionListener().onMicTextClick();
            }
        }
    };

    /**
     * Set when an exit was asked for after the instance state was saved. onResume then runs the
     * exit it held back.
     */
    private boolean keepAliveOnResume = false;

    /**
     * Room-level callbacks from AnchorRoomManager. Most of them read the manager's current state
     * again instead of trusting their arguments, so a late or repeated callback still draws the
     * latest state.
     */
    private AnchorRoomManager.RoomListener roomListener = new AnchorRoomManager.RoomListener() {
        @Override
        public void onEnterRoomResult(boolean result, int errorCode, String errorMessage) {
            // Only set for the listed enter errors; every other non-zero code leaves it false and
            // the page stays open.
            boolean needReleaseRoom = false;
            // 0 is a successful enter. Only the error codes listed below close the fragment. Any
            // other error leaves the room page open.
            if (errorCode == 0) {
                loadRoomData();
            } else if (errorCode == 603003
                    || errorCode == 603004
                    || errorCode == 603005
                    || errorCode == 603002
                    || errorCode == -90001
                    || errorCode == -90002) {
                needReleaseRoom = true;
            }

            if (needReleaseRoom) {
                finishSelfWhenExit();
            }
        }

        @Override
        public void onOnlineNumChanged(int onlineNum) {
            // The onlineNum argument is not read; refreshOnlineNum asks the manager for the count
            // again and writes it to the adapter, text and title bar.
            refreshOnlineNum();
        }

        @Override
        public void onSpeakingPosChanged(ArrayList<AnchorRoomManager.SeatInfo> seatInfoList, ArrayList<Chat.SpeakingPosInfo> speakingPosInfoList, AnchorRoomManager.SeatInfo.ChangeType changeType) {
            // Passes the whole seat list, with self included, rather than the changed seats, so
            // the adapter always redraws from the manager's current state.
            speakingAdapter.updateSeats(AnchorRoomManager.getInstance().getSeatListWithSelf(true), speakingPosInfoList, AnchorRoomManager.getInstance().isAppGame() || AnchorRoomManager.getInstance().isMatchGame(), AnchorRoomManager.getInstance().getGameId(), AnchorRoomManager.getInstance().isGaming(), AnchorRoomManager.getInstance().isMatchGameWithCamp(), AnchorRoomManager.getInstance().getMatchCampMaxNum());

            // A seat change can move the user on or off mic, so the input box's voice room state
            // and mic button are redrawn.
            inputBox.updateVoiceRoomUi();
            inputBox.updateMicButton();

            onMusicBarHide();

            // Game-status changes are skipped here because the game listener already tells the web
            // game about them.
            if (webGameLogic != null && changeType != AnchorRoomManager.SeatInfo.ChangeType.gameStatusChange && AnchorRoomManager.getInstance().isRoomGame()) {
                // Unlike the adapter update above, the web game gets the seat list and change type
                // that came with this callback.
                webGameLogic.callOnSpeakingStatusChange(seatInfoList, changeType);
                webGameLogic.callOnUserStatusChange();
            }

            // Ready counts and open seats feed the start and on-mic buttons, so they are
            // recomputed after every seat change.
            refreshUiState();

            setUrgeStartVisible(AnchorRoomManager.getInstance().shouldShowUrgeButton());

            if (ktvGameLogic != null) {
                ktvGameLogic.onSpeakingUserChange();
            }

            if (movieGameLogic != null) {
                movieGameLogic.hideIfVisible();
            }

            // The KTV button depends on whether the user is on mic, so it is re-checked after a
            // seat change; the movie button and its margin are refreshed with it.
            updateKtvButton();
            updateMovieButton();
        }

        @Override
        public void onUserCountChanged(boolean result, int count) {
            // Stored before the user info callback, since onUserInfoLoaded reads userCount.
            userCount = count;
            onUserInfoLoaded(UserInfoManager.getLocalUserInfo(AnchorRoomManager.getInstance().getAnchorUid()));
            if (webGameLogic != null && AnchorRoomManager.getInstance().isRoomGame()) {
                // The web game is told about seats with ChangeType.MicChange whatever caused the
                // count to change.
                webGameLogic.callOnSpeakingStatusChange(AnchorRoomManager.getInstance().getSeatList(), AnchorRoomManager.SeatInfo.ChangeType.MicChange);
                webGameLogic.callOnUserStatusChange();
            }
        }

        @Override
        public void onSeatUpdated(AnchorRoomManager.SeatInfo seat) {
            // The seat argument is not used: all seats are redrawn from the manager, with the
            // manager's speaking positions instead of a passed list.
            speakingAdapter.updateSeats(AnchorRoomManager.getInstance().getSeatListWithSelf(true), AnchorRoomManager.getInstance().getSpeakingPosList(), AnchorRoomManager.getInstance().isAppGame() || AnchorRoomManager.getInstance().isMatchGame(), AnchorRoomManager.getInstance().getGameId(), AnchorRoomManager.getInstance().isGaming(), AnchorRoomManager.getInstance().isMatchGameWithCamp(), AnchorRoomManager.getInstance().getMatchCampMaxNum());
        }

        @Override
        public void onChatListLoaded(ArrayList<FMChatModel> newCacheList, AnchorRoomManager.EnterType lastEnterType) {

            // The adapter data is replaced first; the scroll decision below is posted so it reads
            // positions for this new data.
            chatAdapter.setDatas(AnchorRoomManager.getInstance().getChatHistory());

            // Runs after layout so the layout manager reports real visible positions for the newly
            // set data.
            listview.post(new Runnable() {
                @Override
                public void run() {

                    // layoutManager can be null before the list has one; then first stays false
                    // and the new messages only raise the unread count.
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) listview.getLayoutManager());

                    // Scrolls to the bottom when the list is empty, nothing is laid out yet, or
                    // the last visible row was at or after the end of the old data. Otherwise the
                    // user is reading history, so the new messages only add to the unread badge.
                    // Example: 30 rows with 5 new gives a cutoff of 30-1-5=24.
                    boolean first = layoutManager != null && (chatAdapter.getDataCount() == 0 || layoutManager.findLastVisibleItemPosition() <= 0 || layoutManager.findLastVisibleItemPosition() >= (chatAdapter.getDataCount() - 1 - newCacheList.size()));

                    if (first) {
                        // Passes true only for a Normal enter type; other enter types scroll with
                        // false.
                        messageNoticeHelper.scrollToBottom(lastEnterType == AnchorRoomManager.EnterType.Normal);
                    } else {
                        // The badge grows by the number of messages this load added.
                        messageNoticeHelper.addUnreadCount(newCacheList.size());
                    }
                }
            });
        }

        @Override
        public void onChatMessage(FMChatModel msg) {
            // A single new message still replaces the adapter data with the full history from the
            // manager.
            chatAdapter.setDatas(AnchorRoomManager.getInstance().getChatHistory());
        }

        @Override
        public void onChatMessageRemoved(FMChatModel msg) {
            // Removals are handled the same way as arrivals: the whole history is set again.
            chatAdapter.setDatas(AnchorRoomManager.getInstance().getChatHistory());
        }

        @Override
        public void onUserError(long uid, int errorCode, String errorMessage) {
            // Only errorCode 0 closes the page. A non-zero user error leaves the room open.
            if (errorCode == 0) {
                finishSelfWhenExit();
            }
        }

        // The error codes and message are not checked: background and title are refreshed after
        // any room info change.
        @Override
        public void onRoomInfoModified(int errorCode, int extraErrorCode, String message) {
            refreshBackground("onRoomInfoModified");
            titlebarHolder.refreshTitle(titleBar);
        }

        @Override
        public void onAnchorStatusChanged(int status) {
            // Only status 1 counts as online. Any other value is offline, and setAnchorOnline then
            // runs updateGameState, which may queue the anchor-left hint.
            setAnchorOnline(status == 1);
            onMusicBarHide();
            // webGameLogic is used without a null check. It is set in initListeners, which runs
            // before the enter-room request is sent.
            if (AnchorRoomManager.getInstance().isAnchorLive() && AnchorRoomManager.getInstance().isRoomGame()) {
                webGameLogic.callOnSpeakingStatusChange(AnchorRoomManager.getInstance().getSeatList(), AnchorRoomManager.SeatInfo.ChangeType.OtherChange);
                webGameLogic.callOnUserStatusChange();
            }
        }

        @Override
        public void onGiftAction(long fromUid, long toUid, int giftConfId, int giftNum, boolean needAnimation) {
            // Gift actions without animation are dropped. Only level-1 gifts are queued to the
            // primary effect view.
            if (!needAnimation) {
                Logger.d("gift", "gift action do not need animation,action filtered");
                return;
            }

            // A null config, or any level other than 1, skips the effect without a message.
            ShopConfOuterClass.GiftConf giftConf = ShopConfigUtil.getGiftConf(giftConfId);
            if (giftConf != null && giftConf.getGiftLevel() == 1 && primaryGiftView != null) {
                primaryGiftView.enqueue(new PrimaryGiftEffectView.GiftEvent() {
                    {
                        // The anonymous subclass fills the event fields in an instance
                        // initializer, copying the callback's parameters.
                        senderUid = fromUid;
                        receiverUid = toUid;
                        giftId = giftConfId;
                        giftCount = giftNum;
                    }
                });
            }
        }

        @Override
        public void onEmojiPlayed(long uid, long doubleUid, EmojiPanel.EmojiItem item) {
            // The emoji is shown on the seat grid first, and then passed to the KTV and movie
            // layers when they exist.
            speakingAdapter.showEmoji(uid, item);
            if (ktvGameLogic != null) {
                ktvGameLogic.onUserEmoji(uid, doubleUid, item);
            }

            if (movieGameLogic != null) {
                movieGameLogic.showEmojiResult(uid, doubleUid, item);
            }
        }
    };

    /*-----------------真心话-----------------*/
    private AnchorGameController.AnchorGameListener truthListener = new AnchorGameController.AnchorGameListener() {
        @Override
        public void onPlayStart(long uid, int duration) {
            // Dialogs are only shown while the page is visible. This avoids showing a dialog over
            // another page.
            if (!getIsVisible()) {
                return;
            }
            // Created on the first start and reused for later rounds.
            if (truthStartDialog == null) {
                truthStartDialog = new StartScenePopup(getActivity());
            }
            truthStartDialog.show();
            inputBox.updateVoiceRoomUi();
            onMusicBarHide();
        }

        @Override
        public void onChoosing(int duration) {
            // The start popup is closed when choosing begins, so the two scenes do not overlap.
            if (truthStartDialog != null && truthStartDialog.isShowing()) {
                truthStartDialog.dismiss();
            }
            // Collects head views only for adapter view type 1 (occupied seats, as used here). The
            // shuffle needs at least two.
            List<SafeLottieAnimationView> headViews = new ArrayList<>();
            if (recyclerView != null) {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    // Compares the adapter type at child index i. This assumes child index equals
                    // adapter position, which holds only while the seat grid is not scrolled.
                    if (speakingAdapter.getItemViewType(i) == 1) {
                        View childAt = recyclerView.getChildAt(i);
                        if (childAt != null) {
                            View view = childAt.findViewById(R.id.truth_head_animate);
                            if (view instanceof SafeLottieAnimationView) {
                                headViews.add((SafeLottieAnimationView) view);
                            }
                        }
                    }
                }
            }
            // With one head or none there is nothing to shuffle between, so no blink plays.
            if (headViews.size() > 1) {
                SceneAnimator.playChoosingBlink(headViews, null);
            }
        }

        @Override
        public void onHighlightChosen(ArrayList<Long> chosenUids, int topicId, int duration) {
            // Works on a copy so that removing matched uids leaves the caller's list unchanged.
            List<Long> remainUids = new ArrayList<>(chosenUids);
            List<AnchorRoomManager.SeatInfo> seats = AnchorRoomManager.getInstance().getSeatListWithSelf(true);
            List<Integer> positions = new ArrayList<>();
            // getAnchorUid is boxed to Long for indexOf, so the lookup compares values; -1 means
            // the anchor was not chosen.
            int anchorIndex = remainUids.indexOf(AnchorRoomManager.getInstance().getAnchorUid());
            // The anchor counts as chosen-but-absent when picked while not live, even though the
            // anchor's seat may still be listed.
            boolean anchorChosenButOffline = anchorIndex >= 0 ? !AnchorRoomManager.getInstance().isAnchorLive() : false;
            for (int i = 0; i < seats.size(); i++) {
                // Long.valueOf selects List.remove(Object) rather than remove(int index). It
                // returns true only when that uid was still in the list, so each chosen uid
                // matches at most one seat.
                if (remainUids.remove(Long.valueOf(seats.get(i).uid))) {
                    // A negative position means the adapter does not show that user, and that seat
                    // gets no highlight even though the uid was matched.
                    int position = speakingAdapter.indexOfUser(seats.get(i).uid);
                    if (position >= 0) {
                        positions.add(position);
                    }
                }
            }
            // 被选中的用户已不在麦上
            if (remainUids.size() > 0 || anchorChosenButOffline) {
                // Ends the round with chosenUserNotExits, the one end type for which onGameExit
                // shows the invalid-choice popup.
                AnchorRoomManager.getInstance().finishTruthGame(AnchorGameController.AnchorGameData.chosenUserNotExits);
                MtaReporter.trackCustomEvent("truthgame_empty");
                return;
            }
            List<SafeLottieAnimationView> headViews = new ArrayList<>();
            new StringBuilder();
            // Adapter positions are used as child indices, the same assumption as in onChoosing,
            // so highlights land on the right heads only while the grid is not scrolled.
            for (int i = 0; i < positions.size(); i++) {
                int position = positions.get(i);
                // getChildAt returns null for an index past the laid-out children, and that head
                // is skipped.
                View childAt = recyclerView.getChildAt(position);
                if (childAt != null) {
                    SafeLottieAnimationView view = (SafeLottieAnimationView) childAt.findViewById(R.id.truth_head_animate);
                    if (view != null) {
                        headViews.add(view);
                    }
                }
            }
            if (headViews.size() > 0) {
                SceneAnimator.playChosenHighlight(headViews, duration, null);
            }
        }

        @Override
        public void onAnswering(ArrayList<Long> uids, int type, int duration) {
            if (!getIsVisible()) {
                return;
            }
            if (truthChooseDialog == null) {
                truthChooseDialog = new TruthChosenPopup(getActivity());
            }
            // The popup is refilled with this round's users and type before each show.
            truthChooseDialog.setChosenUsers(uids, type);
            truthChooseDialog.show();
        }

        @Override
        public void onSpeakingSeatChange() {
            inputBox.updateVoiceRoomUi();
            // Seat changes can end or extend the round's timer, so the countdown text is rebuilt
            // from the manager's remaining time.
            refreshTruthCountdown();
        }

        @Override
        public void onGameExit(AnchorGameController.AnchorGameData endType) {
            if (truthStartDialog != null && truthStartDialog.isShowing()) {
                truthStartDialog.dismiss();
            }
            if (truthChooseDialog != null && truthChooseDialog.isShowing()) {
                truthChooseDialog.dismiss();
            }
            // Restores the idle truth icon and hides the countdown; truthCountdownTask stops
            // posting once it sees the text is no longer visible.
            truthWordsImageView.setImageResource(R.drawable.youxi_zhenxinhua);
            truthWordsCountDownTextView.setVisibility(View.GONE);
            // The result dialog shows only for the chosenUserNotExits end type, and only while
            // visible. A normal end shows nothing.
            if (endType != AnchorGameController.AnchorGameData.normal
                    && getIsVisible()
                    && endType == AnchorGameController.AnchorGameData.chosenUserNotExits) {
                if (truthResultDialog == null) {
                    truthResultDialog = new InvalidChosenPopup(getActivity());
                }
                truthResultDialog.show();
            }
        }
    };

    private AppGameLogic.Listener appGameListener = new AppGameLogic.Listener() {
        @Override
        public void onScheme(String scheme) {
            // Only scheme changes redraw anything here; battle actions and messages are received
            // but not acted on.
            refreshAppGameStatus();
        }

        @Override
        public void onBattleAction(Battle.BattleRouteInfo routeInfo, Object extra) {
        }

        @Override
        public void onMessage(String msg) {
        }
    };

    /*-------------------游戏部分-------------*/
    int gameId = -1;
    Common.GamePara gamePara = null;

    private AnchorRoomManager.RecentGameListener recentGameListener = new AnchorRoomManager.RecentGameListener() {
        @Override
        public void onShowRecentGames() {
            // Manager-driven changes animate the strip, unlike refreshRecentGamesVisibility at
            // first render, which sets it without animation.
            setRecentGamesVisible(true, true);
        }

        @Override
        public void onHideRecentGames() {
            setRecentGamesVisible(false, true);
        }
    };

    private AnchorRoomManager.GameListener gameStatusListener = new AnchorRoomManager.GameListener() {
        @Override
        public void onGameStatusChanged(int status, AnchorRoomManager.AnchorGameRouteInfo routeInfo, boolean fromPush) {
            // Push callbacks can arrive after the fragment is detached. Views would be null then.
            if (!isAdded()) {
                Logger.d(logTag, "onRoomGameStatusChange called,but isAdded is false");
                return;
            }
            // Logged under the manager's tag with the self-ready flag, for tracing status changes.
            Logger.i("AnchorRoomManager", "onRoomGameStatusChange " + status + " " + AnchorRoomManager.getInstance().isSelfReady());
            setUrgeStartVisible(AnchorRoomManager.getInstance().shouldShowUrgeButton());
            if (titleBar != null) {
                // The music button shows only for the owner, and not during KTV or movie.
                titleBar.setMusic(AnchorRoomManager.getInstance().isRoomOwner() && !AnchorRoomManager.getInstance().isKtvGame() && !AnchorRoomManager.getInstance().isMovieGame());
            }
            // Status 0 means no game: hide every game layer and close or start the match page as
            // needed.
            if (status == 0) {
                if (webGameLogic != null) {
                    webGameLogic.hideWebView();
                }
                if (ktvGameLogic != null) {
                    ktvGameLogic.hideKtv();
                }
                if (movieGameLogic != null) {
                    movieGameLogic.hide();
                }
                // With no game, a match page that is open and not closing or starting is closed
                // here.
                openMatchGameIfNeeded();
                showGameLoading(false);
            } else {
                if (AnchorRoomManager.getInstance().isGaming()) {
                    // Gaming takes priority over ready for the background reason;
                    // refreshBackground itself decides the URL from the manager.
                    refreshBackground("inGaming");
                } else if (AnchorRoomManager.getInstance().isGameReady()) {
                    refreshBackground("inGameReady");
                }
                if (AnchorRoomManager.getInstance().isInGame()) {
                    // Config lookup for the running game; null means this client has no config for
                    // it.
                    GameConf.GameListConf gameListConf = ConfigUtil.getGameListConf(AnchorRoomManager.getInstance().getGameId());
                    // A missing game config hides the layer first. loadGame below then shows the
                    // force-update dialog.
                    if (gameListConf == null) {
                        showGameLayer(false);
                    }
                    if (!AnchorRoomManager.getInstance().isKtvGame() && !AnchorRoomManager.getInstance().isMovieGame()) {
                        // A configured game that is not a room or match game (for example an app
                        // game) has no in-room layer.
                        if (gameListConf != null && !AnchorRoomManager.getInstance().isRoomGame() && !AnchorRoomManager.getInstance().isMatchGame()) {
                            showGameLayer(false);
                        } else {
                            // loadGame may return before the layer is shown, for example while
                            // resources copy, and then runs this handler again itself.
                            loadGame();
                            if (AnchorRoomManager.getInstance().isRoomGame()) {
                                // Status 2 means gaming. Only a push transition sends start
                                // credentials to the web game. A local re-dispatch (fromPush
                                // false) only sends a status update.
                                if (status == 2 && fromPush) {
                                    // Hands the open id, a token and the user id to the web game
                                    // on a pushed move into gaming.
                                    webGameLogic.callOnGameStart(ApolloJniUtil.getOpenIdWithCache(),
                                            ApolloJniUtil.getToken(1), AccountManager.getInstance().getUserId2());
                                }
                                webGameLogic.callOnGameStatusUpdate();
                            }
                        }
                    } else {
                        // KTV and movie go straight to loadGame, which shows their own layers
                        // before any resource checks.
                        loadGame();
                    }
                } else {
                    // A non-zero status that is not in a game shows no layer.
                    showGameLayer(false);
                }
            }
            // Shared tail for every status: exit-hint bookkeeping, title, input box, buttons,
            // exposure report and message notice margin are all refreshed.
            updateGameState();
            titlebarHolder.refreshTitle(titleBar);
            inputBox.updateVoiceRoomUi();
            refreshUiState();
            trackGameExposure();
            updateNewMessageNoticeMargin();
        }

        @Override
        public void onGameApplied(int gameId, Common.GamePara gamePara, GameConf.ResGameListType type) {
            // The reason string names the game id and type, and only ends up in the background
            // log.
            refreshBackground("onLaunchGame_" + gameId + "_" + type);
        }

        @Override
        public void onGameReset() {
            refreshBackground("onCloseGame");
        }

        @Override
        public void onGameStart(int gameId, long uid, int readyStatus, GameConf.ResGameListType type) {
            if (AnchorRoomManager.getInstance().isRoomGame()) {
                // Web games get the user's ready status directly; webGameLogic is used without a
                // null check here.
                webGameLogic.callOnUserReady(uid, readyStatus);
                webGameLogic.callOnUserStatusChange();
            } else if (AnchorRoomManager.getInstance().isAppGame() || AnchorRoomManager.getInstance().isMatchGame()) {
                if (speakingAdapter != null) {
                    // Seats are redrawn with the game flag forced to true and the gameId from this
                    // callback rather than from the manager.
                    speakingAdapter.updateSeats(AnchorRoomManager.getInstance().getSeatListWithSelf(true), AnchorRoomManager.getInstance().getSpeakingPosList(), true, gameId, AnchorRoomManager.getInstance().isGaming(), AnchorRoomManager.getInstance().isMatchGameWithCamp(), AnchorRoomManager.getInstance().getMatchCampMaxNum());
                }
                refreshAppGameStatus();
                setUrgeStartVisible(AnchorRoomManager.getInstance().shouldShowUrgeButton());
            }
        }

        @Override
        public void onGameApplyFailed(int gameId, String minVersion, String maxVersion, GameConf.ResGameListType type) {
            if (AnchorRoomManager.getInstance().isRoomGame()) {
                // Only room games react: the web view is hidden and the update dialog is offered
                // for the game that failed to apply.
                webGameLogic.hideWebView();
                showForceUpdateDialog(gameId);
            }
        }

        @Override
        public void onChangeTypeUpdated(AnchorRoomManager.AnchorGameRouteInfo routeInfo) {
            Logger.e(logTag, "onLoginResume call");
            if (AnchorRoomManager.getInstance().isRoomGame()) {
                if (routeInfo == null) {
                    Logger.e(logTag, "onLoginResume isInWebGame but AnchorGameRouteInfo is null!!!");
                }
                // Passes the route info to the web game, or null when the manager had none, and
                // then asks it to refresh its status.
                webGameLogic.callOnReconnect(routeInfo != null ? routeInfo.getGameRouteInfo() : null);
                webGameLogic.callOnGameStatusUpdate();
            }
        }

        @Override
        public void onGameUidChanged(long uid) {
            // Whether the urge button shows depends on the game's uid, so it is re-evaluated here.
            setUrgeStartVisible(AnchorRoomManager.getInstance().shouldShowUrgeButton());
        }
    };

    /**
     * Remaining truth time in ms. refreshTruthCountdown sets it, and truthCountdownTask lowers it
     * by 1000 per tick.
     */
    long truthCountdownMs = 0L;
    /**
     * Counts down once a second while the countdown text is visible. It stops posting at 0, or as
     * soon as the view is hidden. Example: 3000 ms shows 2s, 1s, 0s and then stops.
     */
    Runnable truthCountdownTask = new Runnable() {
        @Override
        public void run() {
            if (truthWordsCountDownTextView.getVisibility() == View.VISIBLE) {
                // Subtracts before display because refreshTruthCountdown already showed the
                // starting value.
                truthCountdownMs -= 1000L;
                // Integer division rounds toward zero. Example: 2500 ms shows 2s.
                truthWordsCountDownTextView.setText(truthCountdownMs / 1000L + "s");
                if (truthCountdownMs > 0L) {
                    truthWordsCountDownTextView.postDelayed(this, 1000L);
                }
            }
        }
    };

    private FmProgramManager.ProgramsCallback fmProgramCallback = new FmProgramManager.ProgramsCallback() {
        @Override
        public void onProgramsLoaded(List<Fm.FmProgramInfo> programs, String name, int id) {
            // The snapshot picks the program on air at the device's wall-clock time; a null result
            // makes onProgramChanged show the no-program toast.
            Fm.FmProgramInfo info = new FmProgramManager.ProgramListSnapshot(programs, name, System.currentTimeMillis()).findCurrentProgram();
            onProgramChanged(info);
        }
    };

    private Runnable programCheckTask = new Runnable() {
        @Override
        public void run() {
            // Reads the cached list from FmProgramManager; no new request is made here.
            List<Fm.FmProgramInfo> programs = FmProgramManager.getInstance().getPrograms();
            Fm.FmProgramInfo info = new FmProgramManager.ProgramListSnapshot(programs, fmName, System.currentTimeMillis()).findCurrentProgram();
            Logger.i(logTag, "mDelayCheckProgramRunnable RUN - " + info);
            // If the program changed, onProgramChanged schedules the next end check; if not, no
            // further check is posted.
            onProgramChanged(info);
        }
    };

    private IResultListener<GetProgramAuthorInfoRequestBase.ResponseInfo> authorInfoListener = new IResultListener<GetProgramAuthorInfoRequestBase.ResponseInfo>() {
        @Override
        public void onSuccess(GetProgramAuthorInfoRequestBase.ResponseInfo info) {
            // A reply with no anchor info counts as offline.
            if (info.response != null && info.response.hasAnchorInfo()) {
                Fm.FmAnchorInfo anchorInfo = info.response.getAnchorInfo();
                // Only status 1 from the server is online; every other value becomes -1.
                if (anchorInfo.getStatus() == 1) {
                    setAnchorStatus(1);
                } else {
                    setAnchorStatus(-1);
                }
                // Only merges the fresh anchor info when it belongs to the same anchor as the
                // current program. A reply for an old program does not overwrite it.
                if (programInfo.hasAnchorInfo()
                        && programInfo.getAnchorInfo().getAnchorUid() == anchorInfo.getAnchorUid()) {
                    // Rebuilds the program with the fresh anchor info, then updates the current
                    // program and voice room id from it.
                    programInfo = Fm.FmProgramInfo.newBuilder(programInfo).setAnchorInfo(anchorInfo).build();
                    refreshProgramVoiceRoom();
                }
            } else {
                setAnchorStatus(-1);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            if (errorCode == 1600001) {
                Logger.e(logTag, "主播UIN非法！");
            } else {
                Logger.e(logTag, "refreshAuthor ERROR " + errorMsg + " " + errorCode);
            }
            // Network errors keep the last known anchor status. Other errors mark the anchor
            // offline.
            if (!RequestCode.isNetworkError(errorCode)) {
                setAnchorStatus(-1);
            }
        }
    };

    /**
     * The exit dialog on screen, or null. Its buttons set it back to null, and ExitDialogTask does
     * not build another while it is showing.
     */
    ApolloDialog exitDialog = null;
    /**
     * One reusable task. showCheckExitHint writes its gameId and gamePara before each post, so the
     * dialog uses the latest request.
     */
    private ExitDialogTask exitDialogTask = new ExitDialogTask();

    /**
     * Posted 5 s after the game goes to status 0. gameId and gamePara stay around a little longer,
     * so an exit hint for the game that just ended can still use them.
     */
    private Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            // 0 is the no-game id here; updateGameState and showCheckExitHint skip the hint for a
            // gameId of 0 or less.
            gameId = 0;
            gamePara = null;
        }
    };

    private SpeakingUserAdapter.SpeakingItemClickListener speakingPosListener = new SpeakingUserAdapter.SpeakingItemClickListener() {
        @Override
        public void onSeatClick(int speakPos, boolean open, int posState, long uid) {
            // Position 7 is the "more" entry and opens the online member list.
            if (speakPos == 7) {
                openSubFragment();
            } else if (uid == AccountManager.getInstance().getUserId2()) {
                if (!AnchorRoomManager.getInstance().isRoomOwner()) {
                    showMicActionMenu();
                }
            } else if (open && AnchorRoomManager.getInstance().isRoomOwner()) {
                ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder();
                ArrayList<AbstractActionSheetDialog.ActionSheetItem> list = new ArrayList<>();

                // posState 0 means an open, empty seat: the owner gets an invite dialog for that
                // seat.
                if (posState == 0) {
                    RoomDialogs.showAnchorRoomInviteDialog(AnchorRoomFragment.this, isFmRoom, true, speakPos, 1);
                    return;
                }
                if (posState == 1) {
                    // Mode 1 of the seat state dialog is opened for this seat and room.
                    SpeakingStateChangeDialog dialog = new SpeakingStateChangeDialog(getContext(), AnchorRoomFragment.this, 1);
                    dialog.setRoomId(roomId);
                    dialog.setSpeakPos(speakPos);
                    dialog.show();
                } else if (posState == 2) {
                    AnchorRoomManager anchorRoomManager = AnchorRoomManager.getInstance();
                    // Seat count for the current mode. For a match game with camps it becomes
                    // players per camp, capped at 7. Example: max 10 players in 2 camps gives 5.
                    int onRoundMember = ConfigUtil.getPlayerLimit(anchorRoomManager.getGameId(), anchorRoomManager.getGamePara()).playerNum;
                    if (anchorRoomManager.isMatchGame() && anchorRoomManager.getGamePara() != null && anchorRoomManager.getGamePara().hasMatchGamePara()) {
                        GameModeConfOuterClass.GameModeConf modeConf = GameModeConfigUtil.getGameModeConf(anchorRoomManager.getGameId(), anchorRoomManager.getModeId());
                        if (modeConf != null) {
                            GameModeConfOuterClass.GameCampConf campConf = GameModeConfigUtil.getGameCampConf(modeConf.getMatchCampId());
                            if (campConf != null) {
                                // Math.max guards against a division by zero when campNum is 0.
                                int campMember = campConf.getMaxPlayerNum() / Math.max(1, campConf.getCampNum());
                                // Caps the per-camp count at 7. Example: 16 players in 2 camps
                                // gives 8, shown as 7.
                                onRoundMember = campMember > 7 ? 7 : campMember;
                            } else {
                                Logger.e(logTag, "updateView GameModeConfOuterClass.GameCampConf not find modeId "
                                        + anchorRoomManager.getModeId() + " gameId " + anchorRoomManager.getGameId());
                            }
                        } else {
                            Logger.e(logTag, "updateView GameModeConfOuterClass.GameModeConf not find modeId "
                                    + anchorRoomManager.getModeId() + " gameId " + anchorRoomManager.getGameId());
                        }
                    }
                    // The owner is only told the mode's seat count; no seat is changed from this
                    // branch.
                    CustomToastView.showToastView("当前模式为" + onRoundMember + "人开局模式，由系统关闭多余麦位");
                    list.clear();
                }

                // The list is never filled on these paths, so this sheet does not show. Each case
                // value maps to a seat action.
                if (list.size() > 0) {
                    builder.create(getContext(), list, "", "", new AbstractActionSheetDialog.OnClickListener() {
                        @Override
                        public void onItemClick(int position, AbstractActionSheetDialog.ActionSheetItem item) {
                            // Drops rapid repeat taps so one seat action is not sent twice.
                            if (NoDoubleClickUtils.isDoubleClick()) {
                                return;
                            }
                            switch ((Integer) item.data) {
                                case 1:
                                    // Case 1 sends status 1 for this seat and case 2 sends status
                                    // 0; the callbacks are null, so the results are not checked
                                    // here.
                                    AnchorProtocolUtil.modifySpeakPosStatus(roomId, speakPos, 1, null);
                                    break;
                                case 2:
                                    AnchorProtocolUtil.modifySpeakPosStatus(roomId, speakPos, 0, null);
                                    break;
                                case 3:
                                    // Beta games cannot invite; the dialog stays closed.
                                    if (ConfigUtil.isBetaGame(AnchorRoomManager.getInstance().getGameId())) {
                                        CustomToastView.showToastView("当前游戏正在测试中，无法发起邀请");
                                        return;
                                    }
                                    new InviteSpeakingDialog.InviteSpeakingDialogBuilder(getContext()).setRoomId(roomId).build().show();
                                    break;
                                case 4:
                                    RoomDialogs.showAnchorRoomInviteDialogDefault(AnchorRoomFragment.this, isFmRoom);
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    }).show();
                }
            } else if (open && posState == 0) {
                // Non-owners tapping an open, empty seat get the default invite dialog.
                RoomDialogs.showAnchorRoomInviteDialogDefault(AnchorRoomFragment.this, isFmRoom);
            } else if (!open && uid != AccountManager.getInstance().getUserId2()) {
                // With open false and another user's uid, the tap goes to onMemberClick, which
                // applies its own double-tap guard.
                onMemberClick(uid);
            }
        }
    };

    /**
     * Seat grid sizes in dp for the camp (nvn) layout; they are turned into pixels with
     * VitualDom.getPixel each time the layout is applied.
     */
    private float nvnTopAreaHeightDp = 276.0F;
    private float nvnListHeightDp = 276.0F;
    private float nvnListTopMarginDp = 20.0F;
    private float nvnListSideMarginDp = 80.0F;
    /**
     * Narrower side margin used for 3 columns; 2 columns use nvnListSideMarginDp.
     */
    private float nvnListSideMarginWideDp = 30.0F;
    private float nvnItemBottomDp = 70.0F;
    /**
     * Seat grid sizes in dp for the normal 4-column layout, applied by applyNvnLayout when camp
     * mode turns off.
     */
    private float normalTopAreaHeightDp = 185.0F;
    private float normalListHeightDp = 174.0F;
    private float normalListSideMarginDp = 2.0F;
    private float normalListTopMarginDp = 8.0F;
    /**
     * False while a reminder countdown runs, so taps during it do nothing. Hiding the button sets
     * it back to true.
     */
    private boolean urgeStartEnabled = true;
    /**
     * Counts reminder taps. The delayed reset compares against it, so a timer left from an earlier
     * tap cannot restore the button after a newer tap.
     */
    private int urgeStartSeq;

    private View.OnClickListener urgeStartClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!urgeStartEnabled) {
                return;
            }
            urgeStartEnabled = false;
            final int seq = ++urgeStartSeq;
            // Switches the button to its countdown look: no container background, an oval text
            // background and a different text color.
            mUrgeStartGameContainer.setBackgroundResource(0);
            mUrgeStartGameTxt.setBackgroundResource(R.drawable.common_bg_color_11_oval);
            mUrgeStartGameTxt.setTextColor(ResUtils.sAppTxtColor_7);
            mUrgeStartGameCountdownCircle.reset();
            // The circle runs for the configured gap, given in seconds and turned into ms.
            // Example: a gap of 10 gives 10000 ms.
            mUrgeStartGameCountdownCircle.setDuration(ConfigUtil.getUrgeToStartGapTime() * 1000);
            mUrgeStartGameCountdownCircle.setVisibility(View.VISIBLE);
            mUrgeStartGameCountdownCircle.beginProgressAnimation();
            // Stores the configured reminder setting in the manager and sends the remind request
            // for the current round.
            AnchorRoomManager.getInstance().setKaiheiRemind(ConfigUtil.getKaiheiRemind());
            AnchorProtocolUtil.remindReturnRoom(AnchorRoomManager.getInstance().getGameRoundId());

            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    // Restores the button after a fixed 15 s, but only for the latest tap and only
                    // while the container still exists and is visible.
                    if (seq == urgeStartSeq && mUrgeStartGameContainer != null && mUrgeStartGameContainer.getVisibility() == View.VISIBLE) {
                        urgeStartEnabled = true;
                        mUrgeStartGameContainer.setBackgroundResource(R.drawable.heihei_button_xuanfu);
                        mUrgeStartGameTxt.setBackgroundResource(0);
                        mUrgeStartGameTxt.setTextColor(ResUtils.sAppTxtColor_9);
                        mUrgeStartGameCountdownCircle.cancelAnimation();
                        mUrgeStartGameCountdownCircle.setVisibility(View.GONE);
                    }
                }
            }, 15000L);
        }
    };

    /**
     * null until trackGameExposure first runs; it then holds the last in-game state that was
     * reported.
     */
    private Boolean lastGameRunningState = null;

    @Override
    protected BaseFragment.StatusBarStyle getDefaultCustomStatusBarStyle() {
        // The room page asks the base class for a white status bar style.
        return BaseFragment.StatusBarStyle.WHITE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts the perf token before super.onCreate, so the token covers the whole fragment
        // setup.
        startupPerfToken = HCUtil.startNormalPerformance(null, HCUtil.longTime, HCUtil.HCScence.APP_SCENE_UNDEFINE);
        // The token is stored in a static field, so a newer instance's onCreate overwrites the one
        // an older instance would stop.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        // When the base root view is an AppBackgroundRelativeLayout, it gets the light gray
        // background style before the room layout is inflated.
        if (rootView instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) rootView).useNewStyleBg(AppBackgroundRelativeLayout.BgStyle.lightGray);
        }

        long start = System.currentTimeMillis();
        // Inflated with a null parent, so the layout's root params are not resolved against a
        // container at this point; the time taken is logged.
        View view = inflater.inflate(R.layout.fragment_anchor_room, null);
        Log.i("Robin", "Anchor:" + (System.currentTimeMillis() - start));
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key the arguments use for this flag.
        outState.putBoolean("isShowRecentGames", isShowRecentGames);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View view, Bundle savedInstanceState) {

        // Everything in this method reads the arguments; syncRenderFirstScreen is where all the
        // view setup that the listeners use happens.
        Bundle bundle = getArguments();

        // Without arguments there is no room id, so nothing is set up, isAlive stays false, and
        // later steps that need views from this method must not run.
        if (bundle == null)
            return;

        // Set only after the argument check, so a page without arguments never reports itself
        // alive.
        isAlive = true;
        isShowRecentGames = bundle.getBoolean("isShowRecentGames");
        isFmRoom = bundle.getBoolean("is_fm_room", false);
        // getLong returns 0 when the key is missing, and that 0 is then passed to enterRoom.
        roomId = bundle.getLong("room_id");
        enterPath = bundle.getInt("enter_path");
        if (isFmRoom) {
            fmName = bundle.getString("gfm_name", "");
            try {
                // A missing or corrupt program_info leaves programInfo null. The program refresh
                // below is skipped then.
                byte[] programBytes = bundle.getByteArray("program_info");
                if (programBytes != null) {
                    // parseFrom throws InvalidProtocolBufferException on bad bytes; the catch
                    // below leaves programInfo null.
                    programInfo = Fm.FmProgramInfo.parseFrom(programBytes);
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }

            if (programInfo != null) {//判断是否有更新版的时间段
                // Swaps in the manager's copy of the same program id, in case it has newer time
                // bounds.
                for (Fm.FmProgramInfo info : FmProgramManager.getInstance().getPrograms()) {
                    if (info.getProgramId() == programInfo.getProgramId()) {
                        programInfo = info;
                        break;
                    }
                }
                // The chosen program, fresh or from the arguments, becomes the manager's current
                // one.
                FmProgramManager.getInstance().setCurrentProgram(programInfo);
            }
        }

        // Fixed size lets the grid skip re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);
        // A change duration of 0 stops seat rows from flashing, since setSpeakingData re-binds all
        // of them on every update.
        recyclerView.getItemAnimator().setChangeDuration(0L);

        // nvn (camp match) mode uses one grid column per camp member. Only the first row gets the
        // bottom gap that separates the two camps.
        nvnMode = AnchorRoomManager.getInstance().isMatchGameWithCamp();
        if (nvnMode) {
            // GridLayoutManager needs a span count of at least 1, so this relies on the manager
            // reporting a positive camp size.
            int spanCount = AnchorRoomManager.getInstance().getMatchCampMaxNum();
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
            recyclerView.setLayoutManager(gridLayoutManager);
            nvnBgViewGroup.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topArea.getLayoutParams();
            // The top area is made taller to fit two rows of camp seats.
            lp.height = (int) VitualDom.getPixel(nvnTopAreaHeightDp);
            topArea.setLayoutParams(lp);

            float b = VitualDom.getPixel(nvnItemBottomDp);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Adapter positions below spanCount form the first row. Example: with 3
                    // columns, positions 0, 1 and 2 get the bottom gap.
                    if (parent.getChildAdapterPosition(view) < spanCount) {
                        outRect.set(0, 0, 0, (int) b);
                    } else {
                        outRect.set(0, 0, 0, 0);
                    }
                }
            });

            RelativeLayout.LayoutParams listLp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            listLp.height = (int) VitualDom.getPixel(nvnListHeightDp);
            listLp.topMargin = (int) VitualDom.getPixel(nvnListTopMarginDp);
            // Side margins are set only for 2 or 3 columns. Other column counts keep the layout's
            // margins.
            if (spanCount == 2) {
                listLp.leftMargin = (int) VitualDom.getPixel(nvnListSideMarginDp);
                listLp.rightMargin = (int) VitualDom.getPixel(nvnListSideMarginDp);
            } else if (spanCount == 3) {
                listLp.leftMargin = (int) VitualDom.getPixel(nvnListSideMarginWideDp);
                listLp.rightMargin = (int) VitualDom.getPixel(nvnListSideMarginWideDp);
            }

            recyclerView.setLayoutParams(listLp);
        } else {
            // Normal rooms use 4 columns and no item decoration.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            nvnBgViewGroup.setVisibility(View.GONE);
        }

        // The adapters are built before initListeners, which attaches listeners to both.
        speakingAdapter = new SpeakingUserAdapter(getContext());
        chatAdapter = new ChatRecyclerAdapter<>(this, ChatRecyclerAdapter.ChatScene.ANCHOR);
        // The ad view and music bar are told which scene they are in.
        roomAdView.setFrom(RoomAdView.AdSource.anchorRoom);
        musicChatBar.setFrom(MusicChatBar.From.ANCHOR);

        if (ScreenNotchUtil.hasNotchInScreen(getActivity()) || ScreenNotchUtil.isSamsungCutoutScreen()) {
            // Extra status bar height on notched screens. The root is padded down by it, and the
            // background moves up by the same amount, so the background still fills the top.
            float extraStatusBar = ScreenNotchUtil.getStatusBarHeight() - getResources().getDimensionPixelSize(R.dimen.statusbar_height);
            if (extraStatusBar > 0.0F) {
                // The extra height is also logged in dp, using the device density.
                Logger.i(logTag, "hasNotchInScreen -- AnchorRoom, extraStatusBar = " + extraStatusBar + ", extraStatusBarDp = " + (extraStatusBar / VitualDom.getDensity()));

                // Only the top padding grows; left, right and bottom keep their current values.
                anchorRooRootContainer.setPadding(anchorRooRootContainer.getPaddingLeft(),
                        (int) (anchorRooRootContainer.getPaddingTop() + extraStatusBar),
                        anchorRooRootContainer.getPaddingRight(),
                        anchorRooRootContainer.getPaddingBottom());

                ViewGroup.LayoutParams lp = bgContainer.getLayoutParams();
                if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).topMargin = (int) (((RelativeLayout.LayoutParams) lp).topMargin - extraStatusBar);
                    bgContainer.setLayoutParams(lp);
                }
            }
        }

        titleBar = (AnchorRoomTitlebar) rootView.findViewById(R.id.anchor_title_bar);
        titlebarHolder = new AnchorTitlebarHolder();
        // The title bar holder binds this fragment, the FM flag and the room id, and is refreshed
        // later from the listeners.
        titlebarHolder.bindTitlebar(this, titleBar, isFmRoom, roomId);

        if (!AnchorRoomManager.getInstance().isRoomGame()) {
            // Leaves 50 dp under the chat list for the input bar, but only when no web game is
            // showing. The web layout resets it to 0.
            listview.setPadding(listview.getPaddingLeft(), listview.getPaddingTop(), listview.getPaddingRight(), (int) (VitualDom.getDensity() * 50.0F));
        }
        listview.setHasFixedSize(true);
        // The chat adapter is attached before initListeners, so chat callbacks have a list to
        // write into.
        listview.setAdapter(chatAdapter);

        // The notice helper ties the list, the notice view and the adapter together for scrolling
        // and unread counts.
        messageNoticeHelper = new NewMessageNotice(this, listview, newMessageNotice, chatAdapter);
        // Listeners must be registered before enterRoom, because the enter result arrives through
        // roomListener.
        initListeners();

        // Sends the enter request; the result comes back through roomListener.onEnterRoomResult,
        // which calls loadRoomData on success.
        AnchorRoomManager.getInstance().enterRoom(isFmRoom, roomId, enterPath);
        // Announces the room page as visible to EventBus subscribers; doWhenVisibleChanged and
        // doWhenDestroy post the matching events later.
        EventBus.getDefault().post(new RoomEvent(RoomEvent.RoomEventType.ROOM_VISIBLE));
        GMEManager.getGmeBuss();
        GMEBuss.checkVoicePermission(getActivity());
        // First call, so trackGameExposure always reports here.
        trackGameExposure();
        // The input box runs its volume timer against this fragment and shows voice join errors in
        // voiceErrorTipsView.
        inputBox.startVolumeTimer(this);
        inputBox.setJoinVoiceRoomHintView(voiceErrorTipsView);
        // The seek bar shows half the speaker volume. onVolumeSeek doubles its value before
        // passing it back to setSpeakerVolume.
        inputBox.volumeSeekBar.setProgress(GMERoomAudioManager.getSpeakerVolume(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT) / 2, false);

        // The seat adapter is attached only now, after initListeners has given it a click
        // listener.
        recyclerView.setAdapter(speakingAdapter);

        if (chatAdapter.getDataCount() > 0) {
            // Scrolls to the bottom without the Normal-enter flag when history is already cached.
            messageNoticeHelper.scrollToBottom(false);
        }

        // Stops push-to-talk from another scene so it does not hold the mic in this room.
        if (GMEManager.getGmePTT() != null) {
            GMEManager.getGmePTT().stopPTT();
        }

        // Stops any music clip still playing from another page.
        MusicClipPlayer.stop();

        // Sets the strip's first state without animation.
        refreshRecentGamesVisibility();
        // Reports the page exposure event once per render.
        MtaReporter.trackCustomEvent("ENTRoom_page_expose", true);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View view, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both this flag and the running status must hold before the switch dialog shows.
            boolean needForceSwitch = bundle.getBoolean("need_force_switch_game");
            // Only offers the switch while gaming (status code 2) and when the caller asked for
            // it.
            if (ConfigUtil.isForceSwitchGameEnabled() && needForceSwitch && AnchorRoomManager.getInstance().getGameStatusCode() == 2) {
                int alertGameId = bundle.getInt("force_switch_game_id");
                byte[] bytes = bundle.getByteArray("force_switch_game_para");

                Common.GamePara gamePara;
                try {
                    // On bad or missing bytes the switch is sent with a null gamePara.
                    gamePara = Common.GamePara.parseFrom(bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                    gamePara = null;
                }

                final Common.GamePara finalGamePara = gamePara;

                // Only the positive button triggers forceSwitchGame; the negative button has no
                // listener.
                RoomUtils.showSwitchGameDialog(getContext(), AnchorRoomManager.getInstance().getGameId(), alertGameId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The static version of the new game is sent with the switch, along with
                        // the create-game launch source.
                        String gameVersion = ConfigUtil.getGameStaticVersion(alertGameId);
                        AnchorProtocolUtil.forceSwitchGame(roomId, alertGameId, gameVersion, finalGamePara, Chat.ChatGameLaunchSource.kGameSourceLaunchFromCreateGame.getNumber(), null);
                    }
                }, null);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webGameLogic != null) {
            // Forwards pause to the web game; onResume forwards the matching resume.
            webGameLogic.onPause();
        }
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
        // The static flag mirrors this page's visibility for code outside the fragment.
        isShowing = isVisible;

        if (isVisible) {
            // On show, a scroll held back while hidden runs, auto exit pauses and visibility is
            // posted.
            messageNoticeHelper.resumeScrollIfPending();
            AnchorRoomManager.getInstance().pauseAutoExit();
            EventBus.getDefault().post(new RoomEvent(RoomEvent.RoomEventType.ROOM_VISIBLE));

            // On return, shows the exit hint only if the snapshot belongs to this room. A snapshot
            // from another room is thrown away.
            if (pendingSnapshot != null) {
                if (pendingSnapshot.roomId == roomId) {
                    showCheckExitHint(pendingSnapshot.gameId, pendingSnapshot.gamePara);
                }
                pendingSnapshot = null;
            }
        } else {
            // On hide, auto exit resumes and the keyboard closes.
            AnchorRoomManager.getInstance().resumeAutoExit();
            inputBox.hideKeyboardIfShown();
            // Records which game was running when the page hid. The hint can then name that game
            // after gameId has been reset.
            pendingSnapshot = new RoomSnapshot() {
                {
                    roomId = AnchorRoomFragment.this.roomId;
                    gameId = AnchorRoomFragment.this.gameId;
                    gamePara = AnchorRoomFragment.this.gamePara;
                }
            };
        }

        if (isVisible) {
            // Delayed 200 ms so the video page finishes its own transition before it is closed.
            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoViewManager.getInstance().exitVideoDirectly();
                }
            }, 200L);
        }

        if (movieGameLogic != null) {
            // The movie layer is told about both directions of the change.
            movieGameLogic.onVisibleChanged(isVisible);
        }
    }

    public void onEventMainThread(FragmentTransactionEvent event) {
        // Any fragment transaction closes this page's popups and dialogs, so none stays over a
        // page pushed on top.
        dismissAllDialogs();
    }

    /**
     * Closes the three truth popups, the exit dialog, the gift dialog and the title bar popups;
     * each is checked for null first.
     */
    private void dismissAllDialogs() {
        if (truthStartDialog != null && truthStartDialog.isShowing()) {
            truthStartDialog.dismiss();
        }

        if (truthChooseDialog != null && truthChooseDialog.isShowing()) {
            truthChooseDialog.dismiss();
        }

        if (truthResultDialog != null && truthResultDialog.isShowing()) {
            truthResultDialog.dismiss();
        }

        if (exitDialog != null) {
            exitDialog.dismiss();
        }

        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }

        if (titlebarHolder != null) {
            titlebarHolder.dismissPopups();
        }
    }

    @Override
    public void doWhenDestroy() {
        // Cleared first, so code reading isAlive during teardown already sees the page as gone.
        isAlive = false;
        // Stops the token taken in onCreate.
        if (startupPerfToken != -1) {
            HCUtil.stopHighestPerformance(startupPerfToken);
        }

        // Hides the full-screen loading that a share may have left showing.
        hideFullScreenLoading();
        // Pending countdown and program-check callbacks are removed so they do not run after the
        // views are gone.
        truthWordsCountDownTextView.removeCallbacks(truthCountdownTask);
        ThreadPool.removeUICallback(programCheckTask);
        // Clears the manager's state listener and removes the four listeners added in
        // initListeners.
        AnchorRoomManager.getInstance().clearStateListener();
        AnchorRoomManager.getInstance().removeRoomListener(roomListener);
        AnchorRoomManager.getInstance().removeReadyStateListener(truthListener);
        AnchorRoomManager.getInstance().removeAppGameListener(appGameListener);
        AnchorRoomManager.getInstance().removeGameListener(gameStatusListener);

        // Posts the invisible event that pairs with the visible one posted in
        // syncRenderFirstScreen.
        EventBus.getDefault().post(new RoomEvent(RoomEvent.RoomEventType.ROOM_INVISIBLE));
        if (GMEManager.getGMEEvent() != null) {
            // Both voice engine listeners are removed with this fragment as the owner key,
            // matching their registration.
            GMEManager.getGMEEvent().unregistListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES, this);
            GMEManager.getGMEEvent().unregistListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM, this);
        }

        TRTCManager.unregister(trtcListener);
        // A clip started while in the room is stopped on leave.
        MusicClipPlayer.stop();
        if (webGameLogic != null) {
            // A web game still running keeps its WebView cached for re-entry. Otherwise everything
            // is cleared.
            if (AnchorRoomManager.getInstance().isRoomGame()) {
                webGameLogic.tryCacheWebView();
            } else {
                webGameLogic.clearAll();
            }
        }

        // Dialogs are closed again at the end, after the web game and voice teardown.
        dismissAllDialogs();

        // When permission tips may show, the floating guide opens, and a leave notification
        // follows if the guide is enabled.
        if (SocialUtil.couldShowPermissionTips()) {
            XuanfuqiuGuideFragment.show(getContext());
            if (XuanfuqiuGuideFragment.isGuideEnabled()) {
                NotificationSceneManager.showSceneNotification(NotificationSceneManager.NotificationScene.LEAVE_ANCHOR_ROOM);
            }
        }

        // Marks the current round as being left. loadRoomData clears this when the room is entered
        // again.
        AnchorRoomManager.getInstance().setLeaving(AnchorRoomManager.getInstance().getGameRoundId());
        EventBus.getDefault().post(new CheckNewbieIGuideViewStatusEvent());
        // Releases the movie game manager singleton's state for this room.
        MovieGameManager.getInstance().release();
    }

    @Override
    public void onLogout() {
        // A logout closes the gift dialog, which belongs to the old account.
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
    }

    @Override
    protected boolean onBackPressed() {
        // The input box gets the first chance, so back closes its panels before the exit rules
        // run.
        if (inputBox.handleBackPressed()) {
            return true;
        }

        // Back is consumed, and the page stays, while the user is on mic during a running game or
        // a match.
        if (!canExitRoom()) {
            return true;
        }

        return super.onBackPressed();
    }

    @OnClick({R.id.online_num_text, R.id.truth_words_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.online_num_text:
                // The online count opens the member list, the same as seat position 7.
                openSubFragment();
                break;
            case R.id.truth_words_image: {
                // Called with 0, meaning no default chosen user.
                onTruthClick(0L);
                break;
            }
        }
    }

    /*-----------------观众列表-----------------*/
    private void openSubFragment() {
        // Opens the online member list on top of this page.
        startFragment(new AnchorOnlineMemberFragment(), null, true, 1, true);
    }

    /*-----------------WEB游戏-----------------*/
    void setWebInputMode(boolean webMode) {
        // The flag is set before the mask changes, so onTextSubmitted sees the new mode at once.
        webInputMode = webMode;
        if (musicChatBar != null) {
            musicChatBar.setWebUse(webMode);
        }
        // Web input mode sends typed text to the web game instead of the chat. A mask covers the
        // rest of the page while it is on.
        if (webInputMode) {
            // Fades the mask in from transparent after making it visible.
            keyboardMask.setAlpha(0.0f);
            keyboardMask.setVisibility(View.VISIBLE);
            keyboardMask.animate().alpha(1.0f).start();
        } else {
            keyboardMask.animate().alpha(0.0f).start();
            keyboardMask.setVisibility(View.GONE);
        }
    }

    private boolean isWebInputMode() {
        // Read by onTextSubmitted to decide where typed text goes.
        return webInputMode;
    }

    /*-----------------各种监听器-----------------*/
    private void initListeners() {
        // The mask sits over the chat list while an input panel is open.
        listViewMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The mask eats every touch. On release it closes the input panels and removes
                // itself, so the tap that closes the keyboard does not also hit a chat item.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    musicChatBar.hide();
                    inputBox.collapseInput();
                    listViewMask.setVisibility(View.GONE);
                }

                return true;
            }
        });

        // Registered before enterRoom, so the first enter result, seat and chat callbacks reach
        // this fragment.
        AnchorRoomManager.getInstance().setRecentGameListener(recentGameListener);
        AnchorRoomManager.getInstance().addRoomListener(roomListener);
        AnchorRoomManager.getInstance().addReadyStateListener(truthListener);
        AnchorRoomManager.getInstance().addAppGameListener(appGameListener);
        AnchorRoomManager.getInstance().addGameListener(gameStatusListener);
        inputBox.setOnActionListener(new AnchorRoomInputBox.ActionListener() {
            @Override
            public void onTextSubmitted(AnchorRoomInputBox v) {
                // Web-mode text goes to the game without the empty check or the rate limit, and
                // web mode then ends.
                if (isWebInputMode()) {

                    if (webGameLogic != null) {
                        // The raw text is sent, without filtering empty characters as the chat
                        // path does.
                        webGameLogic.callOnMessage(v.getText());
                    }

                    inputBox.setText("");
                    inputBox.collapseInput();
                    inputBox.setState(AnchorRoomInputBox.InputState.NORMAL);
                    setWebInputMode(false);
                    return;
                }

                // Strips empty characters first, so text made only of them counts as empty.
                String text = Utils.filterEmptyChars(v.getText());
                if (TextUtils.isEmpty(text)) {
                    CustomToastView.showToastView(getResources().getString(R.string.empty_input_toast));
                    return;
                }

                // Rate limit. Example: a gap of 3 s rejects any send within 3000 ms of the last
                // accepted one. A rejected send keeps its text in the box.
                if (System.currentTimeMillis() - lastSpeakTime <= ConfigUtil.getChatGapTime() * 1000L) {
                    CustomToastView.showToastView("说话太快了，休息一下吧");
                } else {
                    // Stamped only on an accepted send, so a rejected send does not restart the
                    // wait.
                    lastSpeakTime = System.currentTimeMillis();

                    // The box is cleared and collapsed only after the message is handed to the
                    // manager.
                    AnchorRoomManager.getInstance().sendTextMsg(text);
                    inputBox.setText("");
                    inputBox.collapseInput();
                    inputBox.setState(AnchorRoomInputBox.InputState.NORMAL);
                }
            }

            @Override
            public void onMicToggled(boolean isOn) {
                Logger.i(logTag, "onMicEnableChange " + isOn);
                // Only a user on mic can toggle the mic. An owner ban is checked before a system
                // chat ban.
                if (AnchorRoomManager.getInstance().isSelfOnMic()) {
                    if (AnchorRoomManager.getInstance().isMicBannedByOwner()) {
                        CustomToastView.showToastView("你已被房主禁麦，无法发言");
                    } else if (AnchorRoomManager.getInstance().isChatBanned()) {
                        CustomToastView.showToastView("你已被系统禁言，无法发言");
                    } else {
                        // Both the on and off toggles go through setMicOpen, with true as the
                        // second argument.
                        AnchorRoomManager.getInstance().setMicOpen(isOn, true);
                    }
                } else {
                    CustomToastView.showToastView("上麦后，轮到你才可发言哦");
                }
            }

            @Override
            public void onVolumeSeek(int progress) {
                // The seek bar value is doubled for the room speaker volume, matching the halving
                // in syncRenderFirstScreen. Example: progress 40 sets volume 80, while the KTV
                // playout gets the raw 40.
                GMERoomAudioManager.setSpeakerVolume(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT, progress * 2);
                KtvGameLogic ktvController = AnchorRoomManager.getInstance().getKtvGameController();
                if (ktvController != null) {
                    ktvController.setPlayoutVolume(progress);
                }
            }

            @Override
            public void onMicTextClick() {
                // A null listener means the result of the mic request is not followed up here.
                requestUpMic(null);
                MtaReporter.trackCustomEvent("ENTRoom_MIC_click");
            }

            @Override
            public void onGiftClick() {
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }

                // The saved recipient is read from the per-user preferences; a null preference
                // store leaves lastGiftUid at 0.
                SharePreferenceManager.CustomSharePreference sp = SharePreferenceManager.getInstance().getUserSP();
                long lastGiftUid = 0L;
                if (sp != null) {
                    lastGiftUid = sp.getLong("last_gift_send_uid", 0L);
                    // Keeps the saved last recipient only while they are the live anchor or in a
                    // seat. Otherwise the saved uid is reset to 0.
                    if (lastGiftUid > 0L) {
                        // 上次送礼对象已不在房主位或麦位上
                        if ((AnchorRoomManager.getInstance().getAnchorUid() != lastGiftUid || !AnchorRoomManager.getInstance().isAnchorLive()) && !AnchorRoomManager.getInstance().isUidInSeats(lastGiftUid)) {
                            sp.putLong("last_gift_send_uid", 0L);
                            lastGiftUid = 0L;
                        }
                    } else {
                        lastGiftUid = 0L;
                    }
                }
                // Counts recipients: the anchor if live, plus each seat. The default recipient is
                // the anchor, then the first seat.
                int size = 0;
                if (AnchorRoomManager.getInstance().isAnchorLive()) {
                    size++;
                    // The live anchor is the default recipient when no saved one is left.
                    if (lastGiftUid == 0L) {
                        lastGiftUid = AnchorRoomManager.getInstance().getAnchorUid();
                    }
                }
                List<AnchorRoomManager.SeatInfo> seatList = AnchorRoomManager.getInstance().getSeatList();
                if (seatList != null) {
                    size += seatList.size();
                    if (lastGiftUid == 0L && seatList.size() > 0) {
                        // Falls back to the first seat only when there is no live anchor and no
                        // saved recipient.
                        lastGiftUid = seatList.get(0).uid;
                    }
                }

                Logger.e("gift", String.format("room status %d isPlaying %s speaking count %d", AnchorRoomManager.getInstance().getRoomStatus(), AnchorRoomManager.getInstance().isAnchorLive(), size));
                // With nobody to receive, a toast is shown instead of the dialog.
                if (size > 0) {
                    // Opened with single mode off and the chosen default recipient; onMemberClick
                    // and showGiftDialog use single mode on for one named user.
                    giftDialog = new GiftDialog(mActivity);
                    giftDialog.setRoomId(roomId);
                    giftDialog.setSingleMode(false);
                    giftDialog.setReceiverUid(lastGiftUid);
                    giftDialog.setFollowSource(2000);
                    giftDialog.show();
                } else {
                    CustomToastView.showToastView("麦位空空如也，礼物无人查收");
                }
                MtaReporter.trackCustomEvent("ENTRoom_sendgift_click_");
            }

            @Override
            public void onImagesChosen(ArrayList<PhotoInfo> photoInfoList) {
                if (photoInfoList != null) {
                    // A null list sends nothing.
                    AnchorRoomManager.getInstance().sendImageMsgs(photoInfoList);
                }
            }

            @Override
            public void onProfileCardSent() {
                AnchorRoomManager.getInstance().sendCardInfoMsg();
            }

            @Override
            public void onZhanjiSelected(CreateRoomWindow.GameShortcutItem item) {
                AnchorRoomManager.getInstance().sendGameCapInfo(item);
            }
        });
        inputBox.setOnPanelShowListener(new AnchorRoomInputBox.PanelShowListener() {
            @Override
            public void onPanelShow(boolean show, AnchorRoomInputBox.PanelMode mode) {
                // Closing any panel ends web input mode, so later text goes back to chat.
                if (!show) {
                    setWebInputMode(false);
                }
                // The chat mask follows the panel state, so a tap on the list closes an open panel
                // instead of hitting a message.
                listViewMask.setVisibility(show ? View.VISIBLE : View.GONE);

                // The addition panel adds its height to the toolbar height, so the chat list stays
                // above both.
                boolean advanced = show && mode == AnchorRoomInputBox.PanelMode.ADDITION;

                // Reads the toolbar height once from resources and keeps it.
                if (inputToolbarHeightPx == 0) {
                    inputToolbarHeightPx = BaseAppLike.getGlobalContext().getResources().getDimensionPixelSize(R.dimen.anchor_inputbox_toolbar_height);
                }

                // Example: a 150 px toolbar alone gives a 150 px margin; with a 600 px addition
                // panel open it becomes 750 px.
                int finalBottomMargin = inputToolbarHeightPx;

                if (advanced) {
                    if (inputAdditionHeightPx == 0) {
                        inputAdditionHeightPx = BaseAppLike.getGlobalContext().getResources().getDimensionPixelSize(R.dimen.anchor_inputbox_addition_height);
                    }

                    finalBottomMargin += inputAdditionHeightPx;
                }

                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) listContainer.getLayoutParams();
                // Layout params are set only when the margin changes, avoiding a relayout on every
                // panel event.
                if (lp.bottomMargin != finalBottomMargin) {
                    lp.bottomMargin = finalBottomMargin;
                    listContainer.setLayoutParams(lp);
                }

                // Scrolls after the margin change has been laid out.
                listview.post(new Runnable() {
                    @Override
                    public void run() {
                        messageNoticeHelper.scrollToBottom(false);
                    }
                });
            }
        });
        // The seat adapter's taps go to the same listener used by the KTV and movie layers.
        speakingAdapter.setClickListener(speakingPosListener);
        // The music bar is tied to the input box so its lyric search and the box work together.
        musicChatBar.attachInputBox(inputBox);

        musicChatBar.setOnMusicBarClickListener(new MusicChatBar.OnMusicBarClickListener() {
            @Override
            public void onClick(LyricItem lyricItem) {
                // Builds a music slice message from the chosen lyric; the song id is sent as a
                // string.
                Message.MusicSliceMsg.Builder builder = Message.MusicSliceMsg.newBuilder();
                builder.setKeyLyric(lyricItem.keyLyric)
                       .setSongId("" + lyricItem.songId)
                       .setSongMid(lyricItem.songMid);
                AnchorRoomManager.getInstance().sendMusicSliceMsg(builder.build());
                // After sending, the box is cleared with null, collapsed and returned to the
                // normal state.
                inputBox.setText(null);
                inputBox.collapseInput();
                inputBox.setState(AnchorRoomInputBox.InputState.NORMAL);
            }
        });

        musicChatBar.setMusicBarStatusListener(new MusicChatBar.MusicChatBarStatusListener() {
            @Override
            public void onShow() {
                // The truth area is hidden while the music bar shows.
                truthWordsArea.setVisibility(View.GONE);
            }

            @Override
            public void onHide() {
                onMusicBarHide();
            }

            @Override
            public void onSearching() {
            }
        });
        // The voice engine listeners are registered only when its event hub exists.
        if (GMEManager.getGMEEvent() != null) {
            GMEManager.getGMEEvent().registListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES, this, new IGMECallback() {
                @Override
                public void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data) {
                    // Voice engine volume ticks go to the same handler as the TRTC ticks below.
                    onUserVolumes(eventType, data);
                }
            });
            GMEManager.getGMEEvent().registListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM, this, new IGMECallback() {
                @Override
                public void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data) {
                    // Built the same way as the id passed to setVoiceRoomId, so only an enter
                    // event for this room's voice channel can restart the accompaniment.
                    String currentRoomName = GMERoomManager.RoomConfig.getRoomWithPrefix(AnchorRoomManager.getInstance().chooseNameOrUid(isFmRoom, fmName, roomId), GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT);

                    // 进房后若伴奏已结束，重新播放当前背景音乐
                    if (GMEManager.getGmeRTime() != null
                            && TextUtils.equals(GMEManager.getGmeRTime().currentRoomName, currentRoomName)
                            && GMEManager.getGMEEffectCtrl() != null
                            && GMEManager.getGMEEffectCtrl().isAccompanyPlayEnd()) {
                        BgmModel bgm = BgmPlayManager.getCurrentBgm();
                        if (bgm != null) {
                            // The current background track is restarted from its local file path.
                            GMEManager.getGMEEffectCtrl().startAccompany(bgm.getSdcardPath(), true, 1);
                        }
                    }

                    // Entering the voice room can change seat and mic availability, so the buttons
                    // are recomputed.
                    refreshUiState();
                }
            });
        }

        // The listener is stored in trtcListener as it is registered, so doWhenDestroy can remove
        // the same object.
        TRTCManager.register(trtcListener = new AppTRTCCloudListener() {
            @Override
            public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
                super.onUserVoiceVolume(userVolumes, totalVolume);
                // Repacks TRTC volumes into an Intent keyed by user id, the same shape
                // onUserVolumes reads from voice engine events.
                Intent data = new Intent();
                if (userVolumes != null) {
                    for (int i = 0; i < userVolumes.size(); i++) {
                        data.putExtra(userVolumes.get(i).userId, userVolumes.get(i).volume);
                    }
                }
                // TRTC reports no self entry here, so self volume is read from the mic level, or 0
                // when the KTV mic is off. It is keyed by uid, like the GME volume data.
                int selfVolume = KtvGameLogic.isMicEnabled() ? TRTCManager.getMicLevel() : 0;
                data.putExtra("" + AccountManager.getInstance().getUserId2(), selfVolume);
                onUserVolumes(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES, data);
            }

            @Override
            public void onEnterRoom(long elapsed) {
                // Only forwards to the base listener.
                super.onEnterRoom(elapsed);
            }
        });

        // Built over the web view container; the callbacks below set how the page reacts to the
        // web game.
        webGameLogic = new AnchorWebGameLogic(webViewContainer);
        webGameLogic.setWebViewStatusCallBack(new WebGameHelper.WebViewStatusCallBack() {
            @Override
            public void onWebViewShow() {
                // The chat list moves below the web view, and the top area and seats are hidden.
                layoutListBelow(R.id.webview_view_container);
            }

            @Override
            public void onWebViewHide() {
                hideFullScreenLoading();
                // The visibility result is thrown away.
                topArea.getVisibility();
                // Puts the chat list back below the top area and shows the seats again.
                restoreLayoutAfterWebClose();
            }

            @Override
            public void onWebViewConfigFinish() {
            }
        });

        webGameLogic.setGameEventCallBack(new AnchorWebGameLogic.GameEventCallBack() {
            // Uptime in ms when sharing began; onShareResult logs the total cost against it.
            long shareStartTime = 0;

            @Override
            public void onReadyClick(long userUin, int modeId, final IResultListener<String> listener) {
                int gameId = AnchorRoomManager.getInstance().getGameId2();
                // The ready request is sent only when this client version can run the current game and
                // mode; otherwise the listener gets -9999 with an upgrade prompt.
                if (AnchorGameUtil.checkCanPlayGame(gameId, AnchorRoomManager.getInstance().getModeId2())) {
                    // Here the first argument is roomId, and the web game's modeId and web version
                    // are passed with it.
                    AnchorProtocolUtil.doGameReady(roomId, modeId, ConfigUtil.getGameWebVersion(gameId), new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {
                        @Override
                        public void onSuccess(DoChatCmdRequestBase.ResponseInfo response) {
                            listener.onSuccess("success");
                        }

                        @Override
                        public void onError(int code, String reason) {
                            listener.onError(code, reason);
                        }
                    });
                } else {
                    // -9999 goes back to the page with the upgrade message; no request is sent.
                    listener.onError(-9999, "当前应用版本不支持该游戏，请升级后进行体验");
                }
            }

            @Override
            public void onKeyBoardShowClick(ShowKeyBoardParam showKeyBoardParam) {
                // Web input mode is turned on before the keyboard opens, so the first submit
                // already goes to the game.
                setWebInputMode(true);
                inputBox.showKeyboard(showKeyBoardParam.placeholder);
            }

            @Override
            public void onShareClick() {
                // Stamped before the loading view is posted.
                shareStartTime = SystemClock.uptimeMillis();
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        showFullScreenLoading();
                    }
                });
            }

            @Override
            public void onShareResult(String animationUrl) {
                final long startTime = SystemClock.uptimeMillis();
                // The loading view is hidden on both outcomes.
                webGameLogic.showShareImage(getActivity(), animationUrl, new IResultListener() {
                    @Override
                    public void onSuccess(Object o) {
                        // Logs the client-side share cost and the total cost since onShareClick.
                        Logger.i("CommonWebApi", "onShareResult client cost " + (SystemClock.uptimeMillis() - startTime));
                        Logger.i("CommonWebApi", "onShareResult total cost " + (SystemClock.uptimeMillis() - shareStartTime));
                        hideFullScreenLoading();
                    }

                    @Override
                    public void onError(int code, String reason) {
                        hideFullScreenLoading();
                    }
                });
            }

            @Override
            public void onInitComplete() {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        if (AnchorRoomManager.getInstance().isRoomGame()) {
                            // Marks the shared web view reusable only when a room game is still
                            // running at that point.
                            GameWebViewManager.getInstance().setCanReuse();
                        }
                    }
                });
            }

            @Override
            public void onJoinMicClick(JoinMicParam joinMicParam, final IResultListener<String> listener) {
                // Already being on mic counts as failure: the request is skipped and the listener
                // receives -11.
                boolean failed = AnchorRoomManager.getInstance().isSelfOnMic();
                if (!failed) {
                    // requestUpMic returning false also counts as failure, so the page gets -11
                    // without a server call.
                    failed = !requestUpMic(new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {
                        @Override
                        public void onSuccess(DoChatCmdRequestBase.ResponseInfo response) {
                            if (listener != null) {
                                listener.onSuccess("");
                            }
                        }

                        @Override
                        public void onError(int code, String reason) {
                            if (listener != null) {
                                listener.onError(code, reason);
                            }
                        }
                    });
                }
                // On a blocked request the listener gets -11; a sent request reports through its
                // own callbacks instead.
                if (failed && listener != null) {
                    listener.onError(-11, "");
                }
            }

            @Override
            public void onBatchEnableSpeakerMic(CommonParam commonParam, final IResultListener<String> listener) {
                // Forwards the manager's result to the page, sending "success" on success.
                AnchorRoomManager.getInstance().enableAllSpeakerMic(new IResultListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        if (listener != null) {
                            listener.onSuccess("success");
                        }
                    }

                    @Override
                    public void onError(int code, String reason) {
                        if (listener != null) {
                            listener.onError(code, reason);
                        }
                    }
                });
            }

            @Override
            public void onPostMessage(PostMsgParams postMsgParams) {
                // The page's message is passed to the manager unchanged.
                AnchorRoomManager.getInstance().sendPostMessage(postMsgParams);
            }

            @Override
            public void onStartGame(final IResultListener<String> listener) {
                // Starts the game with the web version of the current game, forwarding the outcome
                // to the page.
                AnchorProtocolUtil.startGame(roomId, ConfigUtil.getGameWebVersion(AnchorRoomManager.getInstance().getGameId2()), new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo response) {
                        listener.onSuccess("success");
                    }

                    @Override
                    public void onError(int code, String reason) {
                        listener.onError(code, reason);
                    }
                });
            }

            @Override
            public void onDismissGame() {
                // Closes the current game with no result callback.
                AnchorProtocolUtil.closeGame(roomId, AnchorRoomManager.getInstance().getGameId2(), null);
            }

            @Override
            public void onSwitchGame(final int gameId) {
                int curGameId = AnchorRoomManager.getInstance().getGameId2();
                // Logs both ids before the checks.
                Logger.i(logTag, "onSwitchGame - gameId = " + gameId + ", curGameId = " + curGameId);
                // Ignores non-positive ids and a switch to the game already running.
                if (gameId > 0 && gameId != curGameId) {
                    if (curGameId > 0) {
                        // Switching is refused while the player is ready, to avoid closing a game in
                        // progress.
                        if (AnchorRoomManager.getInstance().isReady()) {
                            CustomToastView.showToastView("当前正在游戏中，无法切换游戏");
                            Logger.e(logTag, "onSwitchGame but inGaming - gameId = " + gameId + ", curGameId = " + curGameId);
                            return;
                        }
                        // The new game is applied only after the old one has closed.
                        AnchorProtocolUtil.closeGame(roomId, curGameId, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {
                            @Override
                            public void onSuccess(DoChatCmdRequestBase.ResponseInfo response) {
                                // The mode dialog for the new game opens only after the old game
                                // closed successfully.
                                showGameModeDialog(gameId);
                            }

                            @Override
                            public void onError(int code, String reason) {
                            }
                        });
                        // Returns so the direct dialog below does not also open.
                        return;
                    }
                    // With no current game, the mode dialog opens at once.
                    showGameModeDialog(gameId);
                }
            }
        });

        webGameLogic.setOnWebActionListener(new CommonWebApi.OnWebActionListener() {
            @Override
            public void onShareAction(int shareInfo, WebShareParam param, CommonWebApi.WebListenerUIRecall uiRecall) {
                if (uiRecall != null) {
                    // The share runs through the page's recall with this activity and class.
                    uiRecall.onShareAction(shareInfo, param, mActivity, AnchorRoomFragment.class, false, false);
                }
            }

            @Override
            public void onShareImageOrStructMessageAction(ShareImageOrStructMessageParam param, CompletionHandler<String> completionHandler, CommonWebApi.WebListenerUIRecall uiRecall) {
                if (uiRecall != null) {
                    uiRecall.onShareImageOrStructMessageAction(AnchorRoomManager.getInstance().getGameId(), param, completionHandler, mActivity, AnchorRoomFragment.class, false, false);
                }
            }

            @Override
            public void onCloseH5(int gameId) {
                // The page's gameId argument is not used; the room's current game is closed.
                webGameLogic.hideWebView();

                AnchorProtocolUtil.closeGame(roomId, AnchorRoomManager.getInstance().getGameId(), null);
            }

            @Override
            public void onSetGameStatus(int status) {
                // Settling and ready states only change the background; other states do nothing
                // here.
                if (status == AnchorRoomManager.GameState.SETTLING.getValue()) {
                    refreshBackground("inSettlingGame");
                } else if (status == AnchorRoomManager.GameState.READY.getValue()) {
                    refreshBackground("isGameReady");
                }
            }

            @Override
            public void onSetGameSoundEnable(int gameId, boolean enable) {
                // Stores the sound setting for this game and echoes it back to the web game.
                ConsoleGameUtils.setSoundEnabled(gameId, enable);
                if (webGameLogic != null) {
                    webGameLogic.callOnGameSoundEnableChange(enable);
                }
            }

            @Override
            public void onShowGameRankList(int gameId) {
                // The rank page is opened on this fragment's activity, cast to
                // BaseFragmentActivity.
                TotalRankFragment.startForGame(gameId, (BaseFragmentActivity) getActivity());
            }

            @Override
            public void onSetFullScreen(boolean isFullScreen) {
                // Full screen is not offered in this room; the request is only logged.
                Logger.d(logTag, "setFullScreen not support in AnchorRoomFragment");
            }

            @Override
            public CommonWebApi.JsbGameType getGameType() {
                // Tells the web bridge this page hosts a room web game.
                return CommonWebApi.JsbGameType.ROOM_WEB_GAME;
            }

            @Override
            public void onLaunchFeedbackFragment() {
                Bundle bundle = BrowserUrlHelper.buildFeedbackArgs();
                // Opens the feedback page in the browser with the arguments built by
                // BrowserUrlHelper.
                StartFragment.launchBrowser((BaseFragmentActivity) getActivity(), bundle);
            }

            @Override
            public void onGameShareAction(int gameId, CompletionHandler<String> completionHandler, CommonWebApi.WebListenerUIRecall uiRecall) {
            }

            @Override
            public void onModifyTitleBar(ModifyTitleBarParam param) {
            }

            @Override
            public void onWebPageReady(int gameId) {
            }
        });
        ktvGameLogic = new AnchorKtvGameUILogic(ktvViewContainer, speakingPosListener);
        ktvGameLogic.setKtvViewStatusCallBack(new AnchorKtvGameUILogic.KtvViewStatusCallBack() {
            @Override
            public void onKtvViewShow() {
                // The chat list moves below the KTV view while it shows.
                layoutListBelow(R.id.ktv_view_container);
            }

            @Override
            public void onKtvViewHide() {
                // The KTV hide uses the same restore path as the web view close.
                restoreLayoutAfterWebClose();
            }
        });

        movieGameLogic = new MovieWidgetManager(movieViewContainer, fullScreenMovieContainer, speakingPosListener);
        movieGameLogic.setListener(new MovieWidgetManager.MovieStateListener() {
            @Override
            public void onShow() {
                // The chat list moves below the movie view while it shows.
                layoutListBelow(R.id.movie_view_container);
            }

            @Override
            public void onHide() {
                // The movie hide uses the same restore path as the web view close.
                restoreLayoutAfterWebClose();
            }
        });

        // Both start/join views get their click listeners last, after everything they use exists.
        inSpeakingTextView.setOnClickListener(inSpeakingClickListener);
        fmGameImageView.setOnClickListener(fmGameClickListener);
    }

    /*-----------------房间逻辑-----------------*/
    private void loadRoomData() {
        // Runs once per fragment, even if enter-room succeeds again later.
        if (roomDataLoaded)
            return;

        // Set before any work, so a failure later in this method does not lead to a second
        // attempt.
        roomDataLoaded = true;
        if (isFmRoom) {
            // The result is thrown away. This throws if there is no current program.
            FmProgramManager.getInstance().getCurrentProgram().getAnchorInfo().getAnchorUid();
            // The program list arrives in fmProgramCallback; meanwhile the end check is scheduled
            // from the program already in programInfo.
            FmProgramManager.getInstance().requestPrograms(true, fmProgramCallback);
            scheduleProgramCheck();
        } else {
            // Party rooms load room info from the manager instead of the FM program list.
            AnchorRoomManager.getInstance().loadRoomInfo();
        }

        // Room status 1 means the anchor is online.
        setAnchorOnline(AnchorRoomManager.getInstance().getRoomStatus() == 1);

        // First full seat draw, from the manager's state after entering.
        speakingAdapter.updateSeats(AnchorRoomManager.getInstance().getSeatListWithSelf(true), AnchorRoomManager.getInstance().getSpeakingPosList(), AnchorRoomManager.getInstance().isAppGame() || AnchorRoomManager.getInstance().isMatchGame(), AnchorRoomManager.getInstance().getGameId(), AnchorRoomManager.getInstance().isGaming(), AnchorRoomManager.getInstance().isMatchGameWithCamp(), AnchorRoomManager.getInstance().getMatchCampMaxNum());
        // The voice room id is built from the FM name or room id, with the entertainment prefix.
        inputBox.setVoiceRoomId(GMERoomManager.RoomConfig.getRoomWithPrefix(AnchorRoomManager.getInstance().chooseNameOrUid(isFmRoom, fmName, roomId), GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT));
        inputBox.updateVoiceRoomUi();
        // Shows the chat history the manager holds after entering.
        chatAdapter.setDatas(AnchorRoomManager.getInstance().getChatHistory());

        // Applies the same layer choice as the game-status handler, once, at entry; KTV and movie
        // are also routed to loadGame here.
        if (AnchorRoomManager.getInstance().isInGame()) {
            GameConf.GameListConf gameListConf = ConfigUtil.getGameListConf(AnchorRoomManager.getInstance().getGameId());
            if (gameListConf == null) {
                showGameLayer(false);
            }
            if (gameListConf != null && !AnchorRoomManager.getInstance().isRoomGame() && !AnchorRoomManager.getInstance().isMatchGame() && !AnchorRoomManager.getInstance().isKtvGame() && !AnchorRoomManager.getInstance().isMovieGame()) {
                showGameLayer(false);
            } else {
                loadGame();
            }
        } else {
            showGameLayer(false);
        }

        // From here on the page is redrawn from the manager: buttons, scroll, online count,
        // background, owner info and truth timer.
        refreshUiState();

        if (chatAdapter.getDataCount() > 0) {
            messageNoticeHelper.scrollToBottom(false);
        }

        refreshOnlineNum();
        // "init" only appears in the background log.
        refreshBackground("init");
        loadOwnerInfo();
        onMusicBarHide();
        // Picks up a truth round already running when the user enters.
        refreshTruthCountdown();

        // Clears the leave mark set in doWhenDestroy, but only while attached.
        if (isAdded()) {
            AnchorRoomManager.getInstance().clearLeaveStatus(roomId);
        }

        // The urge button and notice margin are set last, after the game state is known.
        setUrgeStartVisible(AnchorRoomManager.getInstance().shouldShowUrgeButton());
        updateNewMessageNoticeMargin();
    }

    private void openMatchGameIfNeeded() {

        // Status 3 is the code checked below for opening the match page.
        int gameStatus = AnchorRoomManager.getInstance().getGameStatusCode();

        Logger.i(logTag, "openOrCloseMatchGame gameStatus " + gameStatus + " isSelfGameReady " + AnchorRoomManager.getInstance().isSelfReady() + " MultiplayerMatchFragment.visible " + MultiplayerMatchFragment.inflated + " MultiplayerMatchFragment.isClosing " + MultiplayerMatchFragment.matchSucceeded + " MultiplayerMatchFragment.isStarting " + MultiplayerMatchFragment.launching + " !BattleGameFragment.sIsInBattleGame ");

        // Status 3 with self ready opens the match page, unless it is already visible or starting.
        // In any other state an open match page is closed, unless it is closing or starting.
        if (gameStatus == 3 && AnchorRoomManager.getInstance().isSelfReady()) {
            if (!MultiplayerMatchFragment.inflated && !MultiplayerMatchFragment.launching) {
                MultiplayerMatchFragment.gotoMatch(AnchorRoomManager.getInstance().getGameId(), AnchorRoomManager.getInstance().getModeId(), mActivity);
            }
        } else if (MultiplayerMatchFragment.inflated && !MultiplayerMatchFragment.matchSucceeded && !MultiplayerMatchFragment.launching) {
            MatchLogic.closeMatch();
        }

        // While gaming and ready, launches the game, unless the game process says the user is
        // already in battle. A failed query launches anyway.
        if (AnchorRoomManager.getInstance().isGaming() && AnchorRoomManager.getInstance().isSelfReady() && !MultiplayerMatchFragment.launching && AnchorRoomManager.getInstance().getGameLogic() != null && !MultiplayerMatchFragment.matchSucceeded) {

            // Only when the game process is running is it asked whether the user is already in
            // battle.
            if (ProcessRequestHelper.isGameProcessRunning()) {
                IsInBattleGameHandler.queryInBattleGame(new IResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        // A true answer means already in battle, so no second launch.
                        if (!data) {
                            MatchLogic.launchGame(mActivity);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // A failed query launches anyway.
                        MatchLogic.launchGame(mActivity);
                    }
                });
            } else {
                // With no game process running, the game launches directly.
                MatchLogic.launchGame(mActivity);
            }
        }
    }

    /**
     * Picks the background in this order: a game stage image from the game config, then the room
     * background config by seat count (or the FM default), then the game's plain background, then
     * a fixed URL. Glide reloads only when the URL changes.
     */
    private void refreshBackground(String reason) {
        // Each later step runs only while this is still empty.
        String resourceUrl = "";

        int gameId = AnchorRoomManager.getInstance().getGameId();
        // Game stage images apply only for a positive game id with at least one of the three
        // images configured.
        if (gameId > 0) {
            GameConf.GameListConf gameListConf = ConfigUtil.getGameListConf(gameId);
            if (gameListConf != null && (!TextUtils.isEmpty(gameListConf.getChatRoomGameBg()) || !TextUtils.isEmpty(gameListConf.getChatRoomGamePartBg()) || !TextUtils.isEmpty(gameListConf.getChatRoomBattleResultBg()))) {
                if (AnchorRoomManager.getInstance().isGaming()) {
                    // While gaming, uses the part background and falls back to the general game
                    // background when it is empty.
                    resourceUrl = CDNConstant.getCompleteUrl(TextUtils.isEmpty(gameListConf.getChatRoomGamePartBg()) ? gameListConf.getChatRoomGameBg() : gameListConf.getChatRoomGamePartBg());
                } else if (AnchorRoomManager.getInstance().isGameReady() && AnchorRoomManager.getInstance().hasGameResult()) {
                    // After a round with a result, the result image is used, falling back to the
                    // general game image when it is empty.
                    resourceUrl = CDNConstant.getCompleteUrl(TextUtils.isEmpty(gameListConf.getChatRoomGameResultBg()) ? gameListConf.getChatRoomGameBg() : gameListConf.getChatRoomGameResultBg());
                } else if (AnchorRoomManager.getInstance().isGameReady()) {
                    // Ready without a result uses the general game image; a configured game in no
                    // known state keeps the URL empty.
                    resourceUrl = CDNConstant.getCompleteUrl(gameListConf.getChatRoomGameBg());
                }
            }
        }

        if (TextUtils.isEmpty(resourceUrl)) {
            // The room config is looked up by the current seat count.
            FmConfOuterClass.RoomBackgroundConf roomBackgroundConf = EntertainmentConfigUtil.getRoomBackgroundConf(AnchorRoomManager.getInstance().getSeatCount());
            if (roomBackgroundConf != null) {
                resourceUrl = roomBackgroundConf.getBgImageUrl();
            } else if (isFmRoom) {
                // FM rooms without a room config fall back to the FM background.
                resourceUrl = ConfigUtil.getFmRoomBg();
            }
        }

        if (TextUtils.isEmpty(resourceUrl)) {
            // On this path gameId may be 0 or less, and the lookup then gives no config, so the
            // fixed URL is used.
            GameConf.GameListConf gameListConf = ConfigUtil.getGameListConf(gameId);
            // A relative game image is used here as stored, without the CDN prefix used above.
            if (gameListConf != null && !TextUtils.isEmpty(gameListConf.getChatRoomGameBg())) {
                resourceUrl = gameListConf.getChatRoomGameBg();
                Log.d(logTag, "refreshBg backup!! use chatRoomGameBg");
            } else {
                resourceUrl = "https://cdn.app.example/business/room_bg/3.2.jpg";
                Log.d(logTag, "refreshBg chatRoomGameBg also fail!! use backup url ends with room_bg/3.2.jpg");
            }
        }
        // Logs the reason with the old and new URL.
        Logger.i(logTag, "refreshBg " + reason + " old: " + backgroundUrl + " new: " + resourceUrl);
        // Skips the reload when the URL is unchanged. Repeated calls from refreshUiState would
        // otherwise flicker.
        if (!TextUtils.isEmpty(resourceUrl) && !resourceUrl.equals(backgroundUrl)) {
            // Stored before the post, so the posted Runnable reads the newest URL even if several
            // posts queue up.
            backgroundUrl = resourceUrl;
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    // A detached fragment has no context, and the load is skipped.
                    if (getContext() != null) {
                        // The image is sized to the screen and center-cropped, with the loading
                        // image as placeholder and on error.
                        GlideUtils.load(backgroundUrl)
                                .placeholder(R.drawable.zennoren_image_loading)
                                .error(R.drawable.zennoren_image_loading)
                                .override(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()))
                                .centerCrop().into(backgroundBlurImageView);
                    }
                }
            });
        }
    }

    private void loadOwnerInfo() {
        // Uses the cached anchor info now and again when the fetch succeeds; fetch errors are
        // ignored.
        onUserInfoLoaded(UserInfoManager.fetchUserInfo(AnchorRoomManager.getInstance().getAnchorUid(), UserInfoManager.FromPage.DEFAULT, new IResultListener<AllUserInfoModel>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
            }

            @Override
            public void onSuccess(AllUserInfoModel data) {
                onUserInfoLoaded(data);
            }
        }));
    }

    /**
     * Reads the owner uid and heat but sets no view with them.
     */
    private void onUserInfoLoaded(AllUserInfoModel model) {
        long ownerUid = AnchorRoomManager.getInstance().getAnchorUid();
        int heat = userCount;
    }

    private void refreshOnlineNum() {
        // The same count goes to the seat adapter, the text and the title bar.
        speakingAdapter.setMemberNum(AnchorRoomManager.getInstance().getOnlineNum());
        onlineNumTextView.setText("在线" + AnchorRoomManager.getInstance().getOnlineNum());
        titleBar.setOnlineUserNum(AnchorRoomManager.getInstance().getOnlineNum());
    }

    //显示麦位状态控制菜单
    private void showMicActionMenu() {

        Logger.e("userClick", "10");
        ArrayList<AbstractActionSheetDialog.ActionSheetItem> actions = new ArrayList<>();

        // Mode 2 of the seat state dialog opens at once. The action list stays empty here, so the
        // sheet below does not show.
        new SpeakingStateChangeDialog(getActivity(), this, 2).show();

        if (actions.size() > 0) {
            Logger.e("userClick", "11");
            new ActionSheetDialog.Builder().create(getActivity(), actions, "", "", new AbstractActionSheetDialog.OnClickListener() {
                @Override
                public void onItemClick(int position, AbstractActionSheetDialog.ActionSheetItem item) {
                    if (((Integer) item.data).intValue() == 0) {
                        if (AnchorRoomManager.getInstance().isSelfOnMic()) {
                            requestUpMic(null);
                        }
                        MtaReporter.trackCustomEvent("ENTRoom_MIC_click");
                    }
                }

                @Override
                public void onCancelClick() {
                }
            }).show();
        }
    }

    /**
     * Toggles the user's mic seat: goes down if on mic, otherwise asks to go up. Returns false
     * when a local check blocks the request. true only means a request or confirm dialog was
     * started.
     */
    public boolean requestUpMic(final IResultListener<DoChatCmdRequestBase.ResponseInfo> listener) {
        // During truth-or-dare the mic seat can move in neither direction.
        if (!AnchorRoomManager.getInstance().isTruthAllowed()) {
            // The toast depends on whether the user is on mic, but both cases return false.
            if (AnchorRoomManager.getInstance().isSelfOnMic()) {
                CustomToastView.showToastView("真心话结束后才能下麦哦");
            } else {
                CustomToastView.showToastView("真心话期间不能上麦哦");
            }
            return false;
        }

        // Checked before the direction is known, so it blocks joining as well as leaving.
        if (AnchorRoomManager.getInstance().isSelfReady() && AnchorRoomManager.getInstance().isGaming()) {
            CustomToastView.showToastView("当前房间正在游戏中，不能下麦");
            return false;
        }

        // When the config condition is met, moving on or off the seat and ready/unready are sent
        // as one combined request.
        boolean combieReady = ConfigUtil.isShowConditionMet(ConfigUtil.ShowCondition.InAppOrMatchGame);

        if (AnchorRoomManager.getInstance().isSelfOnMic()) {
            if (combieReady) {
                // Leaving with the combined request marks the user unready and sends the current
                // mic state.
                AnchorProtocolUtil.doCombineReady(roomId, Chat.SpeakingUserGameReadyStatus.kSpeakingUserGameUnReady, GMEManager.identifier, GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT), listener);
            } else {

                String outSpeakingHint;

                // A KTV singer or chorus partner must confirm first, because leaving the seat
                // changes the song queue.
                if (AnchorRoomManager.getInstance().isKtvSinger(AccountManager.getInstance().getUserId2())) {
                    outSpeakingHint = "下麦将删掉你当前的已点歌曲，是否要下麦？";
                } else if (AnchorRoomManager.getInstance().isKtvPartner(AccountManager.getInstance().getUserId2())) {
                    outSpeakingHint = "当前有合唱歌曲，下麦将切歌，是否要下麦？";
                } else {
                    outSpeakingHint = "";
                }

                if (!TextUtils.isEmpty(outSpeakingHint)) {
                    ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder();
                    ArrayList<AbstractActionSheetDialog.ActionSheetItem> list = new ArrayList<>();
                    // The sheet has one red confirm item; canceling sends nothing.
                    list.add(new AbstractActionSheetDialog.ActionSheetItem("确定", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, Integer.valueOf(0)));

                    builder.create(getContext(), list, outSpeakingHint, null, new AbstractActionSheetDialog.OnClickListener() {
                        @Override
                        public void onItemClick(int position, AbstractActionSheetDialog.ActionSheetItem item) {
                            // The seat is left only after the confirm tap.
                            AnchorProtocolUtil.outSpeakingRequest(roomId, listener);
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    }).show();

                } else {
                    // With no KTV role, the leave request goes out at once.
                    AnchorProtocolUtil.outSpeakingRequest(roomId, listener);
                }
            }

        } else {
            // A full room blocks joining before the game and match checks.
            if (!AnchorRoomManager.getInstance().isSeatAvailable()) {
                CustomToastView.showToastView("无法上麦，麦位已满");
                return false;
            }
            if (AnchorRoomManager.getInstance().isGaming()) {
                // A missing config counts as not playable, so joining is blocked.
                GameConf.GameListConf gameListConf = ConfigUtil.getGameListConf(AnchorRoomManager.getInstance().getGameId());
                // While gaming, joining a seat is allowed only when the game config sets
                // inSpeakingInGame to 1.
                boolean isInGamePlayable = gameListConf != null && gameListConf.getInSpeakingInGame() == 1;
                if (!isInGamePlayable) {
                    CustomToastView.showToastView("当前房间正在游戏中，不能上麦");
                    return false;
                }
            }
            // Joining is blocked while the room is matching, whatever the config.
            if (AnchorRoomManager.getInstance().isMatching()) {
                CustomToastView.showToastView("当前房间正在匹配中，不能上麦");
                return false;
            }

            long curr = System.currentTimeMillis();
            // Cooldown for going up. Example: a tap 1200 ms after the last, with 3000 ms, shows
            // "wait 3-1=2 s", and never less than 1 s. Going down is not rate-limited.
            if (lastSpeakingActionTime > 0L && curr - lastSpeakingActionTime < speakingIntervalMs) {
                int leastTime = (int) ((curr - lastSpeakingActionTime) / 1000L);
                CustomToastView.showToastView("再等" + Math.max(speakingIntervalMs / 1000 - leastTime, 1) + "秒才可以点哦");
                return false;
            }

            // The time is stamped before the request is sent, so a failed request still starts the
            // cooldown.
            lastSpeakingActionTime = curr;

            if (combieReady) {
                // Joining with the combined request marks the user ready in the same call.
                AnchorProtocolUtil.doCombineReady(roomId, Chat.SpeakingUserGameReadyStatus.kSpeakingUserGameReady, GMEManager.identifier, GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT), listener);
            } else {
                // The plain request sends the voice identifier and the manager's mic state.
                AnchorProtocolUtil.inSpeakingRequest(roomId, GMEManager.identifier, AnchorRoomManager.getInstance().isMicEnabled(), listener);
            }
        }

        // true only means a request or confirm sheet started; the outcome reaches the listener.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An exit held back by finishSelfWhenExit is run now.
        if (keepAliveOnResume) {
            Logger.i("AnchorRoomFragment", "onResume mKeepedFinishUtilSelf restore");
            // Posted rather than called, so the pop runs after resume has finished.
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    finishSelfWhenExit();
                }
            });
            // Cleared after posting, so a second resume does not post a second exit.
            keepAliveOnResume = false;
        }

        if (webGameLogic != null) {
            // Forwards resume to the web game, paired with onPause.
            webGameLogic.onResume();
        }
    }

    private void finishSelfWhenExit() {
        // Fragment transactions after onSaveInstanceState would throw. The exit is postponed until
        // onResume.
        if (mHasSavedInstance) {
            keepAliveOnResume = true;
            Logger.i("AnchorRoomFragment", "finishSelfWhenExitRoom keeped!");
            return;
        }

        // popUntil is asked to pop back to this fragment's class, and then finishSelf removes this
        // fragment.
        if (getActivity() != null) {
            ((BaseFragmentActivity) getActivity()).popUntil(AnchorRoomFragment.class);
        }

        finishSelf();
    }

    /*-----------------匹聊房-----------------*/
    private void onProgramChanged(Fm.FmProgramInfo newProgramInfo) {
        // A null program means nothing is on air; a toast is shown and programInfo is kept.
        if (newProgramInfo != null) {
            // programInfo must be non-null here. A program change resets the anchor status,
            // fetches the new author, and reschedules the end check.
            boolean changed = newProgramInfo.getProgramId() != programInfo.getProgramId();

            programInfo = newProgramInfo;
            if (changed) {
                // Resetting to 0 makes the next setAnchorStatus a first init, so the new program's
                // first status posts no chat line.
                fmAnchorStatus = 0;
                // Fetches the anchor by uin, or 0 when the program has no anchor info.
                FmProgramManager.getInstance().fetchProgramAuthorInfo(programInfo.hasAnchorInfo() ? programInfo.getAnchorInfo().getAnchorUin() : 0L, authorInfoListener);
                // The pending check is removed before a new one is scheduled, so one check is
                // queued at a time.
                ThreadPool.removeUICallback(programCheckTask);
                scheduleProgramCheck();
            }
            // Runs even when the program is the same, refreshing the current program and voice
            // room id.
            refreshProgramVoiceRoom();
        } else {
            CustomToastView.showToastView("当前时段没有节目！");
        }
    }

    /**
     * Example: end time 1000 s and server time 995000 ms give 1000000-995000+10000=15000 ms.
     */
    private void scheduleProgramCheck() {
        // Checks 10 s after the program's end time. The end time is read as an unsigned 32-bit
        // count of seconds. Example: ending 60 s from now gives 70000 ms. A negative delay
        // schedules nothing.
        long delay = (programInfo.getEndTime() & 0xffffffffL) * 1000L - TimeUtils.getCurrentServerTime() + 10000L;  //节目结束十秒后检查新的节目单
        Logger.i(logTag, "postDelayCheckRunnable  " + delay + "ms");

        // A program that ended more than 10 s ago gives a negative delay and no check.
        if (delay > 0L) {
            ThreadPool.postUIDelayed(programCheckTask, delay);
        }
    }

    private void setAnchorStatus(int anchorStatus) {
        // Same status again does nothing, so repeated replies post no duplicate chat lines.
        if (fmAnchorStatus != anchorStatus) {
            // Read before fmAnchorStatus is overwritten, so it tells whether this is the first
            // known status.
            boolean firstInit = fmAnchorStatus == 0;
            fmAnchorStatus = anchorStatus;

            // Any value other than 1 counts as offline.
            if (fmAnchorStatus != 1) {
                setAnchorOnline(false);
            } else {
                setAnchorOnline(true);
            }
            // Posts the system chat line only on a real change after the first status is known, so
            // entering the room does not announce the anchor.
            if (!firstInit && (anchorStatus == 1 || anchorStatus == -1)) {
                // Uses the nick from the current program's anchor info for the system line.
                String anchorNick = programInfo.getAnchorInfo().getAnchorNick();

                FMChatModel msg = AnchorRoomManager.getInstance().buildStatusTextMsg(anchorStatus == 1, anchorNick);
                AnchorRoomManager.getInstance().addNormalChatMessage(msg);
            }
        }
    }

    private void refreshProgramVoiceRoom() {
        if (isFmRoom) {
            programInfo.hasAnchorInfo();
            // Saves the program as current and rebuilds the voice room id; party rooms skip both.
            FmProgramManager.getInstance().setCurrentProgram(programInfo);
            inputBox.setVoiceRoomId(GMERoomManager.RoomConfig.getRoomWithPrefix(AnchorRoomManager.getInstance().chooseNameOrUid(isFmRoom, fmName, roomId), GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT));
        }
    }

    private void setAnchorOnline(boolean onlineState) {
        Logger.e("Logger", "setAnchorOnlineState:" + onlineState);
        // Written before updateGameState, which reads it through showCheckExitHint.
        anchorOnline = onlineState;
        updateGameState();
    }

    private void updateGameState() {
        // Any status update cancels a pending reset first. A new game that starts within 5 s then
        // keeps its ids.
        HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(resetTask);
        switch (AnchorRoomManager.getInstance().getGameStatusCode()) {
            case 0:
                // Status 0 schedules the 5 s reset of gameId and gamePara.
                HandlerFactory.getHandler("handler_thread_ui").postDelayed(resetTask, 5000L);
                break;
            case 1:
            // Codes 1 to 3 are the game stages, and each one saves the game for a possible exit
            // hint.
            case 2:
            case 3:
                // Game stages copy the manager's game id and parameters into the fields the exit
                // hint reads.
                gameId = AnchorRoomManager.getInstance().getGameId();
                gamePara = AnchorRoomManager.getInstance().getGamePara();
                break;
            default:
                break;
        }

        // Read again for the second decision.
        switch (AnchorRoomManager.getInstance().getGameStatusCode()) {
            case 0:
            // In states 0 and 1 while visible, asks for the anchor-left hint. showCheckExitHint
            // only posts it when the anchor is offline and a game id is known.
            case 1:
                // isVisible is the fragment's own visibility, so a hidden page defers the hint to
                // the snapshot.
                if (isVisible()) {
                    showCheckExitHint(gameId, gamePara);
                }
                break;
            default:
                break;
        }
    }

    private void showCheckExitHint(int gameId, Common.GamePara gamePara) {
        // Removes any hint already posted, so there is only ever one pending dialog.
        HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(exitDialogTask);

        Logger.e("Logger", "showCheckExitHintDialog:" + gameId + " " + anchorOnline);
        // The hint needs the anchor offline and a positive game id; otherwise the pending task is
        // simply removed.
        if (!anchorOnline && gameId > 0) {
            exitDialogTask.gameId = gameId;
            exitDialogTask.gamePara = gamePara;
            // Delayed 500 ms. A status change that follows right away cancels it.
            HandlerFactory.getHandler("handler_thread_ui").postDelayed(exitDialogTask, 500L);
        }
    }

    private void onMemberClick(long uid) {
        // Drops repeated taps before any dialog is built.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        // A non-owner tapping themself gets their own mic menu.
        if (uid == AccountManager.getInstance().getUserId2() && !AnchorRoomManager.getInstance().isRoomOwner()) {
            showMicActionMenu();
            return;
        }
        // uid 0 is no user and is ignored. The owner gets a moderation sheet, and everyone else
        // gets the gift dialog.
        if (uid != AccountManager.getInstance().getUserId2() && uid != 0L) {
            if (AnchorRoomManager.getInstance().isRoomOwner()) {
                new ActionSheetDialog.Builder();
                ArrayList<AbstractActionSheetDialog.ActionSheetItem> list = new ArrayList<>();
                FriendInfoModel friendInfo = FriendDataManager.getInstance().getFriendInfo(uid);
                // Follow is offered when the user is not a friend or is not followed yet.
                if (friendInfo == null || !friendInfo.follow) {
                    list.add(new AbstractActionSheetDialog.ActionSheetItem("关注", Integer.valueOf(0)));
                }
                // Gift and profile are always in the owner's sheet.
                list.add(new AbstractActionSheetDialog.ActionSheetItem("送礼物", Integer.valueOf(1)));
                list.add(new AbstractActionSheetDialog.ActionSheetItem("查看主页", Integer.valueOf(2)));
                // The game config decides which moderation actions stay open while a player is in
                // a running game; a missing config allows none of them in game.
                GameConf.GameListConf gameListConf = ConfigUtil.getGameListConf(AnchorRoomManager.getInstance().getGameId());
                boolean canBanInGame = gameListConf != null && gameListConf.getOwnerBanPlayerSpeaking() == 1;
                boolean canKickSpeakingInGame = gameListConf != null && gameListConf.getOwnerKickOutPlayerSpeakingInGame() == 1;
                boolean canKickRoomInGame = gameListConf != null && gameListConf.getOwnerKickOutPlayerRoomInGame() == 1;
                boolean canInSpeakingInGame = gameListConf != null && gameListConf.getInSpeakingInGame() == 1;
                // null means the user has no seat, which switches the sheet from seat actions to
                // an invite.
                AnchorRoomManager.SeatInfo seat = AnchorRoomManager.getInstance().getSeatInfo(uid);
                boolean isGaming = AnchorRoomManager.getInstance().isGaming();
                // A player counts as in-game only when the seat is ready (gameStatus 1) and the
                // room is gaming. The game config then decides whether each moderation action is
                // still allowed.
                boolean playingInGame = seat != null && seat.gameStatus == 1 && isGaming;
                if (seat != null) {
                    if (canBanInGame || !playingInGame) {
                        // Voice status 0 offers mute (6); any other value offers unmute (7).
                        if (seat.voiceStatus == 0) {
                            list.add(new AbstractActionSheetDialog.ActionSheetItem("静音麦位", Integer.valueOf(6)));
                        } else {
                            list.add(new AbstractActionSheetDialog.ActionSheetItem("打开麦位声音", Integer.valueOf(7)));
                        }
                    }
                    if (canKickSpeakingInGame || !playingInGame) {
                        list.add(new AbstractActionSheetDialog.ActionSheetItem("将Ta踢下麦", Integer.valueOf(3)));
                    }
                } else if (canInSpeakingInGame || !isGaming) {
                    list.add(new AbstractActionSheetDialog.ActionSheetItem("邀请上麦", Integer.valueOf(4)));
                }
                if (canKickRoomInGame || !playingInGame) {
                    // Kick from room follows the same in-game rule as the seat actions.
                    list.add(new AbstractActionSheetDialog.ActionSheetItem("将Ta踢出房间", Integer.valueOf(5)));
                }
                // The member dialog gets the room, the user and the built list.
                new AnchorRoomMemberClickDialog(getActivity(), this, roomId, uid, list).show();
                return;
            }
            // Non-owners tapping another user get a single-recipient gift dialog.
            giftDialog = new GiftDialog(mActivity);
            giftDialog.setRoomId(roomId);
            giftDialog.setSingleMode(true);
            giftDialog.setReceiverUid(uid);
            giftDialog.setFollowSource(2000);
            giftDialog.show();
        }
    }

    public void showGiftDialog(long uid) {
        // Same setup as the non-owner path in onMemberClick, for callers that already know the
        // uid.
        giftDialog = new GiftDialog(mActivity);
        giftDialog.setRoomId(roomId);
        giftDialog.setSingleMode(true);
        giftDialog.setReceiverUid(uid);
        giftDialog.setFollowSource(2000);
        giftDialog.show();
    }

    public void onEventMainThread(AnchorMemberAvatarClickEvent event) {
        // A tap on one's own avatar in a chat message is ignored. From elsewhere it opens the self
        // mic menu.
        if (event.from == AnchorMemberAvatarClickEvent.From.message
                && event.uid == AccountManager.getInstance().getUserId2()) {
            return;
        }
        // Any other tap goes through onMemberClick and its rules.
        onMemberClick(event.uid);
    }

    @Override
    protected String getMTAStatPageName() {
        // The page name for reports depends on the room type.
        return isFmRoom ? "FMRoom_page" : "ENTRoom_page";
    }

    /*-----------------真心话-----------------*/
    private void refreshTruthCountdown() {
        // Shows whole seconds. Example: 4500 ms shows 4s, then the task shows 3s, 2s, 1s, 0s, and
        // one more 0s at -500 ms before it stops.
        int remainTime = AnchorRoomManager.getInstance().getTruthRemainTime();
        if (remainTime > 0) {
            truthWordsCountDownTextView.setVisibility(View.VISIBLE);
            truthWordsCountDownTextView.setText(remainTime / 1000 + "s");
            // The old callback is removed before the new post, so only one countdown runs.
            truthWordsCountDownTextView.removeCallbacks(truthCountdownTask);
            truthWordsCountDownTextView.postDelayed(truthCountdownTask, 1000L);
            // Stored after the first post. This is fine because the task runs later on the same
            // thread.
            truthCountdownMs = remainTime;
        } else {
            // Hiding the text also stops a running task at its next tick.
            truthWordsCountDownTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the party room screen for a room that enterRoom has already joined.
     */
    public static void launchRoom(long roomId, Chat.EnterRoomPath path, BaseFragmentActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putLong("room_id", roomId);
        // A null path is stored as 0.
        bundle.putInt("enter_path", path != null ? path.getNumber() : 0);
        // Pushes a new fragment; its enter request is sent from syncRenderFirstScreen.
        activity.startFragment(new AnchorRoomFragment(), bundle, true, 1, true);
    }

    /**
     * Opens the FM (entertainment) room screen with the program that is on air; zoneName is the
     * FM's name shown in the title.
     */
    public static void launchFmRoom(long roomId, Chat.EnterRoomPath path, Fm.FmProgramInfo program, String zoneName,
                                    BaseFragmentActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putLong("room_id", roomId);
        bundle.putInt("enter_path", path != null ? path.getNumber() : 0);
        // Marks the FM room and stores the FM name.
        bundle.putBoolean("is_fm_room", true);
        bundle.putString("gfm_name", zoneName);
        if (program != null) {
            // The program is passed as bytes and parsed again in syncRenderFirstScreen.
            bundle.putByteArray("program_info", program.toByteArray());
        }
        activity.startFragment(new AnchorRoomFragment(), bundle, true, 1, true);
    }

    /**
     * Static so that places outside this fragment can start truth-or-dare. It uses only
     * singletons. uid is passed as the default chosen user, and 0 means none.
     */
    public static void onTruthClick(long uid) {

        if (AnchorRoomManager.getInstance().isInTruthGame()) {
            int remain = AnchorRoomManager.getInstance().getTruthRemainTime();
            if (remain > 0) {
                // Example: 2300 ms left shows 2, and 400 ms shows 1, since the seconds are rounded
                // down but never shown below 1.
                CustomToastView.showToastView(Math.max(remain / 1000, 1) + "秒后才能再来一次哦");
            } else {
                CustomToastView.showToastView("真心话环节已开始");
            }
            return;
        }

        // The rule dialog shows until the user confirms once. The flag is stored per user.
        if (SharePreferenceManager.getInstance().getUserSP().getBoolean("has_confirm_truth_game_rule", false)) {
            startTruthRequest(uid);
        } else {
            // Built on the current activity, since this static method has no fragment context.
            new TruthRuleDialog.Builder(ActivityManager.getInstance().currentActivity())
                    .setContent(AnchorRoomManager.getInstance().isRoomOwner() ? "发 起" : "申请发起")
                    .setCallback(new TruthRuleDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            startTruthRequest(uid);
                            // The flag is saved only after confirm; closing the dialog shows it
                            // again next time.
                            SharePreferenceManager.getInstance().getUserSP().putBoolean("has_confirm_truth_game_rule", true);
                        }

                        @Override
                        public void onClose() {
                        }
                    }).build().show();
        }
    }

    private static void startTruthRequest(long defaultUid) {
        long curr = System.currentTimeMillis();
        // The rate limit applies to owners and members alike. A blocked non-owner is told the
        // invite was sent, not that they must wait.
        if (lastTruthInviteTime > 0L && curr - lastTruthInviteTime < truthInviteIntervalMs) {
            // Only the owner sees the wait time.
            if (AnchorRoomManager.getInstance().isRoomOwner()) {
                int leastTime = (int) ((curr - lastTruthInviteTime) / 1000L);
                CustomToastView.showToastView("再等" + Math.max(truthInviteIntervalMs / 1000 - leastTime, 1) + "秒才可以点哦");
            } else {
                CustomToastView.showToastView("已向房主发起邀请");
            }
            return;
        }

        // Stamped before the empty-seat check, so a failed owner attempt still starts the
        // cooldown.
        lastTruthInviteTime = curr;
        if (AnchorRoomManager.getInstance().isRoomOwner()) {
            // The owner needs at least one user on mic.
            if (AnchorRoomManager.getInstance().getSeatList().size() == 0) {
                CustomToastView.showToastView("麦上用户≥1人才能玩哦~");
                return;
            }
            // The owner starts directly with the default user; others apply to the owner.
            AnchorProtocolUtil.startTruth(AnchorRoomManager.getInstance().getGameRoundId(), defaultUid, null);
        } else {
            AnchorProtocolUtil.applyTruth(AnchorRoomManager.getInstance().getGameRoundId(), null);
        }
    }

    /*--------------------申请游戏-------------------*/
    void showGameModeDialog(final int gameId) {
        // The mode list and game name come from config; a missing game config shows an empty name.
        List<GameModeConfOuterClass.GameModeConf> modeConfs = GameModeConfigUtil.getGameModeConfs(gameId, true);
        GameConf.GameListConf gameListConf = ConfigUtil.getGameListConf(gameId);
        GameModeSelectDialog.show3(getContext(), gameListConf != null ? gameListConf.getGameName() : "", modeConfs, true, new GameModeSelectDialog.OnModeClickListener() {
            @Override
            public void onModeClick(GameModeConfOuterClass.GameModeConf conf) {
                // The context is cast to an Activity; a missing or finishing one shows a retry
                // toast.
                Activity activity = (Activity) getContext();
                if (activity != null && !activity.isFinishing()) {
                    launchAnchorGame(activity, gameId, conf, 0L);
                } else {
                    CustomToastView.showToastView("操作异常，请重试");
                }
            }
        });
    }

    private void showGameChooser() {
        // Results come back through onGameChosen.
        GameChooseDialog.showGameChooser(BaseFragmentActivity.sTopActivity, true, false, false, -1, -1L, false, 2, this::onGameChosen);
    }

    /**
     * Page games open in the browser. Truth-or-dare needs no running game and self on mic. Any
     * other game needs neither a running game nor truth-or-dare.
     */
    private void onGameChosen(GameConf.GameListConf gameListConf, GameModeConfOuterClass.GameModeConf modeConf, boolean needCostDiamond, Cmatch.InviteOnePlayerSceneType inviteOnePlayerSceneType) {
        // A null choice does nothing.
        if (gameListConf == null) {
            return;
        }

        if (gameListConf.getGameType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_PAGE) {
            // The page URL is the config's root path plus file name.
            String webUrl = gameListConf.getUrlRootPath() + gameListConf.getUrlFilename();
            StartFragment.launchBrowser(BaseFragmentActivity.sTopActivity, BrowserUrlHelper.buildBrowserArgs(webUrl));
        } else if (gameListConf.getGameType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_TRUTH) {
            // Truth-or-dare does nothing when a round already runs, or when the user is not on
            // mic.
            if (AnchorRoomManager.getInstance().isInTruthGame()) {
                return;
            }
            if (AnchorRoomManager.getInstance().isInGame()) {
                CustomToastView.showToastView("请等待游戏结束");
                return;
            }

            if (!AnchorRoomManager.getInstance().isSelfOnMic()) {
                return;
            }

            // Goes through onTruthClick with no default user.
            onTruthClick(0L);
        } else {
            // Other games are refused during a game or a truth round.
            if (AnchorRoomManager.getInstance().isInGame()) {
                CustomToastView.showToastView("已经在游戏中");
                return;
            }
            if (AnchorRoomManager.getInstance().isInTruthGame()) {
                CustomToastView.showToastView("当前已在其他游戏中");
                return;
            }
            // Launches with no apply uid, meaning the user's own choice.
            launchAnchorGame(getContext(), gameListConf.getGameId(), modeConf, 0L);
        }
    }

    /**
     * The owner launches directly. Others send an apply request, limited by gameApplyIntervalMs in
     * the same way as the truth invite.
     */
    public static void launchAnchorGame(Context context, int gameId, GameModeConfOuterClass.GameModeConf modeConf, long applyUid) {
        // The round id is read before any check and used by both owner and member paths.
        long gameRoundId = AnchorRoomManager.getInstance().getGameRoundId();
        Logger.i(AnchorRoomManager.TAG, "onAnchorGameClicked " + gameId + " " + applyUid);

        // App games check availability with a flag set for non-owners.
        if (ConfigUtil.isAppGameId(gameId) && !AnchorGameUtil.checkAppGameAvailable(gameId, (Activity) context, !AnchorRoomManager.getInstance().isRoomOwner())) {
            return;
        }

        if (AnchorRoomManager.getInstance().isRoomOwner()) {
            // A missing config stops the owner with a toast.
            if (ConfigUtil.getGameListConf(gameId) == null) {
                Logger.e("BaseFragment", "find null gameListConf when launchGame");
                CustomToastView.showToastView("游戏配置缺失");
                return;
            }

            if (ConfigUtil.isClientVersionInvalid(gameId)) {
                // A version mismatch is posted as a system chat line instead of a toast.
                AnchorRoomManager.getInstance().addNormalChatMessage(AnchorRoomManager.getInstance().buildSystemTextMsg("当前应用版本不支持该游戏，请升级后进行体验"));
                return;
            }

            long originUid = 0L;
            // An owner applying for themself is logged as an error, and the launch goes on with
            // origin uid 0.
            if (applyUid == AccountManager.getInstance().getUserId2()) {
                Logger.e(AnchorRoomManager.TAG, "onAnchorGameClicked applyUid error!!!", new Throwable());
                if (SocialUtil.isRealDebugMode()) {
                    CustomToastView.showErrorToastView("测试阶段才有\napplyUid异常！！！");
                }
            } else {
                originUid = applyUid;
            }

            // The owner launch goes through launchGameWithCheck with the room name, round, game,
            // mode and origin uid.
            AnchorGameUtil.launchGameWithCheck((BaseFragmentActivity) context, AnchorRoomManager.getInstance().getRoomName(), gameRoundId, gameId, modeConf, originUid, 1, null, null);

        } else {
            long curr = System.currentTimeMillis();
            if (lastGameApplyTime > 0L && curr - lastGameApplyTime < gameApplyIntervalMs) {
                int leastTime = (int) ((curr - lastGameApplyTime) / 1000L);
                CustomToastView.showToastView("再等" + Math.max(gameApplyIntervalMs / 1000 - leastTime, 1) + "秒才可以点哦");
                return;
            }
            // The stamp is set only when the apply goes out.
            lastGameApplyTime = curr;
            AnchorProtocolUtil.applyForGame(gameRoundId, gameId, modeConf, null);
        }
    }

    /*---------------------UI状态处理---------------------*/
    //刷新按钮状态
    private void refreshUiState() {

        // All flags are read once at the top and used throughout this refresh.
        boolean isSelfOnMic = AnchorRoomManager.getInstance().isSelfOnMic();
        AnchorRoomManager.getInstance().isAppGame();
        boolean isGaming = AnchorRoomManager.getInstance().isGaming();
        boolean isMatching = AnchorRoomManager.getInstance().isMatching();
        boolean isRoomGameEnabled = AnchorRoomManager.getInstance().isRoomGameEnabled();
        boolean isGameReady = AnchorRoomManager.getInstance().isGameReady();
        boolean isSelfReady = AnchorRoomManager.getInstance().isSelfReady();
        boolean isMatchGameWithCamp = AnchorRoomManager.getInstance().isMatchGameWithCamp();
        boolean isKtv = AnchorRoomManager.getInstance().isKtvGame();
        boolean isMovie = AnchorRoomManager.getInstance().isMovieGame();

        boolean canPlayGame;

        // The start check runs only for an enabled room game, when the user is off mic and nothing
        // is running; otherwise canPlayGame stays false.
        if (isRoomGameEnabled && !isSelfOnMic && !isGaming) {
            // A match game caps the needed players at 7, which matches the largest number of seats
            // shown.
            int max = ConfigUtil.getPlayerLimit(AnchorRoomManager.getInstance().getGameId(), AnchorRoomManager.getInstance().getGamePara()).playerNum;
            if (AnchorRoomManager.getInstance().isMatchGame()) {
                // Match games use the mode's player number instead of the general limit.
                max = Math.min(7, GameModeConfigUtil.getPlayerNum(AnchorRoomManager.getInstance().getGameId(), AnchorRoomManager.getInstance().getGamePara(), true));
            }

            long anchorUid = AnchorRoomManager.getInstance().getAnchorUid();
            int readyNum = 0;
            ArrayList<AnchorRoomManager.SeatInfo> speakingList = AnchorRoomManager.getInstance().getSeatListWithSelf(true);
            if (speakingList != null && speakingList.size() > 0) {
                for (AnchorRoomManager.SeatInfo info : speakingList) {
                    // Ready count includes the anchor whether or not the anchor is ready.
                    if (info.uid == anchorUid || info.gameStatus == 1) {
                        readyNum++;
                    }
                }
            }

            ArrayList<Chat.SpeakingPosInfo> speakingPosInfoList = AnchorRoomManager.getInstance().getSpeakingPosList();
            // Starts at 1 for the owner's place and adds each seat whose openStatus is 0.
            // canPlayGame requires ready >= min(max, enabled). Example: max 4 with 5 enabled needs
            // 4 ready.
            int enableCount = 1;
            for (int i = 0; i < speakingPosInfoList.size(); i++) {
                if (speakingPosInfoList.get(i).getOpenStatus() == 0) {
                    enableCount++;
                }
            }

            canPlayGame = readyNum >= Math.min(max, enableCount);
        } else {
            canPlayGame = false;
        }

        // The action shows while room games are enabled and the user is ready, or nothing is
        // running or matching.
        boolean showAppGameAction = isRoomGameEnabled && (isSelfReady || !isGaming && !isMatching);

        // FM rooms never show the on-mic text; the start button shows only outside a game.
        if (isFmRoom) {
            inSpeakingTextView.setVisibility(View.GONE);
            if (AnchorRoomManager.getInstance().isInGame()) {
                fmGameImageView.setVisibility(View.GONE);
            } else {
                fmGameImageView.setVisibility(View.VISIBLE);
                refreshBackground("NotInGameStatus");
            }
        } else if (!isKtv && !isMovie) {
            // The start button is hidden unless the game is ready without a room game, or the None
            // show condition is false.
            boolean hideStartButton = !(isGameReady && !isRoomGameEnabled || !ConfigUtil.isShowConditionMet(ConfigUtil.ShowCondition.None));
            // True while an enabled game is ready but not enough players are ready.
            boolean waitingForPlayers = isRoomGameEnabled && isGameReady && !canPlayGame;

            if (waitingForPlayers) {
                inSpeakingTextView.setVisibility(View.GONE);
                // While waiting, the action button follows the None show condition instead.
                showAppGameAction = ConfigUtil.isShowConditionMet(ConfigUtil.ShowCondition.None);
                fmGameImageView.setVisibility(hideStartButton ? View.GONE : View.VISIBLE);
                refreshBackground("NotInGameStatus");
            } else {
                fmGameImageView.setVisibility(View.GONE);
                if (!isGaming && !isMatching) {
                    // Outside games and matches, the text shows when the start button is hidden
                    // and the game cannot start yet.
                    inSpeakingTextView.setVisibility(hideStartButton && !canPlayGame ? View.VISIBLE : View.GONE);
                } else {
                    inSpeakingTextView.setVisibility(hideStartButton && waitingForPlayers ? View.VISIBLE : View.GONE);
                }
            }
        } else {
            fmGameImageView.setVisibility(View.GONE);

            // In KTV or movie, the on-mic text shows only when in this voice room and a seat is
            // free.
            if (inputBox != null && inputBox.isCurrentVoiceRoom()) {
                inSpeakingTextView.setVisibility(AnchorRoomManager.getInstance().isSeatAvailable() ? View.VISIBLE : View.GONE);
            } else {
                inSpeakingTextView.setVisibility(View.GONE);
            }
        }

        // KTV and movie are passed as one flag.
        updateAppGameStatus(isRoomGameEnabled, showAppGameAction, isGaming, isKtv || isMovie);

        if (isRoomGameEnabled) {
            refreshAppGameStatus();
        }

        // Camp, KTV and movie layouts show the online count in the title bar.
        titleBar.setOnlineUserVisiable(isMatchGameWithCamp || isKtv || isMovie);

        // Rebuilds the seat grid only when the camp mode flips.
        applyNvnLayout(isMatchGameWithCamp);
    }

    private void updateAppGameStatus(boolean isRoomGameEnabled, boolean showAction, boolean isGaming, boolean isKtvOrMovie) {
        appGameActionBtn.setVisibility(showAction ? View.VISIBLE : View.GONE);
        // The ready tips hide with the action button.
        if (appGameActionBtn.getVisibility() == View.GONE) {
            readyTips.setVisibility(View.GONE);
        }
        boolean showWaitingAnimation = false;
        // KTV and movie leave the status container and list anchor as they are.
        if (!isKtvOrMovie) {
            if (isRoomGameEnabled) {
                // The waiting animation shows while a room game is enabled but not running.
                showWaitingAnimation = !isGaming;
                // Moves the chat list below the status bar only when visibility changes, so layout
                // params are not re-applied on every refresh.
                if (appGameStatusContainer.getVisibility() != View.VISIBLE) {
                    appGameStatusContainer.setVisibility(View.VISIBLE);
                    if (listContainer != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listContainer.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.removeRule(RelativeLayout.BELOW);
                            layoutParams.addRule(RelativeLayout.BELOW, R.id.anchor_appgame_status_container);
                            listContainer.setLayoutParams(layoutParams);
                        }
                    }
                }
            } else {
                if (appGameStatusContainer.getVisibility() != View.GONE) {
                    appGameStatusContainer.setVisibility(View.GONE);
                    // While a room game's WebView is up, the list anchor is left as set by
                    // layoutListBelow.
                    if (!AnchorRoomManager.getInstance().isRoomGame() && listContainer != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listContainer.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.removeRule(RelativeLayout.BELOW);
                            layoutParams.addRule(RelativeLayout.BELOW, R.id.top_area);
                            listContainer.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
        }
        if (!showWaitingAnimation) {
            // Visibility is changed only when it differs.
            if (appGameWaitingAnimationView.getVisibility() != View.GONE) {
                appGameWaitingAnimationView.setVisibility(View.GONE);
            }
        } else {
            if (appGameWaitingAnimationView.getVisibility() != View.VISIBLE) {
                appGameWaitingAnimationView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshAppGameStatus() {
        if (appGameStatusController == null) {
            appGameStatusController = new AppGameStatusViewWrapper(roomId, appGameStatusContainer, appGameReadyPlayerNumTxt,
                    appGameTotalPlayerNumTxt, appGameTotalPlayerNumTxtMid, appGameStatusContentTxt,
                    appGameExitBtn, appPaymentBtn, appGameActionBtn, readyTips);
        }
        // The wrapper reads everything it needs from the manager.
        appGameStatusController.updateView(AnchorRoomManager.getInstance());
    }

    private void applyNvnLayout(boolean nvnMode) {
        // Does nothing unless the mode changed. Decoration index 0 is assumed to be the nvn gap
        // added in syncRenderFirstScreen or here.
        if (this.nvnMode != nvnMode) {
            // Logged only on a real change.
            Logger.e(logTag, "renderWhenNvnModeChanged - " + nvnMode);
            this.nvnMode = nvnMode;
            if (nvnMode) {
                int spanCount = AnchorRoomManager.getInstance().getMatchCampMaxNum();
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
                // Same camp layout as in syncRenderFirstScreen, applied when camp mode turns on
                // later.
                recyclerView.setLayoutManager(gridLayoutManager);
                nvnBgViewGroup.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topArea.getLayoutParams();
                lp.height = (int) VitualDom.getPixel(nvnTopAreaHeightDp);
                topArea.setLayoutParams(lp);

                float b = VitualDom.getPixel(nvnItemBottomDp);
                if (recyclerView.getItemDecorationCount() > 0) {
                    recyclerView.removeItemDecorationAt(0);
                }
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        if (parent.getChildAdapterPosition(view) < spanCount) {
                            outRect.set(0, 0, 0, (int) b);
                        } else {
                            outRect.set(0, 0, 0, 0);
                        }
                    }
                });

                RelativeLayout.LayoutParams listLp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                listLp.height = (int) VitualDom.getPixel(nvnListHeightDp);
                listLp.topMargin = (int) VitualDom.getPixel(nvnListTopMarginDp);
                if (spanCount == 2) {
                    listLp.leftMargin = (int) VitualDom.getPixel(nvnListSideMarginDp);
                    listLp.rightMargin = (int) VitualDom.getPixel(nvnListSideMarginDp);
                } else if (spanCount == 3) {
                    listLp.leftMargin = (int) VitualDom.getPixel(nvnListSideMarginWideDp);
                    listLp.rightMargin = (int) VitualDom.getPixel(nvnListSideMarginWideDp);
                }
                recyclerView.setLayoutParams(listLp);
            } else {
                // Back to 4 columns and the normal sizes, with the camp gap decoration removed.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
                recyclerView.setLayoutManager(gridLayoutManager);
                nvnBgViewGroup.setVisibility(View.GONE);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topArea.getLayoutParams();
                lp.height = (int) VitualDom.getPixel(normalTopAreaHeightDp);
                topArea.setLayoutParams(lp);

                if (recyclerView.getItemDecorationCount() > 0) {
                    recyclerView.removeItemDecorationAt(0);
                }

                RelativeLayout.LayoutParams listLp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                listLp.height = (int) VitualDom.getPixel(normalListHeightDp);
                listLp.leftMargin = (int) VitualDom.getPixel(normalListSideMarginDp);
                listLp.rightMargin = (int) VitualDom.getPixel(normalListSideMarginDp);
                listLp.topMargin = (int) VitualDom.getPixel(normalListTopMarginDp);
                recyclerView.setLayoutParams(listLp);
            }
        }
    }

    private boolean canExitRoom() {

        // Back is refused while on mic during a running game.
        if (AnchorRoomManager.getInstance().isGameRunning() && AnchorRoomManager.getInstance().isSelfOnMic()) {
            CustomToastView.showToastView("正在游戏中，不能退哦");
            return false;
        }

        // And while on mic during matching.
        if (AnchorRoomManager.getInstance().isMatching() && AnchorRoomManager.getInstance().isSelfOnMic()) {
            CustomToastView.showToastView("正在匹配中，不能退哦");
            return false;
        }

        return true;
    }

    private void loadGame() {
        // The game id is read once here; the copy tasks below use it through the outer scope.
        int gameId = AnchorRoomManager.getInstance().getGameId();

        GameConf.GameListConf gameListConf = ConfigUtil.getGameListConf(gameId);
        // CDN-type games need no local files and show right away.
        if (gameListConf != null && gameListConf.getResType() == GameConf.ResGameResourceType.RES_GAME_RESOURCE_TYPE_CDN) {
            showGameLayer(true);
            return;
        }

        // KTV and movie show their own layers, skipping resource checks.
        if (AnchorRoomManager.getInstance().isKtvGame()) {
            ktvGameLogic.showKtv();
            return;
        }

        if (AnchorRoomManager.getInstance().isMovieGame()) {
            movieGameLogic.show();
            return;
        }

        // null means the game has no tcls endpoint and uses the global resources.
        TclsConfigUtil.TclsEndpoint endpoint = TclsConfigUtil.getTclsEndpoint(gameId);

        boolean isConfigInvalid = AnchorRoomManager.getInstance().isGameConfigInvalid();
        // An invalid config with no tcls endpoint cannot be served from cache. The game waits for
        // a running update, or asks the user to update.
        if (isConfigInvalid && endpoint == null) {//无缓存，需要强制更新
            if (ResourceUpdateManager.isUpdating()) {
                showGameLoading(true);
                Logger.d(logTag, "need forceUpdateGame,and UpdateManager.isUpdatingResource = true,waiting for finishEvent,gameId:" + gameId);
                // The finish event handler picks this game up when the running update ends.
                forceUpdateGameId = gameId;
            } else {//直接弹dialog，提示用户立刻更新
                Logger.d(logTag, "show forceUpdateGame dialog,gameId:" + gameId);
                showGameLayer(false);
                showGameLoading(false);
                showForceUpdateDialog(gameId);
            }

        } else if (gameListConf == null) {
            Logger.e(logTag, "gameListConfig is null,need forceUpdateGame,gameId:" + gameId);
            // A config-less game asks for an update without touching the layers.
            showForceUpdateDialog(gameId);
        } else if (endpoint != null) {//取tcls的缓存
            GameTclsUpdater tclsUpdater = GameTclsUpdater.getInstance(endpoint);
            // A running tcls update is waited for; the tcls finish handler uses the stored key.
            if (tclsUpdater.isUpdating()) {
                showGameLoading(true);
                forceUpdateTclsKey = endpoint.getEndpointKey();
                Logger.i(logTag, "GameTcls isUpdatingResource = true,waiting for finishEvent,gameId:" + gameId + " - " + forceUpdateTclsKey);
            } else if (isConfigInvalid || GameDownloadUtil.checkTclsNeedUpdate(gameId)) {
                showGameLoading(true);
                forceUpdateTclsKey = endpoint.getEndpointKey();
                Logger.i(logTag, "GameTcls needUpdate ,gameId:" + gameId + " - " + forceUpdateTclsKey);
                tclsUpdater.checkUpdate(false, null);
            } else {
                Logger.d(logTag, "GameTcls , direct load:" + gameId);
                showGameLoading(false);
                showGameLayer(true);
            }
        } else {
            // While a global update is running, the existing copy is shown rather than blocking
            // the game.
            if (ResourceUpdateManager.isUpdating()) {
                Logger.d(logTag, "UpdateManager.isUpdatingResource = true, direct load:" + gameId);
                showGameLoading(false);
                showGameLayer(true);
                return;
            }
            // The static version is compared against the last version copied for this game, kept
            // in the global preferences.
            String currentVersion = ConfigUtil.getGameStaticVersion(gameId);
            String versionKey = "last_loaded_anchor_web_game_version_" + gameId;
            String lastLoadedVersion = SharePreferenceManager.getInstance().getGlobalEnvSP().getString(versionKey, "");
            String modifiedKey = "last_anchor_web_game_directory_modified_time_" + gameId;

            // A new static version means the game resources are copied again off the UI thread.
            // The version is saved only after a successful copy. Afterwards the game-status
            // handler runs again to load it.
            if (!lastLoadedVersion.equals(currentVersion)) {//对比之前加载过的游戏static版本与当前游戏的static版本，看是否需要重新复制资源文件
                showGameLoading(true);
                showGameLayer(false);

                if (ResourceUpdateManager.isUpdating()) {
                    // A running global update is waited for before copying.
                    forceUpdateGameId = gameId;
                    Logger.d(logTag, "UpdateManager.isUpdatingResource = true,lastLoadedVersion = " + lastLoadedVersion + ",currentVersion = " + currentVersion + ",not equal,waiting for finishEvent");
                } else {//复制资源文件
                    HandlerFactory.getHandler("handler_thread_normal").post(new Runnable() {
                        @Override
                        public void run() {
                            long startCopyTime = System.currentTimeMillis();
                            // A missing source closes the loading view and offers the update.
                            File sourceFile = new File(AnchorRoomManager.getInstance().getGameResourceSourcePath());
                            if (!sourceFile.exists()) {
                                Logger.e(logTag, "resource file not exists:" + sourceFile.getAbsolutePath());
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        showGameLoading(false);
                                        showForceUpdateDialog(gameId);
                                    }
                                });
                                return;
                            }

                            Logger.d(logTag, "start copy gameResourceFiles,current tcls timestamp:" + ResourceUpdateManager.getCachedTclsTimestamp() + ",sourceFilePath:" + sourceFile.getAbsolutePath());
                            File targetFile = new File(AnchorRoomManager.getInstance().getGameResourceTargetPath());
                            // The copy's mtime is saved first and the version second.
                            if (FileUtils.copyFiles(sourceFile, targetFile)) {
                                SharePreferenceManager.getInstance().getGlobalEnvSP().putLong(modifiedKey, targetFile.lastModified());
                                Logger.d(logTag, "copy gameResourceFiles success,cost :" + (System.currentTimeMillis() - startCopyTime) + "ms,targetFilePath:" + targetFile.getAbsolutePath());
                                SharePreferenceManager.getInstance().getGlobalEnvSP().putString(versionKey, currentVersion);
                            } else {
                                // A failed copy saves no version, so the next load copies again;
                                // the status handler still runs below.
                                Logger.d(logTag, "copy gameResourceFiles failed");
                            }

                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    // Re-dispatched with fromPush false, so the start credentials
                                    // are not sent again.
                                    gameStatusListener.onGameStatusChanged(AnchorRoomManager.getInstance().getGameStatusCode(), AnchorRoomManager.getInstance().getRouteInfo(), false);
                                }
                            });
                        }
                    });
                }
            } else {
                // Debug builds keep the last copied tcls time per game.
                long localModifiedTime = SharePreferenceManager.getInstance().getGlobalEnvSP().getLong("last_loaded_anchor_web_game_tcls_time_for_debug_" + gameId, 0L);
                long tclsTimeStamp = ResourceUpdateManager.getCachedTclsTimestamp();

                // Debug builds also copy again when the tcls time changes without a version bump.
                if (SocialUtil.isRealDebugMode() && localModifiedTime != tclsTimeStamp) {
                    showGameLoading(true);
                    showGameLayer(false);
                    CustomToastView.showToastView("DebugOnly：\n游戏版本号无更新，但tcls资源更新了，需要copy");

                    HandlerFactory.getHandler("handler_thread_normal").post(new Runnable() {//直接copy资源
                        @Override
                        public void run() {
                            long startCopyTime = System.currentTimeMillis();
                            File sourceFile = new File(AnchorRoomManager.getInstance().getGameResourceSourcePath());
                            File targetFile = new File(AnchorRoomManager.getInstance().getGameResourceTargetPath());

                            if (FileUtils.copyFiles(sourceFile, targetFile)) {
                                SharePreferenceManager.getInstance().getGlobalEnvSP().putLong(modifiedKey, targetFile.lastModified());
                                Logger.d(logTag, "copy gameResourceFiles on Debug Version,lastTclsTime:" + localModifiedTime + ",currentTclsTime:" + tclsTimeStamp
                                        + ",cost:" + (System.currentTimeMillis() - startCopyTime)
                                        + " ms,sourceFilePath:" + sourceFile.getAbsolutePath() + ",targetFilePath:" + targetFile.getAbsolutePath());
                                SharePreferenceManager.getInstance().getGlobalEnvSP().putLong("last_loaded_anchor_web_game_tcls_time_for_debug_" + gameId, tclsTimeStamp);
                            } else {
                                Logger.d(logTag, "copy gameResourceFiles on Debug failed");
                            }

                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    gameStatusListener.onGameStatusChanged(AnchorRoomManager.getInstance().getGameStatusCode(), AnchorRoomManager.getInstance().getRouteInfo(), false);
                                }
                            });
                        }
                    });
                } else if (ConfigUtil.isClientVersionInvalid(gameId)) {
                    showGameLoading(false);
                    Logger.d(logTag, "clientVersion is not valid,refuse to show webGame,clientVersion:0.0.340.11075,AndroidMinVersion:" + (gameListConf == null ? "null" : gameListConf.getAndroidMinVersion()) + ",AndroidMaxVersion:" + (gameListConf == null ? "null" : gameListConf.getAndroidMaxVersion()));
                } else {
                    showGameLoading(false);
                    // If the WebView could not be shown, the cache is checked and a force update
                    // is offered when nothing changed.
                    if (!showGameLayer(true)) {
                        Logger.e(logTag, "load anchor game failed,need check cache or forceUpdateGame,gameId:" + gameId);
                        // A failed show checks the cache and offers the update if nothing changed.
                        checkGameCache(gameId, true);
                    } else {
                        checkGameCache(gameId, false);
                    }
                }
            }
        }
    }

    /**
     * Shows or hides the layer for the current game type and reports whether it was handled. Match
     * games never show a layer here: show only opens the match page.
     */
    private boolean showGameLayer(boolean show) {
        // Match games report handled whether or not anything opened.
        if (AnchorRoomManager.getInstance().isMatchGame()) {
            if (show) {
                openMatchGameIfNeeded();
            }
            return true;
        }

        if (AnchorRoomManager.getInstance().isKtvGame()) {
            if (ktvGameLogic != null) {
                if (show) {
                    ktvGameLogic.showKtv();
                } else {
                    ktvGameLogic.hideKtv();
                }
                return true;
            }
        } else if (AnchorRoomManager.getInstance().isMovieGame()) {
            if (movieGameLogic != null) {
                if (show) {
                    movieGameLogic.show();
                } else {
                    movieGameLogic.hide();
                }
                return true;
            }
        } else if (webGameLogic != null) {
            if (show) {
                // The web result is the one from showWebView or hideWebView.
                return webGameLogic.showWebView();
            }
            return webGameLogic.hideWebView();
        }

        // false when the layer for the current game type has no controller yet.
        return false;
    }

    /**
     * On a worker thread: if the saved copy time differs from the directory's current mtime, the
     * files were changed outside this code. The version key is cleared and the load runs again. An
     * unset saved time (0) never counts as a change.
     */
    private void checkGameCache(int gameId, boolean forceUpdateIfUnchanged) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                String versionKey = "last_loaded_anchor_web_game_version_" + gameId;
                String modifiedKey = "last_anchor_web_game_directory_modified_time_" + gameId;
                // 0 means no copy was recorded, so no change is reported.
                long savedModified = SharePreferenceManager.getInstance().getGlobalEnvSP().getLong(modifiedKey, 0L);
                File file = new File(AnchorRoomManager.getInstance().getGameResourceTargetPath());
                long lastModified = file.lastModified();
                if (savedModified != 0L && savedModified != lastModified) {
                    // Only marks the File for deletion at JVM exit. Nothing is removed right away.
                    file.deleteOnExit();
                    // Clearing the version makes loadGame copy again.
                    SharePreferenceManager.getInstance().getGlobalEnvSP().cleanKey(versionKey);
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            // loadGame runs again on the UI thread with the cleared version.
                            loadGame();
                        }
                    });
                    Logger.d(logTag, "config file modified," + versionKey + ",lastModified:" + savedModified + ",currentModified:" + lastModified);
                } else if (forceUpdateIfUnchanged) {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            // Nothing changed and the show failed, so the update is offered.
                            showForceUpdateDialog(gameId);
                        }
                    });
                }
            }
        });
    }

    private void showGameLoading(boolean show) {
        if (show) {
            // Inflates the ViewStub only once. After that the same container is reused.
            if (gameLoadingAnimation == null) {
                // The stub inflates on the first show only.
                gameLoadingContainer = (ViewGroup) gameLoadingViewStub.inflate();
                gameLoadingAnimation = (SafeLottieAnimationView) gameLoadingContainer.findViewById(R.id.game_resource_loading_animation);
            }
            if (gameLoadingContainer.getVisibility() != View.VISIBLE) {
                gameLoadingContainer.setVisibility(View.VISIBLE);
            }
            if (!gameLoadingAnimation.isAnimating()) {
                // Repeats forever, restarting each loop. The setup is skipped while already
                // animating, so the playback is not restarted.
                gameLoadingAnimation.setRepeatCount(LottieDrawable.INFINITE);
                gameLoadingAnimation.setRepeatMode(LottieDrawable.RESTART);
                gameLoadingAnimation.setImageAssetsFolder("lottie/loading_pro/images");
                gameLoadingAnimation.setAnimation("lottie/loading_pro/EffectsAnima_loading_loop.json");
                gameLoadingAnimation.playAnimation();
            }
        } else {
            if (gameLoadingAnimation != null) {
                // Hiding pauses the animation and hides the container if it was inflated.
                gameLoadingAnimation.pauseAnimation();
            }
            if (gameLoadingContainer != null) {
                gameLoadingContainer.setVisibility(View.GONE);
            }
        }
    }

    private void showForceUpdateDialog(int gameId) {
        // Shown once per game: forceUpdateGameId equal to gameId means a dialog or update is
        // already pending. This also makes the finish event handler pick up the game.
        if (gameId > 0 && forceUpdateGameId != gameId) {
            // A detached fragment or missing context only logs.
            if (!isDetached() && getContext() != null) {
                // Set before the dialog shows, so a second call for the same game does nothing.
                forceUpdateGameId = gameId;
                new ApolloDialog.Builder(getContext()).setTitle("版本更新")
                        .setMessage("点击更新才可以开始游戏")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Cancel leaves the room, since the game cannot run without the
                                // update.
                                finishSelf();
                            }
                        }).setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showGameLoading(true);
                                if (!ResourceUpdateManager.isUpdating()) {
                                    // A new update starts only when none is running; otherwise the
                                    // running one's finish event is awaited.
                                    ResourceUpdateManager.checkUpdateWhenLaunch(false);
                                } else {
                                    Logger.d(logTag, "confirm to update resource,but now is already updating,waiting for finishEvent");
                                }
                            }
                        }).create().show();
                return;
            }
            Logger.e(logTag, "forceUpdateGame" + gameId + " but fragment has destroyed");
        }
    }

    private void setUrgeStartVisible(boolean visible) {
        if (mUrgeStartGameContainer != null) {
            if (visible) {
                // The look is reset only on a change to visible, so a running countdown keeps its
                // look.
                if (mUrgeStartGameContainer.getVisibility() != View.VISIBLE) {
                    mUrgeStartGameContainer.setVisibility(View.VISIBLE);
                    mUrgeStartGameContainer.setBackgroundResource(R.drawable.heihei_button_xuanfu);
                    mUrgeStartGameTxt.setBackgroundResource(0);
                    mUrgeStartGameTxt.setTextColor(ResUtils.sAppTxtColor_9);
                    mUrgeStartGameCountdownCircle.cancelAnimation();
                    mUrgeStartGameCountdownCircle.setVisibility(View.GONE);
                }
                // The click listener is set again on every visible call. Hiding clears it and
                // re-enables the button.
                mUrgeStartGameContainer.setOnClickListener(urgeStartClickListener);
            } else {
                // Hiding clears the listener and re-enables the button.
                mUrgeStartGameContainer.setVisibility(View.GONE);
                mUrgeStartGameContainer.setOnClickListener(null);
                urgeStartEnabled = true;
            }
        }
    }

    /**
     * Only acts when a game is waiting on the update. The id is cleared first, so each event is
     * handled once.
     */
    public void onEventMainThread(SwitchStateEvent resEvent) {
        // Logged before the check, for every finish event.
        Logger.d(logTag, "received ResUpdateFinishEvent,success:" + resEvent.enabled + ",forceUpdatingGameId:" + forceUpdateGameId);
        if (forceUpdateGameId > 0) {
            final int gameId = forceUpdateGameId;
            // Cleared first, so each event is handled once.
            forceUpdateGameId = -1;

            if (resEvent.enabled) {
                CustomToastView.showToastView("更新成功");
                // On success the status handler runs again with fromPush false to load the game.
                gameStatusListener.onGameStatusChanged(AnchorRoomManager.getInstance().getGameStatusCode(), AnchorRoomManager.getInstance().getRouteInfo(), false);
            } else {
                // On failure the user can retry or leave.
                new ApolloDialog.Builder(getContext()).setTitle("版本更新失败").setMessage("是否重新更新").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finishSelf();
                    }
                }).setPositiveButton("重新更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showGameLoading(true);
                        if (!ResourceUpdateManager.isUpdating()) {
                            // A retry sets the waiting id again so the next finish event is picked
                            // up.
                            forceUpdateGameId = gameId;
                            ResourceUpdateManager.checkUpdateWhenLaunch(false);
                        } else {
                            Logger.d(logTag, "confirm restart update resource,but now is already updating,waiting for finishEvent");
                        }
                    }
                }).create().show();
            }
        }
    }

    public void onEventMainThread(StringBooleanEvent tclsEvent) {
        // Logged before the key check, for every tcls finish event.
        Logger.d(logTag, "received GameTclsResUpdateFinishEvent,success:" + tclsEvent.enabled + ", uniqueKey " + tclsEvent.key + ",forceUpdatingGameTclsUniqueKey:" + forceUpdateTclsKey);
        // Only a tcls finish whose key matches the single pending key completes it.
        if (!TextUtils.isEmpty(forceUpdateTclsKey) && TextUtils.equals(forceUpdateTclsKey, tclsEvent.key)) {
            // The key is copied before the field is emptied, for the retry below.
            final String tclsKey = forceUpdateTclsKey;
            forceUpdateTclsKey = "";

            if (tclsEvent.enabled) {
                CustomToastView.showToastView("更新成功");
                // On success the status handler runs again with fromPush false.
                gameStatusListener.onGameStatusChanged(AnchorRoomManager.getInstance().getGameStatusCode(), AnchorRoomManager.getInstance().getRouteInfo(), false);
            } else {
                new ApolloDialog.Builder(getContext()).setTitle("版本更新失败").setMessage("是否重新更新").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finishSelf();
                    }
                }).setPositiveButton("重新更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showGameLoading(true);
                        TclsConfigUtil.TclsEndpoint endpoint = TclsConfigUtil.getTclsEndpoint(AnchorRoomManager.getInstance().getGameId());
                        // A retry is only allowed while the room's current endpoint still has the
                        // same key. Otherwise the page closes.
                        if (endpoint != null && tclsKey.equals(endpoint.getEndpointKey())) {
                            GameTclsUpdater tclsUpdater = GameTclsUpdater.getInstance(endpoint);
                            forceUpdateTclsKey = tclsKey;
                            if (!tclsUpdater.isUpdating()) {
                                tclsUpdater.checkUpdate(false, null);
                            } else {
                                Logger.d(logTag, "gameTcls confirm restart update resource,but now is already updating,waiting for finishEvent");
                            }
                        } else {
                            CustomToastView.showToastView("数据异常，请重新进入");
                            dialog.dismiss();
                            finishSelf();
                        }
                    }
                }).create().show();
            }
        }
    }

    @Override
    public void onEventMainThread(NetworkChangedEvent eventMsg) {
        if (webGameLogic != null) {
            // Network changes are forwarded to the web game.
            webGameLogic.callOnNetworkChange();
        }
    }

    public void onEventMainThread(TokenUpdateEvent event) {
        boolean isRoomGame = AnchorRoomManager.getInstance().isRoomGame();
        Logger.e(logTag, "TokenUpdateEvent - " + event.mAccessTokenExpireTime + " - " + isRoomGame + " - " + webGameLogic);
        // Only room games get status and token updates.
        if (isRoomGame) {
            if (webGameLogic != null) {
                webGameLogic.callOnGameStatusUpdate();
            }
            if (webGameLogic != null) {
                webGameLogic.callOnAccessTokenChanged();
            }
        }
    }

    public void onEventMainThread(Push.BattleUserMsgInfo userMsgInfo) {
        // Battle messages go to the web game only for web game ids.
        if (webGameLogic != null && ConfigUtil.isWebGameId(userMsgInfo.getGameId())) {
            webGameLogic.callOnReceivedBattleUserMessage(userMsgInfo);
        }
    }

    public void onEventMainThread(Push.BattleResultInfo resultInfo) {
        if (webGameLogic != null && ConfigUtil.isWebGameId(resultInfo.getGameId())) {
            // Battle results go to the web game for web game ids.
            webGameLogic.callOnReceivedBattleResultInfo(resultInfo);
        }

        if (ConfigUtil.isMatchGameId(resultInfo.getGameId())) {
            if (AnchorRoomManager.getInstance().getGameId() == resultInfo.getGameId()) {
                // Match results update grades only for the room's current game.
                AnchorRoomManager.getInstance().updateMatchSpeakerGrader(resultInfo.getGameId());
            } else {
                Logger.i(logTag, "onEventMainThread BattleResultInfo  ,but gameId not same");
            }
        }
    }

    public void trackGameExposure() {
        boolean isInGame = AnchorRoomManager.getInstance().isInGame();
        // Reports only when the in-game state flips. The first call always reports.
        if (lastGameRunningState != null && lastGameRunningState.booleanValue() == isInGame) {
            return;
        }
        // Stores the new state before reporting.
        lastGameRunningState = isInGame;
        if (isInGame) {
            MtaReporter.trackCustomEvent("ENTRoom_page_game_expose", new Properties() {
                {
                    // The in-game report carries the game id.
                    put("gameid", AnchorRoomManager.getInstance().getGameId());
                }
            }, true);
        } else {
            MtaReporter.trackCustomEvent("ENTRoom_chatroom_expose", true);
        }
    }

    private void updateMovieButton() {
        ViewGroup.MarginLayoutParams inSpeakingTextViewMarginParams = (ViewGroup.MarginLayoutParams) inSpeakingTextView.getLayoutParams();
        // Game id 30002 shows the movie picker. Non-owners get a 65 dp bottom margin so the on-mic
        // text stays above the picker.
        if (AnchorRoomManager.getInstance().getGameId() == 30002) {
            movieChooseButtom.setVisibility(View.VISIBLE);
            if (AnchorRoomManager.getInstance().isRoomOwner()) {
                if (inSpeakingTextViewMarginParams != null) {
                    inSpeakingTextViewMarginParams.bottomMargin = VitualDom.getPixelInt(15.0F);
                }
            } else if (inSpeakingTextViewMarginParams != null) {
                inSpeakingTextViewMarginParams.bottomMargin = VitualDom.getPixelInt(65.0F);
            }
        } else {
            // Leaving the movie game resets the manager's movie picker flag.
            AnchorRoomManager.getInstance().movieChooseShown = false;
            movieChooseButtom.setVisibility(View.INVISIBLE);
            if (inSpeakingTextViewMarginParams != null) {
                inSpeakingTextViewMarginParams.bottomMargin = VitualDom.getPixelInt(15.0F);
            }
        }
        // The params are set back even when they were null.
        inSpeakingTextView.setLayoutParams(inSpeakingTextViewMarginParams);
    }

    private void updateKtvButton() {
        // Game id 30001 shows the KTV song button, but only to users on mic.
        if (AnchorRoomManager.getInstance().getGameId() == 30001 && AnchorRoomManager.getInstance().isSelfOnMic()) {
            // Otherwise the button is invisible but keeps its space.
            ktvChooseButton.setVisibility(View.VISIBLE);
        } else {
            ktvChooseButton.setVisibility(View.INVISIBLE);
        }
    }

    private void layoutListBelow(int viewId) {
        // The chat list is anchored below the given layer.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.addRule(RelativeLayout.BELOW, viewId);
            listContainer.setLayoutParams(layoutParams);
        }

        // Buttons are refreshed right after the anchor change.
        updateKtvButton();
        updateMovieButton();
        // Posted so the hides run after the new layout rule is applied.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (listview != null) {
                    listview.setPadding(listview.getPaddingLeft(), listview.getPaddingTop(), listview.getPaddingRight(), 0);
                }

                if (roomAdView != null) {
                    roomAdView.setVisibility(View.GONE);
                }

                if (topArea != null) {
                    topArea.setVisibility(View.GONE);
                }

                if (recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                }

                // The online count shows here except in KTV or movie.
                if (onlineNumTextView != null && !AnchorRoomManager.getInstance().isKtvGame() && !AnchorRoomManager.getInstance().isMovieGame()) {
                    onlineNumTextView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void restoreLayoutAfterWebClose() {
        // The chat list returns below the top area.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.top_area);
            listContainer.setLayoutParams(layoutParams);
        }

        updateKtvButton();
        updateMovieButton();

        if (topArea.getVisibility() != View.VISIBLE) {
            topArea.setVisibility(View.VISIBLE);
        }

        // The seats show again.
        recyclerView.setVisibility(View.VISIBLE);

        if (roomAdView != null) {
            // The ad view is kept hidden after closing.
            roomAdView.setAdVisible(false);
        }

        if (onlineNumTextView != null) {
            onlineNumTextView.setVisibility(View.GONE);
        }

        if (listview != null) {
            // The 50 dp bottom padding returns under the chat list.
            listview.setPadding(listview.getPaddingLeft(), listview.getPaddingTop(), listview.getPaddingRight(), (int) (VitualDom.getDensity() * 50.0F));
        }
    }

    //麦位音波
    public static void playMicWaveInView(boolean unused, RecyclerView view, ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data) {
        for (int i = 0; i < view.getChildCount(); i++) {
            // Each seat child carries its wave view as a tag, and the wave view carries its uid as
            // a Long under voice_level.
            Object tag = view.getChildAt(i).getTag(com.alterex.solromex.R.id.mic_wave_view);
            if (tag != null && tag instanceof MicWaveView) {
                MicWaveView waveView = (MicWaveView) tag;
                playMicWave(((Long) waveView.getTag(R.id.voice_level)).longValue(), waveView, data);
            }
        }
    }

    /**
     * A volume above 1 shows the wave, but only when the seat's voice status and switch are both
     * 0. Volumes are read from the Intent extras, keyed by the uid as a decimal string. Self is
     * also hidden when a web game has disabled the mic.
     */
    public static void playMicWave(long uid, MicWaveView view, Intent data) {
        AnchorRoomManager.SeatInfo seat = AnchorRoomManager.getInstance().getSeatInfo(uid);
        AnchorRoomManager.SeatInfo anchorSeat = AnchorRoomManager.getInstance().getAnchorSeat();
        KtvGameLogic ktvController = AnchorRoomManager.getInstance().getKtvGameController();
        // In KTV, a uid the controller does not allow gets no wave.
        if (ktvController != null && !ktvController.isAudienceAllowed(uid)) {
            return;
        }
        if (anchorSeat != null && anchorSeat.uid == uid) {
            String key = "" + anchorSeat.uid;
            boolean couldUseMic = anchorSeat.voiceStatus == 0 && anchorSeat.voiceSwitch == 0;
            if (anchorSeat.uid == AccountManager.getInstance().getUserId2()) {
                // Self is also muted while a web game disables the mic.
                couldUseMic = couldUseMic & !GMERoomAudioManager.isMicDisabledByWebGame();
            }
            // Volume above 1 starts the wave.
            if (couldUseMic && data.getIntExtra(key, 0) > 1) {
                view.startWave();
            }
        } else if (seat != null && seat.voiceStatus == 0 && seat.voiceSwitch == 0 && data.getIntExtra("" + uid, 0) > 1) {
            view.startWave();
        }
    }

    private void refreshRecentGamesVisibility() {
        // The first state is set without animation.
        if (AnchorRoomManager.getInstance().shouldShowRecentGames()) {
            setRecentGamesVisible(true, false);
        } else {
            setRecentGamesVisible(false, false);
        }
    }

    private void setRecentGamesVisible(boolean showRecentGame, boolean animate) {
        // Nothing to do when the state is unchanged, which also stops duplicate fetches.
        if (isShowRecentGames == showRecentGame) {
            return;
        }
        isShowRecentGames = showRecentGame;

        // The strip inflates only when shown for the first time.
        if (showRecentGame && recentGameView == null) {
            try {
                recentGameView = mRecentGameVs.inflate();
                recentGameCancelView = (ImageView) recentGameView.findViewById(R.id.iv_cancel);
                recentGameCancelView.setOnClickListener(v -> onRecentGameCancel(v));
                recentGameRecycler = (RecyclerView) recentGameView.findViewById(R.id.rv_recent_game);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recentGameRecycler.setLayoutManager(layoutManager);
            } catch (Exception e) {
                // On failure the stub is set visible and recentGameView stays null, so the next
                // check returns.
                mRecentGameVs.setVisibility(View.VISIBLE);
            }
        }

        if (recentGameView == null) {
            return;
        }

        // Filled by the fetch below and shared with the adapter.
        List<GameConf.GameListConf> tempUI = new ArrayList<>();
        HomeDataManager.getInstance().loadHomeAllData(new IResultListener<RoomProxy.GetHomeAllDataRsp>() {
            @Override
            public void onSuccess(RoomProxy.GetHomeAllDataRsp data) {
                onRecentGamesLoaded(data);
            }

            private void onRecentGamesLoaded(RoomProxy.GetHomeAllDataRsp data) {
                Set<Integer> recommendGameIds = new HashSet<>();
                List<GameConf.GameListConf> gameListConfs = new ArrayList<>();
                for (Integer recentGameId : HomeDataManager.getInstance().getRecentGameList()) {
                    int id = recentGameId;
                    // Game id 101 is left out along with hidden, offline and unsupported games.
                    if (!ConfigUtil.isHiddenInRecent(id)
                            && !ConfigUtil.isOfflineGame(id)
                            && id != 101
                            && !ConfigUtil.isUnsupportedGame(id)) {
                        recommendGameIds.add(id);
                        gameListConfs.add(ConfigUtil.getGameListConfForDisplay(id));
                    }
                }

                // More-games ids follow the recent ones and skip any already added, so recent
                // games come first and each id appears once.
                for (Integer moreGameId : data.getHomeGameList().getMoreGameIdListList()) {
                    int id = moreGameId;
                    if (!ConfigUtil.isHiddenInRecent(id)
                            && !ConfigUtil.isOfflineGame(id)
                            && !recommendGameIds.contains(id)
                            && id != 101
                            && !ConfigUtil.isUnsupportedGame(id)) {
                        recommendGameIds.add(id);
                        gameListConfs.add(ConfigUtil.getGameListConfForDisplay(id));
                    }
                }
                tempUI.clear();
                recommendGameIds.clear();
                // The final list replaces tempUI's contents.
                tempUI.addAll(gameListConfs);
                gameListConfs.clear();

                if (recentGameAdapter != null) {
                    // The adapter gets the new list once it exists.
                    recentGameAdapter.setGameList(tempUI);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });

        if (recentGameAdapter == null && getContext() != null) {
            // Shows an empty list until the fetch fills tempUI.
            recentGameAdapter = new RecentGameAdapter(getContext(), tempUI);
        } else if (getContext() != null) {
            recentGameAdapter.setGameList(tempUI);
        }
        // The adapter is attached each time the strip shows.
        recentGameRecycler.setAdapter(recentGameAdapter);
        // Adds the decoration only once, so repeated shows keep the same spacing.
        if (recentGameRecycler.getItemDecorationCount() == 0) {
            // The decoration is added only once.
            recentGameRecycler.addItemDecoration(new RecentGameItemDecoration());
        }
        // Picks go to onRecentGameSelect.
        recentGameAdapter.setListener(gameId -> onRecentGameSelect(gameId));
        recentGameAdapter.notifyDataSetChanged();
        if (!animate) {
            // Without animation the strip just shows or hides.
            recentGameView.setVisibility(showRecentGame ? View.VISIBLE : View.GONE);
            return;
        }

        if (recentGameAnimator == null) {
            recentGameAnimator = new ValueAnimator();
        }
        // Cancels any running animation before restarting.
        recentGameAnimator.cancel();
        // Show runs from 0 to 1, hide from 1 to 0.
        recentGameAnimator.setFloatValues(showRecentGame ? 0.0F : 1.0F, showRecentGame ? 1.0F : 0.0F);
        recentGameAnimator.setDuration(800L);
        recentGameAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        recentGameAnimator.addUpdateListener(animation -> onRecentGameAnimate(showRecentGame, animation));
        recentGameAnimator.start();
    }

    private void onRecentGameCancel(View view) {
        // Posts a chat line about where to start games.
        AnchorRoomManager.getInstance().sendTextMsg("可在右下角\"一起玩\"处发起游戏");
        setRecentGamesVisible(false, true);
        // Marks the strip as shown so the manager does not offer it again.
        AnchorRoomManager.getInstance().markRecentGamesShown();
    }

    private void onRecentGameSelect(int gameId) {
        RecentGameLauncher.INSTANCE.startGame(BaseFragmentActivity.sTopActivity, gameId, new GameLaunchListener() {
            @Override
            public void onReady() {
                // onReady goes through onTruthClick with no default user, then hides the strip and
                // marks it shown.
                onTruthClick(0L);
                setRecentGamesVisible(false, true);
                AnchorRoomManager.getInstance().markRecentGamesShown();
            }

            @Override
            public void onGameSelected(int gameId, @Nullable GameModeConfOuterClass.GameModeConf gameMode) {
                // A picked mode goes to launchGameMode.
                launchGameMode(gameId, gameMode);
            }
        });
    }

    private void onRecentGameAnimate(boolean showRecentGame, ValueAnimator animation) {
        ViewGroup.LayoutParams params = recentGameView.getLayoutParams();
        // Height runs from 0 to 89.5 dp with the animated fraction.
        params.height = (int) ((Float) animation.getAnimatedValue() * VitualDom.getPixel(89.5F));
        recentGameView.setLayoutParams(params);

        if (recentGameView.getVisibility() != View.VISIBLE) {
            recentGameView.setVisibility(View.VISIBLE);
        }

        if (!showRecentGame && Math.abs(1.0F - ((Float) animation.getAnimatedValue()).floatValue()) < 0.0001F
                && recentGameView.getVisibility() != View.GONE) {
            recentGameView.setVisibility(View.VISIBLE);
        }
    }

    private void onUserVolumes(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data) {
        // Reused for each volume tick. Only uids that are speaking right now are sent to the web
        // game, and an empty list sends nothing.
        voiceUidList.clear();
        // The movie layer gets the tick when it shows; otherwise KTV; otherwise the seat grid.
        if (AnchorRoomManager.getInstance().isMovieGame() && movieGameLogic != null && movieGameLogic.isShowing()) {
            movieGameLogic.onMainEvent(eventType, data);
        } else if (AnchorRoomManager.getInstance().isKtvGame() && ktvGameLogic != null && ktvGameLogic.isShowing()) {
            ktvGameLogic.playMicWave(eventType, data);
        } else {
            playMicWaveInView(false, recyclerView, eventType, data);
        }

        // Room games collect speaking uids for the web game.
        if (AnchorRoomManager.getInstance().isRoomGame()) {
            ArrayList<AnchorRoomManager.SeatInfo> seatList = AnchorRoomManager.getInstance().getSeatListWithSelf(true);
            if (seatList != null) {
                for (AnchorRoomManager.SeatInfo seat : seatList) {
                    long tmpUid = seat.uid;
                    boolean couldUseMic = seat.voiceStatus == 0 && seat.voiceSwitch == 0;
                    if (tmpUid == AccountManager.getInstance().getUserId2()) {
                        couldUseMic &= !GMERoomAudioManager.isMicDisabledByWebGame();
                    }
                    if (couldUseMic && data.getIntExtra("" + tmpUid, 0) > 1) {
                        voiceUidList.add(Long.valueOf(tmpUid));
                    }
                }
            }
        }

        // An empty list sends nothing.
        if (webGameLogic != null && voiceUidList.size() > 0 && AnchorRoomManager.getInstance().isRoomGame()) {
            webGameLogic.callOnVoiceChange(voiceUidList);
        }
    }

    private void launchGameMode(int gameId, GameModeConfOuterClass.GameModeConf gameModeConf) {
        // 1v1 modes go through room entry and the tcls update check before launching.
        if (GameModeConfigUtil.isOneVsOne(gameModeConf)) {
            // 1v1 modes first go through room entry.
            RoomUtils.prepareEnterRoomDefault(BaseFragmentActivity.sTopActivity, false, RoomUtils.MatchSource.SINGLEBATTLE,
                    -1L, null, false, 0, new RoomUtils.RoomActionCallback() {
                        @Override
                        public void onProceed() {
                            // A needed tcls update shows the update dialog first.
                            if (GameDownloadUtil.needsTclsUpdate(gameId)) {
                                GameUpdateDialog.showDialog((BaseFragmentActivity) ActivityManager.getInstance().currentActivity(), gameId,
                                        () -> launchAfterUpdate(gameId, gameModeConf));
                            } else {
                                launchGameModeDirect(gameId, gameModeConf);
                            }
                        }

                        private void launchAfterUpdate(int gameId, GameModeConfOuterClass.GameModeConf gameMode) {
                            // Launches after the update.
                            launchGameModeDirect(gameId, gameMode);
                        }

                        @Override
                        public void onSameRoom() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            // Other modes launch directly.
            launchGameModeDirect(gameId, gameModeConf);
        }
    }

    private void launchGameModeDirect(int gameId, GameModeConfOuterClass.GameModeConf conf) {
        // App games check availability first.
        if (ConfigUtil.isAppGameId(gameId) && !AnchorGameUtil.checkAppGameAvailable(gameId, BaseFragmentActivity.sTopActivity, false)) {
            return;
        }
        // resetRoomAfterLaunch is passed to launchGameWithCheck as its callback.
        AnchorGameUtil.launchGameWithCheck(BaseFragmentActivity.sTopActivity, AnchorRoomManager.getInstance().getRoomName(), roomId, gameId,
                conf, 0L, 1, this::resetRoomAfterLaunch, null);
    }

    private void resetRoomAfterLaunch() {
        // Hides the strip and marks it shown after the launch.
        setRecentGamesVisible(false, true);
        AnchorRoomManager.getInstance().markRecentGamesShown();
    }

    private void updateNewMessageNoticeMargin() {
        // Gap above the input bar: 20 dp in a non-KTV game, otherwise 50 dp. Layout params are set
        // only when the value changes.
        int bottomMargin = (int) ((AnchorRoomManager.getInstance().isInGame() && !AnchorRoomManager.getInstance().isKtvGame() ? 20 : 50) * VitualDom.getDensity());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) newMessageNotice.getLayoutParams();
        // Params are set only on change.
        if (layoutParams.bottomMargin != bottomMargin) {
            layoutParams.bottomMargin = bottomMargin;
            newMessageNotice.setLayoutParams(layoutParams);
        }
    }

    private void onMusicBarHide() {
    }

    @Override
    protected boolean getClipChildren() {
        return false;
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    public void onAccountLogin(long newUserId) {
    }

    @Override
    public void onRoleChanged(long newRoleId) {
    }

    @Override
    public void readArguments(Bundle savedInstanceState, Bundle arguments) {
    }

    @Override
    protected void registerDBObservers() {
    }

    @Override
    protected void unRegisterDBObservers() {
    }

    /**
     * Offers other rooms after the anchor leaves. Confirming leaves this room and then opens the
     * saved game. Only one dialog is kept showing.
     */
    private class ExitDialogTask implements Runnable {
        /**
         * Written by showCheckExitHint before each post and read when the user confirms, after
         * leaving the room.
         */
        public int gameId;
        public Common.GamePara gamePara;

        @Override
        public void run() {
            try {
                // Runs after a delay, so it checks that the activity is still alive.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                Logger.e("Logger", "ShowAnchorExitDialogRunnable");
                // No new dialog while one shows.
                if (exitDialog == null || !exitDialog.isShowing()) {
                    exitDialog = new ApolloDialog.Builder(getContext())
                            .setTitle("房主已离开")
                            .setMessage("这些房间你可能感兴趣，快来看看吧")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Cleared so a later run can build a new dialog.
                                    exitDialog = null;
                                    Properties properties = new Properties();
                                    // Action 2 is reported for cancel.
                                    properties.put("action", 2);
                                    MtaReporter.trackCustomEvent("gameroom_quit", properties);
                                }
                            }).setPositiveButton("去看看", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    exitDialog = null;
                                    Properties properties = new Properties();
                                    // Action 1 is reported for confirm.
                                    properties.put("action", 1);
                                    MtaReporter.trackCustomEvent("gameroom_quit", properties);
                                    AnchorRoomManager.getInstance().doLeaveRoom(false, roomId, false, new IResultListener<LeaveChatRoomRequestBase.ResponseInfo>() {
                                        @Override
                                        public void onSuccess(LeaveChatRoomRequestBase.ResponseInfo data) {
                                            // Opens the saved game only after leaving succeeds; a
                                            // failed leave stays.
                                            HomeDataManager.clickGame(mActivity, ExitDialogTask.this.gameId, ExitDialogTask.this.gamePara, "anchor_room", false);
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorMsg) {
                                        }
                                    });
                                }
                            }).create();
                    exitDialog.show();
                }
            } catch (Exception e) {
                Logger.e("Logger", e.toString(), e);
            }
        }
    }

    /**
     * The room and game at the moment the page was hidden. doWhenVisibleChanged uses it.
     */
    private static class RoomSnapshot {
        /**
         * Written in doWhenVisibleChanged when hiding; read on the next show.
         */
        long roomId;
        int gameId;
        Common.GamePara gamePara;
    }
}
