/*
 * Empty class with no members; the tag info request types are in
 * BatchGetArticleTagInfoRequestBase.
 */
package com.tencent.solromex.social.core.protocol.request.article;

public class BatchGetArticleTagInfoRequest {
}
