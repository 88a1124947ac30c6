package com.tencent.solromex.social.core.protocol.request.article;

/**
 * 协议：拉取文章列表
 */
public class FreshArticleListRequest {

}
