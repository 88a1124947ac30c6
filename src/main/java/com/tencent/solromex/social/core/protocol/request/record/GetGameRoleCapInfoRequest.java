/*
 * Adds no members and inherits the base's nested RequestInfo and ResponseInfo types.
 */
package com.tencent.solromex.social.core.protocol.request.record;

public class GetGameRoleCapInfoRequest extends GetGameRoleCapInfoRequestBase{
}
