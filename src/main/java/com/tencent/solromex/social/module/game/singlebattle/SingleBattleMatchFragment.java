/*
 * Runs the screen that finds one opponent for a battle game and then hands off to the game. The
 * static entry points first check whether a game page or battle is already open. If not, they
 * start the match page with a Bundle of arguments, which readArguments reads back. The fragment
 * then either waits for an invited player or sends a match request, sometimes after a paid-mode
 * confirmation. A main-looper Handler ticks an elapsed-seconds label and fires a local timeout
 * that asks the server for online route info. Match results come in through onEventMainThread or
 * that route lookup. They update SingleBattleRoomManager, play the success animations, and end in
 * enterGame, which launches the game. The flags hasShowSucAnim, hasEnteredGame and isFinished keep
 * the success, entry and finish steps from running twice.
 */
package com.tencent.solromex.social.module.game.singlebattle;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melbelor.vitualdom.component.text.TextProp;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.BaseEvent;
import com.tencent.solromex.social.core.event.game.SingleBattleGameEvent;
import com.tencent.solromex.social.core.event.guide.CheckNewbieIGuideViewStatusEvent;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.network.NetworkChangedReceiver;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.room.CancelMatchOnePlayerRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.CancelMatchOnePlayerRequestUtil;
import com.tencent.solromex.social.core.protocol.request.room.GetOnlineRouteInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.GetOnlineRouteInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.room.MatchOnePlayerRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.MatchOnePlayerRequestUtil;
import com.tencent.solromex.social.core.protocol.request.util.CMatchProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.VibratorUtil;
import com.tencent.solromex.social.core.web.proto.BattleGameBattleInfo;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.checkin.CheckinAnimations;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.game.SolromexGameActivity;
import com.tencent.solromex.social.module.game.GameMatchActivity;
import com.tencent.solromex.social.module.game.battle.BattleGameFragment;
import com.tencent.solromex.social.module.game.widget.GamePaymentConfirmFullDialog;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.multiprocess.InterProcessUtil;
import com.tencent.solromex.social.module.multiprocess.handler.IsInBattleGameHandler;
import com.tencent.solromex.social.module.multiprocess.handler.PreLoadRemoteOpHandler;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.NewUserGuideManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.ui.SafeLottieAnimationView;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.SoundUtils;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.utils.network.NetworkUtil;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Cmatch;
import solromex.Common;
import solromex.GameConf;
import solromex.GameModeConfOuterClass;

import de.greenrobot.event.EventBus;

import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class SingleBattleMatchFragment extends BaseTitleBarFragment {
    /**
     * Log tag shared by every Logger call in this class.
     */
    private static final String ACTIVITY_FRAGMENT_NAME = "SingleBattleMatch";
    /**
     * Handler message that refreshes the elapsed-time label and reposts itself every second until
     * the success animation has started.
     */
    private static final int MSG_TICK_TIME = 1;
    /**
     * Handler message for the local timeout. Handling it queries online route info once before the
     * match is given up or turned into a dialog.
     */
    private static final int MSG_TICK_MATCH_TIME_OUT = 2;

    @Bind(R.id.singlebattle_match_bg)
    ImageView matchBg;

    @Bind(R.id.singlebattle_match_status_txt)
    TextView   matchStatusTxt;
    @Bind(R.id.singlebattle_match_status_subtxt)
    TextView   matchStatusSubtxt;
    @Bind(R.id.singlebattle_matching)
    SafeLottieAnimationView animationMatchView;
    @Bind(R.id.singlebattle_match_suc)
    SafeLottieAnimationView animationSucView;
    @Bind(R.id.singlebattle_matching_avatar)
    SafeLottieAnimationView animationAvatarView;
    @Bind(R.id.singlebattle_match_tips_txt)
    TextView   matchTipsTxt;

    @Bind(R.id.singlebattle_match_self_avatar)
    AvatarRoundImageView matchSelfAvatar;
    @Bind(R.id.singlebattle_match_self_nick)
    AvatarTextView       matchSelfNick;
    @Bind(R.id.singlebattle_match_self_sex)
    AvatarSexImageView   matchSelfSex;

    /**
     * Opponent avatar block. It is made visible right away on the invite path, or when the
     * scale-in animation starts after a random match succeeds.
     */
    @Bind(R.id.singlebattle_match_other_avatar_container)
    FrameLayout            matchOtherAvatarContainer;
    @Bind(R.id.singlebattle_match_other_avatar_circle)
    ImageView              matchOtherAvatarCircle;
    @Bind(R.id.singlebattle_match_other_avatar)
    AvatarRoundImageView   matchOtherAvatar;
    @Bind(R.id.singlebattle_match_other_nick)
    AvatarTextView         matchOtherNick;
    @Bind(R.id.singlebattle_match_other_sex)
    AvatarSexImageView     matchOtherSex;

    /**
     * The fields from gameId to sceneType mirror the Bundle keys written by launchBattleMatchPage
     * and are filled only in readArguments.
     */
    private int  gameId;
    private int  modeId;
    private int  strategyId;
    /**
     * A value above zero selects the invite path: no match request is sent and only a result whose
     * opponent is this uid is accepted.
     */
    private long                 inviteUid;
    private Common.BattleInviteInfo battleInviteInfo;
    private boolean              fromResume;
    /**
     * Treated as milliseconds on the server clock. doStartMatch subtracts
     * TimeUtils.getCurrentServerTime() from it to schedule the timeout when resuming.
     */
    private long                 routeExpireTimestamp;
    private boolean              isFromGuideInvite;
    /**
     * May be null, because forNumber gives null for a number the enum does not define.
     * doStartMatch then sends 0 as the scene.
     */
    private Cmatch.MatchOnePlayerSceneType sceneType;

    /**
     * Zero until startTickTimer runs; the tick handler shows no label while it is zero. The invite
     * path never sets it.
     */
    private long    matchStartTime;
    /**
     * Set only after a match request succeeds or when resuming from a route. While it is false,
     * cancelMatch sends no cancel request.
     */
    private boolean isMatching;
    /**
     * Set when the match request fails with -8020 or -8000. Together with networkErrorTime it lets
     * the tick handler force a timeout ten seconds later.
     */
    private boolean hasNetworkError;
    private boolean isNetworkUnavailable;
    private long networkErrorTime;
    /**
     * Time at which the local timeout last fired. More than five seconds after it, isReconnecting
     * reports true.
     */
    private long    matchTimeoutTime;
    /**
     * Once true, the tick chain stops, pending timeout messages are ignored, back presses are
     * swallowed, and no second success animation can start.
     */
    private boolean hasShowSucAnim;

    /**
     * Latest match result seen by either handler, kept for onBackPressed and for the route passed
     * to enterGame after the avatar animation.
     */
    private Common.CBattleInitInfo battleInitInfo;
    /**
     * Guards enterGame so that game launch and status change happen at most once per fragment.
     */
    private boolean hasEnteredGame;
    /**
     * Created lazily on the first back press while reconnecting, reused afterwards, and dismissed
     * in doWhenDestroy.
     */
    private ApolloDialog reconnectDialog;

    /**
     * Bound to the main looper, so both messages and the posted Runnables can touch views.
     * doWhenDestroy removes the two message codes but not the posted Runnables.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Escalates a network error into a timeout. For example, an error recorded at t=0
            // makes the tick at about t=10s send MSG_TICK_MATCH_TIME_OUT; clearing
            // networkErrorTime then keeps that from happening again.
            if (msg.what == MSG_TICK_TIME && !hasShowSucAnim) {
                if (hasNetworkError && networkErrorTime > 0 && System.currentTimeMillis() - networkErrorTime >= 10 * 1000) {
                    messageHandler.sendEmptyMessage(MSG_TICK_MATCH_TIME_OUT);
                    networkErrorTime = 0;
                }
                // The label shows whole seconds, so 12,345 ms since matchStartTime reads "12s".
                // While isReconnecting holds, the reconnect text and the network-error icon are
                // added.
                long duration = System.currentTimeMillis() - matchStartTime;
                if (matchStartTime > 0 && duration >= 1) {
                    if (isReconnecting()) {
                        matchStatusSubtxt.setText("网络异常，正在重连中…" + duration / 1000 + "s");
                        matchStatusSubtxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tongyong_daohang_network_error, 0, 0, 0);
                    } else {
                        matchStatusSubtxt.setText(duration / 1000 + "s");
                        matchStatusSubtxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
                // Reposts only from this branch, so the chain stops as soon as hasShowSucAnim is
                // true and a later tick falls through both branches.
                messageHandler.sendEmptyMessageDelayed(MSG_TICK_TIME, 1000);
            } else if (msg.what == MSG_TICK_MATCH_TIME_OUT && !hasShowSucAnim) {
                // Recording the moment makes isReconnecting true once the route query has been
                // pending for more than five seconds.
                matchTimeoutTime = System.currentTimeMillis();
                Logger.w(ACTIVITY_FRAGMENT_NAME, "local match timeout, try get online route info");
                GetOnlineRouteInfoRequestUtil.GetOnlineRouteInfo(new IResultListener<GetOnlineRouteInfoRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetOnlineRouteInfoRequestBase.ResponseInfo data) {
                        handleRouteInfo(data);
                    }

                    public void handleRouteInfo(GetOnlineRouteInfoRequestBase.ResponseInfo data) {
                        Logger.i(ACTIVITY_FRAGMENT_NAME, "online route info suc");
                        Common.OnlineRouteInfo routeInfo = data.response.getRouteInfo();
                        // Only route status 5 with a battle init info is treated as a match that
                        // already happened; it goes through the same handler as a pushed result.
                        // Any other answer, or an error, ends in onMatchTimeOut.
                        if (routeInfo != null && routeInfo.getRouteStatus() == 5
                                && routeInfo.getBattleRouteInfo() != null
                                && routeInfo.getBattleRouteInfo().getBattleInitInfo() != null) {
                            Logger.i(ACTIVITY_FRAGMENT_NAME, "online route info, has BattleInitInfo");
                            onEventMainThread(routeInfo.getBattleRouteInfo().getBattleInitInfo());
                        } else {
                            onMatchTimeOut();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errMsg) {
                        Logger.i(ACTIVITY_FRAGMENT_NAME, "online route info fail");
                        onMatchTimeOut();
                    }
                });
            }
        }
    };

    /**
     * Holds a RESUME_GAME event that arrived while mHasSavedInstance was set. onResume replays it
     * and clears it.
     */
    private BaseEvent pendingEvent = null;
    /**
     * Set by unregisterEvents after the game is launched, so the page closes itself when it
     * becomes visible again. tryFinishSelf clears it.
     */
    private boolean   needFinishSelfWhenResume = false;

    /**
     * Starts a normal random match: no invite, not resuming, not from the guide.
     */
    public static void startMatch(BaseFragmentActivity activity, int gameId, int modeId, int strategyId, Cmatch.MatchOnePlayerSceneType sceneType) {
        startMatchInternal(activity, gameId, modeId, strategyId, 0, null, false, 0, false, sceneType);
    }

    /**
     * Resumes a match known from route info. The strategy comes from the game mode config, or is 0
     * when that config is missing. The expiry is passed on to drive the resumed timeout, and no
     * scene type is sent.
     */
    public static void startMatchFromRoute(BaseFragmentActivity activity, Common.CBattleMatchRoutInfo data, long expireTimestamp) {
        GameModeConfOuterClass.GameModeConf conf = GameModeConfigUtil.getGameModeConf(data.getGameId(), data.getModeId());
        startMatchInternal(activity, data.getGameId(), data.getModeId(), conf != null ? conf.getMatchStrategyId() : 0, 0, null, true, expireTimestamp, false, null);
    }

    /**
     * When the game process is running, it first asks whether that process is in a battle of this
     * gameId. A true answer hands the invite to SingleBattleRoomManager instead of opening a match
     * page. A false answer or an error falls through to checkAndLaunchMatch with the same
     * arguments.
     */
    public static void startMatchInternal(final BaseFragmentActivity activity, final int gameId, final int modeId,
                                          final int strategyId, final long inviteUid, final Common.BattleInviteInfo inviteInfo,
                                          final boolean fromResume, final long routeExpireTimestamp, final boolean isFromGuideInvite,
                                          final Cmatch.MatchOnePlayerSceneType sceneType) {
        if (InterProcessUtil.isGameProcessRunning(activity)) {
            IsInBattleGameHandler.queryInBattleGame(gameId, new IResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    handleResult(data);
                }

                public void handleResult(Boolean data) {
                    boolean isSameGame = data;
                    if (isSameGame) {
                        SingleBattleRoomManager.getInstance().inviteMatchSuccessFromGamePage(gameId, modeId, strategyId, inviteInfo);
                    } else {
                        checkAndLaunchMatch(activity, gameId, modeId, strategyId, inviteUid, inviteInfo, fromResume, routeExpireTimestamp, isFromGuideInvite, sceneType);
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    Logger.e(ACTIVITY_FRAGMENT_NAME, "IsInBattleGameHandler.isInSameBattleGame onError " + errCode + " " + errMsg);
                    checkAndLaunchMatch(activity, gameId, modeId, strategyId, inviteUid, inviteInfo, fromResume, routeExpireTimestamp, isFromGuideInvite, sceneType);
                }
            });
        } else {
            checkAndLaunchMatch(activity, gameId, modeId, strategyId, inviteUid, inviteInfo, fromResume, routeExpireTimestamp, isFromGuideInvite, sceneType);
        }
    }

    private static void checkAndLaunchMatch(final BaseFragmentActivity activity, final int gameId, final int modeId,
                                            final int strategyId, final long inviteUid, final Common.BattleInviteInfo inviteInfo,
                                            final boolean fromResume, final long routeExpireTimestamp, final boolean isFromGuideInvite,
                                            final Cmatch.MatchOnePlayerSceneType sceneType) {
        // An invite for the game whose BattleGameFragment is on top goes to the room manager
        // directly. Otherwise no network means only a toast is shown. Else a second in-battle
        // query, this time without a game id, decides whether MainActivity is brought forward
        // first. An error is treated like not being in a battle.
        final BaseFragment topFragment = activity.getTopFragment();
        if (inviteUid > 0 && topFragment != null && topFragment instanceof BattleGameFragment
                && ((BattleGameFragment) topFragment).getGameId() == gameId) {
            SingleBattleRoomManager.getInstance().inviteMatchSuccessFromGamePage(gameId, modeId, strategyId, inviteInfo);
        } else {
            if (!NetworkUtil.isNetworkAvailable()) {
                CustomToastView.showToastView("网络已断开，请检查网络");
            } else {
                IsInBattleGameHandler.queryInBattleGame(new IResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        handleResult(data);
                    }

                    public void handleResult(Boolean data) {
                        boolean isInBattleGame = data;
                        if (isInBattleGame) {
                            Logger.i(ACTIVITY_FRAGMENT_NAME, "differentGame finish old BattleGameFragment " + topFragment);
                            Intent intent = new Intent(activity, MainActivity.class);
                            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and
                            // finishes the activities above it, which closes the old battle page
                            // before the match page opens.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            activity.startActivity(intent);
                            launchBattleMatchPage(activity, gameId, modeId,
                                    strategyId, inviteUid, inviteInfo,
                                    fromResume, routeExpireTimestamp, isFromGuideInvite, sceneType);
                        } else {
                            launchBattleMatchPage(activity, gameId, modeId,
                                    strategyId, inviteUid, inviteInfo,
                                    fromResume, routeExpireTimestamp, isFromGuideInvite, sceneType);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        Logger.e(ACTIVITY_FRAGMENT_NAME, "IsInBattleGameHandler.isInSameBattleGame onError " + errCode + " " + errMsg);
                        launchBattleMatchPage(activity, gameId, modeId,
                                strategyId, inviteUid, inviteInfo,
                                fromResume, routeExpireTimestamp, isFromGuideInvite, sceneType);
                    }
                });
            }
        }
    }

    /**
     * Writes the Bundle that readArguments reads. scene_type and battle_invite_info are left out
     * when null, so the fragment then sees 0 and no invite info. The game preload starts first;
     * the match page is started from a Runnable given to ThreadPool.postUI.
     */
    private static void launchBattleMatchPage(final BaseFragmentActivity activity, final int gameId, final int modeId,
                                              final int strategyId, final long inviteUid, final Common.BattleInviteInfo inviteInfo,
                                              final boolean fromResume, final long routeExpireTimestamp, final boolean isFromGuideInvite,
                                              Cmatch.MatchOnePlayerSceneType sceneType) {
        final Bundle bundle = new Bundle();
        bundle.putInt("game_id", gameId);
        bundle.putInt("mode_id", modeId);
        bundle.putInt("strategy_id", strategyId);
        bundle.putInt("strategy_id", strategyId);
        bundle.putLong("invite_uid", inviteUid);
        if (sceneType != null) {
            bundle.putInt("scene_type", sceneType.getNumber());
        }
        if (inviteInfo != null) {
            bundle.putByteArray("battle_invite_info", inviteInfo.toByteArray());
        }
        bundle.putBoolean("from_resume", fromResume);
        bundle.putLong("route_expire_timestamp", routeExpireTimestamp);
        bundle.putBoolean("is_from_guide_invite", isFromGuideInvite);

        SolromexGameActivity.launchPreLoadGame(activity, gameId);
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                GameMatchActivity.startSingleBattle(activity, bundle);
            }
        });
    }

    /**
     * Forwards to the base class only when the requested orientation differs from the current
     * configuration, so repeated calls with the same value do nothing.
     */
    @Override
    public void setIsLandscapeInner(boolean mIsLandscape) {
        if (getIsLandscape() != mIsLandscape) {
            super.setIsLandscapeInner(mIsLandscape);
        }
    }

    @Override
    public boolean getIsLandscape() {
        // Any orientation other than portrait, including an undefined one, counts as landscape.
        return ResUtils.getOrientation() != Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_singlebattle_match, container, false);
    }

    /**
     * Makes the title bar transparent with light content and centres the game name over the match
     * background, or shows an empty title when no cached game config exists.
     */
    @Override
    protected void initTitleBar() {
        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
        getTitleBar().setBackgroundColor(getResources().getColor(R.color.transparent));
        getTitleBar().setColorMode(TitleBar.TitleBarColorMode.light);
        getTitleBar().setTitleWithAlign(gameConf != null ? gameConf.getGameName() : "", TextProp.Align.CENTER_X, ResUtils.getColor(R.color.color_6));
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {
        // Missing keys read as 0 or false. That is why a plain start leaves inviteUid at 0 and
        // selects the random-match path.
        this.gameId = arguments.getInt("game_id");
        this.modeId = arguments.getInt("mode_id");
        this.strategyId = arguments.getInt("strategy_id");
        this.inviteUid = arguments.getLong("invite_uid");
        byte[] battleInviteInfo = arguments.getByteArray("battle_invite_info");
        if (battleInviteInfo != null && battleInviteInfo.length > 0) {
            try {
                this.battleInviteInfo = Common.BattleInviteInfo.parseFrom(battleInviteInfo);
            } catch (InvalidProtocolBufferException e) {
                Logger.e(ACTIVITY_FRAGMENT_NAME, "parse inviteOnePlayerMsg error", e);
            }
        }
        this.fromResume = arguments.getBoolean("from_resume");
        this.routeExpireTimestamp = arguments.getLong("route_expire_timestamp");
        this.isFromGuideInvite = arguments.getBoolean("is_from_guide_invite");
        this.sceneType = Cmatch.MatchOnePlayerSceneType.forNumber(arguments.getInt("scene_type"));
    }

    /**
     * Shows the local user in the self slot and clears the opponent slot with uid 0 until a match
     * or invite fills it.
     */
    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        long selfUid = AccountManager.getInstance().getUserId();
        matchSelfAvatar.setUserId(selfUid);
        matchSelfNick.setUserId(selfUid);
        matchSelfSex.setUserId(selfUid);
        setOtherUser(0);

        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
        if (gameConf != null) {
            // The same flat colour serves as placeholder and error image, so a missing or failed
            // background still fills the area.
            ColorDrawable empty = new ColorDrawable(ResUtils.sAppTxtColor_7);
            GlideUtils.load(CDNConstant.getCompleteUrl(gameConf.getMatchBg())).placeholder(empty).error(empty).into(matchBg);
        }
        if (TextUtils.isEmpty(ConfigUtil.getRandomMatchTip(gameId))) {
            // INVISIBLE rather than GONE keeps the tip's layout space, so the rest of the screen
            // does not shift.
            matchTipsTxt.setVisibility(View.INVISIBLE);
        } else {
            matchTipsTxt.setVisibility(View.VISIBLE);
            matchTipsTxt.setText(ConfigUtil.getRandomMatchTip(gameId));
        }

        // Posted so the title bar has been measured when its height is read for the background
        // margin.
        matchBg.post(() -> updateBgTopMargin());
    }

    /**
     * A negative top margin equal to the title bar height pulls the background up under the
     * transparent bar. For example, a 144 px bar gives topMargin -144.
     */
    private void updateBgTopMargin() {
        ConstraintLayout.LayoutParams titleBarLp = (ConstraintLayout.LayoutParams) matchBg.getLayoutParams();
        titleBarLp.topMargin = -(int) getTitleBar().getTitleBarExactHeightPixel();
        Logger.d(ACTIVITY_FRAGMENT_NAME, "topMargin => " + (int) getTitleBar().getTitleBarExactHeightPixel());
        matchBg.setLayoutParams(titleBarLp);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
        // An empty network type counts as unavailable from the start, before any
        // NetworkChangedEvent arrives.
        isNetworkUnavailable = TextUtils.isEmpty(NetworkChangedReceiver.getNetworkType(activity));
        if (inviteUid > 0) {
            // On the invite path the other side triggers the match, so only a three-second local
            // timeout, the opponent preview and the "starting" text are set up. No match request
            // or tick timer is started.
            messageHandler.sendEmptyMessageDelayed(MSG_TICK_MATCH_TIME_OUT, 3 * 1000);
            startMatchAnimation();
            matchOtherAvatarContainer.setVisibility(View.VISIBLE);
            setOtherUser(inviteUid);
            matchStatusTxt.setText("游戏即将开始");
            matchStatusSubtxt.setText("");
            matchStatusSubtxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // A result may have arrived before this fragment existed; BattleInitInfoHolder keeps
            // it so it is handled at once instead of waiting for another push.
            if (BattleInitInfoHolder.getBattleInitInfo() != null) {
                handleInviteBattleInit(BattleInitInfoHolder.getBattleInitInfo());
            }
        } else {
            // The Pair's first element is a Boolean that says whether the mode costs coins. The
            // whole Pair goes to the dialog as coin info. A resumed match skips the confirmation
            // because it was paid when first started.
            Pair chooseCoinModePair = ConfigUtil.getPaidModePair(gameId, modeId);
            if ((Boolean) chooseCoinModePair.first && !fromResume) {
                new GamePaymentConfirmFullDialog.Builder(getContext()).setConfirmButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startMatchNow();
                    }
                }).setCancelButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling the payment leaves before any request is sent, so there is
                        // nothing to cancel on the server.
                        exitMatch();
                    }
                }).setGameId(gameId).setCoinInfo(chooseCoinModePair).create().show();
            } else {
                startMatchNow();
            }
        }
    }

    private void startMatchNow() {
        doStartMatch();
    }

    /**
     * Stops both Handler messages so no tick or timeout runs after teardown, and clears the held
     * result so a later page does not pick it up. unregisterEvents also calls this when entering
     * the game, so it can run twice per fragment.
     */
    @Override
    public void doWhenDestroy() {
        messageHandler.removeMessages(MSG_TICK_TIME);
        messageHandler.removeMessages(MSG_TICK_MATCH_TIME_OUT);
        BattleInitInfoHolder.setBattleInitInfo(null);
        if (reconnectDialog != null) {
            reconnectDialog.dismiss();
            reconnectDialog = null;
        }
        EventBus.getDefault().post(new CheckNewbieIGuideViewStatusEvent());
    }

    /**
     * Any of three signals counts: a match request that failed on the network, no network now, or
     * a local timeout whose route query has been pending over five seconds. For example, a timeout
     * at t=0 with no answer by t=6s gives true. The result drives the label text, the back-press
     * dialog and the choice in onMatchTimeOut.
     */
    private boolean isReconnecting() {
        return hasNetworkError || isNetworkUnavailable || (matchTimeoutTime > 0 && System.currentTimeMillis() - matchTimeoutTime > 5 * 1000);
    }

    @Override
    protected boolean onBackPressed() {
        boolean needHandle = false;
        // Back is consumed without cancelling once the success animation has started or a result
        // with flag 0 is stored, because the game is about to be entered.
        if (hasShowSucAnim || battleInitInfo != null && battleInitInfo.getFlag() == 0) {
            needHandle = true;
        }
        if (!needHandle) {
            // While reconnecting, the dialog asks before leaving and the press is consumed.
            // Confirming cancels the match and closes the page; the negative button only
            // dismisses.
            if (isReconnecting()) {
                if (reconnectDialog == null) {
                    reconnectDialog = new ApolloDialog.Builder(ActivityManager.getInstance().currentActivity())
                            .setMessage("当前正在匹配重连中，是否离开？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //取消匹配
                                    cancelMatch();
                                    exitMatch();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .create();
                }
                reconnectDialog.show();
                return true;
            } else {
                // Otherwise the cancel request goes out and false is returned, so the default back
                // handling closes the page.
                cancelMatch();
            }
        } else {
            Logger.e(ACTIVITY_FRAGMENT_NAME, "onBackPressed hasMatchSuccess -- " + "isMatching = " + isMatching + ", hasShowSucAnim = " + hasShowSucAnim + ", this.battleInitInfo = " + this.battleInitInfo);
        }
        return needHandle;
    }

    @Override
    protected StatusBarStyle getDefaultCustomStatusBarStyle() {
        return StatusBarStyle.WHITE;
    }


    /**
     * Called for pushed results and directly from the timeout's route lookup. A result without a
     * flag is dropped. A game id mismatch is only logged and the result is still handled, by the
     * invite or the random path depending on inviteUid.
     */
    public void onEventMainThread(final Common.CBattleInitInfo battleInitInfo) {
        Logger.e(ACTIVITY_FRAGMENT_NAME, "Event CBattleInitInfo, flag = " + Common.BattleInitFlag.forNumber(battleInitInfo.getFlag()));
        if (!battleInitInfo.hasFlag()) {
            Logger.e(ACTIVITY_FRAGMENT_NAME, "battleInitInfo do not has flag");
            return;
        }

        if (gameId != battleInitInfo.getMatchResult().getGameId()) {
            Logger.e(ACTIVITY_FRAGMENT_NAME, "battleInitInfo gameId not match!!! gameId = " + gameId +
                    " battleInitInfo.gameId = " + battleInitInfo.getMatchResult().getGameId() + " " + this);
        }

        if (inviteUid > 0) {
            handleInviteBattleInit(battleInitInfo);
        } else {
            handleBattleInitInfo(battleInitInfo);
        }
    }

    public void onEventMainThread(SingleBattleGameEvent event) {
        Logger.i(ACTIVITY_FRAGMENT_NAME, "SingleBattleGameEvent " + event.mEventType);
        switch (event.mEventType) {
            case EXIT_SINGLE_BATTLE:
                exitMatch();
                break;
            // If the instance state has already been saved, restoring is put off to onResume
            // through pendingEvent. Event types other than these two are ignored.
            case RESUME_GAME:
                if (mHasSavedInstance) {
                    pendingEvent = event;
                } else {
                    restoreGame(event);
                }
                break;
        }
    }

    /**
     * Only tracks current reachability for isReconnecting. It does not clear hasNetworkError,
     * which stays set once a request has failed on the network.
     */
    @Override
    public void onEventMainThread(NetworkChangedEvent networkChangedEvent) {
        if (!networkChangedEvent.mIsNetAvaliable) {
            isNetworkUnavailable = true;
        } else {
            isNetworkUnavailable = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored event is replayed in a posted Runnable and cleared afterwards, so it is
        // handled once.
        if (pendingEvent != null && pendingEvent instanceof SingleBattleGameEvent) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    Logger.i(ACTIVITY_FRAGMENT_NAME, "onResume restore");
                    restoreGame((SingleBattleGameEvent) pendingEvent);
                    pendingEvent = null;
                }
            });
        }
    }

    /**
     * Re-enters the game only when the room manager is already Gaming and its route carries battle
     * init info. fromResume true then silences the "already gaming" log in enterGame.
     */
    private void restoreGame(SingleBattleGameEvent event) {
        if (event != null && event.mEventType == SingleBattleGameEvent.EventType.RESUME_GAME) {
            SingleBattleRoomManager.RoomStatus status = SingleBattleRoomManager.getInstance().getStatus();
            Common.CBattleRouteInfo routeInfo = SingleBattleRoomManager.getInstance().getBattleRouteInfo();
            if (status == SingleBattleRoomManager.RoomStatus.Gaming && routeInfo != null && routeInfo.hasBattleInitInfo()) {
                enterGame(routeInfo, routeInfo.getBattleInitInfo(), true);
            } else {
                Logger.e(ACTIVITY_FRAGMENT_NAME, "doAfterEvent SingleBattleGameEvent but status not gaming! " + status + " " + routeInfo);
            }
        }
    }


    /**
     * Stores any result, but acts only on flag 0. A push whose opponent is not the invited uid is
     * ignored, and a second valid push is dropped by hasShowSucAnim. After one second the success
     * animation plays, and its end enters the game with match type 2 and the invite info stamped
     * with the result's invite id.
     */
    private void handleInviteBattleInit(final Common.CBattleInitInfo battleInitInfo) {
        this.battleInitInfo = battleInitInfo;
        if (battleInitInfo.getFlag() == 0) {
            final long otherUid = getOtherUid(battleInitInfo);
            if (otherUid != inviteUid) {
                Logger.w(ACTIVITY_FRAGMENT_NAME, "invite uid not match, maybe dirty push, otherUid is " + otherUid);
                return;
            }
            if (hasShowSucAnim) {
                return;
            }
            messageHandler.removeMessages(MSG_TICK_MATCH_TIME_OUT);
            hasShowSucAnim = true;
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playMatchSuccessAnimation(new CheckinAnimations.CheckinAnimatorAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            Logger.i(ACTIVITY_FRAGMENT_NAME, "handleInviteResult match animation end");
                            enterGame(Common.CBattleRouteInfo.newBuilder()
                                            .setGameId(gameId)
                                            .setModeId(modeId)
                                            .setBattleInitInfo(battleInitInfo)
                                            .setMatchType(2)
                                            .setBattleInviteInfo(battleInviteInfo != null ?
                                                    Common.BattleInviteInfo.newBuilder(battleInviteInfo).setInviteId(getInviteId(battleInitInfo)) :
                                                    Common.BattleInviteInfo.newBuilder())
                                            .build(),
                                    battleInitInfo,
                                    false);
                        }
                    });
                }
            }, 1000);
        }
    }

    /**
     * Success cancels the timeout and starts three races to showMatchSuccess: the avatar load
     * result, a failed user-info fetch, and a two-second fallback. hasShowSucAnim lets only the
     * first one run. A cached user model loads the avatar at once; a fetch that succeeds with null
     * leaves only the fallback.
     */
    private void handleBattleInitInfo(final Common.CBattleInitInfo battleInitInfo) {
        this.battleInitInfo = battleInitInfo;
        // valueOf gives null for a number the enum does not define, and that lands in the failure
        // branch like any other flag that is not Done.
        final Common.BattleInitFlag botInitFlag = Common.BattleInitFlag.valueOf(battleInitInfo.getFlag());
        if (botInitFlag == Common.BattleInitFlag.kBattleInitFlagDone) {
            messageHandler.removeMessages(MSG_TICK_MATCH_TIME_OUT);
            final long otherUid = getOtherUid(battleInitInfo);
            AllUserInfoModel infoModel = UserInfoManager.fetchUserInfoSingle(otherUid, new IResultListener<AllUserInfoModel>() {
                @Override
                public void onSuccess(AllUserInfoModel data) {
                    handleUserInfo(data);
                }

                public void handleUserInfo(AllUserInfoModel data) {
                    AllUserInfoModel userInfo = data;
                    if (userInfo != null) {
                        loadOtherAvatar(userInfo);
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    showMatchSuccess(otherUid, "get info fail");
                }
            });
            if (infoModel != null) {
                loadOtherAvatar(infoModel);
            }
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMatchSuccess(otherUid, "wait over time");
                }
            }, 2 * 1000);
        } else {
            Logger.e(ACTIVITY_FRAGMENT_NAME, "battleInitInfo match fail " + botInitFlag);
            messageHandler.removeMessages(MSG_TICK_MATCH_TIME_OUT);
            // A server-side timeout uses the same outcome as the local one. Every other failure
            // flag shows a toast and closes the page.
            if (botInitFlag == Common.BattleInitFlag.kBattleInitFlagTimeOut) {
                onMatchTimeOut();
            } else {
                CustomToastView.showToastView("匹配异常");
                exitMatch();
            }
        }
    }

    /**
     * The single-player dialog is offered only when the game config names an associated game above
     * zero that is a single game, and the match is not reconnecting. In that case status is reset
     * and the preload cancelled, but the page stays open until the user picks a button. Otherwise
     * a timeout toast is shown and the page closes.
     */
    private void onMatchTimeOut() {
        Logger.e(ACTIVITY_FRAGMENT_NAME, "doWhenMatchTimeOut");
        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
        int associateGameId = (gameConf != null ? gameConf.getAssociatedGameId() : 0);
        boolean hasSingleGame = associateGameId > 0 ? ConfigUtil.isSingleGame(associateGameId) : false;
        if (!isReconnecting() && hasSingleGame) {
            SingleBattleRoomManager.getInstance().resetNormalStatus();
            showAssociateConsoleGameDialog(associateGameId);
            PreLoadRemoteOpHandler.cancelPreload();
        } else {
            CustomToastView.showToastView("匹配超时");
            exitMatch();
        }
    }

    /**
     * The positive button closes this page and launches the associated console game on the current
     * activity. The negative button jumps to the "kaiheiTab" task target. Each click reports the
     * game id with action 2 or 1, and showing the dialog is reported too.
     */
    private void showAssociateConsoleGameDialog(final int launchConsole) {
        Logger.i(ACTIVITY_FRAGMENT_NAME, "showAssociateConsoleGameDialog, consoleGameId = " + launchConsole);
        new ApolloDialog.Builder(ActivityManager.getInstance().currentActivity()).setTitle("你可以试试单机版").setMessage("暂时没有匹配到空闲玩家").setPositiveButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logger.i(ACTIVITY_FRAGMENT_NAME, "showAssociateConsoleGameDialog, launchConsole = " + launchConsole);
                tryFinishSelf();
                SolromexGameActivity.launchConsoleGame((BaseFragmentActivity) ActivityManager.getInstance().currentActivity(), launchConsole);
                MtaReporter.trackCustomEvent("single_version_window_click", new Properties() {
                    {
                        put("gameid", gameId);
                        put("action", 2);
                    }
                });
            }
        }).setNegativeButton("换个游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TaskJumpHelper.jump("kaiheiTab");
                MtaReporter.trackCustomEvent("single_version_window_click", new Properties() {
                    {
                        put("gameid", gameId);
                        put("action", 1);
                    }
                });
            }
        }).create().show();

        MtaReporter.trackCustomEvent("single_version_window", new Properties() {
            {
                put("gameid", gameId);
            }
        });
    }

    /**
     * Returns the first uid in the match result that is not the local user, or 0 when the list is
     * empty or holds only the local user. For example, users [10 (self), 20] give 20.
     */
    public static long getOtherUid(Common.CBattleInitInfo battleInitInfo) {
        for (int i = 0; i < battleInitInfo.getMatchResult().getUserListCount(); i++) {
            long uid = battleInitInfo.getMatchResult().getUserList(i).getUid();
            if (uid != AccountManager.getInstance().getUserId()) {
                return uid;
            }
        }
        return 0;
    }

    /**
     * If the local user is the invited side, the opponent is the inviter; otherwise the invited
     * uid is returned. Without invite info the result is 0.
     */
    public static long getOtherUidFromRoute(Common.CBattleMatchRoutInfo matchRoutInfo) {
        if (matchRoutInfo != null && matchRoutInfo.hasBattleInviteInfo()) {
            return AccountManager.getInstance().getUserId() == matchRoutInfo.getBattleInviteInfo().getInvitedUid() ? matchRoutInfo.getBattleInviteInfo().getInviteUid() : matchRoutInfo.getBattleInviteInfo().getInvitedUid();
        }
        return 0;
    }

    /**
     * Returns the first nonzero invite id found in any user's match-from info, or 0 when no user
     * carries one.
     */
    public static long getInviteId(Common.CBattleInitInfo battleInitInfo) {
        if (battleInitInfo != null && battleInitInfo.getMatchResult().getUserListCount() > 0) {
            for (int i = 0; i < battleInitInfo.getMatchResult().getUserListCount(); i++) {
                Common.CMatchUserInfo matchUserInfo = battleInitInfo.getMatchResult().getUserList(i);
                if (matchUserInfo != null && matchUserInfo.hasMatchFromInfo() && matchUserInfo.getMatchFromInfo().getInviteId() != 0) {
                    return matchUserInfo.getMatchFromInfo().getInviteId();
                }
            }
        }
        return 0;
    }

    /**
     * Does nothing once the view is unbound or the fragment is detached. Success and failure both
     * lead to showMatchSuccess through the main-looper Handler, so a broken avatar never blocks
     * the match. Returning false from the listener still lets Glide apply the resource or the
     * error drawable to the view.
     */
    private void loadOtherAvatar(final AllUserInfoModel userInfo) {
        if (this.matchOtherAvatar == null || getContext() == null) {
            return;
        }
        String avatarUrl = ImageCommonUtil.getImageUrlForAvatar(userInfo.headUrl, 128);
        GlideApp.with(GlideUtils.getContext())
                .asBitmap()
                .load(avatarUrl)
                .cdnStrategy(avatarUrl)
                .placeholder(R.drawable.transparent)
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showMatchSuccess(userInfo.uid, "load avatar fail");
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showMatchSuccess(userInfo.uid, "load avatar suc");
                            }
                        });
                        return false;
                    }
                })
                .error(R.drawable.transparent)
                .circleCrop()
                .into(this.matchOtherAvatar);
    }

    private void doStartMatch() {
        // The tick timer runs on both paths, so the elapsed label starts counting before the
        // request has any answer.
        startTickTimer();
        Logger.i(ACTIVITY_FRAGMENT_NAME, "startMatch: gameId[" + this.gameId + "], modeId[" + this.modeId + "]");
        if (fromResume) {
            isMatching = true;
            // The resumed timeout fires three seconds after the route expiry. For example, expiry
            // 100,000 ms with server time 90,000 ms gives a 13,000 ms delay; Handler treats a
            // negative delay as zero, so an expired route times out at once.
            messageHandler.sendEmptyMessageDelayed(MSG_TICK_MATCH_TIME_OUT, routeExpireTimestamp - TimeUtils.getCurrentServerTime() + 3000);
        } else {
            final int gameIdLocal = this.gameId;
            MatchOnePlayerRequestUtil.MatchOnePlayer(this.gameId, this.modeId,
                    ConfigUtil.getGameWebVersion(gameIdLocal),
                    sceneType != null ? sceneType.getNumber() : 0,
                    new IResultListener<MatchOnePlayerRequestBase.ResponseInfo>() {
                        @Override
                        public void onSuccess(MatchOnePlayerRequestBase.ResponseInfo data) {
                            handleMatchResponse(data);
                        }

                        public void handleMatchResponse(MatchOnePlayerRequestBase.ResponseInfo data) {
                            Logger.i(ACTIVITY_FRAGMENT_NAME, "match request suc");
                            MatchOnePlayerRequestBase.ResponseInfo responseInfo = data;
                            isMatching = true;

                            // The response expiry is in seconds and is scaled to milliseconds. For
                            // example, expiry 1,000 s with server time 990,000 ms schedules the
                            // timeout in 13,000 ms. The room manager is given the same expiry in
                            // milliseconds.
                            messageHandler.sendEmptyMessageDelayed(MSG_TICK_MATCH_TIME_OUT, responseInfo.response.getExpireTimestamp() * 1000 - TimeUtils.getCurrentServerTime() + 3000);

                            SingleBattleRoomManager.getInstance().enterMatchStatus(Common.CBattleMatchRoutInfo.newBuilder()
                                            .setMatchType(1)
                                            .setGameId(gameIdLocal)
                                            .setModeId(modeId)
                                            .build(),
                                    responseInfo.response.getExpireTimestamp() * 1000);
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            Logger.i(ACTIVITY_FRAGMENT_NAME, "match request error: errorCode[" + errCode + "], errMsg[" + errMsg + "]");
                            // Error results are ignored once the fragment is detached, since every
                            // branch touches views or finishes the page.
                            if (isAdded()) {
                                switch (errCode) {
                                    case 116:
                                        Logger.e(ACTIVITY_FRAGMENT_NAME, "startMatch err - kErrCodeUserInBattleGaming");
                                        // The server reports the user as already in a battle, so
                                        // match status is recorded with an empty invite info and a
                                        // three-second expiry, and the timeout runs at once. Its
                                        // route lookup can then find and enter that battle.
                                        SingleBattleRoomManager.getInstance().enterMatchStatus(Common.CBattleMatchRoutInfo.newBuilder()
                                                        .setMatchType(1)
                                                        .setBattleInviteInfo(Common.BattleInviteInfo.newBuilder().build())
                                                        .setGameId(gameIdLocal)
                                                        .setModeId(modeId)
                                                        .build(),
                                                System.currentTimeMillis() + 3000);
                                        messageHandler.sendEmptyMessage(MSG_TICK_MATCH_TIME_OUT);
                                        break;
                                    case 1100003:
                                        CustomToastView.showToastView("乐贝不足");
                                        isMatching = false;
                                        exitMatch();
                                        break;
                                    case 2300007:
                                        CustomToastView.showToastView(errMsg);
                                        isMatching = false;
                                        exitMatch();
                                        break;
                                    case 2300008:
                                        CMatchProtocolUtil.doWhenGameVersionLowError(gameIdLocal);
                                        isMatching = false;
                                        exitMatch();
                                        break;
                                    case -8020:
                                    case -8000:
                                        Logger.e(ACTIVITY_FRAGMENT_NAME, "startMatch err - NetworkSendDataTimeout or NoNetwork");
                                        // Network failures do not close the page. The tick handler
                                        // turns them into a timeout after ten seconds, and
                                        // isMatching stays false, so backing out sends no cancel
                                        // request.
                                        networkErrorTime = System.currentTimeMillis();
                                        hasNetworkError = true;
                                        break;
                                    default:
                                        // The error code and message are appended to the toast
                                        // only in real debug mode.
                                        CustomToastView.showToastView("匹配失败"
                                                + (SocialUtil.isRealDebugMode() ? "\nDebugOnly:\n" + errCode + " " + errMsg : ""));
                                        isMatching = false;
                                        exitMatch();
                                        break;
                                }
                            } else {
                                Logger.e(ACTIVITY_FRAGMENT_NAME, "Detached!!!");
                            }
                        }
                    });
        }
        // The animations start right after the request is sent, without waiting for its answer.
        startMatchAnimation();
        startAvatarAnimation();
    }

    /**
     * Resets local room status and cancels the preload before the cancel request goes out, so
     * local state is cleared even if the request fails. It does not close the page itself; only
     * cancel error 2300003 does that, and only while attached.
     */
    private void cancelMatch() {
        if (!isMatching) {
            Logger.e(ACTIVITY_FRAGMENT_NAME, "cancelMatch return isMatching = " + isMatching);
            return;
        }

        PreLoadRemoteOpHandler.cancelPreload();
        Logger.i(ACTIVITY_FRAGMENT_NAME, "cancelMatch: gameId[" + this.gameId + "], modeId[" + this.modeId + "]");
        SingleBattleRoomManager.getInstance().resetNormalStatus();
        CancelMatchOnePlayerRequestUtil.CancelMatchOnePlayer(this.gameId, this.modeId, new IResultListener<CancelMatchOnePlayerRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(CancelMatchOnePlayerRequestBase.ResponseInfo data) {
                handleCancelResponse(data);
            }

            public void handleCancelResponse(CancelMatchOnePlayerRequestBase.ResponseInfo data) {
                Logger.i(ACTIVITY_FRAGMENT_NAME, "cancel match request suc");
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Logger.e(ACTIVITY_FRAGMENT_NAME, "cancel match request error: errorCode[" + errCode + "], errMsg[" + errMsg + "]");
                if (errCode == 2300003 && !isDetached()) {
                    exitMatch();
                }
            }
        });
        // A match started from the newbie guide marks the guide finished when cancelled, so the
        // guide does not resume afterwards.
        if (isFromGuideInvite) {
            NewUserGuideManager.getInstance().setGuideState(NewUserGuideManager.GuideState.finish);
        }
    }

    /**
     * The first tick comes one second after the start time is recorded, so the label first reads
     * "1s".
     */
    private void startTickTimer() {
        matchStartTime = System.currentTimeMillis();
        messageHandler.sendEmptyMessageDelayed(MSG_TICK_TIME, 1000);
    }

    private void startMatchAnimation() {
        // Stops and hides the success animation before the loop plays, so a restarted match never
        // shows both.
        animationSucView.cancelAnimation();
        animationSucView.setVisibility(View.GONE);

        animationMatchView.setVisibility(View.VISIBLE);
        // Repeats forever, until the success animation cancels it.
        animationMatchView.setRepeatCount(LottieDrawable.INFINITE);
        animationMatchView.setRepeatMode(ValueAnimator.RESTART);
        animationMatchView.setAnimation("lottie/battle_matching/EffectsAnima_Matching_loop.json");
        animationMatchView.playAnimation();
    }

    /**
     * Loops the pulse around the local avatar until showMatchSuccess cancels it; its images come
     * from the given assets folder.
     */
    private void startAvatarAnimation() {
        animationAvatarView.setRepeatCount(LottieDrawable.INFINITE);
        animationAvatarView.setRepeatMode(ValueAnimator.RESTART);
        animationAvatarView.setImageAssetsFolder("lottie/battle_matching_avatar/images");
        animationAvatarView.setAnimation("lottie/battle_matching_avatar/EffectsAnima_Playercircle_loop.json");
        animationAvatarView.playAnimation();
    }

    /**
     * Plays the success sound, vibrates for 400 ms and swaps the matching loop for the one-shot
     * success animation. Earlier listeners are removed before the new one is added, so only this
     * call's listener gets the end callback; a null listener leaves none.
     */
    private void playMatchSuccessAnimation(Animator.AnimatorListener listener) {
        SoundUtils.playAssetsFile(BaseAppLike.getGlobalContext(), "sound/Sfx_Matching_Success.mp3");
        VibratorUtil.vibrate(400);

        animationMatchView.cancelAnimation();
        animationMatchView.setVisibility(View.GONE);

        animationSucView.setVisibility(View.VISIBLE);
        animationSucView.setImageAssetsFolder("lottie/battle_match_suc/images");
        animationSucView.setAnimation("lottie/battle_match_suc/EffectsAnima_VS_play.json");
        animationSucView.playAnimation();
        animationSucView.removeAllAnimatorListeners();
        if (listener != null) {
            animationSucView.addAnimatorListener(listener);
        }
    }


    /**
     * Shared once-only guard for every success trigger of a random match. The texts switch to the
     * success wording, the avatar pulse stops, the opponent is filled in, and the scale-in
     * animation that follows ends by entering the game.
     */
    private void showMatchSuccess(long uid, String from) {
        if (this.hasShowSucAnim) {
            return;
        }

        Logger.i(ACTIVITY_FRAGMENT_NAME, "show match suc anim, from:" + from);
        this.hasShowSucAnim = true;

        matchStatusTxt.setText("匹配成功");
        matchStatusSubtxt.setText("游戏即将开始");
        matchStatusSubtxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        playMatchSuccessAnimation(null);
        animationAvatarView.cancelAnimation();
        animationAvatarView.setVisibility(View.GONE);

        setOtherUser(uid);
        showOtherAvatarAnim();
    }

    /**
     * Uid 0 is used to blank the opponent slot before any match.
     */
    private void setOtherUser(long uid) {
        matchOtherAvatar.setUserId(uid);
        matchOtherNick.setUserId(uid);
        matchOtherSex.setUserId(uid);
    }

    private void showOtherAvatarAnim() {
        // Scales the opponent block from 0 to full size around its own centre (RELATIVE_TO_SELF at
        // 0.5) over 500 ms.
        Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
        animation.setRepeatMode(Animation.RESTART);
        animation.setDuration(500);
        matchOtherAvatarContainer.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationMatchView.setVisibility(View.GONE);
                matchOtherAvatarContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If the room status was reset to None while the animation ran, the game is
                // treated as over and the page closes instead of launching. Otherwise the game is
                // entered with match type 1 and the stored result.
                if (SingleBattleRoomManager.getInstance().getStatus() == SingleBattleRoomManager.RoomStatus.None) {
                    Logger.e(ACTIVITY_FRAGMENT_NAME, "match animation end, but status changed to None!!! closeSelfAndClearStatus");
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            CustomToastView.showToastView("游戏已结束");
                            exitMatch();
                        }
                    });
                } else {
                    Logger.i(ACTIVITY_FRAGMENT_NAME, "showOtherAvatarAnim match animation end");
                    enterGame(Common.CBattleRouteInfo.newBuilder()
                                    .setGameId(gameId)
                                    .setModeId(modeId)
                                    .setBattleInitInfo(battleInitInfo)
                                    .setMatchType(1)
                                    .build(),
                            battleInitInfo,
                            false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Common exit path: reset room status, finish the page once, and cancel any game preload.
     */
    private void exitMatch() {
        SingleBattleRoomManager.getInstance().resetNormalStatus();
        tryFinishSelf();
        PreLoadRemoteOpHandler.cancelPreload();
    }

    /**
     * Runs after the game launch: stops timers, stops event delivery, and leaves the page open but
     * marked to close when it is next shown. An unregister failure is only logged.
     */
    private void unregisterEvents() {
        doWhenDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Logger.e(ACTIVITY_FRAGMENT_NAME, "setWaitingFinishSelf unregisterEventBus", e);
        }
        needFinishSelfWhenResume = true;
    }

    /**
     * Clears the pending flag first, so doWhenVisibleChanged does not try to finish a second time.
     */
    private void tryFinishSelf() {
        needFinishSelfWhenResume = false;
        finishSelfOnce();
    }

    @Override
    protected boolean getClipChildren() {
        return false;
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    /**
     * Several exit paths can meet, such as a timeout, a cancel error and an animation end. This
     * flag lets finishSelf run only once; later calls return false.
     */
    boolean isFinished = false;

    private boolean finishSelfOnce() {
        if (!isFinished) {
            isFinished = true;
            return finishSelf();
        } else {
            return false;
        }
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
        // Closes the page when the user comes back to it after the game was launched.
        if (isVisibleToUser && needFinishSelfWhenResume) {
            Logger.e(ACTIVITY_FRAGMENT_NAME, getClassSimpleName() + " doOnVisiableChanged true mNeedFinishSelfWhenResume");
            tryFinishSelf();
        }
    }

    @Override
    protected DuplicateInstanceStrategy getDuplicateInstanceStrategy(Bundle arguments) {
        return DuplicateInstanceStrategy.FORBIDDEN;
    }

    /**
     * Runs at most once per fragment. An existing Gaming status is only checked and logged: a
     * different battle id, or a non-resume entry into the same battle, does not stop the entry.
     * Status switches to Gaming with this route before the launch, and events are unregistered so
     * no late result can start another entry.
     */
    private void enterGame(final Common.CBattleRouteInfo routeInfo,
                           Common.CBattleInitInfo battleInitInfo, boolean fromResume) {
        SingleBattleRoomManager.RoomStatus curStatus = SingleBattleRoomManager.getInstance().getStatus();
        Logger.i(ACTIVITY_FRAGMENT_NAME, "enterGame - " + routeInfo.getGameId() + " curStatus = " + curStatus + " mHasEnterGameStatus = " + hasEnteredGame + " fromLoginResume = " + fromResume);
        if (hasEnteredGame) {
            Logger.e(ACTIVITY_FRAGMENT_NAME, "enterGame - but has already entered");
            return;
        }

        if (curStatus == SingleBattleRoomManager.RoomStatus.Gaming) {
            Common.CBattleRouteInfo instanceRoute = SingleBattleRoomManager.getInstance().getBattleRouteInfo();
            if (instanceRoute == null || instanceRoute.getBattleInitInfo().getBattleInfo().getBattleId() != battleInitInfo.getBattleInfo().getBattleId()) {
                Logger.e(ACTIVITY_FRAGMENT_NAME, "enterGame - but already gaming and not equal, instanceRoute: " + instanceRoute + " curRoute: " + routeInfo);
            } else if (!fromResume){
                Logger.e(ACTIVITY_FRAGMENT_NAME, "enterGame - but already gaming");
            }
        }
        hasEnteredGame = true;
        SingleBattleRoomManager.getInstance().enterGameStatus(routeInfo);

        unregisterEvents();

        boolean launchSuc = launchGame((BaseFragmentActivity) ActivityManager.getInstance().currentActivity(),
                gameId, battleInitInfo, isFromGuideInvite);

        // A failed launch finishes the page right away. A successful one leaves it open until it
        // becomes visible again.
        if (!launchSuc) {
            Logger.e(ACTIVITY_FRAGMENT_NAME, "launchGame error finishMatchFragment");
            tryFinishSelf();
        }
    }

    /**
     * Builds the launch data from the match result. The mode config decides between a one-vs-one
     * return info tied to the opponent uid and a multi-player one, and the mic setting is the
     * saved one for battle-game rooms. The opponent's user info is requested whether or not the
     * launch succeeds.
     */
    public static boolean launchGame(BaseFragmentActivity activity, int gameId, Common.CBattleInitInfo battleInitInfo, boolean isFromGuideInvite) {
        long otherUid = SingleBattleMatchFragment.getOtherUid(battleInitInfo);
        GameModeConfOuterClass.GameModeConf gameModeConf = GameModeConfigUtil.getGameModeConf(
                battleInitInfo.getMatchResult().getGameId(),
                battleInitInfo.getMatchResult().getModeId());
        boolean enableMic = GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.BATTLE_GAME);
        BattleGameBattleInfo.BattleGameReturnInfo returnInfo = GameModeConfigUtil.isOneVsOne(gameModeConf) ?
                BattleGameBattleInfo.BattleGameReturnInfo.generateSingleBattleReturnInfo(otherUid) : BattleGameBattleInfo.BattleGameReturnInfo.generatePlayerMultiBattleReturnInfo();

        boolean launchSuc = SolromexGameActivity.launchBattleGame(
                activity,
                gameId,
                battleInitInfo,
                returnInfo, enableMic, isFromGuideInvite);

        SingleBattleUtil.requestUserInfoIfNeeded(otherUid);
        return launchSuc;
    }
}
