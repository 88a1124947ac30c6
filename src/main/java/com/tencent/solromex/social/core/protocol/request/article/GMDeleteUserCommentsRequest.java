package com.tencent.solromex.social.core.protocol.request.article;

/**
 * 协议：后台删除用户的评论
 */
public class GMDeleteUserCommentsRequest {

}
