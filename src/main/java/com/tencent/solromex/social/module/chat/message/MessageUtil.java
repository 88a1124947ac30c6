/*
 * Provides static helpers for chat messages. They turn stored message records into
 * conversation-list previews and system-notice text, and they act on one message or a whole
 * conversation: copy, forward, resend, delete, report, recall and pin. Each method reads a record
 * decoded from the model's protobuf content and picks its branch by an integer message type. Sends
 * go through dispatchSend, which maps a ForwardPayload onto one ChatMessageSender call. Deletions
 * update the local database, the search index and the image cache, then announce the change on the
 * EventBus. Unread totals are recomputed on a pool thread because getUnreadCount refuses to run on
 * the main thread, while sendKaiheiImage runs compress, upload and send for room images on
 * background handlers.
 */
package com.tencent.solromex.social.module.chat.message;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.volley.toolbox.DiskBasedCache;
import com.melbelor.vitualdom.component.text.VerticalImageSpan;
import com.melbelor.vitualdom.config.VitualDom;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.event.UnreadCountEvent;
import com.tencent.solromex.social.core.event.chat.DeleteChatListModelEvent;
import com.tencent.solromex.social.core.event.chat.DeleteChatMessageEvent;
import com.tencent.solromex.social.core.event.chat.DeleteKaiheiRoomChatMessageEvent;
import com.tencent.solromex.social.core.event.chat.ResendKaiheiRoomMessageEvent;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.outbox.Outbox;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ImageResizeUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.ChatRecyclerAdapter;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.chat.kaihei.KaiheiChatManager;
import com.tencent.solromex.social.module.chat.stranger.StrangerChatDataManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.setting.FriendRecommendPrefs;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.homepage.chat.HomePageChatManager;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.main.TabUnreadEvent;
import com.tencent.solromex.social.module.main.view.Tabbar;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.personal.ReportFragment;
import com.tencent.solromex.social.module.search.fts.FtsEvent;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.image.upload.ImageUploader;
import com.zennoren.lib.image.upload.ImageUploaderConstant;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FileUtils;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.AssitantConf;
import solromex.Common;
import solromex.GameConf;
import solromex.GameMisc;
import solromex.Message;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;

/**
 * Has only static methods and nested types, and keeps no state of its own between calls.
 */
public class MessageUtil {

    /**
     * Builds the one-line preview for a conversation row. A non-empty draft wins over everything
     * else. Otherwise the message type comes from the game record for conversations of type 8 and
     * from chat for all others. Types the adapter does not accept for this conversation type,
     * types without a branch below, and any exception all give the upgrade-to-view placeholder.
     */
    public static CharSequence getSummary(ChatListModel model, ChatModel chat) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(model.draft)) {
            text.append("[草稿] ").append(model.draft);
        } else {
            try {
                boolean isGroupChat =  model.type == 8;
                GameMisc.GameChatMsgRecord game = model.getGameChatMsgRecord();
                // The type falls back to 0 when its source is null. For example, a type-8 row with
                // no game record gets 0, which then goes through the scene check like any other
                // type.
                int msgType = isGroupChat ? (game != null ? game.getMsgType() : 0) : (chat != null ? chat.getMsgType() : 0);
                if (!ChatRecyclerAdapter.isMsgTypeInScene(model.type, msgType)) {
                    text.append("[收到未知消息，请升级最新版查看]");
                } else if (msgType == 1) {
                    // Text messages show the raw text, read from the game record in type-8 rows
                    // and from the chat record elsewhere.
                    text.append(isGroupChat ? game.getContent().getTextMsg().getText() : chat.getMsgRecord().getContent().getTextMsg().getText());
                } else if (msgType == 3) {
                    text.append("[语音]");
                } else if (msgType == 2) {
                    text.append("[图片]");
                } else if (msgType == ChatMessageType.NOT_FRIEND_MSG.getCode()) {
                    // Not-friend, plain system (4) and stranger follow-hint types take their text
                    // from getSystemMessageText, and type 5 from buildGroupSystemText in its plain
                    // summary form.
                    text.append(getSystemMessageText(chat));
                }else if(msgType==6){
                    text.append("[开黑邀请]");
                }else if(msgType == 4){
                    text.append(getSystemMessageText(chat));
                }else if(msgType == 16){
                    text.append("[名片]");
                }else if (msgType == 5){
                    text.append(buildGroupSystemText(chat,true));
                }else if (msgType == 9) {
                    text.append("[选择英雄]");
                }else if (msgType == 7||msgType==26){
                    text.append("[战绩]");
                }else if (msgType == 12||msgType==32){
                    text.append("[群排行]");
                }else if(msgType == 14){
                    text.append("[电台]");
                } else if (msgType == 19) {
                    // Room shares get the radio-invite label only for non-group rows whose share
                    // flag isFm equals 1. Group rows, rows without a record and any other flag get
                    // the join-room link label.
                    if (isGroupChat || chat.getMsgRecord() == null || chat.getMsgRecord().getContent().getEntertainmentRoomShareMsg().getIsFm() != 1) {
                        text.append("[链接]加入房间邀请");
                    } else {
                        text.append("[电台邀请]");
                    }
                } else if (msgType == ChatMessageType.STRANGER_GUIDE_FOLLOW_MESSAGE.getCode()) {
                    text.append(getSystemMessageText(chat));

                } else if (msgType == 20){
                        text.append("[分享了动态]");
                } else if (msgType == 21){
                    text.append("[音乐消息]");
                } else if (msgType == 23){
                    text.append("[从这段声波开始的对话]");
                } else if (msgType == 22){
                    text.append("[听听我的声波]");
                } else if (msgType == ChatMessageType.ASSISTANT_TEXT_MSG.getCode() || msgType == ChatMessageType.ASSISTANT_TEXT_WITH_JUMP_MSG.getCode() || msgType == ChatMessageType.ASSISTANT_IMG_MSG.getCode() ||
                msgType == ChatMessageType.ASSISTANT_IMG_WITH_JUMP_MSG.getCode() || msgType == ChatMessageType.ASSISTANT_IMG_AND_TEXT_MSG.getCode()){
                    // All five assistant message types show only the assistant title, not the
                    // body.
                    text.append(getAssistantTitle(chat));
                } else if (msgType == ChatMessageType.REVOCATION_MSG.getCode()) {
                    // Revoked messages compare the sender with the current user id. Another
                    // sender's name comes from the local user cache, or from the numeric uid when
                    // no cached entry exists, and is wrapped in quotes.
                    if (chat.getSendUid() == AccountManager.getInstance().getUserId2()) {
                        text.append("你撤回了一条消息");
                    } else {
                        AllUserInfoModel sendUserInfo = UserInfoManager.getLocalUserInfo(chat.getSendUid());
                        text.append("“").append(sendUserInfo != null ? sendUserInfo.getShowName() : String.valueOf(chat.getSendUid())).append("”").append("撤回了一条消息");
                    }
                } else if (msgType == 27) {
                    text.append("[游戏推荐]");
                } else if (msgType == 28) {
                    // Sticker rows restart the builder and show the sticker name in brackets, so a
                    // sticker named Wave gives "[Wave]". The group record is tried first, then the
                    // chat record, and the generic sticker label is used when neither check
                    // passes.
                    if (isGroupChat && game!=null && game.getContent()!=null && game.getContent().getStickerMsg()!=null) {
                        text = new StringBuilder("[");
                        text.append(game.getContent().getStickerMsg().getStickerName());
                        text.append("]");
                    } else if (chat.getMsgRecord() != null && chat.getMsgRecord().getContent().getStickerMsg() != null) {
                        text = new StringBuilder("[");
                        text.append(chat.getMsgRecord().getContent().getStickerMsg().getStickerName());
                        text.append("]");
                    } else {
                        text.append("[表情]");
                    }
                } else if (msgType == 31) {
                    // Battle invites look up the game name in the cached game config by the
                    // invite's game id.
                    Message.InviteOnePlayerMsg inviteOnePlayerMsg =  chat.getMsgRecord().getContent().getInviteOnePlayerMsg();
                    GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(inviteOnePlayerMsg.getGameId());
                    text.append("[对战消息]").append(gameConf != null ? gameConf.getGameName() : "'");
                } else if (msgType == 29) {
                    text.append("[分享了链接]");
                } else if (msgType == 30) {
                    text.append("[分享了资讯]");
                }else if (msgType==33){
                    text.append("加入群聊");
                }else if (msgType==34){
                    // Builds "<sender> joined <owner>'s room" from local cache names, or raw uids
                    // when a name is missing. When the room owner is the current user, "you" is
                    // written in place of the owner.
                    Message.AcceptChatRoomInviteMsg acceptChatRoomInviteMsg = chat.getMsgRecord().getContent().getAcceptChatRoomInviteMsg();
                    StringBuilder sub =new StringBuilder();
                    AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(chat.sendUid);
                    sub.append(allUserInfoModel == null ? String.valueOf(chat.sendUid) : allUserInfoModel.getShowName() );
                    sub.append(" 加入了");

                    if ( acceptChatRoomInviteMsg.getRoomOwnerUid() == AccountManager.getInstance().getUserId2()){
                        sub.append("你");
                    }else {
                        AllUserInfoModel ownerInfo = UserInfoManager.getLocalUserInfo(acceptChatRoomInviteMsg.getRoomOwnerUid());
                        sub.append(ownerInfo == null ? String.valueOf(acceptChatRoomInviteMsg.getRoomOwnerUid()) :
                                ownerInfo.getShowName() );
                    }
                    sub.append("的房间 ").append("去看看>");
                    text.append(sub);
                } else if (msgType==38) {
                    // Common shares are labelled by their source. A source not listed here appends
                    // nothing, so the summary is then an empty string.
                    switch (chat.getMsgRecord().getContent().getCommonShareMsg().getSourceInfo().getSource()) {
                        case kCommonShareSourceWebPage:
                            text.append("[分享了链接]");
                            break;
                        case kCommonShareSourceNews:
                            text.append("[分享了资讯]");
                            break;
                        case kCommonShareSourceArticle:
                            text.append("[分享了动态]");
                            break;
                    }
                } else if (msgType == 39) {
                    // Companion type 1 is labelled as a new-user chat invite, and any other
                    // companion type as a new like.
                    int companionType = chat.getMsgRecord().getContent().getCompanionMsg().getType();
                    if (companionType == 1) {
                        text.append("[新用户聊天邀请]");
                    } else {
                        text.append("[新的喜欢]");
                    }
                } else if (msgType == 40) {
                    // Type 40 shows the stored text as it is.
                    text.append(chat.getText());
                } else if (msgType == 41) {
                    // Intimacy upgrades check the common flag first, then the game flag. The
                    // common case returns at once instead of appending; the result is the same
                    // because the builder is still empty at this point.
                    if (chat.getMsgRecord() != null) {
                        Message.IntimacyLevelUpgradeMsg msg = chat.getMsgRecord().getContent().getIntimacyLevelUpgradeMsg();
                        if (msg.getCommonIntimacyUpgrade() == 1) {
                            return "[默契度升级]";
                        } else if (msg.getGameIntimacyUpgrade() == 1) {
                            text.append("[嗨皮度升级]");
                        } else {
                            text.append("[默契度升级]");
                        }
                    } else {
                        text.append("[默契度升级]");
                    }
                } else {
                    text.append("[收到未知消息，请升级最新版查看]");
                }
            } catch (Exception e) {
                // Any exception while reading nested records, such as a null chat on a text
                // message, is logged at level 6. Whatever had been appended is then cleared before
                // the placeholder is written.
                TraceLogger.e(6, e.toString(), e);
                text.setLength(0);
                text.append("[收到未知消息，请升级最新版查看]");
            }
        }
        return text.toString();
    }


    /**
     * Gives the text for system-style messages, and returns a data-error string for a null chat.
     * For plain system types the stored text wins; without text, system sub type 1 yields the
     * became-friends line and anything else stays the unknown-system text. Intimacy upgrades (41)
     * return one of two fixed lines, and the game-flag line is used only when the common flag is
     * not 1. Any other type returns the unknown-system default set at the start.
     */
    public static CharSequence getSystemMessageText(BaseChatModel chat) {
        if (chat==null) {
            return "数据错误";
        }
        CharSequence info="未知系统消息";
        int msgType = chat.getMsgType();
        if (msgType == ChatMessageType.NOT_FRIEND_MSG.getCode()) {
            info = "TA不是你的好友";
        } else if (msgType==4||msgType==ChatMessageType.LEFT_ALIGN_SYSTEM_MESSAGE.getCode()||msgType==ChatMessageType.ANCHOR_ONLINE_OFFLINE_MSG.getCode()||msgType==33) {
            //系统消息
            if (!TextUtils.isEmpty(chat.getText())) {
                info = chat.getText();
            } else {
                if (chat.getMsgRecord() != null&&chat.getMsgRecord().getContent().getSysMsg().getSubType()==1) {
                    info = "你们已经成为好友了哦";
                }else{
                    info = "未知系统消息";
                }
            }
        } else if (chat instanceof ChatModel && msgType == ChatMessageType.STRANGER_GUIDE_FOLLOW_MESSAGE.getCode()) {
            // The hint is built from the group id and the ChatModel's second group id, hence the
            // instanceof check. A non-ChatModel of this type falls through and keeps the default
            // text.
            info = StrangerChatDataManager.buildFollowHint(chat.getGroupId(), ((ChatModel) chat).groupSecondId);
        }else if (msgType == 41) {
            if (chat.getMsgRecord() != null) {
                Message.IntimacyLevelUpgradeMsg intimacyLevelUpgradeMsg = chat.getMsgRecord().getContent().getIntimacyLevelUpgradeMsg();
                if (intimacyLevelUpgradeMsg.getCommonIntimacyUpgrade() == 1) {
                    return "默契度升级！( \u2022\u0300\u2200\u2022\u0301 )  友谊的小船越来越稳！";
                } else if (intimacyLevelUpgradeMsg.getGameIntimacyUpgrade() == 1) {
                    return "嗨皮度升级！( \u2022\u0300\u2200\u2022\u0301 )  友谊的小船越来越稳！";
                } else {
                    return "默契度升级！( \u2022\u0300\u2200\u2022\u0301 )  友谊的小船越来越稳！";
                }
            } else {
                return "默契度升级！( \u2022\u0300\u2200\u2022\u0301 )  友谊的小船越来越稳！";
            }

        }
        return info;
    }

    /**
     * Renders group system messages (type 5) by sub type: 1 invite, 2 rename, 3 notice, 4 members
     * leaving, 5 new owner. Clickable parts are recorded as SpanRange entries while the text is
     * built. They become spans only when isSummary is false; the summary path returns plain text.
     * An empty result, from another type, an unknown sub type or a case that appends nothing,
     * becomes the unknown-system text.
     */
    public static CharSequence buildGroupSystemText(BaseChatModel chat, boolean isSummary){
        StringBuilder sub=new StringBuilder();
        final ArrayList<SpanRange> spanRanges = new ArrayList<>();
        if (chat!=null) {
            if (chat.getMsgType()==5) {
                int subType = chat.getMsgRecord().getContent().getGroupSystemMsg().getSubType();
                if (subType == 1) { //群成员变更消息 {xxx 邀请 xxx 加入了群聊}
                    final long inviter = chat.getMsgRecord().getContent().getGroupSystemMsg().getInviteMember().getInviteUid();
                    // The invitee list is copied into a mutable list because the current user is
                    // removed from it below. The record's own list is left as it was.
                    final ArrayList<Long> invitees = new ArrayList<>(chat.getMsgRecord().getContent().getGroupSystemMsg().getInviteMember().getInviteeUidListList());
                    boolean isMeInvite = inviter == AccountManager.getInstance().getUserId2();
                    // Fetches names for the inviter, unless it is the current user, and all
                    // invitees in one call. The double-brace ArrayList subclass fills itself in
                    // its initializer, reading isMeInvite, inviter and invitees captured from this
                    // method.
                    List<AllUserInfoModel> allUserInfoModels = UserInfoManager.fetchUserInfoList(new ArrayList<Long>() {{
                        if (!isMeInvite) {
                            add(inviter);
                        }
                        addAll(invitees);
                    }}, null);
                    if (!isMeInvite) {
                        AllUserInfoModel allUserInfoModel = null;
                        // Takes the inviter out of the fetched list so the invitee name search
                        // below cannot match it. The break right after remove ends the loop before
                        // the iterator advances again.
                        for (AllUserInfoModel candidate : allUserInfoModels) {
                            if (candidate != null && candidate.uid == inviter) {
                                allUserInfoModel = candidate;
                                allUserInfoModels.remove(allUserInfoModel);
                                break;
                            }
                        }
                        String inviterName = allUserInfoModel == null ? String.valueOf(inviter) : allUserInfoModel.getShowName();
                        sub.append("\"");
                        sub.append(allUserInfoModel == null ? inviter : allUserInfoModel.getShowName());
                        // The span covers only the name between the quotes. Example: the name Ann
                        // gives sub = "\"Ann", length 4, so the range runs from 1 to 4. When no
                        // info is found, the uid written by the line above is the same text as
                        // String.valueOf(inviter), so the lengths still match.
                        spanRanges.add(new SpanRange(inviter, sub.length() - inviterName.length(), sub.length()));
                        sub.append("\"");
                    } else {
                        sub.append("你");
                    }
                    sub.append("邀请了");

                    boolean containMe = false;
                    // Removes the current user at most once from the copied invitee list.
                    // containMe then decides whether the invitee part starts with "you".
                    for (int i = 0; i < invitees.size(); i++) {
                        long userId = invitees.get(i);
                        if (userId == AccountManager.getInstance().getUserId2()) {
                            invitees.remove(i);
                            containMe = true;
                            break;
                        }
                    }
                    // Example: invitees [me, 7, 9] with names Bo and Cy give "you and \"Bo、Cy\"".
                    // Invitees [me] alone give just "you" with no quote at all.
                    if (containMe) {
                        sub.append("你");
                        if (invitees.size() > 0) {
                            sub.append("和\"");
                        }
                    } else {
                        sub.append("\"");
                    }
                    // Each invitee name comes from the fetched list, or is the uid when no entry
                    // matches. The separator goes between entries and never after the last one.
                    for (int i = 0; i < invitees.size(); i++) {
                        long userId = invitees.get(i);
                        AllUserInfoModel inviteeInfo = null;
                        for (AllUserInfoModel candidate : allUserInfoModels) {
                            if (candidate != null && candidate.uid == userId) {
                                inviteeInfo = candidate;
                                break;
                            }
                        }
                        sub.append(inviteeInfo == null ? String.valueOf(userId) : inviteeInfo.getShowName());
                        if (i != invitees.size() - 1) {
                            sub.append("、");
                        }
                    }
                    // This closes the quote only when one was opened. An opening quote was written
                    // when the current user is not an invitee, or when other invitees remain after
                    // "你".
                    if (!containMe || invitees.size() > 0) {
                        sub.append("\"");
                    }
                    sub.append("加入群聊");
                    // The naming prompt is added only when the current user is the inviter and the
                    // record's server id is negative. Its link text gets a SpanRange with target
                    // -1, which the click handler below maps to group name editing.
                    if (isMeInvite && (chat.getServerId() < 0)) {
                        sub.append("，为方便以后查找，给群聊");
                        sub.append("取个名字");
                        spanRanges.add(new SpanRange(-1, sub.length() - "取个名字".length(), sub.length()));
                        sub.append("吧。");
                    }
                } else if (subType == 2) { //修改群名称信息
                    // Rename: the actor is "you" or the quoted name from the local cache, followed
                    // by the new group name in quotes.
                    long modifyUid = chat.getMsgRecord().getContent().getGroupSystemMsg().getModifyGroupName().getModifyUid();
                    if (modifyUid == AccountManager.getInstance().getUserId2()) {
                        sub.append("你");
                    } else {
                        AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(modifyUid);
                        sub.append("\"");
                        sub.append(allUserInfoModel == null ? String.valueOf(modifyUid) : allUserInfoModel.getShowName());
                        sub.append("\"");
                    }
                    sub.append("修改群名称为\"");
                    sub.append(chat.getMsgRecord().getContent().getGroupSystemMsg().getModifyGroupName().getNewGroupName());
                    sub.append("\"");
                } else if (subType == 3) {//修改群公告信息
                    // Notice change: the text is a notice prefix followed by the new notice text.
                    long modifyUid = chat.getMsgRecord().getContent().getGroupSystemMsg().getModifyGroupNotice().getModifyUid();
                    String newGroupNotice = chat.getMsgRecord().getContent().getGroupSystemMsg().getModifyGroupNotice().getNewGroupNotice();
                    sub.append("公告：");
                    sub.append(newGroupNotice);
                } else if (subType == 4) {//群成员离开信息 {X被X移出了群聊}
                    // Leaving: first checks whether the current user is among those who left. If
                    // so and someone else acted, the text says you were removed by that person; if
                    // you acted on yourself, nothing is appended and the unknown-system fallback
                    // applies. If you are not among them, only removals you made produce text,
                    // listing the removed names separated by commas. Other removals also fall to
                    // the fallback.
                    long opUid = chat.getMsgRecord().getContent().getGroupSystemMsg().getLeaveGroup().getOpUid();
                    boolean isMeLeaved = false;
                    for (Long longValue : chat.getMsgRecord().getContent().getGroupSystemMsg().getLeaveGroup().getLeaveUidListList()) {
                        if (longValue == AccountManager.getInstance().getUserId2()) {
                            isMeLeaved = true;
                            break;
                        }
                    }
                    if (isMeLeaved) {
                        if (opUid != AccountManager.getInstance().getUserId2()) {
                            AllUserInfoModel allUserInfoModel = UserInfoManager.fetchUserInfoSingle(opUid, null);
                            sub.append("你被");
                            sub.append("\"");
                            sub.append(allUserInfoModel == null ? String.valueOf(opUid) : allUserInfoModel.getShowName());
                            sub.append("\"");
                            sub.append("移出了群聊");
                        }
                    } else {
                        if (opUid == AccountManager.getInstance().getUserId2()) {
                            sub.append("你将");
                            sub.append("\"");
                            List<Long> leaveUidList = chat.getMsgRecord().getContent().getGroupSystemMsg().getLeaveGroup().getLeaveUidListList();
                            for (int i = 0; i < leaveUidList.size(); i++) {
                                long leaveUin = leaveUidList.get(i);
                                AllUserInfoModel allUserInfoModel = UserInfoManager.fetchUserInfoSingle(leaveUin, null);
                                sub.append(allUserInfoModel == null ? String.valueOf(leaveUin) : allUserInfoModel.getShowName());
                                if (i!=(leaveUidList.size()-1)) {
                                    sub.append("，");
                                }
                            }
                            sub.append("\"");
                            sub.append("移出了群聊");
                        }
                    }
                } else if (subType == 5) {//群主更换消息
                    sub.append("你已成为本群群主");
                }
            }
        } else {
            sub.append("数据错误");
        }
        if (sub.length()==0) {
            sub.append("未知系统消息");
        }
        // The summary path returns plain text for list previews. The other path wraps the text so
        // the spans below can be attached.
        if (isSummary) {
            return sub.toString();
        } else{
            SpannableString spannableString = new SpannableString(sub);
            for (final SpanRange spanRange : spanRanges) {
                final long targetUid = spanRange.targetUid;
                final long groupId = chat.getGroupId();
                // Target -2 places a half-transparent icon over the range instead of a link; alpha
                // is 255 * 0.5 cast to int, which is 127. The bounds scale the intrinsic size by
                // density over original density, then by 0.8. For example, a 40-pixel icon with
                // densities 2 and 3 becomes 40 / 2 * 3 * 0.8 = 48 pixels.
                if (targetUid == -2) { //群通知
                    Drawable drawable= BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.qunliaoshezhi_icon_tongzhi);
                    drawable.setAlpha((int) (255 * 0.5f));
                    double scale = 0.8;
                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / VitualDom.getOriginDensity() * VitualDom.getDensity() * scale), (int) (drawable.getIntrinsicHeight() / VitualDom.getOriginDensity() * VitualDom.getDensity() * scale));
                    VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
                    spannableString.setSpan(imageSpan, spanRange.start, spanRange.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    // Other targets get a click span and a colour span over the same range. A
                    // click on -1 reports an event and opens group name editing for this chat, and
                    // other negative values do nothing. A non-negative uid opens that user's
                    // profile from the current activity, which is skipped when there is no
                    // activity; the cast expects it to be a BaseFragmentActivity.
                    spannableString.setSpan(new CustomClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            if (targetUid < 0) {
                                if (targetUid == -1) {
                                    MtaReporter.trackCustomEvent("editgroupname_creatgroup");
                                    StartFragment.startGroupChatNameEditFragment(chat);
                                }
                            } else {
                                BaseFragmentActivity activity = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
                                if (activity != null) {
                                    PersonalFragment.launchByUid(targetUid, activity);
                                }
                            }
                        }
                    }, spanRange.start, spanRange.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(ResUtils.sAppTxtColor_1), spanRange.start, spanRange.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            return spannableString;
        }
    }

    /**
     * Copies text and FM text messages as their text, and the two text-only assistant types as
     * title, newline, body. Other types keep the placeholder string and copy that. An empty text
     * shows a failure toast with -1. An exception shows the failure with the exception text, for
     * example a ClassCastException when an assistant-type model is not a ChatModel.
     */
    public static void copyMessage(Context context, BaseChatModel model) {
        try {
            String text = "[收到未知消息，请升级最新版查看]";
            if (model.getMsgType() == 1 || model.getMsgType() == ChatMessageType.FM_TEXT_MESSAGE.getCode()) {
                text = model.getText();
            }else if (model.getMsgType()==ChatMessageType.ASSISTANT_TEXT_MSG.getCode() || model.getMsgType()==ChatMessageType.ASSISTANT_TEXT_WITH_JUMP_MSG.getCode()) {
                text = getAssistantTitle((ChatModel) model) + "\n" + getAssistantText((ChatModel) model);
            }

            if (!TextUtils.isEmpty(text)) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
                CustomToastView.showToastView("已复制");
            } else{
                CustomToastView.showToastView("复制失败:-1");

            }
        } catch (Exception e) {
            TraceLogger.e(6, e.toString());
            CustomToastView.showToastView("复制失败:" + e.toString());
        }
    }

    /**
     * Forwards the message to chat with fixed success and failure toasts.
     */
    public static void forwardMessage(Context context, ChatListModel chat, ChatModel model) {
        sendForward(context, chat, model, "转发成功", "转发失败");
    }

    /**
     * Rebuilds a ForwardPayload from model's serialized record and sends it into chat's
     * conversation, using chat's type rather than the original conversation's type. Every content
     * part is copied whatever the message type, and dispatchSend reads only the part matching
     * msgType. clientTid stays 0 here. A null chat does nothing, and a parse error or other
     * exception is only logged, so no toast appears.
     */
    public static void sendForward(Context context, ChatListModel chat, ChatModel model, String succuess, String fail) {
        if (chat != null) {
            try {
                ForwardPayload payload = new ForwardPayload();
                payload.chatType = chat.type;
                Message.MsgRecord msgRecord = Message.MsgRecord.parseFrom(model.content);
                payload.msgType = msgRecord.getMsgType();
                payload.text = model.text;
                payload.imgMsg = msgRecord.getContent().getImgMsg();
                payload.audioMsg = msgRecord.getContent().getAudioMsg();
                payload.inviteSmobaMsg = msgRecord.getContent().getInviteSmobaMsg();
                payload.entertainmentRoomShare = msgRecord.getContent().getEntertainmentRoomShareMsg();
                payload.groupRankMsg = msgRecord.getContent().getGroupRankMsg();
                payload.groupGameRankMsg = msgRecord.getContent().getGroupGameRankMsg();
                payload.musicSliceMsg = msgRecord.getContent().getMusicSliceMsg();
                payload.gameShareMsg = msgRecord.getContent().getGameShareMsg();
                payload.stickerMsg = msgRecord.getContent().getStickerMsg();
                payload.newsShareMsg = msgRecord.getContent().getNewsShareMsg();
                payload.webpageShareMsg = msgRecord.getContent().getWebpageShareMsg();
                if(msgRecord.getContent().getArticleMsg()!=null){
                    // Article messages are rebuilt with the share source set, so the forwarded
                    // copy carries that source instead of the original one.
                    payload.articleMsg = Message.ArticleMsg.newBuilder(msgRecord.getContent().getArticleMsg()).setArticleMsgSource(Message.ArticleMsgSource.kArticleMsgSourceShare).build();
                }
                payload.commonShareMsg = msgRecord.getContent().getCommonShareMsg();
                // The toasts come from the listener once the send call reports back. A type with
                // no case in dispatchSend sends nothing, so neither toast is shown.
                dispatchSend(context, chat.groupId, payload, new SocketRequest.RequestListener() {
                    @Override
                    public void onSuccess(BaseResponseInfo responseInfo) {
                        CustomToastView.showToastView(succuess);
                    }

                    @Override
                    public void onError(int error, String msg) {
                        CustomToastView.showToastView(fail);
                    }
                });
            } catch (Exception e) {
                TraceLogger.e(6, e.toString());
            }
        }
    }

    /**
     * Deletes one message and keeps its conversation row pointing at a remaining message. For a
     * ChatModel, type-2 conversations are found by type and all others by group id. Up to two
     * newest messages by local timestamp are loaded. With two, when the row's last id is the
     * deleted message, it moves to the other one. With one or none left, the row's last id and
     * unread count are reset to 0 and unread totals are refreshed.
     */
    public static void deleteMessage(Context context, BaseChatModel chat) {
        try {
            if (chat instanceof ChatModel) {
                ChatListModel.ChatListDao chatListDao = DatabaseHelper.getChatListDao();
                ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();
                if (chat.getType() == 2) {
                    ChatListModel chatListModel = chatListDao.queryBuilder().where().eq("type", 2).queryForFirst();
                    if (chatListModel != null) {
                        List<ChatModel> chatModelList = chatDao.queryBuilder().limit(2L).orderBy("local_timestamp", false).where().eq("type", 2).query();
                        if (chatModelList != null && chatModelList.size() > 1) {
                            if (chatListModel.lastChatId == chat.getId()) {
                                // Walking from the end tries the older of the two first. Example:
                                // newest [A, B] while deleting A makes B the last message; while
                                // deleting B, the loop skips it and picks A.
                                for (int i = chatModelList.size() - 1; i >= 0; i--) {
                                    if (chatModelList.get(i).id != chat.getId()) {
                                        chatListModel.lastChatId = chatModelList.get(i).id;
                                        chatListDao.createOrUpdate(chatListModel);
                                        break;
                                    }
                                }
                            }
                        } else {
                            chatListModel.lastChatId = 0;
                            chatListModel.unreadCount = 0;
                            chatListDao.createOrUpdate(chatListModel);
                            refreshUnreadCount();
                        }
                    }
                } else{
                    ChatListModel chatListModel = chatListDao.queryBuilder().where().eq("group_id", chat.getGroupId()).queryForFirst();
                    if (chatListModel != null) {
                        List<ChatModel> chatModelList = chatDao.queryBuilder().limit(2L).orderBy("local_timestamp", false).where().eq("group_id", chat.getGroupId()).query();
                        if (chatModelList != null && chatModelList.size() > 1) {
                            if (chatListModel.lastChatId == chat.getId()) {
                                for (int i = chatModelList.size()-1; i>=0; i--) {
                                    if (chatModelList.get(i).id != chat.getId()) {
                                        chatListModel.lastChatId = chatModelList.get(i).id;
                                        chatListDao.createOrUpdate(chatListModel);
                                        break;
                                    }
                                }
                            }
                        } else {
                            //删除某个会话的最后一条消息，最后一条
                            chatListModel.lastChatId = 0;
                            chatListModel.unreadCount = 0;
                            chatListDao.createOrUpdate(chatListModel);
                            refreshUnreadCount();
                        }
                    }
                }
                // The message row is removed only after the conversation row has stopped pointing
                // at it. Then the search entry is dropped and a delete event is posted.
                chatDao.delete((ChatModel) chat);
                FtsEvent.removeChatModel((ChatModel) chat);
                EventBus.getDefault().post(new DeleteChatMessageEvent(chat.getGroupId(), chat.getId()));
                if (chat.getMsgType() == 2) {
                    // Image messages also drop their cached image files, located by image URL and
                    // message id.
                    deleteChatImage(chat.getMsgRecord().getContent().getImgMsg().getImgUrl(), ((ChatModel) chat).id);
                }
            } else if (chat instanceof KaiheiRoomChatModel) {
                // Room chat messages are deleted from their own table and announced. FM messages
                // go to the home page or anchor room manager according to their origin, with no
                // database work here.
                DatabaseHelper.getKaiheiRoomChatDao().delete((KaiheiRoomChatModel) chat);
                EventBus.getDefault().post(new DeleteKaiheiRoomChatMessageEvent(chat.getGroupId(), chat.getId()));
            } else if (chat instanceof FMChatModel) {
                if (((FMChatModel) chat).from == FMChatModel.From.HOME_PAGE_ROOM) {
                    HomePageChatManager.getInstance().removeMessage((FMChatModel) chat);
                } else {
                    AnchorRoomManager.getInstance().removeMessage((FMChatModel) chat);
                }
            }
        } catch (Exception e) {
            TraceLogger.e(6, e.toString());
            CustomToastView.showToastView("删除失败:" + e.toString());
        }

    }


    /**
     * Sends a stored message again. For a ChatModel, the payload carries the message's own
     * clientTid, unlike a forward, and its original image from getOriginImgMsg rather than the
     * record's image. No listener is passed, so no toast follows the send. Room chat messages are
     * resent through an event, and FM messages go back to their manager's update method.
     */
    public static void resendMessage(Context context, BaseChatModel chat) {
        try {
            // The record is parsed first for every model type. Unreadable content therefore stops
            // a resend of any kind and shows the failure toast with the exception text.
            Message.MsgRecord msgRecord = Message.MsgRecord.parseFrom(chat.getContent());
            if (chat instanceof ChatModel) {
                ForwardPayload payload = new ForwardPayload();
                payload.chatType = ((ChatModel) chat).type;
                payload.msgType = msgRecord.getMsgType();
                payload.text = chat.getText();
                payload.clientTid = chat.getClientTid();
                payload.imgMsg = ((ChatModel) chat).getOriginImgMsg();
                payload.audioMsg = msgRecord.getContent().getAudioMsg();
                payload.inviteSmobaMsg = msgRecord.getContent().getInviteSmobaMsg();
                payload.groupRankMsg = msgRecord.getContent().getGroupRankMsg();
                payload.groupGameRankMsg = msgRecord.getContent().getGroupGameRankMsg();
                payload.entertainmentRoomShare = msgRecord.getContent().getEntertainmentRoomShareMsg();
                payload.musicSliceMsg = msgRecord.getContent().getMusicSliceMsg();
                payload.gameShareMsg = msgRecord.getContent().getGameShareMsg();
                payload.stickerMsg = msgRecord.getContent().getStickerMsg();
                payload.newsShareMsg = msgRecord.getContent().getNewsShareMsg();
                payload.webpageShareMsg = msgRecord.getContent().getWebpageShareMsg();
                payload.articleMsg = msgRecord.getContent().getArticleMsg();
                payload.commonShareMsg = msgRecord.getContent().getCommonShareMsg();
                dispatchSend(context, chat.getGroupId(), payload, null);
            } else if (chat instanceof KaiheiRoomChatModel) {
                resendKaiheiMessage((KaiheiRoomChatModel) chat);
            } else if (chat instanceof FMChatModel) {
                if (((FMChatModel) chat).from == FMChatModel.From.HOME_PAGE_ROOM) {
                    HomePageChatManager.getInstance().updateMessage((FMChatModel) chat);
                } else {
                    AnchorRoomManager.getInstance().updateMessage((FMChatModel) chat);
                }
            }
        } catch (Exception e) {
            TraceLogger.e(6, e.toString());
            CustomToastView.showToastView("重发失败:" + e.toString());
        }
    }

    /**
     * Opens the report page for a message with its content: the text for text types, the image URL
     * for image types (read from the FM content for FM models), the audio file id for voice, and
     * an empty string otherwise. The from code is 1 for room chat, 2 for entertainment anchor
     * rooms, 3 for FM mode, 4 for private and 5 for group ChatModels, and 0 for any other model. A
     * scene property with the same split is reported after the page opens.
     */
    public static void reportMessage(BaseFragmentActivity activity, BaseChatModel chat) {
        String content = "";
        int msgType = chat.getMsgType();
        if (msgType == 1 || msgType == ChatMessageType.FM_TEXT_MESSAGE.getCode()) {
            content = chat.getText();
        } else if (msgType == 2 || msgType == ChatMessageType.ANCHOR_IMAGE_MSG.getCode()) {
            Message.ImgMsg imgContent = null;
            if (chat instanceof FMChatModel) {
                imgContent = ((FMChatModel) chat).getChatMsgContent().getImgMsg();
            } else {
                imgContent = chat.getMsgRecord().getContent().getImgMsg();
            }
            if (imgContent != null) {
                content = imgContent.getImgUrl();
            }
        } else if (msgType == 3) {
            content = AudioPlayList.getAudioFileId(chat.getMsgRecord().getContent().getAudioMsg());
        }
        Bundle extra = new Bundle();
        Properties pro = new Properties();
        int from = 0;
        if (chat instanceof FMChatModel) {
            extra.putLong("anchor_room_id", AnchorRoomManager.getInstance().getGameRoundId());
            if (AnchorRoomManager.getInstance().isFmMode()) {
                extra.putBoolean("is_fm", true);
                pro.put("scene","FMroom");
                from = 3;
            } else {
                pro.put("scene","ENTRoom");
                from = 2;
            }

        } else if (chat instanceof KaiheiRoomChatModel) {
            from = 1;
            Common.RouteInfo info = RoomManager.getInstance().getRouteInfo2();
            if (info != null) {
                // Room chats pass the serialized route info under the same anchor_room_id key that
                // anchor rooms use for a long value. The key is omitted when there is no route
                // info.
                extra.putByteArray("anchor_room_id", info.toByteArray());
            }
            pro.put("scene","kaiheiroom");
        } else if (chat instanceof ChatModel) {
            if (chat.getType() == 1) {
                from = 5;
                extra.putLong("group_id", chat.getGroupId());
                pro.put("scene","gchat");
            } else {
                from = 4;
                pro.put("scene","pchat");
            }
        }
        ReportFragment.openChatMessageReport(activity, from, chat.getMsgType(), chat.getSendUid(), chat.getServerId(), content, extra);
        MtaReporter.trackCustomEvent("report_item",pro);

    }

    /**
     * Recalls a message through ChatMessageSender using the recall ids stored on the ChatModel.
     * Any other model type is ignored.
     */
    public static void cancelMessage(Context context, BaseChatModel chat) {
        if (!(chat instanceof ChatModel)) {
            return;
        }
        ChatModel chatModel = (ChatModel) chat;
        ChatMessageSender.cancelMessage(chatModel.type, chat.getGroupId(), chatModel.cancelMessageId, chatModel.cancelGroupMessageId);
    }

    /**
     * The resend itself is done by whatever handles this event; nothing is sent here.
     */
    public static void resendKaiheiMessage(KaiheiRoomChatModel kaiheiRoomChatModel) {
        EventBus.getDefault().post(new ResendKaiheiRoomMessageEvent(kaiheiRoomChatModel));
    }

    /**
     * Sets or clears pinning on the row, stamps it with the current time and saves it, creating
     * the row if absent. A null chat does nothing, and database errors are only logged.
     */
    public static void setChatTop(Context context, ChatListModel chat, boolean top) {
        ChatListModel.ChatListDao chatListDao = null;
        try {
            chatListDao = DatabaseHelper.getChatListDao();
            if (chat != null) {
                chat.isTop = top;
                // The timestamp is kept in whole seconds, for example 5,500 ms becomes 5.
                chat.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                chatListDao.createOrUpdate(chat);
            }
        } catch (Exception e) {
            TraceLogger.e(6, e.toString());
        }
    }

    /**
     * Deletes a conversation on a pool thread and returns at once. Type 2 removes every row and
     * message of that type. Type 8 removes the row and clears the room's history through the home
     * page manager. Other types remove the row, reset the peer's replied flag, and schedule
     * message and image removal 300 ms later. Each branch posts a delete event, and unread totals
     * are refreshed at the end, before the delayed work has run. Errors are only logged.
     */
    public static void deleteChatList(Context context, final ChatListModel chat) {
        if (chat == null) {
            return;
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final ChatListModel.ChatListDao chatListDao = DatabaseHelper.getChatListDao();
                    ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();
                    DeleteBuilder<ChatListModel, Long> deleteBuilder = chatListDao.deleteBuilder();
                    if (chat.type == 2) {
                        deleteBuilder.where().eq("type", 2);
                        deleteBuilder.delete();
                        DeleteBuilder<ChatModel, Long> deleteBuilder1 = chatDao.deleteBuilder();
                        deleteBuilder1.where().eq("type", 2);
                        deleteBuilder1.delete();
                        EventBus.getDefault().post(new DeleteChatListModelEvent(chat));
                    } else if (chat.type == 8) {
                        deleteBuilder.where().eq("type", chat.type).and().eq("group_id", chat.groupId);
                        deleteBuilder.delete();
                        EventBus.getDefault().post(new DeleteChatListModelEvent(chat));
                        HomePageChatManager.getInstance().clearRoomHistory((int) chat.groupId);
                    } else {
                        deleteBuilder.where().eq("type", chat.type).and().eq("group_id", chat.groupId);
                        deleteBuilder.delete();
                        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(chat.groupId);
                        // The conversation's group id is looked up as a user id, and a replied
                        // flag of 1 is cleared and saved.
                        if (userInfo != null && userInfo.hasReplyedMsg == 1) {
                            userInfo.hasReplyedMsg = 0;
                            DatabaseHelper.getAllUserInfoDao().insertOrUpdate(userInfo);

                        }
                        // 稍后删除该会话的消息记录及图片缓存
                        ThreadPool.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();
                                    // Image messages (type 2) are loaded first so their cached
                                    // files can be removed before all of the group's messages are
                                    // deleted. The search entries for the group are then cleared.
                                    final List<ChatModel> chatModels = chatDao.queryBuilder().where()
                                            .eq("group_id", chat.groupId).and()
                                            .eq("msg_type", 2).query();
                                    if (chatModels != null && chatModels.size() > 0) {
                                        for (ChatModel chatModel : chatModels) {
                                            if (chatModel.getMsgRecord() != null && chatModel.getMsgRecord().hasContent()
                                                    && chatModel.getMsgRecord().getContent().hasImgMsg()) {
                                                deleteChatImage(chatModel.getMsgRecord().getContent().getImgMsg().getImgUrl(), chatModel.id);
                                            }
                                        }
                                    }
                                    DeleteBuilder<ChatModel, Long> deleteBuilder = chatDao.deleteBuilder();
                                    deleteBuilder.where().eq("group_id", chat.groupId);
                                    deleteBuilder.delete();
                                    FtsEvent.removeChatByIds(chat.groupId, 0);
                                } catch (SQLException e) {
                                    TraceLogger.e(6, e.toString());
                                }
                            }
                        }, 300);
                        EventBus.getDefault().post(new DeleteChatListModelEvent(chat));
                    }
                    MessageUtil.refreshUnreadCount();
                } catch (Exception e) {
                    TraceLogger.e(6, e.toString());
                }
            }
        });
    }

    /**
     * Maps a payload to the sender call for its msgType, passing listener and clientTid through.
     * Group rank types 12 and 32 are sent without the chat type. Types without a case here, such
     * as 4 or 9, send nothing and never call the listener.
     */
    private static void dispatchSend(Context context, long groupId, final ForwardPayload payload, SocketRequest.RequestListener listener) {
        switch (payload.msgType) {
            case 3://audio
                // Chat type 7 sends audio and text through the robot methods; the robot text call
                // takes no chat type or group id.
                if (payload.chatType == 7) {
                    ChatMessageSender.sendRobotAudioMsg(payload.chatType, groupId, AudioPlayList.getAudioFileId(payload.audioMsg), "",
                            payload.audioMsg.getAudioText(), payload.audioMsg.getSeconds(), payload.audioMsg.getSize(), listener, payload.clientTid);
                } else {
                    ChatMessageSender.sendAudioMsgWithTid(payload.chatType, groupId, AudioPlayList.getAudioFileId(payload.audioMsg), "",
                            payload.audioMsg.getAudioText(), payload.audioMsg.getSeconds(), payload.audioMsg.getSize(), listener, payload.clientTid);
                }
                break;
            case 1://text
                if (payload.chatType == 7) {
                    ChatMessageSender.sendRobotTextMsg(payload.text, listener, payload.clientTid);
                } else {
                    ChatMessageSender.sendTextMsgWithTid(payload.chatType, groupId, payload.text, listener, payload.clientTid);
                }
                break;
            case 2://image
                // The image is sent as a list holding one PhotoInfo. Its path is the stored image
                // URL, and its size and both game ids are copied from the payload.
                ChatMessageSender.sendImageMsgsWithTid(payload.chatType, groupId, new ArrayList<PhotoInfo>() {{
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPhotoPath(payload.imgMsg.getImgUrl());
                    photoInfo.setWidth(payload.imgMsg.getImgWidth());
                    photoInfo.setHeight(payload.imgMsg.getImgHeight());
                    photoInfo.setShareGameId(payload.imgMsg.getShareGameId());
                    photoInfo.setJumpGameId(payload.imgMsg.getJumpGameId());
                    add(photoInfo);
                }}, listener, payload.clientTid);
                break;
            case 6:
                ChatMessageSender.sendSmobaInviteMsg(payload.chatType, groupId, payload.inviteSmobaMsg, listener, payload.clientTid);
                break;
            case 16:
                ChatMessageSender.sendCardInfoMsg(payload.chatType, groupId, listener, payload.clientTid);
                break;
            case 12:
                ChatMessageSender.sendGroupRankMsg(groupId, payload.groupRankMsg, listener, payload.clientTid);
                break;
            case 32:
                ChatMessageSender.sendGroupGameRankMsg(groupId, payload.groupGameRankMsg, listener, payload.clientTid);
                break;
            case 21:
                ChatMessageSender.sendMusicSliceMsg(payload.chatType, groupId, payload.musicSliceMsg, listener, payload.clientTid);
                break;
            case 19://链接邀请
                ChatMessageSender.sendEntertainmentRoomShareMsg(payload.chatType, groupId, payload.entertainmentRoomShare, listener, payload.clientTid);
                break;
            case 20://转发分享动态
                ChatMessageSender.sendArticleMsg(payload.chatType, groupId, payload.articleMsg, listener, payload.clientTid);
                break;
            case 27:
                ChatMessageSender.sendGameShareMsg(payload.chatType, groupId, payload.gameShareMsg, listener, payload.clientTid);
                break;
            case 28:
                ChatMessageSender.sendStickerMsg(payload.chatType, groupId, payload.stickerMsg, listener, payload.clientTid);
                break;
            case 29:
                ChatMessageSender.sendWebpageCommonShareMsg(payload.chatType, groupId, payload.webpageShareMsg, listener, payload.clientTid);
                break;
            case 30:
                ChatMessageSender.sendNewsShareMsg(payload.chatType, groupId, payload.newsShareMsg, listener, payload.clientTid);
                break;
            // Case 38 runs into the empty default case, which has the same effect as a break.
            case 38: // 通用分享消息
                ChatMessageSender.sendCommonShareMsg(payload.chatType, groupId, payload.commonShareMsg, listener, payload.clientTid);
            default:
                break;
        }
    }

    /**
     * Carries everything a send needs: the target chat type, the message type that picks the
     * branch in dispatchSend, and one field for each content kind, of which only the matching one
     * is read. clientTid is left at 0 by forwards and copied from the stored message on resend.
     */
    private static class ForwardPayload {
        int chatType;
        int msgType;
        String text;
        long clientTid;
        Message.ImgMsg imgMsg;
        Message.AudioMsg audioMsg;
        Message.InviteSmobaMsg inviteSmobaMsg;
        Message.GroupRankMsg groupRankMsg;
        Message.GroupGameRankMsg groupGameRankMsg;
        Message.EntertainmentRoomShare entertainmentRoomShare;
        Message.MusicSliceMsg musicSliceMsg;
        Message.GameShareMsg gameShareMsg;
        Message.StickerMsg stickerMsg;
        Message.NewsShareMsg newsShareMsg;
        Message.WebpageShareMsg webpageShareMsg;
        Message.ArticleMsg articleMsg;
        Common.CommonShareMsg commonShareMsg;
    }

    /**
     * Marks a range in the built text, with the end exclusive, and the target that a click on it
     * acts on. The target is a user id, -1 for the group-name prompt, or -2 for the notice icon.
     */
    private static class SpanRange {
        public long targetUid;
        public int start;
        public int end;

        public SpanRange(long targetUid, int start, int end) {
            this.targetUid = targetUid;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Recomputes unread totals on a pool thread because getUnreadCount throws on the main thread,
     * then posts two events. Only the count that excludes muted conversations is posted.
     */
    public static void refreshUnreadCount() {
        Log.d("MessageUtil", "start to refresh unread count");
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                int count = getUnreadCount().unreadCount;
                Log.d("MessageUtil", "total unread count is " + count + ",start to post event");
                // The tab event gets whether anything is unread, and the count or -1 when the
                // count is zero. For example, 0 posts false and -1, while 4 posts true and 4.
                EventBus.getDefault().post(new TabUnreadEvent(Tabbar.TabType.XIAOXI, count > 0, count == 0 ? -1 : count));
                EventBus.getDefault().post(new UnreadCountEvent(1, count));
            }
        });
    }

    /**
     * Sums unread counts over the unread conversation rows. unreadCount skips muted rows: friends
     * with disturb set or folded strangers (type 0), groups with disturb set (1), recommendations
     * and article notices while their mute setting is on (2, 4), and home page rooms with disturb
     * enabled (8). Type 7 always counts. totalCount adds every row of these six types. Example: a
     * friend row with 3 unread and disturb 1 adds 3 to total and 0 to unread. Rows of other types
     * count in neither total.
     */
    public static UnreadCount getUnreadCount() {
        // It throws on the main thread because it runs one query per conversation row on top of
        // the list query.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("can't be call in MainThread");
        }
        ArrayList<ChatListModel> chatListModels = DatabaseHelper.getChatListDao().getUnreadChatListModels();
        int unreadCount = 0;
        int totalCount = 0;
        FriendInfoModel.FriendInfoDao friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
        GroupInfoModel.GroupInfoDao groupInfoDao = DatabaseHelper.getGroupInfoDao();
        for (ChatListModel chatListModel : chatListModels) {
            if (chatListModel.type == 0) {
                FriendInfoModel model = friendInfoDao.query(chatListModel.groupId);
                boolean isFolded = StrangerChatDataManager.getInstance().shouldFold(chatListModel.groupId);
                if ((model == null || model.disturb == 0) && !isFolded) {
                    unreadCount += chatListModel.unreadCount;
                }
                totalCount += chatListModel.unreadCount;
            } else if (chatListModel.type == 1) {
                GroupInfoModel groupInfoModel = groupInfoDao.query(chatListModel.groupId);
                if (groupInfoModel == null || groupInfoModel.disturb == 0) {
                    unreadCount += chatListModel.unreadCount;
                }
                totalCount += chatListModel.unreadCount;
            } else if (chatListModel.type == 2) {
                if (!FriendRecommendPrefs.isRecommendDisturb()) {
                    unreadCount += chatListModel.unreadCount;
                }
                totalCount += chatListModel.unreadCount;
            } else if (chatListModel.type == 4) {
                if (!ArticleNotifySettings.isArticleNotifyDisturb()) {
                    unreadCount += chatListModel.unreadCount;
                }
                totalCount += chatListModel.unreadCount;
            } else if (chatListModel.type == 7) {
                unreadCount += chatListModel.unreadCount;
                totalCount += chatListModel.unreadCount;
            } else if (chatListModel.type == 8) {
                if (!HomePageChatManager.getInstance().isRoomDisturbEnabled((int) chatListModel.groupId)) {
                    unreadCount += chatListModel.unreadCount;
                }
                totalCount += chatListModel.unreadCount;
            }
        }
        return new UnreadCount(unreadCount, totalCount);
    }

    private static void deleteChatImage(String url, long chatId) {
        Logger.i("MessageUtil", "deleteChatImage - " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (ImageHelper.isLocalUrlAndFileExist(url)) {
            //本地图片
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            FileUtils.delete(path);
        } else {
            String imageUrl = null;
            imageUrl = ImageCommonUtil.getImageUrlForChat(url, 0, chatId);
            FileUtils.delete(new File(DiskBasedCache.getFileFullPathForKey(imageUrl)));
            imageUrl = ImageCommonUtil.getImageUrlForChatDefaultSize(url, chatId);
            FileUtils.delete(new File(DiskBasedCache.getFileFullPathForKey(imageUrl)));
        }
    }

    /**
     * Sends an image in a room chat: it saves the model as sending, then compresses, uploads and
     * sends on the upload handler thread. It returns true only when the model is null, after a
     * data-error toast; otherwise it returns false at once, before any upload work. If the
     * original file is missing, the model stays saved as sending and nothing more happens here.
     */
    public static boolean sendKaiheiImage(final long clientTid, final Message.ImgMsg originImg, final Message.MsgRecord.Builder builder, final KaiheiRoomChatModel kaiheiRoomChatModel) {
        if (kaiheiRoomChatModel == null) {
            CustomToastView.showToastView("数据错误");
            return true;
        }
        final KaiheiRoomChatModel.KaiheiRoomChatDao kaiheiRoomChatDao = DatabaseHelper.getKaiheiRoomChatDao();
        // The sending state and the original image bytes are saved before any background work, so
        // the message is already in the database. The too-large path below finds it again by
        // client_tid.
        kaiheiRoomChatModel.state = BaseChatModel.State.SENDING.ordinal();
        kaiheiRoomChatModel.originImageBytes = originImg.toByteArray();
        kaiheiRoomChatDao.insertOrUpdate(kaiheiRoomChatModel);
        final File file = new File(originImg.getImgUrl());
        if (file.exists()) {
            // Compression and upload run on the handler named handler_thread_upload, so they are
            // not done on the caller's thread.
            HandlerFactory.getHandler("handler_thread_upload").post(new Runnable() {
                @Override
                public void run() {
                    ImageResizeUtil.ResizeResult result = ImageResizeUtil.compressImageForChatIfNecessary(originImg.getImgUrl());
                    // A result code of -100 shows the too-large toast on the UI thread and marks
                    // the message stored under this clientTid as failed. Its conversation row,
                    // created if missing, then points at it with the failed state and the current
                    // time in seconds. Nothing is uploaded in this case.
                    if (result != null && result.retCode == -100) {
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                CustomToastView.showErrorToastView("图片尺寸过大，不能发送");
                            }
                        });
                        try {
                            KaiheiRoomChatModel.KaiheiRoomChatDao dao = (KaiheiRoomChatModel.KaiheiRoomChatDao) DatabaseHelper.getUserDatabaseHelper().getDao(KaiheiRoomChatModel.class);
                            KaiheiRoomChatModel create = dao.queryBuilder().where().eq("client_tid", clientTid).queryForFirst();
                            if (create != null) {
                                create.state = BaseChatModel.State.ERROR.ordinal();
                                dao.createOrUpdate(create);
                                ChatListModel.ChatListDao chatListDao = DatabaseHelper.getChatListDao();
                                ChatListModel chatListModel = chatListDao.queryBuilder().where().eq("group_id", create.groupId).queryForFirst();
                                if (chatListModel == null) {
                                    chatListModel = new ChatListModel();
                                }
                                chatListModel.groupId = create.groupId;
                                chatListModel.lastChatId = create.id;
                                chatListModel.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                                chatListModel.state = BaseChatModel.State.ERROR.ordinal();
                                chatListDao.createOrUpdate(chatListModel);
                            }
                        } catch (Exception e) {
                            TraceLogger.e(1, e.getMessage());
                        }
                        return;
                    }
                    // Two image records come from the compressed result. compressedImgMsg keeps
                    // the local path and is stored as compressed bytes, while the content saved
                    // now holds only width and height until the upload returns a file id.
                    final Message.ImgMsg compressedImgMsg = Message.ImgMsg.newBuilder().setImgUrl(result.path).setImgWidth(result.imageWidth).setImgHeight(result.imageHeight).build();
                    Message.ImgMsg.Builder builder1 = Message.ImgMsg.newBuilder().setImgWidth(result.imageWidth).setImgHeight(result.imageHeight);
                    Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder().setImgMsg(builder1);
                    builder.setContent(contentBuilder);
                    kaiheiRoomChatModel.setContent(builder.build().toByteArray());
                    kaiheiRoomChatModel.state = BaseChatModel.State.SENDING.ordinal();
                    kaiheiRoomChatModel.compressedImageBytes = compressedImgMsg.toByteArray();
                    kaiheiRoomChatDao.insertOrUpdate(kaiheiRoomChatModel);
                    // The uploader gets the current user id and a token from ApolloJniUtil, and it
                    // uploads the compressed file rather than the original. Upload progress goes
                    // to the Outbox under clientTid.
                    new ImageUploader(BaseAppLike.getGlobalContext(), AccountManager.getInstance().getUserId2(), ApolloJniUtil.getToken(1)).uploadImage(result.path, "cgi/upload_chat", false, new ImageUploader.UploadListener() {
                        @Override
                        public void onProgress(int percent) {
                            Outbox.getInstance().setChatImgUploading(clientTid, percent);
                        }

                        @Override
                        public void OnSuccess(ImageUploaderConstant.ImageUploadResponseBean imageUploadResponseBean) {
                            // On success, the compressed record is copied with the returned file
                            // id as its URL, put into the message content and sent through the
                            // room chat manager. The Outbox entry is finished afterwards.
                            String fileId = imageUploadResponseBean.getFileId();
                            Message.ImgMsg.Builder imgMsg = Message.ImgMsg.newBuilder(compressedImgMsg);
                            imgMsg.setImgUrl(fileId);
                            Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder().setImgMsg(imgMsg);
                            builder.setContent(contentBuilder);
                            kaiheiRoomChatModel.setContent(builder.build().toByteArray());
                            KaiheiChatManager.sendRoomMessage(kaiheiRoomChatModel);
                            finishUpload();
                        }

                        private void finishUpload() {
                            Outbox.getInstance().finishUploading(clientTid);
                        }

                        @Override
                        public void OnError(String s, int i, String s1) {
                            // On failure, the toast shows at once, the failed state is saved on a
                            // pool thread, and the Outbox entry is finished.
                            CustomToastView.showToastView("图片上传失败");
                            ThreadPool.post(new Runnable() {
                                @Override
                                public void run() {
                                    kaiheiRoomChatModel.state = BaseChatModel.State.ERROR.ordinal();
                                    kaiheiRoomChatDao.insertOrUpdate(kaiheiRoomChatModel);
                                }
                            });
                            finishUpload();
                        }
                    });
                }
            });
        }
        return false;
    }

    /**
     * Gets the title of an assistant message from the assistant config, looked up by the message's
     * assistant id. Without an assistant part, the stored text is used. A null model, a missing
     * config or empty text gives the generic system-notice title.
     */
    public static String getAssistantTitle(ChatModel model) {
        if (model == null) {
            return "系统通知";
        }
        if (model.getMsgRecord() != null && model.getMsgRecord().getContent().hasAssistantMsg()) {
            AssitantConf.AssistantMsgConf assistantMsgConf = ConfigUtil.getAssistantMsgConf(model.getMsgRecord().getContent().getAssistantMsg().getId());
            return assistantMsgConf != null ? assistantMsgConf.getTitle() : "系统通知";
        }
        return TextUtils.isEmpty(model.text) ? "系统通知" : model.text;
    }

    /**
     * Gets the body the same way and fills the placeholders in the config text from the message.
     * Without an assistant part, the model's extra field is the body. A null model, a missing
     * config or an empty extra gives the generic notice title.
     */
    public static String getAssistantText(ChatModel model) {
        if (model == null) {
            return "系统通知";
        }
        if (model.getMsgRecord() != null && model.getMsgRecord().getContent().hasAssistantMsg()) {
            Message.AssistantMsg msg = model.getMsgRecord().getContent().getAssistantMsg();
            AssitantConf.AssistantMsgConf assistantMsgConf = ConfigUtil.getAssistantMsgConf(msg.getId());
            if (assistantMsgConf != null) {
                // The placeholders are replaced with replaceAll; each parameter is quoted so a "$"
                // or "\" in it is kept as it is. Time is in seconds and is multiplied by 1000 for
                // formatting. For example, 1 becomes 1000 ms.
                return assistantMsgConf.getText()
                        .replaceAll("\\$Time", Matcher.quoteReplacement(TimeUtils.formatDate(msg.getTime() * 1000L, "yyyy年MM月dd日 HH:mm")))
                        .replaceAll("\\$Param1", Matcher.quoteReplacement(msg.getParam1()))
                        .replaceAll("\\$Param2", Matcher.quoteReplacement(msg.getParam2()))
                        .replaceAll("\\$Param3", Matcher.quoteReplacement(msg.getParam3()))
                        .replaceAll("\\$Param4", Matcher.quoteReplacement(msg.getParam4()));
            } else {
                return "系统通知";
            }

        }
        return TextUtils.isEmpty(model.extra) ? "系统通知" : model.extra;
    }

    /**
     * Fills the config's jump URL with the four parameters; unlike the body, it has no $Time
     * placeholder. Parameters are quoted so any "$" or "\" in them stays literal. An empty string
     * comes back when there is no model, no assistant part or no config.
     */
    public static String getAssistantJumpUrl(ChatModel model) {
        if (model == null) {
            return "";
        }
        if (model.getMsgRecord() != null && model.getMsgRecord().getContent().hasAssistantMsg()) {
            Message.AssistantMsg msg = model.getMsgRecord().getContent().getAssistantMsg();
            AssitantConf.AssistantMsgConf assistantMsgConf = ConfigUtil.getAssistantMsgConf(msg.getId());
            if (assistantMsgConf != null) {
                return assistantMsgConf.getJumpUrl()
                        .replaceAll("\\$Param1", Matcher.quoteReplacement(msg.getParam1()))
                        .replaceAll("\\$Param2", Matcher.quoteReplacement(msg.getParam2()))
                        .replaceAll("\\$Param3", Matcher.quoteReplacement(msg.getParam3()))
                        .replaceAll("\\$Param4", Matcher.quoteReplacement(msg.getParam4()));
            }
        }
        return "";
    }


    /**
     * Tells the user that old messages can't be recalled, taking the configured limit in seconds
     * and splitting it into minutes and seconds. Example: 150 gives 2 minutes 30 seconds, while
     * 120 gives only the minutes part because a zero part is left out. The dialog is built on the
     * current activity with a centred custom text view and closes on an outside touch.
     */
    public static void showRecallTimeoutDialog() {
        int cancelExpireTime = ConfigUtil.getMessageCancelExpireTime();
        int minute = cancelExpireTime / 60;
        int second = cancelExpireTime % 60;
        String minuteText = minute > 0 ? minute + "分钟" : "";
        String secondText = second > 0 ? second + "秒" : "";
        String message = "发送时间超过" + minuteText + secondText + "的消息\n不能被撤回";
        TextView tv = new TextView(ActivityManager.getInstance().currentActivity());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        tv.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19.5f);
        tv.setTextColor(ResUtils.sAppTxtColor_6);
        tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        tv.setText(message);

        ApolloDialog dialog = new ApolloDialog.Builder(ActivityManager.getInstance().currentActivity())
                .setTitle("")
                .setCustomView(tv)
                .setPositiveButton("我知道了",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                })
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Replaces name's text with a fixed placeholder string covered by one click span that calls
     * performClick on view, so taps on the text act as taps on view. LinkMovementMethod is set
     * because TextView passes clicks to a ClickableSpan through a link movement method. A null
     * argument leaves both views unchanged.
     */
    public static void bindClickProxy(TextView name, View view) {
        if (name != null && view != null) {
            name.setMovementMethod(LinkMovementMethod.getInstance());
            final String text1 = "proxyClickText";
            SpannableString spannableString = new SpannableString(text1);
            spannableString.setSpan(new CustomClickableSpan() {
                @Override
                public void onClick(View widget) {
                    view.performClick();
                }
            }, 0, text1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            name.setText(spannableString);
        }
    }

    /**
     * Result of getUnreadCount. unreadCount leaves out muted conversations and is the figure
     * refreshUnreadCount posts; totalCount includes them.
     */
    public static class UnreadCount {
        public int unreadCount;
        public int totalCount;

        public UnreadCount(int unreadCount, int totalCount) {
            this.unreadCount = unreadCount;
            this.totalCount = totalCount;
        }
    }
}
