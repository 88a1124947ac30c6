/*
 * Drives a one-to-one chat screen with a single peer, whose uid comes from the Bundle and also
 * serves as the conversation's group id and room id. The constructor reads the peer's follow state
 * and registers three database observers. Those observers, plus the bind methods the fragment
 * calls with its views, keep the title bar, follow prompt, intimacy strip, entertainment-room
 * entry and article greeting layer in step with stored data. Every send method first calls
 * flushPendingMessages, so a pending article card or locally held sound-wave card goes out before
 * the user's own message. unregister2 saves the draft off the UI thread and removes the observers
 * that the constructor registered.
 */
package com.tencent.solromex.social.module.chat.kaihei;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.StaticLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.melbelor.vitualdom.pool.VitualPool;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendIntimacyModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.soundwave.GetSoundWaveMatchDegreeRequestBase;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.ChatSettingFragment;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.chat.view.message.normal.ArticleMessage;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.friend.widget.intimacy.FriendCommonIntimacyView;
import com.tencent.solromex.social.module.friend.widget.intimacy.FriendGameIntimacyView;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.soundwave.SoundWaveRequests;
import com.tencent.solromex.social.module.team.entertainment.EntertainmentDataManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.Utils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Chat;
import solromex.ClientConfOuterClass;
import solromex.Common;
import solromex.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Each bind method stores its views and refreshes them at once; the refresh methods return early
 * or touch only views that are already bound.
 */
public class NormalChatCore implements KaiheiChatController {
    /**
     * Follow button inside the follow prompt; refreshFollowLayer hands it the peer id each time
     * the prompt is shown.
     */
    private UserRelationView relationView;
    private ImageView followCloseButton;

    private LinearLayout intimacyLayout;
    private RelativeLayout followLayout;
    private TitleBar titleBar;
    /**
     * Peer uid; chat rows match it by group_id, the chat list by group_id, and the observers by
     * uid.
     */
    private long userId;
    private ViewGroup paiduiLayout;
    private TextView paiduiDescText;
    /**
     * Last room info from either entertainment query; null after a failed or empty lookup.
     */
    private Chat.EntertainmentRoomInfo entertainmentRoomInfo;

    private RelativeLayout articleLayout;
    private TextView articleContentText;
    private ImageView articleImage;
    private ImageView articleVideoIcon;
    private ImageView articleImageSub;
    private TextView articleMusicTime;
    private ImageView articleCloseButton;

    /**
     * Both DAOs are fetched once when the object is built and reused by every query below.
     */
    private ChatListModel.ChatListDao chatListDao = DatabaseHelper.getChatListDao();
    private ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();

    private long articleId;
    /**
     * Set only in the constructor when chat_from equals 2; gates the article greeting layer.
     */
    private boolean fromArticle = false;
    /**
     * True while the article layer is visible and its card has not been sent; flushPendingMessages
     * sends the card once and clears it.
     */
    private boolean articleShowing = false;


    /**
     * Whether the current user follows the peer; false when there is no friend record.
     */
    private boolean follow;
    /**
     * Requires follow and the peer's fans flag together; controls both the intimacy strip and the
     * entertainment entry.
     */
    private boolean mutualFollow;

    /**
     * Thirty minutes in milliseconds: 30 * 60,000 = 1,800,000.
     */
    private final int resendIntervalMs = 30 * 60_000;

    /**
     * Sound-wave payload parsed from the Bundle; it stays null when the key is missing or parsing
     * fails.
     */
    private Message.SoundWaveMsg soundWaveMsg;
    /**
     * Set once a sound-wave card is held in LOCAL state; flushPendingMessages sends it with the
     * next user message.
     */
    private boolean soundWaveSending = false;

    public NormalChatCore(Bundle bundle) {
        // getLong yields 0 when the key is missing, so the chat would then bind to uid 0.
        userId = bundle.getLong("user_id");

        byte[] auditIdBytes = bundle.getByteArray("key_sound_wave_audio_id");
        if (auditIdBytes != null) {
            // A parse failure is only logged, and the chat opens as if no sound-wave payload was
            // passed.
            try {
                soundWaveMsg = Message.SoundWaveMsg.parseFrom(auditIdBytes);
            } catch (Exception e) {
                Logger.e("NormalChatCore", "soundWaveMsg parseFrom error " + e.getMessage());
            }
        }

        FriendInfoModel friendInfoModel = FriendDataManager.getInstance().getFriendInfo(userId);
        follow = friendInfoModel != null && friendInfoModel.follow;
        // Short-circuit keeps this safe on a null model, because follow is already false in that
        // case.
        mutualFollow = follow && friendInfoModel.fans;

        // friendInfoDao is declared lower in the class but is a field initializer, so it is
        // already set when the constructor body runs.
        friendInfoDao.registerObserver(friendInfoObserver,
                new ObserverConstraint().addEqual("uid", userId));

        DatabaseHelper.getFriendIntimacyDao()
                .registerObserver(friendIntimacyObserver, new ObserverConstraint().addEqual("uid", userId));
        DatabaseHelper.getAllUserInfoDao()
                .registerObserver(allUserInfoObserver, new ObserverConstraint().addEqual("uid", userId));

        // Requests fresh profile data for the peer; when it is stored, allUserInfoObserver redraws
        // the title.
        UserInfoManager.fetchUserInfoSingle(userId, null);

        int from = bundle.getInt("chat_from");
        if (from == 2) {
            fromArticle = true;
            articleId = bundle.getLong("article_id");
        }
        // The layer only becomes visible in refreshArticleLayer, which runs once bindArticleLayer
        // is called.
        articleShowing = false;
    }

    @Override
    public void sendText(String msg) {
        // Sends the pending article or sound-wave card first, so it lands before this text in the
        // conversation.
        flushPendingMessages();
        ChatMessageSender.sendTextMsg(0, userId, msg, null);
    }

    @Override
    public void sendImages(ArrayList<PhotoInfo> paths) {
        flushPendingMessages();
        ChatMessageSender.sendImageMsgs(0, userId, paths, null);
    }

    @Override
    public void sendMusicMessage(String path, long duration, String name, String command, boolean uploadResult) {
        // When the upload failed, nothing is sent and pending cards are not flushed either.
        if (uploadResult) {
            flushPendingMessages();
            // The duration is cast to int and then divided by 1000 with integer division, so 2500
            // becomes 2.
            ChatMessageSender.sendAudioMsg(0, userId, path, name, command, (int) duration / 1000, 0, null);
        }
    }

    @Override
    public void sendGameCapInfo(int gameCapInfoId) {
        flushPendingMessages();
        ChatMessageSender.sendGameCapInfoMsg(0, userId, gameCapInfoId, null);
    }

    @Override
    public void sendCardInfo() {
        flushPendingMessages();
        ChatMessageSender.sendCardInfoMsg(0, userId, (SocketRequest.RequestListener) null, 0L);
    }

    @Override
    public BaseChatModel createAudioMessage(String localFile) {
        return buildLocalChatModel(localFile);
    }

    /**
     * Builds an unsent placeholder row for a locally recorded audio file so the UI can show it
     * before upload; it is not saved here.
     */
    public ChatModel buildLocalChatModel(String localFile) {
        Message.MsgRecord.Builder record = Message.MsgRecord.newBuilder();
        record.setSendUid(AccountManager.getInstance().getUserId2());
        // Message type 3 is what this placeholder record carries; the sender is the logged-in
        // user.
        record.setMsgType(3);
        // FAKE state marks the row as local-only; groupId is set to the peer id so it falls into
        // this conversation.
        ChatModel chatModel = new ChatModel(record.build(), userId, true, BaseChatModel.State.FAKE);
        chatModel.groupId = userId;
        chatModel.audioDownloadPath = localFile;
        return chatModel;
    }

    @Override
    public void applyStickerConf(ClientConfOuterClass.ClientStickerConf clientStickerConf) {
        flushPendingMessages();
        Message.StickerMsg.Builder builder = Message.StickerMsg.newBuilder();
        // Only the sticker package id, sticker id and name are copied from the config into the
        // outgoing message.
        ChatMessageSender.sendStickerMsg(0, userId, Message.StickerMsg.newBuilder().setStickerPackageId(clientStickerConf.getStickerPackageId()).
                setStickerId(clientStickerConf.getStickerId()).setStickerName(clientStickerConf.getStickerName()).build(), null, 0L);
    }

    /**
     * 获取未读数
     */
    @Override
    public int getUnreadCount() {
        // Looks up this peer's chat-list entry; a missing entry counts as 0 unread.
        ChatListModel chatListModel = chatListDao.query(0, userId);
        return chatListModel != null ? chatListModel.unreadCount : 0;
    }

    @Override
    public void reset() {
        // Writes only when the count is non-zero, which avoids a database write and a global
        // unread refresh when nothing changed.
        ChatListModel chatListModel = chatListDao.query(0, userId);
        if (chatListModel != null && chatListModel.unreadCount != 0) {
            chatListModel.unreadCount = 0;
            chatListDao.insertOrUpdate(chatListModel);
            // The global unread total is refreshed after this conversation is zeroed so badges
            // elsewhere drop too.
            MessageUtil.refreshUnreadCount();
        }
    }

    @Override
    public List<ChatModel> queryMessages(long count) {
        ArrayList<ChatModel> temp = null;
        try {
            // Sorts by id descending with a limit so the newest rows are the ones kept.
            List<ChatModel> chatModels = chatDao.queryBuilder().orderBy("id", false).limit(count).where().eq("group_id"
                    , userId).query();
            temp = new ArrayList<>();
            for (int i = 0; i < chatModels.size(); i++) {
                // Inserting at index 0 reverses the list; for example, descending ids 9, 8, 7
                // become 7, 8, 9 for display.
                temp.add(0, chatModels.get(i));
            }
        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }
        return temp;
    }

    @Override
    public List<ChatModel> queryMessagesInRange(long startId, long count) {
        ArrayList<ChatModel> temp = null;
        try {
            List<ChatModel> chatModels = chatDao.queryBuilder().orderBy("id", false).limit(count).where().lt("id", startId).and().eq("group_id", userId).query();
            temp = new ArrayList<>();
            for (int i = 0; i < chatModels.size(); i++) {
                temp.add(0, chatModels.get(i));
            }
        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }
        return temp;
    }

    @Override
    public List<ChatModel> loadMessagesBetween(long startId, long count) {
        List<ChatModel> chatModels = null;
        try {
            chatModels = chatDao.queryBuilder().orderBy("id", true).limit(count).where().gt("id", startId).and().eq("group_id", userId).query();
        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }
        return chatModels;
    }

    @Override
    public List<ChatModel> queryMessagesPage(long startId, long limit, long limit1) {
        List<ChatModel> chatModels = null;
        try {
            List<ChatModel> part1 = chatDao.queryBuilder().limit(limit).orderBy("id", false).where().lt
                    ("id", startId).and().eq("group_id", userId).query();

            // limit1 + 1 because ge includes the startId row itself; for contiguous ids with
            // startId 100, limit 2 and limit1 2, part1 gives 99, 98 and part2 gives 100, 101, 102.
            List<ChatModel> part2 = chatDao.queryBuilder().limit(limit1 + 1).orderBy("id", true).where().ge("id", startId)
                    .and().eq("group_id", userId).query();

            chatModels = new ArrayList<>();
            for (int i = 0; i < part1.size(); i++) {
                // part1 came back newest-first, so reversing it and appending part2 gives 98 to
                // 102 in order.
                chatModels.add(0, part1.get(i));
            }
            chatModels.addAll(part2);
        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }
        return chatModels;
    }

    @Override
    public void unregister2(final String draft) {
        // Runs on a background pool, so the draft write can finish after this method has returned.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ChatListModel chatListModel =
                            chatListDao.queryBuilder().where().eq("group_id", userId).queryForFirst();
                    if (chatListModel != null) {
                        boolean needUpdate = false;
                        // An empty draft clears the saved one only when something was saved; a
                        // non-empty draft is stored after filterEmptyChars.
                        if (Utils.isLogicEmptyString(draft) && !Utils.isLogicEmptyString(chatListModel.draft)) {
                            chatListModel.draft = "";
                            needUpdate = true;
                        } else if (!Utils.isLogicEmptyString(draft)) {
                            chatListModel.draft = Utils.filterEmptyChars(draft);
                            needUpdate = true;
                        }
                        // Writes nothing when both the new and the stored draft are empty.
                        if (needUpdate) {
                            chatListDao.createOrUpdate(chatListModel);
                        }
                    }
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
            }
        });

        // Removes the three observers registered in the constructor; after this, database changes
        // no longer refresh the views.
        friendInfoDao.unregisterObserver(friendInfoObserver);
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(allUserInfoObserver);
        DatabaseHelper.getFriendIntimacyDao().unregisterObserver(friendIntimacyObserver);
    }

    @Override
    public String getSessionKey() {
        String draft = null;
        try {
            ChatListModel chatListModel = chatListDao.queryBuilder().where().eq("group_id", userId).queryForFirst();
            if (chatListModel != null) {
                draft = chatListModel.draft;
            }
        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }
        return draft;
    }

    @Override
    public void bindTitleBar(BaseFragment fragment, TitleBar titleBar) {
        this.titleBar = titleBar;
        // The right-hand icon opens the chat settings fragment, passing the peer id as group_id.
        titleBar.setRightImage(R.drawable.xiaoxi_icon_ketaixinxi, 22.5F, 21F, (target, obj) -> {
            MtaReporter.trackCustomEvent("single_chat_config_click");
            ChatSettingFragment fragment1 = new ChatSettingFragment();
            Bundle data = new Bundle();
            data.putLong("group_id", userId);
            fragment.startFragment(fragment1, data, true, 1, true);
        });
        AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(userId);
        // With no cached profile, the title is drawn with a fallback name, and allUserInfoObserver
        // redraws it once the fetch lands.
        if (userInfoModel == null) {
            UserInfoManager.fetchUserInfoSingle(userId, null);
        }
        refreshTitle(userInfoModel);
    }

    /**
     * Rebuilds the title component by hand: the nickname is centred on the screen, then the sex,
     * medal and no-disturb icons follow on its right in that order.
     */
    private void refreshTitle(AllUserInfoModel userInfoModel) {
        FriendInfoModel friendInfoModel = FriendDataManager.getInstance().getFriendInfo(userId);
        boolean hasSex = userInfoModel != null && userInfoModel.sex > 0;
        boolean hasMedal = userInfoModel != null && userInfoModel.mainMedalId > 0 && ConfigUtil.hasMedalImages(ConfigUtil.getUserMedalConf(userInfoModel.mainMedalId));
        boolean hasDisturb = friendInfoModel != null && friendInfoModel.disturb > 0;
        // Starts at 10 dp and reserves 50 dp per icon; with sex and medal present the margin is
        // 110, so a 360 dp screen gives width 360 - 42 - 110 = 208 dp.
        int margin_dp = 10;
        if (hasSex) {
            margin_dp += 50;
        }
        if (hasMedal) {
            margin_dp += 50;
        }
        if (hasDisturb) {
            margin_dp += 50;
        }

        // The panel sits below the status-bar padding, so its height is the bar height minus that
        // padding.
        float top = titleBar.getTitleBarPaddingTop();
        float width = VitualDom.getWidthDp() - 42 - margin_dp;
        float height = TitleBar.LOW_HEIGHT_WITH_STATUSBAR - top;

        // 标题栏Panel
        ViewComponent titleComponent = ViewComponent.create(42, top, width, height).setProp(new Prop() {
        });
        // 昵称
        TextProp nicknameProp = PropFactory.createTextProp(userInfoModel != null ? userInfoModel.getShowName() : "聊天",
                19, ResUtils.sAppTxtColor_6, TextProp.Align.TOP_LEFT);
        nicknameProp.bold = true;
        // The layout width is 40 dp less than the panel and converted to pixels; its text is
        // copied back into the prop so the drawn text matches the measured layout.
        StaticLayout nickName = TextTools.getTextLayout(nicknameProp, (width - 40) * VitualDom.getDensity(), true);
        nicknameProp.text = nickName.getText().toString();
        // The measured width is converted from pixels back to dp for positioning.
        float nicknameWidth = nickName.getWidth() / VitualDom.getDensity();

        // Half the screen width minus the panel's 42 dp left offset; on a 360 dp screen the
        // nickname is centred at 138 dp inside the panel.
        float centerX = VitualDom.getWidthDp() / 2 - 42;
        TextComponent nicknameComponent = TextComponent.create(centerX - nicknameWidth / 2, 0, nicknameWidth, height).setProp(nicknameProp);
        titleComponent.addView(nicknameComponent);

        // 性别图标
        float sexWidth = ResUtils.sSexIconWidthDp;
        float sexHeight = ResUtils.sSexIconHeightDp;
        float sexX = centerX + nicknameWidth / 2 + ResUtils.sCommonNickSexMarginDp;

        // 勋章图标
        float medalWidth = ResUtils.sMedalIconWidthDp;
        float medalHeight = ResUtils.sMedalIconHeightDp;
        // Each later icon moves right only when the icon before it is shown; otherwise it takes
        // that icon's x.
        float medalX = hasSex ? sexX + sexWidth + ResUtils.sCommonSexMedalMarginDp : sexX;

        // 免打扰图标
        float disturbX = hasMedal ? medalX + medalWidth + ResUtils.sCommonSexMedalMarginDp : medalX;

        // 性别图标
        if (hasSex) {
            ImageProp sexProp = VitualPool.obtainProp(ImageProp.class);
            // If the pool returns no prop, the sex icon is skipped, though its width was already
            // reserved in the margin.
            if (sexProp != null) {
                Drawable drawable = ResUtils.getSexDrawable(userInfoModel.sex);
                drawable.setBounds(0, 0, VitualDom.getPixelInt(sexWidth), VitualDom.getPixelInt(sexHeight));
                sexProp.drawable = drawable;
                sexProp.gravity = ImageProp.Gravity.CENTER;

                ImageComponent sexComponent = ImageComponent.create(sexX, 3F, sexWidth, sexHeight).setProp(sexProp);
                titleComponent.addView(sexComponent);
            }
        }

        // 勋章图标
        if (hasMedal) {
            // The medal image URL depends on both the medal id and the sex value.
            NetImageProp netImageProp = PropFactory.createNetImageProp(CDNConstant.getMedalImgSmallUrl(userInfoModel.mainMedalId, userInfoModel.sex));
            netImageProp.scaleType = ImageView.ScaleType.CENTER;
            ImageComponent medalComponent = ImageComponent.create(medalX, 3F, medalWidth, medalHeight).setProp(netImageProp);
            titleComponent.addView(medalComponent);
        }

        // 免打扰图标
        if (hasDisturb) {
            ImageProp disturbImage = PropFactory.createImageProp(BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.xiaoxi_icon_jinzhitishi));
            ImageComponent disturbComponent = ImageComponent.create(disturbX, 4F, 12, 12).setProp(disturbImage);
            titleComponent.addView(disturbComponent);
        }

        // Replaces the whole title component, so every refresh redraws from scratch.
        titleBar.setTitleComponent(titleComponent);

    }

    /**
     * Restores or completes the current user's sound-wave card in this chat: LOCAL cards wait for
     * the next send, FAKE or newly created cards fetch a match degree first.
     */
    public void resendSoundWave() {
        try {
            boolean needResend = false;
            // Looks for the first message of type 23 that the current user sent in this
            // conversation.
            ChatModel soundWaveChatModel = chatDao.queryBuilder().where().eq("group_id", userId).and(
            ).eq("send_uid", AccountManager.getInstance().getUserId2()).and().eq("msg_type", 23).queryForFirst();
            if (soundWaveChatModel != null) {
                boolean isSending = soundWaveChatModel.state == BaseChatModel.State.FAKE.ordinal();
                boolean isLocalState = soundWaveChatModel.getState() == BaseChatModel.State.LOCAL.ordinal();
                // A LOCAL card is already waiting, so the next flushPendingMessages should send
                // it.
                if (isLocalState) {
                    soundWaveSending = true;
                }
                if (isSending) {
                    needResend = true;
                }
            } else {
                // With no stored card, the Bundle payload creates a FAKE placeholder with a
                // default match degree, and that card then needs a real match degree.
                if (soundWaveMsg != null) {
                    ChatMessageSender.sendSoundWaveCardMsg(userId, 0L, 0L, soundWaveMsg,
                            Common.SoundWaveMatchDegreeInfo.getDefaultInstance(),
                            BaseChatModel.State.FAKE, false);
                    needResend = true;
                }
            }
            if (needResend) {
                SoundWaveRequests.getSoundWaveMatchDegree(userId, new IResultListener() {
                    @Override
                    public void onSuccess(Object responseInfo) {
                        handleMatchDegree((GetSoundWaveMatchDegreeRequestBase.ResponseInfo) responseInfo);
                    }

                    // Calls requestFirstTimeSetSoundWave on every success, then re-reads the card
                    // and rewrites it with the returned match degree.
                    public void handleMatchDegree(GetSoundWaveMatchDegreeRequestBase.ResponseInfo response) {
                        SoundWaveRequests.requestFirstTimeSetSoundWave(userId, null);
                        // A success with no response body leaves the card in its current state.
                        if (response.response != null) {
                            try {
                                ChatModel soundWaveChatModel = chatDao.queryBuilder().where().eq("group_id", userId).and(

                                ).eq("msg_type", 23).and().eq("send_uid", AccountManager.getInstance().getUserId2()).queryForFirst();
                                if (soundWaveChatModel != null) {
                                    Message.SoundWaveMsg soundWaveMsg = soundWaveChatModel.getMsgRecord().getContent().getSoundWaveCard().getSoundWaveInfo().getSoundWaveMsg();
                                    // A first-time value of 1 keeps the card LOCAL and marks it to
                                    // go out with the next message; any other value marks it
                                    // SUCCESS at once.
                                    if (response.response.getFirstTime() == 1) {
                                        ChatMessageSender.sendSoundWaveCardMsg(userId, soundWaveChatModel.clientTid,
                                                soundWaveChatModel.serverId, soundWaveMsg,
                                                response.response.getMatchDegreeInfo(), BaseChatModel.State.LOCAL, false);
                                        soundWaveSending = true;
                                    } else {
                                        ChatMessageSender.sendSoundWaveCardMsg(userId, soundWaveChatModel.clientTid,
                                                soundWaveChatModel.serverId, soundWaveMsg,
                                                response.response.getMatchDegreeInfo(), BaseChatModel.State.SUCCESS, false);
                                    }
                                } else {
                                    Logger.e("soundWave", "getSoundWaveMatchDegree onSuccess but no soundWaveChatModel " + userId);
                                }

                            } catch (Exception e) {
                                TraceLogger.e(8, e.toString());
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        Logger.e("soundWave", "getSoundWaveMatchDegree error " + errorCode + " " + error);
                        String learnSoundWaveErrorText = "获取匹配度失败";
                        // Failure shows a toast and leaves the card and flags unchanged.
                        CustomToastView.showToastView(learnSoundWaveErrorText + "");
                    }
                });
            }
        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }
    }

    @Override
    public long getRoomId() {
        return userId;
    }

    /**
     * Wires the follow prompt: its close button saves a per-peer dismissal, and the relation
     * view's callbacks are empty because follow changes come back through friendInfoObserver.
     */
    public void bindFollowArea(RelativeLayout relativeLayout) {
        followLayout = relativeLayout;
        followCloseButton = (ImageView) relativeLayout.findViewById(R.id.follow_area_close_image);
        followCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFollowLayer();
            }
        });

        relationView = (UserRelationView) relativeLayout.findViewById(R.id.follow_area_relation_view);
        relationView.setRelationViewListener(new UserRelationView.RelationViewListener() {
            @Override
            public void onClick() {
            }

            @Override
            public void onFollowSuccess() {
            }

            @Override
            public void onUnFollowSuccess() {
            }
        });
        // The follow source is a fixed code passed with follow actions from this prompt.
        relationView.setFollowSource(5031);

        refreshFollowLayer();
    }

    public void bindIntimacyArea(LinearLayout intimacyArea) {
        intimacyLayout = intimacyArea;
        refreshIntimacy();
    }

    /**
     * Binds the article greeting layer's views; closing it hides the layer and clears
     * articleShowing, so no article card is sent.
     */
    public void bindArticleLayer(RelativeLayout relativeLayout) {
        articleLayout = relativeLayout;
        articleContentText = (TextView) relativeLayout.findViewById(R.id.article_content_text);
        articleImage = (ImageView) relativeLayout.findViewById(R.id.article_image);
        articleVideoIcon = (ImageView) relativeLayout.findViewById(R.id.article_video_icon);
        articleImageSub = (ImageView) relativeLayout.findViewById(R.id.article_image_sub);
        articleMusicTime = (TextView) relativeLayout.findViewById(R.id.article_music_time);
        articleCloseButton = (ImageView) relativeLayout.findViewById(R.id.article_layer_close_image);
        articleCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayout.setVisibility(View.GONE);
                articleShowing = false;
            }
        });

        refreshArticleLayer();
    }

    /**
     * Reacts to friend-record changes for this peer: it recomputes both follow flags and redraws
     * the follow prompt, intimacy strip and title (the no-disturb icon).
     */
    private IDBObserver<FriendInfoModel> friendInfoObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> updateArray) {
            // Only the first updated model is read, since the constraint limits updates to this
            // peer's uid.
            FriendInfoModel infoModel = updateArray.get(0);
            follow = infoModel != null && infoModel.follow;
            mutualFollow = follow && infoModel.fans;
            refreshFollowLayer();
            refreshIntimacy();
            refreshTitle(UserInfoManager.getLocalUserInfo(userId));
        }

        @Override
        public void onDelete() {

        }
    };

    private IDBObserver<FriendIntimacyModel> friendIntimacyObserver = new IDBObserver<FriendIntimacyModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendIntimacyModel> models) {
            refreshIntimacy();
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Redraws the title when the peer's profile row changes, for example after the fetch started
     * in the constructor.
     */
    private IDBObserver<AllUserInfoModel> allUserInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> updateArray) {
            AllUserInfoModel infoModel = updateArray.get(0);
            refreshTitle(infoModel);
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Saves the dismissal in the per-user preferences so the prompt stays hidden for this peer in
     * later sessions.
     */
    private void dismissFollowLayer() {
        String key = "chat_fragment_has_close_follow_layer_" + userId;
        SharePreferenceManager.getInstance().getUserSP().putBoolean(key, true);
        refreshFollowLayer();
    }

    private FriendInfoModel.FriendInfoDao friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());

    /**
     * The prompt shows only when the user does not follow the peer and has not dismissed it for
     * this peer; following hides it regardless.
     */
    private void refreshFollowLayer() {
        if (followLayout == null) {
            return;
        }
        if (!follow) {
            String dismissKey = "chat_fragment_has_close_follow_layer_" + userId;
            boolean closed = SharePreferenceManager.getInstance().getUserSP().getBoolean(dismissKey, false);
            if (!closed) {
                followLayout.setVisibility(View.VISIBLE);
                relationView.setUserId(userId);
            } else {
                followLayout.setVisibility(View.GONE);
            }
        } else {
            followLayout.setVisibility(View.GONE);
        }
    }

    private void refreshIntimacy() {
        // GONE removes the strip when not mutual; INVISIBLE below keeps its space when mutual but
        // both intimacy values are zero or there is no record.
        if (!mutualFollow) {
            intimacyLayout.setVisibility(View.GONE);
        } else {
            FriendIntimacyModel model =
                    DatabaseHelper.getFriendIntimacyDao().query(userId);

            if (model != null && (model.getCommonIntimacy() > 0 || model.getGameIntimacy() > 0)) {
                intimacyLayout.setVisibility(View.VISIBLE);
                FriendCommonIntimacyView commonIntimacyView = (FriendCommonIntimacyView) intimacyLayout.findViewById(R
                        .id.common_intimacy);
                commonIntimacyView.setUserId(userId);

                FriendGameIntimacyView gameIntimacyView = (FriendGameIntimacyView) intimacyLayout.findViewById(R.id
                        .game_intimacy);
                gameIntimacyView.setUserId(userId);
            } else {
                intimacyLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Binds the entertainment entry: tapping it re-queries the peer's room and joins it; its
     * visibility comes from refreshEntertainment.
     */
    public void bindEntertainmentArea(ViewGroup paiduiLayout) {
        this.paiduiLayout = paiduiLayout;
        this.paiduiDescText = (TextView) paiduiLayout.findViewById(R.id.chat_paidui_area_desc);
        this.paiduiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaReporter.trackCustomEvent("pchat_ENTRoom_entrance");
                EntertainmentDataManager.getInstance().queryRoomInfo(userId, new IResultListener() {
                    @Override
                    public void onSuccess(Object responseInfo) {
                        handleRoomInfo((Chat.EntertainmentRoomInfo) responseInfo);
                    }

                    public void handleRoomInfo(Chat.EntertainmentRoomInfo info) {
                        entertainmentRoomInfo = info;
                        if (info != null) {
                            // The layout's context is cast to BaseFragmentActivity to join the
                            // room; a null layout shows a toast instead.
                            BaseFragmentActivity activity =
                                    paiduiLayout != null ? (BaseFragmentActivity) paiduiLayout.getContext() : null;
                            if (activity != null) {
                                RoomUtils.joinAnchorRoomWithCallback(info.getRoomId(),
                                        info.getGameRouteInfo().getGameId(), false, Chat
                                                .EnterRoomPath.kEnterRoomFromChat, activity, null);
                            } else {
                                CustomToastView.showToastView("activity为空");
                            }
                        } else {
                            // A null room means it is no longer available, so after the toast the
                            // entry is refreshed, which hides it.
                            CustomToastView.showToastView("无法进入房间，主持人暂时离开");
                            refreshEntertainment();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        Logger.e("wjy_NormalChatCore", "click request, " + "error: " + error + ", " + errorCode);
                    }
                });
            }
        });
        refreshEntertainment();
    }

    /**
     * Shows the entry with the room's intro text only for mutual followers whose room query
     * returns a room; errors and null results hide it.
     */
    private void refreshEntertainment() {
        if (paiduiLayout == null) {
            return;
        }
        if (mutualFollow) {
            EntertainmentDataManager.getInstance().queryRoomInfo(userId, new IResultListener() {
                @Override
                public void onSuccess(Object responseInfo) {
                    handleRoomInfo((Chat.EntertainmentRoomInfo) responseInfo);
                }

                public void handleRoomInfo(Chat.EntertainmentRoomInfo info) {
                    entertainmentRoomInfo = info;
                    if (info != null) {
                        paiduiDescText.setText(info.getIntroduce());
                        paiduiLayout.setVisibility(View.VISIBLE);
                    } else {
                        Logger.e("wjy_NormalChatCore", "requestPersonalEntertainmentRoom, success null");
                        paiduiLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int errorCode, String error) {
                    Logger.e("wjy_NormalChatCore", "requestPersonalEntertainmentRoom, " + error + " " + errorCode);
                    entertainmentRoomInfo = null;
                    paiduiLayout.setVisibility(View.GONE);
                }
            });
        } else {
            paiduiLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Decides whether to offer the article greeting card: only for chats opened from an article,
     * not sent within the last 30 minutes, and with the article detail cached.
     */
    private void refreshArticleLayer() {
        if (!fromArticle) {
            articleLayout.setVisibility(View.GONE);
            return;
        }

        // The last-send timestamp is keyed by both peer and article, so each article has its own
        // 30-minute window.
        String key = "last_send_article_msg_time_" + userId + "_" + articleId;
        long lastSendTime = SharePreferenceManager.getInstance().getUserSP().getLong(key, 0);
        long currentTime = System.currentTimeMillis();
        // 0 means never sent; otherwise, a send 20 minutes ago gives 1,200,000 < 1,800,000 and
        // hides the layer, while one 31 minutes ago shows it.
        if (lastSendTime > 0 && currentTime - lastSendTime < resendIntervalMs) {
            //不到30分钟不需要重新发送
            articleLayout.setVisibility(View.GONE);
            return;
        }

        String articleDetailKey = ArticleDetailModel.makeUpId(userId, articleId);
        ArticleDetailModel articleDetailModel = ArticleDataManager.getArticleDetailById(articleDetailKey);
        if (articleDetailModel == null) {
            Logger.e("Logger", "need show article layer,but articleDetailModel is null");
            articleLayout.setVisibility(View.GONE);
            return;
        }
        // -- 显示出来
        articleLayout.setVisibility(View.VISIBLE);

        // Fills the layer with the same view code used for article messages, plus a fixed label.
        ArticleMessage.fillArticleViews(articleLayout.getContext(), null, articleLayout, "「来自动态打招呼」", articleDetailModel);
        articleShowing = true;

    }

    public boolean isFromArticle() {
        return fromArticle;
    }

    public boolean isArticleShowing() {
        return articleShowing;
    }

    /**
     * Sends whatever is pending before a user message: first the article card, then a sound-wave
     * card held in LOCAL state.
     */
    private void flushPendingMessages() {
        if (articleShowing) {
            Common.ArticleKey articleKey = Common.ArticleKey.newBuilder().setAuthorUid(userId).setArticleId
                    (articleId).build();
            Message.ArticleMsg articleMsg = Message.ArticleMsg.newBuilder().setArticleKey(articleKey).setArticleMsgSource(
                    Message.ArticleMsgSource.kArticleMsgSourceCard).build();
            // Sends the article as a card-source message, records the send time for the 30-minute
            // window, and hides the layer so it is sent once.
            ChatMessageSender.sendArticleMsg(0, userId, articleMsg, null, 0L);
            String key = "last_send_article_msg_time_" + userId + "_" + articleId;
            SharePreferenceManager.getInstance().getUserSP().putLong(key, System.currentTimeMillis());
            articleShowing = false;
            articleLayout.setVisibility(View.GONE);
        }
        if (soundWaveSending) {
            try {
                ChatModel soundWaveChatModel = chatDao.queryBuilder().where().eq("group_id", userId).
                        and().eq("msg_type", 23).and().eq("send_uid", AccountManager.getInstance().getUserId2()).queryForFirst();
                if (soundWaveChatModel != null) {
                    // A LOCAL card is re-sent in SENDING state; SENDING or SUCCESS clears the
                    // flag, and any other state, such as FAKE, keeps it set for the next send.
                    if (soundWaveChatModel.state == BaseChatModel.State.LOCAL.ordinal()) {
                        if (soundWaveChatModel.getMsgRecord() != null) {
                            Message.SoundWaveCard soundWaveCard =
                                    soundWaveChatModel.getMsgRecord().getContent().getSoundWaveCard();
                            if (soundWaveCard != null) {
                                ChatMessageSender.sendSoundWaveCardMsg(userId, soundWaveChatModel.clientTid,
                                        soundWaveChatModel.serverId,
                                        soundWaveCard.getSoundWaveInfo().getSoundWaveMsg(),
                                        soundWaveCard.getMatchDegreeInfo(),
                                        BaseChatModel.State.SENDING, true);
                            }
                        }
                    } else if (soundWaveChatModel.state == BaseChatModel.State.SENDING.ordinal() ||
                            soundWaveChatModel.state == BaseChatModel.State.SUCCESS.ordinal()) {
                        soundWaveSending = false;
                    }
                }
            } catch (Exception e) {
                Logger.e("soundWave", "shouleSendSoundWaveTogether , sending really");
            }
        }
    }

    /**
     * Calls onReady when the user's own profile can be sent as a card; otherwise it asks the user
     * to edit the profile, and both dialog buttons call onDismiss.
     */
    public static void checkProfileCard(final ProfileCardCallback profileCallback) {
        AllUserInfoModel myselfModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        if (myselfModel != null && myselfModel.isProfileReadyForCard()) {
            if (profileCallback != null) {
                profileCallback.onReady();
            }
        } else {
            // With no live activity, no dialog can be shown, so the callback gets onReady even
            // though the profile is incomplete.
            Activity activity = ActivityManager.getInstance().currentActivity();
            if (activity != null && !activity.isFinishing()) {
                String title = "名片信息不完整";
                String message = "需要补充完信息才可以甩名片哦";
                String positiveText = "去编辑";
                String negativeText = "算了";
                ApolloDialog.Builder builder = new ApolloDialog.Builder(activity);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (profileCallback != null) {
                            profileCallback.onDismiss();
                        }
                        StartFragment.startProfileEdit();
                    }
                });
                builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (profileCallback != null) {
                            profileCallback.onDismiss();
                        }
                    }
                });
                ApolloDialog dialog = builder.create();
                // Tapping outside does not close the dialog, so one of its two buttons always gets
                // the user's answer.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // Records that the prompt was shown; nothing in this class reads that flag.
                SharePreferenceManager.getInstance().getUserSP().putBoolean("has_shown_edit_profilecard", true);
            } else {
                if (profileCallback != null) {
                    profileCallback.onReady();
                }
            }
        }
    }

    /**
     * Returns the same uid as getRoomId.
     */
    public long getPeerId() {
        return userId;
    }

    /**
     * Results of checkProfileCard; a null callback is allowed and is simply not called.
     */
    public interface ProfileCardCallback {
        void onReady();

        void onDismiss();
    }
}
