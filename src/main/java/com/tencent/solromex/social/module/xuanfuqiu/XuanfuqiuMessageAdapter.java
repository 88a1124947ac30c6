/*
 * Turns each XuanfuChatMessage into a row for the floating-ball chat list. getView picks a view by
 * the model's type code, already remapped for FM messages. Some types get a dedicated message
 * view. Most others are reduced to a hint string stored on the model and shown by a generic
 * XuanfuStructMessage. New views are chosen only when there is no recycled view or the recycled
 * one is a XuanfuStructMessage; otherwise the recycled view is bound as is.
 */
package com.tencent.solromex.social.module.xuanfuqiu;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.tencent.solromex.social.core.tools.ScreenManager;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.anchor.game.AnchorGameUtil;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.chat.ChatMessageAdapter;
import com.tencent.solromex.social.module.chat.message2.MessageType;
import com.tencent.solromex.social.module.chat.view.message.MessageView;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorOnlineOfflineMessage;
import com.tencent.solromex.social.module.chat.view.message.system.KaiheiRoomUserEnterMessage;
import com.tencent.solromex.social.module.chat.view.message.system.KaiheiSloganMessage;
import com.tencent.solromex.social.module.chat.view.message.system.NewMessageFlagMessage;
import com.tencent.solromex.social.module.chat.view.message.system.TimeMessage;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.xuanfuqiu.message.AnchorUserEnterMessage;
import com.tencent.solromex.social.module.xuanfuqiu.message.SystemMessageOffset;
import com.tencent.solromex.social.module.xuanfuqiu.message.XuanfuStructMessage;
import com.tencent.solromex.social.module.xuanfuqiu.message.XuanfuTextMessage;
import com.tencent.solromex.social.module.xuanfuqiu.message.XuanfuqiuStartTruthMessage;
import com.tencent.solromex.social.module.xuanfuqiu.message.XuanfuqiuTruthChosenMessage;
import com.tencent.solromex.log.Logger;

import solromex.Message;
import solromex.SmobaConf;

public class XuanfuqiuMessageAdapter extends ChatMessageAdapter<XuanfuChatMessage> {
    public XuanfuqiuMessageAdapter(BaseFragment fragment, ChatMessageAdapter.ListType scene) {
        super(fragment, scene);
    }

    /**
     * 根据消息类型创建或复用消息View，并绑定数据
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XuanfuChatMessage model = getItemAt(position);
        int msgType = model.getMsgType();
        View mv = null;

        // Dedicated views are never rebuilt here: a recycled view of any type other than
        // XuanfuStructMessage skips this whole branch.
        if (convertView == null || convertView instanceof XuanfuStructMessage) {
            // 只设置提示文字的消息沿用传入的 convertView
            mv = convertView;
            // Kaihei text is code 1; FM text arrives as FM_TEXT_MESSAGE's code and gets the same
            // view further down.
            if (msgType == 1) {
                mv = new XuanfuTextMessage(parent.getContext());
            } else if (msgType == MessageType.TIME.getCode()) {
                mv = new TimeMessage(parent.getContext());
                // A fixed height of 35 dp converted to pixels, e.g. 105 px at density 3.
                mv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(35 * ScreenManager.getInstance().getDensity())));
            } else if (msgType == 6) {
                model.setHintText("[开黑邀请]请在 黑黑房间 中查看");
            } else if (msgType == 7) {
                model.setHintText("[战绩]请在 黑黑房间 中查看");
            } else if (msgType == 16) {
                model.setHintText("[名片]请在 黑黑房间 中查看");
            } else if (msgType == MessageType.KAIHEI_MAGIC_INPUT_HINT.getCode() || msgType == MessageType.KAIHEI_MAGIC_INPUT_CLOSED_HINT.getCode()) {
                model.setHintText("帮你施展了魔法，不喜欢的话可以在黑黑房间中设置关闭");
            } else if (msgType == 9) {
                String hero = "英雄";

                // The record comes from XuanfuChatMessage's cached parse, so a failed parse gives
                // an empty record. The placeholder 英雄 stays whenever the config has no entry for
                // the looked-up id.
                Message.MsgRecord msgRecord = model.getMsgRecord();
                if (msgRecord != null) {
                    SmobaConf.SmobaHeroInfoConf conf = ConfigUtil.getHeroInfo(msgRecord.getContent().getSmobaChoiceHeroMsg().getHeroInfo().getHeroId());
                    if (conf != null) {
                        hero = conf.getHeroName();
                    }
                }

                model.setHintText("我想用[" + hero + "]，请在黑黑房间中查看");
            } else if (msgType == MessageType.KAIHEI_SMOBA_END_MSG.getCode()) {
                model.setHintText("对局已结束，[本局战绩]请在黑黑房间中查看");
            } else if (msgType == MessageType.NEW_MESSAGE_FLAG_MSG.getCode()) {
                mv = new NewMessageFlagMessage(parent.getContext());
            } else if (msgType == 12) {
                model.setHintText("[群排行]请在 黑黑房间 中查看");
            } else if (msgType == MessageType.KAIHEI_CALL_MESSAGE.getCode()) {
                model.setHintText("[打CALL]请在 黑黑房间 中查看");
            } else if (msgType == MessageType.FM_TEXT_MESSAGE.getCode()) {
                mv = new XuanfuTextMessage(parent.getContext());
            } else if (msgType == MessageType.FM_GIFT_SEND_SYSTEM_MESSAGE.getCode()) {
                model.setHintText("[礼物]请在 黑黑房间 中查看");
            } else if (msgType == MessageType.ANCHOR_ROOM_USER_ENTER_MSG.getCode()) {
                mv = new AnchorUserEnterMessage(parent.getContext());
            } else if (msgType == MessageType.ANCHOR_ONLINE_OFFLINE_MSG.getCode()) {
                mv = new AnchorOnlineOfflineMessage(parent.getContext());
                ((AnchorOnlineOfflineMessage) mv).disableFollowLink();
            } else if (msgType == MessageType.LEFT_ALIGN_SYSTEM_MESSAGE.getCode()) {
                mv = new SystemMessageOffset(parent.getContext());
            } else if (msgType == MessageType.ANCHOR_IMAGE_MSG.getCode()) {
                model.setHintText("[图片]请在 黑黑房间 中查看");
            } else if (msgType == MessageType.ANCHOR_MUSIC_MSG.getCode()) {
                model.setHintText("[音乐消息]请在 黑黑房间 中查看");
            } else if (msgType == 2) {
                model.setHintText("[图片]请在 黑黑房间 中查看");
            } else if (msgType == MessageType.ANCHOR_APPLY_TRUTH_WORDS_MSG.getCode()) {
                // Only the room's host, whose uid matches the logged-in user, is told to handle
                // the request in the room.
                if (AnchorRoomManager.getInstance().getHostUid() == AccountManager.getInstance().getUserId()) {
                    model.setHintText("申请玩[真心话]游戏请在 黑黑房间 中处理");
                } else {
                    model.setHintText("申请玩[真心话]游戏");
                }
            } else if (msgType == MessageType.ANCHOR_START_TRUTH_WORDS_MSG.getCode()) {
                mv = new XuanfuqiuStartTruthMessage(parent.getContext());
            } else if (msgType == MessageType.ANCHOR_TRUTH_WORDS_CHOSEN_USER_MSG.getCode()) {
                mv = new XuanfuqiuTruthChosenMessage(parent.getContext());
            } else if (msgType == MessageType.KAIHEI_ROOM_USER_ENTER_MSG.getCode()) {
                mv = new KaiheiRoomUserEnterMessage(parent.getContext());
                ((KaiheiRoomUserEnterMessage)mv).setFloatingStyle();
            } else if (msgType == 21) {
                model.setHintText("[音乐消息]请在 黑黑房间 中查看");
            } else if (msgType == MessageType.KAIHEI_SLOGAN_MSG.getCode()) {
                mv = new KaiheiSloganMessage(parent.getContext());
            } else if (msgType == MessageType.ANCHOR_APPLY_GAME_MSG.getCode()) {
                // gameId is filled only by the FM constructor, so kaihei-sourced models look up 0.
                String gameName = AnchorGameUtil.getGameName(model.gameId);

                if (AnchorRoomManager.getInstance().isSelfHost()) {
                    model.setHintText("申请玩［" + gameName + "］游戏，请在 黑黑房间 中处理");
                } else {
                    model.setHintText("申请玩［" + gameName + "］游戏");
                }
            } else if (msgType == MessageType.ANCHOR_UBB_TEXT_MSG.getCode() && !TextUtils.isEmpty(model.description)) {
                model.setHintText(model.description);
            } else {
                // Unrecognised types are logged and given the generic hint so they still render.
                Logger.e("xuanfuqiu", "unkonw type message " + msgType);
                model.setHintText("[消息]请在 黑黑房间 中查看");
            }

            // Dedicated views get list layout params unless they already have AbsListView params,
            // as TimeMessage does with its 35 dp height. This runs before the fallback below, so a
            // XuanfuStructMessage created there gets none from here.
            if (mv != null && (mv.getLayoutParams() == null || mv.getLayoutParams() instanceof AbsListView.LayoutParams == false)) {
                mv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            }

            if (mv == null) {
                // Reached by every hint-only type when there is no recycled view; a recycled
                // XuanfuStructMessage is kept instead.
                mv = new XuanfuStructMessage(parent.getContext());
            }
        } else {
            // Whatever view this yields, it is cast to MessageView and bound to the current model
            // before returning.
            mv = convertView;
        }

        ((MessageView) mv).bindMessage(model);
        return mv;
    }

}
