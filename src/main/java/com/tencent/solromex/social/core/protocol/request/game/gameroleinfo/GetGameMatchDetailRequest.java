/*
 * Declares a subclass of GetGameMatchDetailRequestBase that adds no members of its own; the nested
 * RequestInfo and ResponseInfo are reachable through this name too.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

public class GetGameMatchDetailRequest extends GetGameMatchDetailRequestBase{
}
