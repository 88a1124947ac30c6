package com.tencent.solromex.social.core.protocol.request.cmatch;

/**
 * 单人匹配外请求
 * 邀请单人游戏
 * */

public class InviteOnePlayerRequest {

}
