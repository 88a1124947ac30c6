package com.tencent.solromex.social.core.protocol.request.home;

/**
 * 获取在线游戏&聊天房数据
 * {@link solromex.RoomProxy.GetOnlinePlayerReq}
 * {@link solromex.RoomProxy.GetOnlinePlayerRsp}
 */
public class GetOnlinePlayingRequest {}
