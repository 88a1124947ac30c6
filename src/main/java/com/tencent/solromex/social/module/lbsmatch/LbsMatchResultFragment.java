/*
 * Shows the outcome of a face-to-face, location-based match: looping search animations, then
 * either a failure overlay that retries on tap, or the other player's avatar, a VS animation and
 * the chosen game with join and change-game buttons. syncRenderFirstScreen builds an
 * LbsMatchController, with resume data from the arguments if present, and
 * aSyncLoadDataAndPostNetReq starts it. From then on the controller drives the screen through the
 * LbsMatchListener callbacks. One DownloadStateListener is shared by every GameDownloadView bind;
 * it locks or unlocks the buttons and backs canAutoJoinGame. When a battle starts, the controller
 * is torn down and closing is deferred until the fragment is visible again.
 */
package com.tencent.solromex.social.module.lbsmatch;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.melbelor.vitualdom.config.VitualDom;
import com.alterex.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.lbsmatch.LbsMatchEvent;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.LottieUtils;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleMatchFragment;
import com.tencent.solromex.social.module.game.widget.GameDownloadView;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.ui.SafeLottieAnimationView;
import com.tencent.solromex.widget.CommonButtonTextView;
import com.tencent.solromex.widget.CommonButtonUtils;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.LibPermissionUtils;
import com.zennoren.lib.utils.PermissionConstants;
import com.zennoren.lib.utils.PermissionUtils;
import com.zennoren.lib.view.ApolloDialog;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Common;
import solromex.GameConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

/**
 * Logic   : 立即匹配结果
 */

public class LbsMatchResultFragment extends BaseTitleBarFragment implements LbsMatchController.LbsMatchListener {

    /**
     * Search-phase background loop; showMatchFailed pauses it and the failure overlay's click
     * handler resumes it.
     */
    @Bind(com.tencent.solromex.R.id.lbs_match_bg)
    LottieAnimationView  lbsMatchBgView;
    @Bind(com.tencent.solromex.R.id.lbs_match_wave)
    LottieAnimationView  lbsMatchWaveView;
    @Bind(com.tencent.solromex.R.id.self_avatar)
    AvatarRoundImageView selfAvatarView;
    @Bind(com.tencent.solromex.R.id.other_avatar)
    AvatarRoundImageView otherAvatarView;

    @Bind(com.tencent.solromex.R.id.match_fail_bg)
    View matchFailBgView;

    @Bind(com.tencent.solromex.R.id.match_fail_circle)
    View matchFailCircleView;

    @Bind(com.tencent.solromex.R.id.match_fail_text)
    View matchFailTextView;

    @Bind(com.tencent.solromex.R.id.match_fail_click_tips)
    View matchFailClickTipsView;

    @Bind(com.tencent.solromex.R.id.match_success_container)
    ViewGroup       matchSuccessContainer;
    @Bind(com.tencent.solromex.R.id.vs_animate)
    SafeLottieAnimationView vsAnimate;
    @Bind(R.id.content_container)
    ViewGroup               contentContainer;
    @Bind(com.tencent.solromex.R.id.left_button)
    CommonButtonTextView    leftButton;
    @Bind(com.tencent.solromex.R.id.right_button)
    CommonButtonTextView    rightButton;
    @Bind(com.tencent.solromex.R.id.game_image)
    RoundedImageView        gameImage;
    @Bind(com.tencent.solromex.R.id.game_icon)
    ImageView               gameIcon;
    @Bind(com.tencent.solromex.R.id.game_name)
    TextView                gameName;
    @Bind(com.tencent.solromex.R.id.count_down_container)
    ViewGroup               countDownContainer;
    @Bind(com.tencent.solromex.R.id.count_down_textview)
    TextView                countDownTextView;
    @Bind(com.tencent.solromex.R.id.count_down_hint)
    TextView                countDownHint;
    @Bind(com.tencent.solromex.R.id.game_download_view)
    GameDownloadView        gameDownloadView;

    private Handler           handler      = new Handler();
    /**
     * Read once when the fragment is constructed; used as the first id handed to the success
     * animation.
     */
    private long              selfUserId   = AccountManager.getInstance().getUserId2();
    /**
     * Set in showMatchSuccess just before the success animation's id list is built from it.
     */
    private long              otherUserId;
    /**
     * Created only in syncRenderFirstScreen, so every method that dereferences it
     * (aSyncLoadDataAndPostNetReq, onBackPressed, doWhenDestroy, the button handlers) depends on
     * that method having run first.
     */
    private LbsMatchController               presenter;
    /**
     * Set by prepareFinish when a game is launched and cleared by finishSelfWhenResumed, so the
     * close happens on the next visible transition.
     */
    private boolean           needFinishOnResume = false;
    /**
     * Latch for finishSelfOnce: once true, later requests to close through that method do nothing.
     */
    boolean finishRequested = false;
    /**
     * True while the current match state keeps the countdown hidden.
     */
    private boolean countDownHiddenByState = false;

    /**
     * Rebuilt on each showMatchSuccess call with the current pair of user ids.
     */
    MatchAnimationHelper successAnimation;

    // 下载状态监听
    private DownloadStateListener downloadListener = new DownloadStateListener();

    /**
     * Runs the room pre-check with the LBSMATCH source and opens this fragment only from
     * onProceed; onSameRoom and onCancel leave the caller where it is.
     */
    public static void startLbsMatchFragment(BaseFragmentActivity activity, Bundle bundle) {
        RoomUtils.prepareEnterRoomDefault(activity, true, RoomUtils.MatchSource.LBSMATCH, -1L, null, false, 0, new RoomUtils.RoomActionCallback() {
                    @Override
                    public void onProceed() {
                        activity.startFragment(new LbsMatchResultFragment(), bundle, true, 1, true);
                    }

                    @Override
                    public void onSameRoom() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {

    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(com.tencent.solromex.R.layout.fragment_lbs_match, viewGroup, false);
    }

    @Override
    protected void initTitleBar() {
        getTitleBarCover().setTitle("面对面游戏");
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity mActivity, View contentView, Bundle bundle) {
        // When the location group is not granted, a request is fired and setup below continues in
        // the same call. A denial or a rationale prompt both lead to the settings dialog.
        if (!LibPermissionUtils.isGranted(PermissionConstants.getPermissions("android.permission-group.LOCATION"))) {
            LibPermissionUtils.permission("android.permission-group.LOCATION").callback(new LibPermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    Logger.d("Logger", "LOCATION permission is granted");
                }

                @Override
                public void onDenied() {
                    Logger.d("Logger", "LOCATION permission is denied");
                    showLocationPermissionDialog(getActivity());
                }
            }).rationale(new LibPermissionUtils.OnRationaleListener() {
                @Override
                public void rationale(ShouldRequest shouldRequest) {
                    Logger.d("Logger", "LOCATION permission is rationale");
                    showLocationPermissionDialog(getActivity());
                }
            }).request();
        }

        // The own avatar is shown immediately; the other avatar appears only after a team forms.
        selfAvatarView.setUserId(AccountManager.getInstance().getUserId2());

        // Loops forever, restarting each loop from the beginning. The
        // same values are used for the wave layer below.
        lbsMatchBgView.setRepeatCount(LottieDrawable.INFINITE);
        lbsMatchBgView.setRepeatMode(LottieDrawable.RESTART);
        lbsMatchBgView.setAnimation("lottie/lbs_match_bg/EffectsAnima_Background_loop.json");
        lbsMatchBgView.playAnimation();

        lbsMatchWaveView.setRepeatCount(LottieDrawable.INFINITE);
        lbsMatchWaveView.setRepeatMode(LottieDrawable.RESTART);
        lbsMatchWaveView.setAnimation("lottie/lbs_match_wave/EffectsAnima_Wave_loop.json");
        lbsMatchWaveView.playAnimation();

        // Starts with the failure overlay hidden so only the search animations are visible.
        hideMatchFailed();
        // The handler sits on the overlay itself; Android delivers no touches to INVISIBLE views,
        // so it fires only while the failure state is shown. It undoes showMatchFailed: retry,
        // resume the paused loops, hide the overlay.
        matchFailBgView.setOnClickListener(v -> {
            presenter.retryMatch();
            lbsMatchBgView.resumeAnimation();
            lbsMatchWaveView.resumeAnimation();
            hideMatchFailed();
        });

        // Optional resume state. Each value is read independently, and a missing or empty byte
        // array yields null. Any exception, such as an unknown enum name in valueOf or bytes that
        // fail to parse, is logged. Values read before the failure are kept and later ones keep
        // their defaults. Example: resume_type "Foo" throws at once, so the controller gets null,
        // -1, null, null.
        Common.CBattleMatchRoutInfo matchRoutInfo = null;
        Common.CTeamRouteInfo teamRouteInfo = null;
        LbsMatchEvent.EventType resumeType = null;
        // -1 marks "no expire time", matching the getLong default below.
        long resumeServerValidTime = -1;
        if (getArguments() != null) {
            try {
                Bundle arg = getArguments();
                String typeName = arg.getString("resume_type", "");
                if (!TextUtils.isEmpty(typeName)) {
                    resumeType = LbsMatchEvent.EventType.valueOf(typeName);
                }
                resumeServerValidTime = arg.getLong("resume_route_expiretime", -1);

                byte[] data = arg.getByteArray("resume_teamroute");
                if (data != null && data.length > 0) {
                    teamRouteInfo = Common.CTeamRouteInfo.parseFrom(data);
                } else {
                    teamRouteInfo = null;
                }

                data = arg.getByteArray("resume_matchroute");
                if (data != null && data.length > 0) {
                    matchRoutInfo = Common.CBattleMatchRoutInfo.parseFrom(data);
                } else {
                    matchRoutInfo = null;
                }
            } catch (Exception e) {
                Logger.e("LbsMatchResultFragment", "parse loginResumeRoute error", e);
            }
        }
        // Without arguments the controller is built with null type, -1 expiry and null routes.
        presenter = new LbsMatchController(this, resumeType, resumeServerValidTime, teamRouteInfo, matchRoutInfo);

        countDownHint.setTypeface(FontUtils.getNumberTypeface(getContext()));

    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity mActivity, @NotNull View contentView, Bundle bundle) {
        super.aSyncLoadDataAndPostNetReq(mActivity, contentView, bundle);
        // Starts matching only after the first screen is set up and the controller exists.
        presenter.onEnter();
    }

    @Override
    protected boolean onBackPressed() {
        // The controller gets the first chance to handle back; only if it declines does the
        // default behaviour run.
        if (presenter.onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public boolean canAutoJoinGame() {
        // True after a successful download finish or a tap on the game view; false while a
        // download is in progress.
        return downloadListener.ready;
    }

    @Override
    public void onTeamStatusChanged(int gameId, int modeId, long otherUserId, int status) {
        // The status value is not consulted here: any team change places the other avatar and
        // shows the success view.
        showOtherAvatar(otherUserId);
        showMatchSuccess(gameId, modeId, otherUserId);
    }

    @Override
    public void onMatchError(LbsMatchController.MatchFailReason reason, int errorCode, String errorMsg) {
        // Only the reason picks the branch. TeamTimeout toasts "the other player did not join the
        // game" and closes the screen directly, not through finishSelfOnce. Every other reason
        // shows the retryable failure overlay.
        switch (reason) {
            case TeamTimeout:
                CustomToastView.showToastView("对方未加入游戏");
                finishSelf();
                break;
            default:
                showMatchFailed();
                break;
        }
    }

    @Override
    public void onPlayerExited() {
        // Toast reads "the other player left, please match again"; the overlay then offers a retry
        // tap.
        CustomToastView.showToastView("对方已离开，请重新匹配");
        showMatchFailed();
    }

    @Override
    public void onGameChanged(int gameId, int modeId) {
        // Refreshes the game panel and rebinds the shared download listener, then simulates a tap
        // on the download view, the same steps showMatchSuccess takes.
        loadGameInfo(gameId);
        gameDownloadView.bind(gameId, downloadListener);
        gameDownloadView.performClick();
    }

    @Override
    public void onMatchStateChanged(LbsMatchController.TimerStatus status, int gameId, int modeId, int countDown) {
        // Maps each timer state to the buttons and countdown. Normal: change-game and join
        // buttons, countdown hidden. PlayerJoined: only "join now", countdown shown with "the
        // other player joined". WaitingPlayer: no buttons, countdown with "waiting for the other
        // player". TeamSucess: everything hidden. Example: PlayerJoined with countDown 15 shows
        // "15s".
        switch (status) {
            case Normal:
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setText("换个游戏");
                rightButton.setText("加入");
                // Listeners are replaced on every state change, so the reported game and mode ids
                // are those of the latest callback.
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MtaReporter.trackCustomEvent("facetoface_changegame", new Properties() {
                            {
                                put("gameid", gameId);
                                put("modeid", modeId);
                            }
                        });
                        changeGame();
                    }
                });
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MtaReporter.trackCustomEvent("facetoface_startgame", new Properties() {
                            {
                                put("gameid", gameId);
                                put("modeid", modeId);
                            }
                        });
                        presenter.joinGame();
                    }
                });
                // Recorded alongside the visibility so a later download finish does not re-show a
                // countdown this state hid.
                countDownContainer.setVisibility(View.GONE);
                countDownHiddenByState = true;
                break;
            case PlayerJoined:
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText("立即加入");
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MtaReporter.trackCustomEvent("facetoface_joingame", new Properties() {
                            {
                                put("gameid", gameId);
                                put("modeid", modeId);
                            }
                        });
                        presenter.joinGame();
                    }
                });
                countDownContainer.setVisibility(View.VISIBLE);
                countDownHiddenByState = false;
                countDownTextView.setText(countDown + "s");
                countDownHint.setText("对方已加入");
                break;
            case WaitingPlayer:
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                countDownContainer.setVisibility(View.VISIBLE);
                countDownHiddenByState = false;
                countDownTextView.setText(countDown + "s");
                countDownHint.setText("等待对方");
                break;
            case TeamSucess:
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                countDownContainer.setVisibility(View.GONE);
                countDownHiddenByState = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onBattleInit(int gameId, Common.CBattleInitInfo battleInitInfo) {
        // Teardown runs before the launch: the controller is destroyed, EventBus is unregistered,
        // and closing is deferred until the fragment is visible again.
        prepareFinish();
        // The top activity must be a BaseFragmentActivity for this cast to succeed.
        BaseFragmentActivity topActivity = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();

        // If the launch reports failure, there is no game to return from, so the screen closes now
        // instead of waiting to become visible.
        if (!SingleBattleMatchFragment.launchGame(topActivity, gameId, battleInitInfo, false)) {
            Logger.e("LbsMatchResultFragment", "launchGame error finishMatchFragment");
            finishSelfWhenResumed();
        }
    }

    /**
     * Shares the controller teardown with doWhenDestroy. A failing unregister is logged so the
     * finish flag below is still set.
     */
    private void prepareFinish() {
        doWhenDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Logger.e("LbsMatchResultFragment", "setWaitingFinishSelf unregisterEventBus", e);
        }
        needFinishOnResume = true;
    }

    private void finishSelfWhenResumed() {
        // Clears the flag first so later visibility changes cannot trigger a second close attempt.
        needFinishOnResume = false;
        finishSelfOnce();
    }

    /**
     * 保证调用一次
     */
    private boolean finishSelfOnce() {
        // Returns finishSelf's result on the first call and false on every later one.
        if (!finishRequested) {
            finishRequested = true;
            return finishSelf();
        }
        return false;
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
        // Fires only on becoming visible with a pending finish, such as returning from the
        // launched game.
        if (visible && needFinishOnResume) {
            Logger.e("LbsMatchResultFragment", getClassSimpleName() + " doOnVisiableChanged true mNeedFinishSelfWhenResume");
            finishSelfWhenResumed();
        }
    }

    @Override
    public void doWhenDestroy() {
        // Also reached from prepareFinish, so the controller is destroyed both when a game
        // launches and when the fragment itself is destroyed.
        presenter.destroy();
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    /**
     * Hides the success view and the other avatar, and pauses rather than stops the loops so a
     * retry resumes them from the same frame. It then shows all four overlay views.
     */
    private void showMatchFailed() {
        matchSuccessContainer.setVisibility(View.INVISIBLE);
        lbsMatchBgView.pauseAnimation();
        lbsMatchWaveView.pauseAnimation();
        otherAvatarView.setVisibility(View.INVISIBLE);
        matchFailBgView.setVisibility(View.VISIBLE);
        matchFailCircleView.setVisibility(View.VISIBLE);
        matchFailClickTipsView.setVisibility(View.VISIBLE);
        matchFailTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the overlay; the success container and other avatar keep whatever visibility they
     * had.
     */
    private void hideMatchFailed() {
        matchFailBgView.setVisibility(View.INVISIBLE);
        matchFailCircleView.setVisibility(View.INVISIBLE);
        matchFailClickTipsView.setVisibility(View.INVISIBLE);
        matchFailTextView.setVisibility(View.INVISIBLE);
    }

    private void showOtherAvatar(long otherTinyId) {
        otherAvatarView.setUserId(otherTinyId);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) otherAvatarView.getLayoutParams();
        // nextInt(100) gives 50 even out of 100 values, so each side is an even coin flip. The
        // avatar lands near the left (0.05–0.2) or right (0.8–0.95) edge and the upper (0.2–0.3)
        // or lower (0.7–0.8) band, never the middle of either axis.
        float horizontalBias = new Random().nextInt(100) % 2 == 0 ? randomBetween(0.05f, 0.2f) : randomBetween(0.8f, 0.95f);
        float verticalBias = new Random().nextInt(100) % 2 == 0 ? randomBetween(0.2f, 0.3f) : randomBetween(0.7f, 0.8f);
        layoutParams.horizontalBias = horizontalBias;
        layoutParams.verticalBias = verticalBias;
        otherAvatarView.setLayoutParams(layoutParams);
        otherAvatarView.setVisibility(View.VISIBLE);
        // Pops the avatar in by scaling from 0 to full size about its own centre over 300 ms.
        Animation otherAvatarScaleAnimation = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        otherAvatarScaleAnimation.setRepeatMode(Animation.RESTART);
        otherAvatarScaleAnimation.setDuration(300);
        otherAvatarView.startAnimation(otherAvatarScaleAnimation);
    }

    private float randomBetween(float min, float max) {
        // Maps nextFloat in [0, 1) linearly onto [min, max); e.g. min 0.05, max 0.2, draw 0.4
        // gives 0.05 + 0.15 × 0.4 = 0.11.
        return min + (max - min) * (new Random().nextFloat());
    }

    private void showMatchSuccess(int gameId, int modeId, long otherTinyId) {
        // Must be assigned before the list below is built, because the list's initializer reads
        // this field at construction time.
        otherUserId= otherTinyId;
        // Ids are passed in order self, other, together with the image folder of the success
        // animation; the helper is then handed to LottieUtils.play.
        successAnimation = new MatchAnimationHelper(mActivity, new ArrayList<Long>() {
            {
                add(selfUserId);
                add(otherUserId);
            }
        }, "lottie/lbsmatch_success/images/");
        LottieUtils.play(vsAnimate, "lottie/lbsmatch_success", "EffectsAnima_UserMatched_play.json", "images", successAnimation);
        matchSuccessContainer.setVisibility(View.VISIBLE);
        // Fades the success container in from fully transparent to opaque over 350 ms, slowing
        // towards the end.
        matchSuccessContainer.setAlpha(0);
        matchSuccessContainer.animate().alpha(1)
                .setDuration(350)
                .setInterpolator(new DecelerateInterpolator())
                .start();
        loadGameInfo(gameId);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        // Initial handlers; the next onMatchStateChanged replaces them with its state-specific
        // listeners.
        leftButton.setOnClickListener(this::onChangeGameClick);
        rightButton.setOnClickListener(this::onStartGameClick);
        // Binding resets the shared listener's view of the new game before the simulated tap.
        gameDownloadView.bind(gameId, downloadListener);
        gameDownloadView.performClick();
    }

    private void onChangeGameClick(View view) {
        changeGame();
    }

    private void onStartGameClick(View view) {
        presenter.joinGame();
    }

    private void loadGameInfo(int gameId) {
        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
        // A missing config or game id 101 returns early, leaving the panel showing whatever game
        // was loaded before.
        if (gameConf == null || gameId == 101) {
            return;
        }
        // Config stores partial paths; CDNConstant turns them into full URLs before loading.
        String gameBg = CDNConstant.getCompleteUrl(gameConf.getGameHomeBg());
        ImageLoadManager.getInstance().loadImage(gameImage, gameBg, 0, 0, null);
        String iconUrl = CDNConstant.getCompleteUrl(gameConf.getGameIcon());
        ImageLoadManager.getInstance().loadImage(gameIcon, iconUrl, 0, 0, null);
        gameName.setText(gameConf.getGameName());

        // Gives the icon a rounded background with a radius from VitualDom.getPixel(4).
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(VitualDom.getPixel(4));
        gradientDrawable.setColor(ResUtils.sAppTxtColor_9);
        gameIcon.setBackground(gradientDrawable);
    }

    /**
     * While a download runs, both buttons are disabled and greyed, the countdown is hidden and
     * ready is false. When it ends, buttons come back blue and red and ready takes the result.
     * Even a failed download re-enables the buttons, though canAutoJoinGame then returns false.
     */
    private class DownloadStateListener implements GameDownloadView.DownloadCallback{
        public boolean ready = false;
        @Override
        public void onDownloadStart() {
            ready = false;
            countDownContainer.setVisibility(View.GONE);
            leftButton.setClickable(false);
            leftButton.setEnabled(false);
            rightButton.setClickable(false);
            rightButton.setEnabled(false);
            leftButton.setStyle(CommonButtonUtils.Size.Button4, CommonButtonUtils.Color.GRAY);
            rightButton.setStyle(CommonButtonUtils.Size.Button4, CommonButtonUtils.Color.GRAY);
        }

        @Override
        public void onDownloadFinish(boolean success) {
            ready = success;
            // Example: in WaitingPlayer the flag is false, so the countdown reappears; in Normal
            // it stays hidden.
            countDownContainer.setVisibility(countDownHiddenByState ? View.GONE : View.VISIBLE);
            leftButton.setClickable(true);
            leftButton.setEnabled(true);
            rightButton.setClickable(true);
            rightButton.setEnabled(true);
            leftButton.setStyle(CommonButtonUtils.Size.Button4, CommonButtonUtils.Color.BLUE);
            rightButton.setStyle(CommonButtonUtils.Size.Button4, CommonButtonUtils.Color.RED);
        }

        @Override
        public void onGameClick() {
            // Marks ready and unlocks the buttons without touching the countdown container.
            ready = true;
            leftButton.setClickable(true);
            leftButton.setEnabled(true);
            rightButton.setClickable(true);
            rightButton.setEnabled(true);
            leftButton.setStyle(CommonButtonUtils.Size.Button4, CommonButtonUtils.Color.BLUE);
            rightButton.setStyle(CommonButtonUtils.Size.Button4, CommonButtonUtils.Color.RED);
        }
    }

    private void changeGame() {
        // The controller owns the game-change dialog; this only supplies the host activity.
        presenter.openChangeGameDialog(mActivity);
    }

    /**
     * Explains that location access is unavailable and points to the system settings path reported
     * by PermissionUtils. "Not now" takes no action; "Go to settings" opens the permission page,
     * then dismisses.
     */
    private static void showLocationPermissionDialog(Activity activity) {

        ApolloDialog.Builder builder = new ApolloDialog.Builder(activity);
        PermissionUtils permissionUtils = new PermissionUtils(activity);
        builder.setTitle("无法访问地理位置").setMessage("请前往" + permissionUtils.getSettingPathIntroduce() + ", " + "将地理位置权限打开");
        builder.setNegativeButton("暂不", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 跳转到权限页面
                permissionUtils.jumpPermissionPage();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
