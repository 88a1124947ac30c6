/*
 * Empty class with no members; the change-to-hot request types are in
 * ChangeToHotArticleRequestBase.
 */
package com.tencent.solromex.social.core.protocol.request.article;

public class ChangeToHotArticleRequest {
}
