/*
 * Contract for a floating-ball message feed: send text, expose the current messages, and notify a
 * listener when they change.
 */
package com.tencent.solromex.social.module.xuanfuqiu;

import java.util.List;

/**
 * 悬浮球信息源
 */
public interface XuanfuMessageSource {
    void sendText(String text);
    void setChangeListener(ChangeListener changeListener);

    List<XuanfuChatMessage> getMessages();

    interface ChangeListener {
        void onChanged();
    }
}
