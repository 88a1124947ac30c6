package com.tencent.solromex.social.core.protocol.request.cmatch;

/**
 * 多人匹配外请求
 * 取消居间多人匹配邀请
 * */

public class CancelInviteTeamPlayerRequest {

}
