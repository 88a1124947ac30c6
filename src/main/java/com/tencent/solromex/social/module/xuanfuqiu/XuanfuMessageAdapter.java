/*
 * Builds and binds the rows of the floating-ball chat list, one per XuanfuChatModel.
 * onCreateItemViewHolder turns the view type into the numbering createItemView understands, then
 * asks createItemView for a view. Known types get a dedicated message view, and anything else
 * falls back to XuanfuStructMessage. The returned holder's bindMessage reads the model's
 * getMsgType, stores a short tip on the model for many message kinds, and then passes the model to
 * the view when the view is a ChatMessageView. Setting the tip first means the model already
 * carries it when the view binds.
 */
package com.tencent.solromex.social.module.xuanfuqiu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.chat.ChatRecyclerAdapter;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.chat.view.message.system.KaiheiSloganMessage;
import com.tencent.solromex.social.module.chat.view.message.system.KaiheiRoomUserEnterMessage;
import com.tencent.solromex.social.module.chat.view.message.system.TimeMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorOnlineOfflineMessage;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.xuanfuqiu.message.AnchorUserEnterMessage;
import com.tencent.solromex.social.module.xuanfuqiu.message.SystemMessageOffset;
import com.tencent.solromex.social.module.xuanfuqiu.message.XuanfuStructMessage;
import com.tencent.solromex.social.module.xuanfuqiu.message.XuanfuTextMessage;
import com.tencent.solromex.social.module.xuanfuqiu.message.XuanfuqiuStartTruthMessage;
import com.tencent.solromex.social.module.xuanfuqiu.message.XuanfuqiuTruthChosenMessage;
import com.tencent.solromex.widget.util.ScreenManager;

import solromex.Message;
import solromex.SmobaConf;

public class XuanfuMessageAdapter extends ChatRecyclerAdapter<XuanfuChatModel> {

    public XuanfuMessageAdapter(Context context, ChatRecyclerAdapter.ChatScene chatScene) {
        super(context, chatScene);
    }

    @Override
    public View createItemView(int msgType, View convertView, ViewGroup parent) {

        // A new view is built only when there is none to reuse, or when the one offered is the
        // generic fallback. Any other convertView is returned as it is.
        if (convertView == null || convertView instanceof XuanfuStructMessage) {

            if (msgType == 1) { // 纯文本消息
                convertView = new XuanfuTextMessage(parent.getContext());
            } else if (msgType == ChatMessageType.TIME.getCode()) { // 显示时间
                convertView = new TimeMessage(parent.getContext());
                // Time rows get a fixed height of 35 dp converted to pixels. For example, at
                // density 3.0 that is 105 px. Since these are already RecyclerView.LayoutParams,
                // the default-params step below leaves them alone.
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, (int) (35 * ScreenManager.getDensity()));
                convertView.setLayoutParams(layoutParams);

            } else if (msgType == ChatMessageType.ANCHOR_ROOM_USER_ENTER_MSG.getCode()) {
                convertView = new AnchorUserEnterMessage(parent.getContext());
            } else if (msgType == ChatMessageType.ANCHOR_ONLINE_OFFLINE_MSG.getCode()) {
                convertView = new AnchorOnlineOfflineMessage(parent.getContext());
                ((AnchorOnlineOfflineMessage) convertView).disableFollowLink();

            } else if (msgType == ChatMessageType.LEFT_ALIGN_SYSTEM_MESSAGE.getCode()) {
                convertView = new SystemMessageOffset(parent.getContext());
            } else if (msgType == ChatMessageType.ANCHOR_START_TRUTH_WORDS_MSG.getCode()) {
                convertView = new XuanfuqiuStartTruthMessage(parent.getContext());

            } else if (msgType == ChatMessageType.ANCHOR_TRUTH_WORDS_CHOSEN_USER_MSG.getCode()) {
                convertView = new XuanfuqiuTruthChosenMessage(parent.getContext());
            } else if (msgType == ChatMessageType.KAIHEI_ROOM_USER_ENTER_MSG.getCode()) {
                convertView = new KaiheiRoomUserEnterMessage(parent.getContext());
                ((KaiheiRoomUserEnterMessage) convertView).setFloatingStyle();

            } else if (msgType == ChatMessageType.KAIHEI_SLOGAN_MSG.getCode()) {
                convertView = new KaiheiSloganMessage(parent.getContext());
            }

            // 设置一下默认的Params
            if (convertView != null && (convertView.getLayoutParams() == null || !(convertView
                    .getLayoutParams() instanceof RecyclerView.LayoutParams))) {
                // Views built by the branches above that lack RecyclerView.LayoutParams get full
                // width and content height. Without RecyclerView.LayoutParams the RecyclerView
                // would have to replace or reject them.
                convertView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            if (convertView == null) { // 所有不认识的消息都使用这个view展示
                // The fallback is created after the default-params step, so this method gives it
                // no layout params.
                convertView = new XuanfuStructMessage(parent.getContext());
            }
        }
        return convertView;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Folds the FM codes produced by XuanfuChatModel.getMsgType back to the plain numbers
        // createItemView tests. FM text becomes 1, which maps to XuanfuTextMessage. FM invite
        // becomes 6, which has no branch of its own and so gets the fallback view.
        int itemViewType = viewType;
        if (viewType == ChatMessageType.FM_TEXT_MESSAGE.getCode()) {
            itemViewType = 1;
        }

        if (ChatMessageType.FM_INVITE_MESSAGE.getCode() == itemViewType) {
            itemViewType = 6;
        }

        // convertView is null here, so createItemView always builds a fresh view for the holder.
        View itemView = createItemView(itemViewType, null, parent);

        BaseViewHolder viewHolder = new BaseViewHolder(itemView) {

            // This field belongs to the holder subclass and is set only by initView. bindMessage
            // uses this field, not any item view the base class may hold.
            View itemView;

            @Override
            protected void bind(Object obj, int position) {
                XuanfuChatModel chatModel = (XuanfuChatModel) obj;
                bindMessage(chatModel, position);
            }

            @Override
            public void initView(View view) {
                itemView = view;
            }

            protected void bindMessage(XuanfuChatModel message, int pos) {
                // Binding does nothing until initView has stored the view.
                if (itemView == null) {
                    return;
                }
                // This is the remapped type, so FM text and invite messages arrive here as the
                // FM_TEXT_MESSAGE and FM_INVITE_MESSAGE codes, not as 1 and 6.
                int msgType = message.getMsgType();

                if (msgType == 6) {
                    // Each branch below writes a fixed tip string onto the model. Branches that
                    // match nothing leave whatever tip the model already had.
                    message.setTip("[开黑邀请]请在 有乐房间 中查看");

                } else if (msgType == 7) {
                    message.setTip("[战绩]请在 有乐房间 中查看");
                } else if (msgType == 16) {
                    message.setTip("[名片]请在 有乐房间 中查看");

                } else if (msgType == ChatMessageType.KAIHEI_MAGIC_INPUT_HINT.getCode() || msgType == ChatMessageType
                        .KAIHEI_MAGIC_INPUT_CLOSED_HINT.getCode()) {
                    message.setTip("帮你施展了魔法，不喜欢的话可以在有乐房间中设置关闭");
                } else if (msgType == 9) {
                    // The hero name starts as a fixed default and is replaced only when the config
                    // lookup finds the hero id taken from the parsed record. If the record is the
                    // empty fallback, protobuf yields id 0 and the lookup decides the result.
                    String heroName = "英雄";
                    Message.MsgRecord msgRecord = message.getMsgRecord();
                    if (msgRecord != null) {
                        SmobaConf.SmobaHeroInfoConf heroInfoConf = ConfigUtil.getHeroInfoConf(msgRecord.getContent()
                                .getSmobaChoiceHeroMsg().getHeroInfo().getHeroId());
                        if (heroInfoConf != null) {
                            heroName = heroInfoConf.getHeroName();
                        }
                    }
                    message.setTip("我想用[" + heroName + "]，请在有乐房间中查看");

                } else if (msgType == ChatMessageType.KAIHEI_SMOBA_END_MSG.getCode()) {
                    message.setTip("对局已结束，[本局战绩]请在有乐房间中查看");
                } else if (msgType == 12 || msgType == 32) {
                    message.setTip("[群排行]请在 有乐房间 中查看");
                } else if (msgType == ChatMessageType.KAIHEI_CALL_MESSAGE.getCode()) {
                    message.setTip("[打CALL]请在 有乐房间 中查看");
                } else if (msgType == ChatMessageType.FM_GIFT_SEND_SYSTEM_MESSAGE.getCode() || msgType == ChatMessageType.KAIHEI_GIFT_MESSAGE.getCode()) {
                    message.setTip("[礼物]请在 有乐房间 中查看");
                } else if (msgType == ChatMessageType.ANCHOR_IMAGE_MSG.getCode()) {
                    message.setTip("[图片]请在 有乐房间 中查看");
                } else if (msgType == ChatMessageType.ANCHOR_MUSIC_MSG.getCode()) {
                    message.setTip("[音乐消息]请在 有乐房间 中查看");
                } else if (msgType == 2) {
                    message.setTip("[图片]请在 有乐房间 中查看");
                } else if (msgType == ChatMessageType.ANCHOR_APPLY_TRUTH_WORDS_MSG.getCode()) {
                    // The text depends on whether the signed-in user is the current anchor. The
                    // anchor gets the longer tip, and everyone else gets the short one.
                    if (AnchorRoomManager.getInstance().getAnchorUid2() == AccountManager.getInstance().getUserId2()) {
                        message.setTip("申请玩[真心话]游戏请在 有乐房间 中处理");
                    } else {
                        message.setTip("申请玩[真心话]游戏");
                    }
                } else if (msgType == 21) {
                    message.setTip("[音乐消息]请在 有乐房间 中查看");
                } else if (msgType == ChatMessageType.ANCHOR_APPLY_GAME_MSG.getCode()) {
                    // The game name is looked up from gameId. That field is filled only for
                    // FM-origin models, so kaihei models look up id 0. Room ownership, not the
                    // anchor id, picks which tip is used.
                    String gameName = ConfigUtil.getGameName(message.gameId);
                    if (AnchorRoomManager.getInstance().isRoomOwner()) {
                        message.setTip("申请玩［" + gameName + "］游戏，请在 有乐房间 中处理");
                    } else {
                        message.setTip("申请玩［" + gameName + "］游戏");
                    }
                } else if (msgType == ChatMessageType.ANCHOR_UBB_TEXT_MSG.getCode()) {
                    // An empty description leaves any earlier tip on the model unchanged.
                    if (!TextUtils.isEmpty(message.description)) {
                        message.setTip(message.description);
                    }
                } else if (itemView instanceof XuanfuStructMessage) { // 防止未知消息
                    // Reached only when no branch above matched and the view is the generic
                    // fallback. Unknown types shown by a dedicated view get no tip and no log
                    // line.
                    Logger.e("xuanfuqiu", "unkonw type message " + msgType);
                    message.setTip("[消息]请在 有乐房间 中查看");
                }

                // Views that are not ChatMessageView, such as the time row, are not bound by this
                // holder.
                if (itemView instanceof ChatMessageView) {
                    ((ChatMessageView) itemView).bindModel(message);
                }

            }
        };
        return viewHolder;
    }


}
