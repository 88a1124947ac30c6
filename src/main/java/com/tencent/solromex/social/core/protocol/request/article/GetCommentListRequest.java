package com.tencent.solromex.social.core.protocol.request.article;

/**
 * 协议：获取评论列表
 */
public class GetCommentListRequest {

}
