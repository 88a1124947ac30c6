/*
 * Shows an anchor invite chat message by placing an AnchorInviteView as the message body and
 * handing it the bound model, the sender info held by the base class and a chat scene. The scene
 * can be set before or after binding. setFrom forwards it at once if the view exists, and
 * bindModel forwards the stored value again, so the view has the latest scene at bind time.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.content.Context;
import android.view.View;

import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.module.chat.ChatRecyclerAdapter;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseChatMessageView2;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView.MessageOperation;
import com.tencent.solromex.social.module.chat.view.message.widget.AnchorInviteView;

public class AnchorInviteMessage extends BaseChatMessageView2 {

    private ChatRecyclerAdapter.ChatScene from;


    /**
     * 主体内容显示
     */
    private AnchorInviteView inviteView;

    private MessageOperation[] longOperOptions = new MessageOperation[] { // 长按操作菜单
            MessageOperation.FORWARD,
            MessageOperation.DELETE
    };

    @Override
    protected MessageOperation[] getLongOperOptions() {
        // FM chat messages offer only forwarding on long press; every other model gets the shared
        // forward-and-delete array.
        if (this.chatModel instanceof FMChatModel) {
            return new MessageOperation[] { // 长按操作菜单
                    MessageOperation.FORWARD
            };
        }
        return this.longOperOptions;
    }

    public AnchorInviteMessage(Context context) {
        super(context);
        init();
    }

    @Override
    protected View createContentView() {
        this.inviteView = new AnchorInviteView(getContext());
        return this.inviteView;
    }

    private void init() {

    }

    @Override
    public void bindModel(BaseChatModel chatModel) {
        super.bindModel(chatModel);
        inviteView.setFrom(this.from);
        inviteView.bindChatModel(chatModel, userInfo);
    }










    public void setFrom(ChatRecyclerAdapter.ChatScene from) {
        this.from = from;
        // The scene may arrive before createContentView has built the view; in that case bindModel
        // applies the stored value later.
        if (this.inviteView != null) {
            this.inviteView.setFrom(this.from);
        }
    }
}
