package com.tencent.solromex.social.core.protocol.request.article;

/**
 * 协议：获取文章详情
 */
public class GetArticleDetailRequest {

}
