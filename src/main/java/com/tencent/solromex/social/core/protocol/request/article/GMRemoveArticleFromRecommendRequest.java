package com.tencent.solromex.social.core.protocol.request.article;

/**
 * 协议：从推荐列表中移除文章
 */
public class GMRemoveArticleFromRecommendRequest {

}
