/*
 * Contract for a chat message view: it takes the message model to display and its hosting
 * fragment.
 */
package com.tencent.solromex.social.module.chat.view.message;

import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.module.base.BaseFragment;

public interface MessageView {
    public void bindMessage(BaseChatModel baseChatModel);
    public void setFragment(BaseFragment baseFragment);
}
