/*
 * Declares an empty subclass, so its nested request and response types are those of the base.
 */
package com.tencent.solromex.social.core.protocol.request.article;

public class GetFriendArticleFeedsRequest extends GetFriendArticleFeedsRequestBase {
}
