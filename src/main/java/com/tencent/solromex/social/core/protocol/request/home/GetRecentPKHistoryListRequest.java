/*
 * Empty class with no members; the Base and Util classes carry this request.
 */
package com.tencent.solromex.social.core.protocol.request.home;

public class GetRecentPKHistoryListRequest {
}
