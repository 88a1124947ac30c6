/*
 * Shows a group ranking chat message. It builds a GroupRankView as the content view and refills it
 * on each bind with the model and the inherited userInfo. Long-press offers only delete. bindModel
 * uses rankView, which is set only in createContentView, so the content view must exist before any
 * bind.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.module.chat.view.message.widget.GroupRankView;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView.MessageOperation;

public class GroupRankMessageView extends BaseChatMessageView2 {

    private GroupRankView rankView;

    /**
     * One shared array is handed out on every long press, so callers must not change it.
     */
    private MessageOperation[] operationOptions = {MessageOperation.DELETE};

    public GroupRankMessageView(Context context) {
        super(context);
        init();
    }

    @Override
    protected View createContentView() {
        rankView = new GroupRankView(getContext());
        ButterKnife.bind(this, rankView);
        return rankView;
    }

    @Override
    public void bindModel(BaseChatModel model) {
        super.bindModel(model);
        // The superclass bind runs first, then the ranking widget is filled from the same model.
        rankView.bindData(model, userInfo);
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        return operationOptions;
    }

    private void init() {
    }

}
