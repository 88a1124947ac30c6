/*
 * Adds no members; the nested RequestInfo and ResponseInfo of CancelLikeRequestBase are inherited
 * and reachable through this name.
 */
package com.tencent.solromex.social.core.protocol.request.article;

public class CancelLikeRequest extends CancelLikeRequestBase{
}
