/*
 * Supplies the floating-ball chat with its message list and a load-finished callback, and sends
 * text.
 */
package com.tencent.solromex.social.module.xuanfuqiu;

import java.util.List;

public interface XuanfuMessageProvider {
    // 聊天窗口浮动球的消息提供
    List<XuanfuChatModel> getMessages();

    void setLoadCallback(Callback2 callback);

    interface Callback2 {
        void onLoaded();
    }

    void sendText(String text);
}
