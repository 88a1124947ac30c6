/*
 * Sends and reloads chat messages for one room conversation, identified by the room id in its
 * route info. The text, card, music-slice and battle-stat paths each build a protobuf MsgRecord,
 * wrap it in a KaiheiRoomChatModel tagged with that room id, and hand it to sendToServer.
 * sendToServer stores the row as SENDING, issues a room command through RoomManager's game core,
 * and rewrites the same row as SUCCESS or ERROR when the reply arrives. Card, battle-stat and
 * music-slice messages first save a SENDING row, then wait for extra data (role info, hero list,
 * lyric timing) in chained callbacks, and are sent only from inside those callbacks. Resends
 * arrive as ResendKaiheiRoomMessageEvent through EventBus and are routed by message type in
 * onEvent, so an instance must stay registered for resends to work.
 */
package com.tencent.solromex.social.module.chat.conversation;

import android.os.Bundle;
import android.util.Log;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.event.chat.ResendKaiheiRoomMessageEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetGameRoleInfoRequest;
import com.tencent.solromex.social.core.protocol.request.room.DoRoomCmdRequest;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.TitleBar;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.chat.message2.ChatMessageUtil;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.search.lyrics.LyricsResult;
import com.tencent.solromex.social.module.search.lyrics.LyricsSearch;
import com.tencent.solromex.social.module.self.heroskincombatgains.hero.GameRoleDataManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Common;
import solromex.Common.ProfileTagList;
import solromex.GameRoleInfoOuterClass;
import solromex.Message;
import solromex.Message.CardInfoMsg;
import solromex.Message.ImgMsg;
import solromex.Message.MsgContent;
import solromex.Message.MsgRecord;
import solromex.Message.TextMsg;
import solromex.Profile;
import solromex.Room;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class KaiheiRoomChatManager implements Conversation {
    private final String        tagName;
    /**
     * Stays null when the bundle holds no parseable bytes. getConversationId then yields 0, which
     * also becomes the group_id of new rows and the room filter used by loadLatest and onEvent.
     */
    private       Common.RouteInfo routeInfo;
    private ChatModel.ChatDao                      chatDao;
    /**
     * Table of room messages: rows are filtered by group_id (the room id) when loading, and found
     * again by clientTid when a message is resent.
     */
    private KaiheiRoomChatModel.KaiheiRoomChatDao  kaiheiRoomChatDao;

    /**
     * Reads serialized route info stored under the key "routeInfo". A missing or malformed value
     * is printed and swallowed rather than thrown, so construction still succeeds with a null
     * routeInfo.
     */
    public KaiheiRoomChatManager(Bundle args) {
        tagName = KaiheiRoomChatManager.class.getSimpleName();
        chatDao = DatabaseHelper.getChatDao();
        kaiheiRoomChatDao = DatabaseHelper.getKaiheiRoomChatDao();
        try {
            routeInfo = Common.RouteInfo.parseFrom(args.getByteArray("routeInfo"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Registration is what lets onEvent receive resend events. In this class the only matching
        // unregister is in saveDraft.
        EventBus.getDefault().register(this);
    }

    /**
     * Uses the given route info as is; passing null leaves the conversation id at 0, the same as a
     * failed parse in the Bundle constructor.
     */
    public KaiheiRoomChatManager(Common.RouteInfo routeInfo) {
        tagName = KaiheiRoomChatManager.class.getSimpleName();
        chatDao = DatabaseHelper.getChatDao();
        kaiheiRoomChatDao = DatabaseHelper.getKaiheiRoomChatDao();
        try {
            this.routeInfo = routeInfo;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void attachTitleBar(TitleBarFragment titleBarFragment, TitleBar titleBar) {

    }

    @Override
    public long getConversationId() {
        return routeInfo != null ? routeInfo.getRoomId() : 0;
    }

    @Override
    public void cancelPending() {
        // Nothing is held back in this conversation.
    }

    @Override
    public int getUnreadCount() {
        return 0;
    }

    @Override
    public void clearUnread() {

    }

    /**
     * Ignores limit and loads every row of this room ordered by id ascending. Inserting each row
     * at index 0 reverses that order, so ids 5, 6, 7 come back as 7, 6, 5, newest first. If the
     * query throws, the error is logged and null is returned instead of a list.
     */
    @Override
    public List<KaiheiRoomChatModel> loadLatest(long limit) {
        List<KaiheiRoomChatModel> records = null;
        List<KaiheiRoomChatModel> dbRecords = null;
        try {
            long roomId = getConversationId();
            dbRecords = kaiheiRoomChatDao.queryBuilder()
                    .orderBy("id", true)
                    .where()
                    .eq("group_id", roomId)
                    .query();


            records = new ArrayList<KaiheiRoomChatModel>();
            for (int i = 0; i < dbRecords.size(); i++) {
                records.add(0, dbRecords.get(i));
            }

        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }

        return records;
    }

    @Override
    public List<KaiheiRoomChatModel> loadOlder(long fromId, long limit) {
        return null;
    }

    @Override
    public List<BaseChatModel> loadNewer(long fromId, long limit) {
        return null;
    }

    @Override
    public List<KaiheiRoomChatModel> loadRange(long startId, long endId, long limit) {
        return null;
    }

    /**
     * Stores no text. It unregisters this manager from EventBus, so after it runs, resend events
     * no longer reach onEvent for this instance.
     */
    @Override
    public void saveDraft(String text) {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Always returns an empty string, since saveDraft keeps nothing to load.
     */
    @Override
    public String loadDraft() {
        return "";
    }

    @Override
    public void sendText(String text) {
        sendTextMessage(text);
    }

    /**
     * A clientTid of 0 marks a fresh send: each photo gets a new model and a timestamp tid instead
     * of a looked-up row.
     */
    @Override
    public void sendImages(ArrayList<PhotoInfo> selectedPhotosList) {
        sendImagesAt(0L, selectedPhotosList);
    }

    /**
     * Only a successful recording is passed on, with an upload time of 0.
     */
    @Override
    public void sendVoice(String path, long voiceTime, String voiceText, String voiceTextUrl, boolean success) {
        if (success) {
            sendPlaceholder(path, voiceTime, voiceText, voiceTextUrl, 0);
        }
    }

    /**
     * Refreshing posts the user's battle stats as a new message (clientTid 0); it does not reload
     * rows.
     */
    @Override
    public void refresh() {
        sendBattleStats(0L);
    }

    /**
     * Returns a FAKE-state audio model; nothing is stored or sent here.
     */
    @Override
    public BaseChatModel sendAudioModel(final String absolutePath) {
        KaiheiRoomChatModel ret = buildAudioModel(absolutePath);

        return ret;
    }

    /**
     * Posts the current user's profile card as a new message (clientTid 0).
     */
    @Override
    public void sendCustom() {
        sendCardInfo(0L);
    }

    //================================独有方法==========================
    private void sendTextMessage(final String text) {
        // Runs on the thread pool. Builds a type-1 text record with msgId 0 and the current time
        // as clientTid. The model gets control characters stripped by replaceControlUniCode for
        // display, while the record content keeps the raw text. The row is first written to the
        // database inside sendToServer, not here.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                MsgRecord.Builder record = MsgRecord.newBuilder();
                MsgContent.Builder content;

                TextMsg.Builder textMsg = TextMsg.newBuilder().setText(text);

                content = MsgContent.newBuilder().setTextMsg(textMsg);

                record.setMsgId(0)
                        .setSendUid(AccountManager.getInstance().getUserId())
                        .setMsgType(1)
                        .setContent(content)
                        .setClientTid(System.currentTimeMillis());
                KaiheiRoomChatModel msg = new KaiheiRoomChatModel(record.build(), true, getConversationId(), BaseChatModel.State.SENDING);
                msg.text = Utils.replaceControlUniCode(text);
                sendToServer(msg);
            }
        });

    }


    /**
     * A null list does nothing. The loop runs on the "thread_db" handler, so photos are handled
     * one after another off the caller's thread.
     */
    public void sendImagesAt(final long clientTid, final ArrayList<PhotoInfo> selectedPhotosList) {

        if (selectedPhotosList != null) {

            HandlerFactory.getHandler("thread_db").post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < selectedPhotosList.size(); i++) {
                        PhotoInfo item = selectedPhotosList.get(i);
                        long sendTid;
                        // Only a negative clientTid is carried into the record. Zero or positive
                        // values get the current time, so a call with clientTid 1500 looks up row
                        // 1500 below but sends with a fresh timestamp.
                        if (clientTid < 0) {
                            sendTid = clientTid;
                        } else {
                            sendTid = System.currentTimeMillis();
                        }
                        ImgMsg imgMsg = ImgMsg.newBuilder().setImgUrl(item.getPhotoPath()).setImgWidth(item.getWidth()).setImgHeight(item.getHeight()).build();
                        MsgRecord.Builder record = MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId()).setMsgType(2).setContent(MsgContent.newBuilder().setImgMsg(imgMsg)).setClientTid(sendTid);
                        // A nonzero clientTid reuses the stored row with that tid; zero builds a
                        // new SENDING model for this room from the record just built.
                        KaiheiRoomChatModel chatModel = clientTid != 0 ? DatabaseHelper.getKaiheiRoomChatDao().queryByClientTid(clientTid) : new KaiheiRoomChatModel(record.build(), true, getConversationId(), BaseChatModel.State.SENDING);
                        // a true result stops sending the remaining photos
                        if (ChatMessageUtil.resendKaiheiImageMessage(sendTid, imgMsg, record, chatModel)) {
                            break;
                        }
                    }
                }
            });
        }
    }


    /**
     * A clientTid of 0 means a new message stamped with the current time. Any other value means a
     * resend: the existing row with that tid is reused, and the record keeps the same tid.
     */
    public void sendMusicSlice(final long clientTid, final Message.MusicSliceMsg musicSliceMsg) {

        ThreadPool.post(new Runnable() {

            @Override
            public void run() {
                Message.MsgContent.Builder content;
                final MsgRecord.Builder record = MsgRecord.newBuilder();

                content = Message.MsgContent.newBuilder().setMusicSliceMsg(musicSliceMsg);

                final long sendTid;
                if (clientTid != 0) {
                    sendTid = clientTid;
                } else {
                    sendTid = System.currentTimeMillis();
                }
                record.setMsgId(0)
                        .setSendUid(AccountManager.getInstance().getUserId())
                        .setMsgType(21).setContent(content)
                        .setClientTid(sendTid);

                KaiheiRoomChatModel chatModel;
                if (clientTid != 0) {
                    chatModel = DatabaseHelper.getKaiheiRoomChatDao().queryByClientTid(clientTid);
                } else {
                    chatModel = new KaiheiRoomChatModel(record.build(), true, getConversationId(), BaseChatModel.State.SENDING);
                }

                // A resend whose tid has no stored row shows a toast, and nothing is saved or
                // sent.
                if (chatModel == null) {
                    CustomToastView.showToastView("数据错误");
                } else {
                    final KaiheiRoomChatModel finalChatModel = chatModel;
                    finalChatModel.text = Utils.replaceControlUniCode(musicSliceMsg.getKeyLyric());
                    finalChatModel.state = BaseChatModel.State.SENDING.ordinal();
                    // Saved before the lyric lookup so the row appears as SENDING, with the key
                    // lyric as its text, while the timing is resolved.
                    kaiheiRoomChatDao.insertOrUpdate(finalChatModel);

                    // The lookup uses the key lyric and the song id. The record is completed and
                    // sent only inside this callback, so a callback that never fires leaves the
                    // row in SENDING.
                    LyricsSearch.findLyricTime(musicSliceMsg.getKeyLyric(), Long.valueOf(musicSliceMsg.getSongId()), new LyricsSearch.LyricResultCallback() {

                        @Override
                        public void onResult(LyricsResult lyricDivideResult) {

                            Message.MusicSliceMsg.Builder messBuilder = Message.MusicSliceMsg.newBuilder(musicSliceMsg);



                            // When the lyric matches, the slice starts at the lyric's begin time
                            // and lasts end minus begin. For example, begin 30000 and end 42000
                            // give beginTime 30000 and duration 12000, both cast to int. With no
                            // match, the slice starts at 0 and lasts 10000.
                            if(lyricDivideResult.matched) {
                                messBuilder.setBeginTime((int)lyricDivideResult.beginTime);
                                messBuilder.setDuration((int) (lyricDivideResult.endTime - lyricDivideResult.beginTime));

                            }else {
                                messBuilder.setBeginTime(0);
                                messBuilder.setDuration(10000);

                            }

                            MsgContent.Builder content = MsgContent.newBuilder().setMusicSliceMsg(messBuilder);
                            // The timed slice replaces the original content in the shared record.
                            // That record's serialized bytes then become the model's content
                            // before it is sent.
                            record.setContent(content);

                            finalChatModel.setContent(record.build().toByteArray());

                            sendToServer(finalChatModel);

                        }

                    });
                }
            }
        });
    }

    private void sendPlaceholder(final String path, final long voiceTime, final String voiceText, String voiceTextUrl, int uploadTime) {

    }


    /**
     * Builds a type-3 record that sets only the sender, with no msgId, content or clientTid, and
     * marks the model FAKE. audioDownloadPath holds the local file path.
     */
    public KaiheiRoomChatModel buildAudioModel(final String absolutePath) {
        MsgRecord.Builder record = MsgRecord.newBuilder();
        record.setSendUid(AccountManager.getInstance().getUserId())
                .setMsgType(3);
        KaiheiRoomChatModel msg = new KaiheiRoomChatModel(record.build(),true,getConversationId(), BaseChatModel.State.FAKE);
        msg.audioDownloadPath = absolutePath;
        return msg;
    }

    /**
     * Unlike the other senders, this method is not posted to the thread pool: user lookup, record
     * building and the first database write all run on the caller's thread. When no local user
     * info exists, nothing happens and no toast is shown.
     */
    private void sendCardInfo(final long clientTid) {
        final long uid = AccountManager.getInstance().getUserId();
        final AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(uid);
        if(userInfoModel != null) {
            final long sendTid;
            if (clientTid != 0) {
                sendTid = clientTid;
            } else {
                sendTid = System.currentTimeMillis();
            }
            final MsgContent.Builder content = MsgContent.newBuilder();

            // 构造who-message
            Profile.OwnerUserInfo info = userInfoModel.getOwnerUserInfo();
            final MsgRecord.Builder[] record = new MsgRecord.Builder[1];

            CardInfoMsg.Builder messBuilder = CardInfoMsg.newBuilder();

            messBuilder.setNick(userInfoModel.nick)
                    .setSex(userInfoModel.sex)
                    .setHeadUrl(userInfoModel.headUrl)
                    .setUserNotes(userInfoModel.userNotes)
                    .setGrade(userInfoModel.gameGradeLevel)
                    .setCallNum(userInfoModel.receivedCallAmount)
                    .setAreaCode(userInfoModel.areaCode)
                    .setLoginType(ApolloJniUtil.getLoginPlatform());

            // setUserTagList
            List<Integer> tagList=userInfoModel.getTagList();
            // Tags are added only when the list is non-null and non-empty; otherwise the card has
            // no tag list field.
            if(tagList!=null && tagList.size()>0){
                ProfileTagList profileTagList = ProfileTagList.newBuilder().addAllTagIdList(tagList).build();
                messBuilder.setUserTagList(profileTagList);
            }
            // makeTypeofFriend is copied only when owner info is present.
            if (null != info) {

                messBuilder.setMakeTypeofFriend(info.getMakeTypeofFriend());
            }

            content.setCardInfoMsg(messBuilder.build());
            record[0] = MsgRecord.newBuilder().setMsgId(0)
                    .setSendUid(AccountManager.getInstance().getUserId())
                    .setMsgType(16).setContent(content)
                    .setClientTid(sendTid);

            KaiheiRoomChatModel chatModel;
            if (clientTid != 0) {
                chatModel = DatabaseHelper.getKaiheiRoomChatDao().queryByClientTid(clientTid);
            } else {
                chatModel = new KaiheiRoomChatModel(record[0].build(),true,getConversationId(), BaseChatModel.State.SENDING);
            }

            // A resend whose tid has no stored row shows a toast, and nothing is saved or sent.
            if (chatModel == null) {
                CustomToastView.showToastView("数据错误");
            } else {
                final KaiheiRoomChatModel finalChatModel = chatModel;
                finalChatModel.state = BaseChatModel.State.SENDING.ordinal();
                // Saved as SENDING before the role-info request, so the card row exists while that
                // request is pending.
                kaiheiRoomChatDao.insertOrUpdate(finalChatModel);

                // On success, the role info is read back from the local database by uid and
                // partition on the pool thread; the response object itself is not read. On error,
                // the card is sent as already built.
                GameRoleDataManager.requestGameRoleInfo(uid, userInfoModel.gamePlatform, userInfoModel.gamePartition, userInfoModel.getSmobaOpenId(), new IResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        handleRoleInfo((GetGameRoleInfoRequest.ResponseInfo) data);
                    }

                    public void handleRoleInfo(final GetGameRoleInfoRequest.ResponseInfo data) {
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                GameRoleInfoModel info = DatabaseHelper.getGameRoleInfoDao().query(userInfoModel.uid, userInfoModel.gamePartition);
                                applyRoleInfo(info);
                            }
                        });
                    }


                    @Override
                    public void onError(int code, String errMsg) {
                        applyRoleInfo(null);
                    }

                    // Both branches send. With role info, the profile grade is replaced by the
                    // role's grade_level and the first position is added; the content is then
                    // rebuilt, saved and sent. Without role info, the model goes out with the
                    // content it already holds.
                    private void applyRoleInfo(GameRoleInfoModel info) {
                        if (info != null) {
                            messBuilder.setGrade(info.grade_level).setFirstPosition(info.first_position);
                            content.setCardInfoMsg(messBuilder);
                            record[0].setContent(content);
                            finalChatModel.setContent(record[0].build().toByteArray());

                            kaiheiRoomChatDao.insertOrUpdate(finalChatModel);
                            sendToServer(finalChatModel);
                        } else {
                            sendToServer(finalChatModel);
                        }
                    }
                });
            }
        }
    }

    /**
     * Posted to the thread pool. It needs local user info with gamePartition above 0; otherwise a
     * toast says there is no role data. The type-7 record has no content until the stats arrive.
     * The row is saved as SENDING, then two requests run in a chain: role info, then the hero
     * list. The message is sent only when both succeed and the role-info row exists. Any other
     * outcome marks the row ERROR and saves it without sending.
     */
    private void sendBattleStats(final long clientTid) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                final long uid = AccountManager.getInstance().getUserId();
                AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(uid);
                if (userInfoModel != null && userInfoModel.gamePartition > 0) {
                    final MsgRecord.Builder record = MsgRecord.newBuilder();

                    final long sendTid;
                    if (clientTid != 0) {
                        sendTid = clientTid;
                    } else {
                        sendTid = System.currentTimeMillis();
                    }
                    record.setMsgId(0)
                            .setSendUid(AccountManager.getInstance().getUserId())
                            .setMsgType(7)
                            .setClientTid(sendTid);

                    KaiheiRoomChatModel chatModel;
                    if (clientTid != 0) {
                        // On a resend, the row found by clientTid is reused and filled with
                        // freshly fetched stats, not its old content.
                        chatModel = DatabaseHelper.getKaiheiRoomChatDao().queryByClientTid(clientTid);
                    } else {
                        chatModel = new KaiheiRoomChatModel(record.build(),true,getConversationId(), BaseChatModel.State.SENDING);
                    }
                    // A resend whose tid has no stored row shows a toast, and nothing is saved or
                    // sent.
                    if (chatModel == null) {
                        CustomToastView.showToastView("数据错误");
                    } else {
                        final KaiheiRoomChatModel finalChatModel = chatModel;
                        finalChatModel.state = BaseChatModel.State.SENDING.ordinal();
                        kaiheiRoomChatDao.insertOrUpdate(finalChatModel);

                        GameRoleDataManager.requestGameRoleInfo(uid, userInfoModel.gamePlatform, userInfoModel.gamePartition,
                                userInfoModel.getSmobaOpenId(), new IResultListener() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        handleRoleInfo((GetGameRoleInfoRequest.ResponseInfo) data);
                                    }

                                    public void handleRoleInfo(final GetGameRoleInfoRequest.ResponseInfo data) {
                                        ThreadPool.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // As in the card path, the stats come from the local
                                                // role-info table, not from the response object.
                                                final GameRoleInfoModel roleInfo = DatabaseHelper.getGameRoleInfoDao().query(userInfoModel.uid, userInfoModel.gamePartition);
                                                if (roleInfo != null) {
                                                    GameRoleDataManager.getHeroListFromChat(uid, userInfoModel.gamePlatform, userInfoModel.gamePartition, userInfoModel.getSmobaOpenId(), new IResultListener() {
                                                        @Override
                                                        public void onSuccess(Object data) {
                                                            handleHeroList((ArrayList<GameRoleHeroInfoModel>) data);
                                                        }

                                                        public void handleHeroList(final ArrayList<GameRoleHeroInfoModel> mData) {
                                                            ThreadPool.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Message.SmobaCapInfoMsg.Builder smobaCapinfoMsgBuilder = Message.SmobaCapInfoMsg.newBuilder();
                                                                    // The mvp field carries the sum of mvp and
                                                                    // lose_soul; for example, 12 and 3 are sent as 15.
                                                                    smobaCapinfoMsgBuilder
                                                                            .setWinNum(roleInfo.win_num)
                                                                            .setLoseNum(roleInfo.lose_num)
                                                                            .setMvp(roleInfo.mvp + roleInfo.lose_soul);

                                                                    // Each hero model becomes one hero entry, in list
                                                                    // order; an empty list sends stats with no heroes.
                                                                    for (GameRoleHeroInfoModel heroInfoModel : mData) {
                                                                        GameRoleInfoOuterClass.GameRoleHeroInfo.Builder heroInfoBuilder = GameRoleInfoOuterClass.GameRoleHeroInfo.newBuilder();
                                                                        heroInfoBuilder
                                                                                .setHeroId(heroInfoModel.heroId)
                                                                                .setFailNum(heroInfoModel.failNum)
                                                                                .setWinNum(heroInfoModel.winNum)
                                                                                .setFightScore(heroInfoModel.fightScore)
                                                                                .setSkilled(heroInfoModel.skilledValue)
                                                                                .setSkilledLevel(heroInfoModel.skilledLevel)
                                                                                .setSkilledTitle(heroInfoModel.skilledTitle);

                                                                        smobaCapinfoMsgBuilder.addHeroList(heroInfoBuilder);
                                                                    }

                                                                    Message.SmobaCapInfoMsg.Builder temp = Message.SmobaCapInfoMsg.newBuilder();
                                                                    MsgContent.Builder content = MsgContent.newBuilder().setSmobaCapinfoMsg(temp);
                                                                    // This second call replaces the empty message set
                                                                    // one line above, so the content carries the filled
                                                                    // stats.
                                                                    content.setSmobaCapinfoMsg(smobaCapinfoMsgBuilder);

                                                                    record.setContent(content);
                                                                    finalChatModel.setContent(record.build().toByteArray());

                                                                    kaiheiRoomChatDao.insertOrUpdate(finalChatModel);
                                                                    sendToServer(finalChatModel);
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onError(int errorCode, String message) {
                                                            ThreadPool.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // A failed hero-list request leaves the message
                                                                    // unsent and marks the row ERROR, so it can be
                                                                    // resent later.
                                                                    finalChatModel.state = BaseChatModel.State.ERROR.ordinal();
                                                                    kaiheiRoomChatDao.insertOrUpdate(finalChatModel);
                                                                }
                                                            });
                                                        }
                                                    });

                                                } else {
                                                    ThreadPool.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // No role-info row for this uid and partition also
                                                            // ends in ERROR without sending.
                                                            finalChatModel.state = BaseChatModel.State.ERROR.ordinal();
                                                            kaiheiRoomChatDao.insertOrUpdate(finalChatModel);
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }


                                    @Override
                                    public void onError(int code, String errMsg) {
                                        ThreadPool.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A failed role-info request ends the same way: the
                                                // row is marked ERROR and nothing is sent.
                                                finalChatModel.state = BaseChatModel.State.ERROR.ordinal();
                                                kaiheiRoomChatDao.insertOrUpdate(finalChatModel);
                                            }
                                        });
                                    }
                                });
                    }
                } else {
                    CustomToastView.showToastView("你还没创建游戏角色，没有战绩数据");
                }
            }
        });
    }

    /**
     * Static and posted to the thread pool. When no game core or room protocol exists, it returns
     * without changing or saving the model. Otherwise it copies the message type, content and
     * clientTid into the request and saves the row as SENDING before the command goes out. The
     * reply then sets SUCCESS or ERROR, and each outcome is written back on the pool thread.
     */
    public static void sendToServer(KaiheiRoomChatModel model) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                if (RoomManager.getInstance().getGameCore() != null && RoomManager.getInstance().getGameCore().getRoomProtocol() != null) {
                    Room.RoomCmdReq.Builder roomCmReqBuilder = Room.RoomCmdReq.newBuilder();
                    Room.SendRoomMsgReq.Builder req = Room.SendRoomMsgReq.newBuilder();
                    req.setMsgType(model.getMsgType());
                    req.setContent(model.getMsgRecord().getContent());
                    req.setClientTid(model.getClientTid());
                    model.state = BaseChatModel.State.SENDING.ordinal();
                    DatabaseHelper.getKaiheiRoomChatDao().insertOrUpdate(model);
                    roomCmReqBuilder.setSendRoomMsgReq(req);

                    // The room id and route come from RoomManager's current game core, not from
                    // the model's groupId or this manager's routeInfo. Command code 4 is passed as
                    // given.
                    RoomManager.getInstance().getGameCore().getRoomProtocol().doRoomCmd(RoomManager.getInstance().getGameCore().getRoomId(), RoomManager.getInstance().getGameCore().getRouteInfo(), 4, roomCmReqBuilder.build(), new IResultListener() {
                        @Override
                        public void onSuccess(Object data) {
                            handleSendResult((DoRoomCmdRequest.ResponseInfo) data);
                        }

                        public void handleSendResult(DoRoomCmdRequest.ResponseInfo data) {
                            Log.d("KaiheiChatCore", "doRoomCommand success");
                            ThreadPool.post(new Runnable() {
                                @Override
                                public void run() {
                                    model.state = BaseChatModel.State.SUCCESS.ordinal();
                                    DatabaseHelper.getKaiheiRoomChatDao().insertOrUpdate(model);
                                }
                            });
                        }


                        @Override
                        public void onError(int code, String errMsg) {
                            Log.e("KaiheiChatCore", "doRoomCommand error,code is " + code + ",errorMessage is " + errMsg);
                            ThreadPool.post(new Runnable() {
                                @Override
                                public void run() {
                                    model.state = BaseChatModel.State.ERROR.ordinal();
                                    DatabaseHelper.getKaiheiRoomChatDao().insertOrUpdate(model);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * EventBus delivers resend events here for as long as this instance is registered. All checks
     * share one condition: no game core, no room protocol, a null model, or a model from another
     * room each lead to the same toast. Passing events are routed by message type.
     */
    public void onEvent(ResendKaiheiRoomMessageEvent event) {
        if (RoomManager.getInstance().getGameCore() != null && RoomManager.getInstance().getGameCore().getRoomProtocol() != null && event.kaiheiRoomChatModel != null && event.kaiheiRoomChatModel.groupId == getConversationId()) {

            // Type 7 re-fetches the stats and refills the existing row found by its clientTid.
            if (event.kaiheiRoomChatModel.getMsgType() == 7) { // 走战绩重发流程
                sendBattleStats(event.kaiheiRoomChatModel.clientTid);

            } else if (event.kaiheiRoomChatModel.getMsgType() == 21) {
                if (event.kaiheiRoomChatModel.getMsgRecord() != null) {
                    // Type 21 reruns the lyric timing on the stored slice and keeps the original
                    // clientTid.
                    sendMusicSlice(event.kaiheiRoomChatModel.clientTid, event.kaiheiRoomChatModel.getMsgRecord().getContent().getMusicSliceMsg());
                }

            } else if (event.kaiheiRoomChatModel.getMsgType() == 2) { // 图片重发流程
                if (event.kaiheiRoomChatModel.getMsgRecord() != null) {
                    // Type 2 goes straight to the image resend helper with the stored record and
                    // original image message, bypassing sendImagesAt.
                    ChatMessageUtil.resendKaiheiImageMessage(event.kaiheiRoomChatModel.clientTid, event.kaiheiRoomChatModel.getOriginImgMsg(), MsgRecord.newBuilder(event.kaiheiRoomChatModel.getMsgRecord()), event.kaiheiRoomChatModel);
                }

            } else {
                // All other types are sent again with their stored content unchanged.
                sendToServer(event.kaiheiRoomChatModel);
            }

        } else {
            CustomToastView.showToastView("房间已过期");
        }
    }
}
