/*
 * Shows a room invite chat message. It creates a KaiheiInviteView as content and binds it with the
 * model and the inherited fragment. Long-press offers only forward for FM messages, and forward
 * and delete from a shared array for all others.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;
import android.view.View;

import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.module.chat.view.message.widget.KaiheiInviteView;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView.MessageOperation;

public class KaiheiInviteMessageView extends BaseChatMessageView2 {

    private KaiheiInviteView inviteView;
    /**
     * Shared array returned for non-FM messages; callers must not change it.
     */
    private MessageOperation[] operationOptions = {MessageOperation.FORWARD, MessageOperation.DELETE};

    public KaiheiInviteMessageView(Context context) {
        super(context);
        init();
    }

    @Override
    protected View createContentView() {
        inviteView = new KaiheiInviteView(getContext());
        return inviteView;
    }

    @Override
    public void bindModel(BaseChatModel model) {
        super.bindModel(model);
        // The fragment is passed with the model, so the invite widget works with the hosting
        // fragment.
        inviteView.bindData(model, fragment);
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        if (chatModel instanceof FMChatModel) {
            // FM messages get a new forward-only array on each call, without delete.
            return new MessageOperation[]{MessageOperation.FORWARD};
        } else {
            return operationOptions;
        }
    }

    private void init() {
    }


}
