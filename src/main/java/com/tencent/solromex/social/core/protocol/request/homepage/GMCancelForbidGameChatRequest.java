/*
 * Empty class with no members; the matching Base class builds this request.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

public class GMCancelForbidGameChatRequest {
}
