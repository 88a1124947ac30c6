package com.tencent.solromex.social.core.protocol.request.cmatch;

/**
 * 多人居间匹配外请求
 * 开始多人LBS匹配
 * */

public class LbsMatchRequest {

}
