/*
 * Subclasses GetGameMatchDetailRequestBase without adding members, so the base's nested types are
 * reachable through this name.
 */
package com.tencent.solromex.social.core.protocol.request.gamerole;

public class GetGameMatchDetailRequest extends GetGameMatchDetailRequestBase {
}
