/*
 * Declares what a chat screen calls on one room's messages. It covers reading stored chat models
 * by latest id, time range or tid range. It also covers wiring up a title bar and sticker
 * configuration, building a local audio model, and sending text, music, image, game record and
 * card messages. Finally it exposes the room id, unread count and session key. The one
 * implementation shown, KaiheiChatManager, subscribes to the default EventBus when built and
 * unsubscribes in unregister2, so creating one should be paired with a later unregister2 call.
 */
package com.tencent.solromex.social.module.chat.kaihei;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.widget.titlebar.TitleBar;

import solromex.ClientConfOuterClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The query methods return lists of ? extends BaseChatModel, so an implementation can narrow the
 * element type, as KaiheiChatManager does with KaiheiRoomChatModel.
 */
public interface KaiheiChatController {

    /*-------------------------------------------基础数据--------------------------*/
    //查询界面要展示的聊天信息
    List<? extends BaseChatModel> queryMessages(long latestMsgId);
    //查询时间在最小和最大值之间的消息列表
    List<? extends BaseChatModel> queryMessagesInRange(long minTimeStamp, long maxTimeStamp);

    //查询一页数据
    List<? extends BaseChatModel> queryMessagesPage(long startClientTid, long endClientTid, long pageSize);

    /*--------------------------------------View 相关接口------------------------*/

    //取消绑定
    void unregister2(String tag );

    //绑定titleBar
    void bindTitleBar(BaseFragment fragment, TitleBar titleBar);

    //应用贴纸配置
    void applyStickerConf(ClientConfOuterClass.ClientStickerConf stickConf);

    //创建一个音频消息
    BaseChatModel createAudioMessage(String audioLocalPath);


    /*-----------------------处理发言相关---------------------------------------*/

    //发送文本信息
    void sendText(String inputText);

    //发送歌曲分享
    void sendMusicMessage(String editorText, long songId, String songName, String imgUrl, boolean shouldShare);


    //发送图片信息
    void sendImages(ArrayList<PhotoInfo> imgList);

    //发送游戏战绩
    void sendGameCapInfo(int gameId);

    //发送名片信息
    void sendCardInfo();


    //获取房间id
    long getRoomId();

    //加载tid在指定区间的数据
    List<? extends BaseChatModel> loadMessagesBetween(long startTid, long endTid);

    //获取未读数量
    int getUnreadCount();

    //重置
    void reset();

    //获取会话key
    String getSessionKey();
}
