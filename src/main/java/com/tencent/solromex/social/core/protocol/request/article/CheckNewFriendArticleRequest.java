/*
 * Declares an empty public class with no fields, methods or supertype.
 */
package com.tencent.solromex.social.core.protocol.request.article;

public class CheckNewFriendArticleRequest {
}
