package com.tencent.solromex.social.core.protocol.request.article;

/**
 * 协议：获取文章点赞列表
 */
public class GetArticleLikeListRequest extends GetArticleLikeListRequestBase {

}
