package com.tencent.solromex.social.core.protocol.request.home;

/**
 * 新版首页游戏Banner以及左侧tab栏信息
 * {@link solromex.RoomProxy.BatchGetHomeGameInfoReq}
 * {@link solromex.RoomProxy.BatchGetHomeGameInfoRsp}
 */
public class BatchGetHomeGameInfoRequest {
}
