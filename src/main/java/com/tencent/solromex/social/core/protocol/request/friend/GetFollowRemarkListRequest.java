/*
 * Declares an empty class with no members or behavior.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

public class GetFollowRemarkListRequest {

}
