package com.tencent.solromex.social.core.protocol.request.home;

/**
 * 获取首页数据
 * {@link solromex.RoomProxy.GetHomeAllDataReq}
 * {@link solromex.RoomProxy.GetHomeAllDataRsp}
 */
public class GetHomeAllDataRequest {}
