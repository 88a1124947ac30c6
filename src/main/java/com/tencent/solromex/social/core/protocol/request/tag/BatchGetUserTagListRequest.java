package com.tencent.solromex.social.core.protocol.request.tag;

/**
 * 批量获取用户标签映射
 */
public class BatchGetUserTagListRequest {

}
