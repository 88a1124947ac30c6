/*
 * Empty class with no members; the audit request types are in AuditArticleRequestBase.
 */
package com.tencent.solromex.social.core.protocol.request.article;

public class AuditArticleRequest {
}
