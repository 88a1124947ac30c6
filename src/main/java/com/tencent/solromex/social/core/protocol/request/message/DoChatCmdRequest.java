/*
 * An empty class with no members, carrying no request or response logic.
 */
package com.tencent.solromex.social.core.protocol.request.message;

public class DoChatCmdRequest {
}
