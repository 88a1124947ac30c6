package com.tencent.solromex.social.core.protocol.request.home;

/**
 * 查询好友在玩游戏&聊天房信息
 * {@link solromex.RoomProxy.GetFriendsPlayingReq}
 * {@link solromex.RoomProxy.GetFriendsPlayingRsp}
 */
public class GetFriendsPlayingRequest {}
