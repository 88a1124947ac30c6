/*
 * Inherits its nested types from GetGameRoleCapInfoRequestBase, so its RequestInfo sends command
 * 0x1fb.
 */
package com.tencent.solromex.social.core.protocol.request.record;

public class GetSpecifiedUserWebGameDataRequest extends GetGameRoleCapInfoRequestBase{
}
