/*
 * Declares an empty class; the remark request and reply types live in SetFollowRemarkRequestBase.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

public class SetFollowRemarkRequest {
}
