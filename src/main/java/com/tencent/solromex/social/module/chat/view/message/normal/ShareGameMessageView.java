/*
 * Shows a shared game chat message by using a ShareGameView as the bubble content. ButterKnife
 * binds this view's annotated members against that content. Every bind passes the model and
 * userInfo to the view, and long press always offers only delete.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.module.chat.view.message.widget.ShareGameView;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView.MessageOperation;

public class ShareGameMessageView extends BaseChatMessageView2 {

    private MessageOperation[] longOperOptions = new MessageOperation[]{MessageOperation.DELETE};
    private ShareGameView shareGameView;

    public ShareGameMessageView(Context context) {
        super(context);
        init();
    }

    @Override
    protected View createContentView() {
        shareGameView = new ShareGameView(getContext());
        // Binds annotated fields and handlers of this message view using views found inside
        // shareGameView, so it must run after that view is created.
        ButterKnife.bind(this, shareGameView);
        return shareGameView;
    }

    @Override
    public void bindModel(BaseChatModel model) {
        super.bindModel(model);
        shareGameView.setChatData(model, userInfo);
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        return longOperOptions;
    }

    private void init() {
    }
}
