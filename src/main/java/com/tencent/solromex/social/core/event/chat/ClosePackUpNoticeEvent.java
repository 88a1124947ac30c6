package com.tencent.solromex.social.core.event.chat;

/**
 * 关闭打包弹窗事件
 */
public class ClosePackUpNoticeEvent {
}
