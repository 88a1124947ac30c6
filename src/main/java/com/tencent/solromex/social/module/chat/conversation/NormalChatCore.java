/*
 * Drives a one-to-one chat with a single other user, whose uid is read from the launch Bundle and
 * serves as the conversation id and as the group_id of every stored message and chat list row.
 * Most send methods first flush pending items through sendPendingMessages: an article card waiting
 * behind a visible article layer, and a sound wave card that checkSoundWaveMatch left in the LOCAL
 * state. The paging methods read ChatModel rows through ORMLite and return them in ascending id
 * order, or null when a query throws. The constructor registers two database observers that keep
 * the title bar, the follow flags and the follow layer current. These observers use views that
 * exist only after attachTitleBar and setupFollowLayer have run, and saveDraft unregisters them.
 */
package com.tencent.solromex.social.module.chat.conversation;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.j256.ormlite.dao.Dao;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.soundwave.GetSoundWaveMatchDegreeRequestBase;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.TitleBar;
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.chat.ChatSettingFragment;
import com.tencent.solromex.social.module.chat.message.ChatMessageHelper;
import com.tencent.solromex.social.module.chat.message2.ChatMessageUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.FriendInfoCache;
import com.tencent.solromex.social.module.kaihei.utils.KaiheiRoomUtils;
import com.tencent.solromex.social.module.moments.ArticleActionHelper;
import com.tencent.solromex.social.module.moments.ArticleManager;
import com.tencent.solromex.social.module.personal.ProfileEditFragment;
import com.tencent.solromex.social.module.soundwave.SoundWaveRequests;
import com.tencent.solromex.social.module.team.entertainment.EntertainmentDataManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.Utils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Chat;
import solromex.Common;
import solromex.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds per-conversation state: the peer uid, follow flags mirrored from the friend table, the
 * article and sound wave items still waiting to be sent, and the follow, article, party and title
 * views handed in by the screen.
 */
public class NormalChatCore implements Conversation {
    /**
     * Uid of the other user; every chat query filters on it as group_id and every send targets it.
     */
    private long userId;
    /**
     * Chat list rows carry this conversation's unread count and draft, while chat rows carry the
     * messages.
     */
    private ChatListModel.ChatListDao chatListDao = DatabaseHelper.getChatListDao();
    private Dao chatDao = DatabaseHelper.getChatDao();

    //关注
    private RelativeLayout followLayer;
    /**
     * Close button of the follow layer; tapping it records a per-uid dismissal.
     */
    private ImageView followCloseImage;
    private UserRelationView followRelationView;

    /**
     * Follow requires the friend row's follow flag, and mutual follow also needs fans. Both are
     * seeded from FriendInfoCache in the constructor and recomputed by friendInfoObserver.
     */
    private boolean isFollowing;
    private boolean isMutualFollow;
    /**
     * Static, so one callback is shared by every instance. It is cleared right after its first
     * onConfirm or onDismiss, so it fires once at most.
     */
    private static GuideCallback guideCallback;

    //派对
    private ViewGroup paiduiArea;
    private TextView paiduiDescText;

    /**
     * Last room info returned by a room query, or null after a failed refresh.
     */
    private Chat.EntertainmentRoomInfo entertainmentRoomInfo;

    //动态
    private RelativeLayout articleLayer;
    private TextView articleContentText;
    private ImageView articleImage, articleImageSub;
    private TextView articleMusicTime;
    private ImageView articleLayerCloseImage;

    /**
     * Set only when the bundle's chat_from equals 2; refreshArticleLayer shows the card only in
     * that case.
     */
    private boolean isFromArticle = false;
    /**
     * True while the article layer is visible and its card is unsent; sendPendingMessages sends
     * the card only in this state.
     */
    private boolean isArticleLayerShown = false;

    /**
     * Paired with userId to build the article key and the send-time preference key.
     */
    private long articleId;

    //标题
    private TitleBar titleBar;

    /**
     * Friend table of the signed-in account, fetched with that account's uid.
     */
    private FriendInfoModel.FriendInfoDao friendInfoDao;

    //入口传入的声波消息
    private Message.SoundWaveMsg soundWaveMsg;
    /**
     * Time the article layer stays hidden after its card was sent: 30 × 60 × 1000 = 1,800,000 ms.
     */
    private final int articleTimeoutMs = 30 * 60 * 1000;
    //声波是否被发送
    private boolean soundWaveResendPending = false;

    /**
     * Runs on writes to this uid's friend row. It refreshes the title icons, recomputes both
     * follow flags from the batch and re-applies the follow layer's visibility.
     */
    private IDBObserver<FriendInfoModel> friendInfoObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> list) {
            // The icons read FriendInfoCache rather than the batch passed in.
            updateTitleDrawables();
            // The observer is registered with a uid filter, so every row belongs to this
            // conversation's user. A full follow sync writes the row twice in one batch, its follow
            // flag cleared and then set again, so the last row is the one stored.
            FriendInfoModel friendInfoModel = list.get(list.size() - 1);
            isFollowing = friendInfoModel != null && friendInfoModel.follow;
            isMutualFollow = isFollowing && friendInfoModel.fans;
            refreshFollowLayer();
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Reads user_id, an optional serialized sound wave message, chat_from and article_id from the
     * bundle. A parse failure is logged and leaves soundWaveMsg null, so checkSoundWaveMatch then
     * creates no new card.
     */
    public NormalChatCore(Bundle bundle) {
        this.friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId());
        userId = bundle.getLong("user_id");
        byte[] soundWaveBytes = bundle.getByteArray("key_sound_wave_audio_id");
        if (soundWaveBytes != null) {
            try {
                soundWaveMsg = Message.SoundWaveMsg.parseFrom(soundWaveBytes);
            } catch (Exception e) {
                Logger.e("NormalChatCore", "soundWaveMsg parseFrom error " + e.getMessage());
            }
        }

        // Follow flags start from the in-memory cache, where a missing entry counts as not
        // following.
        FriendInfoModel friendInfoModel = FriendInfoCache.getInstance().getFriendInfo(userId);
        isFollowing = friendInfoModel != null && friendInfoModel.follow;
        isMutualFollow = isFollowing && friendInfoModel.fans;

        friendInfoDao.registerObserver(friendInfoObserver, new ObserverConstraint().addEqual("uid", userId));
        DatabaseHelper.getAllUserInfoDao().registerObserver(allUserInfoObserver, new ObserverConstraint().addEqual("uid", userId));
        UserInfoManager.fetchUserInfoAsync(userId, null);

        // For any other chat_from value, isFromArticle stays false and articleId stays 0.
        if (bundle.getInt("chat_from") == 2) {
            isFromArticle = true;
            articleId = bundle.getLong("article_id");
        }

        isArticleLayerShown = false;
    }

    /**
     * Pending article and sound wave cards are handed to ChatMessageHelper before the user's own
     * text.
     */
    @Override
    public void sendText(String text) {
        sendPendingMessages();
        ChatMessageHelper.sendText(0, userId, text, null);
    }

    @Override
    public void sendImages(ArrayList<PhotoInfo> selectList) {
        sendPendingMessages();
        ChatMessageHelper.sendImages(0, userId, selectList, null);
    }

    /**
     * Only common voice messages are sent. With common false nothing happens, and pending cards
     * are not flushed either. The cast binds before the division, so the value is narrowed and
     * then integer-divided: 4500 becomes 4.
     */
    @Override
    public void sendVoice(String key, long duration, String bid, String imgpicBid, boolean common) {
        if (common) {
            sendPendingMessages();
            ChatMessageHelper.sendAudio(0, userId, key, bid, imgpicBid, (int) duration / 1000, 0, null);
        }
    }

    /**
     * Builds a placeholder model only; nothing is sent or stored here.
     */
    @Override
    public BaseChatModel sendAudioModel(String filePath) {
        return createLocalChatModel(filePath);
    }

    /**
     * Flushes pending cards, then sends a game grade message to this user with no listener.
     */
    @Override
    public void refresh() {
        sendPendingMessages();
        ChatMessageHelper.sendGameGrade(0, userId, (SocketRequest.RequestListener) null);
    }

    /**
     * Flushes pending cards, then sends a card info message with no listener.
     */
    @Override
    public void sendCustom() {
        sendPendingMessages();
        ChatMessageHelper.sendCardInfo(0, userId, null, 0);
    }

    /**
     * Creates an unsaved FAKE-state record with msg type 3, authored by the signed-in account. The
     * argument is kept as audioDownloadPath, and groupId is set to the peer uid.
     */
    public ChatModel createLocalChatModel(String bid) {
        Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder();
        builder.setSendUid(AccountManager.getInstance().getUserId());
        builder.setMsgType(3);

        ChatModel chatModel = new ChatModel(builder.build(), userId, true, BaseChatModel.State.FAKE);
        chatModel.groupId = userId;
        chatModel.audioDownloadPath = bid;

        return chatModel;
    }

    /**
     * A missing chat list row reads as 0 unread.
     */
    @Override
    public int getUnreadCount() {
        ChatListModel chatListModel = chatListDao.query(0, userId);
        return chatListModel != null ? chatListModel.unreadCount : 0;
    }

    /**
     * Writes only when the count is nonzero, so a row already at 0 causes no database write and no
     * global unread refresh.
     */
    @Override
    public void clearUnread() {
        ChatListModel chatListModel = chatListDao.query(0, userId);
        if (chatListModel != null) {
            if (chatListModel.unreadCount != 0) {
                chatListModel.unreadCount = 0;
                chatListDao.insertOrUpdate(chatListModel);
                ChatMessageUtil.refreshUnreadCount();
            }
        }
    }

    /**
     * Fetches the newest pageSize rows with a descending id query, then reverses them by inserting
     * each one at index 0: ids 10, 9, 8 become 8, 9, 10.
     */
    @Override
    public List<ChatModel> loadLatest(long pageSize) {
        List<ChatModel> orderFixed = null;
        try {
            List<ChatModel> all = chatDao.queryBuilder().orderBy("id", false).limit(pageSize)
                    .where().eq("group_id", userId).query();
            orderFixed = new ArrayList<>();
            for (int i = 0; i < all.size(); ++i) {
                orderFixed.add(0, all.get(i));
            }
        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }

        return orderFixed;
    }

    /**
     * Uses the same reversal, limited to ids strictly below idFrom, so that row itself is
     * excluded. Example: idFrom 20 and pageSize 3 return 17, 18, 19 when those rows exist.
     */
    @Override
    public List<ChatModel> loadOlder(long idFrom, long pageSize) {
        List<ChatModel> orderFixed = null;
        try {
            List<ChatModel> all = chatDao.queryBuilder().orderBy("id", false).limit(pageSize)
                    .where().lt("id", idFrom).and().eq("group_id", userId).query();
            orderFixed = new ArrayList<>();
            for (int i = 0; i < all.size(); ++i) {
                orderFixed.add(0, all.get(i));
            }
        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }

        return orderFixed;
    }

    /**
     * Ascending query of up to pageSize rows with ids strictly above idTo. The rows are already in
     * display order, so no reversal is needed.
     */
    @Override
    public List<ChatModel> loadNewer(long idTo, long pageSize) {
        List<ChatModel> list = null;
        try {
            list = chatDao.queryBuilder().orderBy("id", true).limit(pageSize)
                    .where().gt("id", idTo).and().eq("group_id", userId).query();
        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }

        return list;
    }

    /**
     * Builds a window around idFrom: up to pageSize older rows, reversed to ascending, followed by
     * rows from idFrom upward. Because ge includes idFrom itself, the newer query takes pageSize2
     * + 1 rows. Example: idFrom 50, pageSize 2 and pageSize2 2 give 48, 49, 50, 51, 52.
     */
    @Override
    public List<ChatModel> loadRange(long idFrom, long pageSize, long pageSize2) {
        List<ChatModel> orderFixed = null;
        try {
            List<ChatModel> olderList = chatDao.queryBuilder().limit(pageSize).orderBy("id", false)
                    .where().lt("id", idFrom).and().eq("group_id", userId).query();
            List<ChatModel> newerList = chatDao.queryBuilder().limit(pageSize2 + 1).orderBy("id", true)
                    .where().ge("id", idFrom).and().eq("group_id", userId).query();
            orderFixed = new ArrayList<>();
            for (int i = 0; i < olderList.size(); ++i) {
                orderFixed.add(0, olderList.get(i));
            }
            orderFixed.addAll(newerList);
        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }

        return orderFixed;
    }

    /**
     * The draft is written on a ThreadPool worker, but both observers are unregistered immediately
     * on the calling thread.
     */
    @Override
    public void saveDraft(String draft) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first chat list row for this uid is the one compared and updated; if no
                    // row exists, the draft is not stored.
                    ChatListModel chatList = chatListDao.queryBuilder().where().eq("group_id", userId).queryForFirst();
                    // The draft is written only when it differs from the stored one. Two
                    // logically empty drafts count as the same.
                    if (chatList != null && !TextUtils.equals(draft, chatList.draft)
                            && !(Utils.isLogicEmptyString(draft) && Utils.isLogicEmptyString(chatList.draft))) {
                        chatList.draft = draft;
                        chatListDao.createOrUpdate(chatList);
                    }
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
            }
        });
        friendInfoDao.unregisterObserver(friendInfoObserver);
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(allUserInfoObserver);
    }

    /**
     * Synchronous read; returns null when no row exists or the query throws.
     */
    @Override
    public String loadDraft() {
        try {
            ChatListModel chatList = chatListDao.queryBuilder().where().eq("group_id", userId).queryForFirst();
            return chatList != null ? chatList.draft : null;
        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }

        return null;
    }

    /**
     * Runs on writes to this uid's user info row and uses the first row of the batch for the title
     * text and medal. It dereferences titleBar, so it needs attachTitleBar to have run first.
     */
    private IDBObserver<AllUserInfoModel> allUserInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> allUserInfoModels) {
            titleBar.setTitle(allUserInfoModels.get(0).getShowName());
            AllUserInfoModel model = allUserInfoModels.get(0);
            showMedalIcon(model);

            updateTitleDrawables();
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Stores the title bar used by both observers and the icon helpers. It also installs a
     * settings button that opens ChatSettingFragment with this uid as group_id, and fills the
     * title from locally cached user info.
     */
    @Override
    public void attachTitleBar(final TitleBarFragment fragment, TitleBar titleBar) {
        this.titleBar = titleBar;
        titleBar.setRightImage(new ImageProp() {
            {
                drawable = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.xiaoxi_icon_gerenziliao);
                gravity = Gravity.TOP_RIGHT;
                onClickListener = new Prop.OnClickListener() {
                    @Override
                    public void onClick(ViewComponent view, Object object) {
                        MtaReporter.trackCustomEvent("single_chat_config_click");
                        ChatSettingFragment fragment1 = new ChatSettingFragment();
                        Bundle args = new Bundle();
                        args.putLong("group_id", userId);
                        fragment.startFragment(fragment1, args, true, 1, true);
                    }
                };
            }
        });

        AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(userId);
        if (userInfoModel != null) {
            // The shrink range spans the whole name, from 0 to its length.
            if (userInfoModel.getShowName() != null) {
                titleBar.setTitleShrink(0, userInfoModel.getShowName().length());
            }
            titleBar.setTitle(userInfoModel.getShowName());
            showMedalIcon(userInfoModel);
        } else {
            // Without cached info a placeholder title is shown and another fetch starts;
            // allUserInfoObserver replaces the title when a row for this uid is written.
            titleBar.setTitle("聊天");
            UserInfoManager.fetchUserInfoAsync(userId, null);
        }
        updateTitleDrawables();
    }

    /**
     * Acts on the first msg_type 23 row sent by the signed-in account in this conversation. A FAKE
     * row has its match degree queried again, and a LOCAL row is only marked as waiting for the
     * user's next send. With no row, a FAKE card is created from the bundle's message and then
     * queried. Rows in any other state trigger nothing.
     */
    public void checkSoundWaveMatch() {
        try {
            ChatModel isExistSoundWaveModel = (ChatModel) chatDao.queryBuilder().where().eq("group_id", userId)
                    .and()
                    .eq("send_uid", AccountManager.getInstance().getUserId())
                    .and()
                    .eq("msg_type", 23)
                    .queryForFirst();

            boolean shouldQuery = false;
            if (isExistSoundWaveModel != null) {
                // State is compared against enum ordinals, so the column holds the ordinal.
                boolean isFake = isExistSoundWaveModel.state == BaseChatModel.State.FAKE.ordinal();
                boolean isLocal = isExistSoundWaveModel.getState() == BaseChatModel.State.LOCAL.ordinal();
                //仲裁前或仲裁过程中
                if (isFake) {
                    shouldQuery = true;
                }

                //发送中，仲裁后。存在 sending 前就退出的可能，仲裁前可能会很长时间
                if (isLocal) {
                    soundWaveResendPending = true;
                }
            } else {
                // The card built from the bundle's message starts FAKE, with default match info
                // and zero ids.
                if (soundWaveMsg != null) {
                    ChatMessageHelper.sendSoundWaveCard(userId, 0, 0, soundWaveMsg, Common.SoundWaveMatchDegreeInfo.getDefaultInstance(), BaseChatModel.State.FAKE, false);
                    shouldQuery = true;
                }

            }
            // The query runs for an existing FAKE row or for a card just created here.
            if (shouldQuery) {
                SoundWaveRequests.getSoundWaveMatchDegree(userId, new IResultListener() {
                    @Override
                    public void onSuccess(Object o) {
                        handleMatchDegree((GetSoundWaveMatchDegreeRequestBase.ResponseInfo) o);
                    }

                    // Re-reads the row and passes its clientTid and serverId along. A firstTime of
                    // 1 rewrites the card with the match info in the LOCAL state and marks it
                    // pending, so the user's next send delivers it. Any other value rewrites it
                    // directly to SUCCESS.
                    public void handleMatchDegree(GetSoundWaveMatchDegreeRequestBase.ResponseInfo responseInfo) {
                        // Issued with a null listener on every successful response, before the
                        // response body is checked.
                        SoundWaveRequests.requestFirstTimeSetSoundWave(userId, null);
                        if (responseInfo.response != null) {
                            try {
                                ChatModel soundWaveChatModel = (ChatModel) chatDao.queryBuilder().where().eq("group_id", userId)
                                        .and()
                                        .eq("msg_type", 23)
                                        .and()
                                        .eq("send_uid", AccountManager.getInstance().getUserId())
                                        .queryForFirst();
                                // A missing row here is only logged.
                                if (soundWaveChatModel != null) {
                                    Message.SoundWaveMsg soundWaveMsg = soundWaveChatModel.getMsgRecord().getContent().getSoundWaveCard().getSoundWaveInfo().getSoundWaveMsg();
                                    if (responseInfo.response.getFirstTime() == 1) {
                                        //首次打招呼发卡
                                        ChatMessageHelper.sendSoundWaveCard(userId, soundWaveChatModel.clientTid, soundWaveChatModel.serverId, soundWaveMsg, responseInfo.response.getMatchDegreeInfo(), BaseChatModel.State.LOCAL, false);
                                        soundWaveResendPending = true;
                                    } else {
                                        //非首次发卡，直接更新文字
                                        ChatMessageHelper.sendSoundWaveCard(userId, soundWaveChatModel.clientTid, soundWaveChatModel.serverId, soundWaveMsg, responseInfo.response.getMatchDegreeInfo(), BaseChatModel.State.SUCCESS, false);
                                    }
                                } else {
                                    Logger.e("soundWave", "getSoundWaveMatchDegree onSuccess but no soundWaveChatModel " + userId);
                                }
                            } catch (Exception e) {
                                TraceLogger.e(8, e.toString());
                            }
                        }
                    }

                    // On failure the card keeps its state and the user sees a toast; a later
                    // checkSoundWaveMatch call queries again.
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Logger.e("soundWave", "getSoundWaveMatchDegree error " + errorCode + " " + errorMsg);
                        CustomToastView.showToastView("获取匹配度失败" + "");
                    }
                });
            }
        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }

    }

    /**
     * Shows the main medal left of the title only when the medal id is above 0 and its
     * configuration is complete; load errors are ignored.
     */
    void showMedalIcon(AllUserInfoModel model) {
        if (model != null) {
            if (model.mainMedalId > 0) {
                if (ConfigUtil.isMedalComplete(ConfigUtil.findUserMedalConf(model.mainMedalId))) {
                    //勋章图片url
                    String iconUrl = CDNConstant.getMedalImgSmallUrl(model.mainMedalId, model.sex);
                    // Volley is asked for a bitmap no larger than 59 × 25 dp, scaled by density. A
                    // null bitmap, which Volley can report first for an uncached image, is skipped
                    // by the check below.
                    ImageLoadManager.getInstance().getVolleyImageLoader().get(iconUrl, new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                            final Bitmap bitmap = imageContainer.getBitmap();
                            if (bitmap != null) {
                                titleBar.setTitleDrawableLeft(
                                        new TextProp.TextDrawable() {
                                            {
                                                drawable = new BitmapDrawable(bitmap);
                                                // Fits the bitmap inside the 59 × 25 dp box while
                                                // keeping its aspect ratio. Example at density 2: a
                                                // 118 × 100 px bitmap gives min(118/118, 50/100) =
                                                // 0.5, so its bounds become 59 × 50 px.
                                                float scale = Math.min(59 * VitualDom.getDensity() / bitmap.getWidth(), 25 * VitualDom.getDensity() / bitmap.getHeight());
                                                drawable.setBounds(0, 0, (int) (bitmap.getWidth() * scale),
                                                        (int) (bitmap.getHeight() * scale));
                                                padding = 6;
                                            }
                                        }
                                );
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                        }
                    }, (int) (59 * VitualDom.getDensity()), (int) (25 * VitualDom.getDensity()));
                }
            }
        }
    }

    /**
     * Rebuilds the right-hand title icons from cached user and friend info: a sex icon when sex >
     * 0 and a mute icon when disturb > 0. The array is sized to the icons present and filled
     * through layerIndex. With neither icon, the right drawable is cleared.
     */
    private void updateTitleDrawables() {
        //头部显示性别
        final AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(userId);
        FriendInfoModel model = FriendInfoCache.getInstance().getFriendInfo(userId);
        boolean showSex = userInfoModel != null && userInfoModel.sex > 0;
        boolean isQuite = model != null && model.disturb > 0;

        int layerIndex = 0;
        Drawable[] drawables = new Drawable[(showSex ? 1 : 0) + (isQuite ? 1 : 0)];
        if (drawables.length == 0) {
            titleBar.setTitleDrawableRight(null);
        } else {
            if (showSex) {
                drawables[layerIndex++] = ResUtils.getSexDrawable(userInfoModel.sex);
            }
            if (isQuite) {
                drawables[layerIndex++] = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.xiaoxiliebiao_tishi_jingyin);
            }

            // LayerDrawable stacks its layers over each other, so insets set them side by side.
            // The sex icon leaves 60 px free on its right and, when both are present, the mute
            // icon starts 60 px in. A lone mute icon sits at index 0 with no inset.
            final LayerDrawable layerDrawable = new LayerDrawable(drawables);
            if (showSex) {
                layerDrawable.setLayerInset(0, 0, 0, 60, 0);
            }
            if (showSex && isQuite) {
                layerDrawable.setLayerInset(1, 60, 0, 0, 0);
            }

            titleBar.setTitleDrawableRight(new TextProp.TextDrawable() {
                {
                    drawable = layerDrawable;
                    padding = 6;
                }
            });
        }
    }

    /**
     * The peer uid doubles as the conversation id.
     */
    @Override
    public long getConversationId() {
        return userId;
    }

    /**
     * The article card and the sound wave card that wait for the user's first message are not
     * sent.
     */
    @Override
    public void cancelPending() {
        if (isArticleLayerShown) {
            isArticleLayerShown = false;
            if (articleLayer != null) {
                articleLayer.setVisibility(View.GONE);
            }
        }
        soundWaveResendPending = false;
    }

    /**
     * Set by the chat guide: told when the user follows from the follow layer, or closes it.
     */
    public static void setGuideCallback(GuideCallback callback) {
        guideCallback = callback;
    }

    /**
     * Binds the follow layer: the close button records a per-uid dismissal, and a successful
     * follow sends onConfirm to the guide callback. Visibility is then applied from the current
     * follow flag.
     */
    public void setupFollowLayer(RelativeLayout followLayer) {
        this.followLayer = followLayer;
        followCloseImage = (ImageView) followLayer.findViewById(R.id.follow_area_close_image);
        followCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFollowLayer();
            }
        });
        followRelationView = (UserRelationView) followLayer.findViewById(R.id.follow_area_relation_view);
        followRelationView.setRelationViewListener(new UserRelationView.RelationViewListener() {
            @Override
            public void onClick() {

            }

            @Override
            public void onFollowSuccess() {
                // Clearing the static callback keeps a later follow or dismissal, on any instance,
                // from calling it again.
                if (guideCallback != null) {
                    guideCallback.onConfirm();
                    guideCallback = null;
                }
            }

            @Override
            public void onUnFollowSuccess() {

            }
        });

        refreshFollowLayer();
    }

    /**
     * Binds the article card views. Closing the layer hides it and clears isArticleLayerShown, so
     * the card is not sent with the next message.
     */
    public void setupArticleLayer(final RelativeLayout articleLayer) {
        this.articleLayer = articleLayer;
        articleContentText = (TextView) articleLayer.findViewById(R.id.article_content_text);
        articleImage = (ImageView) articleLayer.findViewById(R.id.article_image);
        articleImageSub = (ImageView) articleLayer.findViewById(R.id.article_image_sub);
        articleMusicTime = (TextView) articleLayer.findViewById(R.id.article_music_time);
        articleLayerCloseImage = (ImageView) articleLayer.findViewById(R.id.article_layer_close_image);
        articleLayerCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleLayer.setVisibility(View.GONE);
                isArticleLayerShown = false;
            }
        });
        refreshArticleLayer();
    }

    /**
     * Binds the party entry. A tap re-queries the peer's room and enters it from the hosting
     * activity when one is found. With no room, it shows a toast and re-evaluates the entry's
     * visibility.
     */
    public void setupPaiduiArea(ViewGroup paiduiArea) {
        this.paiduiArea = paiduiArea;
        this.paiduiDescText = (TextView) paiduiArea.findViewById(R.id.chat_paidui_area_desc);

        this.paiduiArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaReporter.trackCustomEvent("pchat_ENTRoom_entrance");
                EntertainmentDataManager.getInstance().queryRoomInfo(userId, new IResultListener() {
                    @Override
                    public void onSuccess(Object o) {
                        handleRoomInfo((Chat.EntertainmentRoomInfo) o);
                    }

                    public void handleRoomInfo(Chat.EntertainmentRoomInfo roomInfo) {
                        entertainmentRoomInfo = roomInfo;
                        if (roomInfo != null) {
                            BaseFragmentActivity activity = null;
                            if (NormalChatCore.this.paiduiArea != null) {
                                // The hosting activity is taken from the area's context and cast
                                // to BaseFragmentActivity.
                                activity = (BaseFragmentActivity) NormalChatCore.this.paiduiArea.getContext();
                            }
                            if (activity != null) {
                                KaiheiRoomUtils.enterAnchorRoomWithMode(roomInfo.getRoomId(), roomInfo.getGameRouteInfo().getGameId(), false, Chat.EnterRoomPath.kEnterRoomFromChat, activity);
                            } else {
                                CustomToastView.showToastView("activity为空");
                            }
                        } else {
                            // With a null room there is nothing to enter, so the entry is
                            // re-queried and may be hidden.
                            CustomToastView.showToastView("无法进入派对，主持人暂时离开");
                            refreshPaiduiArea();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Logger.e("wjy_NormalChatCore", "click request, error: " + errorMsg + ", " + errorCode);
                    }
                });
            }
        });
        refreshPaiduiArea();
    }

    /**
     * Calls and clears the guide's onDismiss, then stores a per-uid flag so the follow layer stays
     * hidden for this peer from then on.
     */
    private void dismissFollowLayer() {
        if (guideCallback != null) {
            guideCallback.onDismiss();
            guideCallback = null;
        }
        // This is the same key that refreshFollowLayer reads.
        String hasShownSaveKey = "chat_fragment_has_close_follow_layer_" + userId;
        SharePreferenceManager.getInstance().getUserSP().putBoolean(hasShownSaveKey, true);
        refreshFollowLayer();
    }

    /**
     * The layer is visible only when the account does not follow the peer and it has never been
     * closed for this uid; otherwise it is hidden. Does nothing before setupFollowLayer.
     */
    private void refreshFollowLayer() {
        if (followLayer != null) {
            if (!isFollowing) {
                String hasShownSaveKey = "chat_fragment_has_close_follow_layer_" + userId;
                boolean hasShownFollowLayer = SharePreferenceManager.getInstance().getUserSP().getBoolean(hasShownSaveKey, false);

                if (!hasShownFollowLayer) {
                    followLayer.setVisibility(View.VISIBLE);
                    // The relation view receives the uid each time the layer is shown.
                    followRelationView.setUserId(userId);
                } else {
                    followLayer.setVisibility(View.GONE);
                }
            } else {
                followLayer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Queries the party entry only for mutual follows. The room's introduction fills the text when
     * a room exists, and a null room or an error hides the entry.
     */
    private void refreshPaiduiArea() {
        //派对入口
        if (paiduiArea != null) {
            if (isMutualFollow) {
                EntertainmentDataManager.getInstance().queryRoomInfo(userId, new IResultListener() {
                    @Override
                    public void onSuccess(Object o) {
                        handleRoomInfo((Chat.EntertainmentRoomInfo) o);
                    }

                    public void handleRoomInfo(Chat.EntertainmentRoomInfo roomInfo) {
                        entertainmentRoomInfo = roomInfo;
                        if (roomInfo != null) {
                            paiduiDescText.setText(roomInfo.getIntroduce());
                            paiduiArea.setVisibility(View.VISIBLE);
                        } else {
                            Logger.e("wjy_NormalChatCore", "requestPersonalEntertainmentRoom, success null");
                            paiduiArea.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Logger.e("wjy_NormalChatCore", "requestPersonalEntertainmentRoom, " + errorMsg + " " + errorCode);
                        // A failed query also drops the stored room info.
                        entertainmentRoomInfo = null;
                        paiduiArea.setVisibility(View.GONE);
                    }
                });
            } else {
                paiduiArea.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Decides whether to offer the article card. It stays hidden unless the chat came from an
     * article, for 30 minutes after the card was sent, and when the article is not in the local
     * store. Otherwise the text and one media preview are filled in and the layer shows.
     */
    private void refreshArticleLayer() {
        if (!isFromArticle) {
            articleLayer.setVisibility(View.GONE);
        } else {
            String hasSendMsgKey = "last_send_article_msg_time_" + userId + "_" + articleId;
            long lastSendMsgTime = SharePreferenceManager.getInstance().getUserSP().getLong(hasSendMsgKey, 0);

            // A stored time of 0 means the card was never sent. Example: sent 10 minutes ago gives
            // 600,000 < 1,800,000, so the layer stays hidden; after 31 minutes it shows again.
            if (lastSendMsgTime > 0 && System.currentTimeMillis() - lastSendMsgTime < articleTimeoutMs) {
                articleLayer.setVisibility(View.GONE);
            } else {
                // Article rows are looked up by a combined id built from the peer uid, as author,
                // and the article id.
                ArticleDetailModel articleDetailModel = ArticleManager.queryArticleDetailById(ArticleDetailModel.makeUpId(userId, articleId));
                if (articleDetailModel == null) {
                    Logger.e(Logger.TAG, "need show article layer,but articleDetailModel is null");
                    articleLayer.setVisibility(View.GONE);
                } else {
                    String content = articleDetailModel.text;
                    //判断图片,音频
                    if (articleDetailModel.getArticleContent() != null && articleDetailModel.getArticleContent().getNormalArticle().getPicListCount() > 0) {
                        //有图片
                        articleImage.setVisibility(View.VISIBLE);
                        articleMusicTime.setVisibility(View.GONE);
                        //显示图片
                        String iconUrl = articleDetailModel.getArticleContent().getNormalArticle().getPicList(0).getImgUrl();
                        // The first picture in the list is loaded at the feed default size.
                        ImageLoadManager.getInstance().loadImage(articleImage, ImageCommonUtil.getImageUrlForFeedsDefaultSize(iconUrl));
                        // When a picture is present, music or audio content only adds a badge on
                        // the sub image, and music is checked before audio.
                        if (ArticleActionHelper.hasMusicSliceContent(articleDetailModel)) {
                            articleImageSub.setBackground(ResUtils.getDrawable(R.drawable.moments_publish_media_bg_music_without_top_coener));
                            articleImageSub.setImageResource(R.drawable.dongtai_icon_shengbo2);
                            articleImageSub.setVisibility(View.VISIBLE);
                        } else if (ArticleActionHelper.hasAudioContent(articleDetailModel)) {
                            articleImageSub.setImageResource(R.drawable.dongtai_icon_shengbo2);
                            articleImageSub.setBackground(ResUtils.getDrawable(R.drawable.moments_publish_media_bg_audio_without_top_conner));
                            articleImageSub.setVisibility(View.VISIBLE);
                        } else {
                            articleImageSub.setVisibility(View.GONE);
                        }
                    } else if (ArticleActionHelper.hasMusicSliceContent(articleDetailModel)) {
                        // Without pictures, music duration is shown in whole seconds: 45,600
                        // becomes 45s.
                        int musicTime = articleDetailModel.getArticleContent().getNormalArticle().getMusicSliceMsg().getDuration() / 1000;
                        articleImage.setVisibility(View.VISIBLE);
                        articleImageSub.setVisibility(View.GONE);
                        articleMusicTime.setVisibility(View.VISIBLE);
                        articleMusicTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dongtai_icon_shengbo, 0, 0, 0);
                        FontUtils.setText(BaseAppLike.getGlobalContext(), articleMusicTime, musicTime + "s");

                        articleImage.setBackground(ResUtils.getDrawable(R.drawable.moments_item_media_bg_music));
                        articleImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    } else if (ArticleActionHelper.hasAudioContent(articleDetailModel)) {
                        //显示音频
                        int audioLen = articleDetailModel.getArticleContent().getNormalArticle().getAudioMsg().getSeconds();
                        // Audio content already carries seconds, so no division is needed.
                        articleImage.setVisibility(View.VISIBLE);
                        articleImageSub.setVisibility(View.GONE);
                        articleMusicTime.setVisibility(View.VISIBLE);
                        articleMusicTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dongtai_icon_shengbo, 0, 0, 0);
                        FontUtils.setText(BaseAppLike.getGlobalContext(), articleMusicTime, audioLen + "s");

                        articleImage.setBackground(ResUtils.getDrawable(R.drawable.moments_publish_media_bg_audio));
                        articleImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    } else {
                        //暂时不支持
                        articleImageSub.setVisibility(View.GONE);
                        // Any other content hides both images, but the text is still shown.
                        articleImage.setVisibility(View.GONE);
                    }

                    articleContentText.setText(content);
                    articleLayer.setVisibility(View.VISIBLE);
                    // From here on, the next user send flushes the article card.
                    isArticleLayerShown = true;
                }
            }
        }
    }


    /**
     * Follow flags as last read from the cache or by the friend observer.
     */
    public boolean isFollowing() {
        return isFollowing;
    }

    public boolean isMutualFollow() {
        return isMutualFollow;
    }

    public boolean isFromArticle() {
        return isFromArticle;
    }

    public boolean isArticleLayerShown() {
        return isArticleLayerShown;
    }

    /**
     * Runs before each user send. The article card goes out once and records its send time, which
     * hides the layer for the next 30 minutes. The sound wave card is re-read from the database on
     * every call and handled by its stored state.
     */
    private void sendPendingMessages() {
        if (isArticleLayerShown) {
            Common.ArticleKey articleKey = Common.ArticleKey.newBuilder()
                    .setAuthorUid(userId)
                    .setArticleId(articleId)
                    .build();
            ChatMessageHelper.sendArticle(userId, articleKey, null, 0);

            // The key has the same format that refreshArticleLayer reads, one per peer and
            // article.
            String hasSendMsgKey = "last_send_article_msg_time_" + userId + "_" + articleId;
            SharePreferenceManager.getInstance().getUserSP().putLong(hasSendMsgKey, System.currentTimeMillis());

            isArticleLayerShown = false;
            articleLayer.setVisibility(View.GONE);
        }


        // A LOCAL row with a card is sent in the SENDING state, and the flag stays set afterwards.
        // It is cleared only on a later call that finds the row SENDING or SUCCESS; a missing row
        // or any other state leaves it set.
        if (soundWaveResendPending) {
            try {
                // Same lookup as in checkSoundWaveMatch: the first own msg_type 23 row in this
                // conversation.
                ChatModel isExistSoundWaveModel = (ChatModel) chatDao.queryBuilder().where().eq("group_id", userId)
                        .and()
                        .eq("msg_type", 23)
                        .and()
                        .eq("send_uid", AccountManager.getInstance().getUserId())
                        .queryForFirst();
                if (isExistSoundWaveModel != null) {
                    boolean isLocal = isExistSoundWaveModel.state == BaseChatModel.State.LOCAL.ordinal();
                    boolean isSending = isExistSoundWaveModel.state == BaseChatModel.State.SENDING.ordinal();
                    boolean isSuccess = isExistSoundWaveModel.state == BaseChatModel.State.SUCCESS.ordinal();
                    if (isLocal) {
                        // A LOCAL row without a record is left untouched.
                        if (isExistSoundWaveModel.getMsgRecord() == null) {
                            //可能出现 sending前,被删除了
                        } else {
                            Message.SoundWaveCard soundWaveCard = isExistSoundWaveModel.getMsgRecord().getContent().getSoundWaveCard();
                            if (soundWaveCard != null) {
                                // This is the only call in the file that passes true as the last
                                // argument.
                                ChatMessageHelper.sendSoundWaveCard(userId, isExistSoundWaveModel.clientTid, isExistSoundWaveModel.serverId, soundWaveCard.getSoundWaveInfo().getSoundWaveMsg(), soundWaveCard.getMatchDegreeInfo(), BaseChatModel.State.SENDING, true);
                            }
                        }

                    } else if (isSending || isSuccess) {
                        //正在发卡
                        soundWaveResendPending = false;
                    }
                }
            } catch (Exception e) {
                // Any failure here is only logged, and the flag keeps its value.
                Logger.e("soundWave", "shouleSendSoundWaveTogether , sending really");
            }
        }
    }

    /**
     * 获取名片信息,检查名片信息是否完整, 不完整,则需要先跳到编辑名片页
     */
    public static void ensureBusinessCard(final ProfileCheckCallback callback) {
        // A profile counts as complete when local info exists, has at least one tag, and
        // getMakeTypeofFriend() is neither negative nor 100.
        List<Integer> tagList;
        AllUserInfoModel myInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
        boolean isCompleted = myInfo != null;
        if (myInfo != null) {
            tagList = myInfo.getTagList();
            int type = myInfo.getMakeTypeofFriend();
            if (tagList == null || tagList.size() <= 0 || type < 0 || type == 100) {
                isCompleted = false;
            }
        }
        // For an incomplete profile, a dialog asks the user to edit it. Both buttons report
        // onProfileSkipped, and the positive one also opens ProfileEditFragment when the top
        // activity is a BaseFragmentActivity.
        if (!isCompleted) {
            Activity activity = ActivityManager.getInstance().currentActivity();
            if (activity != null && !activity.isFinishing()) {
                ApolloDialog dialog = new ApolloDialog.Builder(activity)
                        .setTitle("名片信息不完整")
                        .setMessage("需要补充完信息才可以甩名片哦")
                        .setPositiveButton("去编辑", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (callback != null) {
                                    callback.onProfileSkipped();
                                }
                                Activity topActivity = ActivityManager.getInstance().currentActivity();
                                if (topActivity != null && topActivity instanceof BaseFragmentActivity) {
                                    ((BaseFragmentActivity) topActivity).startFragment(new ProfileEditFragment(), null, true, 1, true);
                                }
                            }
                        })
                        .setNegativeButton("算了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (callback != null) {
                                    callback.onProfileSkipped();
                                }
                            }
                        })
                        .create();
                // Taps outside the dialog do not close it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // The flag is written each time this dialog is shown.
                SharePreferenceManager.getInstance().getUserSP().putBoolean("has_shown_edit_profilecard", true);
            } else {
                // With no live activity no dialog can be shown, and the callback receives
                // onProfileReady even though the profile is incomplete.
                if (callback != null) {
                    callback.onProfileReady();
                }
            }
        } else {
            if (callback != null) {
                callback.onProfileReady();
            }
        }
    }

    /**
     * Follow layer hooks: onConfirm after a successful follow, onDismiss when the layer is closed.
     * Only one of them is called per registered callback.
     */
    public interface GuideCallback {
        void onConfirm();

        void onDismiss();
    }

    /**
     * Result of ensureBusinessCard: ready when the profile is complete or no dialog can be shown,
     * skipped after either dialog button.
     */
    public interface ProfileCheckCallback {
        void onProfileReady();

        void onProfileSkipped();
    }
}
