package com.tencent.solromex.social.core.protocol.request.homepage;

/**
 * 游戏聊天室，收普通消息
 */
public class RecvGameChatMsgRequest {

}
