/*
 * Chat row for a one-to-one battle invite, drawn in code as a title line and a status line.
 * bindModel reads the invite from the bound chat model. It titles the row with the cached game
 * name and chooses the status from the sub type, the expiry and whether the current user is the
 * sender. A tap on the container runs acceptIfInvited, which reads the invite again and hands it
 * to KaiheiInviteView2.acceptSingleBattle. A long press offers only deletion.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.event.kaihei.InviteMsgReceiveEvent;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.chat.ChatRecyclerAdapter.ChatScene;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView.MessageOperation;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.invite.KaiheiInviteManager;
import com.tencent.solromex.social.module.kaihei.invite.KaiheiInviteView2;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.GameConf;
import solromex.Message;

/**
 * 1v1 battle message (msg type 31): the invite and, once played, its result. Sub types: 1 invite,
 * 2 cancelled by the inviter, 3 refused, 4 accepted, 5 result. Tapping a live invite from the
 * other player accepts it.
 */
public class SingleBattleResultMessage extends BaseChatMessageView {

    private MessageOperation[] longOperOptions = new MessageOperation[]{MessageOperation.DELETE};
    private LinearLayout container;
    private TextView titleText;
    private TextView statusText;
    private ChatScene from;

    public SingleBattleResultMessage(Context context) {
        super(context);
    }

    public void setFrom(ChatScene from) {
        this.from = from;
    }

    @Override
    protected View createContentView() {
        int padding = (int) (12 * VitualDom.getDensity());
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(padding, padding, padding, padding);
        container.setBackgroundColor(0xff2b2d3a);
        titleText = new TextView(getContext());
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(15);
        statusText = new TextView(getContext());
        statusText.setTextColor(0x99ffffff);
        statusText.setTextSize(12);
        container.addView(titleText);
        container.addView(statusText);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptIfInvited();
            }
        });
        return container;
    }

    @Override
    public void bindModel(BaseChatModel model) {
        super.bindModel(model);
        // The invite is read from the inherited chatModel after the base bind. A model without an
        // invite clears both lines, so a reused row shows no text from an earlier message.
        Message.InviteOnePlayerMsg msg = getInviteMsg();
        if (msg == null) {
            titleText.setText("");
            statusText.setText("");
            return;
        }
        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(msg.getGameId());
        // Without a cached config for the game id, the title is only the fixed suffix.
        titleText.setText((gameConf != null ? gameConf.getGameName() : "") + " 1v1对战");
        statusText.setText(getStatusText(msg, model.isSelf()));
    }

    private Message.InviteOnePlayerMsg getInviteMsg() {
        // Every step of the chain is null-checked and hasInviteOnePlayerMsg is tested, so a row
        // with other content yields null instead of an invite.
        if (chatModel == null || chatModel.getMsgRecord() == null || chatModel.getMsgRecord().getContent() == null
                || !chatModel.getMsgRecord().getContent().hasInviteOnePlayerMsg()) {
            return null;
        }
        return chatModel.getMsgRecord().getContent().getInviteOnePlayerMsg();
    }

    private static boolean isExpired(Message.InviteOnePlayerMsg msg) {
        // Expiry is compared in seconds. For example, an expire value of 1000 with the clock at
        // 1,001,500 ms gives 1001 > 1000, so the invite is expired. An expire value of 0 or less
        // means the invite has no end.
        return msg.getExpireTimestamp() > 0 && msg.getExpireTimestamp() < System.currentTimeMillis() / 1000;
    }

    private static String getStatusText(Message.InviteOnePlayerMsg msg, boolean isSelf) {
        switch (msg.getSubType()) {
            case 1:
                // Expiry matters only for a live invite; the other sub types keep their final text
                // whatever the time.
                if (isExpired(msg)) {
                    return "邀请已过期";
                }
                return isSelf ? "等待对方接受挑战" : "点击接受挑战";
            case 2:
                return "邀请已取消";
            case 3:
                return "对方已拒绝";
            case 4:
                return "已接受挑战";
            case 5:
                return "对战已结束";
            default:
                return "";
        }
    }

    /**
     * Only a live invite (sub type 1, not expired) sent by the other player is accepted.
     */
    private void acceptIfInvited() {
        Message.InviteOnePlayerMsg msg = getInviteMsg();
        // Proceeds only for sub type 1, and only when getSendUid differs from the logged-in user's
        // getUserId2, so the sender's own invite cannot be accepted.
        if (msg == null || msg.getSubType() != 1 || chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
            return;
        }
        // An expired invite shows a toast instead of returning silently, which matches the status
        // text the row displays.
        if (isExpired(msg)) {
            CustomToastView.showToastView("邀请已过期");
            return;
        }
        // The InviteInfo carries the game, the conversation, the sender and the current user, plus
        // the invite itself in onePlayerMsg. It is passed to acceptSingleBattle together with msg.
        KaiheiInviteManager.InviteInfo info = new KaiheiInviteManager.InviteInfo();
        info.type = InviteMsgReceiveEvent.InviteEventType.SINGLE_BATTLE_GAME;
        info.inviteType = 202;
        info.gameId = msg.getGameId();
        info.groupId = chatModel.getGroupId();
        info.sendUid = chatModel.getSendUid();
        info.userId = AccountManager.getInstance().getUserId2();
        info.onePlayerMsg = msg;
        KaiheiInviteView2.acceptSingleBattle(info, msg);
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        return longOperOptions;
    }
}
