package com.tencent.solromex.social.module.kaihei.invite;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.kaihei.GameCommandEvent;
import com.tencent.solromex.social.core.event.kaihei.InviteMsgReceiveEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.cmatch.AcceptInviteOnePlayerRequestBase;
import com.tencent.solromex.social.core.protocol.request.profile.RefuseInviteRequest;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.CMatchProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.asset.GameTclsUpdater;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.config.GameModeTextUtil;
import com.tencent.solromex.social.module.config.TclsConfigUtil;
import com.tencent.solromex.social.module.game.download.GameDownloadUtil;
import com.tencent.solromex.social.module.game.widget.GamePaymentConfirmSlideDialog;
import com.tencent.solromex.social.module.kaihei.expert.ExpertRoomHelper;
import com.tencent.solromex.social.module.kaihei.invite.KaiheiInviteManager.InviteInfo;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.setting.ChangeAccountDialog;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import solromex.Chat;
import solromex.Cmatch;
import solromex.Common;
import solromex.GameConf;
import solromex.GameModeConfOuterClass;
import solromex.Message;
import solromex.Room;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Properties;

/**
 * Top banner card for one incoming invite. It slides in from above, counts down to an automatic
 * close, and can be accepted, refused, closed, or swiped away sideways. Each instance is meant to
 * be shown once: show() ignores calls after a parent has been set.
 */
public class KaiheiInviteView2 extends RelativeLayout implements View.OnClickListener {

    private TextView agreeText;
    private TextView disagreeText;
    private ImageView disagreeMoreImage;
    private TextView closeText;
    private AvatarRoundImageView headImage;
    private AvatarSexImageView sexImage;
    private AvatarTextView invitorName;
    private TextView inviteText;
    private TextView gameModeText;
    private CheckBox shieldCheckBox;
    private RelativeLayout inviteCard;
    private LinearLayout refuseCauseLayout;
    private TextView busyText;
    private TextView waitText;

    private boolean isClosing = false;
    private boolean isAnimating = false;

    private ViewGroup parentView;
    private InviteInfo inviteInfo;
    private int gameId;
    private GameModeConfOuterClass.GameModeConf gameModeConf;

    private InviteActionCallback callback;

    public KaiheiInviteView2(Context context) {
        super(context);
        initViews();
    }


    public void setCallback(InviteActionCallback callback) {
        this.callback = callback;
    }

    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_kaihei_invite, this, true);
        headImage = findViewById(R.id.iv_head);
        sexImage = findViewById(R.id.iv_sex);
        invitorName = findViewById(R.id.tv_invitor);
        inviteText = findViewById(R.id.invite);
        gameModeText = findViewById(R.id.tv_game_mode);
        shieldCheckBox = findViewById(R.id.cb_shield);
        agreeText = findViewById(R.id.agree);
        disagreeText = findViewById(R.id.disagree);
        disagreeMoreImage = findViewById(R.id.disagree_more);
        closeText = findViewById(R.id.close);
        inviteCard = findViewById(R.id.invite_card);

        refuseCauseLayout = findViewById(R.id.refuse_cause);
        busyText = findViewById(R.id.busy);
        waitText = findViewById(R.id.wait);

    }

    /**
     * Fills the card from the invite and attaches all click and touch listeners. It is called only
     * from the slide-in runnable, so listeners exist only once the card is about to appear. gameId
     * and gameModeConf are set here; the accept path and the banner reports read them afterwards.
     */
    public void bindData() {
        if (inviteInfo != null) {
            AllUserInfoModel hostUser = UserInfoManager.getLocalUserInfo(inviteInfo.hostUid);
            headImage.setUserId(inviteInfo.sendUid);
            sexImage.setUserId(inviteInfo.sendUid);
            invitorName.setUserId(inviteInfo.sendUid);

            String inviteTxt = "";
            String gameModeTxt = "";
            // Only the ANCHOR_GAME match-game branch and SINGLE_BATTLE_GAME set gameModeConf.
            // Those are the only invites that can trigger the paid-mode confirmation on accept.
            switch (inviteInfo.type) {
                case SMOBA_KAIHEI:
                    gameId = 101;
                    Common.ExpertInfo expertInfo = inviteInfo.expertInfo;
                    // Room type 3 with expert info uses the expert headline. An expert type other
                    // than 1 or 2 leaves the headline empty.
                    if (inviteInfo.roomType == 3 && expertInfo != null) {
                        if (expertInfo.getExpertType() == 1) {
                            inviteTxt = "大神场教学车队";
                        } else if (expertInfo.getExpertType() == 2) {
                            inviteTxt = "大神场赏金车队";
                        }
                        gameModeTxt = ConfigUtil.getGangUpModeName(inviteInfo.gameMode, false);
                    } else {
                        inviteTxt = "王者荣耀";
                        gameModeTxt = String.format("%s %s", ConfigUtil.getGameModeCategory(inviteInfo.gameMode),
                                ConfigUtil.getGangUpModeName(inviteInfo.gameMode, false));
                    }


                    break;
                case SMOBA_KAIHEI_MANITO:
                    gameId = 101;
                    inviteTxt = String.format("邀请你加入大神房间(%s)", hostUser != null ? hostUser.getShowName() : "");
                    break;
                case ANCHOR_SPEAK:
                    inviteTxt = "邀请你上麦";
                    break;
                case ANCHOR_ROOM:
                    inviteTxt = inviteInfo.roomShareMsg.getIntroduce();
                    break;
                case ANCHOR_GAME: {
                    gameId = inviteInfo.gameId;
                    GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
                    inviteTxt = gameConf != null ? gameConf.getGameName() : "神秘游戏";

                    if (gameConf != null && gameConf.getGameType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_APP_GAME) {
                        Common.GamePara gamePara = inviteInfo.roomShareMsg.getGamePara();
                        gameModeTxt = GameModeTextUtil.getModeNameByPara(gameId, gamePara);
                    } else if (gameConf != null && gameConf.getGameType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_MATCH_GAME) {
                        // -1 means no mode id was sent. The mode name is then skipped, but the
                        // mode config is still looked up with -1.
                        int gameModeId = -1;
                        Common.GamePara gamePara = inviteInfo.roomShareMsg.getGamePara();
                        if (gamePara != null && gamePara.hasMatchGamePara()) {
                            gameModeId = gamePara.getMatchGamePara().getModeId();
                        }
                        if (gameModeId >= 0) {
                            gameModeTxt = GameModeConfigUtil.getModeName(gameId, gameModeId);
                        }
                        this.gameModeConf = GameModeConfigUtil.getGameModeConf(gameId, gameModeId);
                    }
                    break;
                }
                case SINGLE_BATTLE_GAME: {
                    gameId = inviteInfo.gameId;
                    List<GameModeConfOuterClass.GameModeConf> gameModeConfs = GameModeConfigUtil.getGameModeConfs(gameId);
                    // A single battle takes the game's first configured mode, or null when the
                    // game has none, which skips the paid check.
                    gameModeConf = (gameModeConfs != null && gameModeConfs.size() > 0) ? gameModeConfs.get(0) : null;
                    GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
                    inviteTxt = gameConf != null ? gameConf.getGameName() : "神秘游戏";
                    break;
                }
            }

            inviteText.setText(inviteTxt);
            // An empty mode text hides the label with INVISIBLE, not GONE, so the layout keeps its
            // space and doesn't shift.
            if (!TextUtils.isEmpty(gameModeTxt)) {
                gameModeText.setVisibility(View.VISIBLE);
                gameModeText.setText("| " + gameModeTxt);
            } else {
                gameModeText.setVisibility(View.INVISIBLE);
                gameModeText.setText("");
            }

        }

        disagreeText.setOnClickListener(this);
        agreeText.setOnClickListener(this);
        closeText.setOnClickListener(this);
        busyText.setOnClickListener(this);
        waitText.setOnClickListener(this);
        setOnClickListener(KaiheiInviteView2.this);

        inviteCard.setOnTouchListener(cardTouchListener);

        // Banner reports use action 0 for shown, 1 for accepted and 2 for refused.
        reportTopBanner(gameId, 0);
    }

    private static void reportTopBanner(final int gameId, final int actType) {

        MtaReporter.trackCustomEvent("pkinvite_topbanner", new Properties() {
            {
                put("gameid", gameId);
                put("acttype", actType);
            }
        }, true);
    }

    /**
     * Every click counts as an interaction for the callback, even on the card background (this
     * view is its own click listener).
     */
    @Override
    public void onClick(View v) {
        notifyInteraction();
        switch (v.getId()) {
            case R.id.agree:
                if (gameModeConf != null) {
                    // A paid mode asks for confirmation first. acceptInvite() runs only from the
                    // confirm button, and cancelling leaves the card up and the invite unanswered.
                    if (gameModeConf.getIsPaidMode() == 1) {// 付费房间
                        new GamePaymentConfirmSlideDialog.Builder(BaseFragmentActivity.sTopActivity)
                                .setCoinInfo(new Pair<>(gameModeConf.getIsPaidMode() == 1, gameModeConf.getPaidCoinLevel()))
                                .setGameId(gameModeConf.getGameId())
                                .setConfirmButton("", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        acceptInvite();
                                    }
                                }).setCancelButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                        return;
                    }
                }
                acceptInvite();
                break;
            case R.id.disagree:
                reportTopBanner(gameId, 2);
                if (inviteInfo != null) {
                    // Only SMOBA invites have refuse reasons: the first tap opens the reason list
                    // and a second tap closes it. Other types refuse at once with no reason and
                    // slide out.
                    if (inviteInfo.type == InviteMsgReceiveEvent.InviteEventType.SMOBA_KAIHEI || inviteInfo.type == InviteMsgReceiveEvent.InviteEventType.SMOBA_KAIHEI_MANITO) {
                        if (refuseCauseLayout.getVisibility() == View.VISIBLE) {
                            hideRefuseCause();
                        } else {
                            showRefuseCause();
                        }
                    } else {
                        refuseInvite(inviteInfo, null);
                        animateOut();
                    }
                }
                break;
            // Closing neither accepts nor refuses, so no request is sent. The countdown is stopped
            // so it can't call dismiss() on a card that is already leaving.
            case R.id.close:
                hideRefuseCause();
                removeCallbacks(countdownRunnable);
                animateOut();
                break;
            // The busy and wait buttons only exist inside the reason list, which is shown only for
            // SMOBA invites. Their refusals slide the card out from the request callbacks, not
            // here.
            case R.id.busy:
                hideRefuseCause();
                reportTopBanner(gameId, 2);
                refuseInvite(inviteInfo, Message.RefuseType.kRefuseTypeBusy);
                break;
            case R.id.wait:
                hideRefuseCause();
                reportTopBanner(gameId, 2);
                refuseInvite(inviteInfo, Message.RefuseType.kRefuseTypeWait);
                break;
        }
    }

    /**
     * Runs the accept action for the invite type and then slides the card out. The one exception
     * is the account-change tip path, which returns early and leaves the card up while the dialog
     * is open.
     */
    private void acceptInvite() {
        reportTopBanner(gameId, 1);
        hideRefuseCause();
        if (inviteInfo != null) {
            Logger.i("KaiheiInviteView", "accept KaiheiInvite InviteEventType_" + inviteInfo.type);
            switch (inviteInfo.type) {
                case SMOBA_KAIHEI:
                    AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                    // The account check runs before joining. If the user's game platform is not
                    // WeChat or their game level is below 6, they have a qualified role, and the
                    // host is a BaseFragmentActivity, the account-change tip is shown instead of
                    // joining.
                    if (userInfo != null && (!ConfigUtil.isWechatPlatform(userInfo.gamePlatform) || userInfo.gameLevel < 6) && RoomUtils.hasQualifiedGameRole()
                            && getContext() instanceof BaseFragmentActivity) {
                        if (this.callback != null) {
                            this.callback.onTouchDown();
                        }
                        final BaseFragmentActivity activity = BaseFragmentActivity.sTopActivity;
                        final ShieldDialogListener listener = new ShieldDialogListener();
                        listener.setUserInfo(userInfo);
                        listener.setActivity(activity);
                        RoomUtils.showChangeAccountTipDefault(activity, userInfo, listener, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                KaiheiInviteView2.this.notifyInteraction();
                            }
                        });
                        return;
                    }

                    // A special room with expert info is joined only if the coin check passes.
                    // Otherwise nothing is sent, but the card still slides out below.
                    if (!inviteInfo.isSpecialRoomType() || inviteInfo.expertInfo == null || ExpertRoomHelper.INSTANCE.checkGameCoin(inviteInfo.expertInfo.getGameCoin())) {
                        RoomUtils.joinSmobaInviteDefault(BaseFragmentActivity.sTopActivity, 1, inviteInfo.sendUid, inviteInfo.sendUid, 9, inviteInfo.routeInfo, inviteInfo.gameMode, new RoomUtils.RequestErrorListener() {
                            @Override
                            public void onRequestError(int errorCode, String errorMsg) {

                            }
                        });
                    }
                    break;
                case SMOBA_KAIHEI_MANITO:
                    Room.RoomCmdReq.Builder roomCmdReq = Room.RoomCmdReq.newBuilder();
                    Room.VipAcceptSeatReq vipAcceptSeatReq = Room.VipAcceptSeatReq.newBuilder().build();
                    roomCmdReq.setVipAcceptSeatReq(vipAcceptSeatReq);
                    GameCommandEvent commandEvent = new GameCommandEvent(inviteInfo.routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_VIP_ACCEPT_SEAT, roomCmdReq.build());
                    EventBus.getDefault().post(commandEvent);
                    break;
                case ANCHOR_SPEAK:
                    //上麦
                    if (AnchorRoomManager.getInstance().hasGameRound() && AnchorRoomManager.getInstance().getAnchorUid2() != AccountManager.getInstance().getUserId2()) {
                        if (ConfigUtil.isShowConditionMet(ConfigUtil.ShowCondition.InAppOrMatchGame)) {
                            AnchorProtocolUtil.doCombineReady(
                                    AnchorRoomManager.getInstance().getGameRoundId(),
                                    Chat.SpeakingUserGameReadyStatus.kSpeakingUserGameReady,
                                    GMEManager.identifier,
                                    GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT),
                                    null);
                        } else {
                            AnchorProtocolUtil.inSpeakingRequest(AnchorRoomManager.getInstance().getGameRoundId(),
                                    GMEManager.identifier, GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT), null);
                        }
                    }
                    MtaReporter.trackCustomEvent("playroom_mic_invite_accept");
                    break;
                case ANCHOR_ROOM:
                case ANCHOR_GAME:
                    Message.EntertainmentRoomShare roomInfo = inviteInfo.roomShareMsg;
                    if (roomInfo != null) {
                        RoomUtils.joinAnchorRoom(roomInfo.getRoomId(), roomInfo.getIsFm() == 1, Chat.EnterRoomPath.kEnterRoomFromInvite, BaseFragmentActivity.sTopActivity);
                    } else {
                        CustomToastView.showErrorToastView("数据异常，请稍后重试");
                    }
                    break;
                case SINGLE_BATTLE_GAME:
                    // If the app's version of the game doesn't match, only the upgrade toast is
                    // shown and nothing is sent.
                    if (inviteInfo.onePlayerMsg != null && ConfigUtil.isGameVersionMismatchById(inviteInfo.onePlayerMsg.getGameId())) {
                        CustomToastView.showToastView("当前应用版本不支持该游戏，请升级后进行体验");
                    } else {
                        acceptSingleBattle(inviteInfo, inviteInfo.onePlayerMsg);
                    }
                    break;
                default:
                    CustomToastView.showErrorToastView("数据异常，请稍后重试");
                    break;
            }
        }
        animateOut();
    }

    /**
     * Accepts a single-battle invite from anywhere, so it is static. A full-screen loading view
     * covers the screen from the start, and every outcome path below hides it again. Null
     * arguments return before the loading view is shown.
     */
    public static void acceptSingleBattle(InviteInfo inviteInfo, Message.InviteOnePlayerMsg inviteOnePlayerMsg) {
        if (inviteInfo == null || inviteOnePlayerMsg == null) {
            return;
        }

        final long tid = inviteInfo.sendUid;

        ((BaseFragmentActivity) ActivityManager.getInstance().currentActivity()).showFullScreenLoading();
        RoomUtils.prepareEnterRoomDefault((BaseFragmentActivity) ActivityManager.getInstance().currentActivity(),
                true, RoomUtils.MatchSource.SINGLEBATTLE, -1, null, false, 0, new RoomUtils.RoomActionCallback() {
                    @Override
                    public void onProceed() {
                        int gameId = inviteOnePlayerMsg.getGameId();
                        GameConf.GameListConf conf = ConfigUtil.getGameConfCached(gameId);
                        // The chat with the sender is opened instead of accepting when the game
                        // config is missing, an update is in progress, or the game's assets need
                        // an update. With no update endpoint configured, it accepts directly.
                        boolean needJump = false;
                        if (conf != null) {
                            TclsConfigUtil.TclsEndpoint tclsEndpoint = TclsConfigUtil.getTclsEndpoint(gameId);
                            if (tclsEndpoint == null) {
                                needJump = false;
                            } else if (!GameTclsUpdater.getInstance(tclsEndpoint).isUpdating()) {
                                needJump = GameDownloadUtil.checkTclsNeedUpdate(gameId);
                            } else {
                                // 正在更新中，直接进入聊天
                                needJump = true;
                                CustomToastView.showToastView("游戏正在更新中");
                            }
                        } else {
                            needJump = true;
                        }
                        if (needJump) {
                            Logger.e("KaiheiInviteView", "acceptSingleBattle need jump Chat " + tid + " - " + gameId);
                            // The update check starts before the chat opens, so the assets can
                            // download while the user is in the chat.
                            if (conf != null) {
                                GameTclsUpdater.getInstance(TclsConfigUtil.getTclsEndpoint(gameId)).checkUpdate(false, null);
                            }
                            ((BaseFragmentActivity) ActivityManager.getInstance().currentActivity()).hideFullScreenLoading();
                            Bundle args = ChatFragment.buildSingleChatArgs(tid, -1);
                            ChatFragment.startChat((BaseFragmentActivity) ActivityManager.getInstance().currentActivity(), args);
                        } else {
                            CMatchProtocolUtil.AcceptInviteOnePlayer(
                                    inviteOnePlayerMsg.getGameId(),
                                    inviteOnePlayerMsg.getModeId(),
                                    tid,
                                    inviteOnePlayerMsg.getInviteId(),
                                    inviteOnePlayerMsg.getNewUserFirstPlay() == 1 ? Cmatch.InviteOnePlayerSceneType.kInviteOnePlayerSceneTypeNewUser : Cmatch.InviteOnePlayerSceneType.kInviteOnePlayerSceneTypeHomeFrame,
                                    inviteOnePlayerMsg.getNewUserFirstPlay() == 1,
                                    new IResultListener() {
                                        @Override
                                        public void onSuccess(Object obj) {
                                            AcceptInviteOnePlayerRequestBase.ResponseInfo response = (AcceptInviteOnePlayerRequestBase.ResponseInfo) obj;
                                            ((BaseFragmentActivity) ActivityManager.getInstance().currentActivity()).hideFullScreenLoading();
                                        }

                                        @Override
                                        public void onError(int code, String msg) {
                                            ((BaseFragmentActivity) ActivityManager.getInstance().currentActivity()).hideFullScreenLoading();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onSameRoom() {
                        ((BaseFragmentActivity) ActivityManager.getInstance().currentActivity()).hideFullScreenLoading();
                    }

                    @Override
                    public void onCancel() {
                        ((BaseFragmentActivity) ActivityManager.getInstance().currentActivity()).hideFullScreenLoading();
                    }
                });
    }

    /**
     * Sends the refusal for the invite's type. SMOBA refusals slide the card out only after the
     * server answers (success or error), and only when the sender's info is cached locally. MANITO
     * slides out right away. Mic and single-battle invites don't slide out here; their callers do
     * it.
     */
    private void refuseInvite(InviteInfo inviteInfo, Message.RefuseType refuseType) {

        if (inviteInfo != null) {
            Logger.e("KaiheiInviteView", "refuse KaiheiInvite InviteEventType_" + inviteInfo.type + " Message.RefuseType_" + refuseType);
            switch (inviteInfo.type) {
                case SMOBA_KAIHEI:
                    AllUserInfoModel fromUser = UserInfoManager.getLocalUserInfo(inviteInfo.sendUid);
                    if (fromUser != null) {
                        // 在拒绝时 判断是否需要禁止邀请
                        if (shieldCheckBox.isChecked()) {
                            SharePreferenceManager.getInstance().getUserSP().putLong(
                                    "kaihei_invite_last_forbidden_timestamp", System.currentTimeMillis());
                        }
                        ProfileProtocolUtil.refuseInviteReq(fromUser.uid, refuseType, new IResultListener() {
                            @Override
                            public void onSuccess(Object response) {
                                RefuseInviteRequest.ResponseInfo resp = (RefuseInviteRequest.ResponseInfo) response;
                                animateOut();
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                animateOut();
                            }
                        });
                    }
                    break;
                case SMOBA_KAIHEI_MANITO:
                    Room.RoomCmdReq.Builder roomCmdReq = Room.RoomCmdReq.newBuilder();
                    // refuseType is dereferenced here, so this branch needs a non-null reason.
                    // That is why MANITO refusals go through the busy and wait reasons rather than
                    // the plain refuse path.
                    Room.VipRefuseSeatReq vipRefuseSeatReq = Room.VipRefuseSeatReq.newBuilder().setRefuseType(refuseType.getNumber()).build();
                    roomCmdReq.setVipRefuseSeatReq(vipRefuseSeatReq);
                    GameCommandEvent commandEvent = new GameCommandEvent(inviteInfo.routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_VIP_REFUSE_SEAT, roomCmdReq.build());
                    EventBus.getDefault().post(commandEvent);
                    animateOut();
                    break;
                case ANCHOR_SPEAK:
                    AnchorProtocolUtil.refuseInviteSpeaking(inviteInfo.sendUid, null);
                    break;
                case SINGLE_BATTLE_GAME:
                    Message.InviteOnePlayerMsg inviteOnePlayerMsg = inviteInfo.onePlayerMsg;
                    if (inviteOnePlayerMsg != null) {
                        CMatchProtocolUtil.RefuseInviteOnePlayer(
                                inviteOnePlayerMsg.getGameId(),
                                inviteOnePlayerMsg.getModeId(),
                                inviteInfo.sendUid,
                                inviteOnePlayerMsg.getInviteId(),
                                Cmatch.InviteOnePlayerSceneType.kInviteOnePlayerSceneTypeHomeFrame,
                                false,
                                new IResultListener() {
                                    @Override
                                    public void onSuccess(Object o) {

                                    }

                                    @Override
                                    public void onError(int errorCode, String message) {

                                    }
                                });
                    }
                    break;
            }
        }
    }

    private void removeFromParent() {
        if (parentView != null) {
            parentView.removeView(KaiheiInviteView2.this);
        }
    }

    /**
     * Does nothing if the parent is null, if this view already has a parent, or if the invite is
     * null. That guard keeps one view from being added twice or rebound to a second invite.
     * animateOut() reads inviteInfo without a null check, so it depends on this method having
     * stored a non-null invite.
     */
    public void show(ViewGroup parentView, InviteInfo inviteInfo) {
        if (parentView == null || this.parentView != null) {
            return;
        }
        if (inviteInfo == null) {
            return;
        }
        this.parentView = parentView;
        this.inviteInfo = inviteInfo;

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        parentView.addView(this);
        setLayoutParams(params);

        // The card stays invisible until the slide-in animation starts. Without this it would show
        // for a frame at its resting position before the first translation is applied.
        inviteCard.setVisibility(View.INVISIBLE);
        // Invite type 199 hides the shield checkbox, so the forbidden timestamp can't be recorded
        // for it.
        if (inviteInfo.inviteType == 199) {
            shieldCheckBox.setVisibility(View.GONE);
        }
        // Invite type 198 shows the extra arrow next to the refuse button. The refuse text is then
        // left-padded by 17 units via VitualDom.getPixel, and any other type gets the centred,
        // unpadded layout back.
        if (inviteInfo.inviteType == 198) {
            disagreeMoreImage.setVisibility(View.VISIBLE);
            disagreeText.setGravity(Gravity.CENTER_VERTICAL);
            disagreeText.setPadding((int) VitualDom.getPixel(17), 0, 0, 0);
        } else {
            disagreeMoreImage.setVisibility(View.GONE);
            disagreeText.setGravity(Gravity.CENTER);
            disagreeText.setPadding(0, 0, 0, 0);
        }
        // The countdown is posted before the slide-in runnable, so its first tick runs first and
        // the close label already reads 10s when the card appears.
        post(countdownRunnable);
        // Posted rather than run directly, so the card has been laid out and getHeight() is real.
        // At the time of show() the height is still 0 and the card would start in place instead of
        // above the view.
        post(new Runnable() {
            @Override
            public void run() {
                // 初始位置，view上方外
                inviteCard.setTranslationY(-inviteCard.getHeight());
                bindData();
                // 移动到原始位置
                ValueAnimator animator = ValueAnimator.ofFloat(-inviteCard.getHeight(), 0);
                animator.setDuration(400);
                animator.setInterpolator(new OvershootInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float tx = (float) animation.getAnimatedValue();
                        inviteCard.setTranslationY(tx);
                    }
                });
                // isAnimating blocks touch tracking until the card has settled. The hardware layer
                // is dropped on both end and cancel, so it never outlives the animation.
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        inviteCard.setLayerType(View.LAYER_TYPE_NONE, null);
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        inviteCard.setLayerType(View.LAYER_TYPE_NONE, null);
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        inviteCard.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        inviteCard.setVisibility(View.VISIBLE);
                        isAnimating = true;
                    }
                });
                animator.start();
            }
        });
    }

    /**
     * When this view was attached, in wall-clock milliseconds.
     */
    long attachTimestamp;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachTimestamp = System.currentTimeMillis();
        // Attaching counts as an interaction, so the callback learns the banner is up.
        notifyInteraction();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(countdownRunnable);
        super.onDetachedFromWindow();
    }

    private void notifyInteraction() {
        if (callback != null) {
            callback.onInteraction();
        }
    }

    public void dismiss() {
        hideRefuseCause();
        animateOut();
    }

    /**
     * Slides the card off screen and removes the view when the animation ends or is cancelled.
     * isClosing is set first so no new drag can start. This runs for every exit path (accept,
     * refuse, close, swipe, timeout), so the shield timestamp is written here whenever the box is
     * checked and the sender's info is cached locally.
     */
    private void animateOut() {
        isClosing = true;
        AllUserInfoModel fromUser = UserInfoManager.getLocalUserInfo(inviteInfo.sendUid);
        if (fromUser != null) {
            // 在拒绝时 判断是否需要禁止邀请
            if (shieldCheckBox.isChecked()) {
                SharePreferenceManager.getInstance().getUserSP().putLong(
                        "kaihei_invite_last_forbidden_timestamp", System.currentTimeMillis());
            }
        }

        final float translationX = inviteCard.getTranslationX();
        final float translationY = inviteCard.getTranslationY();
        float end;
        // A card that was swiped sideways keeps going in the direction of the swipe. Otherwise it
        // leaves upward. The 1.1 factor takes it fully past the edge: a 900 px wide card swiped
        // left ends at -990.
        if (translationX != 0) {
            if (translationX < 0) {
                end = (inviteCard.getWidth() * -1) * 1.1f;
            } else {
                end = (inviteCard.getWidth()) * 1.1f;
            }
        } else {
            end = (inviteCard.getHeight() * -1) * 1.1f;
        }
        // The animation starts from the current offset on the chosen axis, so a partly dragged
        // card continues smoothly instead of snapping back first.
        ValueAnimator animator = ValueAnimator.ofFloat(translationX != 0 ? translationX : translationY, end);
        animator.setInterpolator(interpolator);
        animator.setDuration(getDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                if (translationX != 0) {
                    inviteCard.setTranslationX(value);
                } else {
                    inviteCard.setTranslationY(value);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                inviteCard.setLayerType(View.LAYER_TYPE_NONE, null);
                removeFromParent();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                inviteCard.setLayerType(View.LAYER_TYPE_NONE, null);
                removeFromParent();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                inviteCard.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                super.onAnimationStart(animation);
            }
        });
        animator.start();
    }

    /**
     * Returns a partly swiped card to 0 on the axis it was moved along. isAnimating blocks new
     * touches while it runs.
     */
    private void animateBack() {
        final float translationX = inviteCard.getTranslationX();
        final float translationY = inviteCard.getTranslationY();
        ValueAnimator animator = ValueAnimator.ofFloat(translationX != 0 ? translationX : translationY, 0);
        animator.setInterpolator(interpolator);
        animator.setDuration(getDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                if (translationX != 0) {
                    inviteCard.setTranslationX(value);
                } else {
                    inviteCard.setTranslationY(value);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                inviteCard.setLayerType(View.LAYER_TYPE_NONE, null);
                isAnimating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                inviteCard.setLayerType(View.LAYER_TYPE_NONE, null);
                isAnimating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                inviteCard.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                isAnimating = true;
            }
        });
        animator.start();
    }

    private void hideRefuseCause() {
        if (refuseCauseLayout.getVisibility() == View.VISIBLE) {
            refuseCauseLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void showRefuseCause() {
        if (refuseCauseLayout.getVisibility() != View.VISIBLE) {
            refuseCauseLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Seconds left, as shown in the close label. The runnable shows the value and then decrements
     * it, so the label shows 10 down to 1 and dismiss() runs on the tick that shows 1.
     */
    private int countdown = 10;

    /**
     * Reposts itself every 980 ms until the count reaches 0. Ten ticks (the first one immediate)
     * therefore auto-dismiss after about 9 x 980 = 8820 ms. It is removed when the close button is
     * tapped and when the view detaches, so it can't touch a removed view.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (closeText != null) {
                String text = String.format("关闭(%ds)", countdown);
                countdown--;
                closeText.setText(text);
                if (countdown == 0) {
                    dismiss();
                } else {
                    postDelayed(countdownRunnable, 980);
                }
            }
        }
    };

    /**
     * Horizontal swipe-to-dismiss for the card. Touches are tracked only when the down event lands
     * while the card is neither animating nor closing. onTouch returns tracking, so events are
     * consumed only for a tracked gesture.
     */
    private View.OnTouchListener cardTouchListener = new OnTouchListener() {

        boolean tracking;
        boolean horizontalDrag = false;
        boolean dragStarted = false;
        double threshold;

        float downX;
        float downY;

        {
            // Slop before a move counts as a horizontal drag: 2.5 dp, for example 7.5 px at
            // density 3.
            threshold = 2.5 * VitualDom.getDensity();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    hideRefuseCause();
                    if (callback != null) {
                        callback.onTouchDown();
                    }
                    // A down event during an animation or after closing has begun is not tracked.
                    // A drag can't fight the running animator.
                    if (!isAnimating && !isClosing) {
                        tracking = true;
                        downX = event.getRawX();
                        downY = event.getRawY();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // A release or cancel after a real horizontal drag settles the card. If it was
                    // dragged more than a third of its width it leaves, otherwise it springs back.
                    // For a 900 px card that means more than 297 px of translation. All drag state
                    // is then reset, so the next gesture starts fresh.
                    if (horizontalDrag && dragStarted) {
                        final float width = inviteCard.getTranslationX();
                        if ((Math.abs(width) / inviteCard.getWidth()) > 0.33) {
                            animateOut();
                        } else {
                            animateBack();
                        }
                    }
                    dragStarted = false;
                    tracking = false;
                    downX = 0;
                    downY = 0;
                    horizontalDrag = false;
                    notifyInteraction();
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    if (tracking) {
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // Only horizontal movement past the slop starts a drag. Vertical movement
                        // alone never moves the card.
                        if (!horizontalDrag && Math.abs(dx) > threshold) {
                            horizontalDrag = true;
                            dragStarted = true;
                            // The origin is re-based when the drag starts, so the card begins
                            // moving from 0 instead of jumping by the slop distance.
                            downX = event.getRawX();
                            downY = event.getRawY();
                        } else if (horizontalDrag) {
                            if (dragStarted) {
                                inviteCard.setTranslationX(dx);
                            } else {
                                inviteCard.setTranslationX(dy);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            return tracking;
        }
    };

    private Interpolator interpolator = new DecelerateInterpolator();

    private int getDuration() {
        return 300;
    }

    public interface InviteActionCallback {
        //点击事件
        void onTouchDown();

        //交互事件
        void onInteraction();
    }

    /**
     * The confirm action of the account-change tip. It opens the change-account dialog for the
     * stored user and reports an interaction when that dialog closes. Both setters have to be
     * called before the click.
     */
    public class ShieldDialogListener implements DialogInterface.OnClickListener {
        AllUserInfoModel userInfo;

        BaseFragmentActivity activity;

        @Override
        public void onClick(DialogInterface dialog, int which) {

            ChangeAccountDialog changeAccountDialog = new ChangeAccountDialog.Builder(activity).setAccount(userInfo).build();
            changeAccountDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    KaiheiInviteView2.this.notifyInteraction();
                }
            });
            changeAccountDialog.show();
        }

        public void setUserInfo(AllUserInfoModel userInfo) {
            this.userInfo = userInfo;
        }

        public void setActivity(BaseFragmentActivity activity) {
            this.activity = activity;
        }
    }
}
