package com.tencent.solromex.social.core.protocol.request.homepage;

/**
 * 游戏聊天室，发普通消息
 */
public class SendGameChatMsgRequest {

}
