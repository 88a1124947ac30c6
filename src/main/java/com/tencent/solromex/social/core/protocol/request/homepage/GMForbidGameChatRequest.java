/*
 * Declares an empty class with no members, holding no state and no behavior.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

public class GMForbidGameChatRequest {
}
