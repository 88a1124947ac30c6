/*
 * Shows a profile card chat message. createContentView supplies a ProfileCardView as the bubble
 * content, and each bind passes the model and the base class's userInfo to it. The long-press
 * options depend on the model type: FM chat models get null, and all others get a single delete
 * option.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;
import android.view.View;

import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.module.chat.view.message.widget.ProfileCardView;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView.MessageOperation;

public class ProfileCardMessageView extends BaseChatMessageView2 {

    private MessageOperation[] longOperOptions = new MessageOperation[]{MessageOperation.DELETE};
    private ProfileCardView profileCardView;

    public ProfileCardMessageView(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        profileCardView = new ProfileCardView(getContext());
        return profileCardView;
    }

    @Override
    public void bindModel(BaseChatModel model) {
        super.bindModel(model);
        // profileCardView is assigned in createContentView, so binding relies on that having run
        // before.
        profileCardView.setChatData(model, userInfo);
    }


    @Override
    protected MessageOperation[] getLongOperOptions() {
        // Both FM branches return null, so the from value does not change the result for an
        // FMChatModel.
        if (chatModel instanceof FMChatModel) {
            if (((FMChatModel) chatModel).from == FMChatModel.From.HOME_PAGE_ROOM) {
                return null;
            } else {
                return null;
            }
        } else {
            return longOperOptions;
        }
    }
}
