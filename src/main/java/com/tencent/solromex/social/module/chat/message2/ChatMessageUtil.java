package com.tencent.solromex.social.module.chat.message2;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.volley.toolbox.DiskBasedCache;
import com.melbelor.vitualdom.component.text.VerticalImageSpan;
import com.melbelor.vitualdom.config.VitualDom;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.event.chat.DeleteChatListModelEvent;
import com.tencent.solromex.social.core.event.chat.DeleteChatMessageEvent;
import com.tencent.solromex.social.core.event.chat.DeleteKaiheiRoomChatMessageEvent;
import com.tencent.solromex.social.core.event.chat.ResendKaiheiRoomMessageEvent;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.outbox.Outbox;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.tools.ImageResizeUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.GroupChatNameEditFragment;
import com.tencent.solromex.social.module.chat.conversation.KaiheiRoomChatManager;
import com.tencent.solromex.social.module.chat.message.ChatMessageHelper;
import com.tencent.solromex.social.module.chat.stranger.StrangerChatManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.main.MainTabEvent;
import com.tencent.solromex.social.module.main.view.Tabbar;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.personal.ReportFragment;
import com.tencent.solromex.social.module.setting.FriendRecommendPrefs;
import com.tencent.solromex.social.module.search.core.SearchIndexEvent;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.image.upload.ImageUploader;
import com.zennoren.lib.image.upload.ImageUploaderConstant;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FileUtils;
import com.zennoren.lib.utils.TimeUtils;

import solromex.AssitantConf;
import solromex.Common;
import solromex.Message;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;

/**
 * Static helpers for chat messages: building summaries and system-message text, and copying,
 * forwarding, resending, reporting and deleting messages. Most of them catch every exception and
 * log it instead of throwing it.
 */
public class ChatMessageUtil {
    /**
     * 获取对话的摘要信息
     */
    public static CharSequence getChatSummary(ChatListModel model, ChatModel lastChat) {
        // A non-empty draft takes priority over the last message. In that case lastChat is never
        // read, so it may be null while a draft exists.
        String summary = "";
        if (!TextUtils.isEmpty(model.draft)) {
            summary = "[草稿] " + model.draft;
        } else {
            // Any exception raised while building a summary, including a null lastChat or a
            // malformed record, is logged and replaced by a fixed "parse failed" text. The chat
            // list is still shown.
            try {
                if (lastChat.getMsgType() == 1) {
                    summary += lastChat.text;
                } else if (lastChat.getMsgType() == 3) {
                    summary += "[语音]";
                } else if (lastChat.getMsgType() == 2) {
                    summary += "[图片]";
                } else if (lastChat.getMsgType() == MessageType.NOT_FRIEND_MSG.getCode()) {
                    summary += getSystemMsgText(lastChat);
                } else if (lastChat.getMsgType() == 6) {
                    summary += "[开黑邀请]";
                } else if (lastChat.getMsgType() == 4) {
                    summary += getSystemMsgText(lastChat);
                } else if (lastChat.getMsgType() == 7) {
                    summary += "[战绩]";
                } else if (lastChat.getMsgType() == 16) {
                    summary += "[名片]";
                } else if (lastChat.getMsgType() == 5) {
                    summary += getGroupSystemMsgText(lastChat, true);
                } else if (lastChat.getMsgType() == 9) {
                    summary += "[选择英雄]";
                } else if (lastChat.getMsgType() == 12) {
                    summary += "[群排行]";
                } else if (lastChat.getMsgType() == 14) {
                    summary += "[电台]";
                } else if (lastChat.getMsgType() == 19) {
                    // The record is checked for null, but its nested content is read as it is.
                    // Type 19 becomes an FM invite only when the isFm flag equals exactly 1, and
                    // every other value gives the party invite text.
                    if (lastChat.getMsgRecord() != null
                            && lastChat.getMsgRecord().getContent().getEntertainmentRoomShareMsg().getIsFm() == 1) {
                        summary += "[电台邀请]";
                    } else {
                        summary += "[娱乐派对邀请]";
                    }
                } else if (lastChat.getMsgType() == MessageType.STRANGER_GUIDE_FOLLOW_MESSAGE.getCode()) {
                    summary += getSystemMsgText(lastChat);
                } else if (lastChat.getMsgType() == 20) {
                    summary += "[动态消息]";
                } else if (lastChat.getMsgType() == 21) {
                    summary += "[音乐消息]";
                } else if (lastChat.getMsgType() == 23) {
                    summary += "[从这段声波开始的对话]";
                } else if (lastChat.getMsgType() == 22) {
                    summary += "[听听我的声波]";
                } else if (lastChat.getMsgType() == MessageType.ASSISTANT_TEXT_MSG.getCode()
                        || lastChat.getMsgType() == MessageType.ASSISTANT_TEXT_WITH_JUMP_MSG.getCode()
                        || lastChat.getMsgType() == MessageType.ASSISTANT_IMG_MSG.getCode()
                        || lastChat.getMsgType() == MessageType.ASSISTANT_IMG_WITH_JUMP_MSG.getCode()) {
                    summary += getAssistantTitle(lastChat);
                } else {
                    summary += "[收到未知消息，请升级最新版查看]";
                }
            } catch (Exception e) {
                summary = "[解析失败]";
                TraceLogger.e(6, e.toString(), e);
            }
        }

        return summary;
    }

    /**
     * Returns display text for system-style messages and never returns null. A null model gives
     * the "data error" text instead of an exception.
     */
    public static CharSequence getSystemMsgText(BaseChatModel model) {
        if (model == null) {
            return "数据错误";
        }
        int msgType = model.getMsgType();
        String summary = "";
        if (msgType == MessageType.NOT_FRIEND_MSG.getCode()) {
            summary += "TA不是你的黑友";
        } else if (msgType == 4
                || msgType == MessageType.LEFT_ALIGN_SYSTEM_MESSAGE.getCode() || msgType == MessageType.ANCHOR_ONLINE_OFFLINE_MSG.getCode()) {
            // Text the server has already rendered wins over any text built from the record's
            // sub-type.
            if (!TextUtils.isEmpty(model.getText())) {
                return model.getText();
            }

            // Only sub-type 1 has a built-in sentence. Every other sub-type, or a missing record,
            // gives the generic unknown-system-message text.
            if (model.getMsgRecord() != null && model.getMsgRecord().getContent().getSysMsg().getSubType() == 1) {
                summary += "你们已经成为黑友了哦";
            } else {
                summary += "未知系统消息";
            }
        } else if (model instanceof ChatModel && msgType == MessageType.STRANGER_GUIDE_FOLLOW_MESSAGE.getCode()) {
            return StrangerChatManager.buildHintText(model.getGroupId(), ((ChatModel) model).groupSecondId);
        } else {
            summary += "未知系统消息";
        }
        return summary;
    }

    /**
     * Builds the sentence for a group system message, type 5. When keepString is true it returns a
     * plain String for list summaries. Otherwise it returns a SpannableString in which inviter
     * names are clickable, the rename prompt opens the group-name editor, and the notice gets an
     * icon. Offsets are collected in userSpanList while text is appended, so each span range must
     * be recorded right after its text and before anything else is appended.
     */
    public static CharSequence getGroupSystemMsgText(BaseChatModel model, boolean keepString) {
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<UserSpan> userSpanList = new ArrayList<>();
        if (model != null) {
            if (model.getMsgType() == 5) {
                // The record is read without a null check. A type-5 model without a record throws
                // here.
                int subType = model.getMsgRecord().getContent().getGroupSystemMsg().getSubType();
                if (subType == 1) {// 加人
                    final long inviterUid =
                            model.getMsgRecord().getContent().getGroupSystemMsg().getInviteMember().getInviteUid();
                    final ArrayList<Long> inviteeUids = new ArrayList<>(model.getMsgRecord().getContent().getGroupSystemMsg()
                            .getInviteMember().getInviteeUidListList());

                    boolean selfInvite = inviterUid == AccountManager.getInstance().getUserId();
                    final boolean finalSelfInvite = selfInvite;
                    // The current user is left out of the lookup when they are the inviter. The
                    // anonymous ArrayList subclass fills the list in its initializer block.
                    List<AllUserInfoModel> fetchUserInfos = UserInfoManager.fetchUserInfos(new ArrayList<Long>() {
                        {
                            if (!finalSelfInvite) {
                                add(inviterUid);
                            }
                            addAll(inviteeUids);
                        }
                    }, null);

                    AllUserInfoModel inviter = null;
                    if (!selfInvite) {
                        // The matched inviter is removed from the fetched list, and the loop
                        // breaks at once. Breaking right after the remove keeps the for-each from
                        // throwing a ConcurrentModificationException.
                        for (AllUserInfoModel allUserInfoModel : fetchUserInfos) {
                            if (allUserInfoModel != null && allUserInfoModel.uid == inviterUid) {
                                fetchUserInfos.remove(allUserInfoModel);
                                inviter = allUserInfoModel;
                                break;
                            }
                        }
                        // The span covers only the name and not the quotes. For example, with the
                        // name "Ann", the builder holds "\"Ann" (length 4), so the span runs from
                        // 4 - 3 = 1 to 4. A null inviter falls back to the uid digits, and
                        // showName is computed the same way, so the lengths still agree.
                        String showName = inviter == null ? String.valueOf(inviterUid) : inviter.getShowName();
                        stringBuilder.append("\"").append(inviter == null ? inviterUid : inviter.getShowName());
                        userSpanList.add(new UserSpan(inviterUid, stringBuilder.length() - showName.length(),
                                stringBuilder.length()));
                        stringBuilder.append("\"");
                    } else {
                        stringBuilder.append("你");
                    }
                    stringBuilder.append("邀请了");
                    String showName;
                    boolean isMeIncludeInInviteList = false;
                    // Only the first occurrence of the current user is removed. remove(uid) is
                    // given a Long, so it removes the object and not the element at an index.
                    for (int i = 0; i < inviteeUids.size(); i++) {
                        Long uid = inviteeUids.get(i);
                        if (uid == AccountManager.getInstance().getUserId()) {
                            isMeIncludeInInviteList = true;
                            inviteeUids.remove(uid);
                            break;
                        }
                    }
                    // The current user is written as "you" outside the quotes. The other names are
                    // then opened with "and" plus a quote, and only when at least one other
                    // invitee is left.
                    if (isMeIncludeInInviteList) {
                        showName = "你";
                        stringBuilder.append(showName);
                        if (inviteeUids.size() > 0)
                            stringBuilder.append("和\"");
                    } else {
                        stringBuilder.append("\"");
                    }
                    for (int i = 0; i < inviteeUids.size(); i++) {
                        long uid = inviteeUids.get(i);
                        AllUserInfoModel userInfoModel = null;
                        for (AllUserInfoModel allUserInfoModel : fetchUserInfos) {
                            if (allUserInfoModel != null && allUserInfoModel.uid == uid) {
                                userInfoModel = allUserInfoModel;
                                break;
                            }
                        }

                        stringBuilder.append(userInfoModel == null ? String.valueOf(uid) : userInfoModel.getShowName());
                        // Names are joined with "、", and none is placed after the last name.
                        if (i != (inviteeUids.size() - 1))
                            stringBuilder.append("、");
                    }
                    // The closing quote is meant to match the opening quote written above. When
                    // "you" is followed by at least one other name, the quote opened after "和"
                    // is closed here. If the invite list held only "you", no quote was opened and
                    // none is closed.
                    if (!isMeIncludeInInviteList || inviteeUids.size() > 0)
                        stringBuilder.append("\"");
                    stringBuilder.append("加入群聊");

                    // The rename prompt appears only for the user's own invite on a message whose
                    // server id is negative. Its span uses the marker uid -1, which the span loop
                    // below turns into the group-name editor link.
                    if (selfInvite && model.getServerId() < 0) {
                        stringBuilder.append("，为方便以后查找，给群聊");
                        showName = "取个名字";
                        stringBuilder.append(showName);
                        userSpanList.add(new UserSpan(-1, stringBuilder.length() - showName.length(),
                                stringBuilder.length()));
                        stringBuilder.append("吧。");
                    }
                } else if (subType == 2) {//群名称修改
                    long modifyUid = model.getMsgRecord().getContent().getGroupSystemMsg().getModifyGroupName()
                            .getModifyUid();
                    if (modifyUid == AccountManager.getInstance().getUserId()) {
                        stringBuilder.append("你");
                    } else {
                        AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(modifyUid);
                        stringBuilder.append("\"");
                        stringBuilder.append(userInfoModel == null ? String.valueOf(modifyUid) : userInfoModel.getShowName());
                        stringBuilder.append("\"");
                    }
                    stringBuilder.append("修改群名称为\"")
                            .append(model.getMsgRecord().getContent().getGroupSystemMsg().getModifyGroupName().getNewGroupName())
                            .append("\"");
                } else if (subType == 3) {//修改公告
                    long modifyUid = model.getMsgRecord().getContent().getGroupSystemMsg().getModifyGroupNotice().getModifyUid();
                    String noticeStr = model.getMsgRecord().getContent().getGroupSystemMsg().getModifyGroupNotice().getNewGroupNotice();
                    // Summaries leave out the icon. Otherwise one space is used as the placeholder
                    // for the icon span, marked with uid -2, and a second space separates it from
                    // the text.
                    if (!keepString) {
                        stringBuilder.append(" ");
                        String icon = " ";
                        userSpanList.add(new UserSpan(-2, stringBuilder.length() - icon.length(), stringBuilder.length()));
                        stringBuilder.append(" ");
                    }
                    stringBuilder.append("公告：").append(noticeStr);
                } else if (subType == 4) {// 移出群聊
                    long opUid = model.getMsgRecord().getContent().getGroupSystemMsg().getLeaveGroup().getOpUid();
                    boolean includeMe = false;
                    for (Long aLong : model.getMsgRecord().getContent().getGroupSystemMsg().getLeaveGroup().getLeaveUidListList()) {
                        if (aLong == AccountManager.getInstance().getUserId()) {
                            includeMe = true;
                            break;
                        }
                    }
                    // When the user left the group on their own, nothing is appended. The builder
                    // stays empty and the unknown-system-message text is used below.
                    if (includeMe) {//包含自己，说明被移除了
                        if (opUid == AccountManager.getInstance().getUserId()) {
                            //自己退出群聊
                        } else {
                            // The async fetch may return null, and then the uid digits are shown.
                            // These names do not get spans, so they are not clickable.
                            AllUserInfoModel userInfoModel = UserInfoManager.fetchUserInfoAsync(opUid, null);
                            stringBuilder.append("你被\"").append(userInfoModel == null ? String.valueOf(opUid) : userInfoModel.getShowName());
                            stringBuilder.append("\"移出了群聊");
                        }
                    } else {
                        if (opUid == AccountManager.getInstance().getUserId()) {
                            stringBuilder.append("你将\"");
                            List<Long> leaveUidListList = model.getMsgRecord().getContent().getGroupSystemMsg().getLeaveGroup()
                                    .getLeaveUidListList();
                            for (int i = 0; i < leaveUidListList.size(); i++) {
                                long uid = leaveUidListList.get(i);
                                AllUserInfoModel userInfoModel = UserInfoManager.fetchUserInfoAsync(uid, null);
                                stringBuilder.append(userInfoModel == null ? String.valueOf(uid) : userInfoModel.getShowName());
                                if (i != leaveUidListList.size() - 1) {
                                    stringBuilder.append("，");
                                }
                            }
                            stringBuilder.append("\"移出了群聊");
                        }
                    }
                } else if (subType == 5) {//转让群主
                    stringBuilder.append("你已成为本群群主");
                }
            }
        } else {
            stringBuilder.append("数据错误");
        }
        // Empty output is replaced by the unknown-system-message text, so callers never get an
        // empty string.
        if (stringBuilder.length() == 0) {
            stringBuilder.append("未知系统消息");
        }
        if (keepString) {
            return stringBuilder.toString();
        }
        SpannableString spannableString = new SpannableString(stringBuilder);
        for (UserSpan userSpan : userSpanList) {
            final long uid = userSpan.uid;
            // model is dereferenced here. A null model that produced spans would throw, but only
            // the non-null paths add spans.
            final long groupId = model.getGroupId();
            if (uid == -1) {
                spannableString.setSpan(new CustomClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        MtaReporter.trackCustomEvent("editgroupname_creatgroup");
                        BaseFragmentActivity baseFragmentActivity =
                                (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
                        if (baseFragmentActivity != null) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("group_id", model.getGroupId());
                            baseFragmentActivity.startFragment(new GroupChatNameEditFragment(), bundle,
                                    true, 1, true);
                        }
                    }
                }, userSpan.start, userSpan.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(0xFF0FCCAC), userSpan.start, userSpan.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (uid == -2) {
                // The icon is drawn at half opacity. It is scaled from the original density to the
                // current density and then reduced to 80%. For example, a 40px icon at origin
                // density 2 and current density 3 becomes (int)(40 / 2 * 3 * 0.8) = 48px.
                Drawable drawable =
                        BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.qunliaoshezhi_icon_tongzhi);
                drawable.setAlpha(127);
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / VitualDom.getOriginDensity() * VitualDom.getDensity() * 0.8),
                        (int) (drawable.getIntrinsicHeight() / VitualDom.getOriginDensity() * VitualDom.getDensity() * 0.8));
                spannableString.setSpan(new VerticalImageSpan(drawable), userSpan.start, userSpan.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                int color = 0xFF0FCCAC;
                spannableString.setSpan(new CustomClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        BaseFragmentActivity baseFragmentActivity =
                                (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
                        if (baseFragmentActivity != null) {
                            PersonalFragment.launch(uid, baseFragmentActivity);
                        }
                    }
                }, userSpan.start, userSpan.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(color), userSpan.start, userSpan.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        }
        return spannableString;
    }

    /**
     * Marks a text range [start, end) for one span. A uid of -1 means the rename link, -2 means
     * the notice icon, and any other value is a user id for a profile link.
     */
    private static class UserSpan {
        public long uid;
        public int start;
        public int end;

        public UserSpan(long uid, int start, int end) {
            this.uid = uid;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * 复制聊天信息
     */
    public static void copyChatMessage(Context context, BaseChatModel model) {
        try {
            String copyText = "";
            // Only plain text, FM text and assistant text can be copied. Every other type copies
            // the upgrade-prompt text instead of failing.
            if (model.getMsgType() == 1
                    || model.getMsgType() == MessageType.FM_TEXT_MESSAGE.getCode()) {
                copyText = model.getText();
            } else if (model.getMsgType() == MessageType.ASSISTANT_TEXT_MSG.getCode()) {
                // For assistant text, the text and extra are joined by a newline. The cast to
                // ChatModel throws for other model classes, and the catch below then shows that
                // error in a toast.
                copyText = model.getText() + "\n" + ((ChatModel) model).extra;
            } else {
                copyText = "[收到未知消息，请升级最新版查看]";
            }
            // An empty text shows failure code -1 and does not touch the clipboard.
            if (!TextUtils.isEmpty(copyText)) {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(copyText);
                CustomToastView.showToastView("已复制");
            } else {
                CustomToastView.showToastView("复制失败:-1");
            }
        } catch (Exception e) {
            TraceLogger.e(6, e.toString());
            CustomToastView.showToastView("复制失败:" + e.toString());
        }
    }

    /**
     * 转发
     */
    public static void forwardChatMessage(Context context, ChatListModel chatListModel, ChatModel model) {
        forwardChatMessageWithToast(context, chatListModel, model, "转发成功", "转发失败");
    }

    /**
     * Holds the arguments for sendChatMessage. Only the fields needed for msgType are read, so the
     * others may stay unset.
     */
    private static class SendParams {
        int chatType;
        int msgType;
        String text;
        Message.ImgMsg imgMsg;
        Message.AudioMsg audioMsg;
        Message.InviteSmobaMsg inviteSmobaMsg;
        Message.GroupRankMsg groupRankMsg;
        Message.EntertainmentRoomShare entertainmentRoomShare;
        long clientTid;
        Message.MusicSliceMsg musicSliceMsg;
    }

    public static void forwardChatMessageWithToast(Context context,
                                                   ChatListModel chatListModel,
                                                   ChatModel model,
                                                   final String successText,
                                                   final String failText) {
        // A null target chat does nothing and shows no toast. A parse error is only logged, so the
        // user gets no toast in that case either.
        if (chatListModel != null) {
            try {
                final SendParams sendParams = new SendParams();
                sendParams.chatType = chatListModel.type;
                final Message.MsgRecord msgRecord = Message.MsgRecord.parseFrom(model.content);
                sendParams.msgType = msgRecord.getMsgType();
                sendParams.text = model.text;
                sendParams.imgMsg = msgRecord.getContent().getImgMsg();
                sendParams.audioMsg = msgRecord.getContent().getAudioMsg();
                sendParams.inviteSmobaMsg = msgRecord.getContent().getInviteSmobaMsg();
                sendParams.groupRankMsg = msgRecord.getContent().getGroupRankMsg();
                sendParams.entertainmentRoomShare = msgRecord.getContent().getEntertainmentRoomShareMsg();
                // clientTid stays 0.
                sendParams.musicSliceMsg = msgRecord.getContent().getMusicSliceMsg();
                sendChatMessage(context, chatListModel.groupId, sendParams, new SocketRequest.RequestListener() {
                    @Override
                    public void onSuccess(BaseResponseInfo responseInfo) {
                        CustomToastView.showToastView(successText);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        CustomToastView.showToastView(failText);
                    }
                });
            } catch (Exception e) {
                TraceLogger.e(6, e.toString());
            }
        }
    }

    /**
     * Sends by message type. Types that have no case are dropped without calling the listener, so
     * for those a forward shows neither the success toast nor the failure toast.
     */
    private static void sendChatMessage(Context context,
                                        final long groupId,
                                        final SendParams sendParams,
                                        final SocketRequest.RequestListener listener) {
        switch (sendParams.msgType) {
            case 1:
                ChatMessageHelper.sendText(sendParams.chatType,
                        groupId,
                        sendParams.text,
                        listener,
                        sendParams.clientTid);
                break;
            case 2:
                // The image is sent again using its stored URL as the photo path, along with its
                // original width and height.
                ChatMessageHelper.sendImages(sendParams.chatType, groupId, new ArrayList<PhotoInfo>() {
                            {
                                PhotoInfo photoInfo = new PhotoInfo();
                                photoInfo.setPhotoPath(sendParams.imgMsg.getImgUrl());
                                photoInfo.setWidth(sendParams.imgMsg.getImgWidth());
                                photoInfo.setHeight(sendParams.imgMsg.getImgHeight());
                                add(photoInfo);
                            }
                        },
                        listener,
                        sendParams.clientTid);
                break;
            case 3:
                ChatMessageHelper.sendAudio(sendParams.chatType,
                        groupId,
                        AudioPlayer.getAudioFileId(sendParams.audioMsg),
                        "",
                        sendParams.audioMsg.getAudioText(),
                        sendParams.audioMsg.getSeconds(),
                        sendParams.audioMsg.getSize(),
                        listener,
                        sendParams.clientTid);
                break;
            case 6:
                ChatMessageHelper.sendInviteSmoba(sendParams.chatType, groupId, sendParams.inviteSmobaMsg, listener,
                        sendParams.clientTid);
                break;
            case 16:
                ChatMessageHelper.sendCardInfo(sendParams.chatType, groupId, listener, sendParams.clientTid);
                break;
            case 12:
                // Group rank sends do not take chatType.
                ChatMessageHelper.sendGroupRank(groupId, sendParams.groupRankMsg, listener, sendParams.clientTid);
                break;
            case 19:
                ChatMessageHelper.sendEntertainmentRoomShare(sendParams.chatType, groupId, sendParams.entertainmentRoomShare, listener,
                        sendParams.clientTid);
                break;
            case 21:
                // There is no break here, but default only breaks, so the fall-through has no
                // effect.
                ChatMessageHelper.sendMusicSlice(sendParams.chatType, groupId, sendParams.musicSliceMsg, listener, sendParams.clientTid);
            default:
                break;
        }
    }

    /**
     * 举报消息
     */
    public static void reportChatMessage(BaseFragmentActivity activity, BaseChatModel model) {
        // content holds what the report needs for each type: the text, the image URL, or the audio
        // file id. Other types send an empty string.
        int msgType = model.getMsgType();
        String content = "";
        if (msgType == 1
                || msgType == MessageType.FM_TEXT_MESSAGE.getCode()) {
            content = model.getText();
        } else if (msgType == 2
                || msgType == MessageType.ANCHOR_IMAGE_MSG.getCode()) {
            Message.ImgMsg imgMsg;
            // FM messages keep their content in their own structure and not in a MsgRecord.
            if (model instanceof FMChatModel) {
                imgMsg = ((FMChatModel) model).getChatMsgContent().getImgMsg();
            } else {
                imgMsg = model.getMsgRecord().getContent().getImgMsg();
            }
            content = imgMsg != null ? imgMsg.getImgUrl() : "";
        } else if (msgType == 3) {
            content = AudioPlayer.getAudioFileId(model.getMsgRecord().getContent().getAudioMsg());
        }
        int scene = 0;
        Bundle args = new Bundle();
        Properties properties = new Properties();

        // Sets the scene for the report: 3 is an FM room, 2 an entertainment room, 1 a kaihei
        // room, 5 a group chat (type 1), and 4 another chat. The anchor_room_id key holds a long
        // for anchor rooms but route-info bytes for kaihei rooms.
        if (model instanceof FMChatModel) {
            args.putLong("anchor_room_id", AnchorRoomManager.getInstance().getRoomId());
            if (AnchorRoomManager.getInstance().isFmRoom()) {
                scene = 3;
                args.putBoolean("is_fm", true);
                properties.put("scene", "FMroom");
            } else {
                scene = 2;
                properties.put("scene", "ENTRoom");

            }
        } else if (model instanceof KaiheiRoomChatModel) {
            scene = 1;
            Common.RouteInfo routeInfo = RoomManager.getInstance().getRouteInfo();
            if (routeInfo != null)
                args.putByteArray("anchor_room_id", routeInfo.toByteArray());
            properties.put("scene", "kaiheiroom");
        } else if (model instanceof ChatModel && model.getType() == 1) {
            scene = 5;
            args.putLong("group_id", model.getGroupId());
            properties.put("scene", "gchat");
        } else if (model instanceof ChatModel) {
            scene = 4;
            properties.put("scene", "pchat");
        }
        ReportFragment.startMessageReport(activity, scene, model.getMsgType(), model.getSendUid(), model.getServerId(), content, args);

        MtaReporter.trackCustomEvent("report_item", properties);
    }

    public static void deleteChatMessage(Context context, BaseChatModel model) {
        try {
            // For a stored chat, the conversation's lastChatId is moved off the message before the
            // row is deleted, so the chat list never points at a deleted row.
            if (model instanceof ChatModel) {

                Dao<ChatListModel, String> dao = DatabaseHelper.getUserDatabaseHelper().getDao(ChatListModel.class);
                Dao<ChatModel, String> daoChat = DatabaseHelper.getUserDatabaseHelper().getDao(ChatModel.class);

                if (model.getType() == 2) {
                    // Type-2 conversations are located by type alone, so only one such list entry
                    // is expected.
                    ChatListModel chatListModel = dao.queryBuilder().where().eq("type", 2).queryForFirst();

                    if (chatListModel != null) {

                        // This query sorts descending, like the group branch below. It fetches
                        // only two rows, which is enough to find one message other than the one
                        // being deleted.
                        List<ChatModel> chatModels = daoChat.queryBuilder().limit((long) 2).orderBy("local_timestamp", false).where().eq("type",
                                2).query();

                        // If fewer than two messages remain, the conversation becomes empty.
                        // lastChatId and unreadCount are reset to 0 and the badge total is
                        // recomputed.
                        if (chatModels != null && chatModels.size() > 1) {

                            if (chatListModel.lastChatId == model.getId()) {

                                // The loop walks backwards from the second fetched row and picks
                                // the first row that isn't the one being deleted.
                                for (int i = chatModels.size() - 1; i >= 0; i--) {
                                    ChatModel item = chatModels.get(i);
                                    if (item.id != model.getId()) {
                                        chatListModel.lastChatId = item.id;
                                        dao.createOrUpdate(chatListModel);
                                        break;
                                    }
                                }
                            }
                        } else {
                            chatListModel.lastChatId = 0;
                            chatListModel.unreadCount = 0;
                            dao.createOrUpdate(chatListModel);

                            refreshUnreadCount();
                        }
                    }
                } else {

                    ChatListModel chatListModel =
                            dao.queryBuilder().where().eq("group_id", model.getGroupId()).queryForFirst();
                    if (chatListModel != null) {

                        List<ChatModel> chatModels = daoChat.queryBuilder().limit((long) 2).orderBy("local_timestamp", false).where().eq("group_id",
                                model.getGroupId()).query();

                        if (chatModels != null && chatModels.size() > 1) {

                            if (chatListModel.lastChatId == model.getId()) {

                                for (int i = chatModels.size() - 1; i >= 0; i--) {
                                    ChatModel item = chatModels.get(i);
                                    if (item.id != model.getId()) {
                                        chatListModel.lastChatId = item.id;
                                        dao.createOrUpdate(chatListModel);
                                        break;
                                    }
                                }
                            }
                        } else {
                            chatListModel.lastChatId = 0;
                            chatListModel.unreadCount = 0;
                            dao.createOrUpdate(chatListModel);

                            refreshUnreadCount();
                        }
                    }
                }

                daoChat.delete((ChatModel) model);

                SearchIndexEvent.postChatDelete((ChatModel) model);

                EventBus.getDefault().post(new DeleteChatMessageEvent(model.getGroupId(), model.getId()));

                // Cached image files are removed only after the row and the events, so the UI
                // updates even if the file delete fails.
                if (model.getMsgType() == 2) {
                    deleteChatImage(model.getMsgRecord().getContent().getImgMsg().getImgUrl(), ((ChatModel) model).id);
                }
            } else if (model instanceof KaiheiRoomChatModel) {
                KaiheiRoomChatModel.KaiheiRoomChatDao kaiheidao = DatabaseHelper.getKaiheiRoomChatDao();
                kaiheidao.delete((KaiheiRoomChatModel) model);

                EventBus.getDefault().post(new DeleteKaiheiRoomChatMessageEvent(model.getGroupId(), model.getId()));
            } else if (model instanceof FMChatModel) {
                // FM messages live in the anchor room manager and not in the database.
                AnchorRoomManager.getInstance().removeMessage((FMChatModel) model);
            }
        } catch (Exception e) {
            TraceLogger.e(6, e.toString());
            CustomToastView.showToastView("删除失败:" + e.toString());
        }
    }

    public static void resendChatMessage(Context context, BaseChatModel model) {
        try {
            final Message.MsgRecord msgRecord = Message.MsgRecord.parseFrom(model.getContent());
            if (model instanceof ChatModel) {
                final SendParams sendParams = new SendParams();
                sendParams.chatType = ((ChatModel) model).type;
                sendParams.msgType = msgRecord.getMsgType();
                sendParams.text = model.getText();
                sendParams.clientTid = model.getClientTid();
                // A resend uses the original image, not the compressed one, and keeps clientTid,
                // so the server can match the retry to the pending message.
                sendParams.imgMsg = ((ChatModel) model).getOriginImgMsg();
                sendParams.audioMsg = msgRecord.getContent().getAudioMsg();
                sendParams.inviteSmobaMsg = msgRecord.getContent().getInviteSmobaMsg();
                sendParams.groupRankMsg = msgRecord.getContent().getGroupRankMsg();
                sendParams.entertainmentRoomShare = msgRecord.getContent().getEntertainmentRoomShareMsg();
                sendParams.musicSliceMsg = msgRecord.getContent().getMusicSliceMsg();
                // No listener is given, so the result of a resend is not shown to the user.
                sendChatMessage(context, model.getGroupId(), sendParams, null);

            } else if (model instanceof KaiheiRoomChatModel) {
                resendKaiheiRoomMessage((KaiheiRoomChatModel) model);
            } else if (model instanceof FMChatModel) {
                AnchorRoomManager.getInstance().updateMessage((FMChatModel) model);
            }
        } catch (Exception e) {
            TraceLogger.e(6, e.toString());
            CustomToastView.showToastView("重发失败:" + e.toString());
        }
    }


    public static void resendKaiheiRoomMessage(KaiheiRoomChatModel model) {
        EventBus.getDefault().post(new ResendKaiheiRoomMessageEvent(model));
    }


    public static void setChatTop(Context context, ChatListModel model, boolean isTop) {
        try {
            Dao<ChatListModel, String> dao = DatabaseHelper.getUserDatabaseHelper().getDao(ChatListModel.class);
            if (model != null) {
                model.isTop = isTop;
                // Touching localTimestamp reorders the conversation in the list, which is sorted
                // by time. The value is in seconds and cast to int.
                model.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                dao.createOrUpdate(model);
            }
        } catch (Exception e) {
            TraceLogger.e(6, e.toString());
        }
    }

    /**
     * Runs on a background thread. The type-2 list is removed along with all of its messages. For
     * any other type, the list row is removed now, and its images and messages are removed 300 ms
     * later on the pool.
     */
    public static void deleteChatList(Context context, final ChatListModel chatListModel) {
        ThreadPool.post(new Runnable() {
            public void run() {
                try {
                    Dao<ChatListModel, String> dao = DatabaseHelper.getUserDatabaseHelper().getDao(ChatListModel.class);

                    Dao<ChatModel, String> daoChat = DatabaseHelper.getUserDatabaseHelper().getDao(ChatModel.class);
                    DeleteBuilder deleteBuilder = dao.deleteBuilder();
                    if (chatListModel.type == 2) {
                        deleteBuilder.where().eq("type", 2);
                        deleteBuilder.delete();

                        DeleteBuilder chatDeleteQuery = daoChat.deleteBuilder();
                        chatDeleteQuery.where().eq("type", 2);
                        chatDeleteQuery.delete();

                        EventBus.getDefault().post(new DeleteChatListModelEvent(chatListModel));
                    } else {
                        deleteBuilder.where().eq("type", chatListModel.type).and().eq("group_id", chatListModel.groupId);
                        deleteBuilder.delete();

                        // Message rows and image files are removed 300 ms after the list row is
                        // gone and the event is posted.
                        ThreadPool.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Dao<ChatModel, String> daoChat = DatabaseHelper.getUserDatabaseHelper().getDao(ChatModel.class);
                                    List<ChatModel> chatModels = daoChat.queryBuilder().where().eq("group_id", chatListModel.groupId).and().eq(
                                            "msg_type", 2).query();
                                    if (chatModels != null && chatModels.size() > 0) {
                                        for (ChatModel item : chatModels) {
                                            // Image rows without a parsable image payload are
                                            // skipped, so the other files are still deleted.
                                            if (item.getMsgRecord() == null
                                                    || !item.getMsgRecord().hasContent()
                                                    || !item.getMsgRecord().getContent().hasImgMsg()) {
                                                continue;
                                            }
                                            ChatMessageUtil.deleteChatImage(item.getMsgRecord().getContent().getImgMsg().getImgUrl(), item.id);
                                        }
                                    }

                                    DeleteBuilder chatDeleteQuery = daoChat.deleteBuilder();
                                    chatDeleteQuery.where().eq("group_id", chatListModel.groupId);
                                    chatDeleteQuery.delete();

                                    // A message id of 0 is passed for the whole group.
                                    SearchIndexEvent.postChatDeleteById(chatListModel.groupId, (long) 0);
                                } catch (SQLException exception) {
                                    TraceLogger.e(6, exception.toString());
                                }
                            }
                        }, 300);

                        EventBus.getDefault().post(new DeleteChatListModelEvent(chatListModel));
                    }

                    // This runs right after the list row is deleted, and does not wait for the
                    // delayed message cleanup.
                    refreshUnreadCount();
                } catch (Exception e) {
                    TraceLogger.e(6, e.toString());
                }
            }
        });
    }

    /**
     * 刷新消息数量
     */
    public static void refreshUnreadCount() {
        Log.d("MessageUtil", "start to refresh unread count");
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                int totalUnreadCount = ChatMessageUtil.getUnreadCount();
                Log.d("MessageUtil", "total unread count is " + totalUnreadCount + ",start to post event");
                EventBus.getDefault().post(new MainTabEvent(Tabbar.TabType.XIAOXI, totalUnreadCount > 0,
                        totalUnreadCount == 0 ? -1 : totalUnreadCount));
            }
        });
    }

    /**
     * Must not be called on the main thread, or it throws. It sums unread counts per conversation
     * type and skips muted conversations. Unlisted types, and any other type, never count.
     */
    public static int getUnreadCount() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("can't be call in MainThread");
        }
        int totalUnreadCount = 0;
        ArrayList<ChatListModel> unreadChatListModels = DatabaseHelper.getChatListDao().getUnreadChatListModels();
        FriendInfoModel.FriendInfoDao friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId());
        GroupInfoModel.GroupInfoDao groupInfoDao = DatabaseHelper.getGroupInfoDao();

        boolean isPackUpOpen = StrangerChatManager.getInstance().isPackUpOpen();
        for (ChatListModel chatListModel : unreadChatListModels) {
            if (chatListModel.type == 0) {
                FriendInfoModel friendInfoModel = friendInfoDao.query(chatListModel.groupId);
                // When stranger folding is on, a one-to-one chat counts only if the friend record
                // exists and both fans and follow are set. A folded chat adds nothing, whatever
                // its mute setting.
                boolean isInPackUp = isPackUpOpen &&
                        ((friendInfoModel == null) || !friendInfoModel.fans || !friendInfoModel.follow);
                if ((friendInfoModel == null || friendInfoModel.disturb == 0) && !isInPackUp)
                    totalUnreadCount += chatListModel.unreadCount;
            } else if (chatListModel.type == 1) {
                GroupInfoModel groupInfoModel = groupInfoDao.query(chatListModel.groupId);
                if (groupInfoModel == null || groupInfoModel.disturb == 0)
                    totalUnreadCount += chatListModel.unreadCount;
            } else if (chatListModel.type == 2) {//添加好友推荐消息免打扰设置
                if (!FriendRecommendPrefs.isRecommendDisturb()) {
                    totalUnreadCount += chatListModel.unreadCount;
                }
            } else if (chatListModel.type == 4) {
                if (!ArticleNotifyConfig.isNotifyDisturb()) {
                    totalUnreadCount += chatListModel.unreadCount;
                }
            } else if (chatListModel.type == 7) {
                totalUnreadCount += chatListModel.unreadCount;
            }
        }
        return totalUnreadCount;
    }

    private static void deleteChatImage(String url, long chatId) {
        Logger.i("MessageUtil", "deleteChatImage - " + url);
        if (TextUtils.isEmpty(url))
            return;
        if (ImageHelper.isLocalUrlAndFileExist(url)) {
            FileUtils.delete(url.startsWith("file://") ? url.substring("file://".length()) : url);
        } else {
            String normalUrl = ImageCommonUtil.getImageUrlForChat(url, 0, chatId);
            File normalImageFile = new File(DiskBasedCache.getFileFullPathForKey(normalUrl));
            FileUtils.delete(normalImageFile);

            String compressedUrl = ImageCommonUtil.getImageUrlForChatDefaultSize(url, chatId);
            File compressedImageFile = new File(DiskBasedCache.getFileFullPathForKey(compressedUrl));
            FileUtils.delete(compressedImageFile);
        }
    }

    /**
     * Re-uploads a kaihei room image, compressing it first, then sends the message. The model is
     * marked SENDING before any work starts. It returns true only when the model is null. If the
     * local file is missing, it returns false and does nothing more, so the model stays in
     * SENDING.
     */
    public static boolean resendKaiheiImageMessage(final long clientTid, final Message.ImgMsg imgMsg,
                                                   final Message.MsgRecord.Builder builder, final KaiheiRoomChatModel model) {
        if (model == null) {
            CustomToastView.showToastView("数据错误");
            return true;
        }
        final KaiheiRoomChatModel.KaiheiRoomChatDao kaiheiRoomChatDao = DatabaseHelper.getKaiheiRoomChatDao();
        model.state = BaseChatModel.State.SENDING.ordinal();
        // The original image bytes are kept on the model so that a later retry can start from the
        // uncompressed image.
        model.originImageBytes = imgMsg.toByteArray();
        kaiheiRoomChatDao.insertOrUpdate(model);

        if (new File(imgMsg.getImgUrl()).exists()) {
            HandlerFactory.getHandler("thread_upload").post(new Runnable() {
                @Override
                public void run() {
                    final ImageResizeUtil.ResizeResult resizeResult = ImageResizeUtil.compressImageForChatIfNecessary(imgMsg.getImgUrl());
                    if (resizeResult == null) {
                        model.state = BaseChatModel.State.ERROR.ordinal();
                        kaiheiRoomChatDao.insertOrUpdate(model);
                        return;
                    }
                    // retCode -100 means the image is too large. The message row found by
                    // clientTid and its conversation are then set to ERROR, and a conversation row
                    // is created if none exists.
                    if (resizeResult.retCode == -100) {
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                CustomToastView.showErrorToastView("图片尺寸过大，不能发送");
                            }
                        });
                        try {
                            KaiheiRoomChatModel.KaiheiRoomChatDao dao = (KaiheiRoomChatModel.KaiheiRoomChatDao) DatabaseHelper.getUserDatabaseHelper().getDao(KaiheiRoomChatModel.class);
                            KaiheiRoomChatModel kaiheiRoomChatModel = dao.queryBuilder().where().eq("client_tid", clientTid).queryForFirst();
                            if (kaiheiRoomChatModel != null) {
                                kaiheiRoomChatModel.state = BaseChatModel.State.ERROR.ordinal();
                                dao.createOrUpdate(kaiheiRoomChatModel);
                                Dao<ChatListModel, String> dao2 = DatabaseHelper.getUserDatabaseHelper().getDao(ChatListModel.class);
                                ChatListModel chatListModel = dao2.queryBuilder().where().eq("group_id", kaiheiRoomChatModel.groupId).queryForFirst();
                                if (chatListModel == null) {
                                    chatListModel = new ChatListModel();
                                }
                                chatListModel.groupId = kaiheiRoomChatModel.groupId;
                                chatListModel.lastChatId = kaiheiRoomChatModel.id;
                                chatListModel.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                                chatListModel.state = BaseChatModel.State.ERROR.ordinal();
                                dao2.createOrUpdate(chatListModel);
                            }
                        } catch (Exception e) {
                            TraceLogger.e(1, e.getMessage());
                        }
                    } else {
                        final Message.ImgMsg imgMsgUploadCompressedImage = Message.ImgMsg.newBuilder().setImgUrl(resizeResult.path)
                                .setImgWidth(resizeResult.imageWidth).setImgHeight(resizeResult.imageHeight).build();
                        // Until the upload finishes, the stored content holds only the dimensions
                        // and no URL. The compressed local path goes into compressedImageBytes.
                        Message.ImgMsg.Builder imgMsgBuilder = Message.ImgMsg.newBuilder()
                                .setImgWidth(resizeResult.imageWidth)
                                .setImgHeight(resizeResult.imageHeight);
                        Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder().setImgMsg(imgMsgBuilder);
                        builder.setContent(contentBuilder);
                        model.setContent(builder.build().toByteArray());
                        model.state = BaseChatModel.State.SENDING.ordinal();
                        model.compressedImageBytes = imgMsgUploadCompressedImage.toByteArray();
                        kaiheiRoomChatDao.insertOrUpdate(model);
                        ImageUploader imageUploader = new ImageUploader(BaseAppLike.getGlobalContext(), AccountManager.getInstance().getUserId(),
                                ApolloJniUtil.getToken(1));
                        imageUploader.uploadImage(
                                resizeResult.path,
                                "cgi/upload_chat",
                                false,
                                new ImageUploader.UploadListener() {
                                    @Override
                                    public void onProgress(int percent) {
                                        Outbox.getInstance().setChatImgUploading(clientTid, percent);
                                    }

                                    @Override
                                    public void OnSuccess(ImageUploaderConstant.ImageUploadResponseBean successBean) {
                                        // The uploaded file id replaces the local path before the
                                        // message is sent to the server.
                                        String imgUrl = successBean.getFileId();
                                        Message.ImgMsg.Builder imgMsgBuilder = Message.ImgMsg.newBuilder(imgMsgUploadCompressedImage);
                                        imgMsgBuilder.setImgUrl(imgUrl);
                                        Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder().setImgMsg(imgMsgBuilder);
                                        builder.setContent(contentBuilder);
                                        model.setContent(builder.build().toByteArray());
                                        // 发送
                                        KaiheiRoomChatManager.sendToServer(model);
                                        finishUpload();
                                    }

                                    @Override
                                    public void OnError(String errorString, int errorCode, String errorMessage) {
                                        CustomToastView.showToastView("图片上传失败");

                                        // Marking the message ERROR is done on the thread pool.
                                        // The toast is shown directly from the upload callback.
                                        ThreadPool.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                model.state = BaseChatModel.State.ERROR.ordinal();
                                                kaiheiRoomChatDao.insertOrUpdate(model);
                                            }
                                        });
                                        finishUpload();
                                    }

                                    // Clears the outbox upload entry for clientTid on both success
                                    // and failure.
                                    private void finishUpload() {
                                        Outbox.getInstance().finishUploading(clientTid);
                                    }
                                });
                    }
                }
            });
        }
        return false;
    }

    //======公众号=======

    public static String getAssistantTitle(ChatModel chat) {
        if (chat == null) {
            return "系统通知";
        }

        String title;
        if (chat.getMsgRecord() != null && chat.getMsgRecord().getContent().hasAssistantMsg()) {
            Message.AssistantMsg assistantMsg = chat.getMsgRecord().getContent().getAssistantMsg();
            AssitantConf.AssistantMsgConf assistantMsgConf = ConfigUtil.findAssistantMsgConf(assistantMsg.getId());
            if (assistantMsgConf != null) {
                title = assistantMsgConf.getTitle();
            } else {
                title = "系统通知";
            }
        } else {
            if (TextUtils.isEmpty(chat.text)) {
                title = "系统通知";
            } else {
                title = chat.text;
            }
        }
        return title;
    }

    public static String getAssistantText(ChatModel chat) {
        if (chat == null) {
            return "系统通知";
        }

        String text;
        if (chat.getMsgRecord() != null && chat.getMsgRecord().getContent().hasAssistantMsg()) {
            Message.AssistantMsg assistantMsg = chat.getMsgRecord().getContent().getAssistantMsg();
            AssitantConf.AssistantMsgConf assistantMsgConf = ConfigUtil.findAssistantMsgConf(assistantMsg.getId());
            if (assistantMsgConf != null) {
                // Placeholders are replaced with replaceAll, and parameter values are quoted so a
                // "$" or "\" inside them is kept as it is. $Time is in seconds and is
                // multiplied by 1000 to get milliseconds.
                text = assistantMsgConf.getText()
                        .replaceAll("\\$Time", Matcher.quoteReplacement(TimeUtils.formatDate(assistantMsg.getTime() * 1000L, "yyyy年MM月dd日 HH:mm")))
                        .replaceAll("\\$Param1", Matcher.quoteReplacement(assistantMsg.getParam1()))
                        .replaceAll("\\$Param2", Matcher.quoteReplacement(assistantMsg.getParam2()))
                        .replaceAll("\\$Param3", Matcher.quoteReplacement(assistantMsg.getParam3()))
                        .replaceAll("\\$Param4", Matcher.quoteReplacement(assistantMsg.getParam4()));
            } else {
                text = "系统通知";
            }
        } else {
            if (TextUtils.isEmpty(chat.extra)) {
                text = "系统通知";
            } else {
                text = chat.extra;
            }
        }
        return text;
    }

    /**
     * Returns an empty string unless the assistant config is found. Unlike the text, the URL has
     * no $Time placeholder.
     */
    public static String getAssistantJumpUrl(ChatModel chat) {
        String jumpUrl = "";
        if (chat == null) {
            return jumpUrl;
        }
        if (chat.getMsgRecord() != null && chat.getMsgRecord().getContent().hasAssistantMsg()) {
            Message.AssistantMsg assistantMsg = chat.getMsgRecord().getContent().getAssistantMsg();
            AssitantConf.AssistantMsgConf assistantMsgConf = ConfigUtil.findAssistantMsgConf(assistantMsg.getId());
            if (assistantMsgConf != null) {
                jumpUrl = assistantMsgConf.getJumpUrl()
                        .replaceAll("\\$Param1", Matcher.quoteReplacement(assistantMsg.getParam1()))
                        .replaceAll("\\$Param2", Matcher.quoteReplacement(assistantMsg.getParam2()))
                        .replaceAll("\\$Param3", Matcher.quoteReplacement(assistantMsg.getParam3()))
                        .replaceAll("\\$Param4", Matcher.quoteReplacement(assistantMsg.getParam4()));

            }
        }

        return jumpUrl;
    }

    //======公众号=======
}
