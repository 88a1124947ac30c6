/*
 * Contract for chat message rows: the host passes each view the chat model to display and the
 * fragment that contains it.
 */
package com.tencent.solromex.social.module.chat.view.message;

import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.module.base.BaseFragment;

public interface ChatMessageView {
    void bindModel(BaseChatModel normalChatModel);

    void setFragment(BaseFragment fragment);
}
