/*
 * Renders a chat message card that invites the reader into the sender's entertainment room, and
 * handles taps on it. bindChatModel reads the shared room payload from the message. It picks a
 * title and cover image URL from the game id and cached configs, binds the download view and
 * installs touch, click and long-click listeners. A tap goes through the download view, whose
 * game-click callback calls joinInvitedRoom. That method asks RoomUtils to enter the room and, on
 * success, sends an acceptance message back. On error 603005 it either toasts or offers to create
 * a fresh room via enterGameMode. chatModel and gameId are set in bindChatModel and read later by
 * the handlers, so binding must precede any tap.
 */
package com.tencent.solromex.social.module.chat.view.message.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.EnterChatRoomRequestBase;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.create.GameModeSelectDialog;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.chat.ChatRecyclerAdapter.ChatScene;
import com.tencent.solromex.social.module.chat.view.message.normal.MessageTag;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.config.QsmConfigUtil;
import com.tencent.solromex.social.module.config.SnakeConfigUtil;
import com.tencent.solromex.social.module.game.widget.GameDownloadView;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.main.widget.RCRelativeLayout;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.image.imageload.core.ImageLoaderCore;
import com.zennoren.lib.view.ApolloDialog;

import solromex.CfmConf;
import solromex.Chat;
import solromex.Cmatch;
import solromex.GameConf;
import solromex.GameModeConfOuterClass;
import solromex.Message;
import solromex.QsmConf;
import solromex.SnakeConf;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Built only from code through the single Context constructor, so initView, not XML attributes,
 * fixes its size and corner radius.
 */
public class AnchorInviteView extends RCRelativeLayout {
    @Bind(R.id.title_text)
    TextView          titleTextView;
    @Bind(R.id.content_text)
    TextView          contentTextView;
    @Bind(R.id.owner_name_text)
    AvatarTextView    ownerTextView;
    @Bind(R.id.game_mode_image)
    ImageView         gameModeImage;
    @Bind(R.id.widget_game_entrance_load_view)
    GameDownloadView  gameDownloadView;
    private int       gameId;
    /**
     * Chat scene the card is shown in, set by setFrom and read only by the join error handler to
     * choose between a toast and a re-invite dialog; null leads to the dialog.
     */
    private ChatScene from;
    public void setFrom(ChatScene from) {
        this.from = from;
    }
    protected BaseChatModel chatModel;
    /**
     * Last screen coordinates seen by the touch listener, kept so the long-click event can report
     * where the press happened.
     */
    private   int           touchRawX;
    private   int           touchRawY;

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
            // Returning false leaves the event unconsumed, so click and long-click detection still
            // run after the coordinates are recorded.
            return false;
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Before bindChatModel has run there is no message id to report, so the long press is
            // left unconsumed.
            if (chatModel == null) {
                return false;
            }
            // Posts the message id and press position on the default EventBus; returning true
            // consumes the long press so no click fires after it.
            EventBus.getDefault().post(new MessageTag(chatModel.getId(), touchRawX, touchRawY));
            return true;
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap is routed through the download view so its bound callback decides what
            // happens, with onGameClick leading to joinInvitedRoom; the direct join only runs when
            // the view is absent.
            if (gameDownloadView != null) {
                gameDownloadView.performClick();
            } else {
                joinInvitedRoom();
            }
        }
    };

    public AnchorInviteView(Context context) {
        super(context);
        initView();
    }

    void initView() {
        inflate(getContext(), R.layout.view_chat_anchor_invite, this);
        ButterKnife.bind(this);
        // 235x133 and radius 10 are density-independent sizes multiplied by screen density, e.g.
        // at density 3.0 the card is 705x399 pixels with a 30-pixel radius; the int cast drops any
        // fraction.
        setLayoutParams(new RelativeLayout.LayoutParams((int) (VitualDom.getDensity()*235), (int) (VitualDom.getDensity()*133)));
        setRadius((int) (VitualDom.getDensity()*10));
    }

    public void bindChatModel(BaseChatModel model, AllUserInfoModel allUserInfoModel) {
        chatModel = model;
        long senderUid = model.getSendUid();
        String titleText = "";
        // gameId is kept in a field because the re-invite dialog and enterGameMode read it long
        // after binding.
        Message.EntertainmentRoomShare shareContent = model.getMsgRecord().getContent().getEntertainmentRoomShareMsg();
        gameId = shareContent.getGameId();
        String gameModeIcon = "";
        // A positive gameId selects a game-specific title and image; zero or a negative id falls
        // to the generic title and the same image used for the default app-game case.
        if (gameId > 0) {
            GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
            // Two ids get fixed titles; any other id uses the cached game name, or a generic
            // party-game name when no config is cached.
            switch (gameId) {
                case 30001:
                    titleText = "邀你一起欢唱KTV";
                    break;
                case 30002:
                    titleText = "邀你一起看电影";
                    break;
                default:
                    titleText = "邀你一起玩" + (gameConf != null ? gameConf.getGameName() : "派对游戏");
                    break;
            }

            // App games take a per-mode share image looked up from the mode id in gamePara, ids
            // 102, 103 and 104 each using their own config; room or match games use the home
            // background, and other configured games their share image. With no cached config
            // gameModeIcon stays empty.
            if (gameConf != null && ConfigUtil.isAppGame(gameId)) {
                switch (gameId) {
                    case 102:
                        // If the payload lacks these parameters or no config matches the mode id,
                        // gameModeIcon stays empty.
                        if (shareContent.hasGamePara() && shareContent.getGamePara().hasCfmPara()) {
                            CfmConf.CfmGangupConf conf = CfmConfigUtil.getGangupConf(shareContent.getGamePara().getCfmPara().getGameModeId());
                            if (conf != null) {
                                gameModeIcon = "https://cdn.app.example/business/" + conf.getShareImg();
                            }
                        }
                        break;
                    case 103:
                        if (shareContent.hasGamePara() && shareContent.getGamePara().hasSnakePara()) {
                            SnakeConf.SnakeGangupConf conf = SnakeConfigUtil.findGangupConf(shareContent.getGamePara().getSnakePara().getGameModeId());
                            if (conf != null) {
                                gameModeIcon = "https://cdn.app.example/business/" + conf.getShareImg();
                            }
                        }
                        break;
                    case 104:
                        if (shareContent.hasGamePara() && shareContent.getGamePara().hasQsmPara()) {
                            QsmConf.QSMGangupConf conf = QsmConfigUtil.findGangupConfById(shareContent.getGamePara().getQsmPara().getGameModeId());
                            if (conf != null) {
                                gameModeIcon = "https://cdn.app.example/business/" + conf.getShareImg();
                            }
                        }
                        break;
                    default:
                        gameModeIcon = "https://cdn.app.example/business/" + ConfigUtil.getPaiduiShareText();
                        break;
                }

            } else if (gameConf != null && ConfigUtil.isRoomOrMatchGame(gameId)) {
                gameModeIcon = "https://cdn.app.example/business/" + gameConf.getHomeGameBg();
            } else if (gameConf != null) {
                gameModeIcon = "https://cdn.app.example/business/" + gameConf.getShareImg();
            }
        } else {
            titleText = "邀你一起来嗨皮";
            gameModeIcon = "https://cdn.app.example/business/" + ConfigUtil.getPaiduiShareText();
        }

        // The callback is replaced on every bind; onGameClick is how a normal tap reaches
        // joinInvitedRoom, while the download callbacks do nothing.
        gameDownloadView.bind(gameId, new GameDownloadView.DownloadCallback() {
            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onGameClick() {
                joinInvitedRoom();
            }

            @Override
            public void onDownloadFinish(boolean success) {

            }
        });

        titleTextView.setText(titleText);

        ownerTextView.setUserId(senderUid);
        contentTextView.setText("的娱乐房间");

        // color_9 serves as both the placeholder and the failure image, and both load callbacks
        // are empty.
        ImageLoadManager.getInstance().loadImage(gameModeImage, gameModeIcon, R.color.color_9, R.color.color_9, ImageLoaderCore.defaultConfig, new ImageLoadManager.ImageLoadCallback() {
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadFail() {

            }
        });

        // Listeners are reattached on each bind and read chatModel when an event fires, so a
        // reused card acts on the message bound most recently.
        setOnClickListener(clickListener);
        setOnTouchListener(touchListener);
        setOnLongClickListener(longClickListener);

    }

    private void joinInvitedRoom() {
        Message.EntertainmentRoomShare contentShareRoom;
        if (chatModel != null && chatModel instanceof FMChatModel) {
            contentShareRoom = chatModel.getMsgRecord().getContent().getEntertainmentRoomShareMsg();
        } else if (chatModel != null) {
            contentShareRoom = chatModel.getMsgRecord().getContent().getEntertainmentRoomShareMsg();
        } else {
            contentShareRoom = null;
        }
        if (contentShareRoom == null) {
            return;
        }
        // The flag is raised just before the join request and lowered again in both the success
        // and error callbacks.
        RoomUtils.hostClosedRoom = true;
        // getIsFm() equal to 1 becomes the boolean room-kind flag, and the topmost activity is
        // passed as the host for the join.
        RoomUtils.joinAnchorRoomWithCallback(contentShareRoom.getRoomId(), contentShareRoom.getGameId(),
                contentShareRoom.getIsFm() == 1, Chat.EnterRoomPath.kEnterRoomFromInvite, BaseFragmentActivity.sTopActivity, new IResultListener() {
            @Override
            public void onSuccess(Object result) {
                // result is cast to the enter-room response, whose room info supplies the owner
                // uid and room id for the acceptance message.
                EnterChatRoomRequestBase.ResponseInfo resp = (EnterChatRoomRequestBase.ResponseInfo) result;
                RoomUtils.hostClosedRoom = false;
                // only single (0) and group (1) chats get an acceptance message
                if (chatModel.getType() == 0 || chatModel.getType() == 1) {
                    Message.AcceptChatRoomInviteMsg msg = Message.AcceptChatRoomInviteMsg.newBuilder().setRoomType(1).setRoomOwnerUid(resp.response.getRoomInfo().getCreateUid()).setChatRoomId(resp.response.getRoomInfo().getRoomId()).build();
                    // The acceptance goes to the group id for type 1 and to the sender uid for
                    // type 0, carrying the original message's client tid.
                    ChatMessageSender.sendAcceptChatRoomInviteMsg(chatModel.getType(), chatModel.getType() == 1 ? chatModel.getGroupId() : chatModel.getSendUid(), msg, chatModel.getClientTid());
                }
            }

            @Override
            public void onError(int errorCode, String errorStr) {
                RoomUtils.hostClosedRoom = false;
                // Only error 603005 gets a reaction; every other code just clears the flag and
                // nothing is shown.
                switch (errorCode) {
                    case 603005:
                        // Outside one-to-one chat, group chat and the recommend scene the user
                        // only sees a toast; in those three scenes, or when from is null, a dialog
                        // asks whether to send a new invite.
                        if (from != null && from != ChatScene.CHAT && from != ChatScene.GROUP_CHAT && from != ChatScene.RECOMMEND) {
                            CustomToastView.showToastView("房主刚刚关闭了房间");
                        } else {
                            new ApolloDialog.Builder(getContext()).setTitle("邀请已失效").setMessage("是否向对方发起一个新的游戏邀请")
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
                                    // Null or empty mode lists create the room with a null mode,
                                    // exactly one mode is used directly, and several open a
                                    // selection dialog whose pick goes to enterGameMode.
                                    List<GameModeConfOuterClass.GameModeConf> modes = GameModeConfigUtil.getGameModeConfs(gameId, false);
                                    // Final so the mode dialog's listener can capture it; falls
                                    // back to a fixed title when the game config is not cached.
                                    final String gameTitle = gameConf == null ? "聊天室" : gameConf.getGameName();
                                    if (modes != null && !modes.isEmpty()) {
                                        if (modes.size() == 1) {
                                            enterGameMode(modes.get(0), gameTitle);
                                        } else {
                                            new GameModeSelectDialog.Builder(getContext()).setTitle(gameTitle).setModes(modes)
                                                    .setListener(new GameModeSelectDialog.OnModeClickListener() {

                                                        @Override
                                                        public void onModeClick(GameModeConfOuterClass.GameModeConf mode) {
                                                            enterGameMode(mode, gameTitle);
                                                        }
                                                    })
                                                    .build().show();
                                        }
                                    } else {
                                        enterGameMode(null, gameTitle);
                                    }
                                }
                            }).create().show();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Creates a new game room aimed at the current chat, passing its type and group id with the
     * message invite scene; mode may be null when no modes are configured.
     */
    private void enterGameMode(GameModeConfOuterClass.GameModeConf mode, String gameTitle) {
        RoomUtils.createAnchorGameRoom(BaseFragmentActivity.sTopActivity,
                chatModel.getType(),
                chatModel.getGroupId(),
                gameId, gameTitle,
                mode, false, false,
                Cmatch.InviteOnePlayerSceneType.kInviteOnePlayerSceneTypeMessage, null);
    }

}
