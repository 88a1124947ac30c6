package com.tencent.solromex.social.core.protocol.request.article;

/**
 * 协议：GM工具拉去文章列表
 */
public class FreshArticleListGMRequest {

}
