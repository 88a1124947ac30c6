package com.tencent.solromex.social.core.protocol.request.home;

/**
 * 获取聊天房默认云游戏
 * {@link solromex.Chat.Get1v1CloudGameReq}
 * {@link solromex.Chat.Get1v1CloudGameRsp}
 */
public class Get1V1CloudGameRequest {
}
