package com.tencent.solromex.social.core.protocol.request.home;

/**
 * 获取某游戏&场景推荐房间以及标签
 * {@link solromex.RoomProxy.GetHomeRoomListReq}
 * {@link solromex.RoomProxy.GetHomeRoomListRsp}
 */
public class GetHomeRoomListRequest {}
