/*
 * Shows a gift sent in a room chat: the recipient's avatar and name, then the gift name and count.
 * bindModel casts every model to KaiheiRoomChatModel, so it must only be bound to room chat
 * models. It takes the gift name from the shop config and sets colours and bubble background by
 * whether the message is the user's own. Long-press offers only delete.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.chat.view.message.widget.GiftAvatarTextView;
import com.tencent.solromex.social.module.config.ShopConfigUtil;

import solromex.ShopConfOuterClass;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView.MessageOperation;

public class KaiheiGiftMessageView extends BaseChatMessageView {

    private ViewGroup rootLayout;

    private GiftAvatarTextView nameView;
    private TextView sendTextView;
    private TextView giftTextView;
    KaiheiRoomChatModel roomChatModel;

    private MessageOperation[] operationOptions = {MessageOperation.DELETE};

    public KaiheiGiftMessageView(Context context) {
        super(context);
        init();
    }

    @Override
    protected View createContentView() {
        // The three text views come from the inflated layout and are used in every bind, so this
        // must run before bindModel.
        rootLayout = (ViewGroup) inflate(getContext(), R.layout.view_kaihei_gift_message, null);
        nameView = (GiftAvatarTextView) rootLayout.findViewById(R.id.name);
        giftTextView = (TextView) rootLayout.findViewById(R.id.gift);
        sendTextView = (TextView) rootLayout.findViewById(R.id.send);
        return rootLayout;
    }

    @Override
    public void bindModel(BaseChatModel model) {
        super.bindModel(model);
        roomChatModel = (KaiheiRoomChatModel) model;
        roomChatModel.getGiftAction();
        // If the gift id has no shop config entry, the name is left empty and only the count
        // remains.
        ShopConfOuterClass.GiftConf giftConf = ShopConfigUtil.getGiftConf(roomChatModel.getGiftAction().getGiftId());
        // The gift text is a space, the name, X, and the count; for example, gift name Rose with
        // count 3 shows " RoseX3".
        giftTextView.setText(" " + (giftConf != null ? giftConf.getName() : "") + "X" + roomChatModel.getGiftAction().getNum());
        // The first colour pair is used for the user's own messages and the second for others',
        // each passed as two colours to the name view.
        nameView.setTextColors(roomChatModel.isSelf() ? ResUtils.sAppTxtColor_9 : ResUtils.sAppTxtColor_1, roomChatModel.isSelf() ? ResUtils.sAppTxtColor_9 : ResUtils.sAppTxtColor_3);
        // The name view shows the gift recipient, not the sender.
        nameView.setUserId(roomChatModel.getGiftAction().getRecvUid());
        // Own messages use the send bubble and others' use the receive bubble.
        rootLayout.setBackgroundResource(roomChatModel.isSelf() ? R.drawable.bg_chat_bubble_send : R.drawable.bg_chat_bubble_recv);
        // The gift text and the send label share one colour, chosen by the same own-message test.
        int txtColor = roomChatModel.isSelf() ? ResUtils.sAppTxtColor_9 : ResUtils.sAppTxtColor_6;
        giftTextView.setTextColor(txtColor);
        sendTextView.setTextColor(txtColor);
    }


    @Override
    protected MessageOperation[] getLongOperOptions() {
        return operationOptions;
    }

    private void init() {
    }
}
