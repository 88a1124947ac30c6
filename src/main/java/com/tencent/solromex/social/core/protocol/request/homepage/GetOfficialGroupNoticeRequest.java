/*
 * Empty class with no members, so it holds no state and does nothing.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

public class GetOfficialGroupNoticeRequest {
}
