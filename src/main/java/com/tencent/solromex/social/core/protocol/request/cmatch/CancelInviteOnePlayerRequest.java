package com.tencent.solromex.social.core.protocol.request.cmatch;

/**
 * 单人匹配外请求
 * 取消单人匹配邀请
 * */

public class CancelInviteOnePlayerRequest {

}
