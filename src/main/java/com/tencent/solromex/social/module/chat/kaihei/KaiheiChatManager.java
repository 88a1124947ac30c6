/*
 * Sends and resends chat messages for one team-up room, whose id comes from a RouteInfo. Each send
 * path builds a protobuf MsgRecord with the current user's uid, a message type, content and a
 * client tid, and wraps it in a KaiheiRoomChatModel in SENDING state. The text, music slice, card
 * and game record paths finish in sendRoomMessage, which issues a room command and then writes
 * SUCCESS or ERROR back onto the same row. Image paths hand off to MessageUtil.sendKaiheiImage
 * instead. A resend event re-enters these paths with the stored clientTid, which makes them load
 * and reuse the existing row instead of creating a new one.
 */
package com.tencent.solromex.social.module.chat.kaihei;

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
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.search.lyrics.LyricMatch;
import com.tencent.solromex.social.module.search.lyrics.LyricsSearcher;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;

import solromex.ClientConfOuterClass;
import solromex.Common;
import solromex.GameRoleInfoOuterClass;
import solromex.Message;
import solromex.Room;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 开黑房间的处理类
 */
public class KaiheiChatManager implements KaiheiChatController {
    private final String TAG = KaiheiChatManager.class.getSimpleName();

    /*数据库操作对象*/

    private ChatModel.ChatDao           chatDao          = DatabaseHelper.getChatDao();
    /**
     * Room chat rows built here are saved through this DAO. The static sendRoomMessage has no
     * instance, so it fetches the same DAO from DatabaseHelper itself.
     */
    private KaiheiRoomChatModel.KaiheiRoomChatDao kaiheiDao        = DatabaseHelper.getKaiheiRoomChatDao();


    /*route信息*/
    private Common.RouteInfo routeInfo;

    /**
     * Returns an unsaved model in FAKE state that only points at the local recording. Nothing is
     * stored or sent here.
     */
    @Override
    public BaseChatModel createAudioMessage(String localAudioPath) {
        //创建一个音频展示消息
        return createFakeModel(localAudioPath);
    }

    /**
     * Reads a serialized RouteInfo stored under the key "routeInfo". If parsing throws, the
     * exception is only printed and routeInfo stays null, so getRoomId returns 0. The EventBus
     * registration below still happens in that case.
     */
    public KaiheiChatManager(Bundle bundle) {
        try {
            byte[] bytes = bundle.getByteArray("routeInfo");
            routeInfo = Common.RouteInfo.parseFrom(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //注册消息接收者事件订阅
        EventBus.getDefault().register(this);
    }

    /**
     * Takes the route directly. A null route is accepted and likewise gives room id 0.
     */
    public KaiheiChatManager(Common.RouteInfo routeInfo) {
        try {
            this.routeInfo = routeInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }

        //注册消息接收者事件订阅
        EventBus.getDefault().register(this);
    }



    //发送文字消息
    @Override
    public void sendText(String inputText) {
        /*创建文本信息*/
        postTextMessage(inputText);
    }

    //发送图片
    @Override
    public void sendImages(ArrayList<PhotoInfo> imgList) {
        // A clientTd of 0 tells sendImagesAsync to create new rows rather than look up stored
        // ones.
        sendImagesAsync(0, imgList);
    }


    //发送音乐分享
    @Override
    public void sendMusicMessage(String editorText, long songId, String songName, String imgUrl, boolean shouldShare) {
        //发送歌曲分享消息
        if (shouldShare) {
            // With shouldShare false the call returns without doing any work.
            sendSongShare(editorText, songId, songName, imgUrl, 0);
        }
    }

    //发布战绩
    @Override
    public void sendGameCapInfo(int gameId) {
        // Passes client tid 0, so sendGameCapInfoMessage builds a fresh row instead of loading
        // one.
        sendGameCapInfoMessage(0);
    }

    //发送名片
    @Override
    public void sendCardInfo() {
        // Passes client tid 0, so a new card row is created.
        sendCardInfoMessage(0);
    }


    /**
     * The record carries only the sender uid and type 3, with no content and no client tid. The
     * room id comes from getRoomId, and the local file path is kept in audioDownloadPath.
     */
    public KaiheiRoomChatModel createFakeModel(String localAudioPath) {
        Message.MsgRecord.Builder recordBuilder = Message.MsgRecord.newBuilder();
        recordBuilder.setSendUid(AccountManager.getInstance().getUserId2());
        recordBuilder.setMsgType(3);

        KaiheiRoomChatModel fakeChatModel = new KaiheiRoomChatModel(recordBuilder.build(), true, getRoomId(), BaseChatModel.State.FAKE);
        fakeChatModel.audioDownloadPath = localAudioPath;

        return fakeChatModel;
    }

    //查询消息
    @Override
    public List<KaiheiRoomChatModel> queryMessages(long latestMsgId) {
        // Stays null if the query throws, so callers get null on a database error but an empty
        // list when the room simply has no rows.
        List<KaiheiRoomChatModel> kaiheiChatModels = null;

        try {
            // Rows are filtered by group_id equal to the current room id, so with no routeInfo
            // only rows stored with group_id 0 match.
            List<KaiheiRoomChatModel> models = kaiheiDao.queryBuilder().orderBy("id", true).where().eq("group_id", getRoomId()).query();
            kaiheiChatModels = new ArrayList<>();
            // The rows come back in ascending id order, and inserting each one at index 0 reverses
            // that order. For example, ids 1, 2, 3 are returned as 3, 2, 1, newest first.
            for (int i = 0; i < models.size(); i++) {
                kaiheiChatModels.add(0, models.get(i));
            }
        } catch (Exception e) {
            TraceLogger.e(8, e.toString());


        }
        return kaiheiChatModels;
    }

    @Override
    public List<KaiheiRoomChatModel> queryMessagesInRange(long startClientTid, long endClientTid) {
        return null;
    }

    @Override
    public List<KaiheiRoomChatModel> queryMessagesPage(long startClientTid, long endClientTid, long pageSize) {
        return null;
    }


    private void sendSongShare(String desc, long songId, String songName, String imgUrl, int upForbid) {
    }

    /**
     * The tag is not read. After this call, resend events no longer reach onEvent.
     */
    @Override
    public void unregister2(String tag) {
        //反注册
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void bindTitleBar(BaseFragment fragment, TitleBar titleBar) {

    }

    @Override
    public void applyStickerConf(ClientConfOuterClass.ClientStickerConf stickConf) {

    }


    @Override
    public long getRoomId() {
        // Falls back to 0 when no route is set. Both queries and the group id check in onEvent
        // compare against this value.
        long roomId = 0;
        if (routeInfo != null) {
            roomId = routeInfo.getRoomId();
        }
        return roomId;
    }

    @Override
    public int getUnreadCount() {
        return 0;
    }

    @Override
    public List<BaseChatModel> loadMessagesBetween(long startTid, long endTid) {
        return null;
    }

    @Override
    public void reset() {

    }

    @Override
    public String getSessionKey() {
        return "";
    }

    /******************************************处理消息发送与接收************************************************/
    //发送文本消息
    private void postTextMessage(final String text) {
        //开启一个线程池,保存数据库
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                //发送人
                long uid = AccountManager.getInstance().getUserId2();
                // The current time in milliseconds becomes the client tid, which later identifies
                // this row when a resend looks it up.
                long clientTid = System.currentTimeMillis();
                /*创建写信息*/
                Message.MsgRecord.Builder recordBuilder = Message.MsgRecord.newBuilder();
                Message.TextMsg.Builder textMsgBuilder = Message.TextMsg.newBuilder().setText(text);
                Message.MsgContent.Builder contentMsgBuilder = Message.MsgContent.newBuilder().setTextMsg(textMsgBuilder);

                // Builds a type 1 record with msg id 0, the sender uid, the text content and the
                // client tid.
                recordBuilder.setMsgId(0).setSendUid(uid).setMsgType(1).setContent(contentMsgBuilder).setClientTid(clientTid);

                //保存到数据库
                KaiheiRoomChatModel kaiheiRoomChatModel = new KaiheiRoomChatModel(recordBuilder.build(), true, getRoomId(), BaseChatModel.State.SENDING);
                // The model's text field gets the output of Utils.replaceControlUniCode, while the
                // record content keeps the text as typed. No insert happens here. The first
                // database write is inside sendRoomMessage, and it happens only if a room command
                // handler exists.
                kaiheiRoomChatModel.text = Utils.replaceControlUniCode(text);

                //发送群组消息
                sendRoomMessage(kaiheiRoomChatModel);
            }
        });
    }

    /**
     * 异步发送图片
     */
    public void sendImagesAsync(final long clientTd, final ArrayList<PhotoInfo> picPaths) {
        // A null list does nothing, and an empty list runs the loop zero times. Otherwise the
        // whole loop runs on the "handler_thread_db" handler thread, not the caller's.
        if (picPaths == null) {
            return;
        }

        //在数据库线程中处理
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                // Each photo gets its own type 2 record built from its path, width and height.
                // With a non-zero clientTd, every photo in the list uses that same tid and the
                // same stored row.
                for (int i = 0; i < picPaths.size(); i++) {
                    PhotoInfo picPath = picPaths.get(i);

                    // A non-zero clientTd is reused as is, so a resend keeps the tid of the stored
                    // model; 0 gets the current time.
                    long clientTid = clientTd != 0 ? clientTd : System.currentTimeMillis();
                    //生成图片消息
                    Message.ImgMsg imgMsg = Message.ImgMsg.newBuilder().setImgUrl(picPath.getPhotoPath()).setImgWidth(picPath.getWidth()).setImgHeight(picPath.getHeight()).build();
                    Message.MsgRecord.Builder msgRecordBuilder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(2).setContent(Message.MsgContent.newBuilder().setImgMsg(imgMsg)).setClientTid(clientTid);
                    // On resend, the row comes from queryByClientTid and is passed on as is, even
                    // if the lookup found nothing.
                    KaiheiRoomChatModel imgModel = (clientTd == 0) ? new KaiheiRoomChatModel(msgRecordBuilder.build(), true, getRoomId(), BaseChatModel.State.SENDING) :
                            DatabaseHelper.getKaiheiRoomChatDao().queryByClientTid(clientTd);

                    // Sending stops as soon as sendKaiheiImage returns true, so photos after that
                    // point in the list are not sent.
                    boolean isFinish = MessageUtil.sendKaiheiImage(clientTid, imgMsg, msgRecordBuilder, imgModel);
                    if (isFinish) {
                        break;
                    }
                }
            }
        });
    }

    //发送歌曲切片
    public void sendMusicSlice(final long clientTd, final Message.MusicSliceMsg musicSliceMsg) {
        //开启一个线程池,保存数据库
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // This builder is captured by the lyric callback below, which later swaps in the
                // timed content while keeping the type, uid and tid set here.
                Message.MsgRecord.Builder msgRecordBuilder = Message.MsgRecord.newBuilder();
                Message.MsgContent.Builder msgContentBuilder = Message.MsgContent.newBuilder().setMusicSliceMsg(musicSliceMsg);
                long clientTid = clientTd != 0 ? clientTd : System.currentTimeMillis();

                //创建这个消息
                msgRecordBuilder.setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(21).setContent(msgContentBuilder).setClientTid(clientTid);
                // A new row is built for client tid 0. Otherwise the stored row is loaded by its
                // tid. A failed lookup shows a toast and stops before anything is written.
                KaiheiRoomChatModel chatModel = (clientTd == 0) ? new KaiheiRoomChatModel(msgRecordBuilder.build(), true, getRoomId(), BaseChatModel.State.SENDING) :
                        DatabaseHelper.getKaiheiRoomChatDao().queryByClientTid(clientTd);
                if (chatModel == null) {
                    CustomToastView.showToastView("数据错误");
                    return;
                }

                // The row text is set to the key lyric after Utils.replaceControlUniCode runs on
                // it.
                chatModel.text = Utils.replaceControlUniCode(musicSliceMsg.getKeyLyric());
                chatModel.state = BaseChatModel.State.SENDING.ordinal();
                // The row is saved in SENDING state before the lyric lookup, so it exists while
                // the lookup is still running.
                kaiheiDao.insertOrUpdate(chatModel);

                // The song id is turned into a Long for the search. A match sets the clip from the
                // lyric's times; for example, startMillis 62000 and endMillis 71500 give begin
                // time 62000 and duration 9500. Both values are cast to int.
                LyricsSearcher.findLyricTime(musicSliceMsg.getKeyLyric(), Long.valueOf(musicSliceMsg.getSongId()), (LyricMatch result) -> {
                    Message.MusicSliceMsg.Builder musicSliceMsgBuilder = Message.MusicSliceMsg.newBuilder(musicSliceMsg);
                    if (result.found) {
                        musicSliceMsgBuilder.setBeginTime((int) result.startMillis);
                        musicSliceMsgBuilder.setDuration((int) (result.endMillis - result.startMillis));
                    } else {
                        // When no match is found, the clip starts at 0 and lasts 10 * 1000 = 10000
                        // ms.
                        musicSliceMsgBuilder.setBeginTime(0);
                        musicSliceMsgBuilder.setDuration(10 * 1000);
                    }

                    Message.MsgContent.Builder msgContentBuilder2 = Message.MsgContent.newBuilder().setMusicSliceMsg(musicSliceMsgBuilder);
                    // Only the content changes. Type 21, msg id 0, the sender and the client tid
                    // stay as they were first set.
                    msgRecordBuilder.setContent(msgContentBuilder2);

                    //更新消息内容
                    chatModel.setContent(msgRecordBuilder.build().toByteArray());
                    // The model receives the serialized record first, because sendRoomMessage
                    // builds the request from the model's own record content, type and tid.
                    sendRoomMessage(chatModel);
                });
            }
        });
    }

    //发送名片信息
    private void sendCardInfoMessage(long clientTd) {
        // Unlike the other send paths, this method is not posted to a pool. The user lookup, the
        // row lookup and the first insert all run on the calling thread.
        long userId = AccountManager.getInstance().getUserId2();
        // If the local user info is missing, the method returns without a toast and without
        // creating any row.
        AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(userId);

        //查询本地名片信息
        if (userInfoModel != null) {
            long clientTid = clientTd != 0 ? clientTd : System.currentTimeMillis();
            //创建一个名片信息
            Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder();
            // The card starts as a copy of the user's generated card message. The builder is kept
            // so grade and first position can be added after the role lookup.
            Message.CardInfoMsg.Builder cardInfoMsgBuilder = Message.CardInfoMsg.newBuilder(userInfoModel.generateCardInfoMsg());
            contentBuilder.setCardInfoMsg(cardInfoMsgBuilder.build());

            Message.MsgRecord.Builder msgRecordBuilder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(16).setContent(contentBuilder).setClientTid(clientTid);

            //创建或查询消息
            KaiheiRoomChatModel groupChat = (clientTd == 0) ? new KaiheiRoomChatModel(msgRecordBuilder.build(), true, getRoomId(), BaseChatModel.State.SENDING) :
                    DatabaseHelper.getKaiheiRoomChatDao().queryByClientTid(clientTd);

            // This only triggers on resend, when no stored row matches the tid.
            if (groupChat == null) {
                CustomToastView.showToastView("数据错误");
                return;
            }

            groupChat.state = BaseChatModel.State.SENDING.ordinal();
            kaiheiDao.insertOrUpdate(groupChat);

            //查询游戏角色信息
            GameRoleDataRepository.loadGameRoleInfo(userId, userInfoModel.gamePlatform, userInfoModel.gamePartition, userInfoModel.getSmobaOpenId(), new IResultListener<GetGameRoleInfoRequest.ResponseInfo>() {
                @Override
                public void onSuccess(GetGameRoleInfoRequest.ResponseInfo result) {
                    handleRoleInfo(result);
                }

                //处理服务器返回的信息
                public void handleRoleInfo(GetGameRoleInfoRequest.ResponseInfo result) {
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            // The response object is not read. Role data is read back from the
                            // local GameRoleInfo table, keyed by the user's uid and game
                            // partition.
                            GameRoleInfoModel gameRoleInfoModel = DatabaseHelper.getGameRoleInfoDao().query(userInfoModel.uid, userInfoModel.gamePartition);
                            saveCardInfo(gameRoleInfoModel);
                        }
                    });
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    // On a lookup error the card is sent as first built, without grade or first
                    // position.
                    saveCardInfo((GameRoleInfoModel) null);
                }

                //存储名片信息
                private void saveCardInfo(GameRoleInfoModel gameRoleInfoModel) {
                    // With a role row, grade and first position are written into the card, and the
                    // record content is rebuilt, saved and sent. Without one, the row saved
                    // earlier is sent unchanged.
                    if (gameRoleInfoModel != null) {
                        cardInfoMsgBuilder.setGrade(gameRoleInfoModel.grade_level).setFirstPosition(gameRoleInfoModel.first_position);
                        contentBuilder.setCardInfoMsg(cardInfoMsgBuilder);
                        msgRecordBuilder.setContent(contentBuilder);
                        groupChat.setContent(msgRecordBuilder.build().toByteArray());
                        kaiheiDao.insertOrUpdate(groupChat);
                        sendRoomMessage(groupChat);
                    } else {
                        sendRoomMessage(groupChat);
                    }
                }
            });
        }
    }

    //发送游戏战绩
    private void sendGameCapInfoMessage(long clientTid) {
        // Everything below runs on ThreadPool, so the user checks and toasts happen off the
        // calling thread.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                //从本地查询用户信息
                final long userId = AccountManager.getInstance().getUserId2();
                final AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(userId);

                //检查是否有游戏角色
                if (userInfoModel == null || userInfoModel.gamePartition <= 0) {
                    CustomToastView.showToastView("你还没创建游戏角色，没有战绩数据");
                    return;
                }

                Message.MsgRecord.Builder msgRecordBuilder = Message.MsgRecord.newBuilder();
                // Type 26 is written here; resend in onEvent dispatches to this method for types 7
                // and 26.
                msgRecordBuilder.setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(26).setClientTid(clientTid != 0 ? clientTid : System.currentTimeMillis());

                //战绩消息
                Message.GameCapInfoMsg.Builder gameCapInfoMsgBuilder = Message.GameCapInfoMsg.newBuilder().setGameId(101);
                // This first content holds only game id 101, so the row saved below has content
                // before the role and hero data arrive.
                Message.MsgContent msgContent = Message.MsgContent.newBuilder().setGameCapinfoMsg(gameCapInfoMsgBuilder).build();
                msgRecordBuilder.setContent(msgContent);

                // This is the same rule as the other paths with the branches swapped: a non-zero
                // tid loads the stored row, and 0 builds a new one. A failed lookup shows a toast
                // and stops.
                KaiheiRoomChatModel groupChat = (clientTid != 0) ? DatabaseHelper.getKaiheiRoomChatDao().queryByClientTid(clientTid) : new KaiheiRoomChatModel(msgRecordBuilder.build(), true, getRoomId(), BaseChatModel.State.SENDING);
                if (groupChat == null) {
                    CustomToastView.showToastView("数据错误");
                    return;
                }
                groupChat.state = BaseChatModel.State.SENDING.ordinal();
                kaiheiDao.insertOrUpdate(groupChat);

                //查询游戏角色信息
                GameRoleDataRepository.loadGameRoleInfo(userId, userInfoModel.gamePlatform, userInfoModel.gamePartition, userInfoModel.getSmobaOpenId(), new IResultListener<GetGameRoleInfoRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetGameRoleInfoRequest.ResponseInfo result) {
                        handleRoleInfo(result);
                    }

                    //处理服务器返回的信息
                    public void handleRoleInfo(GetGameRoleInfoRequest.ResponseInfo result) {
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                // Role data is read from the local table by uid and partition. A
                                // missing row marks the message ERROR and it is not sent.
                                GameRoleInfoModel gameRoleInfoModel = DatabaseHelper.getGameRoleInfoDao().query(userInfoModel.uid, userInfoModel.gamePartition);
                                if (gameRoleInfoModel == null) {
                                    ThreadPool.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            groupChat.state = BaseChatModel.State.ERROR.ordinal();
                                            kaiheiDao.insertOrUpdate(groupChat);
                                        }
                                    });
                                    return;
                                }

                                //查询英雄信息
                                GameRoleDataRepository.loadGameRoleHeroListForChat(userId, userInfoModel.gamePlatform, userInfoModel.gamePartition, userInfoModel.getSmobaOpenId(), new IResultListener<ArrayList<GameRoleHeroInfoModel>>() {
                                    @Override
                                    public void onSuccess(ArrayList<GameRoleHeroInfoModel> result) {
                                        handleHeroList(result);
                                    }

                                    public void handleHeroList(ArrayList<GameRoleHeroInfoModel> result) {

                                        ThreadPool.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Message.SmobaCapInfoMsg.Builder smobaCapInfoMsgBuilder = Message.SmobaCapInfoMsg.newBuilder();
                                                // The mvp field is set to mvp plus lose_soul from
                                                // the role row. For example, 12 and 3 give 15.
                                                smobaCapInfoMsgBuilder.setWinNum(gameRoleInfoModel.win_num).setLoseNum(gameRoleInfoModel.lose_num).setMvp(gameRoleInfoModel.mvp + gameRoleInfoModel.lose_soul);


                                                //设置英雄列表的战绩信息
                                                for (GameRoleHeroInfoModel gameRoleHeroInfoModel : result) {
                                                    GameRoleInfoOuterClass.GameRoleHeroInfo.Builder builder = GameRoleInfoOuterClass.GameRoleHeroInfo.newBuilder();
                                                    // Each hero model in the returned list becomes one
                                                    // hero entry, added in list order.
                                                    builder.setHeroId(gameRoleHeroInfoModel.heroId).setFailNum(gameRoleHeroInfoModel.failNum).setWinNum(gameRoleHeroInfoModel.winNum).setFightScore(gameRoleHeroInfoModel.fightScore).setSkilled(gameRoleHeroInfoModel.skilledValue).setSkilledLevel(gameRoleHeroInfoModel.skilledLevel).setSkilledTitle(gameRoleHeroInfoModel.skilledTitle);

                                                    smobaCapInfoMsgBuilder.addHeroList(builder);
                                                }

                                                //设置战绩信息
                                                Message.GameCapInfoMsg.Builder gameCapInfoMsgBuilder = Message.GameCapInfoMsg.newBuilder();
                                                // The whole content is rebuilt with game id 101 and
                                                // the full summary, replacing the placeholder
                                                // content written earlier.
                                                gameCapInfoMsgBuilder.setGameId(101);
                                                gameCapInfoMsgBuilder.setSmobaCapInfoMsg(smobaCapInfoMsgBuilder);
                                                Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder().setGameCapinfoMsg(gameCapInfoMsgBuilder);
                                                msgRecordBuilder.setContent(contentBuilder);

                                                groupChat.setContent(msgRecordBuilder.build().toByteArray());
                                                kaiheiDao.insertOrUpdate(groupChat);
                                                sendRoomMessage(groupChat);
                                            }
                                        });

                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        // If the hero list fails, the row is marked ERROR and
                                        // nothing is sent.
                                        ThreadPool.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                groupChat.state = BaseChatModel.State.ERROR.ordinal();
                                                kaiheiDao.insertOrUpdate(groupChat);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // If the role lookup fails, the row is marked ERROR and nothing is sent.
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                groupChat.state = BaseChatModel.State.ERROR.ordinal();
                                kaiheiDao.insertOrUpdate(groupChat);
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Static, so it depends only on the model and on RoomManager's game core, not on this
     * manager's routeInfo. The work is posted to ThreadPool.
     */
    public static void sendRoomMessage(KaiheiRoomChatModel kaiheiRoomChatModel) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // With no game core or no room command handler, the method does nothing: the model
                // is not saved and its state is not changed.
                if (RoomManager.getInstance().getGameCore() != null && RoomManager.getInstance().getGameCore().getRoomCmdHandler() != null) {
                    //创建消息
                    Room.RoomCmdReq.Builder roomCmdReqBuilder = Room.RoomCmdReq.newBuilder();
                    Room.SendRoomMsgReq.Builder sendRoomMsgReqBuilder = Room.SendRoomMsgReq.newBuilder();

                    // The request is built from the model's type, record content and client tid.
                    sendRoomMsgReqBuilder.setMsgType(kaiheiRoomChatModel.getMsgType());
                    sendRoomMsgReqBuilder.setContent(kaiheiRoomChatModel.getMsgRecord().getContent());
                    sendRoomMsgReqBuilder.setClientTid(kaiheiRoomChatModel.getClientTid());

                    // The row is saved as SENDING before the request goes out, so a resent row
                    // shows as sending again until the reply comes back.
                    kaiheiRoomChatModel.state = BaseChatModel.State.SENDING.ordinal();
                    DatabaseHelper.getKaiheiRoomChatDao().insertOrUpdate(kaiheiRoomChatModel);

                    //发送消息
                    roomCmdReqBuilder.setSendRoomMsgReq(sendRoomMsgReqBuilder);
                    // The room id and route passed here come from RoomManager's game core, sent
                    // with command code 4. The row is keyed by its own group id, which is not
                    // checked here.
                    RoomManager.getInstance().getGameCore().getRoomCmdHandler().doRoomCmd( RoomManager.getInstance().getGameCore().getRoomId(), RoomManager.getInstance().getGameCore().getRouteInfo(), 4, roomCmdReqBuilder.build(), new IResultListener<DoRoomCmdRequest.ResponseInfo>() {
                        @Override
                        public void onSuccess(DoRoomCmdRequest.ResponseInfo result) {
                            //处理发送成功请求
                            handleSendSuccess(result);
                        }

                        // The response is not read. Success only changes the row's state to
                        // SUCCESS, on ThreadPool.
                        public void handleSendSuccess(DoRoomCmdRequest.ResponseInfo result) {
                            Log.d("KaiheiChatCore","doRoomCommand success");
                            ThreadPool.post(new Runnable() {
                                @Override
                                public void run() {
                                    //设置为发送成功
                                    kaiheiRoomChatModel.state = (BaseChatModel.State.SUCCESS.ordinal());
                                    DatabaseHelper.getKaiheiRoomChatDao().insertOrUpdate(kaiheiRoomChatModel);
                                }
                            });
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            // The failure is logged with its code and message, and the row is set
                            // to ERROR on ThreadPool so it can be resent later.
                            Log.e("KaiheiChatCore","doRoomCommand error,code is "+errCode+",errorMessage is " +errMsg);
                            ThreadPool.post(new Runnable() {
                                @Override
                                public void run() {
                                    //设置为发送失败
                                    kaiheiRoomChatModel.state = (BaseChatModel.State.ERROR.ordinal());
                                    DatabaseHelper.getKaiheiRoomChatDao().insertOrUpdate(kaiheiRoomChatModel);
                                }
                            });
                        }
                    });
                }

            }
        });
    }

    /*****************************************重发消息事件通知********************************************/
    public void onEvent(ResendKaiheiRoomMessageEvent event) {
        // With EventBus 2, onEvent runs on the thread that posted the event. A resend goes ahead
        // only when a command handler exists, the event carries a model, and the model's group id
        // matches this room. Otherwise a toast is shown.
        if (RoomManager.getInstance().getGameCore() != null && RoomManager.getInstance().getGameCore().getRoomCmdHandler() != null && event.kaiheiRoomChatModel != null && event.kaiheiRoomChatModel.groupId == getRoomId()) {
            // Types 7 and 26 are sent again through the capability info path, which looks the row
            // up by clientTid.
            if (event.kaiheiRoomChatModel.getMsgType() == 7 || event.kaiheiRoomChatModel.getMsgType() == 26) {
                //发布战绩
                sendGameCapInfoMessage(event.kaiheiRoomChatModel.clientTid);
            } else if (event.kaiheiRoomChatModel.getMsgType() == 21) {
                //发送歌词切片
                if (event.kaiheiRoomChatModel.getMsgRecord() != null) {
                    // The stored slice message is sent again through sendMusicSlice, which repeats
                    // the lyric timing lookup and reuses the row found by clientTid.
                    sendMusicSlice(event.kaiheiRoomChatModel.clientTid, event.kaiheiRoomChatModel.getMsgRecord().getContent().getMusicSliceMsg());
                }
            } else if (event.kaiheiRoomChatModel.getMsgType() == 2) {
                //发送图片
                if (event.kaiheiRoomChatModel.getMsgRecord() != null) {
                    // Image resends skip sendImagesAsync. The image from getOriginImgMsg and a
                    // builder copied from the stored record go straight to MessageUtil on the
                    // event thread, together with the event's own model.
                    Message.ImgMsg imgMsg = event.kaiheiRoomChatModel.getOriginImgMsg();
                    Message.MsgRecord.Builder recordBuilder = Message.MsgRecord.newBuilder(event.kaiheiRoomChatModel.getMsgRecord());
                    // The boolean returned by sendKaiheiImage is not used here.
                    MessageUtil.sendKaiheiImage(event.kaiheiRoomChatModel.clientTid, imgMsg, recordBuilder, event.kaiheiRoomChatModel);
                }
            } else {
                //发送消息事件通知
                sendRoomMessage(event.kaiheiRoomChatModel);
            }
        } else {
            // This toast covers every failed precondition above, including a missing model or a
            // group id from another room.
            CustomToastView.showToastView("房间已过期");
        }
    }
}
