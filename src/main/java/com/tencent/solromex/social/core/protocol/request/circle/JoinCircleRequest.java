package com.tencent.solromex.social.core.protocol.request.circle;

/**
 * 群圈外请求
 * 申请加入群
 * */

public class JoinCircleRequest {

}
