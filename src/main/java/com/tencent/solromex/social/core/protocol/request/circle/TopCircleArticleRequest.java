package com.tencent.solromex.social.core.protocol.request.circle;

/**
 * 群圈外请求
 * 群文章置顶或取消置顶
 *
 */

public class TopCircleArticleRequest {

}
