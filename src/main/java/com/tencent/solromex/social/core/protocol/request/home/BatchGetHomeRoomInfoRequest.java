package com.tencent.solromex.social.core.protocol.request.home;

/**
 * 按房间ID列表获取房间信息
 * {@link solromex.RoomProxy.BatchGetHomeRoomInfoReq}
 * {@link solromex.RoomProxy.BatchGetHomeRoomInfoRsp}
 * {@link solromex.RoomProxy.HomeRoomId}
 */
public class BatchGetHomeRoomInfoRequest {}
