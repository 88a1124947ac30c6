package com.tencent.solromex.social.core.protocol.request.article;

/**
 * 协议：点赞
 */
public class DoLikeRequest extends DoLikeRequestBase {

}
